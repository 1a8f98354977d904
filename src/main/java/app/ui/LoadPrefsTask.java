/*
 * Mode 0 loads the stored push-app package names from the ledger database and matches each one
 * against the known entries in PushOnFragment.pushApps. It then posts the matched package and
 * label pairs to the main thread through a RunnableDispatcher with code 17. Any other mode only
 * calls waitForWorker on the fragment. The database is opened, read and closed within one run, and
 * the result list is built fresh each time.
 */
package app.ui;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import kotlin.text.StringsKt;

import app.db.LedgerDatabase;
import app.db.RunnableDispatcher;

public final class LoadPrefsTask implements Runnable {
    public final int mode;
    public final PushOnFragment repo;

    public LoadPrefsTask(PushOnFragment pushOnFragment, int i) {
        this.mode = i;
        this.repo = pushOnFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.mode;
        PushOnFragment pushOnFragment = this.repo;
        switch (i) {
            case 0:
                String[] apps = PushOnFragment.pushApps;
                Handler handler = new Handler(Looper.getMainLooper());
                ArrayList arrayList = new ArrayList();
                ArrayList arrayList2 = new ArrayList();
                arrayList.clear();
                arrayList2.clear();
                LedgerDatabase appDatabase = new LedgerDatabase(pushOnFragment.context);
                appDatabase.openDatabase(0);
                Cursor queryNoaiApp = appDatabase.queryNoaiApp();
                if (queryNoaiApp != null) {
                    int count = queryNoaiApp.getCount();
                    for (int i2 = 0; i2 < count; i2++) {
                        int columnIndex = queryNoaiApp.getColumnIndex("pref_data");
                        // A missing pref_data column adds an empty string for that row.
                        arrayList.add(columnIndex < 0 ? "" : queryNoaiApp.getString(columnIndex));
                        queryNoaiApp.moveToNext();
                    }
                    queryNoaiApp.close();
                }
                // The helper is closed before matching, since matching only uses the copied
                // strings.
                appDatabase.closeHelper();
                for (String stored : (ArrayList<String>) arrayList) {
                    // Stored values are trimmed, so a value with surrounding spaces still matches
                    // a trimmed known package.
                    String packageName = StringsKt.trim(stored).toString();
                    String[] knownApps = PushOnFragment.pushApps;
                    String label = null;
                    // entries are "package:label"; the first matching entry wins
                    for (int i3 = 0; i3 < 123; i3++) {
                        String[] splitToArray = AppUtils.splitToArray(knownApps[i3], ':', 2, false);
                        if (java.util.Objects.equals(StringsKt.trim(splitToArray[0]).toString(), packageName)) {
                            String name = StringsKt.trim(splitToArray[1]).toString();
                            // A blank label part makes the package name serve as the label.
                            if (AppUtils.isBlank(name)) {
                                name = StringsKt.trim(splitToArray[0]).toString();
                            }
                            label = name;
                            break;
                        }
                    }
                    // Packages with no match in the known list are left out of the posted result.
                    if (label != null) {
                        arrayList2.add(new PushAppEntry(packageName, label));
                    }
                }
                // Posting through a main-looper Handler delivers the list to the fragment on the
                // UI thread.
                handler.post(new RunnableDispatcher(17, arrayList2, pushOnFragment));
                return;
            default:
                String[] apps2 = PushOnFragment.pushApps;
                pushOnFragment.waitForWorker();
                return;
        }
    }
}
