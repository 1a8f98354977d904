/*
 * Receives an amount through the AmountListener callback, writes it into a record reached through
 * the click listener passed as binder, and repaints the matching label. kind picks both the binder
 * type and the target field: a RecordData2 ratio, a BudgetFragment draft, a MenuClickListener2
 * item, the low or high bound held by a PriceClickListener, or an OptionClickListener's editor
 * entry. Cases 0 to 5 choose the text and its color from a theme index, with one palette for an
 * unset amount and another for a real one. Cases 4 and 5 then keep the bound pair ordered through
 * updateRangeViews.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import app.data.AmountFormatter;
import com.braleria.spbook.CSVAutoFitTextView;
import com.braleria.spbook.R;

public final class ValueColorizer implements AmountListener {

    public final View.OnClickListener binder;
    public final int kind;

    public ValueColorizer(int kind, View.OnClickListener binder) {
        this.kind = kind;
        this.binder = binder;
    }

    // -0.52124489 marks an amount that has not been entered
    @Override
    public void onValueEntered(double amount) {
        // The six color locals are shared across cases; each case assigns the one it reads before
        // using it.
        int labelColor;
        int labelColor2;
        int labelColor3;
        int labelColor4;
        int labelColor5;
        int labelColor6;
        // The cast to the binder type follows kind, so a ValueColorizer built with a kind that
        // does not fit its binder fails with a ClassCastException at the cast.
        switch (this.kind) {

            case 0:
                ActionClickListener2 listener = (ActionClickListener2) this.binder;
                ((RecordData2) listener.target).ratio = amount;
                // container and view come from the listener's host and label fields; the host is
                // read as a BalanceFragment to get themeIndex.
                Object container = listener.host;
                Object view = listener.label;
                // Unset amounts show the R.string.lan_pri_plz text. Themes 2, 3 and 5 each get
                // their own color, and every other theme shares a fourth. The long literals are
                // cast to int, which keeps their low 32 bits, because setTextColor takes an int.
                if (amount == -0.52124489) {
                    ((CSVAutoFitTextView) view).setText(R.string.lan_pri_plz);
                    CSVAutoFitTextView field = (CSVAutoFitTextView) view;
                    int themeValue = ((BalanceFragment) container).themeIndex;
                    if (themeValue == 2) {
                        labelColor6 = (int) 4287466893L;
                    } else if (themeValue != 3) {
                        labelColor6 = themeValue != 5 ? (int) 4287664272L : (int) 4289042303L;
                    } else {
                        labelColor6 = (int) 4289367952L;
                    }
                    field.setTextColor(labelColor6);
                } else {
                    ((CSVAutoFitTextView) view).setText(BudgetStore.getInstance().currency.formatValue(amount));
                    CSVAutoFitTextView field2 = (CSVAutoFitTextView) view;
                    int themeValue2 = ((BalanceFragment) container).themeIndex;
                    if (themeValue2 == 2) {
                        labelColor5 = (int) 4294967295L;
                    } else if (themeValue2 != 3) {
                        labelColor5 = themeValue2 == 5 ? (int) 4283183104L : (int) 4280295456L;
                    } else {
                        labelColor5 = (int) 4285015338L;
                    }
                    field2.setTextColor(labelColor5);
                }
                return;
            case 1:
                // Same steps as case 0, but the amount goes into the BudgetFragment draft and the
                // color comes from that fragment's theme field.
                androidx.appcompat.widget.PairClickDispatcher wrapper = (androidx.appcompat.widget.PairClickDispatcher) this.binder;
                ((BudgetFragment) wrapper.c).draft.amount = amount;
                Object parent = wrapper.c;
                Object textView = wrapper.b;
                if (amount == -0.52124489) {
                    ((TextView) textView).setText(R.string.lan_pri_plz);
                    TextView label = (TextView) textView;
                    int themeValue = ((BudgetFragment) parent).theme;
                    if (themeValue == 2) {
                        labelColor4 = (int) 4287466893L;
                    } else if (themeValue != 3) {
                        labelColor4 = themeValue != 5 ? (int) 4287664272L : (int) 4289042303L;
                    } else {
                        labelColor4 = (int) 4289367952L;
                    }
                    label.setTextColor(labelColor4);
                } else {
                    ((TextView) textView).setText(BudgetStore.getInstance().currency.formatValue(amount));
                    TextView label2 = (TextView) textView;
                    int themeValue2 = ((BudgetFragment) parent).theme;
                    if (themeValue2 == 2) {
                        labelColor3 = (int) 4294967295L;
                    } else if (themeValue2 != 3) {
                        labelColor3 = themeValue2 == 5 ? (int) 4283183104L : (int) 4280295456L;
                    } else {
                        labelColor3 = (int) 4285015338L;
                    }
                    label2.setTextColor(labelColor3);
                }
                return;
            case 2:
                // Cases 2 and 3 run identical steps: the amount is stored on the listener's item,
                // and the theme of the SpendingFragment owner picks the color.
                MenuClickListener2 menu2 = (MenuClickListener2) this.binder;
                menu2.item.amount = amount;
                SpendingFragment frag = menu2.owner;
                TextView tv2 = menu2.label;
                if (amount == -0.52124489) {
                    tv2.setText(R.string.lan_pri_plz);
                    int themeValue = frag.theme;
                    if (themeValue == 2) {
                        labelColor2 = (int) 4287466893L;
                    } else if (themeValue != 3) {
                        labelColor2 = themeValue != 5 ? (int) 4287664272L : (int) 4289042303L;
                    } else {
                        labelColor2 = (int) 4289367952L;
                    }
                    tv2.setTextColor(labelColor2);
                } else {
                    tv2.setText(BudgetStore.getInstance().currency.formatValue(amount));
                    int themeValue2 = frag.theme;
                    if (themeValue2 == 2) {
                        labelColor = (int) 4294967295L;
                    } else if (themeValue2 != 3) {
                        labelColor = themeValue2 == 5 ? (int) 4283183104L : (int) 4280295456L;
                    } else {
                        labelColor = (int) 4285015338L;
                    }
                    tv2.setTextColor(labelColor);
                }
                return;
            case 3:
                MenuClickListener2 menu3 = (MenuClickListener2) this.binder;
                menu3.item.amount = amount;
                SpendingFragment f4 = menu3.owner;
                TextView label = menu3.label;
                if (amount == -0.52124489) {
                    label.setText(R.string.lan_pri_plz);
                    TextView label3 = label;
                    int themeValue = f4.theme;
                    if (themeValue == 2) {
                        labelColor6 = (int) 4287466893L;
                    } else if (themeValue != 3) {
                        labelColor6 = themeValue != 5 ? (int) 4287664272L : (int) 4289042303L;
                    } else {
                        labelColor6 = (int) 4289367952L;
                    }
                    label3.setTextColor(labelColor6);
                } else {
                    label.setText(BudgetStore.getInstance().currency.formatValue(amount));
                    TextView label4 = label;
                    int themeValue2 = f4.theme;
                    if (themeValue2 == 2) {
                        labelColor5 = (int) 4294967295L;
                    } else if (themeValue2 != 3) {
                        labelColor5 = themeValue2 == 5 ? (int) 4283183104L : (int) 4280295456L;
                    } else {
                        labelColor5 = (int) 4285015338L;
                    }
                    label4.setTextColor(labelColor5);
                }
                return;
            case 4:
                // Lower bound of a range: amount is set, and the binder's year field serves as the
                // theme index. An unset bound shows R.string.lan_notset instead of the prompt text
                // used by cases 0 to 3.
                PriceClickListener holder = (PriceClickListener) this.binder;
                holder.entry.amount = amount;
                int themeValue3 = holder.year;
                TextView amountField = holder.amountView;
                if (amount == -0.52124489) {
                    // Theme 2 is tested first here, but each theme ends up with the same color as
                    // in cases 0 to 3.
                    if (themeValue3 != 2) {
                        labelColor4 = themeValue3 != 3 ? themeValue3 != 5 ? (int) 4287664272L : (int) 4289042303L : (int) 4289367952L;
                    } else {
                        labelColor4 = (int) 4287466893L;
                    }
                    amountField.setTextColor(labelColor4);
                    amountField.setText(R.string.lan_notset);
                } else {
                    if (themeValue3 != 2) {
                        labelColor3 = themeValue3 != 3 ? themeValue3 == 5 ? (int) 4283183104L : (int) 4280295456L : (int) 4285015338L;
                    } else {
                        labelColor3 = (int) 4294967295L;
                    }
                    amountField.setTextColor(labelColor3);
                    amountField.setText(BudgetStore.getInstance().currency.formatValue(amount));
                }
                // The amount view is passed as the minimum view and dateView as the maximum,
                // matching the bound this case edited.
                updateRangeViews(themeValue3, amountField, holder.dateView, holder.holder, holder.entry);
                return;
            case 5:
                // Upper bound of the range: amountMax is set, and the views go to updateRangeViews
                // in the opposite order from case 4, so amountField2 is treated as the maximum
                // view.
                PriceClickListener holder2 = (PriceClickListener) this.binder;
                holder2.entry.amountMax = amount;
                int themeValue4 = holder2.year;
                TextView amountField2 = holder2.amountView;
                if (amount == -0.52124489) {
                    if (themeValue4 != 2) {
                        labelColor6 = themeValue4 != 3 ? themeValue4 != 5 ? (int) 4287664272L : (int) 4289042303L : (int) 4289367952L;
                    } else {
                        labelColor6 = (int) 4287466893L;
                    }
                    amountField2.setTextColor(labelColor6);
                    amountField2.setText(R.string.lan_notset);
                } else {
                    if (themeValue4 != 2) {
                        labelColor5 = themeValue4 != 3 ? themeValue4 == 5 ? (int) 4283183104L : (int) 4280295456L : (int) 4285015338L;
                    } else {
                        labelColor5 = (int) 4294967295L;
                    }
                    amountField2.setTextColor(labelColor5);
                    amountField2.setText(BudgetStore.getInstance().currency.formatValue(amount));
                }
                updateRangeViews(themeValue4, holder2.dateView, amountField2, holder2.holder, holder2.entry);
                return;
            default:
                // An unset amount clears the title instead of showing a prompt, and the text color
                // is left unchanged.
                EntryViewBinder state = ((OptionClickListener) this.binder).editor;
                state.entry.amount = amount;
                TextView titleLabel = state.titleView;
                titleLabel.setText(amount == -0.52124489 ? "" : BudgetStore.getInstance().currency.formatValue(amount));
                return;
        }
    }

    /**
     * Keeps the price range ordered after one bound changed: a minimum above the maximum swaps the
     * two bounds and both views.
     */
    static void updateRangeViews(int theme, TextView minView, TextView maxView, AlertDialogFragment dialog, StatsRecord2 entry) {
        // Nothing changes while either bound holds the unset marker. For example, amount 50 and
        // amountMax 30 become amount 30 and amountMax 50, and minView and maxView are rewritten
        // with the currency-formatted values.
        if (entry.amount != -0.52124489 && entry.amountMax != -0.52124489 && entry.amount > entry.amountMax) {
            double low = entry.amountMax;
            entry.amountMax = entry.amount;
            entry.amount = low;
            minView.setText(BudgetStore.getInstance().currency.formatValue(entry.amount));
            maxView.setText(BudgetStore.getInstance().currency.formatValue(entry.amountMax));
        }
    }
}
