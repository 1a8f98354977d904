package androidx.core.view;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import app.db.LedgerDatabase;
import app.ui.BalanceFragment;
import app.ui.RecordData2;

/**
 * App code under a library package name. Kind 2 (TaskDispatcher2 0, the multi-select "change
 * group"): on a worker thread, moves the account ids b to the group picked into record d, then
 * androidx.activity.BalanceTaskDispatcher 16 closes dialog e and reloads fragment f.
 */
public final class AccountGroupMover implements Runnable {
    public final int a;
    public final Object f;
    public final Object b;
    public final Object c;
    public final Object d;
    public final Object e;

    public AccountGroupMover(Object fragment, Object ids, Object items, Object record, Object dialog, int kind) {
        this.a = kind;
        this.f = fragment;
        this.b = ids;
        this.c = items;
        this.d = record;
        this.e = dialog;
    }

    @Override
    public final void run() {
        if (this.a == 2) {
            BalanceFragment fragment = (BalanceFragment) this.f;
            ArrayList ids = (ArrayList) this.b;
            long group = ((RecordData2) this.d).lastModified;
            LedgerDatabase db = new LedgerDatabase(fragment.context);
            db.openDatabase(1);
            db.beginTransaction();
            try {
                for (int i = 0; i < ids.size(); i++) {
                    db.updateBalanceGroup(((Long) ids.get(i)).longValue(), group);
                }
                db.setTransactionSuccessful();
            } catch (Exception ignored) {
            } finally {
                db.endTransaction();
            }
            db.closeHelper();
            new Handler(Looper.getMainLooper()).post(new androidx.activity.BalanceTaskDispatcher(this, 16));
        }
    }
}
