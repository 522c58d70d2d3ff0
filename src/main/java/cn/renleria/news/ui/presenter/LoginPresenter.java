/*
 * Handles phone login, registration, verification codes, real-name checks and third-party login
 * through the UMeng share SDK. On success, the phone, registration and third-party paths save the
 * token and user data to LoginSharedpreferences and post EventBus events. They also report to
 * AppMonitorSource and StatisticsSource, open real-name verification for unverified users, finish
 * the Activity and then run BindCodeUtil.startBind. Third-party login is a chain: startThirdLogon
 * authorises with umAuthListener, which stores the platform id and requests profile info with
 * userInfoListener, which fills the shared fields and calls thirdLoginType.
 */
package cn.renleria.news.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.renleria.news.R;
import cn.renleria.news.net.callback.NetWorkCallBack;
import cn.renleria.news.net.data.ErrorConnectModel;
import cn.renleria.news.ui.activity.ForgetPsdFirstActivity;
import cn.renleria.news.ui.activity.RealAuthActivity;
import cn.renleria.news.ui.contract.LoginContract;
import cn.renleria.news.ui.data.CodeData;
import cn.renleria.news.ui.data.LoginOrRegisterStatisticsModel;
import cn.renleria.news.ui.data.RegisterUserData;
import cn.renleria.news.ui.event.LoginEvent;
import cn.renleria.news.ui.event.MiddleLayerFinishEvent;
import cn.renleria.news.ui.event.RegisterSuccessEvent;
import cn.renleria.news.ui.model.AppMonitorSource;
import cn.renleria.news.ui.model.LoginDataSource;
import cn.renleria.news.ui.model.Source;
import cn.renleria.news.ui.model.StatisticsSource;
import cn.renleria.news.ui.sharedpreferences.LoginSharedpreferences;
import cn.renleria.news.ui.util.BindCodeUtil;
import cn.renleria.news.ui.util.StringUtil;
import cn.renleria.news.ui.util.ToastUtil;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LoginPresenter implements LoginContract.presenter {
    private Context mContext;
    private LoginContract.View loginView;
    private UMShareAPI mShareAPI;
    private LoginDataSource mLoginDataSource;
    /**
     * Shared state written by phone login, registration and the userInfoListener callback. The
     * third-party flow reads these fields when it calls thirdLoginType, and nothing resets them,
     * so values from an earlier attempt carry into later ones.
     */
    String userName = "";
    String avatar = "";
    String openId = "";
    String thirdId = "";
    String thirdType = "";
    /**
     * Stamped onto the user object before it is saved. loginPhone sets "1" and the platform
     * branches set "2" to "5"; registration leaves it unchanged.
     */
    private String userType = "0";


    private Source source;

    public LoginPresenter(Context context, LoginContract.View view) {
        this.mContext = context;
        this.loginView = view;
        mLoginDataSource = new LoginDataSource(mContext);
        mShareAPI = UMShareAPI.get(context);
        this.source = new Source(context);
    }

    @Override
    public void getCodeNet(String mobile) {
        mLoginDataSource.getVerifyCode(mobile, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                CodeData codeData = (CodeData) data;
                // Only code 0 tells the view that a code was sent; any other code shows the server
                // message.
                if (codeData.getCode() == 0) {

                    loginView.sendCodeSuccess();
                    Toast.makeText(mContext, mContext.getString(R.string.text_code_success), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, codeData.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(ErrorConnectModel model) {
                // A network error shows a toast only when a non-empty message came back; otherwise
                // the failure is silent.
                if (model != null && !TextUtils.isEmpty(model.getMessage())) {
                    Toast.makeText(mContext, model.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public void startRealAuth(String name, String idcard) {


        mLoginDataSource.realAuth(name, idcard, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {

                CodeData codeData = (CodeData) data;
                if (codeData.getCode() == 0) {
                    // The verified flag is saved before the view is told, so anything the view
                    // triggers reads true.
                    LoginSharedpreferences.saveVerified(mContext,true);
                    loginView.onRealAuthSuccess();
                    Toast.makeText(mContext, mContext.getString(R.string.toast_real_auth_success), Toast.LENGTH_SHORT).show();
                } else {

                    Toast.makeText(mContext, codeData.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(ErrorConnectModel error) {
                //实名认证失败
                Toast.makeText(mContext, mContext.getString(R.string.toast_real_auth_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void loginPhone(String phoneNum, String pwd) {
        loginView.showLoading();

        mLoginDataSource.loginPhoneNet(phoneNum, pwd, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                loginView.hideLoading();
                RegisterUserData userData = (RegisterUserData) data;
                // A code of 0 without a user object counts as a failure and shows the server
                // message.
                if (userData.getCode() == 0 && userData.getUser() != null) {

                    Toast.makeText(mContext, mContext.getString(R.string.text_login_success), Toast.LENGTH_SHORT).show();
                    userName = userData.getUser().getUsername();
                    avatar = userData.getUser().getAvatar();
                    // Fixed type for phone login, stored both in the field and on the user before
                    // saveUserInfo.
                    userType = "1";
                    userData.getUser().setUserType(userType);
                    LoginSharedpreferences.saveToken(mContext, userData.getToken());
                    // Name and avatar are saved only when non-empty, so an empty value leaves the
                    // stored one in place. The token is always overwritten.
                    if (!TextUtils.isEmpty(userName)) {
                        LoginSharedpreferences.saveUserName(mContext, userName);
                    }
                    if (!TextUtils.isEmpty(avatar)) {
                        LoginSharedpreferences.saveUserAvatar(mContext, avatar);
                    }

                    LoginSharedpreferences.saveVerified(mContext, userData.getUser().isVerified());
                    LoginSharedpreferences.saveUserInfo(mContext, userData.getUser());
                    // Passing "0": getMonitorThirdType("0") falls through to the default and
                    // returns "0", and since "0" is not "weixin", the statistics type becomes
                    // "phone".
                    loginMonitor("0",userData.getUser().isVerified());
                    // Unverified users are sent to real-name verification before this screen
                    // finishes.
                    if (!userData.getUser().isVerified()) {
                        RealAuthActivity.start(mContext);

                    }
                    // Both events are posted before finish(). finish() only schedules the close,
                    // so startBind below still runs.
                    EventBus.getDefault().post(new MiddleLayerFinishEvent(0));
                    EventBus.getDefault().post(new LoginEvent(0));

                    ((Activity) mContext).finish();
                    BindCodeUtil.startBind(mContext);

                } else {
                    Toast.makeText(mContext, userData.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(ErrorConnectModel error) {
                // Loading is hidden whether or not a message is shown.
                if (error != null && !StringUtil.isEmpty(error.getMessage())) {
                    Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_SHORT).show();
                }
                loginView.hideLoading();

            }
        });
    }

    @Override
    public void forgetSendCode(String phoneNum) {
        // No request is made here; the phone number is handed to the first reset screen.
        ForgetPsdFirstActivity.start(mContext, phoneNum);
    }

    @Override
    public void startThirdLogon(SHARE_MEDIA platform) {
        loginView.showLoading();
        // Loading stays visible until a listener's onError or onCancel, or the result of
        // thirdLoginType, hides it. mContext must be an Activity.
        mShareAPI.doOauthVerify((Activity) mContext, platform, umAuthListener);
    }


    @Override
    public void register(String phoneNum, String pwd, String code) {
        // Passwords shorter than 6 characters are refused locally with a toast and no request is
        // sent; a null pwd would throw here.
        if (pwd.length() < 6) {
            Toast.makeText(mContext, mContext.getString(R.string.text_error_register), Toast.LENGTH_SHORT).show();
        } else {
            loginView.showLoading();

            mLoginDataSource.register(phoneNum, pwd, code, new NetWorkCallBack() {
                @Override
                public void onSuccess(Object data) {
                    loginView.hideLoading();
                    RegisterUserData userData = (RegisterUserData) data;
                    // Unlike loginPhone, this branch neither sets userType nor saves the verified
                    // flag before saving the user.
                    if (userData.getCode() == 0 && userData.getUser() != null) {

                        Toast.makeText(mContext, mContext.getString(R.string.text_login_success), Toast.LENGTH_SHORT).show();
                        userName = userData.getUser().getUsername();
                        avatar = userData.getUser().getAvatar();
                        LoginSharedpreferences.saveToken(mContext, userData.getToken());
                        if (!TextUtils.isEmpty(userName)) {
                            LoginSharedpreferences.saveUserName(mContext, userName);
                        }
                        if (!TextUtils.isEmpty(avatar)) {
                            LoginSharedpreferences.saveUserAvatar(mContext, avatar);
                        }
                        LoginSharedpreferences.saveUserInfo(mContext, userData.getUser());
                        // This path posts RegisterSuccessEvent, where phone login posts
                        // MiddleLayerFinishEvent.
                        EventBus.getDefault().post(new RegisterSuccessEvent(0));
                        EventBus.getDefault().post(new LoginEvent(0));
                        // Reports the registration and its statistics; the statistics read the
                        // user id from preferences after saveUserInfo above.
                        regisMonitor(userData.getUser().isVerified());
                        if (!userData.getUser().isVerified()) {
                            RealAuthActivity.start(mContext);
                        }
                        ((Activity) mContext).finish();
                        BindCodeUtil.startBind(mContext);

                    } else {
                        // Failures on this path go through ToastUtil rather than a Context toast.
                        ToastUtil.showToast(userData.getMessage());
                    }

                }

                @Override
                public void onError(ErrorConnectModel error) {
                    if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                        Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    loginView.hideLoading();
                }
            });
        }

    }

    @Override
    public void start() {

    }

    /**
     * Forwards results to UMShareAPI, which needs them to deliver authorisation callbacks to
     * umAuthListener and userInfoListener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 用来得到用户信息
     */
    private UMAuthListener userInfoListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        // Second stage of third-party login. It maps the platform to thirdType and userType, reads
        // name and avatar using that platform's own keys, then sends everything to thirdLoginType.
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Log.e("tag", "onComplete=");
            // 登录成功后返回的用户信息全部保存在data里
            if (platform == SHARE_MEDIA.SINA) {
                // SINA gives "sina" and "4"; QQ gives "qq" and "3"; FACEBOOK gives "facebook" and
                // "5"; WEIXIN gives "weixin" and "2".
                thirdType = "sina";
                userType = "4";
                userName = data.get("screen_name");
                avatar = data.get("profile_image_url");
            } else if (platform == SHARE_MEDIA.QQ) {
                thirdType = "qq";
                userType = "3";
                userName = data.get("screen_name");
                avatar = data.get("profile_image_url");

            } else if (platform == SHARE_MEDIA.FACEBOOK) {
                thirdType = "facebook";
                userType = "5";
                userName = data.get("name");
                avatar = data.get("profilePictureUri");
            } else if (platform == SHARE_MEDIA.WEIXIN) {
                // Only WEIXIN sets openId and re-reads unionid into thirdId. Other platforms keep
                // whatever openId holds, which is "" unless an earlier WEIXIN attempt set it.
                openId = data.get("openid");
                thirdId = data.get("unionid");
                thirdType = "weixin";
                userType = "2";
                userName = data.get("screen_name");
                avatar = data.get("profile_image_url");
            }
            // For a platform outside these four, no field is changed and the values from the
            // previous attempt are sent.
            thirdLoginType(openId, thirdId, thirdType, userName, avatar);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Errors and cancels only clear loading; no login request is made.
            Log.e("tag", "onComplete1=");
            loginView.hideLoading();
        }
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Log.e("tag", "onComplete2=");
            loginView.hideLoading();
        }
    };

    /**
     * First stage of third-party login. On success it stores the platform user id in thirdId (uid,
     * or unionid for WEIXIN), then requests profile info, which continues in userInfoListener.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Log.e("tag", "umAuthListener=");
            if (platform == SHARE_MEDIA.SINA) {
                thirdId = data.get("uid");
            } else if (platform == SHARE_MEDIA.QQ) {
                thirdId = data.get("uid");
            } else if (platform == SHARE_MEDIA.FACEBOOK) {
                thirdId = data.get("uid");

            } else if (platform == SHARE_MEDIA.WEIXIN) {
                thirdId = data.get("unionid");
            }
            mShareAPI.getPlatformInfo((Activity) mContext, platform, userInfoListener);

        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            loginView.hideLoading();

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            loginView.hideLoading();

        }
    };

    /**
     * Maps a third-party type name to a monitor code: "qq" to "1", "sina" to "2", "weixin" to "3",
     * "facebook" to "4", and anything else, such as "0", to "0". A null type would throw, since a
     * switch on a String dereferences it.
     */
    private String getMonitorThirdType(String type) {

        String thirdType = "0";
        switch (type) {
            case "qq":
                thirdType = "1";
                break;
            case "sina":
                thirdType = "2";
                break;
            case "weixin":
                thirdType = "3";
                break;
            case "facebook":
                thirdType = "4";
                break;
            default:break;
        }

        return thirdType;
    }
    private void loginMonitor(String thirdType,boolean isVerified) {

        // The monitor call only logs its outcome. The statistics call below runs right away
        // without waiting for it.
        AppMonitorSource.getInstance(mContext).login(getMonitorThirdType(thirdType), new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {

                Log.e("statisc", "====logintrue===");
            }

            @Override
            public void onError(ErrorConnectModel model) {

                Log.e("statisc", "====loginfalse===");
            }
        });


        // Only the exact string "weixin" is reported as weixin; "qq", "sina", "facebook" and "0"
        // all become "phone".
        String type="weixin";

        if(!"weixin".equals(thirdType)){

            type="phone";

        }

        // The user id comes from preferences, so it is whatever was stored before this call.
        loginStatistics(LoginSharedpreferences.getUserId(mContext),type,isVerified);
    }

    private void regisMonitor(boolean userVerified) {
        // Like loginMonitor, this only logs the result and then sends registration statistics
        // without waiting.
        AppMonitorSource.getInstance(mContext).register(new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                Log.e("statisc", "====registrue===");
            }

            @Override
            public void onError(ErrorConnectModel model) {
                Log.e("statisc", "====regisfalse===");

            }
        });
        registerStatistics(userVerified);
    }

    /**
     * The parameters shadow the fields of the same names. The values passed in, not later changes
     * to the fields, are what gets sent and what loginMonitor receives.
     */
    private void thirdLoginType(String openId, String thirdId, String thirdType, String userName, String avatar) {
      Log.e("tag", "thirdLoginTypethirdLoginType1");
      loginView.showLoading();
      mLoginDataSource.thirdLoginNet(openId, thirdId, thirdType, userName, avatar, new NetWorkCallBack() {
          @Override
          public void onSuccess(Object data) {
              loginView.hideLoading();
              RegisterUserData userData = (RegisterUserData) data;

              // Success needs code 0 and a user object; anything else shows the server message.
              if (userData.getCode() == 0 && userData.getUser() != null) {

                  ((Activity) mContext).runOnUiThread(new Runnable() {
                      @Override
                      public void run() {
                          // This block runs on the UI thread through runOnUiThread and covers
                          // saving, events, finish and startBind; mContext must be an Activity.
                          Toast.makeText(mContext, mContext.getString(R.string.text_login_success), Toast.LENGTH_SHORT).show();
                          LoginSharedpreferences.saveVerified(mContext, userData.getUser().isVerified());
                          // userType is the field set by userInfoListener, so the platform's type
                          // is stamped on the user before saveUserInfo.
                          userData.getUser().setUserType(userType);
                          LoginSharedpreferences.saveToken(mContext, userData.getToken());
                          LoginSharedpreferences.saveUserName(mContext, userData.getUser().getUsername());
                          LoginSharedpreferences.saveUserAvatar(mContext, userData.getUser().getAvatar());
                          LoginSharedpreferences.saveUserInfo(mContext, userData.getUser());
                          loginMonitor(thirdType,userData.getUser().isVerified());
                          EventBus.getDefault().post(new LoginEvent(0));
                          ((Activity) mContext).finish();
                          BindCodeUtil.startBind(mContext);
                      }
                  });
                  // This runs directly on the callback thread, outside the posted block, so
                  // real-name verification can open before that block has run.
                  if (!userData.getUser().isVerified()) {
                      RealAuthActivity.start(mContext);

                  }

              } else {
                  Toast.makeText(mContext, userData.getMessage(), Toast.LENGTH_SHORT).show();
              }

          }

          @Override
          public void onError(ErrorConnectModel error) {
              //登录失败
              Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_SHORT).show();
              loginView.hideLoading();
          }
      });


  }

    private void loginStatistics(String uid, String type, boolean userVerified) {

        LoginOrRegisterStatisticsModel model = new LoginOrRegisterStatisticsModel();
        model.uid = uid;
        model.userType = type;
        model.userVerified = userVerified;
        // Builds a statistics model from the given id, type and flag and hands it to
        // StatisticsSource.
        StatisticsSource.getInstance(mContext).loginStatictics(model);

    }


    private void registerStatistics(boolean userVerified) {

        LoginOrRegisterStatisticsModel model = new LoginOrRegisterStatisticsModel();
        model.uid = LoginSharedpreferences.getUserId(mContext);
        // Registration is always reported as type "phone", with the user id taken from
        // preferences.
        model.userType = "phone";
        model.userVerified = userVerified;
        StatisticsSource.getInstance(mContext).registerStatictics(model);
    }

}
