package app.ui;

/**
 * Receives the date and time picked in CalendarSettings: year, month, day, hour, minute.
 */
public interface DateSetCallback {
    void onBoundsChanged(int left, int top, int right, int bottom, int speed);
}
