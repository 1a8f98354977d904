package app.ui;

/**
 * Marker for the focus-out listener of CSVAutoCompleteTextView; the view casts it to FocusOutHandler.
 */
public interface OnFocusOutListener {
}
