/*
 * Runs as a dialog callback that checks a balance entry before starting a background export. It
 * finds the label for entry.accountId in the parallel rowIds and labels lists, then tests the
 * title and the label with BalanceDataFragment.isOnOrAfterStart and rejects certain entry values.
 * Each rejection shows a toast throttled through the shared ToastHelper.lastToastTime. One special
 * account id opens a chooser instead. Otherwise a progress view is shown and BalanceExportTask
 * runs on a new thread.
 */
package app.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public final class BalanceCheckAction2 implements Function1 {
    
    public final ArrayList rowIds;
    
    public final StatsRecord2 entry;
    
    public final ArrayList labels;
    
    public final String title;
    
    public final Context context;
    
    public final ViewGroup container;
    
    public final int index;
    
    public final TextView statusView;
    
    public final ArrayList extras;
    
    public final StatsRecord2 previous;
    
    public final long startTime;
    
    public final String text;
    
    public final StatsRecord2 pending;
    
    public final AlertDialogFragment scope;
    
    public final DoneCallback dialogHost;


    /**
     * ignoredIndex is accepted but not stored.
     */
    public BalanceCheckAction2(ArrayList rowIds, StatsRecord2 entry, ArrayList labels, String title, Context context, 
                               ViewGroup container, int index, int ignoredIndex, TextView statusView, ArrayList extras, 
                               StatsRecord2 previous, long startTime, String text, StatsRecord2 pending, 
                               AlertDialogFragment scope, DoneCallback dialogHost) {
        this.rowIds = rowIds;
        this.entry = entry;
        this.labels = labels;
        this.title = title;
        this.context = context;
        this.container = container;
        this.index = index;
        this.statusView = statusView;
        this.extras = extras;
        this.previous = previous;
        this.startTime = startTime;
        this.text = text;
        this.pending = pending;
        this.scope = scope;
        this.dialogHost = dialogHost;
    }

    @Override
    public final Object invoke(Object p) {
        // The cast throws ClassCastException if the argument is not an AlertDialogFragment; the
        // dialog is not used after this.
        AlertDialogFragment dialog = (AlertDialogFragment) p;

        // Takes the trimmed label at the first index whose id equals entry.accountId. If no id
        // matches, accNameT stays empty, which passes the label check below.
        String accNameT = "";
        for (int i = 0; i < rowIds.size(); i++) {
            if(entry.accountId == (Long) rowIds.get(i)) {
                accNameT = ((String)labels.get(i)).trim();
                break;
            }
        }

        final Context ctx = context;
        // The title must pass isOnOrAfterStart first; if it fails, only the bal_jmc toast is
        // shown.
        if(BalanceDataFragment.isOnOrAfterStart(title, entry)){
            // A blank label skips the label test and goes straight to the entry checks.
            if(accNameT == null
                    || app.util.AppUtils.trimmedLength(accNameT) == 0
                    || BalanceDataFragment.isOnOrAfterStart(accNameT, entry)) {
                // An exact match with this amount selects the lan_pri_plz warning instead of an
                // export.
                if (entry.amount == -0.52124489) {
                    String rawMsg = (ctx != null)
                            ? ctx.getString(R.string.lan_pri_plz)
                            : "";
                    CharSequence warnMsg = rawMsg != null ? (CharSequence) rawMsg : "";
                    if (ctx != null && warnMsg.length() != 0) {
                        long now = System.currentTimeMillis();
                        // Toasts are throttled: one shows only if more than 3000 ms have passed
                        // since the last. For example, with the last toast at 10000, a toast shows
                        // at 13001 but not at 13000. All four warnings in this method share this
                        // timestamp.
                        if (ToastHelper.lastToastTime + 3000L < now) {
                            Toast.makeText(ctx, warnMsg, 0).show();
                            ToastHelper.lastToastTime = now;
                        }
                    }
                } else {
                    // An entry whose accountId equals its recordId is rejected with the bal_jmb
                    // toast.
                    if (entry.accountId == entry.recordId) {
                        String rawMsg = (ctx != null) ? ctx.getString(R.string.bal_jmb) : "";
                        CharSequence warnMsg = rawMsg != null ? (CharSequence) rawMsg : "";
                        if (ctx != null && warnMsg.length() != 0) {
                            long now = System.currentTimeMillis();
                            if (ToastHelper.lastToastTime + 3000L < now) {
                                Toast.makeText(ctx, warnMsg, 0).show();
                                ToastHelper.lastToastTime = now;
                            }
                        }
                    } else {
                        // This account id hands off to showBalanceChooser with the row lists, and
                        // returns without showing progress or exporting.
                        if (entry.accountId == -113129L) {
                            BalanceDataFragment.showBalanceChooser(
                                    ctx, index, statusView, rowIds, extras, entry, previous);
                            return null;
                        }

                        // From here ctx is used without a null check and cast to ActivitySPBook,
                        // so this path needs a non-null ActivitySPBook context.
                        ProgressView progress = new ProgressView(ctx, 0);
                        String progressMsg = ctx.getString(R.string.lan_wait);
                        progress.setMessage(progressMsg, false);
                        progress.show(((ActivitySPBook) ctx).getSupportFragmentManager());
                        AlertDialogFragment scope = this.scope;
                        DoneCallback dialogHost = this.dialogHost;
                        long startTime = this.startTime;

                        // The progress view and dialogHost go to BalanceExportTask, which runs off
                        // the calling thread; this method returns right after starting it.
                        Runnable exportList = new BalanceExportTask(ctx, startTime, entry, previous, text, title, pending, scope, progress, dialogHost);

                        new Thread(exportList).start();

                        return null;
                    }
                }

            } else {
                // Reached when the label is not blank and fails isOnOrAfterStart.
                String rawMsg = (ctx != null)
                        ? ctx.getString(R.string.bal_jmd)
                        : "";
                CharSequence warnMsg = rawMsg != null ? (CharSequence) rawMsg : "";
                if (ctx != null && warnMsg.length() != 0) {
                    long now = System.currentTimeMillis();
                    if (ToastHelper.lastToastTime + 3000L < now) {
                        Toast.makeText(ctx, warnMsg, 0).show();
                        ToastHelper.lastToastTime = now;
                    }
                }
            }
        } else {
            String rawMsg = (ctx != null)
                    ? ctx.getString(R.string.bal_jmc)
                    : "";
            CharSequence warnMsg = rawMsg != null ? (CharSequence) rawMsg : "";
            if (ctx != null && warnMsg.length() != 0) {
                long now = System.currentTimeMillis();
                if (ToastHelper.lastToastTime + 3000L < now) {
                    Toast.makeText(ctx, warnMsg, 0).show();
                    ToastHelper.lastToastTime = now;
                }
            }
        }

        // Every path returns null, so callers get no status back.
        return null;

    }

}
