package cn.renleria.news.ui.viewholder;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renleria.news.R;
import cn.renleria.news.ui.data.LiveItemData;
import cn.renleria.news.ui.event.LiveActionEvent;
import cn.renleria.news.ui.util.DateUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.EventBus;

/**
 * Binds a live entry that carries text and an optional picture, with a time stamp and a share
 * button.
 */
public class LiveTextorImgViewHolder extends RecyclerView.ViewHolder{
    private SimpleDraweeView icon;
    private SimpleDraweeView pic;
    private TextView editor;
    private TextView source;
    private TextView content;
    private ImageView share;
    private TextView time;

    public LiveTextorImgViewHolder(View itemView) {
        super(itemView);
        icon = (SimpleDraweeView) itemView.findViewById(R.id.icon);
        pic = (SimpleDraweeView) itemView.findViewById(R.id.pic);
        editor = (TextView) itemView.findViewById(R.id.editor);
        source = (TextView) itemView.findViewById(R.id.source);
        content = (TextView) itemView.findViewById(R.id.content);
        time = (TextView) itemView.findViewById(R.id.time);
        share = (ImageView) itemView.findViewById(R.id.share_b);
    }

    public void updateView(final LiveItemData data) {
        if (!TextUtils.isEmpty(data.getIcon())) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageURI(Uri.parse(data.getIcon()));
        } else {
            icon.setVisibility(View.GONE);
        }

        // Each view is set back to VISIBLE when it has data, so it shows correctly
        // after recycling.
        if (!TextUtils.isEmpty(data.getPicLinks())) {
            pic.setVisibility(View.VISIBLE);
            pic.setImageURI(Uri.parse(data.getPicLinks()));
        } else {
            pic.setVisibility(View.GONE);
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

        // A publish time of 0 means no time, and the time view is hidden.
        if (data.getPubTime() != 0L) {
            time.setVisibility(View.VISIBLE);
            time.setText(DateUtil.getLongtoStringTime(data.getPubTime()));
        } else {
            time.setVisibility(View.GONE);
        }

        // A new listener replaces the old one on each bind, so the share event always carries the
        // item bound last.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The 0 passed to LiveActionEvent is the same action code the video holder sends
                // from its share button.
                EventBus.getDefault().post(new LiveActionEvent(0, data));
            }
        });
    }
}
