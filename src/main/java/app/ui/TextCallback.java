/*
 * Callback with one method that receives a single String value.
 */
package app.ui;

public interface TextCallback {
    void accept(String text);
}
