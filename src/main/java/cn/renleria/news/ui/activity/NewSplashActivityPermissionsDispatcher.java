/*
 * Runs the runtime permission checks for NewSplashActivity in the PermissionsDispatcher style.
 * Each ...WithPermissionCheck method calls the guarded activity method at once if the permission
 * is already held. Otherwise it either hands the activity a request object to show a rationale, or
 * asks the system directly with a request code. onRequestPermissionsResult maps that code back and
 * calls the granted, never-ask or denied handler. Request codes 1 and 2 keep the phone-state and
 * storage flows apart.
 */
package cn.renleria.news.ui.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class NewSplashActivityPermissionsDispatcher {
  /**
   * Request codes must differ so onRequestPermissionsResult can tell which permission a result
   * belongs to.
   */
  private static final int REQUEST_STARTREADPHONESTETE = 1;

  private static final String[] PERMISSION_STARTREADPHONESTETE = new String[]{"android.permission.READ_PHONE_STATE"};

  private static final int REQUEST_STARTVIEW = 2;

  private static final String[] PERMISSION_STARTVIEW = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

  private NewSplashActivityPermissionsDispatcher() {
  }

  static void startViewWithPermissionCheck(NewSplashActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTVIEW)) {
      target.startView();
    } else {
      // A rationale is due when the user has denied before but has not chosen never ask again; in
      // that case the system dialog is deferred until the rationale's proceed().
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTVIEW)) {
        target.showRationaleForWriteExternal(new NewSplashActivityStartViewPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_STARTVIEW, REQUEST_STARTVIEW);
      }
    }
  }

  static void startReadPhoneSteteWithPermissionCheck(NewSplashActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTREADPHONESTETE)) {
      target.startReadPhoneStete();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTREADPHONESTETE)) {
        target.showRationaleForReadPhoneState(new NewSplashActivityStartReadPhoneStetePermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_STARTREADPHONESTETE, REQUEST_STARTREADPHONESTETE);
      }
    }
  }

  static void onRequestPermissionsResult(NewSplashActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_STARTREADPHONESTETE:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.startReadPhoneStete();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTREADPHONESTETE)) {
          target.showNeverAskForReadPhoneState();
        } else {
          target.showDeniedForReadPhoneState();
        }
        break;
      case REQUEST_STARTVIEW:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          // A grant goes straight back into the guarded method, continuing the chain as if the
          // permission had been held from the start.
          target.startView();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTVIEW)) {
          target.showNeverAskForWriteExternal();
        } else {
          target.showDeniedForWriteExternal();
        }
        break;
      default:
        break;
    }
  }

  /**
   * Weak reference so a rationale dialog that outlives the activity does not hold it; once it is
   * collected, proceed and cancel do nothing.
   */
  private static final class NewSplashActivityStartReadPhoneStetePermissionRequest implements PermissionRequest {
    private final WeakReference<NewSplashActivity> weakTarget;

    private NewSplashActivityStartReadPhoneStetePermissionRequest(NewSplashActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      NewSplashActivity target = weakTarget.get();
      if (target == null) return;
      // Re-asks with the same code so the answer comes back through the same case of
      // onRequestPermissionsResult.
      ActivityCompat.requestPermissions(target, PERMISSION_STARTREADPHONESTETE, REQUEST_STARTREADPHONESTETE);
    }

    @Override
    public void cancel() {
      NewSplashActivity target = weakTarget.get();
      if (target == null) return;
      // Cancelling a rationale is handled like a denial.
      target.showDeniedForReadPhoneState();
    }
  }

  private static final class NewSplashActivityStartViewPermissionRequest implements PermissionRequest {
    private final WeakReference<NewSplashActivity> weakTarget;

    private NewSplashActivityStartViewPermissionRequest(NewSplashActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      NewSplashActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_STARTVIEW, REQUEST_STARTVIEW);
    }

    @Override
    public void cancel() {
      NewSplashActivity target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForWriteExternal();
    }
  }
}
