/*
 * Runs one of two jobs chosen by mode and hands the result to the main looper. Mode 0 deletes one
 * favorite option row inside a transaction and posts a RunnableDispatcher with code 14. Mode 1
 * loads the tags, wraps them as IdLabel rows for a reorder adapter and posts a ReorderDialogTask.
 * The casts of first, second and extra depend on the mode, so each constructor call must pass
 * objects of the types that its mode reads.
 */
package app.ui;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import app.db.LedgerDatabase;
import app.db.RunnableDispatcher;

import com.braleria.spbook.R;

import java.util.ArrayList;
import java.util.Objects;

public final class DatabaseRetryTask implements Runnable {
    public final int mode;
    public final Object first;
    public final Object second;
    public final int index;
    public final Object extra;

    /**
     * The argument order is index before mode; the four-argument constructor below fixes mode at
     * 1.
     */
    public DatabaseRetryTask(int index, int mode, Object first, Object second, Object third) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.index = index;
        this.extra = third;
    }

    @Override
    public final void run() {
        try {
            switch (this.mode) {
        case 0:
            AutoCateKeywordFragment autoCateKeywordFragment = (AutoCateKeywordFragment) this.first;
            ArrayList<FavoriteOption> list = (ArrayList<FavoriteOption>) this.second;
            AlertDialogFragment alertDialogFragment = (AlertDialogFragment) this.extra;
            Handler handler = new Handler(Looper.getMainLooper());
            LedgerDatabase ledgerDatabase = new LedgerDatabase(autoCateKeywordFragment.context);
            ledgerDatabase.openDatabase(1);
            ledgerDatabase.beginTransaction();
            try {
                ((SQLiteDatabase)ledgerDatabase.third).delete("favoptionlist", "_id='" + list.get(this.index).id + "'", null);
                ledgerDatabase.setTransactionSuccessful();
            } catch (Exception ignored) {
            } finally {
                ledgerDatabase.endTransaction();
            }
            ledgerDatabase.closeHelper();
            handler.post(new RunnableDispatcher(14, alertDialogFragment, autoCateKeywordFragment));
            return;
        case 1:
            Context context = (Context) this.first;
            ViewGroup viewGroup = (ViewGroup) this.second;
            MemoTagListener adView = (MemoTagListener) this.extra;
            Handler handler2 = new Handler(Looper.getMainLooper());
            ArrayList<IdTitlePair> tags = DataSyncHelper.loadTags(context, false);
            ArrayList<Object> parsedXml = new ArrayList<>();
            ListRowAdapter2 adapter = new ListRowAdapter2(context, R.layout.listrow_reorder, parsedXml, index, 1);
            for (int i = 0, size = tags.size(); i < size; i++) {
            // Each tag becomes an IdLabel with its id and title, in load order, added to the same
            // list that was passed to the adapter.
            parsedXml.add(new IdLabel(tags.get(i).id, tags.get(i).title));
            }
            handler2.post(new ReorderDialogTask(context, viewGroup, index, adapter, parsedXml, adView));
            return;
        default:
            return;
            }
        } catch (Throwable e) { throw rethrow(e); }
    }

    public DatabaseRetryTask(int index, Context first, ViewGroup second, MemoTagListener third) {
        this.mode = 1;
        this.first = first;
        this.index = index;
        this.second = second;
        this.extra = third;
    }

    /**
     * Throws t unchanged, checked exceptions included, because the cast to T is unchecked; run
     * uses it so that any failure escapes without being wrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T { throw (T) t; }
}
