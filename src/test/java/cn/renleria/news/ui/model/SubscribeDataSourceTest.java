/*
 * Exercises SubscribeDataSource against the test server in four cases: ordering a channel, marking
 * a failed order for resubmission, storing the server's channel list, and dropping the token on
 * logout. The order helper casts a request's data to SubscribeOrderData. The channels helper
 * fetches the home category's list through a Result and awaits it. The ordering tests first sign
 * in through LoginDataSourceTest.signIn so that their requests carry a stored token.
 */
package cn.renleria.news.ui.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import cn.renleria.news.AppTest;
import cn.renleria.news.R;
import cn.renleria.news.ui.activity.LoginActivity;
import cn.renleria.news.ui.data.SubscribeData;
import cn.renleria.news.ui.data.SubscribeItemData;
import cn.renleria.news.ui.data.SubscribeOrderData;
import cn.renleria.news.ui.sharedpreferences.LoginSharedpreferences;
import cn.renleria.news.ui.sharedpreferences.SubscribeUtil;

import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SubscribeDataSourceTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SubscribeDataSource source = new SubscribeDataSource(app);

    @Test
    public void orderingAChannelCountsAndListsIt() {
        LoginDataSourceTest.signIn(app, "13800000001", "123456");
        // The count is read before ordering, so the final check depends only on this order and not
        // on how many users already had channel 5.
        int before = order(r -> source.getSubscribeCount("5", r)).getCount();
        assertFalse(order(r -> source.isSubscribeOrder("5", r)).isOrder());
        assertTrue(order(r -> source.subscribeOrder("5", r)).isOrder());
        assertTrue(order(r -> source.isSubscribeOrder("5", r)).isOrder());
        assertEquals(before + 1, order(r -> source.getSubscribeCount("5", r)).getCount());
    }

    @Test
    public void aFailedOrderIsMarkedForResubmission() {
        LoginDataSourceTest.signIn(app, "13800000001", "123456");
        // Channel 999 is expected to make the order fail; only the presence of an error is checked
        // before the resubmission flag.
        assertNotNull(call(r -> source.subscribeOrder("999", r)).error);
        assertTrue(SubscribeUtil.isNeedSubmit(app));
    }

    private static SubscribeOrderData order(Consumer<Result> request) {
        return (SubscribeOrderData) call(request).data;
    }

    private static SubscribeData channels(Activity activity) {
        Result result = new Result();
        new SubscribeDataSource(activity).getSubscribeData(result, SubscribeDataSource.TYPE_CATEGORYID_HOME);
        return (SubscribeData) result.await().data;
    }

    /** The server's channel list is kept: the local list that answers last and the column lookup (type 6) use it. */
    @Test
    public void serverChannelsAreStoredAndReadBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Index 2 of the subscribed list is expected to carry a URL on the test server's own
        // address.
        assertEquals(server.url() + "/h5/zhuanti.html", channels(activity).getSubscribed().get(2).getUrl());
        assertNotNull(SubscribeUtil.getItemData(activity, "5"));
    }

    /** After logging out the requests no longer carry the old token: the guest's channels come back. */
    @Test
    public void logoutDropsTheToken() {
        LoginActivity login = login("13800000002");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Result order = new Result();
        new SubscribeDataSource(activity).subscribeOrder("6", order);
        order.await();
        // Deleting the stored user means the next request goes out without the token. Channel 6,
        // ordered while logged in, must therefore not be among the subscribed channels returned.
        LoginSharedpreferences.deleteUser(activity);
        for (SubscribeItemData item : channels(activity).getSubscribed()) {
            assertFalse(item.getMenuId().equals("6"));
        }
    }
}
