/*
 * Shows a list of language choices in a RecyclerView, with a separate layout for the first row.
 * Tapping a row that is not already selected makes it the only selected entry and redraws the
 * list. About 100 ms later, the adapter asks the presenter to switch to that language. The whole
 * list is replaced at once through refreshData.
 */
package cn.renleria.news.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.renleria.news.R;
import cn.renleria.news.ui.data.LanguageData;
import cn.renleria.news.ui.presenter.ChangeLanguagePresenter;
import cn.renleria.news.ui.util.DebugUtil;
import cn.renleria.news.ui.viewholder.ChangeLanguageViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ChangeLanguageAdapter extends RecyclerView.Adapter<ChangeLanguageViewHolder> {

    private LayoutInflater mInflater;
    private List<LanguageData> mList = new ArrayList<>();

    private ChangeLanguagePresenter mPresenter;

    public ChangeLanguageAdapter(Context mContext, ChangeLanguagePresenter changeLanguagePresenter) {
        mPresenter = changeLanguagePresenter;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ChangeLanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type -1 comes from getItemViewType for position 0 only, so the first row gets
        // item_language_first and every other row gets item_change_language.
        return viewType == -1 ? new ChangeLanguageViewHolder(mInflater.inflate(R.layout.item_language_first, parent, false)) :
                new ChangeLanguageViewHolder(mInflater.inflate(R.layout.item_change_language, parent, false));
    }

    @Override
    public void onBindViewHolder(final ChangeLanguageViewHolder holder, final int position) {
        holder.updateView(mList.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugUtil.debug(">>>>position=>>>>>>>" + position);
                // A tap on the row that is already selected does nothing, so the presenter is
                // never asked to switch to the current language again.
                if (!mList.get(position).isSelected()) {
                    selectPosition(position);
                    // The presenter call waits 100 ms so the list can redraw with the new
                    // selection first; it uses the position captured when the row was bound.
                    holder.itemView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPresenter.changeLanguage(position, mList.get(position));
                        }
                    }, 100);
                }
            }
        });
    }

    /**
     * Clears the flag on every item and sets it only at the given index, so at most one item is
     * ever selected; an index outside the list leaves none selected.
     */
    private void selectPosition(int position) {
        for (int i = 0; i < mList.size(); i++) {
            mList.get(i).setSelected(false);
            if (position == i) {
                DebugUtil.debug(">>>position == i>>>" + position);
                mList.get(i).setSelected(true);
            }
        }
        notifyDataSetChanged();
    }

    public void refreshData(List<LanguageData> datas) {
        mList.clear();
        mList.addAll(datas);
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        return position == 0 ? -1 : super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

}
