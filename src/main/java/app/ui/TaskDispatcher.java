package app.ui;

import androidx.activity.IndexedTaskDispatcher;


public final class TaskDispatcher implements DoneCallback {

	public final int kind;

	public final Object target;

	public TaskDispatcher(Object target, int i) {
		this.kind = i;
		this.target = target;
	}

	@Override
	public final void onDone() {
		int kind = this.kind;

		Object target = this.target;

		// The kind must match the target's type or the cast throws. Kinds 0 and 2 take the
		// fragment from the IndexedTaskDispatcher field c.
		switch (kind) {
			case 0:
				SpendingFragment host = (SpendingFragment) ((IndexedTaskDispatcher) target).c;
				host.reloadData();
				return;
			case 1:
				BatchEditDialog dialog = ((BatchEditDialog)target);

				dialog.fragment.reloadData();
				return;
			case 2:
				EarningFragment fragment = (EarningFragment) ((IndexedTaskDispatcher) target).c;
				fragment.reloadData();
				return;
			default:
				BatchDialogHandler handler = ((BatchDialogHandler)target);

				handler.host.reloadData();
		}
	}

}
