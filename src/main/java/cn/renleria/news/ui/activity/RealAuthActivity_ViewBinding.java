/*
 * Butter Knife binder that assigns RealAuthActivity's @BindView fields by finding their ids under
 * a root view, and clears them again in unbind. The one-argument constructor uses the window's
 * decor view as that root, so the content view must already be set when it runs.
 */
package cn.renleria.news.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.renleria.news.R;
import cn.renleria.news.ui.view.LoginTopView;

public class RealAuthActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It becomes null after unbind, which is how a second unbind is
   * detected.
   */
  private RealAuthActivity target;

  @UiThread
  public RealAuthActivity_ViewBinding(RealAuthActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RealAuthActivity_ViewBinding(RealAuthActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view has another type.
    // Layout ids and field types must therefore stay in step.
    target.loginTopView = Utils.findRequiredViewAsType(source, R.id.view_login, "field 'loginTopView'", LoginTopView.class);
    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'nextBtn'", Button.class);
    target.tvRealName = Utils.findRequiredViewAsType(source, R.id.tv_real_name, "field 'tvRealName'", TextView.class);
    target.etRealName = Utils.findRequiredViewAsType(source, R.id.et_real_name, "field 'etRealName'", EditText.class);
    target.tvIdCard = Utils.findRequiredViewAsType(source, R.id.tv_id_card, "field 'tvIdCard'", TextView.class);
    target.etIdCard = Utils.findRequiredViewAsType(source, R.id.et_id_card, "field 'etIdCard'", EditText.class);
    target.ivTip = Utils.findRequiredViewAsType(source, R.id.iv_tip, "field 'ivTip'", ImageView.class);
    target.ivTipRight = Utils.findRequiredViewAsType(source, R.id.iv_tip_right, "field 'ivTipRight'", ImageView.class);
    target.ivSecure = Utils.findRequiredViewAsType(source, R.id.iv_secure, "field 'ivSecure'", ImageView.class);
    target.ivSecureRight = Utils.findRequiredViewAsType(source, R.id.iv_secure_right, "field 'ivSecureRight'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RealAuthActivity target = this.target;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references means the activity holds no views once unbinding is done.
    target.loginTopView = null;
    target.nextBtn = null;
    target.tvRealName = null;
    target.etRealName = null;
    target.tvIdCard = null;
    target.etIdCard = null;
    target.ivTip = null;
    target.ivTipRight = null;
    target.ivSecure = null;
    target.ivSecureRight = null;
  }
}
