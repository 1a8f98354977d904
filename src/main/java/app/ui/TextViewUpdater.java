/*
 * Resets the filter fields of a stats record and sets each visible label of a chart filter dialog
 * back to its default text. The five views are checked in order: input, select, picker, price and
 * amount. Each visible one clears its matching record field and rebuilds its label through
 * AmountFormatter or a string resource. Afterwards chart.colorFilterTexts recolors all five views,
 * and the dialog's left title icon is cleared.
 */
package app.ui;

import android.widget.TextView;

import app.data.AmountFormatter;
import kotlin.jvm.functions.Function1;
import com.braleria.spbook.R;

import java.util.ArrayList;

public final class TextViewUpdater implements Function1 {

    public final ChartFragment state;

    public final TextView inputView;

    public final StatsRecord2 item;

    public final TextView selectView;

    public final TextView pickerView;

    public final TextView priceView;

    public final TextView amountView;


    public TextViewUpdater(ChartFragment state, TextView inputView, StatsRecord2 item, TextView selectView, TextView pickerView, TextView priceView, TextView amountView) {
        this.state = state; this.inputView = inputView; this.item = item; this.selectView = selectView; this.pickerView = pickerView; this.priceView = priceView; this.amountView = amountView;
    }

    @Override
    public final Object invoke(Object p) {
        // isMasked is true for kinds 1 and 5 with unit 2 or 3, and for kind 2 with period 2 or 3;
        // every other kind gives false. Only the days label uses it.
        boolean isMasked;

        int kind = state.kind;
        if (kind == 1 || kind == 5) {
            int unit = state.unit;
            isMasked = (unit == 2 || unit == 3);
        } else if (kind == 2) {
            int period = state.period;
            isMasked = (period == 3 || period == 2);
        } else {
            isMasked = false;
        }

        AlertDialogFragment dialog = (AlertDialogFragment) p;
        ChartFragment chart = state;
        TextView inputTextView = this.inputView;
        StatsRecord2 record = this.item;
        TextView outputTextView = this.selectView;


        // Visibility 0 is View.VISIBLE; hidden views keep both their text and their record field.
        if (inputTextView.getVisibility() == 0) {
            record.category = "";
            String inputLabel = "";
            // With inputLabel empty, the label becomes the bas_input string.
            if (AppUtils.isBlank(inputLabel)) {
                inputLabel = chart.context.getString(R.string.bas_input);
            } else {
                inputLabel = AppUtils.joinLocalized(chart.context, AppUtils.splitString('|', record.category, false));
            }
            inputTextView.setText(inputLabel);
        }
        if (outputTextView.getVisibility() == 0) {
            // The label below is built from tag after this line clears it.
            record.tag = "";
            String selectHint = chart.context.getString(R.string.bas_select);
            ArrayList explist = AmountFormatter.parseIds(record.tag);
            int cat = chart.kind;
            // The last argument is true only for chart kinds 1 and 2.
            outputTextView.setText(AmountFormatter.formatCategories(chart.context, 2, true,
                    selectHint, explist, cat == 1 || cat == 2));
        }
        if (pickerView.getVisibility() == 0) {
            record.note = "";
            String selectHint = chart.context.getString(R.string.bas_select);
            ArrayList explist = AmountFormatter.parseIds(record.note);
            // Unlike the select view, the picker label always passes true as its last argument.
            pickerView.setText(AmountFormatter.formatCategories(chart.context, 2, true, selectHint, explist, true));
        }
        if (priceView.getVisibility() == 0) {
            record.description = "";
            String selectHint = chart.context.getString(R.string.bas_select);
            ArrayList explist = AmountFormatter.parseIds(record.description);
            // The price view uses formatCards, parsing the just-cleared description field.
            priceView.setText(AmountFormatter.formatCards(chart.context, 2, true, selectHint, explist));
        }
        if (amountView.getVisibility() == 0) {
            record.comment = "";
            String selectHint = chart.context.getString(R.string.bas_select);
            // Days use mode 1 and the isMasked flag computed at the start.
            amountView.setText(AmountFormatter.formatDays(chart.context, 1, isMasked, selectHint, record.comment));
        }
        chart.colorFilterTexts(inputTextView, outputTextView, pickerView, priceView, amountView);

        // Runs last, after all labels are reset; this is the only use of the dialog argument.
        dialog.clearTitleLeftIcon();
        return null;
    }
}
