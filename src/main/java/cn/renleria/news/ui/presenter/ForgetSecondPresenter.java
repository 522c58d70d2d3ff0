/*
 * Drives the second password-reset step. reset shows a loading state and sends the phone number,
 * new password and code to LoginDataSource. On success it shows a toast, posts a ForgetFinishEvent
 * over EventBus and closes the screen; a failure only clears the loading state. The context passed
 * in must be an Activity, because the success path casts it to call finish.
 */
package cn.renleria.news.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import cn.renleria.news.R;
import cn.renleria.news.net.callback.NetWorkCallBack;
import cn.renleria.news.net.data.ErrorConnectModel;
import cn.renleria.news.ui.contract.ForgetSecondContract;
import cn.renleria.news.ui.event.ForgetFinishEvent;
import cn.renleria.news.ui.model.LoginDataSource;

import org.greenrobot.eventbus.EventBus;

public class ForgetSecondPresenter implements ForgetSecondContract.secondPresenter {
    private Context mContext;
    private ForgetSecondContract.View forgetView;
    private LoginDataSource mLoginDataSource;
    public ForgetSecondPresenter(Context context, ForgetSecondContract.View view) {
        this.mContext=context;
        this.forgetView=view;
        mLoginDataSource=new LoginDataSource(mContext);
    }
    @Override
    public void reset(String phoneNum, String code, String newPwd) {
        forgetView.showLoading();
        // resetPwd takes the new password before the code, which is the reverse of this method's
        // parameter order.
        mLoginDataSource.resetPwd(phoneNum, newPwd, code, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                forgetView.hideLoading();
                Toast.makeText(mContext,mContext.getString(R.string.text_reset_pwd_success),Toast.LENGTH_SHORT).show();
                // The event is posted before finish(), so subscribers receive it while this screen
                // is still open.
                EventBus.getDefault().post(new ForgetFinishEvent(0));
                ((Activity)mContext).finish();
            }

            @Override
            public void onError(ErrorConnectModel error) {
                forgetView.hideLoading();

            }
        });
    }

    @Override
    public void start() {

    }
}
