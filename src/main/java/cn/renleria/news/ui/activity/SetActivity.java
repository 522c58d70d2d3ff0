/*
 * Shows the settings screen and turns each row tap into a presenter call, while the presenter
 * writes results back through the setter and dialog methods. initData registers the activity with
 * the default EventBus, builds the presenter and prepares the shared clear-cache dialog, and
 * onDestroy unregisters it. initView binds views, writes the version label and shows the red dot
 * only when settings record a newer version. Row taps go to cleaCache, checkUpdate, or
 * showNextActivity with codes 1, 2 and 3 for font size, feedback and about us.
 */
package cn.renleria.news.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renleria.news.R;
import cn.renleria.news.ui.contract.SetContract;
import cn.renleria.news.ui.event.BaseEvent;
import cn.renleria.news.ui.presenter.SetPresenter;
import cn.renleria.news.ui.sharedpreferences.SettingUtil;
import cn.renleria.news.ui.util.AppUtil;
import cn.renleria.news.ui.util.ClearDialogUtil;
import cn.renleria.news.ui.view.RedCircleView;
import cn.renleria.news.ui.view.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SetActivity extends BaseTintActivity implements SetContract.View {
    private SetPresenter mPresenter;
    private TextView fontSize, cacheSize, downloadCount;
    private TitleBar titleBar;
    private TextView versionCode;
    private TextView language, offlineText;
    private RedCircleView mRedCircleView;
    private RelativeLayout readOffline;
    private boolean isDownload;
    private ClearDialogUtil clearDialogUtil;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_set;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Guarded so a second pass through initData on the same instance does not register twice,
        // which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mPresenter = new SetPresenter(this, this);
        // The dialog helper is obtained through getInstance and prepared once here; the three
        // dialog methods below only show and hide it.
        clearDialogUtil = ClearDialogUtil.getInstance(this);
        clearDialogUtil.initDialog();
    }

    @Override
    public void initView() {
        fontSize = findViewById(R.id.font_size);
        cacheSize = findViewById(R.id.cache_size);
        titleBar = findViewById(R.id.title_view);
        versionCode = findViewById(R.id.version_code);
        mRedCircleView = findViewById(R.id.red_circle);
        titleBar.setTitle(getResources().getString(R.string.title_set));

        // Must come after versionCode is bound above, because showVersion writes straight into it.
        showVersion();
        if (SettingUtil.isHaveNewVersion(this)){
            mRedCircleView.setVisibility(View.VISIBLE);
        } else {
            mRedCircleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initActions() {
        // Starts the presenter before any listener exists, so its first results arrive through the
        // setter methods rather than a user tap.
        mPresenter.start();
        findViewById(R.id.clean_cache).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.cleaCache();
            }
        });

        findViewById(R.id.font_size_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.showNextActivity(1);
            }
        });
        findViewById(R.id.feed_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.showNextActivity(2);
            }
        });
        findViewById(R.id.about_us).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.showNextActivity(3);
            }
        });
        findViewById(R.id.check_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.checkUpdate();
            }
        });
    }

    /**
     * The Subscribe annotation lets EventBus deliver BaseEvent posts here while registered;
     * handling is left to the base class.
     */
    @Subscribe
    @Override
    public void onEvent(BaseEvent baseEvent) {
        super.onEvent(baseEvent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets the presenter refresh its state each time the screen comes back into view.
        mPresenter.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void setTextSizeText(String textSizeText) {
        fontSize.setText(textSizeText);
    }

    @Override
    public void setCacheSizeText(String Size) {
        cacheSize.setText(Size);
    }

    @Override
    public void setLanguageText(String languageText) {
        language.setText(languageText);
    }

    @Override
    public void showCleanCacheLoading() {
        // The false flag selects the in-progress form of the dialog; showCleanSuccessDialog passes
        // true for the finished form.
        clearDialogUtil.show(false);
    }

    @Override
    public void showCleanSuccessDialog() {
        // Hides the in-progress dialog before showing the success form, so the two never stack.
        clearDialogUtil.hide();
        clearDialogUtil.show(true);
    }

    @Override
    public void hideSuccessDialog() {
        clearDialogUtil.hide();
    }

    @Override
    public void showVersion() {
        // Prefixes the app's version name with "V ", for example "V 2.1" when the version name is
        // "2.1".
        versionCode.setText("V "+ AppUtil.getVersionName(this));
    }

}
