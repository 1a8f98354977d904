/*
 * Plain holder for one summary row: an amount that can be added to, a percentage derived from a
 * total, a lazily created item list and a selection state.
 */
package app.ui;

import java.util.ArrayList;

public final class Tally2 {
    public double amount;
    public long id;
    public ArrayList items;
    public int level;
    public double percent;
    public boolean selected;
    public long stamp;
    public String title;
    public ArrayList entries;
    public int index = 0;

    public void addAmount(double v) {
        amount = (amount + v);
    }

    /**
     * A zero total gives 0, and an amount equal to the total gives exactly 100. Otherwise the
     * percentage is amount × 100 / total, so an amount of 25 with a total of 200 gives 12.5.
     */
    public void computePercent(double total) {
        double p = 0.0;
        if (total != 0.0) {
            if (total == amount) {
                percent = 100.0;
                return;
            }
            p = (amount * 100.0) / total;
        }
        percent = p;
    }

    /**
     * Creates the list on first use, so this getter never returns null.
     */
    public ArrayList getItems() {
        if (items == null) {
            items = new ArrayList();
            items.clear();
        }
        return items;
    }

    public Tally2 (int level, long id, long stamp, String title, double amt) {
        this.level = level;
        this.id = id;
        this.stamp = stamp;
        this.title = title;
        this.amount = amt;
        selected = false;

    }

    /**
     * Keeps the given list in entries, not items, and sets stamp to 0.
     */
    public Tally2 (int level, long id, String title, double amt, double pc, ArrayList items) {
        this.level = level;
        this.id = id;
        this.stamp = 0;
        this.title = title;
        this.amount = amt;
        percent = pc;
        entries = items;
        selected = false;
    }

    public Tally2() {
    }

}
