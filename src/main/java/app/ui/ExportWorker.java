package app.ui;

import android.os.Handler;
import android.os.Looper;

import com.braleria.spbook.R;

/**
 * Spending twin of IncomeExporter (ExportHandler kind 1): writes the expense list of the shown
 * month to expense.spe in the cache dir (IncomeExporter.writeSheet), then, if written, posts SwitchTask
 * 27 to the main thread, which asks for the target document (ActivitySPBook.activityLauncher5 =
 * ActivityNavigator.onActivityResult 4, which copies expense.spe there), as TaskRunner 3 does for
 * the income file.
 */
public final class ExportWorker implements Runnable {
	public final boolean flag;
	public final String title;
	public final SpendingFragment report;

	public ExportWorker(SpendingFragment report, String title, boolean flag) {
		this.report = report;
		this.title = title;
		this.flag = flag;
	}

	@Override
	public final void run() {
		// This Handler is bound to the main looper, so the final post runs on the UI thread while
		// run itself may be off it.
		final Handler handler = new Handler( Looper.getMainLooper());
		MonthCalendar period = BudgetStore.getInstance().getExpensePeriod(report.context);
		if (IncomeExporter.writeSheet(report.context, report.theme, BudgetStore.getInstance().primaryClient, period.year, period.month, BudgetStore.getInstance().getDailyList(),
				"expense.spe", R.string.tab_text_a, R.string.exc_exp, BudgetStore.getInstance().findOrCreateSummary(period.year, period.month).amount))
			handler.post(new SwitchTask(this, 27));
	}
}
