/*
 * Binds one channel row for offline reading: the channel title and a check image that follows the
 * item's selection flag. The position argument does not affect the binding.
 */
package cn.renleria.news.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renleria.news.R;
import cn.renleria.news.ui.data.SubscribeItemData;

/**
 * 离线阅读频道列表的一行：频道名称和选中状态（第 0 行为“全选”）
 */
public class OffLineReadViewHolder extends RecyclerView.ViewHolder {
    private TextView title;
    private ImageView check;

    public OffLineReadViewHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.title);
        check = (ImageView) itemView.findViewById(R.id.check);
    }

    public void updateView(SubscribeItemData data, int position) {
        title.setText(data.getTitle());
        // Uses the same selected and unselected drawables as the report-reason rows.
        check.setImageResource(data.isSelect() ? R.drawable.user_collect_s : R.drawable.user_collect_circle);
    }
}
