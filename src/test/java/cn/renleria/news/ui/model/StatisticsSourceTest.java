/*
 * Starts the app once through AppMonitorSource and once through StatisticsSource, and expects the
 * server to count exactly one hit for each, under "1" and "openApp".
 */
package cn.renleria.news.ui.model;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.renleria.news.AppTest;

public class StatisticsSourceTest extends AppTest {

    @Test
    public void anAppStartIsCountedByBothStatisticsServices() {
        Application app = RuntimeEnvironment.getApplication();
        call(r -> AppMonitorSource.getInstance(app).startApp(r));
        call(r -> StatisticsSource.getInstance(app).startApp(r));
        assertEquals(1, server.statCount("1"));
        assertEquals(1, server.statCount("openApp"));
    }
}
