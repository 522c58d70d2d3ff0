/*
 * Declares one presenter and two views for detail pages. CommomnView covers web view loading and
 * progress, sharing, video, comments, loading and error states, and the comment count. OtherView
 * is smaller: URL loading, opening another news URL, video, and loading. The presenter's doShare
 * has the same signature as CommomnView.doShare, and startComment takes a NewsItemData on both
 * sides.
 */
package cn.renleria.news.ui.contract;

import cn.renleria.news.ui.BasePresenter;
import cn.renleria.news.ui.BaseView;
import cn.renleria.news.ui.data.NewsItemData;

/**
 * 新闻详情契约
 */

public class NewsDetailContract {


    public interface Presenter extends BasePresenter {

        //初始化webview
        void initWebView();

        //开启评论
        void startComment(NewsItemData newsItemData);

        /**
         * Takes a video id string; CommomnView.playVideo likewise takes a single string.
         */
        void playVideo(String videoId);

        //开启评论回调
        void startCallBackWebComment(Object ccid);

        //分享操作
        void doShare(boolean isAnonymous,int type);

        /**
         * Takes a URL string, while the view's setShareData takes a full NewsItemData.
         */
        void getShareData(String url);
    }

    //内容显示页契约类
    public interface CommomnView extends BaseView{
        //加载网络资源
        void loadUrl();

        //加载进度
        void onWebViewProgress(int progress);

        //webview加载开始
        void onWebViewStart();

        //webview加载结束
        void onWebViewEnd();

        //进行分享
        void doShare(boolean isAnonymous,int type);

        void setShareData(NewsItemData newsItemData);

        //播放视频
        void playVideo(String new_id);

        //启动评论
        void startComment(NewsItemData newsItemData);

        /***********************加载************************/
        //加载
        void showLoading();

        //隐藏加载进度条
        void hideLoading();

        //加载错误
        void showError();


        /**
         * The comment count arrives as a String, not an int, so any formatting happens before this
         * call.
         */
        void setCommentCount(String string);
    }


    //直播类而设置的
    public interface OtherView extends BaseView{

        //加载网络资源
        void loadUrl();

        //从一个页面进入到另外一个页面
        void openNews(String url);


        //播放视频
        void playVideo(String url);

        /***********************加载************************/
        //加载
        void showLoading();

        //隐藏加载进度条
        void hideLoading();

    }
}
