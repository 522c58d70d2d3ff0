/*
 * Base for Robolectric tests that drive the app on the JVM by running the main looper by hand.
 * idleUntil waits on a condition, and login and meTab walk through screens. click taps a view by
 * its text, and call with Result turns a callback into a returned answer.
 */
package cn.renleria.news;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.facebook.soloader.SoLoader;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import cn.renleria.news.net.callback.NetWorkCallBack;
import cn.renleria.news.net.data.ErrorConnectModel;
import cn.renleria.news.ui.activity.LoginActivity;
import cn.renleria.news.ui.activity.TabHomeActivity;
import cn.renleria.news.ui.fragment.MyFragment;
import stubserver.NewsServer;

/** The host's part for every test: Fresco's native loader in test mode, the stand-in server and the news.server setting. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MemoryShadow.class)
public abstract class AppTest {
    /**
     * Shared by every test in a class; it is started before them and stopped after them.
     */
    protected static NewsServer server;

    @BeforeClass
    public static void startHost() throws Exception {
        // Done first, before any app code can set up the native loader.
        SoLoader.setInTestMode();
        server = NewsServer.start();
        // Set before any test runs, so code that reads news.server sees this server's URL.
        System.setProperty("news.server", server.url());
    }

    @AfterClass
    public static void stopHost() {
        // Cleared before the stop, so nothing later in the JVM is pointed at a stopped server.
        System.clearProperty("news.server");
        server.stop();
    }

    /** Runs the main looper (Volley delivers there) until the condition holds, for at most 10 s. */
    protected static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // idle runs only tasks that are already due. The clock is not advanced, so delayed
            // posts do not fire here.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep lets network threads post their answers back to the looper.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Checked again after the loop, so a timeout fails the test instead of returning quietly.
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Signs in a seeded phone account (password 123456) through LoginActivity and waits until the screen closes. */
    protected static LoginActivity login(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_account_num)).setText(phone);
        ((EditText) login.findViewById(R.id.edit_account_pwd)).setText("123456");
        // The sign-in answer comes back through the looper, hence the wait that follows.
        login.findViewById(R.id.layout_btn).performClick();
        idleUntil(login::isFinishing);
        return login;
    }

    /** Taps the home screen's Me tab and returns the page MyFragment shows. */
    protected static View meTab(TabHomeActivity home) {
        home.findViewById(R.id.layout_my).performClick();
        // Idling once commits the tab's fragment transaction before the fragments are listed.
        shadowOf(Looper.getMainLooper()).idle();
        View me = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // Keeps the last MyFragment found; the result is null if none is attached.
            me = f instanceof MyFragment ? f.getView() : me;
        }
        return me;
    }

    /** Taps the last view under root that shows the text. */
    protected static void click(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Throws if nothing matches. When a heading and a button both show the text, the one later
        // in traversal order gets the click.
        found.get(found.size() - 1).performClick();
    }

    /** Makes one data-source call with a new Result and waits for its answer. */
    protected static Result call(Consumer<Result> call) {
        Result result = new Result();
        // The consumer must start a request with result as its callback, or await times out after
        // 10 s.
        call.accept(result);
        return result.await();
    }

    /** A data-source callback that keeps the last answer (the network one comes after a cached one). */
    public static class Result implements NetWorkCallBack {
        /**
         * Public so tests can assert on them directly.
         */
        public Object data;
        public ErrorConnectModel error;

        @Override
        public void onError(ErrorConnectModel errorModel) {
            error = errorModel;
        }

        @Override
        public void onSuccess(Object baseModel) {
            data = baseModel;
        }

        public Result await() {
            // Returns at the first answer of either kind. A later network answer can still replace
            // data after this returns.
            idleUntil(() -> data != null || error != null);
            return this;
        }
    }
}
