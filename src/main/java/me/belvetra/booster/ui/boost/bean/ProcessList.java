/*
 * Keeps at most one RunningProcessBean per process name, so several processes of one app collapse
 * into a single entry whose memory is their sum.
 */
package me.belvetra.booster.ui.boost.bean;

import java.util.ArrayList;

public class ProcessList extends ArrayList<RunningProcessBean> {
    @Override
    public boolean add(RunningProcessBean p) {
        return addMerged(p);
    }

    /**
     * Scans for an equal bean, comparing processName. On a match it adds p's memory to that bean
     * and keeps the first bean's icon and label. Example: 10 MB then 5 MB under one name leaves
     * one entry of 15 MB. Returns true whether it merged or appended.
     */
    public boolean addMerged(RunningProcessBean p) {
        boolean isMerged = false;
        for (int i = 0; i < super.size(); i++) {
            RunningProcessBean processBean = super.get(i);
            if (p.equals(processBean)) {
                processBean.setMemory(processBean.getMemory() + p.getMemory());
                isMerged = true;
                break;
            }
        }
        return isMerged || super.add(p);
    }
}
