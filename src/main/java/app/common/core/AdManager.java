package app.common.core;

import android.content.Context;

import com.braleria.spbook.SPBAD_Adapter_MoPub;

import java.util.ArrayList;

/** Keeps the live MoPub custom-event adapters: one banner shows at a time. */
public final class AdManager {
    public static final ArrayList<SPBAD_Adapter_MoPub> bannerAdapters = new ArrayList<>();
    public static final ArrayList<SPBAD_Adapter_MoPub> interstitialAdapters = new ArrayList<>();
    private static final Initializer INITIALIZER = new Initializer();

    /** Starts a request once the ad network is ready; the stand-in network needs no set-up. */
    public static final class Initializer {
        public void initialize(Context context, String adUnitId, Runnable request) {
            request.run();
        }
    }

    public static Initializer mopubInitializer() {
        return INITIALIZER;
    }

    public static void destroyBanner(SPBAD_Adapter_MoPub adapter) {
        adapter.TreatOnDestroy();
        bannerAdapters.remove(adapter);
    }

    public static void destroyInterstitial(SPBAD_Adapter_MoPub adapter) {
        adapter.TreatOnDestroy();
    }

    /** A newly shown banner replaces every other one. */
    public static void destroyOtherBanners(SPBAD_Adapter_MoPub keep) {
        for (int i = bannerAdapters.size() - 1; i >= 0; i--) {
            if (bannerAdapters.get(i) != keep) {
                bannerAdapters.get(i).TreatOnDestroy();
                bannerAdapters.remove(i);
            }
        }
    }
}
