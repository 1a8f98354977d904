/*
 * Dispatches a string action id, chosen from a row's context menu, to one of three screens
 * selected by actionCode: a balance list, a budget list or a search list. Each branch casts the
 * fragment it was built with and treats argument as a row position. Most actions call straight
 * into the fragment. A few build dialogs here from the row data and the shared BudgetStore,
 * reading dates as year-month-day and times as hour:minute strings. Every path returns null, and
 * an unknown id does nothing.
 */
package app.ui;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.db.ItemClickListener;
import app.data.AmountFormatter;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.CSVAutoFitTextView;
import com.braleria.spbook.R;

import java.util.ArrayList;
import java.util.Calendar;

public final class DialogActionHandler implements kotlin.jvm.functions.Function1 {
    public final int actionCode;
    public final Fragment fragment;
    /**
     * Indexes the row list of the chosen fragment; the COPY action also compares it with -13129.
     */
    public final int argument;

    public DialogActionHandler(Fragment fragment, int index, int actionCode) {
        this.actionCode = actionCode;
        this.fragment = fragment;
        this.argument = index;
    }

    /**
     * Callers must pass a String; any other item type fails the cast.
     */
    @Override
    public final Object invoke(Object item) {
        switch (actionCode) {
            case 0: {
                BalanceDataFragment balanceFragment = (BalanceDataFragment) fragment;
                String actionId = (String) item;
                final int NONE = BalanceDataFragment.NONE;

                // These getClass calls throw NullPointerException when the fragment or the action
                // id is null, before the switch runs.
                balanceFragment.getClass();
                actionId.getClass();

                switch (actionId) {
                    case "ONLYBALANCE": {
                        // collectSelectedIndices builds the position list starting from the tapped
                        // row, and the whole list goes to the confirmation step.
                        ArrayList<Integer> positions = balanceFragment.collectSelectedIndices(argument);
                        balanceFragment.confirmBulkAction(positions);
                        return null;
                    }
                    case "BASEBALANCE": {
                        // Builds a dialog that shows a before amount and an unset after amount,
                        // which the user taps to enter.
                        ArrayList<RecordData> items = balanceFragment.getRows();
                        androidx.preference.PreferenceManager.getDefaultSharedPreferences(balanceFragment.context.getApplicationContext());

                        ScrollView view = (ScrollView) AppUtils.getLayoutInflater(balanceFragment.context)
                                .inflate(R.layout.dialog_balance_set, balanceFragment.container, false);
                        CurrencyFormat fmt = BudgetStore.getInstance().currency;
                        int pad = balanceFragment.context.getResources().getDimensionPixelSize(R.dimen.pad_maj);
                        AlertDialogFragment dlg = AppUtils.createThemedPicker(balanceFragment.context);

                        // With no rows the method returns without showing anything, even though
                        // the layout and dialog have already been created.
                        if (items.size() < 1) return null;

                        StatsRecord2 currentDate = new StatsRecord2();
                        StatsRecord2 beforeVal = new StatsRecord2();
                        StatsRecord2 afterVal = new StatsRecord2();

                        // Date and time come from the last row, not the tapped one, with 2010, 1,
                        // 1 and 0 passed as fallbacks. For example, a note of 09:30 gives typeKind
                        // 9 and subtype 30.
                        String[] yymmdd = AppUtils.splitToArray(items.get(items.size() - 1).date, '-', 3, false);
                        String[] hhmm = AppUtils.splitToArray(items.get(items.size() - 1).note, ':', 2, false);
                        currentDate.setDate(
                                AppUtils.parseIntOrDefault(2010, yymmdd[0]),
                                AppUtils.parseIntOrDefault(1, yymmdd[1]),
                                AppUtils.parseIntOrDefault(1, yymmdd[2])
                        );
                        currentDate.typeKind = AppUtils.parseIntOrDefault(0, hhmm[0]);
                        currentDate.subtype = AppUtils.parseIntOrDefault(0, hhmm[1]);

                        // The before amount, unlike the date, is the ratio of the tapped row.
                        beforeVal.amount = items.get(argument).ratio;

                        // Hide change section
                        ((TextView) app.util.AppUtils.setColorAndFindView(balanceFragment.themeIndex,
                                ((TextView) view.findViewById(R.id.dialog_balance_set_before_t)),
                                view, R.id.dialog_balance_set_change_t)).setVisibility(View.GONE);

                        // Setup "before" view
                        CSVAutoFitTextView beforeView = (CSVAutoFitTextView) app.util.AppUtils.setColorAndFindView(
                                balanceFragment.themeIndex,
                                ((TextView) view.findViewById(R.id.dialog_balance_set_after_t)),
                                view, R.id.dialog_balance_set_before);
                        AppUtils.setStrokedBackground(balanceFragment.context, beforeView,
                                balanceFragment.themeIndex, pad, 0, pad, 0, true);
                        beforeView.setTextColor(AppUtils.getThemeColor(balanceFragment.themeIndex));
                        beforeView.setText(BudgetStore.getInstance().currency.formatValue(beforeVal.amount));

                        // Hide "after" change
                        ((CSVAutoFitTextView) view.findViewById(R.id.dialog_balance_set_change)).setVisibility(View.GONE);

                        // Setup "after" view with click listener; -0.52124489 marks an unset amount
                        CSVAutoFitTextView afterView = view.findViewById(R.id.dialog_balance_set_after);
                        AppUtils.setStrokedBackground(balanceFragment.context, afterView,
                                balanceFragment.themeIndex, pad, 0, pad, 0, true);
                        // afterVal is freshly created, so the colour choice against the unset
                        // marker depends on StatsRecord2's default amount; the text always starts
                        // as the lan_pri_plz prompt.
                        afterView.setTextColor(afterVal.amount == -0.52124489
                                ? AppUtils.getLightColor(balanceFragment.themeIndex)
                                : AppUtils.getThemeColor(balanceFragment.themeIndex));
                        afterView.setText(R.string.lan_pri_plz);
                        // Tapping the after field hands afterVal and beforeVal to
                        // ItemClickListener in mode 1.
                        afterView.setOnClickListener(new ItemClickListener(
                                balanceFragment, afterView, afterVal, beforeVal, 1));

                        dlg.setTitle(items.get(argument).title);
                        dlg.setCustomView(view);
                        dlg.setTitleLeftIcon(R.drawable.date_set_x,
                                new BalanceConfirmListener(balanceFragment, beforeVal, afterVal, afterView, fmt, 2));
                        // OK passes the dialog, both amounts, the last row's date and time, and
                        // the full row list to ThreadedAction. The title icon's
                        // BalanceConfirmListener, in mode 2, receives the amounts, the after view
                        // and the format instead.
                        dlg.setPositiveButtonRes(android.R.string.ok,
                                new ThreadedAction(dlg, balanceFragment, afterVal, currentDate, beforeVal, items));
                        dlg.setNegativeButtonRes(android.R.string.cancel, null);
                        dlg.showWithManager(((ActivitySPBook) balanceFragment.context).getSupportFragmentManager());
                        return null;
                    }
                    case "MULTISELECT": {
                        // The tapped row is checked before action mode starts, so the selection
                        // opens with one row. busy is then set and the adapter notified so the
                        // list redraws in the new state.
                        balanceFragment.setRowChecked(argument, true);

                        balanceFragment.helper = ((ActivitySPBook) balanceFragment.context)
                                .startSupportActionMode(new MultiChooseCallback(balanceFragment));
                        balanceFragment.busy = true;
                        balanceFragment.notifyAdapterChanged();
                        return null;
                    }
                    case "EDIT":
                        balanceFragment.editRow(argument);
                        return null;
                    case "COPY": {
                        ArrayList<RecordData> items = balanceFragment.getRows();
                        // A row of type 129 ends the copy here.
                        if (argument != -13129 && items.get(argument).type == 129) return null;

                        ArrayList<LongRange> cardMonths = AmountFormatter.parseIds(balanceFragment.cardFilter);
                        // Without any id parsed from cardFilter, only type 133 rows go on; for
                        // example, no parsed ids and a type 131 row return here.
                        if (cardMonths.size() < 1 && items.get(argument).type != 133) return null;

                        Calendar cal = Calendar.getInstance();
                        int year = cal.get(Calendar.YEAR);
                        // Calendar.MONTH counts from 0, so 1 is added to give 1 to 12 for setDate.
                        // The copy is stamped with the current date and time, not the source
                        // row's.
                        int month = cal.get(Calendar.MONTH) + 1;
                        int day = cal.get(Calendar.DAY_OF_MONTH);
                        int hour = cal.get(Calendar.HOUR_OF_DAY);
                        int minute = cal.get(Calendar.MINUTE);

                        StatsRecord2 detail = new StatsRecord2();
                        OptionsState options = new OptionsState();
                        options.isHidden = true;
                        options.label = balanceFragment.cardFilter;
                        if (cardMonths.size() > 0) {
                            // modifiedAt takes the start of the first parsed range only when one
                            // exists; otherwise it keeps OptionsState's default.
                            options.modifiedAt = cardMonths.get(0).rangeStart;
                        }
                        options.note = balanceFragment.categoryFilter;
                        detail.setDate(year, month, day);
                        detail.typeKind = hour;
                        detail.subtype = minute;

                        SwitchTaskRunner saveHandler = new SwitchTaskRunner(balanceFragment, 1);

                        // Type 133 rows carry their amount, title and subtitle, so the editor
                        // opens at once with 0L as its last argument. Types 132 and 131 load the
                        // source record by startTime on a new thread, in modes 0 and 1, with
                        // CopyRecordCallback built with its arguments in different orders. Any
                        // other type does nothing.
                        if (items.get(argument).type == 133) {
                            detail.accountId = balanceFragment.accountId;
                            detail.amount = items.get(argument).price;
                            detail.category = items.get(argument).title;
                            detail.note = items.get(argument).subtitle;
                            BalanceDataFragment.showBalanceEntryEditor(
                                    balanceFragment.context, balanceFragment.container,
                                    saveHandler, detail, options, 0L);
                        } else if (items.get(argument).type == 132) {
                            CopyRecordCallback calendarCallback = new CopyRecordCallback(balanceFragment, detail, options, saveHandler);
                            new Thread(new RecordCopyLoadTask(
                                    balanceFragment.context, items.get(argument).startTime,
                                    detail, calendarCallback, 0)).start();
                        } else if (items.get(argument).type == 131) {
                            CopyRecordCallback calendarCallback = new CopyRecordCallback(balanceFragment, saveHandler, detail, options);
                            new Thread(new RecordCopyLoadTask(
                                    balanceFragment.context, items.get(argument).startTime,
                                    detail, calendarCallback, 1)).start();
                        }
                        return null;
                    }
                    case "ALSOMAIN": {
                        ArrayList<RecordData> items = balanceFragment.getRows();
                        // Unlike COPY, this action needs at least one parsed card id for every row
                        // type, and type 129 rows stop here.
                        if (items.get(argument).type == 129) return null;

                        ArrayList<LongRange> cardMonths = AmountFormatter.parseIds(balanceFragment.cardFilter);
                        if (cardMonths.size() < 1) return null;

                        CurrencyFormat fmt = BudgetStore.getInstance().currency;
                        ExpandableListBuilder popup = AppUtils.createListMenu(balanceFragment.context);
                        double amount = items.get(argument).price;

                        // Here the date and time come from the tapped row itself, unlike
                        // BASEBALANCE.
                        String[] yymmdd = AppUtils.splitToArray(items.get(argument).date, '-', 3, false);
                        String[] hhmm = AppUtils.splitToArray(items.get(argument).note, ':', 2, false);

                        StatsRecord2 detail = new StatsRecord2();
                        detail.setDate(AppUtils.parseIntOrDefault(2010, yymmdd[0]),
                                AppUtils.parseIntOrDefault(1, yymmdd[1]), AppUtils.parseIntOrDefault(1, yymmdd[2]));
                        detail.typeKind = AppUtils.parseIntOrDefault(0, hhmm[0]);
                        detail.subtype = AppUtils.parseIntOrDefault(0, hhmm[1]);
                        detail.category = items.get(argument).title;
                        detail.note = items.get(argument).subtitle;

                        String label1 = balanceFragment.context.getString(R.string.bal_dmc);
                        String label2 = balanceFragment.context.getString(R.string.bal_dmd);
                        // These options set the pin, lock, hidden, locked and saved flags and
                        // always a modifiedAt, whereas COPY sets only isHidden and may leave
                        // modifiedAt unset.
                        OptionsState options = new OptionsState();
                        options.hasPin = true;
                        options.hasLock = true;
                        options.isHidden = true;
                        options.isLocked = true;
                        options.label = balanceFragment.cardFilter;
                        options.modifiedAt = cardMonths.get(0).rangeStart;
                        options.isSaved = true;

                        BackgroundTaskRunner handler = new BackgroundTaskRunner(balanceFragment, items, argument);

                        // Both rows are always offered, and the sign only decides their order. A
                        // price of 12.5 lists INCOME with 12.5 first and EXPANSE with -12.5
                        // second, while -8 lists EXPANSE with 8 first. The %s in each label is
                        // replaced by that formatted value.
                        if (items.get(argument).price >= 0.0) {
                            popup.addRow("INCOME", RowType.ITEM, 0,
                                    label2.replace("%s", fmt.formatValue(amount)));
                            popup.addRow("EXPANSE", RowType.ITEM, 0,
                                    label1.replace("%s", fmt.formatValue(-amount)));
                        } else {
                            popup.addRow("EXPANSE", RowType.ITEM, 0,
                                    label1.replace("%s", fmt.formatValue(-amount)));
                            popup.addRow("INCOME", RowType.ITEM, 0,
                                    label2.replace("%s", fmt.formatValue(amount)));
                        }

                        AlertDialogFragment dlg = AppUtils.createThemeConfig(balanceFragment.context);
                        dlg.setTitle(items.get(argument).title);
                        dlg.setNegativeButtonRes(android.R.string.cancel, null);
                        // TypeSelectListener handles the picked row with the detail, the stored
                        // signed amount, the options, and a BackgroundTaskRunner holding the row
                        // list and position.
                        popup.showDialog(dlg,
                                new TypeSelectListener(balanceFragment, detail, amount, handler, options));
                        return null;
                    }
                    case "DELETE":
                        // DELETE goes through the same selected-index collection as ONLYBALANCE
                        // but ends in a delete confirmation.
                        balanceFragment.confirmDeleteRows(balanceFragment.collectSelectedIndices(argument));
                        return null;
                    case "STARTDAY": {
                        // categoryFilter is read as a year-month-day string, and parts that fail
                        // to parse fall back to 2010, 1 and 1 before the picker opens on that
                        // date.
                        String[] yymmdd = AppUtils.splitToArray(balanceFragment.categoryFilter, '-', 3, false);
                        int year = AppUtils.parseIntOrDefault(2010, yymmdd[0]);
                        int month = AppUtils.parseIntOrDefault(1, yymmdd[1]);
                        int day = AppUtils.parseIntOrDefault(1, yymmdd[2]);
                        CalendarSettings picker = AppUtils.createDateRange(balanceFragment.context);
                        picker.setDate(year, month, day);
                        picker.listener = new androidx.recyclerview.widget.PickerResultDispatcher(balanceFragment, 0);
                        picker.show(((ActivitySPBook) balanceFragment.context).getSupportFragmentManager());
                        return null;
                    }
                    case "DETAIL":
                        balanceFragment.showRowDetails(argument);
                        return null;
                    default:
                        return null;
                }
            }
            case 1: {
                // Here argument indexes the budget periods held by BudgetStore.
                BudgetFragment budgetFragment = (BudgetFragment) fragment;
                String actionId = (String) item;

                budgetFragment.getClass();
                actionId.getClass();

                switch (actionId) {
                    case "SEARCH":
                        // SEARCH hands the current budget state and the period position to the
                        // search screen.
                        SearchFragment.openPeriodSearch(budgetFragment.context,
                                BudgetStore.getInstance().getBudgetState(), argument);
                        return null;
                    case "EDIT":
                        // draft is replaced with an empty record before the edit dialog opens, so
                        // nothing from an earlier edit is reused.
                        budgetFragment.draft = new StatsRecord2();
                        budgetFragment.showEditDialog(argument);
                        return null;
                    case "DELETE":
                        budgetFragment.confirmDelete(argument);
                        return null;
                    case "DETAIL": {
                        ArrayList<StatsRecord> periods = BudgetStore.getInstance().getBudgetState().getItems();
                        ArrayList<LongRange> expenseRanges = periods.get(argument).entries;
                        ArrayList<LongRange> groupRanges = periods.get(argument).groups;

                        // The message is built in two sections, each headed by a bracketed label;
                        // with no entries and no groups it is just the bgf_jya string.
                        String message = "";
                        if (expenseRanges.size() == 0 && groupRanges.size() == 0) {
                            message = budgetFragment.context.getString(R.string.bgf_jya);
                        }
                        if (expenseRanges.size() > 0) {
                            message = new StringBuilder(message).append("[ ")
                                    .append(budgetFragment.context.getString(R.string.bgf_yzc))
                                    .append(" ]\n").toString();
                            // Each entry line shows the start name, plus the end name in
                            // parentheses when rangeEnd is not -1; for example, start A and end B
                            // give A(B).
                            for (int j = 0; j < expenseRanges.size(); j++) {
                                // -1 means the range has no end entry
                                if (expenseRanges.get(j).rangeEnd == -1L) {
                                    message = message.concat(BudgetStore.getInstance().primaryClient.nameOf(expenseRanges.get(j).rangeStart)).concat("\n");
                                } else {
                                    message = message.concat(BudgetStore.getInstance().primaryClient.nameOf(expenseRanges.get(j).rangeStart)).concat("(").concat(BudgetStore.getInstance().primaryClient.nameOf(expenseRanges.get(j).rangeEnd)).concat(")\n");
                                }
                            }
                        }
                        // A blank line is appended in every case, and the final trim removes it
                        // along with trailing newlines. For example, one entry A without an end
                        // and no groups ends as the header line followed by A.
                        message = message.concat("\n");
                        if (groupRanges.size() > 0) {
                            message = new StringBuilder(message).append("[ ")
                                    .append(budgetFragment.context.getString(R.string.bgf_yzm))
                                    .append(" ]\n").toString();
                            for (int j = 0; j < groupRanges.size(); j++) {
                                // Group lines use only the expense category name of rangeStart;
                                // rangeEnd is not read here.
                                message = message.concat(BudgetStore.getInstance().expenseCategories.getNameById(groupRanges.get(j).rangeStart)).concat("\n");
                            }
                        }

                        AlertDialogFragment dlg = AppUtils.buildThemedSettings(budgetFragment.context);
                        dlg.setTitle(((StatsRecord) BudgetStore.getInstance().getBudgetState().getItems().get(argument)).title);
                        dlg.setMessage(message.trim());
                        dlg.setPositiveButtonRes(android.R.string.ok, null);
                        // The dialog is shown through the activity's fragment manager, so the
                        // context must be an ActivitySPBook; the same cast appears in the other
                        // branches that show dialogs.
                        dlg.showWithManager(((ActivitySPBook) budgetFragment.context).getSupportFragmentManager());
                        return null;
                    }
                    default:
                        return null;
                }
            }
            default: {
                // Here argument indexes the display and item lists of searchFragment.
                SearchFragment searchFragment = (SearchFragment) fragment;
                String actionId = (String) item;
                final int NONE = SearchFragment.EXPLN;

                searchFragment.getClass();
                actionId.getClass();

                switch (actionId) {
                    case "MULTISELECT": {
                        ((RecordItem) searchFragment.displayItems.get(argument)).selected = true;
                        searchFragment.menuHost = ((ActivitySPBook) searchFragment.context)
                                .startSupportActionMode(new MultiChooseCallback(searchFragment));
                        searchFragment.expanded = true;
                        searchFragment.updateStatus();
                        searchFragment.updateListVisibility();
                        return null;
                    }
                    case "EDIT": {
                        // filter is reset on every edit, but only search modes 1 and 2 load a
                        // record. In mode 1 the row's id goes to loadEarlier, in mode 2 to
                        // loadLater, and other modes stop after the reset.
                        searchFragment.filter = new StatsRecord2();
                        if (searchFragment.searchMode == 1) {
                            searchFragment.loadEarlier(((ExportRow) searchFragment.items.get(argument)).id);
                        } else if (searchFragment.searchMode == 2) {
                            searchFragment.loadLater(((ExportRow) searchFragment.items.get(argument)).id);
                        }
                        return null;
                    }
                    case "DETAIL":
                        searchFragment.toggleItemStatus(argument);
                        return null;
                    case "DELETE":
                        // selectedIndexes builds the deletion list starting from the tapped
                        // position.
                        searchFragment.deleteSelectedRecords(searchFragment.selectedIndexes(argument));
                        return null;
                    default:
                        return null;
                }
            }
        }
    }
}
