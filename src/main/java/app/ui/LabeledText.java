/*
 * Holds a title and summary read from two string resources plus a checkable flag; with a null
 * context or a null string, each text becomes empty rather than null.
 */
package app.ui;

import android.content.Context;

public final class LabeledText {
    public final String title;
    public final String summary;
    public final boolean checkable;

    public LabeledText(Context context, int resId1, int resId2, boolean checkable) {
        String msg = "";
        this.checkable = checkable;
        String s = context != null ? context.getString(resId1) : "";
        if(s == null) {
            s = "";
        }
        if(context != null) {
            msg = context.getString(resId2);
        }
        if(msg == null) {
            msg = "";
        }
        this.title = s;
        this.summary = msg;
    }
}
