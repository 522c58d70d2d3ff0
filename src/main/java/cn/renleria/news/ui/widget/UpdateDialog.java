/*
 * Presents an app-update prompt as a non-cancelable dialog whose text and buttons come from an
 * UpdateInfoModel. Every constructor inflates the layout and looks up the views, then attaches
 * click listeners. A caller fills in the content with setData and registers a CallBack to react
 * when an update button is pressed. Both update buttons notify the callback before dismissing,
 * while the next-time button only dismisses.
 */
package cn.renleria.news.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renleria.news.R;
import cn.renleria.news.ui.data.UpdateInfoModel;

public class UpdateDialog extends Dialog {
    private TextView contentText;
    private Context context;
    private TextView versionText;
    private ImageView nowUpdateImg;
    private ImageView nextImg;
    private RelativeLayout btnLayout;
    private ImageView bgImg;
    private ImageView mandatoryImg;

    public UpdateDialog(Context context) {
        super(context);
        // initView must run before initAction, because the listeners are attached to views that
        // initView looks up; reversing the order would fail on null views.
        initView(context);
        initAction();
    }

    public UpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
        initAction();
    }

    protected UpdateDialog(Context context, boolean cancelable,
                           DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
        initAction();
    }

    private void initView(Context context) {
        this.context = context;
        // The content view has to be set first, since findViewById searches only the inflated
        // layout.
        setContentView(R.layout.dialog_show_update);
        contentText = (TextView) findViewById(R.id.text_content);
        versionText = (TextView) findViewById(R.id.text_version);
        bgImg = (ImageView) findViewById(R.id.img_bg);
        nextImg = (ImageView) findViewById(R.id.img_next);
        nowUpdateImg = (ImageView) findViewById(R.id.img_now);
        mandatoryImg = (ImageView) findViewById(R.id.img_mandatory);
        btnLayout = (RelativeLayout) findViewById(R.id.layout_btn);
        // Back presses and outside touches do not close the dialog, so only the buttons dismiss
        // it.
        setCancelable(false);

    }

    private void initAction() {
        nextImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        nowUpdateImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is optional; without one, the click still dismisses the dialog.
                if (callBack != null) {
                    callBack.onUpdateClick();
                }
                dismiss();
            }
        });

        mandatoryImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onUpdateClick();
                }
                dismiss();
            }
        });

        // Lets the user scroll long update text inside the text view by touch.
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());

    }


    public void setData(UpdateInfoModel infoModel) {
        // A null model or null info leaves the views unchanged, and an empty text field likewise
        // skips its setText call.
        if (infoModel != null && infoModel.getInfo() != null) {

            if (!TextUtils.isEmpty(infoModel.getInfo().getUpdateInfo()))
                contentText.setText(infoModel.getInfo().getUpdateInfo());
            // The version is prefixed with V, so a new version of 2.1 displays as V2.1.
            if (!TextUtils.isEmpty(infoModel.getInfo().getNewVersion()))
                versionText.setText("V" + infoModel.getInfo().getNewVersion());

            // Type 1 shows the "next time" / "update now" buttons; any other type shows only the mandatory update button
            if (infoModel.getInfo().getUpdateType() == 1) {
                btnLayout.setVisibility(View.VISIBLE);
                mandatoryImg.setVisibility(View.GONE);
            } else {
                btnLayout.setVisibility(View.GONE);
                mandatoryImg.setVisibility(View.VISIBLE);
            }


        }

    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Null unless set, which is why the click handlers check it before calling it.
     */
    public CallBack callBack;


    public interface CallBack {
        void onCancleClick();

        void onUpdateClick();
    }
}
