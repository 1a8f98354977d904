/*
 * Value holder whose four final fields tie a BankSmsParser account to a timestamp, a title and a
 * note, all set once by the constructor.
 */
package app.ui;

public final class BudgetEntry {
    public final BankSmsParser account;
    public final long timestamp;
    public final String title;
    public final String note;

    public BudgetEntry(BankSmsParser bankSmsParser, long timestamp, String title, String note) {
        this.account = bankSmsParser;
        this.timestamp = timestamp;
        this.title = title;
        this.note = note;
    }
}
