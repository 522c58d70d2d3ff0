/*
 * Pairs the view's select(int) with the presenter's selectOne(int); both take a list position.
 */
package cn.renleria.news.ui.contract;

import cn.renleria.news.ui.BasePresenter;
import cn.renleria.news.ui.BaseView;

public interface ChangeFontSizeContract {
    interface View extends BaseView{
        void select(int position);
    }
    interface Presenter extends BasePresenter{
        void selectOne(int position);
    }
}
