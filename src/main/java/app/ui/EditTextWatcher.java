/*
 * Adapter that lets one CalcKeypad receive callbacks through six listener interfaces. Cursor
 * moves, key presses, range deletions, text insertions and an end-of-edit signal each become a
 * call on the keypad, and each deletion or insertion is followed by a display refresh.
 * applyTextSize also sets the result view's maximum text size from a theme value.
 */
package app.ui;

import com.braleria.spbook.R;

public final class EditTextWatcher implements ValueChangeListener, AdCallback, OnValueChangedListener, ResultCallback2, KeypadCallback, StringCallback {
    public final CalcKeypad editor;

    public EditTextWatcher(CalcKeypad calcKeypad) {
        this.editor = calcKeypad;
    }

    @Override
    public final void onValueChanged(int previous, int current, boolean checkBounds) {
        CalcKeypad calcKeypad = this.editor;
        // Moves the cursor only when the new position differs from the tracked one.
        if (previous != current || (checkBounds ? current != 0 && current != calcKeypad.inputView.length() && current != calcKeypad.cursorIndex : current != calcKeypad.cursorIndex)) {
            // If previous equals current and checkBounds is true, a position of 0 or of the
            // input's full length causes no move even when it differs from cursorIndex. With
            // checkBounds false, only cursorIndex is compared.
            calcKeypad.setCursorTo(current, false);
        }
    }

    @Override
    public final void onResult(String key) {
        CalcKeypad.handleKey(this.editor, key);
    }

    @Override
    public final void onValueChanged(int start, int end) {
        CalcKeypad calcKeypad = this.editor;
        calcKeypad.deleteRange(start, end);
        calcKeypad.updateDisplay();
    }

    @Override
    public final void onResult(int start, int end, String text) {
        CalcKeypad calcKeypad = this.editor;
        calcKeypad.insertText(start, end, text);
        calcKeypad.updateDisplay();
    }

    @Override
    public final void onFinished() {
        CalcKeypad calcKeypad = this.editor;
        // Uses the input view's own selection start and passes true, whereas onValueChanged passes
        // false.
        calcKeypad.setCursorTo(calcKeypad.inputView.getSelectionStart(), true);
    }

    public final void applyTextSize(int theme) {
        CalcKeypad calcKeypad = this.editor;
        // Theme 2 uses font_edt_min; any other theme uses font_result.
        calcKeypad.resultView.setMaxTextSize(calcKeypad.context.getResources().getDimension(theme == 2 ? R.dimen.font_edt_min : R.dimen.font_result));
    }
}
