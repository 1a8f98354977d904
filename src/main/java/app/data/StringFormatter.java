package app.data;

import android.content.Context;
import android.os.Handler;

import app.ui.AppUtils;
import app.ui.DbTask;
import app.ui.MapBuilder;
import app.ui.SettingsFragment;

/** Settings writes of the settings screen's choice dialogs. */
public final class StringFormatter {

    private StringFormatter() {
    }

    /**
     * Writes the preference pairs on the calling thread, then posts DbTask(host, followUp) (the
     * summaries refresh) to the handler.
     */
    public static void saveSettings(Context context, MapBuilder[] pairs, SettingsFragment host, int followUp, Handler handler) {
        if (context != null) AppUtils.updatePreferences(context, pairs);
        handler.post(new DbTask(host, followUp));
    }
}
