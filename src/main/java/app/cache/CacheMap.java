package app.cache;

import java.util.HashMap;

/**
 * BudgetStore's map from a category id to the balance item whose ba_content refers to it.
 */
public final class CacheMap {
    public final int kind;
    private final HashMap<Long, Long> map = new HashMap<>();

    public CacheMap(int kind) {
        this.kind = kind;
    }

    public final HashMap<Long, Long> getMap() {
        return map;
    }
}
