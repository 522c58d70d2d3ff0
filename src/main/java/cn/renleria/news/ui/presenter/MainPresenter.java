/*
 * Loads the subscribed channel menu for the home or the video screen and hands it to the view as
 * pager tabs. loadData picks the category from fragmentType and requests the subscribe data. On
 * result code 0 with at least one channel it shows the pager; otherwise it hides the loading view
 * and toasts the server message. getShowList merges strong and subscribed channels into one reused
 * list, and getCurrentPosition finds a channel's tab index.
 */
package cn.renleria.news.ui.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.renleria.news.net.callback.NetWorkCallBack;
import cn.renleria.news.net.data.ErrorConnectModel;
import cn.renleria.news.ui.contract.MainContract;
import cn.renleria.news.ui.data.SubscribeData;
import cn.renleria.news.ui.data.SubscribeItemData;
import cn.renleria.news.ui.fragment.HomeFragment;
import cn.renleria.news.ui.model.SubscribeDataSource;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MainPresenter implements MainContract.Presenter {

    private Context mContext;

    private MainContract.View mMainView;

    SubscribeDataSource mSource;

    private List<SubscribeItemData> mDataList = new ArrayList<>();


    /**
     * Any value other than HomeFragment.FRAGMENTTYPE_HOMW selects the video category; set it
     * before start or loadData.
     */
    private int fragmentType = 0;
    public  void setFragmentType(int type){

                  fragmentType = type;
    }

    public MainPresenter(Context context,MainContract.View view){
        mContext = context;
        mMainView = view;
        mSource = new SubscribeDataSource(context);
    }

    @Override
    public void start() {
          loadData();
    }

    @Override
    public void checkUpdate() {
        mSource.checkUpdate(false);
    }

    @Override
    public void loadData() {
        mMainView.showLoading();
        String showType = "";
        if(fragmentType==HomeFragment.FRAGMENTTYPE_HOMW){
            showType = SubscribeDataSource.TYPE_CATEGORYID_HOME;
        }else {
            showType = SubscribeDataSource.TYPE_CATEGORYID_VIDEO;
        }
        mSource.getSubscribeData(new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                SubscribeData commonData = (SubscribeData)data;
                // The list is built before the code is checked, so even a failing reply clears
                // mDataList.
                List<SubscribeItemData> list = getShowList(commonData);
                if(commonData.getCode()==0&&list.size()>0){
                    mMainView.showPager(list);
                    mMainView.updateData(commonData);
                }else {
                    mMainView.hideLoading();
                    Toast.makeText(mContext,commonData.getMessage(),Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(ErrorConnectModel error) {
                mMainView.hideLoading();
            }

        },showType);

    }



    @Override
    public void subscribe(LinkedList<Long> sub, LinkedList<Long> unSub) {
        mSource.subscribeManager(sub,unSub);
    }

    @Override
    public List<SubscribeItemData> getShowList(SubscribeData data ) {
        try {
            // The same ArrayList is cleared and returned on every call, so a list obtained earlier
            // changes when this runs again; strong channels come before subscribed ones.
            mDataList.clear();
            if (data.getStrong() != null) {
                mDataList.addAll(data.getStrong());
            }
            if (data.getSubscribed() != null) {
                mDataList.addAll(data.getSubscribed());
            }
        }catch(Exception e){
            // An exception is logged, and whatever was added before it is returned.
            Log.e("tag","ExceptionException="+e);
        }
        return mDataList;
    }

    @Override
    public int getCurrentPosition(String menuId,List<SubscribeItemData> list) {
        // Gives the first tab whose menu id equals menuId: the third item's id gives 2, while an
        // empty or unmatched id gives 0.
        if (!TextUtils.isEmpty(menuId)) {
            for (int i = 0; i < list.size(); i++) {
                if (menuId.equals(list.get(i).getMenuId())) {
                    return i;
                }
            }
        }
        return  0;
    }
}
