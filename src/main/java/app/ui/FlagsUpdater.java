/*
 * Multi-choice dialog callback that records a toggle in the shared flags array, then refreshes the
 * dialog's title icon to show whether every option is now checked, reinstalling a SelectAllAction
 * on the same array and dialog.
 */
package app.ui;

public final class FlagsUpdater implements kotlin.jvm.functions.Function3<AlertDialogFragment, Integer, Boolean, kotlin.Unit> {
    public final CalcKeypad selector;
    public final boolean[] flags;
    public final AlertDialogFragment dialog;

    public FlagsUpdater(CalcKeypad selector, boolean[] flags, AlertDialogFragment dialog) {
        this.selector = selector;
        this.flags = flags;
        this.dialog = dialog;
    }

    @Override
    public final kotlin.Unit invoke(AlertDialogFragment f, Integer n, Boolean c) {
        this.selector.getClass();
        this.flags[n.intValue()] = c.booleanValue();
        boolean all = true;
        int i = 0;
        // Stops at the first false flag; an empty array leaves all true, so the checked icon is
        // shown.
        while (true) {
            if (i < this.flags.length) {
                if (!this.flags[i]) {
                    all = false;
                    break;
                }
                i++;
            } else {
                break;
            }
        }

        int icon;

        if (all) {
            icon = com.braleria.spbook.R.drawable.ic_chk_y;
        } else {
            icon = com.braleria.spbook.R.drawable.ic_chk_n;
        }

        dialog.setTitleLeftIcon(icon, new SelectAllAction(flags, dialog, 0));
        return kotlin.Unit.INSTANCE;
    }
}
