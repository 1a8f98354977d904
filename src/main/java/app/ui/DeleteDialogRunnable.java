/*
 * Runnable for one card entry, the item at holder.b in the list holder.d, with holder.c being a
 * CardEditFragment. With isDelete, it shows a dialog titled with the entry's transportName where a
 * replacement can be picked. A value view opens ActionClickListener2 in mode 3, and OK passes the
 * choice, id, list and position to SelectAction. Without isDelete, it saves the entry's code and
 * payload under id at once.
 */
package app.ui;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.IndexedTaskDispatcher;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;

import java.util.ArrayList;

public final class DeleteDialogRunnable implements Runnable {
	public final IndexedTaskDispatcher holder;
	public final boolean isDelete;
	public final long id;

	public DeleteDialogRunnable(IndexedTaskDispatcher holder, boolean isDelete, long id) {
		this.holder = holder;
		this.isDelete = isDelete;
		this.id = id;
	}

	@Override
	public final void run() {
		if (isDelete) {
			LayoutInflater inflater = (LayoutInflater) ((CardEditFragment) holder.c).context.getSystemService("layout_inflater");
			LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_delete_change, ((CardEditFragment) holder.c).container, false);
			StatsRecord2 tempItem = new StatsRecord2();
			// The same tempItem goes to the value view's click listener and to SelectAction, so
			// both work on one record. It starts with recordId -2, which setCardLabel renders into
			// the view.
			tempItem.recordId = -2L;
			TextView label = (TextView) layout.findViewById(R.id.delete_change_text);
			label.setTextColor(AppUtils.getTextColor(((CardEditFragment) holder.c).theme));
			label.setText(R.string.cdi_chg);
			TextView valueView = (TextView) layout.findViewById(R.id.delete_change_input);
			// The input box is styled with zero padding on every side, and its text colour follows
			// the fragment's theme.
			AppUtils.styleInputField(((CardEditFragment) holder.c).context, valueView, ((CardEditFragment) holder.c).theme, 0, 0, 0, 0, true);
			valueView.setTextColor(AppUtils.getTextColor(((CardEditFragment) holder.c).theme));
			((CardEditFragment) holder.c).setCardLabel(valueView, tempItem.recordId, true);
			valueView.setOnClickListener(new ActionClickListener2(this, tempItem, valueView, 3));
			final AlertDialogFragment dialog = AppUtils.createCustomDialog(((CardEditFragment) holder.c).context);
			dialog.setTitle(((EventContext) ((ArrayList) holder.d).get(holder.b)).transportName);
			dialog.setCustomView(layout);
			// The trailing 1 selects SelectAction's mode. The dialog is passed in so the action
			// can act on it.
			dialog.setPositiveButtonRes(android.R.string.ok, new SelectAction(this, tempItem, id, (ArrayList) holder.d, holder.b, dialog, 1));
			dialog.setNegativeButtonRes(android.R.string.cancel, null);
			dialog.showWithManager(((ActivitySPBook) ((CardEditFragment) holder.c).context).getSupportFragmentManager());
		} else {
			CardEditFragment target = (CardEditFragment) holder.c;
			String cardCode = ((EventContext) ((ArrayList) holder.d).get(holder.b)).code;
			String keyAndValue = ((EventContext) ((ArrayList) holder.d).get(holder.b)).payload;
			int noId = CardEditFragment.DEFAULT_MODE;
			// The non-delete path saves the entry's own code and payload, with -1 as the last
			// argument.
			target.saveCard(cardCode, keyAndValue, id, -1L);
		}
	}
}
