/*
 * Butter Knife binding for ForgetPsdFirstActivity. The constructor looks up each annotated view by
 * id under the given root and assigns it into the activity's fields, and unbind sets those fields
 * back to null. The one-argument form searches the window's decor view, so the content view must
 * already be set.
 */
package cn.renleria.news.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.renleria.news.R;
import cn.renleria.news.ui.view.LoginTopView;

/**
 * 忘记密码第一步
 */
public class ForgetPsdFirstActivity_ViewBinding implements Unbinder {
  private ForgetPsdFirstActivity target;

  @UiThread
  public ForgetPsdFirstActivity_ViewBinding(ForgetPsdFirstActivity target) {
    // Delegates to the two-argument form with the decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPsdFirstActivity_ViewBinding(ForgetPsdFirstActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class; the quoted
    // field name appears in that error.
    target.loginTopView = Utils.findRequiredViewAsType(source, R.id.view_lgoin, "field 'loginTopView'", LoginTopView.class);
    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'nextBtn'", Button.class);
    target.sendText = Utils.findRequiredViewAsType(source, R.id.text_send, "field 'sendText'", TextView.class);
    target.codeEdit = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'codeEdit'", EditText.class);
    target.phoneEdit = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'phoneEdit'", EditText.class);
    target.pwdEdit = Utils.findRequiredViewAsType(source, R.id.edit_account_pwd, "field 'pwdEdit'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPsdFirstActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginTopView = null;
    target.nextBtn = null;
    target.sendText = null;
    target.codeEdit = null;
    target.phoneEdit = null;
    target.pwdEdit = null;
  }
}
