/*
 * Filters for two kinds of adapter, chosen by which constructor set the type: type 0 wraps a
 * cursor-backed source and type 1 an ItemAdapter holding strings. As with any
 * android.widget.Filter, performFiltering runs on a worker thread and its FilterResults are then
 * passed to publishResults on the UI thread, which swaps the cursor or replaces the filtered list.
 */
package app.cursor;

import android.database.Cursor;
import android.view.View;
import android.widget.Filter;

import androidx.appcompat.widget.x3_2;

import app.ui.AppUtils;
import app.ui.ItemAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import kotlin.text.StringsKt;

public final class ResultFilter extends Filter {
    public final Object target;
    public final int type;

    public ResultFilter(CursorSource cursorSource) {
        this.type = 0;
        this.target = cursorSource;
    }

    @Override
    public final CharSequence convertResultToString(Object obj) {
        switch (this.type) {
            case 0:
                CursorSource source = (CursorSource) this.target;
                Cursor cursor = (Cursor) obj;
                // A cursor result is turned into text by the source's c method; type 1 results are
                // already strings and are returned unchanged.
                return ((x3_2) source).c(cursor);
            default:
                CharSequence charSequence = (CharSequence) obj;
                return charSequence;
        }
    }

    @Override
    public final FilterResults performFiltering(CharSequence charSequence) {
        switch (this.type) {
            case 0:
                x3_2 adapter = (x3_2) ((CursorSource) this.target);
                String constraint = "";
                if (charSequence != null) {
                    constraint = charSequence.toString();
                }
                View view = adapter.l;
                Cursor cursor;
                // 0 is View.VISIBLE: the query runs only while both the view and its window are
                // visible, and otherwise the result carries a null cursor and a count of 0.
                if (view.getVisibility() == 0 && view.getWindowVisibility() == 0) {
                    try {
                        cursor = adapter.g(adapter.m, constraint);
                        if (cursor != null) {
                            // Fill the cursor window on the background thread.
                            cursor.getCount();
                        }
                    } catch (RuntimeException runtimeException) {
                        // A RuntimeException from the query is treated as no result instead of
                        // escaping the filtering thread.
                        cursor = null;
                    }
                } else {
                    cursor = null;
                }
                FilterResults filterResult = new FilterResults();
                if (cursor != null) {
                    filterResult.count = cursor.getCount();
                    // The cursor itself is passed on in values so publishResults can compare it
                    // with the one already held.
                    filterResult.values = cursor;
                } else {
                    filterResult.count = 0;
                    filterResult.values = null;
                }
                return filterResult;
            default:
                FilterResults results = new FilterResults();
                ArrayList primaryMatches = new ArrayList();
                ArrayList secondaryMatches = new ArrayList();
                secondaryMatches.clear();
                primaryMatches.clear();
                // Null or empty input, or text for which the check against "\n" succeeds, leaves
                // query empty, so no items are scanned and an empty list is returned.
                String query = "";
                if (charSequence != null && charSequence.length() != 0) {
                    String text = charSequence.toString();
                    if (!StringsKt.d(text, "\n")) {
                        query = StringsKt.trim(text).toString().toLowerCase(Locale.ROOT);
                    }
                    if (query.length() > 0) {
                        // The trimmed, lower-cased query is split on spaces into the words each
                        // item is checked against.
                        ArrayList words = AppUtils.splitString(' ', query, false);
                        for (String item : (ArrayList<String>) ((ItemAdapter) this.target).allItems) {
                            String trimmed = StringsKt.trim(item).toString();
                            String lower = trimmed.toLowerCase(Locale.ROOT);
                            // An item matches only if it contains every word of the query.
                            boolean containsAll = true;
                            Iterator wordIterator = words.iterator();
                            while (wordIterator.hasNext()) {
                                if (!StringsKt.d(lower, (String) wordIterator.next())) {
                                    containsAll = false;
                                    break;
                                }
                            }
                            if (containsAll) {
                                // Items passing StringsKt.t against the whole query go to
                                // primaryMatches, the rest to secondaryMatches; both store the
                                // trimmed item in its original case.
                                if (StringsKt.t(lower, query)) {
                                    primaryMatches.add(trimmed);
                                } else {
                                    secondaryMatches.add(trimmed);
                                }
                            }
                            // Scanning stops once 15 matches are collected in total; for example
                            // 11 primary and 4 secondary end the loop even if later items would be
                            // primary.
                            if (primaryMatches.size() + secondaryMatches.size() >= 15) {
                                break;
                            }
                        }
                    }
                }
                // Secondary matches are appended after primary ones, so primary matches lead the
                // list, and count is taken after the merge.
                for (Object next : secondaryMatches) {
                    primaryMatches.add(next);
                }
                results.values = primaryMatches;
                results.count = primaryMatches.size();
                return results;
        }
    }

    @Override
    public final void publishResults(CharSequence charSequence, FilterResults filterResults) {
        switch (this.type) {
            case 0:
                CursorSource source = (CursorSource) this.target;
                Cursor cursor = ((CursorHolder) source).cursor;
                Object values = filterResults.values;
                // The source's b is called only with a non-null cursor that differs from the one
                // already held.
                if (values != null && values != cursor) {
                    ((x3_2) source).b((Cursor) values);
                }
                return;
            default:
                int i = 0;
                // A null or empty result invalidates the adapter without touching filteredItems,
                // so the previous list stays stored.
                if (filterResults != null && filterResults.count != i) {
                    ((ItemAdapter) this.target).filteredItems = (ArrayList) filterResults.values;
                    ((ItemAdapter) this.target).notifyDataSetChanged();
                } else {
                    ((ItemAdapter) this.target).notifyDataSetInvalidated();
                }
        }
    }

    public ResultFilter(ItemAdapter itemAdapter) {
        this.type = 1;
        this.target = itemAdapter;
    }
}
