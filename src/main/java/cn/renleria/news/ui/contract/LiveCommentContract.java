/*
 * The view adds nothing beyond BaseView; only the presenter declares a method.
 */
package cn.renleria.news.ui.contract;

import cn.renleria.news.ui.BasePresenter;
import cn.renleria.news.ui.BaseView;

/**
 * 评论
 */

public class LiveCommentContract {

    public interface View extends BaseView{

    }



    public interface Presenter extends BasePresenter{

        // 获取直播评论的数据
        void getCommentList();
    }
}
