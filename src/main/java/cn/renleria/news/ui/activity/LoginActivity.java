/*
 * Runs the phone login screen. It checks the entered phone number and password before handing them
 * to LoginPresenter, and sends the register, forgot-password and four third-party buttons to
 * RegisterActivity or the presenter. The presenter drives the loading dialog through showLoading
 * and hideLoading, and it receives activity results forwarded from onActivityResult. A touch
 * outside the focused EditText closes the soft keyboard, and a layout listener attached 500 ms
 * after setup shifts the root layout up while the keyboard is open. A LoginEvent of type 0 or a
 * RegisterSuccessEvent closes the screen, and the German and Arabic language settings adjust the
 * text size, icons and gravity.
 */
package cn.renleria.news.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.renleria.news.R;
import cn.renleria.news.ui.contract.LoginContract;
import cn.renleria.news.ui.event.BaseEvent;
import cn.renleria.news.ui.event.LoginEvent;
import cn.renleria.news.ui.event.RegisterSuccessEvent;
import cn.renleria.news.ui.presenter.LoginPresenter;
import cn.renleria.news.ui.sharedpreferences.SettingUtil;
import cn.renleria.news.ui.util.LoadingUtil;
import cn.renleria.news.ui.util.PhoneUtil;
import cn.renleria.news.ui.view.LoginTopView;

import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.Subscribe;

/**
 * Describe:登录页面
 */
public class LoginActivity extends BaseTintActivity implements LoginContract.View {

    @BindView(R.id.titleBar)
    LoginTopView titleBar;
    @BindView(R.id.layout_psw)
    RelativeLayout pswLayout;
    @BindView(R.id.layout_btn)
    RelativeLayout btnLayout;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.edit_account_num)
    EditText acctounEdit;
    @BindView(R.id.edit_account_pwd)
    EditText pwdEdit;
    @BindView(R.id.text_forget)
    TextView forgetText;
    @BindView(R.id.img_wx)
    ImageView wxLoginImg;
    @BindView(R.id.img_qq)
    ImageView qqLoginImg;
    @BindView(R.id.img_sina)
    ImageView sinaLoginImg;
    @BindView(R.id.img_facebook)
    ImageView facebookLoginImg;
    /**
     * The keyboard listener moves this view through its top margin and casts its layout params to
     * RelativeLayout.LayoutParams, so its parent must stay a RelativeLayout.
     */
    @BindView(R.id.layout_root)
    RelativeLayout rootLayout;
    @BindView(R.id.img_account_num)
    ImageView numIcon;
    @BindView(R.id.img_account_num_right)
    ImageView rightNumIcon;
    @BindView(R.id.img_account_pwd)
    ImageView imgAccountPwd;
    @BindView(R.id.img_account_pwd_right)
    ImageView imgAccountPwdRight;
    /**
     * Shown in place of forgetText under the Arabic setting, and it triggers the same presenter
     * call.
     */
    @BindView(R.id.text_forget_left)
    TextView textForgetLeft;

    /**
     * Created in initData with this activity as both context and view, and the click handlers and
     * onActivityResult use it without a null check.
     */
    private LoginPresenter mLoginPresenter;
    /**
     * The layout listener does its work only while this is at most 100.
     */
    private int keyBoardHeight = 0;
    /**
     * Shared instance that is given this activity in initData before showLoading or hideLoading
     * use it.
     */
    private LoadingUtil loadingUtil;

    @Subscribe
    @Override
    public void onEvent(BaseEvent event) {
        // The base class handles the event before the checks below.
        super.onEvent(event);
        if (event instanceof LoginEvent && event.type == 0) {
            finish();
        } else if (event instanceof RegisterSuccessEvent) {
            finish();
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mLoginPresenter = new LoginPresenter(this, this);
        loadingUtil = LoadingUtil.getInstance();
        loadingUtil.initLoading(this);
    }

    @Override
    public void initView() {
        titleBar.setLineBackColor(Color.TRANSPARENT);
    }

    @Override
    public void initActions() {
        titleBar.setTitleText("手机登录", Color.TRANSPARENT);

        // The field starts without focus so its cursor stays hidden, and the listener below shows
        // the cursor only while the field has focus.
        acctounEdit.clearFocus();
        acctounEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    acctounEdit.setCursorVisible(true);
                } else {
                    acctounEdit.setCursorVisible(false);
                }
            }
        });
        btnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = acctounEdit.getText().toString();
                String pwd = pwdEdit.getText().toString();
                // The checks run in order: empty account, empty password, then PhoneUtil.isMobile.
                // An account that fails the phone check gets the same prompt as an empty one, so
                // "abc" with password "x" shows text_input_phone and never reaches the presenter.
                if (account.equals(""))
                    Toast.makeText(LoginActivity.this, getString(R.string.text_input_phone), Toast.LENGTH_SHORT).show();
                else if (TextUtils.isEmpty(pwd))
                    Toast.makeText(LoginActivity.this, getString(R.string.text_input_pwd), Toast.LENGTH_SHORT).show();
                else if (PhoneUtil.isMobile(acctounEdit.getText().toString())) {
                    mLoginPresenter.loginPhone(account, pwd);
                } else
                    Toast.makeText(LoginActivity.this, getString(R.string.text_input_phone), Toast.LENGTH_SHORT).show();
            }
        });
        tvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterActivity.start(LoginActivity.this);
            }
        });
        forgetText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the raw account text with no local check, so the presenter must handle
                // empty or malformed input.
                mLoginPresenter.forgetSendCode(acctounEdit.getText().toString());
            }
        });
        textForgetLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoginPresenter.forgetSendCode(acctounEdit.getText().toString());
            }
        });
        // Each of the four icons passes its own SHARE_MEDIA value, and results that come back as
        // activity results reach the presenter through onActivityResult.
        wxLoginImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoginPresenter.startThirdLogon(SHARE_MEDIA.WEIXIN);
            }
        });
        qqLoginImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoginPresenter.startThirdLogon(SHARE_MEDIA.QQ);
            }
        });
        sinaLoginImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoginPresenter.startThirdLogon(SHARE_MEDIA.SINA);
            }
        });
        facebookLoginImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoginPresenter.startThirdLogon(SHARE_MEDIA.FACEBOOK);
            }
        });

        setImgLayout();
        // The Handler belongs to the calling thread's looper, so the keyboard listener is attached
        // only after 500 ms, and layout passes before then do not move rootLayout.
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setKeyListenter();
            }
        }, 500);

        // Under German the account text is set to 13 (scaled pixels, the setTextSize default).
        if (SettingUtil.getLanguage(this).equals("de")) {
            acctounEdit.setTextSize(13);
        }

        // Arabic mirrors the form by hiding the left icons and forgot link, showing their
        // right-side copies, and right-aligning both inputs.
        if (SettingUtil.getLanguage(this).equals("ar")) {
            numIcon.setVisibility(View.GONE);
            rightNumIcon.setVisibility(View.VISIBLE);
            imgAccountPwd.setVisibility(View.GONE);
            imgAccountPwdRight.setVisibility(View.VISIBLE);
            forgetText.setVisibility(View.GONE);
            textForgetLeft.setVisibility(View.VISIBLE);
            acctounEdit.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            pwdEdit.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }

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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the presenter without filtering, after the base class has
        // handled it.
        mLoginPresenter.onActivityResult(requestCode, resultCode, data);
    }

    private void setImgLayout() {
        // Spaces four 47dp icons across the width minus 110dp, which gives three equal gaps.
        // Taking 1dp as 1px on a 360px screen: (360 - 110 - 188) / 3 = 20, so qq sits at x=67,
        // sina at 134 and facebook at 201, while wx keeps its layout position. A screen narrower
        // than 298px gives a negative gap.
        int intervalWith = (PhoneUtil.getDisplayWidth(this) - PhoneUtil.dip2px(this, 110) - PhoneUtil.dip2px(this, 47) * 4) / 3;
        qqLoginImg.setX(PhoneUtil.dip2px(this, 47) + intervalWith);
        sinaLoginImg.setX(PhoneUtil.dip2px(this, 47) * 2 + intervalWith * 2);
        facebookLoginImg.setX(PhoneUtil.dip2px(this, 47) * 3 + intervalWith * 3);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN the keyboard closes first and the event is then dispatched as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions go to the window first and fall back to onTouchEvent only if no view
        // consumed them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its window
     * bounds. The bounds are strict, so a touch exactly on an edge counts as outside. For a field
     * at (40,300) sized 200x50, a touch at (100,320) gives false and one at (100,360) gives true.
     * Null or non-EditText focus gives false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    private void setKeyListenter() {
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (keyBoardHeight <= 100) {
                    Rect r = new Rect();
                    //获取当前界面可视部分
                    rootLayout.getWindowVisibleDisplayFrame(r);
                    //获取屏幕的高度
                    int screenHeight = rootLayout.getRootView().getHeight();
                    //此处就是用来获取键盘高度的， 在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
                    int heightDifference = screenHeight - (r.bottom - r.top);

                    // The status bar height is removed so that a closed keyboard reads near 0. For
                    // example, with a root height of 1920, a visible frame from 63 to 1000 and a
                    // 63px status bar, the result is 1920 - 937 - 63 = 920, so the keyboard counts
                    // as open. A frame from 63 to 1920 gives 0.
                    int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                    if (resourceId > 0) {
                        heightDifference -= getResources().getDimensionPixelSize(resourceId);
                    }
                    // A difference above 150px counts as an open keyboard and pulls the layout up
                    // 25dp. Any smaller value puts the margin back to 0.
                    if (heightDifference > 150) {
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
                        lp.setMargins(0, (-PhoneUtil.dip2px(LoginActivity.this, 25)), 0, 0);
                        rootLayout.requestLayout();
                    } else {
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
                        lp.setMargins(0, 0, 0, 0);
                        rootLayout.requestLayout();
                    }
                }
            }
        });
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses the loading dialog whenever the screen stops, so it does not stay shown while
        // the screen is hidden.
        hideLoading();
    }
}
