/*
 * Cases of FavoriteFilterApplier that serve only library/SDK internals on minified names; kept out of the build
 * (java-excludes.txt / kotlin-excludes.txt). Moved here verbatim from com/google/android/gms/internal/auth/FavoriteFilterApplier.java,
 * less the class's public modifier (the file is named otherwise).
 */
// ---- lines 2-91 of the first commit

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.UserManager;
import android.util.Base64OutputStream;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.p2_2;

import com.bytedance.sdk.openadsdk.api.init.BiddingTokenCallback;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerListener;
import com.google.android.gms.ads.mediation.MediationInterscrollerAd;
import com.google.android.gms.ads.mediation.customevent.CustomEventAdapter;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.mediation.rtb.SignalCallbacks;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.internal.ads.o5_2;
import com.google.android.gms.internal.ads.q7_2;
import com.google.android.gms.internal.ads.s7_2;
import com.google.android.gms.internal.ads.zzacn;
import com.google.android.gms.internal.ads.zzacu;
import com.google.android.gms.internal.ads.zzacx;
import com.google.android.gms.internal.ads.zzanx;
import com.google.android.gms.internal.ads.zzany;
import com.google.android.gms.internal.ads.zzaog;
import com.google.android.gms.internal.ads.zzaok;
import com.google.android.gms.internal.ads.zzaqj;
import com.google.android.gms.internal.ads.zzbfu;
import com.google.android.gms.internal.ads.zzbgc;
import com.google.android.gms.internal.ads.zzbja;
import com.google.android.gms.internal.ads.zzbng;
import com.google.android.gms.internal.ads.zzbtb;
import com.google.android.gms.internal.ads.zzbtw;
import com.google.android.gms.internal.ads.zzbug;
import com.google.android.gms.internal.ads.zzcec;
import com.google.android.gms.internal.ads.zzcep;
import com.google.android.gms.internal.ads.zzceu;
import com.google.android.gms.internal.ads.zzcew;
import com.google.android.gms.internal.ads.zzcey;
import com.google.android.gms.internal.ads.zzcjk;
import com.google.android.gms.internal.ads.zzcwp;
import com.google.android.gms.internal.ads.zzcwq;
import com.google.android.gms.internal.ads.zzcwr;
import com.google.android.gms.internal.ads.zzcws;
import com.google.android.gms.internal.ads.zzcwt;
import com.google.android.gms.internal.ads.zzcww;
import com.google.android.gms.internal.ads.zzdmv;
import com.google.android.gms.internal.ads.zzdnw;
import com.google.android.gms.internal.ads.zzdow;
import com.google.android.gms.internal.ads.zzdyr;
import com.google.android.gms.internal.ads.zzdzx;
import com.google.android.gms.internal.ads.zzelr;
import com.google.android.gms.internal.ads.zzemi;
import com.google.android.gms.internal.ads.zzeyt;
import com.google.android.gms.internal.ads.zzeze;
import com.google.android.gms.internal.ads.zzezf;
import com.google.android.gms.internal.ads.zzfgm;
import com.google.android.gms.internal.ads.zzfkr;
import com.google.android.gms.internal.ads.zzfld;
import com.google.android.gms.internal.ads.zzfo;
import com.google.android.gms.internal.ads.zzfod;
import com.google.android.gms.internal.ads.zzfp;
import com.google.android.gms.internal.ads.zzgej;
import com.google.android.gms.internal.ads.zzgen;
import com.google.android.gms.internal.ads.zzhhl;
import com.google.android.gms.internal.measurement.CategoryTree;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
// ---- lines 99-114 of the first commit
import backend.BackendConfig;
import backend.BackendContext;
import binding.SqlProgram;
import compat.ActionBarHelper;
import compat.DrawerToggleDelegate;
import compat.FontCallback;
import factory.InstanceFactory;
import fonts.TypefaceResult;
import fonts.TypefaceTask;
import future.ResultFuture;
import provider.InstanceProvider;
import reader.PayloadReader;
import remote.ServiceCall;
import sqlite.SqlQuery;
import widget.WheelView;

// ---- lines 119-126 of the first commit
final class FavoriteFilterApplier implements DrawerToggleDelegate, SqlQuery, androidx.core.view.z_2, ValueListener,
        BiddingTokenCallback, ServiceCall, CustomEventBannerListener, InstanceFactory, zzanx,
        MediationAdLoadCallback, zzgej, zzeze, zzbja {
    /**
     * Shared instance; k() unregisters its content observer and clears it.
     */
    public static FavoriteFilterApplier d;
    // Selects which role this instance plays in the shared callbacks
// ---- lines 130-150 of the first commit

    public FavoriteFilterApplier() {
        a = 5;
    }

    // SQL query without bind arguments
    public FavoriteFilterApplier(String s) {
        this(3, s, null);
    }

    public FavoriteFilterApplier(int kind, Object b, Object c) {
        a = kind;
        this.b = b;
        this.c = c;
    }

    public FavoriteFilterApplier(int kind, Object b, Object c, int i) {
        a = kind;
        this.b = b;
        this.c = c;
    }
// ---- lines 158-161 of the first commit
    public FavoriteFilterApplier(WheelView wheelView) {
        a = 4;
        c = wheelView;
        b = new Rect();
// ---- lines 165-203 of the first commit
    public final void a(SqlProgram program) {
        // c holds the bind arguments; null means nothing to bind. Float and Boolean are widened
        // (Boolean to 1 or 0). An unsupported type throws, but arguments before it stay bound. For
        // {null, 5, "x"}: null at 1, long 5 at 2, string at 3.
        Object[] args = (Object[]) c;
        if (args == null) {
            return;
        }
        int length = args.length;
        int i = 0;
        while (i < length) {
            Object arg = args[i];
            // bind indices are 1-based
            i++;
            if (arg == null) {
                program.bindNull(i);
            } else if (arg instanceof byte[]) {
                program.bindBlob(i, (byte[]) arg);
            } else if (arg instanceof Float) {
                program.bindDouble(i, ((Float) arg).floatValue());
            } else if (arg instanceof Double) {
                program.bindDouble(i, (Double) arg);
            } else if (arg instanceof Long) {
                program.bindLong(i, (Long) arg);
            } else if (arg instanceof Integer) {
                program.bindLong(i, ((Integer) arg).intValue());
            } else if (arg instanceof Short) {
                program.bindLong(i, ((Short) arg).shortValue());
            } else if (arg instanceof Byte) {
                program.bindLong(i, ((Byte) arg).byteValue());
            } else if (arg instanceof String) {
                program.bindString(i, (String) arg);
            } else if (arg instanceof Boolean) {
                program.bindLong(i, ((Boolean) arg).booleanValue() ? 1L : 0L);
            } else {
                throw new IllegalArgumentException("Cannot bind " + arg + " at index " + i
                        + " Supported types: null, byte[], float, double, long, int, short, byte, string");
            }
        }
// ---- lines 206-242 of the first commit
    @Override
    public final String e() {
        return (String) b;
    }

    @Override
    public final p2_2 onApplyWindowInsets(View view, p2_2 originalInsets) {
        p2_2 insets = androidx.core.view.b1_2.j(view, originalInsets);
        // When this check passes, the insets are returned as they are and the children are never
        // visited.
        if (insets.a.m())
            return insets;

        // The Rect is allocated once in the constructor and reused on every pass, so this method
        // must not run concurrently.
        Rect target = (Rect) b;
        target.left = insets.b();
        target.top = insets.d();
        target.right = insets.c();
        target.bottom = insets.a();

        // Each edge keeps the smallest value any child reports. A top of 48 with children
        // returning 0 and 48 ends as 0.
        int count = ((WheelView) c).getChildCount();
        for (int i = 0; i < count; i++) {
            p2_2 childInsets = androidx.core.view.b1_2.b(((WheelView) c).getChildAt(i), insets);
            target.left = Math.min(childInsets.b(), target.left);
            target.top = Math.min(childInsets.d(), target.top);
            target.right = Math.min(childInsets.c(), target.right);
            target.bottom = Math.min(childInsets.a(), target.bottom);
        }

        return insets.f(target.left, target.top, target.right, target.bottom);
    }

    @Override
    public final void d(EntryItem entryItem) {
// ---- lines 350-872 of the first commit
    }

    @Override
    public final void i(int resId) {
        ActionBar actionBar = ((Activity) b).getActionBar();
        if (actionBar != null) {
            ActionBarHelper.setDescription(actionBar, resId);
        }
    }

    public final void f(TypefaceResult typefaceResult) {
        int result = typefaceResult.result;
        // Result 0 is success. Both outcomes are posted through the Handler in c, so the
        // FontCallback runs on that handler's thread.
        if (result == 0) {
            FontCallback callback = (FontCallback) b;
            ((Handler) c).post(new TypefaceTask(0, this, callback, typefaceResult.typeface));
        } else {
            FontCallback callback = (FontCallback) b;
            ((Handler) c).post(new androidx.activity.IndexedTaskDispatcher(this, callback, result, 4));
        }
    }

    public FavoriteFilterApplier(zzacn zzacn) {
        a = 14;
        b = zzacn;
        c = new AtomicBoolean(false);
    }

    /**
     * The constructor is looked up under the lock on c. ClassNotFoundException latches the flag
     * for good, so later calls return null at once. Other lookup errors do not latch and are
     * thrown again on every call.
     */
    public final zzacu h(Object... initArgs) {
        Constructor constructor = null;
        synchronized (((AtomicBoolean) c)) {
            if (!((AtomicBoolean) c).get()) {
                try {
                    constructor = ((zzacn) b).zza();
                } catch (ClassNotFoundException e) {
                    // the extension is not present; do not try again
                    ((AtomicBoolean) c).set(true);
                } catch (Exception e) {
                    throw new RuntimeException("Error instantiating extension", e);
                }
            }
        }
        if (constructor == null) {
            return null;
        }
        // Instantiation happens outside the lock, so concurrent callers can each build their own
        // instance.
        try {
            return (zzacu) constructor.newInstance(initArgs);
        } catch (Exception e) {
            throw new IllegalStateException("Unexpected error creating extractor", e);
        }
    }

    public FavoriteFilterApplier(String str, zzaqj zzaqj) {
        a = 17;
        b = str;
        c = zzaqj;
    }

    @Override
    public final Object get() {
        Context context = (Context)((InstanceProvider)b).get();
        BackendConfig abSingle = (BackendConfig)((InstanceProvider)c).get();
        return new BackendContext(context, abSingle);
    }

    public FavoriteFilterApplier(zzaog zzaog) {
        a = 16;
        c = zzaog;
        b = new zzfo(new byte[4], 4);
    }

    @Override
    public final void zza(zzfp section) {
        if (section.zzm() == 0 && (section.zzm() & 0x80) != 0) {
            section.zzL(6);
            // Entries are four bytes each, read into the reused 4-byte buffer b. A remaining
            // length of 40 gives 10 entries.
            int count = section.zzb() / 4;
            for (int i = 0; i < count; i++) {
                section.zzF((zzfo) b, 4);
                zzfo bits = (zzfo) b;
                // Layout: 16-bit number, 3 skipped bits, then 13 bits. For number 0 those 13 bits
                // are skipped. Otherwise they are a pid.
                int programNumber = bits.zzd(16);
                bits.zzm(3);
                if (programNumber == 0) {
                    ((zzfo) b).zzm(13);
                } else {
                    int pid = ((zzfo) b).zzd(13);
                    // A reader is added only for pids not yet mapped, so l counts each new pid
                    // once even when it repeats.
                    if (((zzaog) c).f.get(pid) == null) {
                        zzaog extractor = (zzaog) c;
                        extractor.f.put(pid, new zzany(new PayloadReader(extractor, pid)));
                        ((zzaog) c).l++;
                    }
                }
            }
            ((zzaog) c).f.remove(0);
        }
    }

    public FavoriteFilterApplier(s7_2 s7_2) {
        a = 21;
        b = s7_2;
    }

    public FavoriteFilterApplier(Map message) {
        a = 26;
        b = "sendMessageToNativeJs";
        c = message;
    }

    public FavoriteFilterApplier(zzdmv zzdmv) {
        a = 23;
        b = "Google";
        c = zzdmv;
    }


    public FavoriteFilterApplier(int kind) {
        a = kind;

        if (kind == 18) {
            // The buffer starts at 4096 bytes and grows as needed. toString() reads it back.
            b = new ByteArrayOutputStream(4096);
            // URL-safe Base64 without line breaks
            c = new Base64OutputStream((ByteArrayOutputStream) b, 10);
        } else if (kind == 11) {
            c = new HashMap<>();
        } else if (kind != 8 && kind != 9 && kind != 15) {
            b = null;
            c = null;
        }
    }

    @Override
    public final String toString() {
        if (a != 18)
            return super.toString();

        // For kind 18 this is one-shot. The Base64 stream is closed first so its last bytes reach
        // the buffer, then both fields are cleared, so call it at most once. A failure on closing
        // the buffer yields "".
        String str = "";
        try {
            ((Base64OutputStream) c).close();
        }
        catch (IOException e) {
            zzcec.zzh("HashManager: Unable to convert to Base64.", e);
        }

        try {
            ((ByteArrayOutputStream) b).close();
            str = ((ByteArrayOutputStream) b).toString();
        }
        catch (IOException e) {
            zzcec.zzh("HashManager: Unable to convert to Base64.", e);
        } finally {
            b = null;
            c = null;
        }

        return str;
    }

    public final String j(String name) {
        final Context context = (Context) b;
        // With no context the result is always null.
        if (context != null) {
            // Gservices can only be read once the user is unlocked
            if (!zzcc.b) {
                // The unlocked state is cached in zzcc.b. It is checked again under the class lock
                // so only one thread probes UserManager.
                boolean unlocked = false;
                synchronized (zzcc.class) {
                    if (zzcc.b) {
                        unlocked = true;
                    } else {
                        // At most two attempts. A NullPointerException from UserManager drops the
                        // cached manager and retries. A missing UserManager or a user that is not
                        // running counts as unlocked.
                        for (int attempt = 1; attempt <= 2; attempt++) {
                            if (zzcc.a == null) {
                                zzcc.a = context.getSystemService(UserManager.class);
                            }
                            UserManager userManager = zzcc.a;
                            if (userManager == null) {
                                unlocked = true;
                                break;
                            }
                            try {
                                if (userManager.isUserUnlocked()
                                        || !userManager.isUserRunning(android.os.Process.myUserHandle())) {
                                    unlocked = true;
                                }
                            } catch (NullPointerException e) {
                                zzcc.a = null;
                                continue;
                            }
                            // The cached manager is released once the user is unlocked, since it
                            // is not needed again.
                            if (unlocked) {
                                zzcc.a = null;
                            }
                            break;
                        }
                        if (unlocked) {
                            zzcc.b = true;
                        }
                    }
                }
                // While the user stays locked nothing is read and null is returned; the next call
                // checks again.
                if (!unlocked) {
                    return null;
                }
            }

            try {
                final zzcm query = new zzcm(this, name);
                try {
                    return (String) query.a();
                } catch (SecurityException e) {
                    // A SecurityException is retried once under this process's own identity. The
                    // caller's identity is restored in finally even if the retry throws.
                    long identityToken = Binder.clearCallingIdentity();
                    try {
                        return (String) query.a();
                    } finally {
                        Binder.restoreCallingIdentity(identityToken);
                    }
                }
            } catch (IllegalStateException | SecurityException | NullPointerException e) {
                "Unable to read GServices for: ".concat(String.valueOf(name));
                // Any read failure is reported as null, the same as an absent value.
                return null;
            }
        }
        return null;
    }

    @Override
    public final Object c(IBinder iBinder) throws RemoteException, GoogleAuthException, IOException {
        String str;
        zzf service = zze.Z(iBinder);
        String account = (String) this.b;
        BaseBundle bundle = service.w((Bundle) this.c, account);
        // A null bundle means the service could not answer. This is an IOException, not an auth
        // error.
        if (bundle == null) {
            com.google.android.gms.auth.zzl.c.b("Service call returned null.");
            throw new IOException("Service unavailable.");
        }
        str = bundle.getString("Error");
        // booleanResult true is success. Otherwise the "Error" string, possibly null, becomes the
        // exception message.
        if (bundle.getBoolean("booleanResult")) {
            return null;
        }
        throw new GoogleAuthException(str);
    }

    @Override
    public final void zzc() {
        List list = zzdnw.zza;
        Map zzm = ((zzdow) b).zzm();
        if (zzm == null) {
            return;
        }

        // Clicks at most once: the first key of zzdnw.zza found in the map triggers onClick, and
        // the loop stops.
        final int size = list.size();
        for (int i = 0; i < size; i++) {
            Object obj = zzm.get((String) list.get(i));
            if (obj != null) {
                ((zzdow) b).onClick((ViewGroup) c);
                return;
            }
        }
    }

    @Override
    public final JSONObject zzb_3() {
        return ((zzdow) b).zzp();
    }

    @Override
    public final JSONObject zza_4() {
        return ((zzdow) b).zzo();
    }

    @Override
    public final void zzd(MotionEvent motionEvent) {
        ((zzdow) b).onTouch(null, motionEvent);
    }

    @Override
    public final void onAdClicked() {
        zzcec.zze("Custom event adapter called onAdClicked.");
        ((MediationBannerListener) c).onAdClicked((CustomEventAdapter) b);
    }

    @Override
    public final void onAdClosed() {
        zzcec.zze("Custom event adapter called onAdClosed.");
        ((MediationBannerListener) c).onAdClosed((CustomEventAdapter) b);
    }

    @Override
    public final void onAdFailedToLoad(AdError error) {
        zzcec.zze("Custom event adapter called onAdFailedToLoad.");
        ((MediationBannerListener) c).onAdFailedToLoad((CustomEventAdapter) b, error);
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
        zzcec.zze("Custom event adapter called onAdFailedToLoad.");
        ((MediationBannerListener) c).onAdFailedToLoad((CustomEventAdapter) b, errorCode);
    }

    @Override
    public final void onAdLeftApplication() {
        zzcec.zze("Custom event adapter called onAdLeftApplication.");
        ((MediationBannerListener) c).onAdLeftApplication((CustomEventAdapter) b);
    }

    @Override
    public final void onAdLoaded(View view) {
        // The view is stored on the adapter before the listener is notified, so the listener sees
        // it.
        zzcec.zze("Custom event adapter called onAdLoaded.");
        ((CustomEventAdapter) b).a = view;
        ((MediationBannerListener) c).onAdLoaded((CustomEventAdapter) b);
    }

    @Override
    public final void onAdOpened() {
        zzcec.zze("Custom event adapter called onAdOpened.");
        ((MediationBannerListener) c).onAdOpened((CustomEventAdapter) b);
    }


    @Override
    public final void zzb(com.google.android.gms.internal.ads.zzfw adjuster, zzacx output, zzaok idGenerator) {
    }

    @Override
    public final Object onSuccess(Object mediationAdapter) {

        MediationInterscrollerAd mediationinterscrollerad = (MediationInterscrollerAd) mediationAdapter;

        // A null ad is reported as a failure, and null is returned instead of a wrapper.
        if (mediationinterscrollerad == null) {
            zzcec.zzj("Adapter incorrectly returned a null ad. The onFailure() callback should be called if an adapter fails to load an ad.");
            try {
                ((zzbug) b).zze("Adapter returned null.");
                return null;
            }
            catch (RemoteException remoteexception) {
                zzcec.zzh("", remoteexception);
                return null;
            }
        }
        // A RemoteException here is only logged; the wrapper is still returned.
        try {
            ((zzbug) b).zzh(new zzbtw(mediationinterscrollerad));
        }
        catch (RemoteException remoteexception1) {
            zzcec.zzh("", remoteexception1);
        }

        return new o5_2((zzbtb) (c));

    }

    @Override
    public final void onFailure(String message) {
        // String failures are wrapped with code 0 and domain "undefined".
        this.onFailure(new AdError(0, message, "undefined"));
    }

    @Override
    public final void onFailure(AdError adError) {
        try {
            ((zzbug) b).zzf(adError.zza());
        } catch (RemoteException remoteexception) {
            zzcec.zzh("", remoteexception);
        }
    }

    @Override
    public final zzeze zza(zzeyt zzeyt) {
        this.c = zzeyt;
        return this;
    }

    @Override
    public final zzezf zzb_4() {
        zzhhl.zzc((zzeyt) c, zzeyt.class);
        return new q7_2((s7_2) b, (zzeyt) c);
    }

    @Override
    public final void zzb(Object result) {
        // Success path, dispatched on the role code a. The default case covers every role not
        // listed.
        switch (a) {
            case 20:
                ((zzcey) b).zza(result);
                return;
            case 22: {
                List futures = ((zzcwp) result).zza;
                zzgej callback = (zzgej) b;
                zzcww loader = (zzcww) c;
                // A null or empty list skips chaining and runs zzcwr directly on loader.a.
                if (futures != null && !futures.isEmpty()) {
                    // run the futures one after another, continuing after failures
                    ResultFuture chain = zzgen.zzh(null);
                    for (ResultFuture next : (List<ResultFuture>) futures) {
                        // Each step first recovers the previous failure with zzcws and then runs
                        // zzcwt. A failure in one future does not stop the rest. Everything runs
                        // on loader.a.
                        chain = zzgen.zzn(zzgen.zzf(chain, Throwable.class, new zzcws(callback), loader.a),
                                new zzcwt(loader, callback, next), loader.a);
                    }
                    zzgen.zzr(chain, new CategoryTree(27, loader, callback), loader.a);
                } else {
                    loader.a.execute(new zzcwr(callback));
                }
                return;
            }
            case 23: {
                zzdmv display = (zzdmv) c;
                zzcjk webView = (zzcjk) result;
                display.k.zzT(webView);
                zzceu future = display.k.zzp();
                zzfod session = display.zzf((String) b, true);
                // Without a session the future is cancelled without interrupting it.
                if (session != null && future != null) {
                    future.zzc(session);
                } else if (future != null) {
                    future.cancel(false);
                }
                return;
            }
            case 25:
                ((zzcjk) result).zzae((String) b, (zzbng) c);
                return;
            case 26:
                ((zzcjk) result).zzd((String) b, (Map) c);
                return;
            case 27:
                ((zzdyr) result).zze();
                ((zzdzx) c).d.zzk((String) b);
                return;
            case 28: {
                zzelr tracker = (zzelr) c;
                zzemi response = (zzemi) result;
                // Recording the response and checking for completion happen under the tracker's
                // lock, so only one thread sees completion. The failure path locks the same way.
                synchronized (tracker) {
                    tracker.h.c(response, (zzfgm) b);
                    if (tracker.h.d()) {
                        tracker.a(tracker.h.a());
                    }
                }
                return;
            }
            default:
                ((zzfld) c).f.c.zzd((zzfkr) b);
                return;
        }
    }

    @Override
    public final void zza(Throwable e) {
        // Failure path, dispatched on the same role codes. Roles 25 to 27 ignore failures.
        switch (a) {
            case 20:
                ((zzcew) c).zza();
                return;
            case 22: {
                ((zzgej) b).zza(e);
                zzcww loader = (zzcww) c;
                zzcep.zze.execute(new zzcwq(loader));
                return;
            }
            case 23: {
                zzbfu flag = zzbgc.zzfb;
                // The failure is only recorded when the flag zzbgc.zzfb is on.
                if ((Boolean) com.google.android.gms.ads.internal.client.zzba.zzc().zza(flag)) {
                    com.google.android.gms.ads.internal.zzt.zzo().zzv(e, "omid native display exp");
                }
                return;
            }
            case 25:
            case 26:
            case 27:
                return;
            case 28: {
                zzelr tracker = (zzelr) c;
                synchronized (tracker) {
                    tracker.h.b((zzfgm) b);
                    if (tracker.h.d()) {
                        tracker.a(tracker.h.a());
                    }
                }
                return;
            }
            default:
                ((zzfld) c).f.c.zzb((zzfkr) b, e);
                return;
        }
