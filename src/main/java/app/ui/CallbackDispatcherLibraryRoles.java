/*
 * Cases of CallbackDispatcher that serve only library/SDK internals on minified names; kept out of the build
 * (java-excludes.txt / kotlin-excludes.txt). Moved here verbatim from app/ui/CallbackDispatcher.java.
 */
// ---- lines 8-11 of the first commit
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;
// ---- lines 18-34 of the first commit
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient;
import com.google.firebase.remoteconfig.internal.rollouts.RolloutsStateSubscriptionsHandler;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.data.AmountFormatter;
import app.report.ReportManager;
import l3.TransportContext;
import r3.SQLiteEventStore;
// ---- lines 70-77 of the first commit
    public void onSuccess(Object o) {
        // The three fields must hold the handler, the Task and the subscriber, in that order. The
        // fetched ConfigContainer comes in as the success value.
        RolloutsStateSubscriptionsHandler.a((RolloutsStateSubscriptionsHandler) store, (Task) event, (RolloutsStateSubscriber) context, (ConfigContainer) o);
    }

    @Override
    public void onComplete(Task task) {
// ---- lines 138-384 of the first commit
                return ConfigRealtimeHttpClient.b((ConfigRealtimeHttpClient) store, (Task) event, (Task) context, task);
        }
    }

    @Override
    public Object b() {
        p3.a a2 = (p3.a) store;
        TransportContext transportContext = (TransportContext) event;
        l3.i_2 eventRecordDraft = (l3.i_2) context;
        SQLiteEventStore store_ = (SQLiteEventStore) a2.d;
        store_.getClass();
        i3.c_2 priority_ = transportContext.c;
        String transportName_ = eventRecordDraft.a;
        // Level 3 is Log.DEBUG, so this block runs only when debug logging is enabled for the tag.
        if (Log.isLoggable(AmountFormatter.tagFor("SQLiteEventStore"), 3)) {
            new StringBuilder("Storing event with priority=").append(priority_);
        }
        // Argument order matters: apply() kind 4 reads event as the event draft and context as the
        // TransportContext. A return of -1 means the event was dropped.
        long persistedEventId = ((Long) store_.e(new CallbackDispatcher(4, store_, eventRecordDraft, transportContext))).longValue();
        ((q3.c_2) a2.a).a(transportContext, 1, false);
        return null;
    }

    @Override
    public Object apply(Object input) {
        int kind_ = kind;
        Object secondParam = context;
        Object firstParam = event;
        SQLiteEventStore store_ = (SQLiteEventStore) store;
        switch (kind_) {
            case 4: {
                l3.i_2 event_ = (l3.i_2) firstParam;
                TransportContext transportContext = (TransportContext) secondParam;
                SQLiteDatabase db = (SQLiteDatabase) input;
                i3.b_2 emptyEncName = SQLiteEventStore.f;
                // Database size is page_count × page_size. For example, 1000 pages × 4096 bytes
                // gives 4,096,000 bytes. At or above the threshold store_.d.a, the drop is
                // recorded as CACHE_FULL and nothing is inserted.
                long pageCount = store_.a().compileStatement("PRAGMA page_count").simpleQueryForLong();
                long pageSize = store_.a().compileStatement("PRAGMA page_size").simpleQueryForLong();
                if (pageCount * pageSize >= store_.d.a) {
                    o3.c_2 logEventDropReason = o3.c_2.CACHE_FULL;
                    store_.e(new q3.g_2(event_.a, 1, logEventDropReason));
                    return -1L;
                }
                long int_contextId;
                // An existing transport_contexts row is reused. Otherwise one is inserted, with
                // extras Base64-encoded using flag 0 (DEFAULT) and left out when null.
                Long cnxt_id = SQLiteEventStore.d(db, transportContext);
                if (cnxt_id != null) {
                    int_contextId = cnxt_id.longValue();
                } else {
                    ContentValues values = new ContentValues();
                    values.put("backend_name", transportContext.a);
                    values.put("priority", u3.a.a(transportContext.c));
                    values.put("next_request_ms", 0);
                    if (transportContext.b != null) {
                        values.put("extras", Base64.encodeToString(transportContext.b, 0));
                    }
                    int_contextId = db.insert("transport_contexts", null, values);
                }
                l3.m_2 encodedPayload = event_.c;
                byte[] bytes = encodedPayload.b;
                // A payload no longer than store_.d.e bytes is kept in the events row. A larger
                // one leaves an empty payload there, and its bytes go to event_payloads.
                boolean inlineEvent = bytes.length <= store_.d.e;
                ContentValues values = new ContentValues();
                values.put("context_id", int_contextId);
                values.put("transport_name", event_.a);
                values.put("timestamp_ms", event_.d);
                values.put("uptime_ms", event_.e);
                values.put("payload_encoding", encodedPayload.a.a_4);
                values.put("code", event_.b);
                values.put("num_attempts", 0);
                values.put("inline", inlineEvent);
                values.put("payload", inlineEvent ? bytes : new byte[0]);
                long eventId = db.insert("events", null, values);
                // Payloads larger than the row limit are stored in chunks
                if (!inlineEvent) {
                    // Chunk count is rounded up. For example, 2500 bytes with a limit of 1000
                    // gives 3 chunks: [0,1000), [1000,2000) and [2000,2500). sequence_num starts
                    // at 1, and the reader orders by it to rebuild the payload.
                    int numOfChunks = (int) Math.ceil(((double) bytes.length) / ((double) store_.d.e));
                    for (int i = 1; i <= numOfChunks; ++i) {
                        byte[] chunk = Arrays.copyOfRange(bytes, (i - 1) * store_.d.e, Math.min(i * store_.d.e, bytes.length));
                        ContentValues payloadValues = new ContentValues();
                        payloadValues.put("event_id", eventId);
                        payloadValues.put("sequence_num", i);
                        payloadValues.put("bytes", chunk);
                        db.insert("event_payloads", null, payloadValues);
                    }
                }
                // One event_metadata row is written per map entry. Keys and values must be
                // Strings.
                for (Iterator iterator = Collections.unmodifiableMap(event_.f).entrySet().iterator(); iterator.hasNext();) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    ContentValues metadataValues = new ContentValues();
                    metadataValues.put("event_id", eventId);
                    metadataValues.put("name", (String) entry.getKey());
                    metadataValues.put("value", (String) entry.getValue());
                    db.insert("event_metadata", null, metadataValues);
                }
                return Long.valueOf(eventId);
            }
            case 5: {
                String where = (String) firstParam;
                String rawQuery = (String) secondParam;
                SQLiteDatabase db_ = (SQLiteDatabase) input;
                i3.b_2 emptyEncName_ = SQLiteEventStore.f;
                store_.getClass();
                // Order: the supplied statement runs first, then the query rows go through the
                // r3.i_2 mapper, and finally every event with 16 or more attempts is deleted.
                db_.compileStatement(where).execute();
                SQLiteEventStore.i(db_.rawQuery(rawQuery, null), new r3.i_2(store_, 2));
                db_.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
                return null;
            }
            case 6: {
                List<r3.b_2> persistedEvents = (List<r3.b_2>) firstParam;
                TransportContext transportContext_ = (TransportContext) secondParam;
                Cursor c = (Cursor) input;
                i3.b_2 emptyEncName__ = SQLiteEventStore.f;
                store_.getClass();
                // Expected column layout: 0 id, 1 transport name, 2 timestamp, 3 uptime, 4
                // encoding, 5 payload, 6 code, 7 inline flag.
                while (c.moveToNext()) {
                    long eventId = c.getLong(0);
                    boolean isInline = c.getInt(7) != 0;
                    androidx.appcompat.widget.z_2 eventRecordBuilder = new androidx.appcompat.widget.z_2(1);
                    eventRecordBuilder.f = new HashMap<String, String>();
                    String transportName = c.getString(1);
                    // A null transport name aborts the whole read with NullPointerException. Rows
                    // already added stay in persistedEvents.
                    if (transportName == null) {
                        throw new NullPointerException("Null transportName");
                    }
                    eventRecordBuilder.a_4 = transportName;
                    eventRecordBuilder.d = c.getLong(2);
                    eventRecordBuilder.e = c.getLong(3);
                    if (isInline) {
                        String encodedName_ = c.getString(4);
                        // A null encoding column falls back to SQLiteEventStore.f.
                        eventRecordBuilder.g(new l3.m_2(encodedName_ == null ? SQLiteEventStore.f : new i3.b_2(encodedName_), c.getBlob(5)));
                    } else {
                        String encodedName_ = c.getString(4);
                        // A non-inline payload is rebuilt from event_payloads in sequence_num
                        // order.
                        eventRecordBuilder.g(new l3.m_2(encodedName_ == null ? SQLiteEventStore.f : new i3.b_2(encodedName_),
                                (byte[]) SQLiteEventStore.i(store_.a().query("event_payloads", new String[]{"bytes"}, "event_id = ?",
                                        new String[]{String.valueOf(eventId)}, null, null, "sequence_num"), new CursorMapper(12))));
                    }
                    // The code is set only when column 6 is not NULL.
                    if (!c.isNull(6)) {
                        eventRecordBuilder.b = c.getInt(6);
                    }
                    l3.i_2 eventRecordDraft = eventRecordBuilder.c();
                    persistedEvents.add(new r3.b_2(eventId, transportContext_, eventRecordDraft));
                }
                return null;
            }
            default: {
                // Cursor columns: 0 source name, 1 drop reason number, 2 dropped count. An
                // unmatched reason number is logged and counted as REASON_UNKNOWN.
                Map<String, List<o3.d_2>> hashMap = (Map<String, List<o3.d_2>>) firstParam;
                ReportManager reportBuilder_ = (ReportManager) secondParam;
                Cursor cursor = (Cursor) input;
                i3.b_2 emptyEncName___ = SQLiteEventStore.f;
                store_.getClass();
                while (cursor.moveToNext()) {
                    String str1 = cursor.getString(0);
                    int codeFromDb = cursor.getInt(1);
                    o3.c_2 sReasonCode = o3.c_2.REASON_UNKNOWN;
                    if (codeFromDb != o3.c_2.REASON_UNKNOWN.getNumber()) {
                        if (codeFromDb == o3.c_2.MESSAGE_TOO_OLD.getNumber()) {
                            sReasonCode = o3.c_2.MESSAGE_TOO_OLD;
                        } else {
                            if (codeFromDb == o3.c_2.CACHE_FULL.getNumber()) {
                                sReasonCode = o3.c_2.CACHE_FULL;
                            } else {
                                if (codeFromDb == o3.c_2.PAYLOAD_TOO_BIG.getNumber()) {
                                    sReasonCode = o3.c_2.PAYLOAD_TOO_BIG;
                                } else {
                                    if (codeFromDb == o3.c_2.MAX_RETRIES_REACHED.getNumber()) {
                                        sReasonCode = o3.c_2.MAX_RETRIES_REACHED;
                                    } else {
                                        if (codeFromDb == o3.c_2.INVALID_PAYLOD.getNumber()) {
                                            sReasonCode = o3.c_2.INVALID_PAYLOD;
                                        } else {
                                            if (codeFromDb == o3.c_2.SERVER_ERROR.getNumber()) {
                                                sReasonCode = o3.c_2.SERVER_ERROR;
                                            } else
                                                AmountFormatter.logDebug("SQLiteEventStore", codeFromDb, "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN");
                                        }
                                    }
                                }
                            }
                        }
                    }
                    long intNumDroppedLogs = cursor.getLong(2);
                    // Rows are grouped per source name. Duplicate (name, reason) rows become
                    // separate entries.
                    if (!hashMap.containsKey(str1)) {
                        hashMap.put(str1, new ArrayList());
                    }
                    hashMap.get(str1).add(new o3.d_2(intNumDroppedLogs, sReasonCode));
                }
                for (Map.Entry<String, List<o3.d_2>> entry : hashMap.entrySet()) {
                    int i_ = o3.e_2.c;
                    com.google.android.gms.internal.measurement.CategoryTree logEventDroppedBuilder = new com.google.android.gms.internal.measurement.CategoryTree(14);
                    logEventDroppedBuilder.b = entry.getKey();
                    logEventDroppedBuilder.c = (List<o3.d_2>) entry.getValue();
                    o3.e_2
                    logEventDropped = new o3.e_2((String) logEventDroppedBuilder.b, Collections.unmodifiableList((List<o3.d_2>) logEventDroppedBuilder.c));
                    ((List<o3.e_2>) reportBuilder_.sourceList).add(logEventDropped);
                }
                o3.g_2 globalSpdLogEventState;
                long nextTime_ = ((t3.c_2) store_.b).a();
                SQLiteDatabase db = store_.a();
                // The read runs inside a transaction. The mapper is given the current clock value
                // nextTime_.
                db.beginTransaction();
                try {
                    globalSpdLogEventState = (o3.g_2) SQLiteEventStore.i(db.rawQuery(
                            "SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1",
                            new String[]{}), new r3.j_2(nextTime_, 1));
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                reportBuilder_.timeWindow = globalSpdLogEventState;
                // Stored size again uses page_count × page_size, paired with r3.a.f.a.
                long pageCount_ = store_.a().compileStatement("PRAGMA page_count").simpleQueryForLong();
                long pageSize_ = store_.a().compileStatement("PRAGMA page_size").simpleQueryForLong();
                o3.f_2 storageStats = new o3.f_2(pageCount_ * pageSize_, r3.a.f.a);
                reportBuilder_.storageInfo = new o3.b_2(storageStats);
                reportBuilder_.namespace = (String) store_.e.get();
                // The source list is wrapped unmodifiable, so the snapshot cannot be altered
                // through it.
                o3.a logStoreSnapshot = new o3.a(
                        (o3.g_2) reportBuilder_.timeWindow,
                        Collections.unmodifiableList((List<o3.e_2>) reportBuilder_.sourceList),
                        (o3.b_2) reportBuilder_.storageInfo,
                        (String) reportBuilder_.namespace
                );
                return logStoreSnapshot;
            }
