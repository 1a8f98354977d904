/*
 * Sets up state for a CalcKeypad, picking one of three jobs by mode. Mode 0 posts a
 * RunnableDispatcher for the target edit field to the main thread after 150 ms. Mode 1 reads the
 * base currency from the database and the last currency from preferences, then posts a follow-up
 * SwitchTask with mode 2. Every other mode rebuilds the keypad's currency rate tables from the
 * database.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import app.db.LedgerDatabase;
import app.db.RunnableDispatcher;

public final class StartupTask implements Runnable {
    /**
     * 0 and 1 are handled explicitly; every other value, including the 2 posted by mode 1,
     * rebuilds the rate tables.
     */
    public final int mode;
    public final CalcKeypad host;

    public StartupTask(CalcKeypad calcKeypad, int i) {
        mode = i;
        host = calcKeypad;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                Context context = host.context;
                EditText targetEdit = host.targetEdit;
                RunnableDispatcher dispatcher = new RunnableDispatcher(8, context, targetEdit);
                // The 150 ms delay lets the dispatcher with code 8 act on the edit field after the
                // current main-thread work has run.
                new Handler(Looper.getMainLooper()).postDelayed(new SwitchRunnable(1, dispatcher), 150L);
                break;
            }

            case 1: {
                Handler handler = new Handler(Looper.getMainLooper());
                LedgerDatabase database = new LedgerDatabase(host.context);
                database.openDatabase(0);

                // Falls back to "KRW" when the UsingCurrency preference is absent from the
                // database.
                host.baseCurrency = database.getPreference("UsingCurrency", "KRW");
                SharedPreferences spb = host.prefs;
                String string;
                // A missing SharedPreferences, a null value or a read failure all leave
                // lastCurrency as "".
                if (spb != null) {
                    try {
                        string = spb.getString("CalCurCheck", "");
                        if (string == null) {
                            string = "";
                        }
                    } catch (Exception e) {
                        string = "";
                    }
                } else {
                    string = "";
                }
                host.lastCurrency = string;
                // Substring test: for example base "KRW" and stored "KRW" removes the key and
                // clears lastCurrency, while a stored value without "KRW" is kept.
                if (spb != null && string.contains(host.baseCurrency)) {
                    spb.edit().remove("CalCurCheck").apply();
                    host.lastCurrency = "";
                }

                database.closeHelper();
                // SwitchTask receives this task and 2, to be run on the main thread after the
                // database is closed.
                handler.post(new SwitchTask(this, 2));
                break;
            }

            default: {
                LedgerDatabase dba = new LedgerDatabase(host.context);
                dba.openDatabase(0);

                // Rate list built from the open database; the helper is closed before the currency
                // codes are fetched, since that call does not take it.
                host.rateTableAlt = CurrencyFormat.buildRateList(host.context, dba);

                dba.closeHelper();
                host.rateTable = CurrencyFormat.getCurrencyCodes();
                break;
            }
        }
    }
}
