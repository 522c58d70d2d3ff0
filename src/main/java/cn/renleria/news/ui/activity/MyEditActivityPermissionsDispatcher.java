/*
 * Guards MyEditActivity.showCamera behind the camera permission. showCameraWithPermissionCheck
 * either calls it at once, shows the rationale with a pending request object, or asks the system
 * using request code 0. onRequestPermissionsResult then maps the user's answer to the granted,
 * denied or never-ask handler.
 */
package cn.renleria.news.ui.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MyEditActivityPermissionsDispatcher {
  private static final int REQUEST_SHOWCAMERA = 0;

  private static final String[] PERMISSION_SHOWCAMERA = new String[] {"android.permission.CAMERA"};

  private MyEditActivityPermissionsDispatcher() {
  }

  static void showCameraWithPermissionCheck(MyEditActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCAMERA)) {
      target.showCamera();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
        target.showRationaleForCallPhone(new MyEditActivityShowCameraPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
      }
    }
  }

  static void onRequestPermissionsResult(MyEditActivity target, int requestCode, int[] grantResults) {
    // Request codes other than REQUEST_SHOWCAMERA are ignored.
    switch (requestCode) {
      case REQUEST_SHOWCAMERA:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.showCamera();
        } else {
          // A denial with no rationale left to show is treated as "never ask again". A denial
          // where a rationale is still allowed counts as an ordinary denial.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
              target.showNeverAskForPhoneCall();
          }else{
          target.showDeniedForCamera();
        }
        }
        break;
      default:
        break;
    }
  }

  private static final class MyEditActivityShowCameraPermissionRequest implements PermissionRequest {
    /**
     * Holding the activity weakly means a pending request does not keep it alive. Once it is gone,
     * proceed and cancel do nothing.
     */
    private final WeakReference<MyEditActivity> weakTarget;

    private MyEditActivityShowCameraPermissionRequest(MyEditActivity target) {
      this.weakTarget = new WeakReference<MyEditActivity>(target);
    }

    @Override
    public void proceed() {
      MyEditActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
    }

    @Override
    public void cancel() {
      MyEditActivity target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForCamera();
    }
  }
}
