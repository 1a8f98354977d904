/*
 * Turns parsed bank and card messages into spending and earning rows in the ledger database,
 * skipping or merging messages that repeat existing rows and deleting a spending when a message
 * reports a cancellation. The constructor loads three exclusion lists and two skip flags once.
 * processItem and processBatch then run each message through the same sequence: a fresh
 * MessageDraft is filled, setHashKey stamps it, applyFilters may deactivate it, and only an active
 * draft reaches commitDraft. commitDraft looks for same-price rows within about twelve minutes and
 * chooses between skipping, updating an existing row or inserting through insertRecord; for
 * earnings it inserts directly. Inserted ids accumulate in matchedIds and pendingIds, and skipped
 * duplicates in duplicateCount, for the life of the object, and processBatch uses them to delete
 * everything inserted when duplicates dominate.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.db.LedgerDatabase;
import com.braleria.spbook.R;
import androidx.preference.PreferenceManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public final class ExpenseRecorder {
    /**
     * Strings read from the pref_data column of queryNoaiWord; applyFilters drops a draft when
     * matchesAnyKeyword finds any of them in the full message text.
     */
    public final ArrayList payDataList;
    /**
     * Strings from the pref_data column of queryNoaiNum; a draft is dropped when its message title
     * equals one of them exactly.
     */
    public final ArrayList payDataBackup;
    /**
     * Strings from the pref_data column of queryNoaiApp, compared with the message title by exact
     * equality like payDataBackup.
     */
    public final ArrayList cardDataList;
    /**
     * Ids returned by insertRecord, one per call, including the 0 returned when nothing was
     * written. commitDraft never counts these rows as time-window duplicates, and processBatch
     * deletes them, together with whatever deleteSpendingByCardMonth finds for each, on rollback.
     */
    public final ArrayList matchedIds;
    /**
     * Ids of earning rows inserted by commitDraft. They are exempt from earning duplicate counting
     * and are deleted by processBatch on rollback.
     */
    public final ArrayList pendingIds;
    /**
     * True unless the noautoatm preference is stored as false; a missing or unreadable preference
     * also gives true, and applyFilters then drops drafts flagged as ATM.
     */
    public final boolean skipAtm;
    /**
     * Same rule as skipAtm, read from noautocardpayment and applied to drafts flagged as card
     * payments.
     */
    public final boolean skipCardPayment;
    public final Context context;
    public final ArrayList draftKeys;
    public final SharedPreferences prefs;
    /**
     * The message being processed; processItem and processBatch replace it for each message, and
     * the other methods read and change it in place.
     */
    public MessageDraft draft;
    /**
     * Name of the card resolved by the most recent commitDraft call, or empty before any call.
     */
    public String lastPaymentName;
    /**
     * Result of getSelectedCurrency, passed to convertAmount for every draft.
     */
    public String defaultTitle;
    /**
     * Rows treated as duplicates by the time-window check. Nothing resets it, so it covers every
     * call made on this object, not just one batch.
     */
    public int duplicateCount;
    public static final String prefKeyKind = EventScheduler.messageUris[0];
    public static final String prefKeyId = EventScheduler.messageUris[1];
    public static final String prefKeyDelDate = EventScheduler.messageUris[2];
    public static final String prefKeyDelWhere = EventScheduler.messageUris[3];

    /**
     * Everything here is read once, so an existing instance does not see later changes to the
     * preferences or to the exclusion tables.
     */
    public ExpenseRecorder(Context appContext, LedgerDatabase database) {
        boolean atm;
        boolean card;

        this.draft = new MessageDraft();
        this.lastPaymentName = "";
        this.defaultTitle = "";
        this.context = appContext;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(appContext.getApplicationContext());
        // getBoolean throws ClassCastException when the key holds another type, so any failure
        // falls back to skipping.
        try {
            atm = this.prefs != null ? this.prefs.getBoolean("noautoatm", true) : true;
        } catch (Exception e) {
            atm = true;
        }
        this.skipAtm = atm;
        try {
            card = this.prefs != null ? this.prefs.getBoolean("noautocardpayment", true) : true;
        } catch (Exception e) {
            card = true;
        }
        this.skipCardPayment = card;
        this.payDataList = new ArrayList();
        this.payDataBackup = new ArrayList();
        this.cardDataList = new ArrayList();
        this.matchedIds = new ArrayList();
        this.pendingIds = new ArrayList();
        this.matchedIds.clear();
        this.pendingIds.clear();
        this.payDataList.clear();
        this.payDataBackup.clear();
        this.cardDataList.clear();
        this.duplicateCount = 0;
        this.lastPaymentName = "";
        this.defaultTitle = CurrencyFormat.getSelectedCurrency(database);
        this.draftKeys = CurrencyFormat.buildRateList(appContext, database);

        // Each loop reads the current row before advancing, so it expects the cursor to come back
        // already on its first row. A missing pref_data column adds an empty string instead of
        // failing.
        Cursor cursor = database.queryNoaiWord();
        if (cursor != null) {
            int count = cursor.getCount();
            for (int i = 0; i < count; i++) {
                int idx = cursor.getColumnIndex("pref_data");
                this.payDataList.add(idx < 0 ? "" : cursor.getString(idx));
                cursor.moveToNext();
            }
            cursor.close();
        }
        cursor = database.queryNoaiNum();
        if (cursor != null) {
            int count = cursor.getCount();
            for (int i = 0; i < count; i++) {
                int idx = cursor.getColumnIndex("pref_data");
                this.payDataBackup.add(idx < 0 ? "" : cursor.getString(idx));
                cursor.moveToNext();
            }
            cursor.close();
        }
        cursor = database.queryNoaiApp();
        if (cursor != null) {
            int count = cursor.getCount();
            for (int i = 0; i < count; i++) {
                int idx = cursor.getColumnIndex("pref_data");
                this.cardDataList.add(idx < 0 ? "" : cursor.getString(idx));
                cursor.moveToNext();
            }
            cursor.close();
        }
    }

    /**
     * Writes the draft as one spending row, or as an installment plan of months rows, and returns
     * the id of the first row. When months is below 1 nothing is written, yet 0 is returned and
     * still added to matchedIds.
     */
    public final long insertRecord(LedgerDatabase database) {
        double part;
        double first;
        Calendar cal;
        int v;
        long id = 0L;
        if (this.draft.months == 1L) {
            id = database.insertSpending(this.draft.price, this.draft.year, this.draft.month, this.draft.day, this.draft.hour, this.draft.minute, this.draft.cardId, this.draft.categoryId, this.draft.subcategoryId, this.draft.months, this.draft.hashKey, this.draft.place, this.draft.memo);
        } else if (this.draft.months >= 2) {
            // Installments: the first month carries the rounding remainder, later months get equal parts.
            cal = Calendar.getInstance();
            // rounding is 10 raised to the currency's decimal digits, so each part is cut down to
            // the smallest unit of that currency.
            double rounding = Math.pow(10.0, (double) CurrencyFormat.getDecimalDigits(database.getPreference("UsingCurrency", "KRW")));
            part = Math.floor((this.draft.price * rounding / (double) this.draft.months)) / rounding;
            // With 0 decimal digits, price 10000 and 3 months: part = floor(10000 / 3) = 3333 and
            // first = 10000 - 9999 + 3333 = 3334, so the rows add back to the full price. With 2
            // digits, price 100 gives part 33.33 and first 33.34.
            first = this.draft.price - (this.draft.months * part) + part;
            id = database.insertSpending(first, this.draft.year, this.draft.month, this.draft.day, this.draft.hour, this.draft.minute, this.draft.cardId, this.draft.categoryId, this.draft.subcategoryId, this.draft.months, this.draft.hashKey, this.draft.place, this.draft.memo);
            // Starting on the first of the purchase month means adding months can never spill over
            // the end of a short month; the day is not read afterwards.
            cal.set(this.draft.year, this.draft.month - 1, 1);
            int dayStart = this.draft.day;
            String sd = "001";
            if (this.prefs != null) {
                try {
                    // The preference is a string such as "001"; read errors and non-numeric values
                    // leave the month start at day 1.
                    String startDayVal = this.prefs.getString("monthstartday", "001");
                    if (startDayVal != null) {
                        sd = startDayVal;
                    }
                } catch (Exception e) {
                }
            }
            try {
                v = Integer.parseInt(sd);
            } catch (Exception e) {
                v = 1;
            }
            // A purchase before the configured start day belongs to the previous accounting month,
            // so the calendar steps back one. With start day 25 and 3 months, a purchase on 10
            // March backs up to February, so the later rows land in March and April; a purchase on
            // 26 March puts them in April and May.
            if (dayStart < v) {
                cal.add(2, -1);
            }
            for (long m = 1L; m < this.draft.months; m++) {
                cal.add(2, 1);
                int ny = cal.get(1);
                int nm = cal.get(2) + 1;
                // Follow-up rows carry part rather than first and pass fixed values in positional
                // slots: 50 as the day, the installment number (2, 3, …) as the hour, the total
                // count as the minute, and 1000 plus the first row's id as months. Only the first
                // row's id is returned and tracked.
                database.insertSpending(part, ny, nm, 50, (int) (m + 1), (int) this.draft.months, this.draft.cardId, this.draft.categoryId, this.draft.subcategoryId, 1000 + id, this.draft.hashKey, this.draft.place, this.draft.memo);
            }
        }
        this.matchedIds.add(id);
        return id;
    }

    /**
     * Clears draft.active when the draft must not be recorded. The checks run in order and each
     * loop stops at its first hit; once active is false, the later lists are not compared.
     * convertAmount runs whether or not the draft stayed active.
     */
    public final void applyFilters(String originalTitle, String importData) {
        // A null or blank place becomes the localized no-input text in parentheses, so later steps
        // that read place always get non-null text.
        if ((this.draft.place == null) || (app.util.AppUtils.trimmedLength(this.draft.place) == 0)) {
            this.draft.place = "(" + this.context.getString(R.string.lan_noinput) + ")";
        }
        if ((this.draft.isAtm && this.skipAtm) || (this.draft.isCardPayment && this.skipCardPayment)) {
            this.draft.active = false;
        }
        int n = this.payDataList.size();
        for (int i = 0; i < n; i++) {
            if ((this.draft.active) && AppUtils.matchesAnyKeyword((String) this.payDataList.get(i), false, importData)) {
                this.draft.active = false;
                break;
            }
        }
        n = this.payDataBackup.size();
        for (int i = 0; i < n; i++) {
            if ((this.draft.active) && java.util.Objects.equals(originalTitle, this.payDataBackup.get(i))) {
                this.draft.active = false;
                break;
            }
        }
        n = this.cardDataList.size();
        for (int i = 0; i < n; i++) {
            if (this.draft.active && java.util.Objects.equals(originalTitle, this.cardDataList.get(i))) {
                this.draft.active = false;
                break;
            }
        }
        CurrencyFormat.convertAmount(this.context, this.draft, this.defaultTitle, this.draftKeys);
    }

    /**
     * Records the active draft. Approved spending is de-duplicated and then inserted or merged
     * into an existing row, unapproved spending cancels an earlier row, and earnings are
     * de-duplicated and inserted. allowPendingDelete lets the recorded id be saved to preferences,
     * and deduplicateByTime enables the time-window check that feeds duplicateCount.
     */
    public final void commitDraft(LedgerDatabase database, boolean allowPendingDelete, boolean deduplicateByTime) {
        long id = 0L;
        if (this.draft.isSpending) {
            if (this.draft.isApproved) {
                // Only the top suggestion is used: its start and end become the category and
                // subcategory, and its label is appended to the memo on a new line. Trimming means
                // an empty memo yields just the label.
                ArrayList suggestions = AppUtils.suggestCategories(this.context, database, this.draft.place, this.draft.price, true, 1, null);
                if (suggestions.size() >= 1) {
                    TimedRecord record = (TimedRecord) suggestions.get(0);
                    this.draft.categoryId = record.start;
                    this.draft.subcategoryId = record.end;
                    this.draft.memo = kotlin.text.StringsKt.trim(this.draft.memo + "\n" + record.label).toString();
                }
                boolean needInsert = true;
                Cursor cursor;
                int n;
                Calendar inputDateTaken;
                Calendar selectedDateTaken;
                int i;
                // Records within 721 seconds of the new entry are treated as the same transaction.
                if (this.draft.cardCode.contains("/C/")) {
                    this.draft.cardId = CardRegistry.findOrInsertCard(database, this.context, this.draft.cardCode, this.draft.cardName);
                    this.lastPaymentName = database.getCardName(this.draft.cardId);
                    inputDateTaken = Calendar.getInstance();
                    selectedDateTaken = Calendar.getInstance();
                    if (this.draft.months == 1L) {
                        cursor = database.querySpendingByPrice(this.draft.price);
                    } else if (this.draft.months > 1) {
                        // An installment's stored first row holds the remainder-bearing amount
                        // computed as in insertRecord, so the search uses that amount, not the
                        // full price. A months value below 1 gives no cursor and goes straight to
                        // insertRecord.
                        double rounding = Math.pow(10.0, (double) CurrencyFormat.getDecimalDigits(database.getPreference("UsingCurrency", "KRW")));
                        double divide = Math.floor((this.draft.price * rounding / (double) this.draft.months)) / rounding;
                        cursor = database.querySpendingByPrice(this.draft.price - (divide * this.draft.months) + divide);
                    } else {
                        cursor = null;
                    }
                    if (cursor != null) {
                        // The draft time is built to the minute with seconds 0, matching how
                        // stored rows are rebuilt below. Unparsable stored date or time fields
                        // default to 2010-01-01 00:00.
                        inputDateTaken.set(this.draft.year, this.draft.month - 1, this.draft.day, this.draft.hour, this.draft.minute, 0);
                        n = cursor.getCount();
                        for (i = 0; i < n; i++) {
                            String[] date = AppUtils.splitToArray(AppUtils.getStringColumn(cursor, "s_date"), '-', 3, false);
                            String[] time = AppUtils.splitToArray(AppUtils.getStringColumn(cursor, "s_time"), ':', 2, false);
                            String cardCode = database.getCardCode(topics.SmsHelper.getLongColumn(cursor, "s_card"));
                            selectedDateTaken.set(AppUtils.parseIntOrDefault(2010, date[0]), AppUtils.parseIntOrDefault(1, date[1]) - 1, AppUtils.parseIntOrDefault(1, date[2]), AppUtils.parseIntOrDefault(0, time[0]), AppUtils.parseIntOrDefault(0, time[1]), 0);
                            long gap = Math.abs(selectedDateTaken.getTimeInMillis() - inputDateTaken.getTimeInMillis());
                            // 721000 ms is 12 minutes 1 second. Rows this recorder inserted itself
                            // are exempt, so several same-price messages processed by one instance
                            // are not counted against each other.
                            if (deduplicateByTime && (gap < 721000) && !this.matchedIds.contains(AppUtils.getLongColumn(cursor, "_id"))) {
                                this.duplicateCount++;
                                id = -1L;
                                needInsert = false;
                            } else if (cardCode.contains("/C/")) {
                                // Another /C/ row is a repeat only when it lies within 61 seconds
                                // and matchesTimestamp accepts its s_ipter against this draft's
                                // hash key.
                                if (gap < 61000 && topics.SmsHelper.matchesTimestamp(cursor, "s_ipter", this.draft.hashKey)) {
                                    id = -1L;
                                    needInsert = false;
                                }
                            } else if (cardCode.contains("/B/") || cardCode.contains("/P/")) {
                                if (gap < 721000) {
                                    id = AppUtils.getLongColumn(cursor, "_id");
                                    // The existing row keeps its id, and its price is not passed.
                                    // Its date, time, place (from readWhereClause), card and
                                    // categories are replaced, and no new row is written.
                                    database.updateSpendingRecord(id, this.draft.year, this.draft.month, this.draft.day, this.draft.hour, this.draft.minute, topics.SmsHelper.readWhereClause(this.draft, cursor), this.draft.cardId, this.draft.categoryId, this.draft.subcategoryId);
                                    needInsert = false;
                                }
                            }
                            // The scan stops once a decision is made, or at the first row more
                            // than 721 seconds older than the draft. That early exit assumes
                            // querySpendingByPrice returns rows newest first; a row newer than the
                            // draft never stops the scan by itself.
                            if (!needInsert || ((selectedDateTaken.getTimeInMillis() + 721000L) < inputDateTaken.getTimeInMillis())) {
                                break;
                            } else {
                                cursor.moveToNext();
                            }
                        }
                        cursor.close();
                    }
                    if (needInsert) {
                        id = this.insertRecord(database);
                    }
                } else if (this.draft.cardCode.contains("/P/")) {
                    this.draft.cardId = CardRegistry.findOrInsertCard(database, this.context, this.draft.cardCode, this.draft.cardName);
                    this.lastPaymentName = database.getCardName(this.draft.cardId);
                    Cursor cursor2 = database.querySpendingByPrice(this.draft.price);
                    inputDateTaken = Calendar.getInstance();
                    selectedDateTaken = Calendar.getInstance();
                    if (cursor2 != null) {
                        inputDateTaken.set(this.draft.year, this.draft.month - 1, this.draft.day, this.draft.hour, this.draft.minute, 0);
                        n = cursor2.getCount();
                        for (i = 0; i < n; i++) {
                            String[] date = AppUtils.splitToArray(AppUtils.getStringColumn(cursor2, "s_date"), '-', 3, false);
                            String[] time = AppUtils.splitToArray(AppUtils.getStringColumn(cursor2, "s_time"), ':', 2, false);
                            selectedDateTaken.set(AppUtils.parseIntOrDefault(2010, date[0]), AppUtils.parseIntOrDefault(1, date[1]) - 1, AppUtils.parseIntOrDefault(1, date[2]), AppUtils.parseIntOrDefault(0, time[0]), AppUtils.parseIntOrDefault(0, time[1]), 0);
                            if (Math.abs(selectedDateTaken.getTimeInMillis() - inputDateTaken.getTimeInMillis()) < 721000) {
                                id = -1L;
                                needInsert = false;
                            }
                            if (!needInsert || ((selectedDateTaken.getTimeInMillis() + 721000L) < inputDateTaken.getTimeInMillis())) {
                                break;
                            } else {
                                cursor2.moveToNext();
                            }
                        }
                        cursor2.close();
                    }
                    if (needInsert) {
                        id = this.insertRecord(database);
                    }
                } else {
                    this.draft.cardId = CardRegistry.findOrInsertCard(database, this.context, this.draft.cardCode, this.draft.cardName);
                    this.lastPaymentName = database.getCardName(this.draft.cardId);
                    Cursor cursor3 = database.querySpendingByPrice(this.draft.price);
                    inputDateTaken = Calendar.getInstance();
                    selectedDateTaken = Calendar.getInstance();
                    if (cursor3 != null) {
                        inputDateTaken.set(this.draft.year, this.draft.month - 1, this.draft.day, this.draft.hour, this.draft.minute, 0);
                        n = cursor3.getCount();
                        for (i = 0; i < n; i++) {
                            String[] date = AppUtils.splitToArray(AppUtils.getStringColumn(cursor3, "s_date"), '-', 3, false);
                            String[] time = AppUtils.splitToArray(AppUtils.getStringColumn(cursor3, "s_time"), ':', 2, false);
                            String cardCode = database.getCardCode(topics.SmsHelper.getLongColumn(cursor3, "s_card"));
                            selectedDateTaken.set(AppUtils.parseIntOrDefault(2010, date[0]), AppUtils.parseIntOrDefault(1, date[1]) - 1, AppUtils.parseIntOrDefault(1, date[2]), AppUtils.parseIntOrDefault(0, time[0]), AppUtils.parseIntOrDefault(0, time[1]), 0);
                            long gap = Math.abs(selectedDateTaken.getTimeInMillis() - inputDateTaken.getTimeInMillis());
                            if (deduplicateByTime && (gap < 721000) && !this.matchedIds.contains(AppUtils.getLongColumn(cursor3, "_id"))) {
                                this.duplicateCount++;
                                id = -1L;
                                needInsert = false;
                            } else if (cardCode.contains("/C/")) {
                                if (gap < 721000) {
                                    id = -1L;
                                    needInsert = false;
                                }
                            } else if (cardCode.contains("/B/")) {
                                if (gap < 61000 && topics.SmsHelper.matchesTimestamp(cursor3, "s_ipter", this.draft.hashKey)) {
                                    id = -1L;
                                    needInsert = false;
                                }
                            } else if (cardCode.contains("/P/") && (gap < 721000)) {
                                id = AppUtils.getLongColumn(cursor3, "_id");
                                database.updateSpendingRecord(id, this.draft.year, this.draft.month, this.draft.day, this.draft.hour, this.draft.minute, topics.SmsHelper.readWhereClause(this.draft, cursor3), this.draft.cardId, this.draft.categoryId, this.draft.subcategoryId);
                                needInsert = false;
                            }
                            if (!needInsert || ((selectedDateTaken.getTimeInMillis() + 721000L) < inputDateTaken.getTimeInMillis())) {
                                break;
                            } else {
                                cursor3.moveToNext();
                            }
                        }
                        cursor3.close();
                    }
                    if (needInsert) {
                        id = this.insertRecord(database);
                    }
                }
                // Stores kind 1 with the id, which may belong to an updated existing row rather
                // than a new one.
                if ((id != -1) && allowPendingDelete) {
                    this.prefs.edit().putInt("SPBInt_ADDKIND", 1).putLong("SPBInt_ADDID", id).apply();
                }
            } else {
                // Cancellation: look back up to 30 days for the matching spending and remove it.
                Calendar cal = Calendar.getInstance();
                // Day 0 checks the message date itself, and each pass steps back one calendar day,
                // so the last date checked is 29 days earlier.
                cal.set(this.draft.year, this.draft.month - 1, this.draft.day);
                this.draft.cardId = CardRegistry.findOrInsertCard(database, this.context, this.draft.cardCode, this.draft.cardName);
                this.lastPaymentName = database.getCardName(this.draft.cardId);
                boolean canceled = false;
                long cancelId = 0L;
                for (int day = 0; day < 30; day++) {
                    if (!canceled) {
                        Cursor cursor4 = database.querySpendingByDate(cal.get(1), cal.get(2) + 1, cal.get(5));
                        if (cursor4 != null) {
                            int n = cursor4.getCount();
                            for (int i = 0; i < n; i++) {
                                if (canceled) break;
                                if (AppUtils.parseLongOr(0, AppUtils.getStringColumn(cursor4, "s_card")) == this.draft.cardId) {
                                    // A single-payment row (s_cardmonth 1, also the fallback for
                                    // unparsable values) is compared by its own price. Any other
                                    // row is compared by its price plus what
                                    // sumSpendingByCardMonth returns for its id.
                                    double targetPrice = AppUtils.parseLongOr(1, AppUtils.getStringColumn(cursor4, "s_cardmonth")) == 1
                                            ? AppUtils.parseDoubleOrDefault(AppUtils.getStringColumn(cursor4, "s_price"), 0.0)
                                            : AppUtils.parseDoubleOrDefault(AppUtils.getStringColumn(cursor4, "s_price"), 0.0) + database.sumSpendingByCardMonth(AppUtils.getLongColumn(cursor4, "_id"));
                                    boolean matches;
                                    // For an exact price, place and s_where must agree over the
                                    // length of the shorter one, so a place that is a prefix of
                                    // the stored text, or the reverse, counts as a match.
                                    if (targetPrice == this.draft.price) {
                                        String words = this.draft.place;
                                        String where = AppUtils.getStringColumn(cursor4, "s_where");
                                        int min = Math.min(words.length(), where.length());
                                        matches = true;
                                        for (int j = 0; j < min; j++) {
                                            if (where.charAt(j) != words.charAt(j)) matches = false;
                                        }
                                    } else if (Math.abs(targetPrice - this.draft.price) / targetPrice < 0.15) {
                                        boolean monthActionCard = !AppUtils.isBlank(this.draft.memo)
                                                && this.draft.memo.length() >= 5
                                                && CurrencyFormat.isKnownCurrency(("" + this.draft.memo.charAt(0)) + this.draft.memo.charAt(1) + this.draft.memo.charAt(2))
                                                && this.draft.memo.charAt(3) == ' ';
                                        String where = AppUtils.getStringColumn(cursor4, "s_where");
                                        String memo = AppUtils.getStringColumn(cursor4, "s_memo");
                                        matches = monthActionCard
                                                && java.util.Objects.equals(this.draft.place, where)
                                                && java.util.Objects.equals(this.draft.memo, memo);
                                    } else {
                                        matches = false;
                                    }
                                    if (matches) {
                                        // cancelId is overwritten on each matching row, but the
                                        // scans stop once canceled is set, so at deletion it holds
                                        // the row that passed the months rule.
                                        cancelId = AppUtils.getLongColumn(cursor4, "_id");
                                        // The draft's months value selects which rows may be
                                        // cancelled: 0 accepts any match, 1 only single-payment
                                        // rows, 2 to 499 only a row with the same count, 500 any
                                        // row with 2 to 499, and every other value none.
                                        switch ((int) this.draft.months) {
                                            case 0:
                                                canceled = true;
                                                break;
                                            case 1:
                                                canceled = AppUtils.parseLongOr(1, AppUtils.getStringColumn(cursor4, "s_cardmonth")) == 1;
                                                break;
                                            default:
                                                canceled = false;
                                                if (2 <= this.draft.months && this.draft.months < 500) {
                                                    canceled = AppUtils.parseLongOr(1, AppUtils.getStringColumn(cursor4, "s_cardmonth")) == this.draft.months;
                                                } else if (this.draft.months == 500) {
                                                    canceled = AppUtils.parseLongOr(1, AppUtils.getStringColumn(cursor4, "s_cardmonth")) > 1 && AppUtils.parseLongOr(1, AppUtils.getStringColumn(cursor4, "s_cardmonth")) < 500;
                                                }
                                                break;
                                        }
                                        if (canceled) {
                                            // Saved before deletion so the removed row's date,
                                            // time, place, compared price, card and month count
                                            // remain available under kind 3.
                                            this.prefs.edit().putInt("SPBInt_ADDKIND", 3).putString("SPBInt_DELDATE", AppUtils.getStringColumn(cursor4, "s_date")).putString("SPBInt_DELTIME", AppUtils.getStringColumn(cursor4, "s_time")).putString("SPBInt_DELWHERE", AppUtils.getStringColumn(cursor4, "s_where")).putString("SPBInt_DELPRICE", String.valueOf(targetPrice)).putLong("SPBInt_DELCARD", AppUtils.parseLongOr(0, AppUtils.getStringColumn(cursor4, "s_card"))).putLong("SPBInt_DELCARDM", AppUtils.parseLongOr(1, AppUtils.getStringColumn(cursor4, "s_cardmonth"))).apply();
                                        }
                                    }
                                }
                                cursor4.moveToNext();
                            }
                            cursor4.close();
                        }
                    }
                    cal.add(5, -1);
                }
                if (canceled) {
                    // Deletes the row, then any rows deleteSpendingByCardMonth finds for its id.
                    // id stays 0 on this path, so the draft remains active.
                    database.deleteSpending(cancelId);
                    database.deleteSpendingByCardMonth(cancelId);
                }
            }
        } else {
            // Earnings get the same category suggestion as spending, but with the flag false; card
            // codes holding /C/ are never recorded as earnings.
            ArrayList suggestions = AppUtils.suggestCategories(this.context, database, this.draft.place, this.draft.price, false, 1, null);
            if (suggestions.size() >= 1) {
                TimedRecord record = (TimedRecord) suggestions.get(0);
                this.draft.categoryId = record.start;
                this.draft.subcategoryId = record.end;
                this.draft.memo = kotlin.text.StringsKt.trim(this.draft.memo + "\n" + record.label).toString();
            }
            if (!this.draft.cardCode.contains("/C/")) {
                this.draft.cardId = CardRegistry.findOrInsertCard(database, this.context, this.draft.cardCode, this.draft.cardName);
                this.lastPaymentName = database.getCardName(this.draft.cardId);
                double targetPrice = this.draft.price;
                NumberFormat formatter = new DecimalFormat("#.###", new DecimalFormatSymbols(Locale.US));
                // The price is matched as text formatted with at most three decimals and US
                // symbols; for example 1500.0 becomes "1500" and 12.3456 becomes "12.346". Rows
                // come newest first, which the early break below relies on.
                Cursor cursor = ((SQLiteDatabase) database.third).query(true, "earninglist", new String[]{"_id", "e_date", "e_where", "e_memo", "e_cate", "e_price", "e_time", "e_card", "e_subcate", "e_ipter", "e_oraw"}, "e_price='" + formatter.format(targetPrice) + "'", null, null, null, "e_date DESC, e_time DESC", null);
                if (cursor != null) {
                    cursor.moveToFirst();
                }
                Calendar cal = Calendar.getInstance();
                Calendar rec = Calendar.getInstance();
                boolean carried = false;
                if (cursor != null) {
                    cal.set(this.draft.year, this.draft.month - 1, this.draft.day, this.draft.hour, this.draft.minute, 0);
                    int n = cursor.getCount();
                    for (int i = 0; i < n; i++) {
                        String[] date = AppUtils.splitToArray(AppUtils.getStringColumn(cursor, "e_date"), '-', 3, false);
                        String[] time = AppUtils.splitToArray(AppUtils.getStringColumn(cursor, "e_time"), ':', 2, false);
                        String cardCode = database.getCardCode(topics.SmsHelper.getLongColumn(cursor, "e_card"));
                        rec.set(AppUtils.parseIntOrDefault(2010, date[0]), AppUtils.parseIntOrDefault(1, date[1]) - 1, AppUtils.parseIntOrDefault(1, date[2]), AppUtils.parseIntOrDefault(0, time[0]), AppUtils.parseIntOrDefault(0, time[1]), 0);
                        long diff = Math.abs(rec.getTimeInMillis() - cal.getTimeInMillis());
                        // Duplicates are judged against pendingIds here, so earnings this recorder
                        // inserted are exempt. /C/ rows are never matched, /B/ rows need 61
                        // seconds and a matching hash key, and /P/ rows within the window cause a
                        // skip rather than an update.
                        if (deduplicateByTime && (diff < 721000) && !this.pendingIds.contains(AppUtils.getLongColumn(cursor, "_id"))) {
                            this.duplicateCount++;
                            id = -1L;
                            carried = true;
                        } else if (cardCode.contains("/B/")) {
                            if (diff < 61000 && topics.SmsHelper.matchesTimestamp(cursor, "e_ipter", this.draft.hashKey)) {
                                id = -1L;
                                carried = true;
                            }
                        } else if (cardCode.contains("/P/") && (diff < 721000)) {
                            id = -1L;
                            carried = true;
                        }
                        if (carried || ((rec.getTimeInMillis() + 721000L) < cal.getTimeInMillis())) break;
                        cursor.moveToNext();
                    }
                    cursor.close();
                }
                // carried stays false when no row matched, so the earning is inserted and its id
                // is tracked for rollback.
                if (!carried) {
                    id = database.insertEarning(this.draft.price, this.draft.year, this.draft.month, this.draft.day, this.draft.hour, this.draft.minute, this.draft.cardId, this.draft.categoryId, this.draft.subcategoryId, this.draft.hashKey, this.draft.place, this.draft.memo);
                    this.pendingIds.add(id);
                }
            } else {
                id = -1L;
            }
            // Kind 2 marks an inserted earning; /C/ messages and skipped ones leave the
            // preferences unchanged.
            if ((id != -1) && allowPendingDelete) {
                this.prefs.edit().putInt("SPBInt_ADDKIND", 2).putLong("SPBInt_ADDID", id).apply();
            }
        }
        // A skipped message shows up as an inactive draft. Insertions, updates and cancellations
        // leave the draft active.
        if (id == -1) {
            this.draft.active = false;
        }
    }

    /**
     * Handles one message: commitDraft runs with allowPendingDelete set and the time-window check
     * off, so this path never changes duplicateCount.
     */
    public final void processItem(LedgerDatabase database, BankMessageParser item, String originalTitle, String importData) {
        this.draft = new MessageDraft();
        this.draft.set(item.isWithdrawal, item.approved, item.year, item.month, item.day, item.index, item.minute, item.category, item.status, item.amount, item.memo2, item.branch, item.approvalFlag, item.cashback, item.currency, importData);
        // The key must be set before commitDraft, which compares it with stored rows and stores it
        // with new ones.
        this.setHashKey(item.amountValue, importData);
        this.applyFilters(originalTitle, importData);
        if (this.draft.active) {
            this.commitDraft(database, true, false);
        }
    }

    /**
     * Processes entries from the last index down to 0, then decides whether to undo the inserts;
     * an empty list returns before that check. Only entry 0 passes allowPendingDelete, so it alone
     * can write the kind and id preferences. The time-window check is on for mode 1, on in mode 0
     * only for entries whose timestamp is more than 721 seconds before the batch started, and off
     * for any other mode.
     */
    public final void processBatch(LedgerDatabase database, ArrayList items, int mode) {
        if (items.size() <= 0) return;
        long nowMillis = System.currentTimeMillis();
        int i = items.size() - 1;
        while (true) {
            BankSmsParser account = ((BudgetEntry) items.get(i)).account;
            this.draft = new MessageDraft();
            this.draft.set(account.direction == 0, account.cancelled == 0, account.amountIndex, account.baseMonth, account.alertType, account.index, account.balanceIndex, account.bankCode, account.valid, account.amount, account.memo, account.cardLabel, account.ready, account.enabled, account.currency, ((BudgetEntry) items.get(i)).note);
            this.setHashKey(account.lastTime, ((BudgetEntry) items.get(i)).note);
            this.applyFilters(((BudgetEntry) items.get(i)).title, ((BudgetEntry) items.get(i)).note);
            if (this.draft.active) {
                this.commitDraft(database,
                        i == 0,
                        mode == 1 || (mode == 0 && (((BudgetEntry) items.get(i)).timestamp + 721000L) < nowMillis));
            }
            i--;
            if (i < 0) {
                break;
            }
        }
        // Undo everything added in this batch when too many of the entries were duplicates.
        int pendingLimit = this.pendingIds.size() + this.matchedIds.size();
        // 5 duplicates against 20 inserted ids gives 20 < 25, so the inserts are undone; 2
        // duplicates against 3 ids keeps them. With no duplicates and no inserts, 0 >= 0 also
        // passes, but there is nothing to delete. Both counts include earlier calls on this
        // object.
        if (!((this.duplicateCount >= 5 && pendingLimit < this.duplicateCount * 5)
                || (this.duplicateCount >= pendingLimit))) {
            return;
        }
        for (i = 0; i < this.matchedIds.size(); i++) {
            database.deleteSpending(((Number) this.matchedIds.get(i)).longValue());
            database.deleteSpendingByCardMonth(((Number) this.matchedIds.get(i)).longValue());
        }
        for (i = 0; i < this.pendingIds.size(); i++) {
            database.deleteEarning(((Number) this.pendingIds.get(i)).longValue());
        }
    }

    /**
     * Sets draft.hashKey from seed and the digits of importData, but only for an active draft; an
     * inactive draft keeps its key.
     */
    public final void setHashKey(long seed, String importData) {
        if (this.draft.active) {
            // Mixes the digits of the message text into the key stored with the entry.
            long hash = 0L;
            int digitIndex = 0;
            for (int i = 0, n = importData.length(); i < n; i++) {
                char ch = importData.charAt(i);
                // ':' follows '9', so only the ASCII digits count. Each digit adds (17 × position
                // + 181) × (code + 10), and the position wraps to 0 after 100 digits. The text
                // "a1" has one digit, '1' (code 49), which adds 181 × 59 = 10679.
                if (('0' <= ch) && (ch < ':')) {
                    hash += (long) (digitIndex * 17 + 181) * (ch + 10);
                    digitIndex++;
                    if (digitIndex == 100) {
                        digitIndex = 0;
                    }
                }
            }
            // The last six decimal places hold hash mod 1000000 and the seed fills the rest, so
            // seed 7 with the example above gives 7010679. Seeds above Long.MAX_VALUE / 1000000
            // wrap around, and text without digits gives seed × 1000000.
            this.draft.hashKey = seed * 1000000 + (hash % 1000000L);
        }
    }
}
