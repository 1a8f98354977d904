/*
 * Callback that receives one result made of two ints and a string.
 */
package app.ui;

public interface ResultCallback2 {
    void onResult(int first, int second, String text);
}
