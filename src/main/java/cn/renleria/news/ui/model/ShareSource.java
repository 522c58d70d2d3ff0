/*
 * Reports a share to the server and, when the reply asks for it, shows the score gained in a
 * short-lived dialog. shareRecording posts the share; when the status is "success" and needPop is
 * set, it passes the returned eventId to getIntegralChangeNet. That call fetches score changes and
 * shows the first share-related one through showShareDialog. Failures in either request are
 * ignored silently. mContext is cast to Activity for the tag and the dialog checks.
 */
package cn.renleria.news.ui.model;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import cn.renleria.news.R;
import cn.renleria.news.net.manager.VolleyManager;
import cn.renleria.news.net.volley.VolleyGetRequest;
import cn.renleria.news.net.volley.VolleyPostRequest;
import cn.renleria.news.ui.data.IngegralChangeModel;
import cn.renleria.news.ui.data.NewsItemData;
import cn.renleria.news.ui.data.ShareIntegralModel;
import cn.renleria.news.ui.sharedpreferences.LoginSharedpreferences;
import cn.renleria.news.ui.widget.ShareIntegralDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class ShareSource extends Source {
    /**
     * Bound to the Looper of the thread that builds this object, and used only to schedule the
     * dialog's delayed hide.
     */
    private Handler handler =new Handler();

    public ShareSource(Context context) {
        super(context);
    }

    /**
     *分享记录接口
     *
     * @param data 文章数据
     * @param platform 社交平台
     */
    public void shareRecording(final NewsItemData data, final String platform) {
        // With no stored user id or no article, nothing is sent and no callback runs.
        if (TextUtils.isEmpty(LoginSharedpreferences.getUserId(mContext)) || data == null) {
            return;
        }

        VolleyPostRequest<ShareIntegralModel> request = new VolleyPostRequest<ShareIntegralModel>(getUrl() + "/app/activity/share", ShareIntegralModel.class,
                new Response.Listener<ShareIntegralModel>() {
                    @Override
                    public void onResponse(ShareIntegralModel response) {
                        if ("success".equals(response.status) && response.needPop) {
                            getIntegralChangeNet(response.eventId);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }, mContext) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The map is built inside getParams, so userId is read again when Volley asks for
                // the body, not when shareRecording is called.
                final HashMap<String, String> reqMap = new HashMap<String, String>();
                reqMap.put("userId", LoginSharedpreferences.getUserId(mContext));
                reqMap.put("articleTitle", data.getShareTitle());
                reqMap.put("articleId", data.getArticleId());
                reqMap.put("platform", platform);
                return reqMap;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * 获取积分变化
     */
    public void getIntegralChangeNet(String eventId) {
        // Without an event id there is no score change to query, so the call ends silently.
        if (TextUtils.isEmpty(eventId)) {
            return;
        }

        VolleyGetRequest<IngegralChangeModel> request = new VolleyGetRequest<IngegralChangeModel>(getUrl() + "/app/user/inc/score/" + eventId, IngegralChangeModel.class,
                new Response.Listener<IngegralChangeModel>() {
                    @Override
                    public void onResponse(IngegralChangeModel response) {
                        if ("success".equals(response.status) && response.list != null) {
                            // Only the first non-null entry whose fromType is one of the two share
                            // types is shown; the break skips any later match.
                            for (int i = 0; i < response.list.size(); i++) {
                                if (response.list.get(i) != null &&
                                        ("newers_share".equals(response.list.get(i).fromType) || "daily_share".equals(response.list.get(i).fromType))) {
                                    showShareDialog(response.list.get(i).score);
                                    break;
                                }
                            }
                        }
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, mContext);
        request.setTag(((Activity) mContext).getLocalClassName());
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    private void showShareDialog(String integralCount) {
        final ShareIntegralDialog  shareIntegralDialog = new ShareIntegralDialog(mContext, R.style.my_dialog);
        shareIntegralDialog.setTitle(integralCount);
        // The dialog is shown only while the activity is not finishing.
        if (mContext != null && !((Activity)mContext).isFinishing()) {
            shareIntegralDialog.show();
        }
        // After 2000 ms the dialog is hidden if the activity is still live; this is scheduled even
        // when show was skipped.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mContext != null && !((Activity) mContext).isFinishing()) {
                    shareIntegralDialog.hide();
                }
            }
        }, 2000);

    }
}
