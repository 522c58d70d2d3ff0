/*
 * Wraps the comment endpoints under getK1Url(): publishing, listing by article, by user, by reply
 * thread and by topic, upvoting, counting, and sending read time. GET methods put their parameters
 * in the URL, and POST methods return a map from a getParams override. Every request joins
 * VolleyManager's shared normal queue with caching off. Apart from the read-time call, which
 * ignores its outcome, replies go straight to onSuccess with no result-code check, and failures
 * pass through VolleyErrorUtil.disposeError to onError. getCommentList picks a list method from a
 * CommentListActivity type constant.
 */
package cn.renleria.news.ui.model;

import android.content.Context;
import android.widget.Toast;

import cn.renleria.news.net.callback.NetWorkCallBack;
import cn.renleria.news.net.manager.VolleyManager;
import cn.renleria.news.net.util.LogUtil;
import cn.renleria.news.net.volley.VolleyErrorUtil;
import cn.renleria.news.net.volley.VolleyGetRequest;
import cn.renleria.news.net.volley.VolleyPostRequest;
import cn.renleria.news.ui.activity.CommentListActivity;
import cn.renleria.news.ui.data.CommentListModel;
import cn.renleria.news.ui.sharedpreferences.SettingUtil;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class CommentSoure extends Source {
    public CommentSoure(Context context) {
        super(context);
    }

    /**
     * Publishes a comment built from whatever fields the caller put in reqMap. The map is logged
     * first and then sent unchanged as the form body, so the caller decides its keys and values.
     */
    public void submitComment(final HashMap<String, String> reqMap, final NetWorkCallBack callBack) {

        LogUtil.LogDebug("comment net body=" + reqMap);
        VolleyPostRequest<CommentListModel.CommentItemModel> req = new VolleyPostRequest<CommentListModel.CommentItemModel>(getK1Url() + "/newchina/app/comment/publish",
                CommentListModel.CommentItemModel.class, new Response.Listener<CommentListModel.CommentItemModel>() {
            @Override
            public void onResponse(CommentListModel.CommentItemModel o) {
                callBack.onSuccess(o);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext, error));
                // The callback is told about the failure first. When the server did send a body,
                // its raw bytes are also shown as a short Toast, decoded with the platform default
                // charset.
                if (error != null) {
                    if (error.networkResponse != null) {
                        Toast.makeText(mContext, new String(error.networkResponse.data), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, mContext) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                return reqMap;
            }
        };

        req.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(req);
    }

    /**
     * Fetches one page of 20 comments for an article. Values are concatenated into the URL as they
     * are, with no encoding, so artId and listType must already be URL-safe. For example, artId
     * 42, listType hot and page 3 give /comment/list/42?listType=hot&page=3&size=20.
     */
    public void getArticleCommentList(String artId, String listType, int page, final NetWorkCallBack callBack) {
        final VolleyGetRequest<CommentListModel> getRequest = new VolleyGetRequest<>( getK1Url() + "/newchina/app/comment/list/" +
                artId + "?listType=" + listType + "&page=" + page + "&size=20", CommentListModel.class,
                new Response.Listener<CommentListModel>() {
                    @Override
                    public void onResponse(CommentListModel commentListModel) {
                        callBack.onSuccess(commentListModel);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext, error));
            }
        }, mContext);

        getRequest.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(getRequest);
    }

    /**
     * Fetches the user's own comments at 20 per page. No user id appears in the URL.
     */
    public void getMyCommentList(int page, final NetWorkCallBack callBack) {
        final VolleyGetRequest<CommentListModel> getRequest = new VolleyGetRequest<>( getK1Url() + "/newchina/app/comment/mylist?page=" +
                page + "&size=20", CommentListModel.class, new Response.Listener<CommentListModel>() {
            @Override
            public void onResponse(CommentListModel commentListModel) {
                callBack.onSuccess(commentListModel);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext, error));
            }
        }, mContext);
        getRequest.setShouldCache(false);
        RequestQueue normalQueue = VolleyManager.getInstance(mContext).getNormalQueue();
        // Clears every entry in the shared queue's cache, not only this request's entry. Replies
        // that other calls stored with caching on, such as DataSource.loadNewsList with cache
        // true, are dropped as well.
        normalQueue.getCache().clear();
        normalQueue.add(getRequest);
    }

    /**
     * Fetches one page of 20 replies under a comment or question. The type value is 1 or 2, as
     * chosen in getCommentList.
     */
    public void getAskReplyList(String commentId, int type, int page, final NetWorkCallBack callBack) {
        final VolleyGetRequest<CommentListModel> getRequest = new VolleyGetRequest<>( getK1Url() + "/newchina/app/comment/replylist/"
                + commentId + "?type=" + type + "&page=" + page + "&size=20", CommentListModel.class,
                new Response.Listener<CommentListModel>() {
                    @Override
                    public void onResponse( CommentListModel commentListModel) {
                        // Replies arrive in replyList, but callers read the comment list, so a
                        // non-null reply list is copied over it. When replyList is null, the model
                        // is passed on as parsed.
                        if (commentListModel.getReplyList() != null) {
                            commentListModel.setCommentList(commentListModel.getReplyList());
                        }
                        callBack.onSuccess(commentListModel);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext, error));
            }
        }, mContext);
        getRequest.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(getRequest);
    }

    /**
     * Routes to a list method by type. TYPE_MY ignores both ids, and TYPE_ARTICLE sends repeatflag
     * as the listType query value. The two reply types call getAskReplyList with askId and type 1
     * or 2. A type matching none of the four constants sends nothing, and the callback is never
     * called.
     */
    public void getCommentList(int type, String askId, String articleId, String repeatflag, int page, final NetWorkCallBack callBack) {
        if (type == CommentListActivity.TYPE_MY) {
            getMyCommentList(page, callBack);
        } else if (type == CommentListActivity.TYPE_ARTICLE) {
            getArticleCommentList(articleId, repeatflag, page, callBack);
        } else if (type == CommentListActivity.TYPE_REPLAY_ASK) {
            getAskReplyList(askId, 1, page,callBack);
        } else if (type == CommentListActivity.TYPE_REPLAY_COMENT) {
            getAskReplyList(askId, 2, page,callBack);
        }
    }

    /**
     * Posts commentId and type as form fields to the upvote endpoint. The reply is parsed as a
     * single comment item.
     */
    public void upvoteNet(final String commentId, String type, final NetWorkCallBack callBack) {
        final Map<String, String> reqMap = new HashMap<>();
        reqMap.put("commentId", commentId);
        reqMap.put("type", type);
        VolleyPostRequest<CommentListModel.CommentItemModel> req = new VolleyPostRequest<CommentListModel.CommentItemModel>(getK1Url() + "/newchina/app/comment/upvote",
                CommentListModel.CommentItemModel.class, new Response.Listener<CommentListModel.CommentItemModel>() {
            @Override
            public void onResponse(CommentListModel.CommentItemModel resultReturnBean) {
                callBack.onSuccess(resultReturnBean);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext, error));
            }
        }, mContext) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                return reqMap;
            }
        };

        req.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(req);
    }

    /**
     * Reads the comment count for one article, with the id appended as the last path segment. The
     * reply is parsed as a CommentItemModel, not as a list.
     */
    public void getCommentCount(String articIndex, final NetWorkCallBack callBack) {
        VolleyGetRequest<CommentListModel.CommentItemModel> getRequest = new VolleyGetRequest<>( getK1Url() + "/newchina/app/comment/count/" + articIndex,
                CommentListModel.CommentItemModel.class, new Response.Listener<CommentListModel.CommentItemModel>() {
            @Override
            public void onResponse( CommentListModel.CommentItemModel commentListModel) {
                callBack.onSuccess(commentListModel);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext, error));
            }
        }, mContext);
        getRequest.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(getRequest);
    }

    /**
     * Lists comments inside a topic with a page size of 50 and adds the language from
     * SettingUtil.getLanguage. The language is read on each call, so a changed setting applies to
     * the next request.
     */
    public void getTopicCommentList(int page, String id,final NetWorkCallBack callBack) {
        final VolleyGetRequest<CommentListModel> getRequest = new VolleyGetRequest<>( getK1Url() + "/newchina/app/comment/intopic/list/" +
                id + "?page=" + page + "&size=50&language=" + SettingUtil.getLanguage(mContext), CommentListModel.class,
                new Response.Listener<CommentListModel>() {
                    @Override
                    public void onResponse(CommentListModel commentListModel) {
                        callBack.onSuccess(commentListModel);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext, error));
            }
        }, mContext);

        getRequest.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(getRequest);
    }
    /**
     * Sends read-time data without a callback. Both listeners are empty, so the caller never
     * learns whether the request succeeded. The path has no /newchina prefix, unlike the other
     * endpoints here.
     */
    public void submiitReadTime(final HashMap<String, String> reqMap) {

        VolleyPostRequest<CommentListModel.CommentItemModel> req = new VolleyPostRequest<CommentListModel.CommentItemModel>( getK1Url() + "/app/activity/share/read-time",
                CommentListModel.CommentItemModel.class, new Response.Listener<CommentListModel.CommentItemModel>() {
            @Override
            public void onResponse(CommentListModel.CommentItemModel o) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }, mContext) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                return reqMap;
            }
        };

        req.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(req);
    }

}
