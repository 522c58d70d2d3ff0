/*
 * Fetches one article's detail as NewsDetailData by POSTing to /article.do under the China base
 * URL, then hands the result to a NetWorkCallBack. The name of the query parameter depends on
 * AppUtil.isDebug, and the body carries no form fields. A non-zero code is shown to the user as a
 * toast and then passed on as an error.
 */
package cn.renleria.news.ui.model;

import android.content.Context;
import android.widget.Toast;

import cn.renleria.news.net.callback.NetWorkCallBack;
import cn.renleria.news.net.data.ErrorConnectModel;
import cn.renleria.news.net.manager.VolleyManager;
import cn.renleria.news.net.volley.VolleyErrorUtil;
import cn.renleria.news.net.volley.VolleyPostRequest;
import cn.renleria.news.ui.data.NewsDetailData;
import cn.renleria.news.ui.util.AppUtil;
import cn.renleria.news.ui.util.PhoneUtil;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class ImagesZoomDataSouce extends Source{
    public ImagesZoomDataSouce(Context mContext) {
        super(mContext);
    }
    public  void getImageDaetail(final String id, final NetWorkCallBack callBack){

        // When isDebug is true the id goes out as articleId; otherwise the URL is rebuilt with
        // source, e.g. id 42 gives .../article.do?source=42.
        String url=getChinaUrl()+"/article.do?articleId="+id;
        if(!AppUtil.isDebug(mContext)){
            url=getChinaUrl()+"/article.do?source="+id;
        }
        Class cls= NewsDetailData.class;
        // Stays empty, so getParams below returns no fields; the id travels only in the URL.
        final HashMap<String,String> parmas=new HashMap<>();
        VolleyPostRequest<NewsDetailData> newsDetailDataRequest=new VolleyPostRequest<NewsDetailData>(url, cls, new Response.Listener<NewsDetailData>() {
            @Override
            public void onResponse(NewsDetailData newsDetailData) {
                if(newsDetailData.getCode()==0){
                    callBack.onSuccess(newsDetailData);
                }else{
                    // The toast shows the server's own message and runs before onError, so the
                    // user sees it whatever the callback does next.
                    Toast.makeText(mContext,newsDetailData.getMessage(),Toast.LENGTH_SHORT).show();
                    callBack.onError(new ErrorConnectModel(newsDetailData));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext, volleyError));
            }
        },mContext){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return parmas;
            }
        };
        newsDetailDataRequest.setShouldCache(false);
        // When there is no network, any cached entry under this request's cache key is marked for
        // refresh but kept, because fullExpire is false. This happens before the request is added
        // to the queue.
        if (!PhoneUtil.isHaveNetwork(mContext)){
            VolleyManager.getInstance(mContext).getNormalQueue().getCache().invalidate(newsDetailDataRequest.getCacheKey(), false);
        }
        VolleyManager.getInstance(mContext).getNormalQueue().add(newsDetailDataRequest);

    }
}
