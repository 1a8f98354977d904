/*
 * Saves one setting value for the settings screen, then queues a follow-up on the main thread. The
 * kind selects the preference key and how the value is encoded: inverted booleans store true for
 * value 0 and false otherwise, some integers are stored as strings, and a few store value+1. Most
 * kinds go through StringFormatter.saveSettings with the host, a follow-up code and a main-looper
 * Handler. The rest write with AppUtils.updatePreferences or the preferences editor, adjust
 * BudgetStore state, and post a DbTask or ThemeAnalyticsTask themselves.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import app.data.StringFormatter;
import topics.SmsHelper;

/**
 * Saves one setting chosen in {@link SettingsFragment}. The {@code kind}
 * selects which preference key is written and which follow-up is posted
 * to the main looper.
 */
public final class SettingsSaveRunnable implements Runnable {
    /**
     * Any kind outside 0 to 22 falls to the default branch and is saved as the theme.
     */
    public final int kind;
    public final SettingsFragment host;
    /**
     * The raw choice from the settings screen; each case decides how it is encoded before it is
     * stored.
     */
    public final int value;

    public SettingsSaveRunnable(SettingsFragment host, int value, int kind) {
        this.kind = kind;
        this.host = host;
        this.value = value;
    }

    @Override
    public void run() {
        switch (kind) {
            // The handler is bound to the main looper, so work posted through it runs on the UI
            // thread whichever thread calls run(). Example: value 0 stores true, and value 1
            // stores false.
            case 0: {   // inverted (value==0 stores true)
                Handler h = new Handler(Looper.getMainLooper());
                Context c = host.context3;
                // The follow-up code, 2 here, goes into saveSettings together with the key-value
                // map; each case pairs its key with its own code, and the codes are not
                // consecutive, so keep each pairing as it is when editing.
                StringFormatter.saveSettings(c != null ? c : null,
                        new MapBuilder[]{new MapBuilder("AutoCateByDatabase", value == 0)},
                        host, 2, h);
                break;
            }
            case 1: {   // inverted
                Handler h = new Handler(Looper.getMainLooper());
                Context c = host.context3;
                StringFormatter.saveSettings(c != null ? c : null,
                        new MapBuilder[]{new MapBuilder("AutoCateByPrev_EX", value == 0)},
                        host, 3, h);
                break;
            }
            case 2: {   // inverted
                Handler h = new Handler(Looper.getMainLooper());
                Context c = host.context3;
                StringFormatter.saveSettings(c != null ? c : null,
                        new MapBuilder[]{new MapBuilder("SPB_UIUX_AUTOCATEDLG", value == 0)},
                        host, 4, h);
                break;
            }
            case 3: {   // inverted
                Handler h = new Handler(Looper.getMainLooper());
                Context c = host.context3;
                StringFormatter.saveSettings(c != null ? c : null,
                        new MapBuilder[]{new MapBuilder("AutoCompleteInput", value == 0)},
                        host, 5, h);
                break;
            }
            case 4: {   // inverted
                Handler h = new Handler(Looper.getMainLooper());
                Context c = host.context3;
                StringFormatter.saveSettings(c != null ? c : null,
                        new MapBuilder[]{new MapBuilder("SPB_UIUX_AUTOPRICDLG", value == 0)},
                        host, 7, h);
                break;
            }
            case 5: {   // inverted
                Handler h = new Handler(Looper.getMainLooper());
                Context c = host.context3;
                // This key is the one the batch category dialog reads for its subcategory flag, so
                // value 0 turns that behaviour on there.
                StringFormatter.saveSettings(c != null ? c : null,
                        new MapBuilder[]{new MapBuilder("SPB_UIUX_AUTOSUCADLG", value == 0)},
                        host, 8, h);
                break;
            }
            case 6: {   // inverted
                Handler h = new Handler(Looper.getMainLooper());
                Context c = host.context3;
                StringFormatter.saveSettings(c != null ? c : null,
                        new MapBuilder[]{new MapBuilder("CalendarStatsDayOfWeek", value == 0)},
                        host, 9, h);
                break;
            }
            case 7: {   // inverted
                Handler h = new Handler(Looper.getMainLooper());
                Context c = host.context3;
                StringFormatter.saveSettings(c != null ? c : null,
                        new MapBuilder[]{new MapBuilder("CalendarStatsWeek", value == 0)},
                        host, 10, h);
                break;
            }
            case 8: {   // string
                Handler h = new Handler(Looper.getMainLooper());
                Context c = host.context3;
                // Stored as the decimal text of value; for example, 2 becomes "2".
                StringFormatter.saveSettings(c != null ? c : null,
                        new MapBuilder[]{new MapBuilder("CHART_SHOW_OPTION", String.valueOf(value))},
                        host, 11, h);
                break;
            }
            case 9: {   // writes the preference directly, marks settings stale
                Handler h = new Handler(Looper.getMainLooper());
                Context c = host.context3;
                // Unlike the saveSettings cases, this writes the single pair directly, marks the
                // shared store's settings stale, and posts its own follow-up. Stores value+1, so
                // value 0 is saved as "1".
                AppUtils.updatePreferences(c != null ? c : null,
                        new MapBuilder("SPOP_CUCO_EXP", String.valueOf(value+1)));
                BudgetStore.getInstance().settingsStale = true;
                h.post(new DbTask(host, 12));
                break;
            }
            case 10: {  // writes the preference directly, marks settings stale
                Handler h = new Handler(Looper.getMainLooper());
                Context c = host.context3;
                // Same path as case 9, with a different key and follow-up 13.
                AppUtils.updatePreferences(c != null ? c : null,
                        new MapBuilder("SPOP_CUCO_INC", String.valueOf(value+1)));
                BudgetStore.getInstance().settingsStale = true;
                h.post(new DbTask(host, 13));
                break;
            }
            case 11: {  // uses mode+1 in string
                Handler h = new Handler(Looper.getMainLooper());
                Context c = host.context3;
                // Stores value+1, so the first entry, 0, is saved as "1".
                StringFormatter.saveSettings(c != null ? c : null,
                        new MapBuilder[]{new MapBuilder("DEFMODE_EX", String.valueOf(value+1))},
                        host, 15, h);
                break;
            }
            case 12: {  // string
                Handler h = new Handler(Looper.getMainLooper());
                Context c = host.context3;
                StringFormatter.saveSettings(c != null ? c : null,
                        new MapBuilder[]{new MapBuilder("SPOP_EX_CAT", String.valueOf(value))},
                        host, 18, h);
                break;
            }
            case 13: {  // string
                Handler h = new Handler(Looper.getMainLooper());
                Context c = host.context3;
                StringFormatter.saveSettings(c != null ? c : null,
                        new MapBuilder[]{new MapBuilder("spb_ftsize", String.valueOf(value))},
                        host, 19, h);
                break;
            }
            case 14: {  // writes the preference directly; also sets two stale flags
                Handler h = new Handler(Looper.getMainLooper());
                Context c = host.context3;
                AppUtils.updatePreferences(c != null ? c : null,
                        new MapBuilder("periodhowshow", String.valueOf(value)));
                BudgetStore state = BudgetStore.getInstance();
                // Marks totals and tags stale, rather than the settings flag, before posting
                // follow-up 20.
                state.totalsStale = true;
                state.tagsStale = true;
                h.post(new DbTask(host, 20));
                break;
            }
            case 15: {  // inverted
                Handler h = new Handler(Looper.getMainLooper());
                Context c = host.context3;
                StringFormatter.saveSettings(c != null ? c : null,
                        new MapBuilder[]{new MapBuilder("noautoatm", value == 0)},
                        host, 22, h);
                break;
            }
            case 16: {  // inverted
                Handler h = new Handler(Looper.getMainLooper());
                Context c = host.context3;
                StringFormatter.saveSettings(c != null ? c : null,
                        new MapBuilder[]{new MapBuilder("noautocardpayment", value == 0)},
                        host, 23, h);
                break;
            }
            case 17: {  // inverted
                Handler h = new Handler(Looper.getMainLooper());
                Context c = host.context3;
                StringFormatter.saveSettings(c != null ? c : null,
                        new MapBuilder[]{new MapBuilder("SPOP_EX_NTC", value == 0)},
                        host, 28, h);
                break;
            }
            case 18: {  // string
                Handler h = new Handler(Looper.getMainLooper());
                Context c = host.context3;
                StringFormatter.saveSettings(c != null ? c : null,
                        new MapBuilder[]{new MapBuilder("SPB_UIUX_RECOMMCTCNT", String.valueOf(value))},
                        host, 29, h);
                break;
            }
            case 19: {  // inverted, also writes last-treat time
                Handler h = new Handler(Looper.getMainLooper());
                SharedPreferences pref = host.prefs;
                // The last-treat time is recorded only when the host has a preferences object; the
                // setting itself is written either way.
                if (pref != null) {
                    String smallPref = ExpenseRecorder.prefKeyKind;
                    SmsHelper.saveLastTreat(pref, System.currentTimeMillis());
                }
                Context c = host.context3;
                AppUtils.updatePreferences(c != null ? c : null,
                        new MapBuilder("SPB_FETU_SMSAUTOONSW", value == 0));
                h.post(new ThemeAnalyticsTask(host, 0));
                break;
            }
            case 20: {  // string, written through the editor
                Handler h = new Handler(Looper.getMainLooper());
                SharedPreferences pref = host.prefs;
                if (pref != null) {
                    // Each editor step is null-checked; if preferences are missing nothing is
                    // written, but the store is still reset and the follow-up still posted. Stores
                    // value+1, so 0 becomes "1".
                    SharedPreferences.Editor ed = pref.edit();
                    if (ed != null) {
                        SharedPreferences.Editor pe = ed.putString("monthstartday", String.valueOf(value+1));
                        if (pe != null) pe.apply();
                    }
                }
                // resetAll runs after apply, which updates the in-memory preferences at once, so
                // anything that rebuilds the store afterwards reads the new value.
                BudgetStore.getInstance().resetAll();
                h.post(new ThemeAnalyticsTask(host, 1));
                break;
            }
            case 21: {  // string, written directly
                Handler h = new Handler(Looper.getMainLooper());
                Context c = host.context3;
                AppUtils.updatePreferences(c != null ? c : null,
                        new MapBuilder("startdayofweek", String.valueOf(value+1)));
                // Same reset as case 20, but the value+1 string is written through
                // updatePreferences.
                BudgetStore.getInstance().resetAll();
                h.post(new ThemeAnalyticsTask(host, 2));
                break;
            }
            case 22: {  // string, written directly
                Handler h = new Handler(Looper.getMainLooper());
                Context c = host.context3;
                AppUtils.updatePreferences(c != null ? c : null,
                        new MapBuilder("SPOP_ST_CAT", String.valueOf(value)));
                // Writes the value as it is and leaves the store untouched before posting
                // follow-up 3.
                h.post(new ThemeAnalyticsTask(host, 3));
                break;
            }
            default: {  // theme, written directly
                Handler h = new Handler(Looper.getMainLooper());
                Context c = host.context3;
                AppUtils.updatePreferences(c != null ? c : null,
                        new MapBuilder("spb_theme", String.valueOf(value)));
                // host.theme is updated before the follow-up is posted, so the ThemeAnalyticsTask
                // run on the main thread sees the new theme.
                host.theme = value;
                h.post(new ThemeAnalyticsTask(host, 5));
                break;
            }
        }
    }
}
