/*
 * Lets one class, ReportManager, play many unrelated roles: the constructor chosen fixes the
 * variant and fills four untyped slots (data, source, helper, prefs), and each method casts those
 * slots to the types its role needs. The roles include AES-GCM string encryption with an Android
 * Keystore key, database deletes and inserts inside transactions, holding duplicate network
 * requests by cache key, reflective calls on a signal collector whose bytes are Base64-encoded,
 * forwarding media events, and handling ad click actions. Calling a method on an instance built
 * for another variant fails at the cast. Order matters within a role, e.g. initKeyStore before
 * logItem or encrypts.
 */
package app.report;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.security.keystore.KeyGenParameterSpec;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import androidx.emoji2.text.p_2;
import androidx.emoji2.text.x_2;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.internal.client.zza;
import com.google.android.gms.ads.internal.client.zzay;
import com.google.android.gms.ads.internal.client.zzba;
import com.google.android.gms.ads.internal.overlay.zzc;
import com.google.android.gms.ads.internal.overlay.zzy;
import com.google.android.gms.ads.internal.util.zze;
import com.google.android.gms.ads.internal.zzt;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.ads.d8_2;
import com.google.android.gms.internal.ads.i8_2;
import com.google.android.gms.internal.ads.k5_2;
import com.google.android.gms.internal.ads.s7_2;
import com.google.android.gms.internal.ads.w4_2;
import com.google.android.gms.internal.ads.x4_2;
import com.google.android.gms.internal.ads.zzam;
import com.google.android.gms.internal.ads.zzapm;
import com.google.android.gms.internal.ads.zzapr;
import com.google.android.gms.internal.ads.zzaqa;
import com.google.android.gms.internal.ads.zzaqm;
import com.google.android.gms.internal.ads.zzatp;
import com.google.android.gms.internal.ads.zzatq;
import com.google.android.gms.internal.ads.zzbfu;
import com.google.android.gms.internal.ads.zzbgc;
import com.google.android.gms.internal.ads.zzbhd;
import com.google.android.gms.internal.ads.zzbnf;
import com.google.android.gms.internal.ads.zzbnr;
import com.google.android.gms.internal.ads.zzbqa;
import com.google.android.gms.internal.ads.zzbqn;
import com.google.android.gms.internal.ads.zzbrd;
import com.google.android.gms.internal.ads.zzbrk;
import com.google.android.gms.internal.ads.zzbsb;
import com.google.android.gms.internal.ads.zzbus;
import com.google.android.gms.internal.ads.zzcec;
import com.google.android.gms.internal.ads.zzceu;
import com.google.android.gms.internal.ads.zzcey;
import com.google.android.gms.internal.ads.zzcjk;
import com.google.android.gms.internal.ads.zzcjs;
import com.google.android.gms.internal.ads.zzckq;
import com.google.android.gms.internal.ads.zzcse;
import com.google.android.gms.internal.ads.zzdae;
import com.google.android.gms.internal.ads.zzdbk;
import com.google.android.gms.internal.ads.zzdbp;
import com.google.android.gms.internal.ads.zzdkv;
import com.google.android.gms.internal.ads.zzdkw;
import com.google.android.gms.internal.ads.zzdxg;
import com.google.android.gms.internal.ads.zzdxh;
import com.google.android.gms.internal.ads.zzehh;
import com.google.android.gms.internal.ads.zzehj;
import com.google.android.gms.internal.ads.zzfgm;
import com.google.android.gms.internal.ads.zzfgp;
import com.google.android.gms.internal.ads.zzfiv;
import com.google.android.gms.internal.ads.zzfny;
import com.google.android.gms.internal.ads.zzfqr;
import com.google.android.gms.internal.ads.zzfqu;
import com.google.android.gms.internal.ads.zzfso;
import com.google.android.gms.internal.ads.zzfsq;
import com.google.android.gms.internal.ads.zzfy;
import com.google.android.gms.internal.ads.zzgej;
import com.google.android.gms.internal.ads.zzgyl;
import com.google.android.gms.internal.ads.zzhhl;
import com.google.android.gms.internal.ads.zzrs;
import com.google.android.gms.internal.ads.zzrt;
import com.google.android.gms.internal.ads.zzua;
import com.google.android.gms.internal.ads.zzui;
import com.google.android.gms.internal.ads.zzun;
import com.google.android.gms.internal.ads.zzur;
import com.google.android.gms.internal.ads.zzva;
import com.google.android.gms.internal.ads.zzvb;
import com.google.android.gms.internal.ads.zzws;
import com.google.android.gms.internal.play_billing.k_2;
import com.google.api.client.http.n_2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URISyntaxException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import app.data.AmountFormatter;
import check.Checks;
import data.CursorReader;
import database.InsertAdapter;
import database.LocalDatabase;
import database.SharedStatement;
import app.db.LedgerDatabase;
import dialog.DialogFactory;
import entry.EntryDraft;
import flatbuffer.FlatTable;
import flatbuffer.MetadataListTable;
import ledger.AppUtils;
import app.ui.EntryForm;
import app.ui.MonthCalendar;
import app.ui.PriceRecord;
import logging.DebugLog;
import pool.ObjectPool;
import pool.PooledItem;
import sqlite.SqlStatement;
import store.RecordInsertAdapter;
import store.RecordStatement;
import store.StoredRecord;

import org.json.JSONObject;

/*
 * Cases of ReportManager that serve only library/SDK internals on minified names; kept out of the build
 * (java-excludes.txt). Moved verbatim from app/report/ReportManager.java; the app keeps its period-report role there.
 */
public final class ReportManagerLibraryRoles {
/**
 * The variant and the four Object slots are the whole state; what each slot holds depends only on
 * the constructor used, so check which constructor built an instance before relying on any method
 * or slot.
 */
public static final class ReportManager
    implements zzgej, zzcey, zzdxg, zzdkw, zzfqu, zzvb, zzrt {
    /**
     * Set only by getInstance, which stores a variant 0 instance here.
     */
    public static ReportManager instance;
    /**
     * Fixed at construction; zzb(Object) and zza(Throwable) branch on it to pick their behaviour.
     */
    public final int variant;
    /**
     * Holds the SecretKey after initKeyStore, the LocalDatabase in variant 3, the waiting-request
     * map in variant 7, the reflective target in the signal methods, and other per-variant
     * objects.
     */
    public Object data;
    public Object source;
    public Object helper;
    public Object prefs;

    /**
     * Only variants 5 and 6 get special setups here; 21 keeps every slot null, and any other
     * number gets three ObjectPools of 256 and a PooledItem array of 32. Example: new
     * ReportManager(6) leaves data and helper null, source an empty ArrayList and prefs an empty
     * string.
     */
    public ReportManager(int variant) {
        this.variant = variant;
        if (variant != 5) {
            if (variant != 6) {
                // Variant 21 returns before any assignment, so all four slots stay null.
                if (variant != 21) {
                    data = new ObjectPool(256, 0);
                    source = new ObjectPool(256, 0);
                    helper = new ObjectPool(256, 0);
                    prefs = new PooledItem[32];
                    return;
                }
                return;
            }
            data = null;
            source = new ArrayList<>();
            helper = null;
            prefs = "";
            return;
        }
        data = null;
        // Purpose 3 combines encrypt and decrypt. Randomized encryption is switched off because
        // logItem passes its own IV to the cipher, which the keystore refuses for encryption when
        // randomization is required.
        DebugLog.log("%s : create specs", "KeyGeneratorSpecCreator");
        prefs = new KeyGenParameterSpec.Builder("dtx_ignite_service_storage", 3).setBlockModes("GCM")
                .setEncryptionPaddings("NoPadding").setRandomizedEncryptionRequired(false).build();
    }

    /**
     * Synchronized so two threads cannot both create the instance; later calls ignore their
     * arguments and return the first instance.
     */
    public static synchronized ReportManager getInstance(Context context, EntryDraft mInfo) {
        if (instance == null) {
            instance = new ReportManager(context, mInfo);
        }
        return instance;
    }

    /**
     * A null array yields null, so a failed computeSignals reaches the caller as a null string.
     * Otherwise the bytes go into a zzatq message built with zzc(5), which is serialised and
     * Base64-encoded with flags 11.
     */
    public static String toBase64(byte[] bArr) {
        String str;
        if (bArr == null) {
            return null;
        }

        zzatp builderZza = zzatq.zza();
        builderZza.zzc(5);
        builderZza.zza(zzgyl.zzv(bArr, 0, bArr.length));
        str = Base64.encodeToString(((zzatq) builderZza.zzal()).zzax(), 11);

        return str;
    }

    /**
     * Encrypts the UTF-8 bytes with the key in data under a fresh 12-byte IV and a 128-bit tag,
     * returning the pair (Base64 IV, Base64 ciphertext); mode 1 is the cipher's encrypt mode.
     * Returns null until initKeyStore has set source. Example: a 3-byte string gives 3 + 16 = 19
     * ciphertext bytes because GCM appends the tag.
     */
    public final Pair logItem(String str) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        Pair k2Pair = null;
        if (((DialogFactory) this.source) != null) {
            byte[] generateSeed = new SecureRandom().generateSeed(12);
            Cipher instance = Cipher.getInstance("AES/GCM/NoPadding");
            instance.init(1, (SecretKey) this.data, new GCMParameterSpec(128, generateSeed));
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            CipherOutputStream cipherOutputStream = new CipherOutputStream(byteArrayOutputStream, instance);
            cipherOutputStream.write(str.getBytes("UTF-8"));
            // Closing the cipher stream runs the final cipher step that writes the tag; reading
            // the buffer before this would give output without it.
            cipherOutputStream.close();
            byte[] toByteArray = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
            str = Base64.encodeToString(toByteArray, 0);
            k2Pair = new Pair<>(Base64.encodeToString(generateSeed, 0), str);
        }
        return k2Pair;
    }

    /**
     * Despite its name this decrypts: mode 2 is the cipher's decrypt mode, and the IV passed in
     * must be the one logItem returned with this ciphertext. Returns null until initKeyStore has
     * set helper.
     */
    public final String encrypts(String str, byte[] bArr) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        if (((DialogFactory) this.helper) != null) {
            Cipher instance = Cipher.getInstance("AES/GCM/NoPadding");
            instance.init(2, (SecretKey) this.data, new GCMParameterSpec(128, bArr));
            byte[] decode = Base64.decode(str, 0);
            CipherInputStream cipherInputStream = new CipherInputStream(new ByteArrayInputStream(decode), instance);
            ArrayList arrayList = new ArrayList<>();
            while (true) {
                int read = cipherInputStream.read();
                if (read == -1) {
                    break;
                }
                arrayList.add(Byte.valueOf((byte) read));
            }
            // The stream is read one byte at a time into a list, so the plaintext length is known
            // only at the end; this copies it into an array of that size.
            byte[] bArr2 = new byte[arrayList.size()];
            for (int i = 0; i < arrayList.size(); i++) {
                bArr2[i] = ((Byte) arrayList.get(i)).byteValue();
            }
            return new String(bArr2, "UTF-8");
        }
        return null;
    }

    /**
     * Needs prefs to hold the key spec from the variant 5 constructor. It generates the key only
     * when the alias is missing, then loads it; data, source and helper are set only if the stored
     * key is a SecretKey, and those settings are what enable logItem and encrypts.
     */
    public final void initKeyStore() throws IOException, InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException {
        DebugLog.log("%s : init", "EncryptionManager");
        KeyStore instance = KeyStore.getInstance("AndroidKeyStore");
        instance.load(null);
        // Keeping an existing key matters: generating a new one would make every string encrypted
        // earlier impossible to decrypt.
        if (!instance.containsAlias("dtx_ignite_service_storage")) {
            KeyGenerator instance2 = KeyGenerator.getInstance("AES", "AndroidKeyStore");
            instance2.init((AlgorithmParameterSpec) this.prefs);
            instance2.generateKey();
        }
        Key key = instance.getKey("dtx_ignite_service_storage", null);
        if (key instanceof SecretKey) {
            this.data = (SecretKey) key;
            this.source = new DialogFactory(25);
            this.helper = new DialogFactory(24);
        }
    }

    /**
     * Variant 3 only: helper is the first RecordStatement. The database's main-thread check runs
     * before the statement is acquired.
     */
    public final void deleteByKey(String str) {
        ((LocalDatabase) this.data).assertNotMainThread();
        SqlStatement statement = ((SharedStatement) this.helper).acquire();
        // A null key is bound with bindNull, as bindString is given only non-null values here.
        if (str == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, str);
        }
        ((LocalDatabase) this.data).beginTransaction();
        // The finally block ends the transaction and returns the statement to helper even when the
        // delete throws; success is marked only after executeUpdateDelete returns.
        try {
            statement.executeUpdateDelete();
            ((LocalDatabase) this.data).setTransactionSuccessful();
        } finally {
            ((LocalDatabase) this.data).endTransaction();
            ((SharedStatement) this.helper).release(statement);
        }
    }

    /**
     * Uses the second RecordStatement, held in prefs, with no bound arguments.
     */
    public final void deleteAll() {
        ((LocalDatabase) this.data).assertNotMainThread();
        SqlStatement statement = ((SharedStatement) this.prefs).acquire();
        ((LocalDatabase) this.data).beginTransaction();
        try {
            statement.executeUpdateDelete();
            ((LocalDatabase) this.data).setTransactionSuccessful();
        } finally {
            ((LocalDatabase) this.data).endTransaction();
            ((SharedStatement) this.prefs).release(statement);
        }
    }

    /**
     * setTransactionSuccessful is reached only if insert returns normally, so a throwing insert
     * leaves the transaction unmarked when endTransaction runs.
     */
    public final void insertRow(StoredRecord record) {
        ((LocalDatabase) this.data).assertNotMainThread();
        ((LocalDatabase) this.data).beginTransaction();
        try {
            ((InsertAdapter) this.source).insert(record);
            ((LocalDatabase) this.data).setTransactionSuccessful();
        } finally {
            ((LocalDatabase) this.data).endTransaction();
        }
    }

    /**
     * Variant 7: data maps each cache key to the requests held behind the one in flight. The list
     * is removed; if it has entries, the first is sent and the rest are put back under the key, so
     * the key still counts as in flight. Example: K to [B, C] sends B and leaves K to [C]; K to
     * [B] sends B and leaves K to an empty list, which the next call removes.
     */
    public final synchronized void resendWaitingRequest(zzaqa request) {
        Map waitingRequests = (Map) this.data;
        String cacheKey = request.zzj();
        List waiting = (List) waitingRequests.remove(cacheKey);
        if (waiting != null && !waiting.isEmpty()) {
            if (zzaqm.zzb) {
                zzaqm.zzd("%d waiting requests for cacheKey=%s; resend to network", waiting.size(), cacheKey);
            }
            zzaqa next = (zzaqa) waiting.remove(0);
            ((Map) this.data).put(cacheKey, waiting);
            // The owner field k is written under the request's own lock object e, matching
            // holdIfInFlight.
            synchronized (next.e) {
                next.k = this;
            }
            try {
                ((BlockingQueue) this.helper).put(next);
                return;
            } catch (InterruptedException e) {
                zzaqm.zzb("Couldn't add request to queue. %s", e.toString());
                Thread.currentThread().interrupt();
                ((zzapm) this.source).zzb();
                return;
            }
        }
    }

    /**
     * A key counts as in flight whenever it is present, even mapped to null. Example: A with key K
     * finds nothing, stores K to null and returns false so the caller sends A; B with K then gets
     * a new list [B] and true; when resendWaitingRequest runs for K, B is sent.
     */
    public final synchronized boolean holdIfInFlight(zzaqa request) {
        Map waitingRequests = (Map) this.data;
        String cacheKey = request.zzj();
        if (waitingRequests.containsKey(cacheKey)) {
            List waiting = (List) ((Map) this.data).get(cacheKey);
            if (waiting == null) {
                waiting = new ArrayList<>();
            }
            request.zzm("waiting-for-response");
            waiting.add(request);
            ((Map) this.data).put(cacheKey, waiting);
            if (zzaqm.zzb) {
                zzaqm.zza("Request for cacheKey=%s is in flight, putting on hold.", cacheKey);
            }
            return true;
        }
        ((Map) this.data).put(cacheKey, null);
        synchronized (request.e) {
            request.k = this;
        }
        if (zzaqm.zzb) {
            zzaqm.zza("new request, sending to network %s", cacheKey);
        }
        return false;
    }

    /**
     * Calls the no-argument method lcs on data by reflection; any failure, including a missing
     * method or a null result failing to unbox, becomes zzfso with code 2006.
     */
    public final synchronized int readLcs() throws zzfso {
        try {
            return (Integer) this.data.getClass().getDeclaredMethod("lcs").invoke(this.data);
        } catch (Exception e) {
            throw new zzfso(2006, e);
        }
    }

    /**
     * Variant 17: passes the event's start and end times with data as the id to the media source's
     * h. Since start and end are read from the event, the comparison below holds and the input
     * event is returned.
     */
    public final zzun adjustRange(zzun zzunVar, zzur zzurVar) {
        zzua mediaSource = (zzua) this.prefs;
        Object id = this.data;
        long start = zzunVar.zzc;
        mediaSource.h(id, start);
        zzua mediaSource2 = (zzua) this.prefs;
        Object id2 = this.data;
        long end = zzunVar.zzd;
        mediaSource2.h(id2, end);
        if (start == zzunVar.zzc && end == zzunVar.zzd) {
            return zzunVar;
        }
        int index = zzunVar.zza;
        zzam format = zzunVar.zzb;
        return new zzun(1, index, format, 0, null, start, end);
    }

    /**
     * Calls close on data by reflection and records the elapsed milliseconds on prefs under 3001;
     * any failure becomes zzfso with code 2003.
     */
    public final synchronized void closeReflective() throws zzfso {
        try {
            long currentTimeMillis = System.currentTimeMillis();
            this.data.getClass().getDeclaredMethod("close").invoke(this.data);
            ((zzfqr) this.prefs).zzd(3001, System.currentTimeMillis() - currentTimeMillis);
        } catch (Exception e) {
            throw new zzfso(2003, e);
        }
    }

    /**
     * Returns false, which makes zzae to zzai drop the event, when a non-null id resolves to null;
     * a null id passes on as null. The source and helper dispatchers are replaced from prefs.c and
     * prefs.d only when the id they carry differs from the resolved one.
     */
    public final boolean updateReferences(zzur zzurVar) {
        zzur resolvedId;
        if (zzurVar != null) {
            resolvedId = ((zzua) this.prefs).i(this.data, zzurVar);
            if (resolvedId == null) {
                return false;
            }
        } else {
            resolvedId = null;
        }
        ((zzua) this.prefs).g(this.data);
        zzva sourceDispatcher = (zzva) this.source;
        int sourceIndex = sourceDispatcher.zza;
        if (!zzfy.zzF(sourceDispatcher.zzb, resolvedId)) {
            this.source = ((zzua) this.prefs).c.zza(0, resolvedId);
        }
        zzrs helperDispatcher = (zzrs) this.helper;
        int helperIndex = helperDispatcher.zza;
        if (!zzfy.zzF(helperDispatcher.zzb, resolvedId)) {
            this.helper = ((zzua) this.prefs).d.zza(0, resolvedId);
        }
        return true;
    }

    /**
     * Calls init on data by reflection; a failure, or a null result failing to unbox, becomes
     * zzfso with code 2001.
     */
    public final synchronized boolean initReflective() throws zzfso {
        try {
            return (Boolean) this.data.getClass().getDeclaredMethod("init").invoke(this.data);
        } catch (Exception e) {
            throw new zzfso(2001, e);
        }
    }

    /**
     * Unlike the other reflective calls this never throws: a failure of xss is recorded on prefs
     * under 2007 with the elapsed time and null is returned, which toBase64 turns into a null
     * string.
     */
    public final synchronized byte[] computeSignals(Map map) {
        long currentTimeMillis = System.currentTimeMillis();
        try {
            return (byte[]) this.data.getClass().getDeclaredMethod("xss", Map.class, Map.class).invoke(this.data, null, map);
        } catch (Exception e) {
            ((zzfqr) this.prefs).zzc(2007, System.currentTimeMillis() - currentTimeMillis, e);
            return null;
        }
    }

    /**
     * Each of the three signal entry points fills a map taken from helper with its own "f" tag,
     * "c" here, then reflects it through computeSignals and toBase64; this one also carries str2
     * under "cs".
     */
    @Override
    public final synchronized String zza(Context context, String str, String str2, View view, Activity activity) {
        Map zza_52 = ((zzfsq) this.helper).zza_5();
        zza_52.put("f", "c");
        zza_52.put("ctx", context);
        zza_52.put("cs", str2);
        zza_52.put("aid", null);
        zza_52.put("view", view);
        zza_52.put("act", activity);
        return toBase64(computeSignals(zza_52));
    }

    @Override
    public final void zzae(int i, zzur zzurVar, zzun zzunVar) {
        if (updateReferences(zzurVar)) {
            ((zzva) this.source).zzc(adjustRange(zzunVar, zzurVar));
        }
    }

    @Override
    public final void zzaf(int i, zzur zzurVar, zzui zzuiVar, zzun zzunVar) {
        if (updateReferences(zzurVar)) {
            ((zzva) this.source).zzd(zzuiVar, adjustRange(zzunVar, zzurVar));
        }
    }

    @Override
    public final void zzag(int i, zzur zzurVar, zzui zzuiVar, zzun zzunVar) {
        if (updateReferences(zzurVar)) {
            ((zzva) this.source).zze(zzuiVar, adjustRange(zzunVar, zzurVar));
        }
    }

    @Override
    public final void zzah(int i, zzur zzurVar, zzui zzuiVar, zzun zzunVar, IOException e, boolean z) {
        if (updateReferences(zzurVar)) {
            ((zzva) this.source).zzf(zzuiVar, adjustRange(zzunVar, zzurVar), e, z);
        }
    }

    @Override
    public final void zzai(int i, zzur zzurVar, zzui zzuiVar, zzun zzunVar) {
        if (updateReferences(zzurVar)) {
            ((zzva) this.source).zzg(zzuiVar, adjustRange(zzunVar, zzurVar));
        }
    }

    /**
     * Same path as the five-argument zza, with "f" set to "v" and no "cs" entry.
     */
    @Override
    public final synchronized String zzb(Context context, String str, View view, Activity activity) {
        Map zzc = ((zzfsq) this.helper).zzc();
        zzc.put("f", "v");
        zzc.put("ctx", context);
        zzc.put("aid", null);
        zzc.put("view", view);
        zzc.put("act", activity);
        return toBase64(computeSignals(zzc));
    }

    /**
     * Smallest signal map: only "f" as "q", the context and a null "aid".
     */
    @Override
    public final synchronized String zzc(Context context, String str) {
        Map zzb = ((zzfsq) this.helper).zzb();
        zzb.put("f", "q");
        zzb.put("ctx", context);
        zzb.put("aid", null);
        return toBase64(computeSignals(zzb));
    }

    /**
     * The new Throwable records the current call stack for the collector. The reflective he call
     * is timed under 3003 on prefs; any failure becomes zzfso with code 2005.
     */
    @Override
    public final synchronized void zzd(String str, MotionEvent motionEvent) throws zzfso {
        try {
            long currentTimeMillis = System.currentTimeMillis();
            Object[] arguments = new Object[1];
            HashMap linkedHashMap = new HashMap<>();
            arguments[0] = linkedHashMap;
            linkedHashMap.put("t", new Throwable());
            linkedHashMap.put("aid", null);
            linkedHashMap.put("evt", motionEvent);
            this.data.getClass().getDeclaredMethod("he", Map.class).invoke(this.data, arguments);
            ((zzfqr) this.prefs).zzd(3003, System.currentTimeMillis() - currentTimeMillis);
        } catch (Exception e) {
            throw new zzfso(2005, e);
        }
    }

    /**
     * Builder finish: zza(String) and zzb(long) must have stored prefs and helper first; both are
     * passed to zzhhl.zzc with their expected classes before the CategoryTally is built from all
     * four slots.
     */
    @Override
    public final zzdxh zzc() {
        zzhhl.zzc((Long) this.helper, Long.class);
        zzhhl.zzc((String) this.prefs, String.class);
        return new androidx.fragment.app.CategoryTally((s7_2) this.data, (d8_2) this.source, (Long) this.helper, (String) this.prefs);
    }

    /**
     * o is the callback's value: a URL string for variant 8 and the default case, a parameter map
     * for variant 11.
     */
    @Override
    public final void zzb(Object o) {
        int variant = this.variant;
        boolean allowLockScreen = true;
        switch (variant) {
            // Slots here: data is the ad web view, source the parameter map, helper the action
            // name and prefs the zzbnr handler; url may be null.
            case 8:
                {
                    String url = (String) o;
                    zza adView = (zza) this.data;
                    Map params = (Map) this.source;
                    String action = (String) this.helper;
                    zzbnr handler = (zzbnr) this.prefs;
                    Objects.requireNonNull(handler);
                    zzcjk webView = (zzcjk) adView;
                    zzfgm adConfig = webView.zzD();
                    zzfgp responseConfig = webView.zzP();
                    boolean customTabsEnabled = false;
                    boolean attributionEnabled;
                    String responseId;
                    // Attribution needs both configs; without them it is off and the response id
                    // is the empty string.
                    if (adConfig != null && responseConfig != null) {
                        responseId = responseConfig.zzb;
                        attributionEnabled = adConfig.zzaj;
                    } else {
                        attributionEnabled = false;
                        responseId = "";
                    }
                    zzbfu closeFlag = zzbgc.zzkk;
                    boolean closeable;
                    // Closeable is false only when the flag is on and "sc" is exactly "0".
                    // Example: sc "0" with the flag gives false; sc "1", a missing sc, or the flag
                    // off give true.
                    if ((Boolean) zzba.zzc().zza(closeFlag) && params.containsKey("sc") && ((String) params.get("sc")).equals("0")) {
                        closeable = false;
                    } else {
                        closeable = true;
                    }
                    // An already expanded view is only logged; otherwise the handler is told
                    // e(false) and the view expands with the sizes from the parameters.
                    if ("expand".equalsIgnoreCase(action)) {
                        if (webView.zzaC()) {
                            zzcec.zzj("Cannot expand WebView that is already expanded.");
                        } else {
                            handler.e(false);
                            ((zzckq) adView).zzaH(zzbnr.zzf(params), zzbnr.zzb(params), closeable);
                        }
                    } else if ("webapp".equalsIgnoreCase(action)) {
                        // Lock screen use is allowed only when its flag is on and the parameter is
                        // exactly "1". A null url opens the "html" parameter with its "baseurl"
                        // instead of a URL.
                        handler.e(false);
                        zzbfu lockScreenFlag = zzbgc.zzlm;
                        if (!(Boolean) zzba.zzc().zza(lockScreenFlag) || !Objects.equals(params.get("is_allowed_for_lock_screen"), "1")) {
                            allowLockScreen = false;
                        }
                        if (url != null) {
                            ((zzckq) adView).zzaJ(zzbnr.zzf(params), zzbnr.zzb(params), url, closeable, allowLockScreen);
                        } else {
                            ((zzckq) adView)
                                    .zzaI(zzbnr.zzf(params), zzbnr.zzb(params), (String) params.get("html"), (String) params.get("baseurl"),
                                    closeable);
                        }
                    } else {
                        // Any other action goes through the custom tab, system browser, open app
                        // or intent paths below.
                        boolean customTabAction = "chrome_custom_tab".equalsIgnoreCase(action);
                        zzehh attributionManager = handler.f;
                        if (customTabAction) {
                            webView.getContext();
                            zzbfu customTabFlag = zzbgc.zzew;
                            // Custom tabs are enabled only when the feature flag is on and the
                            // opt-out flag is off.
                            if ((Boolean) zzba.zzc().zza(customTabFlag)) {
                                zzbfu optOutFlag = zzbgc.zzeA;
                                if ((Boolean) zzba.zzc().zza(optOutFlag)) {
                                    zze.zza("User opt out chrome custom tab.");
                                } else {
                                    customTabsEnabled = true;
                                }
                            }
                            boolean customTabsSupported = zzbhd.zzg(webView.getContext());
                            // When custom tabs are enabled but unsupported, g(4) is called and
                            // control falls to the browser fallback below; when not enabled it
                            // goes there directly.
                            if (customTabsEnabled) {
                                if (customTabsSupported) {
                                    handler.e(true);
                                    // An empty or null URL stops here with g(7) and opens nothing.
                                    if (TextUtils.isEmpty(url)) {
                                        zzcec.zzj("Cannot open browser with null or empty url");
                                        handler.g(7);
                                        return;
                                    }
                                    Uri uri = Uri.parse(url);
                                    Uri resolvedUri = zzbnr.b(zzbnr.a(webView.getContext(), webView.zzI(), uri, webView.zzF(),
                                            webView.zzi(), webView.zzQ()));
                                    // When the attribution manager takes the click, nothing is
                                    // opened here.
                                    if (attributionEnabled && attributionManager != null && handler.f(adView, webView.getContext(), resolvedUri.toString(), responseId)) {
                                        return;
                                    }
                                    // The new listener is stored on the handler first so that the
                                    // overlay built next is given it.
                                    handler.h = new w4_2(handler);
                                    zzckq overlayHost = (zzckq) adView;
                                    String resolvedUrl = resolvedUri.toString();
                                    zzy listener = handler.h;
                                    ObjectWrapper wrapper = new ObjectWrapper<>(listener);
                                    overlayHost.zzaF(new zzc(null, resolvedUrl, null, null, null, null, null, null, wrapper, true),
                                            closeable);
                                    return;
                                }
                                handler.g(4);
                            }
                            // Fallback for custom tab actions: these two parameters are added
                            // before handing the click to handler.d.
                            params.put("use_first_package", "true");
                            params.put("use_running_process", "true");
                            handler.d(adView, params, attributionEnabled, responseId, closeable);
                        } else if ("app".equalsIgnoreCase(action)
                                && "true".equalsIgnoreCase((String) params.get("system_browser"))) {
                            // An "app" action with system_browser "true" goes to handler.d without
                            // the two extra parameters.
                            handler.d(adView, params, attributionEnabled, responseId, closeable);
                        } else if ("open_app".equalsIgnoreCase(action)) {
                            // Does nothing unless its flag is on. A missing package name or
                            // package manager is only logged, and a package with no launch intent
                            // opens nothing.
                            zzbfu openAppFlag = zzbgc.zzid;
                            if ((Boolean) zzba.zzc().zza(openAppFlag)) {
                                handler.e(true);
                                String packageName = (String) params.get("p");
                                if (packageName == null) {
                                    zzcec.zzj("Package name missing from open app action.");
                                } else if (!attributionEnabled || attributionManager == null || !handler.f(adView, webView.getContext(), packageName, responseId)) {
                                    PackageManager packageManager = webView.getContext().getPackageManager();
                                    if (packageManager == null) {
                                        zzcec.zzj("Cannot get package manager from open app action.");
                                    } else {
                                        Intent launchIntentForPackage = packageManager.getLaunchIntentForPackage(packageName);
                                        if (launchIntentForPackage != null) {
                                            zzckq overlayHost = (zzckq) adView;
                                            zzy listener = handler.h;
                                            overlayHost.zzaF(new zzc(launchIntentForPackage, listener), closeable);
                                        }
                                    }
                                }
                            }
                        } else {
                            // Intent path for every remaining action; an unparsable intent_url is
                            // logged and treated as absent.
                            handler.e(true);
                            String intentUrl = (String) params.get("intent_url");
                            Intent intent;
                            if (!TextUtils.isEmpty(intentUrl)) {
                                try {
                                    intent = Intent.parseUri(intentUrl, 0);
                                } catch (URISyntaxException e1) {
                                    zzcec.zzh("Error parsing the url: ".concat(String.valueOf(intentUrl)), e1);
                                    intent = null;
                                }
                            } else {
                                intent = null;
                            }
                            // The intent's data URI is rewritten through zzbnr.a and b unless it
                            // is empty. setDataAndType keeps the MIME type, which setData would
                            // clear, so the flag decides whether a typed intent keeps its type.
                            if (intent != null && intent.getData() != null) {
                                Uri data = intent.getData();
                                if (!Uri.EMPTY.equals(data)) {
                                    Uri uri = zzbnr.b(zzbnr.a(webView.getContext(), webView.zzI(), data, webView.zzF(),
                                            webView.zzi(), webView.zzQ()));
                                    if (!TextUtils.isEmpty(intent.getType())) {
                                        zzbfu dataAndTypeFlag = zzbgc.zzie;
                                        if ((Boolean) zzba.zzc().zza(dataAndTypeFlag)) {
                                            intent.setDataAndType(uri, intent.getType());
                                        } else {
                                            intent.setData(uri);
                                        }
                                    } else {
                                        intent.setData(uri);
                                    }
                                }
                            }
                            // Async mode needs the flag, the action "intent_async" and an
                            // event_id; it swaps in an x4_2 listener and forces closeable to
                            // false.
                            zzbfu intentAsyncFlag = zzbgc.zziv;
                            boolean intentAsync;
                            if ((Boolean) zzba.zzc().zza(intentAsyncFlag) && "intent_async".equalsIgnoreCase(action)
                                    && params.containsKey("event_id")) {
                                intentAsync = true;
                            } else {
                                intentAsync = false;
                            }
                            HashMap map = new HashMap<>();
                            if (intentAsync) {
                                handler.h = new x4_2(closeable, adView, map, params);
                                closeable = false;
                            }
                            if (intent != null) {
                                // When attribution takes the intent in async mode, the event id is
                                // reported as TRUE through the openIntentAsync message instead of
                                // opening an overlay.
                                if (attributionEnabled && attributionManager != null && handler.f(adView, webView.getContext(), intent.getData().toString(), responseId)) {
                                    if (intentAsync) {
                                        map.put((String) params.get("event_id"), Boolean.TRUE);
                                        ((zzbqa) adView).zzd("openIntentAsync", map);
                                    }
                                } else {
                                    zzckq overlayHost = (zzckq) adView;
                                    zzy listener = handler.h;
                                    overlayHost.zzaF(new zzc(intent, listener), closeable);
                                }
                            } else {
                                // Without a parsed intent the overlay is built from the raw
                                // parameters i, m, p, c, f and e, with the URL rewritten the same
                                // way when it is not empty.
                                if (!TextUtils.isEmpty(url)) {
                                    Uri uri = Uri.parse(url);
                                    url = zzbnr.b(zzbnr.a(webView.getContext(), webView.zzI(), uri, webView.zzF(),
                                            webView.zzi(), webView.zzQ())).toString();
                                }
                                if (attributionEnabled && attributionManager != null && handler.f(adView, webView.getContext(), url, responseId)) {
                                    if (intentAsync) {
                                        map.put((String) params.get("event_id"), Boolean.TRUE);
                                        ((zzbqa) adView).zzd("openIntentAsync", map);
                                    }
                                } else {
                                    zzckq overlayHost = (zzckq) adView;
                                    String intentAction = (String) params.get("i");
                                    String mimeType = (String) params.get("m");
                                    String packageName = (String) params.get("p");
                                    String componentName = (String) params.get("c");
                                    String flags = (String) params.get("f");
                                    String extras = (String) params.get("e");
                                    zzy listener = handler.h;
                                    overlayHost.zzaF(new zzc(intentAction, url, mimeType, packageName, componentName, flags, extras, listener), closeable);
                                }
                            }
                        }
                    }
                    return;
                }
            // Variant 11: the map is the parsed message parameters, passed with the name in source
            // and the list in data to the zzcjs handler in prefs.
            case 11:
                {
                    Map map = (Map) o;
                    List list = (List) this.data;
                    String name = (String) this.source;
                    zzcjs k2zzcjs = (zzcjs) this.prefs;
                    int ignored = zzcjs.zzb;
                    k2zzcjs.c(name, map, list);
                    return;
                }
            default:
                {
                    String s = (String) o;
                    // When the config's zzaj is off, the URL goes to the cache in source if its
                    // flag is on, source exists and zzcse.zzh accepts the URL; otherwise
                    // helper.zzc handles it.
                    if (!((zzcjk) this.data).zzD().zzaj) {
                        zzbfu cacheFlag = zzbgc.zzjL;
                        if ((Boolean) zzba.zzc().zza(cacheFlag) && (zzcse) this.source != null && zzcse.zzh(s)) {
                            ((zzcse) this.source).zzg(s, (zzfny) this.helper, zzay.zze());
                        } else {
                            ((zzfny) this.helper).zzc(s, null);
                        }
                    } else {
                        long currentTimeMillis = zzt.zzB().currentTimeMillis();
                        String responseId = ((zzcjk) this.data).zzP().zzb;
                        zzcjk webView = (zzcjk) this.data;
                        int type;
                        // The event type is 2 when zzz holds for the view's context, or when the
                        // flag and the config's zzT are both on; otherwise 1. Example: zzz false,
                        // flag on, zzT false gives 1.
                        if (!zzt.zzo().zzz(webView.getContext())) {
                            zzbfu typeFlag = zzbgc.zzgo;
                            if (!(Boolean) zzba.zzc().zza(typeFlag) || !((zzcjk) this.data).zzD().zzT) {
                                type = 1;
                            } else {
                                type = 2;
                            }
                        } else {
                            type = 2;
                        }
                        zzehj event = new zzehj(currentTimeMillis, responseId, s, type);
                        ((zzehh) this.prefs).zzd(event);
                    }
                    return;
                }
        }
    }

    /**
     * Failure callback for the same variants as zzb(Object): 8 reports the error under its label,
     * 11 logs the URI in helper, and others ignore it.
     */
    @Override
    public final void zza(Throwable th) {
        switch (variant) {
            case 8:
                zzt.zzo().zzw(th, "OpenGmsgHandler.attributionReportingManager");
                return;
            case 11:
                zzcec.zzj("Failed to parse gmsg params for: ".concat(String.valueOf((Uri) this.helper)));
                return;
            default:
                return;
        }
    }

    /**
     * Builder setter: rejects null, stores the string in prefs and returns this so calls can chain
     * before zzc().
     */
    @Override
    public final zzdxg zza(String value) {
        Objects.requireNonNull(value);
        this.prefs = value;
        return this;
    }

    /**
     * On success, registers a fresh id with a k5_2 holding the engine, callback and future, then
     * sends a JSON object with that id and the converted arguments to the engine.
     */
    @Override
    public final void zza(Object obj) {
        zzbqn k2zzbrk = (zzbrk) obj;
        zze.zza("callJs > getEngine: Promise fulfilled");
        Object args = this.source;
        zzceu future = (zzceu) this.helper;
        zzbsb engine = (zzbsb) this.prefs;
        zzbrd callback = (zzbrd) this.data;
        try {
            zzt.zzp();
            // The random id is what ties the engine's later reply to the k5_2 registered under it.
            String uuidInstance = UUID.randomUUID().toString();
            zzbnf.zzo.zzc(uuidInstance, new k5_2(engine, callback, future));
            JSONObject jSONObject2 = new JSONObject();
            jSONObject2.put("id", uuidInstance);
            jSONObject2.put("args", engine.b.zzb_3(args));
            k2zzbrk.zzl(engine.d, jSONObject2);
        } catch (Exception e) {
            // Any failure fails the future and is logged; callback.zzb() is in finally so it runs
            // even if logging throws.
            try {
                future.zzd(e);
                zzcec.zzh("Unable to invokeJavascript", e);
            } finally {
                callback.zzb();
            }
        }
    }

    /**
     * Variant 12 builder start: helper and prefs stay null until zzb(long) and zza(String) fill
     * them for zzc().
     */
    public ReportManager(s7_2 data, d8_2 source) {
        variant = 12;
        this.data = data;
        this.source = source;
    }

    /**
     * prefs starts null, so zza(boolean, Context, zzdbk) skips its last step until something
     * stores a zzdbp there.
     */
    public ReportManager(zzfgm data, zzbus source, AdFormat helper) {
        variant = 13;
        prefs = null;
        this.data = data;
        this.source = source;
        this.helper = helper;
    }

    public ReportManager(zzfiv data, zzdae source, Executor helper) {
        variant = 14;
        this.data = data;
        this.source = source;
        this.helper = helper;
    }

    /**
     * Only ordinals 1, 2 and 5 try to show; any other gives shown false and so the same zzdkv as
     * an adapter that refuses. Anything thrown by the adapter is wrapped in zzdkv.
     */
    @Override
    public final void zza(boolean z, Context context, zzdbk zzdbk) throws zzdkv {
        boolean shown;
        try {
            int ordinal = ((AdFormat) this.helper).ordinal();
            if (ordinal == 1) {
                shown = ((zzbus) this.source).zzs(new ObjectWrapper<>(context));
            } else if (ordinal == 2) {
                shown = ((zzbus) this.source).zzt(new ObjectWrapper<>(context));
            } else if (ordinal == 5) {
                shown = ((zzbus) this.source).zzr(new ObjectWrapper<>(context));
            } else {
                shown = false;
            }
        } catch (Throwable th) {
            throw new zzdkv(th);
        }
        if (!shown) {
            throw new zzdkv("Adapter failed to show.");
        }
        // The stored zzdbp is called only when the flag is off and the config's zzZ is 2.
        if ((zzdbp) this.prefs != null) {
            zzbfu showFlag = zzbgc.zzbw;
            if (!(Boolean) zzba.zzc().zza(showFlag) && ((zzfgm) this.data).zzZ == 2) {
                ((zzdbp) this.prefs).zza();
            }
        }
    }

    /**
     * Variant 17 starts with dispatchers for a null id; updateReferences swaps them when a
     * different id arrives.
     */
    public ReportManager(zzua prefs, Integer data) {
        variant = 17;
        this.prefs = prefs;
        source = prefs.c.zza(0, null);
        helper = prefs.d.zza(0, null);
        this.data = data;
    }

    /**
     * The caller's array is kept in source, while helper and prefs get fresh arrays of the same
     * size, data.zzc.
     */
    public ReportManager(zzws data, boolean[] source) {
        variant = 18;
        this.data = data;
        this.source = source;
        int size = data.zzc;
        helper = new boolean[size];
        prefs = new boolean[size];
    }

    /**
     * prefs holds a one-element list of the target's class, helper the result of h_2.b for that
     * class, and data an i8_2 wrapping the target.
     */
    public ReportManager(n_2 target, StringBuilder source) {
        variant = 20;
        Class targetClass = target.getClass();
        prefs = Arrays.asList(new Type[]{targetClass});
        helper = com.google.api.client.util.h_2.b(targetClass, true);
        this.source = source;
        data = new i8_2(target);
    }

    /**
     * Argument order differs from the next constructor: here prefs comes first. Example: (a, b, c,
     * d, 8) gives prefs a, data b, source c, helper d.
     */
    public ReportManager(Object prefs, Object data, Object source, Object helper, int variant) {
        this.variant = variant;
        this.data = data;
        this.source = source;
        this.helper = helper;
        this.prefs = prefs;
    }

    /**
     * Here data comes first and prefs last; overload is never stored and only makes the signature
     * differ from the one above. Example: (a, b, c, d, 8, 0) gives data a and prefs d.
     */
    public ReportManager(Object data, Object source, Object helper, Object prefs, int variant, int overload) {
        this.variant = variant;
        this.data = data;
        this.source = source;
        this.helper = helper;
        this.prefs = prefs;
    }

    /**
     * Variant 7: data starts as an empty map for holding requests, helper is the queue requests
     * are sent on, and source is the object told when that send is interrupted.
     */
    public ReportManager(zzapm source, BlockingQueue helper, zzapr prefs) {
        variant = 7;
        data = new HashMap<>();
        this.prefs = prefs;
        this.source = source;
        this.helper = helper;
    }

    /**
     * Variant 3: the adapter and both statements share this database; helper backs deleteByKey and
     * prefs backs deleteAll.
     */
    public ReportManager(LocalDatabase data) {
        variant = 3;
        this.data = data;
        source = new RecordInsertAdapter(this, data, 4);
        helper = new RecordStatement(this, data, 0);
        prefs = new RecordStatement(this, data, 1);
    }


    /**
     * The trackers get the application context, so they do not hold on to the caller's context,
     * which may be an activity.
     */
    public ReportManager(Context context, EntryDraft mInfo) {
        variant = 0;
        Context applicationContext = context.getApplicationContext();
        data = new ChargingTracker(applicationContext, mInfo);
        source = new BatteryLowTracker(applicationContext, mInfo);
        helper = new ConnectivityTracker(applicationContext, mInfo);
        prefs = new StorageTracker(applicationContext, mInfo);
    }

    /**
     * Variant 2 reads a FlatBuffers metadata list and fills source with each entry's codepoint as
     * UTF-16 chars and helper with the entries. Two chars are reserved per entry because a
     * codepoint may need a surrogate pair. Example: 3 entries give char[6], entry 1 at positions 2
     * and 3.
     */
    public ReportManager(Typeface prefs, MetadataListTable data) {
        variant = 2;
        this.prefs = prefs;
        this.data = data;
        helper = new x_2(1024);
        FlatTable list = (MetadataListTable) this.data;
        // Field offset 0 means the vector is absent and the count is 0; otherwise the stored
        // relative offset leads to the vector, whose first int is its length.
        int listOffset = list.offset(6);
        int count;
        if (listOffset != 0) {
            int position = listOffset + list.position;
            int vectorPosition = list.buffer.getInt(position) + position;
            count = list.buffer.getInt(vectorPosition);
        } else {
            count = 0;
        }
        source = new char[count * 2];
        FlatTable list2 = (MetadataListTable) this.data;
        int listOffset2 = list2.offset(6);
        int count2;
        if (listOffset2 != 0) {
            int position = listOffset2 + list2.position;
            int vectorPosition = list2.buffer.getInt(position) + position;
            count2 = list2.buffer.getInt(vectorPosition);
        } else {
            count2 = 0;
        }
        for (int index = 0; index < count2; index++) {
            p_2 metadata = new p_2(this, index);
            FlatTable item = metadata.c();
            int codepointOffset = item.offset(4);
            // An absent codepoint field writes code point 0; a code point needing one char leaves
            // the second slot as it was.
            Character.toChars(codepointOffset != 0 ? item.buffer.getInt(codepointOffset + item.position) : 0, (char[]) source, index * 2);
            // Each entry must have a positive length, as it is added over the range 0 to length
            // minus 1.
            Checks.require("invalid metadata codepoint length", metadata.b() > 0);
            ((x_2) helper).a(metadata, 0, metadata.b() - 1);
        }
    }

    /**
     * Builder setter: stores the value boxed as a Long in helper, which zzc() later checks, and
     * returns this.
     */
    @Override
    public final zzdxg zzb(long l) {
        helper = l;
        return this;
    }
}
}
