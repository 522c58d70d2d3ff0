/*
 * Binds each annotated field of LoginActivity to its view by ID and clears the fields again. The
 * one-argument constructor searches the window's decor view, while the two-argument one looks up
 * all seventeen IDs in the given source. Each lookup must find a view of the declared type,
 * otherwise it fails and the quoted field name appears in the error. unbind nulls every field and
 * the target, so a second call throws IllegalStateException.
 */
package cn.renleria.news.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.renleria.news.R;
import cn.renleria.news.ui.view.LoginTopView;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set until unbind, and null afterwards means the bindings are already cleared.
   */
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Using the decor view means every ID may sit anywhere in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", LoginTopView.class);
    target.pswLayout = Utils.findRequiredViewAsType(source, R.id.layout_psw, "field 'pswLayout'", RelativeLayout.class);
    target.btnLayout = Utils.findRequiredViewAsType(source, R.id.layout_btn, "field 'btnLayout'", RelativeLayout.class);
    target.tvRegister = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'tvRegister'", TextView.class);
    target.acctounEdit = Utils.findRequiredViewAsType(source, R.id.edit_account_num, "field 'acctounEdit'", EditText.class);
    target.pwdEdit = Utils.findRequiredViewAsType(source, R.id.edit_account_pwd, "field 'pwdEdit'", EditText.class);
    target.forgetText = Utils.findRequiredViewAsType(source, R.id.text_forget, "field 'forgetText'", TextView.class);
    target.wxLoginImg = Utils.findRequiredViewAsType(source, R.id.img_wx, "field 'wxLoginImg'", ImageView.class);
    target.qqLoginImg = Utils.findRequiredViewAsType(source, R.id.img_qq, "field 'qqLoginImg'", ImageView.class);
    target.sinaLoginImg = Utils.findRequiredViewAsType(source, R.id.img_sina, "field 'sinaLoginImg'", ImageView.class);
    target.facebookLoginImg = Utils.findRequiredViewAsType(source, R.id.img_facebook, "field 'facebookLoginImg'", ImageView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'rootLayout'", RelativeLayout.class);
    target.numIcon = Utils.findRequiredViewAsType(source, R.id.img_account_num, "field 'numIcon'", ImageView.class);
    target.rightNumIcon = Utils.findRequiredViewAsType(source, R.id.img_account_num_right, "field 'rightNumIcon'", ImageView.class);
    target.imgAccountPwd = Utils.findRequiredViewAsType(source, R.id.img_account_pwd, "field 'imgAccountPwd'", ImageView.class);
    target.imgAccountPwdRight = Utils.findRequiredViewAsType(source, R.id.img_account_pwd_right, "field 'imgAccountPwdRight'", ImageView.class);
    target.textForgetLeft = Utils.findRequiredViewAsType(source, R.id.text_forget_left, "field 'textForgetLeft'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // This check comes first so that a repeated unbind fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity no longer holds its views, so code that runs later must not touch
    // these fields.
    target.titleBar = null;
    target.pswLayout = null;
    target.btnLayout = null;
    target.tvRegister = null;
    target.acctounEdit = null;
    target.pwdEdit = null;
    target.forgetText = null;
    target.wxLoginImg = null;
    target.qqLoginImg = null;
    target.sinaLoginImg = null;
    target.facebookLoginImg = null;
    target.rootLayout = null;
    target.numIcon = null;
    target.rightNumIcon = null;
    target.imgAccountPwd = null;
    target.imgAccountPwdRight = null;
    target.textForgetLeft = null;
  }
}
