package app.ui;

import com.google.android.gms.internal.ads.zzaqa;
import com.google.android.gms.measurement.internal.zzks;
import com.google.android.gms.measurement.internal.zzkv;
import com.google.android.gms.measurement.internal.zzla;

/**
 * Cases of CategoryAddTask that serve only library/SDK internals on minified names; kept out of the build
 * (java-excludes.txt). Verbatim from the first commit, with the class comment lines that named them:
 * Runnable with three jobs chosen by mode. The types that target and argument must have depend on
 * the mode.
 */
final class CategoryAddTaskLibraryRoles {
    void run(Object target, Object payload, Object argument, long targetId, long value, int position, Object name, Object items, android.view.View v) {
        switch (0) {
            case 1:
                // Mode 1 expects a zzaqa target and a String argument.
                zzaqa request = (zzaqa) this.target;
                request.a.a(value, (String) this.argument);
                request.a.b(request.toString());
                break;
            default:
                // Other modes expect a zzkv target and a zzks argument, or the casts throw.
                zzkv tracker = (zzkv) this.target;
                tracker.w((zzks) this.argument, false, value);
                tracker.e = null;
                zzla connector = tracker.m();
                connector.h();
                connector.o();
                connector.t(new Poster(20, connector, null));
                break;
        }
    }
}
