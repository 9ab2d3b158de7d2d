/*
 * Holds one running app process for the boost list: its label, icon, process name, memory in bytes
 * and a checked flag. Equality is by process name, which ProcessList uses to merge entries.
 * Ordering is by memory, largest first, which Collections.sort in ProcessScanner relies on.
 * Parcelling carries every field except the icon.
 */
package me.belvetra.booster.ui.boost.bean;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public class RunningProcessBean implements Parcelable, Comparable {

    public static final Creator<RunningProcessBean> CREATOR = new Creator<RunningProcessBean>() {
        @Override
        public RunningProcessBean createFromParcel(Parcel in) {
            return new RunningProcessBean(in);
        }

        @Override
        public RunningProcessBean[] newArray(int size) {
            return new RunningProcessBean[size];
        }
    };

    private Drawable icon;
    private String label;
    private String processName;
    private long memory;
    /**
     * Starts true, so each scanned process begins selected in the boost list.
     */
    private boolean checked = true;

    @Override
    public int compareTo(Object o) {
        return compareMemory((RunningProcessBean) o);
    }

    public RunningProcessBean() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them. The icon is not parcelled, so
     * a rebuilt bean has a null icon.
     */
    protected RunningProcessBean(Parcel in) {
        label = in.readString();
        processName = in.readString();
        memory = in.readLong();
        checked = in.readByte() != 0;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public long getMemory() {
        return memory;
    }

    public void setMemory(long memory) {
        this.memory = memory;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof RunningProcessBean) {
            RunningProcessBean p = (RunningProcessBean) obj;
            // Compares processName only. This bean's processName must be non-null or the call
            // throws, so set it before adding the bean to a ProcessList.
            return (this.processName.equals(p.processName) && this.processName.equals(p.processName));
        } else {
            return false;
        }
    }

    /**
     * Reverses the numeric order so larger memory sorts first: 500 against 200 returns -1, which
     * puts 500 ahead.
     */
    public int compareMemory(RunningProcessBean bean) {
        if (this.getMemory() > bean.getMemory()) {
            return -1;
        } else if (this.getMemory() < bean.getMemory()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeString(processName);
        dest.writeLong(memory);
        // The boolean travels as one byte, and the constructor reads any nonzero byte back as
        // true.
        dest.writeByte((byte) (checked ? 1 : 0));
    }
}
