/*
 * Runs ProcessScanner.getRunningProcesses on a background thread and relays its events to a
 * ScanListener on the main thread. onStart fires before the scan begins. Each memory value
 * measured during the scan is published and arrives as onProgress, and the merged, sorted list
 * arrives in onComplete. A null listener is allowed, and the events are then dropped.
 */
package me.belvetra.booster.ui.boost.scan;

import android.os.AsyncTask;

import java.util.List;

import me.belvetra.booster.App;
import me.belvetra.booster.ui.boost.bean.RunningProcessBean;
import me.belvetra.booster.ui.boost.state.ProcessScanner;

public class ScanTask extends AsyncTask<Void, Long, List<RunningProcessBean>> {

    private ScanListener listener;

    public ScanTask(ScanListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    protected List<RunningProcessBean> doInBackground(Void... voids) {
        return ProcessScanner.getRunningProcesses(App.getAppContext(), new ProcessScanner.MemoryListener() {
            @Override
            public void onMemoryMeasured(long memory) {
                // Called on the background thread; AsyncTask moves the value to onProgressUpdate
                // on the main thread.
                publishProgress(memory);
            }
        });
    }

    @Override
    protected void onProgressUpdate(Long... values) {
        super.onProgressUpdate(values);
        if (listener != null) {
            // Each publishProgress call passes a single value, so only index 0 is read.
            listener.onProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(List<RunningProcessBean> processBeanList) {
        super.onPostExecute(processBeanList);
        if (listener != null) {
            listener.onComplete(processBeanList);
        }
    }
}
