/*
 * An activity presented as a login prompt: a centred window at 70% of display width with
 * bottom-style animations, offering account login, registration and four third-party sign-ins.
 * Third-party taps go to LoginPresenter, which reports back through the LoginContract.View
 * callbacks here, such as showing and hiding the shared loading indicator. The prompt closes on
 * its close icon, after opening the login screen, or when a LoginEvent of type 0 arrives on the
 * event bus. Every one of these paths ends in the overridden finish, so the exit animation plays
 * each time.
 */
package cn.renleria.news.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import cn.renleria.news.R;
import cn.renleria.news.ui.activity.BaseActivity;
import cn.renleria.news.ui.activity.LoginActivity;
import cn.renleria.news.ui.activity.RegisterActivity;
import cn.renleria.news.ui.contract.LoginContract;
import cn.renleria.news.ui.event.BaseEvent;
import cn.renleria.news.ui.event.LoginEvent;
import cn.renleria.news.ui.presenter.LoginPresenter;
import cn.renleria.news.ui.util.LoadingUtil;
import cn.renleria.news.ui.util.PhoneUtil;

import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.Subscribe;

public class ShowLoginDialogActivity extends BaseActivity implements LoginContract.View {

    private Button btnLogin;
    private Button btnRegister;
    private ImageView ivClose;
    private ImageView ivWechat;
    private ImageView ivQQ;
    private ImageView ivSina;
    private ImageView ivFacbook;
    private LoadingUtil loadingUtil;

    private LoginPresenter mLoginPresenter;

    @Override
    @Subscribe
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        // Type 0 is the only LoginEvent value acted on here; other events get only the handling
        // done in super.onEvent.
        if (event instanceof LoginEvent && event.type == 0) {
            finish();
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.dialog_show_login;
    }

    @Override
    public void initData(Bundle basicBundle) {
        // This activity fills both presenter arguments, since it is both the activity and the
        // LoginContract.View.
        mLoginPresenter = new LoginPresenter(this,this);
        // LoadingUtil is obtained through getInstance and bound to this activity before
        // showLoading or hideLoading is used.
        loadingUtil = LoadingUtil.getInstance();
        loadingUtil.initLoading(this);
    }

    @Override
    public void initView() {
        Window window = this.getWindow();
        window.setWindowAnimations(R.style.AnimBottom);
        final WindowManager.LayoutParams lp = window.getAttributes();
        // The width is 70% of the display width, so 1080 px gives 756. The height wraps the
        // content, so the window stays a floating box rather than filling the screen.
        lp.width = (int) (PhoneUtil.getDisplayWidth(this) * 0.7);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);

        btnLogin = (Button) findViewById(R.id.btn_login);
        btnRegister = (Button) findViewById(R.id.btn_register);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        ivWechat = (ImageView) findViewById(R.id.iv_wechat);
        ivQQ = (ImageView) findViewById(R.id.iv_qq);
        ivSina = (ImageView) findViewById(R.id.iv_sina);
        ivFacbook = (ImageView) findViewById(R.id.iv_facebook);
    }

    @Override
    public void initActions() {
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShowLoginDialogActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // Unlike the login button, registering leaves this prompt open beneath the registration
        // screen.
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterActivity.start(ShowLoginDialogActivity.this);
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The four platform icons differ only in the SHARE_MEDIA constant they hand to the
        // presenter's startThirdLogon.
        ivWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoginPresenter.startThirdLogon(SHARE_MEDIA.WEIXIN);
            }
        });

        ivQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoginPresenter.startThirdLogon(SHARE_MEDIA.QQ);
            }
        });

        ivSina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoginPresenter.startThirdLogon(SHARE_MEDIA.SINA);
            }
        });

        ivFacbook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoginPresenter.startThirdLogon(SHARE_MEDIA.FACEBOOK);
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showLoading() {
        loadingUtil.showLoading(this);
    }

    @Override
    public void hideLoading() {
        loadingUtil.hideLoading();
    }

    @Override
    public void sendCodeSuccess() {

    }

    @Override
    public void onRealAuthSuccess() {

    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 as the enter animation gives the next screen none, while this window leaves
        // with push_bottom_out.
        overridePendingTransition(0,R.anim.push_bottom_out);
    }

    /**
     * Convenience launcher that builds an explicit Intent with no extras or flags.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ShowLoginDialogActivity.class);
        context.startActivity(intent);
    }
}
