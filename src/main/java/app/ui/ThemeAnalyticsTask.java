/*
 * Runnable that acts on a SettingsFragment according to kind. Kinds 0 to 4 only refresh the
 * preference summaries. Any other kind recreates the activity when the context is one. It then
 * reports the fragment's theme number as a colour name in the AppTheme Firebase user property and
 * refreshes the summaries.
 */
package app.ui;

import android.content.Context;


import com.google.firebase.analytics.FirebaseAnalytics;

public final class ThemeAnalyticsTask implements Runnable {
    public final int kind;
    public final SettingsFragment owner;

    public ThemeAnalyticsTask(SettingsFragment settingsFragment, int i) {
        this.kind = i;
        this.owner = settingsFragment;
    }

    @Override
    public final void run() {
        int i = this.kind;
        SettingsFragment settingsFragment = this.owner;
        String str;
        switch (i) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                settingsFragment.refreshPreferenceSummaries();
                break;
            default:
                SettingsFragment settingsFragment2 = settingsFragment;
                // The code below still runs after recreate() returns, reading the same fragment's
                // context and theme.
                if (settingsFragment2.context instanceof android.app.Activity) ((android.app.Activity) settingsFragment2.context).recreate();
                Context context = settingsFragment2.context;
                // Theme numbers 1 to 13 map to names, and 0, 14 and above, or negatives all report
                // "Navy"; theme 8 gives "Green".
                switch (settingsFragment2.theme) {
                    case 1:
                        str = "White";
                        break;
                    case 2:
                        str = "Dark";
                        break;
                    case 3:
                        str = "Pink";
                        break;
                    case 4:
                        str = "Brown";
                        break;
                    case 5:
                        str = "Yellow";
                        break;
                    case 6:
                        str = "Blue";
                        break;
                    case 7:
                        str = "Teal";
                        break;
                    case 8:
                        str = "Green";
                        break;
                    case 9:
                        str = "Red";
                        break;
                    case 10:
                        str = "Purple";
                        break;
                    case 11:
                        str = "Indigo";
                        break;
                    case 12:
                        str = "Cyan";
                        break;
                    case 13:
                        str = "Orange";
                        break;
                    default:
                        str = "Navy";
                        break;
                }
                String str2 = str;
                // Without a context no analytics call is made, but the summaries are still
                // refreshed.
                if (context != null) {
                    FirebaseAnalytics.getInstance(context).setUserProperty("AppTheme", str2);
                }
                settingsFragment2.refreshPreferenceSummaries();
                break;
        }
    }
}
