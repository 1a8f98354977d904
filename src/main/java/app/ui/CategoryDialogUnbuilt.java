/*
 * Runnable that shows, on the owner SettingsFragment's context3 activity, a multi-choice dialog
 * over labels with their checked marks, plus add, delete and cancel buttons. mode chooses between
 * two variants of the same dialog. Mode 0 uses title prr_zjw and gives the item setter kind 1, the
 * add handler kind 2 and the delete task kind 1. Any other mode uses prr_zjy and kind 0 for all
 * three. Cancel has no listener and only closes the dialog.
 */
package app.ui;
// Never constructed anywhere (not in the first commit either): kept out of the build, moved verbatim from app/ui/CategoryDialog.java, less the class's public modifier (the file is named otherwise).

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;

final class CategoryDialog implements Runnable {
    public final int index;
    public final String[] labels;
    /**
     * The same array object goes to the choice list, to the BooleanArraySetter and to the delete
     * task, so the delete task receives the array the setter is built over.
     */
    public final boolean[] checked;
    public final int mode;
    public final SettingsFragment owner;

    /**
     * The constructor takes index before mode. In run, index only goes to the delete task.
     */
    public CategoryDialog(int index, int mode, SettingsFragment settingsFragment, String[] labels, boolean[] checked) {
        this.mode = mode;
        this.owner = settingsFragment;
        this.labels = labels;
        this.checked = checked;
        this.index = index;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                AlertDialogFragment dialog = DialogUtils.createThemedDialog(this.owner.context3 == null ? null : this.owner.context3);
                dialog.setTitleRes(R.string.prn_zjw);
                dialog.setMultiChoiceItems(this.labels, this.checked, new BooleanArraySetter(this.checked, 1));
                dialog.setPositiveButtonRes(R.string.bas_add, new MenuActionHandler(this.owner, 2));
                dialog.setNeutralButtonRes(R.string.bas_delete, new BlockingTaskLambda(this.index, 1, this.owner, this.labels, this.checked));
                dialog.setNegativeButtonRes(android.R.string.cancel, null);
                dialog.showWithManager(((ActivitySPBook) (this.owner.context3 == null ? null : this.owner.context3)).getSupportFragmentManager());
                break;
            }
            default: {
                AlertDialogFragment dialog = DialogUtils.createThemedDialog(this.owner.context3 == null ? null : this.owner.context3);
                dialog.setTitleRes(R.string.prn_zjy);
                dialog.setMultiChoiceItems(this.labels, this.checked, new BooleanArraySetter(this.checked, 0));
                dialog.setPositiveButtonRes(R.string.bas_add, new MenuActionHandler(this.owner, 0));
                dialog.setNeutralButtonRes(R.string.bas_delete, new BlockingTaskLambda(this.index, 0, this.owner, this.labels, this.checked));
                dialog.setNegativeButtonRes(android.R.string.cancel, null);
                dialog.showWithManager(((ActivitySPBook) (this.owner.context3 == null ? null : this.owner.context3)).getSupportFragmentManager());
                break;
            }
        }
    }
}
