/*
 * Handles the choice picked from a group item's option dialog: 0 opens the editor, 1 asks for
 * delete confirmation, and 2 runs a data load task and waits for it to finish. The
 * GroupEditFragment and the position are fixed at construction and shared by all three branches.
 */
package app.ui;

import app.task.DataLoadTask;
import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;

/**
 * A Kotlin Function2 receiving the dialog and the chosen index as an Integer.
 */
public final class DeleteItemAction implements kotlin.jvm.functions.Function2 {
    public final GroupEditFragment owner;
    public final int position;

    public DeleteItemAction(GroupEditFragment groupEditFragment, int i) {
        owner = groupEditFragment;
        position = i;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        AlertDialogFragment dialog = (AlertDialogFragment) arg1;

        Integer ret = (Integer) arg2;


        // Unboxing throws NullPointerException if a null index is passed.
        int which = ret;

        int position = this.position;

        switch (which) {
            case 0:
                owner.showEditDialog(position);
                break;

            case 1:
                // Only the OK button of this second dialog triggers DispatchCallback for the same
                // position; cancel just closes it.
                AlertDialogFragment alertDialogFragment = AppUtils.buildThemedSettings(owner.activity);

                // Title is the name of the GroupEntry at this position, so the position must be
                // inside owner.groups.
                alertDialogFragment.setTitle(((GroupEntry) owner.groups.get(position)).name);
                alertDialogFragment.setMessageRes(R.string.lan_redel);
                DispatchCallback wrapper = new DispatchCallback(owner, position, alertDialogFragment);
                alertDialogFragment.setPositiveButtonRes(android.R.string.ok, wrapper);
                alertDialogFragment.setNegativeButtonRes(android.R.string.cancel, null);
                alertDialogFragment.showWithManager(((ActivitySPBook) owner.activity).getSupportFragmentManager());
                break;

            case 2:
                // join blocks the calling thread until the DataLoadTask with code 6 has finished;
                // an interruption just ends the wait early.
                Thread thread = new Thread(new DataLoadTask(owner, position, 6));
                thread.start();
                try {
                    thread.join();
                } catch (InterruptedException ignored) {
                }
                break;

            default:
        }
        // Function2 needs a return value; null stands for no result.
        return null;
    }
}
