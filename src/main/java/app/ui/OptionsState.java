/*
 * Mutable holder of option flags, a label, a note and a modification time, all starting out false,
 * empty or zero.
 */
package app.ui;

public final class OptionsState {
    public boolean hasLock = false;
    public boolean hasPin = false;
    public boolean isHidden = false;
    public boolean isLocked = false;
    public boolean isSaved = false;
    public String label = "";
    public long modifiedAt = 0;
    public String note = "";
}
