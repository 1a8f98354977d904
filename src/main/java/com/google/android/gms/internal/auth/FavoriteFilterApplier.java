/*
 * Applies a saved favourite row to a page object and a filter form, choosing the stats or chart
 * path from the role number passed to the constructor. Each numeric slot is parsed with a fallback
 * default, and the page's mode decides whether a unit or a standard/period pair is applied. Then
 * the page state is normalized, the shared selection's flags are cleared, and five text slots are
 * copied into the form. Finally the store's tags are marked stale and the page is refreshed or
 * reloaded.
 */
package com.google.android.gms.internal.auth;

import app.ui.BudgetStore;
import app.ui.ChartFragment;
import app.ui.EntryForm;
import app.ui.EntryItem;
import app.ui.StatsFragment;
import app.ui.ValueListener;

/**
 * Applies a saved stats/chart filter favourite (one favoptionlist row: fo_drza..fo_drzk are kind,
 * unit, standard, period, place, category, subcategory, price, -, title filter, display mode) to
 * the page in c and the filter form in b. Role 6 is the chart page, role 8 the stats page.
 */
public final class FavoriteFilterApplier implements ValueListener {
    // Selects which role this instance plays
    public int a;
    public Object b;
    public Object c;

    public FavoriteFilterApplier(Object c, Object b, int kind) {
        this.a = kind;
        this.c = c;
        this.b = b;
    }

    /**
     * Returns "" when the values array is null, too short, or holds null at that index, so callers
     * never see null; a row with 8 values, for example, yields "" for slots 9 and 10.
     */
    private static String value(EntryItem item, int index) {
        return item.values != null && index < item.values.length && item.values[index] != null ? item.values[index] : "";
    }

    @Override
    public final void onValue(EntryItem entryItem) {
        // Only role 8 takes the stats path, and every other value, not just 6, falls through to
        // the chart path.
        if (a == 8) applyStats(entryItem);
        else applyChart(entryItem);
    }

    private void applyChart(EntryItem entryItem) {
        String sKind;
        // Parse failures are swallowed, so an empty or non-numeric slot 0 leaves the default 2 in
        // place; "" also throws NumberFormatException and keeps 2.
        int kind = 2;
        sKind = value(entryItem, 0);
        try {
            kind = Integer.parseInt(sKind);
        }catch (Exception e) {}
        ChartFragment chartFragment = (ChartFragment) c;
        chartFragment.kind = kind;
        // The kind is written both to the fragment and to the store's income selection so the two
        // agree.
        BudgetStore.getInstance().getIncomeSelection().kind=kind;


        chartFragment = (ChartFragment) c;
        kind = chartFragment.kind;
        // Odd modes read only slot 1 as the unit (default 2), while other kinds read slots 2 and 3
        // as standard and period (each default 3), so the slots of the other branch are ignored.
        if (ChartFragment.isOddMode(kind)) {
            String sUnit = value(entryItem, 1);
            kind = 2;
            try{kind = Integer.parseInt(sUnit);}catch(Exception e){};
            ((ChartFragment) c).setUnit(kind);
        }
        else {

            String sStandard = value(entryItem, 2);
            kind=3;
            try{kind = Integer.parseInt(sStandard);}catch(Exception e){};
            ((ChartFragment) c).setStandard(kind);

            String sPeriod = value(entryItem, 3);
            kind=3;
            try{kind = Integer.parseInt(sPeriod);}catch(Exception e){};
            ((ChartFragment) c).setPeriod(kind);
        }

        ((ChartFragment) c).legendView.selectedIndex = -1;
        ((ChartFragment) c).chartView.reset();

        ((ChartFragment) c).normalizeState();

        // The stored range is cleared (PageLoadTask recomputes it) before the form fields are copied and the
        // refresh is awaited.
        BudgetStore.getInstance().getIncomeSelection().flags=0;

        ((EntryForm)b).whereText = value(entryItem, 4);
        ((EntryForm)b).categoryText = value(entryItem, 5);
        ((EntryForm)b).subCategoryText = value(entryItem, 6);
        ((EntryForm)b).priceText = value(entryItem, 7);
        ((EntryForm)b).titleText = value(entryItem, 9);

        // Slot 10 is consulted only for kind 5, and only an exact "SUM" sets flipped; "", "sum" or
        // a missing slot gives false.
        if (((ChartFragment) c).kind==5) {
            boolean isDisplaySum = value(entryItem, 10).equals("SUM");
            ((ChartFragment) c).chartView.flipped = isDisplaySum;
        }

        // Tags are flagged stale before the refresh call, after the form fields have been filled.
        BudgetStore.getInstance().tagsStale = true;
        ((ChartFragment) c).waitForRefresh();
    }

    private void applyStats(EntryItem entryItem) {
        // Same layout and defaults as the chart favourite.
        StatsFragment statsFragment = (StatsFragment) c;
        int kind = 2;
        try {
            kind = Integer.parseInt(value(entryItem, 0));
        } catch (Exception e) {}
        statsFragment.statsKind = kind;
        BudgetStore.getInstance().getExpenseSelection().kind = kind;
        // Uses the same slot layout and defaults as the chart path, but writes to the expense
        // selection, skips the legend/chart reset and the display mode, and ends with reloadData.
        if (StatsFragment.isAllKind(kind)) {
            int unit = 2;
            try {unit = Integer.parseInt(value(entryItem, 1));} catch (Exception e) {}
            statsFragment.setSubKind(unit);
        } else {
            int standard = 3;
            try {standard = Integer.parseInt(value(entryItem, 2));} catch (Exception e) {}
            statsFragment.setStandard(standard);
            int period = 3;
            try {period = Integer.parseInt(value(entryItem, 3));} catch (Exception e) {}
            statsFragment.setPeriod(period);
        }
        statsFragment.normalizeState();
        // Flags are cleared after normalizeState, matching the order of the chart path; slot 8 is
        // skipped in both paths.
        BudgetStore.getInstance().getExpenseSelection().flags = 0;
        ((EntryForm) b).whereText = value(entryItem, 4);
        ((EntryForm) b).categoryText = value(entryItem, 5);
        ((EntryForm) b).subCategoryText = value(entryItem, 6);
        ((EntryForm) b).priceText = value(entryItem, 7);
        ((EntryForm) b).titleText = value(entryItem, 9);
        BudgetStore.getInstance().tagsStale = true;
        statsFragment.reloadData();
    }
}
