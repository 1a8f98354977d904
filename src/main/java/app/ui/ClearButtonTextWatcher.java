/*
 * Keeps a list's search filter in step with an edit field. After each text change it stores the
 * new text on the owner, shows the clear button only when the trimmed text is non-empty, then
 * reloads the filtered list. The mode chosen at construction fixes the target type. Mode 0 expects
 * a SwitchTask whose StartupTask payload leads to a CalcKeypad host. Every other mode expects a
 * CurrencySettingsFragment.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageButton;


public final class ClearButtonTextWatcher implements TextWatcher {
	public final int mode;
	public final Object target;
	public final ImageButton clearButton;

	public ClearButtonTextWatcher(Object target, ImageButton clearButton, int mode) {
		this.mode = mode;
		this.target = target;
		this.clearButton = clearButton;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		int mode = this.mode;
		ImageButton clearButton = this.clearButton;
		// 8 is View.GONE and 0 is View.VISIBLE. The button stays hidden unless the trimmed length
		// is non-zero, so text of only spaces, with trimmed length 0, keeps it hidden.
		int visibility = 8;
		Object target = this.target;
		switch (mode) {
			case 0: {
				SwitchTask switchTaskObj = (SwitchTask) target;
				StartupTask task = (StartupTask) switchTaskObj.payload;
				CalcKeypad host = task.host;
				String altTextObj = editable.toString();
				host.currencyFilter = altTextObj;
				task = (StartupTask) switchTaskObj.payload;
				host = task.host;
				altTextObj = host.currencyFilter;
				if (altTextObj != null) {
					int textLength = app.util.AppUtils.trimmedLength(altTextObj);
					if (textLength != 0) {
						visibility = 0;
					}
				}
				clearButton.setVisibility(visibility);
				task = (StartupTask) switchTaskObj.payload;
				host = task.host;
				// Refreshes only after currencyFilter is stored, so the list is rebuilt with the new
				// text.
				CalcKeypad.refreshCurrencies(host, false);
				return;
			}
			// Any mode other than 0 treats target as a CurrencySettingsFragment; a target of
			// another type fails the cast with ClassCastException.
			default: {
				CurrencySettingsFragment settingsFragment = (CurrencySettingsFragment) target;
				String altTextObj = editable.toString();
				settingsFragment.mSearch = altTextObj;
				if (altTextObj != null) {
					int textLength = app.util.AppUtils.trimmedLength(altTextObj);
					if (textLength != 0) {
						visibility = 0;
					}
				}
				clearButton.setVisibility(visibility);
				// load runs only after mSearch holds the new text, so the reload filters by what
				// was just typed.
				settingsFragment.load(false);
				return;
			}
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
	}

	@Override
	public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
	}
}
