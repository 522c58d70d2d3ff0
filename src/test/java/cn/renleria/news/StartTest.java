/*
 * Checks a cold start end to end. The test subscribes channel 5 on the server before launch. It
 * then asserts that the channel strip shows exactly the five expected names in order, the first
 * page has 10 rows, and row 0 carries the seeded headline.
 */
package cn.renleria.news;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.renleria.news.ui.widget.rfview.AnimRFRecyclerView;

/**
 * Native graphics and a fixed 360x640 dp hdpi screen, the same as Launcher, so the visibility
 * checks behave the same way.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class StartTest extends AppTest {

    @Test
    public void launcherReachesTheMainScreenWithTheServersChannelsAndFirstPage() throws Exception {
        // Opening the stream sends the GET; the body is never read.
        new URL(server.url() + "/recommendation/edit?subscribed=5").openStream().close();   // 科技: not in the app's defaults
        Activity home = Launcher.launch(false);
        AnimRFRecyclerView list = Launcher.list(home);
        // The strip's first child holds one TextView per channel. Any other child type would fail
        // the cast below.
        ViewGroup strip = (ViewGroup) ((ViewGroup) Launcher.seen(home, R.id.psts)).getChildAt(0);
        List<String> channels = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            channels.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("推荐", "要闻", "电台", "专题", "科技"), channels);
        // Counts without the header and footer, so the first page is exactly 10 news items.
        assertEquals(10, Launcher.rows(list));
        assertEquals("城市更新计划公布：十个老街区将改造", Launcher.title(list, 0));
    }
}
