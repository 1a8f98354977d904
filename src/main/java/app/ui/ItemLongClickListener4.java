/*
 * Switches a row between selection and menu on long press. The owning fragment's flag picks the
 * path: loading in PatternListFragment, needsReload in the other two. When it is set, only rows of
 * kind 1 flip their selected flag, then the fragment's action mode is invalidated and its list or
 * empty state is refreshed. When it is clear, the fragment's static showItemMenu opens for the
 * pressed position.
 */
package app.ui;

import android.view.View;

import androidx.fragment.app.Fragment;


import java.util.ArrayList;

/**
 * One long-click listener for three fragments. Mode 0 is PatternListFragment, mode 1 is
 * ClickFragment2, and any other mode is ClickFragment3. Every branch returns true, which
 * consumes the long click so no click follows.
 */
public final class ItemLongClickListener4 implements View.OnLongClickListener {
    /**
     * Must agree with the fragment's real class, because each branch casts to one type and a
     * mismatch throws ClassCastException.
     */
    public final int mode;

    public final Fragment fragment;
    /**
     * Raw list whose elements are read as GroupRecord; position must still be a valid index into
     * it when the long press fires.
     */
    public final ArrayList items;
    public final int position;

    public ItemLongClickListener4(
            Fragment fragment,
            ArrayList data,
            int idx,
            int code
    ) {
        this.mode = code;
        this.fragment = fragment;
        this.items = data;
        this.position = idx;
    }

    @Override
    public final boolean onLongClick(View v) {
        switch (this.mode) {
            case 0: {
                final PatternListFragment clickFrag = (PatternListFragment) this.fragment;
                final ArrayList data = this.items;
                final int idx = this.position;
                // While the flag is set, rows of any kind other than 1 are left alone, yet the
                // press is still consumed.
                if (clickFrag.loading) {
                    if (((GroupRecord) data.get(idx)).kind == 1) {
                        ((GroupRecord) data.get(idx)).selected = !((GroupRecord) data.get(idx)).selected;
                        // The action mode can be null; the selection still flips and the list
                        // state is still updated.
                        androidx.appcompat.view.ActionMode actionBar = clickFrag.refreshCallback;
                        if (actionBar != null) {
                            actionBar.invalidate();
                        }
                        clickFrag.updateEmptyState();
                    }
                } else {
                    PatternListFragment.showItemMenu(clickFrag, idx);
                }
                return true;
            }
            case 1: {
                ClickFragment2 ldFrag = (ClickFragment2) this.fragment;
                ArrayList data = this.items;
                int idx = this.position;
                // Same toggle as mode 0, but the list is redrawn with refreshList instead of
                // updateEmptyState.
                if (ldFrag.needsReload) {
                    if (((GroupRecord) data.get(idx)).kind == 1) {
                        ((GroupRecord) data.get(idx)).selected = !((GroupRecord) data.get(idx)).selected;
                        androidx.appcompat.view.ActionMode actionBar = ldFrag.actionDoneListener;
                        if (actionBar != null) {
                            actionBar.invalidate();
                        }
                        ldFrag.refreshList();
                    }
                } else
                    ClickFragment2.showItemMenu(ldFrag, idx);
                return true;
            }
            default: {
                ClickFragment3 prFrag = (ClickFragment3) this.fragment;
                ArrayList data = this.items;
                int idx = this.position;
                // Identical to mode 1 apart from the fragment class and its static menu method.
                if (prFrag.needsReload) {
                    if (((GroupRecord) data.get(idx)).kind == 1) {
                        ((GroupRecord) data.get(idx)).selected = !((GroupRecord) data.get(idx)).selected;
                        androidx.appcompat.view.ActionMode actionBar = prFrag.actionDoneListener;
                        if (actionBar != null) {
                            actionBar.invalidate();
                        }
                        prFrag.refreshList();
                    }
                } else {
                    ClickFragment3.showItemMenu(prFrag, idx);
                }
                return true;
            }
        }
    }
}
