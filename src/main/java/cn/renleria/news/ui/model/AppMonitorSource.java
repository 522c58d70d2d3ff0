/*
 * Reports usage events to one statistics endpoint. Each public method posts a form request through
 * the shared Volley queue. Its parameters carry a numeric type from 1 to 8, one per method, plus
 * the app id, the interface language, a user id when one is stored, and fields that vary by event,
 * such as a timestamp, menu and news details or the login type. A response with code 0 triggers
 * onSuccess, a non-zero code triggers neither callback, and Volley errors go to onError. Apart
 * from the app id read at construction, nothing is kept between calls, so each call is independent
 * and returns before the server answers.
 */
package cn.renleria.news.ui.model;

import android.content.Context;
import android.text.TextUtils;

import cn.renleria.news.net.callback.NetWorkCallBack;
import cn.renleria.news.net.data.BaseModel;
import cn.renleria.news.net.manager.VolleyManager;
import cn.renleria.news.net.volley.VolleyErrorUtil;
import cn.renleria.news.net.volley.VolleyPostRequest;
import cn.renleria.news.ui.app.ChinaNetApplication;
import cn.renleria.news.ui.sharedpreferences.LoginSharedpreferences;
import cn.renleria.news.ui.sharedpreferences.SettingUtil;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class AppMonitorSource extends Source {
    /**
     * Form field names shared by the eight parameter maps. Keys are sent exactly as written,
     * including the upper-case APPID.
     */
    private final String NEWSID = "newsId";
    private final String NEWSTITLE = "newsTitle";
    private final String MENUID = "menuId";
    private final String MENUTITLE = "menuTitle";
    private final String CHANNEL = "channel";
    private final String APPID = "APPID";
    private final String USERID = "userId";
    private final String LOGINTYPE = "loginType";
    private final String BEGIN = "begin";
    private final String FINISH = "finish";
    private final String TYPE = "type";
    /**
     * Read once in the constructor, so this instance does not see an app id that changes later.
     */
    private final String appid;

    public AppMonitorSource(Context context) {
        super(context);
        appid = ChinaNetApplication.getAppId();
    }

    /**
     * Returns a fresh instance on every call rather than a shared one, so each caller rereads the
     * app id.
     */
    public static AppMonitorSource getInstance(Context context) {
        return new AppMonitorSource(context);
    }

    /**
     * Start event, type 1. It sends the common fields plus a begin timestamp.
     */
    public void startApp(final NetWorkCallBack callBack) {
        VolleyPostRequest<BaseModel> request = new VolleyPostRequest<BaseModel>(
                getStatiscUrl(),
                BaseModel.class,
                new Response.Listener<BaseModel>() {
                    @Override
                    public void onResponse(BaseModel response) {
                        // A non-zero code gets no callback at all; only transport failures reach
                        // onError.
                        if (response.getCode() == 0) {
                            callBack.onSuccess(response);
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Volley failures are converted to the app's error model before reaching
                        // the callback.
                        callBack.onError(VolleyErrorUtil.disposeError(mContext, error));
                    }
                },mContext) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                final HashMap<String, String> parmas = new HashMap<>();
                parmas.put(TYPE, "1");
                parmas.put(APPID, appid);
                parmas.put(CHANNEL, getLanguage());
                // The time is read when getParams runs, not when startApp is called, and is sent
                // as epoch milliseconds in decimal text.
                parmas.put(BEGIN, System.currentTimeMillis() + "");
                // userId is added only when a non-empty one is stored, so events without a stored
                // user omit the key instead of sending it empty.
                if (!TextUtils.isEmpty(LoginSharedpreferences.getUserId(mContext))) {
                    parmas.put(USERID, LoginSharedpreferences.getUserId(mContext));
                }
                return parmas;
            }

        };

        // Caching is off, so every event reaches the server even if an identical one was sent
        // before.
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * Exit event, type 2. It mirrors startApp but sends the time under finish instead of begin.
     */
    public void exitApp(final NetWorkCallBack callBack) {
        VolleyPostRequest<BaseModel> request = new VolleyPostRequest<BaseModel>(
                getStatiscUrl(),
                BaseModel.class,
                new Response.Listener<BaseModel>() {
                    @Override
                    public void onResponse(BaseModel response) {
                        if (response.getCode() == 0) {
                            callBack.onSuccess(response);
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callBack.onError(VolleyErrorUtil.disposeError(mContext, error));
                    }
                },mContext) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                final HashMap<String, String> parmas = new HashMap<>();
                parmas.put(TYPE, "2");
                parmas.put(APPID, appid);
                parmas.put(CHANNEL, getLanguage());
                // As in startApp, this time reflects when getParams runs, not when exitApp was
                // called.
                parmas.put(FINISH, System.currentTimeMillis() + "");
                if (!TextUtils.isEmpty(LoginSharedpreferences.getUserId(mContext))) {
                    parmas.put(USERID, LoginSharedpreferences.getUserId(mContext));
                }
                return parmas;
            }

        };

        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * Menu change event, type 3. It carries the menu id and title, captured as finals so getParams
     * can read them later.
     */
    public void changeMenu(final String menuId, final String menuTitle, final NetWorkCallBack callBack) {
        VolleyPostRequest<BaseModel> request = new VolleyPostRequest<BaseModel>(
                getStatiscUrl(),
                BaseModel.class,
                new Response.Listener<BaseModel>() {
                    @Override
                    public void onResponse(BaseModel response) {
                        if (response.getCode() == 0) {
                            callBack.onSuccess(response);
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callBack.onError(VolleyErrorUtil.disposeError(mContext, error));
                    }
                },mContext) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                final HashMap<String, String> parmas = new HashMap<>();
                parmas.put(TYPE, "3");
                parmas.put(APPID, appid);
                parmas.put(CHANNEL, getLanguage());
                parmas.put(MENUID, menuId);
                parmas.put(MENUTITLE, menuTitle);
                // The stored user id is read twice, once to test and once to put; both reads go
                // through LoginSharedpreferences.
                if (!TextUtils.isEmpty(LoginSharedpreferences.getUserId(mContext))) {
                    parmas.put(USERID, LoginSharedpreferences.getUserId(mContext));
                }
                return parmas;
            }

        };

        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * Article read event, type 4. It sends the menu fields plus the news id and title.
     */
    public void readDetail(final String menuId, final String menuTitle, final String newsId, final String newsTitle, final NetWorkCallBack callBack) {
        VolleyPostRequest<BaseModel> request = new VolleyPostRequest<BaseModel>(
                getStatiscUrl(),
                BaseModel.class,
                new Response.Listener<BaseModel>() {
                    @Override
                    public void onResponse(BaseModel response) {
                        if (response.getCode() == 0) {
                            callBack.onSuccess(response);
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callBack.onError(VolleyErrorUtil.disposeError(mContext, error));
                    }
                },mContext) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                final HashMap<String, String> parmas = new HashMap<>();
                parmas.put(TYPE, "4");
                parmas.put(APPID, appid);
                parmas.put(CHANNEL, getLanguage());
                parmas.put(MENUID, menuId);
                parmas.put(MENUTITLE, menuTitle);
                // The parameter order has no effect: the map is a HashMap, so field order in the
                // body is not fixed.
                parmas.put(NEWSID, newsId);
                parmas.put(NEWSTITLE, newsTitle);
                if (!TextUtils.isEmpty(LoginSharedpreferences.getUserId(mContext))) {
                    parmas.put(USERID, LoginSharedpreferences.getUserId(mContext));
                }
                return parmas;
            }

        };

        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * Comment event, type 5. It has the same fields as readDetail, and only the type value tells
     * the two apart.
     */
    public void comment(final String menuId, final String menuTitle, final String newsId, final String newsTitle, final NetWorkCallBack callBack) {
        VolleyPostRequest<BaseModel> request = new VolleyPostRequest<BaseModel>(
                getStatiscUrl(),
                BaseModel.class,
                new Response.Listener<BaseModel>() {
                    @Override
                    public void onResponse(BaseModel response) {
                        if (response.getCode() == 0) {
                            callBack.onSuccess(response);
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callBack.onError(VolleyErrorUtil.disposeError(mContext, error));
                    }
                },mContext) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                final HashMap<String, String> parmas = new HashMap<>();
                parmas.put(TYPE, "5");
                parmas.put(APPID, appid);
                parmas.put(CHANNEL, getLanguage());
                parmas.put(MENUID, menuId);
                parmas.put(MENUTITLE, menuTitle);
                parmas.put(NEWSID, newsId);
                parmas.put(NEWSTITLE, newsTitle);
                if (!TextUtils.isEmpty(LoginSharedpreferences.getUserId(mContext))) {
                    parmas.put(USERID, LoginSharedpreferences.getUserId(mContext));
                }
                return parmas;
            }

        };

        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * Login event, type 6. loginType is sent as given. The user id is whatever is stored when
     * getParams runs, so if the login result has not been saved by then, the key is omitted.
     */
    public void login(final String loginType, final NetWorkCallBack callBack) {
        VolleyPostRequest<BaseModel> request = new VolleyPostRequest<BaseModel>(
                getStatiscUrl(),
                BaseModel.class,
                new Response.Listener<BaseModel>() {
                    @Override
                    public void onResponse(BaseModel response) {
                        if (response.getCode() == 0) {
                            callBack.onSuccess(response);
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callBack.onError(VolleyErrorUtil.disposeError(mContext, error));
                    }
                },mContext) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                final HashMap<String, String> parmas = new HashMap<>();
                parmas.put(TYPE, "6");
                parmas.put(APPID, appid);
                parmas.put(CHANNEL, getLanguage());
                parmas.put(LOGINTYPE, loginType);
                if (!TextUtils.isEmpty(LoginSharedpreferences.getUserId(mContext))) {
                    parmas.put(USERID, LoginSharedpreferences.getUserId(mContext));
                }
                return parmas;
            }

        };

        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * Register event, type 7, with only the common fields.
     */
    public void register(final NetWorkCallBack callBack) {
        VolleyPostRequest<BaseModel> request = new VolleyPostRequest<BaseModel>(
                getStatiscUrl(),
                BaseModel.class,
                new Response.Listener<BaseModel>() {
                    @Override
                    public void onResponse(BaseModel response) {
                        if (response.getCode() == 0) {
                            callBack.onSuccess(response);
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callBack.onError(VolleyErrorUtil.disposeError(mContext, error));
                    }
                },mContext) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                final HashMap<String, String> parmas = new HashMap<>();
                parmas.put(TYPE, "7");
                parmas.put(APPID, appid);
                parmas.put(CHANNEL, getLanguage());
                if (!TextUtils.isEmpty(LoginSharedpreferences.getUserId(mContext))) {
                    parmas.put(USERID, LoginSharedpreferences.getUserId(mContext));
                }
                return parmas;
            }

        };

        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * Event of type 8, with only the common fields.
     */
    public void dianZan(final NetWorkCallBack callBack) {
        VolleyPostRequest<BaseModel> request = new VolleyPostRequest<BaseModel>(
                getStatiscUrl(),
                BaseModel.class,
                new Response.Listener<BaseModel>() {
                    @Override
                    public void onResponse(BaseModel response) {
                        if (response.getCode() == 0) {
                            callBack.onSuccess(response);
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callBack.onError(VolleyErrorUtil.disposeError(mContext, error));
                    }
                },mContext) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                final HashMap<String, String> parmas = new HashMap<>();
                parmas.put(TYPE, "8");
                parmas.put(APPID, appid);
                parmas.put(CHANNEL, getLanguage());
                if (!TextUtils.isEmpty(LoginSharedpreferences.getUserId(mContext))) {
                    parmas.put(USERID, LoginSharedpreferences.getUserId(mContext));
                }
                return parmas;
            }

        };

        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * All eight events share the monitor URL from Source; the server tells them apart by the type
     * field.
     */
    private String getStatiscUrl() {
        return getMonitorUrl();
    }

    /**
     * The channel field is filled with the interface language setting, which is read fresh for
     * each request.
     */
    private String getLanguage() {
        return SettingUtil.getInterfaceLanguage(mContext);
    }
}
