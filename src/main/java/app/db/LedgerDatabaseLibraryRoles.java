/*
 * Bundles many unrelated helper roles into one class, LedgerDatabase, whose constructor picks the
 * role by setting kind and filling three untyped slots (first, second, third). Each interface
 * method casts those slots to the types its own role's constructor stored, so an instance must
 * only be used through the methods of the role it was built for. Some slots are filled by
 * constructors and later overwritten by setter-style methods, such as setBackendName, setPriority,
 * zza(zzboe) and zzb(Context), before a build method reads them back. Only onFailure and onSuccess
 * branch on kind at call time.
 */
package app.db;

import android.animation.Animator;
import android.app.Activity;
import android.content.ClipDescription;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.q1_2;

import com.braleria.spbook.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationAppOpenAd;
import com.google.android.gms.ads.mediation.MediationInterscrollerAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialListener;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.customevent.CustomEventAdapter;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.google.android.gms.internal.ads.d8_2;
import com.google.android.gms.internal.ads.o5_2;
import com.google.android.gms.internal.ads.s7_2;
import com.google.android.gms.internal.ads.zzakm;
import com.google.android.gms.internal.ads.zzama;
import com.google.android.gms.internal.ads.zzamk;
import com.google.android.gms.internal.ads.zzbhb;
import com.google.android.gms.internal.ads.zzbhd;
import com.google.android.gms.internal.ads.zzboe;
import com.google.android.gms.internal.ads.zzbtb;
import com.google.android.gms.internal.ads.zzbtm;
import com.google.android.gms.internal.ads.zzbtv;
import com.google.android.gms.internal.ads.zzbud;
import com.google.android.gms.internal.ads.zzbuj;
import com.google.android.gms.internal.ads.zzbup;
import com.google.android.gms.internal.ads.zzbve;
import com.google.android.gms.internal.ads.zzcec;
import com.google.android.gms.internal.ads.zzdxo;
import com.google.android.gms.internal.ads.zzdxp;
import com.google.android.gms.internal.ads.zzea;
import com.google.android.gms.internal.ads.zzec;
import com.google.android.gms.internal.ads.zzek;
import com.google.android.gms.internal.ads.zzhhl;
import com.google.android.gms.internal.ads.zzhhv;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import app.util.AppUtils;
import app.ui.SpendingDbHelper;
import app.util.TextUpdater;
import customtabs.TabIntent;
import customtabs.TabIntentBuilder;
import customtabs.TabSession;
import dbutil.CursorUtils;
import delegates.Callback;
import inputcontent.ContentInfo;
import layoutmeasure.Measure;
import layoutsolver.DimensionBehaviour;
import layoutsolver.Widget;
import layoutsolver.WidgetContainer;
import roomdb.BoundQuery;
import roomdb.CopyOpenHelper;
import roomdb.Database;
import roomdb.InsertAdapter;
import roomdb.OpenCallback;
import roomdb.SharedStatement;
import scheduling.DelayConfig;
import signal.CancelListener;
import sqlitedb.Statement;
import sqlitehelper.HelperConfig;
import sqlitehelper.HelperFactory;
import sqlitehelper.OpenHelper;
import tasks.MainExecutor;
import tasks.TaskRunner;
import transport.model.EncodingType;
import transport.model.PriorityLevel;
import transport.runtime.BackendContext;
import transport.runtime.TransportHost;
import viewmodel.EmptyExtras;
import viewmodel.Extras;
import viewmodel.InitializerFactory;
import viewmodel.MutableExtras;
import workexec.QueuedExecutor;
import workmodel.SystemIdEntry;
import workmodel.SystemIdInsert;
import workmodel.SystemIdRemoval;

/**
 * Cases of LedgerDatabase that serve only library/SDK internals on minified names; kept out of the
 * build (java-excludes.txt). Moved verbatim from LedgerDatabase.java; they need minified library
 * internals that are not in the tree.
 */
final class LedgerDatabaseLibraryRoles {

/**
 * The long interface list lets one instance stand in wherever any of these callbacks or factories
 * is expected. Which methods are meaningful depends entirely on the constructor used.
 */
public final class LedgerDatabase implements DrawerDelegate, CancelListener, ContentInfo, Callback, HelperFactory,
        TaskRunner, zzbhb, CustomEventInterstitialListener, zzakm, MediationAdLoadCallback, zzdxo {
	
	public static LedgerDatabase instance;
	
	/**
	 * Set by every constructor. onFailure and onSuccess branch on 25, 26 and 27 and send any other
	 * value down their default, rewarded-ad path.
	 */
	public int kind;
	/**
	 * Role-dependent slots. For kind 24, for example, first is the cue list, second the paired
	 * start/end times and third the sorted times.
	 */
	public Object first, second, third;

    // Constructors
    public LedgerDatabase(int kind) {
        this.kind = kind;
        // Kinds 18 and 20 leave first and second null. Every other kind given to this constructor
        // starts with two immutable empty lists.
        if (kind != 18 && kind != 20) {
            this.first = Collections.emptyList();
            this.second = Collections.emptyList();
        }
    }

    /**
     * The parameter order differs from the slot order: third is taken before first and second,
     * unlike the four-argument constructor below, which takes kind last.
     */
    public LedgerDatabase(int kind, Object third, Object first, Object second) {
        this.kind = kind;
        this.third = third;
        this.first = first;
        this.second = second;
    }

    public LedgerDatabase(androidx.lifecycle.c1_2 store, androidx.lifecycle.a1_2 factory) {
        // Chains through the three-argument overload to the kind 8 constructor with EmptyExtras.
        this(store, factory, 0);
    }

    public LedgerDatabase(androidx.lifecycle.c1_2 store, androidx.lifecycle.a1_2 factory, int unused) {
        this(store, factory, EmptyExtras.INSTANCE);
    }

    public LedgerDatabase(androidx.lifecycle.d1_2 owner, InitializerFactory factory) {
        // Uses the owner's default creation extras only when the owner is an h_2; otherwise it
        // uses EmptyExtras. Either way the result is a kind 8 instance over the owner's store.
        this(owner.getViewModelStore(), factory,
                owner instanceof androidx.lifecycle.h_2
                ? ((androidx.lifecycle.h_2) owner).getDefaultViewModelCreationExtras() : EmptyExtras.INSTANCE);
    }

    public LedgerDatabase(zzbhd session, Context ctx, Uri uri) {
        this.kind = 21;
        this.first = session;
        this.second = ctx;
        this.third = uri;
    }

    public LedgerDatabase(s7_2 component) {
        this.kind = 29;
        this.first = component;
    }

    public LedgerDatabase(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public LedgerDatabase(ArrayList cues) {
        this.kind = 24;
        // Copies the input before wrapping it, so later changes to the caller's list do not reach
        // the stored cues.
        this.first = Collections.unmodifiableList(new ArrayList<>(cues));
        int size = cues.size();
        // Two slots per cue: the start at 2i and the end at 2i+1. Cues (0,5) and (2,3) give
        // [0,5,2,3].
        this.second = new long[size + size];
        for (int i = 0; i < cues.size(); i++) {
            zzama cue = (zzama) cues.get(i);
            long[] times = (long[]) this.second;
            int index = i + i;
            times[index] = cue.zzb;
            times[index + 1] = cue.zzc;
        }
        long[] times = (long[]) this.second;
        // A sorted copy is kept separately so the paired layout in second stays intact for zzc.
        // The example above gives [0,2,3,5], which is what zza_4 and zzb read.
        long[] sorted = Arrays.copyOf(times, times.length);
        this.third = sorted;
        Arrays.sort(sorted);
    }

    public LedgerDatabase(Context ctx, boolean exporterAttr) {
        this.kind = 15;
        // The _exp arrays are loaded when exporterAttr is true and the _inc arrays otherwise. All
        // three arrays follow the same flag, so they always come from the same set.
        this.first = ctx.getResources().getStringArray(exporterAttr ? R.array.spb_keyword_autocate_exp : R.array.spb_keyword_autocate_inc);
        this.second = ctx.getResources().getStringArray(exporterAttr ? R.array.spb_keyword_autocate_exp_tail : R.array.spb_keyword_autocate_inc_tail);
        this.third = ctx.getResources().getStringArray(exporterAttr ? R.array.spb_cate_exp : R.array.spb_cate_inc);
    }

    public LedgerDatabase(Database database) {
        this.kind = 13;
        this.first = database;
        // The insert and removal helpers wrap the same database held in first, so
        // insertSystemIdInfo and removeSystemIdInfo run against the database that getSystemIdInfo
        // queries.
        this.second = new SystemIdInsert(this, database, 2);
        this.third = new SystemIdRemoval(this, database, 2);
    }

    public LedgerDatabase(androidx.lifecycle.t_2 provider) {
        this.kind = 7;
        this.first = new androidx.lifecycle.v_2(provider);
        // new Handler() binds to the looper of the constructing thread, so postDispatch posts to
        // that thread. Constructing this on a thread without a Looper throws.
        this.second = new Handler();
    }

    public LedgerDatabase(ExecutorService service) {
        this.kind = 14;
        // The Handler is tied to the main looper whatever thread constructs this. Tasks from
        // runOnTaskThread go to the QueuedExecutor wrapping the given service.
        this.second = new Handler(Looper.getMainLooper());
        this.third = new MainExecutor(this, 0);
        this.first = new QueuedExecutor(service);
    }

    public LedgerDatabase(androidx.lifecycle.c1_2 store, androidx.lifecycle.a1_2 factory, Extras extras) {
        this.kind = 8;
        this.first = store;
        this.second = factory;
        this.third = extras;
    }

    public LedgerDatabase(Context ctx) {
        this.kind = 16;
        this.first = ctx;
    }

    public LedgerDatabase(Context ctx, LocationManager locationManager) {
        this.kind = 3;
        // For kind 3, getLastKnownLocation reads the LocationManager in second. The LocationState
        // in third starts fresh for each instance.
        this.third = new LocationState();
        this.first = ctx;
        this.second = locationManager;
    }

    public LedgerDatabase(WidgetContainer container) {
        this.kind = 4;
        this.first = new ArrayList<>();
        // This single Measure is reused and overwritten by every measureWidget call, so
        // measurements must not run concurrently on one instance.
        this.second = new Measure();
        this.third = container;
    }

    public LedgerDatabase(CursorUtils utils, TextView textView, TextUpdater updater) {
        this.kind = 17;
        this.first = utils;
        this.second = textView;
        this.third = updater;
    }

    public LedgerDatabase(androidx.viewpager2.adapter.e_2 adapter, Fragment fragment, FrameLayout container) {
        this.kind = 10;
        this.third = adapter;
        this.first = fragment;
        this.second = container;
    }

    public LedgerDatabase(Toolbar toolbar) {
        this.kind = 0;
        this.first = toolbar;
        // Captures the toolbar's original icon and description. setActionBarDescription(0) later
        // restores this description.
        this.second = toolbar.getNavigationIcon();
        this.third = toolbar.getNavigationContentDescription();
    }

    /*
    * Toolbar, location and transport helpers
    */
    @Override
    public final void onCancel() {
        ((Animator) this.first).end();
        if (Log.isLoggable("FragmentManager", 2)) {
            Objects.toString((q1_2) this.second);
        }
    }

    /**
     * The navigation is always reported as visible.
     */
    @Override
    public final boolean isNavigationVisible() {
        return true;
    }

    /**
     * For this role, first is the content URI, second its ClipDescription and third an optional
     * link URI. No permission is taken, so releasePermission has nothing to undo.
     */
    @Override
    public final Uri getContentUri() {
        return (Uri) this.first;
    }

    @Override
    public final void releasePermission() {}

    @Override
    public final Uri getLinkUri() {
        return (Uri) this.third;
    }

    @Override
    public final ClipDescription getDescription() {
        return (ClipDescription) this.second;
    }

    @Override
    public final Object getInputContentInfo() {
        return null;
    }

    /**
     * Returns the toolbar's own context, so inflation uses the toolbar's theme.
     */
    public final Context getActionBarThemedContext() {
        return ((Toolbar) this.first).getContext();
    }

    /**
     * Sets the icon first and then the description, so a contentDescRes of 0 still restores the
     * original description captured at construction.
     */
    @Override
    public final void setActionBarUpIndicator(Drawable drawable, int contentDescRes) {
        ((Toolbar) this.first).setNavigationIcon(drawable);
        setActionBarDescription(contentDescRes);
    }

    @Override
    public final void setActionBarDescription(int contentDescRes) {
        // Zero is treated as "no resource" and falls back to the CharSequence saved from the
        // toolbar when this instance was built.
        if (contentDescRes == 0) {
            ((Toolbar) this.first).setNavigationContentDescription((CharSequence) this.third);
        } else {
            ((Toolbar) this.first).setNavigationContentDescription(contentDescRes);
        }
    }

    /**
     * Returns null when the provider is disabled or when the lookup throws; for example, a
     * SecurityException from a missing location permission is swallowed. Callers must handle null.
     */
    public final Location getLastKnownLocation(String provider) {
        try {
            if (((LocationManager) this.second).isProviderEnabled(provider)) {
                return ((LocationManager) this.second).getLastKnownLocation(provider);
            }
        } catch (Exception e) {}
        return null;
    }

    public final BackendContext buildBackendContext() {
        String missing;
        // Collects every missing name before failing, so one exception lists them all. With both
        // unset the message is "Missing required properties: backendName priority". The byte[] in
        // second is optional and may pass through as null.
        if ((String) this.first == null) {
            missing = " backendName";
        } else {
            missing = "";
        }
        if ((PriorityLevel) this.third == null) {
            missing = missing.concat(" priority");
        }
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:".concat(missing));
        }
        return new BackendContext((String) this.first, (byte[]) this.second, (PriorityLevel) this.third);
    }

    /**
     * Rejects null at set time, so buildBackendContext only reports properties that were never
     * set.
     */
    public final void setBackendName(String backendName) {
        if (backendName == null) {
            throw new NullPointerException("Null backendName");
        }
        this.first = backendName;
    }

    /**
     * Like setBackendName, this rejects null eagerly.
     */
    public final void setPriority(PriorityLevel priority) {
        if (priority == null) {
            throw new NullPointerException("Null priority");
        }
        this.third = priority;
    }

    public final DelayConfig buildDelayConfig() {
        String missing;
        // All three slots are required. If only the flags are unset, the message is "Missing
        // required properties: flags"; if delta and flags are unset, it is "Missing required
        // properties: delta flags".
        if ((Long) this.first == null) {
            missing = " delta";
        } else {
            missing = "";
        }
        if ((Long) this.second == null) {
            missing = missing.concat(" maxAllowedDelay");
        }
        if ((Set) this.third == null) {
            missing = missing.concat(" flags");
        }
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:".concat(missing));
        }
        return new DelayConfig((Long) this.first, (Long) this.second, (Set) this.third);
    }

    public final androidx.fragment.app.CategoryTally getTransport(EncodingType encoding) {
        // first is the set of supported encodings. An unsupported encoding throws with that set in
        // the message rather than building a transport.
        if (!((Set) this.first).contains(encoding)) {
            throw new IllegalArgumentException(String.format("%s is not supported byt this factory. Supported encodings are: %s.",
                    encoding, (Set) this.first));
        }
        return new androidx.fragment.app.CategoryTally((BackendContext) this.second, encoding, (TransportHost) this.third);
    }

    /**
     * The runnable is queued on the QueuedExecutor built around the ExecutorService given to the
     * kind 14 constructor.
     */
    public final void runOnTaskThread(Runnable runnable) {
        ((QueuedExecutor) this.first).execute(runnable);
    }

    @Override
    public final OpenHelper create(HelperConfig config) {
        // The delegate helper from the factory in third is created from the same config and then
        // wrapped. config.callback must be an OpenCallback, because its version is read from it.
        return new CopyOpenHelper((Context) config.context, (String) this.first, (File) this.second,
                ((OpenCallback) config.callback).version, ((HelperFactory) this.third).create(config));
    }

    /*
    * View model and lifecycle helpers
    */
    public final androidx.lifecycle.x0_2 getViewModel(Class modelClass, String key) {
        // Looks up the key in the store's a field. A model under this key that is not an instance
        // of modelClass is not returned; a new one replaces it below.
        androidx.lifecycle.x0_2 viewModel = (androidx.lifecycle.x0_2) ((androidx.lifecycle.c1_2) this.first).a.get(key);
        if (modelClass.isInstance(viewModel)) {
            androidx.lifecycle.a1_2 factory = (androidx.lifecycle.a1_2) this.second;
            androidx.lifecycle.b1_2 requeryFactory;
            // The reuse hook applies only when the factory is a b1_2, and it runs only if
            // stateFactory.d is non-null.
            if (factory instanceof androidx.lifecycle.b1_2) {
                requeryFactory = (androidx.lifecycle.b1_2) factory;
            } else {
                requeryFactory = null;
            }
            if (requeryFactory != null) {
                androidx.lifecycle.u0_2 stateFactory = (androidx.lifecycle.u0_2) requeryFactory;
                androidx.lifecycle.o_2 lifecycle = stateFactory.d;
                if (lifecycle != null) {
                    androidx.lifecycle.q0_2.a(viewModel, stateFactory.e, lifecycle);
                }
            }
            return viewModel;
        }
        // The extras from third are copied so the key can be added without changing the shared
        // extras object.
        MutableExtras extras = new MutableExtras((Extras) this.third);
        extras.set(androidx.lifecycle.y0_2.b, key);
        androidx.lifecycle.x0_2 created;
        // Tries the two-argument b first. The runtime throws AbstractMethodError when a factory's
        // class lacks that method, and the code then falls back to the one-argument a.
        try {
            created = ((androidx.lifecycle.a1_2) this.second).b(modelClass, extras);
        } catch (AbstractMethodError e) {
            created = ((androidx.lifecycle.a1_2) this.second).a(modelClass);
        }
        // Putting under the same key replaces any model already there. b() is called on the
        // replaced model before the new one is returned.
        androidx.lifecycle.x0_2 previous = (androidx.lifecycle.x0_2) ((androidx.lifecycle.c1_2) this.first).a.put(key, created);
        if (previous != null) {
            previous.b();
        }
        return created;
    }

    public final void postDispatch(androidx.lifecycle.m_2 event) {
        androidx.lifecycle.PageLoadTask last = (androidx.lifecycle.PageLoadTask) this.third;
        // Any previously posted task is run directly on this thread before the new one takes its
        // place in third, so third always holds the latest posted task.
        if (last != null) {
            last.run();
        }
        androidx.lifecycle.PageLoadTask dispatch = new androidx.lifecycle.PageLoadTask((androidx.lifecycle.v_2) this.first, event);
        // Posting at the front of the queue puts the new dispatch ahead of messages already
        // waiting on that handler.
        this.third = dispatch;
        ((Handler) this.second).postAtFrontOfQueue(dispatch);
    }

    /*
    * System id helpers
    */
    public final SystemIdEntry getSystemIdInfo(String workSpecId) {
        BoundQuery query = BoundQuery.acquire(1,
                "SELECT `SystemIdInfo`.`work_spec_id` AS `work_spec_id`, `SystemIdInfo`.`system_id` AS `system_id` FROM SystemIdInfo WHERE work_spec_id=?");
        // A null id is bound as SQL NULL. Because work_spec_id=NULL is never true in SQL, such a
        // call finds no row and returns null.
        if (workSpecId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, workSpecId);
        }
        ((Database) this.first).assertNotMainThread();
        Cursor cursor = ((Database) this.first).query(query);
        SystemIdEntry entry;
        try {
            // Both lookups throw if the cursor lacks the named column, before any row is read.
            int specIdColumn = CursorUtils.getColumnIndexOrThrow(cursor, "work_spec_id");
            int systemIdColumn = CursorUtils.getColumnIndexOrThrow(cursor, "system_id");
            // Only the first row is read. No match yields null rather than an exception.
            if (cursor.moveToFirst()) {
                String specId = cursor.getString(specIdColumn);
                int systemId = cursor.getInt(systemIdColumn);
                entry = new SystemIdEntry(specId, systemId);
            } else {
                entry = null;
            }
        } finally {
            // The cursor is closed and the query released in finally, so both happen even when
            // reading throws.
            cursor.close();
            query.release();
        }
        return entry;
    }

    public final void insertSystemIdInfo(SystemIdEntry entry) {
        ((Database) this.first).assertNotMainThread();
        ((Database) this.first).beginTransaction();
        // If the insert throws, setTransactionSuccessful is skipped, endTransaction ends the
        // transaction without success, and the exception propagates.
        try {
            ((InsertAdapter) this.second).insert(entry);
            ((Database) this.first).setTransactionSuccessful();
        } finally {
            ((Database) this.first).endTransaction();
        }
    }

    public final void removeSystemIdInfo(String workSpecId) {
        ((Database) this.first).assertNotMainThread();
        // The statement is borrowed from the shared holder in third and bound before the
        // transaction starts. The finally block returns it even when the delete fails.
        Statement statement = ((SharedStatement) this.third).acquire();
        if (workSpecId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, workSpecId);
        }
        ((Database) this.first).beginTransaction();
        try {
            statement.executeUpdateDelete();
            ((Database) this.first).setTransactionSuccessful();
        } finally {
            ((Database) this.first).endTransaction();
            ((SharedStatement) this.third).release(statement);
        }
    }

    /*
    * Layout measure helpers
    */
    public final boolean measureWidget(androidx.constraintlayout.widget.i_2 measurer, Widget widget, boolean useCurrent) {
        // Copies the widget's behaviours and current size into the shared Measure before handing
        // it to the measurer.
        Measure measure = (Measure) this.second;
        DimensionBehaviour[] behaviours = widget.dimensionBehaviors;
        measure.horizontalBehavior = behaviours[0];
        measure.verticalBehavior = behaviours[1];
        measure.horizontalDimension = widget.getWidth();
        ((Measure) this.second).verticalDimension = widget.getHeight();
        Measure current = (Measure) this.second;
        // Both flags are reset on every call, so the returned solver-pass flag is false unless
        // measurer.a changes it.
        current.measuredNeedsSolverPass = false;
        current.measureStrategy = useCurrent;
        boolean horizontalMatch = current.horizontalBehavior == DimensionBehaviour.MATCH_CONSTRAINT;
        boolean verticalMatch = current.verticalBehavior == DimensionBehaviour.MATCH_CONSTRAINT;
        // A ratio counts only on an axis that is MATCH_CONSTRAINT and has a dimensionRatio above
        // zero.
        boolean horizontalRatio = horizontalMatch && widget.dimensionRatio > 0.0F;
        boolean verticalRatio = verticalMatch && widget.dimensionRatio > 0.0F;
        int[] matchDefaults = widget.matchConstraintDefaults;
        // For example, a horizontal MATCH_CONSTRAINT with ratio 1.5 and matchConstraintDefaults[0]
        // equal to 4 is switched to FIXED, so the current width is passed as a fixed size.
        if (horizontalRatio && matchDefaults[0] == 4) {
            current.horizontalBehavior = DimensionBehaviour.FIXED;
        }
        if (verticalRatio && matchDefaults[1] == 4) {
            current.verticalBehavior = DimensionBehaviour.FIXED;
        }
        measurer.a(widget, current);
        // The measured width, height and baseline are read back from the same Measure after
        // measurer.a returns.
        widget.setWidth(((Measure) this.second).measuredWidth);
        widget.setHeight(((Measure) this.second).measuredHeight);
        Measure result = (Measure) this.second;
        widget.hasBaseline = result.measuredHasBaseline;
        // The second assignment decides the final value: hasBaseline ends up true exactly when the
        // measured baseline is positive. A baseline of 0 gives false.
        widget.hasBaseline = (widget.baselineDistance = result.measuredBaseline) > 0;
        result.measureStrategy = false;
        return result.measuredNeedsSolverPass;
    }

    /**
     * Sets the size on the given container with its minimums zeroed, then restores those minimums
     * and lays out the container held in third.
     */
    public final void layoutWithSize(WidgetContainer container, int width, int height) {
        int minWidth = container.minWidth;
        int minHeight = container.minHeight;
        container.minWidth = 0;
        container.minHeight = 0;
        container.setWidth(width);
        container.setHeight(height);
        // Negative saved minimums are clamped to zero on restore. A minWidth of -5 comes back as
        // 0, while 120 comes back as 120.
        if (minWidth < 0) {
            container.minWidth = 0;
        } else {
            container.minWidth = minWidth;
        }
        if (minHeight < 0) {
            container.minHeight = 0;
        } else {
            container.minHeight = minHeight;
        }
        ((WidgetContainer) this.third).layout();
    }

    /*
    * Ad callbacks
    */
    @Override
    public final void onAdClicked() {
        // Each ad callback below logs a fixed message through zzcec.zze, then forwards to the
        // listener in second, passing the adapter held in a slot.
        zzcec.zze("Custom event adapter called onAdClicked.");
        ((MediationInterstitialListener) this.second).onAdClicked((CustomEventAdapter) this.first);
    }

    @Override
    public final void onAdClosed() {
        zzcec.zze("Custom event adapter called onAdClosed.");
        ((MediationInterstitialListener) this.second).onAdClosed((CustomEventAdapter) this.first);
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
        // Both onAdFailedToLoad overloads log the same text and differ only in whether a code or
        // an AdError is forwarded.
        zzcec.zze("Custom event adapter called onFailedToReceiveAd.");
        ((MediationInterstitialListener) this.second).onAdFailedToLoad((CustomEventAdapter) this.first, errorCode);
    }

    @Override
    public final void onAdFailedToLoad(AdError error) {
        zzcec.zze("Custom event adapter called onFailedToReceiveAd.");
        ((MediationInterstitialListener) this.second).onAdFailedToLoad((CustomEventAdapter) this.first, error);
    }

    @Override
    public final void onAdLeftApplication() {
        zzcec.zze("Custom event adapter called onAdLeftApplication.");
        ((MediationInterstitialListener) this.second).onAdLeftApplication((CustomEventAdapter) this.first);
    }

    @Override
    public final void onAdLoaded() {
        zzcec.zze("Custom event adapter called onReceivedAd.");
        ((MediationInterstitialListener) this.second).onAdLoaded((CustomEventAdapter) this.third);
    }

    @Override
    public final void onAdOpened() {
        zzcec.zze("Custom event adapter called onAdOpened.");
        ((MediationInterstitialListener) this.second).onAdOpened((CustomEventAdapter) this.first);
    }

    @Override
    public final void onFailure(AdError error) {
        // Kind 25 reports the error three ways on a zzbtb and logs the adapter class with the
        // code, message and domain. The other kinds each pass error.zza() to zzf on their own
        // callback type.
        switch (this.kind) {
            case 25:
                try {
                    zzcec.zze(((Adapter) this.second).getClass().getCanonicalName() + "failed to load mediation ad: ErrorCode = "
                            + error.getCode() + ". ErrorMessage = " + error.getMessage() + ". ErrorDomain = " + error.getDomain());
                    ((zzbtb) this.first).zzh(error.zza());
                    ((zzbtb) this.first).zzi(error.getCode(), error.getMessage());
                    ((zzbtb) this.first).zzg(error.getCode());
                } catch (RemoteException e) {
                    // A RemoteException is logged through zzcec.zzh and swallowed, so onFailure
                    // never throws it to the caller.
                    zzcec.zzh("", e);
                }
                return;
            case 26:
                try {
                    ((zzbuj) this.first).zzf(error.zza());
                } catch (RemoteException e) {
                    zzcec.zzh("", e);
                }
                return;
            case 27:
                try {
                    ((zzbud) this.first).zzf(error.zza());
                } catch (RemoteException e) {
                    zzcec.zzh("", e);
                }
                return;
            default:
                try {
                    ((zzbup) this.first).zzf(error.zza());
                } catch (RemoteException e) {
                    zzcec.zzh("", e);
                }
                return;
        }
    }

    @Override
    public final void onFailure(String message) {
        switch (this.kind) {
            case 25:
                // Every branch wraps the message into an AdError with code 0 and domain
                // "undefined", then reports it through the AdError overload, which picks the
                // kind-specific path.
                onFailure(new AdError(0, message, "undefined"));
                return;
            case 26:
                onFailure(new AdError(0, message, "undefined"));
                return;
            case 27:
                onFailure(new AdError(0, message, "undefined"));
                return;
            default:
                onFailure(new AdError(0, message, "undefined"));
                return;
        }
    }

    @Override
    public final Object onSuccess(Object result) {
        o5_2 response = null;
        switch (this.kind) {
            case 25:
                {
                    // Kind 25 stores the ad without a null check, then returns a zzbtm over first
                    // even if zzo threw a RemoteException.
                    MediationInterscrollerAd ad = (MediationInterscrollerAd) result;
                    try {
                        ((zzbtv) this.third).i = ad;
                        ((zzbtb) this.first).zzo();
                    } catch (RemoteException e) {
                        zzcec.zzh("", e);
                    }
                    return new zzbtm((zzbtb) this.first);
                }
            case 26:
                {
                    MediationInterstitialAd ad = (MediationInterstitialAd) result;
                    // A null ad is reported through zze and the method returns null. A non-null ad
                    // is stored on the zzbve in third before zzg is signalled.
                    if (ad == null) {
                        zzcec.zzj("Adapter incorrectly returned a null ad. The onFailure() callback should be called if an adapter fails to load an ad.");
                        try {
                            ((zzbuj) this.first).zze("Adapter returned null.");
                        } catch (RemoteException e) {
                            zzcec.zzh("", e);
                        }
                    } else {
                        try {
                            ((zzbve) this.third).b = ad;
                            ((zzbuj) this.first).zzg();
                        } catch (RemoteException e) {
                            zzcec.zzh("", e);
                        }
                        // The returned o5_2 wraps the object in second, which for this kind must
                        // be a zzbtb.
                        response = new o5_2((zzbtb) this.second);
                    }
                    return response;
                }
            case 27:
                {
                    MediationAppOpenAd ad = (MediationAppOpenAd) result;
                    // Same as kind 26, except the ad is stored in the zzbve's d field.
                    if (ad == null) {
                        zzcec.zzj("Adapter incorrectly returned a null ad. The onFailure() callback should be called if an adapter fails to load an ad.");
                        try {
                            ((zzbud) this.first).zze("Adapter returned null.");
                        } catch (RemoteException e) {
                            zzcec.zzh("", e);
                        }
                    } else {
                        try {
                            ((zzbve) this.third).d = ad;
                            ((zzbud) this.first).zzg();
                        } catch (RemoteException e) {
                            zzcec.zzh("", e);
                        }
                        response = new o5_2((zzbtb) this.second);
                    }
                    return response;
                }
            default:
                {
                    MediationRewardedAd ad = (MediationRewardedAd) result;
                    // The default branch handles every other kind the same way, storing the ad in
                    // field c.
                    if (ad == null) {
                        zzcec.zzj("Adapter incorrectly returned a null ad. The onFailure() callback should be called if an adapter fails to load an ad.");
                        try {
                            ((zzbup) this.first).zze("Adapter returned null.");
                        } catch (RemoteException e) {
                            zzcec.zzh("", e);
                        }
                    } else {
                        try {
                            ((zzbve) this.third).c = ad;
                            ((zzbup) this.first).zzg();
                        } catch (RemoteException e) {
                            zzcec.zzh("", e);
                        }
                        response = new o5_2((zzbtb) this.second);
                    }
                    return response;
                }
        }
    }

    @Override
    public final void zza() {
        // Opens the URI in third as a custom tab built from the session that the zzbhd in first
        // provides.
        TabSession session = ((zzbhd) this.first).zza();
        TabIntent tabIntent = new TabIntentBuilder(session).build();
        String packageName = zzhhv.zza((Context) this.second);
        // The tab intent is restricted to the package returned by zzhhv.zza for this context.
        tabIntent.intent.setPackage(packageName);
        tabIntent.launchUrl((Context) this.second, (Uri) this.third);
        // After launch, second is passed to zzf as an Activity, so this role requires second to be
        // an Activity.
        Context context = (Context) this.second;
        ((zzbhd) this.first).zzf((Activity) context);
    }

    /*
    * Cue timing helpers
    */
    @Override
    public final int zza_4() {
        // The count is twice the number of cues, because third holds one start and one end per
        // cue.
        return ((long[]) this.third).length;
    }

    @Override
    public final long zzb(int index) {
        // The index is passed as checks to zzek.zzd before the array is read. Valid indices run
        // from 0 to zza_4() - 1.
        zzek.zzd(index >= 0);
        zzek.zzd(index < ((long[]) this.third).length);
        return ((long[]) this.third)[index];
    }

    @Override
    public final List zzc(long timeUs) {
        ArrayList cues = new ArrayList<>();
        ArrayList positioned = new ArrayList<>();
        int i = 0;
        for (int index = 0; index < ((List) this.first).size(); index++) {
            long[] times = (long[]) this.second;
            int start = index + index;
            // A cue is active when start <= timeUs < end. With cues (0,5) and (2,3), time 2
            // selects both and time 3 selects only the first.
            if (times[start] <= timeUs) {
                if (timeUs < times[start + 1]) {
                    zzama info = (zzama) ((List) this.first).get(index);
                    zzec cue = info.zza;
                    // -3.4028235E38F is -Float.MAX_VALUE. Cues whose zzg holds it are collected
                    // separately and rebuilt below instead of being added as-is.
                    if (cue.zzg == -3.4028235E38F) {
                        positioned.add(info);
                    } else {
                        cues.add(cue);
                    }
                }
            }
        }
        // The set-aside cues are ordered by the zzamk.zza comparator before new values are
        // assigned.
        Collections.sort(positioned, zzamk.zza);
        for (; i < positioned.size(); i++) {
            zzea builder = ((zzama) positioned.get(i)).zza.zzb();
            // Each rebuilt cue gets -1 - i in order: the first gets -1, the second -2, and so on.
            // They are appended after the cues that were added directly.
            builder.zze(-1 - i, 1);
            cues.add(builder.zzp());
        }
        return cues;
    }

    /*
    * Component builder helpers
    */
    @Override
    public final zzdxp zzc() {
        // zzb and zza must be called first, because second and third are each checked with
        // zzhhl.zzc against their class before d8_2 is built from first, second and third.
        zzhhl.zzc((Context) this.second, Context.class);
        zzhhl.zzc((zzboe) this.third, zzboe.class);
        return new d8_2((s7_2) this.first, (Context) this.second, (zzboe) this.third);
    }

    @Override
    public final zzdxo zza(zzboe boe) {
        // getClass() throws NullPointerException for a null argument, so a null is rejected here.
        // The method returns this to allow chaining.
        boe.getClass();
        this.third = boe;
        return this;
    }

    @Override
    public final zzdxo zzb(Context context) {
        // As in zza, getClass() rejects a null context before it is stored, and this is returned
        // for chaining.
        context.getClass();
        this.second = context;
        return this;
    }

}
}
