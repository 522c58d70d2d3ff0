/*
 * Neither interface extends a base type. The presenter takes a news id string; the view takes an
 * int count and a NewsDetailData.
 */
package cn.renleria.news.ui.contract;

import cn.renleria.news.ui.data.NewsDetailData;

/**
 * 缩放图详情Contract
 */

public class ImagesZoomContract {


    public interface View{
        void setCount(int count);

        void dataNetSuccess(NewsDetailData newsDetailData);

        void showLoading();

        void hideLoading();
    }


    public interface ImagesZoomPresenter{
        void getDataNet(String newsId);
    }
}
