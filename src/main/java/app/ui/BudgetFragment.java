/*
 * Runs the budget screen. It binds three period-mode buttons, previous/next arrows, a start–end
 * date range and a budget list to themed views of the host activity, using font size, category
 * style, theme and four show flags read from default shared preferences. Budget data lives in the
 * BudgetStore singleton's budget state. Loading, mode changes and detail work each run on a Thread
 * field that is started and then joined at once, so every caller blocks until its task ends, and
 * onDestroy joins whatever threads remain. Dialogs for adding, editing, deleting and picking
 * categories or payment methods share the draft record, and static helpers renumber budget sort
 * order and strip a removed category or payment id from stored budget rows.
 */
package app.ui;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.data.AmountFormatter;
import app.db.LedgerDatabase;
import app.task.DataLoadTask;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.CSVAutoFitTextView;
import com.braleria.spbook.R;

import java.util.ArrayList;

/**
 * All views are looked up on the host activity, not on the inflated fragment view, so
 * onViewCreated needs the activity's content to already hold these ids.
 */
public class BudgetFragment extends Fragment {

    public static final int ZERO = 0;
    /**
     * Read from the keys BudgetIsShowA to BudgetIsShowD, each defaulting to true; if reading
     * throws, all four are reset to true together.
     */
    public boolean showA, showB, showC, showD;

    /**
     * Shared by the three mode buttons and the two arrow buttons; the no-data layout and the help
     * link get their own instances built with 1 and 2.
     */
    public final PeriodClickListener clickListener = new PeriodClickListener(this, 0);

    // 스레드 변수
    public Thread refreshThread;
    /**
     * Set only by changeMode, which interrupts a still-alive previous instance before replacing
     * it.
     */
    public Thread toggleThread;
    /**
     * Shared by loadDetail, loadPeriodBudgets and loadPeriodSummary, so starting any of them
     * interrupts whichever of the three is still running.
     */
    public Thread workerThread;

    /**
     * Container from onCreateView, later used as the parent, without attaching, when the edit
     * dialog layout is inflated.
     */
    public ViewGroup parent;
    /**
     * Set in onAttach and cast to the host activity throughout, so the fragment only works when
     * attached to that activity type.
     */
    public Context context;
    public int selectedPosition;

    /**
     * Guards changeMode against overlapping requests; this class sets it to true but never clears
     * it.
     */
    public boolean loading;

    public LinearLayout allLayout;
    public LinearLayout noDataLayout;
    public ListView budgetList;

    public TextView noDataText;
    public TextView noDataHelp;


    public Button weeklyButton;
    public Button monthlyButton;
    public Button yearlyButton;

    public Button periodBackButton;
    public Button periodNextButton;

    public TextView periodSeparator;
    /**
     * periodStart and periodEnd are filled by updateSummary from the budget state's date fields.
     */
    public CSVAutoFitTextView periodStart;
    public CSVAutoFitTextView periodEnd;

    // 화면 설정
    public SharedPreferences prefs;
    /**
     * Parsed from the string preference spb_ftsize; any missing, null or non-numeric value leaves
     * 0.
     */
    public int fontSize;
    public int categoryStyle;
    public int theme;

    public String filterText;

    /**
     * Built over the store's own item list, so it shows whatever that list holds.
     */
    public MultiRowAdapter2 adapter;

    /**
     * Scratch record for the edit dialog: amount, tag as joined category ids and description as
     * joined payment-method ids. It is never assigned here, yet showEditDialog and the pickers
     * read its fields, so it must be set before they run.
     */
    public StatsRecord2 draft;

    /**
     * Keeps the context before onCreateView and onViewCreated, which both depend on it.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragment가 자체 옵션 메뉴를 가지지 않음
        setHasOptionsMenu(false);
    }


     @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
         parent = container;
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_content_bg, container, false);
    }


    /**
     * Waits for each thread still referenced before teardown; an interrupt during one join is
     * swallowed so the later joins and super.onDestroy still run.
     */
    @Override
    public final void onDestroy() {
        if(refreshThread != null){
            try{
                refreshThread.join();
            } catch (InterruptedException e) {
                // Ignored
            }
        }
        if(toggleThread != null){
            try{
                toggleThread.join();
            } catch (InterruptedException e) {
                // Ignored
            }
        }
        if(workerThread != null){
            try{
                workerThread.join();
            } catch (InterruptedException e) {
                // Ignored
            }
        }
        super.onDestroy();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Preferences come from the application context, so they are the same store whichever
        // activity hosts the fragment.
        prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // Nested tries make a null prefs, a throwing getString and a non-numeric string all fall
        // back to 0; for example "abc" throws NumberFormatException, which is caught and leaves 0.
        int size = 0;
        try {
            String sizeValue = "0";
            if (prefs != null) {
                try {
                    String stored = prefs.getString("spb_ftsize", "0");
                    if (stored != null) sizeValue = stored;
                } catch (Exception ignored) {
                }
            }
            size = Integer.parseInt(sizeValue);
        } catch (Exception ignored) {
        }
        fontSize = size;

        // Unlike font size and theme, this read has no null check on prefs; a non-numeric value
        // keeps the default style 1.
        String styleValue = prefs.getString("SPOP_ST_CAT", "1");
        int style = 1;
        try {
            style = Integer.parseInt(styleValue);
        } catch (Exception ignored) {
        }
        categoryStyle = style;

        // 테마값 얻기
        int themeId = 1;
        // Same fallback pattern as font size, but the default theme is 1.
        try {
            String themeValue = "1";
            if (prefs != null) {
                try {
                    String stored = prefs.getString("spb_theme", "1");
                    if (stored != null) themeValue = stored;
                } catch (Exception ignored) {
                }
            }
            themeId = Integer.parseInt(themeValue);
        } catch (Exception ignored) {
        }
        theme = themeId;

        allLayout = ((ActivitySPBook) context).findViewById(R.id.budget_alllayout);
        // RTL 언어면 레이아웃을 좌우로 뒤집음
        boolean rtl = false;
        // Any missing resources, missing configuration or exception counts as left-to-right.
        try {
            if (context != null) {
                Resources resources = context.getResources();
                if (resources != null) {
                    Configuration configuration = resources.getConfiguration();
                    rtl = configuration != null && configuration.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
                }
            }
        } catch (Exception ignored) {
            rtl = false;
        }
        // Mirrors the whole screen by rotating it 180 degrees around the Y axis rather than
        // through layout direction.
        if (rtl) allLayout.setRotationY(180.0F);
        allLayout.setBackgroundColor(AppUtils.getBaseColor(theme));

        noDataLayout = ((ActivitySPBook) context).findViewById(R.id.lay_budgetno);
        noDataLayout.setBackgroundColor(AppUtils.getBaseColor(theme));
        // Starts hidden; updateSummary shows it only when the item list is empty.
        noDataLayout.setVisibility(View.GONE);
        noDataLayout.setOnClickListener(new PeriodClickListener(this, 1));

        budgetList = ((ActivitySPBook) context).findViewById(R.id.list_budget);
        // A themed divider drawable is set, but height 0 leaves no visible gap between rows.
        budgetList.setDivider(new ColorDrawable(AppUtils.getThemeColor2(theme)));
        budgetList.setDividerHeight(0);
        AppUtils.addListPadding(context, budgetList, 16);
        // Items come straight from BudgetStore, so the list reflects the store's state at each
        // adapter refresh.
        adapter = new MultiRowAdapter2(BudgetFragment.this, context, BudgetStore.getInstance().getBudgetState().getItems());
        budgetList.setAdapter(adapter);

        // 초기 날짜 range 표시
        periodStart = ((ActivitySPBook) context).findViewById(R.id.budget_period_startday);
        AppUtils.setTextViewSize(context, periodStart, R.dimen.font_btn, fontSize);
        periodStart.setTextColor(AppUtils.getThemeColor(theme));

        periodSeparator = ((ActivitySPBook) context).findViewById(R.id.budget_period_title_b); // ~ 부분
        AppUtils.setTextViewSize(context, periodSeparator, R.dimen.font_btn, fontSize);
        periodSeparator.setTextColor(AppUtils.getThemeColor(theme));
        // Fixed separator between the start and end dates, independent of locale.
        periodSeparator.setText("~");
        periodEnd = ((ActivitySPBook) context).findViewById(R.id.budget_period_endday);
        AppUtils.setTextViewSize(context, periodEnd, R.dimen.font_btn, fontSize);
        periodEnd.setTextColor(AppUtils.getThemeColor(theme));

        weeklyButton = ((ActivitySPBook) context).findViewById(R.id.bt_budget_weekly);
        AppUtils.setButtonTextSize(context, weeklyButton, fontSize);

        // Mode buttons share clickListener with the arrow buttons, so that listener must tell them
        // apart by view.
        weeklyButton.setOnClickListener(clickListener);
        weeklyButton.setTextColor(AppUtils.getThemeColor(theme));

        AppUtils.applyButtonBackground(context, weeklyButton, theme);

        monthlyButton = ((ActivitySPBook) context).findViewById(R.id.bt_budget_monthly);
        AppUtils.setButtonTextSize(context, monthlyButton, fontSize);
        monthlyButton.setOnClickListener(clickListener);
        monthlyButton.setTextColor(AppUtils.getThemeColor(theme));

        AppUtils.applyButtonBackground(context, monthlyButton, theme);

        yearlyButton = ((ActivitySPBook) context).findViewById(R.id.bt_budget_yearly);
        AppUtils.setButtonTextSize(context, yearlyButton, fontSize);
        yearlyButton.setOnClickListener(clickListener);
        yearlyButton.setTextColor(AppUtils.getThemeColor(theme));

        AppUtils.applyButtonBackground(context, yearlyButton, theme);


        // 기간 전환
        periodBackButton = ((ActivitySPBook) context).findViewById(R.id.budget_period_back);
        AppUtils.setButtonTextSize(context, periodBackButton, fontSize);
        periodBackButton.setOnClickListener(clickListener);
        periodBackButton.setTextColor(AppUtils.getThemeColor(theme));
        AppUtils.applyButtonBackground(context, periodBackButton, theme);
        // Arrow glyphs come from a helper taking the context, so they can follow the locale.
        periodBackButton.setText(AppUtils.getPreviousArrowText(context));

        periodNextButton = ((ActivitySPBook) context).findViewById(R.id.budget_period_next);
        AppUtils.setButtonTextSize(context, periodNextButton, fontSize);
        periodNextButton.setOnClickListener(clickListener);
        periodNextButton.setTextColor(AppUtils.getThemeColor(theme));
        AppUtils.applyButtonBackground(context, periodNextButton, theme);
        periodNextButton.setText(AppUtils.getNextArrowText(context));

        // The date range container is styled like a button to match the arrows beside it.
        LinearLayout periodDateLayout = ((ActivitySPBook) context).findViewById(R.id.budget_period_date);
        AppUtils.applyButtonBackground(context, periodDateLayout, theme);



        // Filter and selection are reset on every view creation, not restored from saved state.
        filterText = "";

        selectedPosition = 0;

        noDataText = ((ActivitySPBook) context).findViewById(R.id.budgetnodata_txt);
        AppUtils.setTextViewSize(context, noDataText, R.dimen.font_title, fontSize);
        noDataText.setTextColor(AppUtils.getThemeColor(theme));


        noDataHelp = ((ActivitySPBook) context).findViewById(R.id.budgetnodata_help);
        AppUtils.setTextViewSize(context, noDataHelp, R.dimen.font_title, fontSize);
        noDataHelp.setTextColor(AppUtils.getThemeColor(theme));
        noDataHelp.setOnClickListener(new PeriodClickListener(this, 2));
        noDataHelp.setVisibility(View.GONE);
        // The help link appears only when the locale language is Korean; elsewhere it stays GONE.
        if (context.getResources().getConfiguration().locale.getLanguage().equals("ko")) { // 한국어면
            noDataHelp.setVisibility(View.VISIBLE);
            // Html.fromHtml supplies the underline so the text reads as a link.
            noDataHelp.setText(Html.fromHtml("<u>예산관리 기능이란?</u>"));
        }

        try{
            showA = prefs.getBoolean("BudgetIsShowA", true);
            showB = prefs.getBoolean("BudgetIsShowB", true);
            showC = prefs.getBoolean("BudgetIsShowC", true);
            showD = prefs.getBoolean("BudgetIsShowD", true);
        }catch (Exception ignored){
            showA = true;
            showB = true;
            showC = true;
            showD = true;
        }

        // updateSummary first shows whatever state the store already holds; loadBudgets then
        // blocks until the refresh task has run.
        updateSummary();
        loadBudgets();
    }

    /**
     * Returns false and shows a toast when any item other than position has category ids joining
     * to s and payment ids joining to s2; position -1 checks every item. For example, s "3" and s2
     * "" match an item whose entries join to "3" and whose groups join to "". Toast bgf_mmc is
     * used when both strings are blank, bgf_mmb otherwise.
     */
    public final boolean checkDuplicate(int position, String s, String s2) {
        ArrayList<StatsRecord> items = BudgetStore.getInstance().getBudgetState().getItems();
        for(int kk = 0; kk < items.size(); kk++) {
            if(kk != position) {
                if(AmountFormatter.joinIds(items.get(kk).entries).equals(s)) {
                    if(AmountFormatter.joinIds(items.get(kk).groups).equals(s2)) {
                        new ToastHelper(context, (s == null || app.util.AppUtils.trimmedLength(s) == 0) && (s2 == null || app.util.AppUtils.trimmedLength(s2) == 0) ? R.string.bgf_mmc : R.string.bgf_mmb).showToast();
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Collects the _id of each row from queryBudgetsByMonth in cursor order, closes the cursor,
     * then writes sort values 1, 2, 3 and so on. Ids that failed to parse are stored as 0 and
     * skipped, so with rows 7, unparseable, 12, row 7 gets 1 and row 12 gets 2.
     */
    public static void renumberBudgets(BudgetFragment f, LedgerDatabase dh, int b_month, int b_cateid, int b_cardid) {
        Cursor c = dh.queryBudgetsByMonth(b_month, b_cateid, b_cardid);
        Long lId;
        String fs[];
        ArrayList<Long> lArr = new ArrayList<>();
        // 모두 읽고
        for (int i = 0; c != null && i < c.getCount(); i++) {
            fs = new String[] { c.getString(c.getColumnIndex("_id")) };
            lId = 0L;
            try {
                lId = Long.parseLong(fs[0]);
            } catch (Exception ignored) {
            }
            lArr.add(lId);
            c.moveToNext();
        }
        if (c != null) c.close();
        int nId = 1;
        for (int kk = 0; kk < lArr.size(); kk++) {
            // Skipped zero ids take no number, so the sort values stay contiguous.
            if (lArr.get(kk) != 0L) {
                dh.updateBudgetSort(nId++, lArr.get(kk));
            }
        }
    }

    /**
     * Ignores the request while loading or when the mode is already the requested one.
     */
    public static void changeMode(BudgetFragment f, int mode) {
        if (!f.loading && BudgetStore.getInstance().getBudgetState().getMode() != mode) {
            // Set before the thread starts so a second call arriving meanwhile is ignored.
            f.loading = true;
            BudgetStore.getInstance().getBudgetState().mode = mode;
            // Marks cached budgets stale so the refresh task recomputes them for the new mode.
            BudgetStore.getInstance().budgetStale = true;
            if (f.toggleThread != null && f.toggleThread.isAlive()) f.toggleThread.interrupt();
            // Mode 1 of RefreshTask, whereas loadBudgets uses mode 0.
            f.toggleThread = new Thread(new RefreshTask(f, 1));
            f.toggleThread.start();
            try {
                // Blocks the caller until the refresh for the new mode finishes; an interrupt ends
                // the wait silently.
                f.toggleThread.join();
            } catch (InterruptedException ignored) {
            }
        }
    }


    /**
     * Removes matching id ranges from the b_cateid column when category is true, or from b_cardid
     * otherwise, across every budget row. With lSub -1 every range whose rangeStart equals l goes;
     * otherwise only the range with rangeStart l and rangeEnd lSub. For example, l 3 and lSub -1
     * drop ranges (3,4) and (3,9) but keep (5,5). Rows are gathered first and written only after
     * the cursor is closed.
     */
    public static void removeBudgetItem(LedgerDatabase dh, long l, long lSub, boolean category) {
        int k;
        // Distinct query over all budget rows, with no filter, so every stored budget is checked.
        Cursor c = ((SQLiteDatabase) dh.third).query(true, "budget", new String[]{"_id", "b_month", "b_cateid",
                "b_budget", "b_cardid", "b_name", "b_sort", "b_arg"}, null, null,
                null, null, null, null);

        if (c != null) {
            // Positions on the first row before the counted loop below reads it.
            c.moveToFirst();
        }

        ArrayList<Long> lArr = new ArrayList<Long>();
        ArrayList<String> sArr = new ArrayList<String>();

        String[] fs;
        lArr.clear();
        sArr.clear();
        Long lId;
        for (int i = 0; c != null && i < c.getCount(); i++) {
            fs = new String[]{c.getString(c.getColumnIndex("_id")),
                    c.getString(c.getColumnIndex("b_cateid")),
                    c.getString(c.getColumnIndex("b_cardid"))};
            // An unparseable id leaves 0, which is still recorded if the row changes.
            lId = 0L;
            try {
                lId = Long.parseLong(fs[0]);
            } catch (Exception ignored) {
            }
            boolean modified = false;
            // 전체분류는 볼 필요 없음.
            if (fs[1].equals("ALL") && fs[2].equals("ALL")) {
                // The cursor has to advance before continue, or every later pass would read this
                // same row.
                c.moveToNext();
                continue;
            }
            // Swapping makes fs[1] always the column being edited and fs[2] the other one; the
            // write-back later picks the column by the same flag.
            if (!category) {
                String save = fs[1];
                fs[1] = fs[2];
                fs[2] = save;
            }

            ArrayList<LongRange> ls;
            // "ALL" holds no specific ids, so there is nothing to remove from it.
            if (fs[1].equals("ALL")) {
                ls = new ArrayList<>();
            } else {
                ls = AmountFormatter.parseIds(fs[1]);
            }
            // Walking backwards keeps the indices not yet visited valid after each remove.
            for (k = ls.size() - 1; k >= 0; k--) {
                if (lSub == -1L) {
                    if (ls.get(k).rangeStart == l) {
                        ls.remove(k);
                        modified = true;
                    }
                } else {
                    if (ls.get(k).rangeStart == l && ls.get(k).rangeEnd == lSub) {
                        ls.remove(k);
                        modified = true;
                    }
                }
            }
            // Rebuilt text of the remaining ranges, empty when all were removed.
            fs[1] = AmountFormatter.joinIds(ls).trim();
            // 해당 카테고리,결제수단에 대한 내용만 수정함.
            if (modified) {
                // Only changed rows are recorded, and lArr and sArr grow together so index k
                // refers to the same row in both.
                lArr.add(lId);
                // 남은 항목이 없으면 다른 쪽 조건에 따라 삭제(DEL)하거나 ALL로 바꿈.
                if (fs[1] == null || app.util.AppUtils.trimmedLength(fs[1]) == 0)
                    if (fs[2] == null || app.util.AppUtils.trimmedLength(fs[2]) == 0 || fs[2].equals("ALL"))
                        fs[1] = "DEL";
                    else fs[1] = "ALL";
                // Holds the new column text, or DEL when the row should be deleted.
                sArr.add(fs[1]);
            }

            c.moveToNext();
        }
        if (c != null) {
            c.close();
        }
        // 실제 변경해줌.
        if (lArr.size() > 0 && sArr.size() > 0 && lArr.size() == sArr.size()) {
            for (k = 0; k < lArr.size(); k++) {
                // DEL rows are deleted, for example when the last category goes from a row whose
                // payment column is ALL or empty.
                if (sArr.get(k).equals("DEL")) {
                    dh.deleteBudget(lArr.get(k));
                } else {
                    // Picks the column by the same flag that decided the swap above, so the edited
                    // column is the one written.
                    if (category) {
                        ContentValues values = new ContentValues();
                        values.put("b_cateid", sArr.get(k).trim());
                        ((SQLiteDatabase) dh.third).update("budget", values, "_id=\"" + lArr.get(k) + "\"", null);
                    } else {
                        ContentValues values = new ContentValues();
                        values.put("b_cardid", sArr.get(k).trim());
                        ((SQLiteDatabase) dh.third).update("budget", values, "_id=\"" + lArr.get(k) + "\"", null);
                    }
                }
            }
        }
    }

    /**
     * Interrupts a live earlier refresh, starts RefreshTask mode 0 and joins, so this returns only
     * once the task has finished or the wait is interrupted.
     */
    public final void loadBudgets() {
        if (refreshThread != null && refreshThread.isAlive()) refreshThread.interrupt();
        refreshThread = new Thread(new RefreshTask(BudgetFragment.this, 0));
        refreshThread.start();
        try {
            refreshThread.join();
        } catch (InterruptedException ignored) {
        }
    }


    /**
     * Recomputes the budgets of the current period; SwitchTask 16 then redraws the list and the
     * summary and clears loading.
     */
    public final void reloadBudgets() {
        // Setting the stale flag first makes the refresh recompute instead of reusing cached
        // budgets.
        BudgetStore.getInstance().budgetStale = true;
        loadBudgets();
    }

    /**
     * Silently does nothing once the list holds 100 or more budgets. The four choices are passed
     * in fixed order, and DialogActionCallback mode 0 receives the chosen index.
     */
    public final void showAddDialog() {
        if(BudgetStore.getInstance().getBudgetState().getItems().size() >= 100) return;
        String[] itemArrayFixed = new String[] { context.getString(R.string.bgf_jya), context.getString(R.string.bgf_smb), context.getString(R.string.bgf_smc), context.getString(R.string.bgf_sme) };
        AlertDialogFragment dialog = AppUtils.createItemPicker(context);
        dialog.setTitleRes(R.string.bgf_mad);
        // 한국어 환경일때만 표시
        if (context.getResources().getConfiguration().locale.getLanguage().equals("ko")) { // 한국어면
            dialog.setTitleLeftIcon(R.drawable.ic_menu_help, new ReorderDialogAction(this, 0));
        }
        dialog.setItems(itemArrayFixed, new DialogActionCallback(this, 0));
        dialog.setNegativeButtonRes(android.R.string.cancel, null);
        dialog.showWithManager(((ActivitySPBook) context).getSupportFragmentManager());
    }


    /**
     * Position -1 opens a new budget with createdAt 0 and the marker amount -0.52124489, which
     * later picks the placeholder price text and the lighter color; otherwise both values come
     * from the item.
     */
    public final void showEditDialog(int position) {
        double newAmount;
        long createdAt;
        final int paddingPx = context.getResources().getDimensionPixelSize(R.dimen.pad_maj);
        final int paddingBottomPx = 0;
        ArrayList<StatsRecord> items = BudgetStore.getInstance().getBudgetState().getItems();

        if(position==-1){
            createdAt = 0L;
            newAmount = -0.52124489;
        }else{
            createdAt = items.get(position).createdAt;
            newAmount = items.get(position).amount;
        }

        // For an existing item the draft is overwritten from it; for -1 the draft keeps whatever
        // it already held.
        if(position >= 0 && position < items.size()){
            draft.amount = newAmount; // 금액
            draft.tag = AmountFormatter.joinIds(items.get(position).entries); // 카테고리
            draft.description = AmountFormatter.joinIds(items.get(position).groups); // 결제수단
        }

        // These range lists drive the default name and the category and payment summaries shown
        // below.
        ArrayList<LongRange> selectedCateList = AmountFormatter.parseIds(draft.tag);
        ArrayList<LongRange> selectedCardList = AmountFormatter.parseIds(draft.description);


        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ScrollView layout = (ScrollView) inflater.inflate(R.layout.dialog_getbudget, parent, false);

        final TextView nameTitle = layout.findViewById(R.id.dialog_getbudget_name_title);
        final EditText editContents = (EditText) app.util.AppUtils.setColorAndFindView(theme, nameTitle, layout, R.id.dialog_getbudget_name);
        AppUtils.setStrokedBackground(context, editContents, theme, paddingPx, 0, paddingPx, paddingBottomPx, true);
        editContents.setTextColor(AppUtils.getThemeColor(theme));
        editContents.setSingleLine(true);

        final TextView priceTitle = layout.findViewById(R.id.dialog_getbudget_price_title);
        final TextView editPrice = (TextView) app.util.AppUtils.setColorAndFindView(theme, priceTitle, layout, R.id.dialog_getbudget_price);
        AppUtils.setStrokedBackground(context, editPrice, theme, paddingPx, 0, paddingPx, paddingBottomPx, true);
        // The marker amount shows the price in the lighter color, so it reads as a placeholder.
        if(newAmount == -0.52124489) editPrice.setTextColor(AppUtils.getLightColor(theme));
        else editPrice.setTextColor(AppUtils.getThemeColor(theme));

        final TextView cateTitle = layout.findViewById(R.id.dialog_getbudget_cate_title);
        final TextView editCate = (TextView) app.util.AppUtils.setColorAndFindView(theme, cateTitle, layout, R.id.dialog_getbudget_cate);
        AppUtils.setStrokedBackground(context, editCate, theme, paddingPx, 0, paddingPx, paddingBottomPx, true);

        final TextView cardTitle = (TextView) app.util.AppUtils.setColorAndFindView(theme, editCate, layout, R.id.dialog_getbudget_card_title);
        final TextView editCard = (TextView) app.util.AppUtils.setColorAndFindView(theme, cardTitle, layout, R.id.dialog_getbudget_card);
        AppUtils.setStrokedBackground(context, editCard, theme, paddingPx, 0, paddingPx, paddingBottomPx, true);
        editCard.setTextColor(AppUtils.getThemeColor(theme));


        // Tapping the category or payment field opens the matching picker, mode 0 for category and
        // 1 for payment.
        editCate.setOnClickListener(new ButtonClickListener6(position, 0, editContents, editCate, editCard, this));
        editCard.setOnClickListener(new ButtonClickListener6(position, 1, editContents, editCate, editCard, this));
        // 금액 버튼 클릭시
        editPrice.setOnClickListener(new androidx.appcompat.widget.PairClickDispatcher(2, this, editPrice));

        // Default name for a new budget: no ids gives bgf_jya, both kinds give bgf_sea, otherwise
        // the formatted names of the one non-empty list.
        if(position==-1){
            if(selectedCateList.size() == 0 && selectedCardList.size() == 0) editContents.setText(R.string.bgf_jya);
            else if(selectedCateList.size() > 0 && selectedCardList.size() > 0) editContents.setText(R.string.bgf_sea);
            else if(selectedCateList.size() > 0) editContents.setText(AmountFormatter.formatCategories(context, 2, true, "", selectedCateList, true));
            else if(selectedCardList.size() > 0) editContents.setText(AmountFormatter.formatCards(context, 2, true, "", selectedCardList));
        }else editContents.setText(items.get(position).title);

        // With no category ids in the draft, the category title and field are hidden rather than
        // shown empty.
        if(draft.tag == null || app.util.AppUtils.trimmedLength(draft.tag) == 0) {
            cateTitle.setVisibility(View.GONE);
            editCate.setVisibility(View.GONE);
        }
        else editCate.setText(AmountFormatter.formatCategories(context, 2, true, "-", selectedCateList, true));

        // Same hiding rule for payment methods, based on draft.description.
        if(draft.description == null || app.util.AppUtils.trimmedLength(draft.description) == 0) {
            cardTitle.setVisibility(View.GONE);
            editCard.setVisibility(View.GONE);
        }
        else editCard.setText(AmountFormatter.formatCards(context, 2, true, "-", selectedCardList));

        // The marker amount shows a prompt instead of a formatted value.
        if(newAmount == -0.52124489) {
            editPrice.setText(R.string.lan_pri_plz);
        } else {
            editPrice.setText(BudgetStore.getInstance().currency.formatValue(draft.amount));
        }

        // Puts the cursor at the end of the name text.
        editContents.setSelection(editContents.length());

        final AlertDialogFragment alertDialog = AppUtils.createEditor(context);
        // A nonzero createdAt marks an existing budget, so the title reads as edit rather than
        // add.
        alertDialog.setTitleRes(createdAt != 0 ? R.string.bgf_mae : R.string.bgf_mad);
        alertDialog.setCustomView(layout);
        alertDialog.setTitleLeftIcon(R.drawable.ic_menu_settings, new DialogActionDispatcher(1, this, editPrice));
        // ActionCallback gets position and createdAt so it can tell adding from updating.
        alertDialog.setPositiveButtonRes(android.R.string.ok, new ActionCallback(this, editContents, position, createdAt, alertDialog));
        alertDialog.setNegativeButtonRes(android.R.string.cancel, new CancelListener(6, this, editContents, alertDialog));
        // A delete button is offered only for existing items.
        if (position != -1) {
            alertDialog.setNeutralButtonRes(R.string.bas_delete, new ThreadedDialogAction(this, alertDialog, position, 1));
        }
        alertDialog.showWithManager(((ActivitySPBook) context).getSupportFragmentManager());
    }

    /**
     * Titles the dialog with the item's name and, on OK, passes the position to
     * ThreadedDialogAction, using a different constructor than the edit dialog's delete button.
     */
    public final void confirmDelete(int position) {
        // 삭제 하시겠습니까?
        ArrayList<StatsRecord> items = BudgetStore.getInstance().getBudgetState().getItems();
        AlertDialogFragment alertDialog = AppUtils.buildThemedSettings(context);
        alertDialog.setTitle(items.get(position).title);
        alertDialog.setMessageRes(R.string.lan_redel);
        alertDialog.setPositiveButtonRes(android.R.string.ok, new ThreadedDialogAction(this, position, alertDialog));
        alertDialog.setNegativeButtonRes(android.R.string.cancel, null);
        alertDialog.showWithManager(((ActivitySPBook) context).getSupportFragmentManager());
    }

    /**
     * Preselects the ranges parsed from draft.tag; TextFieldUpdater mode 0 gets the category view
     * before the payment view.
     */
    public final void pickCategory(int position, EditText contentEdit, TextView editCate, TextView editCard) {
        AmountFormatter.showCategoryPicker(context, theme, context.getString(R.string.bgf_ysc), 1, false, true, AmountFormatter.parseIds(draft.tag), new TextFieldUpdater(position, 0, contentEdit, editCate, editCard, this));
    }

    /**
     * Preselects ranges from draft.description; note that TextFieldUpdater here gets editCard
     * before editCate, the reverse of pickCategory.
     */
    public final void pickCard(int position, EditText contentEdit, TextView editCate, TextView editCard) {
        AmountFormatter.showCardPicker(context, theme, context.getString(R.string.bgf_ysm), false, false, true, true, AmountFormatter.parseIds(draft.description), new TextFieldUpdater(position, 1, contentEdit, editCard, editCate, this));
    }

    /**
     * Shows a fixed Korean explanation of budget pacing, for example that half a monthly budget
     * should be spent by day 15.
     */
    public final void showHelpDialog() {
        AlertDialogFragment alertDialog = AppUtils.buildThemedSettings(context);
        alertDialog.setTitle("예산 관리 기능이란?");
        alertDialog.setMessage("살다보면 흔히 이런 다짐을 하게 됩니다.\n" +
                "\n" +
                "‘이번 달은 생활비 100만원으로 버티어봐야지!!’\n" +
                "\n" +
                "하지만 이번 달에 100만원을 딱 쓰려면 하루에 얼마나 써야하는지, 지금쯤 오버해서 쓰고 있는지 아니면 너무 아껴서 쓰고 있는지 헷갈리는 경우가 많습니다.\n" +
                "\n" +
                "이런 때를 고려해 만든 기능이 예산관리 기능입니다.\n" +
                "\n" +
                "이번 달에 100만원 사용하기로 마음먹었는데 오늘이 15일이라면 오늘까지 50만원을 사용하고 있어야지 알맞은 거겠죠? 이를 계산하여 보기 좋게 표시해 주는 기능입니다.\n" +
                "\n" +
                "이번 달 남은 예산과 앞으로 하루에 얼마씩 쓸 수 있는지도 계산하여 보여줍니다.\n" +
                "\n" +
                "전체적인 예산 관리는 물론 예산을 카테고리 별, 결제수단 별로 입력할 수도 있습니다.\n" +
                "\n" +
                "예를 들어 ‘이번달에 식비로는 25만원을 써야되겠다’ 이렇게 생각하시면 ‘추가’를 누르신 후 ‘카테고리 기준’을 누르신 후 ‘식비’를 선택하신 후 ‘확인’을 누르시고 ‘예산금액’에 25만원을 입력하시면 됩니다!\n" +
                "\n" +
                "어때요, 좋은 기능인 것 같죠? 이제 상단 ‘+’ 버튼을 눌러서 예산을 추가 해 보세요!");
        alertDialog.setPositiveButtonRes(android.R.string.ok, null);
        alertDialog.showWithManager(((ActivitySPBook) context).getSupportFragmentManager());
    }


    /**
     * DataLoadTask mode 3 runs on workerThread, and the caller blocks until it ends.
     */
    public final void loadDetail(int position) {
        if (workerThread != null && workerThread.isAlive()) workerThread.interrupt();
        workerThread = new Thread(new DataLoadTask(BudgetFragment.this, position, 3));
        workerThread.start();
        try {
            workerThread.join();
        } catch (InterruptedException ignored) {
        }
    }

    /**
     * Runs MonthlyBudgetLoader on workerThread and blocks until it finishes.
     */
    public final void loadPeriodBudgets(int budgetIndex, int period, int currentMonth) {
        if (workerThread != null && workerThread.isAlive()) workerThread.interrupt();
        workerThread = new Thread(new MonthlyBudgetLoader(BudgetFragment.this, budgetIndex, period, currentMonth));
        workerThread.start();
        try {
            workerThread.join();
        } catch (InterruptedException ignored) {
        }
    }

    /**
     * Runs BudgetImportTask mode 0 on workerThread and blocks until it finishes.
     */
    public final void loadPeriodSummary(int planId, int budget)  {
        if (workerThread != null && workerThread.isAlive()) workerThread.interrupt();
        workerThread = new Thread(new BudgetImportTask(BudgetFragment.this, planId, budget, 0));
        workerThread.start();
        try {
            workerThread.join();
        } catch (InterruptedException ignored) {
        }
    }

    /**
     * Returns early if any of count, total, day or rows is zero, leaving dates, buttons and
     * no-data state as they were. The start date is built from count, total and index, the end
     * date from day, rows and flags. Modes 1, 2 and 3 bold the weekly, monthly and yearly buttons;
     * any other mode bolds none.
     */
    public final void updateSummary() {
        String assign, using;
        DateFilter period = BudgetStore.getInstance().getBudgetState();
        if (period.count == 0 || period.total == 0 || period.day == 0 || period.rows == 0) return;
        // One builder is cleared and reused for whichever button is bolded.
        SpannableStringBuilder sb = new SpannableStringBuilder();
        int mode = period.getMode();
        int y1;
        int m1;
        int d1;
        // 기간표시
        y1 = period.count;
        m1 = period.total;
        d1 = period.index;
        assign = AppUtils.formatDateString2(context, y1, m1, d1);
        periodStart.setText(assign);
        y1 = period.day;
        m1 = period.rows;
        d1 = period.flags;
        using = AppUtils.formatDateString2(context, y1, m1, d1);
        periodEnd.setText(using);
        String title = context.getString(R.string.bgf_bka);
        if (mode == 1) {
            sb.clear();
            sb.append(title);
            sb.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            weeklyButton.setText(sb);
        } else
            weeklyButton.setText(title);

        title = context.getString(R.string.bgf_bkb);
        if (mode == 2) {
            sb.clear();
            sb.append(title);
            sb.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            monthlyButton.setText(sb);
        } else
            monthlyButton.setText(title);


        title = context.getString(R.string.bgf_bkc);
        if (mode == 3) {
            sb.clear();
            sb.append(title);
            sb.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            yearlyButton.setText(sb);
        } else
            yearlyButton.setText(title);

        // An empty list shows the no-data layout and makes the list INVISIBLE, which keeps its
        // space, rather than GONE.
        if (period.getItems().size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            budgetList.setVisibility(View.INVISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            budgetList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a four-row menu keyed SEARCH, EDIT, DELETE and DETAIL, titled with the item's name;
     * DialogActionHandler mode 1 receives the choice along with the position.
     */
    public static void showItemMenu(BudgetFragment fragment, int position) {
        ExpandableListBuilder adapter = AppUtils.createMenuBuilder(fragment.context);
        adapter.addRowFromResource("SEARCH", RowType.ITEM, "", R.drawable.ic_menu_search, R.string.lan_search);
        adapter.addRowFromResource("EDIT", RowType.ITEM, "", R.drawable.ic_menu_edit, R.string.bas_edit);
        adapter.addRowFromResource("DELETE", RowType.ITEM, "", R.drawable.ic_menu_delete, R.string.bas_delete);
        adapter.addRowFromResource("DETAIL", RowType.ITEM, "", R.drawable.ic_menu_info, R.string.bas_detail);

        AlertDialogFragment alertDialog = AppUtils.createItemPicker(fragment.context);
        alertDialog.setTitle(((StatsRecord) BudgetStore.getInstance().getBudgetState().getItems().get(position)).title);
        alertDialog.setNegativeButtonRes(android.R.string.cancel, null);
        adapter.showDialog(alertDialog, new DialogActionHandler(fragment, position, 1));
    }
}
