/*
 * Drives a contextual action mode for picking several rows of a StatsFragment, in one of two
 * modes. Mode 0 works on the store's stats tally items and any other mode on the picker helper's
 * budget state. Each prepare pass counts the selected rows and sums their amounts, and in mode 0
 * their percents, to set the title and subtitle and to show the menu_statsmulti_search item only
 * when something is selected. Clicking that item passes the host's selected indices to exportList,
 * and destroying the mode clears every selected flag in that mode's list before calling the host's
 * endAction.
 */
package app.ui;

import android.view.MenuInflater;
import android.view.MenuItem;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;

import android.view.Menu;

import androidx.appcompat.view.ActionMode;

import java.util.ArrayList;

    public final class MultiSelectActionModeCallback implements ActionMode.Callback {
        public final StatsFragment host;
        /**
         * Read on every callback, so it must keep its value from create to destroy for all steps
         * to use the same list.
         */
        public int mode;

        public MultiSelectActionModeCallback(StatsFragment fragment) {
            this(fragment, 0);
        }

        public MultiSelectActionModeCallback(StatsFragment fragment, int mode) {
            this.mode = mode;
            this.host = fragment;
        }

        /**
         * Selects mode 1 whatever the second argument is; the one-argument constructor gives mode
         * 0.
         */
        public MultiSelectActionModeCallback(StatsFragment fragment, Object unused) {
            this(fragment, 1);
        }

        @Override
        public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            int id = item.getItemId();
            StatsFragment host = this.host;
            // Both modes behave the same here: they export the selected indices for the
            // menu_statsmulti_search item and report every click as handled.
            switch (this.mode) {
                case 0:
                    if (id == R.id.menu_statsmulti_search) {
                        host.exportList(host.getSelectedIndices(-1));
                    }
                    return true;

                default:
                    if (id == R.id.menu_statsmulti_search) {
                        host.exportList(host.getSelectedIndices(-1));
                    }
            }
            return true;
        }

        @Override
        public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflater = ((ActivitySPBook) host.context).getMenuInflater();
            StatsFragment host = this.host;
            switch (this.mode) {
                case 0:
                    inflater.inflate(R.menu.menu_stats_multi, menu);
                    break;

                default:
                    inflater.inflate(R.menu.menu_stats_multi, menu);
                    if (menu != null) {
                        MenuItem item = menu.findItem(R.id.menu_statsmulti_search);
                        // Outside mode 0 the item starts hidden when the host's statsKind is 5.
                        if (item != null) item.setVisible(host.statsKind != 5);
                    }
            }
            return true;
        }

        @Override
        public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            int count = 0;
            double total = 0d, subtotal = 0d;
            StatsFragment host = this.host;
            ArrayList paramList;
            switch (this.mode) {
                case 0:
                    // Worked example: three selected tally rows with amounts 10, 20 and 5 and
                    // percents 25, 50 and 12.5 give count 3 and a subtitle of the formatted 35
                    // followed by (87.50%).
                    paramList = BudgetStore.getInstance().getStatsTally(host.context).getItems();
                    for (int i = 0; i < paramList.size(); i++) {
                        if (((Tally2) paramList.get(i)).selected) {
                            count++;
                            total += ((Tally2)paramList.get(i)).amount;
                            subtotal += ((Tally2)paramList.get(i)).percent;
                        }
                    }
                    if (null != menu) {
                        MenuItem item = menu.findItem(R.id.menu_statsmulti_search);
                        if (null != item) item.setVisible(count > 0);
                    }
                    // The literal %d in the title resource is replaced with the count rather than
                    // formatted. The percent uses the default locale's number format.
                    mode.setTitle(host.context.getString(R.string.lan_multichoose_title).replace("%d", String.format("%d", count)));
                    mode.setSubtitle("[pr] ([pe]%)".replace("[pr]", BudgetStore.getInstance().currency.formatValue(total)).replace("[pe]", String.format("%.2f", subtotal)));
                    break;

                default:
                    paramList = BudgetStore.getInstance().getPickerHelper(host.context).getBudgetState();
                    for (int i = 0; i < paramList.size(); i++) {
                        if (((PriceRecord) paramList.get(i)).selected) {
                            count++;
                            total += ((PriceRecord) paramList.get(i)).amount;
                        }
                    }
                    if (null != menu) {
                        MenuItem item = menu.findItem(R.id.menu_statsmulti_search);
                        // Here the item needs both a statsKind other than 5 and at least one
                        // selected row.
                        if (null != item) item.setVisible(host.statsKind != 5 && count > 0);
                    }
                    mode.setTitle(host.context.getString(R.string.lan_multichoose_title).replace("%d", String.format("%d", count)));
                    mode.setSubtitle("[pr]".replace("[pr]", BudgetStore.getInstance().currency.formatValue(total)));
            }
            return true;
        }

        @Override
        public final void onDestroyActionMode(ActionMode mode) {
            ArrayList entry;
            int i;
            StatsFragment host = this.host;
            switch (this.mode) {
                case 0:
                    // Clearing the selected flags before endAction leaves no row marked once the
                    // mode closes.
                    entry = BudgetStore.getInstance().getStatsTally(host.context).getItems();
                    for (i = 0; i < entry.size(); i++) {
                        ((Tally2)entry.get(i)).selected = false;
                    }
                    host.endAction();
                    break;

                default:
                    entry = BudgetStore.getInstance().getPickerHelper(host.context).getBudgetState();
                    for (i = 0; i < entry.size(); i++) {
                        ((PriceRecord)entry.get(i)).selected = false;
                    }
                    host.endAction();
            }
        }
    }
