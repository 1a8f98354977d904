package androidx.appcompat.widget;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import app.db.LedgerDatabase;
import app.ui.AlertDialogFragment;
import app.ui.AppUtils;
import app.ui.BalanceDataFragment;
import app.ui.ContentFragment;
import app.ui.DateInfoUpdater;
import app.ui.ProgressView;

import com.braleria.spbook.R;

/**
 * App code under a library package name: a Runnable whose kind a picks the action. c is the
 * owner the kind casts, b its second value.
 */
public final class j_2 implements Runnable {

    public final int a;
    public final Object b;
    public final Object c;

    public j_2(int kind, Object owner, Object value) {
        this.a = kind;
        this.c = owner;
        this.b = value;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 19: {
                // Worker thread: reads the account row, loads its history, then hands over to the
                // main thread (androidx.activity.j_2's default branch) with b = ProgressView.
                BalanceDataFragment fragment = (BalanceDataFragment) this.c;
                LedgerDatabase db = new LedgerDatabase(fragment.context);
                db.openDatabase(1);
                Cursor cursor = ((SQLiteDatabase) db.third).query("balacntlist", new String[]{"ba_date", "ba_content"},
                        "_id=?", new String[]{Long.toString(fragment.accountId)}, null, null, null);
                String date = "";
                String content = "";
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        date = cursor.getString(cursor.getColumnIndex("ba_date"));
                        content = cursor.getString(cursor.getColumnIndex("ba_content"));
                    }
                    cursor.close();
                }
                fragment.categoryFilter = date;
                fragment.cardFilter = content;
                BalanceDataFragment.loadBalanceRows(fragment.context, fragment.getSecondaryRows(), db, fragment.accountId, false, false);
                db.closeHelper();
                new Handler(Looper.getMainLooper()).post(new androidx.activity.j_2(this, 8));
                break;
            }
            case 21: {
                // Stats tab full-screen ad, 700 ms after the loading view was shown.
                ContentFragment fragment = (ContentFragment) this.c;
                ((ProgressView) this.b).dismiss();
                if (fragment.isAdded()) {
                    AppUtils.showInterstitial(fragment.context, false);
                }
                break;
            }
            case 29: {
                // Main thread: shows the filled detail view of one history row, titled b.
                DateInfoUpdater updater = (DateInfoUpdater) this.c;
                AlertDialogFragment dialog = AppUtils.createThemedPicker(updater.context);
                dialog.setTitle((String) this.b);
                dialog.setCustomView(updater.scroll);
                dialog.setPositiveButtonRes(R.string.bas_edit, d -> {
                    d.requestDismiss();
                    updater.owner.onConfirm();
                    return kotlin.Unit.INSTANCE;
                });
                dialog.setNeutralButtonRes(R.string.bas_delete, d -> {
                    d.requestDismiss();
                    updater.host.onDelete();
                    return kotlin.Unit.INSTANCE;
                });
                dialog.setNegativeButtonRes(android.R.string.cancel, d -> {
                    d.requestDismiss();
                    return kotlin.Unit.INSTANCE;
                });
                dialog.showWithManager(((FragmentActivity) updater.context).getSupportFragmentManager());
                break;
            }
            default:
                break;
        }
    }
}
