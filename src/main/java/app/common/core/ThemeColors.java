/*
 * Static colour lookups for the MoPub adapter's native views, keyed by a theme number. Most
 * delegate to AppUtils, while the background and tag text use fixed ARGB values.
 */
package app.common.core;

import app.ui.AppUtils;

/** Theme colours of the MoPub adapter's native views. */
public final class ThemeColors {
    /**
     * Theme 2 gets the dark background; every other value gets opaque white.
     */
    public static int backgroundColor(int theme) { return theme == 2 ? 0xFF1B1B1B : 0xFFFFFFFF; }
    public static int textColor(int theme) { return AppUtils.getThemeColor(theme); }
    public static int accentColor(int theme) { return AppUtils.getAccentColor(theme, true); }
    public static int tagBackgroundColor(int theme) { return AppUtils.getAccentColor2(theme); }
    /**
     * theme is ignored here, so tag text is opaque white for every theme.
     */
    public static int tagTextColor(int theme) { return 0xFFFFFFFF; }
    public static int buttonColor(int theme) { return AppUtils.getBaseColor(theme); }
}
