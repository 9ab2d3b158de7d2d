/*
 * Gathers app and process data for the boost screens and acts on it. It lists installed non-system
 * apps, scans running processes into RunningProcessBean entries sorted by memory, kills chosen
 * processes and keeps boost state in preferences. All members are static. The AsyncTasks call
 * getInstalledApps, getRunningProcesses and killProcesses from background threads. Both the app
 * list and the scan drop this app's own package and every package in IgnoredAppStore.
 */
package me.belvetra.booster.ui.boost.state;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.format.DateUtils;

import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.jaredrummler.android.processes.models.Stat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import me.belvetra.booster.App;
import me.belvetra.booster.ui.boost.bean.AppBean;
import me.belvetra.booster.ui.boost.bean.ProcessList;
import me.belvetra.booster.ui.boost.bean.RunningProcessBean;
import me.belvetra.booster.ui.boost.security.IgnoredAppStore;
import me.belvetra.booster.utils.PrefsHelper;
import me.belvetra.booster.utils.SystemInfo;

public class ProcessScanner {

    /**
     * Returns the apps without FLAG_SYSTEM, minus this app and the ignored packages, in the order
     * getInstalledPackages lists them.
     */
    public static List<AppBean> getInstalledApps(PackageManager packageManager) {
        List<AppBean> appList = new ArrayList<>();
        List<PackageInfo> packages = packageManager.getInstalledPackages(0);
        List<String> ignoredList = IgnoredAppStore.INSTANCE.getPackages();
        String appPackageName = App.getAppContext().getPackageName();
        for (PackageInfo info : packages) {
            // Skipped packages are dropped before their icon and label are loaded.
            if (appPackageName.equals(info.packageName) || ignoredList.contains(info.packageName)) {
                continue;
            }
            // A zero result of the bitwise test means FLAG_SYSTEM is clear, so only apps without
            // the system flag pass.
            if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                Drawable icon = info.applicationInfo.loadIcon(packageManager);
                String label = String.valueOf(info.applicationInfo.loadLabel(packageManager));
                String pkg = info.packageName;
                AppBean appBean = new AppBean();
                appBean.setName(label);
                appBean.setIcon(icon);
                appBean.setPackageName(pkg);
                appList.add(appBean);
            }
        }
        return appList;
    }

    /**
     * A process that fails (e.g. it ended during the scan) is skipped and the scan continues.
     */
    public static List<RunningProcessBean> getRunningProcesses(Context context, MemoryListener memoryListener) {
        Context appContext = context.getApplicationContext();
        PackageManager pm = appContext.getPackageManager();
        ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        // A ProcessList, so beans that share a processName merge and their memory adds up.
        List<RunningProcessBean> list = new ProcessList();
        List<String> ignored = IgnoredAppStore.INSTANCE.getPackages();

        // From Lollipop on, processes come from the AndroidProcesses library's process stats.
        // Below it, they come from ActivityManager.getRunningAppProcesses.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            List<AndroidAppProcess> processes = com.jaredrummler.android.processes.AndroidProcesses.getRunningAppProcesses();
            for (AndroidAppProcess process : processes) {
                try {
                    // Drops any ':' suffix, so a secondary process such as pkg:remote is counted
                    // under pkg and its package can be looked up.
                    String processName = process.name.split(":")[0];
                    Stat stat = process.stat();
                    int pid = stat.getPid();
                    String state = String.valueOf(stat.state());
                    // Excludes ignored packages, system, this app, any name containing
                    // com.android. and any process whose stat state is R.
                    if (!ignored.contains(processName)
                            && !processName.equals("system")
                            && !processName.equals(appContext.getPackageName())
                            && !processName.equals("com.android.phone")
                            && !processName.equals("com.android.systemui")
                            && !processName.contains("com.android.")
                            && !state.equals("R")
                            && !processName.equals("com.android.launcher3")) {
                        // Throws when the name is not an installed package; the catch then skips
                        // this process.
                        PackageInfo packageInfo = process.getPackageInfo(appContext, 0);
                        Drawable icon = packageInfo.applicationInfo.loadIcon(pm);
                        String label = packageInfo.applicationInfo.loadLabel(pm).toString();
                        // getTotalPrivateDirty reports kilobytes, and multiplying by 1024 stores
                        // bytes, e.g. 2048 kB becomes 2,097,152.
                        long memory = am.getProcessMemoryInfo(new int[]{pid})[0].getTotalPrivateDirty() * 1024;

                        RunningProcessBean bean = new RunningProcessBean();
                        bean.setIcon(icon);
                        bean.setLabel(label);
                        bean.setMemory(memory);
                        // The listener gets each process's own value before merging, so summing
                        // the progress values gives the same total as the merged list.
                        if (memoryListener != null) {
                            memoryListener.onMemoryMeasured(memory);
                        }
                        // Must come before list.add, because ProcessList matches beans through
                        // equals on processName.
                        bean.setProcessName(processName);
                        list.add(bean);
                    }
                } catch (Exception e) {
                    // skip this process, as below Lollipop
                }
            }
        } else {
            // This path has no state check and keeps names whole. A name with a ':' suffix is not
            // a package, so getApplicationInfo returns null and the process is skipped.
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                String processName = process.processName;
                try {
                    if (!ignored.contains(processName)
                            && !processName.equals("system")
                            && !processName.contains("com.android")) {
                        ApplicationInfo info = ProcessScanner.getApplicationInfo(process.processName, pm);
                        if (info != null) {
                            Drawable icon = info.loadIcon(pm);
                            String label = String.valueOf(info.loadLabel(pm));
                            long memory = am.getProcessMemoryInfo(new int[]{process.pid})[0].getTotalPrivateDirty() * 1024;

                            RunningProcessBean bean = new RunningProcessBean();
                            bean.setIcon(icon);
                            bean.setLabel(label);
                            bean.setMemory(memory);
                            if (memoryListener != null) {
                                memoryListener.onMemoryMeasured(memory);
                            }
                            bean.setProcessName(processName);
                            list.add(bean);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        // Uses compareTo for descending memory, e.g. 100, 300, 200 MB become 300, 200, 100.
        Collections.sort(list);

        return list;
    }

    /**
     * Treats the process name as a package name. Returns null for a null name or when the lookup
     * throws, e.g. for an unknown package.
     */
    public static ApplicationInfo getApplicationInfo(String processName, PackageManager pm) {
        if (processName != null) {
            try {
                PackageInfo info = pm.getPackageInfo(processName, PackageManager.GET_ACTIVITIES);
                return info.applicationInfo;
            } catch (Exception e) {

            }
        }
        return null;
    }

    /**
     * Null or empty names are ignored. killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES
     * permission.
     */
    public static void killProcess(String processName) {
        if (processName != null && !processName.isEmpty()) {
            ActivityManager activityManager = (ActivityManager) App.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.killBackgroundProcesses(processName);
        }
    }

    public static void killProcesses(List<RunningProcessBean> processes) {
        // The try wraps the whole loop, so an exception on one process stops the kills that
        // follow.
        try {
            for (RunningProcessBean process : processes) {
                killProcess(process.getProcessName());
            }
        } catch (Exception e) {
        }
    }

    /**
     * True when more than one minute has passed since saveBoostTime last wrote the key. With no
     * saved time, the default 0 makes it true. Example: saved at t, checked at t+30 s gives false,
     * and at t+61 s gives true.
     */
    public static boolean isCooldownOver(Context context) {
        long lastBoostTime = PrefsHelper.getLong(context, "BOOST_CLICK_TIME_KEY", 0L);
        return System.currentTimeMillis() - lastBoostTime > DateUtils.MINUTE_IN_MILLIS;
    }

    public static void saveBoostTime(Context context) {
        PrefsHelper.putLong(context, "BOOST_CLICK_TIME_KEY", System.currentTimeMillis());
    }

    /**
     * Reads the current memory usage percent and stores a reduced figure under
     * BOOSTED_CURRENT_MEM_PERCENT_KEY.
     */
    public static void saveMemPercent() {
        int percent = SystemInfo.getMemoryUsagePercent(App.getAppContext());
        int boosted;
        // Above 80, it subtracts 15 plus a random 1 to 5, e.g. 85 becomes 65 to 69.
        if (percent > 80) {
            boosted = percent - 15 - (new Random().nextInt(5) + 1);
            // Above 90, this result replaces the one above: it subtracts 20 plus a random 1 to 7,
            // e.g. 95 becomes 68 to 74.
            if (percent > 90) {
                int extra = new Random().nextInt(7) + 1;
                boosted = percent - 20 - extra;
            }
        } else if (percent > 70) {
            // Above 70 and up to 80, it subtracts 10 plus a random 1 to 5, e.g. 75 becomes 60 to
            // 64. At 70 or below, the percent is stored unchanged.
            boosted = percent - 10 - (new Random().nextInt(5) + 1);
        } else {
            boosted = percent;
        }
        PrefsHelper.putInt(App.getAppContext(), "BOOSTED_CURRENT_MEM_PERCENT_KEY", boosted);
    }

    /**
     * Called on the scanning thread with each measured process's memory in bytes.
     */
    public interface MemoryListener {
        void onMemoryMeasured(long memory);
    }
}
