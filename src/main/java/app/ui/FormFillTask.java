package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import app.common.CurrencyMatcher;
import app.data.AmountFormatter;
import app.db.LedgerDatabase;
import app.util.DataUtils;
import com.braleria.spbook.CSVAutoCompleteTextView;
import com.braleria.spbook.CSVAutoFitTextView;
import com.braleria.spbook.R;

import java.util.Arrays;

/**
 * Fills the edit form from the form object, loading the stored earning first when needed. It then
 * wires the field listeners and posts the follow-up task to the main thread.
 */
public final class FormFillTask implements Runnable {
    public final long recordId;
    public final StatsRecord2 form;
    public final Context context;
    public final OptionsState extras;
    public final CSVAutoFitTextView dateView;
    public final CSVAutoFitTextView timeView;
    public final TextView priceView;
    public final int theme;
    public final CSVAutoCompleteTextView whereView;
    public final TextView memoView;
    public final TextView categoryView;
    public final TextView subcategoryView;
    public final TextView cardView;
    public final ViewGroup container;
    public final int layoutMode;
    public final CurrencyMatcher priceFormatter;
    public final boolean readOnly;
    public final AlertDialogFragment database;
    public final boolean hideMemo;
    public final boolean isNew;
    public final SharedPreferences prefs;
    public final ScrollView scrollView;
    public final AppUtils dateHelper;
    public final boolean isEditable;

    public FormFillTask(long recordId, StatsRecord2 form, Context context, OptionsState extras, CSVAutoFitTextView dateView,
                         CSVAutoFitTextView timeView, TextView priceView, int theme, CSVAutoCompleteTextView whereView, TextView memoView,
                         TextView categoryView, TextView subcategoryView, TextView cardView, ViewGroup container,
                         int layoutMode, PriceMatcher priceFormatter, boolean readOnly, AlertDialogFragment database, boolean hideMemo,
                         boolean isNew, SharedPreferences prefs, ScrollView scrollView, AppUtils dateHelper, boolean isEditable) {
        this.recordId = recordId;
        this.form = form;
        this.context = context;
        this.extras = extras;
        this.dateView = dateView;
        this.timeView = timeView;
        this.priceView = priceView;
        this.theme = theme;
        this.whereView = whereView;
        this.memoView = memoView;
        this.categoryView = categoryView;
        this.subcategoryView = subcategoryView;
        this.cardView = cardView;
        this.container = container;
        this.layoutMode = layoutMode;
        this.priceFormatter = priceFormatter;
        this.readOnly = readOnly;
        this.database = database;
        this.hideMemo = hideMemo;
        this.isNew = isNew;
        this.prefs = prefs;
        this.scrollView = scrollView;
        this.dateHelper = dateHelper;
        this.isEditable = isEditable;
    }

    @Override
    public final void run() {
        Handler handler = new Handler(Looper.getMainLooper());
        OptionsState extras = this.extras;
        long recordId = this.recordId;
        Context context = this.context;
        StatsRecord2 form = this.form;
        // Loads from the database only for an existing record whose form has no date yet. A form
        // that already holds values keeps them.
        if (recordId != 0L && form.startYear == 0) {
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
            String[] date = DataUtils.splitColumnString(cursor, "e_date", '-', 3, false);
            form.setDate(AppUtils.parseIntOrDefault(2010, date[0]), AppUtils.parseIntOrDefault(1, date[1]), AppUtils.parseIntOrDefault(1, date[2]));
            // e_time is "HH:MM"; a missing part falls back to 0.
            String[] time = DataUtils.splitColumnString(cursor, "e_time", ':', 2, false);
            int hour = AppUtils.parseIntOrDefault(0, time[0]);
            int minute = AppUtils.parseIntOrDefault(0, time[1]);
            // typeKind and subtype carry the hour and minute in this form.
            form.typeKind = hour;
            form.subtype = minute;
            form.amount = DataUtils.getDoubleColumn(cursor, "e_price", 0.0);
            form.category = cursor.getString(cursor.getColumnIndex("e_where"));
            form.note = cursor.getString(cursor.getColumnIndex("e_memo"));
            form.firstId = DataUtils.getLongColumn(cursor, "e_cate", 0L);
            form.lastId = DataUtils.getLongColumn(cursor, "e_subcate", 0L);
            form.recordId = DataUtils.getLongColumn(cursor, "e_card", 0L);
            form.checked = true;
            cursor.close();
            helper.closeHelper();
        }

        // Only a new record takes its card id from extras, and only when that value is nonzero.
        if (extras != null && extras.modifiedAt != 0L && recordId == 0L) {
            form.recordId = extras.modifiedAt;
        }

        // Amount value that marks a price not entered yet
        double unsetPrice = -0.52124489d;

        // Views are filled only once the form has a year; otherwise they keep their layout
        // defaults.
        if (form.startYear != 0) {
            this.dateView.setText(AppUtils.formatDateString2(context, form.startYear, form.startMonth, form.startDay));
            int hour = form.typeKind;
            int minute = form.subtype;
            this.timeView.setText(String.format("%02d:%02d", Arrays.copyOf(new Object[]{hour, minute}, 2)));
            // The comparison uses ==, so only that exact value shows the input prompt.
            this.priceView.setText(form.amount == unsetPrice ? context.getString(R.string.bas_input)
                    : BudgetStore.getInstance().currency.formatAmount(form.amount));
            // The long color is cast to int, which keeps its low 32 bits as ARGB. Themes 2, 3 and
            // 5 have their own pairs; every other theme uses these defaults.
            long color = (form.amount == unsetPrice) ? 0xFF909090L : 0xFF202020L;
            switch (this.theme) {
                case 2:
                    color = (form.amount == unsetPrice) ? 0xFF8D8D8DL : 0xFFFFFFFFL;
                    break;
                case 3:
                    color = (form.amount == unsetPrice) ? 0xFFAA8F90L : 0xFF68252AL;
                    break;
                case 5:
                    color = (form.amount == unsetPrice) ? 0xFFA5977FL : 0xFF4C3000L;
                    break;
                default:
                    break;
            }
            this.priceView.setTextColor((int) color);
            this.whereView.setText(form.category);
            // Puts the cursor at the end of the restored text.
            this.whereView.setSelection(this.whereView.length());
            // A blank or null memo is shown as empty text.
            this.memoView.setText(form.note != null && DataUtils.trimmedLength(form.note) != 0 ? AppUtils.cleanSummary(form.note) : "");
            this.categoryView.setText(BudgetStore.getInstance().secondaryClient.i(form.firstId));
            this.subcategoryView.setText(BudgetStore.getInstance().secondaryClient.i(form.lastId));
            this.cardView.setText(BudgetStore.getInstance().expenseCategories.cardName(form.recordId));
        }

        // The date picker is wired only when extras is absent or hasPin is false. The time picker
        // below follows the same rule with hasLock.
        if (extras == null || !extras.hasPin) {
            this.dateView.setOnClickListener(new DialogClickListener2(this, 0));
        }

        if (extras == null || !extras.hasLock) {
            this.timeView.setOnClickListener(new DialogClickListener2(this, 1));
        }

        // A locked form gets no price click listener; its fields are bound by bindLockedForm
        // instead.
        if (extras != null && extras.isLocked) {
            if (extras.isLocked) {
                AmountFormatter.bindLockedForm(this.context, this.whereView, this.categoryView, this.subcategoryView, this.memoView, this.form, false);
            }
        } else {
            this.priceView.setOnClickListener(new DialogClickListener2(this, 2));
        }

        // 6 is EditorInfo.IME_ACTION_DONE.
        this.whereView.setImeOptions(6);
        this.whereView.setOnEditorActionListener(new EditorActionListener(2, this));
        this.whereView.setOnFocusOutListener(new FocusOutHandler(this, 3));
        // The int argument tells the shared listener which field was tapped: 0 date and 1 time, up
        // to 6 memo.
        this.categoryView.setOnClickListener(new DialogClickListener2(this, 3));
        this.subcategoryView.setOnClickListener(new DialogClickListener2(this, 4));
        this.cardView.setOnClickListener(new DialogClickListener2(this, 5));
        this.memoView.setOnClickListener(new DialogClickListener2(this, 6));
        // Posted last, after every listener is set.
        handler.post(new ActionTask3(this, 12));
    }
}
