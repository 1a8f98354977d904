/*
 * Kotlin callback that dispatches on an action code chosen at construction. Actions 0 and 2 run a
 * row update on a new thread (VisibilityToggleTask for a card edit, IndexedTaskDispatcher for a
 * group edit) and block until it finishes. Action 1 handles a menu key string for a StatsFragment
 * row: SEARCH exports, MULTISELECT starts an action, and SUBCATE opens a dialog of the row's
 * subcategory tallies sorted by amount. Every branch returns null.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.CategoryTally;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public final class DispatchCallback implements Function1 {
    public final int action;
    public final Fragment fragment;
    public final Object data;
    public final int position;

    public DispatchCallback(Fragment frg, Object obj, int pos, int action) {
        this.action = action;
        this.fragment = frg;
        this.data = obj;
        this.position = pos;
    }

    public DispatchCallback(GroupEditFragment frg, int pos, AlertDialogFragment obj) {
        this.action = 2;
        this.fragment = frg;
        this.position = pos;
        this.data = obj;
    }

    @Override
    public final Object invoke(Object p) {
        int mode2 = this.action;
        int pos = this.position;
        Object lastPos = this.data;
        Fragment temp1 = this.fragment;
        // Any action other than 0 and 1, including the 2 set by the three-argument constructor,
        // takes the default branch.
        switch(mode2) {
        case 0: {
            CardEditFragment cardEdit = (CardEditFragment)temp1;
            AlertDialogFragment prevDlg = (AlertDialogFragment)lastPos;
            prevDlg.requestDismiss();
            Runnable updateTask = new VisibilityToggleTask(cardEdit, pos, false);
            Thread trd = new Thread(updateTask);
            trd.start();
            try {
                // join makes the call synchronous: invoke returns only after the update thread
                // ends, and an interrupt ends the wait early and is swallowed.
                trd.join();
            }
            catch(InterruptedException e) {
            }
            return null;
        }
        case 1: {
            StatsFragment cloned = (StatsFragment)temp1;
            ArrayList itemList = (ArrayList)lastPos;
            String str = (String)p;
            int resVal = -1;
            // Switching on hashCode and then confirming with equals maps the three keys to 0, 1
            // and 2; any other string leaves -1, and nothing happens.
            switch(str.hashCode()) {
            case -1853007448: {
                if(str.equals("SEARCH")) {
                    resVal = 0;
                }
                break;
            }
            case -1499918507: {
                if(str.equals("MULTISELECT")) {
                    resVal = 1;
                }
                break;
            }
            case -1150114449: {
                if(str.equals("SUBCATE")) {
                    resVal = 2;
                }
                break;
            }
            }

            if(resVal == 0) {
                int kind = cloned.statsKind;
                // For stats kinds 2 and 4, a level-4 row exports only itself; any other row or
                // kind exports the selection computed from pos.
                if((kind != 2 && kind != 4) || ((Tally2)itemList.get(pos)).level != 4) {
                    cloned.exportList(cloned.getSelectedIndices(pos));
                } else {
                    cloned.exportItem(pos);
                }
            } else if(resVal == 1) {
                int kind = cloned.statsKind;
                // For stats kinds 2 and 4, a level-2 row starts the action with -1 instead of its
                // position.
                if((kind != 2 && kind != 4) || ((Tally2)itemList.get(pos)).level != 2) {
                    cloned.startAction(pos);
                } else {
                    cloned.startAction(-1);
                }
            } else if(resVal == 2) {
                int kind = cloned.statsKind;
                // The subcategory dialog needs kind 2 or 4, a level-1 row and standard equal to 1;
                // otherwise the key does nothing.
                if((kind == 2 || kind == 4) && ((Tally2)itemList.get(pos)).level == 1 && cloned.standard == 1) {
                    CategoryTally fHelper = BudgetStore.getInstance().getStatsTally(cloned.context);
                    // The category id is read from the store's tally items at pos, the same index
                    // used to read itemList above.
                    long cateId = ((Tally2)BudgetStore.getInstance().getStatsTally(cloned.context).getItems().get(pos)).id;
                    ArrayList subList = new ArrayList<>();
                    // When the helper has no list yet, an empty one is installed, so the loop
                    // below runs zero times and no dialog opens.
                    if((ArrayList)fHelper.c == null) {
                        ArrayList created = new ArrayList<>();
                        fHelper.c = created;
                        created.clear();
                    }
                    ArrayList allItems = (ArrayList)fHelper.c;
                    subList.clear();
                    // 同じ費目の項目を金額の降順で集める
                    for(int i3 = 0; i3 < allItems.size(); i3++) {
                        // Insertion sort in descending order: a tally goes before the first
                        // collected item with a smaller amount, else at the end, so equal amounts
                        // keep list order. E.g. amounts 5, 9, 5 give 9, 5, 5.
                        int insertAt = subList.size();
                        double amount = ((Tally2)allItems.get(i3)).amount;
                        for(int i4 = 0; i4 < subList.size(); i4++) {
                            if(((Tally2)subList.get(i4)).amount < amount) {
                                insertAt = i4;
                                break;
                            }
                        }
                        // Entries are matched on id, so every helper tally sharing the category id
                        // joins the list, each keeping its own stamp, title and percent.
                        if(((Tally2)allItems.get(i3)).id == cateId) {
                            int level = ((Tally2)allItems.get(i3)).level;
                            long id = ((Tally2)allItems.get(i3)).id;
                            long subId = ((Tally2)allItems.get(i3)).stamp;
                            String title = ((Tally2)allItems.get(i3)).title;
                            double ratio = ((Tally2)allItems.get(i3)).percent;
                            // Adds copies with index 0 and selected false, so the dialog list
                            // shares no items with the helper's list.
                            Tally2 tally = new Tally2();
                            tally.level = level;
                            tally.index = 0;
                            tally.id = id;
                            tally.stamp = subId;
                            tally.title = title;
                            tally.amount = amount;
                            tally.percent = ratio;
                            tally.selected = false;
                            subList.add(insertAt, tally);
                        }
                    }
                    // An empty list shows no dialog.
                    if(subList.size() != 0) {
                        Context activityCtx = cloned.context;
                        int colorArgIx = cloned.theme;
                        boolean isBookMode = cloned.dirty;
                        StatsSubcateAdapter tallyAdapter = new StatsSubcateAdapter(activityCtx, R.layout.listrow_statssubcate, subList);
                        // Fields are assigned directly as well as through the constructor;
                        // colorIndex takes the fragment's theme and showBoth its dirty flag.
                        tallyAdapter.context = activityCtx;
                        tallyAdapter.layoutRes = R.layout.listrow_statssubcate;
                        tallyAdapter.items = subList;
                        tallyAdapter.li = (LayoutInflater)activityCtx.getSystemService("layout_inflater");
                        tallyAdapter.colorIndex = colorArgIx;
                        tallyAdapter.showBoth = isBookMode;
                        AlertDialogFragment sfDlg = AppUtils.createThemeConfig(cloned.context);
                        sfDlg.setTitle(((Tally2)BudgetStore.getInstance().getStatsTally(cloned.context).getItems().get(pos)).title);
                        // Item taps go to BookActionLambda mode 4 with the fragment, the sorted
                        // list and the dialog itself.
                        sfDlg.setAdapter(tallyAdapter, new BookActionLambda(4, cloned, subList, sfDlg), null);
                        sfDlg.setNegativeButtonRes(android.R.string.cancel, null);
                        sfDlg.showWithManager(((ActivitySPBook)cloned.context).getSupportFragmentManager());
                    }
                }
            }
            return null;
        }
        default: {
            GroupEditFragment groupEdit = (GroupEditFragment)temp1;
            AlertDialogFragment dlg = (AlertDialogFragment)lastPos;
            // As in action 0, the group update runs on its own thread, here with code 13, and is
            // joined before returning; unlike action 0, the dialog is handed to the task instead
            // of being dismissed here.
            Runnable updateTask = new androidx.activity.IndexedTaskDispatcher(groupEdit, pos, dlg, 13);
            Thread trd = new Thread(updateTask);
            trd.start();
            try {
                trd.join();
            }
            catch(InterruptedException e) {
            }
            return null;
        }
        }
    }
}
