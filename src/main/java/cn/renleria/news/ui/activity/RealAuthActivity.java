/*
 * Screen that collects a real name and an ID card number and passes both to
 * LoginPresenter.startRealAuth when the next button is pressed, but only after checking that
 * neither field is empty. The @BindView fields are assigned by RealAuthActivity_ViewBinding. The
 * presenter drives the rest through the LoginContract.View callbacks: showLoading and hideLoading
 * toggle a LoadingUtil indicator, and onRealAuthSuccess closes the screen. initView adjusts text
 * size, icon side and alignment to the language stored in SettingUtil.
 */
package cn.renleria.news.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.renleria.news.R;
import cn.renleria.news.ui.contract.LoginContract;
import cn.renleria.news.ui.presenter.LoginPresenter;
import cn.renleria.news.ui.sharedpreferences.SettingUtil;
import cn.renleria.news.ui.util.LoadingUtil;
import cn.renleria.news.ui.view.LoginTopView;

public class RealAuthActivity extends BaseTintActivity implements LoginContract.View {

    /**
     * Loading helper taken from LoadingUtil.getInstance() and set up with this activity in
     * initData; showLoading and hideLoading rely on that setup having run.
     */
    private LoadingUtil loadingUtil;

    @BindView(R.id.view_login)
    LoginTopView loginTopView;

    @BindView(R.id.btn_next)
    Button nextBtn;

    @BindView(R.id.tv_real_name)
    TextView tvRealName;

    @BindView(R.id.et_real_name)
    EditText etRealName;

    @BindView(R.id.tv_id_card)
    TextView tvIdCard;

    @BindView(R.id.et_id_card)
    EditText etIdCard;

    @BindView(R.id.iv_tip)
    ImageView ivTip;

    @BindView(R.id.iv_tip_right)
    ImageView ivTipRight;

    @BindView(R.id.iv_secure)
    ImageView ivSecure;

    @BindView(R.id.iv_secure_right)
    ImageView ivSecureRight;

    /**
     * Presenter created in initData; the next button's click handler is its only caller in this
     * class.
     */
    private LoginPresenter mLoginPresenter;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_real_auth;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mLoginPresenter = new LoginPresenter(this, this);
        loadingUtil = LoadingUtil.getInstance();
        loadingUtil.initLoading(this);
    }

    @Override
    public void initView() {
        loginTopView.setBackgroundColor(getResources().getColor(R.color.write));
        loginTopView.setTitleText(getString(R.string.text_real_auth),getResources().getColor(R.color.title_text_color));
        loginTopView.setBackImg(R.drawable.back);
        loginTopView.setLineBackColor(getResources().getColor(R.color.forget_tile_line));
        // Every language except zh, ja and ko gets 13sp labels and inputs. For example, en or ar
        // shrink, while zh keeps the layout's size.
        if (!SettingUtil.getLanguage(this).equals("zh") && !SettingUtil.getLanguage(this).equals("ja")
                && !SettingUtil.getLanguage(this).equals("ko")) {
            tvIdCard.setTextSize(13f);
            etIdCard.setTextSize(13f);
            tvRealName.setTextSize(13f);
            etRealName.setTextSize(13f);
        }
        // Arabic also takes the 13sp branch above. It then swaps the left-side icons for their
        // right-side copies and right-aligns both labels and inputs.
        if (SettingUtil.getLanguage(this).equals("ar")) {
            ivTip.setVisibility(View.GONE);
            ivTipRight.setVisibility(View.VISIBLE);
            ivSecure.setVisibility(View.GONE);
            ivSecureRight.setVisibility(View.VISIBLE);
            tvIdCard.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            etIdCard.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            tvRealName.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            etRealName.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }
    }

    @Override
    public void initActions() {
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String realName = etRealName.getText().toString();
                String idCard = etIdCard.getText().toString();
                // The name is checked before the ID card, so with both empty only the name hint is
                // shown. Text made only of spaces is not empty and passes.
                if (TextUtils.isEmpty(realName)) {
                    Toast.makeText(RealAuthActivity.this,getString(R.string.hint_real_name),Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(idCard)) {
                    Toast.makeText(RealAuthActivity.this,getString(R.string.hint_id_card),Toast.LENGTH_SHORT).show();
                } else {
                    mLoginPresenter.startRealAuth(realName, idCard);
                }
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
     * No verification code is requested from this screen, so there is nothing to update.
     */
    @Override
    public void sendCodeSuccess() {
    }

    @Override
    public void onRealAuthSuccess() {
        // The guard avoids calling finish again when the activity is already closing.
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * Opens the screen with a plain intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, RealAuthActivity.class);
        context.startActivity(intent);
    }
}
