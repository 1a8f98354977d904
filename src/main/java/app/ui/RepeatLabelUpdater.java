/*
 * A two-argument callback for a repeat choice. It stores the choice in settings.sortOrder, resets
 * settings.flags to 0, and writes matching texts to the label and value views.
 */
package app.ui;

import android.content.Context;
import android.widget.TextView;

import com.braleria.spbook.R;

public final class RepeatLabelUpdater implements kotlin.jvm.functions.Function2 {
    public final StatsRecord2 settings;
    public final boolean baseIndexApplied;
    public final TextView labelView;
    public final TextView valueView;
    public final String[] labels;
    public final Context context;

    public RepeatLabelUpdater(StatsRecord2 settings, boolean baseIndexApplied, TextView labelView,
                              TextView valueView, String[] labels, Context context) {
        this.settings = settings;
        this.baseIndexApplied = baseIndexApplied;
        this.labelView = labelView;
        this.valueView = valueView;
        this.labels = labels;
        this.context = context;
    }

    @Override
    public final Object invoke(Object dialog, Object selection) {
        int normalized = (Integer) selection;
        // Without baseIndexApplied the choice is stored offset by 10, so selection 2 is stored as
        // 12. The next subtraction removes the same offset, so position always equals the
        // selection.
        int baseIndex = normalized + (baseIndexApplied ? 0 : 10);

        settings.sortOrder = baseIndex;
        settings.flags = 0;

        int position = baseIndex - (baseIndexApplied ? 0 : 10);
        // Positions 2 and 3 set flags to 1. Weekly then shows labels[1], so labels needs at least
        // two entries, and monthly shows lan_xdaystr with %d replaced by 1. Positions outside 0 to
        // 3 leave both views unchanged.
        if (position == 0) {
            labelView.setText("-");
            valueView.setText("-");
        } else if (position == 1) {
            labelView.setText(R.string.lan_everyday);
            valueView.setText("-");
        } else if (position == 2) {
            settings.flags = 1;
            labelView.setText(R.string.lan_everyweek);
            valueView.setText(labels[settings.flags]);
        } else if (position == 3) {
            settings.flags = 1;
            labelView.setText(R.string.lan_everymonth);
            String template = context.getString(R.string.lan_xdaystr);
            valueView.setText(template.replace("%d", Integer.toString(settings.flags)));
        }
        return null;
    }
}
