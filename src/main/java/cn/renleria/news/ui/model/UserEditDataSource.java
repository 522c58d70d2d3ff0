/*
 * Posts a user's new name and avatar to the user-edit endpoint and reports the outcome through a
 * NetWorkCallBack. The parameters are fixed when the call is made; a server error code is replaced
 * by a localized message before it goes to onError.
 */
package cn.renleria.news.ui.model;

import android.content.Context;

import cn.renleria.news.net.callback.NetWorkCallBack;
import cn.renleria.news.net.data.ErrorConnectModel;
import cn.renleria.news.net.manager.VolleyManager;
import cn.renleria.news.net.volley.VolleyErrorUtil;
import cn.renleria.news.net.volley.VolleyPostRequest;
import cn.renleria.news.ui.data.CollectData;
import cn.renleria.news.ui.util.ErrorCodeUtil;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 *用户修改信息
 */
public class UserEditDataSource extends Source{

    public UserEditDataSource(Context context) {
        super(context);
    }

    /**
     * The three values are copied into the parameter map at call time, and getParams returns that
     * same map when Volley sends the request.
     */
    public void upDateUser(final String userId,final String username,final String avatar, final NetWorkCallBack callBack) {
        String url = getUrl() + "/app/user/userEdit";
        final Map<String, String> parmas = new HashMap<>();
        parmas.put("userId", userId);
        parmas.put("username",username);
        parmas.put("avatar",avatar);
        VolleyPostRequest<CollectData> request = new VolleyPostRequest<CollectData>(url, CollectData.class, new Response.Listener<CollectData>() {
            @Override
            public void onResponse(CollectData response) {
                if (response.getCode() == 0) {
                    callBack.onSuccess(response);
                } else {
                    // The server's message is overwritten with the text that ErrorCodeUtil finds
                    // for the response code, so the caller sees that text inside
                    // ErrorConnectModel.
                    String errorString = ErrorCodeUtil.getInstance(mContext).getErrorString(response.getCode());
                    response.setMessage(errorString);
                    callBack.onError(new ErrorConnectModel(response));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures are converted by VolleyErrorUtil, not by the
                // error-code lookup.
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
