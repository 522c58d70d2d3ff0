/*
 * Butter Knife binding for ForgetPwdSecondeActivity. The constructor finds each view by id under
 * the given root and writes it into the matching activity field. unbind sets the eight fields back
 * to null and drops the target, so the binding can be cleared only once. The one-argument
 * constructor searches the window's decor view, which requires the content view to be set first.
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
 * 忘记密码第2部
 */
public class ForgetPwdSecondeActivity_ViewBinding implements Unbinder {
  private ForgetPwdSecondeActivity target;

  @UiThread
  public ForgetPwdSecondeActivity_ViewBinding(ForgetPwdSecondeActivity target) {
    // Uses the decor view as the root, so every id below must be present in the activity's
    // inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPwdSecondeActivity_ViewBinding(ForgetPwdSecondeActivity target, View source) {
    this.target = target;

    // A missing id or a view of another class makes the lookup throw, and the quoted field name is
    // included in the error message.
    target.loginTopView = Utils.findRequiredViewAsType(source, R.id.view_lgoin, "field 'loginTopView'", LoginTopView.class);
    target.finishBtn = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'finishBtn'", Button.class);
    target.pwdEdit = Utils.findRequiredViewAsType(source, R.id.edit_pwd, "field 'pwdEdit'", EditText.class);
    target.newPwdWdit = Utils.findRequiredViewAsType(source, R.id.edit_new_pwd, "field 'newPwdWdit'", EditText.class);
    target.pwdText = Utils.findRequiredViewAsType(source, R.id.text_pwd, "field 'pwdText'", TextView.class);
    target.afrimPwdText = Utils.findRequiredViewAsType(source, R.id.text_afirm_pwd, "field 'afrimPwdText'", TextView.class);
    // The invisible label views are bound like the others and are read only for their text width.
    target.pwdTextInvisible = Utils.findRequiredViewAsType(source, R.id.text_pwd_invisible, "field 'pwdTextInvisible'", TextView.class);
    target.afrimPwdTextInvisible = Utils.findRequiredViewAsType(source, R.id.text_new_pwd_invisible, "field 'afrimPwdTextInvisible'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPwdSecondeActivity target = this.target;
    // Reading target into a local before nulling it lets a second unbind fail fast while the field
    // clearing still uses the original activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginTopView = null;
    target.finishBtn = null;
    target.pwdEdit = null;
    target.newPwdWdit = null;
    target.pwdText = null;
    target.afrimPwdText = null;
    target.pwdTextInvisible = null;
    target.afrimPwdTextInvisible = null;
  }
}
