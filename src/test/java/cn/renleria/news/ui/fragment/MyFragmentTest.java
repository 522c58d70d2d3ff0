/*
 * Covers the "Me" tab of the home screen for a logged-in user. The points shown come from the
 * server and open the wallet. On the edit screen, a camera result is uploaded and a new nickname
 * is confirmed in a popup; saving must update the tab's name and avatar and store the uploaded
 * image's URL. Logging out through the dialog resets the name, user id and points. A second login
 * must bring back the saved name and avatar, so both were kept by the server.
 */
package cn.renleria.news.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import cn.renleria.news.AppTest;
import cn.renleria.news.R;
import cn.renleria.news.ui.activity.MyEditActivity;
import cn.renleria.news.ui.activity.MyWalletActivity;
import cn.renleria.news.ui.activity.TabHomeActivity;
import cn.renleria.news.ui.sharedpreferences.LoginSharedpreferences;

public class MyFragmentTest extends AppTest {

    /** "Me" tab: the server's points show and open the wallet; a new photo (uploaded) and nickname are saved on the server and shown; logging out clears the page and its points. */
    @Test
    public void pointsOpenWalletEditProfileThenLogOut() throws Exception {
        login("13800000001");
        TabHomeActivity home = Robolectric.buildActivity(TabHomeActivity.class).setup().get();
        View me = meTab(home);
        TextView name = (TextView) me.findViewById(R.id.name);
        assertEquals("晨读者", name.getText().toString());
        TextView points = (TextView) me.findViewById(R.id.text_integral_count);
        // Points arrive after the tab is first drawn, so the test polls until the server's value
        // shows.
        idleUntil(() -> "3200".equals(points.getText().toString()));
        points.performClick();
        assertEquals(MyWalletActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        me.findViewById(R.id.r_edit).performClick();
        MyEditActivity edit = Robolectric.buildActivity(MyEditActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Camera permission is granted before the avatar is tapped, so the camera option can start
        // without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        edit.findViewById(R.id.avatar_root).performClick();
        // The popup's option is clicked by its visible text.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "拍照");
        // A 64x64 bitmap under the "data" extra is the form a camera thumbnail result takes.
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
        // The result is delivered for the very intent the edit screen started for result, so the
        // screen's own request matches it.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK, photo);
        SimpleDraweeView avatar = (SimpleDraweeView) me.findViewById(R.id.avatar), edited = (SimpleDraweeView) edit.findViewById(R.id.avatar);
        // The edit avatar's controller mentions "/upload/" only once the server's URL is in place,
        // so this wait covers the upload.
        idleUntil(() -> String.valueOf(edited.getController()).contains("/upload/"));
        edit.findViewById(R.id.name_root).performClick();
        // The nickname popup's first child is the text field being filled in.
        ViewGroup pop = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) pop.getChildAt(0)).setText("晚读者");
        click(pop, "确定");
        edit.findViewById(R.id.right).performClick();
        idleUntil(edit::isFinishing);
        assertEquals(edit.getString(R.string.my_change_success), ShadowToast.getTextOfLatestToast());
        assertEquals("晚读者", name.getText().toString());
        // The stored avatar URL must appear in the tab's avatar controller. Opening it must return
        // image/jpeg, so a real image was uploaded and is served.
        String url = LoginSharedpreferences.getUseravatar(home);
        assertTrue(String.valueOf(avatar.getController()).contains(url));
        assertEquals("image/jpeg", new URL(url).openConnection().getContentType());

        me.findViewById(R.id.right).performClick();
        // The logout dialog is confirmed through its button text, found anywhere in the dialog
        // window.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("登录/注册", name.getText().toString());
        assertTrue(LoginSharedpreferences.getUserId(home).isEmpty());
        idleUntil(() -> "0".equals(points.getText().toString()));   // the logged-out points, with no other screen opened

        // Logging in again reads the profile back from the server, so the saved name and avatar
        // URL must equal the edited ones.
        login("13800000001");
        assertEquals("晚读者", LoginSharedpreferences.getUsername(home));
        assertEquals(url, LoginSharedpreferences.getUseravatar(home));
    }
}
