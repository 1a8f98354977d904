/*
 * Drives the contextual multi-selection toolbar for several list screens through one
 * ActionMode.Callback, switching on kind in every callback and casting target to the matching
 * screen. onCreateActionMode inflates that screen's menu, onPrepareActionMode counts the selected
 * rows, totals an amount and writes the mode's title and subtitle, onActionItemClicked runs
 * delete, select-all, group change or batch card/category edits, and onDestroyActionMode clears
 * the selection flags and hands teardown back to the screen. The shared state is the per-row
 * selection flags kept on each screen's item list. The framework calls create first, prepare after
 * create and after each invalidate(), and destroy when the mode ends, so the select-all branches
 * call invalidate() to get fresh counts.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.db.ItemClickListener;

import androidx.appcompat.view.ActionMode;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.CSVAutoFitTextView;
import com.braleria.spbook.R;

import java.util.ArrayList;

import kotlin.text.StringsKt;

/**
 * This single action-mode callback serves several list screens. kind picks the screen, and target
 * must be an instance of the matching class: 0 BalanceFragment, 1 BalanceDataFragment, 2
 * PatternListFragment, 3 ClickFragment2, 4 ClickFragment3, 5 SearchFragment, and any other
 * value EntryListView. A mismatched pair fails with ClassCastException the first time a callback
 * runs.
 */
public final class MultiChooseCallback implements ActionMode.Callback {
    /**
     * Chooses the branch taken in all four callbacks. It is not final, so changing it after
     * construction would make later casts of target disagree with the object actually stored.
     */
    public int kind;
    /**
     * The screen that owns the selection. It is cast on every callback rather than once, so its
     * class must stay consistent with kind for the mode's whole life.
     */
    public final Object target;

    /**
     * Kind 0: the balance screen.
     */
    public MultiChooseCallback(BalanceFragment fragment) {
        this(fragment, 0);
    }

    /**
     * Kind 1: the balance data screen.
     */
    public MultiChooseCallback(BalanceDataFragment fragment) {
        this(fragment, 1);
    }

    /**
     * Kind 5: the search screen.
     */
    public MultiChooseCallback(SearchFragment fragment) {
        this(fragment, 5);
    }

    /**
     * Stored as 6, which no case names, so every callback routes it through the default branch.
     */
    public MultiChooseCallback(EntryListView listView) {
        this(listView, 6);
    }

    /**
     * The only way to build kinds 2, 3 and 4, which have no typed constructor. Nothing here checks
     * that target matches kind.
     */
    public MultiChooseCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Every branch inflates a menu and returns true, so the mode always starts. Each reaches the
     * menu inflater by casting the screen's context to ActivitySPBook, so that context must be
     * that activity. Kinds 2 to 4 share one pattern menu and kinds 5 and 6 share one multichoose
     * menu; each screen's visibility helper then hides the items that do not apply to it.
     */
    @Override
    public final boolean onCreateActionMode(ActionMode mode, android.view.Menu menu) {
        switch (this.kind) {
            case 0:
                BalanceFragment balanceFragment = (BalanceFragment) this.target;
                ((ActivitySPBook) balanceFragment.context).getMenuInflater().inflate(R.menu.menu_balance_multi, menu);
                // The same helper runs again from onPrepareActionMode, so visibility is refreshed
                // whenever the mode is invalidated.
                BalanceFragment.updateMultiSelectMenu(balanceFragment, menu);
                return true;
            case 1:
                BalanceDataFragment balanceDataFragment = (BalanceDataFragment) this.target;
                ((ActivitySPBook) balanceDataFragment.context).getMenuInflater().inflate(R.menu.menu_balancedata_multi, menu);
                BalanceDataFragment.updateContextMenu(balanceDataFragment, menu);
                return true;
            case 2:
                PatternListFragment patternListFragment = (PatternListFragment) this.target;
                ((ActivitySPBook) patternListFragment.context).getMenuInflater().inflate(R.menu.menu_pattern_multi, menu);
                PatternListFragment.updateMenuVisibility(patternListFragment, menu);
                return true;
            case 3:
                ClickFragment2 patternLdFragment = (ClickFragment2) this.target;
                ((ActivitySPBook) patternLdFragment.context).getMenuInflater().inflate(R.menu.menu_pattern_multi, menu);
                ClickFragment2.updateMenuVisibility(patternLdFragment, menu);
                return true;
            case 4:
                ClickFragment3 patternPrFragment = (ClickFragment3) this.target;
                ((ActivitySPBook) patternPrFragment.context).getMenuInflater().inflate(R.menu.menu_pattern_multi, menu);
                ClickFragment3.updateMenuVisibility(patternPrFragment, menu);
                return true;
            case 5:
                SearchFragment searchFragment = (SearchFragment) this.target;
                ((ActivitySPBook) searchFragment.context).getMenuInflater().inflate(R.menu.menu_multichoose, menu);
                SearchFragment.updateMenuVisibility(searchFragment, menu);
                return true;
            default:
                EntryListView entryListView = (EntryListView) this.target;
                ((ActivitySPBook) entryListView.context).getMenuInflater().inflate(R.menu.menu_multichoose, menu);
                EntryListView.updateMenuVisibility(entryListView, menu);
                return true;
        }
    }

    /**
     * Every path falls through to the single return true, so any tapped item, including one no
     * branch handles, is reported as consumed. Some actions finish at once; others only open a
     * dialog whose OK button does the work later.
     */
    @Override
    public final boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
        // Reused as the loop index by the branches that need one. Only one branch runs per call,
        // so it always starts at 0.
        int i2 = 0;
        // Only the batch-card dialog passes this as ThreadedInvoker2's last argument; the
        // batch-category dialog passes a literal 0 in the same position.
        int i3 = 1;
        Integer menuItem = null;
        switch (this.kind) {
            case 0:
                // Change group is the only item handled for this screen. Any other id does nothing
                // but still returns true.
                if (item.getItemId() == R.id.menu_balancemulti_changegroup) {
                    final BalanceFragment balanceFragment = (BalanceFragment) this.target;
                    int i4 = BalanceFragment.KIND_NONE;
                    // The ids are collected when the item is tapped and handed to the OK handler
                    // below.
                    ArrayList selectedIds = balanceFragment.getSelectedIds(-1L);
                    // Reuses the add-asset dialog layout. It is inflated against the fragment's
                    // container for layout parameters but not attached to it, because the dialog
                    // takes it as its custom view.
                    final ScrollView scrollView = (ScrollView) ((LayoutInflater) balanceFragment.context.getSystemService("layout_inflater")).inflate(R.layout.dialog_balance_addasset, balanceFragment.container, false);
                    final AlertDialogFragment createThemedPicker = AppUtils.createThemedPicker(balanceFragment.context);
                    balanceFragment.context.getString(R.string.lan_noexist);
                    // The same RecordData2 instance goes to both the group picker listener and the
                    // OK handler, so both work on one record.
                    final RecordData2 recordData2 = new RecordData2();
                    final ArrayList allItems = balanceFragment.getAllItems();
                    recordData2.lastModified = -1112L;
                    TextView groupTitle = (TextView) scrollView.findViewById(R.id.dialog_getbalance_group_title);
                    // Colors the group title and returns the group field, which is then styled as
                    // a tappable selector showing the select prompt.
                    CSVAutoFitTextView textView = (CSVAutoFitTextView) app.util.AppUtils.setColorAndFindView(balanceFragment.themeIndex, groupTitle, scrollView, R.id.dialog_getbalance_group);
                    AppUtils.setStrokedBackground(balanceFragment.context, textView, balanceFragment.themeIndex, 0, 0, 0, 0, true);
                    textView.setTextColor(AppUtils.getLightColor(balanceFragment.themeIndex));
                    textView.setText(R.string.bas_select);
                    // These hides strip the asset form down to its group row; without them the
                    // dialog would show empty name, price, card and memo inputs.
                    scrollView.findViewById(R.id.dialog_getbalance_name_title).setVisibility(View.GONE);
                    scrollView.findViewById(R.id.dialog_getbalance_price_title).setVisibility(View.GONE);
                    scrollView.findViewById(R.id.dialog_getbalance_card_title).setVisibility(View.GONE);
                    scrollView.findViewById(R.id.dialog_getbalance_memo_title).setVisibility(View.GONE);
                    scrollView.findViewById(R.id.dialog_getbalance_main_lay).setVisibility(View.GONE);
                    scrollView.findViewById(R.id.dialog_getbalance_exclude_lay).setVisibility(View.GONE);
                    scrollView.findViewById(R.id.dialog_getbalance_name).setVisibility(View.GONE);
                    scrollView.findViewById(R.id.dialog_getbalance_price).setVisibility(View.GONE);
                    scrollView.findViewById(R.id.dialog_getbalance_card).setVisibility(View.GONE);
                    scrollView.findViewById(R.id.dialog_getbalance_memo).setVisibility(View.GONE);
                    scrollView.findViewById(R.id.dialog_getbalance_memo_belowblank).setVisibility(View.GONE);
                    // Tapping the group field opens the picker, which also receives the full item
                    // list.
                    textView.setOnClickListener(new GroupPickerClickListener(balanceFragment, recordData2, textView, allItems, 1));
                    createThemedPicker.setTitleRes(R.string.lan_group_change);
                    createThemedPicker.setCustomView(scrollView);
                    // OK is handled by TaskDispatcher2 with the record, the ids, all items and the
                    // dialog itself. Cancel is given no listener.
                    createThemedPicker.setPositiveButtonRes(android.R.string.ok, new TaskDispatcher2(balanceFragment, recordData2, selectedIds, allItems, createThemedPicker, 0));
                    createThemedPicker.setNegativeButtonRes(android.R.string.cancel, null);
                    // Shown through the activity's support fragment manager, which again requires
                    // the context to be ActivitySPBook.
                    createThemedPicker.showWithManager(((ActivitySPBook) balanceFragment.context).getSupportFragmentManager());
                }
                break;
            case 1:
                switch (item.getItemId()) {
                    case R.id.menu_balancedatamulti_delete:
                        BalanceDataFragment balanceDataFragment = (BalanceDataFragment) this.target;
                        int i5 = BalanceDataFragment.NONE;
                        // Passes the selected row indices from collectSelectedIndices(-1) to
                        // confirmDeleteRows.
                        balanceDataFragment.confirmDeleteRows(balanceDataFragment.collectSelectedIndices(-1));
                        break;
                    case R.id.menu_balancedatamulti_reconly:
                        BalanceDataFragment balanceDataFragment2 = (BalanceDataFragment) this.target;
                        int i6 = BalanceDataFragment.NONE;
                        // The same index list goes to confirmBulkAction for the record-only item.
                        balanceDataFragment2.confirmBulkAction(balanceDataFragment2.collectSelectedIndices(-1));
                        break;
                    case R.id.menu_balancedatamulti_selectall:
                        BalanceDataFragment balanceDataFragment3 = (BalanceDataFragment) this.target;
                        int i7 = BalanceDataFragment.NONE;
                        ArrayList rows = balanceDataFragment3.getRows();
                        // Checks every row whose type is not 129; rows of that type are never
                        // checked. For types [1, 129, 1], rows 0 and 2 get checked and row 1 does
                        // not.
                        while (i2 < rows.size()) {
                            if (((RecordData) rows.get(i2)).type != 129) {
                                balanceDataFragment3.setRowChecked(i2, true);
                            }
                            i2++;
                        }
                        // The mode stays open (its menu is refreshed) so the checked rows can be acted on; the list redraws
                        // with the marks.
                        mode.invalidate();
                        balanceDataFragment3.notifyAdapterChanged();
                        break;
                }
                break;
            case 2:
                // item may be null in this branch; menuItem then stays null and none of the id
                // tests below match.
                if (item != null) {
                    menuItem = Integer.valueOf(item.getItemId());
                }
                int i8 = R.id.menu_pattern_multi_delete;
                // The nested tests act as a switch over delete, group change and select-all. An id
                // matching none of them reaches the outer break and does nothing.
                if (menuItem == null || menuItem.intValue() != i8) {
                    int i9 = R.id.menu_pattern_multi_groupchange;
                    if (menuItem == null || menuItem.intValue() != i9) {
                        int i10 = R.id.menu_pattern_multi_selectall;
                        if (menuItem != null && menuItem.intValue() == i10) {
                            PatternListFragment patternListFragment = (PatternListFragment) this.target;
                            ArrayList items = patternListFragment.getItems();
                            int size = items.size();
                            while (i2 < size) {
                                // Only entries whose kind is 1 are selected; every other entry
                                // keeps its current flag.
                                if (((GroupRecord) items.get(i2)).kind == 1) {
                                    ((GroupRecord) patternListFragment.getItems().get(i2)).selected = true;
                                }
                                i2++;
                            }
                            // invalidate() makes the framework call onPrepareActionMode, which
                            // recounts the title and subtitle for the new selection.
                            if (mode != null) {
                                mode.invalidate();
                            }
                            // Redraws the list so the new selection marks appear.
                            patternListFragment.updateEmptyState();
                            break;
                        }
                    } else {
                        // The parent fragment must be a PatternFragment or this cast throws. It
                        // shows the group picker for the selected ids. FragmentHolder gets 0 here,
                        // 1 from kind 3 and 2 from kind 4.
                        PatternListFragment patternListFragment2 = (PatternListFragment) this.target;
                        ((PatternFragment) patternListFragment2.getParentFragment()).showGroupPicker(PatternListFragment.collectSelectedIds(patternListFragment2, -1L), new FragmentHolder(patternListFragment2, 0));
                        break;
                    }
                } else {
                    // Deletion is also left to the parent PatternFragment, with a null second
                    // argument and an ActionRunnable tied to this list as the callback.
                    PatternListFragment patternListFragment3 = (PatternListFragment) this.target;
                    ((PatternFragment) patternListFragment3.getParentFragment()).confirmDelete(PatternListFragment.collectSelectedIds(patternListFragment3, -1L), null, new ActionRunnable(patternListFragment3, 0));
                    break;
                }
                break;
            // Same flow as kind 2 for ClickFragment2. Select-all redraws through refreshList, and
            // a ReloadRunnable is passed as the delete callback.
            case 3:
                if (item != null) {
                    menuItem = Integer.valueOf(item.getItemId());
                }
                int i12 = R.id.menu_pattern_multi_delete;
                if (menuItem == null || menuItem.intValue() != i12) {
                    int i13 = R.id.menu_pattern_multi_groupchange;
                    if (menuItem == null || menuItem.intValue() != i13) {
                        int i14 = R.id.menu_pattern_multi_selectall;
                        if (menuItem != null && menuItem.intValue() == i14) {
                            ClickFragment2 patternLdFragment = (ClickFragment2) this.target;
                            ArrayList items2 = patternLdFragment.getItems();
                            int size2 = items2.size();
                            for (int i16 = 0; i16 < size2; i16++) {
                                // As in kind 2, only kind 1 entries are selected.
                                if (((GroupRecord) items2.get(i16)).kind == 1) {
                                    ((GroupRecord) patternLdFragment.getItems().get(i16)).selected = true;
                                }
                            }
                            if (mode != null) {
                                mode.invalidate();
                            }
                            patternLdFragment.refreshList();
                            break;
                        }
                    } else {
                        ClickFragment2 patternLdFragment2 = (ClickFragment2) this.target;
                        ((PatternFragment) patternLdFragment2.getParentFragment()).showGroupPicker(ClickFragment2.collectSelectedIds(patternLdFragment2, -1L), new FragmentHolder(patternLdFragment2, 1));
                        break;
                    }
                } else {
                    ClickFragment2 patternLdFragment3 = (ClickFragment2) this.target;
                    ((PatternFragment) patternLdFragment3.getParentFragment()).confirmDelete(ClickFragment2.collectSelectedIds(patternLdFragment3, -1L), null, new ReloadRunnable(patternLdFragment3, 0));
                    break;
                }
                break;
            // Same flow again for ClickFragment3. The delete callback here is a
            // PriceTabReloadCallback.
            case 4:
                if (item != null) {
                    menuItem = Integer.valueOf(item.getItemId());
                }
                int i17 = R.id.menu_pattern_multi_delete;
                if (menuItem == null || menuItem.intValue() != i17) {
                    int i18 = R.id.menu_pattern_multi_groupchange;
                    if (menuItem == null || menuItem.intValue() != i18) {
                        int i19 = R.id.menu_pattern_multi_selectall;
                        if (menuItem != null && menuItem.intValue() == i19) {
                            ClickFragment3 patternPrFragment = (ClickFragment3) this.target;
                            ArrayList items3 = patternPrFragment.getItems();
                            int size3 = items3.size();
                            for (int i21 = 0; i21 < size3; i21++) {
                                if (((GroupRecord) items3.get(i21)).kind == 1) {
                                    ((GroupRecord) patternPrFragment.getItems().get(i21)).selected = true;
                                }
                            }
                            if (mode != null) {
                                mode.invalidate();
                            }
                            patternPrFragment.refreshList();
                            break;
                        }
                    } else {
                        ClickFragment3 patternPrFragment2 = (ClickFragment3) this.target;
                        ((PatternFragment) patternPrFragment2.getParentFragment()).showGroupPicker(ClickFragment3.collectSelectedIds(patternPrFragment2, -1L), new FragmentHolder(patternPrFragment2, 2));
                        break;
                    }
                } else {
                    ClickFragment3 patternPrFragment3 = (ClickFragment3) this.target;
                    ((PatternFragment) patternPrFragment3.getParentFragment()).confirmDelete(ClickFragment3.collectSelectedIds(patternPrFragment3, -1L), null, new PriceTabReloadCallback(patternPrFragment3, 0));
                    break;
                }
                break;
            case 5:
                switch (item.getItemId()) {
                    // Opens a dialog that moves every selected row to one card. It starts on the
                    // card most common among those rows.
                    case R.id.menu_multichoose_batch_card:
                        final SearchFragment searchFragment = (SearchFragment) this.target;
                        ArrayList selectedIndexes = searchFragment.selectedIndexes(-1);
                        ArrayList s = new ArrayList();
                        Context fragmentActivity = searchFragment.context;
                        int dimensionPixelSize = fragmentActivity.getResources().getDimensionPixelSize(R.dimen.pad_maj);
                        CardRegistry cardRegistry = BudgetStore.getInstance().expenseCategories;
                        // With nothing selected no dialog opens; break leaves the inner switch and
                        // the method still returns true.
                        if (selectedIndexes.size() < 1) {
                            break;
                        }
                        // Count how often each card occurs among the selected rows
                        while (i2 < selectedIndexes.size()) {
                            // The selected indices are positions in searchFragment.items, and each
                            // is used to read that row's card id.
                            long j2 = ((ExportRow) searchFragment.items.get(((Integer) selectedIndexes.get(i2)).intValue())).cardId;
                            int i23 = 0;
                            // Scans the counters for one matching this card with -1 as the second
                            // key. On a match that counter is incremented; otherwise a new counter
                            // is appended. Either way the inner break moves on to the next
                            // selected row.
                            while (true) {
                                if (i23 < s.size()) {
                                    if (!((LongPairCounter) s.get(i23)).matches(j2, -1L)) {
                                        i23++;
                                        continue;
                                    }
                                    ((LongPairCounter) s.get(i23)).increment();
                                } else {
                                    s.add(new LongPairCounter(j2, -1L));
                                }
                                break;
                            }
                            i2++;
                        }
                        // Stays 0 when no counter is picked below.
                        long j3 = 0;
                        int bestIndex = -1;
                        int i24 = 0;
                        // Strict > means ties go to the card seen first, and a counter must exceed
                        // 0 to win. Cards A, B, A pick A; A, B also picks A, because B only ties
                        // it.
                        for (int i25 = 0; i25 < s.size(); i25++) {
                            if (((LongPairCounter) s.get(i25)).count > i24) {
                                i24 = ((LongPairCounter) s.get(i25)).count;
                                bestIndex = i25;
                            }
                        }
                        // bestIndex stays -1 only if no counter rose above 0, leaving the card id
                        // at 0.
                        if (bestIndex != -1) {
                            j3 = ((LongPairCounter) s.get(bestIndex)).keyA;
                        }
                        LinearLayout linearLayout = (LinearLayout) ((LayoutInflater) fragmentActivity.getSystemService("layout_inflater")).inflate(R.layout.dialog_batch_card, searchFragment.container, false);
                        // Carries the chosen card id. The target label's listener and the OK
                        // handler both receive this same record.
                        final StatsRecord2 statsRecord2 = new StatsRecord2();
                        statsRecord2.recordId = j3;
                        ((CSVAutoFitTextView) linearLayout.findViewById(R.id.batch_card_now_t)).setTextColor(AppUtils.getThemeColor(searchFragment.theme));
                        ((CSVAutoFitTextView) linearLayout.findViewById(R.id.batch_card_to_t)).setTextColor(AppUtils.getThemeColor(searchFragment.theme));
                        TextView textView3 = (TextView) linearLayout.findViewById(R.id.batch_card_now);
                        AppUtils.setStrokedBackground(fragmentActivity, textView3, searchFragment.theme, dimensionPixelSize, 0, dimensionPixelSize, 0, true);
                        // The current-card label uses the normal theme color when the rows share
                        // at most one card, and the light color when they mix two or more, because
                        // the most common card is then not every row's card.
                        textView3.setTextColor((s.size() == 0 || s.size() == 1) ? AppUtils.getThemeColor(searchFragment.theme) : AppUtils.getLightColor(searchFragment.theme));
                        textView3.setText(cardRegistry.getNameById(j3));
                        final TextView textView4 = (TextView) linearLayout.findViewById(R.id.batch_card_to);
                        AppUtils.setStrokedBackground(fragmentActivity, textView4, searchFragment.theme, dimensionPixelSize, 0, dimensionPixelSize, 0, true);
                        textView4.setTextColor(AppUtils.getThemeColor(searchFragment.theme));
                        // The target starts on the same card as the current label, so pressing OK
                        // without choosing keeps the most common card.
                        textView4.setText(cardRegistry.getNameById(j3));
                        textView4.setOnClickListener(new ItemClickListener(searchFragment, statsRecord2, cardRegistry, textView4, 10));
                        final AlertDialogFragment createThemedPicker2 = AppUtils.createThemedPicker(fragmentActivity);
                        createThemedPicker2.setTitleRes(R.string.bas_batch_card);
                        createThemedPicker2.setCustomView(linearLayout);
                        // The OK handler receives the selected indices, the record holding the
                        // chosen card, the dialog, and i3, which is 1.
                        createThemedPicker2.setPositiveButtonRes(android.R.string.ok, new ThreadedInvoker2(searchFragment, selectedIndexes, statsRecord2, createThemedPicker2, i3));
                        createThemedPicker2.setNegativeButtonRes(android.R.string.cancel, null);
                        createThemedPicker2.showWithManager(((ActivitySPBook) searchFragment.context).getSupportFragmentManager());
                        break;
                    // Same idea as the card dialog, but the tally is over (category, subcategory)
                    // pairs.
                    case R.id.menu_multichoose_batch_category:
                        final SearchFragment searchFragment2 = (SearchFragment) this.target;
                        ArrayList selectedIndexes2 = searchFragment2.selectedIndexes(-1);
                        ArrayList s2 = new ArrayList();
                        Context fragmentActivity2 = searchFragment2.context;
                        int dimensionPixelSize2 = fragmentActivity2.getResources().getDimensionPixelSize(R.dimen.pad_maj);
                        // searchMode 1 reads names from primaryClient; any other value uses
                        // secondaryClient.
                        com.google.android.gms.internal.measurement.CategoryTree categoryTable = searchFragment2.searchMode == 1 ? BudgetStore.getInstance().primaryClient : BudgetStore.getInstance().secondaryClient;
                        if (selectedIndexes2.size() < 1) {
                            break;
                        }
                        // Count how often each category pair occurs among the selected rows
                        int i27 = 0;
                        // For each selected row its category pair is looked up among the counters,
                        // which are matched on both ids.
                        while (i27 < selectedIndexes2.size()) {
                            ExportRow exportRow = (ExportRow) searchFragment2.items.get(((Integer) selectedIndexes2.get(i27)).intValue());
                            long j4 = exportRow.categoryId;
                            long j5 = exportRow.subCategoryId;
                            int i28 = 0;
                            while (true) {
                                if (i28 < s2.size()) {
                                    if (!((LongPairCounter) s2.get(i28)).matches(j4, j5)) {
                                        i28++;
                                        continue;
                                    }
                                    // A matching pair whose category id is 0 is not incremented,
                                    // so rows without a category do not build up a count.
                                    if (j4 != 0) {
                                        ((LongPairCounter) s2.get(i28)).increment();
                                    }
                                } else {
                                    s2.add(new LongPairCounter(j4, j5));
                                }
                                break;
                            }
                            i27++;
                        }
                        long j6 = 0;
                        long j7 = 0;
                        int bestIndex2 = -1;
                        int i29 = 0;
                        for (int i30 = 0; i30 < s2.size(); i30++) {
                            // Pairs with category 0 are skipped, so they can never become the
                            // default. For pairs (0,0), (5,7), (5,7), (5,8), the winner is (5,7)
                            // and the two ids become 5 and 7.
                            if (((LongPairCounter) s2.get(i30)).keyA != 0 && ((LongPairCounter) s2.get(i30)).count > i29) {
                                i29 = ((LongPairCounter) s2.get(i30)).count;
                                bestIndex2 = i30;
                            }
                        }
                        if (bestIndex2 != -1) {
                            j6 = ((LongPairCounter) s2.get(bestIndex2)).keyA;
                            j7 = ((LongPairCounter) s2.get(bestIndex2)).keyB;
                        }
                        LinearLayout linearLayout2 = (LinearLayout) ((LayoutInflater) fragmentActivity2.getSystemService("layout_inflater")).inflate(R.layout.dialog_batch_cate, searchFragment2.container, false);
                        // Reads a boolean setting. It falls back to false when prefs is null or
                        // the read throws, such as when the key holds a non-boolean value.
                        SharedPreferences sharedPreferences = searchFragment2.prefs;
                        boolean z;
                        if (sharedPreferences != null) {
                            try {
                                z = sharedPreferences.getBoolean("SPB_UIUX_AUTOSUCADLG", false);
                            } catch (Exception e) {
                                z = false;
                            }
                        } else {
                            z = false;
                        }
                        // firstId and lastId hold the chosen category and subcategory, starting at
                        // the most common pair or at 0 and 0.
                        final StatsRecord2 statsRecord22 = new StatsRecord2();
                        statsRecord22.firstId = j6;
                        statsRecord22.lastId = j7;
                        ((CSVAutoFitTextView) linearLayout2.findViewById(R.id.batch_cate_now_t)).setTextColor(AppUtils.getThemeColor(searchFragment2.theme));
                        ((CSVAutoFitTextView) linearLayout2.findViewById(R.id.batch_cate_to_t)).setTextColor(AppUtils.getThemeColor(searchFragment2.theme));
                        TextView textView5 = (TextView) linearLayout2.findViewById(R.id.batch_cate_now_cate);
                        AppUtils.setStrokedBackground(fragmentActivity2, textView5, searchFragment2.theme, dimensionPixelSize2, 0, dimensionPixelSize2, 0, true);
                        // The light color marks a mixed selection. The test counts distinct pairs,
                        // including any whose category is 0.
                        textView5.setTextColor((s2.size() == 0 || s2.size() == 1) ? AppUtils.getThemeColor(searchFragment2.theme) : AppUtils.getLightColor(searchFragment2.theme));
                        textView5.setText(categoryTable.nameOf(j6));
                        TextView textView6 = (TextView) linearLayout2.findViewById(R.id.batch_cate_now_subcate);
                        AppUtils.setStrokedBackground(fragmentActivity2, textView6, searchFragment2.theme, dimensionPixelSize2, 0, dimensionPixelSize2, 0, true);
                        textView6.setTextColor((s2.size() == 0 || s2.size() == 1) ? AppUtils.getThemeColor(searchFragment2.theme) : AppUtils.getLightColor(searchFragment2.theme));
                        textView6.setText(categoryTable.nameOf(j7));
                        final TextView textView7 = (TextView) linearLayout2.findViewById(R.id.batch_cate_to_cate);
                        AppUtils.setStrokedBackground(fragmentActivity2, textView7, searchFragment2.theme, dimensionPixelSize2, 0, dimensionPixelSize2, 0, true);
                        textView7.setTextColor(AppUtils.getThemeColor(searchFragment2.theme));
                        textView7.setText(categoryTable.nameOf(j6));
                        final TextView textView8 = (TextView) linearLayout2.findViewById(R.id.batch_cate_to_subcate);
                        AppUtils.setStrokedBackground(fragmentActivity2, textView8, searchFragment2.theme, dimensionPixelSize2, 0, dimensionPixelSize2, 0, true);
                        textView8.setTextColor(AppUtils.getThemeColor(searchFragment2.theme));
                        textView8.setText(categoryTable.nameOf(j7));
                        // The category picker gets the table, the shared record, both target
                        // labels and the setting read above.
                        textView7.setOnClickListener(new SearchDialogClickListener(searchFragment2, categoryTable, statsRecord22, textView7, textView8, z, 2));
                        // The subcategory picker gets the same record and table, with 9 as its
                        // last argument where the card picker used 10.
                        textView8.setOnClickListener(new ItemClickListener(searchFragment2, statsRecord22, categoryTable, textView8, 9));
                        final AlertDialogFragment createThemedPicker3 = AppUtils.createThemedPicker(fragmentActivity2);
                        createThemedPicker3.setTitleRes(R.string.bas_batch_cate);
                        createThemedPicker3.setCustomView(linearLayout2);
                        // Same OK handler as the card dialog, but with 0 as its last argument.
                        createThemedPicker3.setPositiveButtonRes(android.R.string.ok, new ThreadedInvoker2(searchFragment2, selectedIndexes2, statsRecord22, createThemedPicker3, 0));
                        createThemedPicker3.setNegativeButtonRes(android.R.string.cancel, null);
                        createThemedPicker3.showWithManager(((ActivitySPBook) searchFragment2.context).getSupportFragmentManager());
                        break;
                    case R.id.menu_multichoose_delete:
                        SearchFragment searchFragment3 = (SearchFragment) this.target;
                        // Deletion goes to the fragment with the indices from selectedIndexes(-1).
                        searchFragment3.deleteSelectedRecords(searchFragment3.selectedIndexes(-1));
                        break;
                    case R.id.menu_multichoose_selectall:
                        // Marks every entry in displayItems with no type filter, then invalidates
                        // to recount and refreshes the list.
                        for (int i32 = 0; i32 < ((SearchFragment) this.target).displayItems.size(); i32++) {
                            ((RecordItem) ((SearchFragment) this.target).displayItems.get(i32)).selected = true;
                        }
                        mode.invalidate();
                        ((SearchFragment) this.target).updateListVisibility();
                        break;
                }
                break;
            default:
                // Each batch item forwards the selected indices to a handler set on the
                // EntryListView. If that handler is null, the item does nothing.
                switch (item.getItemId()) {
                    case R.id.menu_multichoose_batch_card:
                        EntryListView entryListView = (EntryListView) this.target;
                        ListListener batchCardHandler = entryListView.batchCardHandler;
                        if (batchCardHandler != null) {
                            batchCardHandler.onList(entryListView.getSelectedIndices(-1));
                        }
                        break;
                    case R.id.menu_multichoose_batch_category:
                        EntryListView entryListView2 = (EntryListView) this.target;
                        ListListener batchCategoryHandler = entryListView2.batchCategoryHandler;
                        if (batchCategoryHandler != null) {
                            batchCategoryHandler.onList(entryListView2.getSelectedIndices(-1));
                        }
                        break;
                    case R.id.menu_multichoose_delete:
                        EntryListView entryListView3 = (EntryListView) this.target;
                        ListListener deleteHandler = entryListView3.deleteHandler;
                        if (deleteHandler != null) {
                            deleteHandler.onList(entryListView3.getSelectedIndices(-1));
                        }
                        break;
                    case R.id.menu_multichoose_onlybalance:
                        EntryListView entryListView4 = (EntryListView) this.target;
                        ListListener onlyBalanceHandler = entryListView4.onlyBalanceHandler;
                        if (onlyBalanceHandler != null) {
                            onlyBalanceHandler.onList(entryListView4.getSelectedIndices(-1));
                        }
                        break;
                    case R.id.menu_multichoose_selectall:
                        EntryListView entryListView5 = (EntryListView) this.target;
                        // Only entries of type 1 or 3 are selected; all other types keep their
                        // current flag.
                        for (int i33 = 0; i33 < entryListView5.getItems().size(); i33++) {
                            if (((RecordItem) entryListView5.getItems().get(i33)).type == 1 || ((RecordItem) entryListView5.getItems().get(i33)).type == 3) {
                                ((RecordItem) entryListView5.getItems().get(i33)).selected = true;
                            }
                        }
                        mode.invalidate();
                        // The adapter is told directly that its data changed, so the checkmarks
                        // redraw.
                        entryListView5.adapter.notifyDataSetChanged();
                        break;
                }
                break;
        }
        // Reached from every branch, including unhandled ids.
        return true;
    }

    /**
     * Runs when the mode ends, whether closed by the user or finished by code. Every branch clears
     * its screen's selection flags before the screen's own cleanup, so a later mode starts with
     * nothing selected.
     */
    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        switch (this.kind) {
            case 0:
                BalanceFragment balanceFragment = (BalanceFragment) this.target;
                int i2 = BalanceFragment.KIND_NONE;
                ArrayList allItems = balanceFragment.getAllItems();
                for (int i3 = 0; i3 < allItems.size(); i3++) {
                    ((TransactionRecord) allItems.get(i3)).isChecked = false;
                }
                // Ending the mode is left to the balance screen's own helper.
                BalanceFragment.finishSelection(balanceFragment);
                return;
            case 1:
                BalanceDataFragment balanceDataFragment = (BalanceDataFragment) this.target;
                int i4 = BalanceDataFragment.NONE;
                ArrayList rows = balanceDataFragment.getRows();
                for (int i5 = 0; i5 < rows.size(); i5++) {
                    ((RecordData) rows.get(i5)).checked = false;
                }
                // Finishes the ActionMode held by the fragment, if any, then clears its busy flag
                // and redraws.
                ActionMode actionMode2 = balanceDataFragment.helper;
                if (actionMode2 != null) {
                    actionMode2.finish();
                }
                balanceDataFragment.busy = false;
                balanceDataFragment.notifyAdapterChanged();
                return;
            case 2:
                PatternListFragment patternListFragment = (PatternListFragment) this.target;
                ArrayList items = patternListFragment.getItems();
                int size = items.size();
                for (int i7 = 0; i7 < size; i7++) {
                    ((GroupRecord) items.get(i7)).selected = false;
                }
                PatternListFragment.dismissAndRefresh(patternListFragment);
                return;
            case 3:
                ClickFragment2 patternLdFragment = (ClickFragment2) this.target;
                ArrayList items2 = patternLdFragment.getItems();
                int size2 = items2.size();
                for (int i9 = 0; i9 < size2; i9++) {
                    ((GroupRecord) items2.get(i9)).selected = false;
                }
                ClickFragment2.finishMultiSelect(patternLdFragment);
                return;
            case 4:
                ClickFragment3 patternPrFragment = (ClickFragment3) this.target;
                ArrayList items3 = patternPrFragment.getItems();
                int size3 = items3.size();
                for (int i11 = 0; i11 < size3; i11++) {
                    ((GroupRecord) items3.get(i11)).selected = false;
                }
                ClickFragment3.finishMultiSelect(patternPrFragment);
                return;
            case 5:
                // Clears the display list's flags, resets expanded and refreshes the status and
                // the list.
                for (int i12 = 0; i12 < ((SearchFragment) this.target).displayItems.size(); i12++) {
                    ((RecordItem) ((SearchFragment) this.target).displayItems.get(i12)).selected = false;
                }
                ((SearchFragment) this.target).expanded = false;
                ((SearchFragment) this.target).updateStatus();
                ((SearchFragment) this.target).updateListVisibility();
                return;
            default:
                // After clearing the flags, closeMenu handles the entry list's own teardown.
                for (int i13 = 0; i13 < ((EntryListView) this.target).getItems().size(); i13++) {
                    ((RecordItem) ((EntryListView) this.target).getItems().get(i13)).selected = false;
                }
                ((EntryListView) this.target).closeMenu();
                return;
        }
    }

    /**
     * Recomputes the title and subtitle from the current selection and refreshes menu visibility.
     * It runs after create and after each invalidate(). Each title is built by replacing the
     * literal "%d" in lan_multichoose_title with the count, formatted in the default locale. Every
     * branch returns true.
     */
    @Override
    public final boolean onPrepareActionMode(ActionMode mode, android.view.Menu menu) {
        String string;
        switch (this.kind) {
            case 0:
                BalanceFragment balanceFragment = (BalanceFragment) this.target;
                int i2 = BalanceFragment.KIND_NONE;
                ArrayList allItems = balanceFragment.getAllItems();
                double d = 0.0d;
                int i3 = 0;
                for (int i4 = 0; i4 < allItems.size(); i4++) {
                    // Counts and sums only checked records of type 2. For three checked records of
                    // types 2, 2 and 1 with budgets 10, 20 and 5, the title shows 2 and the
                    // subtitle shows formatValue(30.0).
                    if (((TransactionRecord) allItems.get(i4)).isChecked && ((TransactionRecord) allItems.get(i4)).type == 2) {
                        i3++;
                        d += ((TransactionRecord) allItems.get(i4)).budget;
                    }
                }
                BalanceFragment.updateMultiSelectMenu(balanceFragment, menu);
                mode.setTitle(balanceFragment.context.getString(R.string.lan_multichoose_title).replace("%d", String.format("%d", Integer.valueOf(i3))));
                mode.setSubtitle(BudgetStore.getInstance().currency.formatValue(d));
                return true;
            case 1:
                BalanceDataFragment balanceDataFragment = (BalanceDataFragment) this.target;
                int i5 = BalanceDataFragment.NONE;
                ArrayList rows = balanceDataFragment.getRows();
                double d2 = 0.0d;
                int i6 = 0;
                for (int i7 = 0; i7 < rows.size(); i7++) {
                    // All checked rows count here, and the subtitle is the sum of their prices.
                    if (((RecordData) rows.get(i7)).checked) {
                        i6++;
                        d2 = ((RecordData) rows.get(i7)).price + d2;
                    }
                }
                BalanceDataFragment.updateContextMenu(balanceDataFragment, menu);
                mode.setTitle(balanceDataFragment.context.getString(R.string.lan_multichoose_title).replace("%d", String.format("%d", Integer.valueOf(i6))));
                mode.setSubtitle(BudgetStore.getInstance().currency.formatValue(d2));
                return true;
            case 2:
                PatternListFragment patternListFragment = (PatternListFragment) this.target;
                ArrayList items = patternListFragment.getItems();
                int size = items.size();
                int i9 = 0;
                int i10 = 0;
                for (int i11 = 0; i11 < size; i11++) {
                    if (((GroupRecord) items.get(i11)).selected) {
                        i9++;
                        // The subtitle totals nowCount rather than a money value, placed into
                        // sbb_pml through its "%d".
                        i10 += ((GroupRecord) items.get(i11)).nowCount;
                    }
                }
                PatternListFragment.updateMenuVisibility(patternListFragment, menu);
                if (mode != null) {
                    Context context = patternListFragment.context;
                    // A null context or string leaves the title null.
                    mode.setTitle((context == null || (string = context.getString(R.string.lan_multichoose_title)) == null) ? null : string.replace("%d", String.format("%d", i9)));
                }
                if (mode != null) {
                    Context context2 = patternListFragment.context;
                    mode.setSubtitle((context2 == null || (string = context2.getString(R.string.sbb_pml)) == null) ? null : string.replace("%d", String.format("%d", i10)));
                }
                return true;
            case 3:
                ClickFragment2 patternLdFragment = (ClickFragment2) this.target;
                ArrayList items2 = patternLdFragment.getItems();
                int size2 = items2.size();
                // Only the count is tracked here, and the subtitle is set to an empty string.
                int i13 = 0;
                for (int i14 = 0; i14 < size2; i14++) {
                    if (((GroupRecord) items2.get(i14)).selected) {
                        i13++;
                    }
                }
                ClickFragment2.updateMenuVisibility(patternLdFragment, menu);
                if (mode != null) {
                    Context context3 = patternLdFragment.context;
                    mode.setTitle((context3 == null || (string = context3.getString(R.string.lan_multichoose_title)) == null) ? null : string.replace("%d", String.format("%d", i13)));
                }
                if (mode != null) {
                    mode.setSubtitle("");
                }
                return true;
            case 4:
                // The subtitle replaces "%d" in sbb_pml with the currency-formatted sum of
                // nowPrice. For selected prices 1.5 and 2.5, it receives formatValue(4.0).
                CurrencyFormat currency = BudgetStore.getInstance().currency;
                ClickFragment3 patternPrFragment = (ClickFragment3) this.target;
                ArrayList items3 = patternPrFragment.getItems();
                int size3 = items3.size();
                double d3 = 0.0d;
                int i16 = 0;
                for (int i17 = 0; i17 < size3; i17++) {
                    if (((GroupRecord) items3.get(i17)).selected) {
                        i16++;
                        d3 += ((GroupRecord) items3.get(i17)).nowPrice;
                    }
                }
                ClickFragment3.updateMenuVisibility(patternPrFragment, menu);
                if (mode != null) {
                    Context context4 = patternPrFragment.context;
                    mode.setTitle((context4 == null || (string = context4.getString(R.string.lan_multichoose_title)) == null) ? null : string.replace("%d", String.format("%d", i16)));
                }
                if (mode != null) {
                    Context context5 = patternPrFragment.context;
                    mode.setSubtitle((context5 == null || (string = context5.getString(R.string.sbb_pml)) == null) ? null : string.replace("%d", currency.formatValue(d3)));
                }
                return true;
            case 5:
                // Counts and sums over displayItems, the same list that select-all and destroy use
                // for this screen.
                double d4 = 0.0d;
                int i18 = 0;
                for (int i19 = 0; i19 < ((SearchFragment) this.target).displayItems.size(); i19++) {
                    if (((RecordItem) ((SearchFragment) this.target).displayItems.get(i19)).selected) {
                        i18++;
                        d4 += ((RecordItem) ((SearchFragment) this.target).displayItems.get(i19)).price;
                    }
                }
                SearchFragment.updateMenuVisibility((SearchFragment) this.target, menu);
                mode.setTitle(((SearchFragment) this.target).context.getString(R.string.lan_multichoose_title).replace("%d", String.format("%d", Integer.valueOf(i18))));
                mode.setSubtitle(BudgetStore.getInstance().currency.formatValue(d4));
                return true;
            default:
                // Counts every selected entry, of any type, and sums its price into the subtitle.
                double d5 = 0.0d;
                int i20 = 0;
                for (int i21 = 0; i21 < ((EntryListView) this.target).getItems().size(); i21++) {
                    if (((RecordItem) ((EntryListView) this.target).getItems().get(i21)).selected) {
                        i20++;
                        d5 += ((RecordItem) ((EntryListView) this.target).getItems().get(i21)).price;
                    }
                }
                EntryListView.updateMenuVisibility((EntryListView) this.target, menu);
                mode.setTitle(((EntryListView) this.target).context.getString(R.string.lan_multichoose_title).replace("%d", String.format("%d", Integer.valueOf(i20))));
                mode.setSubtitle(BudgetStore.getInstance().currency.formatValue(d5));
                return true;
        }
    }
}
