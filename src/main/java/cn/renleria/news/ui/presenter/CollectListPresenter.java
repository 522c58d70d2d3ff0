/*
 * Pages through the signed-in user's collected news and deletes selected items. page starts at 0
 * and rises by one after each successful load, so the first response refreshes the list or shows
 * the empty state while later ones are appended; setPage lets a caller reset it. The last response
 * is kept in collectData, which getAllCount and isMore read, and batch deletion shows a loading
 * indicator until the server answers.
 */
package cn.renleria.news.ui.presenter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.Toast;

import cn.renleria.news.net.callback.NetWorkCallBack;
import cn.renleria.news.net.data.ErrorConnectModel;
import cn.renleria.news.ui.contract.MyCollectContract;
import cn.renleria.news.ui.data.CollectData;
import cn.renleria.news.ui.data.NewsItemData;
import cn.renleria.news.ui.model.CollectDataSource;
import cn.renleria.news.ui.sharedpreferences.LoginSharedpreferences;
import cn.renleria.news.ui.util.LoadingUtil;

import java.util.List;

public class CollectListPresenter implements MyCollectContract.Presenter{
    Context context;
    MyCollectContract.View view;
    CollectDataSource source;
    CollectData collectData;
    int page;//当前页码
    /**
     * Scratch flag for the first-page scan; it is reset to 0 after each non-empty first page.
     */
    int count=0;
    LoadingUtil loadingUtil;

    public CollectListPresenter(Context context,MyCollectContract.View view){
        this.context=context;
        this.view=view;
        source=new CollectDataSource(context);
        loadingUtil=LoadingUtil.getInstance();
    }
    @Override
    public void start() {
        getListData(true,true);
    }

    @Override
    public void getListData(boolean isScrollBottom, final boolean isFirst) {
        if (isFirst) {
            view.showLoading();
        }
        if (page != 0)
        this.onLoadMore();
        // The page value is read when the request is made and only a success advances it, so a
        // failed page is requested again with the same number.
        source.getLikeList(LoginSharedpreferences.getUserId(context), page, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object object) {
                collectData = (CollectData) object;
                if(page==0) {
                    view.refreshComplete();
                    // A first page counts as non-empty only if at least one entry is non-null; the
                    // loop stops at the first one, so count ends as 0 or 1. For example, a list of
                    // [null, null] shows the empty state, while [null, item] refreshes the view.
                    if (collectData.getList().size() != 0){
                        for (int i = 0; i < collectData.getList().size(); i++) {
                            if (collectData.getList().get(i)!=null) {
                                count++;
                                break;
                            }
                        }
		      if(count==0)
                      {
                        view.showNoCollect();
                      }
                      else
                      {
			 
                         view.refreshData(collectData);
                       }
                       count=0;
                    }
                    else
                    {
                            view.showNoCollect();
                    }
                }
                else
                {
                            view.addListData(collectData);
                            view.loadMoreComplete();
                }
                page++;
            }

            @Override
            public void onError(ErrorConnectModel model) {
                view.refreshComplete();
                if (page == 0) {
                    // On the first page the error view appears only when nothing usable was loaded
                    // before; on later pages it is always shown, with the current page number
                    // passed along.
                    if (collectData==null||collectData.getList() == null || collectData.getList().size() == 0)
                    view.showErrorView(model, page);
                } else {
                    view.showErrorView(model, page);
                }
                // Every failure also toasts the server message, even when the earlier list stays
                // visible.
                Toast.makeText(context,model.getMessage(),Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onScrolled(LinearLayoutManager layoutManager, int count, int dx, int dy) {

    }

    @Override
    public void showDetail(NewsItemData info) {

    }

    @Override
    public void dodelete(List<NewsItemData> newsIds) {
        // The loading indicator is hidden on both success and error, so it does not outlive the
        // request.
        loadingUtil.initLoading(context);
        loadingUtil.showLoading(context);
        source.cancelBatch(LoginSharedpreferences.getUserId(context), newsIds, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object object) {
                loadingUtil.hideLoading();
                view.deleteSuccess();
            }

            @Override
            public void onError(ErrorConnectModel model) {
                loadingUtil.hideLoading();
                view.deleteError();
            }
        });
    }

    public  int getAllCount(){
        // Both getters return defaults, 0 and false, until a page has loaded.
        return collectData!=null?collectData.getCount():0;
    }
    public  boolean isMore(){
        return  collectData!=null?collectData.isMore():false;
    }

    public void setPage(int page){
        this.page=page;
    }


}
