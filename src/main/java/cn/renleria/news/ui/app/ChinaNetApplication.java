package cn.renleria.news.ui.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import cn.renleria.news.R;
import cn.renleria.news.ui.sharedpreferences.CrashSharePre;
import cn.renleria.news.ui.sharedpreferences.SettingUtil;
import cn.renleria.news.ui.util.CrashHandler;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Sets up what every screen uses: the app id, Fresco, Universal-Image-Loader, the stored language
 * and, in developer mode, the crash handler. Counts started activities to tell foreground from background.
 */
public class ChinaNetApplication extends Application {

    private static Context context;
    // 应用 id（R.string.app_id），作为 appId / APPID 发给服务器
    public static String AppId;
    private int startedActivities;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        AppId = getString(R.string.app_id);
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        SettingUtil.setLanguage(this, false);
        if (CrashSharePre.getMode(this)) {
            CrashHandler.getInstance().init(this);
        }
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static Context getContext() {
        return context;
    }

    public static String getAppId() {
        return AppId;
    }

    // 是否有 activity 在前台可见
    public boolean isAppOnForeground() {
        return startedActivities > 0;
    }
}
