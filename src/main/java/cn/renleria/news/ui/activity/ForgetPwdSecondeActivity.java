/*
 * Second forgot-password step: the user sets a new password twice for the phone number and code
 * received through the start extras. Two watchers show a label over each field only while that
 * field is empty. setPading positions these labels using the measured text width of two invisible
 * views. The finish button checks length and then equality before handing the phone, code and
 * password to the presenter.
 */
package cn.renleria.news.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.renleria.news.R;
import cn.renleria.news.ui.contract.ForgetSecondContract;
import cn.renleria.news.ui.presenter.ForgetSecondPresenter;
import cn.renleria.news.ui.view.LoginTopView;

/**
 * 忘记密码第2部
 */
public class ForgetPwdSecondeActivity extends BaseTintActivity implements ForgetSecondContract.View{

    /**
     * Filled directly by ForgetPwdSecondeActivity_ViewBinding, so these fields must stay
     * package-visible.
     */
    @BindView(R.id.view_lgoin) LoginTopView loginTopView;
    @BindView(R.id.btn_next)   Button finishBtn;
    @BindView(R.id.edit_pwd)   EditText pwdEdit;
    @BindView(R.id.edit_new_pwd)  EditText newPwdWdit;
    /**
     * Labels shown over the two fields while they are empty; the two Invisible views are used in
     * setPading only for their text width.
     */
    @BindView(R.id.text_pwd)            TextView pwdText;
    @BindView(R.id.text_afirm_pwd)      TextView afrimPwdText;
    @BindView(R.id.text_pwd_invisible)  TextView pwdTextInvisible;
    @BindView(R.id.text_new_pwd_invisible)  TextView afrimPwdTextInvisible;

    public static final String KEY_PHONE_NUM = "key_phone_num";
    public static final String KEY_VERIFY_CODE = "key_verify_code";

    /**
     * Both values come from the start extras and are passed to reset unchanged.
     */
    private String phoneNum;
    private String code;

    private ForgetSecondPresenter forgetSecondPresenter;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_forget_pwd_finish;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        phoneNum = getIntent().getStringExtra(KEY_PHONE_NUM);
        code = getIntent().getStringExtra(KEY_VERIFY_CODE);
        forgetSecondPresenter = new ForgetSecondPresenter(this,this);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initActions() {
        loginTopView.setBackgroundColor(getResources().getColor(R.color.white));
        loginTopView.setTitleText(getString(R.string.text_login_forget),getResources().getColor(R.color.title_text_color));
        loginTopView.setBackImg(R.drawable.back);
        loginTopView.setLineBackColor(getResources().getColor(R.color.forget_tile_line));
        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Length is checked before equality; for example "abcdef" and "abcdeg" are both 6
                // long, pass this check, and then fail the next one with text_pwd_diff.
                if(pwdEdit.getText().toString().length()<6||newPwdWdit.getText().length()<6)
                {
                    Toast.makeText(ForgetPwdSecondeActivity.this, getString(R.string.text_pwd_count),Toast.LENGTH_SHORT).show();
                }else if(!pwdEdit.getText().toString().equals(newPwdWdit.getText().toString())){
                    Toast.makeText(ForgetPwdSecondeActivity.this, getString(R.string.text_pwd_diff),Toast.LENGTH_SHORT).show();
                }else{
                    // Only the first field's text is sent; by this point it equals the second
                    // field.
                    forgetSecondPresenter.reset(phoneNum, code, pwdEdit.getText().toString());
                }
            }
        });
        pwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the label only when the field is empty; typing "a" hides it, and deleting
                // back to empty shows it again.
                if(editable.length()==0)
                {
                    pwdText.setVisibility(View.VISIBLE);
                }else{
                    pwdText.setVisibility(View.GONE);
                }
            }
        });
        newPwdWdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(editable.length()==0)
                {
                    afrimPwdText.setVisibility(View.VISIBLE);
                }else{
                    afrimPwdText.setVisibility(View.GONE);
                }
            }
        });

        // Runs after binding because it measures the text of the bound invisible labels.
        setPading();

    }

    /**
     * Both loading methods are empty, so no progress indicator is shown while the presenter resets
     * the password.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Gives each label a left margin equal to the width of its invisible partner's text. The new
     * LayoutParams replace any rules and margins set in the layout XML.
     */
    private void setPading() {
        TextPaint pwdPaint = pwdTextInvisible.getPaint();
        float pwdLength = pwdPaint.measureText(pwdTextInvisible.getText().toString());

        TextPaint pwdNewPaint = afrimPwdTextInvisible.getPaint();
        float newpwdLength = pwdNewPaint.measureText(afrimPwdTextInvisible.getText().toString());

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // -1 equals RelativeLayout.TRUE, the value used for rules that take no anchor view.
        lp.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        // The float width is truncated; for example a measured 120.7 px gives a 120 px left
        // margin.
        lp.setMargins((int)pwdLength, 0, 0, 0);
        pwdText.setLayoutParams(lp);

        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp1.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        lp1.setMargins((int)newpwdLength, 0, 0, 0);
        pwdText.setLayoutParams(lp);
        afrimPwdText.setLayoutParams(lp1);
    }

    /**
     * Both extras are read back in initData under the same keys.
     */
    public static void start(Context context, String phoneNum, String code) {
        Intent starter = new Intent(context, ForgetPwdSecondeActivity.class);
        starter.putExtra(KEY_PHONE_NUM, phoneNum);
        starter.putExtra(KEY_VERIFY_CODE, code);
        context.startActivity(starter);
    }
}
