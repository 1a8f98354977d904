/*
 * Builds the expense and income entry editors and the small pickers they open, each writing its
 * choice into one shared StatsRecord2 and showing it in the matching TextView. open reads the
 * preferences and inflates the form on the calling thread, then hands the views, record and
 * unshown dialog to a filler Runnable on a new thread. The place lookup and the row menu both open
 * LedgerDatabase, run one raw query on spendinglist or earninglist with the "s_" or "e_" column
 * prefix, and close the cursor and helper before touching views. Every category picker and the
 * place lookup resolve ids and names through tree(expense), so ids and labels always come from the
 * same tree.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.braleria.spbook.CSVAutoCompleteTextView;
import com.braleria.spbook.CSVAutoFitTextView;
import com.braleria.spbook.R;

/**
 * Opens the expense or income editor: inflates the form, then fills it on a worker thread
 * (EntryViewUpdater for spendinglist, FormFillTask for earninglist), which shows the dialog.
 * id 0 adds a record; promptCategory asks for a category after the place is typed on a new one.
 */
public final class RecordEditors {

    /**
     * Expense entry point; it differs from showIncomeEditor only by the final expense flag passed
     * to open.
     */
    public static void showRecordEditor(Context ctx, ViewGroup container, boolean promptCategory, DoneCallback done, StatsRecord2 entry, OptionsState options, long id) {
        open(ctx, container, promptCategory, done, entry, options, id, true);
    }

    public static void showIncomeEditor(Context ctx, ViewGroup container, boolean promptCategory, DoneCallback done, StatsRecord2 entry, OptionsState options, long id) {
        open(ctx, container, promptCategory, done, entry, options, id, false);
    }

    /**
     * The dialog and every view are created here and passed to the filler, so the filler must be
     * the one that shows the dialog. A null entry starts from an empty record.
     */
    private static void open(Context ctx, ViewGroup container, boolean promptCategory, DoneCallback done, StatsRecord2 entry, OptionsState options, long id, boolean expense) {
        SharedPreferences prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(ctx);
        int theme = AppUtils.getThemeIndex(prefs);
        int fontSize = AppUtils.getFontSizePref(prefs);
        boolean autoAmount = prefs.getBoolean("SPB_UIUX_AUTOPRICDLG", false);
        boolean autoSubcategory = prefs.getBoolean("SPB_UIUX_AUTOSUCADLG", false);
        // The same rec object goes to both the filler and its RateUpdateListener, so changes made
        // by either are seen by the other.
        StatsRecord2 rec = entry != null ? entry : new StatsRecord2();
        // The container only supplies layout parameters; attachToRoot is false, so the form is not
        // added to it.
        ScrollView form = (ScrollView) LayoutInflater.from(ctx).inflate(R.layout.dialog_entry_input, container, false);
        CSVAutoFitTextView date = form.findViewById(R.id.entry_input_date);
        CSVAutoFitTextView time = form.findViewById(R.id.entry_input_time);
        TextView amount = form.findViewById(R.id.entry_input_amount);
        CSVAutoCompleteTextView place = form.findViewById(R.id.entry_input_place);
        TextView memo = form.findViewById(R.id.entry_input_memo);
        TextView cate = form.findViewById(R.id.entry_input_cate);
        TextView subcate = form.findViewById(R.id.entry_input_subcate);
        TextView card = form.findViewById(R.id.entry_input_card);
        TextView month = form.findViewById(R.id.entry_input_month);
        AlertDialogFragment dialog = AppUtils.createThemedPicker(ctx);
        Runnable filler;
        // RateUpdateListener gets kind 0 for expense and 1 for income. Only the expense filler
        // receives the month view, plus an extra 0 argument.
        if (expense) {
            filler = new EntryViewUpdater(id, rec, ctx, options, date, time, amount, theme, place, memo, cate, subcate, card, month,
                    container, fontSize, new RateUpdateListener(null, rec, amount, theme, ctx, place, cate, subcate, memo, 0), promptCategory, dialog,
                    autoAmount, autoSubcategory, prefs, form, 0, done, id == 0L);
        } else {
            // Income records have no card month, so the month row is hidden before the filler
            // runs.
            month.setVisibility(android.view.View.GONE);
            filler = new FormFillTask(id, rec, ctx, options, date, time, amount, theme, place, memo, cate, subcate, card,
                    container, fontSize, new RateUpdateListener(null, rec, amount, theme, ctx, place, cate, subcate, memo, 1), promptCategory, dialog,
                    autoAmount, autoSubcategory, prefs, form, done, id == 0L);
        }
        // Filling runs on a new thread, so open returns at once and the dialog appears only when
        // the filler shows it.
        new Thread(filler).start();
    }

    /** Category and subcategory (and an empty memo) from the last record with the same place. */
    public static void fillFromPlace(Context ctx, CSVAutoCompleteTextView place, TextView cate, TextView subcate, TextView memo, StatsRecord2 rec, boolean expense) {
        // An empty trimmed place, or a record that already has a category (firstId not 0), returns
        // early, leaving rec and all four views unchanged.
        String where = place.getText().toString().trim();
        if (where.isEmpty() || rec.firstId != 0L) return;
        // For an expense this builds "SELECT s_cate, s_subcate, s_memo FROM spendinglist WHERE
        // s_where = ? ORDER BY _id DESC LIMIT 1". The place is bound as a parameter, and the
        // highest _id with that place wins.
        String p = expense ? "s_" : "e_";
        app.db.LedgerDatabase db = app.db.LedgerDatabase.open(ctx, 0);
        android.database.Cursor c = ((android.database.sqlite.SQLiteDatabase) db.third).rawQuery("SELECT " + p + "cate, " + p + "subcate, " + p + "memo FROM "
                + (expense ? "spendinglist" : "earninglist") + " WHERE " + p + "where = ? ORDER BY _id DESC LIMIT 1", new String[]{where});
        if (c.moveToFirst()) {
            rec.firstId = c.getLong(0);
            rec.lastId = c.getLong(1);
            // A memo the user already has is kept; only a null or empty note takes the stored
            // memo.
            if (rec.note == null || rec.note.isEmpty()) rec.note = c.getString(2);
        }
        c.close();
        db.closeHelper();
        // The views are refreshed even when no row matched, and then they show the names of the
        // ids rec already holds.
        com.google.android.gms.internal.measurement.CategoryTree tree = tree(expense);
        cate.setText(tree.nameOf(rec.firstId));
        subcate.setText(tree.nameOf(rec.lastId));
        // The memo goes through AppUtils.cleanSummary for display, and a null note shows as empty
        // text.
        memo.setText(rec.note == null ? "" : AppUtils.cleanSummary(rec.note));
    }

    /** Locked editors (from a balance account) keep place, category and memo as given. */
    public static void bindLockedFields(Context ctx, CSVAutoCompleteTextView place, TextView cate, TextView subcate, TextView memo, StatsRecord2 rec, boolean expense) {
        // Only disables the four views; their text and rec are not changed here.
        place.setEnabled(false);
        cate.setEnabled(false);
        subcate.setEnabled(false);
        memo.setEnabled(false);
    }

    /** Category choice (no category first); the subcategory follows when autoSubcategory is set. */
    public static void showWhereDialog(Context ctx, int theme, AlertDialogFragment host, CSVAutoCompleteTextView place, TextView cate, TextView subcate,
                                       TextView memo, boolean autoAmount, boolean autoSubcategory, StatsRecord2 rec, boolean expense) {
        com.google.android.gms.internal.measurement.CategoryTree tree = tree(expense);
        AlertDialogFragment dialog = AppUtils.createThemedPicker(ctx);
        dialog.setTitleRes(R.string.sef_dls);
        // The list has a leading "no category" entry, so indexes shift by one: which 0 stores 0L,
        // and which 3 stores childIdAt(2, 0L). The -1 means nothing is preselected.
        dialog.setSingleChoiceItems(tree.childLabels(true, false, 0L), -1, (d, which) -> {
            rec.firstId = which == 0 ? 0L : tree.childIdAt(which - 1, 0L);
            // A new category always clears the subcategory, because the old subcategory id belongs
            // to the previous parent.
            rec.lastId = 0L;
            cate.setText(tree.nameOf(rec.firstId));
            subcate.setText(tree.nameOf(0L));
            d.requestDismiss();
            // The subcategory dialog opens only when the preference is on, a real category was
            // picked and that category has children.
            if (autoSubcategory && rec.firstId != 0L && tree.childCount(rec.firstId) > 0) {
                showSubcategoryDialog(ctx, host, subcate, autoAmount, rec, expense);
            }
            return kotlin.Unit.INSTANCE;
        });
        dialog.showWithManager(((androidx.fragment.app.FragmentActivity) ctx).getSupportFragmentManager());
    }

    /**
     * Delegates to showWhereDialog with the same arguments.
     */
    public static void promptCategory(Context ctx, int theme, AlertDialogFragment host, CSVAutoCompleteTextView place, TextView cate, TextView subcate,
                                      TextView memo, boolean autoAmount, boolean autoSubcategory, StatsRecord2 rec, boolean expense) {
        showWhereDialog(ctx, theme, host, place, cate, subcate, memo, autoAmount, autoSubcategory, rec, expense);
    }

    public static void showSubcategoryDialog(Context ctx, AlertDialogFragment host, TextView subcate, boolean autoAmount, StatsRecord2 rec, boolean expense) {
        com.google.android.gms.internal.measurement.CategoryTree tree = tree(expense);
        AlertDialogFragment dialog = AppUtils.createThemedPicker(ctx);
        dialog.setTitleRes(R.string.sef_dly);
        // Lists the children of rec.firstId with the same leading "none" entry: which 0 clears the
        // subcategory, and any other which maps to childIdAt(which - 1).
        dialog.setSingleChoiceItems(tree.childLabels(true, false, rec.firstId), -1, (d, which) -> {
            rec.lastId = which == 0 ? 0L : tree.childIdAt(which - 1, rec.firstId);
            subcate.setText(tree.nameOf(rec.lastId));
            d.requestDismiss();
            return kotlin.Unit.INSTANCE;
        });
        dialog.showWithManager(((androidx.fragment.app.FragmentActivity) ctx).getSupportFragmentManager());
    }

    /** Cash or one of the shown cards. */
    public static void showCardDialog(Context ctx, AlertDialogFragment host, TextView cardView, Object unused, boolean autoAmount, StatsRecord2 rec, boolean expense) {
        // The cards come from expenseCategories.getAccounts(false) for both editors. Unlike the
        // category lists there is no leading entry, so which indexes cards directly and its
        // uptimeMs becomes rec.recordId.
        java.util.ArrayList cards = BudgetStore.getInstance().expenseCategories.getAccounts(false);
        String[] names = new String[cards.size()];
        for (int i = 0; i < names.length; i++) names[i] = ((EventContext) cards.get(i)).transportName;
        AlertDialogFragment dialog = AppUtils.createThemedPicker(ctx);
        dialog.setTitleRes(R.string.datacancel_card);
        dialog.setSingleChoiceItems(names, -1, (d, which) -> {
            rec.recordId = ((EventContext) cards.get(which)).uptimeMs;
            cardView.setText(names[which]);
            d.requestDismiss();
            return kotlin.Unit.INSTANCE;
        });
        dialog.showWithManager(((androidx.fragment.app.FragmentActivity) ctx).getSupportFragmentManager());
    }

    /**
     * Shows the same list as showCardDialog.
     */
    public static void showLabeledCardDialog(Context ctx, AlertDialogFragment host, TextView cardView, Object unused, boolean autoAmount, StatsRecord2 rec,
                                             String label, boolean expense) {
        showCardDialog(ctx, host, cardView, unused, autoAmount, rec, expense);
    }

    /** Free text (memo) dialog; OK hands the text to callback. */
    public static void showMemoDialog(Context ctx, ViewGroup container, String title, String text, ResultCallback3 callback) {
        // The EditText starts with the current text. Cancel closes the dialog without calling
        // callback.
        android.widget.EditText edit = new android.widget.EditText(ctx);
        edit.setText(text);
        AlertDialogFragment dialog = AppUtils.createThemedPicker(ctx);
        dialog.setTitle(title);
        dialog.setCustomView(edit);
        dialog.setPositiveButtonRes(android.R.string.ok, d -> {
            // The callback gets the raw text before the dialog is dismissed.
            callback.accept(edit.getText().toString());
            d.requestDismiss();
            return kotlin.Unit.INSTANCE;
        });
        dialog.setNegativeButtonRes(android.R.string.cancel, null);
        dialog.showWithManager(((androidx.fragment.app.FragmentActivity) ctx).getSupportFragmentManager());
    }

    /** Amount by the keypad dialog (income editor; the expense editor uses ActionTask3 case 7). */
    public static void showPriceDialog(Context ctx, ViewGroup container, int theme, int fontSize, TextView priceView, CSVAutoCompleteTextView place,
                                       TextView cate, TextView subcate, TextView memo, StatsRecord2 rec, AmountListener unused, boolean expense) {
        // Delegates to ActionTask3 with no owning task, kind 7 for expense and 12 for income.
        new ActionTask3(null, expense ? 7 : 12).showCalendarDialog(ctx, place, container, theme, fontSize, rec, priceView, cate, subcate, memo);
    }

    /**
     * Row menu of an expense/income record (tabs and search): the record's date, time, place and
     * amount with Edit (onEdit) and Delete (onDelete).
     */
    public static void showItemMenu(Context ctx, ViewGroup container, DoneCallback onDelete, DoneCallback onEdit, boolean expense, long id) {
        // The same prefix scheme as fillFromPlace, here keyed by _id with the id bound as a string
        // parameter.
        String p = expense ? "s_" : "e_";
        StringBuilder text = new StringBuilder();
        app.db.LedgerDatabase db = app.db.LedgerDatabase.open(ctx, 0);
        android.database.Cursor c = ((android.database.sqlite.SQLiteDatabase) db.third).rawQuery("SELECT " + p + "date, " + p + "time, " + p + "where, "
                + p + "price FROM " + (expense ? "spendinglist" : "earninglist") + " WHERE _id = ?", new String[]{Long.toString(id)});
        // If no row matches, the message stays empty, but the menu still shows Edit and Delete.
        if (c.moveToFirst()) {
            // The message reads "date time", then the place, then the amount formatted by
            // BudgetStore's currency, each on its own line.
            text.append(c.getString(0)).append(' ').append(c.getString(1)).append('\n').append(c.getString(2)).append('\n')
                    .append(BudgetStore.getInstance().currency.formatValue(c.getDouble(3)));
        }
        c.close();
        db.closeHelper();
        AlertDialogFragment dialog = AppUtils.createThemedPicker(ctx);
        dialog.setTitleRes(R.string.bas_menu);
        dialog.setMessage(text);
        // Both buttons dismiss the menu first and then run their callback, so a callback that
        // opens another dialog does not stack it over the menu.
        dialog.setPositiveButtonRes(R.string.bas_edit, d -> {
            d.requestDismiss();
            onEdit.onDone();
            return kotlin.Unit.INSTANCE;
        });
        dialog.setNeutralButtonRes(R.string.bas_delete, d -> {
            d.requestDismiss();
            onDelete.onDone();
            return kotlin.Unit.INSTANCE;
        });
        dialog.setNegativeButtonRes(android.R.string.cancel, null);
        dialog.showWithManager(((androidx.fragment.app.FragmentActivity) ctx).getSupportFragmentManager());
    }

    /** Title date icon of the editors: picks the record's date and shows it. */
    public static void updateFields(Context ctx, ViewGroup container, int theme, int fontSize, TextView dateView, CSVAutoCompleteTextView place,
                                    TextView cate, TextView subcate, TextView memo, StatsRecord2 rec, Object owner, boolean expense) {
        // The picker starts at the record's start date. Its listener also receives hour and
        // minute, but only the date is stored.
        CalendarSettings picker = AppUtils.createDateRange(ctx);
        picker.setDate(rec.startYear, rec.startMonth, rec.startDay);
        picker.listener = (year, month, day, hour, minute) -> {
            rec.setDate(year, month, day);
            dateView.setText(AppUtils.formatDateString2(ctx, year, month, day));
        };
        picker.show(((androidx.fragment.app.FragmentActivity) ctx).getSupportFragmentManager());
    }

    /**
     * Amount pad of the balance entry editor's price field (label): the value goes to rec.amount and the label, then
     * titleEdit (the next field) takes the focus.
     */
    public static void showTitlePicker(Context ctx, ViewGroup container, int theme, int fontSize, Object label, CSVAutoCompleteTextView titleEdit, StatsRecord2 rec) {
        // The pad starts from rec.amount with the bal_mdb title. The label is cast to TextView, so
        // any other object fails with ClassCastException.
        AppUtils.showNumberPad(ctx, container, theme, fontSize, ctx.getString(R.string.bal_mdb), rec.amount,
                new BalanceTextUpdater(rec, (TextView) label, theme), null, (TextView) label, titleEdit, true, null, null);
    }

    /**
     * primaryClient serves expenses and secondaryClient serves income, both read from the
     * BudgetStore singleton on each call.
     */
    private static com.google.android.gms.internal.measurement.CategoryTree tree(boolean expense) {
        return expense ? BudgetStore.getInstance().primaryClient : BudgetStore.getInstance().secondaryClient;
    }
}
