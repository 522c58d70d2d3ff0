package cn.renleria.news.ui.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import cn.renleria.news.AppTest;
import cn.renleria.news.ui.data.SubscribeData;
import cn.renleria.news.ui.data.SubscribeOrderData;
import cn.renleria.news.ui.sharedpreferences.SubscribeUtil;

public class SubscribeDataSourceTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SubscribeDataSource source = new SubscribeDataSource(app);

    @Test
    public void orderingAChannelCountsAndListsIt() {
        LoginDataSourceTest.signIn(app, "13800000001", "123456");
        int before = order(r -> source.getSubscribeCount("5", r)).getCount();
        assertFalse(order(r -> source.isSubscribeOrder("5", r)).isOrder());
        assertTrue(order(r -> source.subscribeOrder("5", r)).isOrder());
        assertTrue(order(r -> source.isSubscribeOrder("5", r)).isOrder());
        assertEquals(before + 1, order(r -> source.getSubscribeCount("5", r)).getCount());

        // the channel menu: the server's lists (with the user's new channel), then the stored local lists
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        List<SubscribeData> answers = new ArrayList<>();
        new SubscribeDataSource(activity).getSubscribeData(new Result() {
            @Override
            public void onSuccess(Object data) {
                answers.add((SubscribeData) data);
            }
        }, SubscribeDataSource.TYPE_CATEGORYID_HOME);
        idleUntil(() -> answers.size() == 2);
        assertEquals("1", answers.get(0).getStrong().get(0).getMenuId());
        assertTrue(answers.get(0).getSubscribed().stream().anyMatch(s -> s.getMenuId().equals("5")));
        assertNotNull(answers.get(1).getStrong());
    }

    @Test
    public void aFailedOrderIsMarkedForResubmission() {
        LoginDataSourceTest.signIn(app, "13800000001", "123456");
        assertNotNull(call(r -> source.subscribeOrder("999", r)).error);
        assertTrue(SubscribeUtil.isNeedSubmit(app));
    }

    private static SubscribeOrderData order(Consumer<Result> request) {
        return (SubscribeOrderData) call(request).data;
    }
}
