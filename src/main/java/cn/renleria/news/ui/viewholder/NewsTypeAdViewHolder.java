package cn.renleria.news.ui.viewholder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renleria.news.R;
import cn.renleria.news.ui.data.NewsItemData;
import cn.renleria.news.ui.model.SubscribeDataSource;
import cn.renleria.news.ui.util.GoActivityUtil;
import cn.renleria.news.ui.util.PhoneUtil;
import cn.renleria.news.ui.view.TagTextView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Binds an advertisement row; it opens the click target and reports each touch to the ad's
 * tracking URLs.
 */
public class NewsTypeAdViewHolder extends RecyclerView.ViewHolder {
    private TextView title;
    private TextView source;
    private TextView time;
    TagTextView type;
    private SimpleDraweeView image;
    private ImageView check;
    private LinearLayout move_v;

    private RelativeLayout rootLayout;
    private SubscribeDataSource mSource;
    /**
     * Down and up touch coordinates from the last gesture, kept as fields so the ACTION_UP branch
     * can send the ones recorded on ACTION_DOWN.
     */
    public float d_x = 0, d_y = 0, u_x = 0, u_y = 0;
    private TextView comment_num;

    public NewsTypeAdViewHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.title);
        source = (TextView) itemView.findViewById(R.id.source);
        time = (TextView) itemView.findViewById(R.id.time);
        type = (TagTextView) itemView.findViewById(R.id.type_icon);
        image = (SimpleDraweeView) itemView.findViewById(R.id.image);
        check = (ImageView) itemView.findViewById(R.id.check);
        move_v = (LinearLayout) itemView.findViewById(R.id.move_v);
    }


    public void updateView(final Context mContext, final NewsItemData data) {
        // The data source is created once per holder and reused on later binds.
        if (mSource == null) {
            mSource = new SubscribeDataSource(mContext);
        }
        if (data.getTitle() != null && !TextUtils.isEmpty(data.getTitle())) {
            title.setText(Html.fromHtml(data.getTitle()));
        }

        if (data.getThird_show_url() != null && !TextUtils.isEmpty(data.getThird_show_url())) {
        }

        if (data.getResurl() != null && !TextUtils.isEmpty(data.getResurl())) {
            image.setImageURI(Uri.parse(data.getResurl()));
        }

        rootLayout = (RelativeLayout) itemView.findViewById(R.id.layout_root);
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The part before "://" is taken as the URL scheme; if an app for it is installed
                // the URL is opened directly, otherwise the in-app page is used.
                if (data.getClickurl() != null && !TextUtils.isEmpty(data.getClickurl())) {
                    if (PhoneUtil.checkPackage(mContext, data.getClickurl().split("://")[0])) {
                        Intent intent = new Intent();
                        intent.setData(Uri.parse(data.getClickurl()));
                        // FLAG_ACTIVITY_NEW_TASK lets the start work when mContext is not an
                        // Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } else {
                        GoActivityUtil.goActivity(mContext, data);
                    }
                } else {
                    GoActivityUtil.goActivity(mContext, data);
                }
            }
        });

        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:


                        d_x = event.getX();
                        d_y = event.getY();
                        break;

                    // On release every tracking URL gets its placeholders filled: cb_time with the
                    // current millis, the four cb_down and cb_up values with -999, and the
                    // cb_adown and cb_aup values with the recorded coordinates, for example
                    // cb_adown_x becoming "120.5".
                    case MotionEvent.ACTION_UP:
                        u_x = event.getX();
                        u_y = event.getY();
                        if (data.getClick_url_new() != null) {
                            for (int i = 0; i < data.getClick_url_new().size(); i++) {
                                mSource.visitAd(data.getClick_url_new().get(i).replace("cb_time", String.valueOf(System.currentTimeMillis()))
                                        .replace("cb_down_x", "-999")
                                        .replace("cb_down_y", "-999")
                                        .replace("cb_up_x", "-999")
                                        .replace("cb_up_y", "-999")
                                        .replace("cb_adown_x", "" + d_x)
                                        .replace("cb_adown_y", "" + d_y)
                                        .replace("cb_aup_x", "" + u_x)
                                        .replace("cb_aup_y", "" + u_y));
                            }
                        }
                        break;

                }
                // Returning false leaves the event unconsumed, so the click listener above still
                // fires.
                return false;
            }
        });

    }

}
