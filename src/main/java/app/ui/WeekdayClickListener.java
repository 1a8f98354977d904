/*
 * onClick reads the binder's entry and builds a single-choice list. The choice handler writes
 * sortOrder and flags back into that entry and updates the binder's priceView (repeat type) and
 * memoView (repeat day). Kind 1 depends on the mode that kind 0 stored: for any mode other than 2
 * or 3, the click does nothing.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;

/**
 * Repeat fields of the shortcut editor (EntryViewBinder mode 1). Kind 0 picks none, daily, weekly
 * or monthly (entry.sortOrder = base + 0..3, base 0 for expense, 10 for income); kind 1 picks the
 * weekday (weekly) or the day of month, 32 being the last day (monthly) into entry.flags.
 */
public final class WeekdayClickListener implements View.OnClickListener {
    public final EntryViewBinder binder;
    public final String[] weekdayNames;
    public final int kind;

    public WeekdayClickListener(EntryViewBinder binder, String[] weekdayNames, int kind) {
        this.binder = binder;
        this.weekdayNames = weekdayNames;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        EntryViewBinder b = this.binder;
        Context ctx = b.context;
        StatsRecord2 e = b.entry;
        int base = b.useDefault ? 0 : 10;
        // mode is sortOrder minus the book's base; for example, base 10 and sortOrder 12 give mode
        // 2 (weekly).
        int mode = e.sortOrder - base;
        String[] items;
        if (kind == 0) {
            items = new String[]{"-", ctx.getString(R.string.lan_everyday), ctx.getString(R.string.lan_everyweek), ctx.getString(R.string.lan_everymonth)};
        } else if (mode == 2) {
            items = weekdayNames;
        } else if (mode == 3) {
            items = new String[32];
            // Items 0 to 30 are days 1 to 31, filled from the lan_xdaystr template; index 31 holds
            // the last-day label.
            for (int i = 0; i < 31; i++) items[i] = ctx.getString(R.string.lan_xdaystr).replace("%d", Integer.toString(i + 1));
            items[31] = ctx.getString(R.string.lan_ldaystr);
        } else {
            return;
        }
        AlertDialogFragment dialog = AppUtils.createThemedPicker(ctx);
        dialog.setTitleRes(R.string.ent_repeat);
        dialog.setSingleChoiceItems(items, -1, (d, which) -> {
            if (kind == 0) {
                e.sortOrder = base + which;
                // Picking monthly presets the day to 1 and any other type resets it to 0, matching
                // the memo text set on the next lines.
                e.flags = which == 3 ? 1 : 0;
                b.priceView.setText(items[which]);
                b.memoView.setText(which == 2 ? weekdayNames[0] : which == 3 ? ctx.getString(R.string.lan_xdaystr).replace("%d", "1") : "-");
            } else {
                // Monthly stores which + 1, so index 0 gives day 1 and the last-day item gives 32;
                // weekly stores the index unchanged.
                e.flags = mode == 3 ? which + 1 : which;
                b.memoView.setText(items[which]);
            }
            d.requestDismiss();
            return kotlin.Unit.INSTANCE;
        });
        dialog.showWithManager(((ActivitySPBook) ctx).getSupportFragmentManager());
    }
}
