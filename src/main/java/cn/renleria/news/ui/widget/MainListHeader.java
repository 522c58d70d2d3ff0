/*
 * A pull-to-refresh header for PtrFrameLayout that changes which of three views is visible as a
 * refresh goes on. first_root shows while pulling, second_view once the pull passes the refresh
 * offset, and the loading view while refreshing. PtrFrameLayout calls the PtrUIHandler methods in
 * order: reset, prepare, position changes, begin, complete. The header only toggles visibility.
 */
package cn.renleria.news.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.renleria.news.R;
import cn.renleria.news.ui.view.MainListLoadingView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class MainListHeader extends FrameLayout implements PtrUIHandler {

    private LinearLayout second_view;
    private LinearLayout first_root;
    private MainListLoadingView loadingView;

    public MainListHeader(Context context) {
        super(context);
        initViews();
    }

    public MainListHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MainListHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        // Passing this as the root attaches the layout, and the returned view is this header.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.layout_main_list_head, this);
        first_root = (LinearLayout) header.findViewById(R.id.first_root);
        second_view = (LinearLayout) header.findViewById(R.id.second_view);
        loadingView = (MainListLoadingView) header.findViewById(R.id.loading_view);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        // Reset leaves second_view as it was; prepare is the step that hides it.
        first_root.setVisibility(INVISIBLE);
        loadingView.setVisibility(INVISIBLE);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        first_root.setVisibility(VISIBLE);
        second_view.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        first_root.setVisibility(View.INVISIBLE);
        second_view.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);

    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        first_root.setVisibility(View.INVISIBLE);
        second_view.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.INVISIBLE);

    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // The swap runs only on the move that crosses the offset. With an offset of 120, a last
        // position of 118 and a current position of 125, second_view appears. Pulling back below
        // the offset does not swap it back.
        final int mOffsetToRefresh = frame.getOffsetToRefresh();
        final int currentPos = ptrIndicator.getCurrentPosY();
        final int lastPos = ptrIndicator.getLastPosY();
        if (currentPos > mOffsetToRefresh && lastPos <= mOffsetToRefresh) {
            // It happens only while a finger is down and the frame is still in the prepare state.
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                first_root.setVisibility(View.INVISIBLE);
                second_view.setVisibility(View.VISIBLE);
            }
        }
    }
}
