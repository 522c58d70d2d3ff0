/*
 * Shows the user's wallet: a header with balance, today's income, total income and an
 * exchange-rate text sits above a paged list of score records fetched from the server. initData
 * inflates the header, initView looks up views in that header and in the activity layout, and
 * initActions wires the list and makes the first request, so the three must run in that order.
 * withdraw() requests the current page and, on success, refreshes the header and passes that
 * page's records to the adapter. Each load-more increments page and calls withdraw() again.
 * Scrolling adds up the list's offset, which sets how opaque the title bar is.
 */
package cn.renleria.news.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.renleria.news.R;
import cn.renleria.news.net.data.ErrorConnectModel;
import cn.renleria.news.net.manager.VolleyManager;
import cn.renleria.news.net.volley.VolleyErrorUtil;
import cn.renleria.news.net.volley.VolleyGetRequest;
import cn.renleria.news.ui.adapter.MyWalletAdapter;
import cn.renleria.news.ui.model.MyWalletModel;
import cn.renleria.news.ui.util.LoadingUtil;
import cn.renleria.news.ui.util.PhoneUtil;
import cn.renleria.news.ui.view.IntegralTitleBar;
import cn.renleria.news.ui.widget.xRecyclerView.XRecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

//我的钱包
public class MyWalletActivity extends BaseTintActivity {

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_wallet;
    }

    //列表累计滑动距离，用于计算标题的透明度
    private int listDy = 0;
    protected IntegralTitleBar titleBar;
    private LoadingUtil loadingUtil;
    /**
     * Inflated with no parent and added to the list as a header, so its child views can only be
     * found through it and not through this.findViewById.
     */
    private View headView;
    protected TextView textCount;
    protected TextView textZuori;
    protected TextView textLeiji;
    protected TextView textGuize;
    protected TextView textTixian;
    protected XRecyclerView recyclerView;
    private MyWalletAdapter adapter;
    /**
     * Scroll distance in pixels over which the title bar goes from transparent to opaque; set from
     * 200dp in initData.
     */
    private int disY;
    /**
     * Page size sent as the size query parameter.
     */
    private int SIZE = 20;
    /**
     * Zero-based page index: the first request sends 0, and each load-more increments it before
     * requesting.
     */
    private int page = 0;
    private LinearLayoutManager mLayoutManager;

    @Override
    public void initData(Bundle savedInstanceState) {
        loadingUtil = LoadingUtil.getInstance();
        headView = LayoutInflater.from(this).inflate(R.layout.headview_my_wallet, null);
        adapter = new MyWalletAdapter(this);

        // Example: if this comes out as 400 px, a list scrolled by 100 px gives a title alpha of
        // 100 / 400 = 0.25.
        disY = PhoneUtil.dip2px(this, 200f);
    }

    @Override
    public void initView() {
        titleBar = (IntegralTitleBar) this.findViewById(R.id.title_bar);
        textCount = (TextView) headView.findViewById(R.id.text_count);
        recyclerView = (XRecyclerView) this.findViewById(R.id.recycler_view);

        textZuori = (TextView) headView.findViewById(R.id.text_zuori);
        textLeiji = (TextView) headView.findViewById(R.id.text_leiji);
        textGuize = (TextView) headView.findViewById(R.id.text_guize);
        // The withdraw button lives in the activity layout, not in the header.
        textTixian = (TextView) this.findViewById(R.id.text_tixian);
    }

    @Override
    public void initActions() {
        titleBar.setTitle("我的钱包");
        titleBar.setRight("排行榜");
        titleBar.setOnclickRightListener(new IntegralTitleBar.OnClickRightListener() {
            @Override
            public void onClickRight() {
                IncomeRankActivity.start(MyWalletActivity.this);
            }
        });

        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(mLayoutManager);
        // The header goes in after the adapter is set, so it is the first row above the adapter's
        // records.
        recyclerView.addHeaderView(headView);
        // With pull-to-refresh off, only onLoadMore does any work in this listener.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                Log.e("tag", "setLoadingListenersetLoadingListener");
                // page is incremented before the request so the next page is fetched rather than
                // the current one again.
                page++;
                withdraw();
            }
        });
        textTixian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyWalletActivity.this, WithdrawActivity.class));
            }
        });

        //滑动时候的监听，用于设置标题的透明度
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy is positive when scrolling down; the sum is clamped at 0 but has no upper
                // cap, so with disY 400 and listDy 600 the title bar is given an alpha of 1.5.
                listDy = listDy + dy;
                if (listDy < 0) listDy = 0;
                float mAlpha = (float) listDy / disY;
                titleBar.setViewAlpha(mAlpha);
            }
        });

        // First load, page 0.
        withdraw();
    }


    public void withdraw() {
        loadingUtil.showLoading(this);
        // Example: the second load-more sends page=2&size=20.
        String url = "https://k1.news.example/app/user/mywallet?page=" + page + "&size=" + SIZE;
        VolleyGetRequest<MyWalletModel> request = new VolleyGetRequest<MyWalletModel>(url, MyWalletModel.class, new Response.Listener<MyWalletModel>() {
            @Override
            public void onResponse(MyWalletModel response) {
                loadingUtil.hideLoading();
                // Both completion calls run on every success, so whichever indicator is active
                // stops.
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
                if (response != null) {
                    // When the server reports no more pages, load-more is switched off and
                    // onLoadMore is no longer called at the end of the list.
                    recyclerView.setLoadingMoreEnabled(response.isHasMore());
                    // The header is overwritten on every page with that response's values.
                    textCount.setText(response.scoreBalance + "元");
                    textZuori.setText(response.todayIncome);
                    textLeiji.setText(response.totalIncome + "元");
                    textGuize.setText(response.exchangeRateDescribe);
                    if (response.scoreRecords != null) {
                        // A null record list leaves the adapter untouched while the header is
                        // still updated.
                        adapter.addData(response.scoreRecords);
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the loading dialog is hidden and the list's load-more indicator stops.
                loadingUtil.hideLoading();
                recyclerView.loadMoreComplete();
                // disposeError turns the Volley error into a model whose message is what the toast
                // shows.
                ErrorConnectModel model = VolleyErrorUtil.disposeError(MyWalletActivity.this, error);
                Toast.makeText(MyWalletActivity.this, model.getMessage(), Toast.LENGTH_LONG).show();
            }
        }, this);
        // Caching is off, so every page is fetched from the network.
        request.setShouldCache(false);
        VolleyManager.getInstance(this).getNormalQueue().add(request);
    }
}
