/*
 * Stores the raw text in the record's note but shows the label the result of
 * AppUtils.cleanSummary, so the record and the view can differ.
 */
package app.ui;

import android.widget.TextView;

public final class ItemNameBinder implements ResultCallback3 {
	public final StatsRecord2 item;
	public final TextView label;

	public ItemNameBinder(TextView label, StatsRecord2 item) {
		this.item = item;
		this.label = label;
	}

	@Override
	public final void accept(String obj) {
		item.note = obj;
		String display = AppUtils.cleanSummary(obj);
		label.setText(display);
	}
}
