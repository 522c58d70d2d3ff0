/*
 * Drives the app on the JVM as a device would. launch opens the launcher activity, grants each
 * permission it asks for, runs the clock until the splash starts the next screen, and opens that
 * as home. The static helpers share state: screen is what runUntil draws, shown is the controller
 * that open replaces, frame is the reused bitmap, and services holds each started service. start
 * saves screenshots of home and each bottom tab, and StartTest reuses the other helpers.
 */
package cn.renleria.news;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import cn.renleria.news.ui.activity.TabHomeActivity;
import cn.renleria.news.ui.widget.rfview.AnimRFRecyclerView;

/**
 * The start command (README "Run the app"): the host's part of starting the app, step by step, printing the screen shown
 * and saving it to target/screens/. Its name keeps it out of the plain `mvn test`; run it with -Dtest=Launcher.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class Launcher extends AppTest {

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server: " + server.url());
        Activity home = launch(true);
        list(home);
        shot(home, "home");
        // The arrays are paired by index. The last click returns to the home tab and saves as home
        // again, overwriting the first shot.
        int[] tabs = {R.id.layout_quotes, R.id.layout_my, R.id.layout_home};
        String[] names = {"home-video", "home-my", "home"};
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i]).performClick();
            // A condition that is true at once still runs one full round (a draw, started services
            // and 50 tasks), so the tab switch settles.
            runUntil(() -> true);
            System.out.println("bottom tab: " + names[i]);
            shot(home, names[i]);
        }
    }

    /** Starts the app as the launcher does: the manifest's MAIN/LAUNCHER activity, the user granting what it asks, the splash's clock run out. */
    public static Activity launch(boolean save) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Reset so a second launch in the same JVM does not draw the previous run's screens or
        // reuse its service instances.
        screen = null;
        shown = null;
        services.clear();
        System.out.println("application: " + app.getClass().getName());
        Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        ShadowActivity.PermissionsRequest asked, last = null;
        // Compared by identity: the loop goes on while the splash has made a new request since the
        // last one answered.
        while ((asked = shadowOf(splash).getLastRequestedPermission()) != last) {
            last = asked;
            System.out.println("asks for " + String.join(", ", asked.requestedPermissions) + ": granted");
            shadowOf(app).grantPermissions(asked.requestedPermissions);
            // A new int array is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so
            // every permission reads as granted.
            splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
            // Lets the splash react, possibly with another request, before the loop checks again.
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (save) {
            shot(splash, "splash");
        }
        // A one-element array so the lambda can store the intent it finds.
        Intent[] next = new Intent[1];
        runUntil(() -> {
            // Drains every activity start each round and keeps the last one that has a component.
            for (Intent i; (i = shadowOf(splash).getNextStartedActivity()) != null; ) {
                next[0] = i.getComponent() != null ? i : next[0];   // the permission requests are the system's screens
            }
            return next[0] != null;
        });
        Activity home = open(next[0]);
        assertTrue("main screen", home instanceof TabHomeActivity);
        // The home screen's refresh frame must be visible before callers look for the list.
        runUntil(() -> seen(home, R.id.fragment_ptr_home_ptr_frame) != null);
        return home;
    }

    /** Shows the screen the intent names; the one before it goes away if it has finished, as the system does. */
    static Activity open(Intent intent) throws Exception {
        // Needs an explicit intent; one without a component throws here.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> before = shown;
        // setup runs create, start, resume and visible, so the new screen is laid out before the
        // old one is torn down.
        shown = Robolectric.buildActivity(cls, intent).setup();
        // A previous screen that has not finished is left as it is, like one further down a back
        // stack.
        if (before != null && before.get().isFinishing()) {
            before.pause().stop().destroy();
        }
        System.out.println("showing: " + cls.getSimpleName());
        return screen = shown.get();
    }

    /**
     * What runUntil draws. open sets it and launch clears it.
     */
    private static Activity screen;
    private static ActivityController<? extends Activity> shown;
    /**
     * Reused between rounds and made again only when the window size changes.
     */
    private static Bitmap frame;
    /**
     * Keyed by class name, so a repeated start reuses the same instance and only gets another
     * onStartCommand.
     */
    private static final Map<String, Service> services = new HashMap<>();

    /**
     * Runs the main looper (Volley delivers there) with its clock until the condition holds, for at most 30 s, as a device
     * does: each task takes 1 ms of the clock (the pull-to-refresh scroller re-posts itself at once and would otherwise
     * never see time pass), and the screen is drawn every 50 tasks (a ViewPager scrolls to a page in computeScroll).
     */
    public static void runUntil(BooleanSupplier done) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 30000;
        do {
            View decor = screen != null ? screen.getWindow().getDecorView() : null;
            if (decor != null && decor.getWidth() > 0) {   // a frame on the display: scrolls and animations go on in draw
                if (frame == null || frame.getWidth() != decor.getWidth() || frame.getHeight() != decor.getHeight()) {
                    frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
                }
                decor.draw(new Canvas(frame));
            }
            // Services start before the tasks run, so work they post is picked up in the same
            // round.
            startServices();
            for (int i = 0; i < 50; i++) {
                if (!main.isIdle()) {
                    main.runOneTask();
                }
                // With tasks queued at every step, 50 steps move the clock 50 ms; with the queue
                // empty they move it 250 ms, so delayed posts come due within a few rounds.
                ShadowSystemClock.advanceBy(Duration.ofMillis(main.isIdle() ? 5 : 1));
            }
            try {
                // Gives network threads time to post their answers.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The system's part: runs the services the app started (the push SDK's). */
    private static void startServices() {
        // Drains every service start queued since the last round, in order.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            String name = i.getComponent().getClassName();
            if (!services.containsKey(name)) {
                try {
                    // create runs once per class; the instance is then kept for the rest of the
                    // launch.
                    services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), i).create().get());
                } catch (ClassNotFoundException e) {
                    throw new RuntimeException(e);
                }
                // The regex removes everything up to the last dot, so a.b.WsService prints as
                // WsService.
                System.out.println("service started: " + name.replaceAll(".*\\.", ""));
            }
            // Every start, first or repeated, reaches onStartCommand with flags 0 and startId 1.
            services.get(name).onStartCommand(i, 0, 1);
        }
    }

    /** The shown text view with this text, or null. */
    public static View seenText(Activity a, String text) {
        return seenText(a.getWindow().getDecorView(), text);
    }

    private static View seenText(View v, String text) {
        // Needs the exact text, a shown view and a visible rectangle on screen, so views on
        // off-screen pager pages or clipped away are skipped.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown() && v.getGlobalVisibleRect(new Rect())) {
            return v;
        }
        // Searches depth-first in child order and returns the first match.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = seenText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The news list on the screen, once it shows. */
    public static AnimRFRecyclerView list(Activity a) {
        // Fails the test if the list does not show within 30 s.
        runUntil(() -> seen(a, R.id.recycler_view) != null);
        return seen(a, R.id.recycler_view);
    }

    /** News rows in a list (without its header and footer). */
    public static int rows(AnimRFRecyclerView list) {
        // Example: 13 adapter items with 2 headers give 10 rows. The 1 taken off is the single
        // footer.
        return list.getAdapter().getItemCount() - list.getHeadersCount() - 1;
    }

    /** The row at this index, scrolled into view. */
    public static View row(AnimRFRecyclerView list, int i) {
        // Adapter positions count the headers first, so row i sits at headersCount + i.
        list.scrollToPosition(list.getHeadersCount() + i);
        // The holder exists only after a layout pass, which the draws and tasks in runUntil bring
        // about.
        runUntil(() -> list.findViewHolderForAdapterPosition(list.getHeadersCount() + i) != null);
        return list.findViewHolderForAdapterPosition(list.getHeadersCount() + i).itemView;
    }

    public static String title(AnimRFRecyclerView list, int i) {
        // The row's layout must hold an R.id.title TextView, or this throws.
        return ((TextView) row(list, i).findViewById(R.id.title)).getText().toString();
    }

    /** The view with this id that is on the screen (pager pages beside the shown one are not). */
    @SuppressWarnings("unchecked")
    public static <T extends View> T seen(Activity a, int id) {
        // The cast is unchecked, so a wrong T fails at the caller's assignment, not here.
        return (T) seen(a.getWindow().getDecorView(), id);
    }

    private static View seen(View v, int id) {
        // The same visibility rule as seenText, applied to ids.
        if (v.getId() == id && v.isShown() && v.getGlobalVisibleRect(new Rect())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = seen(((ViewGroup) v).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Saves a PNG of the whole window under target/screens and overwrites any file of the same
     * name.
     */
    public static void shot(Activity a, String name) throws Exception {
        View v = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));   // Fresco's fade-in starts at the first draw
        // Runs one second of looper time so the fades and loads started by the first draw can
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Cleared so the second draw does not land on top of the first draw's pixels.
        b.eraseColor(0);
        v.draw(new Canvas(b));
        File f = new File("target/screens", name + ".png");
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + f);
    }
}
