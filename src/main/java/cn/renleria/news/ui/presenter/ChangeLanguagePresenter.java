/*
 * Loads the list of offered languages through DataSource when started and shows it, or shows an
 * error view if the load fails; picking an entry stores its locale code through SettingUtil.
 */
package cn.renleria.news.ui.presenter;

import android.app.Activity;

import cn.renleria.news.net.callback.NetWorkCallBack;
import cn.renleria.news.net.data.ErrorConnectModel;
import cn.renleria.news.ui.contract.ChangeLanguageContract;
import cn.renleria.news.ui.data.LanguageData;
import cn.renleria.news.ui.data.LanguageListData;
import cn.renleria.news.ui.model.DataSource;
import cn.renleria.news.ui.sharedpreferences.SettingUtil;

public class ChangeLanguagePresenter implements ChangeLanguageContract.Presenter {
    private ChangeLanguageContract.View mView;
    private Activity mActivity;
    DataSource mDataSource;

    public ChangeLanguagePresenter(Activity activity, ChangeLanguageContract.View view) {
        mActivity = activity;
        mView = view;
        mDataSource=new DataSource(mActivity);
    }

    @Override
    public void start() {
        loadLanguage();
    }

    @Override
    public void loadLanguage() {
        mDataSource.loadLanguageData(new NetWorkCallBack() {
            @Override
            public void onSuccess(Object model) {
                // The callback result is cast to LanguageListData; any other type would throw
                // ClassCastException here.
                LanguageListData data=(LanguageListData)model;
                mView.showList(data.getList());
            }

            @Override
            public void onError(ErrorConnectModel errorModel) {
                mView.showErrorView();
            }
        });
    }

    @Override
    public void changeLanguage(int position, LanguageData itemData) {
        // Each locale branch is empty, so every code, listed or not, reaches the same setLanguage
        // call below; getLocal must not return null, or equals throws NullPointerException.
        if (itemData.getLocal().equals("zh")) {
        } else if (itemData.getLocal().equals("en")) {
        } else if (itemData.getLocal().equals("ru")) {
        } else if (itemData.getLocal().equals("de")) {
        } else if (itemData.getLocal().equals("es")) {
        } else if (itemData.getLocal().equals("ar")) {
        } else if (itemData.getLocal().equals("ja")) {
        } else if (itemData.getLocal().equals("fr")) {
        } else if (itemData.getLocal().equals("ko")) {
        }

        // The true flag goes to SettingUtil.setLanguage along with the activity and the raw locale
        // code.
        SettingUtil.setLanguage(mActivity, itemData.getLocal(), true);
    }
}
