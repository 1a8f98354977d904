/*
 * Single-method callback interface that delivers one String result through onResult.
 */
package app.ui;

public interface StringCallback {
    void onResult(String value);
}
