/*
 * Carries out the forgot-password reset on one screen, with phone, verification code and new
 * password fields. The send-code label asks the presenter for a code and then counts down 60
 * seconds on a Handler before it can be used again. The next button checks the fields in order and
 * then calls LoginDataSource.resetPwd, with the loading indicator shown until either callback
 * runs. On success the activity posts a ForgetFinishEvent and finishes; it also finishes itself
 * whenever it receives such an event.
 */
package cn.renleria.news.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.renleria.news.R;
import cn.renleria.news.net.callback.NetWorkCallBack;
import cn.renleria.news.net.data.ErrorConnectModel;
import cn.renleria.news.ui.contract.ForgetFirstContract;
import cn.renleria.news.ui.event.BaseEvent;
import cn.renleria.news.ui.event.ForgetFinishEvent;
import cn.renleria.news.ui.model.LoginDataSource;
import cn.renleria.news.ui.presenter.ForgetFirstPresenter;
import cn.renleria.news.ui.sharedpreferences.SettingUtil;
import cn.renleria.news.ui.util.LoadingUtil;
import cn.renleria.news.ui.view.LoginTopView;

import org.greenrobot.eventbus.EventBus;

/**
 * 忘记密码第一步
 */
public class ForgetPsdFirstActivity extends BaseTintActivity implements ForgetFirstContract.View{

    /**
     * Butter Knife fills these fields from ForgetPsdFirstActivity_ViewBinding, which assigns them
     * directly, so they must not be private.
     */
    @BindView(R.id.view_lgoin)  LoginTopView loginTopView;
    @BindView(R.id.btn_next)  Button nextBtn;
    @BindView(R.id.text_send)  TextView sendText;

    @BindView(R.id.edit_code)   EditText codeEdit;
    @BindView(R.id.edit_phone)  EditText phoneEdit;
    @BindView(R.id.edit_account_pwd) EditText pwdEdit;


    private ForgetFirstPresenter forgetFirstPresenter;
    private String phone;
    /**
     * The what code carried by countdown tick messages; handleMessage ignores any other code.
     */
    private int HANDLER_TIME = 1003;
    /**
     * True while a new code may be requested, and false during the countdown that sendCodeSuccess
     * starts.
     */
    private boolean sendIsClick;
    /**
     * Seconds left on the resend countdown; sendCodeSuccess sets this to 60 before the first tick,
     * so the starting 5 is never read by a tick.
     */
    private int timeCount = 5;
    public static final String KEY_PHONE_NUM = "key_phone_num";
    private LoadingUtil loadingUtil;
    private LoginDataSource mLoginDataSource;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_pwd_first;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        forgetFirstPresenter = new ForgetFirstPresenter(this,this);
        // Null when the activity is started without the extra; TextView.setText(null) then shows
        // an empty field.
        phone = getIntent().getStringExtra(KEY_PHONE_NUM);
        sendIsClick = true;

        loadingUtil = LoadingUtil.getInstance();
        loadingUtil.initLoading(this);

        // The password reset goes straight through this data source, while code sending goes
        // through the presenter.
        mLoginDataSource = new LoginDataSource(this);
    }

    @Override
    public void initView() {
        // Shrinks the send-code label for Russian (9) and German (11); other languages keep the
        // layout's size.
        if(TextUtils.equals(SettingUtil.getLanguage(this),"ru")){
            sendText.setTextSize(9f);
        }
        if(TextUtils.equals(SettingUtil.getLanguage(this),"de")){
            sendText.setTextSize(11f);
        }
    }

    @Override
    public void initActions() {
        phoneEdit.setText(phone);
        loginTopView.setLineBackColor(Color.TRANSPARENT);
        loginTopView.setBackgroundColor(getResources().getColor(R.color.white));
        loginTopView.setTitleText(getString(R.string.text_login_forget),getResources().getColor(R.color.title_text_color));
        loginTopView.setBackImg(R.drawable.back);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the first failing check raises a toast; for example, with phone and code
                // filled and password "abc12" (length 5), the user sees text_pwd_count.
                if(phoneEdit.getText().toString().equals(""))
                {
                    Toast.makeText(ForgetPsdFirstActivity.this,getString(R.string.text_input_phone),Toast.LENGTH_SHORT).show();
                }else if(codeEdit.getText().toString().equals("")){
                    Toast.makeText(ForgetPsdFirstActivity.this,getString(R.string.text_input_code),Toast.LENGTH_SHORT).show();
                }
                else if(pwdEdit.getText().toString().length()<6){
                    Toast.makeText(ForgetPsdFirstActivity.this,getString(R.string.text_pwd_count),Toast.LENGTH_SHORT).show();
                }
                else{

                    resetPwd(phoneEdit.getText().toString(),pwdEdit.getText().toString(),codeEdit.getText().toString());
                }
            }
        });

        sendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps during the countdown are ignored without any message.
                if(sendIsClick){
                    if(!phoneEdit.getText().toString().equals(""))
                    {
                        // The countdown starts only in sendCodeSuccess, not here, so a send that
                        // does not succeed leaves the label usable.
                        forgetFirstPresenter.sendCode(phoneEdit.getText().toString());
                    }else{
                        Toast.makeText(ForgetPsdFirstActivity.this,getString(R.string.text_input_phone),Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }

    @Override
    public void onEvent(BaseEvent event) {
        // Lets the base class handle the event first; only a ForgetFinishEvent closes this screen.
        super.onEvent(event);
        if(event instanceof ForgetFinishEvent)
        {
            finish();
        }
    }

    @Override
    public void showLoading() {
        loadingUtil.showLoading(this);
    }

    @Override
    public void hideLoading() {
        loadingUtil.hideLoading();
    }

    @Override
    public void sendCodeSuccess() {
        sendIsClick = false;
        // The label reads text_send_again followed by 60, and the first tick comes one second
        // later.
        timeCount = 60;
        sendText.setText(getResources().getString(R.string.text_send_again) +timeCount);
        handler.sendEmptyMessageDelayed(HANDLER_TIME, 1000);
    }

    /**
     * Uses the looper of the thread that creates the activity. Each tick re-posts itself one
     * second later, showing 59, 58 and so on down to 1. When timeCount reaches 0, resend is
     * re-enabled and the label drops the number.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_TIME) {
                timeCount--;
                if (timeCount <=0) {
                    sendIsClick = true;
                    // Drops any other queued tick, so no second chain keeps counting after resend
                    // is re-enabled.
                    handler.removeMessages(HANDLER_TIME);
                    sendText.setText(getResources().getString(R.string.text_send_again));
                } else{
                    sendText.setText(getResources().getString(R.string.text_send_again) +timeCount);
                    handler.sendEmptyMessageDelayed(HANDLER_TIME, 1000);
                }
            }
        }
    };

    /**
     * The phone number passed here prefills the phone field in initActions.
     */
    public static void start(Context context, String phoneNum) {
        Intent starter = new Intent(context, ForgetPsdFirstActivity.class);
        starter.putExtra(KEY_PHONE_NUM, phoneNum);
        context.startActivity(starter);
    }


    private void resetPwd(String account,String pwd,String code){
        // The loading indicator stays up until one of the two callbacks hides it.
        showLoading();
        mLoginDataSource.resetPwd(account, pwd, code, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                hideLoading();
                Toast.makeText(ForgetPsdFirstActivity.this,getString(R.string.text_reset_pwd_success),Toast.LENGTH_SHORT).show();
                // Notifies subscribers that the reset is done before this screen closes.
                EventBus.getDefault().post(new ForgetFinishEvent(0));
                finish();
            }

            @Override
            public void onError(ErrorConnectModel error) {
                // Errors only hide the loading indicator; no message is shown here, and the fields
                // keep their values.
                hideLoading();
            }
        });
    }
}
