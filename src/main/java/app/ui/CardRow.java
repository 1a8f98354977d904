package app.ui;

/**
 * A card counted by EventScheduler: priority (sort rank), id, how often it was seen (count),
 * whether it is pinned, and the user's selection mark.
 */
public final class CardRow {
    public int priority;
    public final long id;
    public int count;
    public final boolean pinned;
    public boolean selected;

    public CardRow(int priority, long id, int count, boolean pinned) {
        this.priority = priority;
        this.id = id;
        this.count = count;
        this.pinned = pinned;
    }
}
