/*
 * Applies an entered value to a pair of balance records and their two text views, then colors both
 * views. Mode 0 treats the value as the change and derives the total from the previous balance;
 * any other mode treats it as the new total and derives the change from it. The sentinel
 * -0.52124489 passes through to both records and shows the bal_myc string instead of a number.
 * Text colors are chosen per colorScheme, with cases 2, 3 and 5 plus a default.
 */
package app.ui;

import android.widget.TextView;

import com.braleria.spbook.CSVAutoFitTextView;
import com.braleria.spbook.R;


/**
 * Registered as an AmountListener, so the only entry point is onValueEntered; every field is fixed
 * at construction.
 */
public final class BalanceColorUpdater implements AmountListener {
    /**
     * 0 means the entered value is a change to add to previous; any other value means it is the
     * resulting total.
     */
    public final int mode;
    /**
     * Written in place. In the non-zero mode it may be null together with amountView, and that
     * branch then skips it; mode 0 dereferences it unconditionally.
     */
    public final StatsRecord2 amount;
    public final StatsRecord2 total;
    public final TextView amountView;
    public final TextView totalView;
    /**
     * Supplies the base balance: added to the value in mode 0 and subtracted from it in other
     * modes.
     */
    public final StatsRecord2 previous;
    public final CurrencyFormat formatter;
    /**
     * Selects the palette: cases 2, 3 and 5 have their own literals and anything else falls to the
     * default.
     */
    public final int colorScheme;

    /**
     * Parameter order differs from field order: flag becomes colorScheme and the trailing i
     * becomes mode.
     */
    public BalanceColorUpdater(StatsRecord2 amount, StatsRecord2 total, CSVAutoFitTextView credit, CSVAutoFitTextView target, StatsRecord2 previous, CurrencyFormat rowBinder, int flag, int i) {
        mode = i;
        this.amount = amount;
        this.total = total;
        this.amountView = credit;
        this.totalView = target;
        this.previous = previous;
        this.formatter = rowBinder;
        this.colorScheme = flag;
    }

    // -0.52124489 marks a balance that is not known
    @Override
    public final void onValueEntered(double value) {
        // Only 0 is tested explicitly; every other mode runs the default branch.
        switch (mode) {
            case 0: {
                // Exact double comparison works because the sentinel is always stored as this same
                // literal, never computed.
                if (value == -0.52124489) {
                    amount.amount = -0.52124489;
                    total.amount = -0.52124489;
                    amountView.setText(R.string.bal_myc);
                    totalView.setText(R.string.bal_myc);
                } else {
                    amount.amount = value;
                    // Example: previous 100.0 and value 25.0 give amount 25.0 and total 125.0.
                    total.amount = previous.amount + value;
                    // The amount view uses formatValueWith(..., false, true) and the total view
                    // plain formatValue, so the two can render differently.
                    amountView.setText(formatter.formatValueWith(amount.amount, false, true));
                    totalView.setText(formatter.formatValue(total.amount));
                }
                // Amount color goes by state in this order: sentinel, exactly zero, positive,
                // negative.
                int color;
                if (amount.amount == -0.52124489) {
                    switch (colorScheme) {
                        case 2:
                            // The long literals exceed Integer.MAX_VALUE; the cast keeps the low
                            // 32 bits, which is the int that setTextColor receives.
                            color = (int) 4287466893L;
                            break;
                        case 3:
                            color = (int) 4289367952L;
                            break;
                        case 5:
                            color = (int) 4289042303L;
                            break;
                        default:
                            color = (int) 4287664272L;
                            break;
                    }
                } else if (amount.amount == 0.0) {
                    switch (colorScheme) {
                        case 2:
                            color = (int) 4290427578L;
                            break;
                        case 3:
                            color = (int) 4283432984L;
                            break;
                        case 5:
                            color = (int) 4284895014L;
                            break;
                        default:
                            color = (int) 4282400832L;
                            break;
                    }
                } else if (amount.amount > 0.0) {
                    // Positive and negative amounts take their colors from the formatter per
                    // scheme, not from literals here.
                    color = formatter.getBackgroundColor(colorScheme);
                } else {
                    color = formatter.getTextColor(colorScheme);
                }
                amountView.setTextColor(color);
                // The total is colored only by whether it is known; its sign does not matter,
                // unlike the amount.
                if (total.amount == -0.52124489) {
                    switch (colorScheme) {
                        case 2:
                            color = (int) 4287466893L;
                            break;
                        case 3:
                            color = (int) 4289367952L;
                            break;
                        case 5:
                            color = (int) 4289042303L;
                            break;
                        default:
                            color = (int) 4287664272L;
                            break;
                    }
                } else {
                    switch (colorScheme) {
                        case 2:
                            color = (int) 4294967295L;
                            break;
                        case 3:
                            color = (int) 4285015338L;
                            break;
                        case 5:
                            color = (int) 4283183104L;
                            break;
                        default:
                            color = (int) 4280295456L;
                            break;
                    }
                }
                totalView.setTextColor(color);
                break;
            }

            // Handles every mode other than 0, with amount and amountView optional, so a single
            // total view can be updated.
            default: {
                if (value == -0.52124489) {
                    if (amount != null)
                        amount.amount = -0.52124489;
                    total.amount = -0.52124489;
                    if (amountView != null)
                        amountView.setText(R.string.bal_myc);
                    totalView.setText(R.string.bal_myc);
                } else {
                    if (amount != null)
                        amount.amount = value - previous.amount;
                    total.amount = value;
                    if (amountView != null && amount != null)
                        amountView.setText(formatter.formatValueWith(amount.amount, false, true));
                    totalView.setText(formatter.formatValue(total.amount));
                }
                // Coloring is skipped whenever the optional view or record is absent, matching the
                // null guards on the text updates above.
                if (amountView != null && amount != null) {
                    int amountColor;
                    if (amount.amount == -0.52124489) {
                        switch (colorScheme) {
                            case 2:
                                amountColor = (int) 4287466893L;
                                break;
                            case 3:
                                amountColor = (int) 4289367952L;
                                break;
                            case 5:
                                amountColor = (int) 4289042303L;
                                break;
                            default:
                                amountColor = (int) 4287664272L;
                                break;
                        }
                    } else if (amount.amount == 0.0) {
                        switch (colorScheme) {
                            case 2:
                                amountColor = (int) 4290427578L;
                                break;
                            case 3:
                                amountColor = (int) 4283432984L;
                                break;
                            case 5:
                                amountColor = (int) 4284895014L;
                                break;
                            default:
                                amountColor = (int) 4282400832L;
                                break;
                        }
                    } else if (amount.amount > 0.0) {
                        amountColor = formatter.getBackgroundColor(colorScheme);
                    } else {
                        amountColor = formatter.getTextColor(colorScheme);
                    }
                    amountView.setTextColor(amountColor);
                }

                int color;
                // Same rule as mode 0: grey-out literals for the sentinel, otherwise the scheme's
                // ordinary text color.
                if (total.amount == -0.52124489) {
                    switch (colorScheme) {
                        case 2:
                            color = (int) 4287466893L;
                            break;
                        case 3:
                            color = (int) 4289367952L;
                            break;
                        case 5:
                            color = (int) 4289042303L;
                            break;
                        default:
                            color = (int) 4287664272L;
                            break;
                    }
                } else {
                    switch (colorScheme) {
                        case 2:
                            color = (int) 4294967295L;
                            break;
                        case 3:
                            color = (int) 4285015338L;
                            break;
                        case 5:
                            color = (int) 4283183104L;
                            break;
                        default:
                            color = (int) 4280295456L;
                            break;
                    }
                }
                totalView.setTextColor(color);
                break;
            }
        }
    }
}
