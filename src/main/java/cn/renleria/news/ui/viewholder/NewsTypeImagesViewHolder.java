/*
 * Shows a news item as a row with up to three thumbnails. The constructor finds the child views
 * once, and updateView fills the tag, collect icon, title, a fixed source label, elapsed time and
 * images on each bind. A tap anywhere on the root layout opens the article and records its id with
 * DiscolorationUtil. A second later it recolors the title. initColor at the end of the bind sets
 * the title color for the bound article.
 */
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
import cn.renleria.news.ui.data.NewsItemData;
import cn.renleria.news.ui.util.DateUtil;
import cn.renleria.news.ui.util.DiscolorationUtil;
import cn.renleria.news.ui.util.GoActivityUtil;
import cn.renleria.news.ui.view.TagTextView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 三图的类型
 *
 */
public class NewsTypeImagesViewHolder extends RecyclerView.ViewHolder {

	TextView title;
	SimpleDraweeView image1;
	SimpleDraweeView image2;
	SimpleDraweeView image3;
	TextView source;
	TextView comment_num;
	TextView time;
	TagTextView type;
	private RelativeLayout rootLayout;
	ImageView check;
	public NewsTypeImagesViewHolder(View itemView) {
		super(itemView);
		title = (TextView) itemView.findViewById(R.id.title);
		source = (TextView) itemView.findViewById(R.id.source);
		time = (TextView) itemView.findViewById(R.id.time);;
		type =  (TagTextView)itemView.findViewById(R.id.type_icon);
		image1 = (SimpleDraweeView) itemView.findViewById(R.id.image1);
		image2 = (SimpleDraweeView) itemView.findViewById(R.id.image2);
		image3 = (SimpleDraweeView) itemView.findViewById(R.id.image3);
		rootLayout=(RelativeLayout) itemView.findViewById(R.id.layout_root);
		check = (ImageView) itemView.findViewById(R.id.check);
	}

	public void updateView(final Context mContext, final NewsItemData data) {

		if (!TextUtils.isEmpty(data.getTag())) {
			type.setVisibility(View.VISIBLE);
			type.setTextContent(data.getTag());
			// Needs a non-null tag color that parseColor accepts after "0x" becomes "#"; otherwise
			// this throws.
			type.setTextColor(Color.parseColor(data.getTagcolor().replace("0x", "#")));
		} else {

            type.setVisibility(View.GONE);
		}
		// isSelect picks the filled collect drawable, otherwise the circle one; both branches set
		// an image, so the icon is reset on every bind.
		if(data.isSelect()){
			check.setImageResource(R.drawable.user_collect_s);
		}else{
			check.setImageResource(R.drawable.user_collect_circle);
		}

		if (!TextUtils.isEmpty(data.getTitle())) {
			title.setText(Html.fromHtml(data.getTitle()) );
		}
		
		if (!TextUtils.isEmpty(data.getSourceName())) {
			// A fixed label appears only when a source name exists; otherwise the earlier text
			// stays.
			source.setText("快新闻");
		}

        time.setText(DateUtil.ElapsedTime(data.getPubTime(),mContext));

		// Each slot loads only when the list is long enough. With two URLs, image1 and image2 load
		// and image3 keeps what the recycled view held.
		if (data.getImages()!=null) {
			if (data.getImages().size() > 0) {
				image1.setImageURI(Uri.parse(data.getImages().get(0)));
			}
			if (data.getImages().size() > 1) {
				image2.setImageURI(Uri.parse(data.getImages().get(1)));
			}
			if (data.getImages().size() > 2) {
				image3.setImageURI(Uri.parse(data.getImages().get(2)));
			}
		}

		rootLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GoActivityUtil.goActivity(mContext,data);
				DiscolorationUtil.getInstance(mContext).insert(data.getArticleId());
				title.postDelayed(new Runnable() {
					@Override
					public void run() {
						DiscolorationUtil.getInstance(mContext).setClickColor(title);
					}
				}, 1000);
			}
		});
		DiscolorationUtil.getInstance(mContext).initColor(data.getArticleId(),title);
	}
}
