/*
 * Binds one radio list row: the title is parsed as HTML, the publish time is shown as elapsed time
 * through DateUtil, and the first image URL is loaded into the Fresco drawee view.
 */
package cn.renleria.news.ui.viewholder;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.renleria.news.R;
import cn.renleria.news.ui.data.NewsItemData;
import cn.renleria.news.ui.util.DateUtil;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 电台列表的一行（item_news_type_audio2）：标题、时间、封面；点击由 adapter 交给播放器
 */
public class TranceiverViewHolder extends RecyclerView.ViewHolder {
    private TextView title;
    private TextView time;
    private SimpleDraweeView image;

    public TranceiverViewHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.title);
        time = (TextView) itemView.findViewById(R.id.time);
        image = (SimpleDraweeView) itemView.findViewById(R.id.image);
    }

    public void updateView(Context mContext, NewsItemData data) {
        // Null or empty titles become an empty string, because the title is only passed to
        // Html.fromHtml when it has text; any markup in the title is rendered rather than shown
        // literally.
        title.setText(TextUtils.isEmpty(data.getTitle()) ? "" : Html.fromHtml(data.getTitle()));
        // The raw publish time and the context both go to DateUtil.ElapsedTime, which produces the
        // relative-time text.
        time.setText(DateUtil.ElapsedTime(data.getPubTime(), mContext));
        // Only index 0 is used. When the list is null or empty, setImageURI is not called and the
        // view keeps whatever it showed before.
        if (data.getImages() != null && data.getImages().size() > 0) {
            image.setImageURI(Uri.parse(data.getImages().get(0)));
        }
    }
}
