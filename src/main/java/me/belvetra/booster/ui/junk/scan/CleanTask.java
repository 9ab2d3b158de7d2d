/*
 * Deletes the files of the items passed to setItems on a background thread, then asks the package
 * manager through reflection to free storage. Items must be set before execute, and nothing is
 * reported back when the task ends.
 */
package me.belvetra.booster.ui.junk.scan;

import android.content.pm.PackageManager;
import android.os.AsyncTask;

import java.util.List;

import me.belvetra.booster.App;
import me.belvetra.booster.ui.junk.model.JunkItem;
import me.belvetra.booster.ui.junk.utils.JunkUtils;

/**
 * Asynchronous task to clean junk files.
 */
public class CleanTask extends AsyncTask<Void, Void, Void> {

    private PackageManager packageManager;
    private List<JunkItem> items;

    public CleanTask() {
        packageManager = App.getAppContext().getPackageManager();
    }

    public void setItems(List<JunkItem> items) {
        this.items = items;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return cleanJunk(params);
    }

    protected Void cleanJunk(Void... params) {
        // If items was never set, deleteItems fails inside its own catch and freeStorage still
        // runs; any failure that reaches this catch is swallowed.
        try {
            // Delete the files of the given items.
            JunkUtils.deleteItems(items);

            // Use IPackageDataObserver to delete cache data.
            JunkUtils.freeStorage(packageManager);

        } catch (Exception e) {
        }
        return null;
    }
}
