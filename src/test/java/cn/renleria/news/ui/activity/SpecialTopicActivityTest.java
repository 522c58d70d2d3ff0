/*
 * Opens the special-topic screen in two ways. One goes through GoActivityUtil with a list item
 * whose content type is 4. The other builds the intent by hand for a project id the server has no
 * topic for. The first test waits for a two-tag cloud and checks the second tag's text. The second
 * passes once the loading view is hidden.
 */
package cn.renleria.news.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cn.renleria.news.AppTest;
import cn.renleria.news.R;
import cn.renleria.news.ui.data.NewsItemData;
import cn.renleria.news.ui.data.NewsListData;
import cn.renleria.news.ui.model.DataSource;
import cn.renleria.news.ui.util.GoActivityUtil;

public class SpecialTopicActivityTest extends AppTest {

    /** A topic shows its tag cloud, one tag per section. */
    @Test
    public void topicShowsSectionTags() {
        // A plain Activity serves as the starting context, so the intent GoActivityUtil starts can
        // be read back from its shadow.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Result list = new Result();
        // Column "1", page 0, is loaded through DataSource into a Result. await() then returns the
        // delivered data.
        new DataSource(from).loadNewsList("1", null, 0, false, list);
        for (NewsItemData item : ((NewsListData) list.await().data).getList()) {
            // Every item of type 4 starts an activity. getNextStartedActivity takes the earliest
            // of them, so if several match, the first one wins.
            if (item.getContentType() == 4) {
                GoActivityUtil.goActivity(from, item);
            }
        }
        Activity topic = Robolectric.buildActivity(SpecialTopicActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        ViewGroup tags = (ViewGroup) topic.findViewById(R.id.main_tags_view);
        // The loaded state is exactly two children with the tag view shown. Only after that is
        // child 1 read.
        idleUntil(() -> tags.getChildCount() == 2 && tags.isShown());
        assertEquals("进展", ((TextView) tags.getChildAt(1)).getText().toString());
    }

    /** A topic the server no longer has (a reply with a non-zero code) ends the loading instead of spinning on. */
    @Test
    public void missingTopicEndsTheLoading() {
        // Gson builds an item from just a content type and a project id. That is the least the
        // screen needs to ask for a topic, and here the id is one the server does not have.
        NewsItemData gone = new Gson().fromJson("{\"contentType\":4,\"projectId\":\"9999\"}", NewsItemData.class);
        // The item is passed under the "data" extra. This must be the same key
        // SpecialTopicActivity reads its item from.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SpecialTopicActivity.class).putExtra("data", gone);
        Activity topic = Robolectric.buildActivity(SpecialTopicActivity.class, open).setup().get();
        View loading = topic.findViewById(R.id.loading_view);
        // The test passes as soon as the loading view is no longer shown. If the failed reply
        // never ended the loading, it would keep waiting here.
        idleUntil(() -> !loading.isShown());
    }
}
