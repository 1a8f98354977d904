/*
 * Declares a single no-argument callback, onComplete.
 */
package app.ui;

public interface Callback2 {
    void onComplete();
}
