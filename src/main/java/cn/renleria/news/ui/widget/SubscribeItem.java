/*
 * A RelativeLayout row that inflates view_subscribe_item into itself and holds an icon image and a
 * text label. setItemText switches the row into text mode: it hides the icon, shows the label and
 * fills it from the data's title.
 */
package cn.renleria.news.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renleria.news.R;
import cn.renleria.news.ui.data.SubscribeItemData;

import com.facebook.drawee.view.SimpleDraweeView;

public class SubscribeItem extends RelativeLayout {

    SimpleDraweeView icon;
    TextView item;

    public SubscribeItem(Context context) {
        super(context);
        init(context);
    }

    public SubscribeItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SubscribeItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context mContext) {
        // attachToRoot is true, so the layout's children become children of this view and
        // findViewById can find them right away.
        LayoutInflater.from(mContext).inflate(R.layout.view_subscribe_item, this, true);
        item = (TextView) findViewById(R.id.item);
        icon = (SimpleDraweeView) findViewById(R.id.icon);
    }

    public void setItemText(SubscribeItemData itemData) {
        icon.setVisibility(View.GONE);
        item.setText(itemData.getTitle());
        item.setVisibility(View.VISIBLE);

    }

}
