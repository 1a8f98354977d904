/*
 * Holds a fixed id with a running count and total, both starting at zero.
 */
package app.ui;

public final class Tally {
    public final int id;
    public int count;
    public double total;

    public Tally(int groupId) {
        id = groupId;
        count = 0;
        total = 0;
    }
}
