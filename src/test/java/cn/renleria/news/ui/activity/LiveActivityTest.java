package cn.renleria.news.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.renleria.news.AppTest;
import cn.renleria.news.Launcher;
import cn.renleria.news.R;
import cn.renleria.news.ui.data.NewsItemData;

/** Live in developer mode: a live row's page shows the server's posts; a failed load shows the error view, whose retry loads them. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class LiveActivityTest extends AppTest {

    /** Opens the live row of the home list in developer mode. */
    private static Activity openLive(boolean failFirst) throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        for (int i = 0; i < 5; i++) {
            about.findViewById(R.id.logo).performClick();
        }
        Activity home = Launcher.launch(false);
        Launcher.runUntil(() -> Launcher.rows(Launcher.list(home)) == 10);
        if (failFirst) {
            server.failNext("article/detail?articleId=1005");
        }
        Launcher.row(Launcher.list(home), 4).performClick();
        return Robolectric.buildActivity(LiveActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    @Test
    public void liveRowShowsThePostsAfterRetry() throws Exception {
        Activity live = openLive(true);
        Launcher.runUntil(() -> Launcher.seenText(live, "重新加载") != null);
        Launcher.seenText(live, "重新加载").performClick();
        Launcher.runUntil(() -> Launcher.seenText(live, "领先集团通过半程，用时一小时零二分。") != null);
        assertEquals("直播：城市马拉松开跑", ((TextView) live.findViewById(R.id.top_title)).getText().toString());
    }

    /** A tap on the scrolling bar opens the item it shows (the live page's own list), not a fixed article. */
    @Test
    public void scrollingBarOpensTheItemItShows() throws Exception {
        Activity live = openLive(false);
        Launcher.runUntil(() -> Launcher.seenText(live, "新一季稻谷收割开始，产量预计增加") != null);
        ((ViewGroup) live.findViewById(R.id.ad_layout)).getChildAt(0).performClick();
        Intent opened = shadowOf(live).getNextStartedActivity();
        assertEquals("1002", ((NewsItemData) opened.getSerializableExtra("data")).getArticleId());
    }
}
