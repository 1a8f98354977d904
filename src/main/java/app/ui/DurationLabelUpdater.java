/*
 * Handles a picker selection by storing a one-based count on the shared StatsRecord2 and rewriting
 * a label to match. The second argument must be an Integer holding a zero-based index; mode 0
 * writes accountId, and every other mode writes flags.
 */
package app.ui;

import android.content.Context;
import android.widget.TextView;

import com.braleria.spbook.R;

import kotlin.jvm.functions.Function2;

public final class DurationLabelUpdater implements Function2 {
    public final int mode;
    public final StatsRecord2 state;
    public final TextView label;
    public final Context context;

    public DurationLabelUpdater(int mode, Context context, TextView label, StatsRecord2 state) {
        this.mode = mode;
        this.state = state;
        this.label = label;
        this.context = context;
    }

    @Override
    public final Object invoke(Object dialog, Object selected) {
        int progress = (Integer) selected;

        switch (mode) {
            default:
                state.flags = progress + 1;
                // Progress 4 gives flags 5 and the text with %d replaced by 5; progress 31 gives
                // 32, which switches to the fixed text; any other value leaves the label
                // unchanged.
                if (state.flags >= 1 && state.flags <= 31) {
                    label.setText(context.getString(R.string.lan_xdaystr).replace("%d", Integer.toString(state.flags)));
                } else if (state.flags == 32) {
                    label.setText(R.string.lan_ldaystr);
                }
                break;
            case 0:
                state.accountId = progress + 1;
                label.setText(state.accountId == 1 ? context.getString(R.string.lan_lumpmonth) :
                        context.getString(R.string.lan_instmonth).replace("%d", Long.toString(state.accountId)));
                break;
        }
        return null;
    }
}
