/*
 * Checks real-name verification around login. An unverified login must start RealAuthActivity, and
 * submitting a name and ID number there must finish it with the success toast and a stored
 * verified flag. After the local user is deleted, logging in again must start nothing, so the
 * verified state has to come back with the login itself.
 */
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

    /** An unverified user is sent to real-name verification after login; once verified, the next login no longer asks. */
    @Test
    public void verifyAfterLoginThenNotAskedAgain() {
        // The intent the login screen started is reused to build the verification activity, so any
        // extras the login passes reach it unchanged.
        Intent next = shadowOf(login("13800000001")).getNextStartedActivity();
        assertEquals(RealAuthActivity.class.getName(), next.getComponent().getClassName());
        RealAuthActivity auth = Robolectric.buildActivity(RealAuthActivity.class, next).setup().get();
        ((EditText) auth.findViewById(R.id.et_real_name)).setText("张三");
        ((EditText) auth.findViewById(R.id.et_id_card)).setText("11010519491231002X");
        auth.findViewById(R.id.btn_next).performClick();
        // The submit reply arrives after the click, so the test waits for the activity to finish
        // before it reads the toast and the flag.
        idleUntil(auth::isFinishing);
        assertEquals(auth.getString(R.string.toast_real_auth_success), ShadowToast.getTextOfLatestToast());
        assertTrue(LoginSharedpreferences.getVerified(auth));

        // Deleting the stored user first stops a cached verified flag from carrying over. A null
        // next activity then proves that the second login went straight through.
        LoginSharedpreferences.deleteUser(auth);
        assertNull(shadowOf(login("13800000001")).getNextStartedActivity());
    }
}
