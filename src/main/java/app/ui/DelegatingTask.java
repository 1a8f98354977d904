/*
 * Completion callback that reloads a BalanceFragment's data; both mode values lead to the same
 * reloadData call.
 */
package app.ui;


public final class DelegatingTask implements DoneCallback {
	public final int mode;
	public final BalanceFragment target;

	public DelegatingTask(BalanceFragment target, int mode) {
		this.mode = mode;
		this.target = target;
	}

	@Override
	public final void onDone() {
		int mode = this.mode;
		switch (mode) {
			case 0: {
				BalanceFragment.reloadData(target);
				break;
			}
			default:
				BalanceFragment.reloadData(target);
				break;
		}
	}
}
