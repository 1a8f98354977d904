/*
 * Mirrors Firebase Remote Config strings into the default SharedPreferences under
 * fbconfig_-prefixed keys, so key x is stored as fbconfig_x, and reads them back trimmed.
 */
package app.ui;

import android.content.SharedPreferences;

import com.braleria.spbook.ActivitySPBook;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import kotlin.text.StringsKt;

public abstract class RemoteConfigCache {
    /**
     * Returns an empty string when the key is absent, when the preferences are null, or when
     * reading throws.
     */
    public static String getCachedConfig(ActivitySPBook activity, String key) {
        String prefKey = "fbconfig_".concat(key);
        SharedPreferences prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        String cache = "";
        if (prefs != null) {
            try {
                cache = prefs.getString(prefKey, "");
                if (cache == null) cache = "";
            } catch (Exception e) {}
        }
        return StringsKt.trim(cache).toString();
    }

    /**
     * Only stages changes on the given editor, so the caller must commit or apply it. The literal
     * text null deletes the key, and an empty value leaves any earlier cached value in place.
     */
    public static void cacheRemoteConfig(FirebaseRemoteConfig remoteConfig, SharedPreferences.Editor editor, String key) {
        String trimmed = StringsKt.trim(remoteConfig.getString(key)).toString();
        String safeKey = "fbconfig_".concat(key);
        if (java.util.Objects.equals(trimmed, "null")) {
            editor.remove(safeKey);
        } else if (trimmed.length() > 0) {
            editor.putString(safeKey, trimmed);
        }
    }
}
