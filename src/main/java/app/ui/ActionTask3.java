/*
 * Builds entry dialogs, hides the keyboard and dismisses dialogs, and runs follow-up work for the
 * UI, choosing the behaviour from an integer action id fixed at construction and casting the
 * payload to the type that id expects. run() builds and shows entry dialogs for ids 0, 7, 12 and
 * 15, and dismisses dialogs or fires completion callbacks for most other ids. Ids 7 and 12 also
 * start a two-stage suggestion loader: a worker thread runs id 5 or 10 to load statistics, and
 * that step posts id 4 or 9 to the main looper to attach the suggestion adapter. The two helper
 * methods treat id 7 as one variant and every other id as the other, and pass that choice on as a
 * 0 or 1 flag to the listener they create.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import app.util.AppUtils;
import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.CSVAutoCompleteTextView;
import com.braleria.spbook.R;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Instances are used as Runnables, and for ids 4, 5, 9 and 10 as payloads of other instances, so
 * one class carries a chain of steps.
 */
public final class ActionTask3 implements Runnable {
    /**
     * Selects the branch in run() and in both helpers; run() ignores ids outside 0–17.
     */
    public final int actionId;
    /**
     * The branch for actionId casts this object, so a payload of the wrong type raises
     * ClassCastException. For ids 4, 5, 9 and 10 it is another ActionTask3, and the data object
     * sits one or two payload levels down.
     */
    public final Object payload;

    /**
     * Note the argument order: payload first, then the action id.
     */
    public ActionTask3(Object obj, int i) {
        this.actionId = i;
        this.payload = obj;
    }

    /**
     * Hides the soft keyboard for sourceText, then opens the calculator dialog titled from
     * R.string.cal_tit and seeded with entry.amount. RateUpdateListener receives the result. Both
     * branches are identical except for the final listener flag: 0 for id 7 and 1 for any other
     * id.
     */
    public final void showCalendarDialog(Context context, CSVAutoCompleteTextView sourceText, ViewGroup view, int i, int i2, StatsRecord2 entry, TextView scheduleLabel, TextView catText, TextView subcateText, TextView amountText) {
        InputMethodManager imm = null;
        switch (this.actionId) {
            case 7:
                EditText[] editTexts = {sourceText};
                // Looks up the "input_method" service by name. The instanceof check leaves imm
                // null when the context is null or the service is of another type, and hiding the
                // keyboard is then skipped.
                Object systemService = context != null ? context.getSystemService("input_method") : null;
                imm = (systemService instanceof InputMethodManager) ? (InputMethodManager) systemService : null;
                View token = editTexts[0];
                if (token != null && imm != null) {
                    imm.hideSoftInputFromWindow(token.getWindowToken(), 0);
                }
                // The keyboard is hidden before the dialog opens, so the calculator is not covered
                // by the soft keyboard.
                CalculatorFragment.showCalcDialog(context, view, i, i2, context.getString(R.string.cal_tit), entry.amount, new RateUpdateListener(this, entry, scheduleLabel, i, context, sourceText, catText, subcateText, amountText, 0), scheduleLabel, sourceText, true);
                return;
            default:
                EditText[] editTexts2 = {sourceText};
                Object systemService2 = context != null ? context.getSystemService("input_method") : null;
                imm = (systemService2 instanceof InputMethodManager) ? (InputMethodManager) systemService2 : null;
                View token2 = editTexts2[0];
                if (token2 != null && imm != null) {
                    imm.hideSoftInputFromWindow(token2.getWindowToken(), 0);
                }
                CalculatorFragment.showCalcDialog(context, view, i, i2, context.getString(R.string.cal_tit), entry.amount, new RateUpdateListener(this, entry, scheduleLabel, i, context, sourceText, catText, subcateText, amountText, 1), scheduleLabel, sourceText, true);
                return;
        }
    }

    /**
     * Dismisses the confirm dialog before starting the worker. Id 7 passes true to the worker with
     * callback flag 0. Other ids pass false with flag 1. The same j goes to both the worker and
     * its callback.
     */
    public final void showConfirmSave(AlertDialogFragment dialog2, Context context, long j, StatsRecord2 entry, ViewGroup view, boolean flagB, DoneCallback page, OptionsState options, int typeIndex) {
        switch (this.actionId) {
            case 7:
                dialog2.requestDismiss();
                EntryList.startWorkerWithCallback(context, true, j, entry, new WorkerResultCallback(this, context, view, flagB, page, entry, options, j, 0));
                return;
            default:
                dialog2.requestDismiss();
                EntryList.startWorkerWithCallback(context, false, j, entry, new WorkerResultCallback(this, context, view, flagB, page, entry, options, j, 1));
                return;
        }
    }

    // Each action id expects its own payload type.
    @Override
    public final void run() {
        // Each case returns on its own, so there is no fall-through between branches.
        int actionId = this.actionId;
        boolean sfActive = false;
        switch (actionId) {
            case 0:
                // Fields of EntryViewBinder are reused under different types here. categoryView is
                // read as SharedPreferences, subCategoryView as the dialog, cardView as a
                // ScrollView and lockFlags as OptionsState. Case 15 reads lockFlags as an EditText
                // and layout as a LinearLayout instead.
                final EntryViewBinder ctx = (EntryViewBinder) this.payload;
                SharedPreferences prefs = (SharedPreferences) ctx.categoryView;
                // Load autocomplete suggestions unless the preference turns them off.
                boolean autoComplete = true;
                // A missing key defaults to true. Any exception from reading the preference is
                // swallowed and leaves autocomplete on.
                try {
                    if (prefs != null && !prefs.getBoolean("AutoCompleteInput", true)) {
                        autoComplete = false;
                    }
                } catch (Exception ignored) {}
                if (autoComplete) {
                    // The entry is marked selected before the background loader starts. In the 7
                    // and 12 paths the main-thread step (id 4 or 9) clears it again.
                    ctx.entry.selected = true;
                    new Thread(new TaskRunner(this, 28)).start();
                }

                ((AlertDialogFragment) ctx.subCategoryView).setTitleRes(ctx.rowId == 0L ? R.string.bal_mne : R.string.bas_edit);
                ((AlertDialogFragment) ctx.subCategoryView).setCustomView((ScrollView) ctx.cardView);
                ((AlertDialogFragment) ctx.subCategoryView).setPositiveButtonRes(android.R.string.ok, new BalanceCheckAction(this, ctx.context, (CSVAutoCompleteTextView) ctx.titleEdit, ctx.entry, (OptionsState) ctx.lockFlags, ctx.rowId, (AlertDialogFragment) ctx.subCategoryView, (DoneCallback) ctx.layout));
                ((AlertDialogFragment) ctx.subCategoryView).setNegativeButtonRes(android.R.string.cancel, new DialogDismissHandler(ctx.context, (CSVAutoCompleteTextView) ctx.titleEdit, (AlertDialogFragment) ctx.subCategoryView, 0));

                // A null lockFlags counts as unlocked, so the date icon is added unless isLocked
                // is set.
                if (ctx.lockFlags == null || !((OptionsState) ctx.lockFlags).isLocked) {
                    ((AlertDialogFragment) ctx.subCategoryView).setTitleLeftIcon(R.drawable.ic_action_date, new CalendarPickerCallback(this, ctx.context, (CSVAutoCompleteTextView) ctx.titleEdit, ctx.container, ctx.colorType, ctx.repeatType, ctx.entry, ctx.priceView));
                }

                // Only a new row (rowId 0) gets an onResumeCallback. A row with an existing id
                // shows the dialog with no resume action.
                if (ctx.rowId == 0L) {
                    // This is an exact double equality with -0.52124489. Any other amount, even
                    // one that differs only slightly, takes the blank-category branch instead.
                    if (ctx.entry.amount == -0.52124489) {
                        if (ctx.useDefault && ctx.entry.sortOrder == 0) {
                            // Setting sortOrder to 1 makes the check false on later runs for the
                            // same entry, so the content-load action is armed at most once.
                            ctx.entry.sortOrder = 1;
                            ((AlertDialogFragment) ctx.subCategoryView).onResumeCallback = new ContentLoadAction(ctx.context, ctx.container, ctx.colorType, ctx.repeatType, ctx.priceView, (CSVAutoCompleteTextView) ctx.titleEdit, ctx.entry);
                        }
                    } else if (ctx.entry.category == null || AppUtils.trimmedLength(ctx.entry.category) == 0) {
                        ((AlertDialogFragment) ctx.subCategoryView).onResumeCallback = new DelayedShowAction(ctx.context, (CSVAutoCompleteTextView) ctx.titleEdit, 0);
                    }
                }
                ((AlertDialogFragment) ctx.subCategoryView).showWithManager(((ActivitySPBook) ctx.context).getSupportFragmentManager());
                return;
            // Cases 1 and 2 do the same thing: they signal completion through the payload's
            // updater.
            case 1:
                ((RecordCopyLoadTask) this.payload).updater.onDone();
                return;
            case 2:
                ((RecordCopyLoadTask) this.payload).updater.onDone();
                return;
            // Dismisses both the dialog and the listener before reporting, then shows a throttled
            // toast and calls the optional repository callback.
            case 3:
                RecordReverseTask backupTask = (RecordReverseTask) this.payload;
                backupTask.dialog.requestDismiss();
                backupTask.listener.dismiss();
                Context backupContext = backupTask.context;
                CharSequence message;
                // Falls back to an empty message when there is no context or getString yields
                // null. The length check that follows then skips the toast.
                if (backupContext == null || (message = backupContext.getString(R.string.lan_done)) == null) {
                    message = "";
                }
                if (backupContext != null && message.length() != 0) {
                    long currentTimeMillis = System.currentTimeMillis();
                    long lastTime = ToastHelper.lastToastTime;
                    // The throttle is shared through the static ToastHelper.lastToastTime. For
                    // example, with lastTime 10,000 and now 12,500, 13,000 < 12,500 is false and
                    // no toast shows. At 13,001 the toast shows, and the stamp moves to 13,001.
                    if (3000L + lastTime < currentTimeMillis) {
                        // Duration 0 is Toast.LENGTH_SHORT.
                        Toast.makeText(backupContext, message, 0).show();
                        ToastHelper.lastToastTime = currentTimeMillis;
                    }
                }
                // The repository callback is optional. It is called after the toast decision,
                // whether or not a toast was shown.
                DoneCallback callback = backupTask.repository;
                if (callback != null) callback.onDone();
                return;
            // This is the main-thread half of the expense loader, posted by case 5. Its payload is
            // the id-5 task, that task's payload is the id-7 task, and the id-7 task holds the
            // EntryViewUpdater.
            case 4:
                FilterAdapterTask listener = new FilterAdapterTask(this, 0);
                ActionTask3 loaderTask = (ActionTask3) this.payload;
                ((EntryViewUpdater) ((ActionTask3) loaderTask.payload).payload).entry.selected = false;
                // selected is cleared even when no statistics were built. The adapter over
                // statsBuilder.entries is only attached when statsBuilder exists.
                if (BudgetStore.getInstance().statsBuilder != null) {
                    ((EntryViewUpdater) ((ActionTask3) loaderTask.payload).payload).placeField.setAdapter(new ItemAdapter(((EntryViewUpdater) ((ActionTask3) loaderTask.payload).payload).context, BudgetStore.getInstance().statsBuilder.entries, listener));
                }
                return;
            // Runs on the thread started by case 7. It loads statistics and initialises the sync
            // client off the UI thread, then posts id 4 so the adapter is set on the main looper.
            case 5:
                Handler mainHandler = new Handler(Looper.getMainLooper());
                BudgetStore budgetStore = BudgetStore.getInstance();
                ActionTask3 dialogToolsA = (ActionTask3) this.payload;
                budgetStore.loadStats(((EntryViewUpdater) dialogToolsA.payload).context);
                BudgetStore.getInstance().initSyncClient(((EntryViewUpdater) dialogToolsA.payload).context);
                mainHandler.post(new ActionTask3(this, 4));
                return;
            // Dismisses the dialog, logs "user_action_input_expense" with no parameters when a
            // context exists, then signals completion. A null context skips only the analytics
            // event.
            case 6:
                KeyboardTask taskA = (KeyboardTask) this.payload;
                taskA.dialog.requestDismiss();
                Context expenseContext = taskA.context;
                if (expenseContext != null) {
                    FirebaseAnalytics.getInstance(expenseContext).logEvent("user_action_input_expense", null);
                }
                taskA.page.onDone();
                return;
            // The expense entry dialog. It has the same shape as case 0 but reads typed fields
            // from EntryViewUpdater and adds a neutral button.
            case 7:
                final EntryViewUpdater ctx2 = (EntryViewUpdater) this.payload;
                SharedPreferences prefs2 = ctx2.prefs;
                boolean autoComplete2 = true;
                try {
                    if (prefs2 != null && !prefs2.getBoolean("AutoCompleteInput", true)) {
                        autoComplete2 = false;
                    }
                } catch (Exception ignored) {}
                // If autocomplete is enabled, starts the id-5 worker, which later posts id 4 to
                // fill placeField.
                if (autoComplete2) {
                    ctx2.entry.selected = true;
                    new Thread(new ActionTask3(this, 5)).start();
                }

                ctx2.dialogHost.setTitleRes(R.string.tab_text_a);
                ctx2.dialogHost.setCustomView(ctx2.scrollView);
                ctx2.dialogHost.setPositiveButtonRes(android.R.string.ok, new KeyboardDismissAction(ctx2.pageIndex, ctx2.recordId, ctx2.context, ctx2.placeField, ctx2.dialogHost, ctx2.entry, this, ctx2.helper));
                ctx2.dialogHost.setNegativeButtonRes(android.R.string.cancel, new DialogDismissHandler(ctx2.context, ctx2.placeField, ctx2.dialogHost, 1));

                OptionsState optState = ctx2.options;
                // A null options object counts as unlocked, so the date icon is added.
                if (optState == null || !optState.isLocked) {
                    ctx2.dialogHost.setTitleLeftIcon(R.drawable.ic_action_date, new FieldUpdater(ctx2.context, ctx2.container, ctx2.colorTheme, ctx2.repeatType, ctx2.dateField, ctx2.placeField, ctx2.cateView, ctx2.subcateView, ctx2.memoView, ctx2.entry, this, 0));
                }

                // When options are hidden, there is no neutral button and no resume callback. The
                // dialog still shows with OK and Cancel.
                if (ctx2.options == null || !ctx2.options.isHidden) {
                    // A new record (recordId 0) gets the favourites button. An existing record
                    // gets the delete button instead.
                    if (ctx2.recordId == 0L) {
                        ctx2.dialogHost.setNeutralButtonRes(R.string.sef_fav, new DelayedInvoker(this, ctx2.dialogHost, ctx2.context, ctx2.recordId, ctx2.entry, ctx2.container, ctx2.hasSubcate, ctx2.helper, ctx2.options, ctx2.colorTheme, 0));
                        // The same exact-amount rule as case 0, gated here by hasCard. sortOrder
                        // moves to 1 so the calculator invoker is armed only once.
                        if (ctx2.entry.amount == -0.52124489) {
                            if (ctx2.hasCard && ctx2.entry.sortOrder == 0) {
                                ctx2.entry.sortOrder = 1;
                                ctx2.dialogHost.onResumeCallback = new DelayedCalcInvoker(ctx2.context, ctx2.container, ctx2.colorTheme, ctx2.repeatType, ctx2.dateField, ctx2.placeField, ctx2.cateView, ctx2.subcateView, ctx2.memoView, ctx2.entry, ctx2.amountListener, 0);
                            }
                        } else if (ctx2.entry.category == null || AppUtils.trimmedLength(ctx2.entry.category) == 0) {
                            ctx2.dialogHost.onResumeCallback = new DelayedShowAction(ctx2.context, ctx2.placeField, 1);
                        }
                    } else {
                        ctx2.dialogHost.setNeutralButtonRes(R.string.bas_delete, new ActionCallback(ctx2.context, ctx2.colorTheme, ctx2.dialogHost, ctx2.helper, ctx2.recordId, 0));
                    }
                }
                // ctx2.context must be a FragmentActivity, or this cast throws.
                ctx2.dialogHost.showWithManager(((androidx.fragment.app.FragmentActivity) ctx2.context).getSupportFragmentManager());
                return;
            // Moves focus to the autocomplete field that is the payload.
            case 8:
                ((AppCompatAutoCompleteTextView) this.payload).requestFocus();
                return;
            // The income counterpart of case 4. It reads FormFillTask through two payload levels,
            // uses statsBuilder.items, and creates FilterAdapterTask with flag 2.
            case 9:
                FilterAdapterTask listener2 = new FilterAdapterTask(this, 2);
                ActionTask3 loaderTask2 = (ActionTask3) this.payload;
                ((FormFillTask) ((ActionTask3) loaderTask2.payload).payload).entry.selected = false;
                if (BudgetStore.getInstance().statsBuilder != null) {
                    ((FormFillTask) ((ActionTask3) loaderTask2.payload).payload).placeField.setAdapter(new ItemAdapter(((FormFillTask) ((ActionTask3) loaderTask2.payload).payload).context, BudgetStore.getInstance().statsBuilder.items, listener2));
                }
                return;
            // The income counterpart of case 5. It calls initSyncClientB and posts id 9 to the
            // main looper.
            case 10:
                Handler mainHandler2 = new Handler(Looper.getMainLooper());
                BudgetStore budgetStore2 = BudgetStore.getInstance();
                ActionTask3 dialogToolsB = (ActionTask3) this.payload;
                budgetStore2.loadStats(((FormFillTask) dialogToolsB.payload).context);
                BudgetStore.getInstance().initSyncClientB(((FormFillTask) dialogToolsB.payload).context);
                mainHandler2.post(new ActionTask3(this, 9));
                return;
            // Mirrors case 6, but logs "user_action_input_income" and completes through
            // dateHelper.
            case 11:
                SaveRecordTask taskB = (SaveRecordTask) this.payload;
                taskB.database.requestDismiss();
                Context incomeContext = taskB.context;
                if (incomeContext != null) {
                    FirebaseAnalytics.getInstance(incomeContext).logEvent("user_action_input_income", null);
                }
                taskB.dateHelper.onDone();
                return;
            // The income entry dialog. It matches case 7 except for the tab_text_b title, the
            // KeyboardHideAction on OK, listener flags 1 and 2, and loader ids 10 and 9.
            case 12:
                final FormFillTask ctx3 = (FormFillTask) this.payload;
                SharedPreferences prefs3 = ctx3.prefs;
                boolean autoComplete3 = true;
                try {
                    if (prefs3 != null && !prefs3.getBoolean("AutoCompleteInput", true)) {
                        autoComplete3 = false;
                    }
                } catch (Exception ignored) {}
                if (autoComplete3) {
                    ctx3.entry.selected = true;
                    new Thread(new ActionTask3(this, 10)).start();
                }

                ctx3.dialogHost.setTitleRes(R.string.tab_text_b);
                ctx3.dialogHost.setCustomView(ctx3.scrollView);
                ctx3.dialogHost.setPositiveButtonRes(android.R.string.ok, new KeyboardHideAction(this, ctx3.context, ctx3.recordId, ctx3.entry, ctx3.placeField, ctx3.dialogHost, ctx3.helper));
                ctx3.dialogHost.setNegativeButtonRes(android.R.string.cancel, new DialogDismissHandler(ctx3.context, ctx3.placeField, ctx3.dialogHost, 2));

                if (ctx3.options == null || !ctx3.options.isLocked) {
                    ctx3.dialogHost.setTitleLeftIcon(R.drawable.ic_action_date, new FieldUpdater(ctx3.context, ctx3.container, ctx3.colorTheme, ctx3.repeatType, ctx3.dateField, ctx3.placeField, ctx3.cateView, ctx3.subcateView, ctx3.memoView, ctx3.entry, this, 1));
                }

                // Same visibility rule as case 7: hidden options suppress both the neutral button
                // and any resume callback.
                if (ctx3.options == null || !ctx3.options.isHidden) {
                    if (ctx3.recordId == 0L) {
                        ctx3.dialogHost.setNeutralButtonRes(R.string.sef_fav, new DelayedInvoker(this, ctx3.dialogHost, ctx3.context, ctx3.recordId, ctx3.entry, ctx3.container, ctx3.hasSubcate, ctx3.helper, ctx3.options, ctx3.colorTheme, 1));
                        if (ctx3.entry.amount == -0.52124489) {
                            if (ctx3.hasCard && ctx3.entry.sortOrder == 0) {
                                ctx3.entry.sortOrder = 1;
                                ctx3.dialogHost.onResumeCallback = new DelayedCalcInvoker(ctx3.context, ctx3.container, ctx3.colorTheme, ctx3.repeatType, ctx3.dateField, ctx3.placeField, ctx3.cateView, ctx3.subcateView, ctx3.memoView, ctx3.entry, ctx3.amountListener, 1);
                            }
                        } else if (ctx3.entry.category == null || AppUtils.trimmedLength(ctx3.entry.category) == 0) {
                            ctx3.dialogHost.onResumeCallback = new DelayedShowAction(ctx3.context, ctx3.placeField, 2);
                        }
                    } else {
                        ctx3.dialogHost.setNeutralButtonRes(R.string.bas_delete, new ActionCallback(ctx3.context, ctx3.colorTheme, ctx3.dialogHost, ctx3.helper, ctx3.recordId, 1));
                    }
                }
                ctx3.dialogHost.showWithManager(((androidx.fragment.app.FragmentActivity) ctx3.context).getSupportFragmentManager());
                return;
            // Dismisses the account dialog and the value dialog in that order, then signals
            // completion through holder.
            case 13:
                BalanceUpdateTask2 taskC = (BalanceUpdateTask2) this.payload;
                taskC.account.requestDismiss();
                ((AlertDialogFragment) taskC.value).requestDismiss();
                ((DoneCallback) taskC.holder).onDone();
                return;
            case 14:
                // The dialog is dismissed before the worker starts with the task's kind, position
                // and enabled flag.
                ShortcutDeleter deleteTask = (ShortcutDeleter) this.payload;
                deleteTask.dialog.requestDismiss();
                EntryList.startWorker(deleteTask.kind, deleteTask.position, deleteTask.context, deleteTask.container, deleteTask.enabled);
                return;
            // Creates a fresh themed dialog on each run instead of reusing one from the payload.
            // Its title depends on useDefault.
            case 15:
                final EntryViewBinder wrapper2 = (EntryViewBinder) this.payload;
                AlertDialogFragment dialogFrag2 = app.ui.AppUtils.createThemedPicker(wrapper2.context);

                dialogFrag2.setTitleRes(wrapper2.useDefault ? R.string.sef_sfs : R.string.sef_sfp);
                dialogFrag2.setCustomView((LinearLayout) wrapper2.layout);
                dialogFrag2.setTitleLeftIcon(R.drawable.ic_action_date, new CalculatorDialogOpenAction(this, wrapper2.context, wrapper2.titleEdit, (EditText) wrapper2.lockFlags, wrapper2.container, wrapper2.colorType, wrapper2.repeatType, wrapper2.entry, wrapper2.titleView));
                dialogFrag2.setPositiveButtonRes(android.R.string.ok, new SaveClickCallback(wrapper2.colorType, wrapper2.repeatType, wrapper2.rowId, wrapper2.context, wrapper2.container, wrapper2.titleEdit, (EditText) wrapper2.lockFlags, dialogFrag2, wrapper2.entry, this, wrapper2.useDefault));
                // Cancel is handled twice: the negative button dispatches with flag 1, and
                // onCancelCallback refreshes the display when the dialog is cancelled by other
                // means.
                dialogFrag2.setNegativeButtonRes(android.R.string.cancel, new SyncDispatcher(dialogFrag2, wrapper2.context, wrapper2.container, wrapper2.useDefault, wrapper2.colorType, wrapper2.repeatType, 1));

                dialogFrag2.onCancelCallback = new DisplayRefreshAction(wrapper2.colorType, wrapper2.repeatType, wrapper2.context, wrapper2.container, wrapper2.useDefault);

                // Only an existing row (non-zero rowId) gets the delete button.
                if (wrapper2.rowId != 0L) {
                    dialogFrag2.setNeutralButtonRes(R.string.bas_delete, new DeleteAction(this, wrapper2.context, wrapper2.entry, wrapper2.rowId, dialogFrag2, wrapper2.container, wrapper2.useDefault, wrapper2.colorType, wrapper2.repeatType));
                }
                dialogFrag2.showWithManager(((ActivitySPBook) wrapper2.context).getSupportFragmentManager());
                return;
            // Like case 14: dismisses the store dialog, then starts the worker with the task's two
            // modes and flagA.
            case 16:
                RowSaveTask taskC2 = (RowSaveTask) this.payload;
                taskC2.store.requestDismiss();
                EntryList.startWorker(taskC2.modeA, taskC2.modeB, taskC2.context, taskC2.container, taskC2.flagA);
                return;
            // A bare completion callback passed directly as the payload.
            case 17:
                ((DoneCallback) this.payload).onDone();
                return;
            // Unknown ids do nothing.
            default:
                return;
        }
    }
}
