/*
 * Lets one ContentObserver subclass react to content changes in several ways, picking the
 * behaviour from the type code set at construction and the object stored with it. Any type without
 * its own case falls back to ContentObserver's defaults.
 */
package app.cursor;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import androidx.emoji2.text.t_2;

import com.google.android.gms.internal.auth.zzcg;
import com.google.android.gms.internal.auth.zzch;
import com.google.android.gms.internal.auth.zzdc;
import com.google.android.gms.internal.measurement.zzgk;
import com.google.android.gms.internal.measurement.zzgr;
import com.google.android.gms.internal.measurement.zzgw;

import java.util.ArrayList;

/** Content observer whose reaction to a change depends on {@link #type} and the object in {@link #target}. */
public final class ContentChangeObserver extends ContentObserver {

    public final Object target;
    public final int type;

    public ContentChangeObserver(Object obj, int type) {
        // With a null Handler, ContentObserver runs onChange directly on whichever thread delivers
        // the notification.
        super(null);
        this.type = type;
        this.target = obj;
    }

    public ContentChangeObserver(CursorHolder holder) {
        // new Handler() binds to the calling thread's Looper, so this constructor needs a thread
        // that has one, and changes are then handled on that thread.
        super(new Handler());
        this.type = 0;
        this.target = holder;
    }

    @Override
    public final boolean deliverSelfNotifications() {
        // Only type 0 asks for notifications caused by its own changes; other types keep
        // ContentObserver's default of false.
        switch (type) {
            case 0:
                return true;
            default:
                return super.deliverSelfNotifications();
        }
    }

    @Override
    public final void onChange(boolean selfChange, Uri uri) {
        switch (type) {
            case 1:
                ((t_2) this.target).c();
                return;
            default:
                // ContentObserver's default forwards to onChange(boolean), so the other types
                // still reach the switch below.
                super.onChange(selfChange, uri);
                return;
        }
    }

    @Override
    public final void onChange(boolean selfChange) {
        switch (type) {
            case 0:
                CursorHolder holder = (CursorHolder) this.target;
                // Nothing is requeried while the holder is inactive or its cursor is missing or
                // closed; requeried keeps the last result of requery().
                if (holder.active) {
                    if (holder.cursor != null && !holder.cursor.isClosed()) {
                        holder.requeried = holder.cursor.requery();
                        return;
                    }
                    return;
                }
                return;
            case 2:
                zzcg authCache = (zzcg) this.target;
                // f is set to null and zzdc.h incremented under the lock on e, and only after that
                // is each listener in g called, while holding the target's monitor.
                synchronized (authCache.e) {
                    authCache.f = null;
                    zzdc.h.incrementAndGet();
                }
                synchronized (authCache) {
                    for (zzch listener : (ArrayList<zzch>) authCache.g) {
                        listener.zza();
                    }
                }
                return;
            case 3:
                ((zzgk) this.target).a.set(true);
                return;
            case 4:
                zzgr measurementCache = (zzgr) this.target;
                // Same order as type 2, with c.run() in place of the counter increment.
                synchronized (measurementCache.e) {
                    measurementCache.f = null;
                    measurementCache.c.run();
                }
                synchronized (measurementCache) {
                    for (zzgw listener : (ArrayList<zzgw>) measurementCache.g) {
                        listener.zza();
                    }
                }
                return;
            default:
                super.onChange(selfChange);
                return;
        }
    }
}
