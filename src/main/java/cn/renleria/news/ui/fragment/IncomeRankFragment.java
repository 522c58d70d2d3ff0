/*
 * Shows an income ranking list for one period, chosen by an int type kept in the fragment
 * arguments. getInstance stores the type in a Bundle, and initData reads it back from the Bundle
 * it is given. initActions attaches the adapter, then picks "week" or "month" and sends one
 * uncached Volley GET. The response fills the adapter and, when the host is IncomeRankActivity,
 * also sets that activity's weekly and total income labels.
 */
package cn.renleria.news.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import cn.renleria.news.R;
import cn.renleria.news.net.data.ErrorConnectModel;
import cn.renleria.news.net.manager.VolleyManager;
import cn.renleria.news.net.volley.VolleyErrorUtil;
import cn.renleria.news.net.volley.VolleyGetRequest;
import cn.renleria.news.ui.activity.IncomeRankActivity;
import cn.renleria.news.ui.adapter.IncomeRankItemAdapter;
import cn.renleria.news.ui.data.IncomeRank;
import cn.renleria.news.ui.util.LoadingUtil;
import cn.renleria.news.ui.widget.MyRecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class IncomeRankFragment extends BaseFragment{

    private static final String KEY_TYPE = "key_type";
    private MyRecyclerView recyclerView;
    private int type;
    private IncomeRankItemAdapter adapter;
    private LoadingUtil loadingUtil;
    private TextView tvHint;

    /**
     * Factory method that stores the period type under KEY_TYPE as fragment arguments, which the
     * framework keeps when it re-creates the fragment.
     */
    public static IncomeRankFragment getInstance(int type) {
        IncomeRankFragment fragment = new IncomeRankFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.layout_income_rank_fragment;
    }

    @Override
    public void initView() {
        recyclerView = (MyRecyclerView) findViewById(R.id.my_recycler_view);
        tvHint = (TextView) findViewById(R.id.tv_hint);
    }

    @Override
    public void initData(Bundle bundle) {
        // getInt returns 0 when the key is absent, and 0 selects the weekly ranking.
        type=bundle.getInt(KEY_TYPE);
        loadingUtil=LoadingUtil.getInstance();
        loadingUtil.initLoading(mContext);
    }

    @Override
    public void initActions() {

        adapter=new IncomeRankItemAdapter(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);

        // Only 0 maps to the weekly list; any other value, such as 1 or 5, requests the monthly
        // list with the monthly label.
        if (type==0){
            tvHint.setText("本周收入(元)");
            getIncomeRank("week");
        }else {
            tvHint.setText("本月收入(元)");
            getIncomeRank("month");
        }

    }

    /**
     * The period string becomes the last path segment of the ranking URL. Loading is shown before
     * the request and hidden first thing in both listeners, so success and failure each end the
     * spinner.
     */
    private void getIncomeRank(String type){
        loadingUtil.showLoading(mContext);
        VolleyGetRequest<IncomeRank> request = new VolleyGetRequest<>( "https://api.news.example/app/user/income/rankinglist/"+type,
                IncomeRank.class, new Response.Listener<IncomeRank>(){
            @Override
            public void onResponse(IncomeRank myInfoModel) {
                loadingUtil.hideLoading();
                // A null model leaves both the list and the activity labels as they were.
                if (myInfoModel!=null){
                    // The header totals are pushed only when the host is IncomeRankActivity; in
                    // any other host only the list is refreshed.
                    if (mContext instanceof IncomeRankActivity){
                        Log.e("tag","IncomeRankActivityIncomeRankActivity1");
                        ((IncomeRankActivity)mContext).setTvIncomeWeek(myInfoModel.thisWeekIncome);
                        ((IncomeRankActivity)mContext).setTvIncomeAll(myInfoModel.totalIncome);
                    }

                    // A null list keeps whatever rows the adapter already shows.
                    if (myInfoModel.list!=null){
                        adapter.refresh(myInfoModel.list);
                    }
                }
            }
        }, new Response.ErrorListener(){

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                loadingUtil.hideLoading();
                //处理错误接口
                ErrorConnectModel errorConnectModel = VolleyErrorUtil.disposeError(mContext, volleyError);
                Toast.makeText(mContext, errorConnectModel.getMessage(), Toast.LENGTH_LONG).show();
            }
        } ,mContext);
        // Caching is off, so each call fetches the ranking again instead of reusing a stored
        // response.
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

}
