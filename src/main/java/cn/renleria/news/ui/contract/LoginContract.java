/*
 * Declares account operations. The presenter takes phone, password and code strings, a
 * name-and-number pair for real-name submission, and a SHARE_MEDIA value for third-party login.
 * The view receives code-sent and real-name-success callbacks plus a loading pair. register and
 * forgetSendCode carry the same comment but differ: register takes three strings and
 * forgetSendCode takes one.
 */
package cn.renleria.news.ui.contract;

import cn.renleria.news.ui.BasePresenter;
import cn.renleria.news.ui.BaseView;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 登录注册契约类
 */

public class LoginContract {


    public interface presenter extends BasePresenter {
        //手机登录
        void loginPhone(String first,String second);

        //获取验证码
        void getCodeNet(String phone);

        //发送验证码到服务器的方法
        void register(String phone,String pass,String code);

        /*****************实名认证****************************************/
        //提交实名认证
        void startRealAuth(String name, String number);

        //开启第三方登陆的方法
         void startThirdLogon(SHARE_MEDIA shareMedia);

        //发送验证码到服务器的方法
         void forgetSendCode(String phone);
    }


    public interface View extends BaseView{
        //注册获取验证码成功
        void sendCodeSuccess();

        //实名认证成功
        void onRealAuthSuccess();

        void showLoading();

        void hideLoading();
    }
}
