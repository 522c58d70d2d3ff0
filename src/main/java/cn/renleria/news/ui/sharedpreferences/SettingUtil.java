/*
 * Keeps app settings (font size, a new-version flag and the language code) in a private
 * preferences file named by the package name plus Setting, and applies the language to the running
 * app. The setLanguage overloads form a chain. The one with no code reads the stored code. The
 * String one saves a code and maps it to a Locale. The Locale one updates the application
 * resources, re-registers the push channel, reloads HeadDataUtil and, if asked, starts the home
 * activity. The language code defaults to zh throughout.
 */
package cn.renleria.news.ui.sharedpreferences;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import cn.renleria.news.net.util.HeadDataUtil;
import cn.renleria.news.ui.activity.TabHomeActivity;
import cn.renleria.news.ui.event.ChangeLanguageEvent;
import cn.renleria.news.ui.util.AppUtil;
import cn.renleria.news.ui.util.DebugUtil;

import com.app.push.PushSdk;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class SettingUtil {
    private static final String PREFERENCE_NAME = "Setting";
    private static final String FONT_SIZE = "font-size";
    private static final String IS_HAVE_NEW_VERSION = "is_have_new_version";

    private static final String LANGUAGE = "language";

    public static void saveFontSize(Context mContext, int size) {
        SharedPreferences prefs = mContext.getSharedPreferences(AppUtil.getPackageName(mContext) + PREFERENCE_NAME, Context.MODE_PRIVATE);
        prefs.edit().putInt(FONT_SIZE, size).apply();
    }
    public static int getFontSize(Context mContext) {
       // Returns 1 until a size has been saved.
       return  mContext.getSharedPreferences(AppUtil.getPackageName(mContext) + PREFERENCE_NAME, Context.MODE_PRIVATE).getInt(FONT_SIZE, 1);
    }

    public static void saveIsHaveNewVersion(Context mContext, boolean is) {
        SharedPreferences prefs = mContext.getSharedPreferences(AppUtil.getPackageName(mContext) + PREFERENCE_NAME, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(IS_HAVE_NEW_VERSION, is).apply();
    }
    public static boolean isHaveNewVersion(Context mContext) {
       // False until a value has been saved.
       return mContext.getSharedPreferences(AppUtil.getPackageName(mContext) + PREFERENCE_NAME, Context.MODE_PRIVATE).getBoolean(IS_HAVE_NEW_VERSION, false);
    }

    public static String getLanguage(Context mContext) {
        return mContext.getSharedPreferences(AppUtil.getPackageName(mContext) + PREFERENCE_NAME, Context.MODE_PRIVATE).getString(LANGUAGE, "zh");
    }

    // Stored codes for German and Spanish differ from the codes used by the interface
    public static String getInterfaceLanguage(Context mContex) {
        String language = getLanguage(mContex);
        // For example, a stored es becomes sp; any other code, zh included, passes through
        // unchanged.
        switch (language) {
            case "de":
                language = "ge";
                break;
            case "es":
                language = "sp";
                break;
        }
        return language;
    }

    public static void setLanguage(Context mContext, boolean needRestart) {
        // Reads the stored code, or zh, which the next overload saves again unchanged before
        // applying it.
        String language = mContext.getSharedPreferences(AppUtil.getPackageName(mContext) + PREFERENCE_NAME, Context.MODE_PRIVATE).getString(LANGUAGE, "zh");
        setLanguage(mContext, language, needRestart);
    }

    public static void setLanguage(Context mContext, String language, boolean needRestart) {
        SharedPreferences prefs = mContext.getSharedPreferences(AppUtil.getPackageName(mContext) + PREFERENCE_NAME, Context.MODE_PRIVATE);
        // Saved before it is applied, so the getInterfaceLanguage call in the Locale overload
        // already sees the new code, because apply updates the in-memory values at once.
        prefs.edit().putString(LANGUAGE, language).apply();
        Locale local = null;
        int code = -1;
        // Two steps: code string to an index, then index to Locale. Unknown codes leave code at -1
        // and fall to the default, Simplified Chinese. tw and hk both give Traditional Chinese,
        // and ru gives 8, then new Locale("ru").
        switch (language) {
            case "zh":
                code = 0;
                break;
            case "tw":
                code = 1;
                break;
            case "hk":
                code = 2;
                break;
            case "ja":
                code = 3;
                break;
            case "ko":
                code = 4;
                break;
            case "de":
                code = 5;
                break;
            case "en":
                code = 6;
                break;
            case "es":
                code = 7;
                break;
            case "ru":
                code = 8;
                break;
            case "ar":
                code = 9;
                break;
            case "fr":
                code = 10;
                break;
        }
        // Some entries carry a country (GERMANY is de_DE, FRANCE is fr_FR); others, such as
        // ENGLISH and the constructed es, ru and ar locales, carry only a language.
        switch (code) {
            case 0:
                local = Locale.SIMPLIFIED_CHINESE;
                break;
            case 1:
            case 2:
                local = Locale.TRADITIONAL_CHINESE;
                break;
            case 3:
                local = Locale.JAPANESE;
                break;
            case 4:
                local = Locale.KOREAN;
                break;
            case 5:
                local = Locale.GERMANY;
                break;
            case 6:
                local = Locale.ENGLISH;
                break;
            case 7:
                local = new Locale("es");
                break;
            case 8:
                local = new Locale("ru");
                break;
            case 9:
                local = new Locale("ar");
                break;
            case 10:
                local = Locale.FRANCE;
                break;
            default:
                local = Locale.SIMPLIFIED_CHINESE;
                break;
        }

        setLanguage(mContext, local, needRestart);
    }

    public static void setLanguage(Context mContext, Locale locale, boolean needRestart) {
        // Updates the Resources of the application context, not those of mContext itself.
        Resources res = mContext.getApplicationContext().getResources();
        Configuration conf = res.getConfiguration();
        DisplayMetrics dm = res.getDisplayMetrics();
        DebugUtil.debug(">>>>>local==" + locale);
        // The Configuration from getConfiguration is changed in place, then passed back with the
        // current display metrics.
        conf.locale = locale;
        res.updateConfiguration(conf, dm);
        // Uses the stored code in interface form, such as ge or sp. When this overload is called
        // directly, the channel follows the stored code, not the Locale passed in.
        PushSdk.getInstance().registerChanel(mContext, getInterfaceLanguage(mContext), true);
        HeadDataUtil.getInstance(mContext).reload(mContext);

        // With needRestart, the home activity is started with extra type 2, and a
        // ChangeLanguageEvent(2) is posted on the default EventBus.
        if (needRestart) {
            Intent intent = new Intent(mContext, TabHomeActivity.class);
            intent.putExtra("type", 2);
            mContext.startActivity(intent);
            EventBus.getDefault().post(new ChangeLanguageEvent(2));
        }
    }

}
