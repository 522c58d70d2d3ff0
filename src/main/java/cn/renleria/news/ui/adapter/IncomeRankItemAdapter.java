package cn.renleria.news.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.renleria.news.R;
import cn.renleria.news.ui.data.IncomeRank;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 收入排行榜列表（行布局沿用 item_friends）：名次、头像、昵称、收入
 */
public class IncomeRankItemAdapter extends RecyclerView.Adapter<IncomeRankItemAdapter.RankViewHolder> {
    private Context mContext;
    private List<IncomeRank.ItemRank> list = new ArrayList<>();

    public IncomeRankItemAdapter(Context context) {
        mContext = context;
    }

    public void refresh(List<IncomeRank.ItemRank> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RankViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_friends, parent, false));
    }

    @Override
    public void onBindViewHolder(RankViewHolder holder, int position) {
        holder.update(list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class RankViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView avatar;
        private TextView textName;
        private TextView textRank;
        private TextView textIncome;

        RankViewHolder(View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.avatar_user);
            textName = (TextView) itemView.findViewById(R.id.text_name);
            textRank = (TextView) itemView.findViewById(R.id.text_register);
            textIncome = (TextView) itemView.findViewById(R.id.text_sorce);
            itemView.findViewById(R.id.text_time).setVisibility(View.GONE);
        }

        void update(IncomeRank.ItemRank item, int position) {
            if (!TextUtils.isEmpty(item.avatar)) {
                avatar.setImageURI(Uri.parse(item.avatar));
            } else {
                avatar.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/" + R.drawable.head_default));
            }
            textName.setText(item.username);
            textRank.setText(mContext.getString(R.string.rank_place, position + 1));
            textIncome.setText(mContext.getString(R.string.money_yuan, item.income));
        }
    }
}
