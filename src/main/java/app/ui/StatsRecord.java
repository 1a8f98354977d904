/*
 * Plain mutable holder for one statistics row: amounts, counts, a title and lists, with no
 * behavior of its own.
 */
package app.ui;

import java.util.ArrayList;

public final class StatsRecord {
    public double amount, average, maxValue, minValue, total;
    public long createdAt;
    public ArrayList entries, groups;
    public String title;
    public int count, sortOrder, colorIndex;
    public double rate;
}
