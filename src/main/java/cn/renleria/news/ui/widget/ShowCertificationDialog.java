/*
 * A centred dialog at 70% of display width with a title and two actions. The confirm text opens
 * the authentication screen through RealAuthActivity.start and closes the dialog; cancel only
 * closes it. Each constructor runs initView before initAction, because the listeners attach to
 * views that initView finds after setting the content layout.
 */
package cn.renleria.news.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.renleria.news.R;
import cn.renleria.news.ui.activity.RealAuthActivity;
import cn.renleria.news.ui.util.PhoneUtil;

public class ShowCertificationDialog extends Dialog{
    private Context context;
    private TextView title;
    private TextView goLogin;
    private TextView cancel;

    public ShowCertificationDialog(Context context) {
        super(context);
        initView(context);
        initAction();
    }

    public ShowCertificationDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
        initAction();
    }

    /**
     * Protected, so only subclasses or same-package code can build this dialog with a custom
     * cancel flag and listener.
     */
    protected ShowCertificationDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
        initAction();
    }

    private void initView(Context context){
        this.context=context;
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (PhoneUtil.getDisplayWidth(context) * 0.7);
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);

        this.setContentView(R.layout.dialog_show_certification);
        title=(TextView) findViewById(R.id.title);
        goLogin = (TextView)findViewById(R.id.login);
        cancel = (TextView)findViewById(R.id.cancel);
    }

    private void initAction(){
        goLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the context stored in initView, so the new screen starts from whatever
                // context built the dialog.
                RealAuthActivity.start(context);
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
     * Overrides Dialog.setTitle(int) to put the resolved string into the layout's own title view
     * instead of the window title. The id must be a string resource.
     */
    @Override
    public void setTitle(int src) {
        title.setText(context.getString(src));
    }
}
