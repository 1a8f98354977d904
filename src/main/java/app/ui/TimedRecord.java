/*
 * Holds a label with a fixed start and end, plus a weight that starts at 0 and can be changed.
 */
package app.ui;

public final class TimedRecord {
    public double weight;
    public final long start;
    public final long end;
    public final String label;

    public TimedRecord(String label, long start, long end) {
        this.start = start;
        this.end = end;
        this.label = label;
    }
}
