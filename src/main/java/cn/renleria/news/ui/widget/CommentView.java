/*
 * A comment input bar that inflates its own layout with a text field and send and cancel buttons.
 * Setting it VISIBLE clears the hint, focuses the field and opens the soft keyboard, while cancel
 * hides the keyboard and the bar and resets the reply state. Sending needs a logged-in, verified
 * user, a trimmed comment of at least two characters, and an earlier setmData call, because the
 * request map is built from that NewsItemData. The request goes through CommentSoure with a
 * loading indicator shown, and a success is reported to an optional CallBack.
 */
package cn.renleria.news.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.renleria.news.R;
import cn.renleria.news.net.callback.NetWorkCallBack;
import cn.renleria.news.net.data.ErrorConnectModel;
import cn.renleria.news.ui.data.NewsItemData;
import cn.renleria.news.ui.model.CommentSoure;
import cn.renleria.news.ui.sharedpreferences.LoginSharedpreferences;
import cn.renleria.news.ui.sharedpreferences.SettingUtil;
import cn.renleria.news.ui.util.KeyBoardUtil;
import cn.renleria.news.ui.util.LoadingUtil;
import cn.renleria.news.ui.util.TouchUtil;

import com.google.gson.Gson;

import java.util.HashMap;

public class CommentView extends RelativeLayout {
    private Context context;
    private EditText comment;
    private TextView cencel, send;
    /**
     * 0 means no reply target. It is reset to 0 on init, on cancel and after a successful send,
     * and changed only by setReplyId.
     */
    private long replyId = 0;
    private TextView writeText;
    private NewsItemData mData;
    private CommentSoure commentSoure;
    /**
     * A shared instance from LoadingUtil.getInstance, tied to this view's context in initAction.
     */
    LoadingUtil loadingUtil;
    private ShowCertificationDialog showCertificationDialog;

    public CommentView(Context context) {
        super(context);
        initView(context);
        initAction();
    }

    public CommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initAction();
    }

    public CommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initAction();
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this one, which is why
     * findViewById on this works right after.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_commnet, this, true);
        cencel = (TextView) findViewById(R.id.cencel);
        send = (TextView) findViewById(R.id.send);
        comment = (EditText) findViewById(R.id.comment);
        writeText = (TextView) findViewById(R.id.text_write_comment);
        replyId = 0;
        // For Russian, the button texts drop to 12 and the prompt to 13; TextView.setTextSize
        // without a unit uses sp.
        if (SettingUtil.getLanguage(context).equals("ru")) {
            send.setTextSize(12);
            cencel.setTextSize(12);
            writeText.setTextSize(13);
        }
        commentSoure = new CommentSoure(context);
    }

    /**
     * The context must be an Activity, since it is cast for the keyboard call; any other context
     * throws ClassCastException when the view becomes VISIBLE.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            comment.setHint("");
            comment.requestFocus();
            KeyBoardUtil.showSoftKeyboard((Activity) context);
        }
    }


    public void setCommentHint(String string) {
        comment.setHint(string);
    }


    private void initAction() {
        loadingUtil = LoadingUtil.getInstance();
        loadingUtil.initLoading(context);
        showCertificationDialog = new ShowCertificationDialog(context, R.style.my_dialog);
        comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button turns dark when there is any text and grey when the field is
                // empty. This only changes its look, since addComment still checks the trimmed
                // length.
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


        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addComment();
            }
        });

        // Order on cancel: hide the keyboard, hide the bar, clear the hint, reset replyId, then
        // pass the EditText to the callback if one is set.
        cencel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtil.hideSoftKeyboard((Activity) context);
                CommentView.this.setVisibility(GONE);
                comment.setHint("");
                replyId = 0;
                if (callBack != null)
                    callBack.hide(comment);
            }
        });
        // TouchUtil.createTouchDelegate is given send and 40, for the small send button.
        TouchUtil.createTouchDelegate(send, 40);
    }

    public void setReplyId(long replyId) {
        this.replyId = replyId;
    }

    public void setmData(NewsItemData data) {
        mData = data;
    }


    public void hideShow() {
        loadingUtil.hideLoading();
    }

    /**
     * isLogin is checked first, and && stops there, so the certification dialog only appears for
     * logged-in users. Each failed check shows its own prompt and sends nothing. Text is trimmed
     * only for the check: "a " trims to "a", which has length 1, so the text_no_comment toast
     * appears. The content that is sent is the untrimmed text.
     */
    public void addComment() {
        if (isLogin() && isVerified()) {
            if (!TextUtils.isEmpty(comment.getText().toString().trim()) && comment.getText().toString().trim().length() >= 2) {
                loadingUtil.showLoading(context);
                HashMap<String, String> reqMap = new HashMap<String, String>();
                reqMap.put("articleId", mData.getArticleId());
                // articleTitle falls back to the share title, and is left out when both are empty.
                if (!TextUtils.isEmpty(mData.getTitle())) {
                    reqMap.put("articleTitle", mData.getTitle());
                } else if (!TextUtils.isEmpty(mData.getShareTitle())) {
                    reqMap.put("articleTitle", mData.getShareTitle());
                }
                if (!TextUtils.isEmpty(mData.getMenuId())) {
                    reqMap.put("menuId", mData.getMenuId());
                } else {
                    // With no menu id, a fixed placeholder string is sent so menuId is always
                    // present.
                    reqMap.put("menuId", "未知");
                }

                reqMap.put("content", comment.getText().toString());
                reqMap.put("articleId", mData.getArticleId());
                reqMap.put("type", "2");
                if (!TextUtils.isEmpty(mData.getMenuTitle())) {
                    reqMap.put("menuName", mData.getMenuTitle());
                } else if (!TextUtils.isEmpty(mData.getColumnName())) {
                    reqMap.put("menuName", mData.getColumnName());
                }
                // The whole NewsItemData is sent as Gson JSON under "extra".
                reqMap.put("extra", new Gson().toJson(mData));
                if (!TextUtils.isEmpty(mData.targetUserId)) {
                    reqMap.put("targetUserId", mData.targetUserId);
                }
                // A present commentId is sent under both "commentId" and "mainCommentId".
                if (!TextUtils.isEmpty(mData.commentId)) {
                    reqMap.put("commentId", mData.commentId);
                }
                if (!TextUtils.isEmpty(mData.commentId)) {
                    reqMap.put("mainCommentId", mData.commentId);
                }

                commentSoure.submitComment(reqMap, new NetWorkCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        Toast.makeText(context, context.getString(R.string.comment_success), Toast.LENGTH_SHORT).show();
                        comment.setText("");
                        comment.setHint("");
                        replyId = 0;
                        loadingUtil.hideLoading();
                        if (callBack != null)
                            callBack.success(data);
                    }

                    @Override
                    public void onError(ErrorConnectModel error) {
                        loadingUtil.hideLoading();
                        Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                Toast.makeText(context, context.getString(R.string.text_no_comment), Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * An empty stored user id opens the login dialog activity and returns false.
     */
    private boolean isLogin() {
        String userId = LoginSharedpreferences.getUserId(context);
        if (TextUtils.isEmpty(userId)) {
            ShowLoginDialogActivity.start(context);
            return false;
        } else {
            return true;
        }
    }

    /**
     * An unverified user gets the certification dialog built in initAction, and false is returned.
     */
    private boolean isVerified() {
        boolean v = LoginSharedpreferences.getVerified(context);
        Log.e("tag", "isVerified=" + v);
        if (!v) {
            showCertificationDialog.show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Optional; every use checks it for null first.
     */
    private CallBack callBack;

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void success(Object data);

        void hide(EditText et);
    }
}
