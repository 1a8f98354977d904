/*
 * Runs the action for one list row, picked by the kind fixed at construction. The list constructor
 * leaves dialog null and serves kinds 2 to 5, which read their row from list. The dialog
 * constructor leaves list null and serves kinds 0 and 1, which index the owner fragment's own
 * items and dismiss the stored dialog. invoke casts owner to the fragment its kind expects. It
 * casts arg to a String menu key for kinds 2 to 4, or to the dialog to dismiss for kind 5. Kinds 0
 * and 5 open the database in mode 1 and close the helper before dismissing.
 */
package app.ui;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import app.db.LedgerDatabase;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.functions.Function1;

/**
 * Row actions chosen by kind. Kind 0 is the OK of excluding a sender (BeforeSmsFragment); kind 1 is the delete icon of the batch-categorise dialog (owner
 * CategoryBatchFragment, dialog argument); kinds 2, 3 and 4 take the row-menu key ("SEARCH",
 * "EDIT", "DELETE", "MULTISELECT") of the pattern pages PatternListFragment, ClickFragment2 and
 * ClickFragment3; kind 5 is the OK of the keyword-rule delete (AutoCateKeywordFragment).
 */
public final class ListItemHandler implements Function1<Object, kotlin.Unit> {
    public final int kind;
    public final Object owner;
    public final ArrayList list;
    public final int position;
    public final AlertDialogFragment dialog;

    /**
     * List form: position indexes list, so it must be a valid index there for kinds 2 to 5.
     */
    public ListItemHandler(Object owner, ArrayList list, int position, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.list = list;
        this.position = position;
        this.dialog = null;
    }

    /**
     * Dialog form: with list null, position indexes the owner's items instead.
     */
    public ListItemHandler(Object owner, int position, AlertDialogFragment dialog, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.list = null;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public final kotlin.Unit invoke(Object arg) {
        switch (kind) {
            case 0: {
                // OK of "exclude messages from this number": the sender joins the excluded numbers.
                BeforeSmsFragment fragment = (BeforeSmsFragment) owner;
                LedgerDatabase db = new LedgerDatabase(fragment.context);
                db.openDatabase(1);
                // The row at position in fragment.items is cast to NumberItemData, and its sender
                // is written with the flag true.
                db.setNoaiNum(((NumberItemData) fragment.items.get(position)).sender, true);
                db.closeHelper();
                dialog.requestDismiss();
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                // The place is taken off the batch list; its entries stay uncategorised.
                CategoryBatchFragment fragment = (CategoryBatchFragment) owner;
                // The dialog closes first. An out-of-range position skips the removal but still
                // refreshes the list; for example, position 5 with 3 items only redraws.
                dialog.requestDismiss();
                if (position >= 0 && position < fragment.items.size()) {
                    fragment.items.remove(position);
                }
                fragment.refreshList();
                return kotlin.Unit.INSTANCE;
            }
            case 2:
            case 3:
            case 4:
                // arg is the row-menu key; kind then decides which page class onPatternMenu casts
                // owner to.
                onPatternMenu((String) arg);
                return kotlin.Unit.INSTANCE;
            case 5: {
                // OK of the keyword-rule delete: the favoptionlist row goes, then the list reloads.
                AutoCateKeywordFragment fragment = (AutoCateKeywordFragment) owner;
                LedgerDatabase db = new LedgerDatabase(fragment.requireContext());
                db.openDatabase(1);
                ((SQLiteDatabase) db.third).delete("favoptionlist", "_id=?",
                        new String[]{Long.toString(((FavoriteOption) list.get(position)).id)});
                db.closeHelper();
                ((AlertDialogFragment) arg).requestDismiss();
                Thread loader = new Thread(new ExpenseLoader(fragment, -1L, 1));
                loader.start();
                try {
                    // This blocks the calling thread until the reload thread ends. An interrupt
                    // ends the wait early and is ignored, so the reload may still be running on
                    // return.
                    loader.join();
                } catch (InterruptedException ignored) {
                }
                return kotlin.Unit.INSTANCE;
            }
            default:
                return kotlin.Unit.INSTANCE;
        }
    }

    private void onPatternMenu(String key) {
        androidx.fragment.app.Fragment page = (androidx.fragment.app.Fragment) owner;
        PatternFragment parent = (PatternFragment) page.getParentFragment();
        // Every key acts on this same record; a kind outside 2 to 4 would fail at the casts below.
        GroupRecord record = (GroupRecord) list.get(position);
        switch (key) {
            case "SEARCH":
                SearchFragment.openWordSearch(parent.context, record.keywords, record.category);
                break;
            case "EDIT":
                // For a record of kind 1, EDIT removes it through the page's own delete method
                // instead of opening it through the parent.
                if (record.kind != 1) {
                    PatternFragment.selectEntry(parent, record.id, record.name);
                } else if (kind == 2) {
                    ((PatternListFragment) page).requestDelete(record.id);
                } else if (kind == 3) {
                    ((ClickFragment2) page).deleteItem(record.id);
                } else {
                    ((ClickFragment3) page).deleteItem(record.id);
                }
                break;
            case "DELETE": {
                // The single id goes into a list because confirmDelete takes several ids; kind
                // picks the callback type that matches the page.
                ArrayList ids = new ArrayList();
                ids.add(record.id);
                ActionCallback2 callback = kind == 2 ? new ActionRunnable((PatternListFragment) page, 0)
                        : kind == 3 ? new ReloadRunnable((ClickFragment2) page, 0) : new PriceTabReloadCallback((ClickFragment3) page, 0);
                parent.confirmDelete(ids, null, callback);
                break;
            }
            case "MULTISELECT": {
                // The touched row starts checked; tabs stay locked until the action mode ends.
                record.selected = true;
                // The touched record is marked selected before the action mode starts, so the
                // refreshed list shows it checked.
                parent.setTabsEnabled(false);
                AppCompatActivity activity = (AppCompatActivity) parent.context;
                if (kind == 2) {
                    PatternListFragment tab = (PatternListFragment) page;
                    // The action-mode handle is stored on the tab: in refreshCallback for kind 2,
                    // and in actionDoneListener for kinds 3 and 4.
                    tab.refreshCallback = activity.startSupportActionMode(new MultiChooseCallback(tab, 2));
                    tab.loading = true;

                    tab.updateEmptyState();
                } else if (kind == 3) {
                    ClickFragment2 tab = (ClickFragment2) page;
                    tab.actionDoneListener = activity.startSupportActionMode(new MultiChooseCallback(tab, 3));
                    tab.needsReload = true;
                    tab.refreshList();
                } else {
                    ClickFragment3 tab = (ClickFragment3) page;
                    tab.actionDoneListener = activity.startSupportActionMode(new MultiChooseCallback(tab, 4));
                    tab.needsReload = true;
                    tab.refreshList();
                }
                break;
            }
            default:
                break;
        }
    }
}
