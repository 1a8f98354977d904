/*
 * Takes a calculator result, rounds it to the current currency's decimal digits and offers three
 * choices in a dialog. The dialog title is the currency symbol followed by the rounded amount. A
 * ChoiceListener handles the chosen item and receives both the rounded and the raw value.
 */
package app.ui;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;


public final class ConversionDialogListener implements AmountListener {

    public final CalculatorFragment fragment;

    public ConversionDialogListener(CalculatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onValueEntered(double result) {
        // An exact match with this value means no dialog is shown.
        if (result != -0.52124489) {
            int[] padIds = CalculatorFragment.calPadImageIds;
            CalculatorFragment fragment = this.fragment;
            String[] formattedCurrency = new String[3];
            String currCode = BudgetStore.getInstance().currency.getCurrencyCode();
            int digits = CurrencyFormat.getDecimalDigits(currCode);
            // Rounds at the currency's precision: with 2 digits, 3.14159 becomes
            // Math.round(314.159) = 314, then 3.14.
            double multiplier = Math.pow(10.0d, (double) digits);
            double roundedScaled = Math.round(result * multiplier);
            double rounded = roundedScaled / multiplier;
            String currSymbol = CurrencyFormat.getSymbol(BudgetStore.getInstance().currency.getCurrencyCode());
            // Locale.US symbols give a dot as the decimal separator before formatNumber, whatever
            // the device locale.
            String roundedText = new DecimalFormat("#.#####", new DecimalFormatSymbols(Locale.US)).format(rounded);
            String currAmount = CalculatorFragment.formatNumber(roundedText).trim();
            formattedCurrency[0] = fragment.context.getString(R.string.cal_cla);
            formattedCurrency[1] = fragment.context.getString(R.string.cal_clb);
            formattedCurrency[2] = fragment.context.getString(R.string.cal_clc);
            AlertDialogFragment conversionDialog = AppUtils.createThemeConfig(fragment.context);
            conversionDialog.setTitle("[sy][pr]".replace("[sy]", currSymbol).replace("[pr]", currAmount));
            conversionDialog.setItems(
                    formattedCurrency,
                    new ChoiceListener(fragment, rounded, result));
            // Cancel only dismisses the dialog; no result reaches ChoiceListener.
            conversionDialog.setNegativeButtonRes(android.R.string.cancel, null);
            conversionDialog.showWithManager(((ActivitySPBook) fragment.context).getSupportFragmentManager());
        }
    }

}
