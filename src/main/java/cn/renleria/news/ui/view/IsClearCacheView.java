/*
 * Fills the clearing-cache dialog box with a square CircleView spinner, then a white text line
 * holding the clearing_cache string, with top padding to separate the text from the spinner.
 */
package cn.renleria.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.renleria.news.R;

/**
 * “正在清除缓存”对话框内容：转圈（id 为 R.id.loading，由 ClearDialogUtil 加旋转动画）和提示文字。
 */
public class IsClearCacheView extends ClearCacheBox {

    public IsClearCacheView(Context context) {
        this(context, null);
    }

    public IsClearCacheView(Context context, AttributeSet attrs) {
        super(context, attrs);
        CircleView loading = new CircleView(context);
        // The fixed id lets code outside this class find the spinner inside the view.
        loading.setId(R.id.loading);
        addView(loading, new LayoutParams(36 * dp, 36 * dp));
        addWhiteText(context.getString(R.string.clearing_cache)).setPadding(0, 12 * dp, 0, 0);
    }
}
