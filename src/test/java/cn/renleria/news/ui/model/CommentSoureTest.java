/*
 * Exercises CommentSoure against the test server as a signed-in user. The first test posts a
 * comment on article 1001, finds it at the top of the article's list with the poster's name,
 * counts it, upvotes it, then posts a reply and finds it in that comment's reply list. The second
 * test posts a one-character comment, which the server refuses; the result carries no data and the
 * server's reason is shown as a toast.
 */
package cn.renleria.news.ui.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import cn.renleria.news.AppTest;
import cn.renleria.news.ui.activity.CommentListActivity;
import cn.renleria.news.ui.data.CommentListModel;
import cn.renleria.news.ui.data.CommentListModel.CommentItemModel;
import cn.renleria.news.ui.data.NewsItemData;

public class CommentSoureTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final CommentSoure source = new CommentSoure(app);

    @Test
    public void publishListCountUpvoteAndReply() {
        LoginDataSourceTest.signIn(app, "13800000002", "123456");
        // With no comment id, the form is a top-level comment on the article, and the reply is the
        // saved comment.
        CommentItemModel posted = (CommentItemModel) call(r -> source.submitComment(comment("写得很好", null), r)).data;
        assertEquals("写得很好", posted.getContent());

        // The article list is read with the "all" filter from page 0. The new comment must come
        // first.
        CommentListModel list = (CommentListModel) call(r -> source.getCommentList(CommentListActivity.TYPE_ARTICLE, null, "1001", "all", 0, r)).data;
        assertEquals(posted.get_id(), list.getCommentList().get(0).get_id());
        assertEquals("夜读者", list.getCommentList().get(0).getUser().getUserName());
        // The count is compared as the string "1", since that is how the model returns it.
        assertEquals("1", ((CommentItemModel) call(r -> source.getCommentCount("1001", r)).data).getCommentCount());
        // Upvoting with "add" must return the same comment the vote was made on.
        assertEquals(posted.get_id(), ((CommentItemModel) call(r -> source.upvoteNet(posted.get_id(), "add", r)).data).get_id());

        call(r -> source.submitComment(comment("同意", posted.get_id()), r));
        // Replies are listed by the main comment's id. The reply must point back to it through its
        // main comment id.
        CommentListModel replies = (CommentListModel) call(r -> source.getCommentList(CommentListActivity.TYPE_REPLAY_COMENT, posted.get_id(), "1001", "all", 0, r)).data;
        assertEquals("同意", replies.getCommentList().get(0).getContent());
        assertEquals(posted.get_id(), replies.getCommentList().get(0).getMainCommentId());
    }

    @Test
    public void aRejectedCommentIsAnErrorAndTheServerReasonIsShown() {
        LoginDataSourceTest.signIn(app, "13800000002", "123456");
        // "好" is one character, under the server's minimum. call still returns, but with null
        // data.
        Result result = call(r -> source.submitComment(comment("好", null), r));
        assertNull(result.data);
        assertEquals("评论内容不能少于2个字", ShadowToast.getTextOfLatestToast());
    }

    /** The form CommentView builds for an article, or for a reply to a comment. */
    private static HashMap<String, String> comment(String text, String commentId) {
        // Every form uses article 1001 in menu 2, so both tests post to the same article.
        NewsItemData article = new NewsItemData();
        article.setArticleId("1001");
        article.setTitle("文章1001");
        article.setMenuId("2");
        HashMap<String, String> form = new HashMap<>();
        form.put("articleTitle", article.getTitle());
        form.put("menuId", article.getMenuId());
        form.put("content", text);
        form.put("articleId", article.getArticleId());
        form.put("type", "2");
        // The whole article is also sent as JSON under "extra".
        form.put("extra", new Gson().toJson(article));
        // A reply sets commentId and mainCommentId to the same id, meaning a reply directly to a
        // top-level comment.
        if (commentId != null) {
            form.put("commentId", commentId);
            form.put("mainCommentId", commentId);
        }
        return form;
    }
}
