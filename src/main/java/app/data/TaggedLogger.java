/*
 * Holds one string value and a type code, and uses them as a separator for joining items, a tag
 * for formatted messages, a label, or a tag passed along with throwables to zzt.zzo(). The
 * constructors decide what value holds; join builds on appendJoined, and logDebug on
 * formatMessage.
 */
package app.data;

import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.internal.zzt;
import com.google.android.gms.internal.ads.wd;
import com.google.android.gms.internal.ads.zzgej;

import app.util.AppUtils;

import java.io.IOException;
import java.util.IllegalFormatException;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;

public final class TaggedLogger implements zzgej {
    public final int type;
    public String value;

    public TaggedLogger(String str, int type) {
        this.type = type;
        // Type 8 prefixes str with the process UID and PID, type 9 keeps str as given, and any
        // other type ignores str and stores a fixed name.
        if (type != 8) {
            if (type != 9) {
                this.value = "ActiveViewListener.callActiveViewJs";
                return;
            }
            // getClass() throws NullPointerException on a null str, so type 9 rejects it here.
            str.getClass();
            this.value = str;
            return;
        }
        this.value = ("UID: [" + android.os.Process.myUid() + "]  PID: [" + android.os.Process.myPid() + "] ").concat(str);
    }

    public TaggedLogger(String str, int type, int extra) {
        this.type = type;
        this.value = str;
    }

    public TaggedLogger(int type) {
        this.type = type;
    }

    public static String formatMessage(String str, String str2, Object... objArr) {
        // With no arguments the pattern is used as is, so a literal '%' in it is never parsed.
        if (objArr.length > 0) {
            try {
                str2 = String.format(Locale.US, str2, objArr);
            } catch (IllegalFormatException e) {
                "Unable to format ".concat(str2);
                // If the pattern does not fit the arguments, the message becomes the raw pattern
                // followed by the arguments joined with ", " in square brackets.
                str2 = AppUtils.concatFour(str2, " [", TextUtils.join(", ", objArr), "]");
            }
        }
        return wd.k(str, " : ", str2);
    }

    /** Appends the items of the iterator to the builder, separated by {@link #value}. */
    public final void appendJoined(StringBuilder objectBuilder, Iterator it) {
        try {
            // The separator goes only between items, so an empty iterator appends nothing and a
            // single item gets no separator; a null item throws NullPointerException.
            if (it.hasNext()) {
                Object next = it.next();
                Objects.requireNonNull(next);
                ((Appendable) objectBuilder).append(next instanceof CharSequence ? (CharSequence) next : next.toString());
                while (it.hasNext()) {
                    ((Appendable) objectBuilder).append((CharSequence) this.value);
                    next = it.next();
                    Objects.requireNonNull(next);
                    ((Appendable) objectBuilder).append(next instanceof CharSequence ? (CharSequence) next : next.toString());
                }
            }
        } catch (IOException ioException) {
            // StringBuilder never throws IOException, but Appendable.append declares it, so it is
            // wrapped in an AssertionError.
            throw new AssertionError(ioException);
        }
    }

    public final String getLabel() {
        switch (this.type) {
            case 1:
                return this.value;
            default:
                return this.value;
        }
    }

    /**
     * With value ", " and items "a" and 1, the result is "a, 1".
     */
    public final String join(Iterable iterable) {
        Iterator objectStrings = iterable.iterator();
        StringBuilder objectBuilder = new StringBuilder();
        appendJoined(objectBuilder, objectStrings);
        return objectBuilder.toString();
    }

    public final void logDebug(String str, Object... objArr) {
        // 4 is Log.INFO; formatting happens only when the PlayCore tag is loggable at that level.
        if (Log.isLoggable("PlayCore", 4)) {
            formatMessage(this.value, str, objArr);
        }
    }

    @Override
    public final String toString() {
        switch (this.type) {
            case 10:
                return wd.o(new StringBuilder("<"), this.value, '>');
            default:
                return super.toString();
        }
    }

    @Override
    public final void zza(Throwable th2) {
        // Type 6 passes the throwable and value to zzw, any other type to zzv.
        switch (this.type) {
            case 6:
                String str5 = this.value;
                zzt.zzo().zzw(th2, str5);
                return;
            default:
                String str4 = this.value;
                zzt.zzo().zzv(th2, str4);
                return;
        }
    }

    @Override
    public final void zzb(Object obj) {
        switch (this.type) {
            default:
                return;
        }
    }
}
