package cn.renleria.news.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import butterknife.ButterKnife;

import cn.renleria.news.ui.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 所有页面的基类：设置布局、绑定视图，然后依次调用 initData(启动 Intent 的 extras)、initView、initActions；
 * 页面在创建到销毁之间接收 EventBus 事件。
 */
public abstract class BaseActivity extends FragmentActivity {
    public abstract int getContentLayoutId();

    public abstract void initData(Bundle bundle);

    public abstract void initView();

    public abstract void initActions();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 0: 页面在 initView 里用代码建布局
        if (getContentLayoutId() != 0) {
            setContentView(getContentLayoutId());
        }
        ButterKnife.bind(this);
        initData(getIntent().getExtras());
        initView();
        initActions();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void onEvent(BaseEvent event) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
