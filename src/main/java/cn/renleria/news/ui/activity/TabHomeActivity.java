/*
 * Runs the main screen, a pager of three pages switched only through a bottom bar of three tabs,
 * and starts push registration and launch and exit statistics. initData builds the adapter,
 * registers for EventBus and may jump straight to a detail page using data from the saved bundle
 * or the launch intent. initView binds the views. initActions uses homeAdapter from initData and
 * the views from initView, so both must run before it. The launch time is captured when the object
 * is created, and onDestroy reports how long the activity lived.
 */
package cn.renleria.news.ui.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renleria.news.R;
import cn.renleria.news.net.callback.NetWorkCallBack;
import cn.renleria.news.net.data.ErrorConnectModel;
import cn.renleria.news.ui.data.NewsItemData;
import cn.renleria.news.ui.fragment.HomeAdapter;
import cn.renleria.news.ui.model.AppMonitorSource;
import cn.renleria.news.ui.model.StatisticsSource;
import cn.renleria.news.ui.sharedpreferences.SettingUtil;
import cn.renleria.news.ui.util.BindCodeUtil;
import cn.renleria.news.ui.util.DebugUtil;
import cn.renleria.news.ui.util.GoActivityUtil;
import cn.renleria.news.ui.widget.HomeViewPager;

import com.app.push.PushSdk;

import org.greenrobot.eventbus.EventBus;

/**
 * 主页
 */

public class TabHomeActivity extends BaseTintActivity {

    /**
     * Bundle key under which the entry source is read into fromType.
     */
    public static String TYPE_FROM = "type_from"; 
    public static int TYPE_FROM_JIFEN = 1; //积分
    /**
     * Equals 16, so fromType must be exactly 16 for the promotion jump to happen; TYPE_FROM_JIFEN
     * is 1 and is a different value.
     */
    public static int INTENT_AD = 1 << 4; //运营推广
    public static String AD_DATA = "adData";  //运营推广

    /**
     * Filled from the bundle in initData. getInt returns 0 when the key is absent, which matches
     * the normal-launch default.
     */
    private int fromType = 0;//0为从正常启动,其他如上
    protected HomeViewPager viewpager;

    protected ImageView imgHome, imgQuotes, imgMy;
    protected TextView textHome, textVideo, textMy;
    protected RelativeLayout layoutHome, layoutQuotes, layoutMy;
    protected HomeAdapter homeAdapter;

    protected LinearLayout bottomLayout;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_tab_home;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        homeAdapter = new HomeAdapter(getSupportFragmentManager());
        // EventBus throws if the same subscriber is registered twice, so it registers only when
        // not already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (null != savedInstanceState) {
            if (savedInstanceState.get("pushData") != null) {
                NewsItemData data = (NewsItemData) savedInstanceState.getSerializable("pushData");
                // Marks the item as coming from a notification before handing it to
                // GoActivityUtil.
                data.isFromNotifacation = true;
                GoActivityUtil.goActivity(this, data);
            }
            fromType = savedInstanceState.getInt(TYPE_FROM);
            // The mode comes from the saved bundle, but the promotion item is read from the launch
            // intent's extras; each null check keeps a missing intent, missing extras or missing
            // item from causing a crash.
            if (fromType == INTENT_AD && null != getIntent() && null !=
                    getIntent().getExtras() && null != getIntent().getExtras().get(AD_DATA)) {
                //运营推广跳转
                NewsItemData data = (NewsItemData) getIntent().getExtras().get(AD_DATA);
                GoActivityUtil.goActivity(this, data);
            }
        }
        // init runs before the other two calls on the same singleton, and the channel is
        // registered with the saved interface language.
        PushSdk.getInstance().init(getApplicationContext());
        PushSdk.getInstance().setShowLog(false);
        PushSdk.getInstance().registerChanel(this, SettingUtil.getInterfaceLanguage(this));
        
        DebugUtil.debug(">>>packageName>>>" + getPackageName());

        //app启动统计
        AppMonitorSource.getInstance(getApplicationContext()).startApp(new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                Log.e("statisc", "====startappt===");
            }

            @Override
            public void onError(ErrorConnectModel error) {
                Log.e("statisc", "====startappf===");
            }
        });
    }

    @Override
    public void initView() {
        viewpager = (HomeViewPager) findViewById(R.id.viewpager);
        imgHome = (ImageView) findViewById(R.id.img_home);
        textHome = (TextView) findViewById(R.id.text_home);
        layoutHome = (RelativeLayout) findViewById(R.id.layout_home);

        imgQuotes = (ImageView) findViewById(R.id.img_quotes);
        textVideo = (TextView) findViewById(R.id.text_video);
        layoutQuotes = (RelativeLayout) findViewById(R.id.layout_quotes);

        imgMy = (ImageView) findViewById(R.id.img_my);
        textMy = (TextView) findViewById(R.id.text_my);
        layoutMy = (RelativeLayout) findViewById(R.id.layout_my);

        bottomLayout = (LinearLayout) findViewById(R.id.layout_bottom);
    }

    @Override
    public void initActions() {
        viewpager.setNotTouchScoll(true);
        viewpager.setOffscreenPageLimit(3);
        viewpager.setAdapter(homeAdapter);
        // Puts the pager and tab icons into the home state before any click.
        select(0);
        layoutHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(0);
            }
        });

        layoutQuotes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                select(1);
            }
        });

        layoutMy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                select(2);
            }
        });

        statisticsStartApp();
        BindCodeUtil.startBind(this);
    }

    /**
     * Resets all three tabs to their normal icon and color, then highlights only the tab for
     * index. For example, select(1) shows page 1 and makes only the video tab look selected. An
     * index outside 0 to 2 still moves the pager but leaves every tab looking normal.
     */
    private void select(int index) {
        viewpager.setCurrentItem(index, false);

        imgHome.setImageResource(R.drawable.img_home_select_normal);
        textHome.setTextColor(getResources().getColor(R.color.home_bottom__btn_text_normal));

        imgQuotes.setImageResource(R.drawable.img_video_normal);
        textVideo.setTextColor(getResources().getColor(R.color.home_bottom__btn_text_normal));

        imgMy.setImageResource(R.drawable.img_home_my_normal);
        textMy.setTextColor(getResources().getColor(R.color.home_bottom__btn_text_normal));

        switch (index) {
            case 0:
                imgHome.setImageResource(R.drawable.img_home_select);
                textHome.setTextColor(getResources().getColor(R.color.home_bottom__btn_text_selecter));
                break;
            case 1:
                imgQuotes.setImageResource(R.drawable.img_video_select);
                textVideo.setTextColor(getResources().getColor(R.color.home_bottom__btn_text_selecter));
                break;
            case 2:
                imgMy.setImageResource(R.drawable.img_home_my_select);
                textMy.setTextColor(getResources().getColor(R.color.home_bottom__btn_text_selecter));
                break;
        }
    }

    /**
     * Writes nothing and does not call super, so the framework keeps no view or fragment state for
     * this activity.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any orientation other than portrait hides the bottom tab bar, so the pages fill the
        // screen.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //显示
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            //隐藏
            bottomLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // In landscape, back first returns the screen to portrait. Returning false without calling
        // super stops the default back handling, so the activity stays open. A second back in
        // portrait goes through super as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.getResources()
                .getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sends the exit report with the elapsed time since statrAppTime, after super.onDestroy
        // has run.
        statisticsExitApp();
    }

    /**
     * Set when the instance is constructed. The exit report sends now minus this value in
     * milliseconds; created at 1,000 and destroyed at 61,000, it sends 60,000.
     */
    private long statrAppTime = System.currentTimeMillis();

    /**
     * 统计 启动app
     */
    private void statisticsStartApp() {
        StatisticsSource.getInstance(getApplicationContext()).startApp(new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                Log.e("StatisticsSource", "====startappt===");
            }

            @Override
            public void onError(ErrorConnectModel error) {
                Log.e("StatisticsSource", "====startappf===");
            }
        });
    }

    /**
     * 统计 退出app
     */
    private void statisticsExitApp() {
        StatisticsSource.getInstance(getApplicationContext()).exitApp(new NetWorkCallBack() {

            @Override
            public void onSuccess(Object data) {
                Log.e("StatisticsSource", "====exitappt===");
            }

            @Override
            public void onError(ErrorConnectModel error) {
                Log.e("StatisticsSource", "====exitappf===");
            }
        }, System.currentTimeMillis() - statrAppTime);
    }
}
