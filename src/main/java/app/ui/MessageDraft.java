package app.ui;

/**
 * A bank message (SMS or push) parsed into an entry draft (the draft role that stood under
 * AdConfig2, whose ad statics stay there). set() takes the parser's fields; active stays false
 * until then, and the recorder clears it again for a skipped or duplicate message. cardCode is
 * the card company code with its /C/ /B/ /P/ tags, months the instalment count, place the shop,
 * memo the raw text, label the original amount after a currency conversion.
 */
public final class MessageDraft {
    public boolean active;
    public boolean isSpending;
    public boolean isApproved;
    public int year, month, day, hour, minute;
    public String cardCode = "";
    public long months;
    public double price;
    public String place = "";
    public String cardName = "";
    public boolean isAtm;
    public boolean isCardPayment;
    public String currency = "";
    public String memo = "";
    public String label = "";
    public long cardId, categoryId, subcategoryId, hashKey;

    public final void set(boolean isSpending, boolean isApproved, int year, int month, int day, int hour, int minute,
                          String cardCode, int months, double price, String place, String cardName, boolean isAtm,
                          boolean isCardPayment, String currency, String memo) {
        this.active = true;
        this.isSpending = isSpending;
        this.isApproved = isApproved;
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.cardCode = cardCode;
        this.months = months;
        this.price = price;
        this.place = place;
        this.cardName = cardName;
        this.isAtm = isAtm;
        this.isCardPayment = isCardPayment;
        this.currency = currency;
        this.memo = memo;
    }
}
