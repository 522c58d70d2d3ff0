/*
 * Declares the settings page. The view receives cache size, language and text size as ready-made
 * strings, and shows the version, cache-clearing progress and a success dialog. The presenter
 * handles resume, navigation by position, cache clearing and update checks.
 */
package cn.renleria.news.ui.contract;

import cn.renleria.news.ui.BasePresenter;
import cn.renleria.news.ui.BaseView;

/**
 * 设置页面的
 */

public interface SetContract {

    interface View extends BaseView{
        //显示缓存大小
        void setCacheSizeText(String cacheSize);
        //显示语言
        void setLanguageText(String languageText);
        //显示字体大小
        void setTextSizeText(String textSizeText);
        //显示版本号
        void showVersion();
        //显示清除缓存的进度框
        void showCleanCacheLoading();
        //显示清除成功的提示框
        void showCleanSuccessDialog();//显示清除成功的提示框
        /**
         * The hide counterpart of showCleanSuccessDialog; it is the only view method without a
         * comment.
         */
        void hideSuccessDialog();
    }

    interface Presenter extends BasePresenter{
        void onResume();
        //跳转到下个页面
        void showNextActivity(int position);
        void cleaCache();//清除缓存
        void checkUpdate();//检查升级
    }
}
