package app.ui;

/**
 * An entry already recorded from a message, kept by EventScheduler to match later messages of the
 * same payment: record id, time in ms, date ("yyyy-MM-dd") and time text ("HH:mm"), amount,
 * place (accountName) and card.
 */
public final class ReminderEvent {
    public long id;
    public long time;
    public String date;
    public String timeText;
    public double amount;
    public String accountName;
    public long cardId;
}
