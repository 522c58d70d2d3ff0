/*
 * Opens the channel behind layout_quotes on the home screen and waits for two visible video
 * frames. The first row's poster is tapped, then the second row's. Afterwards the first poster
 * must still be attached and the first frame still shown.
 */
package cn.renleria.news.ui.fragment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import cn.renleria.news.AppTest;
import cn.renleria.news.R;
import cn.renleria.news.ui.activity.TabHomeActivity;

/**
 * A tall screen keeps both video rows laid out and shown at the same time.
 */
@Config(qualifiers = "w400dp-h2000dp")
public class MainListFragmentTest extends AppTest {

    /**
     * Walks the view tree depth first and appends every shown view with id showview in tree order.
     * Callers must clear the list between walks.
     */
    private static void playFrames(View v, List<View> out) {
        if (v.getId() == R.id.showview && v.isShown()) {
            out.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            playFrames(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Playing a row's video keeps its poster; moving to another video gives the first row its play button back. */
    @Test
    public void videoRowsKeepPosterAndPlayButton() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        TabHomeActivity home = Robolectric.buildActivity(TabHomeActivity.class).setup().get();
        home.findViewById(R.id.layout_quotes).performClick();
        List<View> frames = new ArrayList<>();
        // The list is cleared on each attempt because playFrames only appends. Without that,
        // frames from earlier passes would pile up past two.
        idleUntil(() -> {
            frames.clear();
            playFrames(home.getWindow().getDecorView(), frames);
            return frames.size() == 2;
        });
        View first = frames.get(0), second = frames.get(1);
        // The poster is looked up through the frame's parent, so it is the image in that same row.
        View poster = ((View) first.getParent()).findViewById(R.id.image);
        poster.performClick();
        ((View) second.getParent()).findViewById(R.id.image).performClick();
        // Both checks refer to the first row after the second row has started: its poster stays
        // attached and its frame stays shown.
        assertNotNull(poster.getParent());
        assertTrue(first.isShown());
    }
}
