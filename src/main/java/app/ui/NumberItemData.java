package app.ui;

/**
 * One earlier SMS shown by BeforeSmsFragment: date (epoch ms), sender number, body and the
 * message source index (which of the scanned message stores it came from).
 */
public final class NumberItemData {
    public final long date;
    public final String sender;
    public final String body;
    public final int source;

    public NumberItemData(long date, String sender, String body, int source) {
        this.date = date;
        this.sender = sender;
        this.body = body;
        this.source = source;
    }
}
