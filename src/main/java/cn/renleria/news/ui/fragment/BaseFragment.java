/*
 * Base for the app's fragments. It inflates the layout from getContentLayoutId and runs the three
 * init hooks in a fixed order. It also registers with the default EventBus so subclasses receive
 * BaseEvent posts. Registration happens in onCreateView and is removed only in onDestroy.
 */
package cn.renleria.news.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.renleria.news.ui.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment 基类：创建视图时加载布局，然后依次调用 initData(arguments)、initView、initActions。
 */
public abstract class BaseFragment extends Fragment {
    protected Context mContext;
    private View mRootView;

    public abstract int getContentLayoutId();

    public abstract void initData(Bundle bundle);

    public abstract void initView();

    public abstract void initActions();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager adds the returned view to
        // container itself.
        mRootView = inflater.inflate(getContentLayoutId(), container, false);
        // initData runs before initView, so views can use fields read from the arguments.
        // findViewById already works in all three hooks because mRootView is set.
        initData(getArguments());
        initView();
        initActions();
        // The check avoids EventBus's error on a second register, which would happen when the view
        // is rebuilt while the fragment instance lives on.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return mRootView;
    }

    /**
     * Works only once onCreateView has set mRootView; called earlier, mRootView is null and the
     * call throws.
     */
    protected View findViewById(int id) {
        return mRootView.findViewById(id);
    }

    @Subscribe
    public void onEvent(BaseEvent event) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
