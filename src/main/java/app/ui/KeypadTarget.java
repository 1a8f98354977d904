package app.ui;

import android.widget.TextView;

/**
 * Where the numeric keypad (Tracker) delivers "=": the amount listener, the field whose cursor
 * moves to the end, and the keypad dialog to close.
 */
public final class KeypadTarget {
    public AmountListener matcher;
    public TextView editField;
    public AlertDialogFragment dialog;
}
