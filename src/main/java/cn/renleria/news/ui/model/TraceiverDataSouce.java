/*
 * Fetches a radio detail model from a fixed absolute JSON URL with a POST that carries no
 * parameters, then passes the parsed result to a NetWorkCallBack.
 */
package cn.renleria.news.ui.model;

import android.content.Context;
import android.widget.Toast;

import cn.renleria.news.net.callback.NetWorkCallBack;
import cn.renleria.news.net.data.ErrorConnectModel;
import cn.renleria.news.net.manager.VolleyManager;
import cn.renleria.news.net.volley.VolleyErrorUtil;
import cn.renleria.news.net.volley.VolleyPostRequest;
import cn.renleria.news.ui.data.TraceiverDetailModle;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class TraceiverDataSouce extends Source {
    public TraceiverDataSouce(Context mContext) {
        super(mContext);
    }

    public void getDataNet(final NetWorkCallBack callBack){

        // This URL does not come from getUrl(), so it does not follow the base address used by the
        // other data sources.
        String url = "http://radio-cdn.example/diantai(1)(1).json";
        // The map stays empty, so getParams adds no form fields to the POST.
        final Map<String, String> parmas = new HashMap<>();
        VolleyPostRequest<TraceiverDetailModle> request =  new VolleyPostRequest<TraceiverDetailModle>(url, TraceiverDetailModle.class, new Response.Listener<TraceiverDetailModle>() {
            @Override
            public void onResponse(TraceiverDetailModle response) {
                // Code 0 goes to onSuccess; Volley failures are converted by VolleyErrorUtil
                // before they reach onError.
                if (response.getCode() == 0) {
                    callBack.onSuccess(response);
                } else {
                    // Server errors are shown as a toast and then reach the callback, as network
                    // errors do.
                    Toast.makeText(mContext,response.getMessage(),Toast.LENGTH_SHORT).show();
                    callBack.onError(new ErrorConnectModel(response));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext, error));
            }
        }, mContext) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                return parmas;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }
}
