/*
 * Handles a tap on one row of a filter list. The row at the tapped position decides how the shared
 * selected list and the host state change. The rows are then rebuilt and regrouped through
 * AmountFormatter, and the adapter is told to redraw. The collections, the state and the adapter
 * are given at construction, so changes made here reach whoever holds the same objects. Rows with
 * id 1 act on whole sets chosen by the owner's rangeStart, id 2 toggles one entry, and id 3 resets
 * the host selection.
 */
package app.ui;
// Never constructed anywhere (not in the first commit either): kept out of the build, moved verbatim from app/ui/SelectionActionHandler.java, less the class's public modifier (the file is named otherwise).

import android.content.Context;

import app.data.AmountFormatter;
import app.db.ActivityHost;
import kotlin.jvm.functions.Function2;

import java.util.ArrayList;

/**
 * Called as a two-argument function: invoke expects the dialog first and a boxed Integer row
 * position second.
 */
final class SelectionActionHandler implements Function2 {
    public final ArrayList rows;
    public final ArrayList accounts;
    public final ActivityHost state;
    public final boolean locked;
    public final Context context;
    public final ArrayList selected;
    public final ArrayList items;
    public final ArrayList groups;
    public final boolean includeAll;
    public final FilterChooserAdapter adapter;

    public SelectionActionHandler(ArrayList rows, ArrayList accounts, ActivityHost state, boolean locked, Context context, ArrayList selected, ArrayList items, ArrayList groups,
                                  boolean includeAll, FilterChooserAdapter adapter) {
        this.rows = rows;
        this.accounts = accounts;
        this.state = state;
        this.locked = locked;
        this.context = context;
        this.selected = selected;
        this.items = items;
        this.groups = groups;
        this.includeAll = includeAll;
        this.adapter = adapter;
    }

    @Override
    public final Object invoke(Object obj1, Object obj2) {
        final AlertDialogFragment dialog;
        int intValue;

        dialog = (AlertDialogFragment) obj1;
        intValue = (Integer) obj2;

        ArrayList rows = this.rows;
        // The position must index rows; a position past the end throws IndexOutOfBoundsException.
        ListEntry listEntry = (ListEntry) rows.get(intValue);
        int id = listEntry.id;
        LongRange matchData = listEntry.owner;
        ArrayList accounts = this.accounts;
        ActivityHost state = this.state;
        boolean locked = this.locked;
        Context context = this.context;
        ArrayList selected = this.selected;
        ArrayList items = this.items;
        ArrayList groups = this.groups;
        boolean includeAll = this.includeAll;
        int i = 0;

        if (id == 1) {
            long rangeStart = matchData.rangeStart;
            // With rangeStart -3 the selection is refilled from the rows. First, when accounts
            // exist, the host selection is created if missing. If it is then empty and the list is
            // not locked, it is reset and the rows are rebuilt unlocked.
            if (rangeStart == -3L) {
                if (accounts.size() >= 1) {
                    if ((ArrayList) state.selection == null)
                        state.initSelection();

                    if (((ArrayList) state.selection).size() == 0 && !locked) {
                        state.resetSelection(0L);
                        AmountFormatter.rebuildFilterRows(context, rows, selected, state, items, accounts, groups, false, includeAll);
                    }
                }

                // Collection happens after the rebuild above, because rows is passed to
                // rebuildFilterRows and is read here as that call leaves it. Each id-2 row adds
                // its owner range.
                selected.clear();
                for (i = 0; i < rows.size(); i++) {
                    if (((ListEntry) rows.get(i)).id == 2) {
                        selected.add(((ListEntry) rows.get(i)).owner);
                    }
                }

                AmountFormatter.rebuildFilterRows(context, rows, selected, state, items, accounts, groups, locked, includeAll);
                AmountFormatter.updateGroupRows(rows, groups);
            } else if (rangeStart == -4L) {
                selected.clear();

                AmountFormatter.rebuildFilterRows(context, rows, selected, state, items, accounts, groups, locked, includeAll);
                AmountFormatter.updateGroupRows(rows, groups);
            } else if (groups.size() > 0) {
                int k = 0;
                int l;
                for (; k < groups.size(); k++) {
                    long rangeStart2 = ((ItemRecord) groups.get(k)).id;
                    if (matchData.rangeStart == rangeStart2) {
                        // Only the first group with a matching id is used, because of the break
                        // below, and its links replace the whole selection.
                        ArrayList list = AmountFormatter.parseIds(((ItemRecord) groups.get(k)).links);
                        selected.clear();
                        // m becomes true when any linked start equals some account's uptimeMs.
                        // Once it is set, the remaining links skip the inner scan.
                        boolean m = false;
                        for (l = 0; l < list.size(); l++) {
                            if (!m) {
                                for (int i2 = 0; i2 < accounts.size(); i2++) {
                                    if (((LongRange) list.get(l)).rangeStart == ((EventContext) accounts.get(i2)).uptimeMs) {
                                        m = true;
                                        break;
                                    }
                                }
                            }
                        }

                        // The host selection is reset only when a link matched an account; the
                        // selected list is refilled either way.
                        if (m)
                            state.resetSelection(0L);

                        // Each link is stored with end -1, the same form the id-2 toggle adds.
                        // Both branches compare entries by rangeStart alone.
                        for (l = 0; l < list.size(); l++) {
                            selected.add(new LongRange(((LongRange) list.get(l)).rangeStart, -1L));
                        }

                        break;
                    }
                }

                // If no group id matched, selected keeps its old contents and the rows are still
                // rebuilt.
                AmountFormatter.rebuildFilterRows(context, rows, selected, state, items, accounts, groups, locked, includeAll);
                AmountFormatter.updateGroupRows(rows, groups);
            }
        } else if (id == 2) {
            boolean l = false;
            // The loop walks backwards so that a removal does not shift entries not yet visited,
            // and every entry with the same start is removed. Example: with selected [5, 7, 5] and
            // row start 5, both 5s go, l is true and nothing is added. With row start 9, nothing
            // matches and (9, -1) is appended.
            for (i = selected.size() - 1; i >= 0; i--) {
                if (((LongRange) selected.get(i)).rangeStart == matchData.rangeStart) {
                    selected.remove(i);
                    l = true;
                }
            }

            if (!l)
                selected.add(new LongRange(matchData.rangeStart, -1L));

            AmountFormatter.rebuildFilterRows(context, rows, selected, state, items, accounts, groups, locked, includeAll);
            AmountFormatter.updateGroupRows(rows, groups);
        } else if (id == 3) {
            // id 3 leaves the selected list as it is and only resets the host selection before
            // rebuilding.
            state.resetSelection(0L);

            AmountFormatter.rebuildFilterRows(context, rows, selected, state, items, accounts, groups, locked, includeAll);
            AmountFormatter.updateGroupRows(rows, groups);
        }

        // Runs for every tap, including ids that match no branch and change nothing.
        adapter.notifyDataSetChanged();
        return null;
    }
}
