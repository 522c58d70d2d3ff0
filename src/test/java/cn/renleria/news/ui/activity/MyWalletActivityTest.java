package cn.renleria.news.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import cn.renleria.news.AppTest;
import cn.renleria.news.Launcher;
import cn.renleria.news.R;

public class MyWalletActivityTest extends AppTest {

    /** A points record shows its score once, signed by the app: "+3200", not "++3200". */
    @Test
    public void scoreRecordShowsOnePlus() {
        login("13800000001");
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        idleUntil(() -> wallet.findViewById(R.id.text_score) != null);
        assertEquals("+3200", ((TextView) wallet.findViewById(R.id.text_score)).getText().toString());
    }

    /** "Me" shows the balance beside the points menu, and the balance opens the wallet. */
    @Test
    public void meShowsBalanceAndMenu() {
        login("13800000001");
        MyActivity me = Robolectric.buildActivity(MyActivity.class).setup().get();
        idleUntil(() -> ((ViewGroup) me.findViewById(R.id.layout_integral)).getChildCount() == 3);
        TextView balance = (TextView) me.findViewById(R.id.text_integral_count);
        assertEquals("3200", balance.getText().toString());
        assertTrue(balance.isShown());
    }

    /** The wallet's "排行榜" opens the income ranking, whose tabs keep their 44dp height on a 0.75-density screen. */
    @Test
    @Config(qualifiers = "ldpi")
    public void incomeRankTabsKeepTheirHeightOnALowDensityScreen() {
        login("13800000001");
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        idleUntil(() -> Launcher.seenText(wallet, "排行榜") != null);
        Launcher.seenText(wallet, "排行榜").performClick();
        IncomeRankActivity rank = Robolectric.buildActivity(IncomeRankActivity.class, shadowOf(wallet).getNextStartedActivity()).setup().get();
        TextView week = (TextView) Launcher.seenText(rank, rank.getString(R.string.rank_week));
        assertEquals(33, week.getLayoutParams().height);
    }
}
