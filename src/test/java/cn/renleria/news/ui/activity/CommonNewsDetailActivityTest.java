/*
 * Opens an article as a logged-in, verified user and checks the bottom bar: a sent comment updates
 * the count, and sharing is recorded on the server, with only the day's first share adding points.
 * openArticle loads page 0 of channel "1", starts its second item through GoActivityUtil and
 * builds CommonNewsDetailActivity from the recorded intent, so both tests start on the same
 * article.
 */
package cn.renleria.news.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import cn.renleria.news.AppTest;
import cn.renleria.news.R;
import cn.renleria.news.ui.data.NewsListData;
import cn.renleria.news.ui.model.DataSource;
import cn.renleria.news.ui.sharedpreferences.LoginSharedpreferences;
import cn.renleria.news.ui.util.GoActivityUtil;
import cn.renleria.news.ui.widget.ShareIntegralDialog;

public class CommonNewsDetailActivityTest extends AppTest {

    private static Activity openArticle() {
        LoginActivity login = login("13800000001");
        LoginSharedpreferences.saveVerified(login, true);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Result list = new Result();
        new DataSource(from).loadNewsList("1", null, 0, false, list);
        GoActivityUtil.goActivity(from, ((NewsListData) list.await().data).getList().get(1));
        return Robolectric.buildActivity(CommonNewsDetailActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** "写评论…" opens the comment box; a sent comment raises the count, which stays on the bar. */
    @Test
    public void writeCommentOpensTheBoxAndCounts() {
        Activity article = openArticle();
        TextView num = (TextView) article.findViewById(R.id.num);
        // Waiting for "0" ensures the count has loaded, so the later "1" comes from the new
        // comment.
        idleUntil(() -> "0".equals(num.getText().toString()));

        article.findViewById(R.id.edit_comment).performClick();
        assertTrue(article.findViewById(R.id.comment_view).isShown());
        ((EditText) article.findViewById(R.id.comment)).setText("写得很清楚");
        article.findViewById(R.id.send).performClick();
        idleUntil(() -> !article.findViewById(R.id.comment_view).isShown());
        assertEquals("1", num.getText().toString());
        // The count must still be visible after the comment box closes.
        assertTrue(num.isShown());
    }

    /** Sharing from the bar's panel: the server records it and the day's first share shows its points; a second one adds none. */
    @Test
    public void shareRecordsAndShowsTheDaysPoints() {
        Activity article = openArticle();
        article.findViewById(R.id.share_b).performClick();
        // The share panel is a list dialog; item 0 is recorded by the server as WEIXIN.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ShareIntegralDialog);
        assertEquals("每日第一次分享\n奖励10积分", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_des)).getText().toString());
        // The server keeps shares in order, so entry 0 is the first one.
        Map<String, String> share = server.shares().get(0);
        assertEquals("WEIXIN", share.get("platform"));
        assertEquals(LoginSharedpreferences.getUserId(article), share.get("userId"));

        article.findViewById(R.id.share_b).performClick();
        // Item 2 is another platform; this share is still recorded, making two.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        idleUntil(() -> server.shares().size() == 2);
        MyActivity me = Robolectric.buildActivity(MyActivity.class).setup().get();
        TextView balance = (TextView) me.findViewById(R.id.text_integral_count);
        // 3210 is the 3200 balance plus 10 for the first share only; a reward for the second share
        // would show 3220.
        idleUntil(() -> "3210".equals(balance.getText().toString()));
    }
}
