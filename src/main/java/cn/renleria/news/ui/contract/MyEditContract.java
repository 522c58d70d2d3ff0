/*
 * Declares the profile edit screen. The presenter opens the name or avatar windows and finishes
 * with clickDone(boolean). The view handles the keyboard, sets the name and avatar strings, and
 * receives an onDone(boolean) result.
 */
package cn.renleria.news.ui.contract;

import cn.renleria.news.ui.BasePresenter;
import cn.renleria.news.ui.BaseView;

/**
 * 修改用户的CONTRACT
 */

public class MyEditContract {

    public interface Presenter extends BasePresenter {
        //改变名字
        void showNameWindow();

        //改变头像
        void showAvatarWindow();

        //更改信息
        void clickDone(boolean isAvatar);
    }

    public interface MyEditView extends BaseView {
        void showKeyBoard();
        void hideKeyBoard();

        //改变名字
        void setName(String name);

        void onDone(boolean success);

        //改变头像
        void setAvatar(String avatar);
    }
}
