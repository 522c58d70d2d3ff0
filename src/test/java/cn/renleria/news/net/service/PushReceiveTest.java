/*
 * Drives the push path end to end under Robolectric. The home screen queues a StartService intent;
 * startPush builds that service and then the WsService it starts in turn. server.push then sends a
 * JSON message that the app must turn into either a system notification (app in the background) or
 * an alert dialog on the front activity (app in the foreground). In both cases the article id
 * carried in customContent must reach CommonNewsDetailActivity through the "data" extra. A third
 * test skips the websocket and feeds raw bytes to HWReceiver.onPushMsg to check the receipt the
 * server gets. Each test destroys its WsService at the end.
 */
package cn.renleria.news.net.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.app.push.service.StartService;
import com.app.push.service.WsService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.nio.charset.StandardCharsets;

import cn.renleria.news.AppTest;
import cn.renleria.news.ui.activity.AboutActivity;
import cn.renleria.news.ui.activity.CommonNewsDetailActivity;
import cn.renleria.news.ui.activity.TabHomeActivity;
import cn.renleria.news.ui.data.NewsItemData;

public class PushReceiveTest extends AppTest {
    /**
     * customContent holds the article id the app must open. The second test derives another
     * message by replacing "1002" with "1003", so the two notices point to different articles
     * while messageID stays "m1".
     */
    private static final String NEWS = "{\"type\":\"push\",\"data\":{\"type\":\"custom\",\"customContent\":\"1002\",\"messageID\":\"m1\"}}";

    /** Runs the push services the home screen started, as the system does. */
    private static ServiceController<WsService> startPush() {
        Application app = RuntimeEnvironment.getApplication();
        // getNextStartedService takes the oldest queued start intent, so this must run after the
        // home's setup() and before anything else starts a service. The assertion pins that the
        // first one is StartService.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(StartService.class.getName(), start.getComponent().getClassName());
        // startCommand(0, 1) passes flags 0 and startId 1, as for a first start. StartService in
        // turn queues the WsService intent, which the next line takes from the same queue.
        Robolectric.buildService(StartService.class, start).create().startCommand(0, 1);
        // The controller is returned so the caller can destroy the service when the test ends.
        return Robolectric.buildService(WsService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
    }

    /** The alert dialog shown on this screen, or null. */
    private static AlertDialog dialogOn(Activity screen) {
        // getShownDialogs lists dialogs from every activity in the test, so the owner has to be
        // checked.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // The dialog's context wraps the activity that built it, so its base context tells
            // which screen showed the dialog. A dialog built on the home would not match about.
            if (d instanceof AlertDialog && ((ContextWrapper) d.getContext()).getBaseContext() == screen) {
                return (AlertDialog) d;
            }
        }
        // Returning null when no dialog matches lets callers both poll for a dialog and assert
        // that one is absent.
        return null;
    }

    /** The push SDK connects its websocket; a news pushed while the app is in the background shows a notification whose tap opens that article, also after a second push. */
    @Test
    public void pushedNewsNotifiesAndOpensTheArticle() {
        Application app = RuntimeEnvironment.getApplication();
        // setup() runs the home through create, start and resume, which queues the push service
        // start that startPush consumes.
        ActivityController<TabHomeActivity> home = Robolectric.buildActivity(TabHomeActivity.class).setup();
        ServiceController<WsService> push = startPush();
        // pause().stop() sends the app to the background, the case where a push must become a
        // notification rather than a dialog.
        home.pause().stop();

        server.push(NEWS);
        // The shadow manager records every posted notification, so size() counts the notifications
        // shown so far.
        ShadowNotificationManager notices = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        idleUntil(() -> notices.size() == 1);
        Notification notice = notices.getAllNotifications().get(0);
        // The payload has no title field, so the title checked here is one the app looked up for
        // article 1002.
        assertEquals("新一季稻谷收割开始，产量预计增加", notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // a second news shows its own notification, and the first one still opens its own article
        server.push(NEWS.replace("1002", "1003"));
        // Waiting for two notifications shows the second push was not merged into the first;
        // notice still holds the first one.
        idleUntil(() -> notices.size() == 2);

        // The intent saved in the first notification's PendingIntent is replayed into a fresh
        // TabHomeActivity, which must forward it to the article. If the second push had replaced
        // that intent, the id checked below would be 1003.
        TabHomeActivity opened = Robolectric.buildActivity(TabHomeActivity.class, shadowOf(notice.contentIntent).getSavedIntent()).setup().get();
        Intent article = shadowOf(opened).getNextStartedActivity();
        assertEquals(CommonNewsDetailActivity.class.getName(), article.getComponent().getClassName());
        // The article id is read from the NewsItemData serialized into the "data" extra.
        assertEquals("1002", ((NewsItemData) article.getSerializableExtra("data")).getArticleId());
        push.destroy();
    }

    /** A push passed through by the phone maker's service is acknowledged to the push server (gotMessage) with its id. */
    @Test
    public void passThroughPushIsAcknowledged() {
        // Only create() runs, with no start command, because this message arrives through
        // HWReceiver rather than the websocket.
        ServiceController<WsService> push = Robolectric.buildService(WsService.class).create();
        // This payload has messageID and messageUserID but no customContent; only messageID is
        // checked in the receipt.
        byte[] msg = "{\"type\":\"push\",\"data\":{\"messageID\":\"m2\",\"messageUserID\":\"u2\"}}".getBytes(StandardCharsets.UTF_8);
        // The receiver is called directly with the UTF-8 bytes and null as its last argument.
        new HWReceiver().onPushMsg(RuntimeEnvironment.getApplication(), msg, null);
        idleUntil(() -> server.receipts().size() == 1);
        assertEquals("m2", server.receipts().get(0).get("messageID"));
        push.destroy();
    }

    /** A news pushed while the app is in front shows one dialog, from the screen in front (not the home under it); its button opens the article. */
    @Test
    public void pushedNewsInFrontShowsADialogThatOpensTheArticle() {
        ActivityController<TabHomeActivity> home = Robolectric.buildActivity(TabHomeActivity.class).setup();
        ServiceController<WsService> push = startPush();
        // Pausing without stopping, then opening AboutActivity on top, keeps the app in front with
        // About as the resumed screen, so the push must appear as a dialog there.
        home.pause();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();

        server.push(NEWS);
        idleUntil(() -> dialogOn(about) != null);
        // The home still exists under About; a dialog attached to it would not be seen.
        assertNull(dialogOn(home.get()));
        assertEquals("新一季稻谷收割开始，产量预计增加", shadowOf(dialogOn(about)).getTitle().toString());
        // getButton returns the button only once the dialog has been shown, which the wait above
        // ensures.
        dialogOn(about).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs anything the click posted, so the activity start is recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent article = shadowOf(about).getNextStartedActivity();
        assertEquals(CommonNewsDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("1002", ((NewsItemData) article.getSerializableExtra("data")).getArticleId());
        push.destroy();
    }
}
