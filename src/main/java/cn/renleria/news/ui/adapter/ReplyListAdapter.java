/*
 * Shows the replies under a comment, one "user name：content" line per row, with a divider under
 * every row but the last. refresh copies the given items into the adapter's own list. The inner
 * view holder reads that same list to tell whether it is drawing the last row.
 */
package cn.renleria.news.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.renleria.news.R;
import cn.renleria.news.ui.data.CommentListModel;
import cn.renleria.news.ui.util.PhoneUtil;

import java.util.ArrayList;
import java.util.List;

public class ReplyListAdapter extends RecyclerView.Adapter<ReplyListAdapter.ReplyViewHolder> {

    private List<CommentListModel.CommentItemModel> list;

    Context context;

    private CommentAdapter.OnItemListener listener;

    public ReplyListAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    public void refresh(List<CommentListModel.CommentItemModel> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ReplyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout_ attributes on the item's root are not resolved
        // against the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reply_list, null);
        ReplyViewHolder viewHolder = new ReplyViewHolder(view);
        // Stores the holder on its view so that code holding only the view can get the holder
        // back.
        view.setTag(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ReplyViewHolder holder, final int position) {
        holder.update(list.get(position), position, context);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Non-static inner class so update() can read the adapter's list size.
     */
    class ReplyViewHolder extends RecyclerView.ViewHolder {

        private TextView commentText;

        private View lineView;

        private View itemView;


        public ReplyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            commentText = (TextView) itemView.findViewById(R.id.comment);
            lineView = itemView.findViewById(R.id.view_line);
        }

        public void update(CommentListModel.CommentItemModel comment, int posiotn, Context context) {
            // Extra line spacing is 6dp plus 14sp in pixels, and multiplier 0 makes each line
            // exactly that tall; at density 2 and font scale 1 that is 12 + 28 = 40 px.
            float lineSpText = PhoneUtil.dip2px(context.getApplicationContext(), 6) + PhoneUtil.sp2px(context.getApplicationContext(), 14);
            commentText.setLineSpacing(lineSpText, 0);
            // Rows with no comment or no user leave the text the view already holds.
            if (comment != null && comment.getUser() != null) {
                String str = comment.getUser().getUserName() + "：" + comment.getContent();
                commentText.setText(str);
            }
            // The last row hides its divider with INVISIBLE, which keeps the divider's space in
            // the layout.
            if (posiotn == list.size() - 1) {
                lineView.setVisibility(View.INVISIBLE);
            } else {
                lineView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setListener(CommentAdapter.OnItemListener listener) {
        this.listener = listener;
    }

}
