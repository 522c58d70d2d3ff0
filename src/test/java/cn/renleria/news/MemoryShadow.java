/*
 * Robolectric shadow of ActivityManager. getProcessMemoryInfo returns one new, zero-filled
 * MemoryInfo per pid, in pid order, so app code that reads memory stats gets real objects. AppTest
 * applies it to every test through @Config.
 */
package cn.renleria.news;

import android.app.ActivityManager;
import android.os.Debug;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/** Host gap: Robolectric's ActivityManager answers getProcessMemoryInfo with null; a device gives one MemoryInfo per pid. */
@Implements(ActivityManager.class)
public class MemoryShadow extends ShadowActivityManager {
    @Implementation
    protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
        // Same length as pids, so an empty array in gives an empty array out.
        Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
        for (int i = 0; i < pids.length; i++) {
            infos[i] = new Debug.MemoryInfo();
        }
        return infos;
    }
}
