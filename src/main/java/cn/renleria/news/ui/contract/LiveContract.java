/*
 * Declares a live page. The presenter has only getData(); the view takes LiveData and adds
 * no-argument hooks for visibility, page start, completion, error, destroy, and video play and
 * stop.
 */
package cn.renleria.news.ui.contract;

import cn.renleria.news.ui.BasePresenter;
import cn.renleria.news.ui.BaseView;
import cn.renleria.news.ui.data.LiveData;

/**
 * 直播
 */

public class LiveContract {

    public interface View extends BaseView{

        void refreshData(LiveData liveData);

        void initVisible();

        void pageStart();

        void pageStartcomplete();

        void pageError();

        void pageDestroy();

        void playVideo();

        void stopVideo();
    }

    public interface Presenter extends BasePresenter{

        void getData();// 得到数据
    }
}
