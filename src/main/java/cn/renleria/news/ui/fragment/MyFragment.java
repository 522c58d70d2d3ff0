/*
 * Profile tab showing the user's name, avatar and points, with MyPresenter behind it through
 * MyContract.MyView. initData creates the presenter, the points source and the withdraw reminder,
 * and registers with EventBus. initActions starts the presenter and sends the three row clicks to
 * presenter.openNext. setUser reads the stored login data and switches between a logged-out and a
 * logged-in look. onResume and login events call setUser, while onResume and logout events reload
 * points and menu rows through getCofig. refreshData, overridden from BaseViewPagerFragment, runs
 * the withdraw check.
 */
package cn.renleria.news.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renleria.news.R;
import cn.renleria.news.net.callback.NetWorkCallBack;
import cn.renleria.news.net.data.ErrorConnectModel;
import cn.renleria.news.ui.activity.LoginActivity;
import cn.renleria.news.ui.activity.MyActivity;
import cn.renleria.news.ui.activity.MyWalletActivity;
import cn.renleria.news.ui.activity.SetActivity;
import cn.renleria.news.ui.contract.MyContract;
import cn.renleria.news.ui.data.IntegralMenuIModel;
import cn.renleria.news.ui.event.BaseEvent;
import cn.renleria.news.ui.event.LoginEvent;
import cn.renleria.news.ui.model.IntegralSource;
import cn.renleria.news.ui.presenter.MyPresenter;
import cn.renleria.news.ui.sharedpreferences.LoginSharedpreferences;
import cn.renleria.news.ui.util.WithdrawRemindUtil;
import cn.renleria.news.ui.view.MyTopView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyFragment extends BaseViewPagerFragment implements MyContract.MyView{

    MyTopView titleBar;
    TextView name;
    SimpleDraweeView avatar;
    LinearLayout integralLayout;
    private IntegralSource integralSource;
    private TextView integralText;

    private WithdrawRemindUtil withdrawRemindUtil;
    MyPresenter presenter;
    public static MyFragment getInstance() {
        return new MyFragment();
    }
    @Override
    public int getContentLayoutId() {
        return R.layout.acticity_my;
    }

    @Override
    public void initData(Bundle bundle) {
        withdrawRemindUtil= new WithdrawRemindUtil();
        // Passes this fragment as the MyContract.MyView the presenter works with.
        presenter = new MyPresenter(mContext,this);
        integralSource = new IntegralSource(mContext);

        // The guard keeps a repeated initData from registering twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void initView() {
        titleBar = (MyTopView) findViewById(R.id.title_bar);
        titleBar.setTitle(getResources().getString(R.string.mine));
        titleBar.setRight(getResources().getString(R.string.log_out));
        name = (TextView) findViewById(R.id.name);
        avatar = (SimpleDraweeView) findViewById(R.id.avatar);
        integralLayout = (LinearLayout) findViewById(R.id.layout_integral);
        integralText = (TextView) findViewById(R.id.text_integral_count);
    }


    @Override
    public void initActions() {
        titleBar.setTitleSize(20);
        titleBar.setLeftImage(R.drawable.set_w);
        presenter.start();
        findViewById(R.id.r_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Indices 0, 1 and 2 go with the edit, collect and comment rows; MyPresenter
                // decides what each one opens.
                presenter.openNext(0);
            }
        });
        findViewById(R.id.r_collect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openNext(1);
            }
        });
        findViewById(R.id.r_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openNext(2);
            }
        });
        titleBar.setOnclickRightListener(new MyTopView.OnClickRightListener() {
            @Override
            public void onClickRight() {
                // The right button is the log-out action; setUser hides it while no user id is
                // stored.
                presenter.logout();
            }

            @Override
            public void onClickLeft() {
                // The left image opens SetActivity whether or not a user is logged in.
                Intent intent = new Intent(mContext, SetActivity.class);
                MyFragment.this.startActivity(intent);
            }
        });

        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar opens login only while no user id is stored; when logged in the tap
                // does nothing.
                if (TextUtils.isEmpty(LoginSharedpreferences.getUserId(mContext))){
                    Intent intent = new Intent(mContext,LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as the avatar: the name opens login only for a logged-out user.
                if (TextUtils.isEmpty(LoginSharedpreferences.getUserId(mContext))){
                    Intent intent = new Intent(mContext,LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        // The points text always opens the wallet, with no login check.
        integralText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MyWalletActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void refreshData() {
        withdrawRemindUtil.checkWithDraw(mContext);
    }

    @Override
    public void setUser() {
        if (TextUtils.isEmpty(LoginSharedpreferences.getUserId(mContext))){
            name.setText("登录/注册");
            avatar.setImageURI(Uri.parse("res://"+mContext.getPackageName()+"/"+ R.drawable.head_default));
            titleBar.setRightState(View.GONE);
        }else {
            // An empty stored avatar leaves the current image in place, so an earlier picture or
            // the default can remain.
            if (!TextUtils.isEmpty(LoginSharedpreferences.getUseravatar(mContext))){
                avatar.setImageURI(Uri.parse(LoginSharedpreferences.getUseravatar(mContext)));
            }
            name.setText(LoginSharedpreferences.getUsername(mContext));
            titleBar.setRightState(View.VISIBLE);
        }
    }

    @Override
    @Subscribe
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        if (event instanceof LoginEvent) {
            // Type 10 (login) refreshes the user; type 1 (logout) reloads the points and menu rows.
            if (event.type == 10) {//登录
                setUser();
            } else if (event.type == 1) {
                getCofig();
            }
        }
    }

    @Override
    public void onResume() {
        // Running both on every resume keeps the header and points in step with login changes made
        // on other screens.
        super.onResume();
        setUser();
        getCofig();
    }

    /**
     * Fetches the points and menu config; on success MyActivity.showCofig fills the points text
     * and menu layout. Errors are ignored, so the last values shown stay.
     */
    private void getCofig() {
        integralSource.getIntegralList(new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The callback data is cast to IntegralMenuIModel, so any other type here throws
                // ClassCastException.
                MyActivity.showCofig(mContext, (IntegralMenuIModel) data, integralText, integralLayout);
            }

            @Override
            public void onError(ErrorConnectModel error) {
            }
        });
    }

}
