/*
 * A horizontally scrolling tab strip kept in sync with a ViewPager. setViewPager builds one
 * TextView tab per page title and registers an internal page listener. That listener records the
 * current page and scroll fraction, scrolls the strip to center the tab and redraws the sliding
 * indicator under it, then forwards each callback to the optional delegate listener. Styling
 * setters restyle every tab except the one marked by updateActivateTab, which keeps its highlight.
 */
package cn.renleria.news.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 的横向滑动标签栏：标题取自 adapter.getPageTitle，点击切页，
 * 当前标签下方画指示条并随滑动移动，当前标签加粗、加大并使用 updateActivateTab 给的颜色
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    /**
     * The only direct child of the scroll view; tabs are added to it left to right, one per
     * adapter page.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int tabPadding;
    private final int indicatorHeight;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    /**
     * Page index and fraction (0 to 1 toward the next page) from the last scroll callback; onDraw
     * uses both to place the indicator.
     */
    private int currentPosition;
    private float currentPositionOffset;
    private boolean allCaps = true;
    private int textColor = 0xFF666666;
    private int textSize;
    /**
     * -1 means no tab is highlighted; updateTabStyles skips this index so the highlight survives
     * later style changes.
     */
    private int activePosition = -1;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill-viewport stretches the container to the visible width when the tabs are narrower
        // than the strip.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // Needed so onDraw runs and the indicator is painted.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tabPadding = dp(12);
        indicatorHeight = dp(2);
        // Default text size of 15sp converted to pixels, since all later sizes are applied in px.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
        // The indicator starts in the default text color until updateActivateTab sets its color.
        indicatorPaint.setColor(textColor);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Removing before adding keeps one registration when the same pager is set again.
        pager.removeOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(pageListener);
        currentPosition = pager.getCurrentItem();
        currentPositionOffset = 0;
        // Tabs are built only here, so an adapter that changes its page count later needs
        // setViewPager to be called again.
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegatePageListener = listener;
    }

    // 按 adapter 重新生成全部标签
    private void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        // A pager without an adapter gives zero tabs rather than a null dereference in the loop.
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            // Copied into a final local so each click listener keeps its own page index.
            final int position = i;
            CharSequence title = pager.getAdapter().getPageTitle(i);
            TextView tab = new TextView(getContext());
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only changes the page; the strip then updates through pageListener's scroll
                    // callbacks.
                    pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        updateTabStyles();
    }

    public void setAllCaps(boolean allCaps) {
        this.allCaps = allCaps;
        updateTabStyles();
    }

    // 所有标签的文字颜色（随后用 updateActivateTab 单独设置当前标签）
    public void setTextColor(int color) {
        textColor = color;
        updateTabStyles();
    }

    // 文字大小，单位 px
    public void setTextSize(int px) {
        textSize = px;
        updateTabStyles();
    }

    // 突出当前标签：颜色 color、加粗、字号加 2sp，指示条同色
    public void updateActivateTab(Context context, int position, int color) {
        // The active index is stored before restyling, so the previous active tab is reset to
        // normal while the new one is left for the lines below.
        activePosition = position;
        updateTabStyles();
        // An out-of-range position still resets all tabs and recolors the indicator, but no tab is
        // highlighted.
        if (position >= 0 && position < tabsContainer.getChildCount()) {
            TextView tab = (TextView) tabsContainer.getChildAt(position);
            tab.setTextColor(color);
            tab.setTypeface(Typeface.DEFAULT_BOLD);
            // The size is the normal size plus 2sp, both in px; at a density of 2 with 15sp text,
            // 30px + 4px = 34px.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    textSize + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 2, context.getResources().getDisplayMetrics()));
        }
        indicatorPaint.setColor(color);
        invalidate();
    }

    private void updateTabStyles() {
        // Reapplies all-caps to every tab, including the active one. Color, typeface and size are
        // reset only for inactive tabs.
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setAllCaps(allCaps);
            if (i != activePosition) {
                tab.setTextColor(textColor);
                tab.setTypeface(Typeface.DEFAULT);
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
        }
    }

    // 让当前标签尽量滚到中间
    private void scrollToChild(int position, float offset) {
        View tab = tabsContainer.getChildAt(position);
        if (tab == null) {
            return;
        }
        // Centers the tab, adding the scroll fraction of its width. For example, a tab at left 300
        // and width 100, an offset of 0.5 and a strip width of 400 give 300 + 50 - 150 = 200;
        // HorizontalScrollView clamps values outside its scroll range.
        int x = tab.getLeft() + (int) (offset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2;
        scrollTo(x, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Returns without drawing when there are no tabs or the position is beyond them.
        View current = tabsContainer.getChildAt(currentPosition);
        if (current == null) {
            return;
        }
        float left = current.getLeft();
        float right = current.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        // While swiping, both edges are blended linearly toward the next tab. For example, current
        // 0–100, next 100–220 and offset 0.25 give an indicator from 25 to 130.
        if (currentPositionOffset > 0f && next != null) {
            left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
        }
        int height = getHeight();
        // Inset by the tab padding on both sides, so the bar spans roughly the text, not the whole
        // tab; it sits in the bottom indicatorHeight pixels of the strip.
        canvas.drawRect(left + tabPadding, height - indicatorHeight, right - tabPadding, height, indicatorPaint);
    }

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Stored before scrolling and invalidating, so the next onDraw uses these values.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            scrollToChild(position, positionOffset);
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When scrolling settles, the position is snapped to the pager's current item with
            // zero offset, so the indicator stops exactly under one tab.
            if (state == ViewPager.SCROLL_STATE_IDLE && pager != null) {
                currentPosition = pager.getCurrentItem();
                currentPositionOffset = 0;
                scrollToChild(currentPosition, 0);
                invalidate();
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    };

    /**
     * Converts dp to px and truncates to an int.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
