/*
 * Runs one of several jobs chosen by kind, using the owner and the two object slots as inputs.
 * Dialog kinds (11, 13, 16, 21, 23, 25) build a drag-to-reorder or picker dialog from the owner's
 * fragment or loader. Worker kinds (12, 15, 17, 18, 19, 20, 22, 24) open a LedgerDatabase, write
 * sort orders or delete or rename rows, close it, and post a SwitchTask or TaskRunner to the main
 * looper. saveOrder links the two groups: it runs the worker for a dialog kind on a new thread
 * with the dialog task as owner, so the worker reaches the fragment through two owner hops.
 * Deleting kinds also set flags on the shared BudgetStore singleton.
 */
package app.tasks;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;


import com.braleria.spbook.ActivityHelp;
import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.CSVReorderListView;
import com.braleria.spbook.R;


import app.db.LedgerDatabase;

import java.util.ArrayList;
import java.util.Collections;

import kotlin.text.StringsKt;


import app.ui.FloatViewController;
import app.ui.GroupEditFragment;
import app.ui.BackgroundRunner;
import app.ui.TaskRunner;
import app.ui.ReorderListLoader;
import app.ui.GuardedAction;
import app.ui.AlertDialogFragment;
import app.ui.BalanceFragment;
import app.ui.AppUtils;
import app.ui.ReorderListener;
import app.ui.EarningFragment;
import app.ui.CursorLoadTask;
import app.ui.RecordItem;
import app.ui.ListRowAdapter2;
import app.ui.SwitchTask;
import app.ui.IdLabel;
import app.ui.ExpandableListBuilder;
import app.ui.CategoryEditFragment;
import app.ui.BudgetFragment;
import app.ui.PickerCallback;
import app.ui.BudgetStore;
import app.ui.CategoryMenuLoader;
import app.ui.ExportRow;
import app.ui.CallbackDispatcher2;
import app.ui.CancelListener;
import app.ui.SearchFragment;
import app.ui.ChartLoaderAction;
import app.ui.ItemRecord;
import app.ui.ResetCallback;
import app.ui.CardEditFragment;
import app.ui.BackgroundTask5;
import app.ui.SpendingFragment;

import app.task.DataLoadTask;





import app.ui.HelpTexts;



import app.ui.BudgetStore;



/** Runnable whose work is chosen by {@link #kind}; the three object slots carry that work's inputs. */
public final class DispatchTask implements Runnable {

    /**
     * Main input of the job: a ListRowAdapter2 for dialog kinds, an ArrayList of IdLabel items or
     * Integer positions for database kinds, a Context for kind 24, and an ExpandableListBuilder
     * for kind 25.
     */
    public final Object first;
    /**
     * Second input: the ArrayList handed to a dialog's positive button, the ItemRecord list for
     * kind 24, or the list for kind 25's picker. saveOrder stores the AlertDialogFragment here.
     */
    public final Object second;
    /**
     * Selects the branch in run, showReorderHelp and saveOrder. run handles 11 through 25, and any
     * other value returns without doing anything.
     */
    public final int kind;
    /**
     * Object whose fields the job reads. Its type depends on kind, for example a BackgroundTask5
     * for 11, a SpendingFragment for 18, or the parent DispatchTask for the workers that saveOrder
     * creates. A wrong type fails with ClassCastException in run.
     */
    public final Object owner;

    /**
     * Fills the same four fields as the other constructor, so either can be used. Only the
     * argument order differs.
     */
    public DispatchTask(int kind, Object owner, Object first, Object second) {
        this.kind = kind;
        this.owner = owner;
        this.first = first;
        this.second = second;
    }

    public DispatchTask(Object first, Object second, Object owner, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.owner = owner;
    }

    /**
     * Kind 11. The owner is a BackgroundTask5 whose payload is a BalanceFragment, which supplies
     * the context, container and theme. The positive button receives the list to save together
     * with task.targetId. Cancel and back-out go through ResetCallback variants 0 and 1, so every
     * way of closing is handled.
     */
    private void showReorderDialog() {
        BackgroundTask5 task = (BackgroundTask5) owner;
        LayoutInflater inflater = (LayoutInflater) ((BalanceFragment) task.payload).context.getSystemService("layout_inflater");
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.dialog_reorder, ((BalanceFragment) task.payload).container, false);
        AlertDialogFragment dialog = AppUtils.newCustomDialog(((BalanceFragment) task.payload).context);
        dialog.setCancelableOptions(true, false);
        CSVReorderListView listView = view.findViewById(R.id.list_dialog_reorder);
        // Variant 1 selects the balance-list drop handling inside ReorderListener. Kinds 13, 16,
        // 21 and 23 use variants 2 to 5.
        listView.setDropListener(new ReorderListener(this, 1));
        // One controller serves as both float-view manager and touch listener, so the drag
        // gestures it receives drive the floating row it draws.
        FloatViewController floatView = new FloatViewController(listView);
        floatView.floatBackgroundColor = AppUtils.floatBackgroundColor(((BalanceFragment) task.payload).themeIndex);
        listView.setFloatViewManager(floatView);
        listView.setOnTouchListener(floatView);
        listView.setDragEnabled(true);
        // first must be a ListRowAdapter2, and it is the same adapter whose rows the drop listener
        // rearranges.
        listView.setAdapter((ListRowAdapter2) first);
        listView.setDivider(new ColorDrawable(AppUtils.dividerColor(((BalanceFragment) task.payload).themeIndex)));
        Context context = ((BalanceFragment) task.payload).context;
        // Without a context the height is (int) 2.25F = 2. With one, the dpToPx result is
        // truncated, and Math.max keeps at least 1 pixel; a result of 0.75 becomes 0 and then 1.
        listView.setDividerHeight(Math.max((int) (context == null ? 2.25F : app.util.AppUtils.dpToPx(context, 1, 0.75F)), 1));
        dialog.setTitleRes(R.string.bas_reorder);
        dialog.setTitleLeftIcon(R.drawable.ic_title_help_n, new CallbackDispatcher2(this, 0));
        dialog.setCustomView(view);
        // GuardedAction gets the list in its current order, the dialog and the target id, so it
        // can act on the reordered rows when OK is pressed.
        dialog.setPositiveButtonRes(android.R.string.ok, new GuardedAction(this, (ArrayList) second, dialog, task.targetId));
        dialog.setNegativeButtonRes(android.R.string.cancel, new ResetCallback(this, dialog, task.targetId, 0));
        // Cancelling by back press or outside touch uses variant 1, and the Cancel button uses
        // variant 0 with the same dialog and target id.
        dialog.onCancelCallback = new ResetCallback(this, dialog, task.targetId, 1);
        // The fragment's context must be an ActivitySPBook for the fragment manager lookup.
        dialog.showWithManager(((ActivitySPBook) ((BalanceFragment) task.payload).context).getSupportFragmentManager());
    }

    /**
     * Kind 13. The owner is a DataLoadTask whose target is a CardEditFragment. Unlike kind 11, the
     * dialog is created only after the list is set up, and Cancel has no listener. The help icon
     * uses CallbackDispatcher2 variant 3.
     */
    private void showReorderDialogAtPosition() {
        DataLoadTask task = (DataLoadTask) owner;
        LayoutInflater inflater = (LayoutInflater) ((CardEditFragment) task.target).context.getSystemService("layout_inflater");
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.dialog_reorder, ((CardEditFragment) task.target).container, false);
        CSVReorderListView listView = view.findViewById(R.id.list_dialog_reorder);
        listView.setDropListener(new ReorderListener(this, 2));
        FloatViewController floatView = new FloatViewController(listView);
        floatView.floatBackgroundColor = AppUtils.floatBackgroundColor(((CardEditFragment) task.target).theme);
        listView.setFloatViewManager(floatView);
        listView.setOnTouchListener(floatView);
        listView.setDragEnabled(true);
        listView.setAdapter((ListRowAdapter2) first);
        listView.setDivider(new ColorDrawable(AppUtils.dividerColor(((CardEditFragment) task.target).theme)));
        Context context = ((CardEditFragment) task.target).context;
        listView.setDividerHeight(Math.max((int) (context == null ? 2.25F : app.util.AppUtils.dpToPx(context, 1, 0.75F)), 1));
        if (((CardEditFragment) task.target).cardList != null) {
            // The start row is the average of the card list's first visible position and task.arg,
            // clamped to the dialog's last row. For example, first visible 4 and arg 10 select row
            // 7, but with only 5 rows min(7, 4) selects 4.
            listView.setSelection(Math.min((((CardEditFragment) task.target).cardList.getFirstVisiblePosition() + task.arg) / 2, listView.getCount() - 1));
        }

        AlertDialogFragment dialog = AppUtils.newCustomDialog(((CardEditFragment) task.target).context);
        dialog.setCancelableOptions(true, false);
        dialog.setTitleRes(R.string.bas_reorder);
        dialog.setTitleLeftIcon(R.drawable.ic_title_help_n, new CallbackDispatcher2(this, 3));
        dialog.setCustomView(view);
        // CancelListener variant 1 receives this task, the list and the dialog.
        dialog.setPositiveButtonRes(android.R.string.ok, new CancelListener(1, this, (ArrayList) second, dialog));
        dialog.setNegativeButtonRes(android.R.string.cancel, null);
        dialog.showWithManager(((ActivitySPBook) ((CardEditFragment) task.target).context).getSupportFragmentManager());
    }

    /**
     * Runs on the thread that saveOrder starts for kind 13. Its owner is that kind-13 task, and
     * that task's owner is the DataLoadTask holding the CardEditFragment. All updates share one
     * transaction. An exception skips setTransactionSuccessful and is swallowed, and the
     * follow-up SwitchTask is posted to the main looper either way.
     */
    private void runBatchTransactions() {
        ArrayList list = (ArrayList) first;
        Handler handler = new Handler(Looper.getMainLooper());
        // The context is reached through two owners: this task's owner is the kind-13 task, whose
        // owner is the DataLoadTask holding the CardEditFragment.
        LedgerDatabase db = new LedgerDatabase(((CardEditFragment) ((DataLoadTask) ((DispatchTask) owner).owner).target).context);
        db.openDatabase(1);
        db.beginTransaction();

        // The shared counter is incremented before updateCard, so stored sort values start at 1. A
        // list [A, B, C] writes A=1, B=2, C=3.
        int i = 0;
        try {
            while (i < list.size()) {
                long id = ((IdLabel) list.get(i)).id;
                i++;
                AppUtils.updateCard(db, id, null, null, null, null, i);
            }

            db.setTransactionSuccessful();
        } catch (Exception ignored) {
        } finally {
            db.endTransaction();
        }

        db.closeHelper();
        // SwitchTask variant 5 runs on the main thread after the database is closed.
        handler.post(new SwitchTask(this, 5));
    }

    /**
     * Runs with a SwitchTask owner whose payload is the CategoryEditFragment. first is emptied
     * and refilled from the String array, so the same list object is kept rather than replaced.
     */
    private void refreshList() {
        ((ArrayList) first).clear();
        Collections.addAll(((ArrayList) first), (String[]) second);
        if (((CategoryEditFragment) ((SwitchTask) owner).payload).adapter != null) {
            ((CategoryEditFragment) ((SwitchTask) owner).payload).adapter.notifyDataSetChanged();
        }

        CategoryEditFragment fragment = (CategoryEditFragment) ((SwitchTask) owner).payload;
        // A categoryId of 0 shows one fixed message. Any other id fills cef_msa by plain text
        // replacement of every "%s" with the category's name from categoryTree, not by format
        // rules.
        String message = fragment.categoryId == 0L ? fragment.context.getString(R.string.lan_lch) : fragment.context.getString(R.string.cef_msa).replace("%s", fragment.categoryTree.nameOf(fragment.categoryId));
        fragment.messageView.setText(message);
        // The empty view and the list are never visible together. Both depend on the size of
        // getEntries after the refill.
        fragment.emptyView.setVisibility(fragment.getEntries().size() == 0 ? View.VISIBLE : View.GONE);
        fragment.listView.setVisibility(fragment.getEntries().size() != 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Kind 18. first holds Integer positions into the SpendingFragment adapter's items. Positions
     * outside 0..size-1 are skipped. Rows are never removed from the adapter here, so every
     * position keeps pointing at the same item while the loop runs.
     */
    private void removeSelectedItems() {
        ArrayList positions = (ArrayList) first;
        Handler handler = new Handler(Looper.getMainLooper());
        SpendingFragment fragment = (SpendingFragment) owner;
        LedgerDatabase db = new LedgerDatabase(fragment.context);
        db.openDatabase(1);
        db.beginTransaction();

        try {
            for (int i = 0; i < positions.size(); ++i) {
                // A null element fails while unboxing. The exception is caught below, so the
                // transaction is rolled back and the method still finishes.
                int index = (Integer) positions.get(i);
                if (index >= 0 && index < fragment.adapter.getItems().size()) {
                    db.deleteSpending(((RecordItem) fragment.adapter.getItems().get(index)).id);

                    // A row with count above 1 also has its card-month spending rows deleted by
                    // the same id.
                    if (((RecordItem) fragment.adapter.getItems().get(index)).count > 1L) {
                        db.deleteSpendingByCardMonth(((RecordItem) fragment.adapter.getItems().get(index)).id);
                    }
                }
            }

            db.setTransactionSuccessful();
        } catch (Exception ignored) {
        } finally {
            db.endTransaction();
        }

        db.closeHelper();
        // Both flags are set after the transaction ends, whether it committed or not. markAllStale
        // covers spending-dependent totals, while kind 19 only calls markPeriodStale.
        BudgetStore.getInstance().initialized = true;
        BudgetStore.getInstance().markAllStale();
        handler.post(new SwitchTask(this, 22));
    }

    /** Shows the help text of the reorder dialog. */
    public final void showReorderHelp() {
        Object owner = this.owner;
        // kind decides which fragment supplies the context: 11 uses the BalanceFragment payload,
        // 13 the CardEditFragment target, and 16 the CursorLoadTask's CategoryEditFragment.
        switch (kind) {
            case 11: {
                BackgroundTask5 task = (BackgroundTask5) owner;
                AlertDialogFragment dialog = AppUtils.newMessageDialog(((BalanceFragment) task.payload).context);
                dialog.setTitleRes(R.string.bas_reorder);
                BalanceFragment fragment = (BalanceFragment) task.payload;
                dialog.setMessage(HelpTexts.reorderHelp(fragment.context));
                dialog.setPositiveButtonRes(android.R.string.ok, null);
                dialog.showWithManager(((ActivitySPBook) fragment.context).getSupportFragmentManager());
                return;
            }
            case 13: {
                DataLoadTask task = (DataLoadTask) owner;
                AlertDialogFragment dialog = AppUtils.newMessageDialog(((CardEditFragment) task.target).context);
                dialog.setTitleRes(R.string.bas_reorder);
                CardEditFragment fragment = (CardEditFragment) task.target;
                dialog.setMessage(HelpTexts.reorderHelp(fragment.context));
                dialog.setPositiveButtonRes(android.R.string.ok, null);
                dialog.showWithManager(((ActivitySPBook) fragment.context).getSupportFragmentManager());
                return;
            }
            case 16: {
                CursorLoadTask task = (CursorLoadTask) owner;
                AlertDialogFragment dialog = AppUtils.newMessageDialog(task.fragment.context);
                dialog.setTitleRes(R.string.bas_reorder);
                CategoryEditFragment fragment = task.fragment;
                dialog.setMessage(HelpTexts.reorderHelp(fragment.context));
                dialog.setPositiveButtonRes(android.R.string.ok, null);
                dialog.showWithManager(((ActivitySPBook) fragment.context).getSupportFragmentManager());
                return;
            }
            // Every other kind assumes a DataLoadTask owner whose target is a GroupEditFragment,
            // as kind 21 has. That fragment uses its activity field as the context.
            default: {
                DataLoadTask task = (DataLoadTask) owner;
                AlertDialogFragment dialog = AppUtils.newMessageDialog(((GroupEditFragment) task.target).activity);
                dialog.setTitleRes(R.string.bas_reorder);
                GroupEditFragment fragment = (GroupEditFragment) task.target;
                dialog.setMessage(HelpTexts.reorderHelp(fragment.activity));
                dialog.setPositiveButtonRes(android.R.string.ok, null);
                dialog.showWithManager(((ActivitySPBook) fragment.activity).getSupportFragmentManager());
                return;
            }
        }
    }

    /** Stores the new order on a worker thread and waits for it to finish. */
    public final void saveOrder(ArrayList list, AlertDialogFragment dialog) {
        // Maps the dialog kind to its worker kind: 13 to 12 for card order, 16 to 15 for category
        // order, and any other kind to 20 for group order. The worker gets this task as owner.
        switch (kind) {
            case 13: {
                Thread thread = new Thread(new DispatchTask(12, this, list, dialog));
                thread.start();
                try {
                    // join blocks the caller until the worker returns. If the caller is the main
                    // thread, the follow-up the worker posts to the main looper runs only after
                    // saveOrder returns. An interrupt ends the wait early and clears the flag, and
                    // the worker keeps running.
                    thread.join();
                } catch (InterruptedException ignored) {
                }
                return;
            }
            case 16: {
                Thread thread = new Thread(new DispatchTask(15, this, list, dialog));
                thread.start();
                try {
                    thread.join();
                } catch (InterruptedException ignored) {
                }
                return;
            }
            default: {
                Thread thread = new Thread(new DispatchTask(20, this, list, dialog));
                thread.start();
                try {
                    thread.join();
                } catch (InterruptedException ignored) {
                }
                return;
            }
        }
    }

    @Override
    public final void run() {
        Object second = this.second;
        Object owner = this.owner;
        Object first = this.first;
        // This counter is shared by the loops of kinds 15, 17, 20, 22 and 24. Each branch starts
        // it at 0.
        int i = 0;
        switch (this.kind) {
            case 11:
                this.showReorderDialog();
                return;
            case 12:
                this.runBatchTransactions();
                return;
            case 13:
                this.showReorderDialogAtPosition();
                return;
            case 14:
                this.refreshList();
                return;
            // Kind 15, created by saveOrder from kind 16. Each update runs without a surrounding
            // transaction. isSpending is read for each item and chooses between category and
            // ecategory sorting. The sort value is i + 1, so the first row gets 1.
            case 15: {
                Handler handler = new Handler(Looper.getMainLooper());
                DispatchTask parent = (DispatchTask) owner;
                LedgerDatabase db = new LedgerDatabase(((CursorLoadTask) parent.owner).fragment.context);
                db.openDatabase(1);

                ArrayList list = (ArrayList) first;
                while (i < list.size()) {
                    boolean isSpending = ((CursorLoadTask) parent.owner).fragment.isSpending;
                    IdLabel item = (IdLabel) list.get(i);
                    if (isSpending) {
                        db.updateCategorySort(i + 1, item.id);
                    } else {
                        db.updateEcategorySort(i + 1, item.id);
                    }
                    i++;
                }

                db.closeHelper();
                // SwitchTask variant 9 is posted only after the database is closed.
                handler.post(new SwitchTask(this, 9));
                return;
            }
            // Kind 16. The dialog is built like kind 13's, but for a CategoryEditFragment reached
            // through a CursorLoadTask. The help icon uses CallbackDispatcher2 variant 4.
            case 16: {
                CursorLoadTask task = (CursorLoadTask) owner;
                LayoutInflater inflater = (LayoutInflater) task.fragment.context.getSystemService("layout_inflater");
                CategoryEditFragment fragment = task.fragment;
                LinearLayout view = (LinearLayout) inflater.inflate(R.layout.dialog_reorder, fragment.container, false);
                CSVReorderListView listView = view.findViewById(R.id.list_dialog_reorder);
                listView.setDropListener(new ReorderListener(this, 3));
                FloatViewController floatView = new FloatViewController(listView);
                floatView.floatBackgroundColor = AppUtils.floatBackgroundColor(fragment.theme);
                listView.setFloatViewManager(floatView);
                listView.setOnTouchListener(floatView);
                listView.setDragEnabled(true);
                listView.setAdapter((ListRowAdapter2) first);
                listView.setDivider(new ColorDrawable(AppUtils.dividerColor(fragment.theme)));
                Context context = fragment.context;
                listView.setDividerHeight(Math.max((int) (context == null ? 2.25F : app.util.AppUtils.dpToPx(context, 1, 0.75F)), 1));
                AdapterView fragmentList = fragment.listView;
                if (fragmentList != null) {
                    // Halved-position selection like kind 13: the middle of the rows on screen.
                    listView.setSelection(Math.min((fragmentList.getFirstVisiblePosition() + fragmentList.getLastVisiblePosition()) / 2, listView.getCount() - 1));
                }

                AlertDialogFragment dialog = AppUtils.newCustomDialog(fragment.context);
                dialog.setCancelableOptions(true, false);
                dialog.setTitleRes(R.string.bas_reorder);
                dialog.setTitleLeftIcon(R.drawable.ic_title_help_n, new CallbackDispatcher2(this, 4));
                dialog.setCustomView(view);
                // CancelListener variant 3 gets this task, so saving starts from kind 16.
                dialog.setPositiveButtonRes(android.R.string.ok, new CancelListener(3, this, (ArrayList) second, dialog));
                dialog.setNegativeButtonRes(android.R.string.cancel, null);
                dialog.showWithManager(((ActivitySPBook) fragment.context).getSupportFragmentManager());
                return;
            }
            // Kind 17. The owner is a BudgetFragment. Budget sort values start at 1 because i is
            // incremented first, and there is no transaction. Only budgetStale is marked, and then
            // SwitchTask variant 15 is posted.
            case 17: {
                Handler handler = new Handler(Looper.getMainLooper());
                LedgerDatabase db = new LedgerDatabase(((BudgetFragment) owner).context);
                db.openDatabase(1);

                ArrayList list = (ArrayList) first;
                while (i < list.size()) {
                    long id = ((IdLabel) list.get(i)).id;
                    i++;
                    db.updateBudgetSort(i, id);
                }

                db.closeHelper();
                BudgetStore.getInstance().initialized = true;
                BudgetStore.getInstance().budgetStale = true;
                handler.post(new SwitchTask(this, 15));
                return;
            }
            case 18:
                this.removeSelectedItems();
                return;
            // Kind 19. Deletes EarningFragment rows at the given positions inside one transaction.
            // Out-of-range positions are skipped, and there is no card-month step.
            case 19: {
                Handler handler = new Handler(Looper.getMainLooper());
                EarningFragment fragment = (EarningFragment) owner;
                LedgerDatabase db = new LedgerDatabase(fragment.context);
                db.openDatabase(1);
                db.beginTransaction();

                ArrayList positions = (ArrayList) first;
                try {
                    for (int position = 0; position < positions.size(); ++position) {
                        int index = (Integer) positions.get(position);
                        if (index >= 0 && index < fragment.listAdapter.getItems().size()) {
                            db.deleteEarning(((RecordItem) fragment.listAdapter.getItems().get(index)).id);
                        }
                    }

                    db.setTransactionSuccessful();
                } catch (Exception ignored) {
                } finally {
                    db.endTransaction();
                }

                db.closeHelper();
                BudgetStore.getInstance().initialized = true;
                // Only period data is marked stale, and TaskRunner variant 0 runs next on the main
                // thread.
                BudgetStore.getInstance().markPeriodStale();
                handler.post(new TaskRunner(this, 0));
                return;
            }
            // Kind 20, created by saveOrder for group dialogs. Each group's order becomes its
            // 1-based position. The null arguments are passed for the other updateGroup fields.
            case 20: {
                Handler handler = new Handler(Looper.getMainLooper());
                LedgerDatabase db = new LedgerDatabase(((GroupEditFragment) ((DataLoadTask) ((DispatchTask) owner).owner).target).activity);
                db.openDatabase(1);
                db.beginTransaction();

                ArrayList list = (ArrayList) first;
                try {
                    while (i < list.size()) {
                        long id = ((IdLabel) list.get(i)).id;
                        i++;
                        AppUtils.updateGroup(db, id, null, null, null, i);
                    }

                    db.setTransactionSuccessful();
                } catch (Exception ignored) {
                } finally {
                    db.endTransaction();
                }

                db.closeHelper();
                // TaskRunner variant 14 is posted after commit or rollback, in either case.
                handler.post(new TaskRunner(this, 14));
                return;
            }
            // Kind 21. Builds the group reorder dialog, using the GroupEditFragment's activity as
            // its context.
            case 21: {
                DataLoadTask task = (DataLoadTask) owner;
                LayoutInflater inflater = (LayoutInflater) ((GroupEditFragment) task.target).activity.getSystemService("layout_inflater");
                GroupEditFragment fragment = (GroupEditFragment) task.target;
                LinearLayout view = (LinearLayout) inflater.inflate(R.layout.dialog_reorder, fragment.container, false);
                CSVReorderListView listView = view.findViewById(R.id.list_dialog_reorder);
                listView.setDropListener(new ReorderListener(this, 4));
                FloatViewController floatView = new FloatViewController(listView);
                floatView.floatBackgroundColor = AppUtils.floatBackgroundColor(fragment.theme);
                listView.setFloatViewManager(floatView);
                listView.setOnTouchListener(floatView);
                listView.setDragEnabled(true);
                listView.setAdapter((ListRowAdapter2) first);
                listView.setDivider(new ColorDrawable(AppUtils.dividerColor(fragment.theme)));
                Context context = fragment.activity;
                listView.setDividerHeight(Math.max((int) (context == null ? 2.25F : app.util.AppUtils.dpToPx(context, 1, 0.75F)), 1));
                AdapterView fragmentList = fragment.listView;
                if (fragmentList != null) {
                    // The start row is the average of the first visible position and task.arg,
                    // clamped to the last row, the same as kind 13.
                    listView.setSelection(Math.min((fragmentList.getFirstVisiblePosition() + task.arg) / 2, listView.getCount() - 1));
                }

                AlertDialogFragment dialog = AppUtils.newCustomDialog(fragment.activity);
                dialog.setCancelableOptions(true, false);
                dialog.setTitleRes(R.string.bas_reorder);
                dialog.setTitleLeftIcon(R.drawable.ic_title_help_n, new CallbackDispatcher2(this, 5));
                dialog.setCustomView(view);
                // CancelListener variant 12 gets this task, so saving starts from kind 21.
                dialog.setPositiveButtonRes(android.R.string.ok, new CancelListener(12, this, (ArrayList) second, dialog));
                dialog.setNegativeButtonRes(android.R.string.cancel, null);
                dialog.showWithManager(((ActivitySPBook) fragment.activity).getSupportFragmentManager());
                return;
            }
            // Kind 22. first holds Integer positions into SearchFragment.items, used with no range
            // check. searchMode 1 deletes spending rows, plus card-month rows when count is above
            // 1. searchMode 2 deletes earnings. Any other mode deletes nothing but still collects
            // the id.
            case 22: {
                Handler handler = new Handler(Looper.getMainLooper());
                ArrayList removedIds = new ArrayList();
                SearchFragment fragment = (SearchFragment) owner;
                LedgerDatabase db = new LedgerDatabase(fragment.context);
                db.openDatabase(1);
                db.beginTransaction();

                ArrayList positions = (ArrayList) first;
                try {
                    for (; i < positions.size(); i++) {
                        if (fragment.searchMode == 1) {
                            db.deleteSpending(((ExportRow) fragment.items.get((Integer) positions.get(i))).id);
                            if (((ExportRow) fragment.items.get((Integer) positions.get(i))).count > 1L) {
                                db.deleteSpendingByCardMonth(((ExportRow) fragment.items.get((Integer) positions.get(i))).id);
                            }
                        } else if (fragment.searchMode == 2) {
                            db.deleteEarning(((ExportRow) fragment.items.get((Integer) positions.get(i))).id);
                        }

                        // Ids are collected as each row is processed. After an exception, the list
                        // holds only the rows reached before it.
                        removedIds.add(Long.valueOf(((ExportRow) fragment.items.get(((Integer) positions.get(i)).intValue())).id));
                    }

                    db.setTransactionSuccessful();
                } catch (Exception ignored) {
                } finally {
                    db.endTransaction();
                }

                db.closeHelper();
                BudgetStore.getInstance().initialized = true;

                // Removes from the end so each removal cannot shift entries not yet visited. For
                // items [A, B, C] with A and C removed, index 2 drops C, index 0 drops A, and B
                // remains. The long id is boxed to Long, so contains matches by value.
                for (int index = fragment.items.size() - 1; index >= 0; index--) {
                    if (removedIds.contains(((ExportRow) fragment.items.get(index)).id)) {
                        fragment.items.remove(index);
                    }
                }

                // The stale scope follows the mode: all data for spending deletions, and only
                // period data for earnings.
                int searchMode = fragment.searchMode;
                if (searchMode == 1) {
                    BudgetStore.getInstance().markAllStale();
                } else if (searchMode == 2) {
                    BudgetStore.getInstance().markPeriodStale();
                }

                handler.post(new TaskRunner(this, 17));
                return;
            }
            // Kind 23. Reuses the loader's existing dialog instead of creating one, and uses
            // loader.mode as the theme index for both colors. There is no help icon.
            case 23: {
                ReorderListLoader loader = (ReorderListLoader) owner;
                LayoutInflater inflater = (LayoutInflater) loader.context.getSystemService("layout_inflater");
                LinearLayout view = (LinearLayout) inflater.inflate(R.layout.dialog_reorder, loader.container, false);
                CSVReorderListView listView = view.findViewById(R.id.list_dialog_reorder);
                listView.setDropListener(new ReorderListener(this, 5));
                FloatViewController floatView = new FloatViewController(listView);
                int mode = loader.mode;
                floatView.floatBackgroundColor = AppUtils.floatBackgroundColor(mode);
                listView.setFloatViewManager(floatView);
                listView.setOnTouchListener(floatView);
                listView.setDragEnabled(true);
                listView.setAdapter((ListRowAdapter2) first);
                listView.setDivider(new ColorDrawable(AppUtils.dividerColor(mode)));
                Context context = loader.context;
                listView.setDividerHeight(Math.max((int) (context == null ? 2.25F : app.util.AppUtils.dpToPx(context, 1, 0.75F)), 1));
                AlertDialogFragment dialog = loader.owner;
                dialog.setTitleRes(R.string.bas_reorder);
                dialog.setCustomView(view);
                // BackgroundRunner gets the reordered list and every loader field it needs to save
                // and reload the chart.
                dialog.setPositiveButtonRes(android.R.string.ok, new BackgroundRunner(this, loader.context, (ArrayList) second, loader.owner, loader.container, loader.store, loader.reorder, loader.callback));
                // Cancel and dismissal both use ChartLoaderAction with the same loader state, as
                // variants 6 and 7.
                dialog.setNegativeButtonRes(android.R.string.cancel, new ChartLoaderAction(6, loader.context, loader.container, loader.owner, loader.store, loader.callback, loader.reorder));
                dialog.onCancelCallback = new ChartLoaderAction(7, loader.context, loader.container, loader.owner, loader.store, loader.callback, loader.reorder);
                dialog.showWithManager(((ActivitySPBook) loader.context).getSupportFragmentManager());
                return;
            }
            // Kind 24. first is the Context and second the ItemRecord list. Within one
            // transaction, each group is renamed or deleted, and then TaskRunner variant 26 is
            // posted.
            case 24: {
                Handler handler = new Handler(Looper.getMainLooper());
                LedgerDatabase db = new LedgerDatabase((Context) first);
                db.openDatabase(1);
                db.beginTransaction();

                ArrayList records = (ArrayList) second;
                try {
                    for (; i < records.size(); i++) {
                        String memo = ((ItemRecord) records.get(i)).name;
                        // Trimming makes a name of only spaces count as empty: "  " trims to ""
                        // with length 0, so that group is deleted.
                        if (memo != null && StringsKt.trim(memo.toString()).toString().length() != 0) {
                            // Passes -1 in the argument where kind 20 passes the 1-based sort
                            // value.
                            AppUtils.updateGroup(db, ((ItemRecord) records.get(i)).id, null, ((ItemRecord) records.get(i)).name, null, -1);
                        } else {
                            // A group left without a name is deleted.
                            long id = ((ItemRecord) records.get(i)).id;
                            ((SQLiteDatabase) db.third).delete("grouplist", "_id=\"" + id + "\"", null);
                        }
                    }

                    db.setTransactionSuccessful();
                } catch (Exception ignored) {
                } finally {
                    db.endTransaction();
                }

                db.closeHelper();
                handler.post(new TaskRunner(this, 26));
                return;
            }
            // Kind 25. Sets the title and Cancel button on the loader's fallbackDialog. The
            // ExpandableListBuilder then shows it with a PickerCallback that carries the loader's
            // state and the list in second.
            case 25: {
                ExpandableListBuilder builder = (ExpandableListBuilder) first;
                CategoryMenuLoader loader = (CategoryMenuLoader) owner;
                AlertDialogFragment dialog = loader.fallbackDialog;
                dialog.setTitle(loader.context.getString(R.string.sef_dlk));
                dialog.setNegativeButtonRes(android.R.string.cancel, null);
                ArrayList list = (ArrayList) second;
                builder.showDialog(dialog, new PickerCallback(loader.model, list, loader.label, loader.storeInfo, loader.ready, loader.context, loader.limit, loader.dialog, loader.summary, loader.enabled, loader.flag, loader.hint));
                return;
            }
            // Unknown kinds do nothing, so a kind that run does not handle is a silent no-op.
            default:
                return;
        }
    }
}
