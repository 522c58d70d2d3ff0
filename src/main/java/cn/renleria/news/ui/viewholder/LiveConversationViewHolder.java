package cn.renleria.news.ui.viewholder;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.renleria.news.R;
import cn.renleria.news.ui.data.LiveItemData;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Binds one conversation-style live entry; each of the four fields is hidden when its value is
 * empty.
 */
public class LiveConversationViewHolder extends RecyclerView.ViewHolder{
    private SimpleDraweeView icon;
    private TextView editor;
    private TextView source;
    private TextView content;

    public LiveConversationViewHolder(View itemView) {
        super(itemView);
        icon = (SimpleDraweeView) itemView.findViewById(R.id.icon);
        editor = (TextView) itemView.findViewById(R.id.editor);
        source = (TextView) itemView.findViewById(R.id.source);
        content = (TextView) itemView.findViewById(R.id.content);
    }

    /**
     * Empty fields set views to GONE and non-empty fields set them back to VISIBLE, so a
     * recycled holder does not keep views hidden by an earlier item.
     */
    public void updateView(LiveItemData data) {
        // TextUtils.isEmpty treats null and "" alike, so a missing icon hides the view instead of
        // parsing a null URI.
        if (!TextUtils.isEmpty(data.getIcon())) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageURI(Uri.parse(data.getIcon()));
        } else {
            icon.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(data.getEditor())) {
            editor.setVisibility(View.VISIBLE);
            editor.setText(data.getEditor());
        } else {
            editor.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(data.getSourceName())) {
            source.setVisibility(View.VISIBLE);
            source.setText(data.getSourceName());
        } else {
            source.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(data.getContent())) {
            content.setVisibility(View.VISIBLE);
            content.setText(data.getContent());
        } else {
            content.setVisibility(View.GONE);
        }
    }
}
