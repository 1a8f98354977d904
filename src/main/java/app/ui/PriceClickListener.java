/*
 * Opens the number pad for one of two amounts of a StatsRecord2, chosen by mode. Mode 0 edits
 * amount with the ftz_pra title and ValueColorizer code 4; any other mode edits amountMax with
 * ftz_prb and code 5.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braleria.spbook.R;

public final class PriceClickListener implements View.OnClickListener {
    public final int mode;
    public final Context context;
    public final ViewGroup container;
    public final int year;
    public final int month;
    public final StatsRecord2 entry;
    public final TextView amountView;
    public final AlertDialogFragment holder;
    public final TextView dateView;
    public final boolean enabled;

    public PriceClickListener(Context context, ViewGroup viewGroup, int year, int month, StatsRecord2 record, TextView textView, AlertDialogFragment dialogFragment, TextView textView2, boolean bl, int mode) {
        this.mode = mode;
        this.context = context;
        this.container = viewGroup;
        this.year = year;
        this.month = month;
        this.entry = record;
        this.amountView = textView;
        this.holder = dialogFragment;
        this.dateView = textView2;
        this.enabled = bl;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        StatsRecord2 record = this.entry;
        Context context = this.context;
        switch (mode) {
        case 0:
            // The pad starts from the current value and shows it in amountView. Both calls pass
            // the same container, year, month and enabled flag, and the ValueColorizer receives
            // this listener.
            AppUtils.showNumberPad(context, container, year, month, context.getString(R.string.ftz_pra), record.amount, new ValueColorizer(4, this), null, this.amountView, null, enabled, null, null);
            break;
        default:
            AppUtils.showNumberPad(context, container, year, month, context.getString(R.string.ftz_prb), record.amountMax, new ValueColorizer(5, this), null, this.amountView, null, enabled, null, null);
        }
    }
}
