/*
 * Compares the text typed into the delete-confirmation picker with a localized word and, on a
 * match, starts the bulk delete of list. Kind 3 hands off to
 * BalanceDataFragment.runWithWaitDialog. Other kinds run a DispatchTask on a new thread.
 */
package app.ui;

import android.widget.TextView;

import com.braleria.spbook.R;

import java.util.ArrayList;

import app.tasks.DispatchTask;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * OK of the "type the word to delete" picker shown for 20 or more selected rows. Only the exact
 * word (lan_delete_many_word) deletes: kind 3 balance rows, 5 expenses, 6 incomes, 8 search rows.
 */
public final class DeleteConfirmListener implements Function1<AlertDialogFragment, Unit> {
    public final Object owner;
    public final TextView text;
    public final AlertDialogFragment picker;
    public final ArrayList list;
    public final AlertDialogFragment dialog;
    public final int kind;

    public DeleteConfirmListener(Object owner, TextView text, AlertDialogFragment picker, ArrayList list, AlertDialogFragment dialog, int kind) {
        this.owner = owner;
        this.text = text;
        this.picker = picker;
        this.list = list;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public Unit invoke(AlertDialogFragment arg) {
        String word = text.getContext().getString(R.string.lan_delete_many_word).trim();
        // Both sides are trimmed, so outer spaces don't count but case must match. On a mismatch
        // nothing is dismissed and the picker stays open.
        if (!text.getText().toString().trim().equals(word)) return Unit.INSTANCE;
        picker.requestDismiss();
        if (kind == 3) {
            ((BalanceDataFragment) owner).runWithWaitDialog(list, dialog);
            return Unit.INSTANCE;
        }
        // Kind 5 maps to task code 18, kind 6 to 19, and any other kind to 22. join makes invoke
        // wait for the delete, and an interrupt ends the wait without a message.
        Thread thread = new Thread(new DispatchTask(kind == 5 ? 18 : kind == 6 ? 19 : 22, owner, list, dialog));
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException ignored) {
        }
        return Unit.INSTANCE;
    }
}
