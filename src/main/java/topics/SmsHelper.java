/*
 * Static helpers for two jobs: turning search matches into highlighted HTML, and scanning SMS
 * content providers for bank messages to write into the ledger. formatHighlight builds the tag
 * strings and passes each text to highlightTerms. startTimer keeps one SmsSyncTask timer in
 * AISMS.smsTimer. runSmsTreatment checks the on switch and takes entries from collectNewSms, which
 * queries four providers through queryMessages. It writes them in one ledger transaction, then
 * stores the run time with saveLastTreat; that "LastFCTreat" preference sets where the next scan
 * starts.
 */
package topics;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.text.Html;

import com.braleria.spbook.AISMS;
import com.braleria.spbook.R;
import androidx.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;

import app.db.LedgerDatabase;
import app.ui.MessageDraft;
import app.ui.BankSmsParser;
import app.ui.BudgetEntry;
import app.ui.ExpenseRecorder;
import app.ui.MessageRecord;
import app.ui.SmsSyncTask;
import app.util.AppUtils;


import kotlin.text.StringsKt;

public class SmsHelper {

    /**
     * Wraps each match of the query's space-separated terms in attrHeader and attrFooter, ignoring
     * case and accents, HTML-escapes the rest and turns newlines into <br/>. A blank query, or one
     * with no terms, returns str unchanged and unescaped. Example: str "Card paid" and query
     * "CARD" give header + "Card" + footer + " paid".
     */
    static public String highlightTerms(String str, String attrHeader, String attrFooter, String query) {
        if (app.ui.AppUtils.isBlank(query)) return str;

        String strSearch = query;
        strSearch = strSearch.replace((char) 160, (char) 32);
        strSearch = strSearch.replace((char) 12288, (char) 32);
        strSearch = strSearch.replace("\r", "");
        strSearch = strSearch.replace("\t", " ");
        strSearch = strSearch.replace("\n", " ");
        strSearch = StringsKt.trim(app.ui.AppUtils.removeAccents(strSearch.toLowerCase(Locale.ROOT))).toString();
        ArrayList<String> arrStr = app.ui.AppUtils.splitString(' ', strSearch, false);

        ArrayList<Integer> arrStoreDelete = new ArrayList<>();
        ArrayList<Integer> arrStoreStartPos = new ArrayList<>();
        ArrayList<Integer> arrStoreEndPos = new ArrayList<>();
        arrStoreDelete.clear();
        arrStoreStartPos.clear();
        arrStoreEndPos.clear();

        if (arrStr.size() == 0) return str;

        String result = "";
        String base = StringsKt.trim(str).toString();
        String raw = StringsKt.trim(app.ui.AppUtils.removeAccents(base.toLowerCase(Locale.ROOT))).toString();

        // Drop search terms that are contained in another term.
        for (int j = 0; j < arrStr.size(); j++) {
            for (int k = 0; k < arrStr.size(); k++) {
                if (j == k) continue;
                // Equal duplicate terms are not marked, so both copies stay and their identical
                // ranges merge later. Example: with "card" and "car", "car" is marked because
                // "card" contains it.
                if (java.util.Objects.equals(arrStr.get(j), arrStr.get(k))) continue;
                if (arrStr.get(j).contains(arrStr.get(k))) {
                    arrStoreDelete.add(k);
                }
            }
        }

        // Removing from the last index down keeps the indices still to be checked from shifting,
        // and an index marked twice is removed once.
        int i = arrStr.size() - 1;
        if (i >= 0) {
            while (true) {
                int i_task = i - 1;
                if (arrStoreDelete.contains(i)) {
                    arrStr.remove(i);
                }
                if (i_task < 0) break;
                i = i_task;
            }
        }

        // Every window of raw as long as the term is compared, and a match stores its start and
        // inclusive end. Example: "ab" in "abcab" stores starts 0 and 3 and ends 1 and 4; a term
        // longer than raw has no windows.
        for (int j = 0; j < arrStr.size(); j++) {
            int area = arrStr.get(j).length();
            int rawLength = raw.length() - (area - 1);
            for (int k = 0; k < rawLength; k++) {
                String temp = raw.substring(k, k + area);
                if (java.util.Objects.equals(temp, arrStr.get(j))) {
                    arrStoreStartPos.add(k);
                    arrStoreEndPos.add(k + area - 1);
                }
            }
        }

        // Merge overlapping or adjacent match ranges.
        i = arrStoreStartPos.size() - 1;
        if (i >= 0) {
            while (true) {
                int i_task = i - 1;
                for (int j = i - 1; -1 < j; j += -1) {
                    // A range is skipped only if it starts after j's end + 1 or ends before j's
                    // start − 1; otherwise j becomes the union and i is dropped, so [0,1] and
                    // [2,4] become [0,4].
                    if (arrStoreStartPos.get(i) > (arrStoreEndPos.get(j) + 1) || arrStoreEndPos.get(i) < (arrStoreStartPos.get(j) - 1))
                        continue;
                    arrStoreStartPos.set(j, Math.min(arrStoreStartPos.get(i), arrStoreStartPos.get(j)));
                    arrStoreEndPos.set(j, Math.max(arrStoreEndPos.get(i), arrStoreEndPos.get(j)));
                    arrStoreStartPos.remove(i);
                    arrStoreEndPos.remove(i);
                    break;
                }
                if (i_task < 0) break;
                i = i_task;
            }
        }

        // Each pass emits escaped text up to the earliest remaining range, then that range
        // wrapped, and removes it; with no range left startPos is raw.length(), so the tail is
        // emitted and the loop ends.
        for (int j = 0; j < raw.length(); j++) {
            int startPos = raw.length();
            int endPos = raw.length();
            int st_ep = -1;
            boolean lastFound = false;
            for (int k = 0; k < arrStoreStartPos.size(); k++) {
                if (arrStoreStartPos.get(k) < startPos) {
                    startPos = arrStoreStartPos.get(k);
                    endPos = arrStoreEndPos.get(k);
                    lastFound = true;
                    st_ep = k;
                }
            }

            // "&" is replaced first so the "&" in the later "&lt;" and "&gt;" is not escaped
            // again; header and footer go in unescaped.
            result = result + base.substring(j, startPos).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");

            if (lastFound) {
                j = endPos + 1;
                result = AppUtils.concatFour(result, attrHeader,
                        base.substring(startPos, j).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"),
                        attrFooter);
                // j is set to the range end because the loop's j++ then moves it past the range.
                j -= 1;
                arrStoreStartPos.remove(st_ep);
                arrStoreEndPos.remove(st_ep);
            } else {
                j = startPos;
            }
        }
        result = result.replace("\n", "<br/>");
        return result;
    }

    /**
     * Without a query, a blank txt returns base as is, otherwise bold base, a blank line and
     * escaped txt. With a query and a blank txt only the highlighted base is returned; otherwise
     * the title, already inside <b>, gets just the font tag while the body gets bold plus font.
     */
    static public CharSequence formatHighlight(String base, int theme, String txt, String query) {
        // Themes 0 and 1 use a fixed color, and every other theme asks AppUtils for its text color.
        int themeColor;
        if (theme == 0 || theme == 1)
            themeColor = 0xFF3F51B5;
        else
            themeColor = app.ui.AppUtils.getTextColorForTheme(theme);
        // Masking off alpha leaves six hex digits: 0xFF3F51B5 gives "3F51B5".
        String highlightFont = "<font color='#" + (String.format("%06X",
                        Arrays.copyOf(new Object[]{Integer.valueOf(themeColor & 0x00FFFFFF)}, 1))) + "'>";
        String highlightFront = AppUtils.concatTwo("<b>", highlightFont);
        String highlightAfter = "</font></b>";
        String html;
        boolean justWrap = (query == null) || (AppUtils.trimmedLength(query) == 0);
        if (justWrap) {
            boolean blank = (AppUtils.trimmedLength(txt) == 0);
            if (blank) return base;

            String body = txt.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br/>");
            html = "<b>" + base + "</b><br/><br/>" + body;
        } else {
            boolean blank = (AppUtils.trimmedLength(txt) == 0);
            if (blank) {
                html = highlightTerms(base, highlightFront, highlightAfter, query);
            } else {
                String title = highlightTerms(base, highlightFont, "</font>", query);
                String body = highlightTerms(txt, highlightFront, highlightAfter, query);
                html = "<b>" + title + "</b><br/><br/>" + body;
            }
        }
        return Html.fromHtml(html, 0);
    }

    /**
     * Returns the hlp_ror string with each "%s" replaced by the platform's OK label.
     */
    static public String helpText(Context context) {
        String helpBook = context.getString(R.string.hlp_ror);
        helpBook = helpBook.replace("%s", context.getString(android.R.string.ok));
        return helpBook;
    }

    /**
     * While AISMS.smsTimer is set this does nothing; otherwise one SmsSyncTask run is scheduled
     * 3000 ms later on a new Timer.
     */
    static public void startTimer(Context context, SharedPreferences prefs) {
        if (AISMS.smsTimer != null) return;
        SmsSyncTask timerTask = new SmsSyncTask(context, prefs);
        AISMS.smsTimer = new Timer();
        AISMS.smsTimer.schedule(timerTask, 3000);
    }

    /**
     * The field is cleared because a cancelled Timer cannot schedule again and startTimer would
     * keep returning early.
     */
    static public void cancelTimer() {
        Timer timer = AISMS.smsTimer;
        if (timer != null) {
            timer.cancel();
            AISMS.smsTimer = null;
        }
    }

    /**
     * Returns parsed BudgetEntry items from four providers, newest first, with timestamps above
     * the lower bound and up to the upper one; maxTimeStamp 0 means now. A missing permission
     * gives an empty list.
     */
    static public ArrayList collectNewSms(Context context, long maxTimeStamp) {
        long currentTimeStamp = System.currentTimeMillis();
        ArrayList<BudgetEntry> messages = new ArrayList<>();

        if ((context.checkSelfPermission(Manifest.permission.RECEIVE_SMS)
                != PackageManager.PERMISSION_GRANTED)
                || (context.checkSelfPermission(Manifest.permission.RECEIVE_MMS)
                != PackageManager.PERMISSION_GRANTED)
                || (context.checkSelfPermission(Manifest.permission.RECEIVE_WAP_PUSH)
                != PackageManager.PERMISSION_GRANTED)
                || (context.checkSelfPermission(Manifest.permission.READ_SMS)
                != PackageManager.PERMISSION_GRANTED)) {
            return messages;
        }

        // Look back at most 45 days.
        long minTimeStamp = currentTimeStamp - (86400000L * 45L);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

        String lastSMSTreatDate = "";
        if (prefs != null)
            try {
                lastSMSTreatDate = prefs.getString("LastFCTreat", "");
                if (lastSMSTreatDate == null) lastSMSTreatDate = "";
            } catch (Exception ignored) {
            }

        // Used when no last treatment time is stored: 15 seconds ago.
        long delBaseDate = currentTimeStamp - 15000;
        // A missing or non-numeric stored value makes parseLong throw, keeping the 15-second
        // fallback.
        try {
            delBaseDate = Long.parseLong(lastSMSTreatDate);
        } catch (Exception ignored) {
        }

        // The later limit wins: a last run 10 days ago starts there, one 60 days ago is cut to 45
        // days (86 400 000 ms per day), and no stored time starts 15 seconds ago.
        long lowerBound = Math.max(minTimeStamp, delBaseDate);
        long upperBound = (maxTimeStamp == 0)
                ? currentTimeStamp
                : maxTimeStamp;

        // Each URI comes with its own counter, 0 to 3, passed on to MessageRecord, and all four
        // calls add to the same list.
        queryMessages(context, ExpenseRecorder.prefKeyKind, 0, lowerBound, upperBound, messages);
        queryMessages(context, ExpenseRecorder.prefKeyId, 1, lowerBound, upperBound, messages);
        queryMessages(context, ExpenseRecorder.prefKeyDelDate, 2, lowerBound, upperBound, messages);
        queryMessages(context, ExpenseRecorder.prefKeyDelWhere, 3, lowerBound, upperBound, messages);
        return messages;
    }

    /**
     * Returns "" when the s_where column is absent, null or empty. Otherwise both values are
     * compared with spaces removed: if the column value starts with the rule's place, the trimmed
     * column value is returned, in every other case the trimmed place. Example: column "Main St 5"
     * and place "MainSt" give "Main St 5".
     */
    static public final String readWhereClause(MessageDraft templateRule, Cursor cursor) {
        String columnName = ExpenseRecorder.prefKeyKind;
        int columnIndex = cursor.getColumnIndex("s_where");
        String result = "";
        String dateWhere;
        if (columnIndex < 0) dateWhere = "";
        else dateWhere = cursor.getString(columnIndex);
        if (dateWhere == null) dateWhere = "";
        if (dateWhere.length() != 0) {
            String ruleWhere = templateRule.place;
            String columnWhere = StringsKt.trim(dateWhere.replace(" ", "")).toString();
            String templateWhere = StringsKt.trim(ruleWhere.replace(" ", "")).toString();

            if (columnWhere.startsWith(templateWhere)) result = StringsKt.trim(dateWhere).toString();
            else if (templateWhere.startsWith(columnWhere)) result = StringsKt.trim(ruleWhere).toString();
            else result = StringsKt.trim(ruleWhere).toString();
        }
        return result;
    }

    /**
     * Splits both values into a millions part and a remainder below one million. The result is
     * false only when the millions parts are equal and the remainders differ: stored 5 000 123
     * with target 5 000 456 gives false, with target 6 000 456 true.
     */
    static public final boolean matchesTimestamp(Cursor cursor, String timestampColumn, long targetDate) {
        long stored = getLongColumn(cursor, timestampColumn);
        long storedRemainder = stored % 1000000L;
        long storedMillions = stored / 1000000L;
        long targetRemainder = targetDate % 1000000L;
        long targetMillions = targetDate / 1000000L;
        boolean candidateMatch = storedRemainder == targetRemainder;

        if (candidateMatch) {
            return true;
        } else return storedMillions != targetMillions;
    }

    /**
     * A missing column, null or non-numeric text all give 0.
     */
    static public long getLongColumn(Cursor cursor, String columnName) {
        int columnIndex = cursor.getColumnIndex(columnName);
        String value = columnIndex < 0 ? "" : cursor.getString(columnIndex);
        long result = 0L;
        try {
            result = Long.parseLong(value);
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * Reads rows in "date DESC" order with no projection or filter, skipping those above
     * upperBound or with a null address or body, and adds each row BankSmsParser parses.
     */
    static public void queryMessages(Context context, String uri,
                              int counter, long lowerBound, long upperBound, ArrayList<BudgetEntry> messages) {
        Cursor c;

        Calendar calFrom = Calendar.getInstance();
        Calendar calTarget = Calendar.getInstance();
        int currYear = calFrom.get(Calendar.YEAR);

        String orderBy = "date DESC";
        c = context.getContentResolver().query(Uri.parse(uri), null, null, null, orderBy);
        if (c != null) {
            c.moveToFirst();

            int totalSMS = c.getCount();

            for (int i = 0; i < totalSMS; i++) {
                try {
                    MessageRecord msgRec = new MessageRecord(counter, context, c, false);
                    String senderAddress = msgRec.address;
                    String textBody = msgRec.body;
                    long timestamp = msgRec.timestamp;

                    calTarget.setTimeInMillis(timestamp);

                    if ((timestamp <= upperBound) &&
                            (senderAddress != null) && (textBody != null)) {

                        // Rows come newest first, so all remaining rows are older too.
                        if (timestamp <= lowerBound) break;

                        // A message within one year of the current year is parsed with its own
                        // date; an older or later one uses the current date.
                        Calendar calUsed = (Math.abs(calTarget.get(Calendar.YEAR) - currYear) <= 1)
                                ? calTarget
                                : calFrom;

                        BankSmsParser templateRule = new BankSmsParser(calUsed, senderAddress, textBody);
                        if (templateRule.parsed) {
                            // Keep the list ordered from newest to oldest.
                            int ind = messages.size();
                            // Inserting before the first strictly older entry keeps equal
                            // timestamps in arrival order and the list newest first across all
                            // four providers.
                            for (int k = 0, nSize = messages.size(); k < nSize; k++) {
                                if (messages.get(k).timestamp < timestamp) {
                                    ind = k;
                                    break;
                                }
                            }
                            messages.add(ind, new BudgetEntry(templateRule, timestamp, senderAddress, textBody));
                        }
                    }
                } catch (Exception exPartial) {
                } //Empty Msg, Skip...

                c.moveToNext();
            }
            // Also reached after the break above, so the cursor is closed either way.
            c.close();
        }
    }

    /**
     * Stored as a decimal string under "LastFCTreat", the key collectNewSms and runSmsTreatment
     * read; apply() writes in the background.
     */
    static public void saveLastTreat(SharedPreferences prefs, long timestamp) {
        String treatDate = String.valueOf(timestamp);
        prefs.edit().putString("LastFCTreat", treatDate).apply();
    }

    /**
     * Does nothing when "SPB_FETU_SMSAUTOONSW" is off (it defaults to on); a null messages list is
     * filled by collectNewSms up to now.
     */
    static public void runSmsTreatment(Context context, LedgerDatabase ledgerDB, ArrayList messages) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        try {
            if (prefs != null) {
                if (!prefs.getBoolean("SPB_FETU_SMSAUTOONSW", true)) {
                    return;
                }
            }
        } catch (Exception ignored) {
        }

        String lastSMSTreatDate = "";
        if (prefs != null)
            try {
                lastSMSTreatDate = prefs.getString("LastFCTreat", "");
                if (lastSMSTreatDate == null) lastSMSTreatDate = "";
            } catch (Exception ignored) {
            }

        long delBaseDate = -1L;
        try {
            delBaseDate = Long.parseLong(lastSMSTreatDate);
        } catch (Exception ignored) {
        }

        if (messages == null)
            messages = collectNewSms(context, 0L);

        // On the first run, with no stored time, nothing is written and the time saved below
        // starts the next scan. An exception skips setTransactionSuccessful, yet endTransaction
        // still runs.
        if ((delBaseDate != -1L) && (messages.size() > 0)) {
            ExpenseRecorder smsDBWriter = new ExpenseRecorder(context, ledgerDB);
            ledgerDB.beginTransaction();
            try {
                smsDBWriter.processBatch(ledgerDB, messages, 1);
                ledgerDB.setTransactionSuccessful();
            } catch (Exception ignored) {
            } finally {
                ledgerDB.endTransaction();
            }
        }

        // Saved even if nothing was written or the batch failed.
        saveLastTreat(prefs, System.currentTimeMillis());
    }
}
