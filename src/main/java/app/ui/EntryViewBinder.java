/*
 * Fills the views of an entry editor and sets their click handlers, in one of two modes fixed by
 * the constructor. Mode 0 shows a dated entry, first loading date, time, amount, title and memo
 * from its baldata row when the entry has no year yet. Mode 1 shows a recurring shortcut with its
 * repeat rule, amount, texts, category, subcategory and card, loaded from its shortcut row or
 * copied from a template record. Each mode finishes by posting an ActionTask3 to the main looper,
 * which a missing database row skips.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.braleria.spbook.CSVAutoCompleteTextView;
import com.braleria.spbook.CSVAutoFitTextView;
import com.braleria.spbook.R;

import app.db.LedgerDatabase;

public final class EntryViewBinder implements Runnable {
    public final int mode;
    public final boolean useDefault;
    /**
     * Row to load; 0 means nothing is read and the entry (mode 0) or template (mode 1) is used as
     * given.
     */
    public final long rowId;
    public final StatsRecord2 entry;
    public final Context context;
    /**
     * Mode 0: the date TextView. Mode 1: the template StatsRecord2 copied when rowId is 0.
     */
    public final Object target;
    public final TextView titleView;
    public final TextView priceView;
    /**
     * Read by mode 0 only: picks the price colour, with 2, 3 and 5 getting their own fixed
     * colours.
     */
    public final int colorType;
    public final EditText titleEdit;
    public final TextView memoView;
    /**
     * Mode 0: the OptionsState whose hasPin, hasLock and isLocked flags withhold the date, time
     * and price click handlers. Mode 1: the memo EditText.
     */
    public final Object lockFlags;
    public final ViewGroup container;
    public final int repeatType;
    /**
     * Mode 0: the SharedPreferences. Mode 1: the category label. subCategoryView, cardView and
     * layout likewise hold the dialog fragment, scroll view and DoneCallback in mode 0, and two
     * TextViews and a LinearLayout in mode 1.
     */
    public final Object categoryView;
    public final Object subCategoryView;
    public final View cardView;
    public final Object layout;

    public EntryViewBinder(long rowId, StatsRecord2 record, Context context, CSVAutoFitTextView target, CSVAutoFitTextView titleView, TextView priceView, int color, CSVAutoCompleteTextView titleEdit, TextView memoView, OptionsState optionsState, ViewGroup viewGroup, int repeatType, SharedPreferences sharedPreferences, AlertDialogFragment dialogFragment, ScrollView scrollView, DoneCallback switchTaskRunner, boolean useDefault) {
        this.mode = 0;
        this.rowId = rowId;
        this.entry = record;
        this.context = context;
        this.target = target;
        this.titleView = titleView;
        this.priceView = priceView;
        this.colorType = color;
        this.titleEdit = titleEdit;
        this.memoView = memoView;
        this.lockFlags = optionsState;
        this.container = viewGroup;
        this.repeatType = repeatType;
        this.categoryView = sharedPreferences;
        this.subCategoryView = dialogFragment;
        this.cardView = scrollView;
        this.layout = switchTaskRunner;
        this.useDefault = useDefault;
    }

    public EntryViewBinder(Context context, boolean useDefault, long id, StatsRecord2 record, StatsRecord2 record2, TextView priceView, TextView memoView, TextView titleView, EditText titleEdit, EditText titleCopy, ViewGroup container, int colorIndex, int repeatType, TextView categoryView, TextView subCategoryView, TextView cardView, LinearLayout layoutHolder) {
        this.mode = 1;
        this.context = context;
        this.useDefault = useDefault;
        this.rowId = id;
        this.entry = record;
        this.target = record2;
        this.priceView = priceView;
        this.memoView = memoView;
        this.titleView = titleView;
        this.titleEdit = titleEdit;
        this.lockFlags = titleCopy;
        this.container = container;
        this.colorType = colorIndex;
        this.repeatType = repeatType;
        this.categoryView = categoryView;
        this.subCategoryView = subCategoryView;
        this.cardView = cardView;
        this.layout = layoutHolder;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        Object tempTitle = this.lockFlags;
        EditText titleEdit = this.titleEdit;
        TextView titleView = this.titleView;
        TextView memoView = this.memoView;
        TextView priceView = this.priceView;
        Object viewContainer = this.target;
        StatsRecord2 entry = this.entry;
        long rowId = this.rowId;
        Context context = this.context;
        switch (mode) {
        case 0:
            Handler h = new Handler(Looper.getMainLooper());
            // The baldata row is read only for a saved entry whose year is still 0; an entry that
            // already carries a year is shown as it is.
            if (rowId != 0 && entry.startYear == 0) {
                LedgerDatabase ledger = LedgerDatabase.open(context, 0);
                Cursor cursor = ledger.queryBaldataById(rowId);
                // A missing or empty row ends run here: no view is filled, no listener is set and
                // nothing is posted.
                if (cursor == null) {
                    ledger.closeHelper();
                    return;
                }
                if (cursor.getCount() == 0) {
                    cursor.close();
                    ledger.closeHelper();
                    return;
                }
                // bd_date is split on '-' into year, month and day, with 2010, 1 and 1 passed as
                // defaults. The two ':' parts of bd_time go to typeKind and subtype, with 0 as the
                // default.
                String[] dateParts = app.util.AppUtils.splitColumnString(cursor, "bd_date", '-', 3, false);
                int year = AppUtils.parseIntOrDefault(2010, dateParts[0]);
                entry.setDate(year, AppUtils.parseIntOrDefault(1, dateParts[1]), AppUtils.parseIntOrDefault(1, dateParts[2]));
                String[] timeParts = app.util.AppUtils.splitColumnString(cursor, "bd_time", ':', 2, false);
                int typeKind = AppUtils.parseIntOrDefault(0, timeParts[0]);
                int subtype = AppUtils.parseIntOrDefault(0, timeParts[1]);
                entry.typeKind = typeKind;
                entry.subtype = subtype;
                entry.amount = app.util.AppUtils.getDoubleColumn(cursor, "bd_price", 0.0);
                entry.category = cursor.getString(cursor.getColumnIndex("bd_title"));
                entry.note = cursor.getString(cursor.getColumnIndex("bd_memo"));
                cursor.close();
                ledger.closeHelper();
            }
            // Views are filled only for an entry with a year, whether it was loaded above or set
            // by the caller. With rowId 0 and no year, the views keep their contents.
            if (entry.startYear != 0) {
                ((TextView) viewContainer).setText(AppUtils.formatDateString2(context, entry.startYear, entry.startMonth, entry.startDay));
                // typeKind 9 and subtype 5 show as "09:05".
                titleView.setText(String.format("%02d:%02d", entry.typeKind, entry.subtype));
                // -0.52124489 marks an amount that has not been entered yet
                priceView.setText(entry.amount == -0.52124489 ? context.getString(R.string.bas_input) : BudgetStore.getInstance().currency.formatValueWith(entry.amount, false, true));
                // The price colour has three cases. A not-yet-entered amount and a zero amount
                // each take a fixed colour chosen by colorType, where 2, 3 and 5 have their own
                // colour and any other value takes the first. A positive amount takes the
                // currency's background colour and a negative one its text colour, both for
                // colorType.
                double amount = entry.amount;
                int colorType = this.colorType;
                long defaultColor;
                int priceColor;
                if (amount == -0.52124489) {
                    defaultColor = 4287664272L;
                    switch (colorType) {
                        case 2:
                            defaultColor = 4287466893L;
                            break;
                        case 3:
                            defaultColor = 4289367952L;
                            break;
                        case 5:
                            defaultColor = 4289042303L;
                            break;
                        default:
                            break;
                    }
                    // The long literals are narrowed to int, which keeps their low 32 bits, the
                    // form setTextColor takes.
                    priceColor = (int) defaultColor;
                } else if (amount != 0.0) {
                    priceColor = amount > 0.0 ? BudgetStore.getInstance().currency.getBackgroundColor(colorType) : BudgetStore.getInstance().currency.getTextColor(colorType);
                } else {
                    defaultColor = 4282400832L;
                    switch (colorType) {
                        case 2:
                            defaultColor = 4290427578L;
                            break;
                        case 3:
                            defaultColor = 4283432984L;
                            break;
                        case 5:
                            defaultColor = 4284895014L;
                            break;
                        default:
                            break;
                    }
                    priceColor = (int) defaultColor;
                }
                priceView.setTextColor(priceColor);
                ((CSVAutoCompleteTextView) titleEdit).setText(entry.category);
                ((CSVAutoCompleteTextView) titleEdit).setSelection(((CSVAutoCompleteTextView) titleEdit).length());
                String note = entry.note;
                // A null or blank note clears the memo view instead of showing cleanSummary's
                // output.
                boolean normalTitle = note == null || app.util.AppUtils.trimmedLength(note) == 0;
                memoView.setText(normalTitle ? "" : AppUtils.cleanSummary(entry.note));
            }
            // Each of the first three click handlers is set unless its options flag is true; a
            // null OptionsState leaves all three on.
            OptionsState options = (OptionsState) tempTitle;
            if (options == null || !options.hasPin) {
                ((TextView) viewContainer).setOnClickListener(new FieldClickListener(this, 0));
            }
            if (options == null || !options.hasLock) {
                ((TextView) titleView).setOnClickListener(new FieldClickListener(this, 1));
            }
            if (options == null || !options.isLocked) {
                priceView.setOnClickListener(new FieldClickListener(this, 2));
            }
            ((CSVAutoCompleteTextView) titleEdit).setImeOptions(6);
            ((CSVAutoCompleteTextView) titleEdit).setOnEditorActionListener(new EditorActionListener(0, this));
            // Option 6, set just above, is EditorInfo.IME_ACTION_DONE, so the keyboard's done
            // action reaches the EditorActionListener. The memo click handler is set in every
            // case.
            memoView.setOnClickListener(new FieldClickListener(this, 3));
            h.post(new ActionTask3(this, 0));
            return;
        default:
            // Full weekday names ("EEEE") in the context's locale, shared by the memo text and the
            // two WeekdayClickListeners.
            String[] weekdayNames = AppUtils.getWeekdayNames("EEEE", AppUtils.getLocale(context));
            Handler h2 = new Handler(Looper.getMainLooper());
            boolean useDefault = this.useDefault;
            BudgetStore budgetStore = BudgetStore.getInstance();
            com.google.android.gms.internal.measurement.CategoryTree categoryClient;
            // useDefault selects both the category tree and the sortOrder base: 0 with the primary
            // client, 10 with the secondary.
            if (useDefault) {
                categoryClient = budgetStore.primaryClient;
            } else {
                categoryClient = budgetStore.secondaryClient;
            }
            if (rowId != 0) {
                LedgerDatabase ledger = LedgerDatabase.open(context, 0);
                Cursor cursor = ledger.queryShortcutById(rowId);
                // A missing or empty shortcut row ends run with no views filled and nothing
                // posted.
                if (cursor == null || cursor.getCount() == 0) {
                    if (cursor != null) {
                        cursor.close();
                    }
                    ledger.closeHelper();
                    return;
                }
                // h_aumode holds the base plus the repeat kind, and the base itself is passed as
                // the default.
                entry.sortOrder = AppUtils.parseIntOrDefault(useDefault ? 0 : 10, cursor.getString(cursor.getColumnIndex("h_aumode")));
                entry.flags = AppUtils.parseIntOrDefault(0, cursor.getString(cursor.getColumnIndex("h_audate")));
                entry.category = cursor.getString(cursor.getColumnIndex("h_where"));
                entry.note = cursor.getString(cursor.getColumnIndex("h_memo"));
                entry.amount = app.util.AppUtils.getDoubleColumn(cursor, "h_price", 0.0);
                entry.firstId = AppUtils.parseIntOrDefault(0, cursor.getString(cursor.getColumnIndex("h_cate")));
                entry.lastId = AppUtils.parseIntOrDefault(0, cursor.getString(cursor.getColumnIndex("h_subcate")));
                entry.recordId = AppUtils.parseIntOrDefault(0, cursor.getString(cursor.getColumnIndex("h_card")));
                cursor.close();
                ledger.closeHelper();
            } else {
                // With no row, a non-null template supplies the texts, amount and ids, while
                // sortOrder is reset to the bare base and flags to 0; a null template leaves entry
                // as it is.
                StatsRecord2 record = (StatsRecord2) viewContainer;
                if (record != null) {
                    entry.sortOrder = useDefault ? 0 : 10;
                    entry.flags = 0;
                    entry.category = record.category;
                    entry.note = record.note;
                    entry.amount = record.amount;
                    entry.firstId = record.firstId;
                    entry.lastId = record.lastId;
                    entry.recordId = record.recordId;
                }
            }
            // The repeat kind is sortOrder less the base. With useDefault false and sortOrder 12
            // it is 2, so the price view shows the weekly label and the memo view shows
            // weekdayNames[flags]. Kind 0 shows "-" in both views, 1 the daily label and "-", and
            // 3 the monthly label with a day; any other kind leaves both views untouched.
            int repeatMode = entry.sortOrder - (useDefault ? 0 : 10);
            if (repeatMode != 0) {
                if (repeatMode != 1) {
                    if (repeatMode != 2) {
                        if (repeatMode == 3) {
                            priceView.setText(R.string.lan_everymonth);
                            int flagsVal = entry.flags;
                            // Monthly flags from 1 to 31 replace %d in the day string, so 15 puts
                            // "15" there; 32 shows the last-day string; any other value leaves the
                            // memo view as it was.
                            if (flagsVal >= 1 && flagsVal <= 31) {
                                memoView.setText(context.getString(R.string.lan_xdaystr).replace("%d", Integer.toString(entry.flags)));
                            } else if (flagsVal == 32) {
                                memoView.setText(R.string.lan_ldaystr);
                            }
                        }
                    } else {
                        priceView.setText(R.string.lan_everyweek);
                        memoView.setText(weekdayNames[entry.flags]);
                    }
                } else {
                    priceView.setText(R.string.lan_everyday);
                    memoView.setText("-");
                }
            } else {
                priceView.setText("-");
                memoView.setText("-");
            }
            // The title view shows the formatted amount, or nothing for the not-yet-entered
            // amount.
            titleView.setText(entry.amount == -0.52124489 ? "" : BudgetStore.getInstance().currency.formatValue(entry.amount));
            titleEdit.setText(entry.category);
            // Both edits get their text and then put the cursor at the end.
            EditText memoEdit = (EditText) tempTitle;
            memoEdit.setText(entry.note);
            memoEdit.setSelection(memoEdit.length());
            titleEdit.setSelection(titleEdit.length());
            titleView.setOnClickListener(new OptionClickListener(this, 0));
            // Category and subcategory names come from the tree chosen by useDefault, and the card
            // name comes from the expense category list.
            TextView categoryView = (TextView) this.categoryView;
            categoryView.setText(categoryClient.nameOf(entry.firstId));
            TextView subCategoryView = (TextView) this.subCategoryView;
            subCategoryView.setText(categoryClient.nameOf(entry.lastId));
            TextView cardView = (TextView) this.cardView;
            cardView.setText(BudgetStore.getInstance().expenseCategories.getNameById(entry.recordId));
            // Each listener receives this binder and an int code; the weekday ones also get
            // weekdayNames, and the reminder ones get the chosen category tree.
            priceView.setOnClickListener(new WeekdayClickListener(this, weekdayNames, 0));
            memoView.setOnClickListener(new WeekdayClickListener(this, weekdayNames, 1));
            categoryView.setOnClickListener(new ReminderClickListener(this, categoryClient, 0));
            subCategoryView.setOnClickListener(new ReminderClickListener(this, categoryClient, 1));
            cardView.setOnClickListener(new OptionClickListener(this, 1));
            h2.post(new ActionTask3(this, 15));
            return;
        }
    }
}
