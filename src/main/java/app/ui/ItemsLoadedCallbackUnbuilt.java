/*
 * Runs when the dialog confirms. It rebuilds the filter rows through AmountFormatter and gathers
 * the ranges of marked entries with ids 4 and 5. It then either passes them to the ListListener
 * and dismisses the dialog, or, when nothing was gathered and silent is false, rebuilds and
 * resyncs the rows, refreshes the adapter and leaves the dialog open. Before the first build the
 * helper is reset and then told which id-4 ranges to exclude.
 */
package app.ui;
// Never constructed anywhere (not in the first commit either): kept out of the build, moved verbatim from app/ui/ItemsLoadedCallback.java, less the class's public modifier (the file is named otherwise).

import android.content.Context;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;
import app.data.AmountFormatter;
import app.tasks.ItemLoader;

final class ItemsLoadedCallback implements Function1 {
    public final ItemLoader helper;
    public final ArrayList<ListEntry> items, groups, extras;
    public final Context context;
    public final AlertDialogFragment dialog;
    public final ArrayList<LongRange> selected;
    public final FilterChooserAdapter adapter;
    public final boolean mandatory, silent;
    public final ListListener candidates;

    public ItemsLoadedCallback(ItemLoader helper,
                        ArrayList<ListEntry> heads, Context ctx, ArrayList<ListEntry> linked, AlertDialogFragment dlg,
                        ArrayList<LongRange> anchors, ArrayList<ListEntry> all, FilterChooserAdapter adapter,
                        boolean isSold, boolean isRev, ListListener target) {
        this.helper = helper;
        items = heads;
        context = ctx;
        extras = linked;
        dialog = dlg;
        selected = anchors;
        this.groups = all;
        this.adapter = adapter;
        mandatory = isSold;
        silent = isRev;
        candidates = target;
    }

    @Override public Object invoke(Object arg) {
        AlertDialogFragment dlg = (AlertDialogFragment) arg;

        ArrayList<LongRange> items = new ArrayList();

        // Reset first, so exclusions from an earlier run do not carry into this build.
        helper.reset();

        for (int i = 0; i < this.items.size(); i++)
            if (this.items.get(i).id == 4 && this.items.get(i).owner.rangeStart != 0)
                helper.exclude(this.items.get(i).owner.rangeStart);
        AmountFormatter.buildFilterRows(context, this.items, extras, dialog, helper, selected, groups, adapter, mandatory, false);
        // Among entries of type 4 or 5: whether all are selected, whether none is selected or expanded,
        // how many there are and the range of the first one.
        boolean allSelected = true;
        boolean noneMarked = true;
        int count = 0;
        long firstRangeStart = 0;
        for (int i = 0; i < this.items.size(); i++) {
            if (this.items.get(i).id == 4 || this.items.get(i).id == 5) {
                // A selected entry only clears noneMarked, an expanded but unselected one clears
                // both flags, and a plain one clears allSelected.
                if (this.items.get(i).selected)
                    noneMarked = false;
                else if (this.items.get(i).expanded) {
                    allSelected = false;
                    noneMarked = false;
                } else
                    allSelected = false;

                count++;
                if (count == 1)
                    firstRangeStart = this.items.get(i).owner.rangeStart;
            }
        }

        // When every id-4 and id-5 entry is selected, none is gathered one by one; for example,
        // three such entries all selected leave the list empty here.
        if (!allSelected)
            for (int i = 0; i < this.items.size(); i++) {
                if (this.items.get(i).id == 4 && this.items.get(i).selected && this.items.get(i).owner != null)
                    items.add(this.items.get(i).owner);
                else if (this.items.get(i).id == 5) {
                    if (!AmountFormatter.containsRef(items,
                            this.items.get(i).owner.rangeStart, -1) && this.items.get(i).selected
                            && this.items.get(i).owner != null)
                        items.add(this.items.get(i).owner);
                }
            }

        // With exactly one id-4 or id-5 entry that is selected or expanded, its range start is
        // added with -1. For example, one selected entry at range start 7 makes allSelected true,
        // so the loop above adds nothing and only (7, -1) is passed on.
        if (!silent && count == 1 && !noneMarked)
            items.add(new LongRange(firstRangeStart, -1));

        // The helper is reset again before rebuilding, so this rebuild starts with no exclusions.
        if (!silent && items.size() == 0) {
            helper.reset();
            AmountFormatter.buildFilterRows(context, this.items, extras, dialog, helper, selected, groups, adapter, mandatory, false);
            AmountFormatter.syncFilterRows(this.items, extras, groups);
            adapter.notifyDataSetChanged();
        } else {
            candidates.onList(items);
            dialog.requestDismiss();
        }
        return null;
    }
}
