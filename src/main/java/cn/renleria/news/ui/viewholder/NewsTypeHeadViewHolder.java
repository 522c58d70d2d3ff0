/*
 * Holds a header row's view for the RecyclerView; it binds no data.
 */
package cn.renleria.news.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class NewsTypeHeadViewHolder extends RecyclerView.ViewHolder {

	public NewsTypeHeadViewHolder(View itemView) {
		super(itemView);
	}

}
