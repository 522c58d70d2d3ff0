package cn.renleria.news.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.renleria.news.AppTest;
import cn.renleria.news.R;
import cn.renleria.news.ui.sharedpreferences.LoginSharedpreferences;

public class RealAuthActivityTest extends AppTest {

    private static LoginActivity login() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_account_num)).setText("13800000001");
        ((EditText) login.findViewById(R.id.edit_account_pwd)).setText("123456");
        login.findViewById(R.id.layout_btn).performClick();
        idleUntil(login::isFinishing);
        return login;
    }

    /** An unverified user is sent to real-name verification after login; once verified, the next login no longer asks. */
    @Test
    public void verifyAfterLoginThenNotAskedAgain() {
        Intent next = shadowOf(login()).getNextStartedActivity();
        assertEquals(RealAuthActivity.class.getName(), next.getComponent().getClassName());
        RealAuthActivity auth = Robolectric.buildActivity(RealAuthActivity.class, next).setup().get();
        ((EditText) auth.findViewById(R.id.et_real_name)).setText("张三");
        ((EditText) auth.findViewById(R.id.et_id_card)).setText("11010519491231002X");
        auth.findViewById(R.id.btn_next).performClick();
        idleUntil(auth::isFinishing);
        assertEquals(auth.getString(R.string.toast_real_auth_success), ShadowToast.getTextOfLatestToast());
        assertTrue(LoginSharedpreferences.getVerified(auth));

        LoginSharedpreferences.deleteUser(auth);
        assertNull(shadowOf(login()).getNextStartedActivity());
    }
}
