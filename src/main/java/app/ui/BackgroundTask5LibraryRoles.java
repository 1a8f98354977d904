package app.ui;

import app.tasks.MessageTask;
import com.google.android.gms.measurement.internal.zza;
import com.google.android.gms.measurement.internal.zzho;
import com.google.android.gms.measurement.internal.zzkv;

/**
 * Cases of BackgroundTask5 that serve only library/SDK internals on minified names; kept out of the build
 * (java-excludes.txt). Verbatim from the first commit, with the class comment lines that named them:
 * mode fixes the payload type: 0 is BalanceFragment, 1 is ShortcutSaveTask, 2 is zza, and any
 * other mode is zzkv. A mismatched payload throws ClassCastException.
 */
final class BackgroundTask5LibraryRoles {
    void run(Object target, Object payload, Object argument, long targetId, long value, int position, Object name, Object items, android.view.View v) {
        switch (0) {
            case 2:
                ((zza) this.payload).s(this.targetId);
                break;
            default:
                zzkv zzkv = (zzkv) this.payload;
                ((zzho) zzkv.a_4).i().o(this.targetId);
                // Cleared only after the call, so if the call throws, e stays set.
                zzkv.e = null;
                break;
        }
    }
}
