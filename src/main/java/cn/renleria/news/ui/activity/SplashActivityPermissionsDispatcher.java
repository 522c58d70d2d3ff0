/*
 * Turns the two permission needs of SplashActivity into a fixed sequence. The phone-state check
 * runs first, and its granted method starts the storage check, whose granted method runs
 * startView. Each check either calls the granted method at once, hands the activity a
 * PermissionRequest when a rationale should be shown, or asks the system and waits for
 * onRequestPermissionsResult. The request codes tie each system answer back to the permission it
 * was asked for.
 */
package cn.renleria.news.ui.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class SplashActivityPermissionsDispatcher {

    /**
     * Echoed back by the system; the two codes must differ so each result reaches its own branch.
     */
    private static final int REQUEST_STARTREADPHONESTETE = 3;

    private static final int REQUEST_STARTVIEW = 4;

    private static final String[] PERMISSION_STARTREADPHONESTETE = new String[]{"android.permission.READ_PHONE_STATE"};

    private static final String[] PERMISSION_STARTVIEW = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    private SplashActivityPermissionsDispatcher() {
    }

    static void startViewWithPermissionCheck(SplashActivity target) {
        // Granted means run at once. Otherwise a due rationale goes through the activity's dialog,
        // and only the remaining case asks the system directly.
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTVIEW)) {
            target.startView();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTVIEW)) {
                target.showRationaleForWriteExternal(new SplashActivityStartViewPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_STARTVIEW, REQUEST_STARTVIEW);
            }
        }
    }

    static void startReadPhoneSteteWithPermissionCheck(SplashActivity target) {
        // Same three-way check for the phone-state permission, which starts the chain.
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTREADPHONESTETE)) {
            target.startReadPhoneStete();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTREADPHONESTETE)) {
                target.showRationaleForReadPhoneState(new SplashActivityStartReadPhoneStetePermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_STARTREADPHONESTETE, REQUEST_STARTREADPHONESTETE);
            }
        }
    }

    static void onRequestPermissionsResult(SplashActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STARTREADPHONESTETE:
                // A denial is split by the rationale flag. If the system no longer wants a
                // rationale, the user chose not to be asked again and the never-ask method runs.
                // For example, a first refusal without that choice leaves the flag true and calls
                // showDeniedForReadPhoneState.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.startReadPhoneStete();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTREADPHONESTETE)) {
                        target.showNeverAskForReadPhoneState();
                    } else {
                        target.showDeniedForReadPhoneState();
                    }
                }
                break;
            case REQUEST_STARTVIEW:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.startView();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTVIEW)) {
                        target.showNeverAskForWriteExternal();
                    } else {
                        target.showDeniedForWriteExternal();
                    }
                }
                break;
            // Codes other than 3 and 4 are ignored.
            default:
                break;
        }
    }

    /**
     * Handed to the rationale method. The weak reference lets a finished activity be collected,
     * and both methods do nothing once it has been.
     */
    private static final class SplashActivityStartReadPhoneStetePermissionRequest implements PermissionRequest {

        private final WeakReference<SplashActivity> weakTarget;

        private SplashActivityStartReadPhoneStetePermissionRequest(SplashActivity target) {
            this.weakTarget = new WeakReference<SplashActivity>(target);
        }

        @Override
        public void proceed() {
            SplashActivity target = weakTarget.get();
            if (target == null) return;
            // Asks the system with the same request code, so the answer returns through
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(target, PERMISSION_STARTREADPHONESTETE, REQUEST_STARTREADPHONESTETE);
        }

        @Override
        public void cancel() {
            SplashActivity target = weakTarget.get();
            if (target == null) return;
            // Cancelling the rationale is treated as a plain denial.
            target.showDeniedForReadPhoneState();
        }
    }

    /**
     * Same pattern for the storage permission, ending in startView when granted.
     */
    private static final class SplashActivityStartViewPermissionRequest implements PermissionRequest {

        private final WeakReference<SplashActivity> weakTarget;

        private SplashActivityStartViewPermissionRequest(SplashActivity target) {
            this.weakTarget = new WeakReference<SplashActivity>(target);
        }

        @Override
        public void proceed() {
            SplashActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_STARTVIEW, REQUEST_STARTVIEW);
        }

        @Override
        public void cancel() {
            SplashActivity target = weakTarget.get();
            if (target == null) return;
            target.showDeniedForWriteExternal();
        }
    }
}
