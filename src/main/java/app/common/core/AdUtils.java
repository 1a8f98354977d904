package app.common.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.ui.AppUtils;

/** Small helpers of the MoPub adapter, from the app's own helpers. */
public final class AdUtils {
    /** ratio of first and the rest of second, e.g. 0.9 keeps the button colour slightly tinted. */
    public static int blendColors(int first, int second, float ratio) {
        return AppUtils.blendColors(ratio, first, second);
    }

    public static float dpToPx(Context context, float dp) {
        return context == null ? dp * 3f : app.util.AppUtils.dpToPx(context, 1, dp);
    }

    public static boolean isBlank(CharSequence text) {
        return text == null || app.util.AppUtils.trimmedLength(text.toString()) == 0;
    }

    public static void runOnMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) task.run();
        else new Handler(Looper.getMainLooper()).post(task);
    }

    public static String[] splitFixed(String text, char separator, int count) {
        return AppUtils.splitToArray(text == null ? "" : text, separator, count, false);
    }
}
