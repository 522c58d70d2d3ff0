/*
 * Tells whether the app holds the phone-state and external-storage permissions. On devices whose
 * manufacturer reports xiaomi, a runtime grant is also checked against the AppOpsManager mode for
 * the same operation. check picks a permission from a request code, checkOps does the app-ops
 * lookup, and checkPermisstion requires both permissions to pass.
 */
package cn.renleria.news.ui.util;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

/**
 * 权限管理类
 */
public class PermisstionsUtil {

    /**
     * These two codes select which permission check and checkOps test.
     */
    public static final int REQUEST_PERMISSION_PHONE_STATE = 257;
    public static final int REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE = 258;

    private Activity mContext;

    public PermisstionsUtil(Activity mContext) {
        this.mContext = mContext;
    }

    /**
     * The && short-circuits: if phone state is denied, storage is never checked and false is
     * returned.
     */
    public boolean checkPermisstion(){
        return check(REQUEST_PERMISSION_PHONE_STATE) && check(REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE);
    }

    /**
     * @param requestCode REQUEST_PERMISSION_PHONE_STATE：电话状态权限；REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE:存储卡权限
     * @return boolean
     */
    public boolean check(int requestCode){
        String permisstion = "";
        if(requestCode == REQUEST_PERMISSION_PHONE_STATE){
            permisstion = Manifest.permission.READ_PHONE_STATE;
        } else if(requestCode == REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE){
            permisstion = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }
        // checkOps runs only when this runtime check passed and the manufacturer equals xiaomi
        // ignoring case, so a denial here is final.
        boolean result = (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(mContext, permisstion));
        //判断miui权限
        if(result && "xiaomi".equalsIgnoreCase(Build.MANUFACTURER) ){
            result = checkOps(requestCode);
        }

        return result;
    }


    /**
     * Returns true in every case except one: a Xiaomi device on API 19 or newer whose op mode is
     * not MODE_ALLOWED. Other makers, older APIs and any exception thrown inside all fall through
     * to true.
     */
    public boolean checkOps(int requestCode) {
        try {
            if (Build.VERSION.SDK_INT >= 19) {
                if("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)){
                    String permisstion = "";
                    if(requestCode == REQUEST_PERMISSION_PHONE_STATE){
                        permisstion = "android:read_phone_state";
                    } else if(requestCode == REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE){
                        permisstion = "android:write_external_storage";
                    }
                    // "appops" is the AppOpsManager service name, which exists from API 19, hence
                    // the version check above.
                    AppOpsManager ops = (AppOpsManager) mContext.getSystemService("appops");
                    int state = ops.checkOp(permisstion, android.os.Process.myUid(),
                            mContext.getPackageName());
                    return state == AppOpsManager.MODE_ALLOWED;
                }
            }
        } catch (Exception e) {
        }
        return true;
    }
}
