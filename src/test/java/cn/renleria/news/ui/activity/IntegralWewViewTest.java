/*
 * Follows the invite entry from MyActivity's points menu to IntegralWewView, then plays the
 * browser's part by calling the page's WebViewClient directly. The whitelist download is started
 * by hand. The menu click waits until WebViewWhitelistUtil.checkUrl accepts the server's address,
 * because the page is loaded through the whitelist.
 */
package cn.renleria.news.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URLEncoder;

import cn.renleria.news.AppTest;
import cn.renleria.news.R;
import cn.renleria.news.ui.util.whitelist.WebViewWhitelistUtil;

public class IntegralWewViewTest extends AppTest {

    /** "邀请好友" from the points menu loads its page through the whitelist; the page's JSToNativeLogin opens the login screen. */
    @Test
    public void invitePageLoadsAndItsLoginCallOpensLogin() throws Exception {
        MyActivity me = Robolectric.buildActivity(MyActivity.class).setup().get();
        WebViewWhitelistUtil.statrDownWhitelist(me);   // as SplashActivity does at start
        ViewGroup menu = (ViewGroup) me.findViewById(R.id.layout_integral);
        // The click below needs both the three menu entries and the server's URL accepted by the
        // whitelist.
        idleUntil(() -> menu.getChildCount() == 3 && WebViewWhitelistUtil.checkUrl(me, server.url()));
        // Child 1 of the menu is the invite entry.
        menu.getChildAt(1).performClick();

        IntegralWewView page = Robolectric.buildActivity(IntegralWewView.class, shadowOf(me).getNextStartedActivity()).setup().get();
        WebView web = (WebView) page.findViewById(R.id.webview);
        String url = server.url() + "/h5/invite.html";
        // The WebView must have been given the invite page on the server.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // Robolectric runs no page script: play the browser's part, the page loaded and its script calling the bridge
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageFinished(web, url);
        assertFalse(client.shouldOverrideUrlLoading(web, server.url() + "/h5/rules.html"));   // a link to a whitelisted page opens
        String call = "{\"handlerName\":\"JSToNativeLogin\",\"data\":\"\",\"callbackId\":\"cb_1\"}";
        // true means the client took the URL as a bridge message. The JSON names JSToNativeLogin
        // with empty data and callback id cb_1, and handling it starts MddleLayerLogin.
        assertTrue(client.shouldOverrideUrlLoading(web, "yy://message/" + URLEncoder.encode(call, "UTF-8")));
        assertEquals(MddleLayerLogin.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
