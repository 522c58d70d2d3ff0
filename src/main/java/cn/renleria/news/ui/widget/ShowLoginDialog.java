/*
 * A centred, 70%-width dialog shaped like the certification prompt. Its confirm text starts
 * LoginActivity with an explicit Intent from the stored context and then dismisses; cancel only
 * dismisses. initView must run first in each constructor so that goLogin and cancel exist when
 * initAction wires them.
 */
package cn.renleria.news.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.renleria.news.R;
import cn.renleria.news.ui.activity.LoginActivity;
import cn.renleria.news.ui.util.PhoneUtil;

public class ShowLoginDialog extends Dialog{
    private Context context;
    private TextView title;
    private TextView goLogin;
    private TextView cancel;

    public ShowLoginDialog(Context context) {
        super(context);
        initView(context);
        initAction();
    }

    public ShowLoginDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
        initAction();
    }

    protected ShowLoginDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
        initAction();
    }

    /**
     * All three views come from dialog_show_login, so findViewById works only after
     * setContentView.
     */
    private void initView(Context context){
        this.context=context;
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (PhoneUtil.getDisplayWidth(context) * 0.7);
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);

        this.setContentView(R.layout.dialog_show_login);
        title=(TextView) findViewById(R.id.title);
        goLogin = (TextView)findViewById(R.id.login);
        cancel = (TextView)findViewById(R.id.cancel);
    }

    private void initAction(){
        goLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal follows the start call, so the prompt is gone when the user returns
                // from the login screen.
                Intent intent = new Intent(context,LoginActivity.class);
                context.startActivity(intent);
                dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
    /**
     * Replaces the window-title behaviour of Dialog.setTitle(int): the string resource is looked
     * up through the stored context and shown in the layout's own title view.
     */
    @Override
    public void setTitle(int src) {
        title.setText(context.getString(src));
    }
}
