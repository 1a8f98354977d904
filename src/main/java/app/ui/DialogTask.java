/*
 * Runs one step of the currency settings screen chosen by mode, each step reading and writing
 * shared fields on the owning CurrencySettingsFragment. Mode 0 fills preference summaries with the
 * current currency's name, format and rates. Mode 1 reads the saved currency from the database and
 * posts mode 2 to the main looper, and mode 2 builds and shows a searchable currency list dialog.
 * Mode 3 resets the budget store, dismisses that dialog and reloads currencies; any other mode
 * does the same without the dismiss.
 */
package app.ui;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.db.LedgerDatabase;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import kotlin.text.StringsKt;

public final class DialogTask implements Runnable {
	public final CurrencySettingsFragment owner;
	public final int mode;
	public DialogTask(CurrencySettingsFragment owner, int i) {

		mode = i;
		this.owner=owner;
	}

	public final void run() {
		CurrencySettingsFragment owner=this.owner;
		if (this.mode == 0) {
			if (this.owner.mContext == null) {
				return;
			}
			Resources res = this.owner.mContext.getResources();
			if (res == null) {
				return;
			}
			String[] equities = res.getStringArray(R.array.spb_curlist);
			if (equities == null) {
				return;
			}
			// Both arrays start filled with empty strings, so no entry is null before the split
			// loop fills it.
			int length = equities.length;
			String[] codes = new String[length];
			int i = 0;
			for (; i < length; ) {
				codes[i] = "";
				i++;
			}
			length = equities.length;
			String[] values = new String[length];
			i = 0;
			for (; i < length; ) {
				values[i] = "";
				i++;
			}

			Locale locale = Locale.getDefault();
			// Rates print without grouping and with up to five fraction digits, so 0.123456 shows
			// as 0.12346 and 1500 as 1500.
			DecimalFormat df = new DecimalFormat();
			DecimalFormatSymbols df_s = new DecimalFormatSymbols(locale);
			df.setDecimalFormatSymbols(df_s);
			df.setGroupingUsed(false);
			df.setMinimumIntegerDigits(1);
			df.setMaximumFractionDigits(5);
			df.setMinimumFractionDigits(0);

			length = equities.length;
			i = 0;
			for (; i < length; ) {
				// Each array entry is split on ':' into at most three parts; part 0 is the code
				// and part 1 the text paired with it.
				String[] str = AppUtils.splitToArray(equities[i], ':', 3, false);
				codes[i] = StringsKt.trim(str[0]).toString();
				values[i] = StringsKt.trim(str[1]).toString();
				i++;
			}

			length = codes.length;
			String currency = "";
			i = 0;
			for (; i < length; ) {
				// The first entry whose code equals the current currency code supplies the text;
				// with no match, currency stays empty.
				if (java.util.Objects.equals(codes[i], BudgetStore.getInstance().currency.getCurrencyCode())) {
					currency = values[i];
					break;
				}
				i++;
			}

			ArrayList prefList = this.owner.prefItems;
			if (prefList != null) {
				for (Iterator iterator = prefList.iterator(); iterator.hasNext(); ) {
					PrefItem pref = (PrefItem) iterator.next();
					// Only the first preference whose trimmed key is Currency_Name receives the
					// text.
					if (java.util.Objects.equals(StringsKt.trim(pref.key).toString(), "Currency_Name")) {
						pref.value = (currency != null ? currency : "");
						break;
					}
				}
			}

			owner.setSummary("Currency_Name", BudgetStore.getInstance().currency.getCurrencyCode());

			double rate = CurrencyFormat.getRate(BudgetStore.getInstance().currency.getCurrencyCode());
			owner.setSummary("Currency_Format", BudgetStore.getInstance().currency.formatValue(rate));

			ArrayList cur_Arr = owner.rateItems;

			int length2 = cur_Arr.size();
			for (int i2 = 0; i2 < length2; i2++) {
				// Each rate item gets a summary under Rate_ plus its code, such as 1 USD = 0.00075
				// KRW when the current currency is KRW.
				String key = app.util.AppUtils.concatTwo("Rate_", ((CurrencyRateItem) cur_Arr.get(i2)).code);
				String code = ((CurrencyRateItem) cur_Arr.get(i2)).code;
				String val = df.format(((CurrencyRateItem) cur_Arr.get(i2)).rate);
				String val1 = BudgetStore.getInstance().currency.getCurrencyCode();
				owner.setSummary(key, "1 " + code + " = " + val + " "
						+ val1);
			}

			owner.refreshScreen();
			return;
		}
		if (this.mode == 1) {

			Handler handler = new Handler(Looper.getMainLooper());
			LedgerDatabase helper = new LedgerDatabase(owner.mContext);
			helper.openDatabase(0);
			// KRW is the fallback when no UsingCurrency preference is stored; the search and
			// filter text are cleared before the dialog opens.
			owner.selectedCurrency = helper.getPreference("UsingCurrency", "KRW");
			owner.mSearch = "";
			owner.filterText = "";
			helper.closeHelper();
			// The dialog is built by mode 2 on the main thread, after this step has closed the
			// helper.
			handler.post(new DialogTask(owner, 2));
			return;
		}
		if (this.mode == 2) {
			if (owner.mContext == null) {
				return;
			}
			LayoutInflater inflater = (LayoutInflater) owner.mContext.getSystemService("layout_inflater");
			LinearLayout container = (LinearLayout) inflater.inflate(R.layout.dialog_searchlist, owner.mContainer, false);
			Resources res = owner.mContext != null ? owner.mContext.getResources() : null;
			// 15 pixels is used when the context yields no resources.
			int padMin = res != null ? res.getDimensionPixelSize(R.dimen.pad_min) : 15;

			owner.currentDialog = AppUtils.createThemedPicker(owner.mContext);

			LinearLayout searchLayout = (LinearLayout) container.findViewById(R.id.dialog_searchlist_search_layout);
			AppUtils.setStrokedBackground(owner.mContext, searchLayout, owner.theme, 0, 0, 0, 0, false);

			ImageButton clearBtn = (ImageButton) container.findViewById(R.id.dialog_searchlist_search_clear_btn);
			clearBtn.setColorFilter(AppUtils.getLightColor(owner.theme), PorterDuff.Mode.MULTIPLY);
			clearBtn.setImageResource(R.drawable.ic_title_close_n);
			clearBtn.setBackgroundColor(0);
			clearBtn.setOnClickListener(new ResetClickListener(owner, 1));

			owner.searchField = (EditText) container.findViewById(R.id.dialog_searchlist_search_edit);
			// 6 is the IME action Done; the field is also capped at 30 characters on a single
			// line.
			if (owner.searchField != null) owner.searchField.setImeOptions(6);
			if (owner.searchField != null) owner.searchField.setText("");
			if (owner.searchField != null) owner.searchField.setHintTextColor(AppUtils.getLightColor(owner.theme));
			if (owner.searchField != null) owner.searchField.setTextColor(AppUtils.getThemeColor(owner.theme));

			if (owner.searchField != null) {
				InputFilter[] filters;
				InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(30);
				filters = new InputFilter[1];
				filters[0] = lengthFilter;
				owner.searchField.setFilters(filters);
			}
			if (owner.searchField != null) owner.searchField.setSingleLine(true);
			if (owner.searchField != null) owner.searchField.addTextChangedListener(new ClearButtonTextWatcher(owner, clearBtn, 1));

			owner.listView = (ListView) container.findViewById(R.id.dialog_searchlist_list);
			AppUtils.setStrokedBackground(owner.mContext, owner.listView, owner.theme, padMin, padMin, padMin, padMin, false);
			if (owner.listView != null) owner.listView.setDivider(new ColorDrawable(AppUtils.getThemeColor2(owner.theme)));
			if (owner.listView != null) owner.listView.setDividerHeight(1);

			// The list is filled through owner.load before the dialog is configured and shown.
			owner.load(true);

			AlertDialogFragment builder = owner.currentDialog;
			if (builder != null) {
				builder.setTitleRes(R.string.prr_gbt);
				builder.fixedWidth = -1;
				builder.fixedHeight = -1;
				builder.setCustomView(container);
				builder.setNegativeButtonRes(android.R.string.cancel, null);
				builder.showWithManager(((ActivitySPBook) owner.mContext).getSupportFragmentManager());
			}

			return;
		}
		if (this.mode == 3) {
			BudgetStore.getInstance().resetAll();
			AlertDialogFragment tempDialog = owner.currentDialog;

			if (tempDialog != null) {
				tempDialog.requestDismiss();
			}

			owner.reloadCurrencies(true);
			return;
		}
		BudgetStore.getInstance().resetAll();
		owner.reloadCurrencies(true);
		return;
	}
}
