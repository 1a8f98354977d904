/*
 * Opens a category picker when clicked, preselecting the ids parsed from the record's tag and
 * passing the result to a ValueCallback of kind 9.
 */
package app.ui;

import android.content.Context;
import android.view.View;

import app.data.AmountFormatter;

import com.braleria.spbook.CSVAutoFitTextView;
import com.braleria.spbook.R;

import java.util.ArrayList;

public final class ListDialogClickListener implements View.OnClickListener {
	public final CSVAutoFitTextView textView;
	public final Context context;
	public final boolean multi;
	public final int requestCode;
	public final StatsRecord2 store;

	public ListDialogClickListener(Context context, int requestCode, boolean multiRow, StatsRecord2 store, CSVAutoFitTextView textView) {
		this.context = context;
		this.requestCode = requestCode;
		this.multi = multiRow;
		this.store = store;
		this.textView = textView;
	}


	public final void onClick(View view) {
		String title = context.getString(R.string.saf_fpe);
		// Mode 1 is passed for a multi-row picker and 2 otherwise.
		int mode = this.multi ? 1 : 2;
		ArrayList choices = AmountFormatter.parseIds(this.store.tag);
		ValueCallback callback=new ValueCallback(this,9);
		AmountFormatter.showCategoryPicker(context, requestCode, title, mode, true, true, choices, callback);

	}
}
