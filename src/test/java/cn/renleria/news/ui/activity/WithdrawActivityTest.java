/*
 * Walks a withdrawal by an account that logged in by phone. The test picks the first of three
 * amounts, enters a name and phone, requests an SMS code and reads it back from the test server,
 * then submits. It must end with the screen finishing and showing its toast. Any WeChat binding
 * and retry happen inside that one submit; the test only sees the final toast.
 */
package cn.renleria.news.ui.activity;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.renleria.news.AppTest;
import cn.renleria.news.R;

public class WithdrawActivityTest extends AppTest {

    /** A phone account has no WeChat bound: the server asks for it, the app binds WeChat and the retried withdrawal is taken. */
    @Test
    public void withdrawBindsWeixinAndRetries() {
        // The returned login screen is not used. The call matters only for the session it leaves
        // stored.
        LoginActivity login = login("13800000001");

        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
        RecyclerView amounts = (RecyclerView) withdraw.findViewById(R.id.recycler_view);
        // The amounts come from the server, so the test waits until all three rows are attached
        // before tapping the first.
        idleUntil(() -> amounts.getChildCount() == 3);
        amounts.getChildAt(0).performClick();
        ((EditText) withdraw.findViewById(R.id.edit_name)).setText("张三");
        ((EditText) withdraw.findViewById(R.id.edit_phone)).setText("13800000001");
        withdraw.findViewById(R.id.view_countdown).performClick();
        // The code exists on the server only after the countdown's request arrives, so it is
        // polled for before it is typed in.
        idleUntil(() -> server.smsCode("13800000001") != null);
        ((EditText) withdraw.findViewById(R.id.edit_code)).setText(server.smsCode("13800000001"));
        withdraw.findViewById(R.id.img_submit).performClick();
        idleUntil(withdraw::isFinishing);
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
    }
}
