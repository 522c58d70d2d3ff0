/*
 * Requests an ad from the ad endpoint. getAdData collects screen, device, network and app details
 * into one JSON body, posts it through the shared Volley queue and reports the parsed AdData
 * through the NetWorkCallBack. A response code of 0 counts as success; any other code, and any
 * Volley error, goes to onError. The call returns at once, and the callback fires later when the
 * queue delivers the result.
 */
package cn.renleria.news.ui.model;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.renleria.news.net.callback.NetWorkCallBack;
import cn.renleria.news.net.data.ErrorConnectModel;
import cn.renleria.news.net.manager.VolleyManager;
import cn.renleria.news.net.volley.VolleyErrorUtil;
import cn.renleria.news.net.volley.VolleyPostRequest;
import cn.renleria.news.ui.data.AdData;
import cn.renleria.news.ui.util.PhoneUtil;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class AdSource extends Source {


    public AdSource(Context context) {
        super(context);
    }

    public void getAdData(final NetWorkCallBack callBack) {
        // A throwaway WebView is created only to read the platform's default user agent. WebView
        // must be used on the UI thread, so callers need to be on it.
        WebView webView = new WebView(mContext);
        WebSettings webSettings = webView.getSettings();
        String userAgent = "android-open-project-analysis/1.0";
        // Falls back to the fixed agent when the WebView reports none, so the ua field and the
        // User-Agent header are never empty.
        if (webSettings.getUserAgentString() != null && !TextUtils.isEmpty(webSettings.getUserAgentString())) {
            userAgent = webSettings.getUserAgentString();
        }
        JSONObject jsonBodyObj = new JSONObject();
        try {
            jsonBodyObj.put("ad_id", "YOUR_AD_ID");
            jsonBodyObj.put("at", 3);
            jsonBodyObj.put("aw", 660);
            jsonBodyObj.put("ah", 380);
            jsonBodyObj.put("app_name", "快新闻");
            jsonBodyObj.put("pkg", "cn.renleria.news");
            jsonBodyObj.put("app_version", "1.1");
            jsonBodyObj.put("device_type", 1);
            jsonBodyObj.put("mw", PhoneUtil.getDisplayWidth(mContext));
            jsonBodyObj.put("mh", PhoneUtil.getDisplayHeight(mContext));
            jsonBodyObj.put("imei", PhoneUtil.getIMEI(mContext));
            jsonBodyObj.put("android_id", PhoneUtil.getAndroidId(mContext));
            jsonBodyObj.put("ip", PhoneUtil.getLocalHostIp());
            jsonBodyObj.put("mac", PhoneUtil.getNewMac());
            jsonBodyObj.put("ua", userAgent);
            jsonBodyObj.put("carrier", PhoneUtil.getOperators(mContext));
            jsonBodyObj.put("network", 1);
            jsonBodyObj.put("device_manu", Build.MANUFACTURER);
            jsonBodyObj.put("device_brand", Build.BRAND);
            jsonBodyObj.put("device_model", PhoneUtil.getPhoneType());
            jsonBodyObj.put("device_os", 1);
            jsonBodyObj.put("device_ov", PhoneUtil.getAndroidSDKVersion());
            // A new random request_id on each call, so repeated calls are distinct requests.
            jsonBodyObj.put("request_id", UUID.randomUUID().toString());
            jsonBodyObj.put("deep_link_flag", 1);
            jsonBodyObj.put("density", PhoneUtil.getDisplayDensity(mContext));
            jsonBodyObj.put("dpi", PhoneUtil.getDisplayDpi(mContext));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String requestBody = jsonBodyObj.toString();
        // Copied into a final local so the anonymous request can read it in getHeaders.
        final String finalUserAgent = userAgent;
        VolleyPostRequest<AdData> request = new VolleyPostRequest<AdData>(
                getAdUrl(),
                AdData.class,
                new Response.Listener<AdData>() {
                    @Override
                    public void onResponse(AdData response) {
                        // Only code 0 means success. Any non-zero code is wrapped together with
                        // the response in ErrorConnectModel.
                        if (response.getCode() == 0) {
                            callBack.onSuccess(response);
                        } else {
                            callBack.onError(new ErrorConnectModel(response));
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Volley failures are turned into the app's error model before they reach
                        // the callback.
                        callBack.onError(VolleyErrorUtil.disposeError(mContext, error));
                    }
                },mContext) {

            @Override
            public Map<String, String> getHeaders() {
                // Headers are rebuilt on every call and carry the same agent string as the body's
                // ua field.
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                headers.put("User-Agent", finalUserAgent);
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    // The prebuilt JSON string is sent as UTF-8. Java always supports that
                    // charset, so the null branch is not reached in practice.
                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    return null;
                }
            }

        };
        // Caching is off, so each call reaches the server and gets a fresh ad.
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

}
