/*
 * A LinearLayout that inflates a title text and a separator line into itself. Callers change only
 * the text, through setTextViewText.
 */
package cn.renleria.news.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renleria.news.R;

public class SubscribePageTitle extends LinearLayout {

    TextView mTextView;
    View line;

    public SubscribePageTitle(Context context) {
        super(context);
        init(context);
    }

    public SubscribePageTitle(Context context,
            AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SubscribePageTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context mContext) {
        LayoutInflater.from(mContext).inflate(R.layout.view_subscribe_page_title, this, true);
        mTextView = (TextView) findViewById(R.id.title);
        line = findViewById(R.id.line);
        // The separator is forced onto a software layer, so this view is drawn by the CPU and
        // skips hardware acceleration.
        line.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Passes the string straight to the TextView; per TextView.setText, null shows as empty text.
     */
    public void setTextViewText(String str){
        mTextView.setText(str);
    }

}
