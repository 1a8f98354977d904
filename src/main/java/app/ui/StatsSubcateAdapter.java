/*
 * Binds Tally2 rows to a list row showing a title and an amount formatted with the BudgetStore
 * currency, colored from colorIndex. With showBoth set, the amount appears in the combined layout
 * beside the percentage; otherwise only the single amount view shows. getView reads rows from the
 * items field and inflates with li and layoutRes, so those fields must be set before the list
 * draws.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braleria.spbook.CSVAutoFitTextView;
import com.braleria.spbook.R;

import java.util.ArrayList;
import java.util.List;

public final class StatsSubcateAdapter extends ArrayAdapter {
    public ArrayList items;
    public Context context;
    public LayoutInflater li;
    public int layoutRes;
    public int colorIndex;
    public boolean showBoth;

    public StatsSubcateAdapter(Context context, int layoutRes, List items) {
        super(context, layoutRes, items);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // position indexes the items field, not the list passed to the ArrayAdapter constructor.
        Tally2 tally = (Tally2) this.items.get(position);
        View v;

        // Reuses a recycled row when given; otherwise inflates a new one without attaching it to
        // the parent.
        if (convertView != null) {
            v = convertView;
        } else {
            v = li.inflate(layoutRes, parent, false);
        }

        // A null entry returns the row untouched, so a recycled view keeps the previous row's
        // contents.
        if (tally != null) {
            LinearLayout mainLay = v.findViewById(R.id.statssubcate_lay);
            LinearLayout bothLay = v.findViewById(R.id.statssubcate_both_lay);
            AppUtils.setLayoutBackground(mainLay, this.colorIndex, AppUtils.getButtonColor(this.colorIndex), false);

            TextView title = (TextView) v.findViewById(R.id.statssubcate_title);
            title.setText(tally.title);
            title.setTextColor(AppUtils.getThemeColor(this.colorIndex));

            CSVAutoFitTextView priceSingle = v.findViewById(R.id.statssubcate_only_price);
            CSVAutoFitTextView priceBoth = v.findViewById(R.id.statssubcate_both_price);
            // Each branch sets both layouts' visibility, so a recycled row switching modes does
            // not keep the other layout showing.
            if (this.showBoth) {
                // 금액과 비율 동시 표시
                bothLay.setVisibility(View.VISIBLE);
                priceSingle.setVisibility(View.GONE);
                priceBoth.setText(BudgetStore.getInstance().currency.formatValue(tally.amount));
                priceBoth.setTextColor(AppUtils.getThemeColor(colorIndex));

                TextView rateText = (TextView) v.findViewById(R.id.statssubcate_both_percent);
                // Shows the percent with two decimals in the default locale inside parentheses,
                // e.g. 12.5 becomes (12.50%). Some locales use a comma separator.
                rateText.setText("([per]%)".replace("[per]", String.format("%.2f", tally.percent)));
                rateText.setTextColor(AppUtils.getLightColor(this.colorIndex));
            } else {
                // 둘 중 하나만 표시
                bothLay.setVisibility(View.GONE);
                priceSingle.setVisibility(View.VISIBLE);
                priceSingle.setText(BudgetStore.getInstance().currency.formatValue(tally.amount));
                priceSingle.setTextColor(AppUtils.getThemeColor(this.colorIndex));
            }
        }

        return v;
    }
}
