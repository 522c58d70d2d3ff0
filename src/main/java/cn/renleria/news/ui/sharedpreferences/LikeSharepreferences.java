/*
 * Caches a like count per item id in the private likecount preferences file, using the id itself
 * as the key. getLikeCount returns -1 for an id that was never saved, which callers can tell apart
 * from a stored count of zero.
 */
package cn.renleria.news.ui.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class LikeSharepreferences {
    private static final String LIKECOUNT = "likecount";

    public static int getLikeCount(Context mContext, String id) {
        return mContext.getSharedPreferences(LIKECOUNT, Context.MODE_PRIVATE).getInt(id, -1);
    }

    public static void saveLikeCount(Context mContext, String id, int count) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(LIKECOUNT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(id, count);
        editor.apply();
    }
}
