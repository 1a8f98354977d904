/*
 * Scroll listener that decides on every scroll callback whether the footer is shown, based on the
 * list's last row and hasMore. onScrollStateChanged does nothing.
 */
package app.ui;

import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public final class ListScrollVisibility implements AbsListView.OnScrollListener {
	public final AbsListView listView;
	public final LinearLayout footer;
	public final boolean hasMore;
	public final boolean atTop;
	public final TextView countLabel;

	public ListScrollVisibility(ListView listView, LinearLayout footer, boolean hasMore, TextView countLabel) {
		this.listView = listView;
		this.footer = footer;
		this.hasMore = hasMore;
		this.atTop = false;
		this.countLabel = countLabel;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		AbsListView list = listView;
		// With no adapter or no laid-out last child there is nothing to measure, so the footer
		// keeps its current visibility.
		if (list.getAdapter() == null || list.getChildAt(list.getChildCount() - 1) == null) {
			return;
		}

		// 4 is View.INVISIBLE, and the 0 below is View.VISIBLE.
		int visibility = 4;

		// atTop is set to false in the constructor, so this test comes down to hasMore being
		// false.
		if (!hasMore && (!atTop || list.getFirstVisiblePosition() != 0)) {

			if (list.getLastVisiblePosition() == list.getAdapter().getCount() - 1) {
				View lastChild = list.getChildAt(list.getChildCount() - 1);
				int lastBottom = lastChild.getBottom();
				int listBottom = list.getHeight() - list.getPaddingBottom();
				// The last row still counts as in view if its bottom lies within countLabel's
				// height below the padded list bottom. For example, height 1000, padding 20 and
				// label height 40 give a threshold of 1020.
				int threshold = listBottom + countLabel.getHeight();

				if (lastBottom <= threshold) {
					visibility = 0;
				}
			}
		}

		footer.setVisibility(visibility);
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) { }
}
