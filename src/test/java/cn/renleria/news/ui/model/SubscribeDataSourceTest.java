package cn.renleria.news.ui.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.renleria.news.AppTest;
import cn.renleria.news.ui.data.SubscribeData;
import cn.renleria.news.ui.sharedpreferences.SubscribeUtil;

public class SubscribeDataSourceTest extends AppTest {

    /** The server's channel list is kept: the local list that answers last and the column lookup (type 6) use it. */
    @Test
    public void serverChannelsAreStoredAndReadBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Result result = new Result();
        new SubscribeDataSource(activity).getSubscribeData(result, SubscribeDataSource.TYPE_CATEGORYID_HOME);
        SubscribeData local = (SubscribeData) result.await().data;
        assertEquals(server.url() + "/h5/zhuanti.html", local.getSubscribed().get(2).getUrl());
        assertNotNull(SubscribeUtil.getItemData(activity, "5"));
    }
}
