/*
 * Saves the form's place, memo, card, category, subcategory, amount and mode as a shortcut row
 * without creating a second row with the same contents. It first scans the shortcut rows for one
 * that matches the current values. Then it inserts, updates or skips the write depending on
 * recordId and the match. Finally it closes the database, flags BudgetStore and posts
 * BackgroundTask5 with the matched id to the main thread.
 */
package app.ui;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import app.db.LedgerDatabase;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public final class ShortcutSaveTask implements Runnable {

    public final Context context;
    public final StatsRecord2 form;
    public final EditText whereField;
    public final EditText memoField;
    public final long recordId;
    public final AlertDialogFragment database;
    public final ViewGroup container;
    public final boolean isAuto;
    public final int mode;
    public final int shortcutDate;

    public ShortcutSaveTask(int mode, int shortcutDate, long recordId, Context context, ViewGroup container, EditText whereField,
                             EditText memoField, AlertDialogFragment database, StatsRecord2 form, boolean isAuto) {
        this.context = context;
        this.form = form;
        this.whereField = whereField;
        this.memoField = memoField;
        this.recordId = recordId;
        this.database = database;
        this.container = container;
        this.isAuto = isAuto;
        this.mode = mode;
        this.shortcutDate = shortcutDate;
    }

    @Override
    public final void run() {
        Handler handler = new Handler(Looper.getMainLooper());
        long matchedId = 0L;

        // The helper is opened with mode 1 here, and closeHelper at the end releases it.
        LedgerDatabase helper = new LedgerDatabase(this.context);
        helper.openDatabase(1);
        StatsRecord2 form = this.form;
        // The mode is matched against h_aumode only by whether each value lies in 0..9, never by
        // equal values.
        int sortOrder = form.sortOrder;
        String where = this.whereField.getText().toString().trim();
        String memo = this.memoField.getText().toString().trim();
        long cardId = form.recordId;
        long categoryId = form.firstId;
        long subcategoryId = form.lastId;
        double amount = form.amount;
        Cursor cursor = helper.queryShortcuts();

        // Look for an existing shortcut with the same contents
        if (cursor != null) {
            // Each pass ends with moveToNext, and the first match breaks out; when no row matches,
            // matchedId stays 0.
            for(int row = 0; row < cursor.getCount(); ++row) {
                String aumodeText = cursor.getString(cursor.getColumnIndex("h_aumode"));

                // Every stored column is parsed with a fallback of 0, so an empty or malformed
                // value counts as 0 and does not stop the scan; e.g. an h_price of "abc" gives 0.0
                // and matches only an amount of 0.
                int storedMode = 0;
                try {
                    storedMode = Integer.parseInt(aumodeText);
                } catch (Exception e) {
                }

                // e.g. a sortOrder of 3 matches stored modes 0 and 9 alike, while a sortOrder of
                // 12 matches only stored modes outside 0..9.
                boolean storedInRange = storedMode >= 0 && storedMode < 10;
                boolean inRange = sortOrder >= 0 && sortOrder < 10;

                String storedWhere = cursor.getString(cursor.getColumnIndex("h_where"));
                String storedMemo = cursor.getString(cursor.getColumnIndex("h_memo"));
                String priceText = cursor.getString(cursor.getColumnIndex("h_price"));

                double storedPrice = 0.0;
                try {
                    storedPrice = Double.parseDouble(priceText);
                } catch (Exception e) {
                }

                String cateText = cursor.getString(cursor.getColumnIndex("h_cate"));
                int storedCate = 0;
                try {
                    storedCate = Integer.parseInt(cateText);
                } catch (Exception e) {
                }

                String subcateText = cursor.getString(cursor.getColumnIndex("h_subcate"));
                int storedSubcate = 0;
                try {
                    storedSubcate = Integer.parseInt(subcateText);
                } catch (Exception e) {
                }

                String cardText = cursor.getString(cursor.getColumnIndex("h_card"));
                int storedCard = 0;
                try {
                    storedCard = Integer.parseInt(cardText);
                } catch (Exception e) {
                }

                // All seven tests must pass. Text is compared after trimming both sides, and the
                // amount must equal the parsed price exactly, so 12.3456 in the form does not
                // match a stored "12.346".
                if (inRange == storedInRange && where.trim().equals(storedWhere.trim()) && memo.trim().equals(storedMemo.trim())
                        && cardId == storedCard && categoryId == (long) storedCate && subcategoryId == (long) storedSubcate && amount == storedPrice) {
                    String idText = cursor.getString(cursor.getColumnIndex("_id"));

                    try {
                        // An id that cannot be parsed leaves matchedId at 0, so below the row
                        // counts as unmatched.
                        matchedId = Long.parseLong(idText);
                    } catch (Exception e) {
                        matchedId = 0L;
                    }
                    break;
                }

                cursor.moveToNext();
            }

            cursor.close();
        }

        long recordId = this.recordId;
        // A new shortcut is inserted only when no identical row exists; the price uses the same
        // three-decimal US format, e.g. 7.25 stays "7.25".
        if (recordId == 0L && matchedId == 0L) {
            NumberFormat format = new DecimalFormat("#.###", new DecimalFormatSymbols(Locale.US));
            ContentValues values = new ContentValues();
            values.put("h_aumode", Integer.valueOf(form.sortOrder));
            values.put("h_audate", Integer.valueOf(form.flags));
            values.put("h_where", this.whereField.getText().toString().trim());
            values.put("h_memo", this.memoField.getText().toString().trim());
            values.put("h_card", Long.valueOf(form.recordId));
            values.put("h_cate", Long.valueOf(form.firstId));
            values.put("h_subcate", Long.valueOf(form.lastId));
            values.put("h_price", format.format(form.amount));
            ((SQLiteDatabase) helper.third).insert("shortcutlist", null, values);
        } else if (matchedId == 0L || matchedId == recordId) {
            // Row recordId is updated when nothing matched or when the only match is that row
            // itself; a new entry that duplicates a row, or an edit that would duplicate a
            // different row, writes nothing.
            helper.updateShortcut(form.amount, form.sortOrder, form.flags, recordId, form.recordId, form.firstId, form.lastId,
                    this.whereField.getText().toString().trim(), this.memoField.getText().toString().trim());
        }

        helper.closeHelper();
        BudgetStore.getInstance().initialized = true;
        BudgetStore.getInstance().budgetStale = true;
        // The follow-up receives matchedId, which is 0 when no row matched or the matched id could
        // not be parsed.
        handler.post(new BackgroundTask5(this, matchedId, 1));
    }
}
