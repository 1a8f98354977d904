/*
 * Responds to the keyboard's editor action on a keyword field by hiding the soft keyboard. When
 * closeOnDone is set, it then opens the host's option picker with the five stored values. The
 * action is always reported as handled.
 */
package app.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

public final class EditorDoneListener implements TextView.OnEditorActionListener {
    public final AutoCateKeywordFragment host;
    public final EditText input;
    public final boolean closeOnDone;
    public final TextView first;
    public final TextView second;
    public final boolean flag;
    public final StatsRecord2 state;
    public final boolean flag2;

    public EditorDoneListener(AutoCateKeywordFragment host, EditText input, boolean closeOnDone, TextView first, TextView second, boolean flag, StatsRecord2 state, boolean flag2) {
        this.host = host;
        this.input = input;
        this.closeOnDone = closeOnDone;
        this.first = first;
        this.second = second;
        this.flag = flag;
        this.state = state;
        this.flag2 = flag2;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        AutoCateKeywordFragment fragment = this.host;
        EditText[] refs = new EditText[]{this.input};
        EditText focus = refs[0];
        InputMethodManager manager = null;
        // Without a context, or when the service is not an InputMethodManager, the keyboard is
        // left as it is and only the picker step can run.
        if (fragment.context != null) {
            Object service = fragment.context.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager = service instanceof InputMethodManager ? (InputMethodManager) service : null;
        }

        if (focus != null && manager != null) {
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }

        // The picker receives the stored views, flags and record exactly as they were given to the
        // constructor.
        if (closeOnDone) {
            fragment.showOptionPicker(first, second, flag, state, flag2);
        }

        return true;
    }
}
