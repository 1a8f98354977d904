/*
 * Runs one action on the object held in payload, chosen by the switch value, with payload cast to
 * the type that case needs, so a payload of another type throws ClassCastException. The cases bind
 * a remote service, rebuild a media view's API, report a failed ad load with code 1 to a listener,
 * run single calls (some under a lock), and perform a run-once initialisation. Cases that share
 * state guard it with the object's own monitor or lock, and every case returns from run when done.
 */
package app.ui;

import android.content.Intent;
import android.os.RemoteException;
import app.ads.AdLoaderHolder;
import app.data.AlertSink;
import app.remote.RemoteServiceBinder;
import com.facebook.ads.MediaView;
import com.facebook.ads.internal.dynamicloading.DynamicLoaderFactory;
import com.google.android.gms.ads.internal.client.zzbh;
import com.google.android.gms.ads.internal.client.zzew;
import com.google.android.gms.ads.internal.util.zzb;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtilLight;
import com.google.android.gms.common.api.internal.zaaw;
import com.google.android.gms.common.api.internal.zabq;
import com.google.android.gms.common.api.internal.zact;
import com.google.android.gms.internal.ads.zzavb;
import com.google.android.gms.internal.ads.zzavd;
import com.google.android.gms.internal.ads.zzbgc;
import com.google.android.gms.internal.ads.zzcec;
import com.google.android.gms.internal.ads.zzfst;
import com.google.android.gms.internal.ads.zzawq;

/**
 * Cases of ActionTask3 that serve only library/SDK internals on minified names; kept out of the
 * build (java-excludes.txt). Moved verbatim from ActionTask3.run().
 */
final class ActionTask3LibraryRoles {
    void run(Object payload) {
        switch (0) {
            case 18:
                RemoteServiceBinder binder = (RemoteServiceBinder) this.payload;
                // The whole bind happens while holding binder.lock, so it cannot interleave with
                // other code synchronized on that same lock; when context is null nothing is
                // bound.
                synchronized (binder.lock) {
                    Intent intent = new Intent();
                    intent.setClassName(((RemoteServiceBinder) this.payload).packageName, "com.digitalturbine.ignite.cl.IgniteRemoteService");
                    RemoteServiceBinder binder2 = (RemoteServiceBinder) this.payload;
                    if (binder2.context != null) {
                        // Flag 1 is Context.BIND_AUTO_CREATE, so the service is created if it is
                        // not running; binder2 itself is passed as the connection that receives
                        // the callbacks.
                        binder2.context.bindService(intent, binder2, 1);
                    }
                }
                return;
            case 19:
                MediaView mediaView = (MediaView) this.payload;
                // Old child views and the component API are cleared first, then a new media view
                // API is made from the constructor's context, attached, and only then initialised
                // with the same constructor parameters.
                mediaView.removeAllViews();
                mediaView.mAdComponentViewApi = null;
                mediaView.mMediaViewApi = DynamicLoaderFactory.makeLoader(mediaView.mConstructorParams.getContext()).createMediaViewApi();
                mediaView.attachAdComponentViewApi(mediaView.mMediaViewApi);
                mediaView.mMediaViewApi.initialize(mediaView.mConstructorParams, mediaView);
                return;
            case 20:
                zzbh adListener = ((AdLoaderHolder) this.payload).loader.a;
                // With a null listener nothing is reported; a RemoteException from zze(1) is
                // logged, not rethrown, so run returns normally either way.
                if (adListener != null) {
                    try {
                        adListener.zze(1);
                        return;
                    } catch (RemoteException e) {
                        zzcec.zzk("Could not notify onAdFailedToLoad event.", e);
                        return;
                    }
                }
                return;
            case 21:
                zzbh adListener2 = ((zzew) this.payload).a;
                // Same as case 20, but the listener is read directly from the zzew payload.
                if (adListener2 != null) {
                    try {
                        adListener2.zze(1);
                        return;
                    } catch (RemoteException e2) {
                        zzcec.zzk("Could not notify onAdFailedToLoad event.", e2);
                        return;
                    }
                }
                return;
            case 22:
                zzb utilTask = (zzb) this.payload;
                Thread.currentThread();
                // The results of Thread.currentThread() and getClass() are discarded; getClass()
                // still throws NullPointerException on a null payload before zza runs.
                utilTask.getClass();
                utilTask.zza();
                return;
            case 23:
                zaaw apiState = (zaaw) this.payload;
                // getClass() here throws NullPointerException if d is null, before the
                // notifications for c are cancelled.
                apiState.d.getClass();
                GooglePlayServicesUtilLight.cancelAvailabilityErrorNotifications(apiState.c);
                return;
            case 24:
                ((zabq) this.payload).e();
                return;
            case 25:
                ((zact) this.payload).g.b(new ConnectionResult(4));
                return;
            case 26:
                com.google.android.gms.common.api.internal.a apiClient = (com.google.android.gms.common.api.internal.a) this.payload;
                // The lock is taken before the try and released in finally, so m is unlocked even
                // when k throws or the try returns.
                apiClient.m.lock();
                try {
                    com.google.android.gms.common.api.internal.a.k((com.google.android.gms.common.api.internal.a) this.payload);
                    return;
                } finally {
                    apiClient.m.unlock();
                }
            case 27:
                // Flag o, guarded by monitor n, lets one run at a time: a second caller finds it
                // true and returns. The call to a runs outside the lock, an exception goes to
                // f.zzc instead of propagating, and o is cleared afterwards so a later run can
                // start.
                synchronized (((zzavb) this.payload).n) {
                    if (!((zzavb) this.payload).o) {
                        ((zzavb) this.payload).o = true;
                    } else {
                        return;
                    }
                }
                try {
                    zzavb.a((zzavb) this.payload);
                } catch (Exception e3) {
                    ((zzavb) this.payload).f.zzc(2023, -1L, e3);
                }
                synchronized (((zzavb) this.payload).n) {
                    ((zzavb) this.payload).o = false;
                    return;
                }
            case 28:
                // Double-checked: b is tested outside and again inside the lock on zzavd.c, so
                // only the first thread through sets b. A flag read that throws
                // IllegalStateException counts as disabled.
                if (((zzavd) this.payload).b == null) {
                    synchronized (zzavd.c) {
                        if (((zzavd) this.payload).b == null) {
                            boolean enabled;
                            try {
                                enabled = (Boolean) zzbgc.zzcq.zze();
                            } catch (IllegalStateException unused) {
                                enabled = false;
                            }
                            if (enabled) {
                                try {
                                    zzavd.d = zzfst.zzb(((zzavd) this.payload).a.a, "ADSHIELD", null);
                                    sfActive = enabled;
                                } catch (Throwable ignored) {
                                }
                            } else {
                                sfActive = enabled;
                            }
                            ((zzavd) this.payload).b = sfActive;
                            zzavd.c.open();
                        }
                    }
                    return;
                }
                return;
            default:
                // The static handler is read but not used; only c() acts.
                zzawq adCache = (zzawq) this.payload;
                Handler handler = zzawq.m;
                adCache.c();
                return;
        }
    }
}
