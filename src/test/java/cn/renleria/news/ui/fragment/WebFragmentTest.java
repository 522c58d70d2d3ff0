/*
 * Checks that the "专题" channel's tab loads its URL in a WebView. The whitelist is downloaded
 * first, and the test waits until it accepts the page URL. The tab is then found by text in the
 * strip, and the WebView's last loaded URL must equal that page.
 */
package cn.renleria.news.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import cn.renleria.news.AppTest;
import cn.renleria.news.R;
import cn.renleria.news.ui.activity.TabHomeActivity;
import cn.renleria.news.ui.util.whitelist.WebViewWhitelistUtil;

public class WebFragmentTest extends AppTest {

    /** The web channel's tab shows its page: the channel's url, let through by the whitelist the splash downloads. */
    @Test
    public void webChannelLoadsItsUrl() {
        Application app = RuntimeEnvironment.getApplication();
        String page = server.url() + "/h5/zhuanti.html";
        // The whitelist download is started here directly, instead of relying on the splash screen
        // to start it.
        WebViewWhitelistUtil.statrDownWhitelist(app);
        // The home screen opens only after the whitelist accepts the page. Without this, the page
        // could be blocked before the list is in.
        idleUntil(() -> WebViewWhitelistUtil.checkUrl(app, page));

        TabHomeActivity home = Robolectric.buildActivity(TabHomeActivity.class).setup().get();
        View strip = home.findViewById(R.id.psts);
        ArrayList<View> tabs = new ArrayList<>();
        // The channel tabs come from the server, so the test retries the text search until the tab
        // exists.
        idleUntil(() -> {
            strip.findViewsWithText(tabs, "专题", View.FIND_VIEWS_WITH_TEXT);
            return !tabs.isEmpty();
        });
        tabs.get(0).performClick();
        // fragment_web stays null until the web fragment is created, so the null check comes
        // before the visibility check.
        idleUntil(() -> home.findViewById(R.id.fragment_web) != null && home.findViewById(R.id.fragment_web).isShown());
        WebView web = (WebView) home.findViewById(R.id.fragment_web);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
    }
}
