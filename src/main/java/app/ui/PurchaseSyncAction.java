/*
 * Confirms a selection dialog. It scans the ListEntry rows to find whether every checkable row is
 * on, and whether any is. It collects the owners of checked rows, or a LongRange for a single
 * account, then passes the list to ListListener.onList and dismisses the dialog. When nothing is
 * collected and force is false, the dialog stays open and nothing is reported.
 */
package app.ui;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public final class PurchaseSyncAction implements Function1 {
    public final ArrayList purchases;
    public final boolean force;
    public final boolean initial;
    public final ArrayList accounts;
    public final ListListener host;
    public final AlertDialogFragment session;

    public PurchaseSyncAction(ArrayList arrayList, boolean force, boolean initial, ArrayList accounts, ListListener appUtils, AlertDialogFragment alertDialogFragment) {
        this.purchases = arrayList;
        this.force = force;
        this.initial = initial;
        this.accounts = accounts;
        this.host = appUtils;
        this.session = alertDialogFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        AlertDialogFragment dialog = (AlertDialogFragment) obj;
        ArrayList selectedIds = new ArrayList();
        boolean allSelected = true;
        boolean noneSelected = true;
        int i = 0;
        // Rows with id 2 are the checkable ones. A row with id 3 also clears allSelected. An empty
        // list leaves both flags true.
        while (i < this.purchases.size()) {
            int type = ((ListEntry) this.purchases.get(i)).id;
            if (type == 2) {
                ListEntry selection = (ListEntry) this.purchases.get(i);
                if (selection.selected) {
                    noneSelected = false;
                } else {
                    allSelected = false;
                }
            } else {
                ListEntry accountRow = (ListEntry) this.purchases.get(i);
                if (accountRow.id == 3) {
                    allSelected = false;
                }
            }
            i++;
        }
        // Owners are collected only when the selection is partial or an id-3 row exists. For
        // example, rows [id 2 on, id 2 off] give allSelected false and noneSelected false, and the
        // first row's non-null owner is added.
        if (!allSelected) {
            int j = 0;
            while (j < this.purchases.size()) {
                ListEntry accountRow = (ListEntry) this.purchases.get(j);
                boolean isAllAccountsRow = accountRow.id == 2;
                boolean isCurrentChecked = false;
                if (isAllAccountsRow) {
                    isCurrentChecked = ((ListEntry) this.purchases.get(j)).selected;
                }
                boolean hasAccountValue = false;
                if (isCurrentChecked) {
                    if (((ListEntry) this.purchases.get(j)).owner != null) {
                        hasAccountValue = true;
                    }
                    if (hasAccountValue) {
                        selectedIds.add(((ListEntry) this.purchases.get(j)).owner);
                    }
                }
                j++;
            }
        }
        // When forced on the first run with every row on and exactly one account, that account's
        // uptimeMs paired with -1 is sent instead of owners.
        if (this.force && this.initial && allSelected && this.accounts.size() == 1) {
            selectedIds.add(new LongRange(((EventContext) this.accounts.get(0)).uptimeMs, -1L));
        }
        // Without force, a single account with at least one row on also adds its range, after any
        // owners already collected.
        if (!this.force) {
            if (this.accounts.size() == 1 && !noneSelected) {
                selectedIds.add(new LongRange(((EventContext) this.accounts.get(0)).uptimeMs, -1L));
            }
        }
        // With force the list is sent even when empty.
        if (this.force || selectedIds.size() != 0) {
            this.host.onList(selectedIds);
            this.session.requestDismiss();
            return null;
        }
        return null;
    }
}
