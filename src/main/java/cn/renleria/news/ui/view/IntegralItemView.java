/*
 * One row of the integral menu, built in code: an icon loaded by Fresco, a label that takes the
 * remaining width, and a value at the right end. setData fills the row from an
 * IntegralMenuItemModel. When the model has a url, a tap opens IntegralWewView with the model as
 * the extra "IntegralMenuItemModel".
 */
package cn.renleria.news.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renleria.news.ui.activity.IntegralWewView;
import cn.renleria.news.ui.data.IntegralMenuIModel;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * “我的”页积分菜单的一行：图标、名称、数值（可带颜色）。有 url 时点击打开 IntegralWewView。
 */
public class IntegralItemView extends LinearLayout {
    private final SimpleDraweeView icon;
    private final TextView label;
    private final TextView value;

    public IntegralItemView(Context context) {
        this(context, null);
    }

    public IntegralItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int dp = (int) getResources().getDisplayMetrics().density;
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(16 * dp, 0, 16 * dp, 0);
        setMinimumHeight(50 * dp);
        icon = new SimpleDraweeView(context);
        addView(icon, new LayoutParams(22 * dp, 22 * dp));
        label = new TextView(context);
        label.setTextColor(Color.BLACK);
        label.setPadding(12 * dp, 0, 0, 0);
        // Zero width with weight 1 lets the label take the leftover space, which pushes the value
        // to the right edge.
        addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        value = new TextView(context);
        addView(value);
    }

    public void setData(final IntegralMenuIModel.IntegralMenuItemModel model) {
        // An empty icon leaves whatever image is already shown.
        if (!TextUtils.isEmpty(model.icon)) {
            icon.setImageURI(Uri.parse(model.icon));
        }
        label.setText(model.label);
        value.setText(model.value);
        // valueColor is a color string in the form Color.parseColor accepts, such as #FF5500. An
        // empty one keeps the current color.
        if (!TextUtils.isEmpty(model.valueColor)) {
            value.setTextColor(Color.parseColor(model.valueColor));
        }
        if (!TextUtils.isEmpty(model.url)) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), IntegralWewView.class);
                    intent.putExtra("IntegralMenuItemModel", model);
                    getContext().startActivity(intent);
                }
            });
        }
    }
}
