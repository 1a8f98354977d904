/*
 * Amount listener for a record's price view. It stores the value in the item, then colours and
 * fills the view, using the prompt text for the no-amount sentinel. For a real amount it also
 * updates a stored prompt count and fills the place fields. Colour modes 2, 5 and 3 have their own
 * colours, and any other mode uses the defaults.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.braleria.spbook.CSVAutoCompleteTextView;
import com.braleria.spbook.R;

import app.data.AmountFormatter;

public final class PriceViewUpdater implements AmountListener {
	public final StatsRecord2 item;
	public final TextView priceView;
	public final int colorMode;
	public final SharedPreferences prefs;
	public final int pricePromptCount;
	public final Context context;
	public final EditText inputField;
	public final TextView labelOne;
	public final TextView labelTwo;
	public final TextView labelThree;
	public final boolean showHints;

	public PriceViewUpdater(StatsRecord2 item, TextView priceView, int colorMode, SharedPreferences prefs, int pricePromptCount, Context context, CSVAutoCompleteTextView inputField, TextView labelOne, TextView labelTwo, TextView labelThree, boolean showHints) {
		this.item = item;
		this.priceView = priceView;
		this.colorMode = colorMode;
		this.prefs = prefs;
		this.pricePromptCount = pricePromptCount;
		this.context = context;
		this.inputField = inputField;
		this.labelOne = labelOne;
		this.labelTwo = labelTwo;
		this.labelThree = labelThree;
		this.showHints = showHints;
	}


	@Override
	public final void onValueEntered(double value) {
		item.amount = value;

		// -0.52124489 is the sentinel for "no amount entered yet"
		int color;
		// The exact sentinel comparison picks both the colour set here and the text below.
		if (value == -0.52124489) {
			color = (int) 0xFF909090L;

			switch (colorMode) {
				case 2:
					color = (int) 0xFF8D8D8DL;
					break;
				case 5:
					color = (int) 0xFFA5977FL;
					break;
				case 3:
					color = (int) 0xFFAA8F90L;
					break;
			}
		} else {
			// Colours for a real amount, chosen by colorMode in the same way.
			color = (int) 0xFF202020L;

			switch (colorMode) {
				case 2:
					color = (int) 0xFFFFFFFFL;
					break;
				case 5:
					color = (int) 0xFF4C3000L;
					break;
				case 3:
					color = (int) 0xFF68252AL;
					break;
			}
		}

		priceView.setTextColor(color);

		if (value == -0.52124489) {
			priceView.setText(R.string.bas_input);
		} else {
			// The amount is formatted with BudgetStore's currency.
			priceView.setText(BudgetStore.getInstance().currency.formatValue(value));

			final SharedPreferences prefs = this.prefs;
			// Only while the count given at construction is below 3 and prefs exist, it stores
			// that count plus one as a string. Built with 2, it writes "3", and a listener built
			// with 3 writes nothing. Repeated entries on one listener write the same value.
			if (pricePromptCount < 3 && prefs != null) {
				SharedPreferences.Editor ed = prefs.edit();
				if (ed != null) {
					SharedPreferences.Editor apply = ed.putString("SPB_UIUX_PADPLZPRICE", String.valueOf(pricePromptCount + 1));
					if (apply != null) {
						apply.apply();
					}
				}
			}

			// Only a real amount fills the input field and the three labels from the item.
			RecordEditors.fillFromPlace(context, (CSVAutoCompleteTextView) inputField, labelOne, labelTwo, labelThree, item, showHints);
		}
	}
}
