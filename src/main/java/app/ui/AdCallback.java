/*
 * Single completion hook, kept in AdsInitializer's callbacks list.
 */
package app.ui;

public interface AdCallback {
    void onFinished();
}
