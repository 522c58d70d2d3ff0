package cn.renleria.news.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.renleria.news.R;
import cn.renleria.news.ui.contract.AdvertisingContract;
import cn.renleria.news.ui.data.AdTyepData;
import cn.renleria.news.ui.data.NewsItemData;
import cn.renleria.news.ui.model.SubscribeDataSource;
import cn.renleria.news.ui.presenter.AdvertisingPresenter;
import cn.renleria.news.ui.util.GoActivityUtil;
import cn.renleria.news.ui.util.PhoneUtil;
import cn.renleria.news.ui.view.CircleTextProgressbar;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 开屏广告页：有广告图时显示 3 秒（可跳过，点击打开广告），没有时等频道数据就绪后进入主页
 */
public class AdvertisingActivity extends BaseTintActivity implements AdvertisingContract.View {
    public static final String ADVERTISINGACTIVITY_DATA = "advertisingactivity_data";

    private ImageView bg;
    private CircleTextProgressbar skipText;
    private RelativeLayout adLayout;
    private String imageUrl;
    private String clickUrl;
    private AdTyepData adTyepData;
    private AdvertisingPresenter mPresenter;
    private SubscribeDataSource mSource;
    private boolean isGone;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initData(Bundle bundle) {
        if (bundle != null) {
            imageUrl = bundle.getString("imageUrl");
            clickUrl = bundle.getString("clickUrl");
            adTyepData = (AdTyepData) bundle.getSerializable(ADVERTISINGACTIVITY_DATA);
        }
        mPresenter = new AdvertisingPresenter(this, this);
        mSource = new SubscribeDataSource(this);
    }

    @Override
    public void initView() {
        bg = (ImageView) findViewById(R.id.bg);
        skipText = (CircleTextProgressbar) findViewById(R.id.skip_text);
        adLayout = (RelativeLayout) findViewById(R.id.ad_layout);
    }

    @Override
    public void initActions() {
        if (TextUtils.isEmpty(imageUrl)) {
            skipText.setVisibility(View.GONE);
        } else {
            showBg();
            skipText.setOutLineColor(Color.TRANSPARENT);
            skipText.setInCircleColor(Color.argb(102, 255, 255, 255));
            skipText.setProgressColor(Color.WHITE);
            skipText.setProgressLineWidth(PhoneUtil.dip2px(this, 2));
            skipText.setTimeMillis(3000);
            skipText.setProgressType(CircleTextProgressbar.ProgressType.COUNT_BACK);
            skipText.setCountdownProgressListener(1, new CircleTextProgressbar.OnCountdownProgressListener() {
                @Override
                public void onProgress(int what, int progress) {
                    if (progress == 0) {
                        showNextActivity();
                    }
                }
            });
            skipText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showNextActivity();
                }
            });
            bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAd();
                }
            });
            skipText.start();
        }
        mPresenter.start();
    }

    /**
     * 显示广告图并上报曝光
     */
    @Override
    public void showBg() {
        ImageLoader.getInstance().displayImage(imageUrl, bg);
        if (adTyepData != null && adTyepData.getShow_url_new() != null) {
            for (String url : adTyepData.getShow_url_new()) {
                mSource.visitAd(url);
            }
        }
    }

    /**
     * 上报点击后先进入主页，再在其上打开广告：已安装能处理 deeplink 的应用时直接打开，否则用系统浏览器打开 clickUrl
     */
    private void openAd() {
        if (isGone) {
            return;
        }
        if (adTyepData != null && adTyepData.getClick_url_new() != null) {
            for (String url : adTyepData.getClick_url_new()) {
                mSource.visitAd(url.replace("cb_time", String.valueOf(System.currentTimeMillis())));
            }
        }
        showNextActivity();
        String dp = adTyepData != null ? adTyepData.getDp() : null;
        if (!TextUtils.isEmpty(dp) && PhoneUtil.checkPackage(this, dp.split("://")[0])) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(dp));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            NewsItemData data = new NewsItemData();
            data.setContentType(adTyepData != null ? adTyepData.getClickType() : 13);
            data.setArtUrl(clickUrl);
            GoActivityUtil.goActivity(this, data);
        }
    }

    /**
     * 频道数据已就绪；没有广告图时直接进入主页，有广告图时等倒计时结束
     */
    @Override
    public void sendMessage() {
        if (TextUtils.isEmpty(imageUrl)) {
            showNextActivity();
        }
    }

    @Override
    public void sendMessage(String isAd, String link) {
    }

    @Override
    public void showNextActivity() {
        if (!isGone) {
            isGone = true;
            skipText.stop();
            mPresenter.showNextActivity();
        }
    }

    @Override
    public RelativeLayout getAdvertisingParent() {
        return adLayout;
    }
}
