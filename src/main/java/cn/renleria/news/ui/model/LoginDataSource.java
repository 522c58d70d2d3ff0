/*
 * Wraps the account endpoints as Volley POST requests against the base from getK1Url in Source:
 * register, phone login, password reset, sending and checking a verification code, third-party
 * login and real-name verification. Each method builds a form-parameter map first and wraps it in
 * a VolleyPostRequest whose getParams returns that map. It then turns caching off and adds the
 * request to the normal queue from VolleyManager. Results arrive later on the NetWorkCallBack: a
 * parsed response with code 0 goes to onSuccess, another code is wrapped in ErrorConnectModel for
 * onError, and transport failures are converted by VolleyErrorUtil.disposeError.
 */
package cn.renleria.news.ui.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.renleria.news.net.callback.NetWorkCallBack;
import cn.renleria.news.net.data.ErrorConnectModel;
import cn.renleria.news.net.manager.VolleyManager;
import cn.renleria.news.net.volley.VolleyErrorUtil;
import cn.renleria.news.net.volley.VolleyPostRequest;
import cn.renleria.news.ui.constant.Constant;
import cn.renleria.news.ui.data.CodeData;
import cn.renleria.news.ui.data.RegisterUserData;
import cn.renleria.news.ui.sharedpreferences.LoginSharedpreferences;
import cn.renleria.news.ui.sharedpreferences.SettingUtil;
import cn.renleria.news.ui.util.ErrorCodeUtil;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class LoginDataSource extends Source {

    public LoginDataSource(Context mContext) {
        super(mContext);
    }

    /**
     * 注册接口
     * @param phoneNum
     * @param pwd
     * @param code
     * @param callBack
     */
    public void register(final String phoneNum, final String pwd, final String code, final NetWorkCallBack callBack){
        // The endpoint path is appended to getK1Url, so every address in this class follows the
        // base defined in Source.
        String url = getK1Url() + "/china/news/users/register";
        // The map is final so the anonymous request subclass can return it from getParams; it is
        // filled before the request is queued and not touched afterwards.
        final HashMap<String, String> params = new HashMap<>();
        params.put("mobile", phoneNum);
        params.put("password", pwd);
        params.put("code", code);
        // appId from Constant is sent by register, phone login and third-party login, but not by
        // reset, code or verification calls.
        params.put("appId", Constant.APP_ID);
        VolleyPostRequest<RegisterUserData> request = new VolleyPostRequest<RegisterUserData>(url, RegisterUserData.class,
                new Response.Listener<RegisterUserData>() {
            @Override
            public void onResponse(RegisterUserData response) {
                if (response.getCode() == 0){
                    callBack.onSuccess(response);
                }else {
                    // The server's message is always overwritten with the text ErrorCodeUtil maps
                    // from the code, so callers see that mapped text in the error model, not the
                    // server wording.
                    response.setMessage(ErrorCodeUtil.getInstance(mContext).getErrorString(response.getCode()));
                    callBack.onError(new ErrorConnectModel(response));
                }
            }
        },
                new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network, timeout and HTTP failures never reach onResponse; disposeError turns
                // the VolleyError into the same error model type that callers get for non-zero
                // codes.
                callBack.onError(VolleyErrorUtil.disposeError(mContext, error));
            }
        },
                mContext
        ){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        // The request skips Volley's response cache, so each call is sent to the server rather
        // than answered from a stored reply.
        request.setShouldCache(false);
        // The method returns at once; the outcome is known only when Volley later calls one of the
        // two listeners, which forward to callBack.
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * 手机号登陆接口
     * @param mobile 用户手机号
     * @param pwd 密码
     * @param callBack  回调接口
     */
    public void loginPhoneNet(String mobile,String pwd,final NetWorkCallBack callBack){
        String url = getK1Url() + "/china/news/users/login";
        final HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("password", pwd);
        params.put("appId", Constant.APP_ID);
        VolleyPostRequest<RegisterUserData> request = new VolleyPostRequest<RegisterUserData>(url, RegisterUserData.class,
                new Response.Listener<RegisterUserData>() {
            @Override
            public void onResponse(RegisterUserData response) {
                if (response.getCode() == 0){
                    callBack.onSuccess(response);
                }else {
                    // Unlike register, login keeps a non-empty server message and uses the code
                    // lookup only when the message is null or empty.
                    if (TextUtils.isEmpty(response.getMessage())){
                        response.setMessage(ErrorCodeUtil.getInstance(mContext).getErrorString(response.getCode()));
                    }
                    callBack.onError(new ErrorConnectModel(response));
                }
            }
        },
                new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext, error));
            }
        },
                mContext
        ){

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * 重置密码接口
     * @param phoneNum
     * @param password
     * @param code
     * @param callBack
     */
    public void resetPwd(String phoneNum, String password, String code, final NetWorkCallBack callBack){
        String url =  getK1Url() + "/china/news/users/resetPassword";
        final HashMap<String, String> params = new HashMap<>();
        params.put("mobile", phoneNum);
        params.put("code", code);
        params.put("password", password);

        // Reset sends only mobile, code and password, with no appId.
        VolleyPostRequest<RegisterUserData> request = new VolleyPostRequest<RegisterUserData>(url, RegisterUserData.class, new Response.Listener<RegisterUserData>() {
            @Override
            public void onResponse(RegisterUserData response) {
                if (response.getCode() == 0){
                    callBack.onSuccess(response);
                }else {
                    response.setMessage(ErrorCodeUtil.getInstance(mContext).getErrorString(response.getCode()));
                    callBack.onError(new ErrorConnectModel(response));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext, error));
            }
        }, mContext
        ){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * 获取验证码接口
     * @param phoneNum
     * @param callBack
     */
    public void getVerifyCode(String phoneNum, final NetWorkCallBack callBack){
        String url =  getK1Url() + "/china/news/users/get_temp";
        final HashMap<String, String> params = new HashMap<>();
        // Only the phone number is sent; a CodeData reply with code 0 goes to onSuccess.
        params.put("mobile", phoneNum);

        VolleyPostRequest<CodeData> request = new VolleyPostRequest<CodeData>(url, CodeData.class, new Response.Listener<CodeData>() {
            @Override
            public void onResponse(CodeData response) {
                if (response.getCode() == 0){
                    callBack.onSuccess(response);
                }else {
                    response.setMessage(ErrorCodeUtil.getInstance(mContext).getErrorString(response.getCode()));
                    callBack.onError(new ErrorConnectModel(response));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext, error));
            }
        }, mContext){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * 验证验证码是否正确
     * @param code
     * @param callBack
     */
    public void checkVerifyCode(String phoneNum, String code, final NetWorkCallBack callBack){
        String url =  getK1Url() + "/china/news/users/checkVerifyCode";
        final HashMap<String, String> params = new HashMap<>();
        params.put("mobile", phoneNum);
        params.put("code", code);
        VolleyPostRequest<CodeData> request = new VolleyPostRequest<CodeData>(url, CodeData.class, new Response.Listener<CodeData>() {
            @Override
            public void onResponse(CodeData response) {
                if (response.getCode() == 0){
                    callBack.onSuccess(response);
                }else {
                    // The server's message is shown in a short toast before it is replaced, so the
                    // user sees the server wording while callers receive the mapped string.
                    Toast.makeText(mContext,response.getMessage(),Toast.LENGTH_SHORT).show();
                    response.setMessage(ErrorCodeUtil.getInstance(mContext).getErrorString(response.getCode()));
                    callBack.onError(new ErrorConnectModel(response));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext, error));
            }
        }, mContext){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * 第三方登陆自动注册
     * @param openId
     * @param thirdId
     * @param thirdType
     * @param userName
     * @param avatar
     * @param callBack
     */
    public void thirdLoginNet(String openId, String thirdId, String thirdType, String userName, String avatar,final NetWorkCallBack callBack){
        String url = getK1Url() + "/china/news/third/login";
        final HashMap<String, String> params = new HashMap<>();
        // openId is added only when thirdType equals the literal compared here; for other types
        // the key is absent from the map rather than present with an empty value.
        if (TextUtils.equals("weixin",thirdType)) {
            params.put("openId", openId);
        }
        params.put("thirdId", thirdId);
        params.put("thirdType", thirdType);
        params.put("username", userName);
        params.put("avatar", avatar);
        // The current interface language from SettingUtil is sent along with the profile fields.
        params.put("language",SettingUtil.getInterfaceLanguage(mContext));
        params.put("appId", Constant.APP_ID);
        Log.e("tag","params="+params);
        VolleyPostRequest<RegisterUserData> request = new VolleyPostRequest<RegisterUserData>(url, RegisterUserData.class, new Response.Listener<RegisterUserData>() {
            @Override
            public void onResponse(RegisterUserData response) {
                if (response.getCode() == 0){
                    callBack.onSuccess(response);
                }else {
                    // Same fallback as loginPhoneNet: a non-empty server message is kept,
                    // otherwise the code is mapped.
                    if (TextUtils.isEmpty(response.getMessage())){
                        response.setMessage(ErrorCodeUtil.getInstance(mContext).getErrorString(response.getCode()));
                    }
                    callBack.onError(new ErrorConnectModel(response));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext, error));
            }
        }, mContext){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * 实名认证
     * @param callBack
     */
    public void realAuth(String realName, String idCard, final NetWorkCallBack callBack){
        String url =  getK1Url() + "/china/news/app/user/verify";
        final HashMap<String, String> params = new HashMap<>();
        // userId is read from LoginSharedpreferences when the map is built, and whatever value is
        // stored then is sent without a check, so a logged-in user is expected.
        params.put("userId", LoginSharedpreferences.getUserId(mContext));
        params.put("realName", realName);
        params.put("idCard", idCard);
        params.put("language",SettingUtil.getInterfaceLanguage(mContext));
        VolleyPostRequest<CodeData> request = new VolleyPostRequest<CodeData>(url, CodeData.class, new Response.Listener<CodeData>() {
            @Override
            public void onResponse(CodeData response) {
                if (response.getCode() == 0){
                    callBack.onSuccess(response);
                }else {
                    response.setMessage(ErrorCodeUtil.getInstance(mContext).getErrorString(response.getCode()));
                    callBack.onError(new ErrorConnectModel(response));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext, error));
            }
        }, mContext){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * 获取验证码接口
     * @param mobile
     * @param callBack
     */
    public void getSubmissionCode(String mobile, final NetWorkCallBack callBack){
        // Same endpoint as getVerifyCode, but this call also sends the interface language.
        String url =  getK1Url() + "/china/news/users/get_temp";
        final HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("language",SettingUtil.getInterfaceLanguage(mContext));
        VolleyPostRequest<CodeData> request = new VolleyPostRequest<CodeData>(url, CodeData.class, new Response.Listener<CodeData>() {
            @Override
            public void onResponse(CodeData response) {
                // Every parsed response goes to onSuccess whatever its code, so the caller must
                // check getCode itself to tell a rejected request from a successful one.
                callBack.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext, error));
            }
        }, mContext){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }
}
