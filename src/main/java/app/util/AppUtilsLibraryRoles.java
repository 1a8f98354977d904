/*
 * Static one-call bridges over library types. They compare a string taken from bt, append a
 * RecyclerView's exception label to a builder, wrap exceptions for a listener, and build message
 * strings that go to zzff.zzf or an error call. No method keeps any state.
 */
package app.util;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.component.adexpress.dynamic.ZN.bt;
import com.google.android.gms.internal.ads.zzff;
import com.inmobi.media.b2_2;
import com.inmobi.media.e5_2;
import com.inmobi.media.p5_2;

import android.text.TextUtils;

import common.StringUtils;

import org.json.JSONException;

/**
 * Cases of AppUtils that serve only library/SDK internals on minified names; kept out of the build
 * (java-excludes.txt). Moved verbatim from util/AppUtils.java (now app/util/AppUtils.java).
 */
public abstract class AppUtilsLibraryRoles {

    /**
     * TextUtils.equals counts two nulls as equal, so a null value against a null expected gives
     * true.
     */
    public static boolean isSameAdType(bt adType, String expected) {
        return TextUtils.equals(adType.vJa().JAd(), expected);
    }

    public static String appendExceptionLabel(RecyclerView view, StringBuilder sb) {
        sb.append(view.exceptionLabel());
        return sb.toString();
    }

    public static void notifyFailure(Exception e, p5_2 listener) {
        listener.a(new b2_2(e));
    }

    /**
     * The second string is name followed by width, so "w" and 3 give "w3"; body is passed first.
     */
    public static void sendStringInt(String name, int width, String body) {
        zzff.zzf(body, (new StringBuilder(name)).append(width).toString());
    }

    /**
     * String.valueOf turns a null tail into "null" before concat, so only a null body throws.
     */
    public static void sendConcatenated(String tail, String body, String head) {
        zzff.zzf(head, body.concat(String.valueOf(tail)));
    }

    public static void reportError(Exception e, String msg, e5_2 controller, String methodName) {
        controller.b(methodName, StringUtils.join(e.getMessage(), msg));
    }

    /**
     * Takes the same path as notifyFailure, with a JSONException as the wrapped cause.
     */
    public static void notifyJsonFailure(JSONException e, p5_2 listener) {
        listener.a(new b2_2(e));
    }
}
