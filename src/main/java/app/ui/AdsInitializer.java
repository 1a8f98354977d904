/*
 * Coordinates start-up of the Google Mobile Ads SDK for callers that need ads ready. whenReady
 * queues each callback while a start-up is in progress. It starts the SDK when the SDK is not
 * marked initialized or its tracked adapter is not READY, and otherwise calls the callback at once
 * with TRUE. The SDK's completion callback is moved onto the main thread before the dispatcher
 * built from this instance runs.
 */
package app.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.Map;

public final class AdsInitializer implements OnInitializationCompleteListener {

    /**
     * While this is true, whenReady only queues callers instead of starting the SDK again.
     */
    public boolean initializing;
    public boolean initialized;
    public ArrayList callbacks = new ArrayList();

    public static boolean isAdsReady() {
        InitializationStatus initializationStatus = MobileAds.getInitializationStatus();
        if (initializationStatus == null) {
            return false;
        }
        Map<String, AdapterStatus> adapterStatusMap = initializationStatus.getAdapterStatusMap();
        // The adapter key comes from entry 0 of the lookup table; a null entry is replaced by an
        // empty key so that no null is used as the map key.
        String str = (String) LookupTable.lookup.get(0);
        if (str == null) {
            str = "";
        }
        AdapterStatus adapterStatus = adapterStatusMap.get(str);
        // Ready only when that adapter exists and reports READY; a missing adapter counts as not
        // ready.
        return (adapterStatus != null ? adapterStatus.getInitializationState() : null) == AdapterStatus.State.READY;
    }

    @Override // com.google.android.gms.ads.initialization.OnInitializationCompleteListener
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
        Runnable runnable = new androidx.activity.TargetTaskDispatcher(this, 8);
        // Completion is handled on the main thread: from any other thread the work is posted
        // through a main-looper Handler, and on the main thread it runs inline.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            new Handler(Looper.getMainLooper()).post(new SwitchRunnable(0, runnable));
        } else {
            runnable.run();
        }
    }

    public final void whenReady(Context context, kotlin.jvm.functions.Function1 callback1) {
        if (this.initializing) {
            this.callbacks.add(callback1);
        } else if (!this.initialized || !isAdsReady()) {
            this.initializing = true;
            this.callbacks.add(callback1);
            MobileAds.initialize(context, this);
        } else {
            callback1.invoke(Boolean.TRUE);
        }
    }
}
