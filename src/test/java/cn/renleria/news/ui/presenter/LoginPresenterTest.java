package cn.renleria.news.ui.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.renleria.news.AppTest;
import cn.renleria.news.R;
import cn.renleria.news.ui.activity.LoginActivity;
import cn.renleria.news.ui.activity.RealAuthActivity;
import cn.renleria.news.ui.activity.RegisterActivity;
import cn.renleria.news.ui.activity.TabHomeActivity;
import cn.renleria.news.ui.sharedpreferences.LoginSharedpreferences;
import cn.renleria.news.ui.widget.ShowLoginDialogActivity;

/**
 * Drives the login screens through their views. Registering from RegisterActivity with the SMS
 * code must also finish a ShowLoginDialogActivity that is already open. The WeChat button on
 * LoginActivity must log in, open RealAuthActivity and leave a user id whose name then appears on
 * the Me tab of TabHomeActivity. Each step that waits on the server uses idleUntil rather than a
 * fixed wait.
 */
public class LoginPresenterTest extends AppTest {

    /** Registering from the login prompt tells the screens that wait for a login: the prompt closes. */
    @Test
    public void registerClosesTheLoginPrompt() {
        // The prompt is set up before registering so that it is already waiting for a login when
        // registration succeeds.
        ShowLoginDialogActivity prompt = Robolectric.buildActivity(ShowLoginDialogActivity.class).setup().get();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String phone = "13900000077";
        ((EditText) register.findViewById(R.id.edit_account_num)).setText(phone);
        register.findViewById(R.id.text_send).performClick();
        // The code field can be filled only once the server holds a code for this phone, which
        // happens after the text_send request is answered.
        idleUntil(() -> server.smsCode(phone) != null);
        ((EditText) register.findViewById(R.id.edit_account_code)).setText(server.smsCode(phone));
        ((EditText) register.findViewById(R.id.edit_account_pwd)).setText("123456");
        register.findViewById(R.id.rl_register).performClick();
        idleUntil(register::isFinishing);
        idleUntil(prompt::isFinishing);
    }

    /** WeChat sign-in: the server makes the account, the real-name screen opens, the Me tab shows the WeChat name. */
    @Test
    public void weixinLoginShowsTheUserOnMe() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.img_wx).performClick();
        idleUntil(login::isFinishing);
        assertEquals(RealAuthActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertFalse(LoginSharedpreferences.getUserId(login).isEmpty());

        TabHomeActivity home = Robolectric.buildActivity(TabHomeActivity.class).setup().get();
        View me = meTab(home);
        String name = ((TextView) me.findViewById(R.id.name)).getText().toString();
        assertEquals(LoginSharedpreferences.getUsername(home), name);
        // The weixin_ prefix is what this test expects of the name the WeChat path produces; the
        // assertion above only ties the shown name to the stored username.
        assertTrue(name.startsWith("weixin_"));
    }
}
