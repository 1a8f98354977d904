/*
 * Drives a statistics screen over the shared BudgetStore. It shows one of two lists: kinds 1, 3
 * and 5 show the picker helper's budget-state rows, and kinds 2 and 4 show the stats tally rows.
 * onViewCreated reads theme, font size and category preferences and styles every view. onResume
 * restores kind, sub-kind, standard and period from preferences, repairs them with normalizeState
 * and loads data synchronously. updateLabels then rewrites headers, buttons and the notice bar for
 * the current state and reveals the matching list. startAction and endAction lock and unlock
 * navigation around a support action mode, and exportItem and exportList turn chosen rows plus the
 * shared EntryForm selection into a custom search.
 */
package app.ui;

import app.data.AmountFormatter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.CSVAutoFitTextView;
import com.braleria.spbook.R;

import java.util.ArrayList;
import java.util.Calendar;

import androidx.appcompat.view.ActionMode;
import app.text.StringUtils;

/**
 * Listener classes such as StatsClickListener, DispatchCallback and BatchActionClickListener are
 * built with a reference to this fragment, and its state lives in public fields those objects can
 * reach.
 */
public class StatsFragment extends Fragment {
    /**
     * Set in onAttach and used for every string, preference, view lookup and dialog. View lookups
     * cast it to ActivitySPBook, so the fragment has to be attached to that activity.
     */
    public Context context;
    /**
     * Parsed from the spb_theme preference in onViewCreated, and 1 when missing or not numeric.
     * tintTexts has its own colours for 2, 3 and 5 and a shared default for every other value.
     */
    public int theme;
    public SharedPreferences prefs;
    /**
     * Size step parsed from spb_ftsize, 0 on any read or parse failure, and passed to every text
     * and button sizing call in onViewCreated.
     */
    public int fontSize;

    /**
     * True only between startAction and endAction; exportList checks it so a search launched from
     * selection mode also closes that mode.
     */
    public boolean updating;
    public static final int NO_VALUE = 0;
    /**
     * For kinds 2 and 4, standard is the tally grouping (1 to 6) and period the range choice (1 to
     * 9). normalizeState pulls values outside those ranges back to 1 and 3.
     */
    public int standard, period;
    /**
     * statsKind runs from 1 to 5. Kinds 1, 3 and 5 work on the budget-state list and use subKind
     * (1 to 3). Kinds 2 and 4 work on the tally list and use standard and period instead.
     */
    public int statsKind, subKind;

    /**
     * Action mode opened by startAction; endAction finishes it when it is set.
     */
    public ActionMode pendingTask;
    /**
     * Each new load or reload replaces its thread field after interrupting any live predecessor;
     * onDestroy joins all three fields.
     */
    public Thread loadThread;
    public Thread reloadThread;
    public Thread backgroundThread;

    /**
     * Read from the SPOP_ST_CAT preference in onViewCreated, falling back to 1 when the stored
     * text is not numeric.
     */
    public int categoryIndex;
    public boolean dirty;

    // View Elements
    public ViewGroup container;
    public LinearLayout allLayout;
    public LinearLayout notiLayout;
    public LinearLayout allStatLayout;
    public LinearLayout periodStatLayout;
    public ListView allList;
    public ListView periodList;
    public StatsListAdapter periodAdapter;
    public StatsListAdapter categoryAdapter;

    public CSVAutoFitTextView titleSort;
    public CSVAutoFitTextView titleDate;
    public CSVAutoFitTextView titleColA;
    public CSVAutoFitTextView titleColB;
    public CSVAutoFitTextView titleRank;
    public CSVAutoFitTextView titlePrice;
    public CSVAutoFitTextView startDay;
    public TextView periodSeparator;
    public CSVAutoFitTextView endDay;

    public ImageView notiButton;
    public TextView notiText;

    public Button periodBackButton;
    public Button periodNextButton;
    public Button kindButton;
    public Button subKindButton;
    public Button periodButton;
    /**
     * One listener instance with mode 2 is shared by the back, next, kind, sub-kind and period
     * buttons. The date labels and notice text get separate instances with other modes.
     */
    public final StatsClickListener navListener = new StatsClickListener(this, 2);

    /**
     * Each static accessor reads the live field of the given fragment at call time, with no
     * copying or range check.
     */
    public static int getMonthPosition(StatsFragment sf) {
        return sf.monthPosition;
    }

    public static int getWeekPosition(StatsFragment sf) {
        return sf.weekPosition;
    }

    public static int getYearPosition(StatsFragment sf) {
        return sf.yearPosition;
    }

    public static int getStatsKind(StatsFragment sf) {
        return sf.statsKind;
    }

    public static int getStandard(StatsFragment sf) {
        return sf.standard;
    }

    public static Context getContext(StatsFragment sf) {
        return sf.context;
    }

    @Override
    public final void onAttach(Context context){
        super.onAttach(context);
        // Stored before any other callback runs; onCreateView, onViewCreated, every dialog and
        // every view lookup depend on it.
        this.context = context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept so showFilterDialog can inflate its dialog layout against this parent without
        // attaching to it.
        this.container = container;
        View v = inflater.inflate(R.layout.fragment_content_st, container, false);
        return v;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public final void onDestroy() {
        // Waits for each worker in turn before the superclass teardown, so none is still running
        // when destruction completes. An interrupt while waiting is swallowed and the next join
        // still happens.
        if(loadThread!=null)
            try { loadThread.join(); } catch(InterruptedException iex){}
        if(reloadThread!=null)
            try { reloadThread.join(); } catch(InterruptedException iex){}
        if(backgroundThread!=null)
            try { backgroundThread.join(); } catch(InterruptedException iex){}
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Sampled before kind is overwritten below. The saved period is restored only when the
        // shared selection's kind was still 0, and writing kind back further down means a later
        // resume skips that restore.
        boolean normalize = BudgetStore.getInstance().getExpenseSelection().kind == 0;

        // Each setting is stored as text. A missing or non-numeric value falls back to kind 1,
        // sub-kind 2, standard 1 and period 3 respectively.
        String lastUsed = prefs.getString("LAST_ST_KIND", "");
        int kind;
        try {
            kind = Integer.parseInt(lastUsed);
        } catch (Exception e) {
            kind = 1;
        }
        statsKind = kind;
        // The restored kind is also written to the shared EntryForm, so every reader of the
        // selection sees the same kind as this fragment.
        BudgetStore.getInstance().getExpenseSelection().kind = kind;

        lastUsed = prefs.getString("LAST_ST_UNIT", "");
        try {
            kind = Integer.parseInt(lastUsed);
        } catch (Exception e) {
            kind = 2;
        }
        setSubKind(kind);
        lastUsed = prefs.getString("LAST_ST_STAND", "");
        try {
            kind = Integer.parseInt(lastUsed);
        } catch (Exception e) {
            kind = 1;
        }
        setStandard(kind);
        if (normalize) {
            lastUsed = prefs.getString("LAST_ST_PERIOD", "");
            try {
                kind = Integer.parseInt(lastUsed);
            } catch (Exception e) {
                kind = 3;
            }
            setPeriod(kind);

            // Kinds 2 and 4 replace some periods with 3: under standard 6 both 1 and 2 are
            // replaced, under any other standard only 1. Example: kind 4, standard 2, saved period
            // 2 stays 2; kind 4, standard 6, saved period 2 becomes 3.
            if (statsKind == 2 || statsKind == 4) {
                if (standard == 6) {
                    if (period == 1 || period == 2) {
                        setPeriod(3);
                    }
                } else {
                    if (period == 1) {
                        setPeriod(3);
                    }
                }
            }
        }
        // normalizeState runs on every resume, so the fields hold in-range values even when the
        // period block was skipped. loadData(false) then blocks until the first load finishes.
        normalizeState();
        loadData(false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String lastUsed;

        // prefs is first assigned here. onResume, showDatePicker and others read it, relying on
        // onViewCreated running before onResume in the fragment lifecycle.
        prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // theme
        int theme;
        // A failed read and a non-numeric value both end at theme 1. The inner catch also covers
        // getString throwing when the stored value is not a string.
        try {
            lastUsed = "1";
            if(prefs != null) {
                try {
                    lastUsed = prefs.getString("spb_theme", "1");
                } catch (Exception e) {
                    lastUsed = "1";
                }
            }
            if(lastUsed==null) lastUsed = "1";
            theme = Integer.parseInt(lastUsed);
        } catch (Exception e) {
            theme = 1;
        }
        this.theme = theme;

        // font size
        int fs;
        // Same pattern as the theme: any failure leaves font size 0.
        try {
            lastUsed = "0";
            if(prefs != null) {
                try {
                    lastUsed = prefs.getString("spb_ftsize", "0");
                } catch (Exception e) {
                    lastUsed = "0";
                }
            }
            if(lastUsed==null) lastUsed = "0";
            fs = Integer.parseInt(lastUsed);
        } catch (Exception e) {
            fs = 0;
        }
        fontSize = fs;

        updating = false;

        // Default text is "1"; a stored value that does not parse also gives 1.
        lastUsed = prefs.getString("SPOP_ST_CAT", "1");
        try {
            categoryIndex = Integer.parseInt(lastUsed);
        }
        catch (Exception e) {
            categoryIndex = 1;
        }

        // Views are found through the hosting activity rather than the inflated view, so the first
        // view with each id anywhere in the activity is the one used.
        allLayout = (LinearLayout) ((ActivitySPBook) context).findViewById(R.id.stats_alllayout);
        // mirror the layout for right-to-left locales
        boolean rtl = false;
        // Any exception while reading the configuration leaves the layout unmirrored.
        try {
            if(context != null) {
                Resources resources = context.getResources();
                if(resources != null) {
                    Configuration configuration = resources.getConfiguration();
                    rtl = configuration != null && configuration.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
                }
            }
        } catch (Exception e) {
            rtl = false;
        }
        if(rtl) { allLayout.setRotationY(180); }
        allLayout.setBackgroundColor(AppUtils.getBaseColor(theme));

        // Both list layouts start hidden; updateLabels reveals the one that matches statsKind.
        allStatLayout = (LinearLayout) ((ActivitySPBook) context).findViewById(R.id.stat_layout_all);
        allStatLayout.setVisibility(View.INVISIBLE);
        periodStatLayout = (LinearLayout) ((ActivitySPBook) context).findViewById(R.id.stat_layout_period);
        periodStatLayout.setVisibility(View.INVISIBLE);

        // Each column header gets the item font size and theme colour here. Their texts are set
        // later in updateLabels, depending on kind, sub-kind and standard.
        titleSort = (CSVAutoFitTextView) ((ActivitySPBook) context).findViewById(R.id.stats_title_sort);
        AppUtils.setTextViewSize(context, titleSort, R.dimen.font_item, fontSize);
        titleSort.setTextColor(AppUtils.getThemeColor(theme));

        titleDate = (CSVAutoFitTextView) ((ActivitySPBook) context).findViewById(R.id.stats_title_date);
        AppUtils.setTextViewSize(context, titleDate, R.dimen.font_item, fontSize);
        titleDate.setTextColor(AppUtils.getThemeColor(theme));

        titleColA = (CSVAutoFitTextView) ((ActivitySPBook) context).findViewById(R.id.stats_title_cola);
        AppUtils.setTextViewSize(context, titleColA, R.dimen.font_item, fontSize);
        titleColA.setTextColor(AppUtils.getThemeColor(theme));

        titleColB = (CSVAutoFitTextView) ((ActivitySPBook) context).findViewById(R.id.stats_title_colb);
        AppUtils.setTextViewSize(context, titleColB, R.dimen.font_item, fontSize);
        titleColB.setTextColor(AppUtils.getThemeColor(theme));

        titleRank = (CSVAutoFitTextView) ((ActivitySPBook) context).findViewById(R.id.stats_title_rank);
        AppUtils.setTextViewSize(context, titleRank, R.dimen.font_item, fontSize);
        titleRank.setTextColor(AppUtils.getThemeColor(theme));

        titlePrice = (CSVAutoFitTextView) ((ActivitySPBook) context).findViewById(R.id.stats_title_price);
        AppUtils.setTextViewSize(context, titlePrice, R.dimen.font_item, fontSize);
        titlePrice.setTextColor(AppUtils.getThemeColor(theme));

        // The start and end labels carry listeners with modes 3 and 4. updateLabels makes them
        // clickable only for kinds 2, 4 and 5, the kinds showDatePicker acts on.
        startDay = (CSVAutoFitTextView) ((ActivitySPBook) context).findViewById(R.id.stats_period_startday);
        AppUtils.setTextViewSize(context, startDay, R.dimen.font_btn, fontSize);
        startDay.setTextColor(AppUtils.getThemeColor(theme));
        startDay.setOnClickListener(new StatsClickListener(this,3));
        endDay = (CSVAutoFitTextView) ((ActivitySPBook) context).findViewById(R.id.stats_period_endday);
        AppUtils.setTextViewSize(context, endDay, R.dimen.font_btn, fontSize);
        endDay.setTextColor(AppUtils.getThemeColor(theme));
        endDay.setOnClickListener(new StatsClickListener(this,4));

        periodSeparator = (TextView) ((ActivitySPBook) context).findViewById(R.id.stats_period_title_b);
        AppUtils.setTextViewSize(context, periodSeparator, R.dimen.font_btn, fontSize);
        periodSeparator.setTextColor(AppUtils.getThemeColor(theme));
        periodSeparator.setText("~");

        // All five navigation buttons share navListener and get theme text colour and background.
        // The back and next texts come from two different AppUtils calls.
        periodBackButton = (Button) ((ActivitySPBook) context).findViewById(R.id.stats_period_back);
        AppUtils.setButtonTextSize(context, periodBackButton, fontSize);
        periodBackButton.setOnClickListener(navListener);
        periodBackButton.setTextColor(AppUtils.getThemeColor(theme));
        AppUtils.applyButtonBackground(context, periodBackButton, theme);
        periodBackButton.setText(AppUtils.getArrowDirection(context));
        periodNextButton = (Button) ((ActivitySPBook) context).findViewById(R.id.stats_period_next);
        AppUtils.setButtonTextSize(context, periodNextButton, fontSize);
        periodNextButton.setOnClickListener(navListener);
        periodNextButton.setTextColor(AppUtils.getThemeColor(theme));
        AppUtils.applyButtonBackground(context, periodNextButton, theme);
        periodNextButton.setText(AppUtils.getDirectionArrow(context));
        kindButton = (Button) ((ActivitySPBook) context).findViewById(R.id.bt_stats_kind);
        AppUtils.setButtonTextSize(context, kindButton, fontSize);
        kindButton.setOnClickListener(navListener);
        kindButton.setTextColor(AppUtils.getThemeColor(theme));
        AppUtils.applyButtonBackground(context, kindButton, theme);
        subKindButton = (Button) ((ActivitySPBook) context).findViewById(R.id.bt_stats_subkind);
        AppUtils.setButtonTextSize(context, subKindButton, fontSize);
        subKindButton.setOnClickListener(navListener);
        subKindButton.setTextColor(AppUtils.getThemeColor(theme));
        AppUtils.applyButtonBackground(context, subKindButton, theme);
        periodButton = (Button) ((ActivitySPBook) context).findViewById(R.id.bt_stats_period);
        AppUtils.setButtonTextSize(context, periodButton, fontSize);
        periodButton.setOnClickListener(navListener);
        periodButton.setTextColor(AppUtils.getThemeColor(theme));
        AppUtils.applyButtonBackground(context, periodButton, theme);
        LinearLayout ll = (LinearLayout) ((ActivitySPBook) context).findViewById(R.id.stats_period_date);
        AppUtils.applyButtonBackground(context, ll, theme);

        // The notice bar starts gone; showNotice makes it visible with caller 1, 2 or 3 and
        // installs its listeners.
        notiLayout = (LinearLayout) ((ActivitySPBook) context).findViewById(R.id.stats_menu_noti);
        notiLayout.setBackgroundColor(AppUtils.getCategoryColor(theme));
        notiLayout.setVisibility(View.GONE);
        notiText = (TextView) ((ActivitySPBook) context).findViewById(R.id.stats_menu_noti_text);
        AppUtils.setTextViewSize(context, notiText, R.dimen.font_item, fontSize);
        notiText.setTextColor(AppUtils.getWhiteColor(theme));
        notiButton = (ImageView) ((ActivitySPBook) context).findViewById(R.id.stats_menu_noti_btn);
        notiButton.setBackgroundColor(Color.TRANSPARENT);
        // The close icon is tinted with a MULTIPLY filter in the theme's white colour over a
        // transparent background.
        notiButton.setColorFilter(AppUtils.getWhiteColor(theme), PorterDuff.Mode.MULTIPLY);
        notiButton.setImageResource(R.drawable.ic_close_white_24dp);

        allList = (ListView) ((ActivitySPBook) context).findViewById(R.id.statslist_all);
        // Both lists get a one-pixel divider in the theme's secondary colour.
        allList.setDivider(new ColorDrawable(AppUtils.getSecondaryColor2(theme)));
        allList.setDividerHeight(1);
        periodList = (ListView) ((ActivitySPBook) context).findViewById(R.id.statslist_period);
        periodList.setDivider(new ColorDrawable(AppUtils.getSecondaryColor2(theme)));
        periodList.setDividerHeight(1);

        // periodAdapter wraps the budget-state list with mode 1 and sits on allList.
        // categoryAdapter wraps the tally items with mode 0 and sits on periodList. updateLabels
        // refreshes the first for kinds 1, 3 and 5 and the second for kinds 2 and 4.
        periodAdapter = new StatsListAdapter(StatsFragment.this, context,
                R.layout.listrow_statsperiod, BudgetStore.getInstance().getPickerHelper(context).getBudgetState(), 1);
        allList.setAdapter(periodAdapter);

        categoryAdapter = new StatsListAdapter(StatsFragment.this, context,
                R.layout.listrow_statscate, BudgetStore.getInstance().getStatsTally(context).getItems(), 0);
        periodList.setAdapter(categoryAdapter);
    }

    /**
     * A kind outside 1-5 resets kind (also on the selection), sub-kind, standard and period to 1,
     * 2, 1, 3. Kinds 2 and 4 with a standard outside 1-6 get standard 1 and period 3. Kinds 1, 3
     * and 5 with a sub-kind outside 1-3 get 2. Example: kind 9, standard 4, period 12 ends as kind
     * 1, sub-kind 2, standard 1, period 3.
     */
    public final void normalizeState() {
        if(statsKind!=1 && statsKind!=3 && statsKind!=5) {
            if(statsKind!=2 && statsKind!=4) {
                statsKind = 1;
                BudgetStore.getInstance().getExpenseSelection().kind = 1;
                setSubKind(2);
                setStandard(1);
                setPeriod(3);
            } else {
                if(standard!=1 && standard!=2 && standard!=3 &&
                        standard!=4 && standard!=5 && standard!=6) {
                    setStandard(1);
                    setPeriod(3);
                }
            }
        } else {
            if(subKind!=1 && subKind!=2 && subKind!=3) {
                setSubKind(2);
            }
        }
        // The period check runs for every kind, including 1, 3 and 5, which never show the period
        // button text.
        if(period!=1 && period!=2 && period!=3 &&
                period!=4 && period!=5 && period!=6 &&
                period!=7 && period!=8 && period!=9) {
            setPeriod(3);
        }
    }

    /**
     * True for kinds 1, 3 and 5, the kinds whose rows come from the budget-state list in this
     * class; e.g. 4 gives false.
     */
    public static boolean isAllKind(int kind) {
        return kind==1 || kind==3 || kind==5;
    }

    /**
     * Builds a search for one tally row. The date list starts with the selection's start-end
     * range, read from flags, repeatDays and repeatWeeks for the start and repeatMonths,
     * repeatYears and colorIndex for the end. Standards 1-4 add period entries, and the row's
     * entry ids go into the search slot that matches the standard.
     */
    public final void exportItem(int index) {
        Tally2 item =
                (Tally2) BudgetStore.getInstance().getStatsTally(context).getItems().get(index);
        EntryForm selected =
                BudgetStore.getInstance().getExpenseSelection();
        // The keyword text is split on '|' into the list passed to every search below.
        ArrayList<String> orBooks = AppUtils.splitString('|', selected.titleText, false);
        // Eight flags. The standard-4 loop fills indexes 1 to 7 only, so index 0 always stays
        // false here.
        boolean[] orWeeks = new boolean[8];
        ArrayList<DateRange> dates = new ArrayList<>();

        dates.add(new DateRange(selected.flags, selected.repeatDays, selected.repeatWeeks,
                selected.repeatMonths, selected.repeatYears, selected.colorIndex));
        // Period 2 adds the ranges StringUtils.addYearPeriods produces for selected.hour. Period 3
        // adds one DateRange(hour, minute, 50). Other periods add nothing beyond the start-end
        // range.
        if(standard==1 || standard==2 || standard==3 || standard==4) {
            if(period==2)
                StringUtils.addYearPeriods(selected.hour, dates);
            else if(period==3)
                dates.add(new DateRange(selected.hour, selected.minute, 50));
        }
        // The second argument is 1 for kind 2 and 2 otherwise. The third is 0 for periods 2 and 3
        // and 1 for any other, so period 5 passes 1. Standards 1 and 2 put the row's joined ids
        // where whereText would go.
        if(standard==1 || standard==2) {
            SearchFragment.openCustomSearch(context,
                    statsKind == 2 ? 1 : 2,
                    period != 2 && period != 3 ? 1 : 0,
                    dates,
                    AmountFormatter.joinIds(item.entries),
                    selected.subCategoryText,
                    selected.priceText, "", orBooks, false);
        } else if(standard==3) {
            // Standard 3 keeps whereText and puts the row's joined ids where subCategoryText would
            // go.
            SearchFragment.openCustomSearch(context,
                    statsKind == 2 ? 1 : 2,
                    period != 2 && period != 3 ? 1 : 0,
                    dates,
                    selected.whereText,
                    AmountFormatter.joinIds(item.entries),
                    selected.priceText, "", orBooks, false);
        } else if(standard==4) {
            // A day slot i is marked only when the row's entries reference i and matchesDayFilter
            // accepts i against the current priceText.
            for(int i=1; i<orWeeks.length; i++) {
                orWeeks[i] = AmountFormatter.containsRef(
                        item.entries, i, 0L) &&
                        AmountFormatter.matchesDayFilter(i, selected.priceText);
            }
            String orDate = "";
            // The flags become an eight-letter T/F string in index order; for example, slots 2 and
            // 5 true give "FFTFFTFF".
            for(int i=0; i<orWeeks.length; i++) {
                orDate = new StringBuilder(orDate).append(orWeeks[i]?"T":"F").toString();
            }
            SearchFragment.openCustomSearch(context,
                    statsKind == 2 ? 1 : 2,
                    period != 2 && period != 3 ? 1 : 0,
                    dates,
                    selected.whereText,
                    selected.subCategoryText,
                    orDate,
                    "", orBooks, false);
        }
    }

    /**
     * Launches one search for several rows, given as indexes into the list for the current kind.
     * Kinds 1 and 3 merge each row's own date range. Kinds 2 and 4 merge row ids per standard, and
     * certain rows stop the scan early. When selection mode is active it is closed afterwards.
     */
    @SuppressWarnings("unchecked")
    public final void exportList(ArrayList<Integer> indexes) {
        ArrayList<DateRange> dates = new ArrayList<>();
        EntryForm selected =
                BudgetStore.getInstance().getExpenseSelection();
        // Raw list because it collects LongRange entries during the scan but is replaced by the
        // list parseIds returns when a level-2 row is met. joinIds receives whichever it holds at
        // the end.
        ArrayList orBooks = new ArrayList<>();
        ArrayList<String> orTags = new ArrayList<>();
        ArrayList<String> orNames = AppUtils.splitString('|', selected.titleText, false);
        // anyId: an item without id ends the scan; artist: a card row ends the scan and covers the whole range
        boolean anyId = false;
        boolean artist = false;
        boolean[] orWeeks = new boolean[8];
        for (int i = 0; i < orWeeks.length; i++) {
            orWeeks[i] = false;
        }
        dates.clear();
        orBooks.clear();
        orTags.clear();
        if(statsKind==1 || statsKind==3) {
            // Each chosen budget row adds its start-end range. Sub-kind 2 also adds
            // DateRange(year, month, 50) and sub-kind 3 the year periods for its year, so two rows
            // at sub-kind 2 give four entries.
            for(int i=0; i<indexes.size(); i++) {
                PriceRecord item = (PriceRecord) BudgetStore.getInstance().getPickerHelper(context).getBudgetState().get(indexes.get(i));
                dates.add(new DateRange(item.startYear, item.startMonth, item.startDay, item.endYear, item.endMonth, item.endDay));
                if(subKind==2)
                    dates.add(new DateRange(item.year, item.month, 50));
                else if(subKind==3)
                    StringUtils.addYearPeriods(item.year, dates);
            }
            // The second argument is 1 for kind 1 and 2 for kind 3. The third is 1 only for kind 1
            // at sub-kind 1.
            SearchFragment.openCustomSearch(context,
                    statsKind == 1 ? 1 : 2,
                    statsKind == 1 && subKind == 1 ? 1 : 0,
                    dates,
                    selected.whereText,
                    selected.subCategoryText,
                    selected.priceText, "", orNames, false);
        } else if(statsKind==2 || statsKind==4) {
            for(int i=0; i<indexes.size(); i++) {
                Tally2 item = (Tally2) BudgetStore.getInstance().getStatsTally(context).getItems().get(indexes.get(i));
                if(standard==1 || standard==2 || standard==3) {
                    // For a level-1 row under standards 1-3: under standard 1, with a non-blank
                    // whereText and a non-empty findChildren result, one LongRange(row id, child)
                    // is added per returned id. Otherwise a single LongRange is added whose second
                    // value is -1 for standards 1 and 3 and the row's stamp for standard 2.
                    if(item.level==1) {
                        ArrayList<Long> filter = AmountFormatter.findChildren(AmountFormatter.parseIds(
                                selected.whereText), item.id);
                        if((standard==1)&&(selected.whereText != null)&&(app.util.AppUtils.trimmedLength(selected.whereText)!=0) &&
                                filter.size()!=0) {
                            for(int j=0; j<filter.size(); j++) {
                                orBooks.add(new LongRange(item.id, filter.get(j)));
                            }
                        } else {
                            orBooks.add(new LongRange(item.id,
                                    (standard==1 || standard==3) ? -1L : item.stamp));
                        }
                    } else if(item.level==2) {
                        // A level-2 row discards everything collected and stops the scan. The list
                        // becomes the parsed whereText for standards 1 and 2 or the parsed
                        // subCategoryText for standard 3, and stays empty when that text is blank.
                        orBooks.clear();
                        if(((standard==1 || standard==2)) &&
                                (selected.whereText != null)&&(app.util.AppUtils.trimmedLength(selected.whereText)!=0)) {
                            orBooks = AmountFormatter.parseIds(selected.whereText);
                        } else if(standard==3 && selected.subCategoryText!=null &&
                                app.util.AppUtils.trimmedLength(selected.subCategoryText)!=0) {
                            orBooks = AmountFormatter.parseIds(selected.subCategoryText);
                        }
                        break;
                    }
                } else if(standard==4) {
                    // Standard 4 sets the day slot named by each level-1 row's id. A level-2 row
                    // sets artist and stops, so the existing priceText is passed through instead
                    // of a T/F string.
                    if(item.level==2) {
                        artist = true;
                        break;
                    } else if(item.level==1) {
                        orWeeks[(int)item.id] = true;
                    }
                } else if(standard==5) {
                    // Level is checked before the id, so a level-2 row stops the scan as artist
                    // even when its id is -1.
                    if(item.level==2) {
                        artist = true;
                        break;
                    }
                    if(item.id==-1) {
                        anyId = true;
                        break;
                    }
                    if(item.level==1) {
                        orBooks.add(new LongRange(item.id, item.stamp));
                    }
                } else if(standard==6) {
                    // Standard 6 gathers the distinct strings from each row's getItems in
                    // first-seen order; a level-2 row sets orTags to null and stops the scan.
                    if(item.level==2) {
                        orTags = null;
                        break;
                    }
                    if(item.getItems() != null) {
                        for (String tag : (ArrayList<String>) item.getItems()) {
                            if (!orTags.contains(tag))
                                orTags.add(tag);
                        }
                    }
                }
            }
            // Standards 1-4 build the same date list as exportItem: the selection's start-end
            // range plus the period 2 or period 3 extras.
            if(standard==1 || standard==2 || standard==3 ||
                    standard==4) {
                dates.add(new DateRange(selected.flags, selected.repeatDays, selected.repeatWeeks,
                        selected.repeatMonths, selected.repeatYears, selected.colorIndex));
                if(period==2)
                    StringUtils.addYearPeriods(selected.hour, dates);
                else if(period==3)
                    dates.add(new DateRange(selected.hour, selected.minute, 50));

                if(standard==1 || standard==2) {
                    SearchFragment.openCustomSearch(context,
                            statsKind == 2 ? 1 : 2,
                            period != 2 && period != 3 ? 1 : 0,
                            dates,
                            AmountFormatter.joinIds(orBooks),
                            selected.subCategoryText,
                            selected.priceText, "", orNames, false);
                } else {
                    if(standard==3) {
                        SearchFragment.openCustomSearch(context,
                                statsKind == 2 ? 1 : 2,
                                period != 2 && period != 3 ? 1 : 0,
                                dates,
                                selected.whereText,
                                AmountFormatter.joinIds(orBooks),
                                selected.priceText, "", orNames, false);
                    } else {
                        String orDate = "";
                        if(artist) {
                            orDate = selected.priceText;
                        } else {
                            for (int i = 0; i < orWeeks.length; i++) {
                                orDate = new StringBuilder(orDate).append(orWeeks[i] ? "T" : "F")
                                        .toString();
                            }
                        }
                        SearchFragment.openCustomSearch(context,
                                statsKind == 2 ? 1 : 2,
                                period != 2 && period != 3 ? 1 : 0,
                                dates,
                                selected.whereText,
                                selected.subCategoryText,
                                orDate,
                                "", orNames, false);
                    }
                }
            } else if(standard==5) {
                // For standard 5, after a level-2 row the list gets the range plus period extras;
                // after an id of -1 it gets only the period extras; otherwise it gets only the
                // start-end range. Only in that last case does the eighth argument carry the
                // joined ids, and it is empty otherwise.
                if(artist) {
                    dates.add(new DateRange(selected.flags, selected.repeatDays, selected.repeatWeeks,
                            selected.repeatMonths, selected.repeatYears, selected.colorIndex));
                    if(period==2)
                        StringUtils.addYearPeriods(selected.hour, dates);
                    else if(period==3)
                        dates.add(new DateRange(selected.hour, selected.minute, 50));
                } else {
                    if(anyId) {
                        if(period==2)
                            StringUtils.addYearPeriods(selected.hour, dates);
                        else if(period==3)
                            dates.add(new DateRange(selected.hour, selected.minute, 50));
                    } else {
                        dates.add(new DateRange(selected.flags, selected.repeatDays, selected.repeatWeeks,
                                selected.repeatMonths, selected.repeatYears, selected.colorIndex));
                    }

                }
                SearchFragment.openCustomSearch(context,
                        statsKind==2?1:2,
                        period != 2 && period != 3 ? 1 : 0,
                        dates,
                        selected.whereText,
                        selected.subCategoryText,
                        selected.priceText,
                        (anyId || artist)?"":AmountFormatter.joinIds(orBooks), orNames, false);
            } else if(standard==6) {
                dates.add(new DateRange(selected.flags, selected.repeatDays, selected.repeatWeeks,
                        selected.repeatMonths, selected.repeatYears, selected.colorIndex));
                if(period==2)
                    StringUtils.addYearPeriods(selected.hour, dates);
                else if(period==3)
                    dates.add(new DateRange(selected.hour, selected.minute, 50));
                // Standard 6 alone passes the collected tags in place of the keyword list, with
                // true as the final argument.
                SearchFragment.openCustomSearch(context,
                        statsKind == 2 ? 1 : 2,
                        period != 2 && period != 3 ? 1 : 0,
                        dates,
                        selected.whereText,
                        selected.subCategoryText,
                        selected.priceText, "", orTags, true);
            }
        }
        // Ends the selection mode that startAction opened, restoring tabs, menu and navigation
        // controls.
        if(updating) endAction();
    }

    /**
     * Lists 26 weeks, 24 months or 10 years, or 30 blank rows for any other type. Each label
     * replaces %d with 1, 2 and so on. The checked row is the stored position clamped to 0..max
     * and then reduced by one: monthPosition 30 clamps to 24 and checks row 23, the last one,
     * while position 0 gives -1. The choice goes to BookActionLambda with the type's tag.
     */
    public static void showPeriodPicker(final StatsFragment sf, final int type) {
        final AlertDialogFragment builder = AppUtils.createThemedDialog(sf.context);
        int endMonth, s;
        String x, tag;

        switch(type) {
            case 1: // Week
                x = sf.context.getString(R.string.stf_uew);
                endMonth = 26;
                s = Math.max(Math.min(sf.weekPosition, 26),0)-1;
                tag = "NSC_AV_WK";
                break;
            case 2: // Month
                x = sf.context.getString(R.string.stf_uem);
                endMonth = 24;
                s = Math.max(Math.min(sf.monthPosition, 24),0)-1;
                tag = "NSC_AV_MO";
                break;
            case 3: // Year
                x = sf.context.getString(R.string.stf_uey);
                endMonth = 10;
                s = Math.max(Math.min(sf.yearPosition, 10),0)-1;
                tag = "NSC_AV_YR";
                break;
            default:
                x = "";
                endMonth = 30;
                s = 29;
                tag = "";
                break;
        }
        String[] labels = new String[endMonth];
        for (int i = 0; i < endMonth; i++) {
            int month = i + 1;
            labels[i] = x.replace("%d", Integer.toString(month));
        }
        builder.setTitleRes(R.string.bas_select);
        builder.setSingleChoiceItems(labels, s, new BookActionLambda(3, sf, tag, builder));
        builder.setNegativeButtonRes(android.R.string.cancel, null);
        builder.showWithManager(((ActivitySPBook) sf.context).getSupportFragmentManager());
    }

    public static void showDatePicker(final StatsFragment sf, final boolean pos) {
        int startDay;
        // The default "001" parses to 1, and any non-numeric value also falls back to 1.
        String lastUsed = sf.prefs.getString("monthstartday", "001");
        try {
            startDay = Integer.parseInt(lastUsed);
        } catch (Exception e) {
            startDay = 1;
        }
        EntryForm selected =
                BudgetStore.getInstance().getExpenseSelection();
        Calendar calendar = Calendar.getInstance();

        // pos true edits the start fields (flags, repeatDays, repeatWeeks) and false the end
        // fields (repeatMonths, repeatYears, colorIndex), the same fields updateLabels shows in
        // startDay and endDay. Kinds 2 and 4 open the calendar only at period 9 and otherwise show
        // an information dialog. Kind 5 always opens it, with listener mode 1 instead of 0.
        if(sf.statsKind==2 || sf.statsKind==4) {
            if (sf.period == 9) {
                CalendarSettings builder = AppUtils.createPicker(sf.context, 1);
                builder.setDate(pos ? selected.flags : selected.repeatMonths,
                        pos ? selected.repeatDays : selected.repeatYears,
                        pos ? selected.repeatWeeks : selected.colorIndex);
                builder.listener = new DateSetListener(sf, pos, selected, calendar, startDay, 0);
                builder.show(((ActivitySPBook) sf.context).getSupportFragmentManager());
            } else {
                AlertDialogFragment alertBuilder = AppUtils.buildThemedSettings(sf.context);
                alertBuilder.setTitleRes(R.string.tab_text_d);
                alertBuilder.setMessageRes(R.string.stf_htp);
                alertBuilder.setPositiveButtonRes(android.R.string.ok, null);
                alertBuilder.showWithManager(((ActivitySPBook) sf.context).getSupportFragmentManager());
            }
        } else if(sf.statsKind==5) {
            CalendarSettings builder = AppUtils.createPicker(sf.context, 1);
            builder.setDate(pos ? selected.flags : selected.repeatMonths,
                    pos ? selected.repeatDays : selected.repeatYears,
                    pos ? selected.repeatWeeks : selected.colorIndex);
            builder.listener = new DateSetListener(sf, pos, selected, calendar, startDay, 1);
            builder.show(((ActivitySPBook) sf.context).getSupportFragmentManager());
        }
    }

    /**
     * The parameter named period holds the sub-kind. These three setters store the value on this
     * fragment only and write no preference.
     */
    public final void setSubKind(int period) {
        subKind = period;
        BudgetStore.getInstance().getExpenseSelection();
    }

    public final void setStandard(int standard) {
        this.standard = standard;
        BudgetStore.getInstance().getExpenseSelection();
    }

    public final void setPeriod(int period) {
        this.period = period;
        BudgetStore.getInstance().getExpenseSelection();
    }

    /**
     * Marks every level-1 tally row. Under standard 5 the row with id -1 is left out, the same row
     * that ends exportList's scan and gets no multi-select entry in showItemMenu.
     */
    public final void selectAllItems() {
        ArrayList<Tally2> items =
                BudgetStore.getInstance().getStatsTally(context).getItems();
        for(int i=0; i<items.size(); i++) {
            boolean cont = standard==5 && items.get(i).id==-1L;
            if(items.get(i).level==1 && !cont) items.get(i).selected = true;
        }
    }

    /**
     * Tabs become unclickable and the menu enters select mode, then date labels and all five
     * buttons are locked before the row at index is marked. Kinds 2 and 4 accept -1 to select
     * every eligible row. updating is set and labels are rebuilt last; endAction undoes each step.
     */
    public final void startAction(int index) {
        ArrayList<PriceRecord> viState = BudgetStore.getInstance().getPickerHelper(context).getBudgetState();
        ArrayList<Tally2> dsState = BudgetStore.getInstance().getStatsTally(context).getItems();

        ContentFragment cf = (ContentFragment)
                ((ActivitySPBook)context).getSupportFragmentManager().findFragmentByTag("ContentFragment");
        if(cf != null)
            cf.setTabsClickable(false);
        Fragment menu = ((ActivitySPBook) context).getSupportFragmentManager().findFragmentByTag("MenuFragment");
        MenuFragment menuFrag = null;
        if(menu instanceof MenuFragment) {
            menuFrag = (MenuFragment) menu;
        }
        if(menuFrag != null)
            menuFrag.setSelectMode(null);

        startDay.setEnabled(false);
        endDay.setEnabled(false);
        periodBackButton.setClickable(false);
        periodNextButton.setClickable(false);
        kindButton.setClickable(false);
        subKindButton.setClickable(false);
        periodButton.setClickable(false);

        if(statsKind==1 || statsKind==3 || statsKind==5) {
            viState.get(index).selected = true;
            // The callback for kinds 1, 3 and 5 is built with an extra null argument, a different
            // constructor from the tally case below.
            pendingTask = ((ActivitySPBook)context).startSupportActionMode(new MultiSelectActionModeCallback(this, null));
        } else if(statsKind==2 || statsKind==4) {
            if(index==-1) selectAllItems();
            else dsState.get(index).selected = true;
            pendingTask =  ((ActivitySPBook)context).startSupportActionMode(new MultiSelectActionModeCallback(this));
        }
        updating = true;
        updateLabels();
    }

    /**
     * Mirrors startAction in the same order. The action mode is finished before updating drops to
     * false, and updateLabels then rebuilds the screen.
     */
    public final void endAction() {
        ContentFragment cf = (ContentFragment)
                ((ActivitySPBook)context).getSupportFragmentManager().findFragmentByTag("ContentFragment");
        if(cf != null)
            cf.setTabsClickable(true);

        Fragment menu = ((ActivitySPBook) context).getSupportFragmentManager().findFragmentByTag("MenuFragment");
        MenuFragment menuFrag = null;
        if(menu instanceof MenuFragment) {
            menuFrag = (MenuFragment) menu;
        }
        if(menuFrag != null)
            menuFrag.clearSelectMode();

        startDay.setEnabled(true);
        endDay.setEnabled(true);
        periodBackButton.setClickable(true);
        periodNextButton.setClickable(true);
        kindButton.setClickable(true);
        subKindButton.setClickable(true);
        periodButton.setClickable(true);
        if(pendingTask != null) {
            pendingTask.finish();
        }
        updating = false;
        updateLabels();
    }

    /**
     * With -1 it returns the indexes of all flagged rows in the list for the current kind; for
     * example, budget rows 0 and 4 flagged give [0, 4]. Any other value is returned alone. A kind
     * outside 1-5 with -1 gives an empty list.
     */
    public final ArrayList<Integer> getSelectedIndices(int clicked) {
        ArrayList<PriceRecord> viState = BudgetStore.getInstance().getPickerHelper(context).getBudgetState();
        ArrayList<Tally2> dsState = BudgetStore.getInstance().getStatsTally(context).getItems();
        ArrayList<Integer> indexes = new ArrayList<>();
        if(clicked==-1) {
            if(statsKind==1 || statsKind==3 || statsKind==5) {
                for(int i=0; i<viState.size(); i++) {
                    if(viState.get(i).selected) indexes.add(i);
                }
            } else if(statsKind==2 || statsKind==4) {
                for(int i=0; i<dsState.size(); i++) {
                    if(dsState.get(i).selected) indexes.add(i);
                }
            }
        } else {
            indexes.add(clicked);
        }

        return indexes;
    }

    /**
     * Kinds 2 and 4 are restricted at period 1, or under standard 6 at any period other than 3 and
     * 4, and other kinds are not. A non-blank keyword makes the result true anyway, so kind 1 with
     * a keyword returns true.
     */
    public final boolean isRestrictedView() {
        EntryForm selected =
                BudgetStore.getInstance().getExpenseSelection();
        boolean restricted;
        if(statsKind==2 || statsKind==4) {
            if(standard==6) {
                restricted = period!=3 && period!=4;
            } else {
                restricted = period==1;
            }
        } else {
            restricted = false;
        }
        String keyword = selected.titleText;
        return keyword == null || app.util.AppUtils.trimmedLength(keyword) == 0 ? restricted : true;
    }

    public final void showFilterDialog() {
        int rounds = context.getResources().getDimensionPixelSize(R.dimen.pad_maj);
        EntryForm selected =
                BudgetStore.getInstance().getExpenseSelection();
        // titleText, whereText, categoryText, subCategoryText and priceText are copied into the
        // record as category, tag, note, description and comment. The dialog fields and listeners
        // work on this record, and this method never writes the selection itself.
        StatsRecord2 records = new StatsRecord2();
        records.category = selected.titleText;
        records.tag = selected.whereText;
        records.note = selected.categoryText;
        records.description = selected.subCategoryText;
        records.comment = selected.priceText;

        boolean amountEdit;
        // Same rule as in showNotice: kinds 1 and 5 at sub-kind 2 or 3 and kind 2 at period 2 or 3
        // give true, and kinds 3 and 4 always give false.
        if(statsKind == 1 || statsKind == 5) {
            amountEdit = subKind == 2 || subKind == 3;
        } else if(statsKind == 2) {
            amountEdit = period == 3 || period == 2;
        } else {
            amountEdit = false;
        }

        // Inflated against the fragment's container without attaching, so the container only
        // supplies layout parameters for the dialog's custom view.
        final ScrollView dv = (ScrollView) AppUtils.getLayoutInflater(context).inflate(R.layout.dialog_stctfilter, container, false);
        TextView ktitle = (TextView) dv.findViewById(R.id.dialog_stctfilter_keyword_title);
        final TextView kvalue = (TextView) app.util.AppUtils.setColorAndFindView(theme, ktitle, dv,
                R.id.dialog_stctfilter_keyword);
        AppUtils.setStrokedBackground(context, kvalue, theme, rounds, 0, rounds, 0, true);
        // A blank keyword shows the bas_input placeholder in the light colour; otherwise the
        // '|'-separated keywords are joined for display.
        kvalue.setTextColor(AppUtils.isBlank(records.category) ? AppUtils.getLightColor(theme) : AppUtils.getThemeColor(theme));
        kvalue.setText(AppUtils.isBlank(records.category) ? context.getString(R.string.bas_input) :
                AppUtils.joinLocalized(context, AppUtils.splitString('|', records.category, false)));

        ktitle = (TextView) dv.findViewById(R.id.dialog_stctfilter_cate_title);
        final TextView cvalue = (TextView) app.util.AppUtils.setColorAndFindView(theme, ktitle, dv,
                R.id.dialog_stctfilter_cate);
        AppUtils.setStrokedBackground(context, cvalue, theme, rounds, 0, rounds, 0, true);
        cvalue.setTextColor(AppUtils.getThemeColor(theme));
        // The final flag is true for kinds 1 and 2. The added-category field below always passes
        // true and is visible only for kind 5.
        cvalue.setText(AmountFormatter.formatCategories(context,
                2, true, context.getString(R.string.bas_select),
                AmountFormatter.parseIds(records.tag),  statsKind == 1 || statsKind == 2));

        final TextView cvalue2 = (TextView) dv.findViewById(R.id.dialog_stctfilter_cate_add);
        AppUtils.setStrokedBackground(context, cvalue2, theme, rounds, 0, rounds, 0, true);
        cvalue2.setTextColor(AppUtils.getThemeColor(theme));
        cvalue2.setText(AmountFormatter.formatCategories(context,
                2, true, context.getString(R.string.bas_select),
                AmountFormatter.parseIds(records.note),  true));
        cvalue2.setVisibility(statsKind == 5 ? View.VISIBLE : View.GONE);

        ktitle = (TextView) dv.findViewById(R.id.dialog_stctfilter_card_title);
        final TextView dvalue = (TextView) app.util.AppUtils.setColorAndFindView(theme, ktitle, dv,
                R.id.dialog_stctfilter_card);
        AppUtils.setStrokedBackground(context, dvalue, theme, rounds, 0, rounds, 0, true);
        dvalue.setTextColor(AppUtils.getThemeColor(theme));
        dvalue.setText(AmountFormatter.formatCards(context,
                2, true, context.getString(R.string.bas_select),
                AmountFormatter.parseIds(records.description)));

        ktitle = (TextView) dv.findViewById(R.id.dialog_stctfilter_day_title);
        final TextView pvalue = (TextView) app.util.AppUtils.setColorAndFindView(theme, ktitle, dv,
                R.id.dialog_stctfilter_day);
        AppUtils.setStrokedBackground(context, pvalue, theme, rounds, 0, rounds, 0, true);
        pvalue.setTextColor(AppUtils.getThemeColor(theme));
        pvalue.setText(AmountFormatter.formatDays(context,
                1, amountEdit, context.getString(R.string.bas_select), records.comment));

        final AlertDialogFragment b = AppUtils.createThemedPicker(context);

        // confirmFilter sets the title icon for the initial values, and tintTexts then recolours
        // each field by placeholder or real value.
        confirmFilter(kvalue, cvalue, cvalue2, dvalue, pvalue, b, records);

        tintTexts(kvalue, cvalue, cvalue2, dvalue,pvalue);
        // Each listener gets the record, its own view first, the dialog, the other views and an
        // index from 0 to 3. The days field uses FieldClickListener2 with amountEdit instead.
        kvalue.setOnClickListener(new BatchActionClickListener(this, records,
                kvalue, b, cvalue, cvalue2, dvalue, pvalue, 0));
        cvalue.setOnClickListener(new BatchActionClickListener(this, records,
                cvalue, b, kvalue, cvalue2, dvalue, pvalue, 1));
        cvalue2.setOnClickListener(new BatchActionClickListener(this, records,
                cvalue2, b, kvalue, cvalue, dvalue, pvalue, 2));
        dvalue.setOnClickListener(new BatchActionClickListener(this, records,
                dvalue, b, kvalue, cvalue, cvalue2, pvalue, 3));
        pvalue.setOnClickListener(new FieldClickListener2(this, amountEdit,
                records, pvalue, b, kvalue, cvalue, cvalue2, dvalue, 1));

        b.setTitleRes(R.string.stf_dtf);
        b.setCustomView(dv);
        b.setPositiveButtonRes(android.R.string.ok, new DeferredAction2(this,
                selected, records, b, 6));
        b.setNegativeButtonRes(android.R.string.cancel, null);
        b.showWithManager(((ActivitySPBook) context).getSupportFragmentManager());
    }

    /**
     * The close icon appears only when some filter text is set. The note counts only while the
     * added-category field is visible, so under kind 2 a note alone still counts as clear and no
     * icon is shown.
     */
    public final void confirmFilter(TextView kvalue, TextView cvalue, TextView cvalue2, TextView dvalue, TextView pvalue,
                               AlertDialogFragment b, StatsRecord2 records) {
        boolean clear =
                AppUtils.isBlank(records.category) &&
                AppUtils.isBlank(records.tag) &&
                (AppUtils.isBlank(records.note) ||
                        cvalue2.getVisibility() != View.VISIBLE) &&
                AppUtils.isBlank(records.description) &&
                AppUtils.isBlank(records.comment);

        if(clear) b.clearTitleLeftIcon();
        else b.setTitleLeftIcon(R.drawable.ic_close_white_24dp,
                new ViewVisibilityUpdater(kvalue, cvalue, cvalue2, dvalue, pvalue, b, this, records));
    }

    /**
     * A field whose trimmed text equals its placeholder gets the first colour set and any other
     * text the second. The placeholder is bas_input for the keyword and bas_select for the rest.
     * Themes 2, 3 and 5 have their own pairs, and every other theme uses the default pair.
     */
    public final void tintTexts(TextView kvalue, TextView cvalue, TextView acvalue, TextView dvalue, TextView pvalue) {
        if(kvalue.getText().toString().trim().equals(context.getString(R.string.bas_input))) {
            switch(theme) {
                case 2: kvalue.setTextColor(0xFF8D8D8D); break;
                case 3: kvalue.setTextColor(0xFFAA8F90); break;
                case 5: kvalue.setTextColor(0xFFA5977F); break;
                default: kvalue.setTextColor(0xFF909090); break;
            } }
        else {
            switch(theme) {
                case 2: kvalue.setTextColor(0xFFFFFFFF); break;
                case 3: kvalue.setTextColor(0xFF68252A); break;
                case 5: kvalue.setTextColor(0xFF4C3000); break;
                default: kvalue.setTextColor(0xFF202020); break;
            }
        }
        if(cvalue.getText().toString().trim().equals(context.getString(R.string.bas_select))) {
            switch(theme){
                case 2: cvalue.setTextColor(0xFF8D8D8D); break;
                case 3: cvalue.setTextColor(0xFFAA8F90); break;
                case 5: cvalue.setTextColor(0xFFA5977F); break;
                default: cvalue.setTextColor(0xFF909090); break;
            }
        } else {
            switch(theme){
                case 2: cvalue.setTextColor(0xFFFFFFFF); break;
                case 3: cvalue.setTextColor(0xFF68252A); break;
                case 5: cvalue.setTextColor(0xFF4C3000); break;
                default: cvalue.setTextColor(0xFF202020); break;
            }
        }
        if(acvalue.getText().toString().trim().equals(context.getString(R.string.bas_select))) {
            switch(theme){
                case 2: acvalue.setTextColor(0xFF8D8D8D); break;
                case 3: acvalue.setTextColor(0xFFAA8F90); break;
                case 5: acvalue.setTextColor(0xFFA5977F); break;
                default: acvalue.setTextColor(0xFF909090); break;
            }
        } else {
            switch(theme){
                case 2: acvalue.setTextColor(0xFFFFFFFF); break;
                case 3: acvalue.setTextColor(0xFF68252A); break;
                case 5: acvalue.setTextColor(0xFF4C3000); break;
                default: acvalue.setTextColor(0xFF202020); break;
            }
        }
        if(dvalue.getText().toString().trim().equals(context.getString(R.string.bas_select))) {
            switch(theme){
                case 2: dvalue.setTextColor(0xFF8D8D8D); break;
                case 3: dvalue.setTextColor(0xFFAA8F90); break;
                case 5: dvalue.setTextColor(0xFFA5977F); break;
                default: dvalue.setTextColor(0xFF909090); break;
            }
        } else {
            switch(theme){
                case 2: dvalue.setTextColor(0xFFFFFFFF); break;
                case 3: dvalue.setTextColor(0xFF68252A); break;
                case 5: dvalue.setTextColor(0xFF4C3000); break;
                default: dvalue.setTextColor(0xFF202020); break;
            }
        }
        if(pvalue.getText().toString().trim().equals(context.getString(R.string.bas_select))) {
            switch(theme){
                case 2: pvalue.setTextColor(0xFF8D8D8D); break;
                case 3: pvalue.setTextColor(0xFFAA8F90); break;
                case 5: pvalue.setTextColor(0xFFA5977F); break;
                default: pvalue.setTextColor(0xFF909090); break;
            }
        } else {
            switch(theme){
                case 2: pvalue.setTextColor(0xFFFFFFFF); break;
                case 3: pvalue.setTextColor(0xFF68252A); break;
                case 5: pvalue.setTextColor(0xFF4C3000); break;
                default: pvalue.setTextColor(0xFF202020); break;
            }
        }
    }

    public final void showStandardPicker() {
        BudgetStore.getInstance().getExpenseSelection();
        String types[] = {
                context.getString(R.string.stf_sra), context.getString(R.string.stf_srb), context.getString(R.string.stf_src),
                context.getString(R.string.stf_srd), context.getString(R.string.stf_sre), context.getString(R.string.stf_srf),
                context.getString(R.string.stf_srg), context.getString(R.string.stf_srh), context.getString(R.string.stf_sri) };
        // x is period minus one for periods 2-9: period 5 checks row 4, while period 1 or any
        // out-of-range value leaves row 0 checked.
        int x = 0;

        final AlertDialogFragment b;
        // Kinds 1, 3 and 5 get the filter dialog instead, and kinds outside 2 and 4 get nothing.
        if(statsKind==1 || statsKind==3 || statsKind==5) {
            showFilterDialog();
            return;
        }
        if(statsKind!=2 && statsKind!=4) return;
        if(period==2) x = 1;
        else if(period==3) x = 2;
        else if(period==4) x = 3;
        else if(period==5) x = 4;
        else if(period==6) x = 5;
        else if(period==7) x = 6;
        else if(period==8) x = 7;
        else if(period==9) x = 8;
        b = AppUtils.createThemedDialog(context);

        b.setTitleRes(R.string.stf_dtp);
        // The nine labels are the ones updateLabels shows on the period button; SettingsCallback
        // receives this dialog and mode 0.
        b.setSingleChoiceItems(types, x, new SettingsCallback(this,b, 0));
        b.setNegativeButtonRes(android.R.string.cancel, null);
        b.showWithManager(((ActivitySPBook) context).getSupportFragmentManager());
    }

    /**
     * Caller 0 hides the bar. updateLabels passes 1 for kinds 1 and 3, 2 for kinds 2 and 4, and 3
     * for kind 5. Each case installs its own text and close listeners and shows the single filter
     * that is set in readable form, or the lan_ftt_addfiled text otherwise.
     */
    public final void showNotice(int caller) {
        boolean amountEdit;
        if(statsKind == 1 || statsKind == 5) {
            amountEdit = subKind == 2 || subKind == 3;
        } else if(statsKind == 2) {
            amountEdit = period == 3 || period == 2;
        } else {
            amountEdit = false;
        }
        EntryForm selected =
                BudgetStore.getInstance().getExpenseSelection();
        if(caller==0) {
            notiLayout.setVisibility(View.GONE);
        } else if(caller==1) {
            notiLayout.setVisibility(View.VISIBLE);
            notiText.setOnClickListener(new StatsClickListener(this,8));
            notiButton.setOnClickListener(new ResetClickListener2(this,
                    selected, 0));
            // Caller 1 looks only at keyword and days, so when both are set it falls through to
            // the generic text.
            if(!AppUtils.isBlank(selected.titleText) && AppUtils.isBlank(selected.priceText)) {
                notiText.setText(AppUtils.joinLocalized(context,
                        AppUtils.splitString('|', selected.titleText, false)));
            } else if(AppUtils.isBlank(selected.titleText) && !AppUtils.isBlank(selected.priceText)) {
                notiText.setText(AmountFormatter.formatDays(context,
                        1, amountEdit, "-", selected.priceText));
            } else {
                notiText.setText(R.string.lan_ftt_addfiled);
            }
        } else if(caller==2) {
            notiLayout.setVisibility(View.VISIBLE);
            notiText.setOnClickListener(new StatsClickListener(this,0));
            notiButton.setOnClickListener(new ResetClickListener2(this,
                    selected, 1));
            // Caller 2 weighs four fields and shows one only when exactly that field is non-blank.
            if(!AppUtils.isBlank(selected.titleText) && AppUtils.isBlank(selected.whereText) &&
                    AppUtils.isBlank(selected.subCategoryText) && AppUtils.isBlank(selected.priceText)) {
                notiText.setText(AppUtils.joinLocalized(context,
                        AppUtils.splitString('|', selected.titleText, false)));
            } else if(AppUtils.isBlank(selected.titleText) && !AppUtils.isBlank(selected.whereText) &&
                    AppUtils.isBlank(selected.subCategoryText) && AppUtils.isBlank(selected.priceText)) {
                notiText.setText(AmountFormatter.formatCategories(
                        context, 2, true, "-",
                        AmountFormatter.parseIds(selected.whereText), statsKind==2));
            } else if(AppUtils.isBlank(selected.titleText) && AppUtils.isBlank(selected.whereText) &&
                    !AppUtils.isBlank(selected.subCategoryText) && AppUtils.isBlank(selected.priceText)) {
                notiText.setText(AmountFormatter.formatCards(
                        context, 2, true, "-", AmountFormatter.parseIds(selected.subCategoryText)));
            } else if(AppUtils.isBlank(selected.titleText) && AppUtils.isBlank(selected.whereText) &&
                    AppUtils.isBlank(selected.subCategoryText) && !AppUtils.isBlank(selected.priceText)) {
                notiText.setText(AmountFormatter.formatDays(context, 1, amountEdit, "-", selected.priceText));
            } else {
                notiText.setText(R.string.lan_ftt_addfiled);
            }
        } else if(caller==3) {
            notiLayout.setVisibility(View.VISIBLE);
            notiText.setOnClickListener(new StatsClickListener(this,1));
            notiButton.setOnClickListener(new ResetClickListener2(this,
                    selected, 2));
            // Caller 3 checks categoryText rather than subCategoryText, and a set whereText or
            // categoryText alone always shows the generic text.
            if(!AppUtils.isBlank(selected.titleText) && AppUtils.isBlank(selected.whereText) &&
                    AppUtils.isBlank(selected.categoryText) && AppUtils.isBlank(selected.priceText)) {
                notiText.setText(AppUtils.joinLocalized(context,
                        AppUtils.splitString('|', selected.titleText, false)));
            } else if(AppUtils.isBlank(selected.titleText) && AppUtils.isBlank(selected.whereText) &&
                    AppUtils.isBlank(selected.categoryText) && !AppUtils.isBlank(selected.priceText)) {
                notiText.setText(AmountFormatter.formatDays(context, 1, amountEdit, "-", selected.priceText));
            } else {
                notiText.setText(R.string.lan_ftt_addfiled);
            }
        }
    }

    /**
     * Kinds 1 and 3 offer search and multi-select, and kind 5 offers multi-select only. For kinds
     * 2 and 4 the offer follows the clicked tally row. A level-1 row under standard 1 gets all
     * three, and a level-1 row with id -1 under standard 5 gets search only, as does any level-4
     * row. Other level-1 rows and level-2 rows get search and multi-select, and other levels get
     * nothing.
     */
    public static void showItemMenu(StatsFragment sf, final int clicked, final String itemOn) {
        ArrayList<Tally2> items = BudgetStore.getInstance().getStatsTally(sf.context).getItems();
        final ExpandableListBuilder sb = AppUtils.buildThemeConfig(sf.context);
        boolean all, use, select;

        if(sf.statsKind==1 || sf.statsKind==3) {
            all = false; use = true; select = true;
        } else if(sf.statsKind==2 || sf.statsKind==4) {
            if(items.get(clicked).level == 1) {
                if (sf.standard == 1) {
                    select = true;
                    all = true;
                    use = true;
                } else if ((sf.standard == 5) && (items.get(clicked).id == -1L)) {
                    select = true;
                    use = false;
                    all = false;
                } else {
                    select = true;
                    use = true;
                    all = false;
                }
            } else if(items.get(clicked).level == 2) {
                select = true;
                use = true;
                all = false;
            } else if(items.get(clicked).level == 4) {
                select = true;
                use = false;
                all = false;
            } else {
                all = false; use = false; select = false;
            }
        } else if(sf.statsKind==5) {
            all = false; use = true; select = false;
        } else {
            all = false; use = false; select = false;
        }
        if(select)
            sb.addRowFromResource("SEARCH", RowType.ITEM, "",
                    R.drawable.ic_title_menu,
                    R.string.lan_search);
        if(all)
            sb.addRowFromResource("SUBCATE", RowType.ITEM, "",
                    R.drawable.ic_select_all_white_24dp,
                    R.string.stf_tis);
        if(use)
            sb.addRowFromResource("MULTISELECT", RowType.ITEM, "",
                    R.drawable.ic_select_multi_white_24dp,
                    R.string.bas_multiselect);

        final AlertDialogFragment builder = AppUtils.createThemeConfig(sf.context);

        builder.setTitle(itemOn);
        builder.setNegativeButtonRes(android.R.string.cancel, null);
        // The row keys SEARCH, SUBCATE and MULTISELECT identify the choice; DispatchCallback also
        // receives the tally list and the clicked index.
        sb.showDialog(builder, new DispatchCallback(sf, items, clicked, 1));
    }

    /**
     * A reload still running is interrupted without waiting for it. TaskRunner with mode 9 then
     * runs on a new thread and the caller blocks until it ends, unless the caller is itself
     * interrupted.
     */
    public final void reloadData() {
        if(reloadThread != null && reloadThread.isAlive()) reloadThread.interrupt();

        reloadThread = new Thread(new TaskRunner(this, 9));
        reloadThread.start();
        try { reloadThread.join(); } catch(InterruptedException iex){}
    }

    /**
     * threaded true shows the wait dialog and returns at once. False skips showing it and blocks
     * until the load ends, as onResume uses it. The dialog object reaches the task either way.
     */
    public final void loadData(boolean threaded) {
        ProgressView progressDialog = new ProgressView(context, 0);
        progressDialog.setMessage(context.getString(R.string.lan_wait), false);
        if(threaded)
            progressDialog.show(((ActivitySPBook) context).getSupportFragmentManager());

        // Interrupting the previous load does not wait for it, so the field points at the new
        // thread while the old one may still be finishing.
        if(loadThread != null && loadThread.isAlive()) loadThread.interrupt();

        loadThread = new Thread(new androidx.lifecycle.PageLoadTask(this, threaded, progressDialog, 2));
        loadThread.start();
        if(!threaded) try { loadThread.join(); } catch(InterruptedException iex){}
    }

    /**
     * Rewrites column titles, the notice, date labels and the three buttons for the current state,
     * then shows one list and refreshes its adapter; startAction and endAction both call it.
     */
    @SuppressWarnings("ConstantConditions")
    public final void updateLabels() {
        String kinds[] = {
                context.getString(R.string.stf_sna),
                context.getString(R.string.stf_snb),
                context.getString(R.string.stf_snc),
                context.getString(R.string.stf_snd),
                context.getString(R.string.stf_sne)
        };
        EntryForm selected =
                BudgetStore.getInstance().getExpenseSelection();
        String category = selected.whereText;
        String tag = selected.subCategoryText;

        // Both lists are hidden first, so a kind outside 1-5 leaves neither visible.
        allStatLayout.setVisibility(View.INVISIBLE);
        periodStatLayout.setVisibility(View.INVISIBLE);

        if(statsKind==1 || statsKind==3 || statsKind==5) {
            // Column B shows the stored week, month or year count by replacing %d, so
            // monthPosition 12 fills stf_uem with "12". Its click mode of 5, 6 or 7 follows the
            // sub-kind.
            if(subKind ==1) {
                titleDate.setText(dayMode == 0 ? R.string.stf_uds : R.string.stf_ude);
                titleColB.setText(context.getString(R.string.stf_uew).replace("%d", Integer.toString(weekPosition)));
                titleColB.setOnClickListener(new StatsClickListener(this,5));
            } else if(subKind ==2) {
                titleDate.setText(R.string.stf_udm);
                titleColB.setText(context.getString(R.string.stf_uem).replace("%d", Integer.toString(monthPosition)));
                titleColB.setOnClickListener(new StatsClickListener(this,6));
            } else if(subKind ==3) {
                titleDate.setText(R.string.stf_udy);
                titleColB.setText(context.getString(R.string.stf_uey).replace("%d", Integer.toString(yearPosition)));
                titleColB.setOnClickListener(new StatsClickListener(this,7));
            }
            if(statsKind==1) {
                titleColA.setText(R.string.stf_uss);
            } else if(statsKind==3) {
                titleColA.setText(R.string.stf_usi);
            } else if(statsKind==5) {
                titleColA.setText(R.string.stf_usn);
                titleColB.setText(R.string.stf_usm);
                titleColB.setOnClickListener(null);
            }
            int notice;
            // Kinds 1 and 3 use notice 1 when keyword or days is set. Kind 5 uses notice 3 when
            // any of keyword, whereText, categoryText or days is set. 0 hides the bar.
            if(statsKind!=5) {
                notice =
                        (selected.titleText != null && app.util.AppUtils.trimmedLength(selected.titleText)!=0) ||
                        (selected.priceText != null && app.util.AppUtils.trimmedLength(selected.priceText)!=0) ? 1 : 0;
            } else {
                notice =
                        !AppUtils.isBlank(selected.titleText) ||
                        !AppUtils.isBlank(selected.whereText) ||
                        !AppUtils.isBlank(selected.categoryText) ||
                        !AppUtils.isBlank(selected.priceText) ? 3 : 0;
            }
            showNotice(notice);
        } else if(statsKind==2 || statsKind==4) {
            // The price column reuses the stf_uss or stf_usi strings that kinds 1 and 3 put in
            // column A.
            titlePrice.setText(statsKind==2?R.string.stf_uss:R.string.stf_usi);

            if(standard==1) {
                titleSort.setText(R.string.stf_tic);
            } else if(standard==2) {
                titleSort.setText(R.string.stf_tis);
            } else if(standard==3) {
                titleSort.setText(R.string.stf_tir);
            } else if(standard==4) {
                titleSort.setText(R.string.stf_tid);
            } else if(standard==5) {
                titleSort.setText(R.string.stf_tit);
            } else if(standard==6) {
                titleSort.setText(R.string.stf_tiw);
            }
            // Kinds 2 and 4 use notice 2 when any of keyword, whereText, subCategoryText or days
            // is non-blank.
            showNotice(AppUtils.isBlank(selected.titleText) && AppUtils.isBlank(selected.whereText) &&
                    AppUtils.isBlank(selected.subCategoryText) && AppUtils.isBlank(selected.priceText) ? 0 : 2);
        }

        // The date labels are clickable for kinds 2, 4 and 5, the kinds showDatePicker acts on.
        if(statsKind==2 || statsKind==4 || statsKind==5) {
            startDay.setClickable(true);
            endDay.setClickable(true);
        } else {
            startDay.setClickable(false);
            endDay.setClickable(false);
        }
        // Start and end labels read the same selection fields that showDatePicker edits for pos
        // true and false.
        startDay.setText(AppUtils.formatDateString2(context, selected.flags, selected.repeatDays, selected.repeatWeeks));
        endDay.setText(AppUtils.formatDateString2(context, selected.repeatMonths, selected.repeatYears, selected.colorIndex));

        // The kinds array is indexed by statsKind minus one.
        if(statsKind==1 || statsKind==3) {
            if(statsKind==1)
                kindButton.setText(kinds[0]);
            else if(statsKind==3)
                kindButton.setText(kinds[2]);
            else if(statsKind==5)
                kindButton.setText(kinds[4]);
            if (subKind == 1)
                subKindButton.setText(R.string.stf_asw);
            else if (subKind == 2)
                subKindButton.setText(R.string.stf_asm);
            else if (subKind == 3)
                subKindButton.setText(R.string.stf_asy);

            // With whereText and subCategoryText both blank a per-kind default shows. Exactly one
            // set shows its formatted id list, and both set show stf_bhf.
            if (AppUtils.isBlank(category) && AppUtils.isBlank(tag)) {
                if(statsKind==1)
                    periodButton.setText(R.string.stf_apm);
                else if(statsKind==3)
                    periodButton.setText(R.string.stf_aic);
                else if(statsKind==5)
                    periodButton.setText(R.string.stf_acn);
            } else if(!AppUtils.isBlank(category) && AppUtils.isBlank(tag))
                periodButton.setText(AmountFormatter.formatCategories(
                        context, 0, true, "",
                        AmountFormatter.parseIds(category), statsKind==1));
            else if(AppUtils.isBlank(category) && !AppUtils.isBlank(tag))
                periodButton.setText(AmountFormatter.formatCards(
                        context, 0, true, "", AmountFormatter.parseIds(tag)));
            else if(!AppUtils.isBlank(category) && !AppUtils.isBlank(tag))
                periodButton.setText(R.string.stf_bhf);
        } else if(statsKind==2 || statsKind==4) {
            if(statsKind==2)
                kindButton.setText(kinds[1]);
            else if(statsKind==4)
                kindButton.setText(kinds[3]);
            if(standard==1)
                subKindButton.setText(R.string.stf_ftb);
            else if(standard==2)
                subKindButton.setText(R.string.stf_ftc);
            else if(standard==3)
                subKindButton.setText(R.string.stf_fta);
            else if(standard==4)
                subKindButton.setText(R.string.stf_ftd);
            else if(standard==5)
                subKindButton.setText(R.string.stf_fte);
            else if(standard==6)
                subKindButton.setText(R.string.stf_ftf);
            // Same nine labels, in period order, that showStandardPicker offers.
            if(period==1)
                periodButton.setText(R.string.stf_sra);
            else if(period==2)
                periodButton.setText(R.string.stf_srb);
            else if(period==3)
                periodButton.setText(R.string.stf_src);
            else if(period==4)
                periodButton.setText(R.string.stf_srd);
            else if(period==5)
                periodButton.setText(R.string.stf_sre);
            else if(period==6)
                periodButton.setText(R.string.stf_srf);
            else if(period==7)
                periodButton.setText(R.string.stf_srg);
            else if(period==8)
                periodButton.setText(R.string.stf_srh);
            else if(period==9)
                periodButton.setText(R.string.stf_sri);
        } else if(statsKind==5) {
            kindButton.setText(kinds[4]);

            if(subKind ==1)
                subKindButton.setText(R.string.stf_asw);
            else if(subKind ==2)
                subKindButton.setText(R.string.stf_asm);
            else if(subKind ==3)
                subKindButton.setText(R.string.stf_asy);

            // Kind 5 summarises only subCategoryText on the period button.
            if(tag != null && app.util.AppUtils.trimmedLength(tag) != 0) {
                periodButton.setText(AmountFormatter.formatCards(
                        context, 0, true, "",
                        AmountFormatter.parseIds(tag)));
            } else {
                periodButton.setText(R.string.stf_acn);
            }
        }

        if(statsKind==1 || statsKind==3 || statsKind==5) {
            allStatLayout.setVisibility(View.VISIBLE);
            if (periodAdapter != null) {
                periodAdapter.notifyDataSetChanged();
            }
        } else if(statsKind==2 || statsKind==4){
            periodStatLayout.setVisibility(View.VISIBLE);
            if (categoryAdapter != null) {
                categoryAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Counts shown in column B and preselected in showPeriodPicker, which clamps them to 10, 24
     * and 26.
     */
    public int yearPosition;
    public int monthPosition;
    public int weekPosition;
    /**
     * 0 picks stf_uds for the sub-kind 1 date title; any other value picks stf_ude.
     */
    public int dayMode = 0;
}
