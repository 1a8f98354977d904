package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import app.db.LedgerDatabase;
import com.braleria.spbook.CSVAutoCompleteTextView;
import com.braleria.spbook.CSVAutoFitTextView;
import com.braleria.spbook.R;

import java.util.Arrays;

/**
 * Fills the edit entry from the entry object, loading the stored earning first when needed. It then
 * wires the field listeners and posts the follow-up task to the main thread.
 */
public final class FormFillTask implements Runnable {
    public final long recordId;
    public final StatsRecord2 entry;
    public final Context context;
    public final OptionsState options;
    public final CSVAutoFitTextView dateField;
    public final CSVAutoFitTextView timeView;
    public final TextView priceView;
    public final int colorTheme;
    public final CSVAutoCompleteTextView placeField;
    public final TextView memoView;
    public final TextView cateView;
    public final TextView subcateView;
    public final TextView cardView;
    public final ViewGroup container;
    public final int repeatType;
    public final AmountListener amountListener;
    public final boolean readOnly;
    public final AlertDialogFragment dialogHost;
    public final boolean hasCard;
    public final boolean hasSubcate;
    public final SharedPreferences prefs;
    public final ScrollView scrollView;
    public final DoneCallback helper;
    public final boolean isEditable;

    public FormFillTask(long recordId, StatsRecord2 entry, Context context, OptionsState options, CSVAutoFitTextView dateField,
                         CSVAutoFitTextView timeView, TextView priceView, int colorTheme, CSVAutoCompleteTextView placeField, TextView memoView,
                         TextView cateView, TextView subcateView, TextView cardView, ViewGroup container,
                         int repeatType, AmountListener amountListener, boolean readOnly, AlertDialogFragment dialogHost, boolean hasCard,
                         boolean hasSubcate, SharedPreferences prefs, ScrollView scrollView, DoneCallback helper, boolean isEditable) {
        this.recordId = recordId;
        this.entry = entry;
        this.context = context;
        this.options = options;
        this.dateField = dateField;
        this.timeView = timeView;
        this.priceView = priceView;
        this.colorTheme = colorTheme;
        this.placeField = placeField;
        this.memoView = memoView;
        this.cateView = cateView;
        this.subcateView = subcateView;
        this.cardView = cardView;
        this.container = container;
        this.repeatType = repeatType;
        this.amountListener = amountListener;
        this.readOnly = readOnly;
        this.dialogHost = dialogHost;
        this.hasCard = hasCard;
        this.hasSubcate = hasSubcate;
        this.prefs = prefs;
        this.scrollView = scrollView;
        this.helper = helper;
        this.isEditable = isEditable;
    }

    @Override
    public final void run() {
        Handler handler = new Handler(Looper.getMainLooper());
        OptionsState options = this.options;
        long recordId = this.recordId;
        Context context = this.context;
        StatsRecord2 entry = this.entry;
        // Loads from the dialogHost only for an existing record whose entry has no date yet. A entry
        // that already holds values keeps them.
        if (recordId != 0L && entry.startYear == 0) {
            LedgerDatabase helper = LedgerDatabase.open(context, 0);
            Cursor cursor = helper.queryEarningById(recordId);
            // On a null or empty result this returns early: views, listeners and the follow-up
            // post are all skipped.
            if (cursor == null) {
                helper.closeHelper();
                return;
            }

            if (cursor.getCount() == 0) {
                cursor.close();
                helper.closeHelper();
                return;
            }

            // e_date holds year, month and day joined by '-'. A missing or non-numeric part falls
            // back to 2010, 1 or 1.
            String[] date = app.util.AppUtils.splitColumnString(cursor, "e_date", '-', 3, false);
            entry.setDate(AppUtils.parseIntOrDefault(2010, date[0]), AppUtils.parseIntOrDefault(1, date[1]), AppUtils.parseIntOrDefault(1, date[2]));
            // e_time is "HH:MM"; a missing part falls back to 0.
            String[] time = app.util.AppUtils.splitColumnString(cursor, "e_time", ':', 2, false);
            int hour = AppUtils.parseIntOrDefault(0, time[0]);
            int minute = AppUtils.parseIntOrDefault(0, time[1]);
            // typeKind and subtype carry the hour and minute in this entry.
            entry.typeKind = hour;
            entry.subtype = minute;
            entry.amount = app.util.AppUtils.getDoubleColumn(cursor, "e_price", 0.0);
            entry.category = cursor.getString(cursor.getColumnIndex("e_where"));
            entry.note = cursor.getString(cursor.getColumnIndex("e_memo"));
            entry.firstId = app.util.AppUtils.getLongColumn(cursor, "e_cate", 0L);
            entry.lastId = app.util.AppUtils.getLongColumn(cursor, "e_subcate", 0L);
            entry.recordId = app.util.AppUtils.getLongColumn(cursor, "e_card", 0L);
            entry.checked = true;
            cursor.close();
            helper.closeHelper();
        }

        // Only a new record takes its card id from options, and only when that value is nonzero.
        if (options != null && options.modifiedAt != 0L && recordId == 0L) {
            entry.recordId = options.modifiedAt;
        }

        // Amount value that marks a price not entered yet
        double unsetPrice = -0.52124489d;

        // Views are filled only once the entry has a year; otherwise they keep their layout
        // defaults.
        if (entry.startYear != 0) {
            this.dateField.setText(AppUtils.formatDateString2(context, entry.startYear, entry.startMonth, entry.startDay));
            int hour = entry.typeKind;
            int minute = entry.subtype;
            this.timeView.setText(String.format("%02d:%02d", Arrays.copyOf(new Object[]{hour, minute}, 2)));
            // The comparison uses ==, so only that exact value shows the input prompt.
            this.priceView.setText(entry.amount == unsetPrice ? context.getString(R.string.bas_input)
                    : BudgetStore.getInstance().currency.formatValue(entry.amount));
            // The long color is cast to int, which keeps its low 32 bits as ARGB. Themes 2, 3 and
            // 5 have their own pairs; every other colorTheme uses these defaults.
            long color = (entry.amount == unsetPrice) ? 0xFF909090L : 0xFF202020L;
            switch (this.colorTheme) {
                case 2:
                    color = (entry.amount == unsetPrice) ? 0xFF8D8D8DL : 0xFFFFFFFFL;
                    break;
                case 3:
                    color = (entry.amount == unsetPrice) ? 0xFFAA8F90L : 0xFF68252AL;
                    break;
                case 5:
                    color = (entry.amount == unsetPrice) ? 0xFFA5977FL : 0xFF4C3000L;
                    break;
                default:
                    break;
            }
            this.priceView.setTextColor((int) color);
            this.placeField.setText(entry.category);
            // Puts the cursor at the end of the restored text.
            this.placeField.setSelection(this.placeField.length());
            // A blank or null memo is shown as empty text.
            this.memoView.setText(entry.note != null && app.util.AppUtils.trimmedLength(entry.note) != 0 ? AppUtils.cleanSummary(entry.note) : "");
            this.cateView.setText(BudgetStore.getInstance().secondaryClient.nameOf(entry.firstId));
            this.subcateView.setText(BudgetStore.getInstance().secondaryClient.nameOf(entry.lastId));
            this.cardView.setText(BudgetStore.getInstance().expenseCategories.getNameById(entry.recordId));
        }

        // The date picker is wired only when options is absent or hasPin is false. The time picker
        // below follows the same rule with hasLock.
        if (options == null || !options.hasPin) {
            this.dateField.setOnClickListener(new DialogClickListener2(this, 0));
        }

        if (options == null || !options.hasLock) {
            this.timeView.setOnClickListener(new DialogClickListener2(this, 1));
        }

        // A locked entry gets no price click listener; its fields are bound by bindLockedForm
        // instead.
        if (options != null && options.isLocked) {
            if (options.isLocked) {
                RecordEditors.bindLockedFields(this.context, this.placeField, this.cateView, this.subcateView, this.memoView, this.entry, false);
            }
        } else {
            this.priceView.setOnClickListener(new DialogClickListener2(this, 2));
        }

        // 6 is EditorInfo.IME_ACTION_DONE.
        this.placeField.setImeOptions(6);
        this.placeField.setOnEditorActionListener(new EditorActionListener(2, this));
        this.placeField.setOnFocusOutListener(new FocusOutHandler(this, 3));
        // The int argument tells the shared listener which field was tapped: 0 date and 1 time, up
        // to 6 memo.
        this.cateView.setOnClickListener(new DialogClickListener2(this, 3));
        this.subcateView.setOnClickListener(new DialogClickListener2(this, 4));
        this.cardView.setOnClickListener(new DialogClickListener2(this, 5));
        this.memoView.setOnClickListener(new DialogClickListener2(this, 6));
        // Posted last, after every listener is set.
        handler.post(new ActionTask3(this, 12));
    }
}
