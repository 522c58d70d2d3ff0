/*
 * Writes 21 comments through one CommentListActivity, then opens a second one on the same article
 * to check paging and liking. The server returns 20 comments a page, newest first. The first load
 * therefore shows 20, scrolling to the end fetches one more, and that last row is the first
 * comment written.
 */
package cn.renleria.news.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.renleria.news.AppTest;
import cn.renleria.news.R;
import cn.renleria.news.ui.data.NewsItemData;
import cn.renleria.news.ui.data.NewsListData;
import cn.renleria.news.ui.model.DataSource;
import cn.renleria.news.ui.sharedpreferences.LoginSharedpreferences;

public class CommentListActivityTest extends AppTest {

    /** Comments written on an article's list come back from the server 20 a page, the rest on scrolling to the end; a row's like is taken. */
    @Test
    public void commentsPageOnScrollAndALikeIsTaken() {
        LoginActivity login = login("13800000001");
        LoginSharedpreferences.saveVerified(login, true);

        Result news = new Result();
        new DataSource(login).loadNewsList("1", null, 0, false, news);
        NewsItemData article = ((NewsListData) news.await().data).getList().get(2);
        // The articleId extra is filled from getTopicId(), and the same intent is used for writing
        // and listing.
        Intent open = new Intent(login, CommentListActivity.class).putExtra("data", article).putExtra("articleId", article.getTopicId());
        Activity writing = Robolectric.buildActivity(CommentListActivity.class, open).setup().get();
        EditText box = (EditText) writing.findViewById(R.id.comment);
        // 21 is one more than a page, so exactly one comment lands on the second page.
        for (int i = 1; i <= 21; i++) {
            // The box is opened again for each comment. The text box being emptied marks that the
            // send finished before the next comment starts.
            writing.findViewById(R.id.add_comment).performClick();
            box.setText("第" + i + "条评论");
            writing.findViewById(R.id.send).performClick();
            idleUntil(() -> box.length() == 0);
        }

        Activity list = Robolectric.buildActivity(CommentListActivity.class, open).setup().get();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.comment_list);
        idleUntil(() -> rows.getAdapter().getItemCount() == 20);
        // Scrolling far past the end reaches the last row, which triggers the next page load.
        rows.scrollBy(0, 100000);
        idleUntil(() -> rows.getAdapter().getItemCount() == 21);
        // A second scroll brings the newly added row 20 into view so its view holder exists.
        rows.scrollBy(0, 100000);
        View last = rows.findViewHolderForAdapterPosition(20).itemView;
        // With newest first, the first comment written (第1条评论) is at position 20.
        assertEquals("第1条评论", ((TextView) last.findViewById(R.id.content)).getText().toString());
        last.findViewById(R.id.like).performClick();
        idleUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
