/*
 * Displays a special topic: a header with description, image and tag cloud above a list with
 * sticky section headers. initData reads the topic from saved state under "data" and builds the
 * presenter with it, and initView then hands that presenter to the adapter, so initData must run
 * first. The presenter drives loading and calls refreshData with the items and the head item,
 * which fill the list, split the head's tags into the cloud and report the list's window position
 * back. Tag taps and scroll changes flow back to the presenter, which can answer with scrollToList
 * to jump to a section.
 */
package cn.renleria.news.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.renleria.news.R;
import cn.renleria.news.ui.adapter.SpecialTopicAdapter;
import cn.renleria.news.ui.contract.SpecialTopicContract;
import cn.renleria.news.ui.data.NewsItemData;
import cn.renleria.news.ui.presenter.SpecialTopicPresenter;
import cn.renleria.news.ui.view.NetWorkErrorView;
import cn.renleria.news.ui.view.TitleBar;
import cn.renleria.news.ui.widget.FixRecyclerView;
import cn.renleria.news.ui.widget.TagCloudView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.List;

public class SpecialTopicActivity extends BaseTintActivity implements SpecialTopicContract.View {
    private TitleBar mTitleBar;
    private SpecialTopicAdapter mAdapter;
    private FixRecyclerView mRecyclerView;
    private LinearLayoutManager mManager;
    private NetWorkErrorView mErrorView;
    TextView description;
    SimpleDraweeView headImage;
    NewsItemData mItemData;
    CoordinatorLayout mLayout;
    private SpecialTopicPresenter mPresenter;
    private TagCloudView mTagCloudView;
    StickyRecyclerHeadersDecoration decoration;
    private AppBarLayout appBar;
    /**
     * Kept from the last refreshData so tag clicks pass the presenter the same array the cloud was
     * built from; it stays null when a topic has no tags.
     */
    String[] tags;
    @Override
    public int getContentLayoutId() {
        return R.layout.activity_special_topic;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // mItemData is set only from saved state; without one it stays null when passed to the
            // presenter.
            mItemData = (NewsItemData) savedInstanceState.get("data");
        }
        mPresenter = new SpecialTopicPresenter(this, this, mItemData);
    }

    @Override
    public void initView() {
        mTitleBar = findViewById(R.id.title_view);
        mRecyclerView = findViewById(R.id.special_list);
        mErrorView = findViewById(R.id.loading_view);
        mTagCloudView = findViewById(R.id.main_tags_view);
        mAdapter = new SpecialTopicAdapter(this, mPresenter);
        mManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setAdapter(mAdapter);
        // The decoration reads header data from the adapter, so it must be built after the adapter
        // exists.
        decoration = new StickyRecyclerHeadersDecoration(mAdapter);
        mRecyclerView.addItemDecoration(decoration);
        description = findViewById(R.id.description);
        headImage = findViewById(R.id.head_image);
        appBar = findViewById(R.id.app_bar);
        mLayout = findViewById(R.id.content);
    }

    @Override
    public void initActions() {
        mPresenter.start();
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Only full onChanged notifications reach this override; it makes the decoration
                // recompute its cached sticky headers.
                decoration.invalidateHeaders();
            }
        });
        mTagCloudView.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
            @Override
            public void onTagClick(int position) {
                mPresenter.onClickTag(position, tags);
            }
        });
        mRecyclerView.setOnScrollChangeListener(new FixRecyclerView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(int x, int y) {
                mPresenter.onScrollChange(x, y);
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // On stopping with the first item fully visible, the app bar expands with
                // animation so the header shows again at the top.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int firstItemPosition = mManager.findFirstCompletelyVisibleItemPosition();
                    if (firstItemPosition == 0) {
                        appBar.setExpanded(true, true);
                    }

                }

            }
        });
    }

    @Override
    public void showLoading() {
        mLayout.setVisibility(View.GONE);
        mErrorView.showLoading();
    }

    @Override
    public void hideLoading() {
        mLayout.setVisibility(View.VISIBLE);

        mErrorView.setVisibility(View.GONE);


    }

    @Override
    public void refreshData(List<NewsItemData> itemDataList, NewsItemData headItemData) {
        mAdapter.refreshData(itemDataList);
        // Tags arrive as one string split on semicolons, for example "a;b;c" gives three tags; an
        // empty or null string hides the cloud.
        if (!TextUtils.isEmpty(headItemData.getTags())) {
            tags = headItemData.getTags().split(";");
            mTagCloudView.setTags(tags);
        } else {
            mTagCloudView.setVisibility(View.GONE);
        }

        // Assumes headItemData is non-null, as the tag and image branches also do.
        description.setText(Html.fromHtml(addHtml(headItemData.getDescribe())));
        if (!TextUtils.isEmpty(headItemData.getPicLinks())) {
            headImage.setImageURI(Uri.parse(headItemData.getPicLinks()));
            headImage.setVisibility(View.VISIBLE);

        } else {
            headImage.setVisibility(View.GONE);
        }
        int[] lacations = new int[2];
        // Taken after the list is refreshed so the presenter receives the list's current window
        // position, x then y.
        mRecyclerView.getLocationInWindow(lacations);
        mPresenter.setRecyclerLocation(lacations[0], lacations[1]);


    }

    private String addHtml(String text) {
        // Prefixes the description with the tip text in color #00acff followed by a bar padded by
        // two non-breaking spaces on each side.
        String str = "<font color='#00acff'>"+ getResources().getString(R.string.special_description_tip) +"&nbsp;&nbsp;|&nbsp;&nbsp;</font>";
        return str + text;
    }

    @Override
    public void showTagView() {

    }

    @Override
    public void hideTagView() {

    }

    @Override
    public void scrollToList(int position) {
        // Accepts only positions from 0 to itemCount - 1; with 5 items, 5 or -1 is ignored.
        if (mRecyclerView != null && (position > -1 && position < mAdapter.getItemCount())) {
            // An offset of 0 puts the item at the list's top edge, and collapsing the app bar
            // leaves room for the list.
            mManager.scrollToPositionWithOffset(position, 0);
            appBar.setExpanded(false);
        }
    }
}
