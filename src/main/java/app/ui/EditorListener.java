/*
 * Forwards editor callbacks to the Tracker it was built with. Key text goes to pressKey, deletions
 * and insertions change the text and then refresh the display, and a finished edit moves the
 * cursor to the editor's selection start with the flag set.
 */
package app.ui;

public final class EditorListener implements ValueChangeListener, AdCallback, OnValueChangedListener, ResultCallback2, StringCallback {
    public final Tracker owner;

    public EditorListener(Tracker keypadController) {
        this.owner = keypadController;
    }

    @Override
    public final void onResult(String str) {
        Tracker.pressKey(this.owner, str);
    }

    @Override
    public final void onValueChanged(int previous, int position, boolean reverse) {
        // A repeated position is ignored when it already equals the display cursor, and in reverse
        // also at either end of the editor text, so only real moves reach setCursor.
        if (previous == position) {
            if (!reverse) {
                if (position == this.owner.displayCursor) {
                    return;
                }
            } else if (position == 0 || position == this.owner.editor.length() || position == this.owner.displayCursor) {
                return;
            }
        }
        this.owner.setCursor(position, false);
    }

    @Override
    public final void onValueChanged(int start, int end) {
        this.owner.deleteRange(start, end);
        this.owner.refreshDisplay();
    }

    @Override
    public final void onResult(int start, int end, String value) {
        this.owner.insertText(start, end, value);
        this.owner.refreshDisplay();
    }

    @Override
    public final void onFinished() {
        this.owner.setCursor(this.owner.editor.getSelectionStart(), true);
    }
}
