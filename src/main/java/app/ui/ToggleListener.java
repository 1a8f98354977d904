package app.ui;

/**
 * Takes a row position and its new checked state.
 */
public interface ToggleListener {
    void onToggle(int position, boolean checked);
}
