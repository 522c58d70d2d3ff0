/*
 * Sends like and unlike actions for news articles to the server as form-encoded POST requests and
 * reports each reply to a NetWorkCallBack. Every method builds a URL from getUrl() plus a /likes
 * path, fills a String parameter map, and wraps it in a VolleyPostRequest whose getParams override
 * returns that map. Each request goes to VolleyManager's shared normal queue with caching turned
 * off, so every call reaches the network. Replies parsed as CollectData with code 0 go to
 * onSuccess, other codes are wrapped in ErrorConnectModel, and transport failures pass through
 * VolleyErrorUtil.disposeError to onError.
 */
package cn.renleria.news.ui.model;

import android.content.Context;

import cn.renleria.news.net.data.ErrorConnectModel;
import cn.renleria.news.net.callback.NetWorkCallBack;
import cn.renleria.news.net.manager.VolleyManager;
import cn.renleria.news.net.volley.VolleyErrorUtil;
import cn.renleria.news.net.volley.VolleyPostRequest;
import cn.renleria.news.ui.data.CollectData;
import cn.renleria.news.ui.data.NewsItemData;

import com.google.gson.Gson;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectDataSource extends Source {

    public CollectDataSource(Context context) {
        super(context);
    }

    /**
     * Likes one article for a user. Gson serializes the whole article object to JSON and sends it
     * as the article parameter beside userId and newsId, so the server receives a copy of the item
     * and not only its id. A null article is sent as the text null.
     */
    public void addLike(String authorId, String articId, NewsItemData article, final NetWorkCallBack callBack) {
        String url = getUrl() + "/likes/add";
        Gson gson=new Gson();
        String articStr = gson.toJson(article);
        // Declared final so the anonymous request subclass below can return this same map from
        // getParams.
        final HashMap<String, String> parmas = new HashMap<String, String>();

        parmas.put("userId", authorId);
        parmas.put("newsId", articId);
        parmas.put("article", articStr);

        VolleyPostRequest<CollectData> request = new VolleyPostRequest<CollectData>(url, CollectData.class,
                new Response.Listener<CollectData>() {
                    @Override
                    public void onResponse(CollectData result) {
                        // A reply whose code is not 0 is reported through onError.
                        if (result.getCode() == 0) {
                            callBack.onSuccess(result);
                        } else {
                            callBack.onError(new ErrorConnectModel(result));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and parse failures never reach onResponse. They arrive here, and
                // VolleyErrorUtil turns them into the callback's error type.
                callBack.onError(VolleyErrorUtil.disposeError(mContext, error));
            }
        }, mContext) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return parmas;
            }

        };

        // With caching off, a repeated like call is never answered from a stored copy of an
        // earlier reply.
        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);

    }




    /**
     * Removes a like using only userId and newsId. Unlike addLike, no article body is sent.
     */
    public void cancelLike(String authorId, String articId,  final NetWorkCallBack callBack) {
        String url = getUrl() + "/likes/cancel";
        final HashMap<String, String> parmas = new HashMap<String, String>();

        parmas.put("userId", authorId);
        parmas.put("newsId", articId);

        VolleyPostRequest<CollectData> request = new VolleyPostRequest<CollectData>(url, CollectData.class,
                new Response.Listener<CollectData>() {
                    @Override
                    public void onResponse(CollectData result) {
                        if (result.getCode() == 0) {
                            callBack.onSuccess(result);
                        } else {
                            callBack.onError(new ErrorConnectModel(result));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext, error));
            }
        }, mContext) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return parmas;
            }

        };

        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);

    }



    /**
     * Pages through a user's likes in fixed blocks of 15 using offset-style parameters. Skip is 15
     * times page, so page 0 asks from offset 0, and page 2 sends skip=30, limit=15.
     */
    public void getLikeList(String userId, int page, final NetWorkCallBack callBack) {
        String url = getUrl() + "/likes/list" ;
        final HashMap<String, String> parmas = new HashMap<String, String>();

        parmas.put("userId", userId);
        // Concatenating the empty string turns the int product into the String that the parameter
        // map needs.
        parmas.put("skip", 15 * page + "");
        parmas.put("limit", "15");

        VolleyPostRequest<CollectData> request = new VolleyPostRequest<CollectData>(url, CollectData.class,
                new Response.Listener<CollectData>() {
                    @Override
                    public void onResponse(CollectData result) {
                        if (result.getCode() == 0) {
                            callBack.onSuccess(result);
                        } else {
                            callBack.onError(new ErrorConnectModel(result));
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext, error));
            }
        }, mContext) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return parmas;
            }

        };

        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);

    }

    /**
     * Asks whether a user has liked a given article. The answer is whatever the CollectData reply
     * carries, and it is handed to onSuccess only when its code is 0.
     */
    public void isLike(String userId, String newsId, final NetWorkCallBack callBack) {
        String url = getUrl() + "/likes/liked" ;
        final HashMap<String, String> parmas = new HashMap<String, String>();

        parmas.put("userId", userId);
        parmas.put("newsId", newsId);

        VolleyPostRequest<CollectData> request = new VolleyPostRequest<CollectData>(url, CollectData.class,
                new Response.Listener<CollectData>() {
                    @Override
                    public void onResponse(CollectData result) {
                        if (result.getCode() == 0) {
                            callBack.onSuccess(result);
                        } else {
                            callBack.onError(new ErrorConnectModel(result));
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext, error));
            }
        }, mContext) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return parmas;
            }

        };

        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);

    }




    /**
     * Removes several likes in one request. Only each item's getArticleId is kept, in list order
     * and with duplicates intact. The ids travel as one JSON array string in the newsId parameter,
     * so two items with ids a and b become ["a","b"], and an empty list sends []. articIds must
     * not be null, because size() is called on it.
     */
    public void cancelBatch(String authorId, List<NewsItemData> articIds,   final NetWorkCallBack callBack) {
        String url = getUrl() + "/likes/cancelBatch";
        List<String> newsIdList=new ArrayList<>();
        for (int i = 0; i <articIds.size() ; i++) {
            newsIdList.add(articIds.get(i).getArticleId());
        }
        Gson gson=new Gson();
        // Passing List.class makes Gson write the ids as a plain JSON array of strings.
        String articStr = gson.toJson(newsIdList, List.class);

        final HashMap<String, String> parmas = new HashMap<String, String>();

        parmas.put("userId", authorId);
        parmas.put("newsId", articStr);

        VolleyPostRequest<CollectData> request = new VolleyPostRequest<CollectData>(url, CollectData.class,
                new Response.Listener<CollectData>() {
                    @Override
                    public void onResponse(CollectData result) {
                        if (result.getCode() == 0) {
                            callBack.onSuccess(result);
                        } else {
                            callBack.onError(new ErrorConnectModel(result));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext, error));
            }
        }, mContext) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return parmas;
            }

        };

        request.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(request);

    }
}
