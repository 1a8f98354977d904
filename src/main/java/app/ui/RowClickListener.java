/*
 * Routes a click on one list row to the hosting fragment, with kind choosing what the stored
 * references are cast to. Kind 0 uses a MultiRowAdapter2 over BalanceFragment, kind 1 a
 * MultiRowAdapter2 over BalanceDataFragment, and any other value a StatsListAdapter over
 * StatsFragment. Each branch first checks the host's selection-style flag. It then either changes
 * selection state and invalidates the action mode or task, or opens a menu, editor, details view
 * or export.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Per-row click listener shared by the balance, balance data and statistics lists.
 * In selection mode a click toggles the row; otherwise it folds, opens a menu or opens details,
 * depending on the row type and the host's settings.
 */
 public final class RowClickListener implements View.OnClickListener {

    public final int kind;
    public final ArrayAdapter adapter;
    /**
     * For kinds 0 and 1 this is the whole row list, indexed by position; for other kinds it is the
     * single Tally2 row itself.
     */
    public final Object items;
    /**
     * Fixed at construction; kinds 0 and 1 use it to index items, while the stats branch only
     * passes it on to the host.
     */
    public final int position;

    public RowClickListener(ArrayAdapter adapter, Object items, int position, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.items = items;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        int pos = position;
        Object arr = items;
        switch (kind) {
            case 0:
                MultiRowAdapter2 adp = (MultiRowAdapter2) adapter;
                if (((BalanceFragment) adp.host).inSelection) {
                    // In selection mode, type 1 rows toggle folding by startDate, and type 2 rows
                    // pass their startDate and the negated isChecked to setMainFlag. Rows of other
                    // types change nothing but still trigger the rebuild and refresh.
                    if (((TransactionRecord) ((ArrayList) arr).get(pos)).type == 1) {
                        BalanceFragment.toggleGroupFolded((BalanceFragment) adp.host, ((TransactionRecord) ((ArrayList) arr).get(pos)).startDate);
                        ((BalanceFragment) adp.host).actionMode.invalidate();
                    } else if (((TransactionRecord) ((ArrayList) arr).get(pos)).type == 2) {
                        ((BalanceFragment) adp.host).setMainFlag(((TransactionRecord) ((ArrayList) arr).get(pos)).startDate, !((TransactionRecord) ((ArrayList) arr).get(pos)).isChecked);
                        ((BalanceFragment) adp.host).actionMode.invalidate();
                    }
                    ((BalanceFragment) adp.host).rebuildVisibleList();
                    ((BalanceFragment) adp.host).refreshViews();
                } else if (((TransactionRecord) ((ArrayList) arr).get(pos)).type == 1) {
                    // Outside selection mode a type 1 row only toggles its fold and redraws,
                    // without touching the action mode.
                    BalanceFragment.toggleGroupFolded((BalanceFragment) adp.host, ((TransactionRecord) ((ArrayList) arr).get(pos)).startDate);
                    ((BalanceFragment) adp.host).rebuildVisibleList();
                    ((BalanceFragment) adp.host).refreshViews();
                } else if (((TransactionRecord) ((ArrayList) arr).get(pos)).type == 2) {
                    // A sortCategory of 1 opens the item menu. Any other value opens
                    // BalanceDataFragment with the row's startDate and categoryId plus the host's
                    // group ids, titles and card names.
                    if (((BalanceFragment) adp.host).sortCategory == 1) {
                        BalanceFragment.showItemMenu((BalanceFragment) adp.host, ((TransactionRecord) ((ArrayList) arr).get(pos)).startDate);
                    } else {
                        Context context = ((BalanceFragment) adp.host).context;
                        long providerIndex = ((TransactionRecord) ((ArrayList) arr).get(pos)).startDate;
                        BalanceDataFragment.openBalanceData(context, providerIndex, ((TransactionRecord) ((ArrayList) arr).get(pos)).categoryId, ((BalanceFragment) adp.host).getGroupIds(), ((BalanceFragment) adp.host).getGroupTitles(), ((BalanceFragment) adp.host).getCardNames());
                    }
                }
                break;
            case 1:
                MultiRowAdapter2 adp_1 = (MultiRowAdapter2) adapter;
                if (((BalanceDataFragment) adp_1.host).busy) {
                    // While busy, rows of type 129 ignore clicks; every other row requests the
                    // opposite checked state, then invalidates the helper and notifies the
                    // adapter.
                    if (((RecordData) ((ArrayList) arr).get(pos)).type != 129) {
                        ((BalanceDataFragment) adp_1.host).setRowChecked(pos, !((RecordData) ((ArrayList) arr).get(pos)).checked);
                        ((BalanceDataFragment) adp_1.host).helper.invalidate();
                        ((BalanceDataFragment) adp_1.host).notifyAdapterChanged();
                    }
                } else {
                    // An expandedCategory of 0 shows the row menu, 1 edits the row, and any other
                    // value shows its details.
                    int filterValue_1 = ((BalanceDataFragment) adp_1.host).expandedCategory;
                    if (filterValue_1 == 0) {
                        BalanceDataFragment.showRowMenu((BalanceDataFragment) adp_1.host, pos);
                    } else if (filterValue_1 == 1) {
                        ((BalanceDataFragment) adp_1.host).editRow(pos);
                    } else {
                        ((BalanceDataFragment) adp_1.host).showRowDetails(pos);
                    }
                }
                break;
            default:
                StatsListAdapter adp_2 = (StatsListAdapter) adapter;
                // While updating, level 1 rows toggle selected and a level 2 row selects all
                // items; rows of other levels are ignored.
                if (((StatsFragment) adp_2.settings).updating) {
                    if (((Tally2) arr).level == 1) {
                        // Only the pair standard 5 and id -1 blocks the toggle; for example
                        // standard 5 with id 7 toggles, and so does standard 3 with id -1.
                        if (((StatsFragment) ((StatsListAdapter) adp_2).settings).standard != 5 || ((Tally2) arr).id != -1) {
                            ((Tally2) arr).selected = !((Tally2) arr).selected;
                            ((StatsFragment) ((StatsListAdapter) adp_2).settings).pendingTask.invalidate();
                            ((StatsFragment) ((StatsListAdapter) adp_2).settings).updateLabels();
                        }
                    } else if (((Tally2) arr).level == 2) {
                        ((StatsFragment) ((StatsListAdapter) adp_2).settings).selectAllItems();
                        ((StatsFragment) ((StatsListAdapter) adp_2).settings).pendingTask.invalidate();
                        ((StatsFragment) ((StatsListAdapter) adp_2).settings).updateLabels();
                    }
                } else if (((StatsFragment) ((StatsListAdapter) adp_2).settings).categoryIndex == 1) {
                    // A categoryIndex of 1 opens the item menu with the position and the row's
                    // title, whatever the row's level.
                    StatsFragment.showItemMenu((StatsFragment) ((StatsListAdapter) adp_2).settings, pos, ((Tally2) arr).title);
                } else {
                    int filterKind_2 = ((StatsFragment) ((StatsListAdapter) adp_2).settings).statsKind;
                    // exportItem is used only when statsKind is 2 or 4 and the row is level 4. For
                    // example, statsKind 2 with level 4 calls exportItem, while statsKind 2 with
                    // level 3, or statsKind 3 with level 4, calls exportList with
                    // getSelectedIndices(pos).
                    if ((filterKind_2 != 2 && filterKind_2 != 4) || ((Tally2) arr).level != 4) {
                        ((StatsFragment) ((StatsListAdapter) adp_2).settings).exportList(((StatsFragment) ((StatsListAdapter) adp_2).settings).getSelectedIndices(pos));
                    } else {
                        ((StatsFragment) ((StatsListAdapter) adp_2).settings).exportItem(pos);
                    }
                }
        }
    }
}
