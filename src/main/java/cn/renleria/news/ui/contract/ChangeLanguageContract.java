/*
 * Declares a language screen. The presenter loads a list and changes the language by position
 * together with a LanguageData; the view either shows a List of LanguageData or an error state.
 */
package cn.renleria.news.ui.contract;

import cn.renleria.news.ui.BasePresenter;
import cn.renleria.news.ui.BaseView;
import cn.renleria.news.ui.data.LanguageData;

import java.util.List;

/**
 * 修改页面的语言
 */

public interface ChangeLanguageContract {

    interface View extends BaseView{
        void showList(List<LanguageData> languageList);
        void showErrorView();
    }

    interface Presenter extends BasePresenter{
        //语言列表
        void loadLanguage();
        //修改语言
        void changeLanguage(int position, LanguageData languageData);
    }
}
