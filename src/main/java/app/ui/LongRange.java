/*
 * Immutable pair of longs; the constructor does not compare start and end.
 */
package app.ui;

public final class LongRange {
    public final long rangeStart;
    public final long rangeEnd;

    public LongRange(long j, long j2) {
        this.rangeStart = j;
        this.rangeEnd = j2;
    }
}
