/*
 * Fragment that shows income for one period: a calendar grid, a list of entries, a total button,
 * month navigation and three filter buttons. onAttach keeps the context. onViewCreated reads
 * theme, font size and month start day from default preferences, styles the views and calls
 * reloadData, which runs a TaskRunner on a thread and waits for it. Totals come from the
 * BudgetStore singleton's income period, and refreshSummary and updateNetEarning write them into
 * the views. Entries are edited through the shared entry field via loadRecord, and onResume also
 * opens one when preferences carry a pending add request.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.data.AmountFormatter;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.CSV_Button_AutoFit;
import com.braleria.spbook.R;
import androidx.preference.PreferenceManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Calendar;

public class EarningFragment extends Fragment {
    /**
     * Mode in which the sum button shows the period balance; refreshSummary treats 1 as the
     * per-day average.
     */
    public static final int DEFAULT_MODE = 0;

    /**
     * Set in onAttach and cast to ActivitySPBook for every view lookup, so the host activity must
     * be that class.
     */
    public Context context;
    public ViewGroup container;
    public ListView listView;
    public LinearLayout calendarLayout;
    public Button monthButton;
    public Button prevMonthButton;
    public Button nextMonthButton;
    public Button subButtonA;
    public Button subButtonB;
    public Button subButtonC;
    public CSV_Button_AutoFit sumButton;
    public LinearLayout allLayout;
    public SharedPreferences prefs;

    public CalendarGrid calendarAdapter;
    public EntryListView listAdapter;

    public int theme;
    public int fontSize;

    /**
     * Record being edited; prepareNewEntry replaces it and loadRecord creates one if it is null.
     */
    public StatsRecord2 entry;

    /**
     * Thread of the latest reloadData run; reloadData and onDestroy both wait on it.
     */
    public Thread loadThread;

    public boolean loading;

    /**
     * One click handler shared by all seven buttons wired in onViewCreated.
     */
    public final CellClickHandler clickListener = new CellClickHandler(this, 6);
    public final ClickLocker touchListener = new ClickLocker(this, 1);

    public final ClickableEnabler dateListener = new ClickableEnabler(this, 1);

    public final BatchDialogHandler firstMenuHandler = new BatchDialogHandler(this, 0);

    public final BatchDialogHandler secondMenuHandler = new BatchDialogHandler(this, 1);

    public final BatchDialogHandler thirdMenuHandler = new BatchDialogHandler(this, 2);

    public final BatchDialogHandler fourthMenuHandler = new BatchDialogHandler(this, 3);

    public Thread backgroundThread;

    public Thread refreshThread;

    /**
     * First day of the month period, parsed from the monthstartday preference; it falls back to 1
     * and is passed to the month picker.
     */
    public int startDay;
    public int mode;

    public String pendingKey;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(false);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.container = container;

        return inflater.inflate(R.layout.fragment_content_ic, container, false);
    }

    @Override
    public final void onResume() {
        super.onResume();

        int intKind;
        long addId;

        // A stored value of the wrong type makes getInt throw; the add request keys are then
        // cleared so the bad value is not read again.
        try {
            intKind = prefs.getInt("SPBInt_ADDKIND", 0);
        } catch (Exception e) {
            prefs.edit().remove("SPBInt_ADDKIND").remove("SPBInt_DirectCal_Kind").remove("SPBInt_DirectCal_Price").apply();
            intKind = 0;
        }

        // A pending add of kind 2 is handled only when no passcode is set or the last successful
        // pass was at most 20000 ms ago; a pass 15 seconds earlier qualifies, one 25 seconds
        // earlier does not.
        if (((!PasscodeFragment.isPasswordSet(context)) || (Calendar.getInstance().getTimeInMillis() - PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getLong("lastpwpass", 0) <= 20000)) && (intKind == 2)) {
            try {
                addId = prefs.getLong("SPBInt_ADDID", 0);

                // Reloads first when the store marks its period stale, so the editor works on
                // current data.
                if (BudgetStore.getInstance().periodStale) {
                    reloadData();
                }

                // An id of 0 names no record, so only a non-zero id opens the editor, on a fresh
                // entry.
                if (addId != 0) {
                    entry = new StatsRecord2();

                    loadRecord(addId);
                }
            } catch (Exception e) {

            } finally {
                // Clears the request keys whether or not opening the editor succeeded; when the
                // guard above fails, the keys stay for a later resume.
                prefs.edit().remove("SPBInt_ADDID").remove("SPBInt_ADDKIND").remove("SPBInt_DirectCal_Kind").remove("SPBInt_DirectCal_Price").apply();
            }
        }
    }

    @Override
    public final void onDestroy() {

        // Waits for each worker thread to finish before the fragment is torn down; an interrupt
        // while waiting just moves on to the next thread.
        if (loadThread != null) {
            try {
                loadThread.join();
            } catch (InterruptedException ignored) {

            }
        }

        if (refreshThread != null) {
            try {
                refreshThread.join();
            } catch (InterruptedException ignored) {

            }
        }

        if (backgroundThread != null) {
            try {
                backgroundThread.join();
            } catch (InterruptedException ignored) {

            }
        }

        super.onDestroy();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Needs the context from onAttach, and must run before the parsing below.
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

        // Both settings are stored as strings; missing or unreadable values fall back to the defaults
        int themeIndex = 1;
        try {
            String value = "1";
            if (prefs != null) {
                try {
                    String stored = prefs.getString("spb_theme", "1");
                    if (stored != null) value = stored;
                } catch (Exception ignored) {

                }
            }
            themeIndex = Integer.parseInt(value);
        } catch (Exception ignored) {

        }
        theme = themeIndex;

        int textSize = 0;
        try {
            String value = "0";
            if (prefs != null) {
                try {
                    String stored = prefs.getString("spb_ftsize", "0");
                    if (stored != null) value = stored;
                } catch (Exception ignored) {

                }
            }
            textSize = Integer.parseInt(value);
        } catch (Exception ignored) {

        }
        fontSize = textSize;

        allLayout = ((ActivitySPBook) context).findViewById(R.id.earning_alllayout);

        // Right-to-left detection; any failure while reading the configuration leaves rtl false.
        boolean rtl = false;
        try {
            if (context != null) {
                Resources resources = context.getResources();
                if (resources != null) {
                    Configuration configuration = resources.getConfiguration();
                    rtl = configuration != null && configuration.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
                }
            }
        } catch (Exception ignored) {

        }

        // Mirrors the whole layout around its vertical axis in right-to-left layouts.
        if (rtl) allLayout.setRotationY(180);

        allLayout.setBackgroundColor(AppUtils.getBaseColor(theme));

        listView = ((ActivitySPBook) context).findViewById(R.id.list_earning);
        calendarLayout = ((ActivitySPBook) context).findViewById(R.id.calendar_income);

        // Builds the calendar grid inside the income calendar layout, with an ItemToggleListener
        // bound to this fragment.
        calendarAdapter = new CalendarGrid(context, calendarLayout, 1, new ItemToggleListener(this, 1));

        sumButton = ((ActivitySPBook) context).findViewById(R.id.bt_earn_moneysum);
        AppUtils.setButtonTextSize(context, sumButton, fontSize);
        sumButton.setOnClickListener(clickListener);

        sumButton.setTextColor(AppUtils.getThemeColor(theme));
        AppUtils.applyButtonBackground(context, sumButton, theme);
        if (sumButton != null) {
            // Keeps the total on one unwrapped line with no ellipsis.
            sumButton.setSingleLine(true);
            sumButton.setEllipsize(null);
            sumButton.setHorizontallyScrolling(false);
        }

        monthButton = ((ActivitySPBook) context).findViewById(R.id.bt_earn_month);
        AppUtils.setButtonTextSize(context, monthButton, fontSize);
        monthButton.setOnClickListener(clickListener);

        monthButton.setTextColor(AppUtils.getThemeColor(theme));
        AppUtils.applyButtonBackground(context, monthButton, theme);

        prevMonthButton = ((ActivitySPBook) context).findViewById(R.id.bt_earn_prvmonth);
        AppUtils.setButtonTextSize(context, prevMonthButton, fontSize);
        prevMonthButton.setOnClickListener(clickListener);

        prevMonthButton.setTextColor(AppUtils.getThemeColor(theme));
        AppUtils.applyButtonBackground(context, prevMonthButton, theme);
        prevMonthButton.setText(AppUtils.getArrowDirection(context));

        nextMonthButton = ((ActivitySPBook) context).findViewById(R.id.bt_earn_nextmonth);
        AppUtils.setButtonTextSize(context, nextMonthButton, fontSize);
        nextMonthButton.setOnClickListener(clickListener);

        nextMonthButton.setTextColor(AppUtils.getThemeColor(theme));
        AppUtils.applyButtonBackground(context, nextMonthButton, theme);
        nextMonthButton.setText(AppUtils.getDirectionArrow(context));

        subButtonA = ((ActivitySPBook) context).findViewById(R.id.bt_er_sub_second_a);
        AppUtils.setButtonTextSize(context, subButtonA, fontSize);
        subButtonA.setOnClickListener(clickListener);

        subButtonA.setTextColor(AppUtils.getThemeColor(theme));
        AppUtils.applyButtonBackground(context, subButtonA, theme);

        subButtonB = ((ActivitySPBook) context).findViewById(R.id.bt_er_sub_second_b);
        AppUtils.setButtonTextSize(context, subButtonB, fontSize);
        subButtonB.setOnClickListener(clickListener);

        subButtonB.setTextColor(AppUtils.getThemeColor(theme));
        AppUtils.applyButtonBackground(context, subButtonB, theme);

        subButtonC = ((ActivitySPBook) context).findViewById(R.id.bt_er_sub_second_c);
        AppUtils.setButtonTextSize(context, subButtonC, fontSize);
        subButtonC.setOnClickListener(clickListener);

        subButtonC.setTextColor(AppUtils.getThemeColor(theme));
        AppUtils.applyButtonBackground(context, subButtonC, theme);

        // List adapter with three ListItemSelector callbacks bound to this fragment, told apart by
        // codes 1 to 3.
        listAdapter = new EntryListView(context, listView, 1, new ListItemSelector(this, 1), new ListItemSelector(this, 2), new ListItemSelector(this, 3));

        int day = 1;
        // The default "001" parses to 1, and a value that is not an integer also leaves day at 1.
        String startValue = prefs.getString("monthstartday", "001");
        try {
            day = Integer.parseInt(startValue);
        } catch (Exception ignored) {

        }
        startDay = day;
        mode = DEFAULT_MODE;

        pendingKey = "";

        loading = false;

        // Starts the first load only after every view field above has been assigned.
        reloadData();

    }

    /**
     * Restores a saved category id into entry.firstId, then opens the income editor for a new
     * record. The CdManu_Inc preference is parsed as a long. A value that does not parse, zero, or
     * an id missing from expenseCategories leaves firstId unchanged. entry must be non-null.
     */
    public final void restoreCdManu() {
        String c = prefs.getString("CdManu_Inc", "");
        long cat = 0L;
        boolean fail = false;

        try {
            cat = Long.parseLong(c);
        } catch (Exception e) {
            fail = true;
        }

        if (!fail && (cat != 0) && BudgetStore.getInstance().expenseCategories.containsId(cat)) {
            entry.firstId = cat;
        }

        loadRecord(0L);
    }

    /**
     * Shows or hides the net earning row for the current income period. The summary for that year
     * and month is fetched or created. Only when it is both paid and checked is balance minus
     * amount shown, so balance 500 and amount 200 display 300; otherwise the row is hidden.
     */
    public final void updateNetEarning() {
        // Sentinel meaning there is no net earning to show
        double base = -0.52124489;
        int yr;
        int mt;
        double recorded;
        RecordValues obj;

        yr = BudgetStore.getInstance().getIncomePeriod(context).year;
        mt = BudgetStore.getInstance().getIncomePeriod(context).month;

        obj = BudgetStore.getInstance().findOrCreateSummary(yr, mt);

        if (obj.paid && obj.checked)
            recorded = obj.balance - obj.amount;
        else {
            recorded = base;
        }

        // Without a currency format nothing is styled or shown, and the row keeps its previous
        // state.
        if (BudgetStore.getInstance().currency == null) return;

        CurrencyFormat form = BudgetStore.getInstance().currency;

        LinearLayout obj2 = ((ActivitySPBook) context).findViewById(R.id.lay_er_sub_third);
        TextView title = ((ActivitySPBook) context).findViewById(R.id.te_earn_tit);
        AppUtils.setTextViewSize(context, title, R.dimen.font_item, fontSize);
        title.setTextColor(AppUtils.getThemeColor(theme));
        TextView subTitle = ((ActivitySPBook) context).findViewById(R.id.te_earn_net);
        AppUtils.setTextViewSize(context, subTitle, R.dimen.font_item, fontSize);

        if (recorded == base)
            obj2.setVisibility(View.GONE);
        else {
            obj2.setVisibility(View.VISIBLE);
            boolean minus;

            // The flag passed to formatValueWith is true for any non-zero value, negatives
            // included.
            minus = recorded != 0;

            subTitle.setTextColor(AppUtils.getSignedColor(theme, form, recorded));
            subTitle.setText(form.formatValueWith(recorded, true, minus));
        }

    }

    /**
     * Starts a TaskRunner load on a new thread and blocks the caller until it finishes, so the
     * load is complete when this returns. A load still running from an earlier call is interrupted
     * first, and the join then waits only for the new thread.
     */
    public final void reloadData() {
        if ((loadThread != null) && loadThread.isAlive()) {
            loadThread.interrupt();
        }

        loadThread = new Thread(new TaskRunner(this, 5));
        loadThread.start();

        try {
            loadThread.join();
        } catch (InterruptedException ignored) {

        }

    }

    /**
     * Opens the item menu for list position i, with two actions bound to that position and the id
     * of the RecordItem there. i must be a valid index into listAdapter's items.
     */
    public static void showRecordMenu(EarningFragment host, int i) {
        FragmentActionTask del;
        FragmentActionAdapter mv;
        del = new FragmentActionTask(host, i, 2);
        mv = new FragmentActionAdapter(host, i, 2);
        RecordEditors.showItemMenu(host.context, host.container, del, mv, false, ((RecordItem) host.listAdapter.getItems().get(i)).id);
    }

    /**
     * Opens a date picker preset to the income period's year and month with startDay as the day;
     * the choice is delivered to a PickerResultDispatcher bound to this fragment.
     */
    public final void showMonthPicker() {
        CalendarSettings cc = null;

        cc = AppUtils.createPicker(context, 1);
        cc.setDate(BudgetStore.getInstance().getIncomePeriod(context).year, BudgetStore.getInstance().getIncomePeriod(context).month, startDay);
        cc.listener = new androidx.recyclerview.widget.PickerResultDispatcher(this, 4);
        cc.show((((ActivitySPBook) context)).getSupportFragmentManager());

    }

    /**
     * Writes the current period's total and filter labels into the buttons. Returns early,
     * changing nothing, when no currency format is loaded.
     */
    public static void refreshSummary(EarningFragment host) {
        CurrencyFormat form = BudgetStore.getInstance().currency;

        int yr = BudgetStore.getInstance().getIncomePeriod(host.context).year;
        int mt = BudgetStore.getInstance().getIncomePeriod(host.context).month;

        if (form == null) return;

        if (host.mode == DEFAULT_MODE) {
            host.sumButton.setText(form.formatValue(BudgetStore.getInstance().findOrCreateSummary(yr, mt).balance));
        } else if (host.mode == 1) {
            RecordValues summary = BudgetStore.getInstance().findOrCreateSummary(yr, mt);
            // Per-day average: balance 300 over day 10 shows 30, while day 0 is clamped to 1 and
            // shows 300. The formatted amount replaces %d in the string resource.
            host.sumButton.setText(host.context.getString(R.string.sef_ppd).replace("%d", form.formatValue(summary.balance / Math.max(summary.day, 1))));
        }

        host.monthButton.setText(AppUtils.formatMonthYear(host.context, yr, mt, false, false));

        // The sub buttons label the included card ids, the excluded card ids and the current
        // income mode.
        host.subButtonA.setText(AmountFormatter.formatCards(host.context, 0, true, host.context.getString(R.string.sef_fta), BudgetStore.getInstance().getIncludedCardIds()));
        host.subButtonB.setText(AmountFormatter.formatCategories(host.context, 0, true, host.context.getString(R.string.sef_ftb), BudgetStore.getInstance().getExcludedCardIds(), false));
        // Income mode 1 selects one label; any other mode selects the other.
        host.subButtonC.setText(((BudgetStore.getInstance().getIncomeMode(host.context) == 1) ? R.string.sef_ftf : R.string.sef_ftg));
    }

    /**
     * Starts a new income entry dated by the income mode, then opens the editor. Mode 1 uses the
     * current date and time. Mode 2 uses the first selected day of the calendar, or now when none
     * is selected. Any other mode leaves the year at zero and nothing is opened.
     */
    public final void prepareNewEntry(double paramDouble) {
        Calendar calendar = Calendar.getInstance();
        int j;
        int m;
        int d;
        int k;
        int i;

        entry = new StatsRecord2();

        j = m = d = k = i = 0;

        if (BudgetStore.getInstance().getIncomeMode(context) == 1) {
            j = calendar.get(Calendar.YEAR);
            m = calendar.get(Calendar.MONTH) + 1;
            d = calendar.get(Calendar.DATE);
            k = calendar.get(Calendar.HOUR_OF_DAY);
            i = calendar.get(Calendar.MINUTE);
        } else if (BudgetStore.getInstance().getIncomeMode(context) == 2) {
            ArrayList<DayItem> dList = calendarAdapter.getDayList();
            int crnd = -1;
            for (int xx = 0; xx < dList.size(); xx++) {
                if (dList.get(xx).selected) {
                    crnd = xx;
                    break;
                }
            }

            if (crnd == -1) {
                j = calendar.get(Calendar.YEAR);
                m = calendar.get(Calendar.MONTH) + 1;
                d = calendar.get(Calendar.DATE);
                k = calendar.get(Calendar.HOUR_OF_DAY);
                i = calendar.get(Calendar.MINUTE);

            } else {
                j = dList.get(crnd).year;
                m = dList.get(crnd).month;
                d = dList.get(crnd).day;

                // A selected day keeps the current hour and minute only when it is today; any
                // other day stays at 0:00.
                if ((j == calendar.get(Calendar.YEAR)) && (m == calendar.get(Calendar.MONTH) + 1) && (d == calendar.get(Calendar.DATE))) {
                    k = calendar.get(Calendar.HOUR_OF_DAY);
                    i = calendar.get(Calendar.MINUTE);
                }
            }
        }

        // Year 0 means no date was chosen.
        if (j != 0) {
            entry.setDate(j, m, d);
            entry.typeKind = k;
            entry.subtype = i;

            // The sentinel amount means no amount was given
            if (paramDouble == -0.52124489)
                restoreCdManu();
            else {
                // A given amount is stored and the editor opens for a new record with id 0;
                // restoreCdManu likewise ends with loadRecord(0).
                entry.amount = paramDouble;
                loadRecord(0L);
            }
        }

    }

    /**
     * Syncs the add controls with the income mode, but only when the ContentFragment tag is found
     * and its current tab is 2. The floating button is shown in mode 1 and hidden otherwise. The
     * add menu item is visible only in mode 2, so in any other mode both controls are hidden.
     */
    public final void updateFabVisibility() {
        FragmentManager manager = ((ActivitySPBook) context).getSupportFragmentManager();
        ContentFragment frag = (ContentFragment) manager.findFragmentByTag("ContentFragment");
        if (frag == null) return;

        if (frag.getCurrentTab() != 2) return;

        FloatingActionButton mFAB = ((ActivitySPBook) context).findViewById(R.id.fab_content);

        if (mFAB != null) {
            if (BudgetStore.getInstance().getIncomeMode(context) == 1) {
                mFAB.show();
            } else {
                mFAB.hide();
            }
        }

        Menu menu = frag.optionsMenu;

        if (menu != null) {
            MenuItem newMenu = menu.findItem(R.id.menu_content_add);
            if (newMenu != null) {
                boolean isEnable;
                isEnable = BudgetStore.getInstance().getIncomeMode(context) == 2;

                newMenu.setVisible(isEnable);
            }
        }
    }

    /**
     * Opens the income editor on entry, creating an empty one if needed. It passes forceReload
     * true, no filter and the given record id, with 0 used for a new record. Completion is
     * reported through a DeferredFragmentAction bound to this fragment.
     */
    public final void loadRecord(long paramLong) {
        if (entry == null) entry = new StatsRecord2();

        DeferredFragmentAction callback = new DeferredFragmentAction(this, 1);

        RecordEditors.showIncomeEditor(context, container, true, callback, entry, null, paramLong);
    }

    public static Context contextOf(EarningFragment host) {
        return host.context;
    }

    /**
     * Asks for confirmation before deleting the given list positions. An empty list does nothing.
     * One position titles the dialog with that item's title, while several use the generic delete
     * title. OK hands the positions and the dialog to a CancelListener, and Cancel has no
     * listener.
     */
    public static void confirmDelete(EarningFragment host, ArrayList<Integer> paramIntegerList) {
        if (paramIntegerList.size() == 0) return;

        ArrayList<Integer> inc = paramIntegerList;

        AlertDialogFragment alert = AppUtils.buildThemedSettings(host.context);
        if (inc.size() == 1)
            alert.setTitle(((RecordItem) host.listAdapter.getItems().get(inc.get(0))).title);
        else
            alert.setTitle(host.context.getString(R.string.bas_delete));

        alert.setMessageRes(R.string.lan_redel);

        alert.setPositiveButtonRes(android.R.string.ok, new CancelListener(10, host, inc, alert));
        alert.setNegativeButtonRes(android.R.string.cancel, null);

        alert.showWithManager(((ActivitySPBook) host.context).getSupportFragmentManager());
    }

}
