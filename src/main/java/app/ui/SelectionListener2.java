/*
 * Handles a pick in a kind-choice dialog by mapping the row index through values to a kind code.
 * Mode 0 updates a ChartFragment and BudgetStore's income selection, and any other mode updates a
 * StatsFragment and the expense selection. Both store the kind in the fragment and the store,
 * dismiss the dialog, and reset and reload only when the kind differs from previous.
 */
package app.ui;

import androidx.fragment.app.Fragment;

public final class SelectionListener2 implements kotlin.jvm.functions.Function2 {
	public final int mode;
	public final Fragment fragment;
	public final int[] values;
	public final AlertDialogFragment dialog;
	public final int previous;

	public SelectionListener2(Fragment fragment, int[] values, AlertDialogFragment dialog, int previous, int mode) {
		this.mode = mode;
		this.fragment = fragment;
		this.values = values;
		this.dialog = dialog;
		this.previous = previous;
	}

	@Override
	public final Object invoke(Object p1, Object p2) {
		AlertDialogFragment ctx;
		Integer index;
		int defaultResId;
		switch (mode) {

			case 0:
				ChartFragment kindInitializer = (ChartFragment) fragment;
				ctx = (AlertDialogFragment) p1;
				index = (Integer) p2;
				// values maps dialog rows to kind codes. Picking the same kind as before ends
				// after the dismiss, with no reload.
				int stype = kindInitializer.kind = values[index];
				BudgetStore.getInstance().getIncomeSelection().kind = kindInitializer.kind;
				dialog.requestDismiss();
				if (previous != kindInitializer.kind) {
					// Clears the legend selection and resets the chart before the state is
					// normalized.
					kindInitializer.legendView.selectedIndex = -1;
					kindInitializer.chartView.reset();
					kindInitializer.normalizeState();
					// A new kind clears the stored range (flags 0, so the loader recomputes it),
					// marks cached data stale, then refreshes.
					BudgetStore.getInstance().getIncomeSelection().flags = 0;
					BudgetStore.getInstance().tagsStale = true;
					kindInitializer.waitForRefresh();
				}
				break;

			default:
				StatsFragment fragment1 = (StatsFragment) fragment;
				index = (Integer) p2;
				defaultResId = StatsFragment.NO_VALUE;
				int type = fragment1.statsKind = values[index];
				BudgetStore.getInstance().getExpenseSelection().kind = fragment1.statsKind;
				dialog.requestDismiss();
				if (previous != fragment1.statsKind) {
					fragment1.normalizeState();
					// Same steps as mode 0, but on the expense selection and the totals cache.
					BudgetStore.getInstance().getExpenseSelection().flags = 0;
					BudgetStore.getInstance().totalsStale = true;
					fragment1.reloadData();
				}
				break;
		}
		return null;
	}
}
