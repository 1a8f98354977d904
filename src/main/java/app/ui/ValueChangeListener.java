/*
 * Declares a callback that takes two ints and a boolean flag.
 */
package app.ui;

public interface ValueChangeListener {
    void onValueChanged(int first, int second, boolean flag);
}
