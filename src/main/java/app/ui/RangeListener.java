package app.ui;

/**
 * Takes a minimum and a maximum value, such as an amount range.
 */
public interface RangeListener {
    void onRange(double min, double max);
}
