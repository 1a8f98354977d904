/*
 * Implements one click listener and date callback whose behaviour is picked by mode, with the
 * three untyped fields cast back to a different type in each branch. Mode 3 offers a choice list
 * for a card entry. Mode 2 opens a date picker and writes the picked date back through
 * onBoundsChanged. Mode 1 opens the number pad on a balance record. Mode 0 opens a memo dialog.
 * Any other mode opens a multi-choice member picker for a group. The second constructor fixes mode
 * 2 and stores the context, record and date view that the callback later reads.
 */
package app.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import app.db.RunnableDispatcher;
import app.data.AmountFormatter;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.CSVAutoFitTextView;
import com.braleria.spbook.R;

import java.util.ArrayList;

public final class ActionClickListener2 implements View.OnClickListener, DateSetCallback {
	/**
	 * Picks the onClick branch; the second constructor always sets it to 2.
	 */
	public final int mode;
	/**
	 * Types depend on mode. In mode 3, target is a StatsRecord2, label a TextView and host a
	 * DeleteDialogRunnable. In mode 2 they are a Context, a StatsRecord2 and the date TextView. In
	 * modes 0 and 1 they are a RecordData2, a label view and a BalanceFragment. Otherwise host is
	 * a GroupEditFragment.
	 */
	public final Object target;
	public final Object label;
	public final Object host;


	public ActionClickListener2(Object host, Object target, TextView label, int mode) {
		this.mode = mode;
		this.host = host;
		this.target = target;
		this.label = label;
	}

	public ActionClickListener2(Context target, StatsRecord2 label, CSVAutoFitTextView host) {
		mode = 2;
		this.target = target;
		this.label = label;
		this.host = host;
	}

	@Override
	public final void onClick(View v) {

		switch (mode) {
			case 3:
				DeleteDialogRunnable task = (DeleteDialogRunnable) host;
				// When the holder's list has at least one entry, two choices are shown, delete all
				// and a second string. With an empty list only delete all is offered.
				String[] items = ((ArrayList) task.holder.d).size() >= 1 ? new String[]{((CardEditFragment) task.holder.c).context.getString(R.string.bas_deleteall), ((CardEditFragment) task.holder.c).context.getString(R.string.cdi_cig)} : new String[]{((CardEditFragment) task.holder.c).context.getString(R.string.bas_deleteall)};
				final AlertDialogFragment ctx = AppUtils.createThemeConfig(((CardEditFragment) task.holder.c).context);
				ctx.setTitleRes(R.string.bas_select);
				// The record, label, holder list and the runnable's id go to SelectionListener,
				// which acts on the chosen row.
				ctx.setItems(items, new SelectionListener(this, (StatsRecord2) target, (TextView) label, (ArrayList) task.holder.d, task.id));
				ctx.setNegativeButtonRes(android.R.string.cancel, null);
				ctx.showWithManager(((ActivitySPBook) ((CardEditFragment) task.holder.c).context).getSupportFragmentManager());
				break;

			case 2:

				// The picker opens on the record's start date. Setting the listener to this routes
				// the chosen date to onBoundsChanged.
				final CalendarSettings ctx1 = AppUtils.createDatePicker((Context) target);
				StatsRecord2 sRec2 = (StatsRecord2) label;
				ctx1.setDate(sRec2.startYear, sRec2.startMonth, sRec2.startDay);
				ctx1.listener = this;
				ctx1.show(((ActivitySPBook) ((Context) target)).getSupportFragmentManager());
				break;

			case 1:
				// The pad starts from the record's ratio. CalendarRunnable and ValueColorizer both
				// wrap this listener so their results can reach it.
				CalendarRunnable r2 = new CalendarRunnable(0, this);
				BalanceFragment balanceFragment = (BalanceFragment) host;
				AppUtils.showNumberPad(balanceFragment.context, balanceFragment.container, balanceFragment.themeIndex, balanceFragment.fontSizeIndex, balanceFragment.context.getString(R.string.bal_bdb), ((RecordData2) target).ratio, new ValueColorizer(0, this), r2, (CSVAutoFitTextView) label, null, true, null, null);
				break;

			case 0:
				BalanceFragment balanceFragment1 = (BalanceFragment) host;
				LayoutInflater inflater = (LayoutInflater) balanceFragment1.context.getSystemService("layout_inflater");
				final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_getmemo, balanceFragment1.container, false);
				final AlertDialogFragment ctx0 = AppUtils.createCustomDialog(balanceFragment1.context);
				int padding = balanceFragment1.context.getResources().getDimensionPixelSize(R.dimen.pad_maj);
				RecordData2 recordData2 = (RecordData2) target;
				// The stored note is converted to text and trimmed before it prefills both the
				// auto-complete setup and the edit box.
				String memo = AppUtils.asText(recordData2.note);
				memo = memo.trim();
				final AppCompatAutoCompleteTextView editText = (AppCompatAutoCompleteTextView) layout.findViewById(R.id.getmemo_edit);
				AppUtils.styleInputField(balanceFragment1.context, editText, balanceFragment1.themeIndex, padding, padding, padding, padding, true);
				editText.setTextColor(AppUtils.getTextColor(balanceFragment1.themeIndex));
				AppUtils.setupAutoComplete(balanceFragment1.context, editText, ctx0, null, "", memo, false);
				editText.setText(memo);
				// Places the caret after the prefilled memo rather than at its start.
				editText.setSelection(editText.length());
				Context w = balanceFragment1.context;
				Handler handler = new Handler(Looper.getMainLooper());
				RunnableDispatcher runnable = new RunnableDispatcher(8, w, editText);
				// Posted on the main looper with a 150 ms delay, so the dispatcher built with code
				// 8 runs after this callback has shown the dialog.
				handler.postDelayed(new SwitchRunnable(1, runnable), 150L);
				ctx0.setTitleRes(R.string.lan_memo);
				// The title's left icon also gets this listener and the edit box.
				ctx0.setTitleLeftIcon(R.drawable.ic_memo_history_n, new DialogActionDispatcher(0, this, editText));
				ctx0.setCustomView(layout);
				// OK hands the edit box, dialog, record and label to the save action; cancel just
				// closes the dialog.
				ctx0.setPositiveButtonRes(android.R.string.ok, new TaskDispatcher2(this, editText, ctx0, recordData2, (TextView) label));
				ctx0.setNegativeButtonRes(android.R.string.cancel, null);
				ctx0.showWithManager(((ActivitySPBook) balanceFragment1.context).getSupportFragmentManager());
				break;

			default:
				final GroupEditFragment fragment = (GroupEditFragment) host;
				// Kind 2 lists cards. Any other kind lists categories, and only kind 0 asks for
				// spending ones, so every other kind lists income. The ids already in
				// editingGroup.includes preselect the list.
				if (fragment.kind == 2) {
					Context activity = fragment.activity;
					showMemberPicker(activity, activity.getString(R.string.gri_icp), true, false, AmountFormatter.parseIds(fragment.editingGroup.includes), new GroupIncludesPickedHandler(this, 0));
				} else {
					Context activity = fragment.activity;
					showMemberPicker(activity, activity.getString(R.string.gri_icc), false, fragment.kind == 0, AmountFormatter.parseIds(fragment.editingGroup.includes), new GroupIncludesPickedHandler(this, 1));
				}
				break;
		}
	}

	/** Mode 2: the picked date goes into the record and the date view. */
	@Override
	public final void onBoundsChanged(int year, int month, int day, int hour, int minute) {
		((StatsRecord2) label).setDate(year, month, day);
		((TextView) host).setText(AppUtils.formatDate((Context) target, year, month, day));
	}

	/**
	 * Multi-choice list of the cards (cards true) or of the top spending or income categories; OK
	 * hands the checked ones, as (id, -1) ranges, to done.
	 */
	static void showMemberPicker(Context context, String title, boolean cards, boolean spending, ArrayList selected, GroupIncludesPickedHandler done) {
		// ids and names are parallel: index i in one matches index i in the other and in checked.
		ArrayList ids = new ArrayList();
		ArrayList names = new ArrayList();
		if (cards) {
			BudgetStore.getInstance().loadExpenseCategories(context);
			for (Object o : BudgetStore.getInstance().expenseCategories.getAccounts(false)) {
				ids.add(((EventContext) o).uptimeMs);
				names.add(((EventContext) o).transportName);
			}
		} else {
			com.google.android.gms.internal.measurement.CategoryTree tree = new com.google.android.gms.internal.measurement.CategoryTree(context, 9);
			if (spending) tree.loadExpenseCategories(context); else tree.loadIncomeCategories(context);
			for (Object o : tree.getRecords()) {
				// Only tree records whose endTime is 0 are offered.
				if (((TimeRecord) o).endTime == 0L) {
					ids.add(((TimeRecord) o).startTime);
					names.add(((TimeRecord) o).label);
				}
			}
		}
		boolean[] checked = new boolean[ids.size()];
		for (int i = 0; i < ids.size(); i++) {
			// An item starts checked only when selected already holds the pair (its id, -1).
			checked[i] = AmountFormatter.containsRef(selected, (Long) ids.get(i), -1L);
		}
		AlertDialogFragment dialog = AppUtils.createThemeConfig(context);
		dialog.setTitle(title);
		// The listener writes into checked, so OK sees the latest ticks, while cancel simply drops
		// them.
		dialog.setMultiChoiceItems((String[]) names.toArray(new String[0]), checked, (d, which, isChecked) -> {
			checked[which] = isChecked;
			return kotlin.Unit.INSTANCE;
		});
		dialog.setPositiveButtonRes(android.R.string.ok, d -> {
			ArrayList result = new ArrayList();
			for (int i = 0; i < checked.length; i++) {
				if (checked[i]) result.add(new LongRange((Long) ids.get(i), -1L));
			}
			// The dialog is dismissed before done receives the list, which is empty when nothing
			// is ticked.
			d.requestDismiss();
			done.onList(result);
			return kotlin.Unit.INSTANCE;
		});
		dialog.setNegativeButtonRes(android.R.string.cancel, d -> {
			d.requestDismiss();
			return kotlin.Unit.INSTANCE;
		});
		dialog.showWithManager(((ActivitySPBook) context).getSupportFragmentManager());
	}
}
