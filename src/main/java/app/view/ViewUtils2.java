package app.view;

import android.os.Build;
import android.view.View;

/** Window decoration shared by the activities. */
public final class ViewUtils2 {

    private ViewUtils2() {
    }

    /** API 26+: dark navigation bar buttons, to match the light app bars. */
    public static void setupDecorView(View decorView) {
        if (decorView == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
    }
}
