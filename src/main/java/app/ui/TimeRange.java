/*
 * Mutable start and end pair measured in minutes; the no-argument form spans a whole day, 0 to
 * 1439, the last minute of 24 × 60.
 */
package app.ui;

public final class TimeRange {
    public int startMinute;
    public int endMinute;

    public TimeRange(int startMinute, int endMinute) {
        this.startMinute = startMinute;
        this.endMinute = endMinute;
    }

    /**
     * The third argument is not stored.
     */
    public TimeRange(int startMinute, int endMinute, int i) {
        this.startMinute = startMinute;
        this.endMinute = endMinute;
    }

    public TimeRange() {
        this.startMinute = 0;
        this.endMinute = 1439;
    }
}
