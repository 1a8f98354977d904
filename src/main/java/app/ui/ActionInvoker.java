/*
 * Opens an amount-editing dialog for a StatsRecord2, acting both as a Kotlin Function1 and as a
 * DoneCallback whose onDone just calls invoke. The constructor decides the dialog. The one taking
 * output before item sets mode 1 and opens the balance edit dialog. The other sets mode 0 and
 * opens the calculator, bounded by minValue and maxValue.
 */
package app.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braleria.spbook.R;

public final class ActionInvoker implements kotlin.jvm.functions.Function1, DoneCallback {
	public final int mode;
	public final Context context;
	public final ViewGroup container;
	public final int minValue;
	public final int maxValue;
	public final TextView output;
	public final StatsRecord2 item;

	public ActionInvoker(Context context, ViewGroup container, int minValue, int maxValue, TextView output, StatsRecord2 item) {
		mode = 1;
		this.context = context;
		this.container = container;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.output = output;
		this.item = item;
	}

	public ActionInvoker(Context context, ViewGroup container, int minValue, int maxValue, StatsRecord2 item, TextView output) {
		mode = 0;
		this.context = context;
		this.container = container;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.item = item;
		this.output = output;
	}

	@Override
	public final Object invoke(Object obj) {
		switch (mode) {
			case 0:
				// The calculator starts from the item's amount. AmountInputListener receives the
				// item, output view and minValue to apply the result.
				CalculatorFragment.showCalcDialog(context, container, minValue, maxValue, context.getString(R.string.cal_tit), item.amount, new AmountInputListener(item, output, minValue), null, null, false);
				break;
			default:
				BalanceDataFragment.showBalanceEditDialog(context, container, minValue, maxValue, output, item, false);
				break;
		}
		// The argument is ignored and the result is always null, so both entry points behave the
		// same.
		return null;
	}

	/** The number pad's calculator key: same as the icon click. */
	@Override
	public final void onDone() {
		invoke(null);
	}
}
