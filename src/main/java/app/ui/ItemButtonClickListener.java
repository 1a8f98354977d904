/*
 * Click listener for a push-app row. It asks PushOnFragment to show its confirm dialog with the
 * entry's first and second values, and every mode does the same.
 */
package app.ui;

import android.view.View;

public final class ItemButtonClickListener implements View.OnClickListener {

	public final int mode;
	public final PushOnFragment owner;
	public final PushAppEntry item;

	public ItemButtonClickListener(PushOnFragment owner, PushAppEntry item, int mode) {
		this.mode = mode;
		this.owner = owner;
		this.item = item;
	}

	@Override
	public final void onClick(View view) {
		int mode = this.mode;
		PushOnFragment owner = this.owner;
		PushAppEntry item = this.item;
		switch (mode) {
			case 0: {
				int defaultMode = MultiRowAdapter.DEFAULT_MODE;
				PushOnFragment.showConfirmDialog(owner, item.first, item.second);
				break;
			}
			default: {
				int defaultMode = MultiRowAdapter.DEFAULT_MODE;
				PushOnFragment.showConfirmDialog(owner, item.first, item.second);
				break;
			}
		}
	}
}
