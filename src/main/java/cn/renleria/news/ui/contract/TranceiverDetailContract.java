/*
 * Declares a detail screen. The presenter takes an id string; the view receives a
 * TraceiverDetailModle through sendCodeSuccess and shows or hides loading.
 */
package cn.renleria.news.ui.contract;

import cn.renleria.news.ui.BasePresenter;
import cn.renleria.news.ui.BaseView;
import cn.renleria.news.ui.data.TraceiverDetailModle;

/**
 * 现场
 */

public class TranceiverDetailContract {


    //获取数据并向服务器提交数据的行为
    public interface presenter extends BasePresenter{

        //获取详情资料
        void getDetailNet(String id);
    }

    //视图
    public interface View extends BaseView{

        void sendCodeSuccess(TraceiverDetailModle traceiverDetail);

        void showLoading();

        void hideLoading();
    }
}
