/*
 * Applies a newly entered amount to one of several editing screens: it stores the value in that
 * screen's model, rewrites the amount text with a currency formatter and recolors the text. The
 * mode picks the branch and so the class the holder is cast to: CalendarRunnable wrappers for
 * modes 0, 4, 5, 6 and any mode outside 0 to 8, CalendarLaunchTask for 1, CalendarTitleTask for 2
 * and 3, CalendarDialogBinder for 7 and CalendarPicker for 8. A holder that doesn't match its mode
 * fails with ClassCastException, and every branch returns without changes for the sentinel amount.
 */
package app.ui;

import android.widget.TextView;

import androidx.appcompat.widget.PairClickDispatcher;
import app.data.AmountFormatter;
import com.braleria.spbook.CSVAutoCompleteTextView;
import com.braleria.spbook.CSVAutoFitTextView;
import com.braleria.spbook.R;

public final class ValueColorUpdater implements AmountListener {
    /**
     * Fixed at construction; it selects the branch in onValueEntered and must agree with the
     * holder's runtime class.
     */
    public final int mode;
    /**
     * Typed as Object because its class varies by mode; each branch casts it on every call instead
     * of keeping a typed reference.
     */
    public final Object holder;

    public ValueColorUpdater(Object holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    // -0.52124489 marks an amount that was not entered.
    @Override
    public final void onValueEntered(double amount) {
        // Assigned in every branch that colors a view. Several branches share one mapping, where
        // values 2, 3 and 5 get their own colors and anything else, including 0 or negative
        // values, takes the default.
        int color;
        int mode = this.mode;
        Object amountFormatter = this.holder;
        switch (mode) {
            case 0:
                // The test is exact double equality, so only that precise value is skipped; an
                // amount such as -0.5212 is stored and shown like any other.
                if (amount != -0.52124489d) {
                    CalendarRunnable calendarRunnable = (CalendarRunnable) amountFormatter;
                    // The listener keeps its target, label and host as untyped fields, so they are
                    // cast to RecordData2, CSVAutoFitTextView and BalanceFragment. The amount
                    // lands in the record's ratio field, not an amount field.
                    ActionClickListener2 actionClickListener2 = (ActionClickListener2) calendarRunnable.clickListener;
                    ((RecordData2) actionClickListener2.target).ratio = amount;
                    ((CSVAutoFitTextView) actionClickListener2.label).setText(BudgetStore.getInstance().currency.formatValue(amount));
                    ActionClickListener2 currentListener = (ActionClickListener2) calendarRunnable.clickListener;
                    CSVAutoFitTextView labelView = (CSVAutoFitTextView) currentListener.label;
                    // Label color follows the BalanceFragment's themeIndex; for example,
                    // themeIndex 4 has no case and falls to the default color.
                    switch (((BalanceFragment) currentListener.host).themeIndex) {
                        case 2:
                            color = -1;
                            break;
                        case 3:
                            color = -9951958;
                            break;
                        case 5:
                            color = -11784192;
                            break;
                        default:
                            color = -14671840;
                            break;
                    }
                    labelView.setTextColor(color);
                    return;
                }
                return;
            case 1:
                if (amount != -0.52124489d) {
                    CalendarLaunchTask calendarLaunchTask = (CalendarLaunchTask) amountFormatter;
                    // Mode 1 stores into settings.amount and takes its color from the task's width
                    // field. Here the color is set before the text, the reverse of mode 0.
                    calendarLaunchTask.settings.amount = amount;
                    TextView textView = calendarLaunchTask.titleView;
                    switch (calendarLaunchTask.width) {
                        case 2:
                            color = -1;
                            break;
                        case 3:
                            color = -9951958;
                            break;
                        case 5:
                            color = -11784192;
                            break;
                        default:
                            color = -14671840;
                            break;
                    }
                    textView.setTextColor(color);
                    textView.setText(BudgetStore.getInstance().currency.formatValue(amount));
                    return;
                }
                return;
            case 2:
                if (amount != -0.52124489d) {
                    CalendarTitleTask calendarTitleTask = (CalendarTitleTask) amountFormatter;
                    StatsRecord2 item = calendarTitleTask.item;
                    item.amount = amount;
                    // Keeps secondItem as thirdItem plus the new item amount: with
                    // thirdItem.amount 100 and an entered 25, item.amount becomes 25 and
                    // secondItem.amount becomes 125. Both thirdItem and secondItem must be
                    // non-null for this mode.
                    calendarTitleTask.secondItem.amount = calendarTitleTask.thirdItem.amount + amount;
                    // The title color depends on the item's sign through getSignedColor, while the
                    // subtitle gets the plain theme color for the year field.
                    int signedColor = AppUtils.getSignedColor(calendarTitleTask.year, calendarTitleTask.callback, item.amount);
                    TextView textView2 = calendarTitleTask.titleView;
                    textView2.setTextColor(signedColor);
                    int themeColor = AppUtils.getThemeColor(calendarTitleTask.year);
                    TextView textView3 = calendarTitleTask.subtitleView;
                    textView3.setTextColor(themeColor);
                    // The item is shown with formatValueWith(amount, false, true) and the total
                    // with plain formatValue, both taken from the task's own callback formatter
                    // rather than from BudgetStore.
                    textView2.setText(calendarTitleTask.callback.formatValueWith(calendarTitleTask.item.amount, false, true));
                    textView3.setText(calendarTitleTask.callback.formatValue(calendarTitleTask.secondItem.amount));
                    return;
                }
                return;
            case 3:
                if (amount != -0.52124489d) {
                    CalendarTitleTask calendarTitleTask2 = (CalendarTitleTask) amountFormatter;
                    StatsRecord2 secondItem = calendarTitleTask2.secondItem;
                    // Mode 3 treats the entry as the total: secondItem, when present, becomes
                    // total minus item. For example, an entered 200 with item.amount 50 leaves
                    // secondItem.amount at 150 and thirdItem.amount at 200.
                    if (secondItem != null) {
                        secondItem.amount = amount - calendarTitleTask2.item.amount;
                    }
                    calendarTitleTask2.thirdItem.amount = amount;
                    int themeColor2 = AppUtils.getThemeColor(calendarTitleTask2.year);
                    TextView textView4 = calendarTitleTask2.titleView;
                    textView4.setTextColor(themeColor2);
                    TextView textView5 = calendarTitleTask2.subtitleView;
                    // The subtitle is updated only when both the subtitle view and secondItem
                    // exist, and its color follows secondItem's sign. The title below holds the
                    // total in the theme color.
                    if (textView5 != null) {
                        StatsRecord2 currentSecondItem = calendarTitleTask2.secondItem;
                        if (currentSecondItem != null) {
                            textView5.setTextColor(AppUtils.getSignedColor(calendarTitleTask2.year, calendarTitleTask2.callback, currentSecondItem.amount));
                            textView5.setText(calendarTitleTask2.callback.formatValueWith(calendarTitleTask2.secondItem.amount, false, true));
                        }
                    }
                    textView4.setText(calendarTitleTask2.callback.formatValue(calendarTitleTask2.thirdItem.amount));
                    return;
                }
                return;
            case 4:
                if (amount != -0.52124489d) {
                    CalendarRunnable calendarRunnable2 = (CalendarRunnable) amountFormatter;
                    // Mode 4 writes into the BudgetFragment's draft and colors the label by that
                    // fragment's theme field with the shared 2, 3, 5 and default mapping.
                    PairClickDispatcher widgets = (PairClickDispatcher) calendarRunnable2.clickListener;
                    ((BudgetFragment) widgets.c).draft.amount = amount;
                    ((TextView) widgets.b).setText(BudgetStore.getInstance().currency.formatValue(amount));
                    PairClickDispatcher currentWidgets = (PairClickDispatcher) calendarRunnable2.clickListener;
                    TextView textView6 = (TextView) currentWidgets.b;
                    switch (((BudgetFragment) currentWidgets.c).theme) {
                        case 2:
                            color = -1;
                            break;
                        case 3:
                            color = -9951958;
                            break;
                        case 5:
                            color = -11784192;
                            break;
                        default:
                            color = -14671840;
                            break;
                    }
                    textView6.setTextColor(color);
                    return;
                }
                return;
            case 5:
                if (amount != -0.52124489d) {
                    CalendarRunnable calendarRunnable3 = (CalendarRunnable) amountFormatter;
                    // Modes 5 and 6 perform the same steps on a MenuClickListener2: the amount
                    // goes into its item, the formatted text into its label, and the color follows
                    // the owner's fontSize value through the shared mapping.
                    MenuClickListener2 menuClickListener2 = (MenuClickListener2) calendarRunnable3.clickListener;
                    menuClickListener2.item.amount = amount;
                    menuClickListener2.label.setText(BudgetStore.getInstance().currency.formatValue(amount));
                    MenuClickListener2 refreshedListener = (MenuClickListener2) calendarRunnable3.clickListener;
                    TextView textView7 = refreshedListener.label;
                    switch (refreshedListener.owner.fontSize) {
                        case 2:
                            color = -1;
                            break;
                        case 3:
                            color = -9951958;
                            break;
                        case 5:
                            color = -11784192;
                            break;
                        default:
                            color = -14671840;
                            break;
                    }
                    textView7.setTextColor(color);
                    return;
                }
                return;
            case 6:
                if (amount != -0.52124489d) {
                    CalendarRunnable calendarRunnable4 = (CalendarRunnable) amountFormatter;
                    // Same handling as mode 5; the holder must again wrap a MenuClickListener2.
                    MenuClickListener2 menuClickListener3 = (MenuClickListener2) calendarRunnable4.clickListener;
                    menuClickListener3.item.amount = amount;
                    menuClickListener3.label.setText(BudgetStore.getInstance().currency.formatValue(amount));
                    MenuClickListener2 refreshedListener2 = (MenuClickListener2) calendarRunnable4.clickListener;
                    TextView textView8 = refreshedListener2.label;
                    switch (refreshedListener2.owner.fontSize) {
                        case 2:
                            color = -1;
                            break;
                        case 3:
                            color = -9951958;
                            break;
                        case 5:
                            color = -11784192;
                            break;
                        default:
                            color = -14671840;
                            break;
                    }
                    textView8.setTextColor(color);
                    return;
                }
                return;
            case 7:
                if (amount != -0.52124489d) {
                    CalendarDialogBinder calendarDialogBinder = (CalendarDialogBinder) amountFormatter;
                    calendarDialogBinder.model.amount = amount;
                    StatsRecord2 model = calendarDialogBinder.model;
                    // The title uses formatValueWith(amount, false, true), the same call modes 2
                    // and 3 use for the item row.
                    String string = amount == -0.52124489d ? calendarDialogBinder.context.getString(R.string.bas_input) : BudgetStore.getInstance().currency.formatValueWith(model.amount, false, true);
                    TextView textView9 = calendarDialogBinder.title;
                    textView9.setText(string);
                    CurrencyFormat currencyFormat = BudgetStore.getInstance().currency;
                    double value = model.amount;
                    int theme = calendarDialogBinder.startValue;
                    // Color follows the sign of the stored amount. Zero takes a fixed per-theme
                    // color chosen by startValue, a positive amount uses the currency's
                    // getBackgroundColor(theme) and a negative one uses getTextColor(theme); for
                    // example, -3.5 with startValue 3 uses getTextColor(3).
                    if (value == 0.0d) {
                        switch (theme) {
                            case 2:
                                color = -4539718;
                                break;
                            case 3:
                                color = -11534312;
                                break;
                            case 5:
                                color = -10072282;
                                break;
                            default:
                                color = -12566464;
                                break;
                        }
                    } else if (value > 0.0d) {
                        color = currencyFormat.getBackgroundColor(theme);
                    } else {
                        color = currencyFormat.getTextColor(theme);
                    }
                    textView9.setTextColor(color);
                    return;
                }
                return;
            case 8:
                if (amount != -0.52124489d) {
                    CalendarPicker calendarPicker = (CalendarPicker) amountFormatter;
                    calendarPicker.model.amount = amount;
                    // Mode 8 picks the summary color from startOffset with the shared mapping and
                    // then sets the formatted amount. Finally, RecordEditors.fillFromPlace
                    // refreshes the input, start, end and hint views from the updated model and
                    // the showTime flag.
                    switch (calendarPicker.startOffset) {
                        case 2:
                            color = -1;
                            break;
                        case 3:
                            color = -9951958;
                            break;
                        case 5:
                            color = -11784192;
                            break;
                        default:
                            color = -14671840;
                            break;
                    }
                    TextView textView10 = calendarPicker.summary;
                    textView10.setTextColor(color);
                    textView10.setText(BudgetStore.getInstance().currency.formatValue(amount));
                    StatsRecord2 pickerModel = calendarPicker.model;
                    boolean showTime = calendarPicker.showTime;
                    // The picker's input field is cast to CSVAutoCompleteTextView, so it must hold
                    // that view type.
                    RecordEditors.fillFromPlace(calendarPicker.context, (CSVAutoCompleteTextView) calendarPicker.input, calendarPicker.startView, calendarPicker.endView, calendarPicker.hintView, pickerModel, showTime);
                    return;
                }
                return;
            default:
                if (amount != -0.52124489d) {
                    // Any mode outside 0 to 8 expects a CalendarRunnable wrapping an
                    // OptionClickListener. The amount goes into its editor's entry and title text,
                    // and this branch leaves the title color unchanged.
                    EntryViewBinder host = ((OptionClickListener) ((CalendarRunnable) amountFormatter).clickListener).editor;
                    host.entry.amount = amount;
                    host.titleView.setText(BudgetStore.getInstance().currency.formatValue(amount));
                    return;
                }
                return;
        }
    }
}
