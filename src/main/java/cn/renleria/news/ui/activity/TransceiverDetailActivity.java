/*
 * Shows one audio item's detail and plays it. TraceiverDetailPresenter fetches the detail, and
 * sendCodeSuccess fills the icon, cover, menu name, description and title and keeps the model.
 * AudioPlayer, bound to the seek bar, is driven by the last, next and play buttons. Progress times
 * arrive as TransceiverAudioEvent through onEvent. Tapping the menu area opens SubscribeActivity
 * for the item's menu once the detail has arrived.
 */
package cn.renleria.news.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.renleria.news.R;
import cn.renleria.news.ui.contract.TranceiverDetailContract;
import cn.renleria.news.ui.data.TraceiverDetailModle;
import cn.renleria.news.ui.event.BaseEvent;
import cn.renleria.news.ui.event.TransceiverAudioEvent;
import cn.renleria.news.ui.fragment.TransceiverFragment;
import cn.renleria.news.ui.presenter.TraceiverDetailPresenter;
import cn.renleria.news.ui.sharedpreferences.SubscribeUtil;
import cn.renleria.news.ui.util.AudioPlayer;
import cn.renleria.news.ui.view.LoginTopView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.github.lzyzsd.jsbridge.BridgeWebView;

public class TransceiverDetailActivity extends BaseTintActivity implements TranceiverDetailContract.View,
        TransceiverFragment.CallBack {
    private ImageView lastImg, playImg, nextImg;
    private SimpleDraweeView iconImg, titleImg;
    private TextView menuTitle, describeText, currentText, totalText, titleText;
    private RelativeLayout meunLayout;

    private BridgeWebView webView;
    private SeekBar seekBar;
    private LoginTopView loginTopView;

    private TraceiverDetailModle traceiverDetailModle;

    private AudioPlayer audioPlayer;

    private TraceiverDetailPresenter presenter;

    /**
     * Play-button state, starting at STATE_INIT. It moves from INIT to PLAY (play), from PLAY to
     * PAUSE (pause) and from PAUSE back to PLAY (restore). Nothing here sets it back to INIT, so
     * play() runs at most once per screen. Last and next change neither the state nor the icon.
     */
    private int audioState = -1;

    /**
     * Plain instance fields, not constants. The three values must stay distinct for the click
     * branches to work.
     */
    private int STATE_PLAY = 1;
    private int STATE_PAUSE = 2;
    private int STATE_INIT = -1;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_transceiver_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        presenter = new TraceiverDetailPresenter(this, this);

    }

    @Override
    public void initView() {
        seekBar = (SeekBar) findViewById(R.id.skbProgress);
        lastImg = (ImageView) findViewById(R.id.img_last);
        nextImg = (ImageView) findViewById(R.id.img_next);
        playImg = (ImageView) findViewById(R.id.img_play);
        iconImg = (SimpleDraweeView) findViewById(R.id.img_icon);
        titleImg = (SimpleDraweeView) findViewById(R.id.img_title);
        menuTitle = (TextView) findViewById(R.id.text_top);
        loginTopView = (LoginTopView) findViewById(R.id.view_top_bar);
        webView = (BridgeWebView) findViewById(R.id.webview);
        describeText = (TextView) findViewById(R.id.text_describe);
        currentText = (TextView) findViewById(R.id.text_time_current);
        totalText = (TextView) findViewById(R.id.text_time_total);
        titleText = (TextView) findViewById(R.id.text_title);
        meunLayout = (RelativeLayout) findViewById(R.id.layout_meau);

        // 设置 WebSettings
        WebSettings wSet = webView.getSettings();
        wSet.setJavaScriptEnabled(true);
        wSet.setGeolocationEnabled(true); // 启用地理定位
        wSet.setAppCacheEnabled(false);
        wSet.setBuiltInZoomControls(true); // 缩放
        wSet.setUseWideViewPort(true);
        wSet.setLoadsImagesAutomatically(true);
        wSet.setSaveFormData(true);
        wSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        wSet.setSupportZoom(true);

        // LOAD_NO_CACHE makes the WebView always fetch from the network.
        wSet.setCacheMode(WebSettings.LOAD_NO_CACHE);
        wSet.setDomStorageEnabled(true);

        wSet.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    @Override
    public void initActions() {
        // Created in initActions because it needs the seek bar bound in initView. onDestroy relies
        // on it existing.
        audioPlayer = new AudioPlayer(seekBar);
        loginTopView.setBackImg(R.drawable.back);
        loginTopView.setTitleText("", 0);
        seekBar.setPadding(0, 0, 0, 0);
        lastImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                audioPlayer.playLast();
            }
        });
        nextImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                audioPlayer.playNext();
            }
        });
        playImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //播放
                if (audioState == STATE_INIT) {
                    Log.e("tag", "STATE_INIT");
                    playImg.setImageResource(R.drawable.detail_stop_btn);
                    audioState = STATE_PLAY;
                    audioPlayer.play();
                } else if (audioState == STATE_PLAY) {
                    Log.e("tag", "STATE_PLAY");
                    audioState = STATE_PAUSE;
                    playImg.setImageResource(R.drawable.detail_play_btn);
                    audioPlayer.pause();
                } else if (audioState == STATE_PAUSE) {
                    Log.e("tag", "STATE_PAUSE");
                    audioState = STATE_PLAY;
                    playImg.setImageResource(R.drawable.detail_stop_btn);
                    audioPlayer.restore();
                }
            }
        });
        // The result comes back in sendCodeSuccess, which sets traceiverDetailModle.
        presenter.getDetailNet("");

        meunLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks before the detail arrives do nothing, because the model is still null.
                if (null != traceiverDetailModle) {
                    Intent intent = new Intent(TransceiverDetailActivity.this, SubscribeActivity.class);
                    // Looks up the stored item for the detail's menu id and passes it under
                    // "data", the key the detail screens read.
                    intent.putExtra("data",
                            SubscribeUtil.getItemData(TransceiverDetailActivity.this,traceiverDetailModle.getList().getMenuId()));
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * The loading callbacks do nothing here.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void sendCodeSuccess(TraceiverDetailModle model) {
        traceiverDetailModle = model;
        // Both images load from URLs in the model; the model is kept first so the menu click can
        // use it.
        iconImg.setImageURI(Uri.parse(model.getList().getMenuIcon()));
        titleImg.setImageURI(Uri.parse(model.getList().getImageUrl()));
        menuTitle.setText(model.getList().getMenuName());
        describeText.setText(model.getList().getDescription());
        titleText.setText(model.getList().getTitle());
        Log.e("tag", "title=" + model.getList().getTitle());
    }

    @Override
    public void onEvent(BaseEvent event) {
        // The base class handles the event first. Only TransceiverAudioEvent updates the labels,
        // and the total gets a "/" prefix, so "01:20" and "03:45" read as "01:20" followed by
        // "/03:45".
        super.onEvent(event);
        //播放器进度
        if (event instanceof TransceiverAudioEvent) {
            currentText.setText(((TransceiverAudioEvent) event).getCurrentTime());
            totalText.setText("/" + ((TransceiverAudioEvent) event).getTotalTime());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback, then cancels the player's timer.
        audioPlayer.stop();
        audioPlayer.cancelTimer();
    }

    /**
     * Fragment title updates are ignored on this screen.
     */
    @Override
    public void callBack(String title) {

    }
}
