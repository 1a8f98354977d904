package app.ui;

import com.google.android.gms.measurement.internal.zzhh;
import com.google.android.gms.measurement.internal.zzmi;
import com.google.android.gms.measurement.internal.zzmp;

/**
 * Cases of BackupTask that serve only library/SDK internals on minified names; kept out of the build
 * (java-excludes.txt). Moved verbatim from BackupTask.run().
 */
final class BackupTaskLibraryRoles {
    void run() {
        switch (0) {
			default:
				// Other kinds wrap this instance in a zzmp and pass it to worker.q.
				zzmi cxt_UI = (zzmi) ((com.google.android.gms.internal.ads.if_) target).c;
				zzhh worker = cxt_UI.zzl();
				zzmp task = new zzmp();
				task.a = this;
				worker.q(task);
				break;
        }
    }
}
