/*
 * Runs a three-page pager of pattern lists and the dialogs that edit patterns and their groups.
 * The host must be ActivitySPBook: onAttach keeps the context, and the menu, dialog and back
 * actions cast it to that class. onViewCreated reads theme and period settings, wires the tab
 * buttons, indicator bar and pager, then starts a load that fills entries and groups. sortEntries
 * then turns entries into the three per-tab lists. Dialog layouts are inflated against the
 * container kept by onCreateView. Group dialogs map a tapped position back through getGroupIds and
 * getGroupNames, which list groups in the same order.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.viewpager2.widget.ViewPager2;

import app.data.AmountFormatter;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

/**
 * Spending patterns screen (drawer row 11): three tabs over the same pattern entries, ordered by
 * how long ago each was last seen (page 0), in the custom order (page 1) and by this period's
 * spending (page 2). ReloadTask fills entries and groups; sortEntries derives the three orders.
 */
public class PatternFragment extends Fragment {

    public static final int INITIAL_VALUE = 0;
    public static final int RETRY = 0;

    /**
     * Set in onAttach. Every ActivitySPBook cast below assumes the host activity is of that class.
     */
    public Context context;
    /**
     * The parent passed to onCreateView. It is reused as the inflate parent for dialog layouts, so
     * their layout parameters resolve without the views being attached.
     */
    public ViewGroup container;
    public SharedPreferences prefs;
    public int theme;
    public int monthStartDay;
    public int firstWeekDay;
    public int loadedSortOrder;
    /**
     * Keeps the selected page across view recreation: onPageSelected writes it and onViewCreated
     * restores it. It starts at 0, the last-seen order.
     */
    public int startPage;
    public boolean loaded;
    public boolean ready;

    /** Group headers (kind 2/3) and pattern rows (kind 1) in the stored order. */
    public final ArrayList entries = new ArrayList();
    /** Every group, also those without rows. */
    public final ArrayList groups = new ArrayList();
    /**
     * Rebuilt from entries by sortEntries. All three lists hold the same record objects as
     * entries, not copies.
     */
    public final ArrayList<GroupRecord> sortedByCustom = new ArrayList<>();
    public final ArrayList<GroupRecord> sortedByLoaded = new ArrayList<>();
    public final ArrayList<GroupRecord> sortedByPrice = new ArrayList<>();

    public ViewPager2 pager;
    public TabPagerAdapter pagerAdapter;
    public PatternTabIndicatorView colorBar;
    public TextView[] tabButtons;
    public ClickFragment2 loadedTab;
    public PatternListFragment customTab;
    public ClickFragment3 priceTab;

    /** Sets the time of day to 00:00:00.000. */
    public static void clearTime(Calendar calendar) {
        // HOUR_OF_DAY rather than HOUR, so an afternoon time is reset to midnight instead of to
        // noon.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /** A date as one comparable number: 2024-03-05 gives 20240305. */
    public static long encodeDate(int year, int month, int day) {
        // Long arithmetic keeps the product from overflowing int. Months and days below 100 keep
        // the numeric order the same as the date order. The example needs a 1-based month; passing
        // Calendar.MONTH as is (2 for March) gives 20240205.
        return year * 10000L + month * 100L + day;
    }

    /** Marks the shared store stale and loads the entries again. */
    public static void requestReload(PatternFragment fragment) {
        // Both flags are set on the shared store before the load starts, so the store is already
        // marked stale when the worker begins.
        BudgetStore.getInstance().initialized = true;
        BudgetStore.getInstance().allStale = true;
        fragment.loadEntriesIfNeeded();
    }

    /**
     * Asks for a group name: -4813 adds a group, any other id renames (or, with the delete icon,
     * deletes) that group.
     */
    public static void selectEntry(PatternFragment fragment, long groupId, String name) {
        // Inflated against the fragment's container but not attached; the dialog takes the view.
        View layout = LayoutInflater.from(fragment.context).inflate(R.layout.dialog_gettext, fragment.container, false);
        EditText edit = layout.findViewById(R.id.gettext_edit);
        edit.setSingleLine(true);
        edit.setText(name);
        // Puts the cursor after the current name, so typing appends to it.
        edit.setSelection(edit.length());
        AlertDialogFragment dialog = AppUtils.createThemedPicker(fragment.context);
        // -4813 is the add case. It picks the add title and, below, leaves out the delete icon.
        dialog.setTitleRes(groupId == -4813L ? R.string.gri_ang : R.string.lan_group_edit);
        dialog.setCustomView(layout);
        // NameEntryHandler keeps the edit box and groupId, so the typed name is read only when OK
        // is pressed.
        dialog.setPositiveButtonRes(android.R.string.ok, new NameEntryHandler(edit, fragment, groupId));
        dialog.setNegativeButtonRes(android.R.string.cancel, null);
        if (groupId != -4813L) {
            dialog.setTitleLeftIcon(R.drawable.ic_delete, new DeleteFunction(fragment, groupId, name, dialog));
        }
        // Shown through the parent fragment manager, unlike the list dialogs below, which use the
        // activity's.
        dialog.showWithManager(fragment.getParentFragmentManager());
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onPrepareOptionsMenu is called, which swaps in this screen's menu.
        setHasOptionsMenu(true);
        // The three page fragments are built once per fragment instance, so onViewCreated can run
        // again without replacing them. The getters below expose these same instances.
        loadedTab = new ClickFragment2();
        customTab = new PatternListFragment();
        priceTab = new ClickFragment3();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.container = container;
        return inflater.inflate(R.layout.fragment_pattern, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A sub-screen: the toolbar's back arrow leaves it, as on the balance screen.
        Fragment menuFragment = ((ActivitySPBook) context).getSupportFragmentManager().findFragmentByTag("MenuFragment");
        if (menuFragment instanceof MenuFragment) {
            ((MenuFragment) menuFragment).lockDrawer(v -> ((ActivitySPBook) context).getSupportFragmentManager().popBackStack());
        }
        ActionBar actionBar = ((ActivitySPBook) context).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.sbb_sbb);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        // Settings are read on every view creation, so a theme or period change made elsewhere
        // applies when the screen is shown again.
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        theme = AppUtils.parseIntOr(1, prefs.getString("spb_theme", "1"));
        monthStartDay = AppUtils.parseIntOr(1, prefs.getString("monthstartday", "001"));
        firstWeekDay = AppUtils.parseIntOr(Calendar.SUNDAY, prefs.getString("startdayofweek", ""));
        view.findViewById(R.id.pattern_alllayout).setBackgroundColor(AppUtils.getBaseColor(theme));

        // The indicator reads this fragment's pagerAdapter when it draws, so it is handed the
        // fragment itself.
        colorBar = new PatternTabIndicatorView(this, context);
        ((FrameLayout) view.findViewById(R.id.pattern_tab_bar)).addView(colorBar,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tabButtons = new TextView[]{view.findViewById(R.id.pattern_tab_button_a),
                view.findViewById(R.id.pattern_tab_button_b), view.findViewById(R.id.pattern_tab_button_c)};
        // All three tab buttons share mode 1 of TabClickListener2; the floating button below uses
        // mode 2.
        for (TextView button : tabButtons) {
            button.setTextColor(AppUtils.getThemeColor(theme));
            button.setOnClickListener(new TabClickListener2(this, 1));
        }
        view.findViewById(R.id.fab_pattern).setOnClickListener(new TabClickListener2(this, 2));

        pager = view.findViewById(R.id.pattern_pager);
        pagerAdapter = new TabPagerAdapter(this, this);
        // With three pages, a limit of 2 keeps every page alive from any position, so switching
        // tabs does not rebuild a list.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(pagerAdapter);
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The bar covers a third of the width and follows the swipe.
                colorBar.offsetX = (position + positionOffset) * colorBar.getWidth() / 3f;
                // Redraws at the new offset. Example: a 900px view halfway from page 1 to page 2
                // (position 1, offset 0.5) puts the bar at 1.5 × 900 / 3 = 450px.
                colorBar.invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                // Only the index is kept here; the bar position comes from onPageScrolled.
                startPage = position;
            }
        });
        // Jumps without animation, so a recreated view opens straight on the last page instead of
        // sliding from page 0.
        pager.setCurrentItem(startPage, false);
        // A load starts on every view creation, after the pager and adapter exist.
        loadEntriesIfNeeded();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The home (back arrow) item pops this screen, the same action lockDrawer was given.
        if (item.getItemId() == android.R.id.home) {
            ((ActivitySPBook) context).getSupportFragmentManager().popBackStack();
        } else if (item.getItemId() == R.id.menu_balance_groupedit) {
            showGroupEditDialog();
        }
        // The super result is returned even after one of the two items has been handled.
        return super.onOptionsItemSelected(item);
    }

    /** The balance screen's one-item menu ("Edit groups") opens this screen's group list. */
    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Clearing first drops items added by the activity or by earlier screens, so only
        // menu_balance is shown.
        menu.clear();
        ((ActivitySPBook) context).getMenuInflater().inflate(R.menu.menu_balance, menu);
    }

    public final boolean isLoaded() {
        return loaded;
    }

    public final ClickFragment2 getLoadedTab() {
        return loadedTab;
    }

    public final PatternListFragment getCustomTab() {
        return customTab;
    }

    public final ClickFragment3 getPriceTab() {
        return priceTab;
    }

    /** Loads entries and groups on a worker thread behind a wait view (ReloadTask 0, then 1). */
    public final void loadEntriesIfNeeded() {
        // The wait view is shown before the worker starts and is handed to ReloadTask along with
        // the fragment.
        ProgressView progress = new ProgressView(context, 0);
        progress.setMessage(context.getString(R.string.lan_wait), false);
        progress.show(((ActivitySPBook) context).getSupportFragmentManager());
        new Thread(new ReloadTask(this, progress, 0)).start();
    }

    /** Tabs and swiping are blocked while a page is in multi-select. */
    public final void setTabsEnabled(boolean enabled) {
        // Null checks let this run before onViewCreated has built the tabs and pager.
        if (tabButtons != null) {
            for (TextView button : tabButtons) {
                button.setEnabled(enabled);
            }
        }
        if (pager != null) {
            // Blocks only user swipes; setCurrentItem called from code still changes the page.
            pager.setUserInputEnabled(enabled);
        }
    }

    /**
     * Custom order keeps headers and rows as stored. The other two orders hold only rows: fewest
     * days since last seen first, and highest spending in the current period first; ties keep the
     * stored order.
     */
    public final void sortEntries() {
        // All three lists are cleared first, so calling this again after a reload never doubles
        // the rows.
        sortedByCustom.clear();
        sortedByLoaded.clear();
        sortedByPrice.clear();
        for (int i = 0; i < entries.size(); i++) {
            // Every element of entries must be a GroupRecord, or this cast throws.
            GroupRecord record = (GroupRecord) entries.get(i);
            sortedByCustom.add(record);
            // Kind 1 marks a pattern row. Headers (kinds 2 and 3) appear only in the custom order.
            if (record.kind == 1) {
                sortedByLoaded.add(record);
                sortedByPrice.add(record);
            }
        }
        // Collections.sort is stable, which is what keeps ties in stored order. Example: rows A,
        // B, C with days 5, 0, 5 give B, A, C.
        Collections.sort(sortedByLoaded, (a, b) -> Integer.compare(a.days, b.days));
        // The arguments are swapped for descending order. Example: A, B, C with 300, 1200, 300
        // give B, A, C.
        Collections.sort(sortedByPrice, (a, b) -> Double.compare(b.nowPrice, a.nowPrice));
    }

    public final ArrayList getGroupIds() {
        ArrayList ids = new ArrayList();
        // Same loop order as getGroupNames, so index i of both lists refers to the same group.
        for (int i = 0; i < groups.size(); i++) {
            ids.add(((GroupRecord) groups.get(i)).id);
        }
        return ids;
    }

    public final ArrayList getGroupNames() {
        ArrayList names = new ArrayList();
        for (int i = 0; i < groups.size(); i++) {
            names.add(((GroupRecord) groups.get(i)).name);
        }
        return names;
    }

    /** Group list: tap to rename or delete, Add for a new group, the title icon to reorder. */
    public final void showGroupEditDialog() {
        ArrayList names = getGroupNames();
        ArrayList ids = getGroupIds();
        // With no groups, the list shows one placeholder line while ids stays empty.
        String[] items = names.size() == 0 ? new String[]{context.getString(R.string.lan_group_noexist)} : new String[names.size()];
        for (int i = 0; i < names.size(); i++) {
            items[i] = (String) names.get(i);
        }
        AlertDialogFragment dialog = AppUtils.createThemeConfig(context);
        dialog.setTitleRes(R.string.lan_group_edit);
        dialog.setItems(items, (d, which) -> {
            // Guards the placeholder: with no groups, ids is empty, so a tap does nothing and the
            // dialog stays open. Example: with groups A and B, tapping 1 calls selectEntry with
            // B's id and the name B.
            if (which < ids.size()) {
                d.requestDismiss();
                selectEntry(this, (Long) ids.get(which), (String) names.get(which));
            }
            return kotlin.Unit.INSTANCE;
        });
        dialog.setPositiveButtonRes(R.string.bas_add, new HelpMenuAction(this, 2));
        dialog.setNegativeButtonRes(android.R.string.cancel, null);
        // Reordering needs at least two groups, so the icon appears only then.
        if (names.size() > 1) {
            dialog.setTitleLeftIcon(R.drawable.ic_favorite_no, new HelpMenuAction(this, 3));
        }
        dialog.showWithManager(((ActivitySPBook) context).getSupportFragmentManager());
    }

    /** Moves the given rows to the chosen group; the last item is "no group". */
    public final void showGroupPicker(ArrayList ids, FragmentHolder holder) {
        ArrayList names = getGroupNames();
        // One slot more than there are groups, for the no-group item at index names.size(). With
        // no groups, the list holds only that item.
        String[] items = new String[names.size() + 1];
        for (int i = 0; i < names.size(); i++) {
            items[i] = (String) names.get(i);
        }
        items[names.size()] = context.getString(R.string.sbb_mla);
        AlertDialogFragment dialog = AppUtils.createThemeConfig(context);
        dialog.setTitleRes(R.string.bal_bdf);
        // BackupInvoker gets names and ids in the same order as the items, so it can map a
        // position back to a group. The extra last position has no id.
        dialog.setItems(items, new BackupInvoker(this, ids, names, getGroupIds(), holder));
        dialog.setNegativeButtonRes(android.R.string.cancel, null);
        dialog.showWithManager(((ActivitySPBook) context).getSupportFragmentManager());
    }

    /** Asks, then deletes the rows on a worker thread (BackgroundJob 0); parent may be null. */
    public final void confirmDelete(ArrayList ids, AlertDialogFragment parent, ActionCallback2 callback) {
        AlertDialogFragment dialog = AppUtils.buildThemedSettings(context);
        dialog.setTitleRes(R.string.bas_delete);
        dialog.setMessageRes(R.string.lan_redel);
        dialog.setPositiveButtonRes(android.R.string.ok, d -> {
            // The delete runs off the main thread. BackgroundJob receives this confirm dialog
            // together with the optional parent and the callback.
            new Thread(new BackgroundJob(this, ids, d, parent, callback, 0)).start();
            return kotlin.Unit.INSTANCE;
        });
        dialog.setNegativeButtonRes(android.R.string.cancel, null);
        dialog.showWithManager(((ActivitySPBook) context).getSupportFragmentManager());
    }

    /**
     * Add (-23129) or edit dialog of one pattern: its name, the words it matches, its categories
     * and its group. LoadRecordTask reads the row and shows the dialog.
     */
    public final void showAddDialog(long id, Marker2 holder, ActionCallback2 callback) {
        ScrollView scroll = (ScrollView) LayoutInflater.from(context).inflate(R.layout.dialog_lastdate, container, false);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.pad_maj);
        EditText titleEdit = scroll.findViewById(R.id.dialog_lastdate_title);
        AppUtils.setStrokedBackground(context, titleEdit, theme, padding, 0, padding, 0, true);
        titleEdit.setTextColor(AppUtils.getThemeColor(theme));
        TextView keywordView = scroll.findViewById(R.id.dialog_lastdate_keyword);
        TextView categoryView = scroll.findViewById(R.id.dialog_lastdate_category);
        TextView groupView = scroll.findViewById(R.id.dialog_lastdate_group);
        // One record is shared by the three row listeners and the loader, so values picked in any
        // sub-dialog land in the same object.
        StatsRecord2 record = new StatsRecord2();
        // Created here but not shown; LoadRecordTask receives it together with the layout.
        AlertDialogFragment dialog = AppUtils.createThemedPicker(context);
        // Modes 0, 1 and 2 select the keyword, category and group row. Each listener gets all
        // three labels so it can rebind them together.
        keywordView.setOnClickListener(new DialogClickListener3(this, keywordView, categoryView, groupView, record, 0));
        categoryView.setOnClickListener(new DialogClickListener3(this, keywordView, categoryView, groupView, record, 1));
        groupView.setOnClickListener(new DialogClickListener3(this, keywordView, categoryView, groupView, record, 2));
        // The row for id is read off the main thread before the dialog is filled.
        new Thread(new LoadRecordTask(id, record, this, titleEdit, keywordView, categoryView, groupView, 0, dialog, scroll, callback, holder)).start();
    }

    /** Fills the three labels of the pattern dialog from record. */
    public final void bindEntryLabels(TextView keywordView, TextView categoryView, TextView groupView, StatsRecord2 record) {
        boolean noWords = AppUtils.isBlank(record.description);
        keywordView.setTextColor(noWords ? AppUtils.getLightColor(theme) : AppUtils.getThemeColor(theme));
        // Words are stored joined by "|": "cafe|bakery" shows as "cafe, bakery".
        keywordView.setText(noWords ? context.getString(R.string.lan_notset) : record.description.replace("|", ", "));
        // A blank tag means no category filter and is shown as the all-categories text.
        boolean allCategories = AppUtils.isBlank(record.tag);
        categoryView.setTextColor(allCategories ? AppUtils.getLightColor(theme) : AppUtils.getThemeColor(theme));
        categoryView.setText(allCategories ? context.getString(R.string.lan_allcat)
                : AmountFormatter.formatCategories(context, 2, true, context.getString(R.string.lan_allcat), AmountFormatter.parseIds(record.tag), true));
        // Starts with the no-group text and keeps it when no group id matches record.accountId.
        String groupName = context.getString(R.string.sbb_mla);
        // The loop does not stop at a match, so if two groups share an id, the later one's name
        // wins.
        for (int i = 0; i < groups.size(); i++) {
            if (((GroupRecord) groups.get(i)).id == record.accountId) {
                groupName = ((GroupRecord) groups.get(i)).name;
            }
        }
        // The group label uses the theme colour even when no group is set, unlike the greyed-out
        // unset states of the other two labels.
        groupView.setTextColor(AppUtils.getThemeColor(theme));
        groupView.setText(groupName);
    }
}
