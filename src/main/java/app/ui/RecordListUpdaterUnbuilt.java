/*
 * Handles a tap on one row of a selectable filter list. invoke reads the ListEntry at the given
 * position and edits the shared selection list of LongRange references according to the row's id.
 * It then has AmountFormatter.rebuildRows and syncSelection redraw the rows from that list, and
 * finally refreshes the adapter. A reference whose rangeEnd is -1 stands for a whole group, and
 * (start, end) stands for one sub entry of group start. Rows with id 1 act as commands, id 4 rows
 * toggle a whole group, and id 5 rows toggle one sub entry; any other id only refreshes the
 * adapter.
 */
package app.ui;
// Never constructed anywhere (not in the first commit either): kept out of the build, moved verbatim from app/ui/RecordListUpdater.java, less the class's public modifier (the file is named otherwise).

import android.content.Context;

import app.data.AmountFormatter;
import app.db.ActivityHost;
import kotlin.jvm.functions.Function2;

import java.util.ArrayList;

final class RecordListUpdater implements Function2 {

    public final FilterChooserAdapter adapter;
    public final AlertDialogFragment database;
    public final boolean multiSelect;
    public final ArrayList groups;
    public final ArrayList pending;
    public final ArrayList rows;
    public final ActivityHost owner;
    /**
     * Shared with the caller and changed in place; its LongRange items are what rebuildRows and
     * syncSelection read.
     */
    public final ArrayList selection;
    public final Context context;

    public RecordListUpdater(ActivityHost host, Context context, ArrayList rows, ArrayList selection, AlertDialogFragment database,
                              ArrayList pending, ArrayList groups, FilterChooserAdapter adapter, boolean multiSelect) {
        this.adapter = adapter;
        this.rows = rows;
        this.selection = selection;
        this.context = context;
        this.database = database;
        this.owner = host;
        this.pending = pending;
        this.groups = groups;
        this.multiSelect = multiSelect;
    }

    @Override
    public final Object invoke(Object host, Object position) {
        // position arrives boxed as an Object; it must be an Integer index into rows, or the cast
        // fails.
        int index = (Integer) position;
        ListEntry row = (ListEntry)this.rows.get(index);
        LongRange ref = row.owner;
        Context context = this.context;
        AlertDialogFragment database = this.database;
        ActivityHost owner = this.owner;
        ArrayList pending = this.pending;
        ArrayList selection = this.selection;
        ArrayList rows = this.rows;
        ArrayList groups = this.groups;
        FilterChooserAdapter adapter = this.adapter;
        boolean multiSelect = this.multiSelect;
        // Command rows: the owner's rangeStart picks the action. -3 selects all id-4 rows, -4
        // clears the selection, and any other value names a stored group id.
        if (row.id == 1) {
            long key = ref.rangeStart;
            if (key == -3L) {
                // Select every entry of kind 4
                selection.clear();

                for(int i = 0; i < rows.size(); ++i) {
                    if (((ListEntry)rows.get(i)).id == 4) {
                        selection.add(((ListEntry)rows.get(i)).owner);
                    }
                }

                // The selection has changed, so the rows are rebuilt before syncSelection runs;
                // the same pair of calls follows every branch below.
                AmountFormatter.rebuildRows(context, rows, selection, database, owner, pending, groups, adapter, multiSelect, false);
                AmountFormatter.syncSelection(rows, selection, groups);
            } else if (key == -4L) {
                selection.clear();
                AmountFormatter.rebuildRows(context, rows, selection, database, owner, pending, groups, adapter, multiSelect, false);
                AmountFormatter.syncSelection(rows, selection, groups);
            } else if (groups.size() > 0) {
                int i = 0;

                while(true) {
                    int count = groups.size();
                    if (i >= count) {
                        break;
                    }

                    // Only the first group whose id equals the key is used. Its links string is
                    // parsed into references, which replace the selection as fresh LongRange
                    // copies. If no group matches, the selection stays as it was, but the rows are
                    // still rebuilt.
                    if (ref.rangeStart == ((ItemRecord)groups.get(i)).id) {
                        ArrayList group = AmountFormatter.parseIds(((ItemRecord)groups.get(i)).links);
                        selection.clear();

                        for(int j = 0; j < group.size(); ++j) {
                            selection.add(new LongRange(((LongRange)group.get(j)).rangeStart, ((LongRange)group.get(j)).rangeEnd));
                        }
                        break;
                    } else {
                        ++i;
                    }
                }

                AmountFormatter.rebuildRows(context, rows, selection, database, owner, pending, groups, adapter, multiSelect, false);
                AmountFormatter.syncSelection(rows, selection, groups);
            }
        } else if (row.id == 4) {
            // Toggles a whole group. Every reference that starts with this group is removed first,
            // and the group ends up deselected only when one of them was the whole-group form.
            // Example: with selection [(7,2)], a tap on group 7 removes (7,2); wasWhole stays
            // false, so (7,-1) is added and the partly chosen group becomes fully chosen.
            boolean wasWhole = false;

            int i;
            // Walks backwards so that remove(i) does not shift entries still to be visited.
            for(i = selection.size() - 1; i >= 0; --i) {
                if (((LongRange)selection.get(i)).rangeStart == ref.rangeStart) {
                    if (((LongRange)selection.get(i)).rangeEnd == -1L) {
                        wasWhole = true;
                    }

                    selection.remove(i);
                }
            }

            if (!wasWhole) {
                selection.add(new LongRange(ref.rangeStart, -1L));
            }

            AmountFormatter.rebuildRows(context, rows, selection, database, owner, pending, groups, adapter, multiSelect, false);
            AmountFormatter.syncSelection(rows, selection, groups);
        } else if (row.id == 5) {
            boolean hadWhole = false;
            boolean hadExact = false;

            int i;
            for(i = selection.size() - 1; i >= 0; --i) {
                // Removes the whole-group form and this row's exact sub reference, while other
                // subs of the same group stay.
                if (((LongRange)selection.get(i)).rangeStart == ref.rangeStart && (((LongRange)selection.get(i)).rangeEnd == -1L || ((LongRange)selection.get(i)).rangeEnd == ref.rangeEnd)) {
                    if (((LongRange)selection.get(i)).rangeEnd == -1L) {
                        hadWhole = true;
                    }

                    if (((LongRange)selection.get(i)).rangeEnd == ref.rangeEnd) {
                        hadExact = true;
                    }

                    selection.remove(i);
                }
            }

            long key = ref.rangeStart;
            long subKey = ref.rangeEnd;
            // Adds the sub only if it was neither selected alone nor through its whole group, so a
            // second tap deselects it.
            if (!hadExact && !hadWhole) {
                selection.add(new LongRange(key, subKey));
            }

            // The whole group was selected: keep every other sub entry selected
            if (hadWhole) {
                // Example: with selection [(7,-1)], a tap on sub (7,3) removes (7,-1) and sets
                // hadWhole. Every other id-5 row of group 7, such as (7,1) and (7,2), is then
                // added back, which leaves only sub 3 unselected.
                for(i = 0; i < rows.size(); ++i) {
                    ListEntry entry = (ListEntry)rows.get(i);
                    if (entry.id == 5 && entry.owner.rangeStart == key && entry.owner.rangeEnd != subKey && !AmountFormatter.containsRef(selection, key, entry.owner.rangeEnd)) {
                        selection.add(new LongRange(key, entry.owner.rangeEnd));
                    }
                }
            }

            boolean missingSub = false;

            // Looks for any id-4 or id-5 row of this group that has a concrete sub id and is not
            // selected; finding none means the group is complete.
            for(int i1 = 0; i1 < rows.size(); ++i1) {
                ListEntry entry = (ListEntry)rows.get(i1);
                if ((entry.id == 4 || entry.id == 5) && entry.owner.rangeStart == key && entry.owner.rangeEnd != -1L && !AmountFormatter.containsRef(selection, key, entry.owner.rangeEnd)) {
                    missingSub = true;
                    break;
                }
            }

            // Every sub entry is selected: collapse them into the whole group
            if (!missingSub) {
                for(i = selection.size() - 1; i >= 0; --i) {
                    if (((LongRange)selection.get(i)).rangeStart == key) {
                        selection.remove(i);
                    }
                }

                // Example: group 7 has sub rows 1 and 2, and (7,1) is selected. Tapping (7,2) adds
                // it, no row is missing, so both references are replaced by (7,-1).
                selection.add(new LongRange(key, -1L));
            }

            AmountFormatter.rebuildRows(context, rows, selection, database, owner, pending, groups, adapter, multiSelect, false);
            AmountFormatter.syncSelection(rows, selection, groups);
        }

        // Runs for every row id, including ids that none of the branches handle.
        adapter.notifyDataSetChanged();
        return null;
    }
}
