/*
 * Receives scan events in order: onStart once, then onProgress once per measured process with its
 * bytes, then onComplete with the sorted list.
 */
package me.belvetra.booster.ui.boost.scan;

import java.util.List;

import me.belvetra.booster.ui.boost.bean.RunningProcessBean;

public interface ScanListener {

    void onStart();

    void onProgress(long memory);

    void onComplete(List<RunningProcessBean> list);
}
