/*
 * Loads an article's detail and its comment count for an image-zoom view. getDataNet wraps the
 * request in show and hide loading calls. A detail with code 0 goes to the view and its info is
 * kept; any other code shows the server message in a toast. getData returns the kept info.
 * getCommentCount asks CommentSoure for the count and applies it on the UI thread, so the context
 * must be an Activity.
 */
package cn.renleria.news.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import cn.renleria.news.net.callback.NetWorkCallBack;
import cn.renleria.news.net.data.ErrorConnectModel;
import cn.renleria.news.ui.contract.ImagesZoomContract;
import cn.renleria.news.ui.data.CommentListModel;
import cn.renleria.news.ui.data.NewsDetailData;
import cn.renleria.news.ui.data.NewsItemData;
import cn.renleria.news.ui.model.CommentSoure;
import cn.renleria.news.ui.model.ImagesZoomDataSouce;

public class ImagesZoomPrsenter implements ImagesZoomContract.ImagesZoomPresenter {
    private ImagesZoomContract.View imageview;

    private Context mContext;

    private NewsItemData itemData;


    CommentSoure commentSoure;

    private ImagesZoomDataSouce dataSouce;

    public ImagesZoomPrsenter(Context context, ImagesZoomContract.View view) {
        this.mContext=context;
        dataSouce=new ImagesZoomDataSouce(mContext);
        imageview = view;
        commentSoure=new CommentSoure(mContext);
    }

    @Override
    public void getDataNet(String article) {
        imageview.showLoading();
        dataSouce.getImageDaetail(article, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                imageview.hideLoading();
                NewsDetailData model= (NewsDetailData) data;
                if(model.getCode()==0){
                    imageview.dataNetSuccess(model);
                    // itemData is set only on code 0. getData therefore returns null until the
                    // first successful load, and a later failed load leaves the last good value in
                    // place.
                    itemData = model.getInfo();
                }else{
                    Toast.makeText(mContext,model.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(ErrorConnectModel error) {
                imageview.hideLoading();
            }
        });

    }

    public NewsItemData getData(){
        return itemData;
    }

    public void getCommentCount(String articleId) {
        commentSoure.getCommentCount(articleId, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                // runOnUiThread is used so that setCount reaches the view on the UI thread,
                // whichever thread delivers this callback.
                final  CommentListModel.CommentItemModel model= (CommentListModel.CommentItemModel) data;
                ((Activity)mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Empty or null counts are skipped. A non-numeric string such as "12k"
                        // would make Integer.valueOf throw NumberFormatException.
                        if(!TextUtils.isEmpty(model.getCommentCount())){
                            imageview.setCount(Integer.valueOf(model.getCommentCount()));
                        }
                    }
                });

            }

            @Override
            public void onError(ErrorConnectModel error) {

            }
        });
    }
}
