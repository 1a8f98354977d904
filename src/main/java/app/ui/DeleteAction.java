/*
 * Acts as a one-argument callback with two behaviors, chosen by the constructor used and stored in
 * kind. Kind 0 opens a confirmation dialog for a StatsRecord2, and that dialog's OK button carries
 * a new kind-1 instance built from the same settings. Kind 1 dismisses that confirmation and runs
 * a ShortcutDeleter on a new thread, blocking until the thread finishes. The invoke argument is
 * ignored, and both kinds return null.
 */
package app.ui;

import android.content.Context;
import android.view.ViewGroup;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;

import kotlin.jvm.functions.Function1;

public final class DeleteAction implements Function1 {
    public final int kind;
    public final ActionTask3 owner;
    public final Context context;
    /**
     * Holds the StatsRecord2 for kind 0 and the outer dialog for kind 1. invoke casts it according
     * to kind, so each constructor fixes what it may contain.
     */
    public final Object target;
    public final long itemId;
    /**
     * In kind 1 this is the confirmation dialog built by the kind-0 step, so requestDismiss closes
     * that confirmation. The dialog originally passed to kind 0 travels on in target.
     */
    public final AlertDialogFragment dialog;
    public final ViewGroup container;
    public final boolean flag;
    public final int count;
    public final int index;

    public DeleteAction(ActionTask3 owner, Context context, StatsRecord2 record, long itemId, AlertDialogFragment dialog, ViewGroup container, boolean flag, int count, int index) {
        kind = 0;
        this.owner = owner;
        this.context = context;
        target = record;
        this.itemId = itemId;
        this.dialog = dialog;
        this.container = container;
        this.flag = flag;
        this.count = count;
        this.index = index;
    }

    public DeleteAction(ActionTask3 owner, AlertDialogFragment dialog, Context context, long itemId, AlertDialogFragment parentDialog, ViewGroup container, boolean flag, int count, int index) {
        kind = 1;
        this.owner = owner;
        this.dialog = dialog;
        this.context = context;
        this.itemId = itemId;
        target = parentDialog;
        this.container = container;
        this.flag = flag;
        this.count = count;
        this.index = index;
    }

    @Override
    public final Object invoke(Object arg) {
        return switch(kind) {
            case 0 -> {
                StatsRecord2 row = (StatsRecord2) target;
                Context stats = context;
                AlertDialogFragment builder = AppUtils.buildThemedSettings(stats);
                builder.setTitle(row.category);
                builder.setMessageRes(R.string.lan_redel);
                ViewGroup delegate = container;
                long shift = itemId;
                builder.setPositiveButtonRes(android.R.string.ok,
                        new DeleteAction(owner, builder, stats, shift, dialog, delegate, flag, count, index));
                builder.setNegativeButtonRes(android.R.string.cancel, null);
                // context must be an instance of the hosting activity class, because that class's
                // fragment manager shows the dialog; any other Context fails the cast here.
                builder.showWithManager(((ActivitySPBook) stats).getSupportFragmentManager());
                yield null;
            }
            default -> {
                AlertDialogFragment row = (AlertDialogFragment) target;
                dialog.requestDismiss();
                ViewGroup delegate = container;
                boolean id = flag;
                Context shift = context;
                long mode = itemId;
                int alt = count;
                int mode2 = index;
                // join makes invoke return only after the deleter thread has ended; an interrupt
                // while waiting is caught and nothing else happens.
                Thread t = new Thread(new ShortcutDeleter(shift, mode, row, delegate, id,  alt, mode2));
                t.start();
                try {
                    t.join();
                } catch (InterruptedException e) {
                }
                yield null;
            }
        };
    }
}
