/*
 * Widens the touch target of a small view by putting a TouchDelegate on its parent after layout.
 */
package cn.renleria.news.ui.util;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

/**
 * 扩大小图标的点击区域
 */
public class TouchUtil {

    // 在父布局上给 view 四周各扩大 expand 像素的点击范围（布局完成后设置）；
    // 父布局已有的代理保留，同一父布局下的多个图标都生效
    public static void createTouchDelegate(final View view, final int expand) {
        final View parent = (View) view.getParent();
        // Posting runs the code on a later pass of the parent's message queue, normally after
        // layout, so getHitRect returns real bounds.
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                view.getHitRect(rect);
                rect.left -= expand;
                rect.top -= expand;
                rect.right += expand;
                rect.bottom += expand;
                final TouchDelegate old = parent.getTouchDelegate();
                // A parent holds only one delegate, so the new one chains to the previous one; the
                // newest view gets the first chance at each event, and each call adds one level of
                // nesting.
                parent.setTouchDelegate(new TouchDelegate(rect, view) {
                    @Override
                    public boolean onTouchEvent(MotionEvent event) {
                        return super.onTouchEvent(event) || (old != null && old.onTouchEvent(event));
                    }
                });
            }
        });
    }
}
