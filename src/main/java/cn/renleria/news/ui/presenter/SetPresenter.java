/*
 * Backs the settings screen. A numeric tag opens the font-size, feedback or about screen. The
 * presenter fills in the font-size label and the cache-size text on start, and refreshes the font
 * label on resume. Clearing the cache goes through a confirmation dialog, followed by a timed
 * loading, success and hide sequence on a Handler. Update checks are handed to DataSource.
 */
package cn.renleria.news.ui.presenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.app.AlertDialog;

import cn.renleria.news.R;
import cn.renleria.news.ui.activity.AboutActivity;
import cn.renleria.news.ui.activity.AliChineseFeedBackActivity;
import cn.renleria.news.ui.activity.ChangeFontSizeActivity;
import cn.renleria.news.ui.activity.FeedBackActivity;
import cn.renleria.news.ui.contract.SetContract;
import cn.renleria.news.ui.model.DataSource;
import cn.renleria.news.ui.sharedpreferences.SettingUtil;
import cn.renleria.news.ui.util.CleanCacheUtil;

public class SetPresenter implements SetContract.Presenter {
    private Context mContext;
    private SetContract.View mView;
    CleanCacheUtil mCacheUtil;
    DataSource mDataSource;
    /**
     * A Handler built with no argument uses the looper of the thread that constructs the
     * presenter, so the delayed runnables in cleaCache run on that thread.
     */
    private Handler mHandler = new Handler();

    public SetPresenter(Context context, SetContract.View view) {
        this.mContext = context;
        this.mView = view;
        // The application context is handed to the shared cache utility, so it does not hold on to
        // this screen's context.
        mCacheUtil = CleanCacheUtil.getInstance(context.getApplicationContext());
        mDataSource = new DataSource(context);
    }


    @Override
    public void showNextActivity(int tag) {
        Intent intent = new Intent();
        switch (tag) {
            case 1:
                intent.setClass(mContext, ChangeFontSizeActivity.class);
                mContext.startActivity(intent);
                break;
            case 2:
                // Only the exact code "zh" picks the Chinese feedback screen; every other language
                // gets FeedBackActivity.
                if (SettingUtil.getLanguage(mContext).equals("zh")) {
                    intent.setClass(mContext, AliChineseFeedBackActivity.class);
                } else {
                    intent.setClass(mContext, FeedBackActivity.class);
                }
                mContext.startActivity(intent);
                break;
            case 3:
                intent.setClass(mContext, AboutActivity.class);
                mContext.startActivity(intent);
                break;
            // Unknown tags leave the empty Intent unused and start nothing.
            default:
                break;
        }
    }

    @Override
    public void cleaCache() {
        new AlertDialog.Builder(mContext)
                .setTitle(mContext.getString(R.string.is_clear))
                .setPositiveButton(mContext.getString(R.string.yes_clear), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The cache is cleared right away; the loading and success views that
                        // follow are only timed display.
                        mCacheUtil.clearAppCache();
                        mView.showCleanCacheLoading();
                        // Both delays are counted from the click, not chained. At 800 ms the
                        // success dialog appears and the cache size is read again; at 2300 ms the
                        // dialog is hidden, so it stays up for about 1.5 s.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mView.showCleanSuccessDialog();
                                mView.setCacheSizeText(getCacheSize());
                            }
                        }, 800);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mView.hideSuccessDialog();
                            }
                        }, 2300);
                    }
                }).setNegativeButton(mContext.getString(R.string.text_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setCancelable(true).create().show();
    }

    @Override
    public void onResume() {
        // The label is re-read on resume, so a size changed in ChangeFontSizeActivity shows when
        // the user comes back.
        mView.setTextSizeText(getFontSize());
    }

    @Override
    public void checkUpdate() {
        mDataSource.checkUpdate(true);
    }

    @Override
    public void start() {
        SettingUtil.getLanguage(mContext);
        mView.setTextSizeText(getFontSize());
        mView.setCacheSizeText(getCacheSize());
    }


    public String getLanguageName(String defaultText) {
        return mDataSource.getLanguageName();
    }

    /**
     *
     * @return 返回字号大小文字
     */
    public String getFontSize() {
        String fontSize;
        int size = SettingUtil.getFontSize(mContext);
        // Maps the stored size code to a label: 0 is small, 1 middle, 2 big and 3 bigger. Any
        // other value, for example 7, falls back to the middle label.
        switch (size) {
            case 0:
                fontSize = mContext.getResources().getString(R.string.small_size);
                break;
            case 1:
                fontSize = mContext.getResources().getString(R.string.middle_size);
                break;
            case 2:
                fontSize = mContext.getResources().getString(R.string.big_size);
                break;
            case 3:
                fontSize = mContext.getResources().getString(R.string.bigger_size);
                break;
            default:
                fontSize = mContext.getResources().getString(R.string.middle_size);
                break;
        }
        return fontSize;
    }

    /**
     *
     * @return 返回缓存大小文字
     */
    public String getCacheSize(){
        // Returns the text from CleanCacheUtil.countSize as is; it is shown on start and again
        // after a clear.
        return mCacheUtil.countSize();
    }
}
