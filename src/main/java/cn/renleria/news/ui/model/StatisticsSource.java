/*
 * Reports usage events to a statistics endpoint. Every event is sent as two form fields: an event
 * name string and an eventData string that Gson builds by serializing a model object. Each public
 * method builds a VolleyPostRequest to getStatisticsUrl(), which comes from Source, and overrides
 * getParams to put the fields together. It then turns off caching and adds the request to
 * VolleyManager's normal queue. Only startApp and exitApp pass outcomes to a caller's
 * NetWorkCallBack; the other methods ignore both replies and errors. No state is kept between
 * calls apart from mContext, which the base class supplies.
 */
package cn.renleria.news.ui.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.renleria.news.net.callback.NetWorkCallBack;
import cn.renleria.news.net.data.BaseModel;
import cn.renleria.news.net.manager.VolleyManager;
import cn.renleria.news.net.volley.VolleyErrorUtil;
import cn.renleria.news.net.volley.VolleyPostRequest;
import cn.renleria.news.ui.data.CollectStatisticsModel;
import cn.renleria.news.ui.data.CommentStaticticsModel;
import cn.renleria.news.ui.data.CommonShareStaticsModel;
import cn.renleria.news.ui.data.LoginOrRegisterStatisticsModel;
import cn.renleria.news.ui.data.MenuSubStatisticsModel;
import cn.renleria.news.ui.data.OpenNewsStatisticsModel;
import cn.renleria.news.ui.data.ReadSubStatisticsModel;
import cn.renleria.news.ui.data.StatisticsModel;
import cn.renleria.news.ui.data.SubShareModel;
import cn.renleria.news.ui.data.SubscribeItemData;
import cn.renleria.news.ui.data.ZanStatisticsModel;
import cn.renleria.news.ui.sharedpreferences.LoginSharedpreferences;
import cn.renleria.news.ui.sharedpreferences.SubscribeUtil;

import com.google.gson.Gson;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each method returns as soon as its request is queued. Sending the request and running its
 * listeners happen later through Volley, so callers cannot rely on the event being delivered
 * before they go on.
 */
public class StatisticsSource extends Source {

    /**
     * Builds a fresh instance on every call rather than sharing one. This costs little, because
     * nothing here keeps per-instance state beyond what the constructor passes to Source.
     */
    public static StatisticsSource getInstance(Context mContext) {
        return new StatisticsSource(mContext);
    }

    public StatisticsSource(Context context) {
        super(context);
    }

    /**
     * Posts the "openApp" event. callBack must be non-null, because both listeners call it without
     * a check. If the server answers with a non-zero code, neither onSuccess nor onError is
     * called, so the caller hears nothing.
     */
    public void startApp(final NetWorkCallBack callBack) {
        VolleyPostRequest<BaseModel> request = new VolleyPostRequest<BaseModel>(getStatisticsUrl(),
                BaseModel.class, new Response.Listener<BaseModel>() {

            @Override
            public void onResponse(BaseModel response) {
                // A reply that parses but has a non-zero code is dropped here on purpose, so only
                // code 0 counts as success.
                if (response.getCode() == 0) {
                    callBack.onSuccess(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The raw VolleyError is turned into the app's error form by
                // VolleyErrorUtil.disposeError, using the context, before it reaches the caller.
                callBack.onError(VolleyErrorUtil.disposeError(mContext, error));
            }
        }, mContext) {
            // Login details are read inside getParams, not when startApp runs, so they reflect
            // whatever the stored preferences hold when the request asks for its parameters.
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                HashMap<String, String> parmas = new HashMap<String, String>();
                StatisticsModel model = new StatisticsModel();
                // The uid is filled only when a non-empty user id is stored. userType also needs
                // getUserInfo to be non-null. For a user who is not logged in, both fields keep
                // the defaults of a new StatisticsModel.
                if (!TextUtils.isEmpty(LoginSharedpreferences
                        .getUserId(mContext))) {
                    model.uid = LoginSharedpreferences.getUserId(mContext);
                    if (LoginSharedpreferences.getUserInfo(mContext) != null) {
                        model.userType = LoginSharedpreferences.getUserInfo(mContext).getUserType();
                    }
                }
                // The open event sends an empty duration. Only the exit event carries a time
                // value.
                model.appDuration = "";
                parmas.put("eventName","openApp");
                Gson gson = new Gson();
                parmas.put("eventData", gson.toJson(model));
                // The whole parameter map is written to the error log under "tag" on every openApp
                // request.
                Log.e("tag","eventNameeventName="+parmas);
                return parmas;
            }
        };
        // With caching off, Volley neither serves nor stores a cached reply for this post, so
        // every call goes to the network.
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * Posts the "closeApp" event. It uses the same login lookup and callback rules as startApp,
     * but passes the caller's time value as appDuration. The parameters are not logged.
     */
    public void exitApp(final NetWorkCallBack callBack, final long time) {
        VolleyPostRequest<BaseModel> request = new VolleyPostRequest<BaseModel>(getStatisticsUrl(),
                BaseModel.class, new Response.Listener<BaseModel>() {

            @Override
            public void onResponse(BaseModel response) {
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
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                HashMap<String, String> parmas = new HashMap<String, String>();
                StatisticsModel model = new StatisticsModel();
                if (!TextUtils.isEmpty(LoginSharedpreferences
                        .getUserId(mContext))) {
                    model.uid = LoginSharedpreferences.getUserId(mContext);
                    if (LoginSharedpreferences.getUserInfo(mContext) != null) {
                        model.userType = LoginSharedpreferences.getUserInfo(mContext).getUserType();
                    }
                }
                // The long is turned into a string by concatenation, so a time of 125000 is sent
                // as "125000" inside the JSON. No unit conversion happens here.
                model.appDuration = time+"";
                parmas.put("eventName","closeApp");
                Gson gson = new Gson();
                parmas.put("eventData", gson.toJson(model));
                return parmas;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }


    /**
     * Posts "registerApp" with the caller's model, serialized as given. Both listeners are empty,
     * so a failed or rejected request is silent. The model is captured by the anonymous request,
     * so changes made to it before getParams runs end up in the payload.
     */
    public void registerStatictics(final LoginOrRegisterStatisticsModel model) {
        VolleyPostRequest<BaseModel> request = new VolleyPostRequest<BaseModel>(getStatisticsUrl(),
                BaseModel.class, new Response.Listener<BaseModel>() {

            @Override
            public void onResponse(BaseModel response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, mContext) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                HashMap<String, String> parmas = new HashMap<String, String>();
                // The event name is the only field that tells this request apart from
                // loginStatictics. Both use the same model type and the same URL.
                parmas.put("eventName","registerApp");
                Gson gson = new Gson();
                parmas.put("eventData", gson.toJson(model));
                return parmas;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * Posts "loginApp" with the caller's LoginOrRegisterStatisticsModel. Replies and errors are
     * ignored, as in registerStatictics.
     */
    public void loginStatictics(final LoginOrRegisterStatisticsModel model) {
        VolleyPostRequest<BaseModel> request = new VolleyPostRequest<BaseModel>(getStatisticsUrl(),
                BaseModel.class, new Response.Listener<BaseModel>() {

            @Override
            public void onResponse(BaseModel response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, mContext) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                HashMap<String, String> parmas = new HashMap<String, String>();
                parmas.put("eventName","loginApp");
                Gson gson = new Gson();
                parmas.put("eventData", gson.toJson(model));
                return parmas;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * Posts "scanMenu" for one menu id and a page number. The id and the title are each wrapped in
     * a one-element list and turned into a JSON array string. That string is set on the model and
     * then serialized again inside eventData, so it reaches the server as an escaped string, not a
     * nested array.
     */
    public void readMenuStatistics(final String id, final int pageNum) {
        VolleyPostRequest<BaseModel> request = new VolleyPostRequest<BaseModel>(getStatisticsUrl(),
                BaseModel.class, new Response.Listener<BaseModel>() {

            @Override
            public void onResponse(BaseModel response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, mContext) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                HashMap<String, String> parmas = new HashMap<String, String>();
                MenuSubStatisticsModel model = new MenuSubStatisticsModel();
                // The list always holds exactly the one id passed in. For example, id "42" gives
                // menuIds "[\"42\"]".
                List<String> ids = new ArrayList<>();
                ids.add(id);
                // The title is looked up in the locally stored subscriptions by id.
                SubscribeItemData subscribeItemData = SubscribeUtil.getItemData(mContext,id);
                // If no stored item matches the id, menuNames stays unset. If an item is found but
                // its title is empty, menuNames becomes "[]". A title such as "Sports" gives
                // "[\"Sports\"]".
                if (subscribeItemData != null){
                    List<String> names = new ArrayList<>();
                    if (!TextUtils.isEmpty(subscribeItemData.getTitle())){
                        names.add(subscribeItemData.getTitle());
                    }
                    model.menuNames = new Gson().toJson(names);
                }
                model.menuIds = new Gson().toJson(ids);
                // pageNum is sent as text. For example, page 3 becomes "3".
                model.pageNum = pageNum+"";
                parmas.put("eventName","scanMenu");
                Gson gson = new Gson();
                parmas.put("eventData", gson.toJson(model));
                return parmas;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * Posts "openNews" with the caller's OpenNewsStatisticsModel, serialized unchanged. Outcomes
     * are ignored.
     */
    public void openNewsStatictics(final OpenNewsStatisticsModel model) {
        VolleyPostRequest<BaseModel> request = new VolleyPostRequest<BaseModel>(getStatisticsUrl(),
                BaseModel.class, new Response.Listener<BaseModel>() {

            @Override
            public void onResponse(BaseModel response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, mContext) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                HashMap<String, String> parmas = new HashMap<String, String>();
                parmas.put("eventName","openNews");
                Gson gson = new Gson();
                parmas.put("eventData", gson.toJson(model));
                return parmas;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * Posts "closeNews" using the same OpenNewsStatisticsModel type as openNewsStatictics. Only
     * the event name differs, so the caller decides which fields are filled for a close.
     */
    public void closenNewsStatictics(final OpenNewsStatisticsModel model) {
        VolleyPostRequest<BaseModel> request = new VolleyPostRequest<BaseModel>(getStatisticsUrl(),
                BaseModel.class, new Response.Listener<BaseModel>() {

            @Override
            public void onResponse(BaseModel response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, mContext) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                HashMap<String, String> parmas = new HashMap<String, String>();
                parmas.put("eventName","closeNews");
                Gson gson = new Gson();
                parmas.put("eventData", gson.toJson(model));
                return parmas;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * Posts "scanSubject" with the caller's ReadSubStatisticsModel. Nothing is added from login
     * state or stored subscriptions here, unlike readMenuStatistics.
     */
    public void readSubStatictics(final ReadSubStatisticsModel model) {
        VolleyPostRequest<BaseModel> request = new VolleyPostRequest<BaseModel>(getStatisticsUrl(),
                BaseModel.class, new Response.Listener<BaseModel>() {

            @Override
            public void onResponse(BaseModel response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, mContext) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                HashMap<String, String> parmas = new HashMap<String, String>();
                parmas.put("eventName","scanSubject");
                Gson gson = new Gson();
                parmas.put("eventData", gson.toJson(model));
                return parmas;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * Posts "shareNews" with the caller's CommonShareStaticsModel, serialized as given. Failures
     * are not reported.
     */
    public void commonShareStatictics(final CommonShareStaticsModel model) {
        VolleyPostRequest<BaseModel> request = new VolleyPostRequest<BaseModel>(getStatisticsUrl(),
                BaseModel.class, new Response.Listener<BaseModel>() {

            @Override
            public void onResponse(BaseModel response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, mContext) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                HashMap<String, String> parmas = new HashMap<String, String>();
                parmas.put("eventName","shareNews");
                Gson gson = new Gson();
                parmas.put("eventData", gson.toJson(model));
                return parmas;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * Posts "shareMenuOrSubject" with the caller's SubShareModel. The request is built and queued
     * the same way as every other event, and outcomes are ignored.
     */
    public void subShareStatictics(final SubShareModel model) {
        VolleyPostRequest<BaseModel> request = new VolleyPostRequest<BaseModel>(getStatisticsUrl(),
                BaseModel.class, new Response.Listener<BaseModel>() {

            @Override
            public void onResponse(BaseModel response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, mContext) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                HashMap<String, String> parmas = new HashMap<String, String>();
                parmas.put("eventName","shareMenuOrSubject");
                Gson gson = new Gson();
                parmas.put("eventData", gson.toJson(model));
                return parmas;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * Posts "commentNews" with the caller's CommentStaticticsModel. The reply body is parsed as a
     * BaseModel but never read.
     */
    public void commentStatictics(final CommentStaticticsModel model) {
        VolleyPostRequest<BaseModel> request = new VolleyPostRequest<BaseModel>(getStatisticsUrl(),
                BaseModel.class, new Response.Listener<BaseModel>() {

            @Override
            public void onResponse(BaseModel response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, mContext) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                HashMap<String, String> parmas = new HashMap<String, String>();
                parmas.put("eventName","commentNews");
                Gson gson = new Gson();
                parmas.put("eventData", gson.toJson(model));
                return parmas;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * Posts "likeNews" with the caller's ZanStatisticsModel. Both listeners are empty, so the
     * caller cannot tell whether the event was recorded.
     */
    public void commentZanStatictics(final ZanStatisticsModel model) {
        VolleyPostRequest<BaseModel> request = new VolleyPostRequest<BaseModel>(getStatisticsUrl(),
                BaseModel.class, new Response.Listener<BaseModel>() {

            @Override
            public void onResponse(BaseModel response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, mContext) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                HashMap<String, String> parmas = new HashMap<String, String>();
                parmas.put("eventName","likeNews");
                Gson gson = new Gson();
                parmas.put("eventData", gson.toJson(model));
                return parmas;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * Posts "loveNews" with the caller's CollectStatisticsModel. Like the other model-based
     * events, any field the caller leaves unset is sent with whatever Gson writes for it, or left
     * out.
     */
    public void commentCollectStatictics(final CollectStatisticsModel model) {
        VolleyPostRequest<BaseModel> request = new VolleyPostRequest<BaseModel>(getStatisticsUrl(),
                BaseModel.class, new Response.Listener<BaseModel>() {

            @Override
            public void onResponse(BaseModel response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, mContext) {
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {
                HashMap<String, String> parmas = new HashMap<String, String>();
                parmas.put("eventName","loveNews");
                Gson gson = new Gson();
                parmas.put("eventData", gson.toJson(model));
                return parmas;
            }
        };
        // Caching is turned off here as for every other event, so repeated calls with the same
        // model each send their own request.
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }
}
