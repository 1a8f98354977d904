/*
 * Function1 callback for a BudgetFragment dialog tied to a list position. Modes 0 and 1 dismiss
 * the stored dialog, then load the detail for that position or confirm its deletion. Mode 2, set
 * by the second constructor, starts a worker thread running IndexedTaskDispatcher mode 9 and keeps
 * it in owner.workerThread. invoke always returns null.
 */
package app.ui;

import kotlin.jvm.functions.Function1;

public final class ThreadedDialogAction implements Function1 {

	public final int mode;
	public final BudgetFragment owner;
	public final AlertDialogFragment dialog;
	public final int position;

	public ThreadedDialogAction(BudgetFragment owner, AlertDialogFragment dialog, int position, int mode) {
		this.mode = mode;
		this.owner = owner;
		this.dialog = dialog;
		this.position = position;
	}

	public ThreadedDialogAction(BudgetFragment owner, int position, AlertDialogFragment dialog) {
		this.mode = 2;
		this.owner = owner;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public final Object invoke(Object p) {
		int mode = this.mode;
		AlertDialogFragment dialog = this.dialog;
		int position = this.position;
		BudgetFragment owner = this.owner;
		AlertDialogFragment dialog2 = (AlertDialogFragment) p;
		switch (mode) {
			case 0: {
				int i = BudgetFragment.ZERO;
				owner.getClass();
				dialog.requestDismiss();
				owner.loadDetail(position);
				break;
			}
			case 1: {
				int i = BudgetFragment.ZERO;
				owner.getClass();
				dialog.requestDismiss();
				owner.confirmDelete(position);
				break;
			}
			default: {
				// Replace any running worker
				Thread thread = owner.workerThread;
				// interrupt only signals the old thread; it is not awaited before the new one
				// starts.
				if (thread != null && thread.isAlive()) {
					thread = owner.workerThread;
					thread.interrupt();
				}
				Thread newThread = new Thread(new androidx.activity.IndexedTaskDispatcher(owner, position, dialog, 9));
				// The new thread is stored before start, so a later mode 2 call can find and
				// interrupt it.
				owner.workerThread = newThread;
				newThread.start();
				break;
			}
		}
		return null;
	}
}
