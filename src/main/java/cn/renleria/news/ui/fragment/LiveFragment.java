/*
 * Plays live-stream videos inline in a list of live items. initData takes the serialized
 * LiveListData and a "from" code from the arguments and registers with EventBus; initView builds
 * the LiveAdapter with that code, and initActions fills it and creates the first VideoItemView. A
 * LiveVideoEvent of type 0 moves playback into the video_layout frame of the given adapter
 * position, a LiveScrollEvent of type 2 jumps to the top, and settling at the top posts
 * LiveScrollEvent type 1. videoItemView is the one player these paths share: onPause pauses it,
 * and onDestroy stops, releases, detaches and nulls it.
 */
package cn.renleria.news.ui.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.renleria.news.R;
import cn.renleria.news.ui.adapter.LiveAdapter;
import cn.renleria.news.ui.data.LiveListData;
import cn.renleria.news.ui.event.BaseEvent;
import cn.renleria.news.ui.event.LiveScrollEvent;
import cn.renleria.news.ui.event.LiveVideoEvent;
import cn.renleria.news.ui.view.VideoItemView;
import cn.renleria.news.ui.widget.LiveRecyclerView;

import org.greenrobot.eventbus.EventBus;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class LiveFragment extends BaseFragment {


    private LiveRecyclerView recyclerView;

    /**
     * 所有的直播数据
     */
    private LiveListData liveListData;

    /**
     * 当前上下文
     */
    private Context mContext;

    /**
     * 当前播放的视频所在位置
     */
    private int videoPosition = -1;


    /**
     * The single inline player; null means none exists, and stopVideo is the method that sets it
     * back to null.
     */
    private VideoItemView videoItemView;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Passed to LiveAdapter; stays 0 when the arguments are null or lack "from".
     */
    private int from;
    private LiveAdapter adapter;

    public static LiveFragment getInstance(Bundle arguments) {
        LiveFragment fragment = new LiveFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.layout_live_fragment;
    }

    @Override
    public void initData(Bundle bundle) {
        // A null bundle leaves liveListData null and from at 0.
        if (bundle != null) {
            liveListData = (LiveListData) bundle.getSerializable("data");
            from = bundle.getInt("from");
        }
        // initView and initActions build the adapter, the layout manager and the player with this
        // hosting activity.
        mContext = getActivity();

        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void initView() {
        recyclerView = (LiveRecyclerView) findViewById(R.id.recyclerview);
        adapter = new LiveAdapter(mContext,from);
        linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initActions() {
        // This first player gets a completion listener that tears it down through stopVideo when
        // its stream ends.
        videoItemView = new VideoItemView(mContext);
        videoItemView.setCompletionListener(new VideoItemView.CompletionListener() {
            @Override
            public void completion(IMediaPlayer mp) {
                stopVideo();
            }
        });
        // Loads the argument data into the list in one call.
        adapter.refreshData(liveListData);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The check runs only once scrolling settles, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE){
                    int firstVisiblePosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                    // findFirstCompletelyVisibleItemPosition returns 0 only when the first row is
                    // fully shown, and that case is reported as LiveScrollEvent type 1.
                    if (firstVisiblePosition == 0){
                        EventBus.getDefault().post(new LiveScrollEvent(1));
                    }
                }
            }
        });
    }

    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        if (event instanceof LiveScrollEvent){
            if (event.type == 2){
                // Type 2 jumps straight back to the first row.
                recyclerView.scrollToPosition(0);
            }
        }else if (event instanceof LiveVideoEvent){
            if (event.type == 0){
                // With no player, a new one is created. With an existing one, it is stopped,
                // released and detached from its old frame, then reused in the new row.
                if (videoItemView ==null){
                    videoItemView = new VideoItemView(mContext);

                    // findViewHolderForAdapterPosition returns a holder only for a row that is
                    // currently laid out, so the event's position must point at such a row.
                    FrameLayout frameLayout = (FrameLayout) recyclerView.findViewHolderForAdapterPosition(((LiveVideoEvent) event).position).itemView.findViewById(R.id.video_layout);
                    frameLayout.addView(videoItemView);
                    videoItemView.start(((LiveVideoEvent) event).videoUrl);
                }else {
                    videoItemView.stop();
                    videoItemView.release();
                    // A view can have only one parent, so it is removed from its previous frame
                    // before the addView below.
                    if (videoItemView.getParent()!=null){
                        ((ViewGroup)videoItemView.getParent()).removeView(videoItemView);
                    }
                    FrameLayout frameLayout = (FrameLayout) recyclerView.findViewHolderForAdapterPosition(((LiveVideoEvent) event).position).itemView.findViewById(R.id.video_layout);
                    frameLayout.addView(videoItemView);
                    videoItemView.start(((LiveVideoEvent) event).videoUrl);
                }
            }

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Log.e("video","this is fragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player when the fragment is destroyed, so playback does not outlive it.
        stopVideo();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only pauses; the player stays attached in its row.
        pauseVideo();
    }

    /**
     * A null player is skipped, so repeated calls after completion and again on destroy do nothing
     * more.
     */
    private void stopVideo(){
        if (videoItemView!=null){
            videoItemView.stop();
            videoItemView.release();
            if (videoItemView.getParent()!=null){
                ((ViewGroup)videoItemView.getParent()).removeView(videoItemView);
            }
            videoItemView = null;
        }
    }

    private void pauseVideo(){
        if (videoItemView!=null){
            videoItemView.pause();
        }
    }

}
