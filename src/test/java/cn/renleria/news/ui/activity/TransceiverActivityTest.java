/*
 * Opens the radio screen from the first item of column "2181" and follows playback in its bar. The
 * item's own title shows at once. The server's programme list is then searched for another title.
 * Tapping that row must switch the bar's title and reset the header to its placeholder until the
 * row's picture loads. The subscriber count and total time are checked last.
 */
package cn.renleria.news.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import cn.renleria.news.AppTest;
import cn.renleria.news.R;
import cn.renleria.news.ui.data.NewsListData;
import cn.renleria.news.ui.model.DataSource;
import cn.renleria.news.ui.util.GoActivityUtil;

/**
 * The tall 400x2000 dp screen lets the RecyclerView attach many rows as views, so
 * findViewsWithText can reach a programme without any scrolling.
 */
@Config(qualifiers = "w400dp-h2000dp")
public class TransceiverActivityTest extends AppTest {

    /**
     * A radio item plays at once in the bar; the column's programmes come from audio.do and a tapped one plays there,
     * its picture (blurred) replacing the header's placeholder; the column shows its subscriber count.
     */
    @Test
    public void tappedProgrammePlaysInTheBar() {
        // Every media source reports a 60000 ms duration and no preparation delay. 60000 ms is one
        // minute, which is why the total later reads "/01:00".
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Result list = new Result();
        new DataSource(from).loadNewsList("2181", null, 0, false, list);
        GoActivityUtil.goActivity(from, ((NewsListData) list.await().data).getList().get(0));
        Activity radio = Robolectric.buildActivity(TransceiverActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        TextView playing = (TextView) radio.findViewById(R.id.text_title);
        assertEquals("早间新闻：十月十二日", playing.getText().toString());

        View head = radio.findViewById(R.id.img_head);
        // The header counts as showing a picture once its background was created from anything
        // other than the default radio drawable.
        BooleanSupplier picture = () -> shadowOf(head.getBackground()).getCreatedFromResId() != R.drawable.img_deult_diantai;
        RecyclerView programmes = (RecyclerView) radio.findViewById(R.id.recycler_view);
        ArrayList<View> rows = new ArrayList<>();
        // The wait also requires a loaded picture. This way the later check that the tap resets
        // the header starts from a real picture, not from the placeholder.
        idleUntil(() -> {
            programmes.findViewsWithText(rows, "早间新闻：十月十日", View.FIND_VIEWS_WITH_TEXT);
            return !rows.isEmpty() && picture.getAsBoolean();
        });
        // The match is the title text inside a row, so findContainingItemView climbs to the row
        // itself before clicking it.
        programmes.findContainingItemView(rows.get(0)).performClick();
        assertEquals("早间新闻：十月十日", playing.getText().toString());
        // Right after the tap, with no idling in between, the header must already be back on the
        // placeholder. The next line then waits for the tapped programme's picture.
        assertFalse(picture.getAsBoolean());
        idleUntil(picture);
        TextView count = (TextView) radio.findViewById(R.id.text_count);
        idleUntil(() -> "0人订阅".equals(count.getText().toString()));
        TextView total = (TextView) radio.findViewById(R.id.text_time_total);
        idleUntil(() -> "/01:00".equals(total.getText().toString()));
    }
}
