package app.ui;

import app.data.CoroutineUtils;

/**
 * Both modes call BalanceFragment.waitForSync on the target; mode changes nothing.
 */
public final class DelegatingTask extends CoroutineUtils {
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
				BalanceFragment.waitForSync(target);
				break;
			}
			default:
				BalanceFragment.waitForSync(target);
				break;
		}
	}
}
