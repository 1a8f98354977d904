/*
 * Static helpers with no shared state. The Cursor helpers look up a column by name, read it as a
 * string and hand it to the parsers in app.ui.AppUtils; the cursor must sit on a row and have that
 * column, because getColumnIndex gives -1 for a missing name. The remaining methods build strings
 * with StringBuilder, convert a dimension, pick a configured locale, fill a map, or throw
 * ClassCastException.
 */
package app.util;

import android.content.Context;
import android.database.Cursor;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kotlin.text.StringsKt;

public abstract class AppUtils {

    /**
     * Throws ClassCastException for any non-null value, so null is the only value that returns
     * normally.
     */
    public static void requireNull(Object value) {
        if (value != null) {
            throw new ClassCastException();
        }
    }

    public static String[] splitColumnString(Cursor cursor, String columnName, char separator, int limit, boolean strict) {
        return app.ui.AppUtils.splitToArray(cursor.getString(cursor.getColumnIndex(columnName)), separator, limit, strict);
    }

    /**
     * Throws ClassCastException whatever target is, null included, so a call never returns
     * normally.
     */
    public static void throwCastError(Object target) {
        throw new ClassCastException();
    }

    public static double getDoubleColumn(Cursor cursor, String columnName, double defaultValue) {
        return app.ui.AppUtils.parseDoubleOrDefault(cursor.getString(cursor.getColumnIndex(columnName)), defaultValue);
    }

    /**
     * unit is a TypedValue COMPLEX_UNIT_* constant, and the scale comes from the display metrics;
     * for example, COMPLEX_UNIT_DIP with 8 at density 2.0 gives 16.0.
     */
    public static float dpToPx(Context context, int unit, float value) {
        return TypedValue.applyDimension(unit, value, context.getResources().getDisplayMetrics());
    }

    /**
     * Kotlin trim strips whitespace from both ends before counting, so "  ab " gives 2 and
     * all-blank text gives 0.
     */
    public static int trimmedLength(CharSequence text) {
        return StringsKt.trim(text).length();
    }

    /**
     * parseLongOr takes the default first and the column's text second, the reverse of this
     * method's parameter order.
     */
    public static long getLongColumn(Cursor cursor, String columnName, long defaultValue) {
        return app.ui.AppUtils.parseLongOr(defaultValue, cursor.getString(cursor.getColumnIndex(columnName)));
    }

    /**
     * The colour is set before the lookup; findViewById returns null when viewId is not inside
     * layout.
     */
    public static View setColorAndFindView(int colorId, TextView textView, View layout, int viewId) {
        textView.setTextColor(app.ui.AppUtils.getThemeColor(colorId));
        return layout.findViewById(viewId);
    }

    /**
     * An offset of 1 gives the last element; 0, or an offset above size, asks for an index outside
     * the list and throws IndexOutOfBoundsException.
     */
    public static Object getFromEnd(List list, int offset) {
        return list.get(list.size() - offset);
    }

    public static String appendInt(String prefix, int value) {
        return (new StringBuilder(prefix)).append(value).toString();
    }

    /**
     * Cuts startIndex characters from the front and endOffset from the end, so "abcdef" with 1 and
     * 2 gives "cde".
     */
    public static String substringBeforeEnd(String str, int endOffset, int startIndex) {
        return str.substring(startIndex, str.length() - endOffset);
    }

    public static String concatIntStringInt(String prefix, int value1, String middle, int value2) {
        return (new StringBuilder(prefix)).append(value1).append(middle).append(value2).toString();
    }

    public static String concatLongString(String prefix, long value, String suffix) {
        return (new StringBuilder(prefix)).append(value).append(suffix).toString();
    }

    /**
     * append(Object) uses String.valueOf, so the Fragment's toString is inserted, or "null" when
     * value is null.
     */
    public static String concatFragment(String prefix, Fragment value, String suffix) {
        return (new StringBuilder(prefix)).append(value).append(suffix).toString();
    }

    public static String concatTwo(String first, String second) {
        return (new StringBuilder(first)).append(second).toString();
    }

    public static String concatFour(String s1, String s2, String s3, String s4) {
        String result = s1 + s2 + s3 + s4;
        return result;
    }

    /**
     * The pieces are added to the caller's builder, which keeps them, and the whole builder
     * content is returned, not only the two pieces.
     */
    public static String appendTwo(StringBuilder sb, String first, String second) {
        sb.append(first);
        sb.append(second);
        return sb.toString();
    }

    public static StringBuilder appendIntString(String prefix, int value, String suffix) {
        return (new StringBuilder(prefix)).append(value).append(suffix);
    }

    public static StringBuilder appendIntStringIntString(String prefix, int value1, String middle, int value2, String suffix) {
        return (new StringBuilder(prefix)).append(value1).append(middle).append(value2).append(suffix);
    }

    /**
     * Configuration.getLocales needs API 24. Index 0 is the first locale of the configured list.
     */
    public static Locale getLocaleAt(Context context, int index) {
        return context.getResources().getConfiguration().getLocales().get(index);
    }

    /**
     * The parameter named height is stored under key1 and value1 under key2; when key2 equals
     * key1, only value1 remains.
     */
    public static void putTwoEntries(int height, HashMap map, String key1, int value1, String key2) {
        map.put(key1, height);
        map.put(key2, value1);
    }

    /**
     * Appends in argument order and returns nothing, so the result lives in the caller's builder.
     */
    public static void appendThree(StringBuilder sb, String first, String second, String third) {
        sb.append(first);
        sb.append(second);
        sb.append(third);
    }

}
