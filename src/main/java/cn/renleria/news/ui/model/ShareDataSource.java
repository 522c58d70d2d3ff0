/*
 * Fetches the share data for one article with a Volley GET against the base from getChinaUrl. Code
 * 0 goes to onSuccess, while any other code or a transport failure goes to onError. The request is
 * tagged with the calling activity's local class name so the queue can find it by that tag.
 */
package cn.renleria.news.ui.model;

import android.app.Activity;
import android.content.Context;

import cn.renleria.news.net.data.ErrorConnectModel;
import cn.renleria.news.net.callback.NetWorkCallBack;
import cn.renleria.news.net.manager.VolleyManager;
import cn.renleria.news.net.volley.VolleyErrorUtil;
import cn.renleria.news.net.volley.VolleyGetRequest;
import cn.renleria.news.ui.data.NewsListData;
import cn.renleria.news.ui.util.AppUtil;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ShareDataSource extends Source {

    public ShareDataSource(Context mContext) {
        super(mContext);
    }

    /**
     * 获取分享内容
     * @param articleId 文章id
     * @param callBack 回调方法
     */
    public void getShareData(String articleId,final NetWorkCallBack callBack){
        String url = getChinaUrl() + "/article.do?articleId=" + articleId;
        // The query key depends on the build: debug builds send articleId=, all others send
        // source=; for articleId 42 a non-debug build requests /article.do?source=42.
        if (!AppUtil.isDebug(mContext)) {
            url = getChinaUrl() + "/article.do?source=" + articleId;
        }
        VolleyGetRequest<NewsListData> request = new VolleyGetRequest<NewsListData>(url, NewsListData.class, new Response.Listener<NewsListData>() {
            @Override
            public void onResponse(NewsListData response) {
                // A non-zero code is reported through the error callback.
                if (response.getCode() == 0){
                    callBack.onSuccess(response);
                } else {
                    callBack.onError(new ErrorConnectModel(response));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext, error));
            }
        }, mContext);
        request.setShouldCache(false);
        // The cast requires mContext to be an Activity; a plain Context here would throw
        // ClassCastException.
        request.setTag(((Activity)mContext).getLocalClassName());
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }
}
