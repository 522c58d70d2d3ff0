/*
 * Walks the font-size setting from the settings screen to an article. SetActivity's row starts
 * ChangeFontSizeActivity, picking the larger size moves the tick, and resuming settings shows the
 * new size's name. An article opened afterwards must pass that size into its web page. Because no
 * page really loads, the test calls the WebViewClient's callbacks itself and reads the last
 * JavaScript URL the WebView was given.
 */
package cn.renleria.news.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.renleria.news.AppTest;
import cn.renleria.news.R;
import cn.renleria.news.ui.data.NewsListData;
import cn.renleria.news.ui.model.DataSource;
import cn.renleria.news.ui.util.GoActivityUtil;

public class ChangeFontSizeActivityTest extends AppTest {

    /** Settings → font size: the choice is ticked, named on the settings row and handed to each article page. */
    @Test
    public void chosenSizeShowsInSettingsAndReachesTheArticle() {
        ActivityController<SetActivity> set = Robolectric.buildActivity(SetActivity.class).setup();
        set.get().findViewById(R.id.font_size_layout).performClick();
        ChangeFontSizeActivity font = Robolectric.buildActivity(ChangeFontSizeActivity.class,
                shadowOf(set.get()).getNextStartedActivity()).setup().get();
        // Before any choice, the middle size is the one ticked.
        assertTrue(font.findViewById(R.id.middle_select).isShown());
        font.findViewById(R.id.bigger_layout).performClick();
        assertTrue(font.findViewById(R.id.bigger_select).isShown());
        assertFalse(font.findViewById(R.id.middle_select).isShown());
        // pause().resume() makes the settings screen show the stored size again, as when returning
        // from the chooser.
        set.pause().resume();
        assertEquals(font.getString(R.string.bigger_size), ((TextView) set.get().findViewById(R.id.font_size)).getText().toString());

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Result list = new Result();
        new DataSource(from).loadNewsList("1", null, 0, false, list);
        // The article used is the second item on page 0 of channel "1".
        GoActivityUtil.goActivity(from, ((NewsListData) list.await().data).getList().get(1));
        Activity article = Robolectric.buildActivity(CommonNewsDetailActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        WebView web = (WebView) article.findViewById(R.id.webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        String url = web.getUrl();
        // The page lifecycle is replayed by hand; the size reaches the page only after
        // onPageFinished.
        client.onPageStarted(web, url, null);
        client.onPageFinished(web, url);
        String js = shadowOf(web).getLastLoadedUrl();
        // The size is sent inside escaped JSON, so the check looks for changeWebFontSize and the
        // escaped field "data":"3", the value the larger choice produces here. js is the failure
        // message, so a failing run shows the actual script.
        assertTrue(js, js.contains("changeWebFontSize") && js.contains("\\\"data\\\":\\\"3\\\""));
    }
}
