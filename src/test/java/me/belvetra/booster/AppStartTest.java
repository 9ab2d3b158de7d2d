/*
 * Launches the app the way a launcher would, with the shadow ActivityManager reporting a quarter
 * of total memory as free. It then checks that the main screen shows the resulting memory-use
 * percent and that starting the app also started BoostService.
 */
package me.belvetra.booster;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import me.belvetra.booster.service.BoostService;
import me.belvetra.booster.utils.SystemInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherStartRunsAppAndShowsMemoryPercent() {
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // A quarter free means 75% used, for example 4096 MB total and 1024 MB available gives 75.
        info.availMem = SystemInfo.getTotalMemory() / 4;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);

        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull(launch);
        MainActivity main = (MainActivity) Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Five seconds of looper time let delayed main-thread work run before the screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));

        assertNotNull(App.getAppContext());
        int ram = SystemInfo.getMemoryUsagePercent(context);
        // The tolerance of 1 absorbs the remainder that is lost when the total is divided by 4.
        assertEquals(75, ram, 1);
        // The text is compared with the live reading, so it matches even when the reading is 74 or
        // 76.
        assertEquals(String.valueOf(ram), ((TextView) main.findViewById(R.id.ram_percent_tv)).getText().toString());
        // App.onCreate starts the background service.
        assertEquals(BoostService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }
}
