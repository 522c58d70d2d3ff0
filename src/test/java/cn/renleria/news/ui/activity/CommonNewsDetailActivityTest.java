package cn.renleria.news.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.renleria.news.AppTest;
import cn.renleria.news.R;
import cn.renleria.news.ui.data.NewsListData;
import cn.renleria.news.ui.model.DataSource;
import cn.renleria.news.ui.sharedpreferences.LoginSharedpreferences;
import cn.renleria.news.ui.util.GoActivityUtil;

public class CommonNewsDetailActivityTest extends AppTest {

    /** "写评论…" opens the comment box; a sent comment raises the count, which stays on the bar. */
    @Test
    public void writeCommentOpensTheBoxAndCounts() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_account_num)).setText("13800000001");
        ((EditText) login.findViewById(R.id.edit_account_pwd)).setText("123456");
        login.findViewById(R.id.layout_btn).performClick();
        idleUntil(login::isFinishing);
        LoginSharedpreferences.saveVerified(login, true);

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Result list = new Result();
        new DataSource(from).loadNewsList("1", null, 0, false, list);
        GoActivityUtil.goActivity(from, ((NewsListData) list.await().data).getList().get(1));
        Activity article = Robolectric.buildActivity(CommonNewsDetailActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        TextView num = (TextView) article.findViewById(R.id.num);
        idleUntil(() -> "0".equals(num.getText().toString()));

        article.findViewById(R.id.edit_comment).performClick();
        assertTrue(article.findViewById(R.id.comment_view).isShown());
        ((EditText) article.findViewById(R.id.comment)).setText("写得很清楚");
        article.findViewById(R.id.send).performClick();
        idleUntil(() -> !article.findViewById(R.id.comment_view).isShown());
        assertEquals("1", num.getText().toString());
        assertTrue(num.isShown());
    }
}
