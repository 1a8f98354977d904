/*
 * Replays two deferred calls into Google measurement internals on a later run(). Each constructor
 * packs its arguments into the same shared fields (holder, subject, other, time, flag) and tags
 * them with a kind. The run case for that kind casts those fields back to the exact types the
 * constructor took, so a constructor and its case must change together. The kind-1 constructor
 * feeds case 1, and the kind-2 constructor feeds the default case.
 */
package app.ui;

import com.google.android.gms.internal.measurement.zzqk;
import com.google.android.gms.measurement.internal.zzbh;
import com.google.android.gms.measurement.internal.zziq;
import com.google.android.gms.measurement.internal.zziy;
import com.google.android.gms.measurement.internal.zzks;
import com.google.android.gms.measurement.internal.zzkv;

/**
 * Cases of DeferredTask that serve only library/SDK internals on minified names; kept out of the
 * build (java-excludes.txt). Moved verbatim from DeferredTask (run() cases 1 and 2, their constructors).
 */
final class DeferredTaskLibraryRoles {
    void run() {
        switch (0) {
            case 1:
                zziy service = (zziy) this.holder;
                zziq info = (zziq) this.subject;
                service.v(info);
                zziy.x(service, info, this.time, false, this.flag);
                zzqk.a();
                // other is passed on only when this check on service.d() with zzbh.q0 returns
                // true; otherwise case 1 ends after zzqk.a().
                if (service.d().s(null, zzbh.q0)) {
                    zziy.y(service, info, (zziq) this.other);
                    return;
                }
                return;
            default:
                zzkv tracker = (zzkv) this.holder;
                zzks screen = (zzks) this.subject;
                zzks previousScreen = (zzks) this.other;
                boolean flag = this.flag;
                tracker.v(screen, previousScreen, this.time, flag, null);
        }
    }

    public DeferredTask(zzkv holder, zzks subject, zzks other, long time, boolean flag) {
        this.kind = 2;
        this.subject = subject;
        this.other = other;
        this.time = time;
        this.flag = flag;
        this.holder = holder;
    }

    public DeferredTask(zziy holder, zziq subject, long time, boolean flag, zziq other) {
        this.kind = 1;
        this.subject = subject;
        this.time = time;
        this.flag = flag;
        this.other = other;
        this.holder = holder;
    }
}
