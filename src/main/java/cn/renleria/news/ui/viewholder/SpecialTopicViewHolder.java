/*
 * Binds a special-topic header row: a banner image, an HTML description with a colored label in
 * front, and a tag cloud built from a semicolon-separated string. Tag clicks go to the
 * SpecialTopicPresenter with the tag index and the full tag array, and the tag view itself is also
 * handed to the presenter.
 */
package cn.renleria.news.ui.viewholder;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renleria.news.R;
import cn.renleria.news.ui.data.NewsItemData;
import cn.renleria.news.ui.presenter.SpecialTopicPresenter;
import cn.renleria.news.ui.util.DebugUtil;
import cn.renleria.news.ui.widget.TagCloudView;

import com.facebook.drawee.view.SimpleDraweeView;

public class SpecialTopicViewHolder extends RecyclerView.ViewHolder {
    SimpleDraweeView image;
    TextView description;
    TagCloudView tags;
    LinearLayout item_layout;
    int[] location = new int[2];

    public SpecialTopicViewHolder(View itemView) {
        super(itemView);
        item_layout = (LinearLayout) itemView.findViewById(R.id.item_layout);
        image = (SimpleDraweeView) itemView.findViewById(R.id.head_img);
        // The ratio is width over height, so a 360 px wide banner is drawn 100 px tall.
        image.setAspectRatio(3.6f);
        description = (TextView) itemView.findViewById(R.id.description);
        tags = (TagCloudView) itemView.findViewById(R.id.tags_view);
    }

    public void updateView(final Context mContext, final NewsItemData itemData, final SpecialTopicPresenter presenter) {
        image.setImageURI(Uri.parse(itemData.getPicLinks()));
        description.setText(Html.fromHtml(addHtml(mContext,itemData.getDescribe())));

        tags.setTags(getTags(itemData.getTags()));
        tags.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
            @Override
            public void onTagClick(int position) {
                // The string is split again on each click, giving the same order as the array
                // passed to setTags, so position indexes it directly.
                presenter.onClickTag(position, getTags(itemData.getTags()));
            }
        });
        presenter.setTagView(tags);

        // location is filled with the window x and y, and only y is logged. Before layout both
        // values may still be 0.
        tags.getLocationInWindow(location);
        DebugUtil.debug(">>>>height>>" + location[1]);

    }

    /**
     * String.split drops trailing empty parts, so "a;b;" gives ["a","b"] and "" gives [""]. A null
     * string throws NullPointerException.
     */
    private String[] getTags(String tags){
        return tags.split(";");
    }

    private String addHtml(Context mContext,String description){
        // The label from the string resource, followed by "|", is wrapped in a #00acff font tag.
        // Because the description is appended as raw HTML, any markup in it is rendered too.
        String top = "<font color='#00acff'>"+mContext.getResources().getString(R.string.special_description_tip)+"|</font>";
        return top+description;
    }
}
