/*
 * Maps a theme index to the colours the ad adapter draws with and wraps two text helpers. Every
 * colour except the background comes from the app's AppUtils.
 */
package core;

import app.ui.AppUtils;

/** Theme colours and text helpers of the custom AdMob adapter, from the app's theme helpers. */
public final class Utils {
    /**
     * Theme 2 gets the dark grey 0xFF1B1B1B; every other index, unknown ones included, gets opaque
     * white.
     */
    public static int getBackgroundColor(int theme) { return theme == 2 ? 0xFF1B1B1B : 0xFFFFFFFF; }
    public static int getTextColor(int theme) { return AppUtils.getThemeColor(theme); }
    public static int getButtonColor(int theme) { return AppUtils.getBaseColor(theme); }
    public static int getStrokeColor(int theme) { return AppUtils.getAccentColor2(theme); }
    public static int getLinkColor(int theme) { return AppUtils.getAccentColor3(theme); }
    public static int getAccentColor(int theme) { return AppUtils.getAccentColor(theme, true); }
    public static int getTintColor(int theme) { return AppUtils.getAccentColor4(theme); }

    public static String[] split(String text, char separator, int count, boolean trim) {
        return AppUtils.splitToArray(text, separator, count, trim);
    }

    public static boolean isBlankText(String text) {
        // Null counts as blank, so callers need no separate null check before the trimmed-length
        // test.
        return text == null || app.util.AppUtils.trimmedLength(text) == 0;
    }
}
