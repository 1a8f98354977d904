/*
 * Runs one of two background jobs, chosen by which constructor built the object, then posts a
 * follow-up to the main looper. Mode 0 writes the display order of the selected items to
 * LedgerDatabase in one transaction and then posts a TaskRunner. Mode 1 builds a list from a
 * project ID and an amount and hands it to a Poster. The generic fields are shared by both modes
 * and hold different objects in each, so their real types follow from mode.
 */
package app.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;

import app.tasks.DispatchTask;
import app.db.LedgerDatabase;

public final class BackgroundTask implements Runnable {

    /**
     * 0 for the reorder job and 1 for the list job; run() sends every value other than 0 to the
     * list branch.
     */
    public final int mode;
    public final Context context;
    /**
     * Holds an ArrayList<IdLabel> in mode 0 and a String project ID in mode 1, and run() casts it
     * to match.
     */
    public final Serializable items;
    public final Object source;
    public final boolean flag;
    public final View view;
    public final Object extra;
    public final Object secondary;
    public final Object tertiary;

    public BackgroundTask(DispatchTask task, Context ctx, ArrayList<IdLabel> selectedItems, AlertDialogFragment alertDialogDelete, ViewGroup contentView, EntryItem executionTime, boolean bForced, ValueListener listener) {
        mode = 0;
        tertiary = task;
        context = ctx;
        items = selectedItems;
        source = alertDialogDelete;
        view = contentView;
        extra = executionTime;
        flag = bForced;
        secondary = listener;
    }

    public BackgroundTask(Context ctx, String projectID, StatsRecord2 mSceneKeyword, boolean bForced, TextView labelView, com.google.android.gms.internal.measurement.CategoryTree actionView, TextView levelView, TextView indexLevelView) {
        mode = 1;
        context = ctx;
        items = projectID;
        source = mSceneKeyword;
        flag = bForced;
        view = labelView;
        extra = actionView;
        secondary = levelView;
        tertiary = indexLevelView;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                // The handler is bound to the main looper, so the follow-up runs on the UI thread
                // whichever thread calls run().
                Handler handler_ = new Handler(Looper.getMainLooper());
                LedgerDatabase db = new LedgerDatabase(context);
                db.openDatabase(1);
                db.beginTransaction();
                try {
                    // Store the new position of every item
                    for (int i = 0; i < ((ArrayList<IdLabel>) items).size(); ++i) {
                        IdLabel pair = ((ArrayList<IdLabel>) items).get(i);
                        // Positions are 1-based: for items [A, B, C], A gets 1, B gets 2 and C
                        // gets 3.
                        AppUtils.updateItem(db, pair.id, null, null, null, null, null, null, null, null, null, i + 1);
                    }
                    // Reached only if every update returned normally, because an exception jumps
                    // straight to the catch and skips this call.
                    db.setTransactionSuccessful();
                } catch (Exception e) {

                } finally {
                    db.endTransaction();
                }
                db.closeHelper();
                // Posted whether or not the updates succeeded, because any exception was caught
                // above.
                handler_.post(new TaskRunner(this, 25));
                break;

            default:
                Handler handler = new Handler(Looper.getMainLooper());
                String projectID = (String) items;
                double tz = ((StatsRecord2) source).amount;
                // tz is the amount of the StatsRecord2 passed as source. The list is built on the
                // calling thread, and only the finished result is posted.
                ArrayList indexLevel = AppUtils.buildList(context, null, projectID, tz, flag, 1, null);
                handler.post(new Poster(0, this, indexLevel));
                break;
        }
    }
}
