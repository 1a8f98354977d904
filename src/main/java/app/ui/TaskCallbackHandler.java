package app.ui;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.Editable;
import android.util.Base64;

import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.text.StringsKt;

/**
 * One object serves several single-method callbacks. kind selects the branch only in the methods
 * that switch on it; apply(CornerSize), countLength, onSuccess and then ignore it.
 */
public final class TaskCallbackHandler implements f5.b_2, Continuation, r3.k_2,
        ShapeAppearanceModel.CornerSizeUnaryOperator, TextInputLayout.LengthCounter, LibraryVersionComponent.VersionExtractor,
        SuccessContinuation, OnSuccessListener {

    public final int kind;

    public TaskCallbackHandler(int i) {
        this.kind = i;
    }

    @Override
    public final Task a(Object obj) {
        // Kinds 19 and 20 select c and e, and every other kind falls through to f.
        switch (this.kind) {
            case 19:
                return FirebaseRemoteConfig.c((ConfigContainer) obj);
            case 20:
                return FirebaseRemoteConfig.e((ConfigFetchHandler.FetchResponse) obj);
            default:
                return FirebaseRemoteConfig.f((ConfigFetchHandler.FetchResponse) obj);
        }
    }

    @Override
    public final CornerSize apply(CornerSize cornerSize) {
        return MaskableFrameLayout.a(cornerSize);
    }

    @Override
    public final void b() {
    }

    @Override
    public final int countLength(Editable editable) {
        return TextInputLayout.b(editable);
    }

    @Override
    public final String extract(Object obj) {
        // Kinds 15, 16 and 17 select c, b and d, and every other kind falls through to a.
        switch (this.kind) {
            case 15:
                return FirebaseCommonRegistrar.c((Context) obj);
            case 16:
                return FirebaseCommonRegistrar.b((Context) obj);
            case 17:
                return FirebaseCommonRegistrar.d((Context) obj);
            default:
                return FirebaseCommonRegistrar.a((Context) obj);
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        com.inmobi.media.v0_2.a((AppSetIdInfo) obj);
    }

    @Override
    public final Object then(Task task) {
        // The task result is treated as a List of Record. A null result throws a
        // NullPointerException at size().
        List it = (List) task.l();
        List fileNames = new ArrayList();
        List fileTimestamps = new ArrayList();
        fileNames.clear();
        fileTimestamps.clear();
        int size = it.size();
        for (int i = 0; i < size; i++) {
            // Only records with a title, a nonzero timestamp and a path matched by StringsKt.h
            // against "_auto.db" are kept. Both lists are filled together, so index i refers to
            // the same file in each.
            if (((Record) it.get(i)).title != null && ((Record) it.get(i)).path != null
                    && ((Record) it.get(i)).timestamp != 0L && StringsKt.h(((Record) it.get(i)).path, "_auto.db")) {
                fileNames.add(((Record) it.get(i)).title);
                fileTimestamps.add(((Record) it.get(i)).timestamp);
            }
        }
        // Every automatic backup with at least five newer ones is handed to a DriveFileTask.
        int fileCount = fileNames.size();
        for (int i = 0; i < fileCount; i++) {
            int laterCount = 0;
            for (int j = 0; j < fileTimestamps.size(); j++) {
                if (((Number) fileTimestamps.get(j)).longValue() > ((Number) fileTimestamps.get(i)).longValue()) {
                    laterCount += 1;
                }
            }
            // Only strictly newer timestamps count. With timestamps 1 to 7, only 1 and 2 have five
            // or more newer entries, so the five newest are never passed on.
            if (laterCount >= 5) {
                DriveHolder driveHolder = DriveSession.driveHolder;
                // With no drive holder set, qualifying files are skipped silently and the loop
                // continues.
                if (driveHolder != null) {
                    String fileName = (String) fileNames.get(i);
                    TaskCompletionSource continuation = new TaskCompletionSource();
                    // Each qualifying file gets its own new cached pool, and that executor is
                    // handed to DriveFileTask together with the completion source.
                    ExecutorService backupExecutor = Executors.newCachedThreadPool();
                    backupExecutor.execute(new DriveFileTask(driveHolder, fileName, continuation, backupExecutor));
                }
            }
        }
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 4: {
                // Kinds 4 and 5 never return. They always throw, with the given Throwable kept as
                // the cause.
                Throwable it = (Throwable) obj;
                i3.b_2 u = r3.m_2.f;
                throw new s3.a("Timed out while trying to acquire the lock.", it);
            }
            case 5: {
                Throwable it2 = (Throwable) obj;
                i3.b_2 u2 = r3.m_2.f;
                throw new s3.a("Timed out while trying to open db.", it2);
            }
            case 6: {
                SQLiteDatabase it3 = (SQLiteDatabase) obj;
                i3.b_2 u3 = r3.m_2.f;
                // Rows are read by kind 8, which takes backend_name, priority and extras from
                // columns 1 to 3. The SELECT column order must stay in step with it.
                return (List) r3.m_2.i(
                        it3.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]),
                        new TaskCallbackHandler(8));
            }
            case 7: {
                Cursor cursor = (Cursor) obj;
                i3.b_2 u4 = r3.m_2.f;
                // An empty result gives 0L here, whereas kind 9 gives null for the same case.
                return cursor.moveToNext() ? Long.valueOf(cursor.getLong(0)) : 0L;
            }
            case 8: {
                Cursor cursor2 = (Cursor) obj;
                i3.b_2 u5 = r3.m_2.f;
                List arrayList = new ArrayList();
                while (cursor2.moveToNext()) {
                    f.f_2 builder = l3.j_2.a();
                    builder.p1(cursor2.getString(1));
                    builder.q1(u3.a.b(cursor2.getInt(2)));
                    byte[] extrasValue;
                    String extras = cursor2.getString(3);
                    if (extras == null) {
                        extrasValue = null;
                    } else {
                        // extras is stored as Base64 text and decoded with flag 0, which is
                        // Base64.DEFAULT. A NULL column yields null extras, not an empty array.
                        extrasValue = Base64.decode(extras, 0);
                    }
                    builder.c = extrasValue;
                    arrayList.add(builder.Y0());
                }
                return arrayList;
            }
            case 9: {
                Cursor cursor3 = (Cursor) obj;
                i3.b_2 u6 = r3.m_2.f;
                return cursor3.moveToNext() ? cursor3.getLong(0) : null;
            }
            case 10:
                // This advances at most one row, so it reports only whether another row exists.
                return ((Cursor) obj).moveToNext();
            case 11: {
                Cursor cursor4 = (Cursor) obj;
                i3.b_2 u7 = r3.m_2.f;
                // getCount reports the number of rows without moving the cursor.
                return cursor4.getCount() > 0;
            }
            default: {
                Cursor cursor5 = (Cursor) obj;
                i3.b_2 u8 = r3.m_2.f;
                // Concatenates the blobs of all rows into one array.
                List blobs = new ArrayList();
                int totalLength = 0;
                while (cursor5.moveToNext()) {
                    byte[] blob = cursor5.getBlob(0);
                    blobs.add(blob);
                    totalLength += blob.length;
                }
                // An empty cursor yields a zero-length array, never null. For example, blobs of 3
                // and 5 bytes give 8 bytes, with the second blob starting at index 3.
                byte[] result = new byte[totalLength];
                int position = 0;
                for (int i = 0; i < blobs.size(); i++) {
                    byte[] blob2 = (byte[]) blobs.get(i);
                    System.arraycopy(blob2, 0, result, position, blob2.length);
                    position += blob2.length;
                }
                return result;
            }
        }
    }
}
