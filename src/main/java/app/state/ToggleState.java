package app.state;

/** State of the tips dialog: the "don't show again" box and the index of the tip shown. */
public final class ToggleState {
    public boolean isChecked;
    public int index;
}
