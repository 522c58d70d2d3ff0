/*
 * Starts ChangeLanguageActivity over an open home, picks English, and checks that both screens
 * finish. The restart intent must then build a home whose labels and channel strip are in English.
 * First, channel 13 is subscribed on the server through its HTTP endpoint, so the third channel in
 * the strip can only come from the server and not from the app's own defaults.
 */
package cn.renleria.news.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.renleria.news.AppTest;
import cn.renleria.news.Launcher;
import cn.renleria.news.R;

public class ChangeLanguageActivityTest extends AppTest {

    /** Nothing in the app opens the language list, so it is started directly: English closes the old screens, the new home is in English with the server's English channels. */
    @Test
    public void englishRestartsTheHomeInEnglish() throws Exception {
        // openStream() sends the GET, and close() discards the reply.
        new URL(server.url() + "/recommendation/edit?subscribed=13").openStream().close();   // Tech: not in the app's English defaults
        TabHomeActivity old = Robolectric.buildActivity(TabHomeActivity.class).setup().get();
        ChangeLanguageActivity change = Robolectric.buildActivity(ChangeLanguageActivity.class).setup().get();
        RecyclerView list = (RecyclerView) change.findViewById(R.id.language_list);
        // Position 1 of the language list is English; the click starts the switch.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Running 100 ms of main-looper time lets any delayed finish and restart work complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(old.isFinishing() && change.isFinishing());

        // The restart intent is the one recorded on the language screen.
        Intent next = shadowOf(change).getNextStartedActivity();
        TabHomeActivity home = Robolectric.buildActivity(TabHomeActivity.class, next).setup().get();
        assertFalse(home.isFinishing());
        assertEquals("Home", ((TextView) home.findViewById(R.id.text_home)).getText().toString());
        // The strip's first child holds one TextView per channel, so three children means the
        // server's channel list has arrived.
        ViewGroup strip = (ViewGroup) ((ViewGroup) home.findViewById(R.id.psts)).getChildAt(0);
        idleUntil(() -> strip.getChildCount() == 3);
        List<String> channels = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            channels.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("Top", "World", "Tech"), channels);
        meTab(home);
        assertNotNull(Launcher.seenText(home, "Me"));
    }
}
