/*
 * Resets a password from the login screen and then logs in with the new password, using the same
 * LoginActivity throughout. The phone number typed on the login screen is carried to the reset
 * screen, and the code the server issued for that phone is typed back. The reset screen finishing
 * marks success before the login is tried.
 */
package cn.renleria.news.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.renleria.news.AppTest;
import cn.renleria.news.R;

public class ForgetPsdFirstActivityTest extends AppTest {

    /** "Forgot password" on the login screen: the SMS code and a new password reset it, and the new one logs in. */
    @Test
    public void resetWithTheSmsCodeThenLogIn() {
        String phone = "13800000002";
        // This phone number differs from the one the other tests log in with.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_account_num)).setText(phone);
        login.findViewById(R.id.text_forget).performClick();
        ForgetPsdFirstActivity forget = Robolectric.buildActivity(ForgetPsdFirstActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        // The reset screen must arrive with the phone number already filled in from the login
        // screen.
        assertEquals(phone, ((EditText) forget.findViewById(R.id.edit_phone)).getText().toString());

        forget.findViewById(R.id.text_send).performClick();
        // smsCode(phone) stays null until the send request reaches the server, so it is polled
        // before being read.
        idleUntil(() -> server.smsCode(phone) != null);
        ((EditText) forget.findViewById(R.id.edit_code)).setText(server.smsCode(phone));
        ((EditText) forget.findViewById(R.id.edit_account_pwd)).setText("newpass1");
        forget.findViewById(R.id.btn_next).performClick();
        // The reset screen finishing, together with the toast checked next, is the sign that the
        // reset succeeded.
        idleUntil(forget::isFinishing);
        assertEquals(forget.getString(R.string.text_reset_pwd_success), ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.edit_account_pwd)).setText("newpass1");
        login.findViewById(R.id.layout_btn).performClick();
        // The login screen finishing is the success signal for the new password.
        idleUntil(login::isFinishing);
    }
}
