package cn.renleria.news.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.renleria.news.R;
import cn.renleria.news.ui.view.CircleTextProgressbar;

/**
 * Binds the SplashActivity fields marked @BindView (the same form as the other *_ViewBinding
 * classes).
 */
public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.bg, "field 'image'", ImageView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.image, "field 'icon'", ImageView.class);
    target.scImg = Utils.findRequiredViewAsType(source, R.id.img_shichang, "field 'scImg'", ImageView.class);
    target.circleTextProgressbar = Utils.findRequiredViewAsType(source, R.id.skip_text, "field 'circleTextProgressbar'", CircleTextProgressbar.class);
    target.splashLayout = Utils.findRequiredViewAsType(source, R.id.layout_splash, "field 'splashLayout'", RelativeLayout.class);
    target.adLayout = Utils.findRequiredViewAsType(source, R.id.ad_layout, "field 'adLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.icon = null;
    target.scImg = null;
    target.circleTextProgressbar = null;
    target.splashLayout = null;
    target.adLayout = null;
  }
}
