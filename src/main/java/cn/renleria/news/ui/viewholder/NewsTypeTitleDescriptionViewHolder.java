/*
 * Binds one news list row: title, source, elapsed time, an optional colored tag, a collect/check
 * icon and a description cut to two lines. updateView fills the views from a NewsItemData and
 * replaces the row click listener. The click opens the article, records its id with
 * DiscolorationUtil and later recolors the title. The description is trimmed in a pre-draw
 * listener that addPreDraw registers after the text is set.
 */
package cn.renleria.news.ui.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renleria.news.R;
import cn.renleria.news.ui.data.NewsItemData;
import cn.renleria.news.ui.util.DateUtil;
import cn.renleria.news.ui.util.DiscolorationUtil;
import cn.renleria.news.ui.util.GoActivityUtil;
import cn.renleria.news.ui.view.TagTextView;

public class NewsTypeTitleDescriptionViewHolder extends RecyclerView.ViewHolder {
    private TextView title;
    private TextView source;
    private TextView time;
    private TagTextView type;
    private TextView descrip;
    private RelativeLayout root;
    private ImageView check;

    public NewsTypeTitleDescriptionViewHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.title);
        source = (TextView) itemView.findViewById(R.id.source);
        time = (TextView) itemView.findViewById(R.id.time);
        type = (TagTextView) itemView.findViewById(R.id.type_icon);
        descrip = (TextView) itemView.findViewById(R.id.descrip);
        root = (RelativeLayout) itemView.findViewById(R.id.root);
        check = (ImageView) itemView.findViewById(R.id.check);
    }

    public void updateView(final Context mContext, final NewsItemData data) {
        if (!TextUtils.isEmpty(data.getTag())) {
            type.setVisibility(View.VISIBLE);
            type.setTextContent(data.getTag());
            // The tag color comes with a "0x" prefix, which is swapped for "#" so Color.parseColor
            // can read it. parseColor throws IllegalArgumentException if the result is not a color
            // string it knows.
            type.setTextColor(Color.parseColor(data.getTagcolor().replace("0x","#")));
        } else {
            type.setVisibility(View.GONE);
        }
        // The icon shows either the selected or the unselected drawable, so a recycled holder
        // never keeps the last row's state.
        if (data.isSelect()) {
            check.setImageResource(R.drawable.user_collect_s);
        } else {
            check.setImageResource(R.drawable.user_collect_circle);
        }
        if (!TextUtils.isEmpty(data.getTitle())) {
            title.setText(Html.fromHtml(data.getTitle()));
        }
        if (!TextUtils.isEmpty(data.getSourceName())) {
            source.setText(data.getSourceName());
        }
        time.setText(DateUtil.ElapsedTime(data.getPubTime(), mContext));
        // The pre-draw listener is only added when there is description text to trim.
        if (!TextUtils.isEmpty(data.getDescribe())) {
            descrip.setText(data.getDescribe());
            addPreDraw();
        }

        // A new listener is set on every bind, so the click always uses the data of the row now
        // bound.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoActivityUtil.goActivity(mContext, data);
                DiscolorationUtil.getInstance(mContext).insert(data.getArticleId());
                // The title color changes 1000 ms after the click, through a Runnable posted on
                // the title view.
                title.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DiscolorationUtil.getInstance(mContext).setClickColor(title);
                    }
                }, 1000);
            }
        });
        // Runs on every bind, handing DiscolorationUtil this article's id together with the title
        // view.
        DiscolorationUtil.getInstance(mContext).initColor(data.getArticleId(),title);
    }

    /**
     * Before each draw, text longer than two lines is cut at the end of the second line minus
     * three characters, and "..." is added. Returning false cancels that frame, and setText
     * triggers a new layout that is checked again. For example, if the second line ends at index
     * 58, characters 0 to 54 are kept and "..." brings the text back to 58 characters. Once the
     * text fits, the listener removes itself and lets the draw go ahead.
     */
    private void addPreDraw() {
        ViewTreeObserver vto = descrip.getViewTreeObserver();
        vto.addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (descrip.getLineCount() > 2) {
                            int lineEndIndex = descrip.getLayout().getLineEnd(1);
                            String text = descrip.getText().subSequence(0, lineEndIndex - 3) + "...";
                            descrip.setText(text);
                            return false;
                        } else {
                            descrip.getViewTreeObserver().removeOnPreDrawListener(this);
                            return true;
                        }
                    }
                });
    }
}
