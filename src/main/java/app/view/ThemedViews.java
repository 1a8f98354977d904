package app.view;

import android.view.View;
import android.widget.TextView;

import app.ui.AppUtils;

/** Small view helpers of the category batch dialog. */
public final class ThemedViews {
    private ThemedViews() {
    }

    /** Gives label the theme's text color, then returns the view with id inside layout. */
    public static View tintAndFind(int theme, TextView label, View layout, int id) {
        if (label != null) label.setTextColor(AppUtils.getThemeColor(theme));
        return layout.findViewById(id);
    }
}
