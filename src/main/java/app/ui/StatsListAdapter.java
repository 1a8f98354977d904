/*
 * Builds each row of a stats list by reusing or inflating the row layout and filling three text
 * views from the item at the position. It also sets click handlers and colours from the fragment's
 * theme. The fragment's subKind, dayMode, dirty and updating fields decide the label, the percent
 * column and the tint, so the list must be redrawn after they change.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.braleria.spbook.R;

import java.util.List;
import java.util.Locale;

/**
 * Rows of the stats lists. Mode 1 binds listrow_statsperiod over PriceRecord (period, amount, and
 * the average or balance); mode 0 binds listrow_statscate over Tally2 (title, amount, percent).
 * Selected rows are tinted while the fragment is in multi-select.
 */
public final class StatsListAdapter extends ArrayAdapter {
    public final StatsFragment settings;
    public final List items;
    public final int layoutRes;
    public final int mode;

    public StatsListAdapter(StatsFragment settings, Context context, int layoutRes, List items, int mode) {
        super(context, layoutRes, items);
        this.settings = settings;
        this.items = items;
        this.layoutRes = layoutRes;
        this.mode = mode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is only reused, not re-inflated, so both row layouts must carry the
        // statsrow_title, statsrow_amount and statsrow_extra ids.
        View v = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layoutRes, parent, false);
        int theme = settings.theme;
        CurrencyFormat currency = BudgetStore.getInstance().currency;
        TextView title = v.findViewById(R.id.statsrow_title);
        TextView amount = v.findViewById(R.id.statsrow_amount);
        TextView extra = v.findViewById(R.id.statsrow_extra);
        boolean selected;
        if (mode == 1) {
            PriceRecord record = (PriceRecord) items.get(position);
            String label;
            // subKind 2 prints year and zero-padded month, so month 4 shows as 04 after the dot.
            // subKind 3 prints the year alone. Any other subKind uses the start date when dayMode
            // is 0 and the end date otherwise.
            if (settings.subKind == 2) {
                label = String.format(Locale.getDefault(), "%d.%02d", record.year, record.month);
            } else if (settings.subKind == 3) {
                label = Integer.toString(record.year);
            } else if (settings.dayMode == 0) {
                label = AppUtils.formatDateString2(getContext(), record.startYear, record.startMonth, record.startDay);
            } else {
                label = AppUtils.formatDateString2(getContext(), record.endYear, record.endMonth, record.endDay);
            }
            title.setText(label);
            amount.setText(currency.formatValue(record.amount));
            extra.setText(currency.formatValue(record.total));
            selected = record.selected;
            v.setOnClickListener(new ChoiceClickListener(this, record, position, label));
        } else {
            Tally2 tally = (Tally2) items.get(position);
            // Level 3 rows show blank text. The percent is also blank while settings.dirty is
            // false, and 12.5 shows as (12.50%).
            title.setText(tally.level == 3 ? "" : tally.title);
            amount.setText(tally.level == 3 ? "" : currency.formatValue(tally.amount));
            extra.setText(tally.level == 3 || !settings.dirty ? "" : String.format("(%.2f%%)", tally.percent));
            selected = tally.selected;
            v.setOnClickListener(new RowClickListener(this, tally, position, 2));
            v.setOnLongClickListener(new ItemLongClickListener(this, tally, position, 2));
        }
        // Because mode is tested first, the Tally2 cast only runs in mode 0. There, level 2 rows
        // get the base colour and all other rows the theme colour.
        int color = mode == 0 && ((Tally2) items.get(position)).level == 2 ? AppUtils.getBaseColor(theme) : AppUtils.getThemeColor(theme);
        title.setTextColor(color);
        amount.setTextColor(color);
        extra.setTextColor(AppUtils.getLightColor(theme));
        // Only selected rows in update mode are tinted. Setting 0 otherwise clears any tint a
        // recycled view still carries.
        v.setBackgroundColor(settings.updating && selected ? AppUtils.getSecondaryColor2(theme) : 0);
        return v;
    }
}
