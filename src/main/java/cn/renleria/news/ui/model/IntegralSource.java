/*
 * Loads the points menu configuration with a GET to /app/user/self/config under the K1 base URL
 * and passes the parsed IntegralMenuIModel to a NetWorkCallBack. The stored login user id, when
 * present, selects the user.
 */
package cn.renleria.news.ui.model;

import android.content.Context;
import android.text.TextUtils;

import cn.renleria.news.net.callback.NetWorkCallBack;
import cn.renleria.news.net.manager.VolleyManager;
import cn.renleria.news.net.volley.VolleyErrorUtil;
import cn.renleria.news.net.volley.VolleyGetRequest;
import cn.renleria.news.ui.data.IntegralMenuIModel;
import cn.renleria.news.ui.sharedpreferences.LoginSharedpreferences;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class IntegralSource extends Source {
    public IntegralSource(Context context) {
        super(context);
    }
    //获取积分菜单配置
    public void getIntegralList(final NetWorkCallBack callBack){

        String url=getK1Url()+"/app/user/self/config";
        // The userId query parameter is added only when LoginSharedpreferences holds a non-empty
        // id, so a logged-out user gets the plain URL; e.g. id 7 gives .../config?userId=7.
        if (!TextUtils.isEmpty(LoginSharedpreferences.getUserId(mContext))){
            url=url+"?userId="+LoginSharedpreferences.getUserId(mContext);
        }
        VolleyGetRequest<IntegralMenuIModel> integralMenuRequest=new VolleyGetRequest<IntegralMenuIModel>(url, IntegralMenuIModel.class, new Response.Listener<IntegralMenuIModel>() {
            @Override
            public void onResponse(IntegralMenuIModel integralMenuIModel) {
                // Any reply that parses reaches onSuccess without a check of its code. Only Volley
                // failures reach onError.
                callBack.onSuccess(integralMenuIModel);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext,volleyError));
            }
        },mContext);
        integralMenuRequest.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(integralMenuRequest);

    }
}
