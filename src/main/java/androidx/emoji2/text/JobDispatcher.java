package androidx.emoji2.text;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import app.db.LedgerDatabase;
import app.ui.ActionCallback2;
import app.ui.AlertDialogFragment;
import app.ui.AutoCateKeywordFragment;
import app.ui.CurrencyFormat;
import app.ui.DownloadCompleteListener;
import app.ui.ExpenseLoader;
import app.ui.PatternFragment;
import app.ui.ProgressView;
import app.ui.StartupRunnable;
import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;
import com.amazon.aps.shared.util.FourArgTaskDispatcher;
import com.google.android.gms.internal.measurement.CategoryTree;
import kotlin.jvm.internal.Ref;
import topics.SmsHelper;

/**
 * App worker run on a background thread; kind picks the job. 3 records the new bank SMS handed
 * over by ActivitySPBook.openStartFragment and then reloads the shown list page; 4 is the start
 * worker of ActivitySPBook.onCreate: it opens the ledger once off the main thread (on the first start it makes the
 * default categories and ledger currency), then posts
 * StartupRunnable 0 (drawer menu and start screen). On the main thread, 5 ends a pattern delete (BackgroundJob 0):
 * closes the confirm dialog and the parent dialog, if any, then runs the page's callback; 6 ends a pattern group
 * delete (DeferredAction3 1): closes both dialogs and reloads the patterns, which then reopen the group list.
 * 8 (main thread) ends a keyword-rule save (RecordSaveRunnable): closes the edit dialog and reloads the rules,
 * scrolled to the saved one. 11 (worker) checks that the backup copied to the cache file is a database, then
 * posts the restore question (FourArgTaskDispatcher kind 2) titled with its name; 12 (worker) does the same check for a backup to
 * send by e-mail, then posts the share step (FourArgTaskDispatcher kind 3). 13 (main thread) ends a restore (RunnableDispatcher 19):
 * closes the progress view, reports and rebuilds the activity so every screen reads the restored data.
 */
public final class JobDispatcher implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public JobDispatcher(int kind, Object first, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3: {
                Context context = (Context) first;
                LedgerDatabase db = new LedgerDatabase(context.getApplicationContext());
                db.openDatabase(1);
                try {
                    SmsHelper.runSmsTreatment(context, db, (ArrayList) second);
                } finally {
                    db.closeHelper();
                }
                app.ui.BudgetStore.getInstance().markAllStale();
                new Handler(Looper.getMainLooper()).post(new StartupRunnable((ActivitySPBook) third, 1));
                break;
            }
            case 4: {
                Context context = (Context) third;
                LedgerDatabase db = new LedgerDatabase(context.getApplicationContext());
                db.openDatabase(1);
                // The first start gets the default categories and the ledger currency, as a reset does.
                if (!"true".equals(db.getPreference("isMakeDefaultCaterory", ""))) {
                    CategoryTree.createDefaultCategories(context, db);
                    CurrencyFormat.detectDefaultCurrency(context, db);
                }
                db.closeHelper();
                new Handler(Looper.getMainLooper()).post(new StartupRunnable((ActivitySPBook) second, 0));
                break;
            }
            case 5: {
                ((AlertDialogFragment) first).requestDismiss();
                if (second != null) ((AlertDialogFragment) second).requestDismiss();
                if (third != null) ((ActionCallback2) third).execute();
                break;
            }
            case 6: {
                ((AlertDialogFragment) first).requestDismiss();
                ((AlertDialogFragment) second).requestDismiss();
                ((PatternFragment) third).ready = true;
                PatternFragment.requestReload((PatternFragment) third);
                break;
            }
            case 8: {
                ((AlertDialogFragment) first).requestDismiss();
                new Thread(new ExpenseLoader((AutoCateKeywordFragment) second, ((Ref.LongRef) third).element, 1)).start();
                break;
            }
            case 11:
            case 12: {
                Context context = (Context) first;
                Ref.BooleanRef valid = new Ref.BooleanRef();
                valid.element = DownloadCompleteListener.isDatabase(new File(context.getCacheDir(), "clevmoney.tmp"));
                new Handler(Looper.getMainLooper()).post(kind == 11 ? new FourArgTaskDispatcher(second, context, valid, third, 2)
                        : new FourArgTaskDispatcher(second, valid, context, third, 3));
                break;
            }
            case 13: {
                Context context = (Context) second;
                ((ProgressView) first).dismiss();
                Toast.makeText(context, R.string.dhb_rsd, Toast.LENGTH_SHORT).show();
                if (context instanceof Activity) ((Activity) context).recreate();
                break;
            }
            default:
                break;
        }
    }
}
