/*
 * A centred dialog, 70% of the display width, showing one text that announces the points earned
 * for the day's first share. Callers supply the number through setTitle(String) after
 * construction.
 */
package cn.renleria.news.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.renleria.news.R;
import cn.renleria.news.ui.util.PhoneUtil;

public class ShareIntegralDialog extends Dialog{
    private Context context;
    private TextView title;

    public ShareIntegralDialog(Context context) {
        super(context);
        initView(context);
        initAction();
    }

    public ShareIntegralDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
        initAction();
    }

    protected ShareIntegralDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
        initAction();
    }

    private void initView(Context context){
        this.context=context;
        Window window = this.getWindow();
        // The width is set on the window attributes before the content is set. On a
        // 1080-pixel-wide display, 1080 * 0.7 = 756 once the int cast truncates.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (PhoneUtil.getDisplayWidth(context) * 0.7);
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);

        this.setContentView(R.layout.dialog_show_share_integral);
        title=(TextView) findViewById(R.id.text_des);
    }

    private void initAction(){

    }

    /**
     * Overloads, rather than overrides, Dialog.setTitle(CharSequence). src is placed between two
     * fixed strings on the second line, so "5" gives 奖励5积分.
     */
    public void setTitle(String src) {
        title.setText("每日第一次分享\n" +"奖励"+src+"积分");
    }
}
