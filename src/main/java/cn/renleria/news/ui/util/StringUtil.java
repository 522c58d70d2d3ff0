/*
 * Treats null, empty and whitespace-only strings as empty, and checks email addresses against the
 * platform's email pattern after trimming.
 */
package cn.renleria.news.ui.util;

import android.text.TextUtils;
import android.util.Patterns;

public class StringUtil {

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str) || str.trim().length() == 0;
    }

    public static boolean isEmail(String str) {
        return !isEmpty(str) && Patterns.EMAIL_ADDRESS.matcher(str.trim()).matches();
    }
}
