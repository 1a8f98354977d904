/*
 * Runnable that builds and shows a drag-to-reorder dialog for a list. One adapter backs both the
 * list view and the drop listener, so a drop acts on the same data the list shows. The OK handler
 * receives the items list, container and listener. The cancel button and the dialog's cancel
 * callback use ActionDispatchLambda modes 6 and 7 with that same context, container and listener.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.CSVReorderListView;
import com.braleria.spbook.R;

import java.util.ArrayList;

public final class ReorderDialogTask implements Runnable {

	public final Context context;
	public final ViewGroup container;
	public final ArrayList items;
	public final int themeIndex;
	public final MemoTagListener listener;
	public final ListRowAdapter2 adapter;

	public ReorderDialogTask(Context context, ViewGroup container, int themeIndex,
		ListRowAdapter2 adapter, ArrayList items, MemoTagListener listener) {
		this.context = context;
		this.container = container;
		this.themeIndex = themeIndex;
		this.adapter = adapter;
		this.items = items;
		this.listener = listener;
	}

	@Override
	public final void run() {
		Context context = this.context;
		Object inflaterService = context.getSystemService("layout_inflater");
		LayoutInflater inflater = (LayoutInflater) inflaterService;
		int layoutRes = R.layout.dialog_reorder;
		LinearLayout dialogLayout = (LinearLayout) inflater.inflate(layoutRes, container, false);

		AlertDialogFragment dialog = AppUtils.createThemedPicker(context);
		dialog.setCancelableOptions(false, false);

		int listId = R.id.list_dialog_reorder;
		CSVReorderListView listView = dialogLayout.findViewById(listId);

		ListRowAdapter2 adapterRef = adapter;
		// Drops go to ItemMoveListener mode 1 over the adapter the list displays.
		ItemMoveListener drop = new ItemMoveListener(adapterRef, 1);
		listView.setDropListener(drop);

		// One FloatViewController serves as both the list's float view manager and its touch
		// listener, and its float background takes the theme's highlight color.
		FloatViewController floatMgr = new FloatViewController(listView);
		int themeIdx = themeIndex;
		floatMgr.floatBackgroundColor = AppUtils.getHighlightColor(themeIdx);
		listView.setFloatViewManager(floatMgr);
		listView.setOnTouchListener(floatMgr);
		listView.setDragEnabled(true);
		listView.setAdapter(adapterRef);

		int dividerColor = AppUtils.getThemeColor2(themeIdx);
		ColorDrawable divider = new ColorDrawable(dividerColor);
		listView.setDivider(divider);

		Resources res = context.getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		float dpVal = 0.75f;
		int unit = TypedValue.COMPLEX_UNIT_DIP;
		// 0.75dp is converted to pixels, cut down to an int and raised to at least 1. Density 1.0
		// gives 0.75, then 0, then 1. Density 2.0 gives 1.5, then 1. Density 3.0 gives 2.25, then
		// 2.
		int height = (int) TypedValue.applyDimension(unit, dpVal, dm);
		height = Math.max(height, 1);
		listView.setDividerHeight(height);

		int titleRes = R.string.bas_reorder;
		dialog.setTitleRes(titleRes);

		MiscActionHandler infoListener = new MiscActionHandler(context, 8);
		// The help icon on the title is handled by MiscActionHandler mode 8.
		dialog.setTitleLeftIcon(R.drawable.ic_title_help_n, infoListener);

		dialog.setCustomView(dialogLayout);

		ListRefreshAction okHandler = new ListRefreshAction(context, items, container, listener);
		int okRes = android.R.string.ok;
		dialog.setPositiveButtonRes(okRes, okHandler);

		int cancelRes = android.R.string.cancel;
		ActionDispatchLambda cancelHandler = new ActionDispatchLambda(6, context, container, listener);
		dialog.setNegativeButtonRes(cancelRes, cancelHandler);

		ActionDispatchLambda cancelCallback = new ActionDispatchLambda(7, context, container, listener);
		dialog.onCancelCallback = cancelCallback;

		// context must be an ActivitySPBook for the fragment manager cast.
		dialog.showWithManager(((ActivitySPBook) context).getSupportFragmentManager());
	}
}
