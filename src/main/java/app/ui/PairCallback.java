package app.ui;

// Callback with two int arguments.
public interface PairCallback {
    /**
     * Receives two int values in a single call, first then second.
     */
    void onValues(int first, int second);
}
