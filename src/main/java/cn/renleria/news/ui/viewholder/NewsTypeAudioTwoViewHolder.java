package cn.renleria.news.ui.viewholder;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
 * Binds a second audio row layout that only shows title, time and image; tapping it opens the
 * article.
 */
public class NewsTypeAudioTwoViewHolder extends RecyclerView.ViewHolder {
    TextView title;
    TextView source;
    TextView time;
    TagTextView type;
    SimpleDraweeView image;
    ImageView check;
    private RelativeLayout audioRootLayout;

    /**
     * Only title, time, image, root layout and check are looked up; source and type stay null and
     * must not be used.
     */
    public NewsTypeAudioTwoViewHolder(View itemView) {
        super(itemView);

        title = (TextView) itemView.findViewById(R.id.title);
        time = (TextView) itemView.findViewById(R.id.time);
        image = (SimpleDraweeView) itemView.findViewById(R.id.image);
        audioRootLayout = (RelativeLayout) itemView.findViewById(R.id.layout_audio_root);
        check = (ImageView) itemView.findViewById(R.id.check);

    }

    public void updateView(final Context mContext, final NewsItemData data) {
        if (data.isSelect()) {
            check.setImageResource(R.drawable.user_collect_s);
        } else {
            check.setImageResource(R.drawable.user_collect_circle);
        }
        if (!TextUtils.isEmpty(data.getTitle())) {
            title.setText(Html.fromHtml(data.getTitle()));
        }

        time.setText(DateUtil.ElapsedTime(data.getPubTime(), mContext));
        if (data.getImages() != null && data.getImages().size() > 0) {
            image.setImageURI(Uri.parse(data.getImages().get(0)));
        }

        // Opens the article, records its id as read, then colors the title a second later.
        audioRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoActivityUtil.goActivity(mContext, data);
                DiscolorationUtil.getInstance(mContext).insert(data.getArticleId());
                title.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DiscolorationUtil.getInstance(mContext).setClickColor(title);
                    }
                }, 1000);
            }
        });


        // Runs on every bind so a recycled row takes the color that matches its own article.
        DiscolorationUtil.getInstance(mContext).initColor(data.getArticleId(), title);
    }

}
