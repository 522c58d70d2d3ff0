/*
 * A page indicator with one dot image per page, inside a horizontal scroll view sized to show at
 * most five dots, so longer rows scroll. init(int) must run before setSelectPosition, because it
 * builds the dots and stores the count. setSelectPosition scrolls the selected dot into view,
 * highlights it and fades it in.
 */
package cn.renleria.news.ui.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.renleria.news.R;
import cn.renleria.news.ui.util.DebugUtil;
import cn.renleria.news.ui.util.PhoneUtil;

public class DotView extends LinearLayout {
    HorizontalScrollView mScrollView;
    LinearLayout mLayout;
    int mSize;

    public DotView(Context context) {
        super(context);
        init(context);
    }

    public DotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_dot, this, true);
        mScrollView = (HorizontalScrollView) findViewById(R.id.scroll_view);
        mLayout = (LinearLayout) findViewById(R.id.dot_layout);
    }

    /**
     * The visible width uses at most five dots, but all size dots are added. A size of 0 gives
     * zero width and no dots.
     */
    public void init(int size) {
        Log.e("tag","size="+size);
        mSize = size;
        mLayout.removeAllViews();
        int number=size;
        if(size>5){
            number = 5;
        }
        setScrollViewWidth(number);
        for (int i = 0; i < size; i++) {
            ImageView image = new ImageView(getContext());
            image.setImageResource(R.drawable.point);
            image.setLayoutParams(getImageLayoutParams());
            mLayout.addView(image);
        }
    }

    /**
     * Each dot takes 14 dp, the same step setScrollViewWidth uses. With 8 dots and position 4, the
     * first branch scrolls 14 dp × 2, so dots 2 to 6 show with 4 in the middle. Positions 0 and 1
     * scroll to 0. Positions 6 and 7 scroll 14 dp × (8 − 4) = 56 dp, which shows the last five
     * dots.
     */
    public void setSelectPosition(int position) {
        if (position > 1 && mLayout.getChildCount() > 5 && position < mLayout.getChildCount() - 2) {
            mScrollView.smoothScrollTo(PhoneUtil.dip2px(getContext(), 14) * (position - 2), 0);
        } else {
            if (position < 2) {
                mScrollView.smoothScrollTo(0, 0);
            } else {
                mScrollView.smoothScrollTo(PhoneUtil.dip2px(getContext(), 14) * (mLayout.getChildCount() - 2 - 2), 0);
            }
        }
        // The loop assumes mLayout still holds exactly mSize children, as init(int) leaves it.
        for (int i = 0; i < mSize; i++) {
            if (i == position) {
                ((ImageView) mLayout.getChildAt(i)).setImageResource(R.drawable.point_s);
            } else {
                ((ImageView) mLayout.getChildAt(i)).setImageResource(R.drawable.point);
            }
        }
        // getChildAt returns null for an out-of-range position, so the animation is skipped there.
        if (mLayout.getChildAt(position) != null) {
            showAnimation((ImageView) mLayout.getChildAt(position));
        }
    }

    /**
     * The dot fades from 0.1 to full alpha over 300 ms.
     */
    private void showAnimation(ImageView imageView) {
        final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(imageView, "alpha",
                0.1f, 1);
        objectAnimator.setDuration(300);
        objectAnimator.start();
    }

    private LinearLayout.LayoutParams getImageLayoutParams() {
        LinearLayout.LayoutParams params = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(PhoneUtil.dip2px(getContext(), 4), 0, PhoneUtil.dip2px(getContext(), 4), PhoneUtil.dip2px(getContext(), 4));
        return params;
    }

    /**
     * Each dot adds 4 dp margins on both sides plus 6 dp, so 14 dp per dot: five dots give 70 dp.
     */
    private void setScrollViewWidth(int number) {
        int width = PhoneUtil.dip2px(getContext(), 4) * (number * 2) + PhoneUtil.dip2px(getContext(), 6) * (number);
        DebugUtil.debug(">>>>>>>>" + width + ">>>dp=>" + PhoneUtil.px2dip(getContext(), width));
        LayoutParams params = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
        mScrollView.setLayoutParams(params);
    }
}
