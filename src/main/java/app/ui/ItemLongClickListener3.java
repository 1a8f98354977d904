/*
 * Long-press handler for list rows whose adapter is a MultiRowAdapter2; mode decides which
 * fragment type adapter.host is cast to and which menu, dialog or load action the pressed position
 * triggers.
 */
package app.ui;

import android.view.View;
import android.widget.ArrayAdapter;

public final class ItemLongClickListener3 implements View.OnLongClickListener {
    public final int mode;
    public final ArrayAdapter adapter;
    public final int position;

    public ItemLongClickListener3(ArrayAdapter adapter, int position, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.position = position;
    }
    
    @Override
    public final boolean onLongClick(View view) {
        int mode = this.mode;
        int position = this.position;
        ArrayAdapter adapter = this.adapter;
        switch (mode) {
            // Modes 0 and 3 return false after opening the menu, so the long press is not reported
            // as consumed; the other modes return true.
            case 0:
                CardEditFragment.showCardMenu((CardEditFragment)((MultiRowAdapter2)adapter).host,position);
                return false;
            case 1: {
                CategoryEditFragment f = (CategoryEditFragment) ((MultiRowAdapter2) adapter).host;
                long categoryId = f.categoryId;
                long id;
                // Under the root (categoryId 0), position maps straight to a child; in a
                // subcategory, row 0 opens no menu and later rows shift by one, so position 3
                // gives childIdAt(2, categoryId).
                if (categoryId == 0)
                    id = f.categoryTree.childIdAt(position, 0);
                else if (position == 0)
                    return true;
                else
                    id = f.categoryTree.childIdAt(position-1, categoryId);
                CategoryEditFragment.showItemMenu(position, id, f);
                return true;
            }
            case 2: {
                BudgetFragment f = (BudgetFragment) ((MultiRowAdapter2) adapter).host;
                // With categoryStyle 1 the row opens in showEditDialog with a new empty draft;
                // other styles show the item menu instead.
                if (f.categoryStyle == 1) {
                    f.draft = new StatsRecord2();
                    f.showEditDialog(position);
                } else {
                    BudgetFragment.showItemMenu(f, position);
                }
                return true;
            }
            case 3:
                GroupEditFragment.showItemMenu((GroupEditFragment)((MultiRowAdapter2)adapter).host,position);
                return false;
            default: {
                MultiRowAdapter2 o_ = (MultiRowAdapter2) adapter;
                SearchFragment f = (SearchFragment) o_.host;
                if (f.expanded) {
                    // Toggle the selection mark of the long-pressed row
                    ((RecordItem)f.displayItems.get(position)).selected = !((RecordItem)((SearchFragment)o_.host).displayItems.get(position)).selected;
                    ((SearchFragment)o_.host).menuHost.invalidate();
                    ((SearchFragment)o_.host).updateListVisibility();
                } else if (f.categoryIndex == 0) {
                    // With categoryIndex 0 and no selection mode, searchMode 1 calls loadEarlier
                    // and 2 calls loadLater with the pressed row's id, each after resetting
                    // filter; other search modes do nothing but still return true.
                    int searchMode = f.searchMode;
                    if (searchMode == 1) {
                        f.filter = new StatsRecord2();
                        f.loadEarlier(((ExportRow)f.items.get(position)).id);
                    } else if (searchMode == 2) {
                        f.filter = new StatsRecord2();
                        f.loadLater(((ExportRow)f.items.get(position)).id);
                    }
                } else {
                    SearchFragment.showItemMenu(f, position);
                }
                return true;
            }
        }
    }
}
