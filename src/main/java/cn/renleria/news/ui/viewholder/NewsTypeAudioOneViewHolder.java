package cn.renleria.news.ui.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renleria.news.R;
import cn.renleria.news.ui.constant.AudioConstant;
import cn.renleria.news.ui.data.NewsItemData;
import cn.renleria.news.ui.event.AudioEvent;
import cn.renleria.news.ui.util.AudioPlayUitl;
import cn.renleria.news.ui.util.DateUtil;
import cn.renleria.news.ui.util.DiscolorationUtil;
import cn.renleria.news.ui.util.GoActivityUtil;
import cn.renleria.news.ui.view.TagTextView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.EventBus;

/**
 * Binds an audio article row whose image toggles playback and whose body opens the article.
 */
public class NewsTypeAudioOneViewHolder extends RecyclerView.ViewHolder implements AudioConstant {
    TextView title;
    TextView source;
    TextView time;
    TagTextView type;
    SimpleDraweeView image;
    ImageView check;
    private ImageView playStateBtn;
    private RelativeLayout audioRootLayout;

    public NewsTypeAudioOneViewHolder(View itemView) {
        super(itemView);

        title = (TextView) itemView.findViewById(R.id.title);
        source = (TextView) itemView.findViewById(R.id.source);
        time = (TextView) itemView.findViewById(R.id.time);
        type = (TagTextView) itemView.findViewById(R.id.type_icon);
        image = (SimpleDraweeView) itemView.findViewById(R.id.image);
        playStateBtn = (ImageView) itemView.findViewById(R.id.img_play_state);
        audioRootLayout = (RelativeLayout) itemView.findViewById(R.id.layout_audio_root);
        check = (ImageView) itemView.findViewById(R.id.check);


    }

    public void updateView(final Context mContext, final NewsItemData data, final int position) {
        if (!TextUtils.isEmpty(data.getTag())) {
            type.setVisibility(View.VISIBLE);
            type.setTextContent(data.getTag());
            // The tag color arrives with a "0x" prefix, rewritten to "#" so Color.parseColor
            // accepts it, e.g. "0xFF0000" becomes "#FF0000"; a tag without a color fails here.
            type.setTextColor(Color.parseColor(data.getTagcolor().replace("0x", "#")));
        } else {
            type.setVisibility(View.GONE);
        }
        if (data.isSelect()) {
            check.setImageResource(R.drawable.user_collect_s);
        } else {
            check.setImageResource(R.drawable.user_collect_circle);
        }
        if (!TextUtils.isEmpty(data.getTitle())) {
            title.setText(Html.fromHtml(data.getTitle()));
        }
        if (!TextUtils.isEmpty(data.getSourceName())) {
            source.setText(data.getSourceName());
        }

        time.setText(DateUtil.ElapsedTime(data.getPubTime(), mContext));
        if (data.getImages() != null && data.getImages().size() > 0) {
            image.setImageURI(Uri.parse(data.getImages().get(0)));
        }

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The play flag on the data item, not the player, decides whether a tap stops or
                // starts playback.
                if (data.isAudioPlay()) {
                    data.setAudioPlay(false);
                    AudioPlayUitl.getInstance().stopPlay();
                } else {
                    data.setAudioPlay(true);

                    // An event with state 6 is posted before starting playback so other listeners
                    // can update before this item plays.
                    AudioEvent event = new AudioEvent(-1);
                    event.setState(6);

                    EventBus.getDefault().post(event);
                    AudioPlayUitl.getInstance().play(data.getAudioUrl(), 0, position, data.getArticleId());
                }
            }
        });
        audioRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoActivityUtil.goActivity(mContext, data);
                DiscolorationUtil.getInstance(mContext).insert(data.getArticleId());
                // The read color is applied after a one second delay, after the article screen has
                // opened.
                title.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DiscolorationUtil.getInstance(mContext).setClickColor(title);
                    }
                }, 1000);
            }
        });
        // Applies the read or unread title color from the stored article ids on every bind.
        DiscolorationUtil.getInstance(mContext).initColor(data.getArticleId(), title);
    }

}
