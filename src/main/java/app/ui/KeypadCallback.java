package app.ui;

/**
 * Told the new size bucket (0 max, 1 mid, 2 min) when the keypad input resizes its text.
 */
public interface KeypadCallback {
    void applyTextSize(int sizeMode);
}
