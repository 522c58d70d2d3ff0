package cn.renleria.news.ui.viewholder;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.renleria.news.R;
import cn.renleria.news.ui.data.LiveItemData;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Holds a horizontal row of images, one inflated live_image layout per entry in the item's image
 * list.
 */
public class LiveHScrollViewHolder extends RecyclerView.ViewHolder {
    private LinearLayout linearLayout;
    private LayoutInflater mInflater;
    private int mImageCount;

    public LiveHScrollViewHolder(View itemView) {
        super(itemView);
        linearLayout = (LinearLayout) itemView.findViewById(R.id.scroll_linear);
    }

    /**
     * Every call removes the children added by the previous call and adds one child per image.
     */
    public void updateView(LiveItemData data, Context mContext) {
        mInflater = LayoutInflater.from(mContext);
        linearLayout.removeViews(0, mImageCount);
        mImageCount = 0;
        for (int i=0; i<data.getImages().size(); i++) {
            // Inflating with a null parent means the layout parameters in live_image are not
            // applied until addView gives the child default ones.
            LinearLayout scrollLayout = (LinearLayout) mInflater.inflate(R.layout.live_image, null);
            SimpleDraweeView img = (SimpleDraweeView) scrollLayout.findViewById(R.id.img);
            img.setImageURI(Uri.parse(data.getImages().get(i).getImgUrl()));
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            // Index i keeps the new children in list order at the front of the row.
            linearLayout.addView(scrollLayout, i);
            mImageCount++;
        }
    }
}
