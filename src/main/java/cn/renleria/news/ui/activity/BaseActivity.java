package cn.renleria.news.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import butterknife.ButterKnife;

import cn.renleria.news.R;
import cn.renleria.news.ui.data.NewsItemData;
import cn.renleria.news.ui.event.BaseEvent;
import cn.renleria.news.ui.event.ChangeLanguageEvent;
import cn.renleria.news.ui.event.DialogEvent;
import cn.renleria.news.ui.util.GoActivityUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 所有页面的基类：设置布局、绑定视图，然后依次调用 initData(启动 Intent 的 extras)、initView、initActions；
 * 页面在创建到销毁之间接收 EventBus 事件：切换语言时关闭，前台推送由当前显示的页面弹框。
 */
public abstract class BaseActivity extends FragmentActivity {
    private boolean resumed;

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

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Subscribe
    public void onEvent(BaseEvent event) {
        if (event instanceof ChangeLanguageEvent) {
            finish();
        } else if (event instanceof DialogEvent && resumed) {
            final NewsItemData item = ((DialogEvent) event).mItemData;
            new AlertDialog.Builder(this).setTitle(item.getTitle())
                    .setPositiveButton(R.string.text_look, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            GoActivityUtil.goActivity(BaseActivity.this, item);
                        }
                    }).setNegativeButton(R.string.text_close, null).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
