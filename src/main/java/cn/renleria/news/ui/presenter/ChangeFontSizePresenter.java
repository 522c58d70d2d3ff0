/*
 * Reads and saves the chosen font-size position through SettingUtil and mirrors it in the view:
 * start shows the stored position, and selectOne saves before showing the new one.
 */
package cn.renleria.news.ui.presenter;

import android.content.Context;

import cn.renleria.news.ui.contract.ChangeFontSizeContract;
import cn.renleria.news.ui.sharedpreferences.SettingUtil;

public class ChangeFontSizePresenter implements ChangeFontSizeContract.Presenter{
    ChangeFontSizeContract.View mView;
    private Context mContext;
    public ChangeFontSizePresenter(Context context,ChangeFontSizeContract.View view){
        mContext=context;
        mView=view;
    }

    @Override
    public void start() {
        int checkedPosition=SettingUtil.getFontSize(mContext);
        mView.select(checkedPosition);
    }

    @Override
    public void selectOne(int position) {
        // Saved before the view update, so the stored value matches what the view shows.
        SettingUtil.saveFontSize(mContext,position);
        mView.select(position);
    }
}
