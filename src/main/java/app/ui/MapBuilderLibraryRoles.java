/*
 * Collects key and value entries in a growable array and freezes them into an immutable map. No
 * entries give the shared empty map, one gives a singleton, and more give an array-backed map, or
 * a hash-backed one when the array form reports a hash collision. A comparator, when set, sorts
 * the entries by value before freezing. The entriesUsed flag marks that a built map may share the
 * array, so build copies it before sorting, and growth in put makes a fresh unshared array.
 */
package app.ui;

import app.ui.util.CurrencyMatcher;
import checks.Bounds;
import collect.ArrayFrozenMap;
import collect.ChainedFrozenEntry;
import collect.ComparatorSortOrder;
import collect.EntryPart;
import collect.FrozenEntry;
import collect.FrozenList;
import collect.FrozenMap;
import collect.HashBackedFrozenMap;
import collect.HashCollisionException;
import collect.MappedSortOrder;
import collect.SingletonFrozenMap;
import collect.SortOrder;
import sizing.ArrayGrowth;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Cases of MapBuilder that serve only library internals on minified names (an immutable-map
 * builder nothing constructs); kept out of the build (java-excludes.txt). Moved verbatim.
 */
final class MapBuilderLibraryRoles {

public final class MapBuilder {
    public int size;
    /**
     * Stored as Serializable and cast to Comparator in build; null keeps insertion order.
     */
    public Serializable comparator;
    /**
     * A Map.Entry array whose first size slots hold the entries.
     */
    public Object entries;
    public boolean entriesUsed;

    public MapBuilder(int i) {
        this.entries = new Map.Entry[i];
        this.size = 0;
        this.entriesUsed = false;
    }

    public final FrozenMap build() {
        int size = this.size;
        FrozenMap map;
        if (size != 0) {
            int i = 0;
            if (size != 1) {
                Comparator comparator = (Comparator) this.comparator;
                Map.Entry[] entryArray;
                if (comparator == null) {
                    entryArray = (Map.Entry[]) this.entries;
                } else {
                    // A built map may still share the array, so sort a private copy.
                    if (this.entriesUsed) {
                        this.entries = (Map.Entry[]) Arrays.copyOf((Map.Entry[]) this.entries, size);
                    }
                    entryArray = (Map.Entry[]) this.entries;
                    SortOrder order = comparator instanceof SortOrder ? (SortOrder) comparator : new ComparatorSortOrder(comparator);
                    // Only the first size slots are sorted, ordered by each entry's value.
                    Arrays.sort(entryArray, 0, size, new MappedSortOrder(EntryPart.VALUE, order));
                }
                // Set after sorting, so that a later sort copies the array first.
                this.entriesUsed = true;
                Bounds.checkPositionIndex(size, entryArray.length);
                if (size == 0) {
                    map = ArrayFrozenMap.EMPTY;
                } else {
                    try {
                        map = ArrayFrozenMap.create(size, entryArray);
                    } catch (HashCollisionException e) {
                        // Fall back to a hash-backed map; duplicate keys are rejected.
                        HashMap hashMap = new HashMap(CurrencyMatcher.capacityFor(size));
                        while (i < size) {
                            Map.Entry entry = entryArray[i];
                            Objects.requireNonNull(entry);
                            Object key = entry.getKey();
                            Object value = entry.getValue();
                            FrozenEntry frozen;
                            // A FrozenEntry is reused unless it is chained; any other entry is
                            // rewrapped.
                            if (!(entry instanceof FrozenEntry) || entry instanceof ChainedFrozenEntry) {
                                frozen = new FrozenEntry(key, value);
                            } else {
                                frozen = (FrozenEntry) entry;
                            }
                            entryArray[i] = frozen;
                            // A non-null previous value means the key came earlier. For example,
                            // keys a, b, a with values 1, 2, 3 throw on the third entry with
                            // "a=1".
                            Object previous = hashMap.put(frozen.key, frozen.getValue());
                            if (previous == null) {
                                i++;
                                continue;
                            }
                            Map.Entry conflicting = entryArray[i];
                            String keyText = String.valueOf(conflicting.getKey());
                            String previousText = String.valueOf(previous);
                            throw FrozenMap.conflictException(conflicting, new StringBuilder(keyText.length() + 1 + previousText.length()).append(keyText).append("=").append(previousText).toString());
                        }
                        // Gets both the hash map and the first size entries wrapped as a list.
                        map = new HashBackedFrozenMap(hashMap, FrozenList.wrap(size, entryArray));
                    }
                }
            } else {
                // A single entry skips the array map and its collision handling.
                Map.Entry entry = ((Map.Entry[]) this.entries)[0];
                Objects.requireNonNull(entry);
                map = new SingletonFrozenMap(entry.getKey(), entry.getValue());
            }
        } else {
            map = ArrayFrozenMap.EMPTY;
        }
        return map;
    }

    public final void put(Object key, Serializable value) {
        int required = this.size + 1;
        Map.Entry[] current = (Map.Entry[]) this.entries;
        // Capacity grows only when the array is full; ArrayGrowth picks the new length.
        if (required > current.length) {
            this.entries = (Map.Entry[]) Arrays.copyOf(current, ArrayGrowth.grow(current.length, required));
            // No built map shares the new copy, so it may be sorted in place.
            this.entriesUsed = false;
        }

        FrozenEntry entry = new FrozenEntry(key, value);
        ((Map.Entry[]) this.entries)[this.size++] = entry;
    }

}
}
