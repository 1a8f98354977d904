/*
 * Supplies an ExpenseRecorder for one deck by collecting the deck's new messages and, when there
 * are any, recording them in the ledger database inside a single transaction. It returns null when
 * nothing is new or processing fails.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import app.db.LedgerDatabase;
import topics.SmsHelper;

public final class DeckLoader implements ResultSource {
    public final Context context;
    public final long deckId;
    public final SharedPreferences prefs;

    public DeckLoader(final long deckId, final Context context, final SharedPreferences prefs) {
        this.context = context;
        this.deckId = deckId;
        this.prefs = prefs;
    }

    @Override
    public final ExpenseRecorder provide() {
        final String prefKeyKind = ExpenseRecorder.prefKeyKind;
        final Context context = this.context;
        final long deckId = this.deckId;
        final ArrayList collectNewSms = SmsHelper.collectNewSms(context, deckId);
        final boolean hasNew = collectNewSms.size() >= 1;
        // The last-treat mark is saved for the deck before the result is known, so it is updated
        // even when the list is empty or the batch fails.
        SmsHelper.saveLastTreat(this.prefs, deckId);
        ExpenseRecorder recorder;
        if (hasNew) {
            final LedgerDatabase ledgerDatabase = new LedgerDatabase(context.getApplicationContext());
            ledgerDatabase.openDatabase(1);
            recorder = new ExpenseRecorder(context, ledgerDatabase);
            // If processBatch throws, setTransactionSuccessful is skipped, endTransaction still
            // runs in finally, and null is returned.
            ledgerDatabase.beginTransaction();
            try {
                recorder.processBatch(ledgerDatabase, collectNewSms, 0);
                ledgerDatabase.setTransactionSuccessful();
            }
            catch (Exception ex) {
                recorder = null;
            }
            finally {
                ledgerDatabase.endTransaction();
            }
            // Reached after both success and failure, so the helper is closed after every
            // transaction started here.
            ledgerDatabase.closeHelper();
        }
        else {
            recorder = null;
        }
        return recorder;
    }
}
