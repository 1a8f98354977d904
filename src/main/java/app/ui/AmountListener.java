package app.ui;

/**
 * Takes a value entered on the calculator keypad or an amount dialog.
 */
public interface AmountListener {
    void onValueEntered(double value);
}
