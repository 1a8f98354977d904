/*
 * Click listener that opens one of four pickers, chosen by the mode set in the constructor. Each
 * picker is seeded from the shared StatsRecord2 and answers through a callback bound to this
 * listener. Modes 1 and 2 open the category picker, mode 0 shows a tip dialog, and any other mode
 * opens the card picker. The host StatsFragment supplies the context, theme and stats kind that
 * the pickers need.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import com.braleria.spbook.R;

import app.data.AmountFormatter;

public final class BatchActionClickListener implements View.OnClickListener {
    /**
     * Chooses the onClick branch: 0, 1 and 2 have their own cases, and every other value falls to
     * the card picker.
     */
    public final int mode;
    public final StatsFragment host;
    public final StatsRecord2 state;
    public final TextView labelView;
    public final AlertDialogFragment dialog;
    public final TextView rowOne;
    public final TextView rowTwo;
    public final TextView rowThree;
    public final TextView rowFour;

    public BatchActionClickListener(StatsFragment host, StatsRecord2 state, TextView labelView,
                                    AlertDialogFragment dialog, TextView rowOne, TextView rowTwo,
                                    TextView rowThree, TextView rowFour, int mode) {
        this.mode = mode;
        this.host = host;
        this.state = state;
        this.labelView = labelView;
        this.dialog = dialog;
        this.rowOne = rowOne;
        this.rowTwo = rowTwo;
        this.rowThree = rowThree;
        this.rowFour = rowFour;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 1: {
                // The category type is 1 when the host's statsKind is 1 or 2, and 2 otherwise; for
                // example, statsKind 3 gives 2. The ids parsed from state.tag are preselected, and
                // ValueCallback code 6 receives the result.
                AmountFormatter.showCategoryPicker(host.context, host.theme, host.context.getString(R.string.lan_ftt_b),
                        host.statsKind == 1 || host.statsKind == 2 ? 1 : 2, true, true,
                        AmountFormatter.parseIds(state.tag), new ValueCallback(this, 6));
                return;
            }
            case 0: {
                // Mode 0 passes DialogAction3 code 2, bound to this listener, as the tip dialog's
                // action.
                AppUtils.showTipDialog(host.context, host.container, host.theme, "BJB",
                        new DialogAction3(2, this));
                return;
            }
            case 2: {
                // Unlike mode 1, the category type is fixed at 1 and the preselection comes from
                // state.note. ValueCallback code 7 receives the result.
                AmountFormatter.showCategoryPicker(host.context, host.theme, host.context.getString(R.string.lan_ftt_b),
                        1, true, true,
                        AmountFormatter.parseIds(state.note), new ValueCallback(this, 7));
                return;
            }
            default: {
                // Runs for every mode except 0, 1 and 2. It preselects the ids parsed from
                // state.description and returns through ValueCallback code 8.
                AmountFormatter.showCardPicker(host.context, host.theme, host.context.getString(R.string.lan_ftt_c),
                        true, false, false, true,
                        AmountFormatter.parseIds(state.description), new ValueCallback(this, 8));
            }
        }
    }
}
