/*
 * Runs one of several ledger tasks picked by the mode field, either as a Runnable or through its
 * two menu callback methods. Modes 8, 9, 12 and the default branch open a LedgerDatabase, read or
 * change rows, close it, and then post a follow-up runnable to the main looper. Modes 10 and 11
 * build the action menu for one spending or earning record. The ItemCallbacks given to that menu
 * hold this dispatcher, and handleMenuRow and searchRecordTitle branch on the same mode value.
 * Target, index and payload are cast differently per mode, so each caller must pair a mode with
 * matching types.
 */
package androidx.activity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DutchPayLoader;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.db.ItemClickListener;
import app.db.LedgerDatabase;

import app.data.AmountFormatter;


import app.task.DataLoadTask;



import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import app.ui.GroupEditFragment;
import app.ui.ResultCallback;
import app.ui.SelectionSummary;
import app.ui.EventContext;
import app.ui.TaskRunner;
import app.ui.ItemCallback;
import app.ui.AlertDialogFragment;
import app.ui.TaskDispatcher;
import app.ui.AppUtils;
import app.ui.FragmentBackAction;
import app.ui.EarningFragment;
import app.ui.RowType;
import app.ui.DateFilter;
import app.ui.RecordItem;
import app.ui.SwitchTask;
import app.ui.StatsRecord;
import app.ui.StatsRecord2;
import app.ui.ExpandableListBuilder;
import app.ui.BudgetFragment;
import app.ui.MenuClickListener2;
import app.ui.DeleteDialogRunnable;
import app.ui.BudgetStore;
import app.ui.ToastHelper;
import app.ui.CancelListener;
import app.ui.SearchFragment;
import app.ui.CardEditFragment;
import app.ui.RecordCopyLoadTask;
import app.ui.SpendingFragment;
import app.ui.GroupEntry;

/**
 * Runnable whose run() picks one of many tasks by mode. Each mode reads c as its target object, d
 * as its payload and b as an index; a mode that needs none of them ignores them. Modes 10 and 11
 * also handle callbacks through searchRecordTitle() and handleMenuRow().
 */
public final class IndexedTaskDispatcher implements Runnable {
    // Selects which task run() performs.
    public int mode;
    /**
     * These three fields are fixed for the dispatcher's life, and only mode can be reassigned
     * later. A target or payload of the wrong type for the mode fails with ClassCastException when
     * its branch first casts it.
     */
    public final Object c;
    public final int b;
    public final Object d;

    /**
     * Takes the index before the payload; the second constructor takes them the other way round
     * and fills the same fields.
     */
    public IndexedTaskDispatcher(Object target, int index, Object payload, int mode) {
        this.mode = mode;
        this.c = target;
        this.b = index;
        this.d = payload;
    }

    // Opens a search for the title of the record at the given position.
    public final void searchRecordTitle(ArrayList list, int position, AlertDialogFragment dialog) {
        // Mode 10 treats the target as a SpendingFragment. Every other mode treats it as an
        // EarningFragment.
        int mode = this.mode;
        Object target = this.c;
        switch (mode) {
            case 10:
                {
                    // The query is built with 1 for the spending list and 2 in the earning branch,
                    // and its text is the record title at the given position.
                    app.data.SearchQuery event = new app.data.SearchQuery(1);
                    event.text = ((RecordItem) list.get(position)).title;
                    // The menu dialog is dismissed before the search screen opens, so it does not
                    // stay behind the search.
                    dialog.requestDismiss();
                    SearchFragment.openSearch(((SpendingFragment) target).context, event);
                    return;
                }
            default:
                {
                    app.data.SearchQuery event = new app.data.SearchQuery(2);
                    event.text = ((RecordItem) list.get(position)).title;
                    dialog.requestDismiss();
                    SearchFragment.openSearch(((EarningFragment) target).context, event);
                    return;
                }
        }
    }

    // Handles the menu row chosen for the record at the given position.
    public final void handleMenuRow(int position, String key, ArrayList list) {
        // Same split as searchRecordTitle: mode 10 serves SpendingFragment and any other mode
        // serves EarningFragment.
        int mode = this.mode;
        Object target = this.c;
        switch (mode) {
            case 10:
                {
                    // A null key throws NullPointerException here, before the switch runs.
                    key.getClass();
                    // Keys are the row ids that run adds in mode 10. Group and expander ids such
                    // as ADDFUNCGROUP and ADDFUNCEXPAN reach the default case and do nothing.
                    switch (key) {
                        case "ONLYBALANCE":
                            {
                                SpendingFragment spending = (SpendingFragment) target;
                                // Summarises the selected rows, which are derived from the tapped
                                // position. The callback dispatcher is built with code 0 here and
                                // 2 in the earning branch.
                                SelectionSummary.show(spending.context, spending.adapter.getSelectedIndices(position), spending.adapter, new TaskDispatcher(this, 0));
                                break;
                            }
                        case "MULTISELECT":
                            {
                                SpendingFragment spending = (SpendingFragment) target;
                                // Hands the fragment's six listeners to the adapter so the list
                                // can enter selection mode from this row.
                                spending.adapter.selectItem(position, spending.onActionListener, spending.dialogListener, spending.dayListener, spending.weekListener, spending.cardListener, spending.monthListener);
                                break;
                            }
                        case "DUTCHPAY":
                            {
                                SpendingFragment spending = (SpendingFragment) target;
                                // Positions outside 0 to size minus 1 open no dialog, which guards
                                // the adapter lookups the background loader will make.
                                if (position >= 0) {
                                    if (position >= spending.adapter.getItems().size()) {
                                        break;
                                    }
                                    StatsRecord2 draft = new StatsRecord2();
                                    // Inflates with the container only for layout parameters;
                                    // false keeps the view unattached so the loader can place it
                                    // in a dialog.
                                    LinearLayout layout = (LinearLayout) ((LayoutInflater) spending.context.getSystemService("layout_inflater"))
                                            .inflate(R.layout.dialog_smart_getcash, spending.container, false);
                                    TextView view = (TextView) layout.findViewById(R.id.smart_getcash_card_t);
                                    // Each setColorAndFindView call receives the view found by the
                                    // previous step together with the layout and the next id, and
                                    // returns the next TextView.
                                    TextView view1 = (TextView) app.util.AppUtils.setColorAndFindView(spending.theme, view, layout, R.id.smart_getcash_cash_t);
                                    TextView view2 = (TextView) app.util.AppUtils.setColorAndFindView(spending.theme, view1, layout, R.id.smart_getcash_card);
                                    AppUtils.setStrokedBackground(spending.context, view2, spending.theme, 0, 0, 0, 0, true);
                                    TextView view3 = (TextView) app.util.AppUtils.setColorAndFindView(spending.theme, view2, layout, R.id.smart_getcash_cash);
                                    AppUtils.setStrokedBackground(spending.context, view3, spending.theme, 0, 0, 0, 0, true);
                                    // The cash field starts as a themed light-coloured prompt. Its
                                    // click listener writes the chosen amount into the draft.
                                    view3.setText(R.string.lan_pri_plz);
                                    view3.setTextColor(AppUtils.getLightColor(spending.theme));
                                    view3.setOnClickListener(new MenuClickListener2(spending, draft, view3, 0));
                                    // Any earlier sync thread still running is interrupted first,
                                    // so only the newest loader works through the fragment's
                                    // syncThread.
                                    Thread thread = spending.syncThread;
                                    if (thread != null && thread.isAlive()) {
                                        spending.syncThread.interrupt();
                                    }
                                    (spending.syncThread = new Thread(new DutchPayLoader(spending, position, view2, layout, draft, view3, 1))).start();
                                    break;
                                }
                                // Reached only for a negative position. The case then ends without
                                // opening anything.
                                int value = SpendingFragment.DEFAULT_VALUE;
                                spending.getClass();
                                break;
                            }
                        case "SPLITCATE":
                            {
                                SpendingFragment spending = (SpendingFragment) target;
                                if (position >= 0) {
                                    if (position >= spending.adapter.getItems().size()) {
                                        break;
                                    }
                                    // Splitting is offered only for records of type 1. Any other
                                    // type gets a short notice and stops here.
                                    if (((RecordItem) spending.adapter.getItems().get(position)).type != 1) {
                                        Context context = spending.context;
                                        CharSequence text;
                                        // A missing context or string leaves the text empty. The
                                        // next check then shows no toast at all.
                                        if (context == null || (text = context.getString(R.string.sef_zzc)) == null) {
                                            text = "";
                                        }
                                        if (context != null && text.length() != 0) {
                                            long currentTimeMillis = System.currentTimeMillis();
                                            // Shows at most one toast per 3000 ms across the app.
                                            // For example, if the last toast was shown 2000 ms ago
                                            // it is skipped, and after 3500 ms it is shown and the
                                            // timestamp is reset.
                                            if (ToastHelper.lastToastTime + 3000L < currentTimeMillis) {
                                                android.widget.Toast.makeText(context, text, 0).show();
                                                ToastHelper.lastToastTime = currentTimeMillis;
                                            }
                                        }
                                        break;
                                    }
                                    LinearLayout layout = (LinearLayout) ((LayoutInflater) spending.context.getSystemService("layout_inflater"))
                                            .inflate(R.layout.dialog_smart_split, spending.container, false);
                                    // The draft starts with the record's own category and
                                    // subcategory, so the split target defaults to the current one
                                    // until the user picks another.
                                    StatsRecord2 draft = new StatsRecord2();
                                    draft.firstId = ((RecordItem) spending.adapter.getItems().get(position)).category;
                                    draft.lastId = ((RecordItem) spending.adapter.getItems().get(position)).subcategory;
                                    TextView view = (TextView) layout.findViewById(R.id.smart_split_nowcate_t);
                                    TextView view1 = (TextView) app.util.AppUtils.setColorAndFindView(spending.theme, view, layout, R.id.smart_split_docate_t);
                                    TextView view2 = (TextView) app.util.AppUtils.setColorAndFindView(spending.theme, view1, layout, R.id.smart_split_nowcate);
                                    AppUtils.setStrokedBackground(spending.context, view2, spending.theme, 0, 0, 0, 0, true);
                                    view2.setTextColor(AppUtils.getThemeColor(spending.theme));
                                    // Names come from the primary client's lookup by id. The
                                    // current and target rows show the same names at first.
                                    view2.setText(BudgetStore.getInstance().primaryClient.nameOf(((RecordItem) spending.adapter.getItems().get(position)).category));
                                    TextView view3 = (TextView) layout.findViewById(R.id.smart_split_nowsubcate);
                                    AppUtils.setStrokedBackground(spending.context, view3, spending.theme, 0, 0, 0, 0, true);
                                    view3.setTextColor(AppUtils.getThemeColor(spending.theme));
                                    view3.setText(BudgetStore.getInstance().primaryClient.nameOf(((RecordItem) spending.adapter.getItems().get(position)).subcategory));
                                    TextView view4 = (TextView) layout.findViewById(R.id.smart_split_nowprice);
                                    AppUtils.setStrokedBackground(spending.context, view4, spending.theme, 0, 0, 0, 0, true);
                                    view4.setTextColor(AppUtils.getThemeColor(spending.theme));
                                    // The current price is shown through the shared currency
                                    // formatter. The target price below starts as a prompt
                                    // instead.
                                    view4.setText(BudgetStore.getInstance().currency.formatValue(((RecordItem) spending.adapter.getItems().get(position)).price));
                                    TextView view5 = (TextView) layout.findViewById(R.id.smart_split_docate);
                                    AppUtils.setStrokedBackground(spending.context, view5, spending.theme, 0, 0, 0, 0, true);
                                    view5.setTextColor(AppUtils.getThemeColor(spending.theme));
                                    view5.setText(BudgetStore.getInstance().primaryClient.nameOf(((RecordItem) spending.adapter.getItems().get(position)).category));
                                    TextView view6 = (TextView) layout.findViewById(R.id.smart_split_dosubcate);
                                    AppUtils.setStrokedBackground(spending.context, view6, spending.theme, 0, 0, 0, 0, true);
                                    view6.setTextColor(AppUtils.getThemeColor(spending.theme));
                                    view6.setText(BudgetStore.getInstance().primaryClient.nameOf(((RecordItem) spending.adapter.getItems().get(position)).subcategory));
                                    TextView view7 = (TextView) layout.findViewById(R.id.smart_split_doprice);
                                    AppUtils.setStrokedBackground(spending.context, view7, spending.theme, 0, 0, 0, 0, true);
                                    view7.setText(R.string.lan_pri_plz);
                                    view7.setTextColor(AppUtils.getLightColor(spending.theme));
                                    // Each picker writes into the same draft: the price field uses
                                    // code 1, the category field a separate listener with code 5,
                                    // and the subcategory field code 2.
                                    view7.setOnClickListener(new MenuClickListener2(spending, draft, view7, 1));
                                    view5.setOnClickListener(new ItemClickListener(spending, draft, view5, view6, 5));
                                    view6.setOnClickListener(new MenuClickListener2(spending, draft, view6, 2));
                                    AlertDialogFragment dialog = AppUtils.createThemedPicker(spending.context);
                                    dialog.setTitle(((RecordItem) spending.adapter.getItems().get(position)).title);
                                    dialog.setCustomView(layout);
                                    // The calculator icon on the title is wired to the same draft
                                    // and price view as the price field.
                                    dialog.setTitleLeftIcon(R.drawable.ic_calculator, new CancelListener(7, spending, draft, view7));
                                    // OK hands the draft, position and dialog to a ResultCallback.
                                    // Cancel has no listener and only closes the dialog.
                                    dialog.setPositiveButtonRes(android.R.string.ok, new ResultCallback(spending, draft, position, dialog, 0));
                                    dialog.setNegativeButtonRes(android.R.string.cancel, null);
                                    // The context must be an ActivitySPBook, because its fragment
                                    // manager hosts the dialog.
                                    dialog.showWithManager(((ActivitySPBook) spending.context).getSupportFragmentManager());
                                    break;
                                }
                                int value = SpendingFragment.DEFAULT_VALUE;
                                spending.getClass();
                                break;
                            }
                        case "ADDTOFAVO":
                            {
                                SpendingFragment spending = (SpendingFragment) target;
                                // Unlike DUTCHPAY, there is no bounds check here. The position
                                // goes straight to the loader with code 4; the earning branch uses
                                // 5.
                                Thread thread = spending.syncThread;
                                if (thread != null && thread.isAlive()) {
                                    spending.syncThread.interrupt();
                                }
                                (spending.syncThread = new Thread(new DataLoadTask(spending, position, 4))).start();
                                break;
                            }
                        case "COPY":
                            {
                                SpendingFragment spending = (SpendingFragment) target;
                                if (position >= 0) {
                                    if (position >= spending.adapter.getItems().size()) {
                                        break;
                                    }
                                    RecordItem item = (RecordItem) spending.adapter.getItems().get(position);
                                    // The fresh draft is kept in the fragment's record field so
                                    // the back action can reach it after the copy load finishes.
                                    StatsRecord2 draft = spending.record = new StatsRecord2();
                                    Context context = spending.context;
                                    long id = item.id;
                                    FragmentBackAction backAction = new FragmentBackAction(spending, 0);
                                    // The copy loader runs on its own untracked thread, so it is
                                    // not interrupted by later menu taps.
                                    new Thread(new RecordCopyLoadTask(context, id, draft, backAction, 0)).start();
                                    break;
                                }
                                int value = SpendingFragment.DEFAULT_VALUE;
                                spending.getClass();
                                break;
                            }
                        case "EDIT":
                            {
                                SpendingFragment spending = (SpendingFragment) target;
                                // Edit reads the id from the list passed in rather than the
                                // adapter. It resets the fragment's record before loading.
                                spending.record = new StatsRecord2();
                                spending.loadRecords(((RecordItem) list.get(position)).id);
                                break;
                            }
                        case "DELETE":
                            {
                                SpendingFragment spending = (SpendingFragment) target;
                                // Deletion covers the selected indices derived from this position,
                                // and the fragment asks for confirmation first.
                                SpendingFragment.confirmDelete(spending, spending.adapter.getSelectedIndices(position));
                                break;
                            }
                        case "DETAIL":
                            SpendingFragment.showItemDialog((SpendingFragment) target, position);
                            break;
                        default:
                            break;
                    }
                    return;
                }
            default:
                {
                    // Same null check as the spending branch. The earning menu lacks DUTCHPAY and
                    // SPLITCATE, so those keys would fall to default.
                    key.getClass();
                    key.hashCode();
                    switch (key) {
                        case "ONLYBALANCE":
                            {
                                EarningFragment earning = (EarningFragment) target;
                                // Uses listAdapter and callback code 2, where the spending branch
                                // uses adapter and code 0.
                                SelectionSummary.show(earning.context, earning.listAdapter.getSelectedIndices(position), earning.listAdapter, new TaskDispatcher(this, 2));
                                break;
                            }
                        case "MULTISELECT":
                            {
                                EarningFragment earning = (EarningFragment) target;
                                earning.listAdapter.selectItem(position, earning.touchListener, earning.dateListener, earning.firstMenuHandler, earning.secondMenuHandler, earning.thirdMenuHandler, earning.fourthMenuHandler);
                                break;
                            }
                        case "ADDTOFAVO":
                            {
                                EarningFragment earning = (EarningFragment) target;
                                // Same one-loader rule as the spending branch, but through the
                                // earning fragment's refreshThread field.
                                Thread thread = earning.refreshThread;
                                if (thread != null && thread.isAlive()) {
                                    earning.refreshThread.interrupt();
                                }
                                (earning.refreshThread = new Thread(new DataLoadTask(earning, position, 5))).start();
                                break;
                            }
                        case "COPY":
                            {
                                EarningFragment earning = (EarningFragment) target;
                                if (position >= 0) {
                                    if (position >= earning.listAdapter.getItems().size()) {
                                        break;
                                    }
                                    RecordItem item = (RecordItem) earning.listAdapter.getItems().get(position);
                                    // The draft is kept in the earning fragment's entry field. The
                                    // copy loader and back action are built with code 1 instead of
                                    // 0.
                                    StatsRecord2 draft = earning.entry = new StatsRecord2();
                                    Context context = earning.context;
                                    long id = item.id;
                                    FragmentBackAction backAction = new FragmentBackAction(earning, 1);
                                    new Thread(new RecordCopyLoadTask(context, id, draft, backAction, 1)).start();
                                    break;
                                }
                                int value = EarningFragment.DEFAULT_MODE;
                                earning.getClass();
                                break;
                            }
                        case "EDIT":
                            {
                                EarningFragment earning = (EarningFragment) target;
                                earning.entry = new StatsRecord2();
                                // Resets the entry before loading the record picked from the
                                // passed list.
                                earning.loadRecord(((RecordItem) list.get(position)).id);
                                break;
                            }
                        case "DELETE":
                            {
                                EarningFragment earning = (EarningFragment) target;
                                EarningFragment.confirmDelete(earning, earning.listAdapter.getSelectedIndices(position));
                                break;
                            }
                        case "DETAIL":
                            EarningFragment.showRecordMenu((EarningFragment) target, position);
                            break;
                        default:
                            break;
                    }
                    return;
                }
        }
    }

    @Override
    public final void run() {
        // Any Throwable from a branch, checked ones included, is passed on unchanged through
        // rethrow, since run cannot declare checked exceptions.
        try {
            int mode = this.mode;
            // Shared counter: a found flag in mode 8 and the year in mode 9.
            int idx = 0;
            // Used in mode 8 to set the found flag from the shortcut query.
            int one = 1;
            Object payload = this.d;
            Object target = this.c;
            int slot = b;
            switch (mode) {
                case 8:
                    {
                        // Checks whether the card is still referenced anywhere.
                        long cardId = ((EventContext) ((ArrayList) payload).get(slot)).uptimeMs;
                        // The handler is bound to the main looper, so the result dialog is built
                        // on the UI thread whatever thread runs this branch.
                        Handler handler = new Handler(Looper.getMainLooper());
                        LedgerDatabase ledger = new LedgerDatabase(((CardEditFragment) target).context);
                        // Each cursor below is closed right after its count is read, and the
                        // helper is closed once all three queries are done.
                        ledger.openDatabase(0);
                        Cursor cursor = ledger.querySpendingsByCard(cardId, null);
                        if (cursor != null) {
                            // One matching spending row is enough to mark the card as in use; the
                            // earning and shortcut queries can only set the flag, never clear it.
                            if (cursor.getCount() >= 1) {
                                idx = 1;
                            }
                            cursor.close();
                        }
                        Cursor cursor1 = ledger.queryEarningsByCard(cardId, null);
                        if (cursor1 != null) {
                            if (cursor1.getCount() >= 1) {
                                idx = 1;
                            }
                            cursor1.close();
                        }
                        // A distinct query on the shortcut table, filtered by the card id written
                        // as a quoted literal into the selection string.
                        Cursor cursor2 = ((SQLiteDatabase) ledger.third)
                                .query(true, "shortcutlist",
                                new String[]{"_id", "h_aumode", "h_audate", "h_where", "h_memo", "h_card", "h_cate",
                                "h_subcate", "h_price"}, app.util.AppUtils.concatLongString("h_card='", cardId, "'"), null, null, null, null, null);
                        if (cursor2 != null) {
                            cursor2.moveToFirst();
                        }
                        if (cursor2 != null) {
                            // A count of 0 keeps the earlier flag, and any row sets it to 1. For
                            // example, earnings 2 and shortcuts 0 still gives 1.
                            idx = cursor2.getCount() < 1 ? idx : one;
                            cursor2.close();
                        }
                        ledger.closeHelper();
                        // The dialog runnable gets true when any spending, earning or shortcut row
                        // uses the card, plus the card id itself.
                        handler.post(new DeleteDialogRunnable(this, idx != 0, cardId));
                        return;
                    }
                case 9:
                    {
                        // The current budget filter decides which year, month and day the
                        // remaining budgets are renumbered under.
                        DateFilter filter = BudgetStore.getInstance().getBudgetState();
                        Handler handler = new Handler(Looper.getMainLooper());
                        BudgetFragment fragment;
                        LedgerDatabase ledger = new LedgerDatabase((fragment = (BudgetFragment) target).context);
                        ledger.openDatabase(1);
                        int day;
                        int month;
                        // In mode 1, day 7 of a week-start search uses Calendar.DAY_OF_WEEK, and
                        // the loop adds one DAY_OF_MONTH until it reaches SUNDAY (1). For example,
                        // a start on a Wednesday moves four days ahead.
                        if (filter.getMode() == 1) {
                            Calendar instance = Calendar.getInstance();
                            // Calendar months are zero-based, so the stored one-based month is
                            // reduced by one here and raised by one again below.
                            instance.set(filter.startYear, filter.startMonth - 1, filter.startDay);
                            while (instance.get(7) != 1) {
                                instance.add(5, 1);
                            }
                            // Reads YEAR, MONTH and DAY_OF_MONTH of the found Sunday, so a week
                            // that crosses a month or year end takes the Sunday's values.
                            idx = instance.get(1);
                            month = instance.get(2) + 1;
                            day = instance.get(5);
                        } else if (filter.getMode() == 2) {
                            // Monthly mode keys on year and month and passes 0 for the day.
                            idx = filter.endYear;
                            month = filter.endMonth;
                            day = 0;
                        } else if (filter.getMode() == 3) {
                            // Mode 3 keys on the year alone, with month and day both 0.
                            idx = filter.periodYear;
                            day = 0;
                            month = 0;
                        } else {
                            // Any other filter mode passes 0 for year, month and day.
                            month = 0;
                            day = 0;
                        }
                        // The budget to remove is identified by the createdAt value of the state
                        // item at the given index. It is read before the remaining budgets are
                        // renumbered.
                        ledger.deleteBudget(((StatsRecord) BudgetStore.getInstance().getBudgetState().getItems().get(slot)).createdAt);
                        BudgetFragment.renumberBudgets(fragment, ledger, idx, month, day);
                        ledger.closeHelper();
                        // Both store flags are raised after the database is closed, so screens
                        // reading the store know the budget data changed.
                        BudgetStore.getInstance().initialized = true;
                        BudgetStore.getInstance().budgetStale = true;
                        // The follow-up runs on the main thread with code 14.
                        handler.post(new SwitchTask(this, 14));
                        return;
                    }
                case 10:
                    {
                        // The map is used only to decide whether the balance row is offered.
                        HashMap map = BudgetStore.getInstance().categoryIdMap.getMap();
                        SpendingFragment spending = (SpendingFragment) target;
                        ExpandableListBuilder builder = AppUtils.buildThemeConfig(spending.context);
                        RowType type = RowType.ITEM;
                        builder.addRowFromResource("DETAIL", type, "", R.drawable.ic_menu_detail_n, R.string.bas_detail);
                        builder.addRowFromResource("EDIT", type, "", R.drawable.ic_menu_edit_n, R.string.bas_edit);
                        builder.addRowFromResource("DELETE", type, "", R.drawable.ic_menu_delete_n, R.string.bas_delete);
                        builder.addRowFromResource("COPY", type, "", R.drawable.ic_copy, R.string.bas_copy);
                        builder.addRowFromResource("MULTISELECT", type, "", R.drawable.ic_menu_multiselect_n, R.string.bas_multiselect);
                        // Items above the group row are the basic actions. DUTCHPAY, SPLITCATE and
                        // ADDTOFAVO sit under the ADDFUNCEXPAN expander, named by their third
                        // argument.
                        builder.addRowFromResource("ADDFUNCGROUP", RowType.GROUP, "", 0, R.string.sef_adf);
                        ArrayList list = (ArrayList) payload;
                        // ONLYBALANCE appears only when the record's card is a key of the shared
                        // map.
                        if (map.containsKey(((RecordItem) list.get(slot)).card)) {
                            builder.addRowFromResource("ONLYBALANCE", type, "", R.drawable.ic_menu_change_n, R.string.bal_dma);
                        }
                        builder.addRowFromResource("ADDFUNCEXPAN", RowType.EXPANDER, "", R.drawable.ic_menu_add_n, R.string.bas_menuexpan);
                        builder.addRowFromResource("DUTCHPAY", type, "ADDFUNCEXPAN", R.drawable.ic_dutchpay, R.string.sef_smk);
                        builder.addRowFromResource("SPLITCATE", type, "ADDFUNCEXPAN", R.drawable.ic_split_category, R.string.sef_sml);
                        builder.addRowFromResource("ADDTOFAVO", type, "ADDFUNCEXPAN", R.drawable.ic_favorite_add, R.string.sef_atf);
                        AlertDialogFragment dialog = AppUtils.createThemeConfig(spending.context);
                        String title = ((RecordItem) list.get(slot)).title;
                        // A null or whitespace-only title falls back to the generic menu string.
                        dialog.setTitle(title != null && app.util.AppUtils.trimmedLength(title) != 0 ? ((RecordItem) list.get(slot)).title : spending.context.getString(R.string.bas_menu));
                        // The title icon and the rows each get an ItemCallback holding this
                        // dispatcher, so the reply reaches the method for this same mode.
                        dialog.setTitleLeftIcon(R.drawable.ic_title_menu, new ItemCallback(this, list, slot));
                        dialog.setNegativeButtonRes(android.R.string.cancel, null);
                        builder.showDialog(dialog, new ItemCallback(this, slot, list));
                        return;
                    }
                case 11:
                    {
                        // Builds the same menu for an EarningFragment, except that the expander
                        // holds only ADDTOFAVO.
                        HashMap map = BudgetStore.getInstance().categoryIdMap.getMap();
                        EarningFragment earning = (EarningFragment) target;
                        ExpandableListBuilder builder = AppUtils.buildThemeConfig(earning.context);
                        RowType type = RowType.ITEM;
                        builder.addRowFromResource("DETAIL", type, "", R.drawable.ic_menu_detail_n, R.string.bas_detail);
                        builder.addRowFromResource("EDIT", type, "", R.drawable.ic_menu_edit_n, R.string.bas_edit);
                        builder.addRowFromResource("DELETE", type, "", R.drawable.ic_menu_delete_n, R.string.bas_delete);
                        builder.addRowFromResource("COPY", type, "", R.drawable.ic_copy, R.string.bas_copy);
                        builder.addRowFromResource("MULTISELECT", type, "", R.drawable.ic_menu_multiselect_n, R.string.bas_multiselect);
                        builder.addRowFromResource("ADDFUNCGROUP", RowType.GROUP, "", 0, R.string.sef_adf);
                        ArrayList list = (ArrayList) payload;
                        if (map.containsKey(((RecordItem) list.get(slot)).card)) {
                            builder.addRowFromResource("ONLYBALANCE", type, "", R.drawable.ic_menu_change_n, R.string.bal_dma);
                        }
                        builder.addRowFromResource("ADDFUNCEXPAN", RowType.EXPANDER, "", R.drawable.ic_menu_add_n, R.string.bas_menuexpan);
                        builder.addRowFromResource("ADDTOFAVO", type, "ADDFUNCEXPAN", R.drawable.ic_favorite_add, R.string.sef_atf);
                        AlertDialogFragment dialog = AppUtils.createThemeConfig(earning.context);
                        String title = ((RecordItem) list.get(slot)).title;
                        dialog.setTitle(title != null && app.util.AppUtils.trimmedLength(title) != 0 ? ((RecordItem) list.get(slot)).title : earning.context.getString(R.string.bas_menu));
                        dialog.setTitleLeftIcon(R.drawable.ic_title_menu, new ItemCallback(this, list, slot));
                        dialog.setNegativeButtonRes(android.R.string.cancel, null);
                        builder.showDialog(dialog, new ItemCallback(this, slot, list));
                        return;
                    }
                case 12:
                    {
                        // Inserts a new group (slot == -1) or updates the edited one.
                        Handler handler = new Handler(Looper.getMainLooper());
                        // Group edits use the fragment's activity as context and database mode 1
                        // inside one transaction.
                        LedgerDatabase ledger = new LedgerDatabase(((GroupEditFragment) target).activity);
                        ledger.openDatabase(1);
                        ledger.beginTransaction();
                        // Leaving failed by break means an Exception occurred. That skips
                        // setTransactionSuccessful, so endTransaction after done rolls the change
                        // back while the follow-up is still posted.
                        done: {
                            failed: {
                                Throwable error;
                                Exception caught;
                                // An index of -1 marks a new group, and any other index updates
                                // the group being edited.
                                if (slot == -1) {
                                    try {
                                        AppUtils.insertGroup(ledger, ((GroupEditFragment) target).kind, (String) payload, ((GroupEditFragment) target).editingGroup.includes, ((GroupEditFragment) target).editingGroup.detail);
                                        Context context = ((GroupEditFragment) target).activity;
                                        if (context != null) {
                                            // The analytics event is logged only for inserts, and
                                            // only when the activity is not null.
                                            FirebaseAnalytics.getInstance(context).logEvent("user_action_add_group", null);
                                        }
                                    } catch (Exception ex) {
                                        caught = ex;
                                        break failed;
                                    } catch (Throwable ex) {
                                        error = ex;
                                        // Errors that are not Exceptions end the transaction and
                                        // propagate to run's outer catch, which rethrows them.
                                        ledger.endTransaction();
                                        throw error;
                                    }
                                } else {
                                    try {
                                        AppUtils.updateGroup(ledger, ((GroupEditFragment) target).editingGroup.id, (String) payload, ((GroupEditFragment) target).editingGroup.includes, ((GroupEditFragment) target).editingGroup.detail, -1);
                                    } catch (Exception ex) {
                                        caught = ex;
                                        break failed;
                                    } catch (Throwable ex) {
                                        error = ex;
                                        ledger.endTransaction();
                                        throw error;
                                    }
                                }
                                try {
                                    // Reached only when the insert or update succeeded, so
                                    // endTransaction below commits.
                                    ledger.setTransactionSuccessful();
                                    break done;
                                } catch (Exception ex) {
                                    caught = ex;
                                    break failed;
                                } catch (Throwable ex) {
                                    error = ex;
                                }
                                // Reached only when setTransactionSuccessful threw a non-Exception
                                // Throwable; the transaction is still ended before it is thrown.
                                ledger.endTransaction();
                                throw error;
                            }
                        }
                        // Shared exit for both success and swallowed Exceptions. The transaction
                        // ends, the helper closes and the main thread gets code 12.
                        ledger.endTransaction();
                        ledger.closeHelper();
                        handler.post(new TaskRunner(this, 12));
                        return;
                    }
                default:
                    {
                        // Any mode other than 8 to 12 lands here. The index selects a group from
                        // the fragment's groups list to delete.
                        Handler handler = new Handler(Looper.getMainLooper());
                        LedgerDatabase ledger = new LedgerDatabase(((GroupEditFragment) target).activity);
                        ledger.openDatabase(1);
                        ledger.beginTransaction();
                        try {
                            long groupId = ((GroupEntry) ((GroupEditFragment) target).groups.get(slot)).id;
                            ((SQLiteDatabase) ledger.third).delete("grouplist", "_id=\"" + groupId + "\"", null);
                            ledger.setTransactionSuccessful();
                        } catch (Exception ex) {
                        } finally {
                            // Exceptions are swallowed, so the follow-up with code 13 is posted
                            // even when nothing was deleted.
                            ledger.endTransaction();
                        }
                        ledger.closeHelper();
                        handler.post(new TaskRunner(this, 13));
                        return;
                    }
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Takes the payload before the index. It fills the same fields as the first constructor.
     */
    public IndexedTaskDispatcher(Object target, Object payload, int index, int mode) {
        this.mode = mode;
        this.c = target;
        this.d = payload;
        this.b = index;
    }

    // Throws the given throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast is erased at run time, so the throwable leaves as it is. Callers
        // write throw rethrow(...) to satisfy the compiler, and that call never returns.
        throw (T) thrown;
    }
}
