/*
 * Comment list for a live topic, driven by EventBus events and a load-more callback. initData
 * reads the topic id from the "topicid" argument and registers with the default EventBus once. A
 * LiveCommentEvent of type 0 always calls getComment(true), type 1 does so only the first time,
 * and reaching the list end calls getComment(false). getComment shows the loading indicator only
 * when its flag is true.
 */
package cn.renleria.news.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import cn.renleria.news.R;
import cn.renleria.news.ui.adapter.CommentAdapter;
import cn.renleria.news.ui.event.BaseEvent;
import cn.renleria.news.ui.event.LiveCommentEvent;
import cn.renleria.news.ui.util.LoadingUtil;
import cn.renleria.news.ui.widget.MyRecyclerView;

import org.greenrobot.eventbus.EventBus;

public class LiveCommentFragment extends BaseFragment {

    private int topicID;

    private MyRecyclerView recyclerView;
    private CommentAdapter adapter;
    private int pageindex;
    private LoadingUtil loadingUtil;
    private boolean first = true;
    private FragmentLisenter lisenter;

    /**
     * The caller's Bundle becomes the arguments unchanged; initData expects an int under "topicid"
     * in it.
     */
    public static LiveCommentFragment getInstance(Bundle argument) {
        LiveCommentFragment fragment = new LiveCommentFragment();
        fragment.setArguments(argument);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is kept only when the host implements FragmentLisenter; otherwise it stays
        // null.
        if (context instanceof FragmentLisenter){
            lisenter = (FragmentLisenter) context;
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.layout_live_comment_fragment;
    }

    @Override
    public void initData(Bundle bundle) {
        // getInt yields 0 if "topicid" is missing.
        topicID = bundle.getInt("topicid");
        loadingUtil=LoadingUtil.getInstance();
        loadingUtil.initLoading(mContext);
        // The isRegistered check keeps a second initData call from registering again, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void initView() {
        recyclerView = (MyRecyclerView) findViewById(R.id.recyclerview);
    }

    @Override
    public void initActions() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        recyclerView.setCallBack(new MyRecyclerView.LoadMoreCallBack() {
            @Override
            public void onLoadMore() {
                getComment(false);
            }
        });

    }

    private void getComment(boolean isSend){
        if (isSend){
            loadingUtil.showLoading(mContext);
        }
    }

    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        if (event instanceof LiveCommentEvent){
            if (event.type == 0){
                getComment(true);
            }else if (event.type == 1 && first){
                getComment(true);
                first = false;
            }
        }
    }

    /**
     * Callback that a host activity implements to be picked up in onAttach.
     */
    public interface FragmentLisenter{
        void onCall();
    }
}
