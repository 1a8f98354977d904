/*
 * Holds a titled plan entry with a count, an amount and its own list of entries, which starts
 * empty.
 */
package app.ui;

import java.util.ArrayList;

public final class PlanItem {
    public int count;
    public double amount;
    public String title;
    public final ArrayList<Object> entries;

    public PlanItem(String title) {
        this.title = title;
        this.entries = new ArrayList<>();
        entries.clear();
    }
}
