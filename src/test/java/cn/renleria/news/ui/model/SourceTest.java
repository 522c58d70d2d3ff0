/*
 * Checks the update flow on a plain Activity. checkUpdate(false) sets the new-version flag and
 * shows a dialog naming V1.4. Tapping the dialog's img_now button must start DownLoadService.
 */
package cn.renleria.news.ui.model;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.renleria.news.AppTest;
import cn.renleria.news.R;
import cn.renleria.news.net.service.DownLoadService;
import cn.renleria.news.ui.sharedpreferences.SettingUtil;

public class SourceTest extends AppTest {

    @Test
    public void aNewerVersionIsOfferedAndDownloaded() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new Source(activity).checkUpdate(false);
        // The check answers asynchronously, so the test idles until SettingUtil reports a new
        // version before it reads the latest dialog.
        idleUntil(() -> SettingUtil.isHaveNewVersion(activity));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("V1.4", ((TextView) dialog.findViewById(R.id.text_version)).getText().toString());
        dialog.findViewById(R.id.img_now).performClick();
        assertEquals(DownLoadService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }
}
