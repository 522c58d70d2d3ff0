/*
 * Shows the user's withdrawal history in a vertical list. It can be opened through start(), which
 * WithdrawActivity calls from its title bar. initActions sets up the list and makes one GET for
 * the records. A non-empty list is passed to the adapter, while an empty list hides the list
 * container and shows the no-record text. A null response or null list changes nothing on screen.
 */
package cn.renleria.news.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.renleria.news.R;
import cn.renleria.news.net.data.ErrorConnectModel;
import cn.renleria.news.net.manager.VolleyManager;
import cn.renleria.news.net.volley.VolleyErrorUtil;
import cn.renleria.news.net.volley.VolleyGetRequest;
import cn.renleria.news.ui.adapter.WithdrawRecordAdapter;
import cn.renleria.news.ui.data.WithdrawRecord;
import cn.renleria.news.ui.util.LoadingUtil;
import cn.renleria.news.ui.view.TitleBar;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class WithdrawRecordActivity extends BaseTintActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.fl_container)
    FrameLayout flContainer;
    @BindView(R.id.rv_container)
    RecyclerView rvContainer;
    @BindView(R.id.tv_no_record)
    TextView tvNoRecord;

    private LoadingUtil loadingUtil;
    private WithdrawRecordAdapter withdrawRecordAdapter;

    /**
     * Launches the screen with a plain Intent that carries no extras; the screen needs no input
     * from the caller.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, WithdrawRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_withdraw_record;
    }

    @Override
    public void initData(Bundle bundle) {
        withdrawRecordAdapter = new WithdrawRecordAdapter(this);
        loadingUtil = LoadingUtil.getInstance();
    }

    @Override
    public void initView() {
        titleBar.setTitle("提现记录");
    }

    @Override
    public void initActions() {
        // Records are stacked top to bottom in a single column.
        rvContainer.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvContainer.setAdapter(withdrawRecordAdapter);
        getWithdrawRecordData();
    }


    /**
     * Shows the loading indicator until either listener fires. Transport errors are turned into a
     * message by VolleyErrorUtil and shown in a long toast.
     */
    public void getWithdrawRecordData() {
        loadingUtil.showLoading(this);
        String url = "https://api.newsportal.example/app/user/withdraw/records";   //提现记录接口
        // Asks for page 0 with 10 items per page. No other page is ever requested here, so only
        // this first page can appear.
        url = url + "?page=0&size=10";
        VolleyGetRequest<WithdrawRecord> request = new VolleyGetRequest<WithdrawRecord>(url, WithdrawRecord.class, new Response.Listener<WithdrawRecord>() {
            @Override
            public void onResponse(WithdrawRecord response) {
                loadingUtil.hideLoading();
                if (response != null) {
                    if (response.list != null) {
                        if (response.list.size() > 0) {
                            withdrawRecordAdapter.refresh(response.list);
                        } else {
                            // Swapping the container out for the no-record text is one-way;
                            // nothing here shows the list again.
                            flContainer.setVisibility(View.GONE);
                            tvNoRecord.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingUtil.hideLoading();
                ErrorConnectModel errorConnectModel = VolleyErrorUtil.disposeError(WithdrawRecordActivity.this, error);
                Toast.makeText(WithdrawRecordActivity.this, errorConnectModel.getMessage(), Toast.LENGTH_LONG).show();
            }
        }, this);
        // Caching is off so the history reflects withdrawals made just before opening the screen.
        request.setShouldCache(false);
        VolleyManager.getInstance(this).getNormalQueue().add(request);
    }
}
