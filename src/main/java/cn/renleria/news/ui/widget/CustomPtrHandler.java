/*
 * Wraps the pull-to-refresh library's default content check with one process-wide switch. While
 * the switch is off, pulling down is refused however the content is scrolled.
 */
package cn.renleria.news.ui.widget;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 下拉刷新判断，附带一个全局开关（收藏编辑状态下关闭下拉刷新）
 */
public class CustomPtrHandler {
    /**
     * Static, so one setter call affects every refresh frame that checks through this class until
     * it is turned back on.
     */
    private static boolean canRefresh = true;

    public static void setCanRefresh(boolean can) {
        canRefresh = can;
    }

    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        // The short-circuit skips the library check entirely while refreshing is disabled.
        return canRefresh && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }
}
