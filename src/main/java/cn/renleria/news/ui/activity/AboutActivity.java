/*
 * Shows the About screen and hides a developer-mode toggle behind five quick taps on the logo. The
 * mode flag is kept in CrashSharePre. Entering it starts CrashHandler and shows the push device
 * token in an EditText, and leaving it unsets the handler and hides the token. initActions uses
 * logo and token, so it relies on initView having found them.
 */
package cn.renleria.news.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.renleria.news.R;
import cn.renleria.news.ui.sharedpreferences.CrashSharePre;
import cn.renleria.news.ui.util.CrashHandler;
import cn.renleria.news.ui.view.TitleBar;

import com.app.push.PushSdk;

public class AboutActivity extends BaseTintActivity {


    ImageView logo;
    /**
     * Taps counted in the current burst.
     */
    private int count;
    /**
     * Time of the previous tap, in milliseconds.
     */
    private long clickTime;
    private EditText token;

    @Override
    public int getContentLayoutId() {
        return R.layout.layout_about_activity;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        logo = (ImageView) findViewById(R.id.logo);
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.about_us));
        token = (EditText) findViewById(R.id.token);
    }

    @Override
    public void initActions() {
        // Restores the token view when the mode was already on from an earlier visit.
        if (CrashSharePre.getMode(getApplicationContext())) {
            showToken();
        }
        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long endTime = System.currentTimeMillis();
                // A gap over 2000 ms restarts the count at 1; taps at 0, 1500, 3000, 4500 and 6000
                // ms reach 5 and toggle the mode.
                if (endTime - clickTime > 2000) {
                    count = 1;
                } else {
                    count++;
                }
                clickTime = endTime;
                if (count == 5) {
                    // Resets so a sixth quick tap starts a new burst instead of toggling again.
                    count = 0;
                    if (CrashSharePre.getMode(getApplicationContext())) {
                        //如果已经是开发模式
                        cancelMode();
                    } else {
                        setMode();
                    }

                }
            }
        });
    }

    /**
     * 设置开发者模式
     */
    private void setMode() {
        Toast.makeText(AboutActivity.this, "进入开发模式", Toast.LENGTH_SHORT).show();
        CrashSharePre.saveCrashLogMode(getApplicationContext());
        CrashHandler.getInstance().init(getApplicationContext());
        showToken();
    }

    /**
     * 取消开发者模式
     */
    private void cancelMode() {
        Toast.makeText(AboutActivity.this, "取消开发模式", Toast.LENGTH_SHORT).show();
        CrashSharePre.saveCrashLogMode(getApplicationContext());
        CrashHandler.getInstance().unSet();
        hideToken();
    }

    private void showToken() {
        token.setVisibility(View.VISIBLE);
        // Text is set only when a token exists; otherwise the field keeps its layout text.
        if (PushSdk.getInstance().getDeviceToken(this) != null) {
            token.setText("devicetoken:" + PushSdk.getInstance().getDeviceToken(this));
        }

    }

    private void hideToken() {
        token.setVisibility(View.GONE);
    }


}
