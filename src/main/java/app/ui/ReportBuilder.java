/*
 * Supplies an ExpenseRecorder for one bank message. It builds a BankMessageParser from the stored
 * fields, and only when the parser handled the text and produced non-empty combinedText does it
 * open the ledger database and let a new recorder process the item. Null is returned when the
 * message is not handled or processing throws. Once opened, the database is closed after the
 * transaction ends, whether or not processing succeeded.
 */
package app.ui;

import android.content.Context;

import app.db.LedgerDatabase;

import com.braleria.spbook.AIPush;

public final class ReportBuilder implements ResultSource {
    public final long id;
    public final String name;
    public final String categoryName;
    public final String cardName;
    public final String dateText;
    public final String budgetText;
    public final String note;
    public final String extra;
    public final AIPush push;

    public ReportBuilder(long id, String name, String categoryName, String cardName,
                         String dateText, String budgetText, String note, String extra,
                         AIPush push) {
        this.id = id;
        this.name = name;
        this.categoryName = categoryName;
        this.cardName = cardName;
        this.dateText = dateText;
        this.budgetText = budgetText;
        this.note = note;
        this.extra = extra;
        this.push = push;
    }

    @Override
    public final ExpenseRecorder provide() {
        Object currencies = BankMessageParser.CURRENCIES;
        BankMessageParser sl = new BankMessageParser(id, name, categoryName, cardName, dateText, budgetText, note, extra, false);
        // Returning here skips opening the database entirely.
        if (!sl.handled || sl.combinedText.length() <= 0) return null;
        Context ctx = push.getApplicationContext();
        LedgerDatabase db = new LedgerDatabase(ctx);
        db.openDatabase(1);
        ExpenseRecorder result = new ExpenseRecorder(push, db);
        // processItem's writes commit only if it returns normally. An exception rolls them back,
        // and null is returned.
        db.beginTransaction();
        try {
            result.processItem(db, sl, name, sl.combinedText);
            db.setTransactionSuccessful();
        } catch (Exception ignored) {
            result = null;
        } finally {
            db.endTransaction();
        }
        db.closeHelper();
        return result;
    }
}
