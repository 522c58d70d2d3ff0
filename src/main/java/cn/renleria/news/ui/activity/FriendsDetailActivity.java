/*
 * Shows one invitee's contribution details. The invitee id and avatar URL come from the launching
 * intent, and each page of records is fetched with a Volley GET. initData inflates the header and
 * reads the extras, initView finds views in both the activity layout and that header, and
 * initActions wires the list and sends the first request. Each response overwrites the header
 * texts and appends its records to the adapter. Load-more advances the page and requests again, a
 * failure steps the page back, and scrolling fades the title bar in.
 */
package cn.renleria.news.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.renleria.news.R;
import cn.renleria.news.net.data.ErrorConnectModel;
import cn.renleria.news.net.manager.VolleyManager;
import cn.renleria.news.net.volley.VolleyErrorUtil;
import cn.renleria.news.net.volley.VolleyGetRequest;
import cn.renleria.news.ui.adapter.MyFriendsDetailAdapter;
import cn.renleria.news.ui.data.FriendsDetailModel;
import cn.renleria.news.ui.util.PhoneUtil;
import cn.renleria.news.ui.view.IntegralTitleBar;
import cn.renleria.news.ui.widget.xRecyclerView.XRecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class FriendsDetailActivity extends BaseTintActivity {

	protected XRecyclerView mXRecyclerView;
	private LinearLayoutManager mLayoutManager;
	private View headView;
	private MyFriendsDetailAdapter adapter;

	/**
	 * listDy is the scroll offset summed from scroll deltas and kept at 0 or above; disY is the
	 * 200dp distance, in pixels, over which the title bar fades in.
	 */
	private int listDy = 0;
	private int disY;

	protected TextView textZuori;
	protected TextView textLeiji;
	protected TextView textName;
	protected SimpleDraweeView avatarUser;

	protected IntegralTitleBar titleBar;

	private String inviteeId;
	private String avatarUrl;

	/**
	 * page is zero-based, and SIZE records are requested per page.
	 */
	private int SIZE = 20;
	private int page = 0;

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_my_friends;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// Inflated with no parent because the list adds it as a header later; it must exist before
		// initView looks up its children.
		headView = LayoutInflater.from(this).inflate(R.layout.headview_friends_detail, null);
		mLayoutManager = new LinearLayoutManager(this);
		adapter = new MyFriendsDetailAdapter(this);
		disY = PhoneUtil.dip2px(this, 200.0F);
		inviteeId = getIntent().getStringExtra("inviteeId");
		avatarUrl = getIntent().getStringExtra("avatarUrl");
	}

	@Override
	public void initView() {
		mXRecyclerView = (XRecyclerView) findViewById(R.id.recycler_view);
		textZuori = (TextView) headView.findViewById(R.id.text_zuori);
		textLeiji = (TextView) headView.findViewById(R.id.text_leiji);
		avatarUser = (SimpleDraweeView) headView.findViewById(R.id.avatar_user);
		textName = (TextView) headView.findViewById(R.id.text_name);

		titleBar = (IntegralTitleBar) findViewById(R.id.title_bar);
	}

	@Override
	public void initActions() {
		titleBar.setTitle("好友详情");
		// The header is added before the adapter is set, so it sits above the contribution rows.
		mXRecyclerView.addHeaderView(headView);
		mXRecyclerView.setLayoutManager(mLayoutManager);
		mXRecyclerView.setAdapter(adapter);
		mXRecyclerView.setPullRefreshEnabled(false);
		mXRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
				// Summing deltas estimates the absolute offset; the clamp stops upward overscroll
				// from making the alpha negative.
				listDy = listDy + dy;
				if (listDy < 0) {
					listDy = 0;
				}
				// For example, listDy 100 over disY 400 gives alpha 0.25; past disY the value goes
				// above 1 and is passed on unchanged.
				float mAlpha = (float) listDy / disY;
				titleBar.setViewAlpha(mAlpha);

			}
		});
		mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {

			}

			@Override
			public void onLoadMore() {
				// The page advances before the request so the URL asks for the next page; the
				// error handler undoes this.
				page++;
				withdraw();
			}
		});


		// With a null or empty URL the avatar keeps whatever the layout shows.
		if (!TextUtils.isEmpty(avatarUrl)) {
			avatarUser.setImageURI(Uri.parse(avatarUrl));
		}
		// First request, for page 0.
		withdraw();
	}

	/**
	 * Builds the query from inviteeId, page and SIZE. Results are only appended, never cleared, so
	 * each call adds a page to the list.
	 */
	public void withdraw() {
		String url = "https://api.newsapp.example/app/user/invitee/contribution?inviteeId=" +inviteeId+"&page="+page+"&size="+SIZE;
		final VolleyGetRequest<FriendsDetailModel> request = new VolleyGetRequest<>(url, FriendsDetailModel.class, new Response.Listener<FriendsDetailModel>() {
			@Override
			public void onResponse(FriendsDetailModel response) {
				// Both loading states are ended, whichever one started this request.
				mXRecyclerView.refreshComplete();
				mXRecyclerView.loadMoreComplete();
				if (response != null) {
					// hasMore from the server decides whether load-more stays available.
					mXRecyclerView.setLoadingMoreEnabled(response.isHasMore());
					textZuori.setText(response.todayContribution);
					textLeiji.setText(response.totalContribution);
					textName.setText(response.username);
					if (response.list != null) {
						adapter.addData(response.list);
					}

				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mXRecyclerView.refreshComplete();
				mXRecyclerView.loadMoreComplete();
				// Steps back so the next load-more retries the same page; the guard keeps a failed
				// first load at page 0.
				if (page > 0) {
					page--;
				}
				ErrorConnectModel model = VolleyErrorUtil.disposeError(FriendsDetailActivity.this, error);
				Toast.makeText(FriendsDetailActivity.this, model.getMessage(), Toast.LENGTH_LONG).show();
			}
		}, this);

		// Caching is off so every page is fetched from the network.
		request.setShouldCache(false);
		VolleyManager.getInstance(this).getNormalQueue().add(request);
	}
}
