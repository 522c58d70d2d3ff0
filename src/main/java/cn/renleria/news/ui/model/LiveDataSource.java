/*
 * Requests the detail of one live article as LiveData from the K1 base URL and reports it to a
 * NetWorkCallBack. All inputs, plus the language from SettingUtil, go into the query string of a
 * POST that has no body parameters. For a non-zero code, the message is replaced by the text
 * ErrorCodeUtil maps to that code before the reply goes to onError.
 */
package cn.renleria.news.ui.model;

import android.content.Context;

import cn.renleria.news.net.callback.NetWorkCallBack;
import cn.renleria.news.net.data.ErrorConnectModel;
import cn.renleria.news.net.manager.VolleyManager;
import cn.renleria.news.net.volley.VolleyErrorUtil;
import cn.renleria.news.net.volley.VolleyPostRequest;
import cn.renleria.news.ui.data.LiveData;
import cn.renleria.news.ui.sharedpreferences.SettingUtil;
import cn.renleria.news.ui.util.ErrorCodeUtil;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class LiveDataSource extends Source {

    public LiveDataSource(Context context) {
        super(context);
    }

    public void getLiveData(String articleId, String itemId, int contentType,final NetWorkCallBack callBack) {
        // The language here comes from SettingUtil.getLanguage, whereas the login calls use
        // getInterfaceLanguage. contentType is written as a decimal, e.g. 2 gives contentType=2.
        String url = getK1Url() + "/newchina/app/article/detail?articleId=" + articleId + "&itemId=" + itemId+"&contentType="+contentType+"&language="+ SettingUtil.getLanguage(mContext);
        VolleyPostRequest<LiveData> liveDataVolleyPostRequest = new VolleyPostRequest<LiveData>(url, LiveData.class, new Response.Listener<LiveData>() {
            @Override
            public void onResponse(LiveData liveData) {
                if (liveData.getCode() == 0) {
                    callBack.onSuccess(liveData);
                } else {
                    // The server message is overwritten with the text mapped locally for the code,
                    // so the caller's ErrorConnectModel carries that text and not the server's.
                    liveData.setMessage(ErrorCodeUtil.getInstance(mContext).getErrorString(liveData.getCode()));
                    callBack.onError(new ErrorConnectModel(liveData));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext, volleyError));
            }
        }, mContext);
        liveDataVolleyPostRequest.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(liveDataVolleyPostRequest);
    }
}
