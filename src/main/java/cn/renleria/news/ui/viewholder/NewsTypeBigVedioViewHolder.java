/*
 * Shows one news item as a video row with a large cover. The constructor looks up the child views
 * once, and updateView fills the tag, title, source label, elapsed time and cover on each bind.
 * The cover loads through a Fresco controller whose failure callback hides the overlay image.
 * Tapping the cover either shows a toast when there is no video URL, or posts a VideoEvent with
 * the position and URL on the default EventBus and hides the cover frame. Tapping the title opens
 * the article and marks it through DiscolorationUtil.
 */
package cn.renleria.news.ui.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.renleria.news.R;
import cn.renleria.news.ui.data.NewsItemData;
import cn.renleria.news.ui.event.VideoEvent;
import cn.renleria.news.ui.util.DateUtil;
import cn.renleria.news.ui.util.DiscolorationUtil;
import cn.renleria.news.ui.util.GoActivityUtil;
import cn.renleria.news.ui.view.TagTextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频类型
 *
 */
public class NewsTypeBigVedioViewHolder extends RecyclerView.ViewHolder {

	TextView title;
	SimpleDraweeView image;
	TextView source;
	TextView comment_num;
	TextView time;
	TagTextView type;
	SimpleDraweeView mengImg;
	/**
	 * Frame around the cover: a cover tap hides it, and only a bind that has at least one image
	 * shows it again.
	 */
	private FrameLayout imageLayout;

	public NewsTypeBigVedioViewHolder(View itemView) {
		super(itemView);
		title = (TextView) itemView.findViewById(R.id.title);
		source = (TextView) itemView.findViewById(R.id.source);
		time = (TextView) itemView.findViewById(R.id.time);;
		type = (TagTextView) itemView.findViewById(R.id.type_icon);
		image = (SimpleDraweeView) itemView.findViewById(R.id.image);
		imageLayout =(FrameLayout) itemView.findViewById(R.id.showview);
		mengImg=(SimpleDraweeView) itemView.findViewById(R.id.image_meng);
	}

	/**
	 * postion is captured by the cover click listener, so it must be this bind's adapter position;
	 * each bind replaces the listener.
	 */
	public void updateView(final Context mContext, final NewsItemData data,final int postion) {

		if (!TextUtils.isEmpty(data.getTag())) {
			type.setVisibility(View.VISIBLE);
			type.setTextContent(data.getTag());
			// Needs a non-null tag color that parseColor accepts once "0x" becomes "#", e.g.
			// "0xFF3300" becomes "#FF3300"; otherwise this call throws.
			type.setTextColor(Color.parseColor(data.getTagcolor().replace("0x", "#")));
		} else {

            type.setVisibility(View.GONE);
		}

		// An empty title leaves the text the recycled view already held.
		if (!TextUtils.isEmpty(data.getTitle())) {
			title.setText(Html.fromHtml(data.getTitle()) );
		}
		
		if (!TextUtils.isEmpty(data.getSourceName())) {
			// A fixed label is shown whenever the item has any source name; with none, the
			// previous text stays.
			source.setText("快新闻");
		}

        time.setText(DateUtil.ElapsedTime(data.getPubTime(),mContext));
		
		if (data.getImages()!=null && data.getImages().size() > 0) {
			Uri uri = Uri.parse(data.getImages().get(0));
			mengImg.setVisibility(View.VISIBLE);
			ControllerListener controlerListener = new ControllerListener() {
				@Override
				public void onSubmit(String id, Object callerContext) {

				}

				@Override
				public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {

				}

				@Override
				public void onIntermediateImageSet(String id, Object imageInfo) {

				}

				@Override
				public void onIntermediateImageFailed(String id, Throwable throwable) {

				}

				@Override
				public void onFailure(String id, Throwable throwable) {
					// A failed cover load hides the overlay that this bind made visible.
					mengImg.setVisibility(View.GONE);
				}

				@Override
				public void onRelease(String id) {

				}
			};
			DraweeController controller=Fresco
					.newDraweeControllerBuilder().setUri(uri)
					.setAutoPlayAnimations(true)
					.setControllerListener(controlerListener)
					.build();
			// Shows the cover frame again, because an earlier tap on this recycled holder may have
			// hidden it.
			imageLayout.setVisibility(View.VISIBLE);
			image.setController(controller);
		} else {

			image.setImageURI(Uri.parse("http"));
			mengImg.setVisibility(View.GONE);

		}

		
		image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// TextUtils.isEmpty covers both null and "", and in either case the cover stays
				// and only a toast appears.
				if(TextUtils.isEmpty(data.getVideoUrl())){
					Toast.makeText(mContext, "哎呀，视频走丢了", Toast.LENGTH_SHORT).show();
				}else{
					VideoEvent videoEvent=new VideoEvent(0);
					videoEvent.setPostion(postion);
					Log.e("tag", "setOnClickListener="+postion);
					videoEvent.setVideoUrl(data.getVideoUrl());
					// Subscribers on the default EventBus receive the position and URL; the cover
					// frame is hidden only after posting.
					EventBus.getDefault().post(videoEvent);
					imageLayout.setVisibility(View.GONE);
				}
			}
		});
		title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GoActivityUtil.goActivity(mContext,data);
				// Records the article id, then after a 1000 ms delay recolors the title through
				// the same singleton.
				DiscolorationUtil.getInstance(mContext).insert(data.getArticleId());
				title.postDelayed(new Runnable() {
					@Override
					public void run() {
						DiscolorationUtil.getInstance(mContext).setClickColor(title);
					}
				}, 1000);



			}
		});
		// Runs on every bind, so the title color follows the bound article id and not the recycled
		// view's earlier item.
		DiscolorationUtil.getInstance(mContext).initColor(data.getArticleId(),title);
	}

}
