/*
 * Loads news content. Column types and language options come from raw JSON resources bundled with
 * the app, while news lists, audio lists, special topics and article detail come from the server
 * under getChinaUrl(). Resource loaders parse with Gson and call onSuccess before returning, on
 * the caller's thread, with no network involved. Network loaders build a URL with query parameters
 * and parse the reply into a data class. Code 0, and for loadNewsList also code 1, goes to
 * onSuccess, other codes go to onError as an ErrorConnectModel, and Volley failures go through
 * VolleyErrorUtil.disposeError.
 */
package cn.renleria.news.ui.model;

import android.content.Context;
import android.text.TextUtils;

import cn.renleria.news.net.data.ErrorConnectModel;
import cn.renleria.news.R;
import cn.renleria.news.net.callback.NetWorkCallBack;
import cn.renleria.news.net.manager.VolleyManager;
import cn.renleria.news.net.volley.VolleyErrorUtil;
import cn.renleria.news.net.volley.VolleyGetRequest;
import cn.renleria.news.net.volley.VolleyPostRequest;
import cn.renleria.news.ui.data.LanguageData;
import cn.renleria.news.ui.data.LanguageListData;
import cn.renleria.news.ui.data.NewsListData;
import cn.renleria.news.ui.data.NewsTypeListData;
import cn.renleria.news.ui.data.SpecialTopicData;
import cn.renleria.news.ui.data.SubscribeItemData;
import cn.renleria.news.ui.sharedpreferences.SettingUtil;
import cn.renleria.news.ui.util.AppUtil;
import cn.renleria.news.ui.util.DebugUtil;
import cn.renleria.news.ui.util.ResourceUtil;

import com.google.gson.Gson;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class DataSource extends Source {

    /**
     * Sent as the size value by loadNewsList. The other loaders fix their own size or send none.
     */
    private int pageSize = 10;
    private String language;

    public DataSource(Context context) {
        super(context);
        mContext = context;
        // The interface language is read once, here. A later change to the setting is not seen by
        // this instance.
        language = SettingUtil.getInterfaceLanguage(mContext);
    }

    /**
     * Reads the column type list from the raw news_type resource rather than from the server, so
     * the list changes only with the app's resources. onSuccess runs synchronously.
     */
    public void loadNewsType(final NetWorkCallBack callBack) {
        String json = ResourceUtil.getInstance(mContext.getApplicationContext()).readTextFileFromRawResourceId(mContext, R.raw.news_type);
        Gson gson = new Gson();
        NewsTypeListData list = gson.fromJson(json, NewsTypeListData.class);
        callBack.onSuccess(list);
    }

    /**
     * Builds the list URL from getChinaUrl(), unless model supplies a non-empty URL of its own.
     * That URL then replaces the base and keeps the same query, so columnId 7 and page 2 still end
     * in ?columnId=7&page=2&size=10.
     */
    public void loadNewsList(String columnId, SubscribeItemData model, int page, final boolean cache, final NetWorkCallBack callBack) {
        String url = getChinaUrl().concat("/newslist.do") + "?" + "columnId=" + columnId + "&page=" + page + "&size=" + pageSize;
        if (model != null) {
            if (!TextUtils.isEmpty(model.getUrl())) {
                url = model.getUrl() + "?" + "columnId=" + columnId + "&page=" + page + "&size=" + pageSize;
            }
        }

        VolleyPostRequest<NewsListData> request = new VolleyPostRequest<>(url,
                NewsListData.class, new Response.Listener<NewsListData>() {
            @Override
            public void onResponse(NewsListData listData) {
                // Codes 0 and 1 both count as success. Any other code is reported as an error.
                if (listData.getCode() == 0) {
                    callBack.onSuccess(listData);
                } else if (listData.getCode() == 1) {
                    callBack.onSuccess(listData);
                } else {
                    callBack.onError(new ErrorConnectModel(listData));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext, volleyError));
            }
        }, mContext);

        // When cache is true, Volley may store this reply and answer later identical requests from
        // it. Unlike the audio and topic loaders, no entry is invalidated first.
        request.setShouldCache(cache);
        DebugUtil.debug(">>cache>>>>" + cache);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);

    }

    /**
     * Loads a page of the audio list. The menu id and the size of 10 are fixed in the URL, so page
     * is the only value that changes between calls.
     */
    public void loadTransceiverList(String columnId, int page, final boolean cache, final NetWorkCallBack callBack) {
        String url = getChinaUrl().concat("/audio.do") + "?" + "menuId=2181&size=10" + "&page=" + page;
        DebugUtil.debug("url=" + url);

        VolleyPostRequest<NewsListData> request = new VolleyPostRequest<>(url,
                NewsListData.class, new Response.Listener<NewsListData>() {
            @Override
            public void onResponse(NewsListData listData) {
                if (listData.getCode() == 0) {
                    callBack.onSuccess(listData);

                } else {
                    callBack.onError(new ErrorConnectModel(listData));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext, volleyError));
            }
        }, mContext);

        request.setShouldCache(cache);
        // With caching on, the stored entry is soft-expired first. Volley can still deliver the
        // cached copy at once and then fetch from the network, so onSuccess may run twice for one
        // call.
        if (cache) {
            VolleyManager.getInstance(mContext).getNormalQueue().getCache().invalidate(request.getCacheKey(), false);
        }
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * Loads a special topic by id, with the same cache handling as loadTransceiverList.
     */
    public void loadSpecialTopic(String newsId, final boolean cache, final NetWorkCallBack callBack) {
        String url = getChinaUrl().concat("/zhuanti.do") + "?" + "id=" + newsId;

        VolleyPostRequest<SpecialTopicData> request = new VolleyPostRequest<>(url,
                SpecialTopicData.class, new Response.Listener<SpecialTopicData>() {
            @Override
            public void onResponse(SpecialTopicData specialTopicData) {
                if (specialTopicData.getCode() == 0) {
                    callBack.onSuccess(specialTopicData);
                } else {
                    callBack.onError(new ErrorConnectModel(specialTopicData));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext, volleyError));
            }
        }, mContext);

        request.setShouldCache(cache);

        if (cache) {
            VolleyManager.getInstance(mContext).getNormalQueue().getCache().invalidate(request.getCacheKey(), false);
        }
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }

    /**
     * Builds the language choices from the raw test_language resource and marks as selected every
     * entry whose local value equals the saved language. If no entry matches, nothing is selected.
     * onSuccess is called synchronously.
     */
    public void loadLanguageData(NetWorkCallBack callBack) {
        String json = ResourceUtil.getInstance(mContext.getApplicationContext()).readTextFileFromRawResourceId(mContext, R.raw.test_language);
        Gson gson = new Gson();
        LanguageListData list = gson.fromJson(json, LanguageListData.class);
        String language = SettingUtil.getLanguage(mContext);
        for (LanguageData item : list.getList()) {
            if (item.getLocal().equals(language)) {
                item.setSelected(true);
            }
        }
        callBack.onSuccess(list);
    }

    /**
     * Returns the display name of the first entry that matches the saved language, scanning in
     * file order. When no entry matches, it falls back to the chinese string resource.
     */
    public String getLanguageName() {
        String json = ResourceUtil.getInstance(mContext.getApplicationContext()).readTextFileFromRawResourceId(mContext, R.raw.test_language);
        Gson gson = new Gson();
        LanguageListData list = gson.fromJson(json, LanguageListData.class);
        String language = SettingUtil.getLanguage(mContext);
        for (LanguageData item : list.getList()) {
            if (item.getLocal().equals(language)) {
                return item.getName();
            }
        }
        return mContext.getResources().getString(R.string.chinese);
    }

    /**
     * Fetches one article by GET. When AppUtil.isDebug reports a debug build, the id is sent as
     * articleId. Otherwise the same value is sent as source, to the same path.
     */
    public void getNewsDetail(String id, final NetWorkCallBack callBack) {
        String url = getChinaUrl().concat("/article.do") + "?" + "articleId=" + (id);
        if (!AppUtil.isDebug(mContext)) {
            url = getChinaUrl().concat("/article.do") + "?" + "source=" + (id);
        }
        VolleyGetRequest<NewsListData> request = new VolleyGetRequest<>(url,
                NewsListData.class, new Response.Listener<NewsListData>() {
            @Override
            public void onResponse(NewsListData listData) {
                if (listData.getCode() == 0) {
                    callBack.onSuccess(listData);
                } else {
                    callBack.onError(new ErrorConnectModel(listData));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext, volleyError));
            }
        }, mContext);

        // Caching is off, so each detail request goes to the network.
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);
    }
}
