/*
 * Chooses its work by kind. Kind 4 executes the task of a TaskHolder target. Any other kind treats
 * target as a zziy, stores flag into A on its zzho a_4, and compares e() from before and after
 * that write to pick the path to host.N().
 */
package app.ui;

import android.content.Context;
import android.widget.Toast;

import app.jobs.TaskHolder;
import app.task.DataLoadTask;
import com.braleria.spbook.R;
import com.google.android.gms.measurement.internal.zzgb;
import com.google.android.gms.measurement.internal.zzho;
import com.google.android.gms.measurement.internal.zziy;


/**
 * Cases of TaskRunnable that serve only library internals (Firebase Analytics zziy/zzho) or were
 * never constructed (case 4, whose TaskHolder is not in the tree); kept out of the build
 * (java-excludes.txt). Moved verbatim.
 */
final class TaskRunnableLibraryRoles {
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final boolean flag;

    public final void run() {
        boolean state;
        switch (this.kind) {
            case 4:
                ((TaskHolder) this.target).task.execute();
                return;
            default:
                zziy host = (zziy) this.target;
                state = ((zzho) host.a_4).e();
                // A null A counts as false, so prevFlag is false both when nothing was stored and
                // when false was stored.
                boolean prevFlag = (((zzho) host.a_4).A != null && ((zzho) host.a_4).A.booleanValue());
                ((zzho) host.a_4).A = this.flag;
                // When the old and new values match, flag is logged through n, and the state check
                // below still runs.
                if (prevFlag == this.flag) {
                    zzgb logger = ((zzho) host.a_4).i;
                    zzho.d(logger);
                    logger.n.a(Boolean.valueOf(this.flag), "Default data collection state already set to");
                }
                // state is e() read before the write. The early N() call, which skips the k log,
                // happens only when e() changed and now equals the stored flag. For example, state
                // false, flag true and e() now true lead to N() alone.
                if (((zzho) host.a_4).e() != state) {
                    boolean afterState = ((zzho) host.a_4).e();
                    boolean hostEnabled = (((zzho) host.a_4).A != null && ((zzho) host.a_4).A.booleanValue());
                    if (afterState == hostEnabled) {
                        host.N();
                        return;
                    }
                }
                // Reached when e() is unchanged or differs from flag. It logs flag and the earlier
                // state through k, then calls N(), so N() runs on both paths.
                zzgb statusLogger = ((zzho) host.a_4).i;
                zzho.d(statusLogger);
                statusLogger.k.b(Boolean.valueOf(this.flag), "Default data collection is different than actual status", Boolean.valueOf(state));
                host.N();
        }
    }
}
}
