/*
 * Lets the user send feedback text along with an email address. initView reads the device model,
 * SDK version name, app version and interface language once. The text watcher turns the title
 * bar's send button on only while the mail field passes an email check and the content is not
 * blank. A send tap re-checks both conditions before addFeedBack passes the data to
 * FeedBackSource. On success a toast is shown and the fields are cleared; on error only a toast is
 * shown.
 */
package cn.renleria.news.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import cn.renleria.news.R;
import cn.renleria.news.net.callback.NetWorkCallBack;
import cn.renleria.news.net.data.ErrorConnectModel;
import cn.renleria.news.net.util.AppUtil;
import cn.renleria.news.ui.model.FeedBackSource;
import cn.renleria.news.ui.sharedpreferences.SettingUtil;
import cn.renleria.news.ui.util.PhoneUtil;
import cn.renleria.news.ui.util.StringUtil;
import cn.renleria.news.ui.util.ToastUtil;
import cn.renleria.news.ui.view.TitleBar;

/**
 * Registers itself as the TextWatcher for both fields, so an edit in either one re-runs the
 * send-button check in afterTextChanged.
 */
public class FeedBackActivity extends BaseTintActivity implements TextWatcher{
    private TitleBar titleBar;
    private EditText content;
    private EditText mail;
    private FeedBackSource source;
    /**
     * These four are filled once in initView and go out with every submission; fmail and fcontent
     * are read again from the fields at each send.
     */
    String phone;
    String system;
    String fmail;
    String fcontent;
    String version;
    String language;

    @Override
    public int getContentLayoutId() {
        return R.layout.layout_feedback_activity;
    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getResources().getString(R.string.feedback));
        titleBar.setRight(getResources().getString(R.string.text_send));
        // Send starts disabled, and afterTextChanged is the only place that enables it, so it
        // stays off until the user types a passing address and non-blank content.
        titleBar.setRightClickable(false);
        content = (EditText) findViewById(R.id.content);
        mail = (EditText) findViewById(R.id.mail);

        source = new FeedBackSource(getApplicationContext());
        phone = PhoneUtil.getPhoneType();
        system = PhoneUtil.getSDKVersionName();
        version = AppUtil.getVersionName(getApplicationContext());
        language = SettingUtil.getInterfaceLanguage(getApplicationContext());
    }

    @Override
    public void initActions() {
        content.addTextChangedListener(this);
        mail.addTextChangedListener(this);
        titleBar.setOnclickRightListener(new TitleBar.OnClickRightListener() {
            @Override
            public void onClickRight() {
                // Runs the same two checks again before sending, so a tap while either check fails
                // does nothing and shows no message.
                if (StringUtil.isEmail(mail.getText().toString())){
                    if (!trimSpace(content.getText().toString()).equals("")){
                        addFeedBack();
                    }
                }

            }
        });

    }

    private void addFeedBack(){
        fmail = mail.getText().toString();
        // Content is sent as typed, untrimmed; trimSpace is used only for the blank test.
        fcontent = content.getText().toString();
        source.addFeedBack(fmail, phone, system, fcontent, version, language, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                ToastUtil.showToast(getApplicationContext(),getString(R.string.feedback_success),Toast.LENGTH_SHORT);
                // Clearing the fields fires afterTextChanged, which turns the send button off
                // again.
                content.setText("");
                mail.setText("");
            }
            @Override
            public void onError(ErrorConnectModel error) {
                // On failure both fields keep their text, so the user can tap send again.
                ToastUtil.showToast(getApplicationContext(),getString(R.string.feedback_fail),Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * String.trim strips every leading and trailing character up to and including the space, so
     * the loop condition is false after one pass; for example "  hi " becomes "hi" and "   "
     * becomes "", which callers treat as no content.
     */
    private String trimSpace(String str){
        while (str.startsWith(" ") || str.endsWith(" ")){
            str = str.trim();
        }
        return str;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Enabled only when the address passes and the content holds more than spaces; for example
        // content "   " trims to "" and keeps the button off.
        if (PhoneUtil.isEmail(mail.getText().toString())){
            if (!trimSpace(content.getText().toString()).equals("")){
                titleBar.setRightClickable(true);
            }else {
                titleBar.setRightClickable(false);
            }
        }else {
            titleBar.setRightClickable(false);
        }
    }
}
