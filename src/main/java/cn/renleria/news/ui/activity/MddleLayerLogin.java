/*
 * Login choice screen: the button starts a WEIXIN third-party login through the presenter, and the
 * phone row opens the phone login screen. A finish or register-success event closes this screen
 * once another screen has done the login. Activity results go to the presenter so that it can
 * finish the third-party flow.
 */
package cn.renleria.news.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.renleria.news.R;
import cn.renleria.news.ui.contract.LoginContract;
import cn.renleria.news.ui.event.BaseEvent;
import cn.renleria.news.ui.event.MiddleLayerFinishEvent;
import cn.renleria.news.ui.event.RegisterSuccessEvent;
import cn.renleria.news.ui.presenter.LoginPresenter;
import cn.renleria.news.ui.util.LoadingUtil;
import cn.renleria.news.ui.view.LoginTopView;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class MddleLayerLogin extends BaseTintActivity implements LoginContract.View {

    protected LoginTopView titleBar;
    protected Button btnLogin;
    protected LinearLayout layoutPhone;
    private LoginPresenter mLoginPresenter;
    private LoadingUtil loadingUtil;

    @Override
    public int getContentLayoutId() {
        // activity_login_mddlelayer layout; initView expects titleBar, btn_login and layout_phone
        // in it.
        return R.layout.activity_login_mddlelayer;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mLoginPresenter = new LoginPresenter(this, this);
        loadingUtil = LoadingUtil.getInstance();
        // The loading helper is a shared instance and must be initialised with this activity
        // before showLoading uses it.
        loadingUtil.initLoading(this);
    }

    @Override
    public void initView() {
        titleBar = (LoginTopView) findViewById(R.id.titleBar);
        btnLogin = (Button) findViewById(R.id.btn_login);
        layoutPhone = (LinearLayout) findViewById(R.id.layout_phone);
    }

    @Override
    public void initActions() {

        // Transparent line and title leave only the top bar's other parts visible.
        titleBar.setLineBackColor(Color.TRANSPARENT);
        titleBar.setTitleText("", Color.TRANSPARENT);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter starts the login and reports progress through showLoading and
                // hideLoading.
                mLoginPresenter.startThirdLogon(SHARE_MEDIA.WEIXIN);
            }
        });

        layoutPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MddleLayerLogin.this, LoginActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    public void showLoading() {
        loadingUtil.showLoading(this);
    }

    @Override
    public void hideLoading() {
        loadingUtil.hideLoading();
    }

    /**
     * No code-sending step on this screen, so the contract callback is left empty.
     */
    @Override
    public void sendCodeSuccess() {

    }

    @Override
    public void onRealAuthSuccess() {

    }

    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        if (event instanceof MiddleLayerFinishEvent){
            finish();
        }else if (event instanceof RegisterSuccessEvent){
            // Registering also closes this screen, so back from the main flow does not land here
            // again.
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The presenter gets every result after the base handling, with no filter on request code.
        mLoginPresenter.onActivityResult(requestCode, resultCode, data);
    }

}
