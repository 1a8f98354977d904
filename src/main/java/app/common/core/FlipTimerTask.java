package app.common.core;

import android.view.View;

import com.braleria.spbook.SPBAD_Adapter_MoPub;

/** On the main thread: the native banner flips between its two middle rows, then the timer is armed again. */
public final class FlipTimerTask implements Runnable {
    public final SPBAD_Adapter_MoPub adapter;

    public FlipTimerTask(SPBAD_Adapter_MoPub adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        View a = adapter.getMiddleRow();
        View b = adapter.getMiddleBRow();
        if (a != null && b != null) {
            boolean showA = a.getVisibility() != View.VISIBLE;
            a.setVisibility(showA ? View.VISIBLE : View.INVISIBLE);
            b.setVisibility(showA ? View.INVISIBLE : View.VISIBLE);
        }
        if (adapter.isAdVisible()) adapter.startFlipTimer();
    }
}
