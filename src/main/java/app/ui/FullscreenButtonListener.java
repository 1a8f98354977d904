/*
 * Handles the buttons of a fullscreen ad screen. An action of 0 closes the activity; any other
 * value keeps the screen open and shows the ad notice through AppUtils.
 */
package app.ui;

import android.view.View;

import com.braleria.spbook.AdUtilFullscreenActivity;

public final class FullscreenButtonListener implements View.OnClickListener {
    public final int action;
    public final AdUtilFullscreenActivity activity;

    public FullscreenButtonListener(AdUtilFullscreenActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0 -> {
                int ads_fullscreen_key = AdUtilFullscreenActivity.backgroundColor;
                activity.finish();
            }
            default -> {
                int ads_fullscreen_key = AdUtilFullscreenActivity.backgroundColor;
                AppUtils.showAdNotice(activity);
            }
        }
    }
}
