/*
 * Opens the gallery item from the first news page and checks its counter, caption and paging. The
 * item is picked by content type 1, and ImagesZoomActivity is built from the start intent
 * GoActivityUtil records. The caption reads index/count, two spaces, then the image's caption, so
 * moving to page 1 changes it from 1/4 to 2/4.
 */
package cn.renleria.news.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.renleria.news.AppTest;
import cn.renleria.news.R;
import cn.renleria.news.ui.data.NewsItemData;
import cn.renleria.news.ui.data.NewsListData;
import cn.renleria.news.ui.model.DataSource;
import cn.renleria.news.ui.util.GoActivityUtil;

public class ImagesZoomActivityTest extends AppTest {

    /** A gallery shows the server's images (the first one loaded) with "1/4  caption"; swiping on shows the next image's counter and caption. */
    @Test
    public void swipeChangesCaption() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Result list = new Result();
        new DataSource(from).loadNewsList("1", null, 0, false, list);
        for (NewsItemData item : ((NewsListData) list.await().data).getList()) {
            // Content type 1 marks a gallery. If several items match, getNextStartedActivity below
            // reads the first start.
            if (item.getContentType() == 1) {
                GoActivityUtil.goActivity(from, item);
            }
        }
        Activity gallery = Robolectric.buildActivity(ImagesZoomActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        TextView caption = (TextView) gallery.findViewById(R.id.text_content);
        // The caption stays empty until the gallery's data arrives.
        idleUntil(() -> caption.getText().length() > 0);
        assertEquals("1/4  樱花大道", caption.getText().toString());
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        // Child 0 of the pager is the first page's ImageView; a non-null drawable means its image
        // has loaded.
        ImageView first = (ImageView) pager.getChildAt(0);
        idleUntil(() -> first.getDrawable() != null);

        pager.setCurrentItem(1);
        // The wait is on the "2/" prefix because the caption changes only after the page change is
        // handled.
        idleUntil(() -> caption.getText().toString().startsWith("2/"));
        assertEquals("2/4  玉兰园", caption.getText().toString());
    }
}
