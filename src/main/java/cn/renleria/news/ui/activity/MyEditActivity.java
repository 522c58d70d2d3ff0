/*
 * Profile editing screen for the user's avatar and display name. MyEditPresenter, created with the
 * root layout in initView, pushes current values in through setAvatar and setName. It also handles
 * the name window, the "finish" action and forwarded activity results. Tapping the avatar row goes
 * through MyEditActivityPermissionsDispatcher first. If camera permission is granted, showCamera
 * opens the presenter's avatar window. Otherwise the rationale, denial and never-ask cases all
 * reuse one PermissionsDialog and only replace its callback.
 */
package cn.renleria.news.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renleria.news.R;
import cn.renleria.news.ui.contract.MyEditContract;
import cn.renleria.news.ui.presenter.MyEditPresenter;
import cn.renleria.news.ui.util.AppUtil;
import cn.renleria.news.ui.view.MyTopView;
import cn.renleria.news.ui.view.PermissionsDialog;

import com.facebook.drawee.view.SimpleDraweeView;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class MyEditActivity extends BaseTintActivity implements MyEditContract.MyEditView {

    MyTopView topView;
    LinearLayout root;


    RelativeLayout avatar_root;
    RelativeLayout name_root;

    SimpleDraweeView avatar;
    TextView name;
    MyEditPresenter presenter;
    private PermissionsDialog phoneDialog;


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_myedit;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The dialog is built once, with its message joined from string resources and the app
        // name. Every permission callback below reuses this same instance.
        phoneDialog = new PermissionsDialog(this, R.style.my_dialog);
        String content = this.getString(R.string.permissio_neveraskagain1) + AppUtil.getAppName(this)
                + this.getString(R.string.permissio_neveraskagain2) + this.getString(R.string.permissio_showrationale) + this.getString(R.string.permissio_neveraskagain3);
        phoneDialog.setContent(content);
    }

    @Override
    public void initView() {
        topView = (MyTopView) findViewById(R.id.top);
        topView.setLeftImage(R.drawable.back);
        topView.setTitle(this.getResources().getString(R.string.my_edit));
        topView.setRight(this.getResources().getString(R.string.text_finish));
        ((TextView) topView.findViewById(R.id.title)).setTextColor(getResources().getColor(R.color.color_my));
        ((TextView) topView.findViewById(R.id.right)).setTextColor(getResources().getColor(R.color.color_my));
        avatar_root = (RelativeLayout) findViewById(R.id.avatar_root);
        name_root = (RelativeLayout) findViewById(R.id.name_root);
        root = (LinearLayout) findViewById(R.id.edit_root);
        avatar = (SimpleDraweeView) findViewById(R.id.avatar);
        name = (TextView) findViewById(R.id.name);

        // The presenter is created and started here, so it already exists when initActions
        // attaches listeners that call it.
        presenter = new MyEditPresenter(this, this, root);
        presenter.start();
    }

    @Override
    public void initActions() {
        topView.setOnclickRightListener(new MyTopView.OnClickRightListener() {
            @Override
            public void onClickRight() {
                // Tapping "finish" in the top bar hands the done action to the presenter; the left
                // action does nothing here.
                presenter.clickDone(true);
            }

            @Override
            public void onClickLeft() {

            }
        });
        avatar_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing through the dispatcher, instead of calling showCamera directly, ensures
                // the camera permission is checked or requested first.
                MyEditActivityPermissionsDispatcher.showCameraWithPermissionCheck(MyEditActivity.this);
            }
        });
        name_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showNameWindow();
            }
        });

    }

    @Override
    public void onDone(boolean isChange) {
    }

    @Override
    public void showKeyBoard() {

    }

    @Override
    public void hideKeyBoard() {

    }

    @Override
    public void setAvatar(String urlStr) {
        // A null or empty URL leaves the current avatar unchanged.
        if (urlStr != null && !TextUtils.isEmpty(urlStr)) {
            Uri uri = Uri.parse(urlStr);
            avatar.setImageURI(uri);
        }
    }


    @Override
    public void setName(String name1) {
        // An empty or null name keeps the text already shown.
        if (!TextUtils.isEmpty(name1)) {
            name.setText(name1);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to the presenter after the superclass has seen it.
        presenter.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.e("tag","onRequestPermissionsResult");
        // NOTE: delegate the permission handling to generated method
        MyEditActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
        // The dispatcher acts only on its own request code; the superclass still receives every
        // result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @NeedsPermission({Manifest.permission.CAMERA})
    protected void showCamera() {
        // Reached only once the camera permission is held, either immediately or after the user
        // grants it.
        presenter.showAvatarWindow();
    }

    @OnPermissionDenied({Manifest.permission.CAMERA})
    protected void showDeniedForCamera() {
        // On a plain denial both dialog buttons only dismiss, and no further request is made.
        phoneDialog.setCallBack(new PermissionsDialog.CallBack() {
            @Override
            public void onLeftClick() {
                phoneDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                phoneDialog.dismiss();

            }
        });
        phoneDialog.show();
    }


    /**
     * 点击不再提示出现的dialog
     */
    @OnNeverAskAgain({Manifest.permission.CAMERA})
    void showNeverAskForPhoneCall() {
        // Shown when the user has chosen not to be asked again; both buttons simply dismiss the
        // dialog.
        phoneDialog.setCallBack(new PermissionsDialog.CallBack() {
            @Override
            public void onLeftClick() {
                phoneDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                phoneDialog.dismiss();

            }
        });
        phoneDialog.show();
    }

    @OnShowRationale({Manifest.permission.CAMERA})
    void showRationaleForCallPhone(final PermissionRequest request) {
        // Right button: proceed() brings up the system permission prompt. Left button: cancel()
        // routes to showDeniedForCamera, which reopens this same dialog with the denial callback.
        phoneDialog.setCallBack(new PermissionsDialog.CallBack() {
            @Override
            public void onLeftClick() {
                phoneDialog.dismiss();
                request.cancel();
            }

            @Override
            public void onRightClick() {
                phoneDialog.dismiss();
                request.proceed();

            }
        });
        phoneDialog.show();
    }
}
