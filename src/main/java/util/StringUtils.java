package util;

import android.content.Context;
import android.view.ViewGroup;

import app.ui.AlertDialogFragment;
import app.ui.AppUtils;
import app.ui.EntryItem;
import app.ui.FavoritesLoader;
import app.ui.ValueListener;

/**
 * The saved stats/chart filter favourites dialog: loads the favourites of the kind on a worker
 * thread (FavoritesLoader), which then shows the list; favorite is the current filter (saved when
 * it is new), onPicked gets the chosen one.
 */
public final class StringUtils {

    public static void loadContent(Context ctx, ViewGroup container, EntryItem favorite, boolean statsMode, ValueListener onPicked) {
        int theme = AppUtils.getThemeIndex(androidx.preference.PreferenceManager.getDefaultSharedPreferences(ctx));
        AlertDialogFragment dialog = AppUtils.createThemedPicker(ctx);
        new Thread(new FavoritesLoader(theme, ctx, container, dialog, favorite, onPicked, statsMode)).start();
    }

    /** The picked favourite goes to the listener (the screen applies its filter). */
    public static void applyEntry(Context ctx, ViewGroup container, EntryItem current, EntryItem picked, boolean statsMode, ValueListener onPicked) {
        if (onPicked != null) onPicked.onValue(picked);
    }

    public static void loadContentFor(Context ctx, ViewGroup container, EntryItem favorite, Object unused, boolean statsMode, ValueListener onPicked) {
        loadContent(ctx, container, favorite, statsMode, onPicked);
    }
}
