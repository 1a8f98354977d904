/*
 * When invoked, saves the entry at index in items through CardEditFragment.saveCard and dismisses
 * the dialog captured at construction. Kind 0 takes the fragment directly from owner. Every other
 * kind expects owner to be a DeleteDialogRunnable and reaches the fragment through its holder. In
 * both branches, a record id of -2 skips both the save and the dismissal.
 */
package app.ui;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

/** Saves the selected entry on the card screen once a target has been chosen, then closes the dialog. */
public final class SelectAction implements Function1 {
    public final int kind;
    public final Object owner;
    public final StatsRecord2 record;
    public final long id;
    public final ArrayList items;
    public final int index;
    public final AlertDialogFragment dialog;

    public SelectAction(Object owner, StatsRecord2 record, long id, ArrayList items, int index, AlertDialogFragment dialog, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.record = record;
        this.id = id;
        this.items = items;
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public Object invoke(Object p0) {
        switch (kind) {
            case 0:
                {
                    CardEditFragment a = (CardEditFragment) owner;
                    final AlertDialogFragment dialog2 = (AlertDialogFragment) p0;
                    int w = CardEditFragment.DEFAULT_MODE;
                    a.getClass();
                    if (record.recordId != -2L) {
                        // The item at index must be an EventContext. Its code and payload become
                        // the first two saveCard arguments, followed by the stored id and the
                        // record's id.
                        String code = ((EventContext) items.get(index)).code;
                        String desc = ((EventContext) items.get(index)).payload;
                        long turnId = record.recordId;
                        a.saveCard(code, desc, id, turnId);
                        // The dialog dismissed is the one passed to the constructor, not the
                        // dialog supplied to invoke.
                        dialog.requestDismiss();
                    }
                    break;
                }
            default:
                {
                    DeleteDialogRunnable ds = (DeleteDialogRunnable) owner;
                    final AlertDialogFragment dialog2 = (AlertDialogFragment) p0;
                    if (record.recordId != -2L) {
                        // The holder's c field must be a CardEditFragment, or the cast throws.
                        CardEditFragment fragment = (CardEditFragment) ds.holder.c;
                        String code = ((EventContext) items.get(index)).code;
                        String desc = ((EventContext) items.get(index)).payload;
                        long turnId = record.recordId;
                        int w = CardEditFragment.DEFAULT_MODE;
                        fragment.saveCard(code, desc, id, turnId);
                        dialog.requestDismiss();
                    }
                    break;
                }
        }
        return null;
    }
}
