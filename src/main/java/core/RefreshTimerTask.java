/*
 * Timer task that, on each tick, asks the adapter to flip its banner text; run does the same thing
 * whatever kind holds.
 */
package core;

import com.braleria.spbook.SPBAD_Adapter_AdMob;

import java.util.TimerTask;

/** The adapter's banner timer (kind 1): flips the banner text. */
public final class RefreshTimerTask extends TimerTask {
    public final SPBAD_Adapter_AdMob adapter;
    public final int kind;

    public RefreshTimerTask(SPBAD_Adapter_AdMob adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public void run() {
        adapter.FireFlipTimer();
    }
}
