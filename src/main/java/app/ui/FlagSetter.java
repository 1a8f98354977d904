/*
 * Multi-choice dialog callback that writes each toggle into the shared boolean array at the
 * reported index, so the caller reads the selection from that array.
 */
package app.ui;

public final class FlagSetter implements kotlin.jvm.functions.Function3<AlertDialogFragment, Integer, Boolean, kotlin.Unit> {

    public final boolean[] flags;

    public FlagSetter(boolean[] flags) {
        this.flags = flags;
    }

    @Override
    public final kotlin.Unit invoke(AlertDialogFragment h, Integer idx, Boolean checked) {
        flags[idx] = checked;
        return kotlin.Unit.INSTANCE;
    }
}
