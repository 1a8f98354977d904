package app.ui;

/**
 * Records one checkbox change. The index must lie within flags.
 */
public final class FlagSetter implements callback.CheckChangeCallback {

    public final boolean[] flags;

    public FlagSetter(boolean[] flags) {
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object h, Object idx, Object checked) {
        AlertDialogFragment f = (AlertDialogFragment) h;
        Integer n = (Integer) idx;
        Boolean c = (Boolean) checked;
        flags[n] = c;
        return null;
    }
}
