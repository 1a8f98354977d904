/*
 * Callback interface that receives an int id and an int code whenever a value changes.
 */
package app.ui;

public interface OnValueChangedListener {

    void onValueChanged(int id, int what);
}
