/*
 * Lists the available languages and closes itself once a language change is announced.
 * ChangeLanguagePresenter hands the entries through the showList callback to
 * ChangeLanguageAdapter, which also holds the presenter. The activity listens on the default
 * EventBus from initData until onDestroy and finishes when a ChangeLanguageEvent arrives.
 */
package cn.renleria.news.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.renleria.news.R;
import cn.renleria.news.ui.adapter.ChangeLanguageAdapter;
import cn.renleria.news.ui.contract.ChangeLanguageContract;
import cn.renleria.news.ui.data.LanguageData;
import cn.renleria.news.ui.event.BaseEvent;
import cn.renleria.news.ui.event.ChangeLanguageEvent;
import cn.renleria.news.ui.presenter.ChangeLanguagePresenter;
import cn.renleria.news.ui.view.TitleBar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChangeLanguageActivity extends BaseTintActivity implements ChangeLanguageContract.View {
    RecyclerView mRecyclerView;
    LinearLayoutManager mManager;
    ChangeLanguageAdapter mAdapter;
    ChangeLanguagePresenter mPresenter;

    TitleBar titleBar;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_change_language;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Guarded because registering the same subscriber twice makes EventBus throw.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        mPresenter=new ChangeLanguagePresenter(this,this);
    }

    @Override
    public void initView() {
        mRecyclerView= (RecyclerView) findViewById(R.id.language_list);
        mManager=new LinearLayoutManager(this);
        // The adapter receives mPresenter, so initData must have created it before this runs;
        // otherwise the adapter would get null.
        mAdapter=new ChangeLanguageAdapter(this,mPresenter);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setAdapter(mAdapter);

        titleBar= (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.change_language));
    }

    @Override
    public void initActions() {
        mPresenter.start();
    }

    @Subscribe
    @Override
    public void onEvent(BaseEvent event) {
        // The base class still handles every event first; only a ChangeLanguageEvent closes this
        // screen.
        super.onEvent(event);
        if(event instanceof ChangeLanguageEvent)
            finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData, so the default bus keeps no reference to the
        // destroyed activity.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void showErrorView() {

    }

    @Override
    public void showList(List<LanguageData> list) {
        // The adapter shows whatever list the presenter delivers here.
        mAdapter.refreshData(list);
    }
}
