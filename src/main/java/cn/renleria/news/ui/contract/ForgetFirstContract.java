/*
 * Declares the first recovery step. The presenter takes a phone string to send a code and a pair
 * of strings to check it; the view has a code-sent callback and a loading pair.
 */
package cn.renleria.news.ui.contract;

import cn.renleria.news.ui.BasePresenter;
import cn.renleria.news.ui.BaseView;

/**
 * 忘记密码建立契约
 */

public class ForgetFirstContract{

    //忘记密码Presenter
    public interface forgetFirstPresenter extends BasePresenter{

        //检验验证码的方法
        void checkCode(String first,String second);

        //发送验证码的方法
        void sendCode(String phone);
    }


    //忘记密码View
    public interface View extends BaseView{

        void showLoading();

        //获取验证码成功的方法
        void sendCodeSuccess();

        void hideLoading();
    }
}
