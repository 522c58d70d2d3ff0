/*
 * Turns a custom string into navigation. A "prefix:id" string fetches live data with a content
 * type chosen by the prefix. A string with no colon is treated as an article id and its detail is
 * fetched. On success, a news item is handed to GoActivityUtil.goActivity. Network errors lead to
 * no navigation and no message.
 */
package cn.renleria.news.ui.util;

import android.content.Context;

import cn.renleria.news.net.callback.NetWorkCallBack;
import cn.renleria.news.net.data.ErrorConnectModel;
import cn.renleria.news.ui.data.LiveData;
import cn.renleria.news.ui.data.NewsDetailData;
import cn.renleria.news.ui.data.NewsItemData;
import cn.renleria.news.ui.model.ImagesZoomDataSouce;
import cn.renleria.news.ui.model.LiveDataSource;

public class AdvertisingUtil {
    /**
     * Examples: "zb:123" loads live data for "123" with type 7, "zj:123" uses 9 and "zbzt:123"
     * uses 8. "xx:123" matches no prefix and does nothing. "abc" has no colon, so the whole string
     * goes to getDetail. Only the part after the first colon is used as the id.
     */
    public void start(Context context,String custom){
        String[]customData=custom.split(":");
        if(customData.length>1){
            if("zb".equals(customData[0])){
                getLiveData(context,customData[1],7);
            }else if("zj".equals(customData[0])){
                getLiveData(context,customData[1],9);
            }else if("zbzt".equals(customData[0])){
                getLiveData(context,customData[1],8);
            }
        }else{
            getDetail(context,custom);
        }
    }
    /**
     * 获取直播和直镜的数据
     */
    private void getLiveData(final Context mContext, final String articleId, final int contentType) {

        LiveDataSource liveDataSource=new LiveDataSource(mContext);
        liveDataSource.getLiveData(articleId, "", contentType, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                // Navigation is skipped when the result or its info is null. The item takes its
                // type, title and description from the response, but its article id is the one
                // that was requested.
                LiveData liveData=(LiveData)data;
                if(liveData!=null&&liveData.getInfo()!=null) {
                    NewsItemData newsItemData=new NewsItemData();
                    newsItemData.setContentType(liveData.getInfo().getContentType());
                    newsItemData.setTitle(liveData.getInfo().getTitle());
                    newsItemData.setDescribe(liveData.getInfo().getDescribe());
                    newsItemData.setArticleId(articleId);
                    GoActivityUtil.goActivity(mContext,newsItemData);
                }
            }

            @Override
            public void onError(ErrorConnectModel errorConnectModel) {

            }
        });
    }

    /**
     * 获取新闻详情
     * @param context
     * @param articleId
     */
    private void getDetail(final Context context,String articleId){
        ImagesZoomDataSouce imageDaetailDataSource=new ImagesZoomDataSouce(context);
        imageDaetailDataSource.getImageDaetail(articleId, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The detail response's info object is passed directly to navigation.
                NewsDetailData detailData=(NewsDetailData)data;
                GoActivityUtil.goActivity(context,detailData.getInfo());
            }

            @Override
            public void onError(ErrorConnectModel errorConnectModel) {

            }
        });
    }
}
