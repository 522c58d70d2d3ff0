/*
 * Turns on developer mode with five taps on the About logo, launches the home, and opens its fifth
 * row, a live item. The server is set to fail the next article/detail request for article 1005, so
 * the live page first shows its 重新加载 error view. Tapping it retries, and the page then shows a
 * post and the live title.
 */
package cn.renleria.news.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.renleria.news.AppTest;
import cn.renleria.news.Launcher;
import cn.renleria.news.R;

/** Live in developer mode: a live row's page shows the server's posts; a failed load shows the error view, whose retry loads them. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class LiveActivityTest extends AppTest {

    @Test
    public void liveRowShowsThePostsAfterRetry() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Five taps on the logo turn on the developer mode this flow runs in.
        for (int i = 0; i < 5; i++) {
            about.findViewById(R.id.logo).performClick();
        }
        Activity home = Launcher.launch(false);
        Launcher.runUntil(() -> Launcher.rows(Launcher.list(home)) == 10);
        // The failure is armed before the row is tapped, so the page's first detail request is the
        // one that fails.
        server.failNext("article/detail?articleId=1005");
        // Row index 4 is the fifth item, the live article 1005.
        Launcher.row(Launcher.list(home), 4).performClick();
        Activity live = Robolectric.buildActivity(LiveActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        Launcher.runUntil(() -> Launcher.seenText(live, "重新加载") != null);
        Launcher.seenText(live, "重新加载").performClick();
        Launcher.runUntil(() -> Launcher.seenText(live, "领先集团通过半程，用时一小时零二分。") != null);
        assertEquals("直播：城市马拉松开跑", ((TextView) live.findViewById(R.id.top_title)).getText().toString());
    }
}
