/*
 * Lists friend records in a RecyclerView with a single row layout. addData appends a batch and
 * notifies a full change. Each row shows the name, contribution, avatar and two formatted times,
 * and a tap on the row opens FriendsDetailActivity for that friend.
 */
package cn.renleria.news.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.renleria.news.R;
import cn.renleria.news.ui.activity.FriendsDetailActivity;
import cn.renleria.news.ui.data.MyFriendsModel;
import cn.renleria.news.ui.util.AppUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class MyFriendsAdapter extends RecyclerView.Adapter {

    private Context mContext;
    LayoutInflater mInflater;

    /**
     * Public and read directly by onBindViewHolder. Changes made to it from outside appear only
     * after a notify call.
     */
    public List<MyFriendsModel.FriendsItem> list;

    public MyFriendsAdapter(Context context) {
        mContext = context;
        list = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FriendsViewHolder(mInflater.inflate(R.layout.item_friends, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FriendsViewHolder) holder).update(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Appends and never replaces, so adding the same batch twice shows its items twice.
     */
    public void addData(List<MyFriendsModel.FriendsItem> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public class FriendsViewHolder extends RecyclerView.ViewHolder {

        protected SimpleDraweeView avatar;
        protected TextView textName;
        protected TextView textSorce;
        protected TextView textTime;
        protected TextView textRegister;

        public FriendsViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        /**
         * Each bind installs a fresh click listener that holds the current model, so a recycled
         * row opens the friend it now shows.
         */
        public void update(final MyFriendsModel.FriendsItem model) {

            textName.setText(model.username);
            // The contribution is shown with a leading plus; for example, 20 becomes "+20".
            textSorce.setText("+" + model.contribution);

            // An empty avatar URL skips setImageURI, leaving the image view as it is.
            if (!TextUtils.isEmpty(model.avatar)) {
                avatar.setImageURI(Uri.parse(model.avatar));
            }
            // Both times are passed through AppUtil.dateToStamp before being labelled.
            textTime.setText("上次在线 " + AppUtil.dateToStamp(model.lastOpenTime));
            textRegister.setText("注册时间 " + AppUtil.dateToStamp(model.createTime));

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, FriendsDetailActivity.class);
                    // The detail screen gets the friend's _id under the key "inviteeId", together
                    // with the avatar URL.
                    intent.putExtra("inviteeId", model._id);
                    intent.putExtra("avatarUrl", model.avatar);
                    mContext.startActivity(intent);
                }
            });
        }

        private void initView(View rootView) {
            avatar = (SimpleDraweeView) rootView.findViewById(R.id.avatar_user);
            textName = (TextView) rootView.findViewById(R.id.text_name);
            textSorce = (TextView) rootView.findViewById(R.id.text_sorce);
            textTime = (TextView) rootView.findViewById(R.id.text_time);
            textRegister = (TextView) rootView.findViewById(R.id.text_register);
        }
    }
}
