/*
 * Runs on the main thread after a loader has filled an EntryList and turns its entries into a
 * picker dialog over list.adapter. Both owner and payload are untyped and are cast inside each
 * case, so a caller must pair each kind with the matching owner class. A picked shortcut is copied
 * into a StatsRecord2 through the same six fields in both branches.
 */
package app.ui;

import android.content.Context;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;

/**
 * Main-thread half of a worker: kind 2 shows the shortcut list that ModeSwitchPoster loaded (a
 * tap edits that shortcut, Add makes a new one, Reorder opens the reorder list); kind 1 lets the user pick a shortcut for the
 * record an editor handed over (DeferredTask), fills it and reopens the editor; kind 0 does nothing.
 */
public final class Poster implements Runnable {
    /**
     * Chooses the branch in run; any value other than 1 or 2 does nothing.
     */
    public final int kind;
    public final Object owner;
    public final Object payload;

    public Poster(int kind, Object owner, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1 -> {
                // Needs owner to be a DeferredTask and payload an EntryList, with t.other a
                // DoneCallback and t.holder a StatsRecord2.
                DeferredTask t = (DeferredTask) owner;
                EntryList list = (EntryList) payload;
                DoneCallback done = (DoneCallback) t.other;
                StatsRecord2 rec = (StatsRecord2) t.holder;
                AlertDialogFragment dialog = AppUtils.createThemedPicker(list.context);
                dialog.setTitleRes(R.string.sef_fav);
                dialog.setAdapter(list.adapter, (d, which) -> {
                    RecurringEntry e = (RecurringEntry) list.entries.get(which);
                    // A kind 20 row picks nothing: the tap returns early and the dialog stays
                    // open.
                    if (e.kind == 20) return kotlin.Unit.INSTANCE;
                    // The editor's own record is changed in place, so it sees the shortcut once
                    // done runs.
                    rec.amount = e.price;
                    rec.firstId = e.categoryId;
                    rec.lastId = e.subcategoryId;
                    rec.recordId = e.cardId;
                    rec.category = e.where;
                    rec.note = e.note;
                    d.requestDismiss();
                    done.onDone();
                    return kotlin.Unit.INSTANCE;
                }, null);
                // Cancel also calls done, so the editor reopens with its record untouched.
                dialog.setNegativeButtonRes(android.R.string.cancel, d -> {
                    d.requestDismiss();
                    done.onDone();
                    return kotlin.Unit.INSTANCE;
                });
                dialog.showWithManager(((ActivitySPBook) list.context).getSupportFragmentManager());
            }
            case 2 -> {
                ModeSwitchPoster m = (ModeSwitchPoster) owner;
                EntryList list = (EntryList) payload;
                Context ctx = m.context;
                AlertDialogFragment dialog = AppUtils.createThemedPicker(ctx);
                dialog.setTitleRes(R.string.sef_fav);
                dialog.setAdapter(list.adapter, (d, which) -> {
                    RecurringEntry e = (RecurringEntry) list.entries.get(which);
                    if (e.kind == 20) return kotlin.Unit.INSTANCE;
                    d.requestDismiss();
                    // A fresh record for each tap; e.id tells the input dialog which shortcut it
                    // edits.
                    StatsRecord2 rec = new StatsRecord2();
                    rec.amount = e.price;
                    rec.firstId = e.categoryId;
                    rec.lastId = e.subcategoryId;
                    rec.recordId = e.cardId;
                    rec.category = e.where;
                    rec.note = e.note;
                    EntryList.showShortcutInputDialog(ctx, m.container, m.enabled, e.id, rec, m.primaryMode, m.secondaryMode);
                    return kotlin.Unit.INSTANCE;
                }, null);
                dialog.setNeutralButtonRes(R.string.bas_add, d -> {
                    d.requestDismiss();
                    // Id 0 with an empty record opens the same input dialog for a new shortcut.
                    EntryList.showShortcutInputDialog(ctx, m.container, m.enabled, 0L, new StatsRecord2(), m.primaryMode, m.secondaryMode);
                    return kotlin.Unit.INSTANCE;
                });
                // The reorder callback gets this dialog and the list, along with both modes, the
                // container and the enabled flag.
                dialog.setPositiveButtonRes(R.string.bas_reorder, new TagDialogCallback(m.primaryMode, m.secondaryMode, ctx, m.container, dialog, list, m.enabled));
                dialog.setNegativeButtonRes(android.R.string.cancel, null);
                dialog.showWithManager(((ActivitySPBook) ctx).getSupportFragmentManager());
            }
            default -> { }
        }
    }
}
