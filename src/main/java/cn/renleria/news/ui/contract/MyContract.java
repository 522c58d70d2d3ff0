/*
 * The presenter takes an int position for openNext and offers logout(); the view has a single
 * setUser() hook.
 */
package cn.renleria.news.ui.contract;

import cn.renleria.news.ui.BasePresenter;
import cn.renleria.news.ui.BaseView;

/**
 * 我的契约类
 */

public class MyContract {

    public interface Presenter extends BasePresenter{

        void openNext(int position);
        void logout();
    }

    public interface MyView extends BaseView{
        void setUser();//显示是否登录，是否可以查看
    }
}
