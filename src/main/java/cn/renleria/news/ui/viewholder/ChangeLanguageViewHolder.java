/*
 * Shows one row of the language list: the language name, plus a check icon that is visible only
 * when that language is selected.
 */
package cn.renleria.news.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renleria.news.R;
import cn.renleria.news.ui.data.LanguageData;

/**
 * 语言列表的一行：语言名称，选中的语言显示勾
 */
public class ChangeLanguageViewHolder extends RecyclerView.ViewHolder {
    private TextView text;
    private ImageView icon;

    public ChangeLanguageViewHolder(View itemView) {
        super(itemView);
        text = (TextView) itemView.findViewById(R.id.text);
        icon = (ImageView) itemView.findViewById(R.id.icon);
    }

    public void updateView(LanguageData data) {
        text.setText(data.getName());
        // INVISIBLE rather than GONE keeps the icon's space in the layout, so names stay aligned
        // whether or not a row is checked.
        icon.setVisibility(data.isSelected() ? View.VISIBLE : View.INVISIBLE);
    }
}
