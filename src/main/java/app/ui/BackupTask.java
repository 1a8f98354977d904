/*
 * Deletes a spending or earning category inside one database transaction, first resetting or
 * removing the rows that refer to it and then closing the gap it leaves in its siblings' sort
 * order. The work uses the CategoryEditFragment held in target. A startTime of 0 takes the
 * top-level path and any other value takes the subcategory path, while endTime is the id deleted
 * in both paths. After the transaction ends, the database is closed and a SwitchTask with code 11
 * is posted to the main looper.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;

import app.db.LedgerDatabase;
import app.ui.currency.CurrencyMatcher;
import app.ui.rates.RateFetcher;


/**
 * Runs one of two jobs picked by kind. Kind 0 deletes a category and everything that refers to it.
 * Other kinds do nothing.
 */
public final class BackupTask implements Runnable {
	public final int kind;
	/**
	 * Cast to CategoryEditFragment for kind 0; its context opens the database, and its isSpending
	 * flag and categoryTree steer the deletion.
	 */
	public final Object target;
	public final long startTime;
	public final long endTime;

	public BackupTask(Object obj, long startTime, long endTime, int type) {
		kind = type;
		target = obj;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public final void run() {
		switch (kind) {
			case 0:
				Handler ell = new Handler(Looper.getMainLooper());
				LedgerDatabase ath = new LedgerDatabase(((CategoryEditFragment) target).context);
				ath.openDatabase(1);
				ath.beginTransaction();
				try {
					// Only spending deletes touch budget items and fetchRates; the earning branch
					// runs the remaining steps without them.
					if (((CategoryEditFragment) target).isSpending) {
						// The top-level path also removes child categories through
						// deleteCategoriesBySuper and passes -1 in the second id slot, which the
						// subcategory path fills with endTime.
						if (this.startTime == 0) {
							ath.resetSpendingCategory(this.endTime);
							ath.resetShortcutCate(this.endTime, true);
							ath.deleteCategoriesBySuper(this.endTime);
							BudgetFragment.removeBudgetItem(ath, this.endTime, -1, true);
							RateFetcher.fetchRates(ath, this.endTime, -1);
							CurrencyMatcher.applyRate(ath, this.endTime, -1, true, "stats");
							CurrencyMatcher.applyRate(ath, this.endTime, -1, true, "chart");
							RateFetcher.applyRate(ath, this.endTime, true);
							ath.deleteCategory(this.endTime);
						} else {
							ath.resetSpendingSubcategory(this.endTime);
							ath.resetShortcutSubcate(this.endTime, true);
							BudgetFragment.removeBudgetItem(ath, this.startTime, this.endTime, true);
							RateFetcher.fetchRates(ath, this.startTime, this.endTime);
							CurrencyMatcher.applyRate(ath, this.startTime, this.endTime, true, "stats");
							CurrencyMatcher.applyRate(ath, this.startTime, this.endTime, true, "chart");
							RateFetcher.applyRate(ath, this.endTime, true);
							ath.deleteCategory(this.endTime);
						}

						// Moves each later sibling up one sort position: with the deleted child at
						// index 2, the loop writes sort 2 to the child at index 3, sort 3 to the
						// child at index 4, and so on while ii stays below childCount.
						int ii = ((CategoryEditFragment) target).categoryTree.indexAmongSiblings(this.endTime);
						long sid = ((CategoryEditFragment) target).categoryTree.parentOf(this.endTime);

						while (ii < ((CategoryEditFragment) target).categoryTree.childCount(sid)) {
							ath.updateCategorySort(ii, ((CategoryEditFragment) target).categoryTree.childIdAt(ii + 1, sid));
							ii++;
						}

					} else {
						if (this.startTime == 0) {
							ath.resetEarningCategory(this.endTime);
							ath.resetShortcutCate(this.endTime, false);
							ath.deleteEcategoriesBySuper(this.endTime);
							CurrencyMatcher.applyRate(ath, this.endTime, -1, false, "stats");
							CurrencyMatcher.applyRate(ath, this.endTime, -1, false, "chart");
							RateFetcher.applyRate(ath, this.endTime, false);
							ath.deleteEcategory(this.endTime);
						} else {
							ath.resetEarningSubcate(this.endTime);
							ath.resetShortcutSubcate(this.endTime, false);
							CurrencyMatcher.applyRate(ath, this.startTime, this.endTime, false, "stats");
							CurrencyMatcher.applyRate(ath, this.startTime, this.endTime, false, "chart");
							RateFetcher.applyRate(ath, this.endTime, false);
							ath.deleteEcategory(this.endTime);
						}

						int ii = ((CategoryEditFragment) target).categoryTree.indexAmongSiblings(this.endTime);
						long sid = ((CategoryEditFragment) target).categoryTree.parentOf(this.endTime);

						while (ii < ((CategoryEditFragment) target).categoryTree.childCount(sid)) {
							ath.updateEcategorySort(ii, ((CategoryEditFragment) target).categoryTree.childIdAt(ii + 1, sid));
							ii++;
						}
					}

					// Reached only if every step above returned normally; after an exception the
					// empty catch skips it, so endTransaction runs without the success mark.
					ath.setTransactionSuccessful();
				} catch (Exception ignored) {

				} finally {
					ath.endTransaction();
				}

				ath.closeHelper();
				ell.post(new SwitchTask(this, 11));
				break;

			default:
				break;
		}
	}

}
