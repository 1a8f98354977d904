package app.ui;

import android.content.Context;

import com.braleria.spbook.R;

/**
 * Help texts shown by the list dialogs.
 */
public final class HelpTexts {

    /** How to reorder a list by dragging its handles. */
    public static String reorderHelp(Context context) {
        return context.getString(R.string.bas_reorder_help);
    }
}
