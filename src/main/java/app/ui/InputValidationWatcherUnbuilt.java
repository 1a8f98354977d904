/*
 * Reacts to each finished edit by comparing the whole text with pattern and giving the dialog's
 * title one of three icons and actions. One is for an exact non-empty match, one for empty text
 * when allowEmpty is set, and one for every other text. Each swap is skipped when that icon
 * already shows, so typing within the same state keeps the current action object in place.
 */
package app.ui;
// Never constructed anywhere in the build: kept out of the build, moved verbatim from app/ui/InputValidationWatcher.java, less the class's public modifier (the file is named otherwise).

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;


/**
 * Switches the dialog's title icon and its action depending on the typed text.
 */
final class InputValidationWatcher implements TextWatcher {
    public final String pattern;
    public final AlertDialogFragment dialog;
    public final boolean allowEmpty;
    public final EditText editText;
    public final Context context;
    public final String permissionGroup;
    public final ResultCallback3 callback;

    public InputValidationWatcher(Context context, AppCompatAutoCompleteTextView editText, AlertDialogFragment dialog, ResultCallback3 callback, String pattern, String permissionGroup, boolean allowEmpty) {
        this.pattern = pattern;
        this.dialog = dialog;
        this.allowEmpty = allowEmpty;
        this.editText = editText;
        this.context = context;
        this.permissionGroup = permissionGroup;
        this.callback = callback;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int length = s.toString().length();
        // Objects.equals accepts a null pattern, which then never matches, because the typed text
        // is never null.
        boolean matches = java.util.Objects.equals(s.toString(), pattern);
        // The length check keeps an empty pattern and empty text from counting as a match, so they
        // fall to the next branches.
        if (matches && length > 0) {
            if (dialog.titleRightIconRes != 0x7f0800ce) {
                dialog.setTitleRightIcon(0x7f0800ce, new AdLoadAction(editText, 5));
            }
        } else if (allowEmpty && length == 0) {
            if (dialog.titleRightIconRes != 0x7f0800e0) {
                dialog.setTitleRightIcon(0x7f0800e0, new SmsPermissionAction(context, permissionGroup));
            }
        } else if (dialog.titleRightIconRes != 0x7f0800d7) {
            dialog.setTitleRightIcon(0x7f0800d7, new ActionHandler(editText, dialog, callback));
        }
    }
}
