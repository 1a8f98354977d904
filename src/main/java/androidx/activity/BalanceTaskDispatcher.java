/*
 * Runs one balance-screen action chosen by kind, with b as the object that action works on.
 * Several kinds dismiss a dialog and then reload or refresh a BalanceFragment or
 * BalanceDataFragment. Kind 22 opens the ledger database, seeds default groups once, rebuilds the
 * fragment's group and account rows with balances and group totals, and writes corrected sort
 * positions. It then posts kind 21 on the main looper to rebuild and redraw the list. Kind 26
 * deletes one entry and posts kind 25, which shows a done toast and refreshes. Kinds 24, 25 and 28
 * share ToastHelper.lastToastTime as the throttle for that toast.
 */
package androidx.activity;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.view.AccountGroupMover;

import com.braleria.spbook.R;

import java.util.ArrayList;
import java.util.Calendar;

import app.data.AmountFormatter;
import app.db.LedgerDatabase;
import app.ui.RecordData;
import app.ui.BalanceUpdateTask;
import app.ui.BalanceDataFragment;
import app.ui.RecordData2;
import app.ui.TransactionRecord;
import app.ui.BalanceDateUpdater;
import app.ui.AlertDialogFragment;
import app.ui.BalanceFragment;
import app.ui.AppUtils;
import app.ui.BalanceItemSaveTask;
import app.ui.BalanceUpdateTask2;
import app.ui.ProgressView;
import app.ui.DbWriteTask;
import app.ui.ToastHelper;
import app.ui.BackgroundTask5;
import app.ui.DbUpdateTask2;
import app.ui.BackgroundTaskRunner;

/**
 * Runnable that picks its action from kind (balance screens). b must have the type that the chosen case casts it to,
 * or run fails with ClassCastException.
 */
public final class BalanceTaskDispatcher implements Runnable {

    /**
     * Selects the branch in run. Values 15 to 28 each have their own case, and every other value
     * takes the default branch, with the cast that branch makes.
     */
    public final int kind;
    /**
     * For kinds 21 and 25, b is another BalanceTaskDispatcher (the kind-22 or kind-26 one that
     * posted it), and that dispatcher's own b holds the fragment or runner.
     */
    public final Object b;

    /**
     * The payload comes first and the kind second. Neither is checked here, so a payload of the
     * wrong type only fails when run casts it.
     */
    public BalanceTaskDispatcher(Object obj, int kind) {
        this.kind = kind;
        this.b = obj;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 15: {
                // Dismisses the dialog held in third before reloading the fragment held in target.
                BalanceItemSaveTask task = (BalanceItemSaveTask) this.b;
                ((AlertDialogFragment) task.third).requestDismiss();
                BalanceFragment.reloadData((BalanceFragment) task.target);
                break;
            }
            case 16: {
                // Does the same as case 15, with the dialog in e and the fragment in f. In
                // addition, an active selection is finished before the reload.
                AccountGroupMover pair = (AccountGroupMover) this.b;
                ((AlertDialogFragment) pair.e).requestDismiss();
                BalanceFragment fragment = (BalanceFragment) pair.f;
                if (fragment.inSelection) {
                    BalanceFragment.finishSelection(fragment);
                }
                BalanceFragment.reloadData((BalanceFragment) pair.f);
                break;
            }
            case 17: {
                // Follows the same steps as case 16 on a different holder, with the dialog in d
                // and the fragment in e.
                androidx.appcompat.view.menu.QuadTaskDispatcher pair = (androidx.appcompat.view.menu.QuadTaskDispatcher) this.b;
                ((AlertDialogFragment) pair.d).requestDismiss();
                BalanceFragment fragment = (BalanceFragment) pair.e;
                if (fragment.inSelection) {
                    BalanceFragment.finishSelection(fragment);
                }
                BalanceFragment.reloadData((BalanceFragment) pair.e);
                break;
            }
            case 18: {
                // No dialog is dismissed here. The reload runs every time, and the group list
                // dialog follows only when flag is false.
                BalanceUpdateTask2 task = (BalanceUpdateTask2) this.b;
                BalanceFragment.reloadData((BalanceFragment) task.holder);
                // skipReload keeps the list refresh but skips loadData.
                if (!task.flag) {
                    ((BalanceFragment) task.holder).showGroupListDialog();
                }
                break;
            }
            case 19: {
                // Dismisses the dialog in extra first, then reloads the fragment in target.
                DbWriteTask task = (DbWriteTask) this.b;
                ((AlertDialogFragment) task.extra).requestDismiss();
                BalanceFragment.reloadData((BalanceFragment) task.target);
                // value may be null, and that case is handled below.
                AlertDialogFragment extraDialog = (AlertDialogFragment) task.value;
                // The second dialog and the reload go together; without that dialog only the list
                // is refreshed.
                if (extraDialog != null) {
                    extraDialog.requestDismiss();
                    ((BalanceFragment) task.target).showGroupListDialog();
                }
                break;
            }
            case 20: {
                // The fragment is reached through target, then owner, then payload. A wrong type
                // at any of these steps throws ClassCastException after the dialog has already
                // been dismissed.
                DbWriteTask task = (DbWriteTask) this.b;
                ((AlertDialogFragment) task.extra).requestDismiss();
                BalanceFragment.reloadData((BalanceFragment) ((BackgroundTask5) ((app.tasks.DispatchTask) task.target).owner).payload);
                // A record id of -1 triggers a full reload; any other id only refreshes the list.
                if (task.rowId == -1L) {
                    ((BalanceFragment) ((BackgroundTask5) ((app.tasks.DispatchTask) task.target).owner).payload).showGroupListDialog();
                }
                break;
            }
            case 21: {
                // Kind 21 is posted by case 22, so loader is that kind-22 dispatcher and loader.b
                // is the fragment whose item list case 22 just refilled.
                BalanceTaskDispatcher loader = (BalanceTaskDispatcher) this.b;
                BalanceFragment fragment = (BalanceFragment) loader.b;
                // The visible list is rebuilt before refreshViews, so the views redraw from the
                // new rows.
                fragment.rebuildVisibleList();
                ((BalanceFragment) loader.b).refreshViews();
                break;
            }
            case 22: {
                // The handler is bound to the main looper and is used only at the end, to post
                // kind 21.
                Handler handler = new Handler(Looper.getMainLooper());
                BalanceFragment fragment = (BalanceFragment) this.b;
                // This database instance is opened here and closed by closeHelper just before kind
                // 21 is posted.
                LedgerDatabase database = new LedgerDatabase(fragment.context);
                database.openDatabase(1);
                Context context = fragment.context;
                // First-run seeding: creates a cash group holding one cash account and an empty
                // bank group, then sets the preference so this block runs only once per database.
                if (database.getPreference("DBPREF_ISBALANCEUSE", "false").equals("false")) {
                    // Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH, and today's
                    // date from them stamps both seeded groups.
                    Calendar calendar = Calendar.getInstance();
                    // Calendar.MONTH is zero-based, hence the +1; January reads as 0 and is passed
                    // as 1.
                    String today = AppUtils.formatDate(calendar.get(1), calendar.get(2) + 1, calendar.get(5));
                    RecordData2 account = new RecordData2();
                    // The value returned by inserting the cash group is stored in lastModified
                    // before insertBalanceItem saves the account.
                    account.lastModified = database.insertGroup(today, context.getString(R.string.lan_cash));
                    account.title = context.getString(R.string.lan_cash);
                    account.ratio = 0.0d;
                    account.note = "";
                    account.tag = "0,-1";
                    account.archived = false;
                    account.pinned = false;
                    BalanceFragment.insertBalanceItem(context, database, account);
                    // The bank group is inserted after the cash account, and its return value is
                    // not kept. The flag is written last, after all three inserts.
                    database.insertGroup(today, context.getString(R.string.lan_bank));
                    database.savePreference("DBPREF_ISBALANCEUSE", "true");
                }
                // The folded group ids come from a preference string. A header is marked folded
                // when containsRef finds its id paired with -1.
                ArrayList foldedGroups = AmountFormatter.parseIds(fragment.prefs.getString("AssetFoldedGroupList", ""));
                // The fragment's own list is cleared and refilled in place rather than replaced.
                ArrayList items = fragment.getAllItems();
                items.clear();
                Cursor groupCursor = database.queryBalanceGroups();
                // sortIds and sortPositions are parallel lists, so index i of each describes the
                // same row. entries is one scratch list that is handed to loadBalanceRows for
                // every account.
                ArrayList sortIds = new ArrayList();
                ArrayList sortPositions = new ArrayList();
                ArrayList entries = new ArrayList();
                sortIds.clear();
                sortPositions.clear();
                // A null group cursor adds no group headers or accounts and moves straight on to
                // the ungrouped accounts.
                if (groupCursor != null) {
                    int groupIndex = 0;
                    while (groupIndex < groupCursor.getCount()) {
                        String groupIdText = groupCursor.getString(groupCursor.getColumnIndex("_id"));
                        long groupId = 0L;
                        try {
                            // When _id does not parse, groupId stays 0.
                            groupId = Long.parseLong(groupIdText);
                        } catch (Exception e) {
                        }
                        String groupTitle = groupCursor.getString(groupCursor.getColumnIndex("ba_title"));
                        String groupAttr = groupCursor.getString(groupCursor.getColumnIndex("ba_attr"));
                        String groupSort = groupCursor.getString(groupCursor.getColumnIndex("ba_sort"));
                        int storedGroupSort = 0;
                        try {
                            storedGroupSort = Integer.parseInt(groupSort);
                        } catch (Exception e) {
                        }
                        // Sort positions are 1-based and follow cursor order. For example, groups
                        // stored as 1, 3, 4 queue the second as 2 and the third as 3. A missing or
                        // unparseable ba_sort counts as 0, so that row is always queued.
                        groupIndex = groupIndex + 1;
                        // Rows whose stored sort order is off get renumbered below.
                        if (storedGroupSort != groupIndex) {
                            sortIds.add(Long.valueOf(groupId));
                            sortPositions.add(Integer.valueOf(groupIndex));
                        }
                        boolean folded = AmountFormatter.containsRef(foldedGroups, groupId, -1L);
                        // The header row (kind 1, parent -1) is added before its accounts, so it
                        // comes first in the list. Its total is filled in only after all its
                        // accounts have been summed.
                        items.add(new TransactionRecord(1, groupId, -1L, "", groupTitle, "", "", 0.0d, groupIndex, false, groupAttr, folded));
                        // Accounts are fetched per group by groupId, one cursor each, and each
                        // cursor is closed after its loop.
                        Cursor accountCursor = database.queryBalanceItems(groupId);
                        double groupTotal;
                        if (accountCursor != null) {
                            int accountIndex = 0;
                            groupTotal = 0.0d;
                            while (accountIndex < accountCursor.getCount()) {
                                String accountIdText = accountCursor.getString(accountCursor.getColumnIndex("_id"));
                                long accountId = 0L;
                                try {
                                    accountId = Long.parseLong(accountIdText);
                                } catch (Exception e) {
                                }
                                String date = accountCursor.getString(accountCursor.getColumnIndex("ba_date"));
                                String title = accountCursor.getString(accountCursor.getColumnIndex("ba_title"));
                                String memo = accountCursor.getString(accountCursor.getColumnIndex("ba_memo"));
                                String content = accountCursor.getString(accountCursor.getColumnIndex("ba_content"));
                                // isMain is true only for the exact text "true" in ba_main.
                                boolean isMain = accountCursor.getString(accountCursor.getColumnIndex("ba_main")).equals("true");
                                String accountAttr = accountCursor.getString(accountCursor.getColumnIndex("ba_attr"));
                                String accountSort = accountCursor.getString(accountCursor.getColumnIndex("ba_sort"));
                                int storedAccountSort = 0;
                                try {
                                    storedAccountSort = Integer.parseInt(accountSort);
                                } catch (Exception e) {
                                }
                                // Account numbering restarts at 1 inside each group, so an
                                // account's sort is its rank within its group, not in the whole
                                // list.
                                accountIndex = accountIndex + 1;
                                if (storedAccountSort != accountIndex) {
                                    sortIds.add(Long.valueOf(accountId));
                                    sortPositions.add(Integer.valueOf(accountIndex));
                                }
                                // The balance is found by loading this account's rows into entries
                                // and passing them to getBalanceToday.
                                BalanceDataFragment.loadBalanceRows(fragment.context, entries, database, accountId, false, false);
                                double balance = BalanceDataFragment.getBalanceToday(entries, 23, 59);
                                // Accounts whose attribute contains EXFC still show their own
                                // balance but add nothing to the group total.
                                groupTotal += accountAttr.contains("EXFC") ? 0.0d : balance;
                                // The account row is added with kind 2 and its group as parent.
                                // Its sort is its rank in the group, its balance goes in as the
                                // amount, and folded is false.
                                items.add(new TransactionRecord(2, accountId, groupId, date, title, memo, content, balance, accountIndex, isMain, accountAttr, false));
                                accountCursor.moveToNext();
                            }
                            accountCursor.close();
                        } else {
                            groupTotal = 0.0d;
                        }
                        // The header is looked up only after its accounts are in the list. For
                        // example, accounts of 100, 50 marked EXFC and 30 give the header a total
                        // of 130.
                        int groupPosition = fragment.indexOfGroup(groupId);
                        // -13412 means no header row was found for the group.
                        if (groupPosition != -13412) {
                            ((TransactionRecord) items.get(groupPosition)).budget = groupTotal;
                        }
                        groupCursor.moveToNext();
                    }
                    // The group cursor is closed only when it was non-null, after its last row.
                    groupCursor.close();
                }
                // Accounts with group id 0 are listed last under a header with sort 1000. That
                // header is added only when such accounts exist.
                Cursor ungroupedCursor = database.queryBalanceItems(0L);
                double ungroupedTotal;
                // A null cursor adds no header and leaves the total at 0.
                if (ungroupedCursor != null) {
                    if (ungroupedCursor.getCount() != 0) {
                        String noGroupTitle = fragment.context.getString(R.string.lan_group_noexist);
                        boolean folded = AmountFormatter.containsRef(foldedGroups, 0L, -1L);
                        // The ungrouped header uses id 0 and sort 1000. Its folded state is looked
                        // up in the same way as a regular group's.
                        items.add(new TransactionRecord(1, 0L, -1L, "", noGroupTitle, "", "", 0.0d, 1000, false, "", folded));
                    }
                    // Numbering starts again at 1 here, exactly as it does inside each group.
                    int accountIndex = 0;
                    ungroupedTotal = 0.0d;
                    while (accountIndex < ungroupedCursor.getCount()) {
                        String accountIdText = ungroupedCursor.getString(ungroupedCursor.getColumnIndex("_id"));
                        long accountId = 0L;
                        try {
                            accountId = Long.parseLong(accountIdText);
                        } catch (Exception e) {
                        }
                        String date = ungroupedCursor.getString(ungroupedCursor.getColumnIndex("ba_date"));
                        String title = ungroupedCursor.getString(ungroupedCursor.getColumnIndex("ba_title"));
                        String memo = ungroupedCursor.getString(ungroupedCursor.getColumnIndex("ba_memo"));
                        String content = ungroupedCursor.getString(ungroupedCursor.getColumnIndex("ba_content"));
                        boolean isMain = ungroupedCursor.getString(ungroupedCursor.getColumnIndex("ba_main")).equals("true");
                        String accountAttr = ungroupedCursor.getString(ungroupedCursor.getColumnIndex("ba_attr"));
                        String accountSort = ungroupedCursor.getString(ungroupedCursor.getColumnIndex("ba_sort"));
                        int storedAccountSort = 0;
                        try {
                            storedAccountSort = Integer.parseInt(accountSort);
                        } catch (Exception e) {
                        }
                        accountIndex = accountIndex + 1;
                        if (storedAccountSort != accountIndex) {
                            sortIds.add(Long.valueOf(accountId));
                            sortPositions.add(Integer.valueOf(accountIndex));
                        }
                        BalanceDataFragment.loadBalanceRows(fragment.context, entries, database, accountId, false, false);
                        double balance = BalanceDataFragment.getBalanceToday(entries, 23, 59);
                        ungroupedTotal += accountAttr.contains("EXFC") ? 0.0d : balance;
                        // Ungrouped accounts are added with parent id 0, which is the id of the
                        // header added above.
                        items.add(new TransactionRecord(2, accountId, 0L, date, title, memo, content, balance, accountIndex, isMain, accountAttr, false));
                        ungroupedCursor.moveToNext();
                    }
                    ungroupedCursor.close();
                } else {
                    ungroupedTotal = 0.0d;
                }
                int ungroupedPosition = fragment.indexOfGroup(0L);
                if (ungroupedPosition != -13412) {
                    ((TransactionRecord) items.get(ungroupedPosition)).budget = ungroupedTotal;
                }
                // Sort fixes are written only after every cursor is read, in one transaction.
                // Groups and accounts share the two lists, and updateSort is keyed by row id, so
                // pairs must stay aligned index for index.
                if (sortIds.size() > 0 && sortPositions.size() > 0) {
                    // An exception inside the loop skips setTransactionSuccessful and is
                    // swallowed, while endTransaction still runs in finally.
                    database.beginTransaction();
                    int index = 0;
                    try {
                        while (index < sortIds.size()) {
                            long rowId = ((Long) sortIds.get(index)).longValue();
                            // The position is passed first and the row id second. With sortIds [5,
                            // 12] and sortPositions [2, 1], row 5 gets 2 and row 12 gets 1.
                            database.updateBalanceSort(((Integer) sortPositions.get(index)).intValue(), rowId);
                            index++;
                        }
                        database.setTransactionSuccessful();
                    } catch (Exception e) {
                    } finally {
                        database.endTransaction();
                    }
                }
                // The database is closed before kind 21 is posted, so the redraw starts only after
                // the sort writes are finished.
                database.closeHelper();
                // This dispatcher is wrapped so that case 21 can reach the fragment through
                // loader.b.
                handler.post(new BalanceTaskDispatcher(this, 21));
                break;
            }
            case 23: {
                // Both the dialog and the callback are dismissed before selection mode ends and
                // the fragment refreshes.
                DbUpdateTask2 task = (DbUpdateTask2) this.b;
                task.dialog.requestDismiss();
                task.callback.dismiss();
                BalanceDataFragment fragment = task.owner;
                // Leaving edit mode finishes the selection mode first, then clears the flag and
                // redraws, so the adapter no longer draws selection state.
                if (fragment.busy) {
                    androidx.appcompat.view.ActionMode selectionMode = fragment.helper;
                    if (selectionMode != null) {
                        selectionMode.finish();
                    }
                    fragment.busy = false;
                    fragment.notifyAdapterChanged();
                }
                // The refresh runs whether or not the fragment was in edit mode.
                BalanceDataFragment.refreshFragment(task.owner);
                break;
            }
            case 24: {
                // Does the same as case 23, plus the throttled done toast before the refresh.
                DbUpdateTask2 task = (DbUpdateTask2) this.b;
                task.dialog.requestDismiss();
                task.callback.dismiss();
                BalanceDataFragment fragment = task.owner;
                if (fragment.busy) {
                    androidx.appcompat.view.ActionMode selectionMode = fragment.helper;
                    if (selectionMode != null) {
                        selectionMode.finish();
                    }
                    fragment.busy = false;
                    fragment.notifyAdapterChanged();
                }
                Context context = task.owner.context;
                CharSequence message;
                // A missing context or string leaves message empty, which suppresses the toast but
                // not the refresh below.
                if (context == null || (message = context.getString(R.string.lan_done)) == null) {
                    message = "";
                }
                if (context != null && message.length() != 0) {
                    long now = System.currentTimeMillis();
                    // Shared throttle across the "done" toasts: one is shown only if more than
                    // 3000 ms have passed since the last one. With the last at 10000, a call at
                    // 12500 is skipped and one at 13001 is shown.
                    if (ToastHelper.lastToastTime + 3000 < now) {
                        // 0 is Toast.LENGTH_SHORT.
                        Toast.makeText(context, message, 0).show();
                        // The time is updated only when a toast is shown, so skipped calls do not
                        // push the 3000 ms window forward.
                        ToastHelper.lastToastTime = now;
                    }
                }
                BalanceDataFragment.refreshFragment(task.owner);
                break;
            }
            case 25: {
                // Kind 25 is posted by case 26, so deleter is that kind-26 dispatcher, and
                // deleter.b is the runner whose repository is the fragment. No dialog is dismissed
                // here.
                BalanceTaskDispatcher deleter = (BalanceTaskDispatcher) this.b;
                Context context = ((BackgroundTaskRunner) deleter.b).repository.context;
                CharSequence message;
                if (context == null || (message = context.getString(R.string.lan_done)) == null) {
                    message = "";
                }
                if (context != null && message.length() != 0) {
                    long now = System.currentTimeMillis();
                    if (ToastHelper.lastToastTime + 3000 < now) {
                        Toast.makeText(context, message, 0).show();
                        ToastHelper.lastToastTime = now;
                    }
                }
                // The refresh runs even when the toast was throttled or suppressed.
                BalanceDataFragment.refreshFragment(((BackgroundTaskRunner) deleter.b).repository);
                break;
            }
            case 26: {
                Handler handler = new Handler(Looper.getMainLooper());
                // The handler is bound to the main looper and is used to post kind 25 once the
                // delete is done.
                BackgroundTaskRunner runner = (BackgroundTaskRunner) this.b;
                LedgerDatabase database = new LedgerDatabase(runner.repository.context);
                database.openDatabase(1);
                // The delete runs in its own transaction. The entry is chosen by selectedIndex, so
                // the entries list must not change between selection and this run.
                database.beginTransaction();
                try {
                    // The row is identified by the startTime field of the selected entry. A failed
                    // delete is swallowed, and no successful flag is set.
                    database.deleteBaldata(((RecordData) runner.items.get(runner.index)).startTime);
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                } finally {
                    database.endTransaction();
                }
                // The helper is closed before kind 25 is posted, so the toast and refresh come
                // after the transaction has ended.
                database.closeHelper();
                // Case 25 reads the fragment through this runnable's b, so this runnable is
                // wrapped rather than the runner.
                handler.post(new BalanceTaskDispatcher(this, 25));
                break;
            }
            case 27: {
                // Dismisses the host dialog and refreshes the store fragment, with no toast.
                BalanceUpdateTask task = (BalanceUpdateTask) this.b;
                task.host.requestDismiss();
                BalanceDataFragment.refreshFragment(task.store);
                break;
            }
            case 28: {
                // The fragment is reached through owner.owner. The done toast here follows the
                // same throttle as cases 24 and 25.
                BalanceDateUpdater updater = (BalanceDateUpdater) this.b;
                updater.list.requestDismiss();
                Context context = ((BalanceDataFragment) updater.owner.owner).context;
                CharSequence message;
                if (context == null || (message = context.getString(R.string.lan_done)) == null) {
                    message = "";
                }
                if (context != null && message.length() != 0) {
                    long now = System.currentTimeMillis();
                    if (ToastHelper.lastToastTime + 3000 < now) {
                        Toast.makeText(context, message, 0).show();
                        ToastHelper.lastToastTime = now;
                    }
                }
                BalanceDataFragment.refreshFragment((BalanceDataFragment) updater.owner.owner);
                break;
            }
            // Every id not handled above, 8 included, lands here and expects b to be an
            // androidx.appcompat.widget.PairTaskDispatcher whose c is a BalanceDataFragment.
            default: {
                // Only pair.b and pair.c are read. b is dismissed as a ProgressView and c is the
                // fragment whose lists are rebuilt.
                androidx.appcompat.widget.PairTaskDispatcher pair = (androidx.appcompat.widget.PairTaskDispatcher) this.b;
                BalanceDataFragment fragment = (BalanceDataFragment) pair.c;
                // The visible rows are cleared and rebuilt from the secondary rows, which are read
                // but not changed.
                ArrayList visibleItems = fragment.getRows();
                ArrayList allItems = fragment.getSecondaryRows();
                visibleItems.clear();
                // Walks backwards, so the visible list comes out in reverse: all items [A, B, C]
                // become [C, B, A]. Type 130 rows are left out.
                for (int index = allItems.size() - 1; index >= 0; index--) {
                    // Rows of type 130 are skipped, so they appear only in the secondary list.
                    if (((RecordData) allItems.get(index)).type != 130) {
                        RecordData source = (RecordData) allItems.get(index);
                        // Each kept item is a new RecordData, so assigning fields on a visible
                        // item leaves allItems unchanged. Only the listed fields are carried over.
                        RecordData copy = new RecordData();
                        copy.type = source.type;
                        copy.startTime = source.startTime;
                        copy.endTime = source.endTime;
                        copy.subtitle = source.subtitle;
                        copy.date = source.date;
                        copy.note = source.note;
                        copy.ratio = source.ratio;
                        copy.price = source.price;
                        copy.title = source.title;
                        copy.checked = source.checked;
                        visibleItems.add(copy);
                    }
                }
                ((ProgressView) pair.b).dismiss();
                ((BalanceDataFragment) pair.c).notifyAdapterChanged();
                break;
            }
        }
    }
}
