package app.ui;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.actionmode.ActionMode2;

import java.util.ArrayList;

/**
 * One long-click listener for three fragments. Mode 0 is ClickFragment, mode 1 is
 * PatternLdFragment, and any other mode is PatternPrFragment. Every branch returns true, which
 * consumes the long click so no click follows.
 */
public final class ItemLongClickListener4 implements View.OnLongClickListener {
    public final int mode;

    public final Fragment fragment;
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
                final ClickFragment clickFrag = (ClickFragment) this.fragment;
                final ArrayList data = this.items;
                final int idx = this.position;
                // While this flag is set, a long press toggles selection, and only kind 1 rows can
                // be selected. Otherwise the item menu opens for this position.
                if (clickFrag.loading) {
                    if (((GroupRecord) data.get(idx)).kind == 1) {
                        ((GroupRecord) data.get(idx)).selected = !((GroupRecord) data.get(idx)).selected;
                        ActionMode2 actionBar = clickFrag.refreshCallback;
                        if (actionBar != null) {
                            actionBar.refresh();
                        }
                        clickFrag.updateEmptyState();
                    }
                } else {
                    ClickFragment.showItemMenu(clickFrag, idx);
                }
                return true;
            }
            case 1: {
                PatternLdFragment ldFrag = (PatternLdFragment) this.fragment;
                ArrayList data = this.items;
                int idx = this.position;
                if (ldFrag.pendingRefresh) {
                    if (((GroupRecord) data.get(idx)).kind == 1) {
                        ((GroupRecord) data.get(idx)).selected = !((GroupRecord) data.get(idx)).selected;
                        ActionMode2 actionBar = ldFrag.onDoneCallback;
                        if (actionBar != null) {
                            actionBar.refresh();
                        }
                        ldFrag.refreshList();
                    }
                } else
                    PatternLdFragment.showItemMenu(ldFrag, idx);
                return true;
            }
            default: {
                PatternPrFragment prFrag = (PatternPrFragment) this.fragment;
                ArrayList data = this.items;
                int idx = this.position;
                if (prFrag.pendingRefresh) {
                    if (((GroupRecord) data.get(idx)).kind == 1) {
                        ((GroupRecord) data.get(idx)).selected = !((GroupRecord) data.get(idx)).selected;
                        ActionMode2 actionBar = prFrag.onDoneCallback;
                        if (actionBar != null) {
                            actionBar.refresh();
                        }
                        prFrag.refreshList();
                    }
                } else {
                    PatternPrFragment.showItemMenu(prFrag, idx);
                }
                return true;
            }
        }
    }
}
