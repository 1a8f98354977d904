package common.app.util;

import android.content.Context;

import kotlin.Triple;

import app.ui.AppUtils;

/** Helpers of the MoPub interstitial screen, from the app's own helpers. */
public final class AdUtils {
    public static int blendColors(int first, int second, float ratio) {
        return AppUtils.blendColors(ratio, first, second);
    }

    public static float dpToPx(Context context, float dp) {
        return context == null ? dp * 3f : app.util.AppUtils.dpToPx(context, 1, dp);
    }

    /** Screen width and height in pixels and the density. */
    public static Triple<Integer, Integer, Float> getDisplayInfo(Context context) {
        return AppUtils.getScreenMetrics(context);
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
