/*
 * Shows one report reason as a single-choice row. The choice lives in the shared model list, not
 * in the view. A click marks only the clicked entry as selected and clears all others, then asks
 * the adapter through the callback to redraw every row.
 */
package cn.renleria.news.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renleria.news.R;
import cn.renleria.news.ui.adapter.CommentReportAdapter;
import cn.renleria.news.ui.model.CommentReportItemModel;

import java.util.List;

/**
 * 举报理由的一行：单选，点击后只保留本行选中并通知刷新
 */
public class CommentReportViewHolder extends RecyclerView.ViewHolder {
    private TextView text;
    private ImageView check;

    public CommentReportViewHolder(View itemView, Context context) {
        super(itemView);
        text = (TextView) itemView.findViewById(R.id.text);
        check = (ImageView) itemView.findViewById(R.id.check);
    }

    /**
     * The adapter must call this on every bind, because it reassigns the click listener with this
     * row's position captured.
     */
    public void update(final int position, final List<CommentReportItemModel> list, final CommentReportAdapter.Callback callback) {
        CommentReportItemModel model = list.get(position);
        text.setText(model.reportContent);
        check.setImageResource(model.isSelect ? R.drawable.user_collect_s : R.drawable.user_collect_circle);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection flag is rewritten for every entry, so exactly one entry stays
                // selected. For example, clicking position 2 in a list of 4 sets entries 0, 1 and
                // 3 to false and entry 2 to true. Null entries are skipped.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i) != null) {
                        list.get(i).isSelect = i == position;
                    }
                }
                // The flags change only the models, so nothing on screen changes until the adapter
                // rebinds through onRefresh.
                if (callback != null) {
                    callback.onRefresh();
                }
            }
        });
    }
}
