package app.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.recyclerview.widget.t0_2;

import app.db.RunnableDispatcher;
import app.data.AmountFormatter;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.CSVAutoFitTextView;
import com.braleria.spbook.R;

import java.util.ArrayList;

/**
 * Shared click handler whose mode decides what host, target and label must be; each case casts
 * them to its own types.
 */
public final class ActionClickListener2 implements View.OnClickListener {
	public final int mode;
	public final Object target;
	public final Object label;
	public final Object host;


	public ActionClickListener2(Object host, Object target, TextView label, int mode) {
		this.mode = mode;
		this.host = host;
		this.target = target;
		this.label = label;
	}

	/**
	 * Fixes mode 2: target is the Context, and label is the record whose start date seeds the
	 * picker.
	 */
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
				// With at least one entry in the list a second choice is offered; with none, only
				// delete-all.
				String[] items = ((ArrayList) task.holder.d).size() >= 1 ? new String[]{((CardEditFragment) task.holder.c).context.getString(R.string.bas_deleteall), ((CardEditFragment) task.holder.c).context.getString(R.string.cdi_cig)} : new String[]{((CardEditFragment) task.holder.c).context.getString(R.string.bas_deleteall)};
				final AlertDialogFragment ctx = AppUtils.createThemeConfig(((CardEditFragment) task.holder.c).context);
				ctx.setTitleRes(R.string.bas_select);
				// The choice is handed the record, the label, the list and the id held by the
				// task.
				ctx.setItems(items, new SelectionListener(this, (StatsRecord2) target, (TextView) label, (ArrayList) task.holder.d, task.id));
				ctx.setNegativeButtonRes(android.R.string.cancel, null);
				ctx.showWithManager(((ActivitySPBook) ((CardEditFragment) task.holder.c).context).s.c());
				break;

			case 2:

				final DateSelectDialog ctx1 = AppUtils.createDatePicker((Context) target);
				StatsRecord2 sRec2 = (StatsRecord2) label;
				ctx1.setDate(sRec2.startYear, sRec2.startMonth, sRec2.startDay);
				ctx1.listener = new t0_2(this, 1);
				ctx1.show(((ActivitySPBook) ((Context) target)).s.c());
				break;

			case 1:
				CalendarRunnable r2 = new CalendarRunnable(0, this);
				BalanceFragment balanceFragment = (BalanceFragment) host;
				// The number pad starts from the record's ratio.
				AppUtils.showNumberPad(balanceFragment.context, balanceFragment.container, balanceFragment.themeIndex, balanceFragment.fontSizeIndex, balanceFragment.context.getString(R.string.bal_bdb), ((RecordData2) target).ratio, new ValueColorizer(0, this), r2, (CSVAutoFitTextView) label, null, true, null, null);
				break;

			case 0:
				BalanceFragment balanceFragment1 = (BalanceFragment) host;
				LayoutInflater inflater = (LayoutInflater) balanceFragment1.context.getSystemService("layout_inflater");
				final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_getmemo, balanceFragment1.container, false);
				final AlertDialogFragment ctx0 = AppUtils.createCustomDialog(balanceFragment1.context);
				int padding = balanceFragment1.context.getResources().getDimensionPixelSize(R.dimen.pad_maj);
				RecordData2 recordData2 = (RecordData2) target;
				// The memo is trimmed before editing, and the cursor is then placed at its end.
				String memo = AppUtils.asText(recordData2.note);
				memo = memo.trim();
				final AppCompatAutoCompleteTextView editText = (AppCompatAutoCompleteTextView) layout.findViewById(R.id.getmemo_edit);
				AppUtils.styleInputField(balanceFragment1.context, editText, balanceFragment1.themeIndex, padding, padding, padding, padding, true);
				editText.setTextColor(AppUtils.getTextColor(balanceFragment1.themeIndex));
				AppUtils.setupAutoComplete(balanceFragment1.context, editText, ctx0, new t0_2(this, 0), "", memo, false);
				editText.setText(memo);
				editText.setSelection(editText.length());
				Context w = balanceFragment1.context;
				Handler handler = new Handler(Looper.getMainLooper());
				RunnableDispatcher runnable = new RunnableDispatcher(8, w, editText);
				// Posted on the main looper with a 150 ms delay rather than run at once.
				handler.postDelayed(new SwitchRunnable(1, runnable), 150L);
				ctx0.setTitleRes(R.string.lan_memo);
				ctx0.setTitleLeftIcon(2131230975, new DialogActionDispatcher(0, this, editText));
				ctx0.setCustomView(layout);
				// OK hands the edit box, dialog, record and label to the save action; cancel does
				// nothing.
				ctx0.setPositiveButtonRes(android.R.string.ok, new TaskDispatcher2(this, editText, ctx0, recordData2, (TextView) label));
				ctx0.setNegativeButtonRes(android.R.string.cancel, null);
				ctx0.showWithManager(((ActivitySPBook) balanceFragment1.context).s.c());
				break;

			default:
				final GroupEditFragment fragment = (GroupEditFragment) host;
				// Kind 2 opens the picker dialog; any other kind opens the choice dialog, passing
				// 1 for kind 0 and 2 otherwise.
				if (fragment.kind == 2) {
					Context activity = fragment.activity;
					AmountFormatter.showPickerDialog(activity, fragment.theme, activity.getString(R.string.gri_icp), false, false, false, false, AmountFormatter.toSelection(fragment.editingGroup.code), new ListResultHandler2(this, 0));
				} else {
					Context activity = fragment.activity;
					AmountFormatter.showChoiceDialog(activity, fragment.theme, activity.getString(R.string.gri_icc), fragment.kind == 0 ? 1 : 2, false, false, AmountFormatter.toSelection(fragment.editingGroup.code), new ListResultHandler2(this, 1));
				}
				break;
		}
	}
}
