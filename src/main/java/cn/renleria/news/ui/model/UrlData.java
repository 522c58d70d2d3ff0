/*
 * Abstract base that only keeps the Context given to its constructor.
 */
package cn.renleria.news.ui.model;

import android.content.Context;

public abstract class UrlData {

    private Context mContext;

    public UrlData(Context context) {
        this.mContext = context;
    }
}
