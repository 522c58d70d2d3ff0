/*
 * A nickname editor shown as a popup at the bottom of the screen. Its code builds a white row with
 * a single-line input, which takes the spare width, and an OK label. Pressing OK trims the input.
 * Only when text remains does it become the accepted name and go to the listener, and the popup
 * closes either way. Each show() puts the last accepted name back in the input, so text typed and
 * then left without OK is dropped.
 */
package cn.renleria.news.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.renleria.news.R;
import cn.renleria.news.ui.util.PhoneUtil;

/**
 * 修改昵称的底部弹窗：输入框和“确定”。确定后的昵称由 getText() 取得（没改过为空串）。
 */
public class NamePopWindow extends PopupWindow {
    private final EditText edit;
    /**
     * Changes only when OK is pressed with non-blank input, so it holds the last confirmed
     * nickname.
     */
    private String name = "";
    private OnNameListener listener;

    public NamePopWindow(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(PhoneUtil.dip2px(context, 12), PhoneUtil.dip2px(context, 8), PhoneUtil.dip2px(context, 12), PhoneUtil.dip2px(context, 8));
        edit = new EditText(context);
        edit.setHint(R.string.hint_nickname);
        edit.setSingleLine(true);
        // Zero width with weight 1 makes the input fill whatever the OK label leaves of the row.
        root.addView(edit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView ok = new TextView(context);
        ok.setText(R.string.text_ok);
        ok.setPadding(PhoneUtil.dip2px(context, 12), PhoneUtil.dip2px(context, 8), 0, PhoneUtil.dip2px(context, 8));
        root.addView(ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = edit.getText().toString().trim();
                // Blank or whitespace-only input keeps the previous name and skips the listener,
                // but the popup still closes below.
                if (!TextUtils.isEmpty(text)) {
                    name = text;
                    if (listener != null) {
                        listener.setName(text);
                    }
                }
                dismiss();
            }
        });
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the input can take key events and bring up the soft keyboard.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Asks the window to resize for the soft keyboard so the bottom-anchored row stays above
        // it.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void show(View parent) {
        // Resets the input to the accepted name, discarding text from an earlier edit that was
        // closed without OK.
        edit.setText(name);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        edit.requestFocus();
    }

    public String getText() {
        return name;
    }

    /**
     * Only one listener is held; a later call replaces it, and null stops notification.
     */
    public void setOnNameListener(OnNameListener listener) {
        this.listener = listener;
    }

    public interface OnNameListener {
        void setName(String content);
    }
}
