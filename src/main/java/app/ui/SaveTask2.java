package app.ui;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.internal.client.zzba;
import com.google.android.gms.ads.internal.util.zze;
import com.google.android.gms.ads.internal.zzt;
import com.google.android.gms.internal.ads.zzbfu;
import com.google.android.gms.internal.ads.zzbgc;
import com.google.android.gms.internal.ads.zzbqe;
import com.google.android.gms.internal.ads.zzbri;
import com.google.android.gms.internal.ads.zzbrj;
import com.google.android.gms.internal.ads.zzcep;
import com.google.android.gms.measurement.internal.zzhs;
import com.google.android.gms.measurement.internal.zziy;
import com.google.android.gms.measurement.internal.zzks;
import com.google.android.gms.measurement.internal.zzkv;
import com.google.android.gms.measurement.internal.zznd;

import java.util.ArrayList;

import app.db.LedgerDatabase;

/**
 * Runnable whose run() branches on kind: 0 saves a balance record, and 1 to 3 and any other value
 * hand the stored objects to other receivers. Each kind casts the four slots to its own types.
 */
public final class SaveTask2 implements Runnable {
    
    public final int kind;
    
    public final Object second;
    
    public final Object first;
    
    public final Object third;
    
    public final long time;

    public final Object target;

    public SaveTask2(Object target, Object first, Object second, Object third, long time, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.time = time;
        this.target = target;
    }

    /**
     * The slot order differs from the first constructor: title goes to first, category to second,
     * note to third and originRecordId to time.
     */
    public SaveTask2(Object target, String category, String title, Object note, long originRecordId, int kind) {
        this.kind = kind;
        this.second = category;
        this.first = title;
        this.third = note;
        this.time = originRecordId;
        this.target = target;
    }

    /**
     * Always kind 0. time carries the record id, and -2153 means a new record.
     */
    public SaveTask2(BalanceFragment fragment, RecordData2 newRecord, String category, long id, AlertDialogFragment dialog) {
        kind = 0;
        this.target = fragment;
        first = newRecord;
        second = category;
        time = id;
        third = dialog;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                Handler handler = new Handler(Looper.getMainLooper());
                RecordData2 newRecord = (RecordData2) first;
                String category = (String) second;
                BalanceFragment fragment = (BalanceFragment) this.target;
                // The category replaces the title before either the insert or the update, so both
                // paths store it as the title.
                newRecord.title = category;
                LedgerDatabase dbHelper = new LedgerDatabase(fragment.context);
                dbHelper.openDatabase(1);
                long id = time;
                // -2153 marks a record with no row yet, so it is inserted instead of updated.
                if (id == -2153L) {
                    BalanceFragment.insertBalanceItem(fragment.context, dbHelper, newRecord);
                } else {
                    long group = newRecord.lastModified;
                    String title = newRecord.title;
                    String memo = newRecord.note;
                    String content = newRecord.tag;
                    boolean main = newRecord.archived;
                    // A pinned record stores "EXFC" in ba_attr; an unpinned one stores an empty
                    // string.
                    String attr = newRecord.pinned ? "EXFC" : "";
                    ContentValues values = new ContentValues();
                    values.put("ba_group", group);
                    // title, note and tag must be non-null, or trim() throws.
                    values.put("ba_title", title.trim());
                    values.put("ba_memo", memo.trim());
                    values.put("ba_content", content.trim());
                    // The archived flag is stored as the text "true" or "false".
                    values.put("ba_main", main ? "true" : "false");
                    values.put("ba_attr", attr.trim());
                    SQLiteDatabase finalDb = (SQLiteDatabase) dbHelper.third;
                    // The id is quoted, so id 42 matches with _id="42".
                    String whereClause = app.util.AppUtils.concatLongString("_id=\"", id, "\"");
                    finalDb.update("balacntlist", values, whereClause, null);
                }
                dbHelper.closeHelper();
                // The handler is bound to the main looper, so the follow-up runs on the UI thread,
                // after the database is closed.
                handler.post(
                        new androidx.activity.j_2(this, 15));
                return;
            }
            case 1: {
                zze.zza("loadJavascriptEngine > ADMOB_UI_HANDLER.postDelayed: Trying to acquire lock");
                zzbrj engine = (zzbrj) target;
                // Everything inside runs while holding engine.a's monitor. The early return below
                // still releases it.
                synchronized (engine.a) {
                    zze.zza("loadJavascriptEngine > ADMOB_UI_HANDLER.postDelayed: Lock acquired");
                    zzbri session = (zzbri) first;
                    zzbqe loader = (zzbqe) second;
                    ArrayList latencies = (ArrayList) third;
                    long loadStart = time;
                    // A session state of -1 or 1 counts as already settled: only that is logged
                    // and nothing else runs.
                    if (session.zze() != -1 && session.zze() != 1) {
                        session.zzg();
                        // The loader call runs on zzcep.zze, not on this thread.
                        zzcep.zze.execute(loader::zzc);
                        zzbfu budget = zzbgc.zzd;
                        Object timeoutMs = zzba.zzc().zza(budget);
                        int sessionState = session.zze();
                        int finalStatus = engine.i;
                        // Only the first recorded latency is reported. An empty list gives the
                        // still-waiting text instead.
                        String latencyInfo = latencies.isEmpty()
                                ? ". Still waiting for the engine to be loaded"
                                : ". While waiting for the /jsLoaded gmsg, observed the loadNewJavascriptEngine latency is " + latencies.get(0);
                        // Time since loadStart: started at 1000 with the clock at 6000, the log
                        // reports 5000 ms.
                        long elapsed = zzt.zzB().currentTimeMillis() - loadStart;
                        zze.zza(
                                "Could not finish the full JS engine loading in "
                                        + timeoutMs
                                        + " ms. JS engine session reference status(fullLoadTimeout) is "
                                        + sessionState
                                        + ". Update status(fullLoadTimeout) is "
                                        + finalStatus
                                        + latencyInfo
                                        + " ms. Total latency(fullLoadTimeout) is "
                                        + elapsed
                                        + " ms at timeout. Rejecting.");
                    } else {
                        zze.zza("loadJavascriptEngine > ADMOB_UI_HANDLER.postDelayed: Lock released, the promise is already settled");
                        return;
                    }
                }
                zze.zza("loadJavascriptEngine > ADMOB_UI_HANDLER.postDelayed: Lock released");
                return;
            }
            case 2: {
                String subKey = (String) second;
                Object accessParam = first;
                zzhs parent = (zzhs) target;
                // Without a subKey, F changes only when it is null or already equals the new
                // context, and E is cleared.
                if (subKey == null) {
                    zznd service = parent.a;
                    String context = (String) accessParam;
                    service.zzl().h();
                    String previousContext = service.F;
                    if (previousContext == null || previousContext.equals(context)) {
                        service.F = context;
                        service.E = null;
                    }
                } else {
                    // With a subKey, a new zzks is built from third, subKey and time, and F and E
                    // are replaced unconditionally.
                    zzks appIdParam = new zzks((String) third, subKey, time);
                    zznd service = parent.a;
                    String context = (String) accessParam;
                    service.zzl().h();
                    String previousContext = service.F;
                    if (previousContext != null) {
                        previousContext.equals(context);
                    }
                    service.F = context;
                    service.E = appIdParam;
                }
                return;
            }
            case 3: {
                zziy receiver = (zziy) target;
                // second is passed before first here, the reverse of the field order.
                receiver.F((String) second, (String) first, third, time);
                return;
            }
            // Handles every kind other than 0 to 3.
            default: {
                zzkv service = (zzkv) target;
                Bundle bundle = (Bundle) first;
                zzks oldScreen = (zzks) second;
                zzks newScreen = (zzks) third;
                // The caller's bundle is changed in place. A null bundle is passed on as null.
                if (bundle != null) {
                    bundle.remove("screen_name");
                    bundle.remove("screen_class");
                }
                Bundle filtered = service.g().s("screen_view", bundle, null, false);
                service.v(oldScreen, newScreen, time, true, filtered);
                return;
            }
        }
    }

}
