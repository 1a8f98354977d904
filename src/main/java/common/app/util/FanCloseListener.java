package common.app.util;

import android.app.Activity;
import android.view.View;

/** The close button of the MoPub interstitial screen. */
public final class FanCloseListener implements View.OnClickListener {
    public final Activity activity;

    public FanCloseListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
