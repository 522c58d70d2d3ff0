/*
 * Wraps the account endpoints under getUrl() as form POSTs on the shared Volley queue: SMS code,
 * phone login, mail login, registration, password reset, mail code request and check, and
 * third-party login. Each method builds a final parameter map that includes the interface language
 * from SettingUtil, returns that map from an anonymous getParams override, turns caching off and
 * queues the request. A reply with code 0 goes to NetWorkCallBack.onSuccess. For most other codes
 * the message is replaced by the ErrorCodeUtil text for that code and the reply goes to onError,
 * while transport failures pass through VolleyErrorUtil.
 */
package cn.renleria.news.ui.model;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import cn.renleria.news.net.callback.NetWorkCallBack;
import cn.renleria.news.net.data.ErrorConnectModel;
import cn.renleria.news.net.manager.VolleyManager;
import cn.renleria.news.net.volley.VolleyErrorUtil;
import cn.renleria.news.net.volley.VolleyPostRequest;
import cn.renleria.news.ui.data.CodeData;
import cn.renleria.news.ui.data.RegisterUserData;
import cn.renleria.news.ui.sharedpreferences.SettingUtil;
import cn.renleria.news.ui.util.ErrorCodeUtil;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：请求数据资源
 */

public class LoginDataSouce extends Source {
    public LoginDataSouce(Context mContext) {
        super(mContext);
    }

    /**
     * Requests a temporary code for the given number from /users/get_temp. Nothing from the reply
     * is stored here; the caller receives the CodeData as it is. loginPhoneNet later sends its
     * number under the same mobile key.
     */
    public void getCode(String phone, final NetWorkCallBack callBack) {
        String url = getUrl() + "/users/get_temp";
        // Final so the anonymous request subclass can return it from getParams. Each call builds a
        // fresh map, so the fields of one request never carry over into another.
        final HashMap<String, String> parmas = new HashMap<>();
        parmas.put("mobile", phone);
        parmas.put("language", SettingUtil.getInterfaceLanguage(mContext));
        VolleyPostRequest<CodeData> loginRequest = new VolleyPostRequest<CodeData>(url, CodeData.class, new Response.Listener<CodeData>() {
            @Override
            public void onResponse(CodeData codeData) {
                if (codeData.getCode() == 0) {
                    callBack.onSuccess(codeData);
                } else {
                    // On a non-zero code, e.g. 3, the server text is replaced by ErrorCodeUtil's
                    // string for 3 before wrapping, so onError receives the mapped text.
                    codeData.setMessage(ErrorCodeUtil.getInstance(mContext).getErrorString(codeData.getCode()));
                    callBack.onError(new ErrorConnectModel(codeData));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Transport and HTTP failures skip the code check and are turned into the
                // callback's error object by VolleyErrorUtil, using the stored context.
                callBack.onError(VolleyErrorUtil.disposeError(mContext, volleyError));
            }
        }, mContext) {
            // Returns the map built above as the request's parameters; the map is read when Volley
            // prepares the request, not at construction.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return parmas;
            }
        };
        // Caching is off for every request in this class, so each call reaches the server and does
        // not reuse a stored reply.
        loginRequest.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(loginRequest);
    }

    /**
     * Logs in with mail and password at /mail/login. A RegisterUserData reply with code 0 goes to
     * onSuccess unchanged.
     */
    public void loginMailNet(String email, String password, final NetWorkCallBack callBack) {
        String url = getUrl() + "/mail/login";
        final HashMap<String, String> parmas = new HashMap<>();
        parmas.put("mail", email);
        parmas.put("password", password);
        parmas.put("language", SettingUtil.getInterfaceLanguage(mContext));
        VolleyPostRequest<RegisterUserData> loginRequest = new VolleyPostRequest<RegisterUserData>(url, RegisterUserData.class, new Response.Listener<RegisterUserData>() {
            @Override
            public void onResponse(RegisterUserData registerUserData) {
                if (registerUserData.getCode() == 0) {
                    callBack.onSuccess(registerUserData);
                } else {
                    // The toast runs first, so it shows the server's own message. The next line
                    // then overwrites that message with the ErrorCodeUtil text, and that text is
                    // what the callback receives.
                    Toast.makeText(mContext,registerUserData.getMessage(),Toast.LENGTH_SHORT).show();
                    registerUserData.setMessage(ErrorCodeUtil.getInstance(mContext).getErrorString(registerUserData.getCode()));
                    callBack.onError(new ErrorConnectModel(registerUserData));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext, volleyError));
            }
        }, mContext) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return parmas;
            }
        };
        loginRequest.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(loginRequest);
    }

    /**
     * Logs in at /users/login with mobile and code. The reply type is the same RegisterUserData
     * used by the mail and third-party logins, so callers can treat both results alike.
     */
    public void loginPhoneNet(String phone, String code, final NetWorkCallBack callBack) {
        String url = getUrl() + "/users/login";
        final HashMap<String, String> parmas = new HashMap<>();
        parmas.put("mobile", phone);
        parmas.put("code", code);
        parmas.put("language", SettingUtil.getInterfaceLanguage(mContext));
        VolleyPostRequest<RegisterUserData> loginRequest = new VolleyPostRequest<RegisterUserData>(url, RegisterUserData.class, new Response.Listener<RegisterUserData>() {
            @Override
            public void onResponse(RegisterUserData registerUserData) {
                if (registerUserData.getCode() == 0) {
                    callBack.onSuccess(registerUserData);
                } else {
                    registerUserData.setMessage(ErrorCodeUtil.getInstance(mContext).getErrorString(registerUserData.getCode()));
                    callBack.onError(new ErrorConnectModel(registerUserData));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext, volleyError));
            }
        }, mContext) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return parmas;
            }
        };
        loginRequest.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(loginRequest);
    }

    /**
     * Creates a mail account at /mail/register. avatar and username are sent as empty strings and
     * not left out, so the server receives all five keys.
     */
    public void registerMailNet(String email, String password, final NetWorkCallBack callBack) {
        String url = getUrl() + "/mail/register";
        final HashMap<String, String> parmas = new HashMap<>();
        parmas.put("mail", email);
        parmas.put("password", password);
        parmas.put("avatar", "");
        parmas.put("username", "");
        parmas.put("language", SettingUtil.getInterfaceLanguage(mContext));
        VolleyPostRequest<RegisterUserData> registerRequest = new VolleyPostRequest<RegisterUserData>(url, RegisterUserData.class, new Response.Listener<RegisterUserData>() {
            @Override
            public void onResponse(RegisterUserData registerUserData) {
                // The parsed RegisterUserData goes straight to onSuccess; nothing is saved to
                // preferences here.
                if (registerUserData.getCode() == 0) {
                    callBack.onSuccess(registerUserData);
                } else {
                    registerUserData.setMessage(ErrorCodeUtil.getInstance(mContext).getErrorString(registerUserData.getCode()));
                    callBack.onError(new ErrorConnectModel(registerUserData));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext, volleyError));
            }
        }, mContext) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return parmas;
            }
        };
        registerRequest.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(registerRequest);
    }
    /**
     * Resets the password at /mail/reset_pswd from the mail, the new password and a code. The code
     * is sent under the key code, as in getcheckCode.
     */
    public void resetMailPwdNet(String email, String newPassword,String code, final NetWorkCallBack callBack) {
        String url = getUrl() + "/mail/reset_pswd";
        final HashMap<String, String> parmas = new HashMap<>();
        parmas.put("mail", email);
        parmas.put("code",code);
        parmas.put("password", newPassword);
        parmas.put("language", SettingUtil.getInterfaceLanguage(mContext));
        VolleyPostRequest<RegisterUserData> registerRequest = new VolleyPostRequest<RegisterUserData>(url, RegisterUserData.class, new Response.Listener<RegisterUserData>() {
            @Override
            public void onResponse(RegisterUserData registerUserData) {
                if (registerUserData.getCode() == 0) {
                    callBack.onSuccess(registerUserData);
                } else {
                    registerUserData.setMessage(ErrorCodeUtil.getInstance(mContext).getErrorString(registerUserData.getCode()));
                    callBack.onError(new ErrorConnectModel(registerUserData));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext, volleyError));
            }
        }, mContext) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return parmas;
            }
        };
        registerRequest.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(registerRequest);
    }
    /**
     * Requests a mail code from /mail/findback and reports a non-zero code through onError with
     * the mapped message.
     */
    public void getMailCode(String email, final NetWorkCallBack callBack) {
        String url = getUrl() + "/mail/findback";
        final HashMap<String, String> parmas = new HashMap<>();
        parmas.put("mail", email);
        parmas.put("language", SettingUtil.getInterfaceLanguage(mContext));
        VolleyPostRequest<CodeData> loginRequest = new VolleyPostRequest<CodeData>(url, CodeData.class, new Response.Listener<CodeData>() {
            @Override
            public void onResponse(CodeData codeData) {
                if (codeData.getCode() == 0) {
                    callBack.onSuccess(codeData);
                } else {
                    codeData.setMessage(ErrorCodeUtil.getInstance(mContext).getErrorString(codeData.getCode()));
                    callBack.onError(new ErrorConnectModel(codeData));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext, volleyError));
            }
        }, mContext) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return parmas;
            }
        };
        loginRequest.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(loginRequest);
    }
    /**
     * Calls the same /mail/findback endpoint with the same parameters as getMailCode. The two
     * methods differ only in how they handle a non-zero code.
     */
    public void getMailCodeLogin(String email, final NetWorkCallBack callBack) {
        String url = getUrl() + "/mail/findback";
        final HashMap<String, String> parmas = new HashMap<>();
        parmas.put("mail", email);
        parmas.put("language", SettingUtil.getInterfaceLanguage(mContext));
        VolleyPostRequest<CodeData> loginRequest = new VolleyPostRequest<CodeData>(url, CodeData.class, new Response.Listener<CodeData>() {
            @Override
            public void onResponse(CodeData codeData) {
                if (codeData.getCode() == 0) {
                    callBack.onSuccess(codeData);
                } else {
                    // For a non-zero code only a toast with the server message is shown, and
                    // callBack gets neither onSuccess nor onError. Network failures still reach
                    // onError below.
                    Toast.makeText(mContext,codeData.getMessage(),Toast.LENGTH_SHORT).show();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext, volleyError));
            }
        }, mContext) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return parmas;
            }
        };
        loginRequest.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(loginRequest);
    }
    /**
     * Checks a mail and code pair at /mail/check_code. On a non-zero code the server message is
     * toasted first and then replaced by the ErrorCodeUtil text for onError, in the same order as
     * loginMailNet.
     */
    public void getcheckCode(String email,String code, final NetWorkCallBack callBack) {
        String url = getUrl() + "/mail/check_code";
        final HashMap<String, String> parmas = new HashMap<>();
        parmas.put("mail", email);
        parmas.put("code", code);
        parmas.put("language", SettingUtil.getInterfaceLanguage(mContext));
        VolleyPostRequest<CodeData> loginRequest = new VolleyPostRequest<CodeData>(url, CodeData.class, new Response.Listener<CodeData>() {
            @Override
            public void onResponse(CodeData codeData) {
                if (codeData.getCode() == 0) {
                    callBack.onSuccess(codeData);
                } else {
                    Toast.makeText(mContext,codeData.getMessage(),Toast.LENGTH_SHORT).show();
                    codeData.setMessage(ErrorCodeUtil.getInstance(mContext).getErrorString(codeData.getCode()));
                    callBack.onError(new ErrorConnectModel(codeData));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext, volleyError));
            }
        }, mContext) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return parmas;
            }
        };
        loginRequest.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(loginRequest);
    }

    /**
     * Logs in with a third-party account at /third/login. openId is sent as thirdId and type as
     * thirdType, while name and avatar go under username and avatar.
     */
    public void thirdLoginNet(String openId, String type, String name, String avatar, final NetWorkCallBack callBack) {
        String url = getUrl() + "/third/login";
        final HashMap<String, String> parmas = new HashMap<>();
        parmas.put("thirdId", openId);
        parmas.put("thirdType", type);
        parmas.put("username", name);
        parmas.put("avatar", avatar);
        parmas.put("language", SettingUtil.getInterfaceLanguage(mContext));
        Log.e("tag","parmas="+parmas);
        VolleyPostRequest<RegisterUserData> registerRequest = new VolleyPostRequest<RegisterUserData>(url, RegisterUserData.class, new Response.Listener<RegisterUserData>() {
            @Override
            public void onResponse(RegisterUserData registerUserData) {
                if (registerUserData.getCode() == 0) {
                    // A reply with code 0 goes to onSuccess as it is, the same handling as the
                    // mail and phone logins.
                    callBack.onSuccess(registerUserData);
                } else {
                    registerUserData.setMessage(ErrorCodeUtil.getInstance(mContext).getErrorString(registerUserData.getCode()));
                    callBack.onError(new ErrorConnectModel(registerUserData));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext, volleyError));
            }
        }, mContext) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return parmas;
            }
        };
        registerRequest.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(registerRequest);
    }
}
