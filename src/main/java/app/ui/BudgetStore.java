/*
 * Holds one process-wide store of ledger data that screens share: suggestion lists, category, card
 * and group registries, currency formatting, per-day expense and income rows, and budget progress.
 * Each loader checks its own staleness flag or a null cache, clears the flag, opens a
 * LedgerDatabase, rebuilds its object from cursors and closes the helper, so repeat calls cost
 * nothing until markAllStale, markPeriodStale, notifyDataChanged or resetAll raise flags again.
 * loadExpenseDaily and loadIncomeDaily build day-by-day row lists for a month cycle and write
 * totals into a shared RecordValues summary from findOrCreateSummary. loadIncomeDaily reuses the
 * expense total when loadExpenseDaily has stored it and otherwise sums spending itself.
 * computeBudget lays out a week, month cycle or year, keeps budgets whose references still exist,
 * splits matching spending into past and future sums, projects recurring entries after today and
 * derives per-budget figures; it needs loadCurrency to have run first.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.braleria.spbook.ActivitySPBook;

import app.cache.CacheMap;
import app.data.AmountFormatter;
import app.db.LedgerDatabase;
import app.report.ReportManager;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Reached through getInstance. Every field is public, so flags and caches can also be changed from
 * outside this class.
 */
public final class BudgetStore {
    /**
     * Created lazily by getInstance and never cleared in this class.
     */
    public static BudgetStore instance;
    public boolean allStale;
    /**
     * When true, the next loadCategoryIdMap rebuilds categoryIdMap. Raised by markAllStale,
     * markPeriodStale and resetAll.
     */
    public boolean cacheStale;
    public androidx.fragment.app.CategoryTally statsTally;
    public androidx.fragment.app.CategoryTally fragmentHelperB;
    public boolean initialized;
    /**
     * Forces loadExpenseCategories to rebuild expenseCategories. Within this class only resetAll
     * raises it.
     */
    public boolean itemStale;
    public com.google.android.gms.internal.measurement.CategoryTree primaryClient;
    public com.google.android.gms.internal.measurement.CategoryTree secondaryClient;
    /**
     * Forces initSyncClient to rebuild primaryClient. Raised by resetAll.
     */
    public boolean clientStale;
    /**
     * Forces initSyncClientB to rebuild secondaryClient. Raised by resetAll.
     */
    public boolean clientBStale;
    /**
     * Forces loadCurrency to rebuild the currency format. Raised by resetAll.
     */
    public boolean settingsStale;
    /**
     * One RecordValues per year and month, created by findOrCreateSummary. loadExpenseDaily writes
     * amount, paid and day into it; loadIncomeDaily writes balance, checked and day.
     */
    public ArrayList summaries;
    /**
     * Despite its name, this flag drives loadStats (statsBuilder), not the summaries list.
     */
    public boolean summaryStale;
    /**
     * Created on demand by getExpenseSelection. markAllStale, markPeriodStale and resetAll drop
     * it, so the next get starts a fresh EntryForm.
     */
    public EntryForm expenseSelection;
    /**
     * Built by loadCategoryIdMap. It maps each id referenced in a balance row's ba_content to that
     * row's _id.
     */
    public CacheMap categoryIdMap;
    public WhereSuggestions statsBuilder;
    /**
     * When set, loadExpenseDaily rebuilds dailyRecords.
     */
    public boolean dailyStale;
    /**
     * Header and entry rows produced by loadExpenseDaily, newest day first.
     */
    public ArrayList dailyRecords;
    /**
     * When set, loadIncomeDaily rebuilds periodRecords.
     */
    public boolean periodStale;
    public ArrayList periodRecords;
    /**
     * Mode and range used by computeBudget. Year fields at 0 mean the filter has not been
     * positioned yet.
     */
    public DateFilter budgetState;
    /**
     * When set, computeBudget recomputes. It is cleared only after a run completes.
     */
    public boolean budgetStale;
    public boolean totalsStale;
    /**
     * Registry filled from card rows by loadExpenseCategories.
     */
    public CardRegistry expenseCategories;
    /**
     * Registry filled from group rows by loadIncomeCategories.
     */
    public CardRegistry tagList;
    public EntryForm incomeSelection;
    /**
     * Forces loadIncomeCategories to rebuild tagList.
     */
    public boolean groupStale;
    /**
     * The four id lists are handed to AmountFormatter.matchesCategory by the daily loaders:
     * category lists for expenses, card lists for income.
     */
    public ArrayList includedCategoryIds;
    public ArrayList excludedCategoryIds;
    public ArrayList includedCardIds;
    public ArrayList excludedCardIds;
    /**
     * Month cycle built once from preferences by getExpensePeriod. It stays cached until resetAll
     * clears it.
     */
    public MonthCalendar expensePeriod;
    public MonthCalendar incomePeriod;
    /**
     * getExpenseMode returns this value as is only when it is 1 or 2; any other value makes it
     * fall back to preferences.
     */
    public int expenseMode;
    public int incomeMode;
    public boolean tagsStale;
    /**
     * Null until loadCurrency runs. computeBudget dereferences it when rounding.
     */
    public CurrencyFormat currency;
    public ReportManager pickerHelper;
    public ReportManager pickerHelperB;
    public String cachedKey = null;
    public String cachedValue = null;

    /**
     * The income page has been rebuilt: totals derived from the records are recomputed on next
     * use. (Reloading the page here, as refreshContentFragment does, would start the load again.)
     */
    public static void notifyDataChanged(Context c) {
        getInstance().totalsStale = true;
    }

    /**
     * Asks the monthly earning page of the fragment tagged ContentFragment to reload. The context
     * must be the hosting activity type for the cast. Any exception, including a failed cast or a
     * missing page, is swallowed, so the call then does nothing.
     */
    public static void refreshContentFragment(Context c) {
        try {
            ContentFragment cf = (ContentFragment) ((ActivitySPBook) c).getSupportFragmentManager().findFragmentByTag("ContentFragment");
            if (cf != null) {
                EarningFragment pager1 = cf.getMonthlyPage();
                pager1.reloadData();
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Creates the store on first use and runs resetAll before publishing it, so a new instance
     * starts with every flag raised and every loader rebuilds on first call. No locking is done.
     */
    public static BudgetStore getInstance() {
        if (instance == null) {
            BudgetStore store = new BudgetStore();
            store.resetAll();
            instance = store;
        }
        return instance;
    }

    /**
     * Raises the flags of the loaders that depend on ledger rows (category map, stats, both daily
     * lists, budget) and drops both selections. The currency, registry and client flags are left
     * unchanged.
     */
    public final void markAllStale() {
        this.cacheStale = true;
        this.summaryStale = true;
        this.allStale = true;
        this.dailyStale = true;
        this.periodStale = true;
        this.budgetStale = true;
        this.totalsStale = true;
        this.tagsStale = true;
        this.expenseSelection = null;
        this.incomeSelection = null;
    }

    /**
     * Like markAllStale, but dailyStale, budgetStale and allStale stay as they are.
     * loadExpenseDaily and computeBudget therefore keep their current results, while
     * loadIncomeDaily, loadStats and loadCategoryIdMap rebuild.
     */
    public final void markPeriodStale() {
        this.cacheStale = true;
        this.summaryStale = true;
        this.periodStale = true;
        this.totalsStale = true;
        this.tagsStale = true;
        this.expenseSelection = null;
        this.incomeSelection = null;
    }

    /**
     * Returns the live summary for a year and month, appending a zeroed one when none exists. The
     * search is linear, and a match returns before any append, so each year and month pair is
     * stored at most once. Callers mutate the returned object; that is how the expense and income
     * loaders share their totals.
     */
    public final RecordValues findOrCreateSummary(int year, int month) {
        int index;
        if (this.summaries == null) {
            this.summaries = new ArrayList();
            this.summaries.clear();
        }
        int index2 = 0;
        while (true) {
            if (index2 >= this.summaries.size()) {
                index = -1;
                break;
            } else if (((RecordValues) this.summaries.get(index2)).year == year && ((RecordValues) this.summaries.get(index2)).month == month) {
                index = index2;
                break;
            } else {
                index2++;
            }
        }
        if (index == -1) {
            index = this.summaries.size();
            ArrayList arrayList = this.summaries;
            RecordValues item = new RecordValues();
            item.year = year;
            item.month = month;
            item.amount = 0.0d;
            item.balance = 0.0d;
            item.day = 1;
            // paid starts false, which tells loadIncomeDaily that no expense total has been stored
            // yet. checked is set later by loadIncomeDaily.
            item.paid = false;
            item.checked = false;
            arrayList.add(index, item);
        }
        return (RecordValues) this.summaries.get(index);
    }

    /**
     * Created once with the first context passed and kept afterwards; contexts passed on later
     * calls are ignored. getFragmentHelperB, getPickerHelper and getPickerHelperB follow the same
     * pattern.
     */
    public final androidx.fragment.app.CategoryTally getStatsTally(Context c) {
        if (this.statsTally == null) {
            this.statsTally = new androidx.fragment.app.CategoryTally(c);
        }
        return this.statsTally;
    }

    /**
     * Returns a new EntryForm again after markAllStale, markPeriodStale or resetAll clear the
     * field.
     */
    public final EntryForm getExpenseSelection() {
        if (this.expenseSelection == null) {
            this.expenseSelection = new EntryForm();
        }
        return this.expenseSelection;
    }

    public final ReportManager getPickerHelper(Context c) {
        if (this.pickerHelper == null) {
            this.pickerHelper = new ReportManager(c);
        }
        return this.pickerHelper;
    }

    /**
     * Rebuilds the suggestion lists when absent or when summaryStale is set. Three lists are
     * loaded with kinds 1, 2 and 3 through one open database, then merged into entries, items and
     * records, each merge taking the three lists in a different order.
     */
    public final void loadStats(Context c) {
        if (this.statsBuilder == null || this.summaryStale) {
            this.summaryStale = false;
            WhereSuggestions builder = new WhereSuggestions();
            this.statsBuilder = builder;
            LedgerDatabase db = new LedgerDatabase(c); db.openDatabase(0);
            builder.scheduleWheres = builder.loadSuggestions(c, db, 1);
            builder.expenseWheres = builder.loadSuggestions(c, db, 2);
            builder.balanceTitles = builder.loadSuggestions(c, db, 3);
            WhereSuggestions.mergeLists(builder.entries, builder.scheduleWheres, builder.balanceTitles, builder.expenseWheres);
            WhereSuggestions.mergeLists(builder.items, builder.expenseWheres, builder.balanceTitles, builder.scheduleWheres);
            WhereSuggestions.mergeLists(builder.records, builder.balanceTitles, builder.scheduleWheres, builder.expenseWheres);
            db.closeHelper();
        }
    }

    /**
     * Rebuilds the id map when absent or when cacheStale is set. When two balance rows reference
     * the same id, the later row wins because HashMap.put replaces the value. A missing content
     * column gives an empty string, and a missing or non-numeric _id gives 0.
     */
    public final void loadCategoryIdMap(Context c) {
        if (this.categoryIdMap == null || this.cacheStale) {
            this.cacheStale = false;
            CacheMap cm = new CacheMap(1);
            this.categoryIdMap = cm;
            HashMap<Long, Long> cache = cm.getMap();
            cache.clear();
            LedgerDatabase db = new LedgerDatabase(c);
            db.openDatabase(0);
            Cursor balanceCursor = db.queryBalanceItems(-1L);
            if (balanceCursor != null) {
                int balanceCount = balanceCursor.getCount();
                for (int i = 0; i < balanceCount; i++) {
                    int contentIndex = balanceCursor.getColumnIndex("ba_content");
                    String content = contentIndex < 0 ? "" : balanceCursor.getString(contentIndex);
                    ArrayList<LongRange> refs = AmountFormatter.parseIds(content);
                    int refCount = refs.size();
                    for (int j = 0; j < refCount; j++) {
                        // Only the start of each parsed range becomes a key; rangeEnd is not used
                        // here.
                        Long catId = refs.get(j).rangeStart;
                        int idIndex = balanceCursor.getColumnIndex("_id");
                        String balIdStr = idIndex < 0 ? "" : balanceCursor.getString(idIndex);
                        long balId = 0;
                        try {
                            balId = Long.parseLong(balIdStr);
                        } catch (Exception ignored) {
                        }
                        cache.put(catId, balId);
                    }
                    balanceCursor.moveToNext();
                }
                balanceCursor.close();
            }
            db.closeHelper();
        }
    }

    /**
     * All three year fields start at 0. computeBudget reads 0 as not yet positioned and calls
     * setToday for the active mode.
     */
    public final DateFilter getBudgetState() {
        if (this.budgetState == null) {
            DateFilter filter = new DateFilter();
            filter.periodYear = 0;
            filter.endYear = 0;
            filter.startYear = 0;
            this.budgetState = filter;
        }
        return this.budgetState;
    }

    /**
     * Recomputes only when budgetStale is set. With fallbackMode 0 it fills the filter's item list
     * using the mode saved under BudgetLastKind (default 2; values outside 1 to 3 become 1). Any
     * other fallbackMode fills filter.entries with that value taken as the mode. Mode 1 covers a
     * week, mode 2 a month cycle and mode 3 a calendar year.
     */
    public final void computeBudget(Context c, int fallbackMode) {
        if (!this.budgetStale) {
            return;
        }
        DateFilter filter = getBudgetState();
        SharedPreferences prefMan = androidx.preference.PreferenceManager.getDefaultSharedPreferences(c.getApplicationContext());
        // The default "001" parses to 1, and a non-numeric value also leaves 1.
        String startDayStr = prefMan.getString("monthstartday", "001");
        int monthStart = 1;
        try {
            monthStart = Integer.parseInt(startDayStr);
        } catch (Exception ignored) {
        }
        int weekStart;
        try {
            String weekStartStr = "";
            try {
                String stored = prefMan.getString("startdayofweek", "");
                if (stored != null) {
                    weekStartStr = stored;
                }
            } catch (Exception ignored) {
            }
            // The locale's first day of week is the default, clamped to 1 to 7 (Calendar.SUNDAY to
            // SATURDAY). A numeric startdayofweek preference then overrides it; the empty default
            // fails to parse and keeps the locale value.
            weekStart = Calendar.getInstance().getFirstDayOfWeek();
            if (weekStart < 1 || weekStart > 7) {
                weekStart = 1;
            }
            try {
                weekStart = Integer.parseInt(weekStartStr);
            } catch (Exception ignored) {
            }
        } catch (Exception e) {
            weekStart = Calendar.getInstance().getFirstDayOfWeek();
            if (weekStart < 1 || weekStart > 7) {
                weekStart = 1;
            }
        }
        LedgerDatabase db = new LedgerDatabase(c); db.openDatabase(0);
        Calendar rangeStart = Calendar.getInstance();
        Calendar rangeEnd = Calendar.getInstance();
        Calendar cutoff = Calendar.getInstance();
        // The recurring entries projected after today come from this list.
        EntryList entryList = new EntryList(c, 2);
        ArrayList<StatsRecord> statsList;
        int mode;
        if (fallbackMode == 0) {
            statsList = filter.getItems();
            mode = prefMan.getInt("BudgetLastKind", 2);
            if (mode < 1 || mode > 3) {
                mode = 1;
            }
        } else {
            if (filter.entries == null) {
                filter.entries = new ArrayList<>();
            }
            statsList = filter.entries;
            mode = fallbackMode;
        }
        filter.mode = mode;
        // The list is cleared before refilling, so repeated runs never append copies of earlier
        // budgets.
        statsList.clear();
        // A zero year field for the active mode means the filter was never positioned, so setToday
        // places it on the current period using the month start day.
        if (filter.getMode() == 1 && filter.startYear == 0) {
            filter.setToday(1, monthStart);
        } else if (filter.getMode() == 2 && filter.endYear == 0) {
            filter.setToday(2, monthStart);
        } else if (filter.getMode() == 3 && filter.periodYear == 0) {
            filter.setToday(3, monthStart);
        }
        // Calendar field numbers used from here on: 1 YEAR, 2 MONTH (0-based), 5 DAY_OF_MONTH, 7
        // DAY_OF_WEEK, 11 HOUR_OF_DAY, 12 MINUTE, 13 SECOND, 14 MILLISECOND.
        Calendar rangeEnd0 = Calendar.getInstance();
        Calendar rangeEnd1 = Calendar.getInstance();
        if (filter.mode == 1) {
            rangeEnd0.set(filter.startYear, filter.startMonth - 1, filter.startDay);
            // Steps back to the configured first weekday, then adds six days. Example: weekStart 2
            // (Monday) and a Thursday start date go back three days to Monday, and the range ends
            // on the following Sunday, seven days in all.
            while (rangeEnd0.get(7) != weekStart) {
                rangeEnd0.add(5, -1);
            }
            rangeEnd1 = (Calendar) rangeEnd0.clone();
            rangeEnd1.add(5, 6);
        } else if (filter.mode == 2) {
            // Month-cycle bounds come from MonthCalendar, built from the month start day, the week
            // start and the filter's end year and month.
            MonthCalendar cycle = new MonthCalendar(monthStart, weekStart, filter.endYear, filter.endMonth);
            rangeEnd0.set(cycle.startYear, cycle.startMonth - 1, cycle.startDayOfMonth);
            rangeEnd1.set(cycle.endYear, cycle.endMonth - 1, cycle.endDayOfMonth);
        } else if (filter.mode == 3) {
            // Year mode spans January 1 to December 31 of periodYear.
            rangeEnd0.set(filter.periodYear, 0, 1);
            rangeEnd1.set(filter.periodYear, 11, 31);
        }
        // The range is copied into the filter as start year, month and day (count, total, index)
        // and end year, month and day (day, rows, flags), with months stored 1-based.
        filter.count = rangeEnd0.get(1);
        filter.total = rangeEnd0.get(2) + 1;
        filter.index = rangeEnd0.get(5);
        filter.day = rangeEnd1.get(1);
        filter.rows = rangeEnd1.get(2) + 1;
        filter.flags = rangeEnd1.get(5);
        // rangeStart is 00:00:00.000 of the first day and rangeEnd is 23:59:59.999 of the last
        // day, so comparisons include both end days.
        rangeStart.set(filter.count, filter.total - 1, filter.index, 0, 0, 0);
        rangeStart.set(14, 0);
        rangeEnd.set(filter.day, filter.rows - 1, filter.flags, 23, 59, 59);
        rangeEnd.set(14, 999);
        // iter is today at midnight, compared against each day of the range.
        Calendar iter = Calendar.getInstance();
        iter.set(11, 0);
        iter.set(12, 0);
        iter.set(13, 0);
        iter.set(14, 0);
        int dayCount = 0;
        int elapsedDays = 0;
        int remainingDays = 0;
        // Walks the range one day at a time. dayCount counts all days, elapsedDays the days up to
        // and including today, and remainingDays the days from today on. For a seven-day week
        // where today is the third day, the counts are 7, 3 and 5. The do-while keeps dayCount at
        // least 1, which matters because it is a divisor later. A past period gives remaining 0
        // and a future period gives elapsed 0.
        do {
            dayCount++;
            if (!iter.before(rangeStart)) {
                elapsedDays++;
            }
            if (!iter.after(rangeStart)) {
                remainingDays++;
            }
            rangeStart.add(5, 1);
        } while (rangeEnd.after(rangeStart));
        Cursor budgetCursor;
        // Budgets are queried per period. A week uses the date of the Sunday (DAY_OF_WEEK 1) on or
        // after its first day. A year uses month and day 0. A month cycle uses its end year and
        // month with day 0.
        if (filter.getMode() == 1) {
            rangeStart.set(filter.count, filter.total - 1, filter.index);
            while (rangeStart.get(7) != 1) {
                rangeStart.add(5, 1);
            }
            budgetCursor = db.queryBudgetsByMonth(rangeStart.get(1), rangeStart.get(2) + 1, rangeStart.get(5));
        } else if (filter.getMode() == 3) {
            budgetCursor = db.queryBudgetsByMonth(filter.periodYear, 0, 0);
        } else {
            budgetCursor = db.queryBudgetsByMonth(filter.endYear, filter.endMonth, 0);
        }
        // Id 0 is always accepted, and every parsable category and card _id is added. Unparsable
        // ids stay -1 and are skipped. Budgets then drop references to rows that no longer exist.
        ArrayList<Long> validCategoryIds = new ArrayList<>();
        ArrayList<Long> validCardIds = new ArrayList<>();
        validCategoryIds.clear();
        validCardIds.clear();
        validCategoryIds.add(0L);
        validCardIds.add(0L);
        Cursor catCursor = db.queryCategories();
        if (catCursor != null) {
            int catCount = catCursor.getCount();
            for (int i = 0; i < catCount; i++) {
                String idStr = catCursor.getString(catCursor.getColumnIndex("_id"));
                long catId = -1;
                try {
                    catId = Long.parseLong(idStr);
                } catch (Exception ignored) {
                }
                if (catId != -1) {
                    validCategoryIds.add(catId);
                }
                catCursor.moveToNext();
            }
            catCursor.close();
        }
        Cursor cardCursor = db.queryCards();
        if (cardCursor != null) {
            int cardCount = cardCursor.getCount();
            for (int i2 = 0; i2 < cardCount; i2++) {
                String idStr2 = cardCursor.getString(cardCursor.getColumnIndex("_id"));
                long cardId = -1;
                try {
                    cardId = Long.parseLong(idStr2);
                } catch (Exception ignored) {
                }
                if (cardId != -1) {
                    validCardIds.add(cardId);
                }
                cardCursor.moveToNext();
            }
            cardCursor.close();
        }
        if (budgetCursor != null) {
            int budgetCount = budgetCursor.getCount();
            for (int i3 = 0; i3 < budgetCount; i3++) {
                String idStr3 = budgetCursor.getString(budgetCursor.getColumnIndex("_id"));
                long budgetId = 0;
                try {
                    budgetId = Long.parseLong(idStr3);
                } catch (Exception ignored) {
                }
                String budgetName = budgetCursor.getString(budgetCursor.getColumnIndex("b_name"));
                String budgetStr = budgetCursor.getString(budgetCursor.getColumnIndex("b_budget"));
                double budgetAmount = 0.0;
                try {
                    budgetAmount = Double.parseDouble(budgetStr);
                } catch (Exception ignored) {
                }
                String catRefStr = budgetCursor.getString(budgetCursor.getColumnIndex("b_cateid"));
                String cardRefStr = budgetCursor.getString(budgetCursor.getColumnIndex("b_cardid"));
                // A reference string of "ALL" becomes an empty range list; anything else is parsed
                // into ranges.
                ArrayList<LongRange> catRefs = catRefStr.equals("ALL") ? new ArrayList<>() : AmountFormatter.parseIds(catRefStr);
                ArrayList<LongRange> cardRefs = cardRefStr.equals("ALL") ? new ArrayList<>() : AmountFormatter.parseIds(cardRefStr);
                // Iterating backwards lets remove(j) run without skipping elements. A category
                // range is dropped when either bound is set (not -1) and unknown; a card range
                // checks only its start.
                for (int j = catRefs.size() - 1; j >= 0; j--) {
                    if ((catRefs.get(j).rangeStart != -1 && !validCategoryIds.contains(catRefs.get(j).rangeStart)) || (catRefs.get(j).rangeEnd != -1 && !validCategoryIds.contains(catRefs.get(j).rangeEnd))) {
                        catRefs.remove(j);
                    }
                }
                for (int j2 = cardRefs.size() - 1; j2 >= 0; j2--) {
                    if (cardRefs.get(j2).rangeStart != -1 && !validCardIds.contains(cardRefs.get(j2).rangeStart)) {
                        cardRefs.remove(j2);
                    }
                }
                // A budget is kept when a reference survives on either side, or when both sides
                // are "ALL". If one side is "ALL" and every explicit reference on the other side
                // was removed, the budget is dropped.
                if (catRefs.size() != 0 || cardRefs.size() != 0 || (catRefStr.equals("ALL") && cardRefStr.equals("ALL"))) {
                    StatsRecord record = new StatsRecord();
                    record.createdAt = budgetId;
                    record.title = budgetName;
                    record.amount = budgetAmount;
                    record.entries = catRefs;
                    record.groups = cardRefs;
                    // Every record gets the same day counts: count is elapsed days, colorIndex is
                    // remaining days and sortOrder is total days. total and average start at 0 and
                    // then collect future and past spending.
                    record.count = elapsedDays;
                    record.colorIndex = remainingDays;
                    record.sortOrder = dayCount;
                    record.total = 0.0;
                    record.average = 0.0;
                    statsList.add(record);
                }
                budgetCursor.moveToNext();
            }
            budgetCursor.close();
        }
        Cursor spendingCursor = db.querySpendingOrdered(null);
        // The day-counting loop moved rangeStart past the period, so both bounds are restored
        // before the spending scan.
        rangeStart.set(filter.count, filter.total - 1, filter.index, 0, 0, 0);
        rangeStart.set(14, 0);
        rangeEnd.set(filter.day, filter.rows - 1, filter.flags, 23, 59, 59);
        rangeEnd.set(14, 999);
        if (spendingCursor != null) {
            int spendCount = spendingCursor.getCount();
            for (int i4 = 0; i4 < spendCount; i4++) {
                String dateStr = spendingCursor.getString(spendingCursor.getColumnIndex("s_date"));
                if (app.ui.AppUtils.isBlank(dateStr)) {
                    spendingCursor.moveToNext();
                } else {
                    // Dates are year-month-day strings split on '-'. Unparsable parts become 0, so
                    // the range tests below reject them.
                    String[] dateParts = app.ui.AppUtils.splitToArray(dateStr, '-', 3, false);
                    int year = app.ui.AppUtils.parseIntOrDefault(0, dateParts[0]);
                    int month = app.ui.AppUtils.parseIntOrDefault(0, dateParts[1]);
                    int day = app.ui.AppUtils.parseIntOrDefault(0, dateParts[2]);
                    // day 50 marks an entry booked to the whole month
                    boolean inRange;
                    // A week never includes whole-month entries. A month cycle includes them when
                    // their year and month equal the cycle's end month, and a year includes them
                    // when the year matches. Dated entries count when they fall inside the
                    // inclusive range.
                    if (filter.getMode() == 1) {
                        if (day == 50) {
                            inRange = false;
                        } else {
                            cutoff.set(year, month - 1, day, 0, 0, 0);
                            inRange = !cutoff.before(rangeStart) && !cutoff.after(rangeEnd);
                        }
                    } else if (filter.getMode() == 2) {
                        if (day == 50) {
                            inRange = year == filter.endYear && month == filter.endMonth;
                        } else {
                            cutoff.set(year, month - 1, day, 0, 0, 0);
                            inRange = !cutoff.before(rangeStart) && !cutoff.after(rangeEnd);
                        }
                    } else if (filter.getMode() == 3) {
                        if (day == 50) {
                            inRange = filter.periodYear == year;
                        } else {
                            cutoff.set(year, month - 1, day, 0, 0, 0);
                            inRange = !cutoff.before(rangeStart) && !cutoff.after(rangeEnd);
                        }
                    } else {
                        inRange = false;
                    }
                    if (inRange) {
                        int j3 = 0;
                        // Each budget is tested against the row. The columns are read again on
                        // every pass, so the card-month add-on below applies to a fresh amount for
                        // each budget and does not pile up. One spending row can feed several
                        // budgets.
                        while (j3 < statsList.size()) {
                            long catId2 = AppUtils.getLongColumn(spendingCursor, "s_cate", -1L);
                            long subCatId = AppUtils.getLongColumn(spendingCursor, "s_subcate", -1L);
                            long cardId2 = AppUtils.getLongColumn(spendingCursor, "s_card", -1L);
                            double amount = AppUtils.getDoubleColumn(spendingCursor, "s_price", 0.0);
                            // The row counts for a budget only when its category and subcategory
                            // match the budget's category ranges and its card matches the card
                            // ranges. How empty lists match is left to matchesCategory.
                            if (!AmountFormatter.matchesCategory(statsList.get(j3).entries, catId2, subCatId) || !AmountFormatter.matchesCategory(statsList.get(j3).groups, cardId2, -1L)) {
                                j3++;
                            } else {
                                // In week mode, a row whose s_cardmonth is above 1 also carries
                                // the sum that sumSpendingByCardMonth returns for its id.
                                if (filter.getMode() == 1 && AppUtils.getLongColumn(spendingCursor, "s_cardmonth", 0L) > 1) {
                                    long spendId = AppUtils.getLongColumn(spendingCursor, "_id", 0L);
                                    if (spendId != 0) {
                                        amount += db.sumSpendingByCardMonth(spendId);
                                    }
                                }
                                // For a whole-month row in year mode, s_cardmonth minus 1000 is
                                // used as the id of another spending row. If that row's year
                                // equals this row's year, the amount goes to average; otherwise it
                                // goes to total. A missing row or a blank date adds nothing.
                                if (filter.getMode() == 3 && day == 50) {
                                    long tagParentId = app.ui.AppUtils.parseLongOr(0L, spendingCursor.getString(spendingCursor.getColumnIndex("s_cardmonth"))) - 1000;
                                    Cursor parentCursor = db.querySpendingById(tagParentId);
                                    if (parentCursor != null) {
                                        if (parentCursor.getCount() >= 1) {
                                            String parentDateStr = parentCursor.getString(parentCursor.getColumnIndex("s_date"));
                                            if (!app.ui.AppUtils.isBlank(parentDateStr)) {
                                                int parentYear = app.ui.AppUtils.parseIntOrDefault(0, app.ui.AppUtils.splitToArray(parentDateStr, '-', 3, false)[0]);
                                                if (parentYear == year) {
                                                    statsList.get(j3).average += amount;
                                                } else {
                                                    statsList.get(j3).total += amount;
                                                }
                                            }
                                        }
                                        parentCursor.close();
                                    }
                                } else {
                                    // Other rows are split by date: a date after the end of today
                                    // goes to total, and today or earlier goes to average. Up to
                                    // the final loop, total therefore holds future spending and
                                    // average holds past spending.
                                    Calendar now = Calendar.getInstance();
                                    now.set(11, 23);
                                    now.set(12, 59);
                                    now.set(13, 59);
                                    now.set(14, 999);
                                    cutoff.set(year, month - 1, day, 0, 0, 0);
                                    if (cutoff.after(now)) {
                                        statsList.get(j3).total += amount;
                                    } else {
                                        statsList.get(j3).average += amount;
                                    }
                                }
                                j3++;
                            }
                        }
                    }
                    spendingCursor.moveToNext();
                }
            }
            spendingCursor.close();
        }
        // Projection restarts at the period's first day and skips past today, so only days after
        // today receive recurring amounts. If the period has already ended, the next loop does not
        // run.
        rangeStart.set(filter.count, filter.total - 1, filter.index, 0, 0, 0);
        Calendar endOfToday = Calendar.getInstance();
        endOfToday.set(11, 23);
        endOfToday.set(12, 59);
        endOfToday.set(13, 59);
        endOfToday.set(14, 999);
        // scheduled entries are projected only for the days after today
        while (!rangeStart.after(endOfToday)) {
            rangeStart.add(5, 1);
        }
        // rangeEnd is 23:59:59.999 of the last day, so the last day itself is still projected.
        while (rangeStart.before(rangeEnd)) {
            int dayOfMonth = rangeStart.get(5);
            int dayOfWeek = rangeStart.get(7);
            int daysInMonth = rangeStart.getActualMaximum(5);
            // Every recurring entry is tested against every budget with the same category and card
            // matching used for spending.
            for (int i5 = 0; i5 < entryList.entries.size(); i5++) {
                int kind = ((RecurringEntry) entryList.entries.get(i5)).kind;
                int scheduleDay = ((RecurringEntry) entryList.entries.get(i5)).flags;
                for (int j4 = 0; j4 < statsList.size(); j4++) {
                    if (AmountFormatter.matchesCategory(statsList.get(j4).entries, ((RecurringEntry) entryList.entries.get(i5)).categoryId, ((RecurringEntry) entryList.entries.get(i5)).subcategoryId) && AmountFormatter.matchesCategory(statsList.get(j4).groups, ((RecurringEntry) entryList.entries.get(i5)).cardId, -1L)) {
                        // Kind 1 adds its price on every day, kind 2 on the weekday stored in
                        // flags, and kind 3 on the day of month stored in flags.
                        if (kind == 1) {
                            StatsRecord target = statsList.get(j4);
                            double amount2 = entryList.getPrice(i5);
                            target.total += amount2;
                        } else if (kind == 2 && scheduleDay == dayOfWeek) {
                            StatsRecord target2 = statsList.get(j4);
                            double amount3 = entryList.getPrice(i5);
                            target2.total += amount3;
                        } else if (kind == 3 && (scheduleDay == 32 || scheduleDay > daysInMonth ? daysInMonth : scheduleDay) == dayOfMonth) {
                            StatsRecord target3 = statsList.get(j4);
                            double amount4 = entryList.getPrice(i5);
                            target3.total += amount4;
                        }
                    }
                }

            }
            rangeStart.add(5, 1);
        }
        // average becomes past plus future spending, floored to the currency's decimal places.
        // minValue is future spending plus the rest of the budget scaled by elapsed over total
        // days. maxValue is the budget minus the rounded spending. rate spreads maxValue over the
        // remaining days, or is 0 when no days remain.
        for (int i6 = 0; i6 < statsList.size(); i6++) {
            StatsRecord record2 = statsList.get(i6);
            // With 2 decimal digits pow is 100, so 12.349 becomes floor(1234.9)/100 = 12.34.
            // currency must already be loaded by loadCurrency, since it is used without a null
            // check.
            double pow = Math.pow(10.0d, CurrencyFormat.getDecimalDigits(getInstance().currency.getCurrencyCode()));
            double rounded = Math.floor((record2.average + record2.total) * pow) / pow;
            record2.average = rounded;
            // Example: budget 700 over 7 days with 3 elapsed and 5 remaining, 300 spent so far and
            // nothing future. Then average is 300, minValue is 0 + 700*3/7 = 300, maxValue is 400
            // and rate is 80.
            record2.minValue = record2.total + (((record2.amount - record2.total) * record2.count) / record2.sortOrder);
            record2.maxValue = record2.amount - rounded;
            if (record2.colorIndex != 0) {
                record2.rate = record2.maxValue / record2.colorIndex;
            } else {
                record2.rate = 0.0d;
            }
        }
        db.closeHelper();
        // Cleared only at the end, so if an exception is thrown midway budgetStale stays set and
        // the next call recomputes.
        this.budgetStale = false;
    }

    /**
     * Rebuilds from card rows when absent or when itemStale is set. Each row becomes an
     * EventContext; its hidden flag is true when d_attr contains "hide", and d_sort falls back to
     * 0 when not numeric.
     */
    public final void loadExpenseCategories(Context c) {
        if (this.expenseCategories == null || this.itemStale) {
            this.itemStale = false;
            CardRegistry list = new CardRegistry(c, 0);
            this.expenseCategories = list;
            LedgerDatabase db = new LedgerDatabase(c); db.openDatabase(0);
            Cursor cursor = db.queryCards();
            for (int i = 0; i < cursor.getCount(); i++) {
                ArrayList arrayList = list.entries;
                long j = cursor.getLong(cursor.getColumnIndex("_id"));
                String string = cursor.getString(cursor.getColumnIndex("d_name"));
                String string2 = cursor.getString(cursor.getColumnIndex("d_aicode"));
                String string3 = cursor.getString(cursor.getColumnIndex("d_aistr"));
                boolean contains = cursor.getString(cursor.getColumnIndex("d_attr")).contains("hide");
                String string4 = cursor.getString(cursor.getColumnIndex("d_sort"));
                int sort = 0;
                try {
                    sort = Integer.parseInt(string4);
                } catch (Exception unused) {
                }
                arrayList.add(new EventContext(j, string, string2, string3, contains, sort));
                cursor.moveToNext();
            }
            cursor.close();
            db.closeHelper();
        }
    }

    public final androidx.fragment.app.CategoryTally getFragmentHelperB(Context c) {
        if (this.fragmentHelperB == null) {
            this.fragmentHelperB = new androidx.fragment.app.CategoryTally(c);
        }
        return this.fragmentHelperB;
    }

    public final EntryForm getIncomeSelection() {
        if (this.incomeSelection == null) {
            this.incomeSelection = new EntryForm();
        }
        return this.incomeSelection;
    }

    public final ReportManager getPickerHelperB(Context c) {
        if (this.pickerHelperB == null) {
            this.pickerHelperB = new ReportManager(c);
        }
        return this.pickerHelperB;
    }

    /**
     * Rebuilds primaryClient when absent or when clientStale is set, then has it run
     * loadExpenseCategories with the context. initSyncClientB does the same for secondaryClient
     * with loadIncomeCategories.
     */
    public final void initSyncClient(Context c) {
        if (this.primaryClient == null || this.clientStale) {
            this.clientStale = false;
            com.google.android.gms.internal.measurement.CategoryTree ccm = new com.google.android.gms.internal.measurement.CategoryTree(c, 9);
            this.primaryClient = ccm;
            ccm.loadExpenseCategories(c);
        }
    }

    public final void initSyncClientB(Context c) {
        if (this.secondaryClient == null || this.clientBStale) {
            this.clientBStale = false;
            com.google.android.gms.internal.measurement.CategoryTree ccm = new com.google.android.gms.internal.measurement.CategoryTree(c, 9);
            this.secondaryClient = ccm;
            ccm.loadIncomeCategories(c);
        }
    }

    /**
     * Returns null until loadCurrency has run.
     */
    public final CurrencyFormat getCurrency() {
        return this.currency;
    }

    /**
     * Rebuilds the format when absent or when settingsStale is set. The code comes from the
     * database preference UsingCurrency and falls back to KRW when blank or when no table entry
     * starts with it. Symbol, spacing and symbol position get computed defaults that the
     * PRTAG_CURCUS_* shared preferences override.
     */
    public final void loadCurrency(Context c) {
        if (this.currency == null || this.settingsStale) {
            this.settingsStale = false;
            CurrencyFormat format = new CurrencyFormat();
            format.context = c;
            SharedPreferences prefMan = androidx.preference.PreferenceManager.getDefaultSharedPreferences(c.getApplicationContext());
            format.currencyCode = "KRW";
            format.unit = "\u20a9";
            format.spaced = false;
            format.symbolFirst = true;
            // The format is published before the database read, so getCurrency already returns
            // this object while it is still being filled.
            this.currency = format;
            LedgerDatabase db = new LedgerDatabase(c); db.openDatabase(0);
            format.currencyCode = db.getPreference("UsingCurrency", "KRW");
            db.closeHelper();
            if (format.currencyCode == null || AppUtils.trimmedLength(format.currencyCode) == 0) {
                format.currencyCode = "KRW";
            } else {
                boolean checked_code = false;
                int index = 0;
                while (true) {
                    // Only the first 137 table entries are searched.
                    if (index >= 137) {
                        break;
                    } else if (!CurrencyFormat.currencyTable[index].startsWith(format.currencyCode)) {
                        index++;
                    } else {
                        checked_code = true;
                        break;
                    }
                }
                if (!checked_code) {
                    format.currencyCode = "KRW";
                }
            }
            String symbol = CurrencyFormat.getSymbol(format.currencyCode);
            try {
                if (prefMan != null) {
                    String stored = prefMan.getString("PRTAG_CURCUS_SYM", symbol);
                    if (stored != null) {
                        symbol = stored;
                    }
                }
            } catch (Exception ignored) {
            }
            format.unit = symbol;
            // The default for spaced comes from isOnlineRate for the chosen code; a stored
            // PRTAG_CURCUS_SPA boolean replaces it.
            boolean online = CurrencyFormat.isOnlineRate(format.currencyCode);
            try {
                if (prefMan != null) {
                    online = prefMan.getBoolean("PRTAG_CURCUS_SPA", online);
                }
            } catch (Exception ignored) {
            }
            format.spaced = online;
            boolean first = true;
            try {
                if (prefMan != null) {
                    first = prefMan.getBoolean("PRTAG_CURCUS_POS", true);
                }
            } catch (Exception ignored) {
            }
            format.symbolFirst = first;
            // Both color schemes are read from preferences through CurrencyFormat helpers.
            format.colorScheme = CurrencyFormat.loadIncMode(c, prefMan);
            format.colorSchemeAlt = CurrencyFormat.loadExpMode(prefMan);
        }
    }

    /**
     * Returns the live field, not a copy, so changes the caller makes are seen by
     * loadExpenseDaily. The other three id-list getters behave the same way.
     */
    public final ArrayList getIncludedCategoryIds() {
        if (this.includedCategoryIds == null) {
            this.includedCategoryIds = new ArrayList();
            this.includedCategoryIds.clear();
        }
        return this.includedCategoryIds;
    }

    public final ArrayList getExcludedCategoryIds() {
        if (this.excludedCategoryIds == null) {
            this.excludedCategoryIds = new ArrayList();
            this.excludedCategoryIds.clear();
        }
        return this.excludedCategoryIds;
    }

    public final ArrayList getDailyList() {
        if (this.dailyRecords == null) {
            this.dailyRecords = new ArrayList();
            this.dailyRecords.clear();
        }
        return this.dailyRecords;
    }

    /**
     * Built once from monthstartday and startdayofweek, parsed as in computeBudget, and cached
     * until resetAll clears it.
     */
    public final MonthCalendar getExpensePeriod(Context c) {
        if (this.expensePeriod == null) {
            SharedPreferences prefMan = androidx.preference.PreferenceManager.getDefaultSharedPreferences(c.getApplicationContext());
            String startDayStr = prefMan.getString("monthstartday", "001");
            int monthStartDay = 1;
            try {
                monthStartDay = Integer.parseInt(startDayStr);
            } catch (Exception ignored) {
            }
            int weekStart = 1;
            try {
                try {
                    String weekStartStr = prefMan.getString("startdayofweek", "");
                    if (weekStartStr == null) {
                        weekStartStr = "";
                    }
                    weekStart = Calendar.getInstance().getFirstDayOfWeek();
                    try {
                        if (weekStart < 1 || weekStart > 7) {
                            weekStart = 1;
                        }
                        try {
                            weekStart = Integer.parseInt(weekStartStr);
                        } catch (Exception ignored) {
                        }
                    } catch (Exception ignored) {
                    }
                } catch (Throwable th) {
                    int fallback = Calendar.getInstance().getFirstDayOfWeek();
                    if (fallback >= 1 && fallback <= 7) {
                        weekStart = fallback;
                    }
                    throw th;
                }
            } catch (Exception ignored) {
            }
            this.expensePeriod = new MonthCalendar(monthStartDay, weekStart);
        }
        return this.expensePeriod;
    }

    /**
     * A stored mode of 1 or 2 wins. Otherwise DEFMODE_EX is parsed on every call with 1 as the
     * default, and the result is not stored back. Any integer found in the preference is returned
     * unchanged.
     */
    public final int getExpenseMode(Context c) {
        if (this.expenseMode == 1 || this.expenseMode == 2) {
            return this.expenseMode;
        }
        SharedPreferences prefMan = androidx.preference.PreferenceManager.getDefaultSharedPreferences(c.getApplicationContext());
        int mode = 1;
        try {
            String modeStr = "1";
            if (prefMan != null) {
                modeStr = prefMan.getString("DEFMODE_EX", "1");
                if (modeStr == null) {
                    modeStr = "1";
                }
            }
            mode = Integer.parseInt(modeStr);
        } catch (Exception ignored) {
        }
        return mode;
    }

    /**
     * Rebuilds dailyRecords when dailyStale is set. Each day of the expense cycle, from last to
     * first, gets a header row followed by its spending rows. A header and rows for whole-month
     * entries come last. Totals go into the shared month summary, which loadIncomeDaily later
     * reads.
     */
    public final void loadExpenseDaily(Context c) {
        if (!this.dailyStale) {
            return;
        }
        ArrayList<Transaction> result = getDailyList();
        result.clear();
        MonthCalendar mc = getExpensePeriod(c);
        RecordValues summary = findOrCreateSummary(mc.year, mc.month);
        ArrayList incCat = getIncludedCategoryIds();
        ArrayList excCat = getExcludedCategoryIds();
        LedgerDatabase db = new LedgerDatabase(c); db.openDatabase(0);
        Calendar calendar = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        Calendar calendar3 = Calendar.getInstance();
        // calendar is the first day at midnight. calendar2 starts at 23:59:59 of the last day and
        // moves back one day per pass, so rows come out newest day first. calendar3 is the end of
        // today.
        calendar.set(mc.firstYear, mc.firstMonth - 1, mc.firstDay, 0, 0, 0);
        calendar2.set(mc.lastYear, mc.lastMonth - 1, mc.lastDay, 23, 59, 59);
        calendar3.set(11, 23);
        calendar3.set(12, 59);
        calendar3.set(13, 59);
        calendar3.set(14, 999);
        int dayCount = 0;
        double monthlyTotal = 0.0d;
        while (!calendar2.before(calendar)) {
            Cursor cursor = db.querySpendingByDate(calendar2.get(1), calendar2.get(2) + 1, calendar2.get(5));
            int weekday = calendar2.get(7);
            // the day's header row goes in front of that day's entries
            int headerPos = result.size();
            long epoch = calendar2.getTimeInMillis();
            // A day belongs to the period when its 23:59:59 instant lies within the cycle's
            // millisecond bounds.
            boolean inPeriod = epoch >= mc.rangeStartMillis && epoch <= mc.rangeEndMillis;
            int txnCount = 0;
            double dayMonthlyTotal = 0.0d;
            double dayFactoredTotal = 0.0d;
            boolean hasUncategorized = false;
            if (cursor != null) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    String[] datePart = AppUtils.splitColumnString(cursor, "s_date", '-', 3, false);
                    // Unparsable date or time parts default to year 2010, month 1, day 1, hour 0
                    // and minute 1.
                    int year = app.ui.AppUtils.parseIntOrDefault(2010, datePart[0]);
                    int month = app.ui.AppUtils.parseIntOrDefault(1, datePart[1]);
                    int day = app.ui.AppUtils.parseIntOrDefault(1, datePart[2]);
                    String[] timePart = AppUtils.splitColumnString(cursor, "s_time", ':', 2, false);
                    int hour = app.ui.AppUtils.parseIntOrDefault(0, timePart[0]);
                    int minute = app.ui.AppUtils.parseIntOrDefault(1, timePart[1]);
                    long acatId = AppUtils.getLongColumn(cursor, "s_cate", 0L);
                    long scatId = AppUtils.getLongColumn(cursor, "s_subcate", 0L);
                    long gidid = AppUtils.getLongColumn(cursor, "s_card", 0L);
                    double amount = AppUtils.getDoubleColumn(cursor, "s_price", 0.0d);
                    if (inPeriod && AmountFormatter.matchesCategory(null, acatId, scatId)) {
                        AmountFormatter.matchesCategory(null, gidid, -1L);
                    }
                    // Only rows passing both filters are listed and added to the totals.
                    if (AmountFormatter.matchesCategory(excCat, acatId, scatId) && AmountFormatter.matchesCategory(incCat, gidid, -1L)) {
                        long id = cursor.getLong(cursor.getColumnIndex("_id"));
                        long cardMonthFactor = AppUtils.getLongColumn(cursor, "s_cardmonth", 1L);
                        // When s_cardmonth is above 1, the factored amount is the card-month sum
                        // for this id plus the row's own price; otherwise it is the price alone.
                        double factoredAmount = cardMonthFactor > 1 ? db.sumSpendingByCardMonth(id) + amount : amount;
                        result.add(new Transaction(id, year, month, day, weekday, hour, minute, cursor.getString(cursor.getColumnIndex("s_where")), cursor.getString(cursor.getColumnIndex("s_memo")), acatId, scatId, gidid, cardMonthFactor, amount, factoredAmount, inPeriod));
                        // A row with both category and subcategory at 0 makes the day header carry
                        // category -1.
                        if (acatId == 0 && scatId == 0) {
                            hasUncategorized = true;
                        }
                        // monthlyTotal takes in-period days only, while the day's own totals take
                        // every listed row.
                        if (inPeriod) {
                            monthlyTotal += amount;
                        }
                        dayMonthlyTotal += amount;
                        dayFactoredTotal += factoredAmount;
                        txnCount++;
                    }
                    cursor.moveToNext();
                }
                cursor.close();
            }
            // Header row: id -1, the day's date and time, the row count in the card-month slot,
            // and the day's plain and factored totals. It is inserted at headerPos so it precedes
            // that day's rows. A day without rows still gets a header, with count 0.
            result.add(headerPos, new Transaction(-1L, calendar2.get(1), calendar2.get(2) + 1, calendar2.get(5), calendar2.get(7), calendar2.get(11), calendar2.get(12), "", "", hasUncategorized ? -1L : 0L, 0L, 0L, txnCount, dayMonthlyTotal, dayFactoredTotal, inPeriod));
            // Counts in-period days up to today; for example, 10 when today is the tenth day of
            // the cycle.
            if (inPeriod && !calendar2.after(calendar3)) {
                dayCount++;
            }
            calendar2.add(5, -1);
        }
        // day 50 holds the entries booked to the whole month
        Cursor cursor3 = db.querySpendingByDate(mc.year, mc.month, 50);
        // Whole-month rows follow all dated days. Their weekday is 0 and they are always marked as
        // in the period.
        int insertPos = result.size();
        double monthlyTotal2 = 0.0d;
        int txnCount2 = 0;
        boolean hasUncategorized2 = false;
        if (cursor3 != null) {
            for (int j = 0; j < cursor3.getCount(); j++) {
                String[] datePart2 = AppUtils.splitColumnString(cursor3, "s_date", '-', 3, false);
                int year2 = app.ui.AppUtils.parseIntOrDefault(2010, datePart2[0]);
                int month2 = app.ui.AppUtils.parseIntOrDefault(1, datePart2[1]);
                int day2 = app.ui.AppUtils.parseIntOrDefault(1, datePart2[2]);
                String[] timePart2 = AppUtils.splitColumnString(cursor3, "s_time", ':', 2, false);
                int hour2 = app.ui.AppUtils.parseIntOrDefault(0, timePart2[0]);
                int minute2 = app.ui.AppUtils.parseIntOrDefault(1, timePart2[1]);
                long acatId2 = AppUtils.getLongColumn(cursor3, "s_cate", 0L);
                long scatId2 = AppUtils.getLongColumn(cursor3, "s_subcate", 0L);
                long gidid2 = AppUtils.getLongColumn(cursor3, "s_card", 0L);
                double amount2 = AppUtils.getDoubleColumn(cursor3, "s_price", 0.0d);
                if (AmountFormatter.matchesCategory(null, acatId2, scatId2)) {
                    AmountFormatter.matchesCategory(null, gidid2, -1L);
                }
                if (AmountFormatter.matchesCategory(excCat, acatId2, scatId2) && AmountFormatter.matchesCategory(incCat, gidid2, -1L)) {
                    result.add(new Transaction(cursor3.getLong(cursor3.getColumnIndex("_id")), year2, month2, day2, 0, hour2, minute2, cursor3.getString(cursor3.getColumnIndex("s_where")), cursor3.getString(cursor3.getColumnIndex("s_memo")), acatId2, scatId2, gidid2, AppUtils.getLongColumn(cursor3, "s_cardmonth", 1L), amount2, amount2, true));
                    if (acatId2 == 0 && scatId2 == 0) {
                        hasUncategorized2 = true;
                    }
                    // Whole-month amounts go both into the month total and into their own header's
                    // total.
                    monthlyTotal += amount2;
                    monthlyTotal2 += amount2;
                    txnCount2++;
                }
                cursor3.moveToNext();
            }
            cursor3.close();
        }
        // The whole-month header uses day 50 and sits in front of those rows.
        result.add(insertPos, new Transaction(-1L, mc.year, mc.month, 50, 0, 0, 0, "", "", hasUncategorized2 ? -1L : 0L, 0L, 0L, txnCount2, monthlyTotal2, monthlyTotal2, true));
        // amount with paid set true tells loadIncomeDaily that the expense total is ready. day is
        // the number of elapsed in-period days.
        summary.amount = monthlyTotal;
        summary.paid = true;
        summary.day = dayCount;
        db.closeHelper();
        this.dailyStale = false;
    }

    /**
     * Rebuilds tagList from group rows when absent or when groupStale is set. Each row becomes an
     * ItemRecord, with sort falling back to 0 when g_sort is not numeric.
     */
    public final void loadIncomeCategories(Context c) {
        if (this.tagList == null || this.groupStale) {
            this.groupStale = false;
            CardRegistry list = new CardRegistry(c, 1);
            this.tagList = list;
            LedgerDatabase ldb = new LedgerDatabase(c); ldb.openDatabase(0);
            Cursor gcur = ldb.queryGroups();
            if (gcur != null) {
                for (int i = 0; i < gcur.getCount(); i++) {
                    ArrayList arrayList2 = list.entries;
                    long j = gcur.getLong(gcur.getColumnIndex("_id"));
                    String string = gcur.getString(gcur.getColumnIndex("g_kind"));
                    String string2 = gcur.getString(gcur.getColumnIndex("g_name"));
                    String string3 = gcur.getString(gcur.getColumnIndex("g_content"));
                    String string4 = gcur.getString(gcur.getColumnIndex("g_attr"));
                    String string5 = gcur.getString(gcur.getColumnIndex("g_sort"));
                    int sort = 0;
                    try {
                        sort = Integer.parseInt(string5);
                    } catch (Exception unused) {
                    }
                    arrayList2.add(new ItemRecord(j, string, string2, string3, string4, sort));
                    gcur.moveToNext();
                }
                gcur.close();
            }
            ldb.closeHelper();
        }
    }

    public final ArrayList getIncludedCardIds() {
        if (this.includedCardIds == null) {
            this.includedCardIds = new ArrayList();
            this.includedCardIds.clear();
        }
        return this.includedCardIds;
    }

    public final ArrayList getExcludedCardIds() {
        if (this.excludedCardIds == null) {
            this.excludedCardIds = new ArrayList();
            this.excludedCardIds.clear();
        }
        return this.excludedCardIds;
    }

    public final ArrayList getPeriodList() {
        if (this.periodRecords == null) {
            this.periodRecords = new ArrayList();
            this.periodRecords.clear();
        }
        return this.periodRecords;
    }

    /**
     * Works like getExpensePeriod but keeps its own cached cycle for the income pages.
     */
    public final MonthCalendar getIncomePeriod(Context c) {
        if (this.incomePeriod == null) {
            SharedPreferences prefMan = androidx.preference.PreferenceManager.getDefaultSharedPreferences(c.getApplicationContext());
            String startDayStr = prefMan.getString("monthstartday", "001");
            int monthStartDay = 1;
            try {
                monthStartDay = Integer.parseInt(startDayStr);
            } catch (Exception ignored) {
            }
            int weekStart = 1;
            try {
                try {
                    String weekStartStr = prefMan.getString("startdayofweek", "");
                    if (weekStartStr == null) {
                        weekStartStr = "";
                    }
                    weekStart = Calendar.getInstance().getFirstDayOfWeek();
                    try {
                        if (weekStart < 1 || weekStart > 7) {
                            weekStart = 1;
                        }
                        try {
                            weekStart = Integer.parseInt(weekStartStr);
                        } catch (Exception ignored) {
                        }
                    } catch (Exception ignored) {
                    }
                } catch (Throwable th) {
                    int fallback = Calendar.getInstance().getFirstDayOfWeek();
                    if (fallback >= 1 && fallback <= 7) {
                        weekStart = fallback;
                    }
                    throw th;
                }
            } catch (Exception ignored) {
            }
            this.incomePeriod = new MonthCalendar(monthStartDay, weekStart);
        }
        return this.incomePeriod;
    }

    /**
     * Same logic as getExpenseMode applied to incomeMode, and it reads the same DEFMODE_EX
     * preference.
     */
    public final int getIncomeMode(Context c) {
        if (this.incomeMode == 1 || this.incomeMode == 2) {
            return this.incomeMode;
        }
        SharedPreferences prefMan = androidx.preference.PreferenceManager.getDefaultSharedPreferences(c.getApplicationContext());
        int mode = 1;
        try {
            String modeStr = "1";
            if (prefMan != null) {
                modeStr = prefMan.getString("DEFMODE_EX", "1");
                if (modeStr == null) {
                    modeStr = "1";
                }
            }
            mode = Integer.parseInt(modeStr);
        } catch (Exception ignored) {
        }
        return mode;
    }

    /**
     * Follows loadExpenseDaily but for earnings rows, filtered by the card id lists. It has no
     * whole-month section, and the factor is fixed at 1 so plain and factored amounts match.
     * Afterwards it stores the month's income in the shared summary and makes sure an expense
     * total is present.
     */
    public final void loadIncomeDaily(Context c) {
        if (!this.periodStale) {
            return;
        }
        ArrayList<Transaction> result = getPeriodList();
        result.clear();
        MonthCalendar mc = getIncomePeriod(c);
        RecordValues summary = findOrCreateSummary(mc.year, mc.month);
        ArrayList incCat = getIncludedCardIds();
        ArrayList excCat = getExcludedCardIds();
        LedgerDatabase db = new LedgerDatabase(c); db.openDatabase(0);
        Calendar calendar = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        Calendar calendar3 = Calendar.getInstance();
        int dayCount = 0;
        calendar.set(mc.firstYear, mc.firstMonth - 1, mc.firstDay, 0, 0, 0);
        calendar2.set(mc.lastYear, mc.lastMonth - 1, mc.lastDay, 23, 59, 59);
        calendar3.set(11, 23);
        calendar3.set(12, 59);
        calendar3.set(13, 59);
        calendar3.set(14, 999);
        double monthlyTotal = 0.0d;
        while (!calendar2.before(calendar)) {
            Cursor cursor = db.queryEarningsByDate(calendar2.get(1), calendar2.get(2) + 1, calendar2.get(5));
            int weekday = calendar2.get(7);
            // the day's header row goes in front of that day's entries
            int headerPos = result.size();
            long epoch = calendar2.getTimeInMillis();
            boolean inPeriod = epoch >= mc.rangeStartMillis && epoch <= mc.rangeEndMillis;
            int txnCount = 0;
            double dayMonthlyTotal = 0.0d;
            boolean hasUncategorized = false;
            if (cursor != null) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    String[] datePart = AppUtils.splitColumnString(cursor, "e_date", '-', 3, false);
                    int year = app.ui.AppUtils.parseIntOrDefault(2010, datePart[0]);
                    int month = app.ui.AppUtils.parseIntOrDefault(1, datePart[1]);
                    int day = app.ui.AppUtils.parseIntOrDefault(1, datePart[2]);
                    String[] timePart = AppUtils.splitColumnString(cursor, "e_time", ':', 2, false);
                    int hour = app.ui.AppUtils.parseIntOrDefault(0, timePart[0]);
                    int minute = app.ui.AppUtils.parseIntOrDefault(1, timePart[1]);
                    long acatId = AppUtils.getLongColumn(cursor, "e_cate", 0L);
                    long scatId = AppUtils.getLongColumn(cursor, "e_subcate", 0L);
                    long gidid = AppUtils.getLongColumn(cursor, "e_card", 0L);
                    double amount = AppUtils.getDoubleColumn(cursor, "e_price", 0.0d);
                    if (inPeriod && AmountFormatter.matchesCategory(null, acatId, scatId)) {
                        AmountFormatter.matchesCategory(null, gidid, -1L);
                    }
                    // Only rows passing both card-list filters are listed and added to the totals.
                    if (AmountFormatter.matchesCategory(excCat, acatId, scatId) && AmountFormatter.matchesCategory(incCat, gidid, -1L)) {
                        result.add(new Transaction(cursor.getLong(cursor.getColumnIndex("_id")), year, month, day, weekday, hour, minute, cursor.getString(cursor.getColumnIndex("e_where")), cursor.getString(cursor.getColumnIndex("e_memo")), acatId, scatId, gidid, 1L, amount, amount, inPeriod));
                        if (acatId == 0 && scatId == 0) {
                            hasUncategorized = true;
                        }
                        if (inPeriod) {
                            monthlyTotal += amount;
                        }
                        dayMonthlyTotal += amount;
                        txnCount++;
                    }
                    cursor.moveToNext();
                }
                cursor.close();
            }
            result.add(headerPos, new Transaction(-1L, calendar2.get(1), calendar2.get(2) + 1, calendar2.get(5), calendar2.get(7), calendar2.get(11), calendar2.get(12), "", "", hasUncategorized ? -1L : 0L, 0L, 0L, txnCount, dayMonthlyTotal, dayMonthlyTotal, inPeriod));
            if (inPeriod && !calendar2.after(calendar3)) {
                dayCount++;
            }
            calendar2.add(5, -1);
        }
        // balance and checked record the income side, and day is overwritten with this cycle's
        // elapsed-day count.
        summary.balance = monthlyTotal;
        summary.checked = true;
        summary.day = dayCount;
        // -0.52124489 stands for "expense total not loaded yet"
        double savings = summary.paid ? monthlyTotal - summary.amount : -0.52124489d;
        // When the expense total is missing, the method sums every spending row between the
        // cycle's start and end dates, plus that month's whole-month rows, with no category or
        // card filter. It stores the sum with paid set, so later calls take the first branch.
        if (savings == -0.52124489d) {
            calendar2.set(mc.endYear, mc.endMonth - 1, mc.endDayOfMonth, 23, 59, 59);
            calendar.set(mc.startYear, mc.startMonth - 1, mc.startDayOfMonth, 0, 0, 0);
            double costTotal = 0.0d;
            while (!calendar2.before(calendar)) {
                Cursor cursor = db.querySpendingByDate(calendar2.get(1), calendar2.get(2) + 1, calendar2.get(5));
                if (cursor != null) {
                    for (int i = 0; i < cursor.getCount(); i++) {
                        // Prices are parsed directly, and a non-numeric value counts as 0.
                        String priceStr = cursor.getString(cursor.getColumnIndex("s_price"));
                        double price = 0.0d;
                        try {
                            price = Double.parseDouble(priceStr);
                        } catch (Exception unused) {
                        }
                        costTotal += price;
                        cursor.moveToNext();
                    }
                    cursor.close();
                }
                calendar2.add(5, -1);
            }
            Cursor cursor2 = db.querySpendingByDate(mc.year, mc.month, 50);
            if (cursor2 != null) {
                for (int j = 0; j < cursor2.getCount(); j++) {
                    String string = cursor2.getString(cursor2.getColumnIndex("s_price"));
                    double value = 0.0d;
                    try {
                        value = Double.parseDouble(string);
                    } catch (Exception unused2) {
                    }
                    costTotal += value;
                    cursor2.moveToNext();
                }
                cursor2.close();
            }
            summary.amount = costTotal;
            summary.paid = true;
        }
        db.closeHelper();
        // Cleared only after the summary is written, so an exception midway makes the next call
        // rebuild.
        this.periodStale = false;
    }

    /**
     * Raises every staleness flag and drops the month summaries, both periods, the four id lists
     * and both selections, so every getter and loader rebuilds. Loaded objects such as currency,
     * statsBuilder and the registries stay in place until their loaders replace them.
     */
    public final void resetAll() {
        this.initialized = false;
        this.groupStale = true;
        this.itemStale = true;
        this.clientStale = true;
        this.clientBStale = true;
        this.settingsStale = true;
        this.summaryStale = true;
        this.cacheStale = true;
        this.allStale = true;
        this.dailyStale = true;
        this.periodStale = true;
        this.budgetStale = true;
        this.totalsStale = true;
        this.tagsStale = true;
        this.summaries = null;
        this.expensePeriod = null;
        this.incomePeriod = null;
        this.includedCategoryIds = null;
        this.excludedCategoryIds = null;
        this.includedCardIds = null;
        this.excludedCardIds = null;
        this.expenseSelection = null;
        this.incomeSelection = null;
    }
}
