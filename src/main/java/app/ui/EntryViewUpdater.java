/*
 * Prepares the spending entry form. On its calling thread it loads an existing spending row into
 * the shared StatsRecord2 when needed, fills the form labels from that record, and wires click,
 * editor-action and focus listeners that carry codes back to this object. OptionsState, when
 * present, can supply a card id for new entries and withhold the date, time, amount and card-month
 * listeners. It ends by posting ActionTask3 code 7 to the main looper, so that step runs on the
 * main thread after everything here.
 */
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

// 出費入力画面の表示を更新するランナブル
public final class EntryViewUpdater implements Runnable {
    public final long recordId; // 取引ID
    public final StatsRecord2 entry; // フォームの各フィールド値を保持するコンテナ
    public final Context context;
    public final OptionsState options;
    public final CSVAutoFitTextView dateField; // 日付ラベル
    public final CSVAutoFitTextView timeView; // 時刻ラベル
    public final TextView amountView; // 金額ラベル
    public final int colorTheme; // ページテーマインデックス
    public final CSVAutoCompleteTextView placeField; // 取引先テキスト
    public final TextView memoView; // メモラベル
    public final TextView cateView; // 費目ラベル
    public final TextView subcateView; // 小費目ラベル
    public final TextView cardView; // カードラベル
    public final TextView monthView; // 支払月ラベル
    public final ViewGroup container;
    public final int repeatType;
    public final AmountListener amountListener;
    public final boolean readOnly;
    public final AlertDialogFragment dialogHost;
    public final boolean hasCard;
    public final boolean hasSubcate;
    public final SharedPreferences prefs;
    public final ScrollView scrollView;
    public final int pageIndex;
    public final DoneCallback helper;
    public final boolean isNewEntry;

    public EntryViewUpdater(long recordId, StatsRecord2 entry, Context context, OptionsState options, CSVAutoFitTextView dateField, CSVAutoFitTextView timeView, TextView amountView, int colorTheme, CSVAutoCompleteTextView placeField, TextView memoView, TextView cateView, TextView subcateView, TextView cardView, TextView monthView, ViewGroup container, int repeatType, AmountListener amountListener, boolean readOnly, AlertDialogFragment dialogHost, boolean hasCard, boolean hasSubcate, SharedPreferences prefs, ScrollView scrollView, int pageIndex, DoneCallback helper, boolean isNewEntry) {
        this.recordId = recordId;
        this.entry = entry;
        this.context = context;
        this.options = options;
        this.dateField = dateField;
        this.timeView = timeView;
        this.amountView = amountView;
        this.colorTheme = colorTheme;
        this.placeField = placeField;
        this.memoView = memoView;
        this.cateView = cateView;
        this.subcateView = subcateView;
        this.cardView = cardView;
        this.monthView = monthView;
        this.container = container;
        this.repeatType = repeatType;
        this.amountListener = amountListener;
        this.readOnly = readOnly;
        this.dialogHost = dialogHost;
        this.hasCard = hasCard;
        this.hasSubcate = hasSubcate;
        this.prefs = prefs;
        this.scrollView = scrollView;
        this.pageIndex = pageIndex;
        this.helper = helper;
        this.isNewEntry = isNewEntry;
    }

    @Override
    public final void run() {
        // The handler targets the main looper, so the final post runs on the main thread whatever
        // thread calls run.
        Handler handler = new Handler(Looper.getMainLooper());
        // A nonzero recordId means an existing entry is being edited; 0 means a new one.
        boolean isEditMode = this.recordId != 0L;
        Context ctx = this.context;
        StatsRecord2 rec = this.entry;
        // startYear 0 means the entry is still unfilled. Once filled, the database is not read
        // again, so edits already held in the entry survive another run.
        if (isEditMode && rec.startYear == 0) {
            // Opened in mode 0; each return path below closes the helper, and also the cursor once
            // one was obtained.
            LedgerDatabase db = LedgerDatabase.open(ctx, 0);
            long recordId = this.recordId;
            Cursor c = db.querySpendingById(recordId);
            // A missing cursor or zero rows ends run before any label or listener is set, leaving
            // the form unwired.
            if (c == null) {
                db.closeHelper();
                return;
            }
            if (c.getCount() == 0) {
                c.close();
                db.closeHelper();
                return;
            }
            String columnName = "s_date";
            // Each part is parsed with its own fallback passed first: 2010, 1 and 1 for year,
            // month and day, and 0 for hour and minute below.
            String[] dateParts = app.util.AppUtils.splitColumnString(c, columnName, '-', 3, false);
            rec.setDate(AppUtils.parseIntOrDefault(2010, dateParts[0]), AppUtils.parseIntOrDefault(1, dateParts[1]), AppUtils.parseIntOrDefault(1, dateParts[2]));
            String columnName3 = "s_time";
            String[] timeParts = app.util.AppUtils.splitColumnString(c, columnName3, ':', 2, false);
            int hour = AppUtils.parseIntOrDefault(0, timeParts[0]);
            int minute = AppUtils.parseIntOrDefault(0, timeParts[1]);
            // Hour and minute are kept in typeKind and subtype, which the time label later formats
            // as two-digit HH:MM; e.g. 9 and 5 show as 09:05.
            rec.typeKind = hour;
            rec.subtype = minute;
            double columnValue = app.util.AppUtils.getDoubleColumn(c, "s_price", 0.0);
            rec.amount = columnValue;
            int idx = c.getColumnIndex("s_where");
            // The s_where text goes into category, which the place field shows; s_memo becomes the
            // note.
            rec.category = c.getString(idx);
            int idx2 = c.getColumnIndex("s_memo");
            rec.note = c.getString(idx2);
            long cate = app.util.AppUtils.getLongColumn(c, "s_cate", 0L);
            // Category, subcategory and card ids fall back to 0; the card id is stored in the
            // record's recordId, which is separate from this object's recordId.
            rec.firstId = cate;
            long subcate = app.util.AppUtils.getLongColumn(c, "s_subcate", 0L);
            rec.lastId = subcate;
            long card = app.util.AppUtils.getLongColumn(c, "s_card", 0L);
            rec.recordId = card;
            // The card month defaults to 1. With 2 or more, the amount becomes the row's price
            // plus sumSpendingByCardMonth(recordId).
            long cardMonth = app.util.AppUtils.getLongColumn(c, "s_cardmonth", 1L);
            rec.accountId = cardMonth;
            if (cardMonth >= 2L) {
                double sum = db.sumSpendingByCardMonth(recordId);
                rec.amount = rec.amount + sum;
            }
            // Set only after a row was found and copied into the entry.
            rec.checked = true;
            c.close();
            db.closeHelper();
        }
        // For a new entry, a nonzero modifiedAt from the options replaces the card id; an edited
        // entry keeps the card loaded from the row.
        OptionsState opts = this.options;
        if (opts != null) {
            long j = opts.modifiedAt;
            if (j != 0L && !isEditMode) {
                rec.recordId = j;
            }
        }
        int year = rec.startYear;
        // Labels are filled only when a date exists; an unfilled new entry leaves them untouched.
        if (year != 0) {
             this.dateField.setText(AppUtils.formatDateString2(ctx, year, rec.startMonth, rec.startDay));
             this.timeView.setText(String.format("%02d:%02d", rec.typeKind, rec.subtype));

             // -0.52124489 は金額未入力を示す値
             String amtText = (rec.amount == -0.52124489) ? ctx.getString(R.string.bas_input) : BudgetStore.getInstance().currency.formatValue(rec.amount);
             this.amountView.setText(amtText);

             long textColor;
             // Two color sets, each with values for themes 2, 3, 5 and a default: one for the
             // sentinel, one for a real amount. The second matches AmountInputListener after
             // narrowing, since 4294967295 becomes the int -1.
             if (rec.amount == -0.52124489) {
                 switch (this.colorTheme) {
                     case 2: textColor = 4287466893L; break;
                     case 3: textColor = 4289367952L; break;
                     case 5: textColor = 4289042303L; break;
                     default: textColor = 4287664272L; break;
                 }
             } else {
                 switch (this.colorTheme) {
                     case 2: textColor = 4294967295L; break;
                     case 3: textColor = 4285015338L; break;
                     case 5: textColor = 4283183104L; break;
                     default: textColor = 4280295456L; break;
                 }
             }
             this.amountView.setTextColor((int) textColor);

             this.placeField.setText(rec.category);
             // Moves the cursor to the end of the place text.
             this.placeField.setSelection(this.placeField.length());

             // A null or blank note shows an empty memo; otherwise cleanSummary's result is shown.
             String summary = (rec.note == null || app.util.AppUtils.trimmedLength(rec.note) == 0) ? "" : AppUtils.cleanSummary(rec.note);
             this.memoView.setText(summary);

             this.cateView.setText(BudgetStore.getInstance().primaryClient.nameOf(rec.firstId));
             this.subcateView.setText(BudgetStore.getInstance().primaryClient.nameOf(rec.lastId));
             this.cardView.setText(BudgetStore.getInstance().expenseCategories.getNameById(rec.recordId));

             // A card month of 1 shows lan_lumpmonth; any other value shows lan_instmonth with %d
             // replaced by the count, e.g. 3 fills in "3".
             String months = (rec.accountId == 1L) ? ctx.getString(R.string.lan_lumpmonth) : ctx.getString(R.string.lan_instmonth).replace("%d", Long.toString(rec.accountId));
             this.monthView.setText(months);
        }

        // Without options every listener is attached; hasPin withholds the date listener, and
        // hasLock the time listener.
        if (opts == null || !opts.hasPin) {
           this.dateField.setOnClickListener(new EntryClickListener(this, 1));
        }

        if (opts == null || !opts.hasLock) {
             this.timeView.setOnClickListener(new EntryClickListener(this, 2));
        }

        // When locked, RecordEditors binds the place, category, subcategory and memo views, and
        // the amount gets no click listener; the listeners set below on those views are attached
        // after this call.
        if (opts != null && opts.isLocked) {
           RecordEditors.bindLockedFields(this.context, this.placeField, this.cateView, this.subcateView, this.memoView, this.entry, true);
        } else {
           this.amountView.setOnClickListener(new EntryClickListener(this, 3));
        }

        // IME action 6 is EditorInfo.IME_ACTION_DONE; both the editor-action listener and the
        // focus-out handler use code 1 and route back to this object.
        this.placeField.setImeOptions(6);
        CSVAutoCompleteTextView options5 = this.placeField;
        EditorActionListener listener = new EditorActionListener(1, this);
        options5.setOnEditorActionListener(listener);
        CSVAutoCompleteTextView options6 = this.placeField;
        options6.setOnFocusOutListener(new FocusOutHandler(this, 1));

        // Click codes across the form: 0 memo, 1 date, 2 time, 3 amount, 4 category, 5
        // subcategory, 6 card, 7 card month.
        this.cateView.setOnClickListener(new EntryClickListener(this, 4));
        this.subcateView.setOnClickListener(new EntryClickListener(this, 5));
        this.cardView.setOnClickListener(new EntryClickListener(this, 6));
        // isSaved withholds only the card-month listener.
        if (opts == null || !opts.isSaved) {
           this.monthView.setOnClickListener(new EntryClickListener(this, 7));
        }
        this.memoView.setOnClickListener(new EntryClickListener(this, 0));
        // Posted last, so ActionTask3 code 7 runs after every listener above is in place.
        Runnable r = new ActionTask3(this, 7);
        handler.post(r);
    }
}
