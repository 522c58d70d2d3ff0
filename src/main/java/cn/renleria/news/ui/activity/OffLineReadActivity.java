/*
 * Lists subscriptions so the user can choose which to download for offline reading.
 * OffLineReadPresenter, started in initActions, fills the list through showList and turns the
 * download button on or off through setDownLoadClickable. Tapping download posts an OfflineEvent
 * with 0, starts OfflineService with action 0 and the adapter's selected items, then closes the
 * screen.
 */
package cn.renleria.news.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.renleria.news.R;
import cn.renleria.news.net.service.OfflineService;
import cn.renleria.news.ui.adapter.OffLineReadAdapter;
import cn.renleria.news.ui.contract.OffLineReadContract;
import cn.renleria.news.ui.data.SubscribeItemData;
import cn.renleria.news.ui.event.OfflineEvent;
import cn.renleria.news.ui.presenter.OffLineReadPresenter;
import cn.renleria.news.ui.util.DebugUtil;
import cn.renleria.news.ui.view.TitleBar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 离线阅读页面
 */
public class OffLineReadActivity extends BaseTintActivity implements OffLineReadContract.View {
    private TitleBar mTitleBar;
    private RecyclerView mRecyclerView;
    private OffLineReadAdapter mAdapter;
    private OffLineReadPresenter mPresenter;
    private LinearLayoutManager mManager;
    @Override
    public int getContentLayoutId() {
        return R.layout.activity_off_line_read;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Created in initData because initView hands the presenter to the adapter.
        mPresenter = new OffLineReadPresenter(this, this);
    }

    @Override
    public void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.title_view);
        mRecyclerView = (RecyclerView) findViewById(R.id.list);
        mTitleBar.setTitle(getResources().getString(R.string.read_offline));
        mTitleBar.setRight(getResources().getString(R.string.download));

        mAdapter = new OffLineReadAdapter(this, mPresenter);
        mManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setAdapter(mAdapter);
        // The list's own size does not change when items change, so item updates skip a full
        // relayout.
        mRecyclerView.setHasFixedSize(true);
    }

    @Override
    public void initActions() {
        // The presenter starts before the download listener is set; it may call showList and
        // setDownLoadClickable right away.
        mPresenter.start();
        mTitleBar.setOnclickRightListener(new TitleBar.OnClickRightListener() {
            @Override
            public void onClickRight() {
                DebugUtil.debug(">>>执行到这里>>>>");
                // The event is posted before the service starts; both carry 0, and the service
                // reads 0 from the action extra.
                EventBus.getDefault().post(new OfflineEvent(0));
                Intent intent = new Intent(OffLineReadActivity.this, OfflineService.class);
                intent.putExtra("action", 0);
                // The items passed are whatever the adapter holds as selected at the moment of the
                // tap.
                intent.putExtra("data", mAdapter.getSelectList());
                startService(intent);
                // The screen closes right after the download starts, so its progress does not show
                // here.
                finish();
            }
        });
    }

    @Override
    public void showList(List<SubscribeItemData> list) {
        mAdapter.showList(list);
    }

    @Override
    /**
     * 设置下载按钮是否可点击
     */
    public void setDownLoadClickable(boolean isClickable) {
        // Called by the presenter to enable or disable the download title button.
        mTitleBar.setRightClickable(isClickable);
    }


}
