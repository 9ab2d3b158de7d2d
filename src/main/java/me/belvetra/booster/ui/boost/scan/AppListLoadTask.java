/*
 * Loads the installed non-system apps on a background thread through
 * ProcessScanner.getInstalledApps. It hands the list to the callback on the main thread in
 * onPostExecute. A null callback is allowed, and the result is then dropped.
 */
package me.belvetra.booster.ui.boost.scan;

import android.content.pm.PackageManager;
import android.os.AsyncTask;

import java.util.List;

import me.belvetra.booster.App;
import me.belvetra.booster.ui.boost.bean.AppBean;
import me.belvetra.booster.ui.boost.state.ProcessScanner;

public class AppListLoadTask extends AsyncTask<Void, Void, List<AppBean>> {

    private AppListCallback callback;
    private PackageManager packageManager;

    public AppListLoadTask(AppListCallback callback) {
        this.callback = callback;
        // Takes the PackageManager from the application context at construction, so the task keeps
        // no caller context.
        this.packageManager = App.getAppContext().getPackageManager();
    }

    @Override
    protected List<AppBean> doInBackground(Void... voids) {
        return ProcessScanner.getInstalledApps(packageManager);
    }

    @Override
    protected void onPostExecute(List<AppBean> appBeans) {
        super.onPostExecute(appBeans);
        if (callback != null) {
            callback.onAppsLoaded(appBeans);
        }
    }
}
