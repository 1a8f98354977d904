/*
 * Drives a ListView of day headers and entries for one of two modes, with display settings read
 * once from the default shared preferences at construction. rebuildItems turns the store's daily
 * or period list into RecordItem rows, and the adapter draws from the same list that getItems
 * creates lazily. Days whose entries are shown are kept in selectedDays through setDayMarked and
 * isDayMarked. selectItem enters selection mode by starting an action mode and storing the batch
 * handlers, and closeMenu leaves it; toggleItemSelection and updateMenuVisibility work on the
 * rows' selected flags in between.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;

import app.util.AppUtils;
import androidx.appcompat.view.ActionMode;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public final class EntryListView {
    /**
     * Each key array is indexed by modeIndex: element 0 is read in mode 0 and element 1 in mode 1.
     */
    public static final String[] lmdKeys = {"SPOP_EX_LMD", "SPOP_IC_LMD"};
    public static final String[] hiddenKeys = {"SPOP_EX_HID", "SPOP_IC_HID"};
    public static final String[] dslKeys = {"SPOP_EX_DSL", "SPOP_IC_DSL"};
    public static final String[] dscKeys = {"SPOP_EX_DSC", "SPOP_IC_DSC"};
    public final int dslSetting;
    public final ListRowAdapter3 adapter;
    public final int categorySetting;
    public final Context context;
    public final int dscSetting;
    public ListListener deleteHandler;
    public final int fontSizeId;
    public final ListView listView;

    public ListListener batchCategoryHandler;
    public ListListener batchCardHandler;
    public ListListener onlyBalanceHandler;
    public final boolean hiddenSetting;
    public ActionMode actionMode;
    public final int lmdSetting;
    public final boolean notifySetting;
    public final int themeId;
    /**
     * Row list shared with the adapter; rebuildItems clears and refills it in place, so the
     * adapter keeps seeing the same object.
     */
    public ArrayList<RecordItem> items;
    /**
     * Dates whose entries are expanded, created on first use and searched linearly.
     */
    public ArrayList<DateParts> selectedDays;
    public DoneCallback callback;
    /**
     * True from selectItem until closeMenu.
     */
    public boolean selecting;
    /**
     * The constructor's mode modulo 2; it picks the preference keys, the store list and the row
     * kind.
     */
    public final int modeIndex;

    public EntryListView(Context context, ListView listView, int mode, IndexListener midClickCallback, IndexListener longClickCallback, IndexListener confirmCallback) {
        this.context = context;
        SharedPreferences prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        int theme = 1;
        // A missing or unparsable theme or font size keeps the default of 1 or 0 instead of
        // failing construction.
        try {
            String themeStr = prefs != null ? prefs.getString("spb_theme", "1") : "1";
            theme = Integer.parseInt(themeStr != null ? themeStr : "1");
        } catch (Exception ignored) {
        }
        this.themeId = theme;
        int ftSize = 0;
        try {
            String ftSizeStr = prefs != null ? prefs.getString("spb_ftsize", "0") : "0";
            ftSize = Integer.parseInt(ftSizeStr != null ? ftSizeStr : "0");
        } catch (Exception ignored) {
        }
        this.fontSizeId = ftSize;
        this.listView = listView;
        long color;
        // Themes 2, 3 and 5 have their own divider color; any other theme value gets the default.
        switch (themeId) {
            case 2 -> color = 0xFF343434L;
            case 3 -> color = 0xFFF5D8D9L;
            case 5 -> color = 0xFFFFECCCL;
            default -> color = 0xFFE3E3E3L;
        }
        listView.setDivider(new ColorDrawable((int) color));
        listView.setDividerHeight(1);
        // The value derived from 48 + 38 is added to the bottom padding the view already has, so
        // building a second instance on the same ListView would add it again.
        int bottomMargin = (int) AppUtils.dpToPx(context, 1, 48 + 38);
        listView.setPaddingRelative(listView.getPaddingStart(), listView.getPaddingTop(), listView.getPaddingEnd(), listView.getPaddingBottom() + bottomMargin);
        this.modeIndex = mode % 2;
        int keyIndex = modeIndex % 2;
        // Defaults differ by mode: lmd is 0 in mode 0 and 1 in mode 1, dsl is 2 and 0; a stored
        // value that does not parse keeps that default.
        String lmdStr = prefs.getString(lmdKeys[keyIndex], modeIndex == 0 ? "0" : "1");
        int lmd = modeIndex == 0 ? 0 : 1;
        try {
            lmd = Integer.parseInt(lmdStr);
        } catch (Exception ignored) {
        }
        this.lmdSetting = lmd;
        String dslStr = prefs.getString(dslKeys[keyIndex], modeIndex == 0 ? "2" : "0");
        int dsl = modeIndex == 0 ? 2 : 0;
        try {
            dsl = Integer.parseInt(dslStr);
        } catch (Exception ignored) {
        }
        this.dslSetting = dsl;
        String dscStr = prefs.getString(dscKeys[keyIndex], "0");
        int dsc = 0;
        try {
            dsc = Integer.parseInt(dscStr);
        } catch (Exception ignored) {
        }
        this.dscSetting = dsc;
        // The category setting and the flag read on the next lines always use the EX keys,
        // whatever the mode.
        String catStr = prefs.getString("SPOP_EX_CAT", "0");
        int cat = 0;
        try {
            cat = Integer.parseInt(catStr);
        } catch (Exception ignored) {
        }
        this.categorySetting = cat;
        this.hiddenSetting = prefs.getBoolean(hiddenKeys[keyIndex], false);
        this.notifySetting = prefs.getBoolean("SPOP_EX_NTC", false);
        this.selecting = false;
        listView.setOnItemClickListener(new ListItemClickListener(this, midClickCallback, longClickCallback, confirmCallback));
        listView.setOnItemLongClickListener(new ListLongClickHandler(this, longClickCallback, midClickCallback));
        // The adapter is built on the list from getItems, which is still empty here; rows appear
        // once rebuildItems fills that same list.
        this.adapter = new ListRowAdapter3(this, context, getItems());
        listView.setAdapter(adapter);
    }

    /**
     * Looks up the name of the item's category when fromEntry is true and of its subcategory
     * otherwise, using the secondary client in mode 1 and the primary one in every other mode;
     * with no client the result is an empty string.
     */
    public static String pickNote(EntryListView instance, RecordItem item, boolean fromEntry) {
        com.google.android.gms.internal.measurement.CategoryTree client;
        if (instance.modeIndex == 1) {
            client = BudgetStore.getInstance().secondaryClient;
        } else {
            client = BudgetStore.getInstance().primaryClient;
        }
        return client == null ? "" : client.nameOf(fromEntry ? item.category : item.subcategory);
    }

    /**
     * Items with day 50 show a fixed string resource instead of a date. Other items show the
     * formatted date followed by a weekday name taken from the array by item.flags, so flags must
     * be a valid index into that array.
     */
    public static String formatDate(EntryListView instance, RecordItem item, Locale locale) {
        String[] weekDays = app.ui.AppUtils.getWeekdayNames("EEE", locale);
        int day = item.day;
        return day == 50 ? instance.context.getString(R.string.sef_jhg) : app.ui.AppUtils.formatDateString(instance.context, item.year, item.month, day) + " (" + weekDays[item.flags] + ")";
    }

    /**
     * Scans the rows and stops once it has found a selected row whose card is not a key of the
     * category map. Delete, batch category and batch card show whenever any row is selected, and
     * only-balance shows only when every selected card is in the map. For example, two selected
     * rows whose cards are both in the map show all four items; if one card is missing,
     * only-balance hides. With nothing selected, all four items hide.
     */
    public static void updateMenuVisibility(EntryListView instance, android.view.Menu menu) {
        HashMap catMap = BudgetStore.getInstance().categoryIdMap.getMap();
        boolean noSelection = true;
        boolean allInCategory = true;
        for (int i = 0; i < instance.getItems().size(); i++) {
            if (instance.getItems().get(i).selected) {
                if (allInCategory && !catMap.containsKey(instance.getItems().get(i).card)) {
                    allInCategory = false;
                }
                noSelection = false;
            }
            if (!noSelection && !allInCategory) break;
        }
        if (menu != null) {
            MenuItem item;
            item = menu.findItem(R.id.menu_multichoose_delete);
            if (item != null) item.setVisible(!noSelection);
            item = menu.findItem(R.id.menu_multichoose_batch_category);
            if (item != null) item.setVisible(!noSelection);
            item = menu.findItem(R.id.menu_multichoose_batch_card);
            if (item != null) item.setVisible(!noSelection);
            item = menu.findItem(R.id.menu_multichoose_onlybalance);
            if (item != null) item.setVisible(!noSelection && allInCategory);
        }
    }

    /**
     * Tapping a type-0 header toggles, as one group, every type-1 and type-3 row with the same
     * year, month and day: if all of them are already selected they are cleared, otherwise all are
     * selected. A header with no such rows changes nothing but still invalidates the action mode.
     * Tapping a type-1 or type-3 row flips only that row, and other types are ignored. actionMode
     * must already be set by selectItem.
     */
    public static void toggleItemSelection(EntryListView instance, int position) {
        ArrayList<RecordItem> items = instance.getItems();
        ArrayList<Integer> positions = new ArrayList<>();
        if (items.get(position).type == 0) {
            int year = items.get(position).year;
            int month = items.get(position).month;
            int day = items.get(position).day;
            boolean allSelected = true;
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).year == year && items.get(i).month == month && items.get(i).day == day && (items.get(i).type == 1 || items.get(i).type == 3)) {
                    positions.add(i);
                    if (!items.get(i).selected) allSelected = false;
                }
            }
            for (int i = 0; i < positions.size(); i++) {
                items.get(positions.get(i)).selected = !allSelected;
            }
            instance.actionMode.invalidate();
            instance.adapter.notifyDataSetChanged();
        } else if (items.get(position).type == 1 || items.get(position).type == 3) {
            items.get(position).selected = !items.get(position).selected;
            instance.actionMode.invalidate();
            instance.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Without a store currency the fallback uses US symbols, no grouping, at least one integer
     * digit and up to three fraction digits, so 1234.5 gives "1234.5" and 2.0 gives "2".
     */
    public static String formatAmount(EntryListView instance, double amount) {
        CurrencyFormat currency = BudgetStore.getInstance().currency;
        String text;
        if (currency == null) {
            DecimalFormat format = new DecimalFormat();
            format.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
            format.setGroupingUsed(false);
            format.setMinimumIntegerDigits(1);
            format.setMaximumFractionDigits(3);
            format.setMinimumFractionDigits(0);
            text = format.format(amount);
        } else {
            text = currency.formatValue(amount);
        }
        return text;
    }

    /**
     * Creates the shared row list on first use, so callers never get null.
     */
    public final ArrayList<RecordItem> getItems() {
        if (this.items == null) {
            this.items = new ArrayList<>();
            this.items.clear();
        }
        return this.items;
    }

    /**
     * Marking adds a date only if it is not already present, so this method never stores
     * duplicates. Unmarking removes every match it meets; when all dates come from this method
     * there is at most one match.
     */
    public final void setDayMarked(int year, int month, int day, boolean mark) {
        if (this.selectedDays == null) {
            ArrayList<DateParts> days = new ArrayList<>();
            this.selectedDays = days;
            days.clear();
        }
        if (mark) {
            if (!isDayMarked(year, month, day)) {
                DateParts parts = new DateParts();
                parts.year = year;
                parts.month = month;
                parts.day = day;
                this.selectedDays.add(parts);
                return;
            }
            return;
        }
        for (int i = 0; i < this.selectedDays.size(); i++) {
            int markedYear = this.selectedDays.get(i).year;
            if (markedYear == year && this.selectedDays.get(i).month == month && this.selectedDays.get(i).day == day) {
                this.selectedDays.remove(i);
            }
        }
    }

    /**
     * Linear search on year, month and day; it also creates the list if it is still null, so it
     * can be called before any day is marked.
     */
    public final boolean isDayMarked(int year, int month, int day) {
        if (this.selectedDays == null) {
            ArrayList<DateParts> days = new ArrayList<>();
            this.selectedDays = days;
            days.clear();
        }
        for (int i = 0; i < this.selectedDays.size(); i++) {
            int markedYear = this.selectedDays.get(i).year;
            if (markedYear == year && this.selectedDays.get(i).month == month && this.selectedDays.get(i).day == day) {
                return true;
            }
        }
        return false;
    }

    /**
     * Enters selection mode for the row at position. The row's id is read before rebuildItems
     * refills the list and then searched for again, so the same entry is selected even if row
     * positions moved. When lmdSetting is 0, each header with a nonzero count is marked and each
     * with a zero count is unmarked before the rebuild, so all days with entries expand. The
     * handlers are stored for the action mode, and the list is scrolled so the selected row keeps
     * its earlier offset from the top.
     */
    public final void selectItem(int position, ClickLocker clickLocker, ClickableEnabler clickEnabler, ListListener deleteHandler, ListListener batchCategoryHandler, ListListener batchCardHandler, ListListener onlyBalanceHandler) {
        final ArrayList<RecordItem> entries = getItems();
        final ListView view = listView;
        // Distance of the tapped row from the first visible row. For example, position 12 with row
        // 10 first visible gives 2; if the entry lands at row 30 after the rebuild, row 28 is put
        // at the top.
        int offset = position - view.getFirstVisiblePosition();
        long selectedId = entries.get(position).id;
        final ActivitySPBook activitySPBook = (ActivitySPBook) this.context;
        Fragment fragment = activitySPBook.getSupportFragmentManager().findFragmentByTag("MenuFragment");
        MenuFragment mFrag = fragment instanceof MenuFragment ? (MenuFragment) fragment : null;
        if (mFrag != null) mFrag.setSelectMode(null);
        int lmd = this.lmdSetting;
        if (lmd == 0) {
            for (int i = 0; i < entries.size(); i++) {
                if (entries.get(i).type == 0) {
                    setDayMarked(entries.get(i).year, entries.get(i).month, entries.get(i).day, entries.get(i).count != 0);
                }
            }
        }
        rebuildItems();
        // If the id is not found after the rebuild, no row is selected and found stays 0.
        int found = 0;
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).id == selectedId) {
                this.getItems().get(i).selected = true;
                found = i;
                break;
            }
        }
        this.actionMode = activitySPBook.startSupportActionMode(new MultiChooseCallback(this));
        if (clickLocker != null) {
            clickLocker.onDone();
        }
        this.callback = clickEnabler;
        this.deleteHandler = deleteHandler;
        this.batchCategoryHandler = batchCategoryHandler;
        this.batchCardHandler = batchCardHandler;
        this.onlyBalanceHandler = onlyBalanceHandler;
        this.selecting = true;
        this.adapter.notifyDataSetChanged();
        if (lmd == 0) {
            // The target row is clamped to the range 0 to the last row, so setSelectionFromTop
            // always gets an existing position.
            int last = this.listView.getCount() - 1;
            int top = found - offset;
            if (top < 0) {
                top = 0;
            }
            int target = Math.min(top, last);
            view.setSelectionFromTop(target, 0);
        }
    }

    /**
     * Leaves selection mode: clears the fragment's select mode, finishes the action mode, runs the
     * callback stored by selectItem, then redraws with selecting false.
     */
    public final void closeMenu() {
        Fragment fragment = ((ActivitySPBook) context).getSupportFragmentManager().findFragmentByTag("MenuFragment");
        MenuFragment mFrag = fragment instanceof MenuFragment ? (MenuFragment) fragment : null;
        if (mFrag != null) mFrag.clearSelectMode();
        if (actionMode != null) actionMode.finish();
        if (callback != null) {
            callback.onDone();
        }
        selecting = false;
        adapter.notifyDataSetChanged();
    }

    /**
     * With mark true, every header that has entries is marked, plus today's header. With mark
     * false, every header is unmarked except today's when today was already marked before the
     * call. The list is then rebuilt and scrolled to today.
     */
    public final void markToday(boolean mark) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar months start at 0, so 1 is added to match the months stored in the rows.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        boolean isTodayMarked = isDayMarked(year, month, day);
        final ArrayList<RecordItem> entries = getItems();
        for (int i = 0; i < entries.size(); i++) {
            boolean isYear = calendar.get(Calendar.YEAR) == entries.get(i).year;
            boolean isMonth = calendar.get(Calendar.MONTH) + 1 == entries.get(i).month;
            boolean isDay = calendar.get(Calendar.DATE) == entries.get(i).day;
            boolean isToday = isYear && isMonth && isDay;
            if (entries.get(i).type == 0) {
                if (mark) {
                    if (entries.get(i).count != 0 || isToday) {
                        setDayMarked(entries.get(i).year, entries.get(i).month, entries.get(i).day, true);
                    }
                } else if (!isToday || !isTodayMarked) {
                    setDayMarked(entries.get(i).year, entries.get(i).month, entries.get(i).day, false);
                }
            }
        }
        rebuildItems();
        adapter.notifyDataSetChanged();
        scrollToToday();
    }

    /**
     * Position -1 collects the index of every selected row; any other value returns a one-element
     * list holding that position, unchecked.
     */
    public final ArrayList getSelectedIndices(int position) {
        ArrayList l = new ArrayList();
        if (position == -1) {
            for (int i = 0; i < getItems().size(); i++) {
                if (getItems().get(i).selected) {
                    l.add(i);
                }
            }
        } else {
            l.add(position);
        }
        return l;
    }

    /**
     * Expects a year-month-day string, and any part that fails to parse becomes 0. Finds the first
     * row on that date whose type equals lmdSetting, which is a header when lmd is 0 and an entry
     * when lmd is 1; with no match it scrolls to row 0.
     */
    public final void scrollToDate(String dateStr) {
        String[] dateParts = app.ui.AppUtils.splitToArray(dateStr, '-', 3, false);
        int year = app.ui.AppUtils.parseIntOrDefault(0, dateParts[0]);
        int month = app.ui.AppUtils.parseIntOrDefault(0, dateParts[1]);
        int day = app.ui.AppUtils.parseIntOrDefault(0, dateParts[2]);
        final ArrayList<RecordItem> entries = getItems();
        int index = 0;
        while (true) {
            if (index >= entries.size()) {
                index = 0;
                break;
            }
            int itemYear = entries.get(index).year;
            int itemMonth = entries.get(index).month;
            int itemDay = entries.get(index).day;
            int itemType = entries.get(index).type;
            if (itemYear == year && itemMonth == month && itemDay == day && itemType == this.lmdSetting) {
                break;
            }
            index++;
        }
        listView.setSelectionFromTop(index, 0);
    }

    /**
     * Scrolls to today's type-0 header, or to row 0 when there is none, as when lmdSetting is 1
     * and no headers are built.
     */
    public final void scrollToToday() {
        Calendar today = Calendar.getInstance();
        final ArrayList<RecordItem> entries = getItems();
        int index = 0;
        while (true) {
            if (index >= entries.size()) {
                index = 0;
                break;
            }
            int itemYear = entries.get(index).year;
            int itemMonth = entries.get(index).month;
            int itemDay = entries.get(index).day;
            int itemType = entries.get(index).type;
            if (itemYear == today.get(Calendar.YEAR) && itemMonth == today.get(Calendar.MONTH) + 1 && itemDay == today.get(Calendar.DATE) && itemType == 0) {
                break;
            }
            index++;
        }
        listView.setSelectionFromTop(index, 0);
    }

    /**
     * Refills the shared rows from the store, using the period list in mode 1 and the daily list
     * otherwise, and skips items whose inMonth is false. Items with id -1 become type-0 headers
     * when lmd is 0. Other items become type-1 entries, or type-3 entries for day 50. Type 2 is an
     * empty placeholder.
     */
    public final void rebuildItems() {
        int mode = this.modeIndex;
        BudgetStore store = BudgetStore.getInstance();
        ArrayList entries = mode == 1 ? store.getPeriodList() : store.getDailyList();
        ArrayList<RecordItem> rows = getItems();
        rows.clear();
        int listKind;
        // The default branch is used only when modeIndex is neither 0 nor 1.
        switch (mode) {
            case 0 -> listKind = 92;
            case 1 -> listKind = 87;
            default -> listKind = 97;
        }
        for (int i = 0; i < entries.size(); i++) {
            Transaction bedItem = (Transaction) entries.get(i);
            if (!bedItem.inMonth) {
                continue;
            }
            int year = bedItem.year;
            int month = bedItem.month;
            int day = bedItem.day;
            boolean isDayMarked = isDayMarked(year, month, day);
            long id = bedItem.id;
            int lmd = this.lmdSetting;
            int category = bedItem.hour;
            // id -1 marks a day summary entry
            if (id == -1L && lmd == 0) {
                // A header is added unless hiddenSetting is on and the day has no entries. A
                // marked day with no entries also gets a placeholder row beneath its header.
                if (bedItem.entryCount != 0L || !this.hiddenSetting) {
                    rows.add(new RecordItem(listKind, 0, 0L, year, month, day, category, 0, bedItem.dayOfWeek, null, null, bedItem.category, 0L, 0L, bedItem.entryCount, bedItem.amount, isDayMarked));
                    if (isDayMarked && bedItem.entryCount == 0L) {
                        rows.add(new RecordItem(listKind, 2, 0L, 0, 0, 0, 0, 0, 0, null, null, 0L, 0L, 0L, 0L, 0.0, false));
                    }
                    continue;
                }
            }
            // Entries are added only for marked days, or for every day when lmdSetting is 1.
            if (id != -1L && (isDayMarked || lmd == 1)) {
                if (day == 50) {
                    // Day-50 items become type-3 rows whose id is entryCount minus 1000, so
                    // entryCount 1003 gives id 3, with 0 in place of the hour.
                    rows.add(new RecordItem(listKind, 3, bedItem.entryCount - 1000L, year, month, day, 0, bedItem.minute, bedItem.dayOfWeek, bedItem.title, bedItem.memo, bedItem.category, bedItem.subcategory, bedItem.card, bedItem.entryCount, bedItem.amount, false));
                } else {
                    rows.add(new RecordItem(listKind, 1, id, year, month, day, category, bedItem.minute, bedItem.dayOfWeek, bedItem.title, bedItem.memo, bedItem.category, bedItem.subcategory, bedItem.card, bedItem.entryCount, bedItem.amount, false));
                }
            }
        }
        // An empty result still gets one placeholder row, so the list never has zero rows.
        if (rows.size() == 0) {
            rows.add(new RecordItem(listKind, 2, 0L, 0, 0, 0, 0, 0, 0, null, null, 0L, 0L, 0L, 0L, 0.0, false));
        }
    }
}
