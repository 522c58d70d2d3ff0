/*
 * Sign-up screen: the user enters a phone number, requests a verification code, and then submits
 * number, password and code to LoginPresenter.register. After sendCodeSuccess, a Handler counts
 * down 60 one-second ticks. During the countdown the shared flag sendIsClick stops both send-code
 * labels from asking for another code. Touch dispatch hides the soft keyboard when a tap lands
 * outside the focused EditText. A global layout listener pulls the root layout up by 25dp while
 * the keyboard is taken as open.
 */
package cn.renleria.news.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import cn.renleria.news.ui.presenter.LoginPresenter;
import cn.renleria.news.ui.sharedpreferences.SettingUtil;
import cn.renleria.news.ui.util.LoadingUtil;
import cn.renleria.news.ui.util.PhoneUtil;
import cn.renleria.news.ui.view.LoginTopView;

/**
 * 注册页面
 */

public class RegisterActivity extends BaseTintActivity implements LoginContract.View {
    @BindView(R.id.titleBar)
    LoginTopView titleBar;

    @BindView(R.id.edit_account_num)
    EditText acctounEdit;

    @BindView(R.id.layout_code)
    RelativeLayout codeLayout;

    @BindView(R.id.edit_account_code)
    EditText codeEdit;

    @BindView(R.id.text_send)
    TextView sendCodeText;

    @BindView(R.id.layout_psw)
    RelativeLayout pswLayout;

    @BindView(R.id.edit_account_pwd)
    EditText pwdEdit;

    @BindView(R.id.rl_register)
    RelativeLayout rlRegister;

    @BindView(R.id.layout_root)
    RelativeLayout rootLayout;

    @BindView(R.id.img_account_num)
    ImageView numIcon;

    @BindView(R.id.img_account_num_right)
    ImageView rightNumIcon;

    @BindView(R.id.iv_code)
    ImageView ivCode;

    @BindView(R.id.iv_code_right)
    ImageView ivCodeRight;

    @BindView(R.id.tv_send_left)
    TextView tvSendLeft;

    @BindView(R.id.iv_pwd)
    ImageView ivPwd;

    @BindView(R.id.iv_pwd_right)
    ImageView ivPwdRight;

    private LoginPresenter loginPresenter;
    /**
     * True when a code may be requested. It is set true in initData, false by sendCodeSuccess, and
     * true again when the countdown reaches zero.
     */
    private boolean sendIsClick;
    /**
     * Seconds left in the resend countdown; sendCodeSuccess resets it to 60.
     */
    private int timeCount = 60;

    /**
     * The what value of the countdown messages, so that handleMessage and removeMessages deal only
     * with them.
     */
    private int HANDLER_TIME = 1002;

    private LoadingUtil loadingUtil;

    /**
     * Each tick decrements timeCount and reposts itself one second later. Starting from 60, the
     * label reads the resend text plus 59, then 58, and so on. When the count hits 0, the chain
     * stops, sending is allowed again and the label returns to the send text.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_TIME) {
                timeCount--;
                if (timeCount <= 0) {
                    handler.removeMessages(HANDLER_TIME);
                    sendIsClick = true;
                    sendCodeText.setText(getResources().getString(R.string.text_login_send_code));
                } else {
                    sendCodeText.setText(getResources().getString(R.string.text_send_again) + timeCount);
                    handler.sendEmptyMessageDelayed(HANDLER_TIME, 1000);
                }
            }
        }
    };

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        sendIsClick = true;
        loginPresenter = new LoginPresenter(this,
                this);

        loadingUtil = LoadingUtil.getInstance();
        loadingUtil.initLoading(this);
    }

    @Override
    public void initView() {
        titleBar.setTitleText(getString(R.string.text_register), 0);
        titleBar.setLineBackColor(0);

    }

    @Override
    public void initActions() {

        // The cursor is shown only while the account field has focus.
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


        rlRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = acctounEdit.getText().toString();

                // Checks run in this order: empty number, phone format, code, then password. Each
                // failed check except the format one shows its own toast and stops. A number
                // rejected by PhoneUtil.isMobile ends the click with no message and no call.
                if (TextUtils.isEmpty(account)) {
                    Toast.makeText(RegisterActivity.this, getString(R.string.text_input_phone), Toast.LENGTH_SHORT).show();
                } else {
                    if (PhoneUtil.isMobile(account)) {
                        String code = codeEdit.getText().toString();
                        String pwd = pwdEdit.getText().toString();
                        if (TextUtils.isEmpty(code)) {
                            Toast.makeText(RegisterActivity.this, getString(R.string.text_input_code), Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(pwd)) {
                            Toast.makeText(RegisterActivity.this, getString(R.string.text_input_pwd), Toast.LENGTH_SHORT).show();
                        } else {
                            loginPresenter.register(account, pwd, code);
                        }
                    }
                }
            }
        });

        sendCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored while the countdown runs. A number that fails
                // PhoneUtil.isMobile gets the same hint as an empty one.
                if (sendIsClick) {
                    String account = acctounEdit.getText().toString();
                    if (TextUtils.isEmpty(account)) {
                        Toast.makeText(RegisterActivity.this, getString(R.string.text_input_phone), Toast.LENGTH_SHORT).show();
                    } else {
                        if (PhoneUtil.isMobile(account)) {
                            loginPresenter.getCodeNet(acctounEdit.getText().toString());
                        } else {
                            Toast.makeText(RegisterActivity.this, getString(R.string.text_input_phone), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        // Right-side copy of the send label, shown only for Arabic. It runs the same checks, but
        // an invalid number gets no toast. The countdown text is written only to sendCodeText,
        // never to this view.
        tvSendLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendIsClick) {
                    String account = acctounEdit.getText().toString();
                    if (TextUtils.isEmpty(account)) {
                        Toast.makeText(RegisterActivity.this, getString(R.string.text_input_phone), Toast.LENGTH_SHORT).show();
                    } else {
                        if (PhoneUtil.isMobile(account)) {
                            loginPresenter.getCodeNet(acctounEdit.getText().toString());
                        }
                    }
                }
            }
        });
        /**
         * 监听键盘是否弹出
         */
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The keyboard listener is attached half a second after initActions runs, so
                // layout passes before then leave the root margin alone.
                setKeyListenter();
            }
        }, 500);

        // Per-language size tweaks: German shrinks the account field and Russian shrinks the
        // title.
        if (SettingUtil.getLanguage(this).equals("de")) {
            acctounEdit.setTextSize(13f);
        }

        if (SettingUtil.getLanguage(this).equals("ru")) {
            titleBar.setTitleSize(13f);
        }

        // Arabic hides the left-side icons and send label and shows their right-side copies. Only
        // the account and password fields are right-aligned; the code field keeps its gravity.
        if (SettingUtil.getLanguage(this).equals("ar")) {
            numIcon.setVisibility(View.GONE);
            ivCode.setVisibility(View.GONE);
            sendCodeText.setVisibility(View.GONE);
            ivPwd.setVisibility(View.GONE);

            rightNumIcon.setVisibility(View.VISIBLE);
            ivCodeRight.setVisibility(View.VISIBLE);
            tvSendLeft.setVisibility(View.VISIBLE);
            ivPwdRight.setVisibility(View.VISIBLE);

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

    /**
     * Starts the countdown. Sending is blocked, the label shows the resend text followed by 60,
     * and the first tick arrives one second later.
     */
    @Override
    public void sendCodeSuccess() {
        sendIsClick = false;
        timeCount = 60;
        sendCodeText.setText(getResources().getString(R.string.text_send_again) + timeCount);
        handler.sendEmptyMessageDelayed(HANDLER_TIME, 1000);
    }

    /**
     * Not used by this screen; the empty body only satisfies LoginContract.View.
     */
    @Override
    public void onRealAuthSuccess() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to the presenter after the base class has handled them.
        loginPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN can hide the keyboard. The last line sends every other action to the
        // window first and then to onTouchEvent, the same path Activity uses by default.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, event)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // v is non-null here, because isShouldHideInput returns true only for a
                    // non-null EditText.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(event);
        }
        return getWindow().superDispatchTouchEvent(event) || onTouchEvent(event);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch falls outside its
     * window-relative box. Edges count as outside because the comparisons are strict. For example,
     * a field at (40, 300) measuring 600 by 120 gives x 40..640 and y 300..420. A tap at (700,
     * 350) returns true and the keyboard closes, while one at (100, 350) returns false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }


    private int keyBoardHeight = 0;

    private void setKeyListenter() {
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (keyBoardHeight <= 100) {
                    Rect r = new Rect();
                    rootLayout.getWindowVisibleDisplayFrame(r);
                    // The keyboard height is estimated as root view height minus visible frame
                    // height, minus the status bar, which the visible frame also leaves out. For
                    // example, a root 1920 high with frame 72..1100 gives 1920 - 1028 - 72 = 820.
                    // A frame of 72..1920 gives 0.
                    int screenHeight = rootLayout.getRootView().getHeight();
                    int heightDifference = screenHeight - (r.bottom - r.top);
                    int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                    if (resourceId > 0) {
                        heightDifference -= getResources().getDimensionPixelSize(resourceId);
                    }
                    // Above 100px the keyboard is taken as open and the root gets a -25dp top
                    // margin; otherwise the margin goes back to zero.
                    if (heightDifference > 100) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
                        params.setMargins(0, -PhoneUtil.dip2px(RegisterActivity.this, 25), 0, 0);
                        // Changing the params object alone does not move the view; requestLayout
                        // applies the new margin.
                        rootLayout.requestLayout();
                    } else {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
                        params.setMargins(0, 0, 0, 0);
                        rootLayout.requestLayout();
                    }
                }
            }
        });

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides any loading indicator still showing when the screen is no longer visible.
        hideLoading();
    }

    /**
     * Opens the screen with a plain intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        context.startActivity(intent);
    }
}
