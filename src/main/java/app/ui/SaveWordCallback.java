/*
 * Dialog callback that hides the keyboard for a category-name input. When the trimmed name is not
 * empty and is not already a child name under key in the host's category tree, it writes the name
 * through a DbWriteTask on a separate thread.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.braleria.spbook.R;

import kotlin.jvm.functions.Function1;

public final class SaveWordCallback implements Function1 {
    public final CategoryEditFragment host;
    /**
     * key is used only for the duplicate-name check, while extra is handed to DbWriteTask.
     */
    public final long key;
    public final long extra;
    public final AlertDialogFragment dialog;
    public final EditText input;

    public SaveWordCallback(final CategoryEditFragment host, final EditText input, final long key, final long extra, final AlertDialogFragment dialog) {
        this.host = host;
        this.input = input;
        this.key = key;
        this.extra = extra;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke(final Object o) {
        final AlertDialogFragment alertDialogFragment = (AlertDialogFragment)o;
        final CategoryEditFragment host = this.host;
        final Context context = host.context;
        final EditText tx = this.input;
        Object systemService;
        if (context != null) {
            systemService = context.getSystemService("input_method");
        } else {
            systemService = null;
        }
        InputMethodManager inputMethodManager;
        if (systemService instanceof InputMethodManager) {
            inputMethodManager = (InputMethodManager)systemService;
        } else {
            inputMethodManager = null;
        }
        final View view = tx;
        // A null context, or a service that is not an InputMethodManager, skips the hide but not
        // the save path below.
        if (view != null && inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // Blank or whitespace-only input does nothing beyond hiding the keyboard, and the dialog
        // is left as it is.
        if (tx.getText().toString().trim().length() != 0) {
            final com.google.android.gms.internal.measurement.CategoryTree categoryTree = host.categoryTree;
            final String trim = tx.getText().toString().trim();
            // When categoryTree.hasChildNamed(key, trim) is true, only the cef_sce toast is shown and no write
            // thread starts.
            if (categoryTree.hasChildNamed(this.key, trim)) {
                new ToastHelper(host.context, R.string.cef_sce).showToast();
            } else {
                // The task gets extra, the input, the dialog and the host; join makes this call
                // wait until the write thread ends, and an interrupt simply ends the wait.
                final Thread thread = new Thread(new DbWriteTask(this.extra, tx, this.dialog, host));
                thread.start();
                try {
                    thread.join();
                } catch (InterruptedException ex) {
                }
            }
        }
        return null;
    }
}
