/*
 * Requests pop-up configuration as PopData with a Volley GET to a fixed endpoint. The callback's
 * onSuccess is called only when imageUrl and clickUrl are both non-empty and type equals 1. Any
 * other response is dropped silently. On a network error a long toast shows the message from
 * VolleyErrorUtil, and the callback is not told.
 */
package cn.renleria.news.ui.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import cn.renleria.news.net.callback.NetWorkCallBack;
import cn.renleria.news.net.data.ErrorConnectModel;
import cn.renleria.news.net.manager.VolleyManager;
import cn.renleria.news.net.volley.VolleyErrorUtil;
import cn.renleria.news.net.volley.VolleyGetRequest;
import cn.renleria.news.ui.data.PopData;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class AnnouncementUtil {
	public static void showPopupNotice(final Context mContext, final NetWorkCallBack callBack) {

        final String url = "https://api.newsportal.example/app/score/config/pop";
		VolleyGetRequest<PopData> request = new VolleyGetRequest<PopData>(url,PopData.class,
                new Response.Listener<PopData>() {

                    @Override
                    public void onResponse(final PopData data) {
                        if (data != null && !TextUtils.isEmpty(data.imageUrl) && !TextUtils.isEmpty(data.clickUrl)) {
                            if (1==data.type) {
                                try {

                                    // Any exception thrown by the callback is caught and ignored,
                                    // so it does not leave the response listener.
                                    callBack.onSuccess(data);

                                } catch (Exception ex) {

                                }
                            }
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ErrorConnectModel errorConnectModel= VolleyErrorUtil.disposeError(mContext,error);
                        Toast.makeText(mContext,errorConnectModel.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
        ,mContext);
		// With caching off, each call goes to the network instead of being answered from Volley's
		// cache.
		request.setShouldCache(false);
		VolleyManager.getInstance(mContext).getNormalQueue().add(request);
	}
}
