/*
 * Acts on the option picked from a card's menu, for the card at index. Choice 0 edits the card.
 * Choices 1 and 4 open a confirmation titled with the card's transportName and pass OK to
 * SaveEntryAction or DispatchCallback. Choices 2 and 3 branch on the card's inline flag, and each
 * either opens the delete dialog or runs a background task. Cases 1 and 4 read the list fresh from
 * fragment.getCards(), while cases 2 and 3 test the items list captured at construction.
 */
package app.ui;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;

import java.util.ArrayList;

import app.task.DataLoadTask;
import kotlin.jvm.functions.Function2;

public final class DeleteActionHandler implements Function2 {
    public final CardEditFragment owner;
    public final int index;
    public final ArrayList items;


    public DeleteActionHandler(CardEditFragment fragment, int index, ArrayList items) {
        this.owner = fragment;
        this.index = index;
        this.items = items;
    }

    @Override
    public final Object invoke(Object a, Object b) {
        AlertDialogFragment d = (AlertDialogFragment) a;
        // b must be a non-null Integer; unboxing it on the next assignment throws
        // NullPointerException for null.
        Integer choice = (Integer) b;
        int mode = CardEditFragment.DEFAULT_MODE;

        int selected = choice;
        int index = this.index;
        CardEditFragment fragment = owner;
        // Any choice outside 0–4 matches no case and just returns null.
        switch (selected) {
            case 0:
                fragment.showEditDialog(index);
                break;
            case 1:
                AlertDialogFragment fragment1 = AppUtils.buildThemedSettings(fragment.context);
                ArrayList coins1 = fragment.getCards();
                fragment1.setTitle(((EventContext) coins1.get(index)).transportName);
                fragment1.setMessageRes(R.string.cdi_ard);
                fragment1.setPositiveButtonRes(android.R.string.ok, new SaveEntryAction(fragment, fragment1, coins1, index, 1));
                fragment1.setNegativeButtonRes(android.R.string.cancel, null);
                fragment1.showWithManager(((ActivitySPBook) fragment.context).getSupportFragmentManager());
                break;
            case 2:
                // Inline cards get the delete dialog; other cards run DataLoadTask with code 2.
                if (((EventContext) items.get(index)).inline) {
                    fragment.showDeleteDialog(index);
                } else {
                    Thread dbThread = new Thread(new DataLoadTask(
                            fragment, index, 2));
                    dbThread.start();
                    try {
                        // join blocks the calling thread until the task ends, so the task's work
                        // is finished before invoke returns; an interrupt is swallowed and the
                        // method carries on.
                        dbThread.join();
                    } catch (InterruptedException e) {}
                }
                break;
            case 3:
                // This test is the inverse of case 2's: inline cards run VisibilityToggleTask with
                // true, and other cards get the delete dialog.
                if (((EventContext) items.get(index)).inline) {
                    Thread toggleThread = new Thread(new VisibilityToggleTask(
                            fragment, index, true));
                    toggleThread.start();
                    try {
                        toggleThread.join();
                    } catch (InterruptedException e) {}
                } else {
                    fragment.showDeleteDialog(index);
                }
                break;
            case 4:
                AlertDialogFragment hideDialog = AppUtils.buildThemedSettings(fragment.context);
                ArrayList coins2 = fragment.getCards();
                hideDialog.setTitle(((EventContext) coins2.get(index)).transportName);
                hideDialog.setMessageRes(R.string.cdi_hdm);
                hideDialog.setPositiveButtonRes(android.R.string.ok, new DispatchCallback(fragment, hideDialog, index,0));
                hideDialog.setNegativeButtonRes(android.R.string.cancel, null);
                hideDialog.showWithManager(((ActivitySPBook) fragment.context).getSupportFragmentManager());
        }
        return null;
    }
}
