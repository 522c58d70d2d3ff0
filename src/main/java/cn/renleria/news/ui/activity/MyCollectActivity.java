/*
 * Shows the user's saved items in a paged, pull-to-refresh list and lets them enter an edit mode
 * to select and delete entries. CollectListPresenter loads data and reports back through the
 * MyCollectContract.View methods here, while CollectListAdapter holds the rows, the footer state
 * and the current selection. The edit flag is stored in CollectSharedPre and announced as an
 * EditEvent over EventBus, and this activity also receives that event in onEvent to show or hide
 * the delete bar. initView must run before initActions, because every listener there uses the
 * presenter and adapter that initView creates.
 */
package cn.renleria.news.ui.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.renleria.news.R;
import cn.renleria.news.net.data.ErrorConnectModel;
import cn.renleria.news.ui.adapter.CollectListAdapter;
import cn.renleria.news.ui.contract.MyCollectContract;
import cn.renleria.news.ui.data.CollectData;
import cn.renleria.news.ui.event.BaseEvent;
import cn.renleria.news.ui.event.CollectEvent;
import cn.renleria.news.ui.event.EditEvent;
import cn.renleria.news.ui.presenter.CollectListPresenter;
import cn.renleria.news.ui.sharedpreferences.CollectSharedPre;
import cn.renleria.news.ui.util.PhoneUtil;
import cn.renleria.news.ui.util.ToastUtil;
import cn.renleria.news.ui.view.LogOutConfirmView;
import cn.renleria.news.ui.view.NetWorkErrorView;
import cn.renleria.news.ui.view.TitleBar;
import cn.renleria.news.ui.widget.CustomPtrHandler;
import cn.renleria.news.ui.widget.MainListPtrFrameLayout;
import cn.renleria.news.ui.widget.MyRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyCollectActivity extends BaseTintActivity implements MyCollectContract.View {

    TitleBar titleBar;
    NetWorkErrorView error_view;
    private MyRecyclerView recyclerView;
    /**
     * Bottom delete bar, made visible only while edit mode is on; tapping it opens the delete
     * confirmation.
     */
    RelativeLayout delete_root;
    ImageView delete_bt;
    /**
     * Number of selected rows, read from adapter.getSelectCount on EditEvents and reset to "0"
     * after a successful delete.
     */
    TextView select_num;
    /**
     * Empty-state view, shown only through showNoCollect.
     */
    RelativeLayout nocollect;
    /**
     * Wraps the pull-to-refresh list; it is hidden for a first-page error and for the empty state.
     */
    FrameLayout frame_root;
    MainListPtrFrameLayout ptrFrameLayout;
    CollectListPresenter presenter;
    CollectListAdapter adapter;//收藏列表适配器
    private LinearLayoutManager mLayoutManager;  //recyclerview 的

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_mycollect;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The isRegistered check keeps a second call from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(this.getResources().getString(R.string.my_collect));
        titleBar.setRightColor(getResources().getColor(R.color.my_blue));
        error_view = (NetWorkErrorView) findViewById(R.id.error);
        delete_root = (RelativeLayout) findViewById(R.id.delete_root);
        delete_bt = (ImageView) findViewById(R.id.delete_bt);
        select_num = (TextView) findViewById(R.id.select_num);
        nocollect = (RelativeLayout) findViewById(R.id.no_collect_root);
        frame_root = (FrameLayout) findViewById(R.id.frame_root);
        ptrFrameLayout = (MainListPtrFrameLayout) findViewById(R.id.fragment_ptr_home_ptr_frame);
        recyclerView = (MyRecyclerView) findViewById(R.id.recycler_view);
        // The activity is passed both as the Context and as the contract view, and the adapter
        // receives the same presenter instance.
        presenter = new CollectListPresenter(this, this);
        adapter = new CollectListAdapter(this, presenter);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(mLayoutManager);


    }

    @Override
    public void initActions() {
        presenter.start();
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The decision whether a pull may start is delegated entirely to CustomPtrHandler.
                return CustomPtrHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A manual refresh restarts paging at page 0 before requesting data again.
                presenter.setPage(0);
                presenter.getListData(false, false);
            }
        });

        delete_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
        titleBar.setOnclickRightListener(new TitleBar.OnClickRightListener() {
            @Override
            public void onClickRight() {
                // The stored flag is the source of truth for the toggle. Leaving edit mode
                // restores the "edit" label, removes the bottom padding, re-enables
                // pull-to-refresh and posts EditEvent(0). Entering it does the reverse and posts
                // EditEvent(1). This activity is itself a subscriber, so onEvent then hides or
                // shows the delete bar.
                if (CollectSharedPre.getEdit(MyCollectActivity.this)) {//编辑状态
                    CollectSharedPre.saveEdit(MyCollectActivity.this, false);
                    titleBar.setRight(MyCollectActivity.this.getResources().getString(R.string.edit));
                    setPaddingBottom(false);
                    CustomPtrHandler.setCanRefresh(true);//下拉刷新可用
                    EventBus.getDefault().post(new EditEvent(0));
                } else {
                    CollectSharedPre.saveEdit(MyCollectActivity.this, true);
                    titleBar.setRight(MyCollectActivity.this.getResources().getString(R.string.text_cancel));
                    setPaddingBottom(true);
                    CustomPtrHandler.setCanRefresh(false);//下拉刷新不可用
                    EventBus.getDefault().post(new EditEvent(1));
                }
            }
        });
        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title bar jumps to the top, but only while the list is visible.
                if (recyclerView.getVisibility() == View.VISIBLE) {
                    recyclerView.scrollToPosition(0);
                }
            }
        });
        recyclerView.setCallBack(new MyRecyclerView.LoadMoreCallBack() {
            @Override
            public void onLoadMore() {
                // Loading more only happens when the presenter reports further pages. The footer
                // is first switched to state 1 and the last adapter position is redrawn;
                // showErrorView uses state 2 for the same row.
                if (presenter.isMore()) {
                    adapter.setShowMoreorRetry(1);
                    adapter.notifyItemChanged(adapter.getItemCount() - 1);
                    presenter.getListData(false, false);
                }
            }
        });
    }

    @Override
    public void refreshData(CollectData data) {
        // The right-hand label is re-derived from the stored edit flag, so a reload keeps it
        // consistent with the current mode.
        if (!CollectSharedPre.getEdit(MyCollectActivity.this)) {
            titleBar.setRight(MyCollectActivity.this.getResources().getString(R.string.edit));
        } else {
            titleBar.setRight(MyCollectActivity.this.getResources().getString(R.string.text_cancel));
        }
        frame_root.setVisibility(View.VISIBLE);

        // The adapter contents are replaced, not appended. The recycler's loading flag is also
        // cleared and any error view is hidden.
        adapter.refreshData(data.getList());
        recyclerView.setLoading(false);
        error_view.setVisibility(View.GONE);
    }

    @Override
    public void addListData(CollectData data) {
        // Appends the next page's items to the rows already in the adapter.
        adapter.addData(data.getList());
    }

    @Override
    public void refreshComplete() {
        ptrFrameLayout.refreshComplete();
    }

    @Override
    public void loadMoreComplete() {
        //更新列表尾布局状态
        recyclerView.setLoading(false);
    }

    @Override
    public void showEmptyView() {

    }

    @Override
    public void showErrorView(ErrorConnectModel errorConnectModel, int p) {
        // A p of 0 hides the whole list and shows the full-screen error. Any other value keeps the
        // loaded rows and only switches the footer row to state 2.
        if (p == 0) {
            frame_root.setVisibility(View.GONE);
            error_view.showError();
        } else {

            adapter.setShowMoreorRetry(2);

            adapter.notifyItemChanged(adapter.getItemCount() - 1);
        }
    }

    @Override
    public void showLoading() {
        error_view.showLoading();
    }

    @Override
    public void showLoadTip() {

    }

    @Override
    public void deleteSuccess() {
        // Removes the selected rows from the adapter and resets the counter. If no real items
        // remain, it switches to the empty state.
        adapter.deleteData();
        select_num.setText("0");
        ToastUtil.showToast(this, this.getResources().getString(R.string.collect_delete_success), Toast.LENGTH_SHORT);
        if (adapter.getRealItemNum() == 0) {//没有数据，没有收藏的view显示出来。
            showNoCollect();
        }
    }

    @Override
    public void deleteError() {
        ToastUtil.showToast(this, this.getResources().getString(R.string.collect_delete_fail), Toast.LENGTH_SHORT);
    }

    @Override
    public void showNoCollect() {
        // The right title action is also removed, so edit mode cannot be entered while there is
        // nothing to select.
        nocollect.setVisibility(View.VISIBLE);
        frame_root.setVisibility(View.GONE);
        error_view.setVisibility(View.GONE);
        titleBar.setRightGone();
    }

    @Override
    @Subscribe
    public void onEvent(BaseEvent event) {
        // EditEvent type 0 hides the delete bar and type 1 shows it with the current count. In
        // both cases adapter.refreshState is called. Any other type only updates the count. For a
        // CollectEvent, type 0 calls notiItemMoved(false, data) and every other type calls
        // notiItemMoved(true, data).
        super.onEvent(event);
        if (event instanceof EditEvent) {
            if (event.type == 0) {//取消编辑的时候
                delete_root.setVisibility(View.GONE);
                adapter.refreshState();
            } else if (event.type == 1) {
                delete_root.setVisibility(View.VISIBLE);
                select_num.setText((adapter.getSelectCount()) + "");
                adapter.refreshState();
            } else {
                select_num.setText((adapter.getSelectCount()) + "");
            }
        } else if (event instanceof CollectEvent) {
            Log.e("collect", "=====" + event.type);
            if (event.type == 0) {
                adapter.notiItemMoved(false, ((CollectEvent) event).data);
            } else {
                adapter.notiItemMoved(true, ((CollectEvent) event).data);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the stored edit flag and turns pull-to-refresh back on, so these settings do not
        // outlive this screen.
        CollectSharedPre.saveEdit(this, false);
        CustomPtrHandler.setCanRefresh(true);
    }

    private void showDialog() {

        // With nothing selected the delete tap does nothing. Otherwise a cancelable confirmation
        // opens, and confirming hands adapter.getSelectList to presenter.dodelete.
        if (adapter.getSelectCount() != 0) {
            final AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.confirm_dialog);
            LogOutConfirmView view = new LogOutConfirmView(this);
            view.setTipText(getResources().getString(R.string.tip), getResources().getString(R.string.delete_collect_tip));
            dialog.setView(view);
            final AlertDialog alertDialog = dialog.create();
            alertDialog.setCancelable(true);
            view.setOnLogoutListener(new LogOutConfirmView.OnLogoutListener() {
                @Override
                public void onConfirm() {
                    alertDialog.dismiss();
                    presenter.dodelete(adapter.getSelectList());
                }

                @Override
                public void onCancel() {
                    alertDialog.dismiss();
                }
            });

            alertDialog.show();
        }
    }

    private void setPaddingBottom(boolean isEdit) {
        if (isEdit) {
            // Reserves 55dp at the bottom of the list while the delete bar is shown in edit mode.
            recyclerView.setPadding(0, 0, 0, PhoneUtil.dip2px(this, 55));
        } else {
            recyclerView.setPadding(0, 0, 0, 0);
        }
    }
}
