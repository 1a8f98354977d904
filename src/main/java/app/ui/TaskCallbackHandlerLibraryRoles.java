/*
 * Cases of TaskCallbackHandler that serve only library/SDK internals on minified names; kept out of the build
 * (java-excludes.txt / kotlin-excludes.txt). Moved here verbatim from app/ui/TaskCallbackHandler.java.
 */
// ---- lines 3-9 of the first commit
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.Editable;
import android.util.Base64;

import com.google.android.gms.appset.AppSetIdInfo;
// ---- lines 15-23 of the first commit
import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
// ---- lines 47-90 of the first commit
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
// ---- lines 138-229 of the first commit
        return o6.w_2.a;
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
