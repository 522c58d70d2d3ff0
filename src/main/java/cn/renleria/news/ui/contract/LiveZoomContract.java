/*
 * Both interfaces are standalone; only the presenter declares methods.
 */
package cn.renleria.news.ui.contract;

/**
 * 放大视图
 */

public class LiveZoomContract {

    public interface LiveZoomView {

    }

    public interface Presenter {

        void showLoding();

        void hideLoading();
    }
}
