/*
 * Runs the expense screen: it styles seven header buttons and a list found in the host activity,
 * fills the list through a load task, and keeps the header text in step with the BudgetStore
 * summary and filters. onAttach must run first, because every later step reads context.
 * onViewCreated reads theme, font size and month start day from default preferences, then calls
 * reloadData, which starts the load thread and waits for it. onResume consumes one-shot handoff
 * keys left in preferences, either to open an entry editor or to show a cancelled-entry dialog.
 * New entries pass through prepareRecord, which fills record's date and time from the expense mode
 * before the editor opens.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.data.AmountFormatter;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.CSV_Button_AutoFit;
import com.braleria.spbook.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The view and state fields are public and mutable, and static helpers such as refreshSummary read
 * them directly from a fragment instance.
 */
public class SpendingFragment extends Fragment {
    public static final int DEFAULT_VALUE;
    public Context context;
    public SharedPreferences prefs;
    public CSV_Button_AutoFit sumButton;
    public ViewGroup container;
    public Button monthButton, nextMonthButton, prevMonthButton,
            cardKindButton, cateKindButton, clModeButton;
    public LinearLayout allLayout, calendarLayout;
    public ListView spendingList;
    public CalendarGrid calendar;
    public EntryListView adapter;
    public StatsRecord2 record;
    public String pendingKey;
    /**
     * dateMode picks how sumButton shows the period amount in refreshSummary: 0 shows the total, 1
     * the per-day average. dateIterator holds the month start day read from preferences.
     */
    public int fontSize, theme, dateMode, dateIterator;
    public boolean restored;
    /**
     * Any of these threads that was started is joined in onDestroy.
     */
    public Thread loadThread, syncThread, saveThread;
    /**
     * This one listener instance is set on all seven header buttons in onViewCreated.
     */
    public final CellClickHandler onClickListener = new CellClickHandler(this, 5);
    public final ClickLocker onActionListener = new ClickLocker(this, 0);

    public final ClickableEnabler dialogListener = new ClickableEnabler(this, 0);

    public final BatchEditDialog dayListener = new BatchEditDialog(this, 0);
    public final BatchEditDialog weekListener = new BatchEditDialog(this, 1);
    public final BatchEditDialog cardListener = new BatchEditDialog(this, 2);
    public final BatchEditDialog monthListener = new BatchEditDialog(this, 3);

    static {
        DEFAULT_VALUE = 0;
    }

    public static Context contextOf(SpendingFragment fragment) {
        return fragment.context;
    }

    /**
     * Reads the expense period twice and the summary once per branch. When the currency formatter
     * is null, no button text changes at all. A dateMode other than 0 or 1 leaves sumButton as it
     * was, while the other four buttons still update.
     */
    public static void refreshSummary(SpendingFragment fragment) {
        CurrencyFormat formatter = BudgetStore.getInstance().currency;
        int year = BudgetStore.getInstance().getExpensePeriod(fragment.context).year;
        int month = BudgetStore.getInstance().getExpensePeriod(fragment.context).month;
        if (formatter != null) {
            if (fragment.dateMode == 0) {
                fragment.sumButton.setText(formatter.formatValue(BudgetStore.getInstance().findOrCreateSummary(year, month).amount));
            } else if (fragment.dateMode == 1) {
                // Average amount over the counted entries
                String format = fragment.context.getString(R.string.sef_ppd);
                // The average divides by at least 1, so a summary with day 0 shows the full
                // amount. Amount 300 over 10 days shows 30; over 0 days it shows 300. The value
                // goes in with replace rather than format because it is already a formatted
                // string.
                RecordValues summary = BudgetStore.getInstance().findOrCreateSummary(year, month);
                fragment.sumButton.setText(format.replace("%d",
                        formatter.formatValue(summary.amount / Math.max(summary.day, 1))));
            }
            fragment.monthButton.setText(AppUtils.getMonthTitle(fragment.context, year, month, false, false));
            fragment.cardKindButton.setText(AmountFormatter.formatCards(fragment.context, 0, true,
                    fragment.context.getString(R.string.sef_fta), BudgetStore.getInstance().getIncludedCategoryIds()));
            fragment.cateKindButton.setText(AmountFormatter.formatCategories(fragment.context, 0, true,
                    fragment.context.getString(R.string.sef_ftb), BudgetStore.getInstance().getExcludedCategoryIds(), true));
            // Expense mode 1 selects one label; any other mode selects the second.
            fragment.clModeButton.setText(BudgetStore.getInstance().getExpenseMode(fragment.context) == 1
                    ? R.string.sef_ftf : R.string.sef_ftg);
        }
    }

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
        // The container is kept for inflating dialogs and editors later, in loadRecords and
        // showCancelDialog.
        this.container = container;
        return inflater.inflate(R.layout.fragment_content_ex, container, false);
    }

    @Override
    public final void onDestroy() {
        if (loadThread != null) {
            try {
                loadThread.join();
            } catch (InterruptedException ignored) { }
        }
        if (syncThread != null) {
            try {
                syncThread.join();
            } catch (InterruptedException ignored) { }
        }
        if (saveThread != null) {
            try {
                saveThread.join();
            } catch (InterruptedException ignored) { }
        }
        super.onDestroy();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // Theme defaults to 1. A missing key, a read error or a non-integer value all leave
        // themeValue at 1, because the assignment after parseInt never runs.
        int themeValue = 1;
        try {
            String s = "1";
            if (prefs != null) {
                try {
                    String string = prefs.getString("spb_theme", "1");
                    if (string != null) s = string;
                } catch (Exception ignored) { }
            }
            themeValue = Integer.parseInt(s);
        } catch (Exception ignored) { }
        theme = themeValue;
        // Font size uses the same fallback scheme with 0.
        int fontSizeValue = 0;
        try {
            String s = "0";
            if (prefs != null) {
                try {
                    String string = prefs.getString("spb_ftsize", "0");
                    if (string != null) s = string;
                } catch (Exception ignored) { }
            }
            fontSizeValue = Integer.parseInt(s);
        } catch (Exception ignored) { }
        fontSize = fontSizeValue;

        // Views are looked up in the activity, not in the inflated fragment view, so they must
        // already be in the activity's hierarchy.
        allLayout = ((ActivitySPBook)context).findViewById(R.id.spending_alllayout);
        Context ctx = context;
        boolean isRtl = false;
        try {
            // Any failure while reading the configuration is treated as left-to-right.
            isRtl = ctx != null && ctx.getResources() != null && ctx.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        } catch (Exception ignored) { }
        // Mirror the layout for right-to-left locales
        if (isRtl) allLayout.setRotationY(180);
        allLayout.setBackgroundColor(AppUtils.getBaseColor(theme));

        spendingList = ((ActivitySPBook)context).findViewById(R.id.list_spending);

        calendarLayout = ((ActivitySPBook)context).findViewById(R.id.calendar_expanse);
        calendar = new CalendarGrid(context, calendarLayout, 0, new ItemToggleListener(this, 0));

        sumButton = ((ActivitySPBook)context).findViewById(R.id.bt_moneysum);
        AppUtils.setButtonTextSize(context, sumButton, fontSize);
        sumButton.setOnClickListener(onClickListener);
        sumButton.setTextColor(AppUtils.getThemeColor(theme));
        AppUtils.setCutomRippedBackgroundDrawable(context, sumButton, theme);
        sumButton.setSingleLine(true);
        sumButton.setEllipsize(null);
        sumButton.setHorizontallyScrolling(false);

        monthButton = ((ActivitySPBook)context).findViewById(R.id.bt_month);
        AppUtils.setButtonTextSize(context, monthButton, fontSize);
        monthButton.setOnClickListener(onClickListener);
        monthButton.setTextColor(AppUtils.getThemeColor(theme));
        AppUtils.setCutomRippedBackgroundDrawable(context, monthButton,theme);

        prevMonthButton = ((ActivitySPBook)context).findViewById(R.id.bt_prvmonth);
        AppUtils.setButtonTextSize(context, prevMonthButton, fontSize);
        prevMonthButton.setOnClickListener(onClickListener);
        prevMonthButton.setTextColor(AppUtils.getThemeColor(theme));
        AppUtils.setCutomRippedBackgroundDrawable(context, prevMonthButton,theme);
        prevMonthButton.setText(AppUtils.getArrowDirection(context));

        nextMonthButton = ((ActivitySPBook)context).findViewById(R.id.bt_nextmonth);
        AppUtils.setButtonTextSize(context, nextMonthButton, fontSize);
        nextMonthButton.setOnClickListener(onClickListener);
        nextMonthButton.setTextColor(AppUtils.getThemeColor(theme));
        AppUtils.setCutomRippedBackgroundDrawable(context, nextMonthButton,theme);
        nextMonthButton.setText(AppUtils.getDirectionArrow(context));

        cardKindButton = ((ActivitySPBook)context).findViewById(R.id.bt_cardkind);
        AppUtils.setButtonTextSize(context, cardKindButton, fontSize);
        cardKindButton.setOnClickListener(onClickListener);
        cardKindButton.setTextColor(AppUtils.getThemeColor(theme));
        AppUtils.setCutomRippedBackgroundDrawable(context, cardKindButton,theme);

        cateKindButton = ((ActivitySPBook)context).findViewById(R.id.bt_catekind);
        AppUtils.setButtonTextSize(context, cateKindButton, fontSize);
        cateKindButton.setOnClickListener(onClickListener);
        cateKindButton.setTextColor(AppUtils.getThemeColor(theme));
        AppUtils.setCutomRippedBackgroundDrawable(context, cateKindButton,theme);

        clModeButton = ((ActivitySPBook)context).findViewById(R.id.bt_clmode);
        AppUtils.setButtonTextSize(context, clModeButton, fontSize);
        clModeButton.setOnClickListener(onClickListener);
        clModeButton.setTextColor(AppUtils.getThemeColor(theme));
        AppUtils.setCutomRippedBackgroundDrawable(context, clModeButton, theme);

        // The adapter gets three click listeners of one type, with modes 1 to 3.
        adapter = new EntryListView(context, spendingList, 0, new ListClickListener2(this, 1), new ListClickListener2(this, 2), new ListClickListener2(this, 3));
        // A start day that is not an integer falls back to 1; the stored default "001" also parses
        // to 1.
        String sdf = prefs.getString("monthstartday", "001");
        int i = 1;
        try {
            i = Integer.parseInt(sdf);
        } catch (Exception ignored) { }
        dateIterator = i;
        dateMode = 0;
        pendingKey = "";
        restored = false;
        // Loading starts only after every view and listener field above is set.
        reloadData();
    }

    public final void reloadData() {
        // A load still running is interrupted before the new one starts. The join then blocks the
        // caller until the new load finishes; an interrupt while waiting makes the method return
        // early.
        if (loadThread != null && loadThread.isAlive()) loadThread.interrupt();
        loadThread = new Thread(new SwitchTask(this, 29));
        loadThread.start();
        try {
            loadThread.join();
        } catch (InterruptedException ignored) { }
    }

    public final void loadRecords(long recordId) {
        DeferredFragmentAction fr = new DeferredFragmentAction(this, 0);
        // record is created only when absent, so a draft prepared by prepareRecord or
        // restoreExpense is passed on unchanged.
        if (record == null) record = new StatsRecord2();
        RecordEditors.showRecordEditor(context, container, true, fr, record,
                null, recordId);
    }

    public final void restoreExpense() {
        // An empty or non-numeric stored id parses to 0 and is skipped. A stored id is applied
        // only if the expense categories still contain it. record must already exist, as it does
        // when prepareRecord calls this.
        String lastCd = prefs.getString("CdManu_Exp", "");
        long cid;
        try {
            cid = Long.parseLong(lastCd);
        } catch (Exception ignored) { cid = 0; }
        if (cid != 0) {
            if (BudgetStore.getInstance().expenseCategories.containsId(cid)) record.recordId = cid;
        }
        loadRecords(0);
    }

    public final void showPicker() {
        // The picker opens at the current expense period's year and month, with the month start
        // day as the day.
        CalendarSettings dp = AppUtils.createDatePicker(context, 1);
        dp.setDate(BudgetStore.getInstance().getExpensePeriod(context).year, BudgetStore.getInstance().getExpensePeriod(context).month, dateIterator);
        dp.listener = new androidx.recyclerview.widget.PickerResultDispatcher(this, 3);
        dp.show(((ActivitySPBook)context).getSupportFragmentManager());
    }

    public final void prepareRecord(double amount) {
        // All parts stay 0 when the expense mode is neither 1 nor 2. In that case no editor opens,
        // although record has already been replaced.
        int dY = 0, dM = 0, dD = 0, hour = 0, minute = 0;
        Calendar today = Calendar.getInstance();
        record = new StatsRecord2();
        if (BudgetStore.getInstance().getExpenseMode(context) == 1) {
            dY = today.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, hence the +1: January gives 1.
            dM = today.get(Calendar.MONTH)+1;
            dD = today.get(Calendar.DAY_OF_MONTH);
            hour = today.get(Calendar.HOUR_OF_DAY);
            minute = today.get(Calendar.MINUTE);
        } else if (BudgetStore.getInstance().getExpenseMode(context) == 2) {
            // Mode 2 takes the first selected day of the calendar grid, or the current moment when
            // no day is selected.
            ArrayList<DayItem> dList = calendar.getDayList();
            int index = -1;
            for (int i=0 ; i<dList.size() ; i++) {
                if (dList.get(i).selected) {
                    index = i;
                    break;
                }
            }
            if (index == -1) {
                dY = today.get(Calendar.YEAR);
                dM = today.get(Calendar.MONTH)+1;
                dD = today.get(Calendar.DAY_OF_MONTH);
                hour = today.get(Calendar.HOUR_OF_DAY);
                minute = today.get(Calendar.MINUTE);
            } else {
                dY = dList.get(index).year;
                dM = dList.get(index).month;
                dD = dList.get(index).day;
                // A selected day other than today gets the time 00:00; today keeps the current
                // hour and minute. Example: on the 12th, selecting the 10th gives hour 0 and
                // minute 0.
                if (dY != today.get(Calendar.YEAR) ||
                        dM != today.get(Calendar.MONTH)+1 ||
                        dD != today.get(Calendar.DAY_OF_MONTH)) {
                    hour = 0;
                    minute = 0;
                } else {
                    hour = today.get(Calendar.HOUR_OF_DAY);
                    minute = today.get(Calendar.MINUTE);
                }
            }
        }

        // dY is nonzero in both handled modes, so it serves as the check that a date was set.
        if (dY != 0) {
            record.setDate(dY, dM, dD);
            // typeKind and subtype carry the hour and minute of the new entry.
            record.typeKind = hour;
            record.subtype = minute;
            // Marker amount: restore the saved selection instead of setting an amount
            if (amount == -0.52124489)  restoreExpense();
            else {
                record.amount = amount;
                loadRecords(0);
            }
        }
    }
    
    /**
     * pos indexes the adapter's items, and that item must be a RecordItem.
     */
    public static void showItemDialog(SpendingFragment fragment, int pos) {
        FragmentActionTask fr1 = new FragmentActionTask(fragment,
                pos, 1);
        FragmentActionAdapter fr2 = new FragmentActionAdapter(fragment,
                pos, 1);
        RecordEditors.showItemMenu(fragment.context, fragment.container, fr1, fr2, true,
                ((RecordItem) fragment.adapter.getItems().get(pos)).id);
    }

    public static void confirmDelete(SpendingFragment fragment, ArrayList<Integer> spos) {
        // An empty selection shows no dialog.
        if(spos.size() == 0) return;
        AlertDialogFragment builder = AppUtils.buildThemedSettings(fragment.context);
        // A single item uses its own title; several items use a generic delete title.
        builder.setTitle(spos.size() == 1 ? ((RecordItem) fragment.adapter.getItems().get(spos.get(0))).title
                : fragment.context.getString(R.string.bas_delete));
        builder.setMessageRes( R.string.lan_redel);
        // The OK callback receives both the positions and the dialog itself.
        builder.setPositiveButtonRes(android.R.string.ok, new CancelListener(8, fragment, spos, builder));
        builder.setNegativeButtonRes(android.R.string.cancel, null);
        builder.showWithManager(((ActivitySPBook)fragment.context).getSupportFragmentManager());
    }

    @Override
    public final void onResume() {
        super.onResume();
        // compDate names the pending handoff: 1 opens the editor for a stored entry id, and 3
        // shows the cancelled-entry dialog. Any other value does nothing.
        int compDate = 0;
        try {
          // If the key holds another type, getInt throws. The keys are then dropped and compDate
          // stays 0.
          compDate = prefs.getInt("SPBInt_ADDKIND", 0);
        } catch (Exception e) {
            prefs.edit()
                    .remove("SPBInt_ADDKIND")
                    .remove("SPBInt_DirectCal_Kind")
                    .remove("SPBInt_DirectCal_Price")
                    .apply();
        }
        // With a passcode set, a pass older than 20000 ms returns here before the handoff keys are
        // read or removed, so they wait for a later resume. A pass 25 s ago returns; one 5 s ago
        // continues.
        if (PasscodeFragment.isPasswordSet(context)) {
            long timeNow = Calendar.getInstance().getTimeInMillis();
            long lastpwpass = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
                    .getLong("lastpwpass", 0L);
            if (timeNow - lastpwpass > 20000)
                return;
        }
        if ((compDate == 1) || (compDate == 3)) {
            try {
                long addId = prefs.getLong("SPBInt_ADDID", 0L);
                // A stale daily flag triggers a blocking reload before the editor or dialog opens.
                if (BudgetStore.getInstance().dailyStale)
                    reloadData();
                if (compDate == 1) {
                    // An id of 0, which is also the default for a missing key, opens nothing.
                    if (addId != 0) {
                        record = new StatsRecord2();
                        loadRecords(addId);
                    }
                } else {
                    String dDate, dTime, dStore;
                    double dPayment = 0;
                    long dCard, dMonth;

                    // Missing keys give defaults. A missing or non-numeric price becomes 0, and a
                    // missing month count becomes 1, which selects the lump-sum label.
                    dDate = prefs.getString("SPBInt_DELDATE", "1970-01-01");
                    dTime = prefs.getString("SPBInt_DELTIME", "00:00");
                    dStore = prefs.getString("SPBInt_DELWHERE", "");
                    try {
                        dPayment = Double.parseDouble(prefs.getString(
                                "SPBInt_DELPRICE", ""));
                    } catch (Exception ignored) {}

                    dCard = prefs.getLong("SPBInt_DELCARD", 0);
                    dMonth = prefs.getLong("SPBInt_DELCARDM", 1);
                    showCancelDialog(dDate, dTime, dStore, dPayment, dCard, dMonth);
                }
            } catch (Exception ignored) {
            } finally {
                // The finally block clears every handoff key even when handling throws, so each
                // handoff runs at most once.
                prefs.edit()
                        .remove("SPBInt_ADDKIND")
                        .remove("SPBInt_ADDID")
                        .remove("SPBInt_DELPRICE")
                        .remove("SPBInt_DELDATE")
                        .remove("SPBInt_DELTIME")
                        .remove("SPBInt_DELWHERE")
                        .remove("SPBInt_DELCARD")
                        .remove("SPBInt_DELCARDM")
                        .remove("SPBInt_DirectCal_Kind")
                        .remove("SPBInt_DirectCal_Price")
                        .apply();
            }
        }
    }

    public final void updateIabVisibility() {
        ContentFragment contentFragment = (ContentFragment) ((ActivitySPBook) context).getSupportFragmentManager()
                .findFragmentByTag("ContentFragment");
        if (contentFragment == null) return;
        // The ad layout shows only on tab 1 while the expense mode is 1; any other tab or mode
        // hides it.
        boolean isExpenseTab = contentFragment.getCurrentTab() == 1;
        boolean isUnivModeExpense = BudgetStore.getInstance().getExpenseMode(context) == 1;
        boolean hide = !isExpenseTab || !isUnivModeExpense;
        AppUtils.setupAdLayout(context, spendingList,
                R.id.content_iab_lay, R.id.content_iab_text, hide);
    }

    public final void showCancelDialog(String date, String time, String item, double iprice, long mCardId,
                                  long cardInstallMonth) {
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
        // Inflated against container but not attached, so it can become the dialog's custom view.
        LinearLayout detail = (LinearLayout) inflater.inflate(
                R.layout.dialog_datacancel, container, false);
        int spad = context.getResources().getDimensionPixelSize(R.dimen.pad_maj);
        TextView dialogTxtView = detail
                .findViewById(R.id.dialog_datacancel_date);
        AppUtils.setStrokedBackground(context, dialogTxtView, theme, 0, 0, 0, 0, true);
        // Each setColorAndFindView call takes the view reached so far and returns the view for the
        // next id. The chain therefore walks the value fields and then the label fields in order,
        // and the last label found gets its color set explicitly below.
        dialogTxtView = (TextView) app.util.AppUtils.setColorAndFindView(theme, dialogTxtView, detail, R.id.dialog_datacancel_time);
        AppUtils.setStrokedBackground(context, dialogTxtView, theme, 0, 0, 0, 0, true);
        dialogTxtView = (TextView) app.util.AppUtils.setColorAndFindView(theme, dialogTxtView, detail, R.id.dialog_datacancel_where);
        // Only this field gets nonzero padding values (spad).
        AppUtils.setStrokedBackground(context, dialogTxtView, theme, spad, 0, spad, 0, true);
        dialogTxtView = (TextView) app.util.AppUtils.setColorAndFindView(theme, dialogTxtView, detail, R.id.dialog_datacancel_price);
        AppUtils.setStrokedBackground(context, dialogTxtView, theme, 0, 0, 0, 0, true);
        dialogTxtView = (TextView) app.util.AppUtils.setColorAndFindView(theme, dialogTxtView, detail, R.id.dialog_datacancel_card);
        AppUtils.setStrokedBackground(context, dialogTxtView, theme, 0, 0, 0, 0, true);
        dialogTxtView = (TextView) app.util.AppUtils.setColorAndFindView(theme, dialogTxtView, detail, R.id.dialog_datacancel_cardmonth);
        AppUtils.setStrokedBackground(context, dialogTxtView, theme, 0, 0, 0, 0, true);
        dialogTxtView = (TextView) app.util.AppUtils.setColorAndFindView(theme, dialogTxtView, detail, R.id.dialog_datacancel_date_t);
        dialogTxtView = (TextView) app.util.AppUtils.setColorAndFindView(theme, dialogTxtView, detail, R.id.dialog_datacancel_price_t);
        dialogTxtView = (TextView) app.util.AppUtils.setColorAndFindView(theme, dialogTxtView, detail, R.id.dialog_datacancel_where_t);
        dialogTxtView = (TextView) app.util.AppUtils.setColorAndFindView(theme, dialogTxtView, detail, R.id.dialog_datacancel_card_t);
        dialogTxtView.setTextColor(AppUtils.getThemeColor(theme));

        ((TextView) detail.findViewById(R.id.dialog_datacancel_date)).setText(date);
        ((TextView) detail.findViewById(R.id.dialog_datacancel_time)).setText(time);
        ((TextView) detail.findViewById(R.id.dialog_datacancel_where)).setText(item);
        ((TextView) detail.findViewById(R.id.dialog_datacancel_price)).setText(BudgetStore.getInstance().currency.formatValue(iprice));
        ((TextView) detail.findViewById(R.id.dialog_datacancel_card)).setText(BudgetStore.getInstance().expenseCategories.getNameById(mCardId));
        // A count of 1 shows the lump-sum label. Any other count goes into the instalment text, so
        // 3 replaces %d with "3".
        if (cardInstallMonth == 1) ((TextView) detail.findViewById(R.id.dialog_datacancel_cardmonth))
                .setText(R.string.lan_lumpmonth);
        else ((TextView) detail.findViewById(R.id.dialog_datacancel_cardmonth))
                .setText(context.getString(R.string.lan_instmonth)
                        .replace("%d",Long.toString(cardInstallMonth)));
        AlertDialogFragment dialog = AppUtils.buildDialog(context);
        dialog.setTitleRes(R.string.sef_cns);
        dialog.setCustomView(detail);
        // The OK button has no callback; the dialog only displays the details.
        dialog.setPositiveButtonRes(android.R.string.ok, null);
        dialog.showWithManager(((ActivitySPBook)context).getSupportFragmentManager());
    }

    public final void updateFab() {
        ContentFragment contentFragment = (ContentFragment) ((ActivitySPBook) context).getSupportFragmentManager()
                .findFragmentByTag("ContentFragment");
        if (contentFragment == null) return;
        // Nothing changes unless tab 1 is current.
        if (contentFragment.getCurrentTab() != 1) return;
        FloatingActionButton fb = ((ActivitySPBook)context)
                .findViewById(R.id.fab_content);
        // Mode 1 shows the floating button, and mode 2 shows the add menu item instead; any other
        // mode hides both.
        if (fb != null) {
            if (BudgetStore.getInstance().getExpenseMode(context) == 1)
                fb.show();
            else fb.hide();
        }
        if (contentFragment.optionsMenu != null) {
            MenuItem menu = contentFragment.optionsMenu.findItem(R.id.menu_content_add);
            if (menu != null) {
                menu.setVisible(BudgetStore.getInstance().getExpenseMode(context) == 2);
            }
        }
    }
}
