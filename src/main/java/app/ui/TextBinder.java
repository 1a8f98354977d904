/*
 * Receives edited note text and, chosen by kind, stores it on the entry of the editor reached
 * through the wrapped click listener. It then shows AppUtils.cleanSummary of that text in the
 * editor's memo view.
 */
package app.ui;

import android.view.View;

public final class TextBinder implements ResultCallback3 {

	public final int kind;
	public final View.OnClickListener listener;

	public TextBinder(int kind, View.OnClickListener listener) {
		this.kind = kind;
		this.listener = listener;
	}

	@Override
	public final void accept(String text) {

		String str;

		int kind = this.kind;
		View.OnClickListener listener = this.listener;

		// kind must match the listener's class: 0 expects FieldClickListener, 1 EntryClickListener
		// and any other DialogClickListener2, or the cast throws ClassCastException.
		switch (kind) {
			case 0:
				EntryViewBinder binder = ((FieldClickListener)listener).editor;

				binder.entry.note = text;
				str = AppUtils.cleanSummary( text);
				binder.memoView.setText(str);
				break;
			case 1:
				EntryViewUpdater updater = ((EntryClickListener)listener).panel;

				updater.entry.note = text;
				str = AppUtils.cleanSummary( text);
				updater.memoView.setText(str);
				break;
			default:
				FormFillTask formUpdater = ((DialogClickListener2)listener).data;

				formUpdater.entry.note = text;
				str = AppUtils.cleanSummary( text);
				formUpdater.memoView.setText(str);
		}

	}

}
