/*
 * Runs the main news list through Launcher with native graphics on a fixed 360x640 hdpi screen.
 * The tests cover a failed then a repeated pull to refresh, scrolling to load another page and
 * then the end marker, clicking each of the first ten rows, and a channel whose first list request
 * fails before a retry. Each waits on visible state through Launcher.runUntil. server.failNext
 * makes exactly one matching request fail.
 */
package cn.renleria.news.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import cn.renleria.news.AppTest;
import cn.renleria.news.Launcher;
import cn.renleria.news.R;
import cn.renleria.news.ui.widget.rfview.AnimRFRecyclerView;
import in.srain.cube.views.ptr.PtrFrameLayout;

/** The news job from the main screen: pull to refresh, load more, opening rows, a channel whose list fails. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class NewsJobTest extends AppTest {

    /**
     * After one pull fails and at least three seconds pass, a second pull must add the column's
     * page 1 on top and show the count of new items. 10 rows plus 2 gives the 12 expected.
     */
    @Test
    public void pullAfterAFailedPullPutsTheNextPageOnTopWithItsCount() throws Exception {
        Activity home = Launcher.launch(false);
        AnimRFRecyclerView list = Launcher.list(home);
        Launcher.runUntil(() -> Launcher.rows(list) == 10);
        PtrFrameLayout ptr = Launcher.seen(home, R.id.fragment_ptr_home_ptr_frame);
        server.failNext("columnId=1&page=1");   // a failed pull first: the next pull asks for the same page again
        pull(ptr);
        Launcher.runUntil(() -> !ptr.isRefreshing());
        // The second pull is made only after more than 3000 ms of uptime have passed since the
        // failed pull stopped refreshing.
        long failed = SystemClock.uptimeMillis();
        Launcher.runUntil(() -> SystemClock.uptimeMillis() > failed + 3000);
        pull(ptr);
        Launcher.runUntil(() -> Launcher.rows(list) == 12 && Launcher.seenText(home, "为您推荐了2条新闻") != null);
        assertEquals("活动：读新闻赢积分", Launcher.title(list, 0));   // page 1 of the column, on top
    }

    /**
     * Scrolling to the last row loads one more page of 2, making 12 rows. Scrolling to the end
     * again must show the load-finished text.
     */
    @Test
    public void loadMoreAddsTheNextPageThenShowsTheEnd() throws Exception {
        Activity home = Launcher.launch(false);
        AnimRFRecyclerView list = Launcher.list(home);
        Launcher.runUntil(() -> Launcher.rows(list) == 10);
        // The list starts with 10 rows, so position 9 is the last. Reaching it triggers the next
        // page.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        Launcher.runUntil(() -> Launcher.rows(list) == 12);
        assertEquals("视频：跨江大桥合龙瞬间", Launcher.title(list, 11));
        // This second scroll goes to the new last position, 11. No further page exists, so the end
        // marker appears.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Launcher.runUntil(() -> Launcher.seenText(home, home.getString(R.string.load_finish)) != null);
    }

    /**
     * Clicks rows 0 to 9 in order and records what each one started. The resulting list fixes
     * which screen the server's page-0 items map to.
     */
    @Test
    public void rowsOpenTheScreenGoActivityUtilChoosesForTheirContentType() throws Exception {
        Activity home = Launcher.launch(false);
        Launcher.runUntil(() -> Launcher.rows(Launcher.list(home)) == 10);
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            Launcher.row(Launcher.list(home), i).performClick();
            Intent next = shadowOf(home).getNextStartedActivity();
            // The label is "-" when nothing started, the class name with everything up to its last
            // dot removed when the intent names a component, and the action otherwise. For
            // example, ".ui.activity.SpecialTopicActivity" becomes "SpecialTopicActivity".
            opened.add(next == null ? "-" : next.getComponent() != null ? next.getComponent().getShortClassName().replaceAll(".*\\.", "") : next.getAction());
        }
        // Row 8 opens by the VIEW action rather than a named screen, so it shows as the action
        // string.
        assertEquals("[CommonNewsDetailActivity, CommonNewsDetailActivity, CommonNewsDetailActivity, CommonNewsDetailActivity, "
                + "TestWebViewActivity, ImagesZoomActivity, SpecialTopicActivity, SubscribeActivity, android.intent.action.VIEW, CommonNewsDetailActivity]", opened.toString());
    }

    /**
     * Switching to a channel whose list request fails must show the retry view. Tapping retry must
     * load that channel's 6 rows, with the expected title first.
     */
    @Test
    public void aChannelWhoseListFailsShowsTheErrorViewAndRetryLoadsIt() throws Exception {
        Activity home = Launcher.launch(false);
        Launcher.runUntil(() -> Launcher.rows(Launcher.list(home)) == 10);
        // Only the first request matching column 2's list fails. The retry's request therefore
        // goes through.
        server.failNext("/newslist.do?columnId=2&");
        Launcher.seenText(home, "要闻").performClick();
        Launcher.runUntil(() -> Launcher.seenText(home, "重新加载") != null);
        Launcher.seenText(home, "重新加载").performClick();
        // The wait needs the recycler view to exist again, because the error view replaces it
        // until the retry succeeds.
        Launcher.runUntil(() -> Launcher.seen(home, R.id.recycler_view) != null && Launcher.rows(Launcher.list(home)) == 6);
        assertEquals("老城区供暖管网改造完成", Launcher.title(Launcher.list(home), 0));
    }

    /** A finger dragging the list down from its top and letting go. */
    private static void pull(View v) {
        // A finger lands at y = 20 and moves 50 px every 16 ms for 30 steps, ending at 20 + 30 ×
        // 50 = 1520. It lifts at y + 1500, the same spot, 496 ms after touching down.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = 20;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 30; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + i * 50, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 31 * 16, MotionEvent.ACTION_UP, x, y + 1500, 0));
    }
}
