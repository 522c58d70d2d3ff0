/*
 * A permission explanation dialog built in code, with a centred title, a message set through
 * setContent, and two equal-width 48dp buttons. Each button first dismisses the dialog, then does
 * its own work, and runs the callback last. Opening the settings page and closing the page after
 * setCanFinish both go through getOwnerActivity(). When that returns null, either button only
 * dismisses and calls back.
 */
package cn.renleria.news.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renleria.news.R;
import cn.renleria.news.ui.util.PhoneUtil;

/**
 * 权限说明对话框：说明文字，左边“取消”，右边“去设置”（打开本应用的系统设置页，
 * 返回时 onActivityResult 收到 ACTION_APPLICATION_DETAILS_SETTINGS_CODE）。
 * setCanFinish 后点“取消”会关闭所在 Activity。两个按钮都会回调 CallBack。
 */
public class PermissionsDialog extends Dialog {
    /**
     * The owner activity must not use 1000 as a request code for anything else, or its
     * onActivityResult cannot tell this return apart.
     */
    public static final int ACTION_APPLICATION_DETAILS_SETTINGS_CODE = 1000;
    private final TextView content;
    /**
     * False until setCanFinish; nothing clears it, so one call lasts for the life of the dialog.
     */
    private boolean canFinish;
    private CallBack callBack;

    public PermissionsDialog(Context context, int themeResId) {
        super(context, themeResId);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(context);
        title.setText(R.string.permission_request);
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, PhoneUtil.dip2px(context, 20), 0, 0);
        root.addView(title);
        // Kept in a field so setContent can change the message later; it is empty until then.
        content = new TextView(context);
        content.setPadding(PhoneUtil.dip2px(context, 20), PhoneUtil.dip2px(context, 12), PhoneUtil.dip2px(context, 20), PhoneUtil.dip2px(context, 20));
        root.addView(content);
        LinearLayout buttons = new LinearLayout(context);
        TextView left = button(context, context.getString(R.string.text_cancel), Color.GRAY);
        TextView right = button(context, context.getString(R.string.go_settings), Color.parseColor("#1e88e5"));
        // Zero width with weight 1 gives each button half the row; 48dp is turned into pixels for
        // the current screen density.
        buttons.addView(left, new LinearLayout.LayoutParams(0, PhoneUtil.dip2px(context, 48), 1));
        buttons.addView(right, new LinearLayout.LayoutParams(0, PhoneUtil.dip2px(context, 48), 1));
        root.addView(buttons);
        setContentView(root);
        // Back and outside taps do not close it, so the user has to choose one of the two buttons.
        setCancelable(false);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the owner is finished, so the dialog is not left showing on an
                // activity that is closing.
                dismiss();
                if (canFinish && getOwnerActivity() != null) {
                    getOwnerActivity().finish();
                }
                if (callBack != null) {
                    callBack.onLeftClick();
                }
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Activity activity = getOwnerActivity();
                if (activity != null) {
                    // A package URI built from this app's own package name points the system
                    // app-details screen at this app.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                    // Started from the owner activity rather than the dialog, so the result comes
                    // back to that activity's onActivityResult.
                    activity.startActivityForResult(intent, ACTION_APPLICATION_DETAILS_SETTINGS_CODE);
                }
                if (callBack != null) {
                    callBack.onRightClick();
                }
            }
        });
    }

    /**
     * A plain centred label used as a button; the caller adds the layout size and the click
     * handler.
     */
    private static TextView button(Context context, String text, int color) {
        TextView b = new TextView(context);
        b.setText(text);
        b.setTextColor(color);
        b.setGravity(Gravity.CENTER);
        return b;
    }

    /**
     * Replaces the message text and can be called before or after the dialog is shown.
     */
    public void setContent(String text) {
        content.setText(text);
    }

    // 点“取消”时同时关闭所在页面（开屏页没有权限无法继续）
    public void setCanFinish() {
        canFinish = true;
    }

    /**
     * Only one callback is held; a later call replaces it, and null means the buttons only do
     * their own work.
     */
    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void onLeftClick();

        void onRightClick();
    }
}
