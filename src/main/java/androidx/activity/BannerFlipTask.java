package androidx.activity;

import com.braleria.spbook.SPBAD_Adapter_AdMob;

/**
 * App code (not the AndroidX library): kind 10 flips the custom AdMob banner to its next text and
 * arms the timer for the following flip while the banner is active.
 */
public final class BannerFlipTask implements Runnable {
    public final Object target;
    public final int kind;

    public BannerFlipTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        SPBAD_Adapter_AdMob adapter = (SPBAD_Adapter_AdMob) target;
        if (adapter.getFlipContainer() != null) adapter.getFlipContainer().showNext();
        adapter.setFlipIndex(adapter.getFlipIndex() + 1);
        if (adapter.getActive()) adapter.scheduleRefresh();
    }
}
