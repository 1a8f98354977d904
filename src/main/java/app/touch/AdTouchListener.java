package app.touch;

import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.ads.internal.zzs;
import com.google.android.gms.internal.ads.zzavi;

/**
 * Passes touch events on to the owner's zzavi, if set, without consuming them.
 */
public final class AdTouchListener implements View.OnTouchListener {
    public final zzs owner;

    public AdTouchListener(zzs owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent e) {
        // h is read on every touch, so setting or clearing it later takes effect at once.
        zzavi ad = this.owner.h;
        if (ad != null) {
            ad.zzd(e);
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
