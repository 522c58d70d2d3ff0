/*
 * Butter Knife binder that fills RegisterActivity's @BindView fields with views found by id under
 * a root view, and nulls them again in unbind. The single-argument constructor searches the
 * window's decor view, so the layout must be set before the binder is built. Each lookup throws,
 * naming the field, when the view is absent or has the wrong type, so field types must match the
 * layout.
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

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is set to null by unbind, and that null is how a repeated unbind
   * is caught.
   */
  private RegisterActivity target;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Delegates to the two-argument constructor, with the whole window as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    // Lookups run in declaration order. The first one that fails stops binding, leaving the later
    // fields unassigned.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", LoginTopView.class);
    target.acctounEdit = Utils.findRequiredViewAsType(source, R.id.edit_account_num, "field 'acctounEdit'", EditText.class);
    target.codeLayout = Utils.findRequiredViewAsType(source, R.id.layout_code, "field 'codeLayout'", RelativeLayout.class);
    target.codeEdit = Utils.findRequiredViewAsType(source, R.id.edit_account_code, "field 'codeEdit'", EditText.class);
    target.sendCodeText = Utils.findRequiredViewAsType(source, R.id.text_send, "field 'sendCodeText'", TextView.class);
    target.pswLayout = Utils.findRequiredViewAsType(source, R.id.layout_psw, "field 'pswLayout'", RelativeLayout.class);
    target.pwdEdit = Utils.findRequiredViewAsType(source, R.id.edit_account_pwd, "field 'pwdEdit'", EditText.class);
    target.rlRegister = Utils.findRequiredViewAsType(source, R.id.rl_register, "field 'rlRegister'", RelativeLayout.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'rootLayout'", RelativeLayout.class);
    target.numIcon = Utils.findRequiredViewAsType(source, R.id.img_account_num, "field 'numIcon'", ImageView.class);
    target.rightNumIcon = Utils.findRequiredViewAsType(source, R.id.img_account_num_right, "field 'rightNumIcon'", ImageView.class);
    target.ivCode = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'ivCode'", ImageView.class);
    target.ivCodeRight = Utils.findRequiredViewAsType(source, R.id.iv_code_right, "field 'ivCodeRight'", ImageView.class);
    target.tvSendLeft = Utils.findRequiredViewAsType(source, R.id.tv_send_left, "field 'tvSendLeft'", TextView.class);
    target.ivPwd = Utils.findRequiredViewAsType(source, R.id.iv_pwd, "field 'ivPwd'", ImageView.class);
    target.ivPwdRight = Utils.findRequiredViewAsType(source, R.id.iv_pwd_right, "field 'ivPwdRight'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releasing every view means the activity keeps no references to them after unbinding.
    target.titleBar = null;
    target.acctounEdit = null;
    target.codeLayout = null;
    target.codeEdit = null;
    target.sendCodeText = null;
    target.pswLayout = null;
    target.pwdEdit = null;
    target.rlRegister = null;
    target.rootLayout = null;
    target.numIcon = null;
    target.rightNumIcon = null;
    target.ivCode = null;
    target.ivCodeRight = null;
    target.tvSendLeft = null;
    target.ivPwd = null;
    target.ivPwdRight = null;
  }
}
