/*
 * Content for the cache-cleared notice: a 32sp check mark above the clear_success message, both
 * white through the base class helper.
 */
package cn.renleria.news.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import cn.renleria.news.R;

/**
 * “清除成功”对话框内容：对勾和提示文字。
 */
public class ClearcacheSuccessView extends ClearCacheBox {

    public ClearcacheSuccessView(Context context) {
        this(context, null);
    }

    public ClearcacheSuccessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The mark is added first, so it sits above the message.
        addWhiteText("\u2713").setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        addWhiteText(context.getString(R.string.clear_success));
    }
}
