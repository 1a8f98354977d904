/*
 * Runs one settings job on a SettingsFragment, chosen by taskId. Cases 0 and 1 read every
 * pref_data value from a LedgerDatabase query into arrays. They close the cursor and database,
 * then post a PreferenceRowsLoaded to the main looper. Case 14 empties the ledger tables and
 * rebuilds the defaults, and posts a DialogRunnable with the progress view before and after that
 * work. Case 19 refreshes a MenuFragment before refreshing summaries. Cases 24 to 27 start a sync
 * or rerun runDbTask. Every other id, including ones outside 0 to 28, only calls
 * refreshPreferenceSummaries.
 */
package app.ui;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import app.db.LedgerDatabase;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;
import com.google.android.gms.internal.measurement.CategoryTree;

public final class DbTask implements Runnable {

    /**
     * Picks the switch branch. An unlisted value goes to default, which behaves like the plain
     * refresh cases.
     */
    public final int taskId;
    /**
     * Supplies context3 for the database and resources, and receives every result or refresh.
     */
    public final SettingsFragment owner;

    public DbTask(SettingsFragment owner, int taskId) {
        this.taskId = taskId;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (taskId) {
            case 0: {
                // Bound to the main looper, so the posted result runs on the main thread whichever
                // thread calls run().
                Handler handler = new Handler(Looper.getMainLooper());
                LedgerDatabase led = new LedgerDatabase(owner.context3);
                led.openDatabase(0);
                Cursor cursor = led.queryNoaiNum();
                int count = cursor.getCount();
                // Each slot starts as an empty string. The next loop then overwrites every slot.
                String[] values = new String[count];
                for (int row = 0; row < count; row++) {
                    values[row] = "";
                }
                boolean[] flags = new boolean[count];
                // Each row is read before moveToNext, so the cursor must already sit on its first
                // row when the query returns it.
                for (int row = 0; row < count; row++) {
                    // The column is looked up on every row. If pref_data is missing the index is
                    // negative and the row gets "", so a 3-row cursor without that column yields
                    // three empty strings.
                    int columnIndex = cursor.getColumnIndex("pref_data");
                    values[row] = columnIndex < 0 ? "" : cursor.getString(columnIndex);
                    // Every flag starts false. The arrays line up by index with the cursor rows.
                    flags[row] = false;
                    cursor.moveToNext();
                }
                // The cursor and helper are closed before posting, so the main-thread callback
                // gets only plain arrays.
                cursor.close();
                led.closeHelper();
                // Passes 1 here and 0 in the next case. That number is the only difference between
                // the two callbacks apart from the query used.
                handler.post(new PreferenceRowsLoaded(count, 1, owner, values, flags));
                break;
            }
            case 1: {
                Handler handler = new Handler(Looper.getMainLooper());
                LedgerDatabase led = new LedgerDatabase(owner.context3);
                led.openDatabase(0);
                // Same flow as the previous case but with queryNoaiWord.
                Cursor cursor = led.queryNoaiWord();
                int count = cursor.getCount();
                String[] values = new String[count];
                for (int row = 0; row < count; row++) {
                    values[row] = "";
                }
                boolean[] flags = new boolean[count];
                for (int row = 0; row < count; row++) {
                    int columnIndex = cursor.getColumnIndex("pref_data");
                    values[row] = columnIndex < 0 ? "" : cursor.getString(columnIndex);
                    flags[row] = false;
                    cursor.moveToNext();
                }
                cursor.close();
                led.closeHelper();
                handler.post(new PreferenceRowsLoaded(count, 0, owner, values, flags));
                break;
            }
            // Cases 2 to 13 share one action: refreshing the owner's preference summaries.
            case 2:
                owner.refreshPreferenceSummaries();
                break;
            case 3:
                owner.refreshPreferenceSummaries();
                break;
            case 4:
                owner.refreshPreferenceSummaries();
                break;
            case 5:
                owner.refreshPreferenceSummaries();
                break;
            case 6:
                owner.refreshPreferenceSummaries();
                break;
            case 7:
                owner.refreshPreferenceSummaries();
                break;
            case 8:
                owner.refreshPreferenceSummaries();
                break;
            case 9:
                owner.refreshPreferenceSummaries();
                break;
            case 10:
                owner.refreshPreferenceSummaries();
                break;
            case 11:
                owner.refreshPreferenceSummaries();
                break;
            case 12:
                owner.refreshPreferenceSummaries();
                break;
            case 13:
                owner.refreshPreferenceSummaries();
                break;
            case 14: {
                // The progress view is built here and posted with the owner. The closing post at
                // the end passes the same two objects in the opposite order.
                ProgressView pw = new ProgressView(owner.context3);
                pw.setMessage(owner.context3.getString(R.string.lan_wait), false);
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new DialogRunnable(pw, owner));

                LedgerDatabase led = new LedgerDatabase(owner.context3);
                // Opened with 1, while the read-only cases above pass 0.
                led.openDatabase(1);
                Context factym = owner.context3;

                // Empties every table, then restores the default data.
                ((SQLiteDatabase) led.third).delete("spendinglist", null, null);
                ((SQLiteDatabase) led.third).delete("earninglist", null, null);
                ((SQLiteDatabase) led.third).delete("shortcutlist", null, null);
                ((SQLiteDatabase) led.third).delete("catelist", null, null);
                ((SQLiteDatabase) led.third).delete("ecatelist", null, null);
                ((SQLiteDatabase) led.third).delete("cardlist", null, null);
                ((SQLiteDatabase) led.third).delete("budget", null, null);
                ((SQLiteDatabase) led.third).delete("grouplist", null, null);
                ((SQLiteDatabase) led.third).delete("balacntlist", null, null);
                ((SQLiteDatabase) led.third).delete("baldatalist", null, null);
                ((SQLiteDatabase) led.third).delete("lastdatelist", null, null);
                ((SQLiteDatabase) led.third).delete("favoptionlist", null, null);
                ((SQLiteDatabase) led.third).delete("preference", null, null);

                // Written right after the preference table is emptied, so it is one of the first
                // rows in the cleared table.
                led.savePreference("isMakeDefaultCaterory", "false");

                // The default categories and currency use the still-open led, so both calls must
                // come before closeHelper.
                CategoryTree.createDefaultCategories(factym, led);

                CurrencyFormat.detectDefaultCurrency(factym, led);

                led.closeHelper();

                // The in-memory BudgetStore is reset and its currency reloaded only after the
                // database is rebuilt, so its cache matches the new tables.
                BudgetStore.getInstance().resetAll();
                BudgetStore.getInstance().loadCurrency(owner.context3);
                // Posted last so the progress dialog stays up until every step above has finished.
                handler.post(new DialogRunnable(owner, pw));
                break;
            }
            case 15:
                owner.refreshPreferenceSummaries();
                break;
            case 16:
                owner.refreshPreferenceSummaries();
                break;
            case 17:
                owner.refreshPreferenceSummaries();
                break;
            case 18:
                owner.refreshPreferenceSummaries();
                break;
            case 19: {
                // Looks up the menu fragment by tag. The instanceof check turns a missing
                // fragment, or one of another type, into null, and the menu refresh is then
                // skipped.
                Fragment frag = ((ActivitySPBook) owner.context3).getSupportFragmentManager().findFragmentByTag("MenuFragment");
                MenuFragment mfg = (frag instanceof MenuFragment ? (MenuFragment) frag : null);

                if (mfg != null)
                    mfg.refreshMenu();
                owner.refreshPreferenceSummaries();
                break;
            }
            case 20:
                owner.refreshPreferenceSummaries();
                break;
            case 21:
                owner.refreshPreferenceSummaries();
                break;
            case 22:
                owner.refreshPreferenceSummaries();
                break;
            case 23:
                owner.refreshPreferenceSummaries();
                break;
            case 24:
                // Cases 24 and 25 start the sync. Cases 26 and 27 call runDbTask.
                owner.startBackgroundSync();
                break;
            case 25:
                owner.startBackgroundSync();
                break;
            case 26:
                // Cases 26 and 27 pass the same owner back into the static runner.
                SettingsFragment.runDbTask(owner);
                break;
            case 27:
                SettingsFragment.runDbTask(owner);
                break;
            case 28:
                owner.refreshPreferenceSummaries();
                break;
            // Any id not listed above falls here and only refreshes summaries.
            default:
                owner.refreshPreferenceSummaries();
                break;
        }
    }
}
