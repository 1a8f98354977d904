/*
 * Holds a label and a count with a start and end time, all final; the constructor takes the times
 * first and assigns each field by name.
 */
package app.ui;

public final class TimeRecord {

    public final String label;
    public final int count;
    public final long startTime;
    public final long endTime;

    public TimeRecord(long startTime, long endTime,
                      String label, int count) {
        this.startTime = startTime;
        this.label = label;
        this.endTime = endTime;
        this.count = count;
    }
}
