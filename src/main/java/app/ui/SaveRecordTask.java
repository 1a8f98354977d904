/*
 * Writes one record from the form object and the place field to the ledger database, then posts a
 * follow-up task to the main thread. The constructor sets the mode, and the mode picks the target.
 * Mode 0 inserts or updates a balance row through insertBaldata or updateBaldata, and any other
 * mode inserts or updates a row of earninglist. A recordId of 0 means a new row, and any other
 * value names the row to update. Each run opens its own database helper and closes it before
 * posting the follow-up.
 */
package app.ui;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import app.db.LedgerDatabase;
import app.util.AppUtils;
import com.braleria.spbook.CSVAutoCompleteTextView;
import com.braleria.spbook.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public final class SaveRecordTask implements Runnable {
    /**
     * Set only by the constructors: 1 selects the earning save and 0 the balance save.
     */
    public final int mode;
    public final Context context;
    public final long recordId;
    public final StatsRecord2 form;
    public final CSVAutoCompleteTextView whereField;
    public final AlertDialogFragment database;
    public final DoneCallback dateHelper;

    /**
     * Only the argument order tells the two constructors apart; this one selects mode 1.
     */
    public SaveRecordTask(Context context, long recordId, StatsRecord2 form, CSVAutoCompleteTextView whereField, AlertDialogFragment database, DoneCallback dateHelper) {
        this.mode = 1;
        this.context = context;
        this.recordId = recordId;
        this.form = form;
        this.whereField = whereField;
        this.database = database;
        this.dateHelper = dateHelper;
    }

    public SaveRecordTask(CSVAutoCompleteTextView whereField, Context context, long recordId, StatsRecord2 form, AlertDialogFragment database, DoneCallback dateHelper) {
        this.mode = 0;
        this.whereField = whereField;
        this.context = context;
        this.recordId = recordId;
        this.form = form;
        this.database = database;
        this.dateHelper = dateHelper;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        StatsRecord2 form = this.form;
        EditText whereField = this.whereField;
        Context context = this.context;
        switch(mode) {
        case 0: {
            Handler handler = new Handler(Looper.getMainLooper());
            String value = whereField.getText().toString().trim();
            LedgerDatabase helper = LedgerDatabase.open(context, 1);
            // A blank place is stored as the lan_noinput string wrapped in parentheses, so the
            // where value passed on is never empty in this branch.
            String where = value == null || AppUtils.trimmedLength(value) == 0
                    ? "(%s)".replace("%s", context.getString(R.string.lan_noinput))
                    : value;

            long id = this.recordId;
            // 0 inserts a new balance row; any other id updates that row with the same values and
            // the same tag.
            if (id == 0L) {
                helper.insertBaldata("BDADD", form.accountId, form.startYear, form.startMonth, form.startDay, form.typeKind, form.subtype, where, form.note, form.amount);
            } else {
                helper.updateBaldata(id, "BDADD", form.accountId, form.startYear, form.startMonth, form.startDay, form.typeKind, form.subtype, where, form.note, form.amount);
            }

            helper.closeHelper();
            // The follow-up is posted only after closeHelper, so it runs after the write has
            // returned.
            handler.post(new TaskRunner(this, 29));
            return;
        }
        default: {
            Handler handler = new Handler(Looper.getMainLooper());
            LedgerDatabase helper = LedgerDatabase.open(context, 1);
            long id = this.recordId;
            if (id == 0L) {
                // A new earning passes the form values unchanged; only the update branch below
                // clamps date and time.
                helper.insertEarning(form.amount, form.startYear, form.startMonth, form.startDay, form.typeKind, form.subtype, form.recordId, form.firstId, form.lastId, 0L, whereField.getText().toString().trim(), form.note);
            } else {
                int year = form.startYear;
                int month = form.startMonth;
                int day = form.startDay;
                int hour = form.typeKind;
                int minute = form.subtype;
                String where = whereField.getText().toString().trim();
                // Amounts are written as text with at most three decimals and a dot separator
                // whatever the device locale, e.g. 12.3456 becomes "12.346" and 5.0 becomes "5".
                NumberFormat format = new DecimalFormat("#.###", new DecimalFormatSymbols(Locale.US));
                ContentValues values = new ContentValues();
                // Keep the stored date and time inside their valid ranges
                if (year < 2000) {
                    // e.g. a year of 1999 becomes 2000 and 2061 becomes 2050.
                    year = 2000;
                } else if (year > 2050) {
                    year = 2050;
                }
                if (month < 1) {
                    month = 1;
                } else if (month > 12) {
                    month = 12;
                }
                // The day is limited to 1..31 without regard to the month, so 0 becomes 1 and 40
                // becomes 31.
                if (day < 1) {
                    day = 1;
                } else if (day > 31) {
                    day = 31;
                }
                if (hour < 0) {
                    hour = 0;
                } else if (hour > 23) {
                    hour = 23;
                }
                if (minute < 0) {
                    minute = 0;
                } else if (minute > 59) {
                    minute = 59;
                }
                values.put("e_date", app.ui.AppUtils.formatDbDate(year, month, day));
                // e.g. hour 9 and minute 5 give "09:05", the colon form that FormFillTask splits
                // when it reads e_time back.
                values.put("e_time", String.format(Locale.US, "%02d:%02d", hour, minute));
                // Same blank-place fallback as the balance branch, but here the string comes from
                // the helper's first field used as a Context.
                if (where == null || AppUtils.trimmedLength(where) == 0) {
                    where = "(" + ((Context) helper.first).getString(R.string.lan_noinput) + ")";
                }
                values.put("e_where", where);
                values.put("e_memo", form.note);
                values.put("e_card", Long.valueOf(form.recordId));
                values.put("e_cate", Long.valueOf(form.firstId));
                values.put("e_subcate", Long.valueOf(form.lastId));
                values.put("e_price", format.format(form.amount));
                ((SQLiteDatabase) helper.third).update("earninglist", values, AppUtils.concatLongString("_id=\"", id, "\""), null);
            }

            helper.closeHelper();
            // The BudgetStore flags are set only after the helper is closed, so a save that throws
            // earlier raises neither flag.
            BudgetStore.getInstance().initialized = true;
            BudgetStore.getInstance().markPeriodStale();
            handler.post(new ActionTask3(this, 11));
            return;
        }
        }
    }
}
