/*
 * Shows a paged list of comments (for an article, for the current user, or the replies under one
 * comment) and lets the user post a comment or a reply. The int read from the TYPE extra in
 * initData decides the title, which id loadMore sends and whether a post is sent as a reply.
 * initData must run before initActions, because initActions uses the adapter, loadingUtil and
 * commentSoure that initData creates. loadMore requests page pageindex and either replaces the
 * adapter list (page 0) or appends to it. Posting goes from onClick to comment(), which first
 * checks login and verification, then sends a request map, inserts the returned comment at
 * insertPosition and reports it through commentStatics.
 */
package cn.renleria.news.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.renleria.news.R;
import cn.renleria.news.net.callback.NetWorkCallBack;
import cn.renleria.news.net.data.ErrorConnectModel;
import cn.renleria.news.ui.adapter.CommentAdapter;
import cn.renleria.news.ui.data.CommentListModel;
import cn.renleria.news.ui.data.CommentStaticticsModel;
import cn.renleria.news.ui.data.NewsItemData;
import cn.renleria.news.ui.data.SubscribeItemData;
import cn.renleria.news.ui.model.CommentSoure;
import cn.renleria.news.ui.model.StatisticsSource;
import cn.renleria.news.ui.sharedpreferences.LoginSharedpreferences;
import cn.renleria.news.ui.sharedpreferences.SettingUtil;
import cn.renleria.news.ui.sharedpreferences.SubscribeUtil;
import cn.renleria.news.ui.util.KeyBoardUtil;
import cn.renleria.news.ui.util.LoadingUtil;
import cn.renleria.news.ui.util.PhoneUtil;
import cn.renleria.news.ui.view.NetWorkErrorView;
import cn.renleria.news.ui.view.TitleBar;
import cn.renleria.news.ui.widget.ShowCertificationDialog;
import cn.renleria.news.ui.widget.ShowLoginDialogActivity;
import cn.renleria.news.ui.widget.rfview.AnimRFRecyclerView;
import cn.renleria.news.ui.widget.rfview.manager.AnimRFLinearLayoutManager;

import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description：评论相关页面 <br/>
 */

public class CommentListActivity extends BaseTintActivity implements View.OnClickListener {
    @BindView(R.id.comment_list)
    AnimRFRecyclerView rfRecyclerView;
    @BindView(R.id.send_comment)
    RelativeLayout commentLayout;
    @BindView(R.id.cencel)
    TextView cencel;
    @BindView(R.id.send)
    TextView send;
    @BindView(R.id.comment)
    EditText commentEdit;
    @BindView(R.id.add_comment)
    TextView addComment;
    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.title_view)
    TitleBar titleBar;
    @BindView(R.id.no_data)
    RelativeLayout noData;
    @BindView(R.id.error_view)
    NetWorkErrorView errorView;
    @BindView(R.id.text_no_comment)
    TextView noCommentText;
    @BindView(R.id.text_comment_title)
    TextView commentTitleText;
    @BindView(R.id.img_no_data_icon)
    ImageView noDataIcon;
    @BindView(R.id.layout_root)
    RelativeLayout rootLayout;

    private CommentAdapter adapter;
    private View footerView;
    /**
     * Holds the article's id, share url, share image and share title as one JSON string, built in
     * initData; it stays empty when no article was passed or the JSON build fails.
     */
    private String imageUrl = "";

    /**
     * Starts true and is set to false once the user triggers load-more or a post succeeds;
     * loadMore reads it right after sending its request to choose between hiding errorView and
     * hiding the loading dialog.
     */
    private boolean isShowBackLoading = true;

    LoadingUtil loadingUtil;
    /**
     * TYPE is the intent extra key; type holds the list kind read from it, defaulting to
     * TYPE_ARTICLE (1) when the extra is absent.
     */
    public static String TYPE = "type";
    public int type = 1;
    public static int TYPE_ARTICLE = 1;
    public static int TYPE_MY = 2;
    public static int TYPE_ASK = 3;
    public static int TYPE_REPLAY_ASK = 4;//评论回复列表
    public static int TYPE_REPLAY_COMENT = 5;//回复列表
    public static int TYPE_TOPIC=-100;

    private CommentSoure commentSoure;
    private NewsItemData data;
    /**
     * Zero-based page sent with the next list request; it advances after each successful response
     * except an empty first page, so a failed page is asked for again.
     */
    private int pageindex = 0;
    /**
     * Sent as the "type" field of a post: 2 when the add-comment button opens the panel, otherwise
     * the type passed by the adapter's reply callback; 3 or 4 turns the post into a reply.
     */
    private int replyType;
    public static final String REPLY_MODEL = "replyModel";
    /**
     * Comment being replied to: taken from the intent extras for reply-list types, or set to the
     * item tapped in the adapter.
     */
    private CommentListModel.CommentItemModel replyModel;
    /**
     * Adapter index where a successfully posted comment is inserted; 0 for a top-level comment, or
     * the position reported by the reply callback.
     */
    private int insertPosition = 0;

    private ShowCertificationDialog showCertificationDialog;


    @Override
    protected void onResume() {
        super.onResume();
        // Reopens the soft keyboard if the compose panel was open when the screen was left; the
        // panel is hidden with INVISIBLE or GONE, and neither counts here.
        if(commentLayout.getVisibility()==View.VISIBLE){
            KeyBoardUtil.showSoftKeyboard(this);
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.layout_commnet_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        type = getIntent().getIntExtra(TYPE, 1);
        data = (NewsItemData) getIntent().getSerializableExtra("data");
        Log.e("tag","x="+new Gson().toJson(data));
        // The reply model is only read for the two reply-list types, and only when extras exist,
        // so it stays null for other types.
        if ((type == TYPE_REPLAY_ASK||type==TYPE_REPLAY_COMENT) && getIntent().getExtras() != null) {
            replyModel= (CommentListModel.CommentItemModel) getIntent().getExtras().get(REPLY_MODEL);
        }
        JSONObject jsonObject = null;
        // Without an article, no JSON is built and imageUrl keeps its empty default; a
        // JSONException is printed and also leaves whatever was assigned before.
        if (data != null) {
            jsonObject = new JSONObject();
            try {
                jsonObject.put("newsid", data.getArticleId());
                jsonObject.put("newsurl", data.getShareUrl());
                jsonObject.put("newsimage", data.getShareImgUrl());
                jsonObject.put("newstitle", data.getShareTitle());
                imageUrl = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        adapter = new CommentAdapter(this, data,type);
        loadingUtil = LoadingUtil.getInstance();
        loadingUtil.initLoading(this);
        showCertificationDialog=new ShowCertificationDialog(this,R.style.my_dialog);
        commentSoure = new CommentSoure(this);
    }

    @Override
    public void initView() {
        footerView = LayoutInflater.from(this).inflate(R.layout.footer_view, null);
    }

    @Override
    public void initActions() {
        // TYPE_MY hides the add-comment button and swaps the empty-state icon and text;
        // TYPE_ARTICLE gets the list title; every other type, including TYPE_ASK and TYPE_TOPIC,
        // gets the reply-list title.
        if (type == TYPE_MY) {
            titleBar.setTitle(getString(R.string.my_comment));
            addComment.setVisibility(View.GONE);
            noDataIcon.setImageResource(R.drawable.no_comment);
            noCommentText.setText(getString(R.string.no_comment));
        } else if (type == TYPE_ARTICLE) {
            titleBar.setTitle(getString(R.string.comment_list_title));
        } else {
            titleBar.setTitle(getString(R.string.comment_replay_list));
        }
        commentTitleText.setText(getString(R.string.comment_hint));
        commentEdit.setFocusable(true);
        commentEdit.setFocusableInTouchMode(true);
        // The compose panel starts hidden and is only shown by the add-comment button or the
        // adapter's reply callback.
        commentLayout.setVisibility(View.INVISIBLE);
        addComment.setOnClickListener(this);
        cencel.setOnClickListener(this);
        send.setOnClickListener(this);
        adapter.setItemListener(new CommentAdapter.OnItemListener() {
            @Override
            public void onReplyClick(CommentListModel.CommentItemModel model, int position,int type) {
                replyType = type;
                insertPosition = position;
                replyModel=model;
                // If the panel is already open, a reply tap only hides the keyboard, but the type,
                // position and model above are still replaced, so the next send targets the new
                // item.
                if (commentLayout.getVisibility() == View.VISIBLE) {
                    KeyBoardUtil.hideSoftKeyboard(CommentListActivity.this);
                } else {
                    // The hint becomes the reply prefix followed by the user name, or the prefix
                    // alone when the item has no user.
                    String userName="";
                    if(model.getUser()!=null){
                        userName=model.getUser().getUserName();
                    }
                    commentEdit.setHint(getString(R.string.text_replay)+userName);
                    commentLayout.setVisibility(View.VISIBLE);
                    commentEdit.requestFocus();
                    KeyBoardUtil.showSoftKeyboard(CommentListActivity.this);
                }
            }

            @Override
            public void onZanClick(CommentListModel.CommentItemModel model) {
            }

            @Override
            public void onReportClick(CommentListModel.CommentItemModel model) {
            }
        });
        // Load-more stays off until a response reports that more pages exist.
        rfRecyclerView.setCanLoadMore(false);
        rfRecyclerView.setCan(false);
        rfRecyclerView.setLayoutManager(new AnimRFLinearLayoutManager(this));
        rfRecyclerView.setAdapter(adapter);
        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send label darkens as soon as there is one character, but comment() still
                // rejects text shorter than two characters after trimming.
                if (s.length() >= 1) {
                    send.setTextColor(Color.parseColor("#333333"));
                } else {
                    send.setTextColor(Color.parseColor("#9b9b9b"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        rfRecyclerView.setLoadDataListener(new AnimRFRecyclerView.LoadDataListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Setting isShowBackLoading to false here means that from now on loadMore hides
                // the loading dialog as soon as the request has been sent.
                loadingUtil.showLoading(CommentListActivity.this);
                isShowBackLoading = false;
                loadMore();
            }
        });
        // The first page is requested with both the loading dialog and the error view's loading
        // state shown.
        rfRecyclerView.setRefresh(false);
        loadingUtil.showLoading(this);
        errorView.showLoading();
        loadMore();
        setPadding();
        // For the Arabic language setting, the add-comment text is aligned right.
        if(SettingUtil.getLanguage(this).equals("ar")){
            addComment.setGravity(Gravity.RIGHT);
        }
    }

    /**
     * 提交评论
     */
    private void comment() {
        // The && short-circuits, so the certification dialog only appears for a logged-in user; a
        // logged-out user only sees the login screen.
        if(isLogin()&&isVerified()){
            // The text is trimmed before the length check, so " a " becomes "a" (length 1) and is
            // rejected; the text actually sent is the untrimmed one.
            if (TextUtils.isEmpty(commentEdit.getText().toString().trim()) || commentEdit.getText().toString().trim().length() < 2) {
                Toast.makeText(this, getString(R.string.text_no_comment), Toast.LENGTH_SHORT).show();
            } else {
                loadingUtil.showLoading(this);
                HashMap<String, String> reqMap = new HashMap<>();
                reqMap.put("articleId", data.getArticleId());
                // The article title falls back to the share title, and the key is left out when
                // both are empty.
                if (!TextUtils.isEmpty(data.getTitle())) {
                    reqMap.put("articleTitle", data.getTitle());
                } else if (!TextUtils.isEmpty(data.getShareTitle())) {
                    reqMap.put("articleTitle", data.getShareTitle());
                }
                // menuId is never left out: without one, a fixed placeholder string is sent.
                if(!TextUtils.isEmpty(data.getMenuId())){
                    reqMap.put("menuId", data.getMenuId());
                }else{
                    reqMap.put("menuId", "未知");
                }
                reqMap.put("content", commentEdit.getText().toString());
                reqMap.put("articleId", data.getArticleId());
                reqMap.put("type", replyType + "");
                if (!TextUtils.isEmpty(data.getMenuTitle())) {
                    reqMap.put("menuName", data.getMenuTitle());
                } else if (!TextUtils.isEmpty(data.getColumnName())) {
                    reqMap.put("menuName", data.getColumnName());
                }
                // "extra" carries the whole article object as JSON.
                reqMap.put("extra", new Gson().toJson(data));
                //评论回复
                if (replyType == 3||replyType==4||type==TYPE_REPLAY_ASK||type==TYPE_REPLAY_COMENT) {
                    reqMap.put("targetUserId", replyModel.getUserId());
                    reqMap.put("commentId", replyModel.get_id());
                    if(!TextUtils.isEmpty(replyModel.getMainCommentId())){
                        reqMap.put("mainCommentId", replyModel.getMainCommentId());
                    }else{
                        reqMap.put("mainCommentId", replyModel.get_id());
                    }
                }
                commentSoure.submitComment(reqMap, new NetWorkCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        loadingUtil.hideLoading();
                        commentEdit.setText("");
                        Toast.makeText(CommentListActivity.this, getString(R.string.comment_success), Toast.LENGTH_SHORT).show();
                        // The success payload is cast to one comment item and inserted at
                        // insertPosition. Then the text and hint are cleared, the panel is hidden
                        // and the list scrolls to the top.
                        CommentListModel.CommentItemModel model = (CommentListModel.CommentItemModel) data;
                        adapter.addOne(insertPosition, model);
                        rfRecyclerView.getAdapter().notifyItemInserted(insertPosition);
                        noData.setVisibility(View.GONE);
                        commentEdit.setHint("");
                        commentLayout.setVisibility(View.INVISIBLE);
                        KeyBoardUtil.hideSoftKeyboard(CommentListActivity.this);
                        isShowBackLoading = false;
                        rfRecyclerView.scrollToPosition(0);

                        CommentListModel.CommentItemModel commentItemModel= (CommentListModel.CommentItemModel) data;
                        // Statistics are reported only after the insert, using the id and content
                        // returned by the server.
                        commentStatics(commentItemModel.get_id(),commentItemModel.getContent());
                    }

                    @Override
                    public void onError(ErrorConnectModel error) {
                        // On failure the panel and its text are left as they are, so the user can
                        // send again.
                        loadingUtil.hideLoading();
                        Toast.makeText(CommentListActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    public void loadMore() {
        // The article id is only sent for TYPE_ARTICLE with an article, and the comment id only
        // for reply-list types with a reply model; otherwise both are empty strings.
        String articleId="";
        if (type == TYPE_ARTICLE&&data!=null) {
            articleId = data.getArticleId();
        }
        String commendId="";
        if((type==TYPE_REPLAY_COMENT||type==TYPE_REPLAY_ASK)&&replyModel!=null){
            commendId=replyModel.get_id();
        }
        commentSoure.getCommentList(type, commendId,articleId , "all", pageindex, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                loadingUtil.hideLoading();
                errorView.setVisibility(View.GONE);
                if (isShowBackLoading) {
                }
                CommentListModel model = (CommentListModel) data;
                // An empty or null list on the first page shows the empty state. On later pages
                // the else branch runs, so the list there must be non-null.
                if (pageindex == 0 && (model.getCommentList() == null || model.getCommentList().size() == 0)) {
                    noData.setVisibility(View.VISIBLE);
                } else {
                    noData.setVisibility(View.GONE);
                    // In the user's own list, every item's type is forced to 0 before it reaches
                    // the adapter.
                    if (type == TYPE_MY) {
                        for (int i = 0; i < model.getCommentList().size(); i++) {
                            model.getCommentList().get(i).setType(0);
                        }
                    }
                    // Page 0 replaces the adapter list and later pages append to it; pageindex
                    // then moves on to the next page.
                    if (pageindex == 0) {
                        adapter.refresh(model.getCommentList());
                    } else {
                        adapter.addList(model.getCommentList());
                    }
                    pageindex++;
                    rfRecyclerView.loadMoreComplete();
                    rfRecyclerView.setRefresh(false);
                    rfRecyclerView.getAdapter().notifyDataSetChanged();
                    // Load-more is switched on or off to follow the server's hasMore flag on each
                    // successful page.
                    if (!model.isHasMore()) {
                        rfRecyclerView.setCanLoadMore(false);
                    } else {
                        rfRecyclerView.setCanLoadMore(true);
                    }
                }
            }

            @Override
            public void onError(ErrorConnectModel error) {
                loadingUtil.hideLoading();
                rfRecyclerView.loadMoreComplete();
                // Only a failed first page shows the empty state; a failed later page keeps the
                // rows already shown.
                if (pageindex == 0) {
                    noData.setVisibility(View.VISIBLE);
                }
            }
        });
        // These lines run as soon as getCommentList returns, not inside the callback.
        noData.setVisibility(View.GONE);
        if (isShowBackLoading) {
            errorView.setVisibility(View.GONE);
        } else {
            loadingUtil.hideLoading();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_comment:
                // The add-comment button always starts a top-level post (type 2) inserted at the
                // top. For reply-list types, it reloads the reply model from the intent, replacing
                // any model set by an earlier reply tap.
                replyType = 2;
                insertPosition = 0;
                if ((type == TYPE_REPLAY_ASK||type==TYPE_REPLAY_COMENT) && getIntent().getExtras() != null) {
                    replyModel= (CommentListModel.CommentItemModel) getIntent().getExtras().get(REPLY_MODEL);
                }
                if(adapter.getList()!=null&&replyType==TYPE_REPLAY_ASK){
                    for(int i=0;i<adapter.getList().size();i++){
                        CommentListModel.CommentItemModel model=adapter.getList().get(i);
                        if(model.getType()==4||model.getType()==5){
                            insertPosition=i+1;
                        }
                    }
                }
                commentEdit.setHint("");
                commentLayout.setVisibility(View.VISIBLE);
                commentEdit.requestFocus();
                KeyBoardUtil.showSoftKeyboard(CommentListActivity.this);
                break;
            case R.id.cencel:
                // Cancel keeps the typed text and hides the panel with GONE, unlike the INVISIBLE
                // used after a successful post.
                commentEdit.setHint("");
                KeyBoardUtil.hideSoftKeyboard(this);
                commentLayout.setVisibility(View.GONE);
                break;
            case R.id.send:
                comment();
                break;
        }
    }
    private boolean isLogin(){
        boolean isLogin=true;
        String userId=LoginSharedpreferences.getUserId(this);
        // An empty stored user id opens the login screen and returns false.
        if(TextUtils.isEmpty(userId)){ ShowLoginDialogActivity.start(this);
            isLogin=false;
        }
        return isLogin;
    }
    private boolean isVerified(){
        boolean isVerified=true;
        // Reads the stored verification flag and shows the certification dialog when it is false.
        isVerified=LoginSharedpreferences.getVerified(this);
        Log.e("tag","isVerified="+isVerified);
        if(!isVerified){
            showCertificationDialog.show();
            isVerified=false;
        }
        return isVerified;
    }

    private void setPadding() {
        // From KitKat on, the container gets a top margin of 25dp converted to pixels; on older
        // versions the margin is 0.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
            params.topMargin = PhoneUtil.dip2px(this, 25);
            container.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
            params.topMargin = 0;
            container.setLayoutParams(params);
        }
    }

    /**
     * 统计
     * @param commentId
     * @param commentContent
     */
    private void commentStatics(String commentId,String commentContent){
        CommentStaticticsModel model=new CommentStaticticsModel();
        model.newsId=data.getArticleId();
        model.newsTitle=data.getTitle();

        // Ask and reply-list types are reported as "live", all others as "common".
        if(type==TYPE_ASK||type==TYPE_REPLAY_ASK||type==TYPE_REPLAY_COMENT){
            model.newsType="live";
        }else{
            model.newsType="common";
        }
        model.newsLanguage=SettingUtil.getLanguage(this);
        model.referce="";
        // The open action is "push" when the article was opened from a push, otherwise "menu".
        if(data!=null&&data.isFromPush){
            model.openAction="push";
        }else{
            model.openAction="menu";
        }
        model.commentId=commentId;
        model.commentContent=commentContent;
        model.cMenuId=data.getMenuId();
        model.cMenuName=data.getMenuName();
        // When the article has no menu name, the title of the subscribed menu with the same id is
        // used; it stays empty if no such menu is found.
        if(TextUtils.isEmpty(model.cMenuName)){
            SubscribeItemData subscribeItemData= SubscribeUtil.getItemData(this,model.cMenuId);
            if(subscribeItemData!=null){
                model.cMenuName=subscribeItemData.getTitle();
            }
        }
        StatisticsSource.getInstance(this).commentStatictics(model);
    }

}
