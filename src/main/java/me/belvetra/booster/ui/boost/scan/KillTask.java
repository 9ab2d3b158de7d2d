/*
 * Kills the given processes on a background thread, then returns to the main thread to record the
 * memory percent and call onKilled. saveMemPercent runs before the callback, so a callback that
 * reads the stored percent sees the new value.
 */
package me.belvetra.booster.ui.boost.scan;

import android.os.AsyncTask;

import java.util.List;

import me.belvetra.booster.ui.boost.bean.RunningProcessBean;
import me.belvetra.booster.ui.boost.state.ProcessScanner;

public class KillTask extends AsyncTask<Void, Void, Void> {

    private List<RunningProcessBean> processes;
    private KillCallback callback;

    public KillTask(List<RunningProcessBean> processes, KillCallback callback) {
        this.processes = processes;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Every bean in the list is killed whatever its checked flag, so the caller must pass only
        // the chosen ones.
        ProcessScanner.killProcesses(processes);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        ProcessScanner.saveMemPercent();
        if (callback != null) {
            callback.onKilled();
        }
    }

    public interface KillCallback {

        void onKilled();
    }
}
