/*
 * Completion callback that deletes the selected rows of one of four list fragments. The mode picks
 * the fragment type: 0 is balance data, 1 is spending, 2 is earning and any other value is search.
 * Each branch gathers the selected indices for position and passes them to that fragment's delete
 * confirmation or delete step.
 */
package app.ui;

import androidx.fragment.app.Fragment;

import java.util.List;


public final class FragmentActionTask implements DoneCallback {
  public final int mode;
  public final Fragment fragment;
  public final int position;

  public FragmentActionTask(Fragment fragment, int position, int mode) {
    this.mode = mode;
    this.fragment = fragment;
    this.position = position;
  }

  @Override
  public final void onDone() {
    int mode = this.mode;
    int position = this.position;
    Fragment fragment = this.fragment;
    switch (mode) {
      case 0: {
        // The fragment must match the mode, or the cast throws ClassCastException.
        BalanceDataFragment balanceDataFragment = (BalanceDataFragment) fragment;
        int none = BalanceDataFragment.NONE;
        List list = balanceDataFragment.collectSelectedIndices(position);
        balanceDataFragment.confirmDeleteRows(list);
        break;
      }
      case 1: {
        SpendingFragment spendingFragment = (SpendingFragment) fragment;
        // Spending and earning read the selection from their adapters, while the other two
        // branches ask the fragment itself.
        java.util.ArrayList m = spendingFragment.adapter.getSelectedIndices(position);
        SpendingFragment.confirmDelete(spendingFragment, m);
        break;
      }
      case 2: {
        EarningFragment earningFragment = (EarningFragment) fragment;
        java.util.ArrayList m = earningFragment.listAdapter.getSelectedIndices(position);
        EarningFragment.confirmDelete(earningFragment, m);
        break;
      }
      default: {
        SearchFragment searchFragment = (SearchFragment) fragment;
        int none = SearchFragment.EXPLN;
        List list = searchFragment.selectedIndexes(position);
        searchFragment.deleteSelectedRecords((java.util.ArrayList) list);
        break;
      }
    }
  }
}
