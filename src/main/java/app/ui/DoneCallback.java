/*
 * Declares the no-argument callback, onDone, that ActionCallback passes to
 * AmountFormatter.runItemAction.
 */
package app.ui;

public interface DoneCallback {
    void onDone();
}
