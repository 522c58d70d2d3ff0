/*
 * Its View does not extend BaseView, unlike the presenter, so the view carries only the two
 * loading methods shown.
 */
package cn.renleria.news.ui.contract;

import cn.renleria.news.ui.BasePresenter;

/**
 * 密码提交的契约类
 */

public class ForgetSecondContract {


    public interface secondPresenter extends BasePresenter {
        //检验密码的合法性
        void reset(String phone,String pass,String code);

    }

    public interface View{

        void showLoading();

        void hideLoading();
    }
}
