/*
 * Covers three flows that depend on an earlier step: reloading a channel page after the tab strip
 * drops it, posting a comment after replying through the article's web bridge, and deleting from
 * the collection list with and without a selection. Server state is set up through the app's own
 * data classes (DataSource, CollectDataSource, CommentSoure) via call, and the screens are then
 * driven through their views. The private helpers log a user in and return a bare Activity to use
 * as a context, send text through an article's comment box, read the article's comment list back,
 * and find views by their text.
 */
package cn.renleria.news.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import cn.renleria.news.AppTest;
import cn.renleria.news.Launcher;
import cn.renleria.news.R;
import cn.renleria.news.ui.activity.CommentListActivity;
import cn.renleria.news.ui.activity.CommonNewsDetailActivity;
import cn.renleria.news.ui.activity.MyCollectActivity;
import cn.renleria.news.ui.data.CollectData;
import cn.renleria.news.ui.data.CommentListModel;
import cn.renleria.news.ui.data.NewsItemData;
import cn.renleria.news.ui.data.NewsListData;
import cn.renleria.news.ui.model.CollectDataSource;
import cn.renleria.news.ui.model.CommentSoure;
import cn.renleria.news.ui.model.DataSource;
import cn.renleria.news.ui.sharedpreferences.LoginSharedpreferences;
import cn.renleria.news.ui.util.GoActivityUtil;
import cn.renleria.news.ui.widget.rfview.AnimRFRecyclerView;

/** Steps that follow an earlier one on the same screen: a channel page shown again, a comment after a reply, a delete after an empty one. */
public class FollowUpStepsTest extends AppTest {

    /** 推荐, then 专题 (two tabs away, so 推荐's page is dropped), then 推荐 again: the rebuilt page loads its list. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-hdpi")
    public void aChannelPageShownAgainLoadsItsList() throws Exception {
        Activity home = Launcher.launch(false);
        AnimRFRecyclerView first = Launcher.list(home);
        // Ten rows is the first page of 推荐. Waiting for them means the page is fully bound before
        // the switch.
        Launcher.runUntil(() -> Launcher.rows(first) == 10);
        click(Launcher.seen(home, R.id.psts), "专题");
        // The first list leaving the window confirms the pager dropped 推荐's page, so the next
        // switch must build a new page rather than reuse this one.
        Launcher.runUntil(() -> !first.isAttachedToWindow());
        click(Launcher.seen(home, R.id.psts), "推荐");
        // The list is looked up again because first belongs to the dropped page. The condition
        // holds only once the new RecyclerView is seen and holds 10 rows.
        Launcher.runUntil(() -> Launcher.seen(home, R.id.recycler_view) != null && Launcher.rows(Launcher.list(home)) == 10);
    }

    /** After a reply from the article page, "写评论…" on the bottom bar posts a comment on the article, not another reply. */
    @Test
    public void aCommentAfterAReplyIsNotAReply() throws Exception {
        Activity from = login();
        // Index 2 picks the third article on page 0 of channel "1".
        NewsItemData item = ((NewsListData) call(r -> new DataSource(from).loadNewsList("1", null, 0, false, r)).data).getList().get(2);
        GoActivityUtil.goActivity(from, item);
        // goActivity only records a start intent, which is replayed here to build the article
        // screen.
        Activity article = Robolectric.buildActivity(CommonNewsDetailActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        article.findViewById(R.id.edit_comment).performClick();
        send(article, "第一条评论");
        // The list is newest first, so index 0 is the comment just sent; its _id is the target of
        // the reply below.
        String first = comments(article, item).get(0).get_id();

        // Robolectric runs no page script: play the page's part, its 回复 button calling the bridge
        WebView web = (WebView) article.findViewById(R.id.webview);
        // The message names the secondComment handler and carries the comment, user and article
        // ids, the fields the page's 回复 button sends.
        String reply = "{\"handlerName\":\"secondComment\",\"data\":{\"commentId\":\"" + first + "\",\"userId\":\""
                + LoginSharedpreferences.getUserId(article) + "\",\"articleId\":\"" + item.getArticleId() + "\"}}";
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "yy://message/" + URLEncoder.encode(reply, "UTF-8"));
        send(article, "这是回复");
        // Tapping the bottom bar again must switch the box back to commenting on the article;
        // otherwise the next send would be another reply.
        article.findViewById(R.id.edit_comment).performClick();
        send(article, "第二条评论");

        List<CommentListModel.CommentItemModel> onArticle = comments(article, item);
        // Two, not three: the reply sits under the first comment, and the comments helper lists
        // only the article's own comments.
        assertEquals(2, onArticle.size());
        assertEquals("第二条评论", onArticle.get(0).getContent());
    }

    /** The delete bar with nothing selected does nothing; with a selection it asks first, then deletes. */
    @Test
    public void deleteChecksTheSelectionAndAsksFirst() {
        Activity from = login();
        NewsItemData item = ((NewsListData) call(r -> new DataSource(from).loadNewsList("1", null, 0, false, r)).data).getList().get(0);
        CollectDataSource source = new CollectDataSource(from);
        String userId = LoginSharedpreferences.getUserId(from);
        // The article is put in the user's collection on the server before the screen opens, so
        // the list has one row to select.
        call(r -> source.addLike(userId, item.getArticleId(), item, r));

        MyCollectActivity collect = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        RecyclerView rows = (RecyclerView) collect.findViewById(R.id.recycler_view);
        idleUntil(() -> rows.getAdapter().getItemCount() > 1);   // the footer row is there before the answer
        // Tapping "编辑" anywhere in the window puts the list in edit mode.
        click(collect.getWindow().getDecorView(), "编辑");
        // The toast count is recorded so the final check can show that the empty delete added no
        // toast.
        int toasts = ShadowToast.shownToastCount();
        // Nothing is selected yet, so this tap must neither ask for confirmation nor delete.
        collect.findViewById(R.id.delete_root).performClick();

        idleUntil(() -> rows.findViewHolderForAdapterPosition(0) != null);
        // Tapping row 0 in edit mode selects it for deletion.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        collect.findViewById(R.id.delete_root).performClick();
        // The latest dialog is the confirmation; its whole window is searched for the tip text,
        // which must appear exactly once.
        View asked = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(1, texts(asked, collect.getString(R.string.delete_collect_tip)).size());
        click(asked, "确定");
        idleUntil(() -> collect.getString(R.string.collect_delete_success).equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one toast since the mark: the success toast. The empty delete added none.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        // The server's collection count for the user is back to 0, so the deletion reached the
        // server and did not only change the screen.
        assertEquals(0, ((CollectData) call(r -> source.getLikeList(userId, 0, r)).data).getCount());
    }

    private static Activity login() {
        // The user logged in by phone number is marked verified, and a plain Activity is returned
        // to serve as a context for data calls and activity starts.
        LoginSharedpreferences.saveVerified(login("13800000001"), true);
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void send(Activity article, String text) {
        ((EditText) article.findViewById(R.id.comment)).setText(text);
        article.findViewById(R.id.send).performClick();
        // The comment box hides when a send completes, so waiting for it keeps the next step from
        // overlapping the request.
        idleUntil(() -> !article.findViewById(R.id.comment_view).isShown());
    }

    /** The article's own comments (replies not among them), newest first, as the server keeps them. */
    private static List<CommentListModel.CommentItemModel> comments(Activity a, NewsItemData item) {
        // The request asks for page 0 of type TYPE_ARTICLE with "all" and no parent comment id.
        return ((CommentListModel) call(r -> new CommentSoure(a).getCommentList(CommentListActivity.TYPE_ARTICLE, null, item.getArticleId(), "all", 0, r)).data).getCommentList();
    }

    private static ArrayList<View> texts(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the given string, ignoring case,
        // anywhere under root.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }
}
