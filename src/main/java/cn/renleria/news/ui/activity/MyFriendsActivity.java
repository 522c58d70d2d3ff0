/*
 * Friends screen listing the user's invitees in a paged list under a header with today's and total
 * contribution and the invitee count. withdraw requests the current page of SIZE items. On success
 * it fills the header, appends rows and enables load-more according to hasMore; a failure is shown
 * as a toast. Pull-to-refresh is disabled and only load-more advances page, so rows are only ever
 * appended. A scroll listener fades the title bar in as the list moves.
 */
package cn.renleria.news.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.renleria.news.R;
import cn.renleria.news.net.data.ErrorConnectModel;
import cn.renleria.news.net.manager.VolleyManager;
import cn.renleria.news.net.volley.VolleyErrorUtil;
import cn.renleria.news.net.volley.VolleyGetRequest;
import cn.renleria.news.ui.adapter.MyFriendsAdapter;
import cn.renleria.news.ui.data.MyFriendsModel;
import cn.renleria.news.ui.util.PhoneUtil;
import cn.renleria.news.ui.view.IntegralTitleBar;
import cn.renleria.news.ui.widget.rfview.manager.AnimRFLinearLayoutManager;
import cn.renleria.news.ui.widget.xRecyclerView.XRecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Description: 我的好友界面。
 */
public class MyFriendsActivity extends BaseTintActivity {
    protected IntegralTitleBar titleBar;
    private LinearLayoutManager mLayoutManager;  //recyclerview 的
    protected XRecyclerView mXRecyclerView;
    private MyFriendsAdapter adapter;
    private View headView;
    /**
     * Accumulated vertical scroll in pixels, clamped so it never drops below 0.
     */
    private int listDy = 0;
    /**
     * 200dp converted to pixels: the scroll distance over which the title alpha goes from 0 to 1.
     */
    private int disY;

    protected TextView textZuori;
    protected TextView textLeiji;
    protected TextView textCount;

    private int SIZE = 20;
    private int page = 0;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_my_friends;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The header is inflated early with no parent, so initView can find its text views before
        // initActions attaches it to the list.
        headView = LayoutInflater.from(this).inflate(R.layout.headview_friends, null);
        mLayoutManager = new AnimRFLinearLayoutManager(this);
        adapter = new MyFriendsAdapter(this);
        disY = PhoneUtil.dip2px(this, 200);
    }

    @Override
    public void initView() {
        mXRecyclerView = (XRecyclerView) findViewById(R.id.recycler_view);

        textZuori = (TextView)headView.findViewById(R.id.text_zuori);
        textLeiji = (TextView)headView.findViewById(R.id.text_leiji);
        textCount = (TextView) headView.findViewById(R.id.text_count);

        titleBar = (IntegralTitleBar) findViewById(R.id.title_bar);
    }

    @Override
    public void initActions() {
        titleBar.setTitle("我的好友");

        mXRecyclerView.addHeaderView(headView); //加头
        mXRecyclerView.setLayoutManager(mLayoutManager);
        mXRecyclerView.setAdapter(adapter);
        mXRecyclerView.setPullRefreshEnabled(false);

        //For title background changing
        mXRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The alpha is listDy / disY and is passed on without clamping. For example, with
                // disY at 600px, 300px of scroll gives 0.5 and 900px gives 1.5.
                listDy = listDy + dy;
                if (listDy < 0) {
                    listDy = 0;
                }
                float factor = disY;
                float mAlpha = listDy / factor;
                titleBar.setViewAlpha(mAlpha);
            }
        });
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The page number is advanced before the request is built.
                page ++;
                withdraw();
            }
        });
        withdraw();
    }
    public void withdraw(){
        // The page index and size go into the query string, e.g. page 2 with size 20.
        String url = "https://k1.app.example/app/user/invitees?page=" + page + "&size=" + SIZE;
        VolleyGetRequest<MyFriendsModel> request = new VolleyGetRequest<MyFriendsModel>(url, MyFriendsModel.class, new Response.Listener<MyFriendsModel>() {
            @Override
            public void onResponse(MyFriendsModel response) {
                // Both completion calls run on success and on error, so whichever indicator is
                // active stops.
                mXRecyclerView.refreshComplete();
                mXRecyclerView.loadMoreComplete();
                if(response != null){
                    // The server's hasMore value decides whether another load-more can fire.
                    mXRecyclerView.setLoadingMoreEnabled(response.isHasMore());
                    textZuori.setText(response.todayContribution);
                    textLeiji.setText(response.totalContribution);
                    textCount.setText("我的好友(" + response.inviteesCount + ")");
                    if(response.list != null){
                        // New rows are always appended to the adapter, never replaced.
                        adapter.addData(response.list);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mXRecyclerView.refreshComplete();
                mXRecyclerView.loadMoreComplete();
                ErrorConnectModel m = VolleyErrorUtil.disposeError(MyFriendsActivity.this, error);
                Toast.makeText(MyFriendsActivity.this, m.getMessage(), Toast.LENGTH_LONG).show();
            }
        }, this);
        // Caching is turned off, so each page is fetched from the network.
        request.setShouldCache(false);
        VolleyManager.getInstance(this).getNormalQueue().add(request);
    }
}
