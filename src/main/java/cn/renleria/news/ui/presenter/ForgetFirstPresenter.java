/*
 * Handles the first step of password recovery: it requests a verification code for a phone number,
 * and once the server accepts a code it opens ForgetPwdSecondeActivity with the phone number and
 * code. Each request shows the view's loading state and hides it on both success and failure, and
 * failures produce no further message here.
 */
package cn.renleria.news.ui.presenter;

import android.content.Context;
import android.widget.Toast;

import cn.renleria.news.R;
import cn.renleria.news.net.callback.NetWorkCallBack;
import cn.renleria.news.net.data.ErrorConnectModel;
import cn.renleria.news.ui.activity.ForgetPwdSecondeActivity;
import cn.renleria.news.ui.contract.ForgetFirstContract;
import cn.renleria.news.ui.data.CodeData;
import cn.renleria.news.ui.model.LoginDataSource;

public class ForgetFirstPresenter implements ForgetFirstContract.forgetFirstPresenter{
    private LoginDataSource mLoginDataSource;
    private Context mContext;
    private ForgetFirstContract.View forgetView;
    public ForgetFirstPresenter(Context mContext, ForgetFirstContract.View forgetView){
        mLoginDataSource = new LoginDataSource(mContext);
        this.mContext = mContext;
        this.forgetView = forgetView;
    }
    @Override
    public void start() {

    }

    @Override
    public void sendCode(final String phoneNum) {
        forgetView.showLoading();
        mLoginDataSource.getVerifyCode(phoneNum, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object object) {
                forgetView.hideLoading();
                // On success the view is told the code was sent, then the localized confirmation
                // text is toasted.
                forgetView.sendCodeSuccess();
                Toast.makeText(mContext, mContext.getString(R.string.text_code_success), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(ErrorConnectModel model) {
                forgetView.hideLoading();
            }
        });
    }

    @Override
    public void checkCode(final String phoneNum, final String code) {
        forgetView.showLoading();
        mLoginDataSource.checkVerifyCode(phoneNum, code, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object object) {
                forgetView.hideLoading();
                CodeData data = (CodeData)object;
                // The server's message from CodeData is toasted, then the second step starts with
                // the same phone number and code that were checked.
                String msg = data.getMessage();
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                ForgetPwdSecondeActivity.start(mContext, phoneNum, code);
            }

            @Override
            public void onError(ErrorConnectModel model) {
                // A rejected or failed check only hides loading, leaving the user on this screen.
                forgetView.hideLoading();
            }
        });

    }
}
