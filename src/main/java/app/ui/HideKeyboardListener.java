/*
 * Hides the soft keyboard from the activity's search field whenever an editor action arrives, and
 * returns true so the action counts as handled.
 */
package app.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.braleria.spbook.ActivityHelp;

public final class HideKeyboardListener implements TextView.OnEditorActionListener {
    public final ActivityHelp activity;
    public HideKeyboardListener(ActivityHelp act){activity = act;}

    public final boolean onEditorAction(TextView view, int event, KeyEvent key) {
        EditText editText = activity.searchEdit;
        Object obj = activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        // The service is type-checked, so a missing or different service skips hiding instead of
        // throwing.
        InputMethodManager inputManager = (obj instanceof InputMethodManager) ? (InputMethodManager)obj : null;

        if (editText != null && inputManager != null) {
            inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        return true;
    }
}
