/*
 * The presenter requests both the language list and advertising data; the view shows a List of
 * LanguageData and toggles loading.
 */
package cn.renleria.news.ui.contract;

import cn.renleria.news.ui.BasePresenter;
import cn.renleria.news.ui.BaseView;
import cn.renleria.news.ui.data.LanguageData;

import java.util.List;

public interface SelectLanguageContract {

    interface View extends BaseView{
        void showLanguageList(List<LanguageData> languageList);
        void showLoading();
        void hideLoading();
    }
    interface Presenter extends BasePresenter{
        void getLanguageList();
        void getAdvertisingData();
    }
}
