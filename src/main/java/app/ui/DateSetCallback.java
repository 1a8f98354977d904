package app.ui;

/**
 * Receives four edge coordinates plus a speed value.
 */
public interface DateSetCallback {
    void onBoundsChanged(int left, int top, int right, int bottom, int speed);
}
