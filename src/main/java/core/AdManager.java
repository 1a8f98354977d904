package core;

import android.content.Context;

import com.braleria.spbook.SPBAD_Adapter_AdMob;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

/**
 * Keeps the live custom AdMob adapters and starts their loads once the ads SDK is initialised.
 */
public final class AdManager {
    public static final ArrayList<SPBAD_Adapter_AdMob> bannerAdapters = new ArrayList<>();
    public static final ArrayList<SPBAD_Adapter_AdMob> interstitialAdapters = new ArrayList<>();
    private static final AdManager INSTANCE = new AdManager();
    private boolean initialized;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public static void destroyAdapter(SPBAD_Adapter_AdMob adapter) {
        adapter.TreatOnDestroy();
    }

    /** Runs task once MobileAds has been initialised (at once when it already is). */
    public void whenInitialized(Context context, Runnable task) {
        if (initialized) {
            task.run();
            return;
        }
        MobileAds.initialize(context, status -> {
            initialized = true;
            task.run();
        });
    }
}
