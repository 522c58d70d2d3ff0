/*
 * Base class for the data sources: holds the shared Context and supplies the server bases and
 * common endpoints that subclasses build URLs from. It also offers checkUpdate, which posts the
 * app version. On code 0 it records whether a newer version exists, then shows the update dialog
 * or, when asked, a no-update toast.
 */
package cn.renleria.news.ui.model;

import android.content.Context;
import android.widget.Toast;

import cn.renleria.news.R;
import cn.renleria.news.net.manager.VolleyManager;
import cn.renleria.news.net.util.AppUtil;
import cn.renleria.news.net.volley.VolleyPostRequest;
import cn.renleria.news.ui.data.UpdateInfoModel;
import cn.renleria.news.ui.sharedpreferences.SettingUtil;
import cn.renleria.news.ui.util.ToastUtil;
import cn.renleria.news.ui.util.UpdateUtil;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class Source {
    /**
     * Subclasses use this for resources, preferences and the Volley queue, and some cast it to
     * Activity.
     */
    protected Context mContext;

    public Source(Context context) {
        mContext = context;
    }

    /**
     * 获取主url (https://k1.m.china.com.cn/china/news)
     *
     * @return
     */
    public String getUrl() {
        // Every case, default included, returns the same base, so the language read here does not
        // change the result.
        String language = SettingUtil.getLanguage(mContext);
        switch (language){
            case "zh":
            case "en":
            default:
                return "https://k1.m.china.com.cn/china/news";
        }
    }

    private String getCheckUrl(){
        return "https://k1.m.china.com.cn/china/news";
    }

    public String getChinaUrl() {
        // This base is read from the app's string resources rather than written into the code.
        return mContext.getResources().getString(R.string.news_req_url);
    }

    public String getMonitorUrl() {
        return getK1Url()+ "/app/stat";
    }

    public String getK1Url(){
        return "https://k1.m.china.com.cn";
    }

    /**
     * 检查更新
     * @param showToast 是否需要显示toast提示
     */
    public void checkUpdate(final boolean showToast){
        VolleyPostRequest<UpdateInfoModel> request = new VolleyPostRequest<UpdateInfoModel>(getCheckUrl()+"/users/checkVersion",UpdateInfoModel.class, new Response.Listener<UpdateInfoModel>() {
            @Override
            public void onResponse(UpdateInfoModel response) {
                if (response.getCode() == 0){
                    // An updateType above 0 marks an available update; the flag is saved through
                    // SettingUtil before the dialog is shown, and reset to false otherwise.
                    if (response.getInfo().getUpdateType() > 0){
                        SettingUtil.saveIsHaveNewVersion(mContext,true);
                        UpdateUtil.getInstance().showUpdateTipDialog(mContext,response,showToast);
                    }else {
                        SettingUtil.saveIsHaveNewVersion(mContext,false);
                        // With showToast false, a check that finds no update stays silent;
                        // non-zero codes and network errors are silent in every case.
                        if (showToast){
                            ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.no_new_version), Toast.LENGTH_LONG);
                        }

                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


            }
        },mContext){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The body is built when Volley requests it: the version name from AppUtil plus
                // fixed type, app id and language values.
                final HashMap<String, String> reqMap = new HashMap<>();
                reqMap.put("version", AppUtil.getVersionName(mContext));
                reqMap.put("type","android");
                reqMap.put("appId","kuaixinwen");
                reqMap.put("language","zh");
                return reqMap;
            }
        };
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * 获取上报数据的url地址
     * @return
     */
    public String getStatisticsUrl(){
        return getK1Url()+"/app/stat/v2";
    }

    /**
     * 获取广告的url地址
     * @return
     */
    public String getAdUrl(){
        return "http://kuaixinwen.adserver.adanxing.com/server/ad/v1";
    }
}
