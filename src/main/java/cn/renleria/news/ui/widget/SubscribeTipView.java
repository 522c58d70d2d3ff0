/*
 * A RelativeLayout that shows a fixed tip. It inflates view_subscribe_tip and fills its text view
 * from a string resource once, with no setter to change it later.
 */
package cn.renleria.news.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renleria.news.R;

public class SubscribeTipView extends RelativeLayout {

    public SubscribeTipView(Context context) {
        super(context);
        init(context);
    }

    public SubscribeTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SubscribeTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_subscribe_tip, this, true);
        TextView tip = (TextView) findViewById(R.id.item);
        // The resource is parsed as HTML, so markup in it becomes styled spans instead of literal
        // tags. The sans-serif typeface then applies to the whole text.
        tip.setText(Html.fromHtml(getResources().getString(R.string.text_subscribe_tip)));
        tip.setTypeface(Typeface.SANS_SERIF);
    }
}
