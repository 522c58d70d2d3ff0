/*
 * Gives each tinted activity a transparent, translucent status bar and keeps a shared
 * front/background flag, read and written through FirstUtil, in step with PushSdk. onResume sets
 * the flag to front and calls onFront. onStop, when the application says it is not in the
 * foreground, and a screen-off broadcast each set it back and call onBackground. Every transition
 * checks the flag first, so moving between two subclasses, or several screen-off broadcasts in a
 * row, gives one call instead of one per activity or event. Each instance's screen receiver lives
 * from onCreate to onDestroy.
 */
package cn.renleria.news.ui.activity;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.WindowManager;

import cn.renleria.news.ui.app.ChinaNetApplication;
import cn.renleria.news.ui.sharedpreferences.FirstUtil;
import cn.renleria.news.ui.util.DebugUtil;

import com.app.push.PushSdk;
import com.flyco.systembar.SystemBarHelper;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.List;

public abstract class BaseTintActivity extends BaseActivity {
    protected boolean isFail = false;
    /**
     * Stays null below KitKat, because it is only created inside the version check in onCreate.
     */
    SystemBarTintManager tintManager;

    private float dowbX=10;
    private float moveX=0;
    private float dowbY=0;
    private float moveY=0;

    private ActivityManager activityManager;
    private boolean isSpecialSystem;
    private KeyguardManager keyguardManager;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_TRANSLUCENT_STATUS exists from API 19 (KitKat); the window must be translucent for
        // the transparent tint set next to let content show under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintColor(Color.TRANSPARENT);
            // enable status bar tint
            tintManager.setStatusBarTintEnabled(true);
        }
        if(!(getLocalClassName().equals(NewSplashActivity.class.getName())))  {
            SystemBarHelper.immersiveStatusBar(this);
        }

        // Both system services are fetched once here; the task check and the memory log in
        // onDestroy use activityManager, so they depend on onCreate having run.
        activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        keyguardManager = (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);
        // The receiver is created before registration so onDestroy can unregister the same
        // instance; each activity instance registers its own, so several can be live while
        // activities are stacked.
        mScreenReceiver=new ScreenBroadcastReceiver();
        // 动态注册屏幕开关广播接收器
        startScreenBroadcastReceiver();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    /**
     * 通过任务栈判断程序是否在后台运行
     */
    boolean isApplicationBroughtToBackgroundByTask(){
        // Looks only at the single most recent task: returns false when its top activity belongs
        // to this package, and true when it belongs to another package or when no task comes back.
        boolean result = false;
        List<ActivityManager.RunningTaskInfo> recentTasks = activityManager.getRunningTasks(1);
        if (!recentTasks.isEmpty()) {
            ComponentName topActivity = recentTasks.get(0).topActivity;
            if (topActivity.getPackageName().equals(getPackageName())) {
                result = false;
            } else {
                result = true;
            }
        } else {
            result = true;
        }
        return result;
    }

    @Override
    protected void onStop() {
        super.onStop();

        //通过Application类判断是否在后台
        if(!((ChinaNetApplication)getApplication()).isAppOnForeground()){
            // The flag check keeps onBackground from firing a second time when the screen-off
            // receiver has already set the state to background.
            if(FirstUtil.isFront(this)){
                FirstUtil.saveFront(this,false);
                PushSdk.getInstance().onBackground();
            }
        }
    }

    /**
     * 判断app是否在前台显示
     */
    private boolean isAppOnForeground() {
        boolean isForeground = true;
        if(activityManager==null) {
            isForeground = false;
        }else if(!isSpecialSystem) {
            String packageName = getPackageName();
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            if (appProcesses != null){
                boolean isSpecial=true;
                for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                    if (appProcess.processName.equals(packageName) && (appProcess.importance==ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ||
                            appProcess.importance==ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE ||
                            keyguardManager.inKeyguardRestrictedInputMode())) {
                        return true;
                    }
                    if(isSpecial && appProcess.importance==ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
                        isSpecial=false;
                    }
                }
                // 没有任何前台进程时，改用任务栈判断
                if(isSpecial){
                    isSpecialSystem=true;
                    isForeground=!isApplicationBroughtToBackgroundByTask();
                }else{
                    isForeground = false;
                }
            }else{
                isForeground = false;
            }
        }else{
            isForeground=!isApplicationBroughtToBackgroundByTask();
        }
        return isForeground;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the first resume after the app was marked as background reports onFront; resuming
        // another subclass while the flag is already true does nothing.
        if(!FirstUtil.isFront(this)){
            FirstUtil.saveFront(this,true);
            PushSdk.getInstance().onFront();
        }
    }

    /**
     * Screen on and off broadcasts are only delivered to receivers registered at runtime; of the
     * two actions, only ACTION_SCREEN_OFF is acted on in the receiver.
     */
    private void startScreenBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(mScreenReceiver, filter);
    }

    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        private String action = null;
        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) { // 锁屏
                // Uses the outer activity as the context, so it reads and writes the same flag
                // that onResume and onStop use.
                if(FirstUtil.isFront(BaseTintActivity.this)) {
                    FirstUtil.saveFront(BaseTintActivity.this,false);
                    PushSdk.getInstance().onBackground();
                }
            }
        }
    }

	private ScreenBroadcastReceiver mScreenReceiver;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getThisProcessMemeryInfo();
        // Balances the registerReceiver in onCreate; leaving it registered would keep the
        // destroyed activity reachable from the receiver.
        unregisterReceiver(mScreenReceiver);
    }

    private void getThisProcessMemeryInfo() {
        int pid = android.os.Process.myPid();
        // One pid is passed, so the array has one entry; getTotalPrivateDirty reports kilobytes,
        // so dividing by 1024 logs megabytes, for example 51200 KB becomes 50.0.
        android.os.Debug.MemoryInfo[] memoryInfos = activityManager.getProcessMemoryInfo(new int[]{pid });
        DebugUtil.debug("\u672c\u5e94\u7528\u5f53\u524d\u4f7f\u7528\u4e86" + memoryInfos[0].getTotalPrivateDirty()/1024.0f + "mb\u7684\u5185\u5b58");
    }
}
