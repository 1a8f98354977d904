package app.ui;

import java.io.Serializable;

/**
 * One preference write for AppUtils.updatePreferences / CharUtil.postValues: key (comparator) and
 * kind (size): 1 stores the string entries, 2 the boolean entriesUsed, 3 removes the key.
 */
public final class MapBuilder {
    public int size;
    public Serializable comparator;
    public Object entries;
    public boolean entriesUsed;

    public MapBuilder(String comparator) {
        this(comparator, 3, "", false);
    }

    public MapBuilder(String comparator, int size, String entries, boolean entriesUsed) {
        this.size = size;
        this.comparator = comparator;
        this.entries = entries;
        this.entriesUsed = entriesUsed;
    }

    public MapBuilder(String comparator, boolean entriesUsed) {
        this(comparator, 2, "", entriesUsed);
    }

    public MapBuilder(String comparator, String entries) {
        this(comparator, 1, entries, false);
    }
}
