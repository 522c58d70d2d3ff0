/*
 * Home-screen bar in the primary color: a default head image at the left edge, a white title, and
 * a settings icon on the right. Both side images send their taps through OnClickTopBarListener,
 * and either one can be removed with setLeftGone or setRightGone. The left image is a plain
 * ImageView placed with addAtEdge, so its padding and click handling are set here.
 */
package cn.renleria.news.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renleria.news.R;

/**
 * 首页顶部栏：左侧“我的”头像、中间标题、右侧设置。
 */
public class MainTopBar extends BaseTopBar {
    private final ImageView left;
    private final ImageView right;
    private final TextView title;
    /**
     * Null until setOnClickTopBarListener is called; taps before then are ignored.
     */
    private OnClickTopBarListener listener;

    public MainTopBar(Context context) {
        this(context, null);
    }

    public MainTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        left = new ImageView(context);
        left.setImageResource(R.drawable.head_default);
        // Padding shrinks the drawn image inside its 48 * dp wide slot while the whole slot stays
        // tappable.
        left.setPadding(12 * dp, 10 * dp, 12 * dp, 10 * dp);
        addAtEdge(left, 48 * dp, ALIGN_PARENT_LEFT);
        title = addTitle();
        title.setTextColor(Color.WHITE);
        right = addIcon(R.drawable.set_w, ALIGN_PARENT_RIGHT);
        left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickLeft();
                }
            }
        });
        right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickRight();
                }
            }
        });
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /**
     * GONE rather than INVISIBLE, so the image takes no space and no longer receives taps.
     */
    public void setLeftGone() {
        left.setVisibility(GONE);
    }

    public void setRightGone() {
        right.setVisibility(GONE);
    }

    public void setOnClickTopBarListener(OnClickTopBarListener listener) {
        this.listener = listener;
    }

    public interface OnClickTopBarListener {
        void onClickLeft();

        void onClickRight();
    }
}
