/*
 * A PtrFrameLayout pull-to-refresh container that builds its own MainListHeader when constructed.
 * It installs that header as the header view and registers it as a UI handler, so the header both
 * sits above the content and receives pull and refresh progress callbacks. getHeader returns the
 * same instance.
 */
package cn.renleria.news.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class MainListPtrFrameLayout extends PtrFrameLayout {

    private MainListHeader mainListHeader;

    public MainListPtrFrameLayout(Context context) {
        super(context);
        initViews();
    }

    public MainListPtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MainListPtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        mainListHeader = new MainListHeader(getContext());
        setHeaderView(mainListHeader);
        addPtrUIHandler(mainListHeader);
    }

    public MainListHeader getHeader() {
        return mainListHeader;
    }

}
