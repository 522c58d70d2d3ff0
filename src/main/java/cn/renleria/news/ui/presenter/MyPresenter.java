/*
 * Runs the "my" page. Each tap opens a screen only when a user id is stored; otherwise it sends
 * the user to login. Starting the page, or a confirmed logout, asks the view to redraw the user.
 * Logout goes through a confirmation dialog. Confirming it deletes the stored login, shows a
 * centred toast, removes WebView cookies, posts a LoginEvent on the default EventBus and then
 * refreshes the view.
 */
package cn.renleria.news.ui.presenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.webkit.CookieManager;
import android.widget.Toast;

import cn.renleria.news.R;
import cn.renleria.news.ui.activity.CommentListActivity;
import cn.renleria.news.ui.activity.LoginActivity;
import cn.renleria.news.ui.activity.MyCollectActivity;
import cn.renleria.news.ui.activity.MyEditActivity;
import cn.renleria.news.ui.contract.MyContract;
import cn.renleria.news.ui.event.LoginEvent;
import cn.renleria.news.ui.sharedpreferences.LoginSharedpreferences;
import cn.renleria.news.ui.view.LogOutConfirmView;

import org.greenrobot.eventbus.EventBus;

public class MyPresenter implements MyContract.Presenter {
    Context context;
    MyContract.MyView myView;
    public MyPresenter(Context context, MyContract.MyView myView) {
        this.context = context;
        this.myView = myView;
    }

    @Override
    public void openNext(int flag) {
        // A null or empty user id counts as logged out, and the flag is ignored: every tap on this
        // page goes to login first.
        if (TextUtils.isEmpty(LoginSharedpreferences.getUserId(context))) {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        } else {
            // Flags other than 0, 1 and 2 fall through with no action.
            switch (flag) {
                //编辑我的资料
                case 0:
                    Intent editIntent = new Intent(context, MyEditActivity.class);
                    context.startActivity(editIntent);
                    break;
                //我的收藏
                case 1:
                    Intent collectIntent = new Intent(context, MyCollectActivity.class);
                    context.startActivity(collectIntent);
                    break;
                //我的评论
                case 2:
                    Intent commentIntent = new Intent(context, CommentListActivity.class);
                    // The TYPE extra carries TYPE_MY, so CommentListActivity opens in that mode
                    // rather than its default one.
                    commentIntent.putExtra(CommentListActivity.TYPE, CommentListActivity.TYPE_MY);
                    context.startActivity(commentIntent);
                    break;
            }
        }
    }

    @Override
    public void start() {
        myView.setUser();
    }

    /**
     * 登出
     */
    @Override
    public void logout() {
        showDialog();
    }

    private void showDialog() {
        //对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.confirm_dialog);
        LogOutConfirmView view = new LogOutConfirmView(context);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        // With setCancelable(true) the back key can close the dialog; that path runs neither
        // listener callback, so nothing is logged out.
        alertDialog.setCancelable(true);
        view.setOnLogoutListener(new LogOutConfirmView.OnLogoutListener() {
            @Override
            public void onConfirm() {
                // The dialog is closed before the clean-up steps, so it is gone whatever they do.
                alertDialog.dismiss();
                //删除SharedPreferences记录
                LoginSharedpreferences.deleteUser(context);
                //显示登出成功
                Toast toast = Toast.makeText(context, context.getString(R.string.log_out_success), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                //删除Cookie
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.removeAllCookie();
                // Other EventBus subscribers learn of the logout through this event, which is
                // built with the value 1.
                EventBus.getDefault().post(new LoginEvent(1));
                // This runs after deleteUser, so setUser reads the cleared login and shows the
                // logged-out state.
                myView.setUser();
            }

            @Override
            public void onCancel() {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
}
