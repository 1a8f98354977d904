/*
 * Dialog callback that passes its stored context, item lists, adapter, dialog, container,
 * multiSelect flag, index and count to a RowSaveTask. The dialog argument is only cast, and the
 * result is always null.
 */
package app.ui;

import android.content.Context;
import android.view.ViewGroup;

public final class ThreadLauncher implements kotlin.jvm.functions.Function1 {
	public final androidx.appcompat.view.menu.QuadTaskDispatcher menu;
	public final Context context;

	public final java.util.ArrayList items;
	public final EntryList adapter;
	public final java.util.ArrayList rows;
	public final AlertDialogFragment dialog;
	public final ViewGroup container;
	public final boolean multiSelect;
	public final int index;
	public final int count;

	public ThreadLauncher(androidx.appcompat.view.menu.QuadTaskDispatcher menu, Context context, java.util.ArrayList items, EntryList adapter, java.util.ArrayList rows, AlertDialogFragment dialog, ViewGroup container, boolean multiSelect, int index, int count) {
		this.menu = menu;
		this.context = context;
		this.items = items;
		this.adapter = adapter;
		this.rows = rows;
		this.dialog = dialog;
		this.container = container;
		this.multiSelect = multiSelect;
		this.index = index;
		this.count = count;
	}


	@Override
	public final Object invoke(Object params) {
		final AlertDialogFragment ctx = (AlertDialogFragment) params;

		// Runs the task on a worker thread and waits for it to finish
		Runnable runnable = new RowSaveTask(context, items, adapter, rows, dialog, container, multiSelect, index, count);
		Thread thread = new Thread(runnable);
		thread.start();
		try {
			// The calling thread blocks until the task ends. If it is interrupted, join throws,
			// the exception is dropped, and invoke returns while the task may still be running.
			thread.join();
		} catch (InterruptedException ignored) {}

		return null;
	}
}
