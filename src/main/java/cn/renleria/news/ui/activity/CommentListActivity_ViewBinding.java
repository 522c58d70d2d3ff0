/*
 * Binds each view field of CommentListActivity to the view with the matching id, and clears those
 * fields again on unbind. Binding must happen after the activity's layout is set, because the
 * lookups search the given root view. unbind may be called only once per binding.
 */
package cn.renleria.news.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.renleria.news.R;
import cn.renleria.news.ui.view.NetWorkErrorView;
import cn.renleria.news.ui.view.TitleBar;
import cn.renleria.news.ui.widget.rfview.AnimRFRecyclerView;

/**
 * @description butternife绑定页面控件
 */

public class CommentListActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind, which clears it so that a second unbind can be detected.
     */
    private CommentListActivity target;

    @UiThread
    public CommentListActivity_ViewBinding(CommentListActivity target) {
        // Uses the window's decor view as the root, so the lookups cover the whole content set by
        // the activity.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommentListActivity_ViewBinding(CommentListActivity target, View source) {
        this.target = target;

        // Each lookup finds the view by id and casts it to the given class; the quoted field name
        // is used in the exception ButterKnife throws when the view is missing or has another
        // type.
        target.rfRecyclerView = Utils.findRequiredViewAsType(source, R.id.comment_list, "field 'rfRecyclerView'", AnimRFRecyclerView.class);
        target.commentLayout = Utils.findRequiredViewAsType(source, R.id.send_comment, "field 'commentLayout'", RelativeLayout.class);
        target.cencel = Utils.findRequiredViewAsType(source, R.id.cencel, "field 'cencel'", TextView.class);
        target.send = Utils.findRequiredViewAsType(source, R.id.send, "field 'send'", TextView.class);
        target.commentEdit = Utils.findRequiredViewAsType(source, R.id.comment, "field 'commentEdit'", EditText.class);
        target.addComment = Utils.findRequiredViewAsType(source, R.id.add_comment, "field 'addComment'", TextView.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleBar'", TitleBar.class);
        target.noData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'noData'", RelativeLayout.class);
        target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", NetWorkErrorView.class);
        target.noCommentText= Utils.findRequiredViewAsType(source, R.id.text_no_comment, "field 'noCommentText'", TextView.class);
        target.commentTitleText= Utils.findRequiredViewAsType(source, R.id.text_comment_title, "field 'commentTitleText'", TextView.class);
        target.noDataIcon= Utils.findRequiredViewAsType(source, R.id.img_no_data_icon, "field 'noDataIcon'", ImageView.class);
        target.rootLayout= Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'rootLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommentListActivity target = this.target;
        // A second call finds target already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field drops the activity's references to its views after unbinding.
        target.rfRecyclerView = null;
        target.commentLayout = null;
        target.cencel = null;
        target.send = null;
        target.commentEdit = null;
        target.addComment = null;
        target.container=null;
        target.titleBar=null;
        target.noData=null;
        target.errorView=null;
        target.noCommentText=null;
        target.commentTitleText=null;
        target.noDataIcon=null;
        target.rootLayout=null;
    }
}
