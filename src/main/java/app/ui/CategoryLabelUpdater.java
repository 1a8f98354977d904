/*
 * Applies the text typed in a dialog's autocomplete field as a record's category when invoked as a
 * Kotlin callback. It then refreshes a label with the category text and a color chosen by the
 * color mode and by whether the category is blank.
 */
package app.ui;

import android.content.Context;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.braleria.spbook.CSVAutoFitTextView;
import com.braleria.spbook.R;

import kotlin.jvm.functions.Function1;

public final class CategoryLabelUpdater implements Function1 {

	public final StatsRecord2 record;
	public final int colorMode;
	public final CSVAutoFitTextView labelView;
	public final AppCompatAutoCompleteTextView valueField;
	public final AlertDialogFragment state;
	public final Context context;

	public CategoryLabelUpdater(AppCompatAutoCompleteTextView valueField, AlertDialogFragment state, StatsRecord2 record,
						 CSVAutoFitTextView labelView, Context context, int colorMode) {
		this.valueField = valueField;
		this.state = state;
		this.record = record;
		this.labelView = labelView;
		this.context = context;
		this.colorMode = colorMode;
	}

	@Override
	public final Object invoke(Object o) {

		String val = valueField.getText().toString().trim();

		// The dialog is asked to dismiss only after its text has been read into val, and before
		// the record is changed.
		this.state.requestDismiss();

		val = AppUtils.sanitizeText(val);
		record.category = val;

		Context context = this.context;
		// A blank category shows the placeholder string; otherwise the stored value is split on
		// '|' and the pieces are joined by AppUtils.joinLocalized.
		String newLabel = AppUtils.isBlank(val) ? context.getString(R.string.bas_input)
				: AppUtils.joinLocalized(context, AppUtils.splitString('|', record.category, false));

		labelView.setText(newLabel);

		int cindex = this.colorMode;

		long color;

		// Modes 2, 3 and 5 each have their own pair of colors; any other mode uses 0xFF909090 when
		// blank and 0xFF202020 when set.
		if (AppUtils.isBlank(record.category)) {

			switch(cindex) {
				case 2:
					color = 0xFF8D8D8DL;
					break;
				case 3:
					color = 0xFFAA8F90L;
					break;
				case 5:
					color = 0xFFA5977FL;
					break;
				default:
					color = 0xFF909090L;
			}

		} else {

			switch(cindex) {
				case 2:
					color = 0xFFFFFFFFL;
					break;
				case 3:
					color = 0xFF68252AL;
					break;
				case 5:
					color = 0xFF4C3000L;
					break;
				default:
					color = 0xFF202020L;
			}

		}

		// The long constants carry full alpha in the top byte, and the cast to int keeps all 32
		// bits for setTextColor.
		labelView.setTextColor((int)color);
		return null;
	}
}
