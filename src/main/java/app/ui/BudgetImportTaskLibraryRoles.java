package app.ui;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import app.ui.common.AppDatabase;

import com.google.android.gms.internal.ads.zzcfp;
import com.google.android.gms.internal.ads.zzcfq;

/*
 * Cases of BudgetImportTask that serve only library/SDK internals on minified names; kept out of the build
 * (java-excludes.txt). Moved verbatim from app/ui/BudgetImportTask.java.
 */
/**
 * Kind 0 copies one month's budgets into the month held by the current DateFilter. Any other kind
 * passes first and second to the target's p.zzj when p is set.
 */
public final class BudgetImportTaskLibraryRoles implements Runnable {
    public Object target;
    public int first, second;

    @Override
    public void run() {
        switch (0) {
            default: {
                zzcfq zzcfqVar = ((zzcfp) target).p;
                if (zzcfqVar != null) {
                    zzcfqVar.zzj(first, second);
                }
                return;
            }
        }
    }
}
