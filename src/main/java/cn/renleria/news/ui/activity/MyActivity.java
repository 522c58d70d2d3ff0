/*
 * Profile screen: it shows the stored user name and avatar, opens sub-screens and logs out through
 * the presenter. Each onResume fetches the points balance and menu rows again and renders them
 * through showCofig. A login event of type 10 refreshes the user fields from shared preferences.
 */
package cn.renleria.news.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renleria.news.R;
import cn.renleria.news.net.callback.NetWorkCallBack;
import cn.renleria.news.net.data.ErrorConnectModel;
import cn.renleria.news.ui.contract.MyContract;
import cn.renleria.news.ui.data.IntegralMenuIModel;
import cn.renleria.news.ui.event.BaseEvent;
import cn.renleria.news.ui.event.LoginEvent;
import cn.renleria.news.ui.model.IntegralSource;
import cn.renleria.news.ui.presenter.MyPresenter;
import cn.renleria.news.ui.sharedpreferences.LoginSharedpreferences;
import cn.renleria.news.ui.view.IntegralItemView;
import cn.renleria.news.ui.view.MyTopView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyActivity extends BaseTintActivity implements MyContract.MyView {


    MyTopView titleBar;


    TextView name;


    SimpleDraweeView avatar;


    LinearLayout integralLayout;
    private IntegralSource integralSource;
    private TextView integralText;
    /**
     * Created in initData and started in initActions; the row taps pass indexes 0, 1 and 2 to
     * openNext.
     */
    MyPresenter presenter;


    @Override
    public int getContentLayoutId() {
        return R.layout.acticity_my;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        presenter = new MyPresenter(this, this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Source of the points data; each onResume asks it for the list again.
        integralSource = new IntegralSource(this);
    }

    @Override
    public void initView() {
        titleBar = (MyTopView) findViewById(R.id.title_bar);
        titleBar.setTitle(getResources().getString(R.string.mine));
        // The right-hand title text is the log-out action wired in initActions.
        titleBar.setRight(getResources().getString(R.string.log_out));
        name = (TextView) findViewById(R.id.name);
        avatar = (SimpleDraweeView) findViewById(R.id.avatar);
        integralLayout = (LinearLayout) findViewById(R.id.layout_integral);
        integralText = (TextView) findViewById(R.id.text_integral_count);
    }

    @Override
    public void initActions() {
        // Start is called before the listeners are set, so the presenter can fill in the user
        // fields as early as possible.
        presenter.start();

        findViewById(R.id.r_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                presenter.logout();
            }

            @Override
            public void onClickLeft() {

            }
        });


        integralText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the balance opens the wallet screen.
                Intent intent = new Intent(MyActivity.this, MyWalletActivity.class);
                startActivity(intent);
            }
        });

    }


    @Override
    public void setUser() {
        // Both fields come from shared preferences, not from the event, so they show whatever the
        // last login stored.
        name.setText(LoginSharedpreferences
                .getUsername(this));
        avatar.setImageURI(Uri.parse(LoginSharedpreferences.getUseravatar(this)));
    }


    @Override
    @Subscribe
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        // Only LoginEvents of type 10 update the user here; other types and other events are
        // ignored.
        if (event instanceof LoginEvent && event.type == 10) {
            setUser();

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Fetched on every resume, so the balance is fresh again after returning from the wallet
        // or other screens.
        getCofig();
    }

    private void getCofig() {
        integralSource.getIntegralList(new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The callback's Object is cast straight to IntegralMenuIModel; on error nothing
                // changes, so the last values stay shown.
                IntegralMenuIModel model = (IntegralMenuIModel) data;

                showCofig(MyActivity.this, model, integralText, integralLayout);

            }

            @Override
            public void onError(ErrorConnectModel error) {

            }
        });
    }

    /** Shows the points balance and the server's menu rows; the Me tab (MyFragment) shows them the same way. */
    public static void showCofig(Context context, IntegralMenuIModel model, TextView integralText, LinearLayout integralLayout) {
        // With a null balance the text keeps its previous value.
        if (model.balance != null) {
            integralText.setText(model.balance.value);
        }
        if (model.menus != null) {
            // Old rows are removed first, so fetches on each resume do not pile up duplicates;
            // with three menus, exactly three rows are shown afterwards. A null menu list leaves
            // the existing rows as they are.
            integralLayout.removeAllViews();
            for (int i = 0; i < model.menus.size(); i++) {
                IntegralItemView integralItemView = new IntegralItemView(context);
                integralItemView.setData(model.menus.get(i));
                integralLayout.addView(integralItemView);
            }
        }
    }

}
