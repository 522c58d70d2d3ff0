/*
 * A ViewGroup that lays out rounded, outlined text tags in rows and wraps to a new row when the
 * next tag would pass the right edge. setTags rebuilds all tags and gives each one its index for
 * the click callback. onMeasure and onLayout apply the same wrapping rule, so measured height
 * matches placement. Two animation helpers act on the current children: a staggered fade-in and a
 * fade-out of every tag except the chosen one.
 */
package cn.renleria.news.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.renleria.news.ui.data.LanguageData;

import java.util.List;

/**
 * 标签云：标签按行排列，放不下自动换行，点击回调标签下标；
 * 支持逐个出现的入场动画和选中后其余标签淡出的动画（选择语言页）
 */
public class TagCloudView extends ViewGroup {
    private static final int TAG_COLOR = 0xFF00ACFF;
    /**
     * Gap in px, used both between tags in a row and between rows.
     */
    private final int spacing;
    private OnTagClickListener onTagClickListener;

    public interface OnTagClickListener {
        void onTagClick(int position);
    }

    public TagCloudView(Context context) {
        this(context, null);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = dp(8);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    public void setTags(String[] tags) {
        // Old tags are removed first, so indices passed to the click listener always match the new
        // array.
        removeAllViews();
        for (int i = 0; i < tags.length; i++) {
            addTag(i, tags[i]);
        }
    }

    // 语言列表，显示语言名
    public void setTags(List<LanguageData> languages) {
        removeAllViews();
        for (int i = 0; i < languages.size(); i++) {
            // Each tag shows LanguageData.getName(), and its index matches the list position.
            addTag(i, languages.get(i).getName());
        }
    }

    private void addTag(final int position, String text) {
        TextView tag = new TextView(getContext());
        tag.setText(text);
        tag.setTextColor(TAG_COLOR);
        tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tag.setGravity(Gravity.CENTER);
        tag.setSingleLine();
        tag.setPadding(dp(12), dp(5), dp(12), dp(5));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.TRANSPARENT);
        bg.setStroke(dp(1), TAG_COLOR);
        bg.setCornerRadius(dp(15));
        // Each tag gets its own GradientDrawable, so changing one tag's background does not affect
        // the others.
        tag.setBackground(bg);
        tag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it can be set before or after the tags
                // are created.
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(position);
                }
            }
        });
        addView(tag);
    }

    // 标签依次从下方淡入
    public void showAnimation() {
        // Makes the view visible first; every tag then starts transparent and 30dp lower.
        setVisibility(VISIBLE);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setAlpha(0f);
            child.setTranslationY(dp(30));
            // Start delays grow by 80ms per index, so the fourth tag (index 3) begins at 240ms and
            // each fade lasts 400ms.
            child.animate().alpha(1f).translationY(0f).setDuration(400).setStartDelay(i * 80L).start();
        }
    }

    // 选中的标签放大，其余淡出
    public void showHideAnimation(int position) {
        // The chosen tag grows to 1.2 times its size and all others fade to transparent; faded
        // tags stay in the layout.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i == position) {
                child.animate().scaleX(1.2f).scaleY(1.2f).setDuration(400).setStartDelay(0).start();
            } else {
                child.animate().alpha(0f).setDuration(400).setStartDelay(0).start();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With an unspecified width there is no limit, so every tag goes on a single row.
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int x = 0, lineHeight = 0, height = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // The x > 0 check keeps a tag wider than the row on its own row instead of producing
            // an empty line. Example at spacing 8 and a 300px limit with widths 120, 120 and 100:
            // the first two fit (x reaches 256), and 256 + 100 > 300 moves the third to a new row.
            if (!unbounded && x > 0 && x + w > maxWidth) {
                height += lineHeight + spacing;
                x = 0;
                lineHeight = 0;
            }
            x += w + spacing;
            // Spacing is added after each tag, so it is subtracted back here; in the example the
            // widest row is 248.
            widest = Math.max(widest, x - spacing);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // The last row's height is added after the loop, because the loop adds a row's height only
        // when it starts the next row.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The limit comes from the actual bounds, not the measure spec, so rows break the same way
        // as in onMeasure only when the final width equals the measured width.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            // Same rule as in onMeasure: a new row starts only after at least one tag is already
            // in the current row.
            if (x > getPaddingLeft() && x + w > maxRight) {
                y += lineHeight + spacing;
                x = getPaddingLeft();
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + child.getMeasuredHeight());
            x += w + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
