/*
 * Click listener that opens a themed list dialog and hands the chosen item to a listener built
 * with the record and the views to update. The constructor sets the mode and decides what the
 * shared Object fields hold, and onClick casts them back to match.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.CSVAutoFitTextView;
import com.braleria.spbook.R;
import com.google.android.gms.internal.measurement.CategoryTree;

/**
 * Mode 0 comes from the CategoryTree constructor and lists items for a category. Mode 1 comes from the
 * Context constructor and offers three fixed choices.
 */
public final class OptionsClickListener implements View.OnClickListener {

	public final int mode;
	public final Object context;
	public final StatsRecord2 item;
	public final Object target;
	public final View anchor;

	public OptionsClickListener(Context context, StatsRecord2 item, CSVAutoFitTextView target, ImageView anchor) {
		this.mode = 1;
		this.context = context;
		this.item = item;
		this.target = target;
		this.anchor = anchor;
	}

	public OptionsClickListener(StatsRecord2 item, CategoryTree context, CategoryBatchFragment target, TextView anchor) {
		this.mode = 0;
		this.item = item;
		this.context = context;
		this.target = target;
		this.anchor = anchor;
	}

	@Override
	public final void onClick(View view) {
		int mode = this.mode;
		StatsRecord2 item = this.item;
		View anchor = this.anchor;
		Object target = this.target;
		Object context = this.context;
		switch (mode) {
			case 0: {
				CategoryTree context2 = (CategoryTree) context;
				CategoryBatchFragment frag = (CategoryBatchFragment) target;
				TextView labelView = (TextView) anchor;
				long catId = item.firstId;
				// A firstId of 0 shows no dialog.
				if (catId != 0L) {
					String[] chartTypes = context2.childLabels(true, false, catId);
					AlertDialogFragment dialog = AppUtils.createThemeConfig(frag.context);
					dialog.setTitleRes(R.string.sef_dly);
					DialogItemRowAdapter listener = new DialogItemRowAdapter(item, labelView, context2);
					dialog.setItems(chartTypes, listener);
					dialog.setNegativeButtonRes(android.R.string.cancel, null);
					// frag.context must be an ActivitySPBook for the fragment manager cast.
					dialog.showWithManager(((ActivitySPBook) frag.context).getSupportFragmentManager());
				}
				return;
			}
			default: {
				Context context2 = (Context) context;
				CSVAutoFitTextView textView = (CSVAutoFitTextView) target;
				ImageView dropdownIcon = (ImageView) anchor;
				// The three labels are in a fixed order, so a picked index of 0, 1 or 2 matches
				// dhb_bpa, dhb_bpb or dhb_bpc.
				CharSequence[] chartTypes = new CharSequence[]{context2.getString(R.string.dhb_bpa), context2.getString(R.string.dhb_bpb), context2.getString(R.string.dhb_bpc)};
				AlertDialogFragment dialog = AppUtils.createThemeConfig(context2);
				dialog.setTitleRes(R.string.dhb_bpt);
				// ActionHandler2 mode 2 receives the record, the text view and the dropdown icon.
				ActionHandler2 listener = new ActionHandler2(2, item, textView, dropdownIcon);
				dialog.setItems(chartTypes, listener, null);
				dialog.setNegativeButtonRes(android.R.string.cancel, null);
				// context2 must be an ActivitySPBook, or the cast throws ClassCastException.
				dialog.showWithManager(((ActivitySPBook) context2).getSupportFragmentManager());
				return;
			}
		}
	}
}
