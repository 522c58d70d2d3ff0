/*
 * Drives the settings screen and the two screens it opens. Cache clearing is confirmed through the
 * dialog's positive button, then checked on disk and in the size label. The about screen's logo
 * toggles a developer mode read back through CrashSharePre, and a token view follows it. Feedback
 * typed on the feedback screen must show up among the forms recorded by the test server. The
 * @Before step clears a static singleton so no test reuses the cache util bound to an earlier
 * test's application.
 */
package cn.renleria.news.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

import cn.renleria.news.AppTest;
import cn.renleria.news.R;
import cn.renleria.news.ui.sharedpreferences.CrashSharePre;
import cn.renleria.news.ui.util.CleanCacheUtil;

public class SetActivityTest extends AppTest {

    /** The host makes a new application for each test but keeps statics: drop the cache util an earlier test bound to its own. */
    @Before
    public void forgetOldApplication() throws ReflectiveOperationException {
        // The field is found by name through reflection. Renaming ourInstance in CleanCacheUtil
        // therefore fails here at run time with NoSuchFieldException, not at compile time.
        Field instance = CleanCacheUtil.class.getDeclaredField("ourInstance");
        instance.setAccessible(true);
        // Setting a static field with a null target clears the instance left from the previous
        // test.
        instance.set(null, null);
    }

    /** Settings: clearing the cache empties it; five quick logo taps in "about" switch developer mode on and off; feedback reaches the server. */
    @Test
    public void clearCacheAboutAndFeedback() throws IOException {
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        // A 2048-byte file in the cache directory gives the clear step something to delete and a
        // non-zero size to bring down to zero.
        File cached = new File(set.getCacheDir(), "page.html");
        new FileOutputStream(cached).write(new byte[2048]);
        set.findViewById(R.id.clean_cache).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Advancing the main looper by 800 ms of virtual time lets the posted or delayed work from
        // the clear step run before the file and the label are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertFalse(cached.exists());
        // "0.0B" is the exact label text expected for an empty cache, so any change to the size
        // formatting fails here.
        assertEquals("0.0B", ((TextView) set.findViewById(R.id.cache_size)).getText().toString());

        set.findViewById(R.id.about_us).performClick();
        // The about screen is built from the intent that settings started, so it gets the same
        // extras the real navigation would give it.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(set).getNextStartedActivity()).setup().get();
        // Exactly five taps switch the mode on. The toast is checked only after the fifth tap.
        for (int i = 0; i < 5; i++) {
            about.findViewById(R.id.logo).performClick();
        }
        assertEquals("进入开发模式", ShadowToast.getTextOfLatestToast());
        assertTrue(CrashSharePre.getMode(about) && about.findViewById(R.id.token).isShown());
        // Five more taps must switch the mode off. The stored mode and the token view's visibility
        // must then both be false.
        for (int i = 0; i < 5; i++) {
            about.findViewById(R.id.logo).performClick();
        }
        assertFalse(CrashSharePre.getMode(about) || about.findViewById(R.id.token).isShown());

        set.findViewById(R.id.feed_back).performClick();
        // The started intent goes to AliChineseFeedBackActivity and the result is cast to
        // FeedBackActivity. The cast succeeds only if the first class extends the second.
        FeedBackActivity feedback = (FeedBackActivity) Robolectric.buildActivity(AliChineseFeedBackActivity.class,
                shadowOf(set).getNextStartedActivity()).setup().get();
        ((EditText) feedback.findViewById(R.id.content)).setText("字号调大后图片显示不全");
        ((EditText) feedback.findViewById(R.id.mail)).setText("reader@example.com");
        ArrayList<View> send = new ArrayList<>();
        // The send control is found by its text inside the title bar, not by id. The test
        // therefore depends on R.string.text_send matching that control's text.
        feedback.findViewById(R.id.title_bar).findViewsWithText(send, feedback.getString(R.string.text_send), View.FIND_VIEWS_WITH_TEXT);
        send.get(0).performClick();
        // Waiting for the success toast means the server has answered before its recorded feedback
        // is read.
        idleUntil(() -> feedback.getString(R.string.feedback_success).equals(ShadowToast.getTextOfLatestToast()));
        // The first recorded form is read by field name, and its content and mail fields must
        // equal what was typed.
        Map<String, String> kept = server.feedback().get(0);
        assertEquals("字号调大后图片显示不全", kept.get("content"));
        assertEquals("reader@example.com", kept.get("mail"));
    }
}
