package cn.renleria.news.ui.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renleria.news.R;
import cn.renleria.news.ui.data.NewsItemData;
import cn.renleria.news.ui.util.DateUtil;
import cn.renleria.news.ui.util.DiscolorationUtil;
import cn.renleria.news.ui.util.GoActivityUtil;
import cn.renleria.news.ui.view.TagTextView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Binds a news row with one large image, a tag label and source and time text.
 */
public class NewsTypeBigImageViewHolder extends RecyclerView.ViewHolder {
    private TextView title;
    private TextView source;
    private TextView time;
    TagTextView type;
    private SimpleDraweeView image;
    private ImageView check;
    private LinearLayout move_v;

    private RelativeLayout rootLayout;
    private TextView comment_num;

    public NewsTypeBigImageViewHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.title);
        source = (TextView) itemView.findViewById(R.id.source);
        time = (TextView) itemView.findViewById(R.id.time);
        type = (TagTextView) itemView.findViewById(R.id.type_icon);
        image = (SimpleDraweeView) itemView.findViewById(R.id.image);
        check = (ImageView) itemView.findViewById(R.id.check);
        move_v = (LinearLayout) itemView.findViewById(R.id.move_v);
    }


    /**
     * Only the first entry of the image list is shown; an empty or null list leaves the previous
     * image in place.
     */
    public void updateView(final Context mContext, final NewsItemData data) {
        if (!TextUtils.isEmpty(data.getTag())) {
            type.setVisibility(View.VISIBLE);
            type.setTextContent(data.getTag());
            // Expects a tag color like "0xRRGGBB" whenever a tag is present; the prefix is
            // rewritten to "#" for parsing.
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
        // The root layout is looked up again on each bind, and its listener is replaced so a tap
        // opens the article bound last.
        rootLayout = (RelativeLayout) itemView.findViewById(R.id.layout_root);
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoActivityUtil.goActivity(mContext, data);
                DiscolorationUtil.getInstance(mContext).insert(data.getArticleId());
                // The delayed run marks the title as read after the article id is stored.
                title.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DiscolorationUtil.getInstance(mContext).setClickColor(title);
                    }
                }, 1000);
            }
        });
        DiscolorationUtil.getInstance(mContext).initColor(data.getArticleId(), title);
    }
}
