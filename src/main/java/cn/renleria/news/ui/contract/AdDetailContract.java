/*
 * Declares a view with six no-argument hooks: URL loading, web view start and end, showing and
 * hiding loading, and an error state. Its presenter adds only initWebView().
 */
package cn.renleria.news.ui.contract;

import cn.renleria.news.ui.BasePresenter;
import cn.renleria.news.ui.BaseView;

/**
 * 广告详情
 */

public class AdDetailContract {

    public interface AdDetailView extends BaseView{

        void loadUrl();

        void onWebViewStart();

        void onWebViewEnd();

        void showLoading();

        void hideLoading();

        void showError();
    }

    public interface  Presenter extends BasePresenter{

        void initWebView();
    }
}
