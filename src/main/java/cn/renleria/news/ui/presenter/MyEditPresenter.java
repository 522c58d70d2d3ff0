/*
 * Runs the profile edit screen: two pop windows collect a new avatar and a new nickname, and
 * clickDone sends the edits to UserEditDataSource. start must run first, since it fills the view
 * from LoginSharedpreferences and wires the pop window listeners. A successful avatar pick stores
 * its URL in avatarUrl for clickDone to send. On a successful update the new values are saved
 * locally, a LoginEvent is posted and the screen closes; on error the screen closes with a toast.
 */
package cn.renleria.news.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.renleria.news.R;
import cn.renleria.news.net.callback.NetWorkCallBack;
import cn.renleria.news.net.data.ErrorConnectModel;
import cn.renleria.news.ui.contract.MyEditContract;
import cn.renleria.news.ui.event.LoginEvent;
import cn.renleria.news.ui.model.UserEditDataSource;
import cn.renleria.news.ui.sharedpreferences.LoginSharedpreferences;
import cn.renleria.news.ui.util.CommentUtil;
import cn.renleria.news.ui.util.LoadingUtil;
import cn.renleria.news.ui.util.ToastUtil;
import cn.renleria.news.ui.view.AvatarPopWindow;
import cn.renleria.news.ui.view.NamePopWindow;

import org.greenrobot.eventbus.EventBus;

public class MyEditPresenter implements MyEditContract.Presenter {

    /**
     * Must be an Activity, since clickDone casts it to close the screen.
     */
    Context context ;
    MyEditContract.MyEditView view;
    View parent;
    AvatarPopWindow avatarPopWindow;
    NamePopWindow namePopWindow;
    LoadingUtil loadingUtil;
    UserEditDataSource source;
    /**
     * URL from the last successful avatar pick; empty means the avatar is unchanged.
     */
    String avatarUrl = "";

    private CommentUtil commentUtil;

    public MyEditPresenter(Context context,MyEditContract.MyEditView view, View parent) {
        this.context = context;
        this.view = view;
        this.parent = parent;
        avatarPopWindow = new AvatarPopWindow(context);
        namePopWindow = new NamePopWindow(context);
        loadingUtil = LoadingUtil.getInstance();
        // The loading helper is shared, and is bound to this screen's context here.
        loadingUtil.initLoading(context);
        source = new UserEditDataSource(context);
    }

    @Override
    public void showAvatarWindow() {
        avatarPopWindow.show(parent);
    }

    @Override
    public void showNameWindow() {
        namePopWindow.show(parent);
        view.showKeyBoard();
    }

    @Override
    public void clickDone(boolean isChangeData) {
        view.hideKeyBoard();
        // With neither a name nor an avatar entered, the screen closes without a request.
        if (TextUtils.isEmpty(namePopWindow.getText()) && TextUtils.isEmpty(avatarUrl)) {
            ((Activity) context).finish();
        } else {
            loadingUtil.showLoading(context);
            source.upDateUser(LoginSharedpreferences.getUserId(context), namePopWindow.getText(), avatarUrl, new NetWorkCallBack() {
                @Override
                public void onSuccess(Object data) {
                    loadingUtil.hideLoading();
                    // Only non-empty fields are stored, so an unchanged value keeps its saved one.
                    if (!TextUtils.isEmpty(avatarUrl)) {
                        LoginSharedpreferences.saveUserAvatar(context, avatarUrl);
                    }
                    if (!TextUtils.isEmpty(namePopWindow.getText())) {
                        LoginSharedpreferences.saveUserName(context, namePopWindow.getText());
                    }
                    Toast.makeText(context, context.getResources().getString(R.string.my_change_success), Toast.LENGTH_SHORT).show();
                    ((Activity) context).finish();
                    // Posted after the preferences are saved, so subscribers read the new name and
                    // avatar.
                    EventBus.getDefault().post(new LoginEvent(10));
                }

                @Override
                public void onError(ErrorConnectModel error) {
                    ((Activity) context).finish();
                    // The screen closes on failure too, without saving anything locally, and the
                    // error message is toasted.
                    loadingUtil.hideLoading();
                    ToastUtil.showToast(context, error.getMessage(), Toast.LENGTH_SHORT);
                }
            });
        }
    }

    @Override
    public void start() {
        view.setAvatar(LoginSharedpreferences.getUseravatar(context));
        view.setName(LoginSharedpreferences.getUsername(context));
        avatarPopWindow.setOnPictrueListener(new AvatarPopWindow.PictrueListener() {
            @Override
            public void showLoading() {
                loadingUtil.showLoading(context);
            }

            @Override
            public void hideLoading() {
                loadingUtil.hideLoading();
            }

            @Override
            public void success(String url) {
                // The new avatar is shown at once but is saved only when clickDone succeeds.
                view.setAvatar(url);
                avatarUrl = url;
                loadingUtil.hideLoading();
            }

            @Override
            public void fail() {
                loadingUtil.hideLoading();
            }
        });

        namePopWindow.setOnNameListener(new NamePopWindow.OnNameListener() {
            @Override
            public void setName(String content) {
                // The nickname is shown as typed; clickDone reads it back from
                // namePopWindow.getText.
                view.setName(content);
            }
        });
    }

    /**
     * The owning Activity must pass its results here, or picture picks never reach the avatar
     * window.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        avatarPopWindow.onActivityResult(requestCode, resultCode, data);
    }
}
