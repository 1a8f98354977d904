/*
 * Long-click listener for the list row at a fixed position. Mode 0 passes the row's key from an
 * AbstractPrefFragment's filtered list to onItemLongClicked and returns its answer. Any other mode
 * shows an edit and delete menu titled with that row's keyword in AutoCateKeywordFragment, and
 * ItemMenuFunction handles the pick.
 */
package app.ui;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.braleria.spbook.R;

import java.util.ArrayList;

public final class ItemLongClickListener2 implements View.OnLongClickListener {
	public final int mode;
	public final Fragment fragment;
	public final int position;

	public ItemLongClickListener2(Fragment fragment, int position, int mode) {
		this.mode = mode;
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public final boolean onLongClick(View v) {

		switch (mode) {
			default:
				AutoCateKeywordFragment autoCateKeywordFragment = (AutoCateKeywordFragment) fragment;
				ExpandableListBuilder builder = AppUtils.buildThemeConfig(autoCateKeywordFragment.context);
				builder.addRowFromResource("EDIT", RowType.ITEM, "", R.drawable.ic_menu_edit_n, R.string.bas_edit);
				builder.addRowFromResource("DELETE", RowType.ITEM, "", R.drawable.ic_menu_delete_n, R.string.bas_delete);
				final AlertDialogFragment ctx = AppUtils.createThemeConfig(autoCateKeywordFragment.context);
				ctx.setTitle(((FavoriteOption) autoCateKeywordFragment.items.get(position)).keyword);
				ctx.setNegativeButtonRes(android.R.string.cancel, null);
				builder.showDialog(ctx, new ItemMenuFunction(autoCateKeywordFragment, position, 1));
				// Returning true consumes the long press even before a menu item is picked.
				return true;
			case 0:
				AbstractPrefFragment prefFragment = (AbstractPrefFragment) fragment;
				ArrayList items = prefFragment.filteredItems;
				// Returns false when the list is null, when position is past its end (size 3 with
				// position 3, for example) or when the fragment declines, so the long press is not
				// consumed.
				if (items == null || items.size() <= position || !prefFragment.onItemLongClicked(((PrefItem) prefFragment.filteredItems.get(position)).key)) {
					return false;
				}
				return true;
		}
	}
}
