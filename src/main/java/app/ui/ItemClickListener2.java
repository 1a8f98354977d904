/*
 * Handles a click on one group row by toggling its selection, opening a word search or showing the
 * item menu, depending on the host fragment's state. Each mode casts the stored fragment to its
 * own class and reads the same kind of fields from it, so the fragment passed in must match the
 * mode. For selection, the row is looked up in the shared list by the stored position; the search
 * instead uses the captured GroupRecord.
 */
package app.ui;

import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;


/**
 * Click handler for one group row. PatternListFragment (mode 0), ClickFragment2 (mode 1) and
 * ClickFragment3 (any other mode) share the same logic.
 */
public final class ItemClickListener2 implements View.OnClickListener {
    public final int mode;
    public final Fragment fragment;
    public final GroupRecord entry;
    /**
     * Shared with the fragment's list; its entries are GroupRecord objects and are changed in
     * place when selection toggles.
     */
    public final ArrayList items;
    /**
     * Index into items; it must be valid when the click arrives, since selection reads
     * items.get(position).
     */
    public final int position;

    public ItemClickListener2(Fragment fragment, ArrayList arrayList, int i, GroupRecord groupRecord, int i2) {
        this.mode = i2;
        this.fragment = fragment;
        this.items = arrayList;
        this.position = i;
        this.entry = groupRecord;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i;
        int i2 = this.mode;
        GroupRecord groupRecord = this.entry;
        ArrayList arrayList = this.items;
        int i3 = this.position;
        Fragment fragment = this.fragment;
        switch (i2) {
            case 0:
                PatternListFragment patternListFragment = (PatternListFragment) fragment;
                i = MultiRowAdapter.DEFAULT_MODE;
                // While this flag is set, the click acts as a selection toggle. Only rows whose
                // kind is 1 can be selected; other rows ignore the click.
                if (patternListFragment.loading) {
                    if (((GroupRecord) arrayList.get(i3)).kind == 1) {
                        ((GroupRecord) arrayList.get(i3)).selected = true ^ ((GroupRecord) arrayList.get(i3)).selected;
                        // XOR with true flips the selected flag. Afterwards the action mode is
                        // invalidated so its menu can reflect the new selection, and then the
                        // fragment refreshes its empty state.
                        androidx.appcompat.view.ActionMode actionMode = patternListFragment.refreshCallback;
                        if (actionMode != null) {
                            actionMode.invalidate();
                        }
                        patternListFragment.updateEmptyState();
                        return;
                    }
                    return;
                } else if (patternListFragment.category != 1) {
                    SearchFragment.openWordSearch(patternListFragment.context, groupRecord.keywords, groupRecord.category);
                    return;
                } else {
                    PatternListFragment.showItemMenu(patternListFragment, i3);
                    return;
                }
            case 1:
                ClickFragment2 patternLdFragment = (ClickFragment2) fragment;
                i = MultiRowAdapter.DEFAULT_MODE;
                // Same selection, search and menu rules as mode 0, with refreshList run after a
                // toggle.
                if (patternLdFragment.needsReload) {
                    if (((GroupRecord) arrayList.get(i3)).kind == 1) {
                        ((GroupRecord) arrayList.get(i3)).selected = true ^ ((GroupRecord) arrayList.get(i3)).selected;
                        androidx.appcompat.view.ActionMode actionMode2 = patternLdFragment.actionDoneListener;
                        if (actionMode2 != null) {
                            actionMode2.invalidate();
                        }
                        patternLdFragment.refreshList();
                        return;
                    }
                    return;
                } else if (patternLdFragment.category != 1) {
                    SearchFragment.openWordSearch(patternLdFragment.context, groupRecord.keywords, groupRecord.category);
                    return;
                } else {
                    ClickFragment2.showItemMenu(patternLdFragment, i3);
                    return;
                }
            default:
                ClickFragment3 patternPrFragment = (ClickFragment3) fragment;
                i = MultiRowAdapter.DEFAULT_MODE;
                if (patternPrFragment.needsReload) {
                    if (((GroupRecord) arrayList.get(i3)).kind == 1) {
                        ((GroupRecord) arrayList.get(i3)).selected = true ^ ((GroupRecord) arrayList.get(i3)).selected;
                        androidx.appcompat.view.ActionMode actionMode3 = patternPrFragment.actionDoneListener;
                        if (actionMode3 != null) {
                            actionMode3.invalidate();
                        }
                        patternPrFragment.refreshList();
                        return;
                    }
                    return;
                } else if (patternPrFragment.category != 1) {
                    SearchFragment.openWordSearch(patternPrFragment.context, groupRecord.keywords, groupRecord.category);
                    return;
                } else {
                    ClickFragment3.showItemMenu(patternPrFragment, i3);
                    return;
                }
        }
    }
}
