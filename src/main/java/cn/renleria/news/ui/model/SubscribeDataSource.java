/*
 * Sends the news app's subscription, subscriber-count and advertising requests over Volley and
 * hands each parsed result to a NetWorkCallBack. Each request method builds a GET or POST against
 * the base URL from Source (ad requests use getAdUrl), turns off Volley's response cache and adds
 * the request to the shared normal queue from VolleyManager, so network results arrive
 * asynchronously. Subscription lists are mirrored in SubscribeUtil storage: getSubscribeData saves
 * what the server returns and then replays the stored copy, and reSubmitLocal pushes the stored
 * home-category lists back through subscribeManager. The write requests keep a need-submit flag in
 * SubscribeUtil that records whether the server still lacks the local subscription state.
 */
package cn.renleria.news.ui.model;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.renleria.news.net.callback.NetWorkCallBack;
import cn.renleria.news.net.data.BaseModel;
import cn.renleria.news.net.data.ErrorConnectModel;
import cn.renleria.news.net.manager.VolleyManager;
import cn.renleria.news.net.volley.VolleyErrorUtil;
import cn.renleria.news.net.volley.VolleyGetRequest;
import cn.renleria.news.net.volley.VolleyPostRequest;
import cn.renleria.news.ui.data.AdData;
import cn.renleria.news.ui.data.AdTyepData;
import cn.renleria.news.ui.data.BaseStringData;
import cn.renleria.news.ui.data.SubscribeData;
import cn.renleria.news.ui.data.SubscribeItemData;
import cn.renleria.news.ui.data.SubscribeOrderData;
import cn.renleria.news.ui.event.LoginEvent;
import cn.renleria.news.ui.sharedpreferences.LoginSharedpreferences;
import cn.renleria.news.ui.sharedpreferences.SettingUtil;
import cn.renleria.news.ui.sharedpreferences.SubscribeUtil;
import cn.renleria.news.ui.util.PhoneUtil;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * 要闻或视屏订阅等数据请求
 */
public class SubscribeDataSource extends Source {
    /**
     * Read once in the constructor and reused by every request, so a language change made later is
     * only picked up by a new instance.
     */
    String language = "";
    /**
     * Category ids sent as categoryId; reSubmitLocal reads stored data only under the home id.
     */
    public static String TYPE_CATEGORYID_HOME = "1";
    public static String TYPE_CATEGORYID_VIDEO = "2";

    public SubscribeDataSource(Context context) {
        super(context);
        language = SettingUtil.getInterfaceLanguage(mContext);
    }

    /**
     * 根据请求类型获取订阅信息
     *
     * @param callBack
     * @param categoryId
     */
    public void getSubscribeData(final NetWorkCallBack callBack, final String categoryId) {
        // With categoryId "1" and a stored userId "42", the URL becomes getUrl() +
        // "/reco?categoryId=1&interfaceVersion=3&language=<language>&appId=...&userId=42".
        String url = getUrl() + "/reco?categoryId=" + categoryId + "&interfaceVersion=3&language=" + language + "&appId=Chengxian";
        // The userId parameter is added only when a non-empty id is stored, so a logged-out user
        // gets the request without it.
        if (!TextUtils.isEmpty(LoginSharedpreferences.getUserId(mContext))) {
            url += "&userId=" + LoginSharedpreferences.getUserId(mContext);
        }
        VolleyGetRequest<SubscribeData> request = new VolleyGetRequest<>(url, SubscribeData.class, new Response.Listener<SubscribeData>() {
            @Override
            public void onResponse(SubscribeData response) {
                // On code 0 the response is saved before getLocalSubscribeList runs, so the
                // callback gets two onSuccess calls: the server object, then the freshly stored
                // copy. On a nonzero code or a network error it gets one onSuccess with the stored
                // data, and onError is never called.
                if (response.getCode() == 0) {
                    SubscribeUtil.saveSubscribeData(mContext, response, categoryId);
                    callBack.onSuccess(response);
                    getLocalSubscribeList(callBack, categoryId);//本地存储订阅列表
                } else {
                    getLocalSubscribeList(callBack, categoryId);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getLocalSubscribeList(callBack, categoryId);
            }
        }, mContext);
        request.setShouldCache(false);
        // The cast requires an Activity context and throws ClassCastException otherwise; the tag
        // lets the queue cancel these requests by the activity's local class name.
        request.setTag(((Activity) mContext).getLocalClassName());
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }


    /**
     * 本地订阅改变需要重新提交
     */
    public void reSubmitLocal() {
        //只有主页存储有订阅信息
        SubscribeData local = SubscribeUtil.getSubscribeData(mContext, TYPE_CATEGORYID_HOME);
        // Converts both stored lists to numeric ids before posting them.
        LinkedList<Long> sub = getIdList(local.getSubscribed());
        LinkedList<Long> unSub = getIdList(local.getNoSubscribed());
        subscribeManager(sub, unSub);
    }

    /**
     * 获取ID列表
     *
     * @param source
     * @return
     */
    private LinkedList<Long> getIdList(List<SubscribeItemData> source) {
        // Each menuId must be a decimal string, since Long.parseLong throws NumberFormatException
        // otherwise; for example, menuIds "12" and "5" give [12, 5], in list order.
        LinkedList<Long> _list = new LinkedList<>();
        for (int i = 0; i < source.size(); i++) {
            _list.add(Long.parseLong(source.get(i).getMenuId()));
        }
        return _list;
    }

    /**
     * 后台订阅存储
     *
     * @param ids
     * @param unSub
     */
    public void subscribeManager(final LinkedList<Long> ids, final LinkedList<Long> unSub) {
        // Posts the full subscribed and unsubscribed id lists; its only result is the need-submit
        // flag, since no callback is passed in.
        VolleyPostRequest<BaseModel> request = new VolleyPostRequest<BaseModel>(getUrl() + "/recommendation/edit", BaseModel.class, new Response.Listener<BaseModel>() {
            @Override
            public void onResponse(BaseModel response) {
                // Only code 0 clears the flag; a nonzero code leaves it as it was.
                if (response.getCode() == 0) {
                    SubscribeUtil.saveIsNeedSubsmit(mContext, false);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure sets the flag so the stored lists can be sent again later, for
                // example through reSubmitLocal.
                SubscribeUtil.saveIsNeedSubsmit(mContext, true);
            }
        }, mContext) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> reqMap = new HashMap<String, String>();
                // Volley builds the parameters when it sends the request, so the stored userId at
                // that moment is used, not the one at call time.
                reqMap.put("userId", LoginSharedpreferences.getUserId(mContext));
                reqMap.put("language", language);
                // LinkedList.toString sends the ids as text, for example "[12, 5]", and an empty
                // list as "[]".
                reqMap.put("subscribed", ids.toString());
                reqMap.put("noSubscribed", unSub.toString());
                reqMap.put("appId", "Chengxian");
                return reqMap;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * 获取订阅总人数
     *
     * @param menuId
     * @param callBack
     */
    public void getSubscribeCount(final String menuId, final NetWorkCallBack callBack) {
        // Sends only menuId and language, without a userId. A nonzero code is wrapped in
        // ErrorConnectModel, and Volley errors are converted by VolleyErrorUtil.
        VolleyPostRequest<SubscribeOrderData> request = new VolleyPostRequest<SubscribeOrderData>(getUrl() + "/recommendation/getCount", SubscribeOrderData.class, new Response.Listener<SubscribeOrderData>() {
            @Override
            public void onResponse(SubscribeOrderData response) {
                if (response.getCode() == 0) {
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
        }, mContext) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> reqMap = new HashMap<String, String>();
                reqMap.put("language", language);
                reqMap.put("menuId", menuId);
                return reqMap;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * 后台订阅判断
     *
     * @param menuId
     * @param callBack
     */
    public void isSubscribeOrder(final String menuId, final NetWorkCallBack callBack) {
        // Asks whether the stored user has subscribed to menuId; the result handling matches
        // getSubscribeCount.
        VolleyPostRequest<SubscribeOrderData> request = new VolleyPostRequest<SubscribeOrderData>(getUrl() + "/recommendation/isOrder", SubscribeOrderData.class, new Response.Listener<SubscribeOrderData>() {
            @Override
            public void onResponse(SubscribeOrderData response) {
                if (response.getCode() == 0) {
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
        }, mContext) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> reqMap = new HashMap<String, String>();
                reqMap.put("userId", LoginSharedpreferences.getUserId(mContext));
                reqMap.put("language", language);
                reqMap.put("menuId", menuId);
                return reqMap;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }


    /**
     * 后台登录用户订阅
     *
     * @param menuId
     * @param callBack
     */
    public void subscribeOrder(final String menuId, final NetWorkCallBack callBack) {
        VolleyPostRequest<SubscribeOrderData> request = new VolleyPostRequest<SubscribeOrderData>(getUrl() + "/recommendation/order", SubscribeOrderData.class, new Response.Listener<SubscribeOrderData>() {
            @Override
            public void onResponse(SubscribeOrderData response) {
                if (response.getCode() == 0) {
                    // On success, posts LoginEvent(1) on the default EventBus, reports success and
                    // clears the need-submit flag.
                    EventBus.getDefault().post(new LoginEvent(1));
                    callBack.onSuccess(response);
                    SubscribeUtil.saveIsNeedSubsmit(mContext, false);
                } else {
                    callBack.onError(new ErrorConnectModel(response));
                    // A nonzero code and a network error both report onError and set the
                    // need-submit flag.
                    SubscribeUtil.saveIsNeedSubsmit(mContext, true);


                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext, error));
                SubscribeUtil.saveIsNeedSubsmit(mContext, true);
            }
        }, mContext) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> reqMap = new HashMap<String, String>();
                reqMap.put("userId", LoginSharedpreferences.getUserId(mContext));
                reqMap.put("language", language);
                reqMap.put("menuId", menuId);
                return reqMap;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * 后台获取自己订阅列表
     */
    public void getMySubscribeList(final NetWorkCallBack callBack) {
        // Posts userId and language; code 0 yields onSuccess, and anything else yields onError.
        VolleyPostRequest<SubscribeData> request = new VolleyPostRequest<SubscribeData>(getUrl() + "/recommendation", SubscribeData.class, new Response.Listener<SubscribeData>() {
            @Override
            public void onResponse(SubscribeData response) {
                if (response.getCode() == 0) {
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
        }, mContext) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                HashMap<String, String> reqMap = new HashMap<String, String>();
                reqMap.put("userId", LoginSharedpreferences.getUserId(mContext));
                reqMap.put("language", language);
                return reqMap;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * Runs synchronously on the caller's thread and passes whatever SubscribeUtil has stored for
     * categoryId, without a network call.
     */
    public void getLocalSubscribeList(final NetWorkCallBack callBack, final String categoryId) {

        callBack.onSuccess(SubscribeUtil.getSubscribeData(mContext, categoryId));

    }


    /**
     * Posts channel=android to the ad-data endpoint; a code 0 response goes to onSuccess, and
     * Volley errors go to onError.
     */
    public void getAdType(final NetWorkCallBack callBack) {
        String url = getUrl() + "/users/getAdData/v2";
        VolleyPostRequest<AdTyepData> request = new VolleyPostRequest<AdTyepData>(url, AdTyepData.class, new Response.Listener<AdTyepData>() {
            @Override
            public void onResponse(AdTyepData response) {
                if (response.getCode() == 0) {
                    callBack.onSuccess(response);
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
                HashMap<String, String> reqMap = new HashMap<String, String>();
                reqMap.put("channel", "android");
                return reqMap;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * 广告位请求
     *
     * @param callBack
     */
    public void getAdData(final NetWorkCallBack callBack) {
        // A WebView is created only to read the default browser user agent, so this must run on
        // the UI thread; the fixed string is used when that agent is empty.
        WebView webView = new WebView(mContext);
        WebSettings webSettings = webView.getSettings();
        String userAgent = "android-open-project-analysis/1.0";
        if (webSettings.getUserAgentString() != null && !TextUtils.isEmpty(webSettings.getUserAgentString())) {
            userAgent = webSettings.getUserAgentString();
        }
        JSONObject jsonBodyObj = new JSONObject();
        // All fields are put inside one try, so a JSONException leaves only the fields added
        // before it in the body.
        try {
            jsonBodyObj.put("ad_id", "YOUR_AD_ID");
            jsonBodyObj.put("at", 2);
            jsonBodyObj.put("aw", 640);
            jsonBodyObj.put("ah", 960);
            jsonBodyObj.put("app_name", "快新闻");
            jsonBodyObj.put("pkg", "cn.renleria.news");
            jsonBodyObj.put("app_version", "1.1");
            jsonBodyObj.put("device_type", 1);
            // Screen size, device ids, IP, MAC and carrier are taken from PhoneUtil at call time.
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
            // A new random UUID is generated for each call.
            jsonBodyObj.put("request_id", UUID.randomUUID().toString());
            jsonBodyObj.put("deep_link_flag", 1);
            jsonBodyObj.put("density", PhoneUtil.getDisplayDensity(mContext));
            jsonBodyObj.put("dpi", PhoneUtil.getDisplayDpi(mContext));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is serialized once here and captured as a final value so getBody can reuse it
        // on every send.
        final String requestBody = jsonBodyObj.toString();
        final String finalUserAgent = userAgent;

        VolleyPostRequest<AdData> request = new VolleyPostRequest<AdData>(getAdUrl(), AdData.class, new Response.Listener<AdData>() {
            @Override
            public void onResponse(AdData response) {
                if (response.getCode() == 0) {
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
        }, mContext) {

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                headers.put("User-Agent", finalUserAgent);
                return headers;
            }


            @Override
            public byte[] getBody() throws AuthFailureError {
                byte[] bs = null;
                try {
                    if (requestBody != null) {
                        bs = requestBody.getBytes("utf-8");
                    }
                } catch (UnsupportedEncodingException e1) {
                }
                return bs;
            }


        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * 广告位访问链接
     *
     * @param adUrl
     */
    public void visitAd(String adUrl) {
        // Sends a GET to the given ad URL with the WebView user agent; the outcome is only logged,
        // and there is no callback.
        String url = adUrl;
        WebView webView = new WebView(mContext);
        WebSettings webSettings = webView.getSettings();
        String userAgent = "android-open-project-analysis/1.0";
        if (webSettings.getUserAgentString() != null && !TextUtils.isEmpty(webSettings.getUserAgentString())) {
            userAgent = webSettings.getUserAgentString();
        }
        final String finalUserAgent = userAgent;
        VolleyGetRequest<BaseStringData> request = new VolleyGetRequest<BaseStringData>(url, BaseStringData.class, new Response.Listener<BaseStringData>() {
            @Override
            public void onResponse(BaseStringData response) {
                Log.e("tag", "responseresponse111===" + response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("tag", "responseresponse4444===" + error.getMessage());
            }
        }, mContext) {


            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("User-Agent", finalUserAgent);
                return headers;
            }


        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }
}
