/*
 * Handles clicks on a calculator keypad. Mode 0 moves the cursor to the caret of the input when
 * nothing is selected, and any other mode passes the clicked view's tag text to the keypad as a
 * key.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

public final class SelectionClick implements View.OnClickListener {
    public final int mode;
    public final CalcKeypad editor;

    public SelectionClick(CalcKeypad editor, int mode) {
        this.mode = mode;
        this.editor = editor;
    }

    @Override
    public final void onClick(View view){
        CalcKeypad editor = this.editor;
        switch (this.mode) {
            case 0:
                int selectionStart = editor.inputView.getSelectionStart();
                TextView inputView = editor.inputView;
                // only acts when nothing is selected
                if (selectionStart == inputView.getSelectionEnd()) {
                    editor.setCursorTo(inputView.getSelectionStart(), true);
                }
                return;
            default:
                // The key comes from the view's tag, so every key view needs a non-null tag.
                CalcKeypad.handleKey(editor, view.getTag().toString());
                return;
        }
    }
}
