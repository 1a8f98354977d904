/*
 * Shows the running balance of one account as a dated list of rows and keeps a stored BDSTN
 * balance snapshot in step with it. openBalanceData packs the account id, the name and optional
 * parallel lists of other accounts into arguments. setArguments and onCreate restore them, and
 * onViewCreated styles the screen, binds an adapter to the shared rows list and starts a
 * background load. loadBalanceRows builds that list from the database out of a start row from the
 * snapshot, BDADD entries and the spendings and earnings of the cards parsed from the account's
 * content. The rows are inserted in time order, given running sums and headed by a row for the
 * start date, and the snapshot is then rewritten at a point 45 days back. The other static methods
 * build dialogs for editing, transferring, choosing and inspecting rows, and hand the work to
 * listener and task objects and to worker threads.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import app.db.LedgerDatabase;

import app.data.AmountFormatter;



import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.CSVAutoFitTextView;
import com.braleria.spbook.R;

import com.google.android.gms.internal.measurement.CategoryTree;
import androidx.preference.PreferenceManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Holds the account being shown and the rows list behind its ListView. Most helpers are static and
 * receive the fragment, a context or the database as parameters instead of reading this instance.
 */
public class BalanceDataFragment extends Fragment {

    public static final int NONE = 0;

    public Context context;
    public ViewGroup container;
    /**
     * Database id of the shown account, set by setArguments or by onCreate from saved state;
     * editRow uses it as the account of a new entry.
     */
    public long accountId;
    /**
     * accountIds, nameArray and descArray are parallel arrays of other accounts as they arrive in
     * arguments. They are kept as arrays so onSaveInstanceState can store them, and
     * restoreArguments mirrors them into idList, nameList and descList.
     */
    public long[] accountIds;
    public String accountName;
    /**
     * categoryFilter is copied into OptionsState.note for the entry editors; cardFilter is parsed
     * by AmountFormatter.parseIds into the card list that editRow and showRowMenu consult.
     */
    public String categoryFilter;
    public String cardFilter;
    public String[] nameArray;
    public String[] descArray;

    public TextView topDateView;
    public TextView topContentView;
    public TextView topSumView;
    public View topBelowView;
    public ListView listView;
    public MultiRowAdapter2 adapter;
    /**
     * getRows creates this list lazily and then returns the same instance, so the adapter and the
     * static helpers all work on one list object.
     */
    public ArrayList rows;
    public ArrayList secondaryRows;
    /**
     * List copies of the three arrays above, rebuilt by restoreArguments whenever arguments or
     * saved state arrive.
     */
    public ArrayList idList;
    public ArrayList nameList;
    public ArrayList descList;
    /**
     * themeIndex and fontSize are read from preferences in onViewCreated, falling back to 1 and 0.
     */
    public int themeIndex;
    public int fontSize;
    public SharedPreferences prefs;
    /**
     * Parsed from the SPOP_EX_CAT preference; 0 when the stored text is not an integer.
     */
    public int expandedCategory;
    public ActionMode helper;
    public boolean busy;

    /**
     * Opens the balance screen for one account by replacing R.id.ContentLayout and adding the
     * change to the back stack, which is what lets the up button and back return. context must be
     * a FragmentActivity because it is cast for its fragment manager. The other-account lists are
     * optional and only packed when they pass the length check below.
     */
    public static void openBalanceData(Context context, long accountId,
                                       String accountName, ArrayList accountIds,
                                       ArrayList nameList, ArrayList descList) {
        Bundle args = new Bundle();
        args.putLong("com.braleria.spbook.baldid", accountId);
        args.putString("com.braleria.spbook.baldname", accountName);
        // The id and name lists must both be non-empty and the same length. descList is read at
        // the same indices, so it has to be at least that long or get(i) throws.
        if (accountIds.size() >= 1 &&
                nameList.size() >= 1 &&
                accountIds.size() == nameList.size()) {
            long[] aid = new long[accountIds.size()];
            String[] anm = new String[nameList.size()];
            String[] ads = new String[descList.size()];
            for (int i=0;i<aid.length;i++) {
                // The elements are cast, so accountIds has to hold Long values and the two name
                // lists String values.
                aid[i] = (Long)accountIds.get(i);
                anm[i] = (String)nameList.get(i);
                ads[i] = (String)descList.get(i);
            }
            args.putLongArray("com.braleria.spbook.oaid", aid);
            args.putStringArray("com.braleria.spbook.oanm", anm);
            args.putStringArray("com.braleria.spbook.oads", ads);
        }
        FragmentActivity activity = (FragmentActivity) context;
        BalanceDataFragment frag = new BalanceDataFragment();
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment prev = fm.findFragmentByTag("BalanceDataFragment");
        // An added fragment under this tag means the screen is already showing, so no second copy
        // is pushed.
        if (prev == null || !prev.isAdded()) {
            // setArguments is overridden below and parses the bundle immediately, so the fields
            // are filled before the transaction runs.
            frag.setArguments(args);
            FragmentManager manager = fm;
            FragmentTransaction ft = manager.beginTransaction();
            ft.replace(R.id.ContentLayout, frag, "BalanceDataFragment");
            ft.addToBackStack(null);
            // Commits even if the activity has already saved its state; in that case the change
            // can be lost if the activity is later restored from that saved state.
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the view and dialog code, which casts it to the hosting activity to reach the
        // fragment manager and the action bar.
        this.context = context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onOptionsItemSelected to be called, so that the home button can pop the back
        // stack.
        setHasOptionsMenu(true);
        // On re-creation the values saved under the spbd keys replace those parsed from the
        // arguments. A null or blank name becomes the empty string; any other name is trimmed.
        if (savedInstanceState != null) {
            accountId = savedInstanceState.getLong("spbd.acid");
            accountName = savedInstanceState.getString("spbd.acnm");
            accountName = (accountName == null || app.util.AppUtils.trimmedLength(accountName) == 0 ?
                    "" :
                    accountName.trim());
            accountIds = savedInstanceState.getLongArray("spbd.acli");
            nameArray = savedInstanceState.getStringArray("spbd.acin");
            descArray = savedInstanceState.getStringArray("spbd.acds");
            // Rebuilds the list copies from the restored arrays so they match the saved state.
            restoreArguments();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept as the parent for the dialog layouts inflated later by the instance methods.
        this.container = container;
        return inflater.inflate(R.layout.fragment_balancedata, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only a MenuFragment found under that tag gets its drawer locked with the mode-0
        // ItemClickListener; any other fragment, or none, leaves the drawer as it is.
        Fragment f = ((ActivitySPBook) context).getSupportFragmentManager().findFragmentByTag("MenuFragment");
        MenuFragment menuFragment;
        if (f instanceof MenuFragment) {
            menuFragment = (MenuFragment) f;
        } else {
            menuFragment = null;
        }
        if (menuFragment != null)
            menuFragment.lockDrawer(new ItemClickListener(this, 0));
        // The title is the trimmed account name set earlier, never null at this point.
        ActionBar actionBar = ((ActivitySPBook) context).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(accountName);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        // The theme index falls back to 1 in three ways: missing preferences, a null stored value,
        // or text that is not an integer. The inner catch keeps the default string and the outer
        // catch keeps themeIndex at 1; a stored "x" fails parseInt and leaves 1.
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        themeIndex = 1;
        try {
            String s = "1";
            try {
                if (prefs != null) {
                    s = prefs.getString("spb_theme", "1");
                    if (s == null) s = "1";
                }
            } catch (Exception ignored) {
            }
            themeIndex = Integer.parseInt(s);
        } catch (Exception ignored) {
        }
        // Same two-level fallback as the theme, with 0 as the default font size.
        fontSize = 0;
        try {
            String s = "0";
            try {
                if (prefs != null) {
                    s = prefs.getString("spb_ftsize", "0");
                    if (s == null) s = "0";
                }
            } catch (Exception ignored) {}
            fontSize = Integer.parseInt(s);
        } catch (Exception ignored) {
        }

        String s = prefs.getString("SPOP_EX_CAT", "0");

        // A SPOP_EX_CAT value that is not an integer yields 0 instead of failing.
        try {
            expandedCategory = Integer.parseInt(s);
        } catch (Exception e) {
            expandedCategory = 0;
        }

        // Cleared on every view creation, before the first load starts.
        busy = false;

        // UI setting
        LinearLayout layout = (LinearLayout) ((ActivitySPBook) context)
                .findViewById(R.id.balancedata_alllayout);
        // The whole layout takes the theme's background colour; the header views below get the
        // theme's text colour and a size from R.dimen.font_btn and fontSize.
        layout.setBackgroundColor(AppUtils.backgroundColor(themeIndex));

        topDateView = ((ActivitySPBook) context).findViewById(
                R.id.balancedata_top_date);
        AppUtils.applyFontSize(context, topDateView,
                R.dimen.font_btn, fontSize);
        topDateView.setTextColor(AppUtils.textColor(themeIndex));
        topDateView.setText(R.string.bal_mta);

        topContentView = ((ActivitySPBook) context).findViewById(
                R.id.balancedata_top_content);
        AppUtils.applyFontSize(context, topContentView,
                R.dimen.font_btn, fontSize);
        topContentView.setTextColor(AppUtils.textColor(themeIndex));
        topContentView.setText(R.string.bal_mtb);

        topSumView = ((ActivitySPBook) context).findViewById(
                R.id.balancedata_top_sum);
        AppUtils.applyFontSize(context, topSumView,
                R.dimen.font_btn, fontSize);
        topSumView.setTextColor(AppUtils.textColor(themeIndex));
        topSumView.setText(R.string.bal_mtc);

        // The line under the header uses the theme's line colour as its background.
        topBelowView = ((ActivitySPBook) context).findViewById(R.id.balancedata_top_below);
        topBelowView.setBackgroundColor(AppUtils.lineColor(themeIndex));

        FloatingActionButton fab =
                ((ActivitySPBook) context).findViewById(R.id.fab_balancedata);
        // The FAB and the drawer lock share ItemClickListener, which is told apart by the mode
        // argument: 1 here and 0 for the drawer.
        fab.setOnClickListener(new ItemClickListener(this, 1));

        listView = ((ActivitySPBook) context).findViewById(R.id.list_balancedata);
        // Dividers are one pixel high in the theme's divider colour.
        if (listView != null) {
            listView.setDivider(new ColorDrawable(AppUtils.dividerColor(themeIndex)));
            listView.setDividerHeight(1);
            AppUtils.setupListView(context, listView, 16);
        }
        // The adapter holds the same list instance that getRows returns. Changing that list in
        // place and then calling notifyAdapterChanged updates the screen without building a new
        // adapter.
        adapter = new MultiRowAdapter2(this, context, getRows());
        listView.setAdapter(adapter);

        // A load starts each time the view is created, including after re-creation.
        loadDataAsync();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Home pops the back stack entry added by openBalanceData; the call still falls through to
        // super and returns its result.
        if (item.getItemId() == android.R.id.home) {
            ((ActivitySPBook) context)
                    .getSupportFragmentManager().popBackStack();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Written under the same keys that onCreate reads back.
        outState.putLong("spbd.acid", accountId);
        outState.putString("spbd.acnm", accountName);
        outState.putLongArray("spbd.acli", accountIds);
        outState.putStringArray("spbd.acin", nameArray);
        outState.putStringArray("spbd.acds", descArray);
        super.onSaveInstanceState(outState);
    }

    /**
     * Refills idList, nameList and descList from the three arrays. It creates the lists on first
     * use and clears them first, so repeated calls do not append duplicates. A null or empty array
     * leaves its list empty. The lists are filled independently, so they are parallel only when
     * the arrays were.
     */
    public final void restoreArguments() {
        if (idList == null) {
            idList = new ArrayList();
            idList.clear();
        }
        ArrayList aid = idList;
        if (nameList == null) {
            nameList = new ArrayList();
            nameList.clear();
        }
        ArrayList anm = nameList;
        if (descList == null) {
            descList = new ArrayList();
            descList.clear();
        }
        ArrayList ads = descList;
        aid.clear();
        anm.clear();
        ads.clear();
        if (accountIds != null && accountIds.length >= 1) {
            for (int i=0;i<accountIds.length;i++)
                aid.add(accountIds[i]);
        }
        if (nameArray != null && nameArray.length >= 1) {
            for (int i=0;i<nameArray.length;i++)
                anm.add(nameArray[i]);
        }
        if (descArray != null && descArray.length >= 1) {
            for (int i=0;i<descArray.length;i++)
                ads.add(descArray[i]);
        }
    }

    @Override
    public final void setArguments(Bundle args) {
        super.setArguments(args);
        accountId = args.getLong("com.braleria.spbook.baldid");
        accountName = args.getString("com.braleria.spbook.baldname");
        accountName = (accountName == null || app.util.AppUtils.trimmedLength(accountName) == 0 ?
                "" :
                accountName.trim());
        accountIds = args.getLongArray("com.braleria.spbook.oaid");
        nameArray = args.getStringArray("com.braleria.spbook.oanm");
        descArray = args.getStringArray("com.braleria.spbook.oads");
        restoreArguments();
    }

    // Helper accessors

    public final ArrayList getRows() {
        // Lazily created; later calls return this same instance.
        if (rows == null) {
            rows = new ArrayList();
            rows.clear();
        }
        return rows;
    }

    public final ArrayList getSecondaryRows() {
        // Lazily created like rows; later calls return the same instance.
        if (secondaryRows == null) {
            secondaryRows = new ArrayList();
            secondaryRows.clear();
        }
        return secondaryRows;
    }

    public final void notifyAdapterChanged() {
        // Does nothing until onViewCreated has created the adapter.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    public final void loadDataAsync() {
        // Shows a wait dialog and runs the load on a new thread; the dispatcher receives both the
        // fragment and the dialog.
        ProgressView ui_pr = new ProgressView(context, 0);
        ui_pr.setMessage(context.getString(R.string.lan_wait), false);
        ui_pr.show(((ActivitySPBook) context).getSupportFragmentManager());
        new Thread(new androidx.appcompat.widget.PairTaskDispatcher(19, this, ui_pr)).start();
    }

    /**
     * Rebuilds outRowList for account acid, or a throwaway list when outRowList is null, and then
     * rewrites the stored snapshot. Rows are inserted in ascending time order through
     * findInsertIndex, and afterwards each row's ratio holds the balance after that row.
     * forceUpdate writes the snapshot even when its amount is unchanged. fromStart loads rows back
     * to the start date instead of only from the snapshot time. context is needed only for the
     * title of the leading row.
     */
    public static void loadBalanceRows(Context context, ArrayList outRowList,
                                       LedgerDatabase myDb, long acid, boolean forceUpdate,
                                       boolean fromStart) {
        // Reads the account's start date (ba_date) and content (ba_content). The ids that parseIds
        // extracts from the content are used below as card ids in the spending and earning
        // queries.
        Cursor cursor = ((SQLiteDatabase) myDb.third).query(true, "balacntlist",
                new String[]{"_id", "ba_kind", "ba_group", "ba_date", "ba_title", "ba_memo", "ba_content",
                        "ba_limit", "ba_main", "ba_attr", "ba_drza", "ba_drzb", "ba_drzc", "ba_sort"},
                app.util.AppUtils.concatLongString("_id='", acid, "'"), null, null, null, null, null);
        String dateStr = "";
        String startDate;
        String content;
        String s;

        // A missing cursor or an empty result both leave the start date and content empty.
        if (cursor != null) cursor.moveToFirst();
        if (cursor != null) {
            if (cursor.getCount() >= 1) {
                startDate = cursor.getString(cursor.getColumnIndex("ba_date"));
                content = cursor.getString(cursor.getColumnIndex("ba_content"));
            } else {
                startDate = "";
                content = "";
            }
            cursor.close();
        } else {
            startDate = "";
            content = "";
        }
        // The list is cleared before the start-date check, so an account without a start date ends
        // with an empty list and no snapshot write.
        ArrayList rowList = (outRowList == null ? new ArrayList() : outRowList);
        rowList.clear();
        if (startDate == null || app.util.AppUtils.trimmedLength(startDate) == 0) return;
        ArrayList opids = new ArrayList();
        ArrayList cardList = AmountFormatter.parseIds(content);
        opids.clear();
        // baseDate0 and time mark 45 days before now. It is the point where the snapshot is
        // rewritten and the moment up to which the last balance is looked up.
        Calendar baseDate0 = Calendar.getInstance();
        baseDate0.add(Calendar.DAY_OF_MONTH, -45);
        long time = baseDate0.getTimeInMillis();
        double lastSum = 0.0;
        long id;
        double price;
        String timeStr;

        // The first BDSTN row is taken as the snapshot: its id, date, time and price. The ids of
        // any further BDSTN rows are collected for deletion. An id or price that does not parse
        // becomes 0.
        cursor = myDb.queryBaldataByKind(acid, "BDSTN");
        if (cursor != null) {
            timeStr = "";
            id = 0L;
            price = 0.0;
            for (int i = 0; i < cursor.getCount(); i++) {
                if (i == 0) {
                    s = cursor.getString(cursor.getColumnIndex("_id"));
                    id = 0L;
                    try {
                        id = Long.parseLong(s);
                    } catch (Exception ignored) {}
                    dateStr = cursor.getString(cursor.getColumnIndex("bd_date"));
                    timeStr = cursor.getString(cursor.getColumnIndex("bd_time"));
                    s = cursor.getString(cursor.getColumnIndex("bd_price"));
                    price = 0.0;
                    try {
                        price = Double.parseDouble(s);
                    } catch (Exception ignored) {}
                } else {
                    s = cursor.getString(cursor.getColumnIndex("_id"));
                    long opid = 0L;
                    try {
                        opid = Long.parseLong(s);
                    } catch (Exception ignored) {}
                    opids.add(Long.valueOf(opid));
                }
                cursor.moveToNext();
            }
            cursor.close();
        } else {
            dateStr = "";
            timeStr = "";
            id = 0L;
            price = 0.0;
        }
        // The extra snapshots are deleted inside one transaction. If a delete throws,
        // setTransactionSuccessful is skipped, but endTransaction still runs in the finally block.
        if (opids.size() > 0) {
            myDb.beginTransaction();
            try {
                for (int i=0;i<opids.size(); i++) {
                    // A zero id comes from an _id that did not parse, and it is not passed to
                    // deleteBaldata.
                    if ((Long)opids.get(i) == 0L) continue;
                    // If many bdst records are exist, clean up it.
                    myDb.deleteBaldata((Long) opids.get(i));
                }
                myDb.setTransactionSuccessful();
            } catch (Exception ignored) {
            } finally {
                myDb.endTransaction();
            }
        }
        long dateTime0;
        // dateTime0 is the snapshot's moment, or 0 when there is no snapshot.
        if (id != 0L) dateTime0 = parseDateTimeMillis(dateStr, timeStr);
        else dateTime0 = 0L;
        // dateTime1 is the start date at midnight, local time.
        long dateTime1 = parseDateTimeMillis(startDate, "00:00");
        double startPrice;
        // The snapshot's price becomes the opening balance only when a snapshot exists and it is
        // not earlier than the start date. Otherwise counting starts at the start date with 0. For
        // example, a snapshot of 250 dated after the start gives startPrice 250, while one dated
        // before the start gives 0 and moves dateTime0 to the start.
        if (id != 0L && dateTime0 >= dateTime1) {
            startPrice = price;
        } else {
            dateTime0 = dateTime1;
            startPrice = 0.0;
        }
        // If the account started less than 45 days ago, the snapshot point moves forward to the
        // start date, so it does not fall before the first day.
        if (time < dateTime1) {
            baseDate0.setTimeInMillis(dateTime1);
            time = dateTime1;
        }
        // rows older than this are not loaded
        long minTime;
        // With fromStart, every row since the start date is read. Otherwise only rows at or after
        // the snapshot time are read; the backward pass below treats the snapshot's price as
        // already including the rows before it.
        if (fromStart) minTime = dateTime1;
        else minTime = dateTime0;

        // Add a start row
        rowList.add(new RecordData(130, id, acid,
                dateTime0, "", startPrice, startPrice, dateStr, timeStr));

        // Manual BDADD entries are added with their own sign; prices that do not parse count as 0.
        cursor = myDb.queryBaldataByKind(acid, "BDADD");
        if (cursor != null) {
            for (int i = 0; i < cursor.getCount(); i++) {
                s = cursor.getString(cursor.getColumnIndex("_id"));
                long rowId = 0L;
                try {
                    rowId = Long.parseLong(s);
                } catch (Exception ignored) {}
                String rowDate = cursor.getString(cursor.getColumnIndex("bd_date"));
                String rowTime = cursor.getString(cursor.getColumnIndex("bd_time"));
                long rowDateTime = parseDateTimeMillis(rowDate, rowTime);
                String title = cursor.getString(cursor.getColumnIndex("bd_title"));
                String memo = cursor.getString(cursor.getColumnIndex("bd_memo"));
                s = cursor.getString(cursor.getColumnIndex("bd_price"));
                double rowPrice = 0.0;
                try {
                    rowPrice = Double.parseDouble(s);
                } catch (Exception ignored) {}
                // The loop stops at the first entry older than minTime, so entries after it in
                // cursor order are not read.
                if (rowDateTime < minTime) break;
                // findInsertIndex keeps the list in ascending time order whatever order the cursor
                // delivers.
                rowList.add(findInsertIndex(rowList, rowDateTime),
                        new RecordData(133, rowId, acid,
                                rowDateTime, title, memo, rowPrice,
                                rowDate, rowTime));
                cursor.moveToNext();
            }
            cursor.close();
        }

        // Add card value
        for (int i=0;i<cardList.size();i++) {
            // rows with s_cardmonth above 1000 are skipped; from 2 on the extra amount is added
            cursor = myDb.querySpendingsByCard(((LongRange) cardList.get(i)).rangeStart,
                    "s_date DESC, s_time DESC, _id DESC");
            // Spendings are requested newest first, so the break at minTime skips only rows older
            // than the cut-off.
            if (cursor != null) {
                for (int j=0;j<cursor.getCount(); j++) {
                    s = cursor.getString(cursor.getColumnIndex("_id"));
                    long rowId = 0L;
                    try {
                        rowId = Long.parseLong(s);
                    } catch (Exception ignored) {}
                    // A cardmonth that does not parse counts as 1: the row is neither skipped nor
                    // given the extra sum.
                    s = cursor.getString(cursor.getColumnIndex("s_cardmonth"));
                    long mnt = 1L;
                    try {
                        mnt = Long.parseLong(s);
                    } catch (Exception ignored) {}
                    if (mnt > 1000L) {
                        cursor.moveToNext();
                        continue;
                    }
                    String rowDate = cursor.getString(cursor.getColumnIndex("s_date"));
                    String rowTime = cursor.getString(cursor.getColumnIndex("s_time"));
                    long rowDateTime = parseDateTimeMillis(rowDate, rowTime);
                    String title = cursor.getString(cursor.getColumnIndex("s_where"));
                    String memo = cursor.getString(cursor.getColumnIndex("s_memo"));
                    s = cursor.getString(cursor.getColumnIndex("s_price"));
                    double rowPrice = 0.0;
                    try {
                        rowPrice = Double.parseDouble(s);
                    } catch (Exception ignored) {}
                    // For a cardmonth of 2 or more, sumSpendingByCardMonth(rowId) is added to the
                    // row's own price before it is negated. For example, a price of 100 with a sum
                    // of 200 gives a row of -300.
                    if (mnt >= 2L)
                        rowPrice = myDb.sumSpendingByCardMonth(rowId) + rowPrice;
                    // The cut-off is checked after the price work, so the extra sum is still
                    // queried for the first row that falls before it.
                    if (rowDateTime < minTime) break;
                    // Spendings enter the list as negative amounts and lower the running balance.
                    rowList.add(findInsertIndex(rowList, rowDateTime),
                            new RecordData(132, rowId, acid,
                                    rowDateTime, title, memo, -rowPrice,
                                    rowDate, rowTime));
                    cursor.moveToNext();
                }
                cursor.close();
            }
        }

        // Earnings of the same cards follow, added as positive amounts with the same newest-first
        // order and minTime cut-off.
        for (int i=0;i<cardList.size();i++) {
            cursor = myDb.queryEarningsByCard(((LongRange) cardList.get(i)).rangeStart,
                    "e_date DESC, e_time DESC, _id DESC");
            if (cursor != null) {
                for (int j=0;j<cursor.getCount(); j++) {
                    s = cursor.getString(cursor.getColumnIndex("_id"));
                    long rowId = 0L;
                    try {
                        rowId = Long.parseLong(s);
                    } catch (Exception ignored) {}
                    String rowDate = cursor.getString(cursor.getColumnIndex("e_date"));
                    String rowTime = cursor.getString(cursor.getColumnIndex("e_time"));
                    long rowDateTime = parseDateTimeMillis(rowDate, rowTime);
                    String title = cursor.getString(cursor.getColumnIndex("e_where"));
                    String memo = cursor.getString(cursor.getColumnIndex("e_memo"));
                    s = cursor.getString(cursor.getColumnIndex("e_price"));
                    double rowPrice = 0.0;
                    try {
                        rowPrice = Double.parseDouble(s);
                    } catch (Exception ignored) {}
                    if (rowDateTime < minTime) break;
                    rowList.add(findInsertIndex(rowList, rowDateTime),
                            new RecordData(131, rowId, acid,
                                    rowDateTime, title, memo, rowPrice,
                                    rowDate, rowTime));
                    cursor.moveToNext();
                }
                cursor.close();
            }
        }

        // Calculate Sum
        int startRow = -1;
        // Locates the start row, since insertions may have put earlier rows in front of it.
        for (int i=0;i<rowList.size();i++) {
            if (((RecordData)rowList.get(i)).type == 130) {
                startRow = i;
                break;
            }
        }
        // Fallback when no start row is present: the balance starts at 0 from the top of the list.
        if (startRow == -1) {
            startPrice = 0.0;
            startRow = 0;
        }
        // Forward pass: each row after the start row gets as its ratio the running balance
        // including its own price. With a start of 100 and a later row of -30, that row's ratio is
        // 70.
        double sumValue = startPrice;
        for (int i=startRow;i<rowList.size();i++) {
            if (((RecordData)rowList.get(i)).type == 130) continue;
            sumValue += ((RecordData)rowList.get(i)).price;
            ((RecordData)rowList.get(i)).ratio = sumValue;
        }
        // Backward pass: each earlier row gets the balance after it, and its price is then undone.
        // With a start of 100 at index 2, index 1 at -5 and index 0 at +20, index 1 gets 100,
        // startPrice becomes 105, index 0 gets 105, and startPrice ends at 85.
        for (int i=startRow;i>=0;i--) {
            if (((RecordData)rowList.get(i)).type == 130) continue;
            ((RecordData)rowList.get(i)).ratio = startPrice;
            startPrice -= ((RecordData)rowList.get(i)).price;
        }

        // The leading row (type 129) is placed at the start date, midnight, and carries what is
        // left after undoing every earlier row, which is 85 in the example above.
        rowList.add(0, new RecordData(129, 0L, acid,
                dateTime1, context.getString(R.string.bal_bec),
                startPrice, startPrice,
                startDate, "00:00"));

        // Search last sum
        boolean isEx = false;
        // Walks back from the newest row to the latest row that is not the start row and whose
        // time is at or before the snapshot point, and takes its running balance as the new
        // snapshot amount.
        for (int i=rowList.size()-1;i>=0;i--) {
            if (((RecordData)rowList.get(i)).type != 130
                    && ((RecordData)rowList.get(i)).endTime <= time) {
                lastSum = ((RecordData) rowList.get(i)).ratio;
                isEx = true;
                break;
            }
        }
        // Without a match, startPrice keeps the balance left at the start date by the backward
        // pass.
        if (isEx) // exist current value
            startPrice = lastSum;

        // With no stored snapshot, one is inserted at the snapshot point with that amount.
        // Calendar months are 0-based, hence the +1.
        if (id == 0L) {
            myDb.insertBaldata("BDSTN", acid,
                    baseDate0.get(Calendar.YEAR),
                    baseDate0.get(Calendar.MONTH) + 1,
                    baseDate0.get(Calendar.DAY_OF_MONTH),
                    baseDate0.get(Calendar.HOUR_OF_DAY),
                    baseDate0.get(Calendar.MINUTE),
                    "",
                    "",
                    startPrice);
            return;
        }
        // An existing snapshot is rewritten only when forced or when the amount differs from the
        // stored price, and the rewrite also moves its date to the new point.
        if (!forceUpdate && startPrice == price) {
            return;
        }
        myDb.updateBaldata(id, "BDSTN", acid,
                baseDate0.get(Calendar.YEAR),
                baseDate0.get(Calendar.MONTH) + 1,
                baseDate0.get(Calendar.DAY_OF_MONTH),
                baseDate0.get(Calendar.HOUR_OF_DAY),
                baseDate0.get(Calendar.MINUTE),
                "",
                "",
                startPrice);
    }

    /**
     * Rewrites the BDSTN snapshot after a change of amount at the moment year, month, day, hour
     * and minute. The amount is kept only when a snapshot exists and the target is not after it;
     * otherwise it is zeroed. A target on or after the 45-day point, clamped to the start date, is
     * replaced by that point. The stored value is the balance at the resulting moment from rowList
     * plus the kept amount, inserted or updated depending on whether a snapshot exists.
     */
    public static void updateBalanceSnapshot(LedgerDatabase myDb, long acid, String startDate, int year, int month,
                                             int day, int hour, int minute, ArrayList rowList, double amount) {
        Calendar limitCal = Calendar.getInstance();
        Calendar snapCal = Calendar.getInstance();
        Calendar targetCal = Calendar.getInstance();
        Calendar startCal = Calendar.getInstance();
        limitCal.add(Calendar.DAY_OF_MONTH, -45);
        // Calendar months are 0-based; seconds and milliseconds are zeroed on both compared
        // calendars so only minutes count.
        targetCal.set(year, month - 1, day, hour, minute, 0);
        limitCal.set(Calendar.MILLISECOND, 0);
        targetCal.set(Calendar.MILLISECOND, 0);
        startCal.setTimeInMillis(parseDateTimeMillis(startDate, "00:00"));
        // The 45-day limit never falls before the start date.
        if (limitCal.before(startCal)) {
            limitCal.setTimeInMillis(startCal.getTimeInMillis());
        }
        // Only the first BDSTN row is read; without one, id stays 0 and a new snapshot is inserted
        // below.
        Cursor cursor = myDb.queryBaldataByKind(acid, "BDSTN");
        String dateStr = "";
        String timeStr;
        long id;
        if (cursor != null) {
            if (cursor.getCount() >= 1) {
                String s = cursor.getString(cursor.getColumnIndex("_id"));
                id = 0L;
                try {
                    id = Long.parseLong(s);
                } catch (Exception ignored) {}
                dateStr = cursor.getString(cursor.getColumnIndex("bd_date"));
                timeStr = cursor.getString(cursor.getColumnIndex("bd_time"));
            } else {
                timeStr = "";
                id = 0L;
            }
            cursor.close();
        } else {
            timeStr = "";
            id = 0L;
        }
        // Snapshot parts that do not parse fall back to year 2010, month 1, day 1 and 00:00, which
        // differs from the year 2000 fallback in parseDateTimeMillis.
        if (!AppUtils.isBlank(dateStr) && !AppUtils.isBlank(timeStr)) {
            String[] dateParts = AppUtils.split(dateStr, '-', 3, false);
            String[] timeParts = AppUtils.split(timeStr, ':', 2, false);
            snapCal.set(AppUtils.parseIntOr(2010, dateParts[0]), AppUtils.parseIntOr(1, dateParts[1]) - 1,
                    AppUtils.parseIntOr(1, dateParts[2]), AppUtils.parseIntOr(0, timeParts[0]),
                    AppUtils.parseIntOr(0, timeParts[1]), 0);
            snapCal.set(Calendar.MILLISECOND, 0);
            // Example: with a snapshot on day 10, a target on day 12 zeroes the amount, while a
            // target on day 8 keeps it.
            if (targetCal.after(snapCal)) {
                amount = 0.0;
            }
        } else {
            // With no snapshot date or time the amount is dropped entirely.
            amount = 0.0;
        }
        // A target at or after the limit is moved back to the limit, so the snapshot stays at the
        // 45-day point, or at the start date if that is later; earlier targets keep their own
        // moment.
        if (!targetCal.before(limitCal)) {
            year = limitCal.get(Calendar.YEAR);
            month = limitCal.get(Calendar.MONTH) + 1;
            day = limitCal.get(Calendar.DAY_OF_MONTH);
            hour = limitCal.get(Calendar.HOUR_OF_DAY);
            minute = limitCal.get(Calendar.MINUTE);
        }
        // getBalanceAt gives 0 when no row lies at or before that moment.
        double sum = getBalanceAt(rowList, year, month, day, hour, minute);
        if (id == 0L) {
            myDb.insertBaldata("BDSTN", acid, year, month, day, hour, minute, "", "", sum + amount);
        } else {
            myDb.updateBaldata(id, "BDSTN", acid, year, month, day, hour, minute, "", "", sum + amount);
        }
    }

    /**
     * Returns the index just after the last row whose endTime is strictly earlier than time, so a
     * new row goes in front of rows with an equal time. For endTimes 10, 20, 20, 30 and time 20,
     * the scan stops at index 0 (10 < 20) and returns 1; with no earlier row it returns 0. The
     * list must already be ascending.
     */
    public static int findInsertIndex(ArrayList rowList, long time) {
        for (int i = rowList.size() - 1; i >= 0; i--) {
            if (((RecordData) rowList.get(i)).endTime < time) {
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * Returns the running balance (ratio) of the newest row that is not the start row, whose time
     * is at or before both the given moment and 23:59 today. Scanning from the end relies on
     * ascending order. Gives 0.0 when nothing matches; both bounds use the local time zone.
     */
    public static double getBalanceAt(ArrayList rowList, int year, int month, int day, int hour, int minute) {
        Calendar gCal = Calendar.getInstance();
        long at = parseDateTimeMillis(AppUtils.dateString(year, month, day),
                String.format(Locale.US, "%02d:%02d", hour, minute));
        long todayEnd = parseDateTimeMillis(AppUtils.dateString(gCal.get(Calendar.YEAR),
                gCal.get(Calendar.MONTH) + 1, gCal.get(Calendar.DAY_OF_MONTH)), "23:59");
        for (int i = rowList.size() - 1; i >= 0; i--) {
            if (((RecordData) rowList.get(i)).type != 130 && ((RecordData) rowList.get(i)).endTime <= todayEnd
                    && ((RecordData) rowList.get(i)).endTime <= at) {
                return ((RecordData) rowList.get(i)).ratio;
            }
        }
        return 0.0;
    }

    /**
     * Same lookup at hour:minute of the current day, without the separate end-of-day bound; 0.0
     * when nothing matches.
     */
    public static double getBalanceToday(ArrayList rowList, int hour, int minute) {
        Calendar gCal = Calendar.getInstance();
        long at = parseDateTimeMillis(AppUtils.dateString(gCal.get(Calendar.YEAR),
                gCal.get(Calendar.MONTH) + 1, gCal.get(Calendar.DAY_OF_MONTH)),
                String.format(Locale.US, "%02d:%02d", hour, minute));
        for (int i = rowList.size() - 1; i >= 0; i--) {
            if (((RecordData) rowList.get(i)).type != 130 && ((RecordData) rowList.get(i)).endTime <= at) {
                return ((RecordData) rowList.get(i)).ratio;
            }
        }
        return 0.0;
    }

    /**
     * Compares whole days: the record's start date at midnight against startDate at midnight, so
     * any time of day on the start date counts as on or after it.
     */
    public static boolean isOnOrAfterStart(String startDate, StatsRecord2 record) {
        long start = parseDateTimeMillis(startDate, "00:00");
        return parseDateTimeMillis(AppUtils.dateString(record.startYear, record.startMonth, record.startDay), "00:00") >= start;
    }

    /**
     * Turns "year-month-day" and "hour:minute" strings into epoch milliseconds in the local time
     * zone. Missing or unparseable parts use 2000, 1, 1, 0 and 0 as the fallbacks passed to
     * parseIntOr. The month is shifted to Calendar's 0-based form, and seconds and milliseconds
     * are zeroed, so equal minutes give equal values.
     */
    public static long parseDateTimeMillis(String dateStr, String timeStr) {
        Calendar gCal = Calendar.getInstance();
        String[] dateParts = AppUtils.split(dateStr, '-', 3, false);
        String[] timeParts = AppUtils.split(timeStr, ':', 2, false);
        gCal.set(AppUtils.parseIntOr(2000, dateParts[0]), AppUtils.parseIntOr(1, dateParts[1]) - 1,
                AppUtils.parseIntOr(1, dateParts[2]), AppUtils.parseIntOr(0, timeParts[0]),
                AppUtils.parseIntOr(0, timeParts[1]), 0);
        gCal.set(Calendar.MILLISECOND, 0);
        return gCal.getTimeInMillis();
    }

    /**
     * Marks the shared BudgetStore caches stale before reloading, so the next reads of those
     * caches do not reuse old data.
     */
    public static void refreshFragment(BalanceDataFragment fragment) {
        BudgetStore.getInstance().initialized = true;
        BudgetStore.getInstance().markAllStale();
        BudgetStore.getInstance().markPeriodStale();
        BudgetStore.getInstance().cacheStale = true;
        fragment.loadDataAsync();
    }

    /**
     * Decides which multi-select actions to show. Delete needs at least one checked row. The
     * balance-only action needs at least one checked row and every checked row to be a card
     * spending (132) or earning (131).
     */
    public static void updateContextMenu(BalanceDataFragment fragment, android.view.Menu m) {
        ArrayList rows = fragment.getRows();
        boolean noneChecked = true;
        boolean onlyCardRows = true;
        for (int i=0; i<rows.size(); i++) {
            if (((RecordData) rows.get(i)).checked) {
                if (((RecordData) rows.get(i)).type != 132
                        && ((RecordData) rows.get(i)).type != 131) {
                    onlyCardRows = false;
                }
                noneChecked = false;
            }
            // Stops early once both answers are settled: something is checked and a non-card row
            // was found.
            if (!noneChecked && !onlyCardRows) break;
        }

        // With no menu, the scan result is discarded.
        if (m == null) return;

        MenuItem item = m.findItem(R.id.menu_balancedatamulti_delete);
        if (item != null) {
            item.setVisible(!noneChecked);
        }
        item = m.findItem(R.id.menu_balancedatamulti_reconly);
        if (item != null) {
            item.setVisible(!noneChecked && onlyCardRows);
        }
    }

    /**
     * Asks before running the bulk action on the given row indices; an empty selection shows
     * nothing. Confirming runs DeferredAction2 in mode 1 with the selection, the rows and the
     * dialog.
     */
    public final void confirmBulkAction(ArrayList selectedIndices) {
        if (selectedIndices.size() == 0) return;
        ArrayList rows = getRows();
        final AlertDialogFragment dialog = AppUtils.newConfirmDialog(context);
        // A single selection uses that row's title; several use a generic title.
        dialog.setTitle((selectedIndices.size() == 1 ?
                ((RecordData)rows.get(
                        ((Integer)selectedIndices.get(0)))).title :
                context.getString(R.string.bal_dma)));
        dialog.setMessageRes(R.string.bal_jme);
        dialog.setPositiveButtonRes(android.R.string.ok, new DeferredAction2(this, selectedIndices, rows, dialog, 1));
        dialog.setNegativeButtonRes(android.R.string.cancel, null);
        dialog.showWithManager(
                ((ActivitySPBook) context).
                        getSupportFragmentManager());
    }

    /**
     * Asks before deleting the given rows; an empty selection shows nothing. If any selected row
     * is a card spending or earning, the message changes to the card-specific one. Indices outside
     * the list are ignored for that check.
     */
    public final void confirmDeleteRows(java.util.List selectedIndices) {
        if (selectedIndices.size() == 0) return;
        ArrayList rows = getRows();
        final AlertDialogFragment dialog = AppUtils.newConfirmDialog(context);
        boolean isCTR = false;
        for (int i = 0; i<selectedIndices.size(); i++) {
            int idx = (Integer)selectedIndices.get(i);
            if (idx < 0 || idx >= rows.size())
                continue;
            if (((RecordData)rows.get(idx)).type == 132
                    || ((RecordData)rows.get(idx)).type == 131) {
                isCTR = true;
                break;
            }
        }
        dialog.setTitle((selectedIndices.size() == 1 ?
                ((RecordData) rows.get(
                        ((Integer) selectedIndices.get(0)))).title :
                context.getString(R.string.bas_delete)));
        dialog.setMessageRes((isCTR ? R.string.bal_jmg : R.string.lan_redel));
        // CancelListener in mode 0 performs the deletion on confirm and receives the dialog so it
        // can be closed.
        dialog.setPositiveButtonRes(android.R.string.ok, new CancelListener(
                0, this, selectedIndices, dialog));
        dialog.setNegativeButtonRes(android.R.string.cancel, null);
        dialog.showWithManager(
                ((ActivitySPBook) context).
                        getSupportFragmentManager());
    }

    /**
     * index must lie within rows; updateContextMenu and collectSelectedIndices read the flag.
     */
    public final void setRowChecked(int index, boolean checked) {
        ((RecordData)getRows().get(index)).checked = checked;
    }

    /**
     * For -1, returns the indices of all checked rows from highest to lowest, which keeps lower
     * indices valid if rows are removed in that order. Any other value is returned alone, without
     * a range check.
     */
    public final ArrayList collectSelectedIndices(int rowIndex) {
        ArrayList rows = getRows();
        ArrayList result = new ArrayList();
        if (rowIndex == -1) {
            for (int i = rows.size()-1; i >= 0; i--) {
                if (((RecordData)rows.get(i)).checked) {
                    result.add(Integer.valueOf(i));
                }
            }
        } else {
            result.add(Integer.valueOf(rowIndex));
        }
        return result;
    }

    /**
     * Shows a wait dialog and runs DbUpdateTask2 in mode 0 on a new thread with the selection, the
     * rows, the confirm dialog and the progress view.
     */
    public final void runWithWaitDialog(ArrayList list, AlertDialogFragment dialog2) {
        ArrayList rows = getRows();
        final ProgressView ui_pr = new ProgressView(context, 0);
        ui_pr.setMessage(context.getString(R.string.lan_wait), false);
        ui_pr.show(
                ((ActivitySPBook) context).getSupportFragmentManager());
        new Thread(new DbUpdateTask2(this, list, rows, dialog2, ui_pr, 0)).start();
    }

    /**
     * Opens a number input seeded with fakeRow.amount; dz picks the title. BalanceTextUpdater
     * reflects the value in sumView while editing, and ActionInvoker runs on OK.
     */
    public static void showBalanceEditDialog(final Context context, final ViewGroup container, final int themeIndex, final int fontSize, final TextView sumView, final StatsRecord2 fakeRow, final boolean dz) {
        ActionInvoker okAct = new ActionInvoker(context, container, themeIndex, fontSize,
                fakeRow, sumView);
        AppUtils.showNumberInput(context, container, themeIndex, fontSize,
                context.getString(dz ? R.string.bal_mde : R.string.bal_mdb),
                fakeRow.amount, new BalanceTextUpdater(fakeRow, sumView, themeIndex),
                okAct, null, null, false, null, null);
    }

    /**
     * Number input for the maximum balance. CalendarAction receives both row pairs, the views and
     * the shared currency format, and runs on OK.
     */
    public static void showMaxBalanceDialog(final Context context, final ViewGroup container, final int themeIndex, final int fontSize, final CSVAutoFitTextView sumView, final CSVAutoFitTextView sumCURView, final StatsRecord2 sumRow, final StatsRecord2 sumCURRow, final StatsRecord2 fakeRow) {
        CurrencyFormat currency = BudgetStore.getInstance().currency;
        CalendarAction okAct = new CalendarAction(context, container, themeIndex, fontSize,
                sumCURRow, fakeRow, sumRow, sumView, currency, sumCURView);
        String title = context.getString(R.string.bal_mxb);
        double price = sumRow.amount;
        // Uses sumCURRow's amount as the starting value while sumRow still holds the not-entered
        // marker.
        AppUtils.showNumberInput(context, container, themeIndex, fontSize,
                title, (price == -0.52124489 ? sumCURRow.amount : price),
                new BalanceColorUpdater(fakeRow, sumRow, sumCURView, sumView, sumCURRow, currency, themeIndex, 1),
                okAct, null, null, true, null, null);
    }

    /**
     * Builds the dialog that sets the balance of account acid. It shows the previous value prevDZ
     * and lets the user enter either a change or a resulting value. OK hands the records, options,
     * isDZ and callback to ToastThrottleAction.
     */
    public static void showBalanceSetDialog(final Context context, final ViewGroup container, final long acid, final String options, final double prevDZ, final boolean isDZ, final DoneCallback callback) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // UI setting
        LayoutInflater vi = (LayoutInflater)context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        ScrollView diagView = (ScrollView) vi.inflate(
                R.layout.dialog_balance_set, container, false);
        final CurrencyFormat currency = BudgetStore.getInstance().currency;
        Calendar gCal = Calendar.getInstance();
        int year = gCal.get(Calendar.YEAR);
        int month = 1 + gCal.get(Calendar.MONTH);
        int day = gCal.get(Calendar.DAY_OF_MONTH);
        int hour = gCal.get(Calendar.HOUR_OF_DAY);
        int min = gCal.get(Calendar.MINUTE);
        // The working records are final because the listeners created below keep them and share
        // them.
        final ArrayList list = new ArrayList();
        final StatsRecord2 tempStatsRecord = new StatsRecord2();
        final StatsRecord2 prevDZBD = new StatsRecord2();
        final StatsRecord2 prevDZCUR = new StatsRecord2();
        list.clear();

        // The record holds the current date; the hour is stored in typeKind and the minute in
        // subtype.
        tempStatsRecord.setDate(year, month, day);
        tempStatsRecord.typeKind = hour;
        tempStatsRecord.subtype = min;
        // The previous balance is shown in the "before" view, formatted with the shared currency
        // format.
        prevDZBD.amount = prevDZ;
        int padding = context.getResources().getDimensionPixelSize(R.dimen.pad_maj);
        int themeIndex = 1;
        try {
            String s = "1"; // default
            try {
                if (mPrefs != null) {
                    s = mPrefs.getString("spb_theme", "1");
                    if (s == null) s = "1";
                }
            } catch (Exception ignored) {}
            themeIndex = Integer.parseInt(s);
        } catch (Exception ignored) {
        }
        int fontSize = 0;
        try {
            String s = "0";
            try {
                if (mPrefs != null) {
                    s = mPrefs.getString("spb_ftsize", "0");
                    if (s == null) s = "0";
                }
            } catch (Exception ignored) {
            }
            fontSize = Integer.parseInt(s);
        } catch (Exception ignored) {
        }
        final AlertDialogFragment diag = AppUtils.newInputDialog(context);
        // The nested setColorAndFindView calls pass through the label views named by the _t ids,
        // and the outermost call returns the "before" view.
        TextView prevView = (CSVAutoFitTextView) app.util.AppUtils.setColorAndFindView(themeIndex,
                (TextView) app.util.AppUtils.setColorAndFindView(themeIndex,
                        (TextView) app.util.AppUtils.setColorAndFindView(themeIndex,
                                (TextView) diagView.findViewById(R.id.dialog_balance_set_before_t),
                                diagView, R.id.dialog_balance_set_change_t),
                        diagView, R.id.dialog_balance_set_after_t),
                diagView, R.id.dialog_balance_set_before);
        AppUtils.styleInputView(context, prevView, themeIndex, padding,
                0, padding, 0, true);
        prevView.setTextColor(AppUtils.textColor(themeIndex));
        prevView.setText(BudgetStore.getInstance().currency.formatValue(prevDZBD.amount));
        CSVAutoFitTextView chgView = diagView.findViewById(R.id.dialog_balance_set_change);
        AppUtils.styleInputView(context, chgView, themeIndex, padding,
                0, padding, 0, true);
        // -0.52124489 marks an amount that has not been entered
        chgView.setTextColor(prevDZCUR.amount == -0.52124489 ?
                AppUtils.hintColor(themeIndex) : AppUtils.textColor(themeIndex));
        chgView.setText(R.string.bal_myc);
        CSVAutoFitTextView afterView = diagView.findViewById(R.id.dialog_balance_set_after);
        AppUtils.styleInputView(context, afterView, themeIndex, padding,
                0, padding, 0, true);
        afterView.setTextColor(tempStatsRecord.amount == -0.52124489 ?
                AppUtils.hintColor(themeIndex) : AppUtils.textColor(themeIndex));
        afterView.setText(R.string.bal_myc);

        // The change view (mode 0) and the after view (mode 1) share one
        // BalanceDialogClickListener type, the same three records and both views, so either one
        // can update the other.
        chgView.setOnClickListener(new BalanceDialogClickListener(
                context, container, themeIndex, fontSize, afterView, chgView, tempStatsRecord,
                prevDZBD, prevDZCUR, 0));
        afterView.setOnClickListener(new BalanceDialogClickListener(
                context, container, themeIndex, fontSize, afterView,
                chgView, tempStatsRecord, prevDZBD, prevDZCUR, 1));

        diag.setTitleRes(R.string.bal_mnc);
        diag.setCustomView(diagView);
        // The calculator icon opens CalendarAction over the same records and views.
        diag.setTitleLeftIcon(R.drawable.ic_calculator, new CalendarAction(context,
                container, themeIndex, fontSize, prevDZBD,
                prevDZCUR, tempStatsRecord, chgView, currency, afterView));
        diag.setPositiveButtonRes(android.R.string.ok, new ToastThrottleAction(options,
                tempStatsRecord, context, list, acid, isDZ, prevDZCUR, diag, callback));
        diag.setNegativeButtonRes(android.R.string.cancel, null);
        diag.showWithManager(
                ((ActivitySPBook) context).
                        getSupportFragmentManager());
    }

    /**
     * Lists the names in nameList. RowColorizer handles a pick using idList and nameList at the
     * same index, so the two lists must be parallel.
     */
    public static void showBalanceChooser(final Context context, final int themeIndex, final TextView sumView, final ArrayList idList, final ArrayList nameList, final StatsRecord2 fakeRow, final StatsRecord2 sumRow) {
        String[] ttl = new String[nameList.size()];
        for (int i=0; i<nameList.size(); i++) {
            ttl[i] = (String)nameList.get(i);
        }
        final AlertDialogFragment dialog = AppUtils.newListDialog(context);
        PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        dialog.setTitleRes(R.string.bal_mdd);
        dialog.setItems(ttl,
                new RowColorizer(
                        fakeRow, idList, sumView, nameList, sumRow, context, themeIndex));
        dialog.setNegativeButtonRes(android.R.string.cancel, null);
        dialog.showWithManager(
                ((ActivitySPBook) context).
                        getSupportFragmentManager());
    }

    /**
     * Builds the transfer dialog from account accountId to another account, with an optional fee
     * booked to a category and a card. It returns silently when there are no other accounts, no
     * account id, or a blank name or monthly value. OK hands everything to BalanceCheckAction2
     * together with callback.
     */
    public static void showBalanceTransferDialog(final Context context, final ViewGroup container, final ArrayList accountIds, final ArrayList nameList, final ArrayList descList, final long accountId, final String currentName, final String monthly, final ArrayList cardList, final DoneCallback callback) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        LayoutInflater vi = (LayoutInflater)context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        ScrollView diagView = (ScrollView) vi.inflate(
                R.layout.dialog_balance_transfer, container, false);

        if (accountIds.size() < 1 || nameList.size() < 1)
            return;
        if (accountId == 0L)
            return;
        if (currentName == null || app.util.AppUtils.trimmedLength(currentName) == 0)
            return;
        if (monthly == null || app.util.AppUtils.trimmedLength(monthly) == 0)
            return;
        // SPB_UIUX_AUTOPRICDLG decides below whether the price input opens by itself;
        // SPB_UIUX_AUTOSUCADLG is passed to the category picker.
        boolean autoPD = false;
        if (prefs != null) {
            try {
                autoPD = prefs.getBoolean("SPB_UIUX_AUTOPRICDLG", false);
            } catch (Exception ignored) {
                autoPD = false;
            }
        }
        Calendar gCal = Calendar.getInstance();
        int year = gCal.get(Calendar.YEAR);
        int month = 1 + gCal.get(Calendar.MONTH);
        int day = gCal.get(Calendar.DAY_OF_MONTH);
        int hour = gCal.get(Calendar.HOUR_OF_DAY);
        int min = gCal.get(Calendar.MINUTE);
        boolean autoSD = false;
        if (prefs != null) {
            try {
                autoSD = prefs.getBoolean("SPB_UIUX_AUTOSUCADLG", false);
            } catch (Exception ignored) {
                autoSD = false;
            }
        }
        CategoryTree categoryHelper = BudgetStore.getInstance().primaryClient;
        final StatsRecord2 transferRecord = new StatsRecord2();
        final StatsRecord2 feeRecord = new StatsRecord2();
        final StatsRecord2 targetRecord = new StatsRecord2();

        // Defaults to the current date and time, with the hour in typeKind and the minute in
        // subtype like the balance dialog.
        transferRecord.setDate(year, month, day);
        transferRecord.typeKind = hour;
        transferRecord.subtype = min;
        transferRecord.category = context.getString(R.string.bal_mnb);
        transferRecord.recordId = accountId;
        // -113129 marks a transfer target that has not been chosen
        transferRecord.accountId = -113129L;
        // Saved fee category, subcategory and per-account card; an absent or non-numeric value
        // stays -1. The card key ends with the account id, so account 42 reads Fee_Def_Card_42.
        long id = -1L;
        try {
            id = Long.parseLong(prefs.getString("Fee_Def_Cate", ""));
        } catch (Exception ignored) {}
        long sid = -1L;
        try {
            sid = Long.parseLong(prefs.getString("Fee_Def_Subcate", ""));
        } catch (Exception ignored) {}
        long cid = -1L;
        try {
            cid = Long.parseLong(prefs.getString("Fee_Def_Card_%s"
                    .replace("%s", Long.toString(accountId)), ""));
        } catch (Exception ignored) {}
        // With no saved category or subcategory, the default is looked up by the label from
        // bal_mde. A record's startTime is its own id and endTime its parent's id, with 0 meaning
        // top level.
        if (id == -1L && sid == -1L) {
            // retrieve from local default cate
            String defName = context.getString(R.string.bal_mde);
            TimeRecord item = null;
            for (int i=0;i<((ArrayList) categoryHelper.records).size();i++) {
                if (((TimeRecord)((ArrayList) categoryHelper.records).get(i)).label.equals(defName.trim())) {
                    item = (TimeRecord)((ArrayList) categoryHelper.records).get(i);
                    break;
                }
            }
            sid = 0L;
            // Without a match, the fee category and subcategory both stay 0.
            if (item == null)
                feeRecord.firstId = 0L;
            else {
                long parentId = item.endTime;
                sid = item.startTime;

                // A top-level match becomes the category with no subcategory; a child match
                // becomes the subcategory under its parent.
                if (parentId == 0L) {
                    feeRecord.firstId = sid;
                    sid = 0L;
                } else {
                    feeRecord.firstId = parentId;
                }
            }
        } else {
            // check from pref
            boolean isCate = false, isSub = false;
            // Otherwise the saved pair is validated: the category must exist, and a nonzero
            // subcategory must exist under it. When only one of the two was saved, the other is -1
            // and fails the check.
            for (int i=0;i<((ArrayList) categoryHelper.records).size();i++) {
                if (((TimeRecord)((ArrayList) categoryHelper.records).get(i)).startTime == id) {
                    isCate = true;
                    break;
                }
            }
            if (isCate) {
                if (sid == 0L) {
                    isSub = true;
                } else {
                    for (int i=0;i<((ArrayList) categoryHelper.records).size();i++) {
                        if (((TimeRecord)((ArrayList) categoryHelper.records).get(i)).endTime == id &&
                                ((TimeRecord)((ArrayList) categoryHelper.records).get(i)).startTime == sid) {
                            isSub = true;
                            break;
                        }
                    }
                }
            }
            // A pair that fails validation falls back to no category and no subcategory.
            if (isCate && isSub) {
                feeRecord.firstId = id;
            } else {
                sid = 0L;
                feeRecord.firstId = 0L;
            }
        }
        feeRecord.lastId = sid;

        // Check Card List
        if (cid == -1L || !AmountFormatter.containsRef(cardList, cid, -1L)) {
            // A saved card that is missing or not in cardList is replaced by the first card. With
            // no cards, recordId is not assigned here, and the fee option is hidden below.
            if (cardList.size() >= 1) {
                cid = ((LongRange) cardList.get(0)).rangeStart;
                feeRecord.recordId = cid;
            }
        } else {
            feeRecord.recordId = cid;
        }

        // Theme and font size use the same defaults as elsewhere, 1 and 0, and also survive a null
        // stored value.
        int padding = context.getResources().getDimensionPixelSize(R.dimen.pad_maj);
        String themeStr = "1"; // default;
        try {
            themeStr = prefs.getString("spb_theme", "1");
        } catch (Exception ignored) {}
        if (themeStr == null) themeStr = "1";
        int themeIndex;
        try {
            themeIndex = Integer.parseInt(themeStr);
        } catch (Exception ignored) {
            themeIndex = 1;
        }
        String fsStr = "0";
        try {
            fsStr = prefs.getString("spb_ftsize", "0");
        } catch (Exception ignored) {}
        if (fsStr == null) fsStr = "0";
        int fontSize;
        try {
            fontSize = Integer.parseInt(fsStr);
        } catch (Exception ignored) {
            fontSize = 0;
        }
        final AlertDialogFragment diag = AppUtils.newInputDialog(context);
        diag.setCancelableOptions(true, false);
        // The chained calls pass through the label views named by the _t ids, and the outermost
        // call returns the date view.
        final CSVAutoFitTextView dateView = (CSVAutoFitTextView) app.util.AppUtils.setColorAndFindView(themeIndex,
                (CSVAutoFitTextView) app.util.AppUtils.setColorAndFindView(themeIndex,
                        (CSVAutoFitTextView) app.util.AppUtils.setColorAndFindView(themeIndex,
                                (CSVAutoFitTextView) app.util.AppUtils.setColorAndFindView(themeIndex,
                                        (CSVAutoFitTextView) app.util.AppUtils.setColorAndFindView(themeIndex,
                                                (CSVAutoFitTextView) diagView.findViewById(R.id.dialog_balance_transfer_time_t),
                                                diagView, R.id.dialog_balance_transfer_price_t),
                                        diagView, R.id.dialog_balance_transfer_from_t),
                                diagView, R.id.dialog_balance_transfer_to_t),
                        diagView, R.id.dialog_balance_transfer_memo_t),
                diagView, R.id.dialog_balance_transfer_date);
        AppUtils.styleInputView(context, dateView, themeIndex, 0,
                0, 0, 0, true);
        dateView.setTextColor(AppUtils.textColor(themeIndex));
        dateView.setText(AppUtils.formatDate(context,
                transferRecord.startYear, transferRecord.startMonth, transferRecord.startDay));
        final CSVAutoFitTextView timeView = diagView.findViewById(R.id.dialog_balance_transfer_time);
        AppUtils.styleInputView(context, timeView, themeIndex, 0,
                0, 0, 0, true);
        timeView.setTextColor(AppUtils.textColor(themeIndex));
        timeView.setText(String.format("%02d:%02d", transferRecord.typeKind, transferRecord.subtype));
        final TextView priceView = diagView.findViewById(R.id.dialog_balance_transfer_price);
        AppUtils.styleInputView(context, priceView, themeIndex, padding,
                0, padding, 0, true);
        priceView.setTextColor(transferRecord.amount == -0.52124489 ? AppUtils.hintColor(themeIndex) : AppUtils.textColor(themeIndex));
        priceView.setText(R.string.bas_input);
        final TextView fromView = diagView.findViewById(R.id.dialog_balance_transfer_from);
        AppUtils.styleInputView(context, fromView, themeIndex, padding,
                0, padding, 0, true);
        fromView.setTextColor(AppUtils.textColor(themeIndex));
        fromView.setText(currentName);
        final TextView toView = diagView.findViewById(R.id.dialog_balance_transfer_to);
        AppUtils.styleInputView(context, toView, themeIndex, padding,
                0, padding, 0, true);
        toView.setTextColor(transferRecord.accountId == -113129L ? AppUtils.hintColor(themeIndex) : AppUtils.textColor(themeIndex));
        toView.setText(R.string.bas_input);
        final TextView memoView = diagView.findViewById(R.id.dialog_balance_transfer_memo);
        AppUtils.styleInputView(context, memoView, themeIndex, padding,
                0, padding, 0, true);
        // The fee panels start hidden; PanelToggleListener receives the add row and the three
        // panels.
        final LinearLayout parentView = (LinearLayout) app.util.AppUtils.setColorAndFindView(themeIndex, memoView, diagView,
                R.id.dialog_balance_transfer_fee_lay);
        parentView.setVisibility(View.GONE);
        final LinearLayout rowView = diagView.findViewById(R.id.dialog_balance_transfer_feecate_lay);
        rowView.setVisibility(View.GONE);
        final LinearLayout cardView = diagView.findViewById(R.id.dialog_balance_transfer_feecard_lay);
        cardView.setVisibility(View.GONE);
        TextView rowTxtView = diagView.findViewById(R.id.dialog_balance_transfer_feeadd_txt);
        rowTxtView.setTextColor(AppUtils.textColor(themeIndex));
        rowTxtView.setText(R.string.bal_mdf);
        ImageView rowImgView = diagView.findViewById(R.id.dialog_balance_transfer_feeadd_img);
        rowImgView.setColorFilter(AppUtils.textColor(themeIndex), PorterDuff.Mode.MULTIPLY);
        rowImgView.setImageResource(R.drawable.ic_menu_add_n);
        rowImgView.setBackgroundColor(0);
        final LinearLayout addView = diagView.findViewById(R.id.dialog_balance_transfer_feeadd_lay);
        addView.setOnClickListener(new PanelToggleListener(
                addView, parentView, rowView, cardView, 0));

        if (cardList.size() < 1) {
            // Disable fee function if there are no cards.
            addView.setVisibility(View.GONE);
        }

        final TextView feeView = (TextView) app.util.AppUtils.setColorAndFindView(themeIndex,
                (CSVAutoFitTextView) app.util.AppUtils.setColorAndFindView(themeIndex,
                        (CSVAutoFitTextView) app.util.AppUtils.setColorAndFindView(themeIndex,
                                (CSVAutoFitTextView) diagView.findViewById(R.id.dialog_balance_transfer_fee_t),
                                diagView, R.id.dialog_balance_transfer_feecate_t),
                        diagView, R.id.dialog_balance_transfer_feecard_t),
                diagView, R.id.dialog_balance_transfer_fee);
        AppUtils.styleInputView(context, feeView, themeIndex, padding,
                0, padding, 0, true);
        feeView.setTextColor(feeRecord.amount == -0.52124489 ?
                AppUtils.hintColor(themeIndex) : AppUtils.textColor(themeIndex));
        feeView.setText(R.string.bas_input);

        TextView rowCateView = diagView.findViewById(R.id.dialog_balance_transfer_feecate_cate);
        AppUtils.styleInputView(context, rowCateView, themeIndex, padding,
                0, padding, 0, true);
        rowCateView.setTextColor(AppUtils.textColor(themeIndex));
        // The category and subcategory views show the names resolved from the defaults chosen
        // above, and the card view shows the name for feeRecord.recordId.
        rowCateView.setText(categoryHelper.nameOf(feeRecord.firstId));
        TextView rowSubView = diagView.findViewById(R.id.dialog_balance_transfer_feecate_subcate);
        AppUtils.styleInputView(context, rowSubView, themeIndex, padding,
                0, padding, 0, true);
        rowSubView.setTextColor(AppUtils.textColor(themeIndex));
        rowSubView.setText(categoryHelper.nameOf(feeRecord.lastId));
        TextView rowCardView = diagView.findViewById(R.id.dialog_balance_transfer_feecard);
        AppUtils.styleInputView(context, rowCardView, themeIndex, padding,
                0, padding, 0, true);
        rowCardView.setTextColor(AppUtils.textColor(themeIndex));
        rowCardView.setText(
                BudgetStore.getInstance().expenseCategories.getNameById(feeRecord.recordId));

        // The pickers and the OK action are handed the same StatsRecord2 instances,
        // transferRecord, feeRecord and targetRecord, which is how the choices made in pickers can
        // reach BalanceCheckAction2.
        dateView.setOnClickListener(new ActionClickListener2(
                context, transferRecord, dateView));
        timeView.setOnClickListener(new TimePickClickListener(
                context, transferRecord, dateView, timeView, 2));
        priceView.setOnClickListener(new DayClickListener(
                context, container, themeIndex, fontSize, priceView, transferRecord, 0));
        // The target picker gets accountIds and nameList, which must be parallel.
        toView.setOnClickListener(new BalanceDialogClickListener(
                context, container, themeIndex, fontSize, toView, accountIds, nameList, transferRecord, targetRecord));
        memoView.setOnClickListener(new MemoClickListener(
                context, container, themeIndex, memoView, transferRecord));
        feeView.setOnClickListener(new DayClickListener(
                context, container, themeIndex, fontSize, feeView, feeRecord, 1));
        rowCateView.setOnClickListener(new ActionClickListener(
                context, themeIndex, diag, rowCateView, rowSubView, autoSD, feeRecord));
        rowSubView.setOnClickListener(new MemoClickListener(
                context, themeIndex, diag, rowSubView, feeRecord));
        rowCardView.setOnClickListener(new ExpandSelectionClick(
                context, themeIndex, diag, rowCardView, accountId, cardList, feeRecord));

        diag.setTitleRes(R.string.bal_mnb);
        diag.setCustomView(diagView);
        final int fThemeIndex = themeIndex;
        final int fFontSize = fontSize;
        diag.setTitleLeftIcon(R.drawable.ic_calculator, new ActionInvoker(
                context, container, fThemeIndex, fFontSize, transferRecord, priceView));
        BalanceCheckAction2 ok_act =
                new BalanceCheckAction2(accountIds, transferRecord, descList, monthly
                        , context, container, fThemeIndex, fFontSize, toView, nameList,
                        targetRecord, accountId, currentName, feeRecord
                        , diag, callback);
        diag.setPositiveButtonRes(android.R.string.ok, ok_act);
        diag.setNegativeButtonRes(android.R.string.cancel, null);
        // With the auto-price preference on, an ActionInvoker for the price view is set as the
        // dialog's resume callback.
        if (autoPD) {
            diag.onResumeCallback = new ActionInvoker(context, container,
                    fThemeIndex, fFontSize, priceView, transferRecord);
        }
        diag.showWithManager(
                ((ActivitySPBook) context).
                        getSupportFragmentManager());
    }

    /**
     * Lists the subcategories of record.firstId and shows nothing while no category is chosen.
     * SettingsPickerAction in mode 0 writes the pick into record and view and receives the
     * preferences.
     */
    public static void showSubcategoryChooser(final Context context, final TextView view, final StatsRecord2 record) {
        if (record.firstId != 0L) {
            CategoryTree categoryHelper = BudgetStore.getInstance().primaryClient;
            String[] names = categoryHelper.childLabels(true, false, record.firstId);
            final AlertDialogFragment dialog = AppUtils.newListDialog(context);
            SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            dialog.setTitleRes(R.string.sef_dly);
            dialog.setItems(names, new SettingsPickerAction(record, categoryHelper, view, mPrefs, 0));
            dialog.setNegativeButtonRes(android.R.string.cancel, null);
            dialog.showWithManager(((ActivitySPBook) context).getSupportFragmentManager());
        }
    }

    /**
     * Builds the long-press menu for one row; DialogActionHandler in mode 0 acts on the chosen key
     * string. The leading row (type 129) offers only the start-day and base-balance items.
     */
    public static void showRowMenu(BalanceDataFragment fragment, int rowIndex) {
        ArrayList rows = fragment.getRows();
        ExpandableListBuilder menu = AppUtils.newMenuBuilder(fragment.context);
        ArrayList cardList = AmountFormatter.parseIds(fragment.cardFilter);
        if (((RecordData)rows.get(rowIndex)).type == 129) {
            menu.addRowFromResource("STARTDAY", RowType.ITEM, "", R.drawable.ic_menu_startday_n, R.string.bal_dmf);
            menu.addRowFromResource("BASEBALANCE", RowType.ITEM, "", R.drawable.ic_menu_basebalance_n, R.string.bal_dme);
        } else {
            menu.addRow("DETAIL", RowType.ITEM, R.drawable.ic_menu_detail_n, fragment.context.getString(R.string.bas_detail));
            menu.addRowFromResource("EDIT", RowType.ITEM, "", R.drawable.ic_menu_edit_n, R.string.bas_edit);
            menu.addRowFromResource("DELETE", RowType.ITEM, "", R.drawable.ic_menu_delete_n, R.string.bas_delete);
            menu.addRowFromResource("COPY", RowType.ITEM, "", R.drawable.ic_copy, R.string.bas_copy);
            menu.addRowFromResource("MULTISELECT", RowType.ITEM, "", R.drawable.ic_menu_multiselect_n, R.string.bas_multiselect);
            menu.addRowFromResource("ADDFUNCGROUP", RowType.GROUP, "", 0, R.string.sef_adf);
            // Card spending or earning rows (132, 131) get the balance-only item. BDADD rows (133)
            // get the also-main item, but only when the card filter yields at least one card.
            if (((RecordData)rows.get(rowIndex)).type == 132
                    || ((RecordData)rows.get(rowIndex)).type == 131) {
                menu.addRowFromResource("ONLYBALANCE", RowType.ITEM, "", R.drawable.ic_menu_change_n, R.string.bal_dma);
            } else if (((RecordData)rows.get(rowIndex)).type == 133) {
                if (cardList.size() >= 1)
                    menu.addRowFromResource("ALSOMAIN", RowType.ITEM, "", R.drawable.ic_notification, R.string.bal_dmb);
            }
            menu.addRowFromResource("BASEBALANCE", RowType.ITEM, "", R.drawable.ic_menu_basebalance_n, R.string.bal_dme);
        }
        AlertDialogFragment dialog = AppUtils.newListDialog(fragment.context);
        dialog.setTitle(((RecordData)rows.get(rowIndex)).title);
        dialog.setNegativeButtonRes(android.R.string.cancel, null);
        menu.showDialog(dialog, new DialogActionHandler(
                fragment, rowIndex, 0));
    }

    /**
     * Detail of a card spending (isSpending) or earning row: the status layout is filled by
     * SummaryUpdater on a worker thread, which then shows it (androidx.appcompat.widget.PairTaskDispatcher 28).
     */
    public static void openRowDetails(Context context, ViewGroup container, FragmentActionTask onDelete,
                                      FragmentActionAdapter onEdit, boolean isSpending, long id) {
        int themeIndex = AppUtils.readThemeIndex(PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()));
        int padding = context.getResources().getDimensionPixelSize(R.dimen.pad_maj);
        ScrollView diagView = (ScrollView) LayoutInflater.from(context).inflate(R.layout.dialog_status, container, false);
        int[] ids = {R.id.dialog_status_date, R.id.dialog_status_day, R.id.dialog_status_price,
                R.id.dialog_status_cate, R.id.dialog_status_card, R.id.dialog_status_memo};
        TextView[] views = new TextView[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = diagView.findViewById(ids[i]);
            AppUtils.styleInputView(context, views[i], themeIndex, padding, padding, padding, padding, true);
        }
        new Thread(new SummaryUpdater(context, isSpending, id, themeIndex, views[0], views[1], views[2],
                views[3], views[4], views[5], onDelete, diagView, onEdit)).start();
    }

    /**
     * Editor of one BDADD balance entry of account record.accountId (rowId 0 adds one): the form is
     * filled on a worker thread by EntryViewBinder, whose follow-up (ActionTask3 0) shows it with
     * BalanceCheckAction as OK; done runs after a save.
     */
    public static void showBalanceEntryEditor(Context context, ViewGroup container, DoneCallback done,
                                              StatsRecord2 record, OptionsState options, long rowId) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        int themeIndex = AppUtils.readThemeIndex(prefs);
        ScrollView form = (ScrollView) LayoutInflater.from(context).inflate(R.layout.dialog_balance_entry, container, false);
        AlertDialogFragment dialog = AppUtils.createThemedPicker(context);
        new Thread(new EntryViewBinder(rowId, record, context, form.findViewById(R.id.dialog_balance_entry_date),
                form.findViewById(R.id.dialog_balance_entry_time), form.findViewById(R.id.dialog_balance_entry_price), themeIndex,
                form.findViewById(R.id.dialog_balance_entry_title), form.findViewById(R.id.dialog_balance_entry_memo), options,
                container, AppUtils.getFontSizePref(prefs), prefs, dialog, form, done, rowId == 0L)).start();
    }

    /**
     * Opens the detail view of a row; the leading row has none. BDADD rows (133) have their status
     * dialog built here, while card rows go through openRowDetails, where isSpending is true for
     * type 132.
     */
    public final void showRowDetails(int rowIndex) {
        ArrayList rows = getRows();
        if (((RecordData)rows.get(rowIndex)).type == 129)
            return;
        // Both listeners are bound to this fragment and the row index, one for delete and one for
        // edit, as openRowDetails names them.
        FragmentActionTask lsn1 = new FragmentActionTask(
                this, rowIndex, 0);
        FragmentActionAdapter lsn2 = new FragmentActionAdapter(
                this, rowIndex, 0);
        if (((RecordData)rows.get(rowIndex)).type == 133) {
            Context context = this.context;
            ViewGroup container = this.container;
            // startTime holds the row id that was given to RecordData as its second argument when
            // the row was built.
            long id = ((RecordData)rows.get(rowIndex)).startTime;
            SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(
                    context.getApplicationContext());
            // UI setting
            LayoutInflater vi = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            ScrollView diagView = (ScrollView) vi.inflate(
                    R.layout.dialog_status, container, false);
            int padding = context.getResources().getDimensionPixelSize(R.dimen.pad_maj);

            // Same theme fallback to 1 as in onViewCreated.
            int themeIndex = 1;
            try {
                String s = "1";
                try {
                    if (mPrefs != null) {
                        s = mPrefs.getString("spb_theme", "1");
                        if (s == null) s = "1";
                    }
                } catch (Exception ignored) {}
                themeIndex = Integer.parseInt(s);
            } catch (Exception ignored) {
            }

            TextView dateView = diagView.findViewById(R.id.dialog_status_date);
            AppUtils.styleInputView(context, dateView, themeIndex, padding,
                    padding, padding, padding, true);
            TextView dayView = (TextView) app.util.AppUtils.setColorAndFindView(themeIndex, dateView, diagView, R.id.dialog_status_day);
            AppUtils.styleInputView(context, dayView, themeIndex, padding,
                    padding, padding, padding, true);
            TextView valueView = (TextView) app.util.AppUtils.setColorAndFindView(themeIndex, dayView, diagView, R.id.dialog_status_price);
            AppUtils.styleInputView(context, valueView, themeIndex, padding,
                    padding, padding, padding, true);
            TextView cateView = (TextView) app.util.AppUtils.setColorAndFindView(themeIndex, valueView, diagView, R.id.dialog_status_cate);
            // BDADD entries have no category or card, so those two fields are hidden.
            cateView.setVisibility(View.GONE);
            TextView cardView = diagView.findViewById(R.id.dialog_status_card);
            cardView.setVisibility(View.GONE);
            TextView titleView = diagView.findViewById(R.id.dialog_status_memo);
            AppUtils.styleInputView(context, titleView, themeIndex, padding,
                    padding, padding, padding, true);
            titleView.setTextColor(AppUtils.textColor(themeIndex));

            // DateInfoUpdater fills the date, day, value and title views on a worker thread and
            // receives the delete and edit listeners with the dialog view.
            Thread thread = new Thread(new DateInfoUpdater(
                    context, id, themeIndex, dateView, dayView, valueView, titleView,
                    lsn1, diagView, lsn2));
            thread.start();
        } else {
            openRowDetails(
                    context,
                    container,
                    lsn1,
                    lsn2,
                    ((RecordData)rows.get(rowIndex)).type == 132,
                    ((RecordData)rows.get(rowIndex)).startTime);
        }
    }

    /**
     * Opens the editor that fits the row type, or a new-entry editor. The leading row is not
     * editable. Card rows need a card filter that parses to at least one card, because that first
     * card is locked into the editor options.
     */
    public final void editRow(int rowIndex) {
        ArrayList rows = getRows();
        // -13129 opens the editor for a new balance entry
        if (rowIndex != -13129 && ((RecordData)rows.get(rowIndex)).type == 129)
            return;
        // The current time is only used to seed a new entry.
        Calendar gCal = Calendar.getInstance();
        int year = gCal.get(Calendar.YEAR);
        int month = 1 + gCal.get(Calendar.MONTH);
        int day = gCal.get(Calendar.DAY_OF_MONTH);
        int hour = gCal.get(Calendar.HOUR_OF_DAY);
        int min = gCal.get(Calendar.MINUTE);
        ArrayList cardList = AmountFormatter.parseIds(cardFilter);
        if (rowIndex != -13129
                && (((RecordData)rows.get(rowIndex)).type == 132 || ((RecordData)rows.get(rowIndex)).type == 131)
                && cardList.size() < 1)
            return;
        // OptionTask in mode 0 is the done callback for every editor branch.
        StatsRecord2 record = new StatsRecord2();
        OptionsState options = new OptionsState();
        options.note = categoryFilter;
        OptionTask listener = new OptionTask(this, 0);
        // A new entry belongs to this account and starts at the current date and time, with the
        // hour in typeKind and the minute in subtype.
        if (rowIndex == -13129) {
            record.accountId = accountId;
            record.setDate(year, month, day);
            record.typeKind = hour;
            record.subtype = min;
            showBalanceEntryEditor(context, container, listener, record, options, 0L);
        } else if (((RecordData)rows.get(rowIndex)).type == 133) {
            // An existing BDADD entry is edited by its row id from startTime.
            record.accountId = accountId;
            showBalanceEntryEditor(context, container, listener, record, options,
                    ((RecordData)rows.get(rowIndex)).startTime);
        } else if (((RecordData)rows.get(rowIndex)).type == 132) {
            // Card spendings and earnings open the general editors with the options locked to the
            // first card of the filter.
            options.isHidden = true;
            options.label = cardFilter;
            options.modifiedAt = ((LongRange) cardList.get(0)).rangeStart;
            options.isLocked = true;

            RecordEditors.showRecordEditor(context, container, false, listener, record, options,
                    ((RecordData)rows.get(rowIndex)).startTime);
        } else if (((RecordData)rows.get(rowIndex)).type == 131) {
            options.isHidden = true;
            options.label = cardFilter;
            options.modifiedAt = ((LongRange) cardList.get(0)).rangeStart;
            options.isLocked = true;

            RecordEditors.showIncomeEditor(context, container, false, listener, record, options,
                    ((RecordData)rows.get(rowIndex)).startTime);
        }
    }
}
