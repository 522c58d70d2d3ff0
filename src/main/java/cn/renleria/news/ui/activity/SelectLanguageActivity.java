/*
 * Runs the language picker screen: on each resume it asks the presenter for languages, plays an
 * intro sequence and reveals the tag cloud that lists them. The presenter hands the list back
 * through showLanguageList, which stores it and fills the cloud, so a tag's position indexes the
 * same list. Tapping a tag saves that language's locale, plays the cloud's hide animation and,
 * half a second later, asks the presenter for advertising data. The intro is timed by one Handler:
 * captions at 1300 ms, the cloud animation at 1500 ms and the frame animation stopped at 2540 ms.
 */
package cn.renleria.news.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renleria.news.R;
import cn.renleria.news.ui.contract.SelectLanguageContract;
import cn.renleria.news.ui.data.LanguageData;
import cn.renleria.news.ui.presenter.SelectLanguagePresenter;
import cn.renleria.news.ui.sharedpreferences.SettingUtil;
import cn.renleria.news.ui.util.DebugUtil;
import cn.renleria.news.ui.util.PhoneUtil;
import cn.renleria.news.ui.widget.TagCloudView;

import java.util.ArrayList;
import java.util.List;

public class SelectLanguageActivity extends BaseTintActivity implements SelectLanguageContract.View{
    private TagCloudView mTagCloudView;
    private SelectLanguagePresenter mPresenter;
    TextView mTextView, text_english;
    ImageView image;
    FrameLayout top_layout;
    /**
     * Holds the icon's background only while it is an AnimationDrawable, so the delayed stop call
     * in onResume can reach it.
     */
    private AnimationDrawable frameAnim = null;
    /**
     * Created with the activity on the main thread, so every posted runnable runs on the UI thread
     * and may touch views.
     */
    private Handler mHandle = new Handler();
    /**
     * Replaced wholesale by showLanguageList; until then it is empty, so a tag click before data
     * arrives has no entry to read.
     */
    List<LanguageData> mList = new ArrayList<>();
    @Override
    public int getContentLayoutId() {
        return R.layout.activity_select_language;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mPresenter = new SelectLanguagePresenter(this, this);
    }

    @Override
    public void initView() {
        mTagCloudView = (TagCloudView) findViewById(R.id.tag);
        mTextView = (TextView) findViewById(R.id.text);
        image = (ImageView) findViewById(R.id.icon);
        text_english = findViewById(R.id.text_english);
        top_layout = findViewById(R.id.top_layout);
    }

    @Override
    public void initActions() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) top_layout.getLayoutParams();
        // Devices on API 19 or newer get a 76dp top margin, older ones 51dp, converted to pixels
        // for the current density.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            params.topMargin = PhoneUtil.dip2px(this, 76);
        } else {
            params.topMargin = PhoneUtil.dip2px(this, 51);
        }
        top_layout.setLayoutParams(params);
        mTagCloudView.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
            @Override
            public void onTagClick(final int position) {
                DebugUtil.debug(">>>>>>>>" + mList.size() + ">>>>>" + mList);
                // Reads mList at the tapped position; this holds only because the cloud was filled
                // from the same list in showLanguageList.
                SettingUtil.setLanguage(SelectLanguageActivity.this, mList.get(position).getLocal(), false);
                DebugUtil.debug(">>showHideAnimation>>>>>>");
                mTagCloudView.showHideAnimation(position);
                // The 500 ms delay lets the hide animation start before the presenter is asked for
                // advertising data.
                mHandle.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPresenter.getAdvertisingData();
                    }
                }, 500); }
        });
    }

    @Override
    public void showLanguageList(List<LanguageData> languageDatas) {
        this.mList = languageDatas;
        mTagCloudView.setTags(languageDatas);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Slides the view up from 50dp below its place to its place while raising alpha from 0.5 to 1,
     * both animators starting together.
     */
    private void addAnimation(TextView item) {
        AnimatorSet animSet = new AnimatorSet();
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(item, "translationY",  PhoneUtil.dip2px(this, 50), 0F);
        ObjectAnimator objectAnimator=ObjectAnimator.ofFloat(item, "alpha", 0.5f, 1f);
        animator1.setDuration(500);
        animSet.playTogether(animator1,objectAnimator);
        animSet.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Needs mPresenter from initData; each resume asks the presenter for the list again.
        mPresenter.start();
        // Both captions are hidden first so the 1300 ms runnable can reveal them with their
        // slide-in animation.
        mTextView.setVisibility(View.GONE);
        text_english.setVisibility(View.GONE);
        // The cast fails if the icon background is another drawable type; a missing background
        // gives null and skips the frame animation.
        frameAnim = (AnimationDrawable) image.getBackground();
        if (frameAnim != null) {
            frameAnim.start();
            mHandle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    frameAnim.stop();
                }
            }, 254*10);
        }
        mHandle.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTextView.setVisibility(View.VISIBLE);
                text_english.setVisibility(View.VISIBLE);
                addAnimation(mTextView);
                addAnimation(text_english);
            }
        }, 1300);
        mHandle.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTagCloudView.showAnimation();
            }
        }, 1500);
    }
}
