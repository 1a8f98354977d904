/*
 * Sends a done signal to one of four fragment types chosen by mode, casting target and acting on
 * the row at position. Mode 0 edits that row. Modes 1 and 2 replace the fragment's record and load
 * the row's id. Any other mode does the same on a search fragment, loading earlier or later
 * entries according to its search mode.
 */
package app.ui;

import androidx.fragment.app.Fragment;


public final class FragmentActionAdapter implements DoneCallback {
    public final int mode;
    public final Fragment target;
    public final int position;

    public FragmentActionAdapter(Fragment target, int position, int mode) {
        this.mode = mode;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void onDone() {
        int mode = this.mode;
        int position = this.position;
        Fragment target = this.target;
        switch (mode) {
            case 0:
                BalanceDataFragment balanceFragment = (BalanceDataFragment) target;
                balanceFragment.editRow(position);
                break;
            case 1:
                SpendingFragment spendingFragment = (SpendingFragment) target;
                // The record is replaced before loading, so loadRecords works on a new
                // StatsRecord2 rather than the previous one.
                spendingFragment.record = new StatsRecord2();
                spendingFragment.loadRecords(((RecordItem) spendingFragment.adapter.getItems().get(position)).id);
                break;
            case 2:
                EarningFragment earningFragment = (EarningFragment) target;
                earningFragment.entry = new StatsRecord2();
                earningFragment.loadRecord(((RecordItem) earningFragment.listAdapter.getItems().get(position)).id);
                break;
            default:
                SearchFragment editor = (SearchFragment) target;
                editor.filter = new StatsRecord2();
                // Search mode 1 loads earlier entries; any other search mode loads later ones.
                if (editor.searchMode == 1) {
                    editor.loadEarlier(((ExportRow) editor.items.get(position)).id);
                } else {
                    editor.loadLater(((ExportRow) editor.items.get(position)).id);
                }

                break;
        }

    }
}
