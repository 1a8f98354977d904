package app.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Focuses a field and shows the soft keyboard for it (kind 8; run a moment after a dialog opens).
 */
public final class KeyboardShowTask implements Runnable {
    public final int kind;
    public final Context context;
    public final View view;

    public KeyboardShowTask(int kind, Context context, View view) {
        this.kind = kind;
        this.context = context;
        this.view = view;
    }

    @Override
    public void run() {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
