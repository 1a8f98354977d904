/*
 * Handles a tap on a list dialog row by copying that row's text to the system clipboard. The text
 * comes from primaryTexts when key equals expected, otherwise from secondaryTexts, and is indexed
 * by the tapped position. It is trimmed first, and the clip's label is the calculator title
 * string.
 */
package app.ui;

import android.content.ClipData;
import android.content.ClipboardManager;

import com.braleria.spbook.R;

public final class ClipboardCopier implements kotlin.jvm.functions.Function2 {
	public final CalculatorFragment owner;
	public final String key;
	public final String expected;
	public final String[] primaryTexts;
	public final String[] secondaryTexts;

	public ClipboardCopier(CalculatorFragment owner, String key, String expected, String[] primaryTexts, String[] secondaryTexts) {
		this.owner = owner;
		this.key = key;
		this.expected = expected;
		this.primaryTexts = primaryTexts;
		this.secondaryTexts = secondaryTexts;
	}

	@Override
	public final Object invoke(Object p1, Object p2) {
		final AlertDialogFragment dialog = (AlertDialogFragment) p1;
		// p2 is the tapped row index, used directly as an index into the chosen array.
		int position = (Integer) p2;

		int[] iArr = CalculatorFragment.calPadImageIds;
		CalculatorFragment calc = owner;

		String selectedText = key.equals(expected)
				? primaryTexts[position]
				: secondaryTexts[position];
		selectedText = selectedText.trim();

		ClipboardManager clipboard = (ClipboardManager) calc.context.getSystemService("clipboard");
		ClipData clip = ClipData.newPlainText(calc.context.getString(R.string.cal_tit), selectedText);
		// If no clipboard service is returned, nothing is copied and the call still returns null.
		if (clipboard != null) {
			clipboard.setPrimaryClip(clip);
		}

		return null;
	}
}
