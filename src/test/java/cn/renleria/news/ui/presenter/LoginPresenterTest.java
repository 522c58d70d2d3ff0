package cn.renleria.news.ui.presenter;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.renleria.news.AppTest;
import cn.renleria.news.R;
import cn.renleria.news.ui.activity.RegisterActivity;
import cn.renleria.news.ui.widget.ShowLoginDialogActivity;

public class LoginPresenterTest extends AppTest {

    /** Registering from the login prompt tells the screens that wait for a login: the prompt closes. */
    @Test
    public void registerClosesTheLoginPrompt() {
        ShowLoginDialogActivity prompt = Robolectric.buildActivity(ShowLoginDialogActivity.class).setup().get();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String phone = "13900000077";
        ((EditText) register.findViewById(R.id.edit_account_num)).setText(phone);
        register.findViewById(R.id.text_send).performClick();
        idleUntil(() -> server.smsCode(phone) != null);
        ((EditText) register.findViewById(R.id.edit_account_code)).setText(server.smsCode(phone));
        ((EditText) register.findViewById(R.id.edit_account_pwd)).setText("123456");
        register.findViewById(R.id.rl_register).performClick();
        idleUntil(register::isFinishing);
        idleUntil(prompt::isFinishing);
    }
}
