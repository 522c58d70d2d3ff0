/*
 * Sends a user's feedback form to the server's /users/feedback endpoint as a POST on the shared
 * Volley queue and reports the outcome to a NetWorkCallBack. The six inputs become named form
 * parameters, the code in the parsed reply decides between success and error, and transport
 * failures are converted by VolleyErrorUtil before they reach the same callback.
 */
package cn.renleria.news.ui.model;

import android.content.Context;

import cn.renleria.news.net.data.ErrorConnectModel;
import cn.renleria.news.net.callback.NetWorkCallBack;
import cn.renleria.news.net.data.BaseModel;
import cn.renleria.news.net.manager.VolleyManager;
import cn.renleria.news.net.volley.VolleyErrorUtil;
import cn.renleria.news.net.volley.VolleyPostRequest;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：意见反馈
 */

public class FeedBackSource extends Source{
    public FeedBackSource(Context context) {
        super(context);
    }
    /**
     * Returns as soon as the request is queued; the result arrives later through callBack. Null
     * inputs are put into the map as they are.
     */
    public void addFeedBack( String inputEmail,String inputPhone,String type,String inputProblem,String version,String language,
                            final NetWorkCallBack callBack){
        String url=getUrl()+"/users/feedback";
        // Declared final so the anonymous request subclass below can return it from getParams; the
        // keys are the names sent to the server.
        final HashMap<String,String> parmas=new HashMap<>();
        parmas.put("mail",inputEmail);
        parmas.put("phone",inputPhone);
        parmas.put("system",type);
        parmas.put("content",inputProblem);
        parmas.put("version",version);
        parmas.put("language",language);
        VolleyPostRequest<BaseModel> registerRequest=new VolleyPostRequest<BaseModel>(url, BaseModel.class, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel commentResData) {
                // A code of 0 is the only success value. Any other code, e.g. 1, is wrapped in
                // ErrorConnectModel, so the caller sees an error even though the HTTP exchange
                // itself succeeded.
                if (commentResData.getCode()==0){
                    callBack.onSuccess(commentResData);
                } else {
                    callBack.onError(new ErrorConnectModel(commentResData));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext,volleyError));
            }
        },mContext){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return parmas;
            }
        };
        // Caching is turned off before the request is queued, so each call goes to the network.
        registerRequest.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(registerRequest);
    }
}
