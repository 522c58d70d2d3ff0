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
import cn.renleria.news.ui.event.LiveVideoEvent;
import cn.renleria.news.ui.util.DateUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.EventBus;

/**
 * Binds a live video entry with a cover picture, share button and a play button that hands
 * playback to an event subscriber.
 */
public class LiveVideoViewHolder extends RecyclerView.ViewHolder {
    private SimpleDraweeView icon;
    private SimpleDraweeView pic;
    private TextView editor;
    private TextView source;
    private TextView content;
    private ImageView play_bt;
    private ImageView share;
    private TextView time;

    public LiveVideoViewHolder(View itemView) {
        super(itemView);
        icon = (SimpleDraweeView) itemView.findViewById(R.id.icon);
        pic = (SimpleDraweeView) itemView.findViewById(R.id.pic);
        editor = (TextView) itemView.findViewById(R.id.editor);
        source = (TextView) itemView.findViewById(R.id.source);
        content = (TextView) itemView.findViewById(R.id.content);
        time = (TextView) itemView.findViewById(R.id.time);
        share = (ImageView) itemView.findViewById(R.id.share_b);
        play_bt = (ImageView) itemView.findViewById(R.id.play_bt);
    }

    /**
     * position is captured by the play listener so the subscriber can tell which row asked to
     * play.
     */
    public void updateView(final LiveItemData data, final int position) {
        if (!TextUtils.isEmpty(data.getIcon())) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageURI(Uri.parse(data.getIcon()));
        } else {
            icon.setVisibility(View.GONE);
        }

        // Without a picture link the cover falls back to a default drawable instead of being
        // hidden, so the play button keeps a background.
        if (!TextUtils.isEmpty(data.getPicLinks())) {
            pic.setVisibility(View.VISIBLE);
            pic.setImageURI(Uri.parse(data.getPicLinks()));
        } else {
            pic.setImageResource(R.drawable.img_defult_shipin);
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

        if (data.getPubTime() != 0L) {
            time.setVisibility(View.VISIBLE);
            time.setText(DateUtil.getLongtoStringTime(data.getPubTime()));
        } else {
            time.setVisibility(View.GONE);
        }

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new LiveActionEvent(0, data));
            }
        });

        // Tapping play hides the button at once, then posts the video URL and row position;
        // each bind shows the button again.
        play_bt.setVisibility(View.VISIBLE);
        play_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                play_bt.setVisibility(View.GONE);
                EventBus.getDefault().post(new LiveVideoEvent(0,
                        data.getVideoUrl(), position));
            }
        });
    }
}
