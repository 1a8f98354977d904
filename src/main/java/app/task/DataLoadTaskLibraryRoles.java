/*
 * Holds a target object, an int argument and a kind, and runs one of several actions on the target
 * when executed as a Runnable. The constructor chosen fixes the kind, and run switches on it. Kind
 * 0 smooth-scrolls a RecyclerView to the position in arg. Kinds 1 and 7 pass arg to a method of
 * the target. Every other kind, including 8 from the zzawj constructor, runs a load that stores
 * its result in the target and may queue a further DataLoadTask with arg raised by one.
 */
package app.task;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.impl.foreground.SystemForegroundService;

import com.braleria.spbook.R;
import com.google.android.gms.common.api.internal.zabq;
import com.google.android.gms.internal.ads.wd;
import com.google.android.gms.internal.ads.zzatd;
import com.google.android.gms.internal.ads.zzawj;
import com.google.android.gms.internal.ads.zzfqz;

import java.util.ArrayList;
import java.util.concurrent.Future;

import app.db.LedgerDatabase;
import app.tasks.DispatchTask;
import app.ui.BudgetFragment;
import app.ui.BudgetStore;
import app.ui.CardEditFragment;
import app.ui.CardRegistry;
import app.ui.DateFilter;
import app.ui.EarningFragment;
import app.ui.GroupEditFragment;
import app.ui.IdLabel;
import app.ui.ListRowAdapter2;
import app.ui.RecordItem;
import app.ui.SpendingFragment;
import app.ui.StatsRecord2;
import app.ui.TaskRunnable;

/*
 * Cases of DataLoadTask that serve only library/SDK internals on minified names; kept out of the build
 * (java-excludes.txt). Moved verbatim from app/task/DataLoadTask.java.
 */
public final class DataLoadTaskLibraryRoles {
public final class DataLoadTask implements Runnable {
    public final Object target;
    public final int arg;
    /**
     * Chooses the branch in run: 0 from the Adapter2 constructor, 8 from the zzawj constructor,
     * and any value from the three-argument constructor.
     */
    public final int kind;

    public DataLoadTask(Adapter2 target, int position) {
        this.kind = 0;
        this.target = target;
        this.arg = position;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                ((RecyclerView) this.target).smoothScrollToPosition(this.arg);
                break;
            }
            case 1: {
                ((SystemForegroundService) this.target).e.cancel(this.arg);
                break;
            }
            case 7: {
                ((zabq) this.target).f(this.arg);
                break;
            }
            // Any kind not handled above lands here, so its target must be a zzawj.
            default: {
                // Waits one second per earlier attempt, then retries while the result is incomplete
                int retryCount = this.arg;
                zzawj host = (zzawj) this.target;
                // A first run with arg 0 loads at once, and a run with arg 3 waits 3000 ms first.
                // An interrupt only cuts the wait short; the load still runs.
                if (retryCount > 0) {
                    try {
                        Thread.sleep(retryCount * 1000);
                    } catch (InterruptedException ignored) {}
                }

                zzatd localValues;
                try {
                    // Any throwable, from the package lookup or from building the value, leaves
                    // localValues null, and null counts as incomplete in the retry test below.
                    PackageInfo packageInfo = host.a.getPackageManager().getPackageInfo(host.a.getPackageName(), 0);
                    Context context = host.a;
                    localValues = zzfqz.zza(context, context.getPackageName(), Integer.toString(packageInfo.versionCode));
                } catch (Throwable ignored) {
                    localValues = null;
                }

                ((zzawj) this.target).j = localValues;
                // Retries only while arg is below 4. Runs with arg 0 to 3 may queue a follow-up,
                // but the run with arg 4 never does, so a chain has at most five loads, with waits
                // of 0+1+2+3+4 = 10 seconds in all.
                if ((this.arg < 4) && ((localValues == null) ||
                        !localValues.zzaj() ||
                        localValues.zzh().equals("0000000000000000000000000000000000000000000000000000000000000000") ||
                        !localValues.zzak() ||
                        !localValues.zzf().zze() ||
                        (localValues.zzf().zza() == -2)
                )) {
                    zzawj outer = (zzawj) this.target;
                    int nextArg = this.arg + 1;
                    // A follow-up goes to executor b only while flag n is set. When n is false the
                    // chain stops, leaving whatever value j now holds.
                    if (outer.n) {
                        Future<?> future = outer.b.submit(new DataLoadTask(outer, nextArg));
                        if (nextArg == 0) {
                            outer.k = future;
                }
                    }
                }
            }
        }
    }

    /**
     * Lets a caller pick any kind, so the target must be of the type that kind's branch casts to.
     */
    public DataLoadTask(Object target, int position, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = position;
    }

    public DataLoadTask(zzawj target, int retryCount) {
        this.kind = 8;
        this.target = target;
        this.arg = retryCount;
    }
}
}
