/*
 * Shows a list of balance groups and items kept in one flat list, where each type 1 row heads a
 * group and the type 2 rows after it belong to that group. A loader started with
 * BalanceTaskDispatcher fills the list on a worker thread, and the caller waits for it by joining
 * that thread. rebuildVisibleList then copies every group, plus the items of unfolded groups, into
 * a second list that the adapter shows. refreshViews notifies the adapter, switches between the
 * list and the empty view, and recomputes the total. Static helpers act on a given fragment: fold
 * state is saved in preferences, menus and selection are updated, and reference lists in the
 * "balacntlist" table are rewritten. Dialogs for items and groups hand their input to listener
 * objects built with this fragment.
 */
package app.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.BalanceTaskDispatcher;
import androidx.fragment.app.Fragment;

import app.data.AmountFormatter;
import androidx.appcompat.app.ActionBar;
import app.db.LedgerDatabase;
import androidx.appcompat.view.ActionMode;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.CSVAutoFitTextView;
import com.braleria.spbook.R;

import androidx.preference.PreferenceManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * State lives in public fields, which the static helpers below read and write directly through the
 * fragment passed to them.
 */
public class BalanceFragment extends Fragment {

    public static final int DEFAULT_MODE = 0;

    // Index returned when no matching item exists
    public static final int KIND_NONE = -13411;

    /**
     * Set in onAttach and cast to ActivitySPBook throughout, so the host activity must be of that
     * type.
     */
    public Context context;
    /**
     * Assigned in onViewCreated, so toggleGroupFolded only works once the view has been created.
     */
    public SharedPreferences prefs;
    /**
     * The container given to onCreateView, reused as the parent when dialog layouts are inflated
     * with attachToRoot false.
     */
    public ViewGroup container;

    public TextView totalTitleView;
    public TextView totalPriceView;
    public View totalBelowView;
    public TextView emptyView;
    public ListView listView;
    /**
     * Built over the visibleItems list object; rebuildVisibleList refills that same object in
     * place, so the adapter only needs notifyDataSetChanged.
     */
    public MultiRowAdapter2 adapter;

    /**
     * Parsed from the "spb_theme" preference string, falling back to 1 when it is missing or not a
     * number.
     */
    public int themeIndex;
    public int sortCategory;
    /**
     * Parsed from "spb_ftsize", falling back to 0, and passed to every setTextViewSize call.
     */
    public int fontSizeIndex;
    /**
     * Cleared when the view is created and by finishSelection.
     */
    public boolean inSelection;
    public ActionMode actionMode;

    /**
     * Full flat list in display order; rebuildVisibleList shows or hides each type 2 row according
     * to the nearest type 1 row before it.
     */
    public ArrayList items;
    /**
     * Holds new TransactionRecord objects built from entries of items, not the same references, so
     * flags changed on items show here only after a rebuild.
     */
    public ArrayList visibleItems;

    /**
     * Sum of budget over non-fixed type 2 rows, saved under "spba.sump"; -0.52124489 marks that no
     * saved value exists yet.
     */
    public double sumTotal;

    /**
     * Scans every balance row, parses its ba_content into LongRange entries and, when the id j is
     * referenced, drops every range starting at j and rewrites the content. Ids and new contents
     * are gathered in two parallel lists first, and the updates run only after the cursor is
     * closed. For example, ranges starting at 5, 7 and 5 with j = 5 leave only the range starting
     * at 7.
     */
    public static void removeRangeFromBalances(LedgerDatabase ledgerDatabase, long j) {
        int i;
        Cursor queryBalanceItems = ledgerDatabase.queryBalanceItems(-1L);
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        arrayList.clear();
        arrayList2.clear();
        if (queryBalanceItems != null) {
            for (int i3 = 0; i3 < queryBalanceItems.getCount(); i3++) {
                String idString = queryBalanceItems.getString(queryBalanceItems.getColumnIndex("_id"));
                long j2 = 0;
                try {
                    // If the id text does not parse, j2 stays 0, and the later update targets _id
                    // "0".
                    j2 = Long.parseLong(idString);
                } catch (Exception e) {
                }
                ArrayList ranges = AmountFormatter.parseIds(queryBalanceItems.getString(queryBalanceItems.getColumnIndex("ba_content")));
                if (AmountFormatter.containsRef(ranges, j, -1L)) {
                    // Walking backwards keeps the indexes still to be checked valid while entries
                    // are removed.
                    for (i = ranges.size() - 1; i >= 0; i--) {
                        if (((LongRange) ranges.get(i)).rangeStart == j) {
                            ranges.remove(i);
                        }
                    }
                    arrayList.add(Long.valueOf(j2));
                    arrayList2.add(AmountFormatter.joinIds(ranges));
                }
                queryBalanceItems.moveToNext();
            }
            queryBalanceItems.close();
        }
        // Both lists are filled together, so this only skips the update phase when no row
        // referenced j.
        if (arrayList.size() > 0 && arrayList2.size() > 0 && arrayList.size() == arrayList2.size()) {
            for (i = 0; i < arrayList.size(); i++) {
                long longValue = ((Long) arrayList.get(i)).longValue();
                String content = (String) arrayList2.get(i);
                ContentValues values = new ContentValues();
                values.put("ba_content", content.trim());
                ((SQLiteDatabase) ledgerDatabase.third).update("balacntlist", values, app.util.AppUtils.concatLongString("_id=\"", longValue, "\""), null);
            }
        }
    }

    /**
     * Flags BudgetStore as initialized with a stale cache, then runs the dispatcher with code 22
     * on a new thread and blocks the caller until it ends. An interrupt is swallowed, so the
     * method can return before loading finishes.
     */
    public static void reloadData(BalanceFragment fragment) {
        BudgetStore.getInstance().initialized = true;
        BudgetStore.getInstance().cacheStale = true;
        // Loads the data on a worker thread and waits for it to finish
        Thread thread = new Thread(new BalanceTaskDispatcher(fragment, 22));
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException ignored) {
        }
    }

    /**
     * Ends any action mode, leaves selection, then rebuilds before refreshing so the adapter is
     * notified about the new visible rows.
     */
    public static void finishSelection(BalanceFragment fragment) {
        ActionMode actionMode = fragment.actionMode;
        if (actionMode != null) {
            actionMode.finish();
        }
        fragment.inSelection = false;
        fragment.rebuildVisibleList();
        fragment.refreshViews();
    }

    /**
     * Flips the fold flag (isSelected) of the first group row whose startDate equals groupId, then
     * saves every folded group id as a LongRange with end -1 under "AssetFoldedGroupList". It
     * changes only items and preferences; visibleItems reflects the change after
     * rebuildVisibleList. For example, folded groups 3 and 8 are joined from the ranges (3,-1) and
     * (8,-1).
     */
    public static void toggleGroupFolded(BalanceFragment fragment, long groupId) {
        ArrayList allItems = fragment.getAllItems();
        for (int i = 0; i < allItems.size(); i++) {
            if (((TransactionRecord) allItems.get(i)).type == 1 && ((TransactionRecord) allItems.get(i)).startDate == groupId) {
                ((TransactionRecord) allItems.get(i)).isSelected = !((TransactionRecord) allItems.get(i)).isSelected;
                break;
            }
        }
        ArrayList foldedIds = new ArrayList();
        ArrayList items = fragment.getAllItems();
        foldedIds.clear();
        for (int i = 0; i < items.size(); i++) {
            if (((TransactionRecord) items.get(i)).type == 1 && ((TransactionRecord) items.get(i)).isSelected) {
                foldedIds.add(Long.valueOf(((TransactionRecord) items.get(i)).startDate));
            }
        }
        ArrayList ranges = new ArrayList();
        for (int i = 0; i < foldedIds.size(); i++) {
            ranges.add(new LongRange(((Long) foldedIds.get(i)).longValue(), -1L));
        }
        String folded = AmountFormatter.joinIds(ranges).trim();
        boolean isEmpty = folded == null || app.util.AppUtils.trimmedLength(folded) == 0;
        SharedPreferences.Editor editor = fragment.prefs.edit();
        (isEmpty ? editor.remove("AssetFoldedGroupList") : editor.putString("AssetFoldedGroupList", folded)).apply();
    }

    /**
     * The change-group action is visible only while at least one checked row is an item (type 2);
     * checked group rows do not count.
     */
    public static void updateMultiSelectMenu(BalanceFragment fragment, Menu menu) {
        ArrayList allItems = fragment.getAllItems();
        boolean noneChecked = true;
        for (int i = 0; i < allItems.size(); i++) {
            if (((TransactionRecord) allItems.get(i)).isChecked && ((TransactionRecord) allItems.get(i)).type == 2) {
                noneChecked = false;
                break;
            }
        }
        if (menu != null) {
            MenuItem item = menu.findItem(R.id.menu_balancemulti_changegroup);
            if (item != null) {
                item.setVisible(!noneChecked);
            }
        }
    }

    /**
     * Builds a menu whose string keys ("SEARCH", "MOVE", "CHANGE", "EDIT", "DELETE",
     * "MULTISELECT") reach ActionDispatcher together with the list and index. The "EXPMENUGROUP"
     * group row separates the first three actions from the rest. Nothing is shown for -2153 or an
     * unknown id.
     */
    public static void showItemMenu(BalanceFragment fragment, long itemId) {
        ArrayList allItems = fragment.getAllItems();
        int index = itemId == -2153L ? BalanceFragment.KIND_NONE : fragment.indexOfItem(itemId);
        if (index != BalanceFragment.KIND_NONE) {
            ExpandableListBuilder menu = AppUtils.newMenuBuilder(fragment.context);
            RowType kind = RowType.ITEM;
            menu.addRow("SEARCH", kind, R.drawable.ic_title_menu, fragment.context.getString(R.string.bal_mna));
            menu.addRow("MOVE", kind, R.drawable.ic_menu_move_n, fragment.context.getString(R.string.bal_mnb));
            menu.addRow("CHANGE", kind, R.drawable.ic_menu_change_n, fragment.context.getString(R.string.bal_mnc));
            menu.addRowFromResource("EXPMENUGROUP", RowType.GROUP, "", 0, R.string.bas_menu);
            menu.addRow("EDIT", kind, R.drawable.ic_menu_edit_n, fragment.context.getString(R.string.bas_edit));
            menu.addRow("DELETE", kind, R.drawable.ic_delete, fragment.context.getString(R.string.bas_delete));
            menu.addRow("MULTISELECT", kind, R.drawable.ic_menu_multiselect_n, fragment.context.getString(R.string.bas_multiselect));
            AlertDialogFragment menuDialog = AppUtils.createThemeConfig(fragment.context);
            // The dialog title is the matched row's categoryId, which this class uses as the
            // display name.
            menuDialog.setTitle(((TransactionRecord) allItems.get(index)).categoryId);
            menuDialog.setNegativeButtonRes(android.R.string.cancel, null);
            menu.showDialog(menuDialog, new ActionDispatcher(fragment, allItems, index, itemId));
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Kept for every later lookup; the other methods cast it to the host activity.
        this.context = context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // A restored total is shown immediately in onViewCreated; on a first creation the sentinel
        // keeps the total text unset until refreshViews runs.
        this.sumTotal = savedInstanceState == null ? -0.52124489 : savedInstanceState.getDouble("spba.sump");
        if (this.context != null) {
            // The analytics event is only logged when the fragment is already attached.
            FirebaseAnalytics.getInstance(this.context).logEvent("user_open_activity_balance", null);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Home pops the back stack, the group-edit item opens the group list, and every item still
        // reaches the superclass handler.
        if (itemId != android.R.id.home) {
            if (itemId == R.id.menu_balance_groupedit) {
                showGroupListDialog();
            }
        } else {
            ((ActivitySPBook) this.context).getSupportFragmentManager().popBackStack();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Clearing first stops the menu items from being added again on each prepare.
        menu.clear();
        ((ActivitySPBook) this.context).getMenuInflater().inflate(R.menu.menu_balance, menu);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_balance, container, false);
        this.container = container;
        return inflate;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Saving the total lets a recreated fragment show it before the data is loaded again.
        outState.putDouble("spba.sump", this.sumTotal);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MenuFragment menuFragment = null;
        // The drawer is locked through the MenuFragment registered under that tag, if one exists.
        Fragment menuCandidate = ((ActivitySPBook) this.context).getSupportFragmentManager().findFragmentByTag("MenuFragment");
        if (menuCandidate instanceof MenuFragment) {
            menuFragment = (MenuFragment) menuCandidate;
        }
        if (menuFragment != null) {
            menuFragment.lockDrawer(new ActionClickListener4(this, 0));
        }
        ActionBar actionBar = ((ActivitySPBook) this.context).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.bal_bal);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this.context.getApplicationContext());
        try {
            // A missing preferences object, a null string or a non-numeric value all end as theme
            // 1.
            this.themeIndex = Integer.parseInt(this.prefs != null ? this.prefs.getString("spb_theme", "1")!=null?this.prefs.getString("spb_theme", "1"):"1" : "1");
        } catch (Exception e) {
            this.themeIndex = 1;
        }
        try {
            this.fontSizeIndex = Integer.parseInt(this.prefs != null ? this.prefs.getString("spb_ftsize", "0")!=null?this.prefs.getString("spb_ftsize", "0"):"0" : "0");
        } catch (Exception e2) {
            this.fontSizeIndex =0;
        }
        this.inSelection = false;
        String sortString = this.prefs.getString("SPOP_ST_CAT", "1");
        try {
            // A value like "abc" in SPOP_ST_CAT leaves sortCategory at 1.
            this.sortCategory = Integer.parseInt(sortString);
        } catch (Exception e3) {
            this.sortCategory = 1;
        }
        ((LinearLayout) ((ActivitySPBook) this.context).findViewById(R.id.balance_alllayout)).setBackgroundColor(AppUtils.getBaseColor(this.themeIndex));
        this.totalTitleView = (TextView) ((ActivitySPBook) this.context).findViewById(R.id.balance_total_title);
        AppUtils.setTextViewSize(this.context, this.totalTitleView, R.dimen.font_title, this.fontSizeIndex);
        this.totalTitleView.setTextColor(AppUtils.getThemeColor(this.themeIndex));
        this.totalTitleView.setText(R.string.bal_tot);
        this.totalPriceView = (TextView) ((ActivitySPBook) this.context).findViewById(R.id.balance_total_price);
        AppUtils.setTextViewSize(this.context, this.totalPriceView, R.dimen.font_title, this.fontSizeIndex);
        this.totalPriceView.setTextColor(AppUtils.getThemeColor(this.themeIndex));
        // The total is only written when a saved value exists and a currency is available to
        // format it.
        if (!(this.sumTotal == -0.52124489 || BudgetStore.getInstance().currency == null)) {
            this.totalPriceView.setText(BudgetStore.getInstance().currency.formatValue(this.sumTotal));
        }
        this.totalBelowView = ((ActivitySPBook) this.context).findViewById(R.id.balance_total_below);
        this.totalBelowView.setBackgroundColor(AppUtils.getIndexOrZero(this.themeIndex));
        this.emptyView = (TextView) ((ActivitySPBook) this.context).findViewById(R.id.balance_whenno);
        AppUtils.setTextViewSize(this.context, this.emptyView, R.dimen.font_item, this.fontSizeIndex);
        this.emptyView.setTextColor(AppUtils.getThemeColor(this.themeIndex));
        this.emptyView.setText(R.string.lan_clicktoadd);
        this.emptyView.setVisibility(View.GONE);
        // Tapping the empty view and the floating button dispatch through ActionClickListener4
        // with codes 1 and 2.
        this.emptyView.setOnClickListener(new ActionClickListener4(this, 1));
        ((FloatingActionButton) ((ActivitySPBook) this.context).findViewById(R.id.fab_balance)).setOnClickListener(new ActionClickListener4(this, 2));
        this.listView = (ListView) ((ActivitySPBook) this.context).findViewById(R.id.list_balance);
        if (this.listView != null) {
            this.listView.setDivider(new ColorDrawable(AppUtils.getThemeColor2(this.themeIndex)));
            this.listView.setDividerHeight(1);
            AppUtils.addListPadding(this.context, this.listView, 16);
        }
        // The adapter must exist before the loader runs, because refreshViews notifies it.
        this.adapter = new MultiRowAdapter2(this, this.context, getVisibleItems());
        this.listView.setAdapter(this.adapter);
        AppUtils.showTipDialog(this.context, this.container, this.themeIndex, "BJD", null);
        // Same blocking load as reloadData, but without touching the BudgetStore flags; view
        // creation waits until the thread ends.
        Thread runnable = new Thread(new BalanceTaskDispatcher(this, 22));
        runnable.start();
        try {
            runnable.join();
        } catch (InterruptedException ignored) {
        }
        AppUtils.setupAdLayout(this.context, this.listView, R.id.balance_iab_lay, R.id.balance_iab_text, false);
    }

    /**
     * With one id, the dialog title is that row's name, and no dialog appears when the id is
     * unknown. With several ids, or none, index is 0 and only the generic delete title is used.
     * DeferredAction2 receives the ids, the list and the dialog.
     */
    public final void confirmDelete(final ArrayList identifiers) {
        final AlertDialogFragment settingsDialog = AppUtils.buildThemedSettings(this.context);
        ArrayList allItems = getAllItems();
        int index = identifiers.size() == 1 ? indexOfItem(((Long) identifiers.get(0)).longValue()) : 0;
        if (index != BalanceFragment.KIND_NONE) {
            settingsDialog.setTitle(identifiers.size() == 1 ? ((TransactionRecord) allItems.get(index)).categoryId : this.context.getString(R.string.bas_delete));
            settingsDialog.setMessageRes(R.string.lan_redel);
            settingsDialog.setPositiveButtonRes(android.R.string.ok, new DeferredAction2(this, identifiers, allItems, settingsDialog, 0));
            settingsDialog.setNegativeButtonRes(android.R.string.cancel, null);
            settingsDialog.showWithManager(((ActivitySPBook) this.context).getSupportFragmentManager());
        }
    }

    /**
     * Sets the check flag of the matching item row; ids with no match are ignored.
     */
    public final void setMainFlag(long id, boolean value) {
        ArrayList allItems = getAllItems();
        int index = indexOfItem(id);
        if (index != BalanceFragment.KIND_NONE) {
            ((TransactionRecord) allItems.get(index)).isChecked = value;
        }
    }

    /**
     * An id of -2153 or an unknown id opens an empty "new" form whose group is selectedGroup;
     * otherwise the record is filled from the row. The price field is shown only in new mode, and
     * the delete icon only in edit mode. Field listeners write into the shared RecordData2, and
     * NameCheckAction reads the name field when OK is pressed.
     */
    public final void showEditDialog(long itemId, long selectedGroup) {
        String cardsText;
        String str = this.context.getString(R.string.lan_noexist);
        ScrollView customView = (ScrollView) AppUtils.getLayoutInflater(this.context).inflate(R.layout.dialog_balance_addasset, this.container, false);
        AlertDialogFragment alertDialog = AppUtils.createThemedPicker(this.context);
        int i = this.context.getResources().getDimensionPixelSize(R.dimen.pad_maj);
        RecordData2 transactionRecord = new RecordData2();
        ArrayList allItems = getAllItems();
        int index = itemId == -2153 ? BalanceFragment.KIND_NONE : indexOfItem(itemId);
        if (index == BalanceFragment.KIND_NONE) {
            transactionRecord.lastModified = selectedGroup;
        } else {
            transactionRecord.title = ((TransactionRecord) allItems.get(index)).categoryId;
            transactionRecord.tag = ((TransactionRecord) allItems.get(index)).dateText;
            transactionRecord.lastModified = ((TransactionRecord) allItems.get(index)).endDate;
            transactionRecord.note = ((TransactionRecord) allItems.get(index)).cardId;
            // The row's isFixed feeds pinned (the exclude tick), and isIncome feeds archived (the
            // main tick).
            transactionRecord.pinned = ((TransactionRecord) allItems.get(index)).isFixed;
            transactionRecord.archived = ((TransactionRecord) allItems.get(index)).isIncome;
        }
        TextView textView = (TextView) customView.findViewById(R.id.dialog_getbalance_name_title);
        // Each setColorAndFindView call is passed the current view and returns the view with the
        // next id, chaining through the title views.
        textView = (TextView) app.util.AppUtils.setColorAndFindView(this.themeIndex, textView, customView, R.id.dialog_getbalance_price_title);
        textView.setTextColor(AppUtils.getThemeColor(this.themeIndex));
        textView.setVisibility(index == BalanceFragment.KIND_NONE ? View.VISIBLE : View.GONE);
        textView = (TextView) customView.findViewById(R.id.dialog_getbalance_card_title);
        textView = (TextView) app.util.AppUtils.setColorAndFindView(this.themeIndex, textView, customView, R.id.dialog_getbalance_group_title);
        textView = (TextView) app.util.AppUtils.setColorAndFindView(this.themeIndex, textView, customView, R.id.dialog_getbalance_memo_title);
        EditText editText = (EditText) app.util.AppUtils.setColorAndFindView(this.themeIndex, textView, customView, R.id.dialog_getbalance_name);
        AppUtils.setStrokedBackground(this.context, editText, this.themeIndex, i, 0, i, 0, true);
        editText.setTextColor(AppUtils.getThemeColor(this.themeIndex));
        // Names are capped at 30 characters on one line, matching the group-name dialog.
        editText.setFilters(new InputFilter.LengthFilter[]{new InputFilter.LengthFilter(30)});
        editText.setSingleLine(true);
        if (index != BalanceFragment.KIND_NONE) {
            editText.setText(transactionRecord.title);
            editText.setSelection(editText.length());
        }
        CSVAutoFitTextView cSVAutoFit = (CSVAutoFitTextView) customView.findViewById(R.id.dialog_getbalance_price);
        AppUtils.setStrokedBackground(this.context, cSVAutoFit, this.themeIndex, i, 0, i, 0, true);
        cSVAutoFit.setTextColor(AppUtils.getLightColor(this.themeIndex));
        cSVAutoFit.setText(R.string.lan_pri_plz);
        cSVAutoFit.setVisibility(index == BalanceFragment.KIND_NONE ? View.VISIBLE : View.GONE);
        CSVAutoFitTextView autofitText = (CSVAutoFitTextView) customView.findViewById(R.id.dialog_getbalance_card);
        AppUtils.setStrokedBackground(this.context, autofitText, this.themeIndex, i, 0, i, 0, true);
        autofitText.setTextColor(AppUtils.isBlank(transactionRecord.tag) ? AppUtils.getLightColor(this.themeIndex) : AppUtils.getThemeColor(this.themeIndex));
        if (AppUtils.isBlank(transactionRecord.tag)) {
            cardsText = str;
        } else {
            // A non-empty tag is parsed as an id list and formatted as card names; a blank tag
            // shows the "no exist" text in the light color.
            cardsText = AmountFormatter.formatCards(this.context, 2, true, str, AmountFormatter.parseIds(transactionRecord.tag));
        }
        autofitText.setText(cardsText);
        CSVAutoFitTextView autofitText2 = (CSVAutoFitTextView) customView.findViewById(R.id.dialog_getbalance_group);
        AppUtils.setStrokedBackground(this.context, autofitText2, this.themeIndex, i, 0, i, 0, true);
        autofitText2.setTextColor(transactionRecord.lastModified == 0 ? AppUtils.getLightColor(this.themeIndex) : AppUtils.getThemeColor(this.themeIndex));
        // With no group given, the group is taken from the endDate of the last item row whose
        // startDate equals itemId. If no row matches, the group stays -13412, which indexOfGroup
        // never returns as a real index.
        if (selectedGroup == 0) {
            ArrayList allItems2 = getAllItems();
            selectedGroup = -13412;
            for (int i2 = 0; i2 < allItems2.size(); i2++) {
                if (((TransactionRecord) allItems2.get(i2)).type == 2 && ((TransactionRecord) allItems2.get(i2)).startDate == itemId) {
                    selectedGroup = ((TransactionRecord) allItems2.get(i2)).endDate;
                }
            }
        }
        int indexOfGroup = indexOfGroup(selectedGroup);
        // The label falls back to lan_group_noexist when the record has no group (0) or the group
        // row cannot be found.
        autofitText2.setText((transactionRecord.lastModified == 0 || indexOfGroup == -13412) ? this.context.getString(R.string.lan_group_noexist) : ((TransactionRecord) allItems.get(indexOfGroup)).categoryId);
        TextView memoView = (TextView) customView.findViewById(R.id.dialog_getbalance_memo);
        AppUtils.setStrokedBackground(this.context, memoView, this.themeIndex, i, 0, i, 0, true);
        memoView.setTextColor((transactionRecord.note == null || app.util.AppUtils.trimmedLength(transactionRecord.note) == 0) ? AppUtils.getLightColor(this.themeIndex) : AppUtils.getThemeColor(this.themeIndex));
        // A blank memo shows lan_nomemo in the light color; otherwise the cleaned memo is shown in
        // the theme color.
        memoView.setText((transactionRecord.note == null || app.util.AppUtils.trimmedLength(transactionRecord.note) == 0) ? this.context.getString(R.string.lan_nomemo) : AppUtils.cleanSummary(transactionRecord.note));
        textView = (TextView) customView.findViewById(R.id.dialog_getbalance_main_txt);
        textView.setTextColor(AppUtils.getThemeColor(this.themeIndex));
        textView.setText(R.string.bal_bdd);
        textView = (TextView) customView.findViewById(R.id.dialog_getbalance_exclude_txt);
        textView.setTextColor(AppUtils.getThemeColor(this.themeIndex));
        textView.setText(R.string.bal_bde);
        ImageView imageView = (ImageView) customView.findViewById(R.id.dialog_getbalance_main_img);
        imageView.setColorFilter(AppUtils.getThemeColor(this.themeIndex), PorterDuff.Mode.MULTIPLY);
        imageView.setImageResource(transactionRecord.archived ? R.drawable.ic_tickanim : R.drawable.ic_null);
        imageView.setBackgroundColor(0);
        ImageView imageView2 = (ImageView) customView.findViewById(R.id.dialog_getbalance_exclude_img);
        imageView2.setColorFilter(AppUtils.getThemeColor(this.themeIndex), PorterDuff.Mode.MULTIPLY);
        imageView2.setImageResource(transactionRecord.pinned ? R.drawable.ic_tickanim : R.drawable.ic_null);
        imageView2.setBackgroundColor(0);
        LinearLayout linearLayout = (LinearLayout) customView.findViewById(R.id.dialog_getbalance_main_lay);
        linearLayout.setOnClickListener(new ToggleImageClick(transactionRecord, imageView, 0));
        // The main-flag row is wired but hidden, so archived keeps the value it was loaded with.
        linearLayout.setVisibility(View.GONE);
        ((LinearLayout) customView.findViewById(R.id.dialog_getbalance_exclude_lay)).setOnClickListener(new ToggleImageClick(transactionRecord, imageView2, 1));
        cSVAutoFit.setOnClickListener(new ActionClickListener2(this, transactionRecord, cSVAutoFit, 1));
        autofitText.setOnClickListener(new ClickHandler2(this, transactionRecord, str, itemId, autofitText));
        autofitText2.setOnClickListener(new GroupPickerClickListener(this, transactionRecord, autofitText2, allItems, 0));
        memoView.setOnClickListener(new ActionClickListener2(this, transactionRecord, memoView, 0));
        alertDialog.setTitleRes(index == BalanceFragment.KIND_NONE ? R.string.bal_bdn : R.string.bal_bdm);
        alertDialog.setCustomView(customView);
        alertDialog.setPositiveButtonRes(android.R.string.ok, new NameCheckAction(this, editText, itemId, transactionRecord, alertDialog));
        alertDialog.setNegativeButtonRes(android.R.string.cancel, null);
        if (index != BalanceFragment.KIND_NONE) {
            alertDialog.setTitleLeftIcon(R.drawable.ic_delete, new CallbackAction(this, alertDialog, itemId));
        }
        alertDialog.showWithManager(((ActivitySPBook) this.context).getSupportFragmentManager());
    }

    /**
     * Inserts a new "item" row dated today into balacntlist, then reloads the rows for the new id
     * and records a "BDADD" entry. The entry stores the full ratio when nothing was loaded.
     * Otherwise it stores the difference from the last loaded ratio: for example, an incoming 500
     * after a last loaded 200 records 300.
     */
    public static void insertBalanceItem(Context context, LedgerDatabase db, RecordData2 incomingData) {
        ArrayList savedData = new ArrayList();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar months start at 0, so one is added to get 1 to 12.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        String dateText = AppUtils.formatDate(year, month, day);
        long endDate = incomingData.lastModified;
        String categoryId = incomingData.title;
        String cardId = incomingData.note;
        String dateText2 = incomingData.tag;
        boolean isIncome = incomingData.archived;
        // A pinned record is stored with the attribute "EXFC"; otherwise the attribute is empty.
        String isFixed = incomingData.pinned ? "EXFC" : "";

        ContentValues values = new ContentValues();
        values.put("ba_kind", "item");
        values.put("ba_group", Long.valueOf(endDate));
        values.put("ba_date", dateText);
        values.put("ba_title", categoryId.trim());
        values.put("ba_memo", cardId.trim());
        values.put("ba_content", dateText2.trim());
        values.put("ba_limit", "");
        values.put("ba_main", isIncome ? "true" : "false");
        values.put("ba_attr", isFixed);
        values.put("ba_drza", "");
        values.put("ba_drzb", "");
        values.put("ba_drzc", "");
        // The sort key is zero-padded to five digits, giving "01000".
        values.put("ba_sort", String.format(Locale.US, "%05d", Integer.valueOf(1000)));
        long insertBalanceRow = ((SQLiteDatabase) db.third).insert("balacntlist", null, values);

        BalanceDataFragment.loadBalanceRows(context, savedData, db, insertBalanceRow, true, false);

        // A size minus one of -1 means no rows were loaded for the new id.
        if (savedData.size() - 1 == -1) {
            db.insertBaldata("BDADD", insertBalanceRow, year, month, day, hour, minute, context.getString(R.string.bal_bed), "", incomingData.ratio);
        } else if (savedData.size() - 1 >= 0) {
            db.insertBaldata("BDADD", insertBalanceRow, year, month, day, hour, minute, context.getString(R.string.bal_bed), "", incomingData.ratio - ((RecordData) savedData.get(savedData.size() - 1)).ratio);
        }

    }

    /**
     * Created lazily and then reused, so callers holding this reference keep seeing later changes.
     */
    public final ArrayList getAllItems() {
        if (this.items == null) {
            this.items = new ArrayList();
            this.items.clear();
        }
        return this.items;
    }

    /**
     * Same lazy creation; the adapter keeps this object, so it must never be replaced.
     */
    public final ArrayList getVisibleItems() {
        if (this.visibleItems == null) {
            this.visibleItems = new ArrayList();
            this.visibleItems.clear();
        }
        return this.visibleItems;
    }

    // Groups are always shown; items only while their group is not folded
    public final void rebuildVisibleList() {
        // Rows before the first group stay hidden because the flag starts false. For example, a
        // folded G1 with i1, then G2 with i2, gives G1, G2, i2.
        ArrayList items = getAllItems();
        ArrayList visibleItems = getVisibleItems();
        visibleItems.clear();
        boolean z = false;
        for (int i = 0; i < items.size(); i++) {
            if (((TransactionRecord) items.get(i)).type == 1) {
                visibleItems.add(new TransactionRecord((TransactionRecord) items.get(i)));
                z = !((TransactionRecord) items.get(i)).isSelected;
            } else if (z && ((TransactionRecord) items.get(i)).type == 2) {
                visibleItems.add(new TransactionRecord((TransactionRecord) items.get(i)));
            }
        }
    }

    /**
     * Visibility depends on all items, not visible ones, so fully folded groups still show the
     * list. The total adds budget only for non-fixed item rows: budgets of 100 (fixed), 40 and 60
     * give 100.
     */
    public final void refreshViews() {
        BaseAdapter listAdapter = this.adapter;
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
        this.emptyView.setVisibility(getAllItems().size() == 0 ? View.VISIBLE : View.GONE);
        this.listView.setVisibility(getAllItems().size() != 0 ? View.VISIBLE : View.GONE);
        if (getAllItems().size() == 0) {
            // With no rows, the ad layout is set up without a list view.
            AppUtils.setupAdLayout(this.context, null, R.id.balance_iab_lay, R.id.balance_iab_text, false);
        }
        ArrayList allItems = getAllItems();
        double total = 0.0;
        for (int i = 0; i < allItems.size(); i++) {
            if (((TransactionRecord) allItems.get(i)).type == 2 && !((TransactionRecord) allItems.get(i)).isFixed) {
                total += ((TransactionRecord) allItems.get(i)).budget;
            }
        }
        this.sumTotal = total;
        if (BudgetStore.getInstance().currency != null) {
            this.totalPriceView.setText(BudgetStore.getInstance().currency.formatValue(this.sumTotal));
        }
    }

    /**
     * Returns the index of the last group row with this id, or -13412 when there is none.
     */
    public final int indexOfGroup(long startDate) {
        ArrayList items = getAllItems();
        int i = -13412;
        for (int j = 0; j < items.size(); j++) {
            if (((TransactionRecord) items.get(j)).type == 1 && ((TransactionRecord) items.get(j)).startDate == startDate) {
                i = j;
            }
        }
        return i;
    }

    /**
     * Group titles in list order, skipping a group whose id is 0; this order matches getFolderIds,
     * so the two lists can be indexed together.
     */
    public final ArrayList getFolderTitles() {
        ArrayList titles = new ArrayList();
        ArrayList allItems = getAllItems();
        titles.clear();
        for (int i = 0; i < allItems.size(); i++) {
            if (((TransactionRecord) allItems.get(i)).type == 1 && ((TransactionRecord) allItems.get(i)).startDate != 0) {
                titles.add(((TransactionRecord) allItems.get(i)).categoryId);
            }
        }
        return titles;
    }

    /**
     * Ids parallel to getFolderTitles, skipping the same id-0 group.
     */
    public final ArrayList getFolderIds() {
        ArrayList ids = new ArrayList();
        ArrayList allItems = getAllItems();
        ids.clear();
        for (int i = 0; i < allItems.size(); i++) {
            if (((TransactionRecord) allItems.get(i)).type == 1 && ((TransactionRecord) allItems.get(i)).startDate != 0) {
                ids.add(((TransactionRecord) allItems.get(i)).startDate);
            }
        }
        return ids;
    }

    /**
     * Returns the index of the last item row with this id, or KIND_NONE's value when there is
     * none.
     */
    public final int indexOfItem(long startDate) {
        ArrayList items = getAllItems();
        int i = -13411;
        for (int j = 0; j < items.size(); j++) {
            if (((TransactionRecord) items.get(j)).type == 2 && ((TransactionRecord) items.get(j)).startDate == startDate) {
                i = j;
            }
        }
        return i;
    }

    /**
     * Item titles in list order, skipping rows with id 0, parallel to getGroupIds.
     */
    public final ArrayList getGroupTitles() {
        ArrayList titles = new ArrayList();
        ArrayList allItems = getAllItems();
        titles.clear();
        for (int i = 0; i < allItems.size(); i++) {
            if (((TransactionRecord) allItems.get(i)).type == 2 && ((TransactionRecord) allItems.get(i)).startDate != 0) {
                titles.add(((TransactionRecord) allItems.get(i)).categoryId);
            }
        }
        return titles;
    }

    /**
     * Item ids parallel to getGroupTitles and getCardNames.
     */
    public final ArrayList getGroupIds() {
        ArrayList ids = new ArrayList();
        ArrayList allItems = getAllItems();
        ids.clear();
        for (int i = 0; i < allItems.size(); i++) {
            if (((TransactionRecord) allItems.get(i)).type == 2 && ((TransactionRecord) allItems.get(i)).startDate != 0) {
                ids.add(((TransactionRecord) allItems.get(i)).startDate);
            }
        }
        return ids;
    }

    // -1 collects every checked item, any other id is returned alone
    public final ArrayList getSelectedIds(long startDate) {
        // With -1, any checked row counts, group rows included, in list order; a fresh list is
        // returned each call.
        ArrayList allItems = getAllItems();
        ArrayList s = new ArrayList();
        if (startDate == -1) {
            for (int i = 0; i < allItems.size(); i++) {
                if (((TransactionRecord) allItems.get(i)).isChecked) {
                    s.add(((TransactionRecord) allItems.get(i)).startDate);
                }
            }
        } else {
            s.add(startDate);
        }
        return s;
    }

    /**
     * The name field of item rows, skipping id 0, in the same order as getGroupIds.
     */
    public final ArrayList getCardNames() {
        ArrayList cardNames = new ArrayList();
        ArrayList allItems = getAllItems();
        cardNames.clear();
        for (int i = 0; i < allItems.size(); i++) {
            if (((TransactionRecord) allItems.get(i)).type == 2 && ((TransactionRecord) allItems.get(i)).startDate != 0) {
                cardNames.add(((TransactionRecord) allItems.get(i)).name);
            }
        }
        return cardNames;
    }

    /**
     * A groupId of -4813 labels the confirm button "add" and, like isNew, hides the delete button.
     * Cancel and dismissal both go to RefreshCallback, with codes 0 and 1. A non-blank existing
     * name is prefilled, trimmed, with the cursor at its end.
     */
    public final void showGroupNameDialog(String existingGroupName, long groupId, boolean isNew) {
        View inflate = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.dialog_gettext, this.container, false);
        EditText editText = (EditText) inflate.findViewById(R.id.gettext_edit);
        InputFilter.LengthFilter[] lengthFilterArr = new InputFilter.LengthFilter[]{new InputFilter.LengthFilter(30)};
        if (editText != null) {
            editText.setFilters(lengthFilterArr);
        }
        if (editText != null) {
            editText.setSingleLine(true);
        }
        if (!(existingGroupName == null || app.util.AppUtils.trimmedLength(existingGroupName) == 0)) {
            editText.setText(existingGroupName.trim());
            editText.setSelection(editText.length());
        }
        int i = this.context.getResources().getDimensionPixelSize(R.dimen.pad_maj);
        AppUtils.setStrokedBackground(this.context, editText, this.themeIndex, i, 0, i, 0, true);
        editText.setTextColor(AppUtils.getThemeColor(this.themeIndex));
        AlertDialogFragment createThemedPicker = AppUtils.createThemedPicker(this.context);
        createThemedPicker.setTitleRes(R.string.lan_group_edit);
        createThemedPicker.setCustomView(inflate);
        createThemedPicker.setPositiveButtonRes(groupId == -4813 ? R.string.bas_add : android.R.string.ok, new SaveEntryTask(this, editText, groupId, createThemedPicker, isNew));
        createThemedPicker.setNegativeButtonRes(android.R.string.cancel, new RefreshCallback(this, createThemedPicker, isNew, 0));
        createThemedPicker.onCancelCallback = new RefreshCallback(this, createThemedPicker, isNew, 1);
        if (!(groupId == -4813 || isNew)) {
            createThemedPicker.setNeutralButtonRes(R.string.bas_delete, new GuardedAction(this, groupId, existingGroupName, createThemedPicker));
        }
        createThemedPicker.showWithManager(((ActivitySPBook) this.context).getSupportFragmentManager());
    }

    /**
     * A second confirmation; GuardedAction receives the group id, this dialog and the parent
     * dialog so both can be handled after OK.
     */
    public final void confirmDeleteGroup(long i, String name, AlertDialogFragment parentDialog) {
        AlertDialogFragment buildThemedSettings = AppUtils.buildThemedSettings(this.context);
        buildThemedSettings.setTitle(name);
        buildThemedSettings.setMessageRes(R.string.lan_redel);
        buildThemedSettings.setPositiveButtonRes(android.R.string.ok, new GuardedAction(i, buildThemedSettings, parentDialog, this));
        buildThemedSettings.setNegativeButtonRes(android.R.string.cancel, null);
        buildThemedSettings.showWithManager(((ActivitySPBook) this.context).getSupportFragmentManager());
    }

    /**
     * With no groups, the list shows a single placeholder row, while BookActionLambda still gets
     * the empty title and id lists. The left icon appears only with two or more groups: for
     * example, 2 groups give two rows and the icon, 1 group gives one row and no icon.
     */
    public final void showGroupListDialog() {
        ArrayList folderIds = getFolderIds();
        ArrayList folderTitles = getFolderTitles();
        String[] strArr = folderTitles.size() <= 0 ? new String[]{this.context.getString(R.string.lan_group_noexist)} : new String[folderTitles.size()];
        for (int i = 0; i < folderTitles.size(); i++) {
            strArr[i] = (String) folderTitles.get(i);
        }
        AlertDialogFragment createThemeConfig = AppUtils.createThemeConfig(this.context);
        createThemeConfig.setTitleRes(R.string.lan_group_edit);
        createThemeConfig.setItems(strArr, new BookActionLambda(0, this, folderTitles, folderIds));
        createThemeConfig.setPositiveButtonRes(R.string.bas_add, new ActionTask4(this, createThemeConfig, 0));
        createThemeConfig.setNegativeButtonRes(android.R.string.cancel, null);
        if (folderTitles.size() > 1) {
            createThemeConfig.setTitleLeftIcon(R.drawable.ic_favorite_no, new ActionTask4(this, createThemeConfig, 1));
        }
        createThemeConfig.showWithManager(((ActivitySPBook) this.context).getSupportFragmentManager());
    }
}
