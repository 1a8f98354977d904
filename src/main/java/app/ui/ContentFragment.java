/*
 * Hosts the five-page main screen: a tab strip with a sliding cursor, a swipeable pager of
 * spending, earning, budget, stats and chart pages, a floating action button and one shared
 * options menu. onViewCreated looks up the views through the host activity, reads the theme,
 * mirrors the cursor and pager for right-to-left layouts and wires the pager adapter and
 * listeners. Each menu rebuild and each page change runs updateMenuVisibility, which shows only
 * the items that fit the current tab. onOptionsItemSelected works out the 1-based tab and hands
 * the action to that page's fragment, mostly through themed confirmation dialogs. onResume reads
 * pending jump, import-failure and rate-refresh state from shared preferences.
 */
package app.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import androidx.appcompat.app.ActionBar;
import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.CSVContentViewPager;
import com.braleria.spbook.CSVReorderListView;
import com.braleria.spbook.R;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import app.dialog.DialogFactory;
import util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import kotlin.text.StringsKt;

/**
 * The tab number used throughout is 1-based: the pager index plus one. Tab 1 is the spending page,
 * 2 the earning page, 3 budget, 4 stats and 5 chart.
 */
public class ContentFragment extends Fragment {
    public static final int DEFAULT_TAB = 0;
    /**
     * Stays null until onPrepareOptionsMenu first runs, and updateMenuVisibility does nothing
     * while it is null.
     */
    public Menu optionsMenu;
    /**
     * Set in onAttach and cast to the host activity whenever a fragment manager, an action bar or
     * a view lookup is needed, so the host must be that activity type.
     */
    public Context context;
    /**
     * Default shared preferences. They are assigned only in onViewCreated, so onResume and the
     * menu handlers depend on the view already being created.
     */
    public SharedPreferences prefs;
    /**
     * Theme index parsed from the "spb_theme" preference. It falls back to 1 when the value is
     * missing or not a number.
     */
    public int theme;
    public FrameLayout tabFrame;
    public LinearLayout tabButtonA, tabButtonB, tabButtonC, tabButtonD, tabButtonE;
    public TextView tabTextA, tabTextB, tabTextC, tabTextD, tabTextE;
    public View tabBelowLine;
    /**
     * Bar drawn along the bottom of the tab frame. updateTabColors sets its style to the current
     * tab number.
     */
    public ColorBarView tabCursor;
    public CSVContentViewPager pager;
    public ContentPagerAdapter pagerAdapter;
    /**
     * These page fields are created lazily by the getters below, so each getter returns the same
     * instance on later calls. statsPage has no getter and is created inline in the tab 4 menu
     * branch.
     */
    public EarningFragment monthlyPage;
    public SpendingFragment dailyPage;
    public BudgetFragment budgetPage;
    public StatsFragment statsPage;
    public ChartFragment chartPage;
    public FloatingActionButton fab;

    /**
     * All five tab buttons share this one click listener. The floating action button gets a
     * separate TabClickListener built with a different int argument in onViewCreated.
     */
    public final TabClickListener tabClickListener = new TabClickListener(this, 0);
    public final PageChangeListener pageChangeListener = new PageChangeListener(this, 1);

    public ContentFragment() {
    }

    /**
     * Before the stats page is shown, may put up a progress dialog and post a delayed task,
     * depending on the loaded native ad, how long ago the last ad was shown and a preference.
     */
    public static void showStatsAdProgress(ContentFragment f) {
        NativeAd nativeAd = AdConfig2.nativeAd;
        // Returns at once when no native ad is loaded.
        if (nativeAd == null) return;

        // A missing response info or adapter class name becomes an empty string, so the
        // case-insensitive contains check below never sees null.
        ResponseInfo info = nativeAd.getResponseInfo();
        String mediationClassName;
        if (info == null || (mediationClassName = info.getMediationAdapterClassName()) == null) {
            mediationClassName = "";
        }
        boolean isFacebook = StringsKt.contains(mediationClassName, "Facebook", false);

        // Goes on only when the longer 239 interval has not elapsed since the last ad time, and,
        // for an adapter whose class name contains the string below, the 59 interval has not
        // elapsed either. Once either of those intervals has elapsed, nothing is shown.
        if ((!isFacebook || !AppUtils.isIntervalElapsed(AdConfig2.lastAdTime, 59L))
                && !AppUtils.isIntervalElapsed(AdConfig2.lastAdTime, 239L)) {
            // Any read failure or null value leaves the action list empty, which cannot contain
            // "stats".
            SharedPreferences p = androidx.preference.PreferenceManager.getDefaultSharedPreferences(f.context.getApplicationContext());
            String str = "";
            if (p != null) {
                try {
                    str = p.getString("fbconfig_and_ad_full_action", "");
                    if (str == null) str = "";
                } catch (Exception ignored) {
                    str = "";
                }
            }
            str = StringsKt.trim(str).toString();
            if (str.length() == 0) str = "";

            // The preference holds '|'-separated action names. Only a list with the exact entry
            // "stats" triggers the progress dialog.
            if (AppUtils.splitString('|', str, true).contains("stats")) {
                Context ctx = f.context;
                ProgressView pv = new ProgressView(ctx, 0);
                pv.setMessage(ctx.getString(R.string.ads_lda), false);
                pv.show(((ActivitySPBook) ctx).getSupportFragmentManager());
                // Clears any pending ad callback before the delayed task, which gets this fragment
                // and the dialog, runs 700 ms later on the main thread.
                AdConfig2.adCallback = null;
                Handler h = new Handler(Looper.getMainLooper());
                h.postDelayed(new androidx.appcompat.widget.PairTaskDispatcher(21, f, pv), 700L);
            }
        }
    }

    /**
     * Returns the pager index plus one, so it is 1 before the pager exists. selectTab takes the
     * same 1-based number.
     */
    public int getCurrentTab() {
        CSVContentViewPager p = this.pager;
        return (p != null ? p.getCurrentItem() : 0) + 1;
    }

    public final BudgetFragment getBudgetPage() {
        if (budgetPage == null) budgetPage = new BudgetFragment();
        return budgetPage;
    }

    public final ChartFragment getChartPage() {
        if (chartPage == null) chartPage = new ChartFragment();
        return chartPage;
    }

    public final SpendingFragment getDailyPage() {
        if (dailyPage == null) dailyPage = new SpendingFragment();
        return dailyPage;
    }

    public final EarningFragment getMonthlyPage() {
        if (monthlyPage == null) monthlyPage = new EarningFragment();
        return monthlyPage;
    }

    /**
     * Takes a 1-based tab number and subtracts one for the pager. Before onViewCreated sets the
     * pager, the call is ignored.
     */
    public void selectTab(int tabIdx) {
        if (this.pager != null) {
            this.pager.setCurrentItem(tabIdx - 1);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onPrepareOptionsMenu and onOptionsItemSelected would never be called
        // for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_content, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The same menu resource serves every tab, so the item id only means something together
        // with the current tab. Item ids the current tab does not handle fall through to the
        // superclass.
        int itemId = item.getItemId();
        int currentTab = getCurrentTab();
        // Tabs 1 and 2 run the same branch structure on different fragments. The boolean passed to
        // the search, favourite, category-batch and before-SMS helpers is true for the spending
        // page and false for the earning page.
        if (currentTab == 2) {
            EarningFragment mf = getMonthlyPage();
            if (itemId == R.id.menu_content_add) mf.prepareNewEntry(-0.52124489d);
            else if (itemId == R.id.menu_content_search)
                SearchFragment.showFilterDialog(mf.theme, mf.fontSize, mf.context, mf.container, false);
            else if (itemId == R.id.menu_content_favorite)
                EntryList.startWorker(mf.theme, mf.fontSize, mf.context, mf.container, false);
            else if (itemId == R.id.menu_content_catebatch)
                DialogFactory.showCategoryBatchDialog(mf.context, false);
            else if (itemId == R.id.menu_content_beforesms) {
                // With SMS permission the before-SMS dialog opens, and without it the permission
                // dialog opens instead.
                if (AppUtils.hasSmsPermissions(mf.context)) {
                    String[] messageUris = EventScheduler.messageUris;
                    DialogFactory.showBeforeSmsDialog(mf.theme, mf.context, mf.container, false);
                } else
                    AppUtils.showSmsPermissionDialog(mf.context, true);
            } else if (itemId == R.id.menu_content_export) {
                // Export asks for confirmation first. The DialogActionDispatcher code 5 tells the
                // OK handler which page's export to run: 4 is used for spending and 6 for stats
                // below.
                AlertDialogFragment dialog = AppUtils.buildThemedSettings(mf.context);
                dialog.setTitleRes(R.string.exc_exn);
                dialog.setMessageRes(R.string.exc_eza);
                dialog.setPositiveButtonRes(android.R.string.ok, new DialogActionDispatcher(5, mf, dialog));
                dialog.setNegativeButtonRes(android.R.string.cancel, null);
                dialog.showWithManager(((ActivitySPBook) mf.context).getSupportFragmentManager());
            } else if (itemId == R.id.menu_content_setting)
                AppUtils.openPrefScreen((ActivitySPBook) mf.context, "");
        } else if (currentTab == 1) {
            // Same actions as the tab 2 branch, applied to the spending page with its own export
            // message and dispatcher code.
            SpendingFragment df = getDailyPage();
            if (itemId == R.id.menu_content_add) df.prepareRecord(-0.52124489d);
            else if (itemId == R.id.menu_content_search)
                SearchFragment.showFilterDialog(df.theme, df.fontSize, df.context, df.container, true);
            else if (itemId == R.id.menu_content_favorite)
                EntryList.startWorker(df.theme, df.fontSize, df.context, df.container, true);
            else if (itemId == R.id.menu_content_catebatch)
                DialogFactory.showCategoryBatchDialog(df.context, true);
            else if (itemId == R.id.menu_content_beforesms) {
                if (AppUtils.hasSmsPermissions(df.context)) {
                    String[] messageUris = EventScheduler.messageUris;
                    DialogFactory.showBeforeSmsDialog(df.theme, df.context, df.container, true);
                } else
                    AppUtils.showSmsPermissionDialog(df.context, true);
            } else if (itemId == R.id.menu_content_export) {
                AlertDialogFragment dialog = AppUtils.buildThemedSettings(df.context);
                dialog.setTitleRes(R.string.exc_exn);
                dialog.setMessageRes(R.string.exc_ezb);
                dialog.setPositiveButtonRes(android.R.string.ok, new DialogActionDispatcher(4, df, dialog));
                dialog.setNegativeButtonRes(android.R.string.cancel, null);
                dialog.showWithManager(((ActivitySPBook) df.context).getSupportFragmentManager());
            } else if (itemId == R.id.menu_content_setting)
                AppUtils.openPrefScreen((ActivitySPBook) df.context, "");
        } else if (currentTab == 3) {
            // The budget tab has the most actions: view toggles, reorder, copy, paste and
            // distribute, most of them working on the shared budget state in BudgetStore.
            BudgetFragment bf = getBudgetPage();
            if (itemId == R.id.menu_content_add) bf.showAddDialog();
            else if (itemId == R.id.menu_content_setting)
                AppUtils.openPrefScreen((ActivitySPBook) bf.context, "");
            else if (itemId == R.id.menu_content_budget_view) {
                // Four section labels line up by index with the four BudgetIsShowA to D flags,
                // each of which defaults to shown.
                String[] tabs = {bf.context.getString(R.string.bgf_gkj), bf.context.getString(R.string.bgf_hsg), bf.context.getString(R.string.bgf_end), bf.context.getString(R.string.bgf_phs)};
                boolean[] items = {bf.prefs.getBoolean("BudgetIsShowA", true), bf.prefs.getBoolean("BudgetIsShowB", true), bf.prefs.getBoolean("BudgetIsShowC", true), bf.prefs.getBoolean("BudgetIsShowD", true)};
                AlertDialogFragment dialog = AppUtils.createThemedDialog(bf.context);
                dialog.setTitleRes(R.string.bgf_vim);
                // FlagSetter writes the user's ticks into the same items array that the OK
                // listener receives, so OK sees the edited flags while Cancel discards them.
                dialog.setMultiChoiceItems(tabs, items, new FlagSetter(items));
                dialog.setPositiveButtonRes(android.R.string.ok, new CancelListener(4, bf, items, dialog));
                dialog.setNegativeButtonRes(android.R.string.cancel, null);
                dialog.showWithManager(((ActivitySPBook) bf.context).getSupportFragmentManager());
            } else if (itemId == R.id.menu_content_budget_reorder) {
                // An empty budget list opens no reorder dialog at all.
                ArrayList<StatsRecord> list = BudgetStore.getInstance().getBudgetState().getItems();
                if (list.size() != 0) {
                    ArrayList<IdLabel> idList = new ArrayList<>();

                    // The adapter is built before the loop fills idList. It holds the same list,
                    // so the rows added below are the ones it shows.
                    ListRowAdapter2 adapter = new ListRowAdapter2(bf.context, R.layout.listrow_reorder, idList, bf.theme, 1);

                    for (int i = 0; i < list.size(); i++) {
                        // Each row is keyed by the budget record's createdAt value and labelled
                        // with its title. The OK listener receives this same list once the drops
                        // have reordered it.
                        long id = list.get(i).createdAt;
                        String title = list.get(i).title;
                        idList.add(new IdLabel(id, title));
                    }

                    // 리스트 뷰 생성
                    LinearLayout root = (LinearLayout) ((LayoutInflater) bf.context.getSystemService("layout_inflater")).inflate(R.layout.dialog_reorder, bf.parent, false);
                    CSVReorderListView listView = (CSVReorderListView) root.findViewById(R.id.list_dialog_reorder);

                    // Dropping a dragged row reorders the adapter's data. The float controller
                    // both draws the dragged row in the theme's highlight colour and handles
                    // touches, so it is set as the float manager and the touch listener.
                    listView.setDropListener(new ListReorderListener(adapter));

                    FloatViewController fvc = new FloatViewController(listView);
                    fvc.floatBackgroundColor = AppUtils.getHighlightColor(bf.theme);
                    listView.setFloatViewManager(fvc);
                    listView.setOnTouchListener(fvc);
                    listView.setDragEnabled(true);
                    listView.setAdapter(adapter);

                    listView.setDivider(new ColorDrawable(AppUtils.getThemeColor2(bf.theme)));
                    // The divider is the converted size truncated to an int and never less than 1
                    // pixel. With no context it is 2.25 truncated to 2.
                    listView.setDividerHeight(Math.max((int) (bf.context == null ? 2.25f : app.util.AppUtils.dpToPx(bf.context, 1, 0.75f)), 1));

                    // 다이얼로그 표시 및 결과 처리
                    AlertDialogFragment dialog = AppUtils.createThemedPicker(bf.context);
                    // The reorder dialog's title bar also carries a left icon bound to a
                    // ReorderDialogAction for the budget page.
                    dialog.setCancelableOptions(true, false);
                    dialog.setTitleRes(R.string.bas_reorder);
                    dialog.setTitleLeftIcon(R.drawable.ic_outleft_white, new ReorderDialogAction(bf, 1));
                    dialog.setCustomView(root);
                    // The OK listener gets the reordered idList to save. Cancel leaves the stored
                    // order as it was.
                    dialog.setPositiveButtonRes(android.R.string.ok, new CancelListener(5, bf, idList, dialog));
                    dialog.setNegativeButtonRes(android.R.string.cancel, null);
                    dialog.showWithManager(((ActivitySPBook) bf.context).getSupportFragmentManager());
                }
            } else if (itemId == R.id.menu_content_budget_copy) {
                // Copy remembers the current period in bf.selectedPosition and bf.filterText, and
                // paste reads it back later. Nothing is copied when the period has no budgets, and
                // a throttled toast is shown instead.
                DateFilter bState = BudgetStore.getInstance().getBudgetState();
                if (bState.getItems().size() == 0) {
                    Context context = bf.context;
                    if (context != null) {
                        String s = context.getString(R.string.bgf_nby);
                        if (s == null) s = "";
                        if (context != null && s.length() != 0) {
                            long now = System.currentTimeMillis();
                            // The toast throttle is shared across the app through
                            // ToastHelper.lastToastTime. A toast is skipped when another was shown
                            // within the last 3000 ms, so rapid taps show one message.
                            if (ToastHelper.lastToastTime + 3000 < now) {
                                Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
                                ToastHelper.lastToastTime = now;
                            }
                        }
                    }

                    return super.onOptionsItemSelected(item);
                }
                String modeStr = "";
                // Mode 1 is a week period, 2 a month and 3 a year. Any other mode leaves the
                // clipboard fields unchanged and shows the toast with an empty mode name.
                if (bState.getMode() == 1) {
                    // Calendar.set takes year, zero-based month and day, so count, total minus 1
                    // and index are passed as those three.
                    Calendar cachedCalendar = Calendar.getInstance();
                    cachedCalendar.set(bState.count, bState.total - 1, bState.index);
                    // Field 7 is DAY_OF_WEEK and field 5 is DATE, so the loop moves forward a day
                    // at a time until value 1, which is Sunday. A Wednesday start, for example,
                    // moves forward four days.
                    while (cachedCalendar.get(7) != 1) {
                        cachedCalendar.add(5, 1);
                    }
                    bf.selectedPosition = 1;
                    // Stores the Sunday as a year, 1-based month and day string that paste later
                    // splits on '-'.
                    bf.filterText = AppUtils.formatDate(cachedCalendar.get(1), cachedCalendar.get(2) + 1, cachedCalendar.get(5));
                    modeStr = bf.context.getString(R.string.bgf_bka);
                } else if (bState.getMode() == 2) {
                    bf.selectedPosition = 2;
                    // Gives a zero-padded year-month string. Year 7 and month 3, for example,
                    // become "0007-03", so paste always finds at least two parts.
                    bf.filterText = String.format(Locale.US, "%04d", Integer.valueOf(bState.endYear)) + "-" + String.format(Locale.US, "%02d", Integer.valueOf(bState.endMonth));
                    modeStr = bf.context.getString(R.string.bgf_bkb);
                } else if (bState.getMode() == 3) {
                    bf.selectedPosition = 3;
                    // Only the year is stored, so after a paste split the month and day parts
                    // parse to their defaults.
                    bf.filterText = "" + bState.periodYear;
                    modeStr = bf.context.getString(R.string.bgf_bkc);
                }
                Context context2 = bf.context;
                // The mode name replaces the "%s" in the message before the toast is shown.
                String s2 = context2.getString(R.string.bgf_cby).replace("%s", modeStr);
                if (s2 == null) s2 = "";
                if (s2.length() == 0) return super.onOptionsItemSelected(item);
                long now2 = System.currentTimeMillis();
                if (ToastHelper.lastToastTime + 3000 < now2) {
                    Toast.makeText(context2, s2, Toast.LENGTH_SHORT).show();
                    ToastHelper.lastToastTime = now2;
                }
            } else if (itemId == R.id.menu_content_budget_paste) {
                // Paste works on the periods remembered by copy. With nothing remembered, it
                // instead offers to copy budgets from the period just before the current one.
                DateFilter bState = BudgetStore.getInstance().getBudgetState();
                // Splits into at most 3 parts, and parse failures become 0. For "0007-03", for
                // example, this gives year 7, month 3 and day 0.
                String[] dateQ = AppUtils.splitToArray(bf.filterText, '-', 3, false);
                int year = AppUtils.parseIntOrDefault(0, dateQ[0]), month = AppUtils.parseIntOrDefault(0, dateQ[1]), date = AppUtils.parseIntOrDefault(0, dateQ[2]);
                // selectedPosition 0 means no copy has been made in this fragment.
                if (bf.selectedPosition == 0) {
                    Calendar cachedCalendar = Calendar.getInstance();
                    // The previous-period offer appears only when the current period has no
                    // budgets, so existing entries are never overwritten from this path.
                    if (bState.getItems().size() != 0) return super.onOptionsItemSelected(item);
                    if (bState.getMode() == 1) {
                        cachedCalendar.set(bState.count, bState.total - 1, bState.index);
                        while (cachedCalendar.get(7) != 1)
                            cachedCalendar.add(5, 1);
                        // From the Sunday found above, stepping back seven days gives the Sunday
                        // one week earlier.
                        cachedCalendar.add(5, -7);
                        month = cachedCalendar.get(2) + 1;
                        date = cachedCalendar.get(5);
                        year = cachedCalendar.get(1);
                    } else if (bState.getMode() == 2) {
                        cachedCalendar.set(bState.endYear, bState.endMonth - 1, 1);
                        // Calendar field 2 is MONTH, so subtracting one rolls January back to
                        // December of the year before. The day is set to 0 because month periods
                        // have no day.
                        cachedCalendar.add(2, -1);
                        month = cachedCalendar.get(2) + 1;
                        year = cachedCalendar.get(1);
                        date = 0;
                    } else if (bState.getMode() == 3) {
                        // Year periods only need the year before, so month and day are 0.
                        year = bState.periodYear - 1;
                        month = 0;
                        date = 0;
                    } else {
                        // With an unknown mode the copy action receives all zeros.
                        year = 0;
                        month = 0;
                        date = 0;
                    }
                    AlertDialogFragment dialog = AppUtils.buildThemedSettings(bf.context);
                    dialog.setTitleRes(R.string.bgf_mnb);
                    dialog.setMessageRes(R.string.bgf_cbn);
                    // The action gets the budget state together with the computed previous period,
                    // and does its work only when OK is pressed.
                    dialog.setPositiveButtonRes(android.R.string.ok, new PreviousPeriodBudgetCopyAction(bf, dialog, bState, year, month, date));
                    dialog.setNegativeButtonRes(android.R.string.cancel, null);
                    dialog.showWithManager(((ActivitySPBook) bf.context).getSupportFragmentManager());
                } else if (bf.selectedPosition == 1) {
                    // A remembered week can only be pasted into a week view. Any other view gets a
                    // toast that names the week mode.
                    if (bState.getMode() == 1) {
                        Calendar curDate = Calendar.getInstance();
                        // Builds the remembered date from the parsed parts, with the month made
                        // zero-based.
                        curDate.set(year, month - 1, date);
                        // 설정된 주 시작 요일이 될 때까지 하루씩 되돌림
                        while (true) {
                            // The start-of-week preference is read again on every step. For a
                            // value in 1 to 7 the loop ends within seven steps.
                            int dayOfWeek = curDate.get(7);
                            SharedPreferences sp = bf.prefs;
                            String weekStartStr = "";
                            if (sp != null) {
                                try {
                                    // The default comes from the locale's first day of week,
                                    // clamped to 1 to 7. A preference that parses as an int
                                    // replaces it, and one that fails to parse keeps the default.
                                    weekStartStr = sp.getString("startdayofweek", "");
                                    if (weekStartStr == null) weekStartStr = "";
                                } catch (Exception e) {
                                    weekStartStr = "";
                                }
                            }
                            int startDayOfWeek;
                            try {
                                startDayOfWeek = Calendar.getInstance().getFirstDayOfWeek();
                                if (startDayOfWeek < 1 || startDayOfWeek > 7) startDayOfWeek = 1;
                                try {
                                    startDayOfWeek = Integer.parseInt(weekStartStr);
                                } catch (Exception e) {
                                }
                            } catch (Exception e) {
                                startDayOfWeek = Calendar.getInstance().getFirstDayOfWeek();
                                if (startDayOfWeek < 1 || startDayOfWeek > 7) startDayOfWeek = 1;
                            }
                            // DAY_OF_WEEK numbers run from 1 for Sunday to 7 for Saturday, so the
                            // preference uses the same numbers. Each pass without a match moves
                            // back one day.
                            if (dayOfWeek == startDayOfWeek) break;
                            curDate.add(5, -1);
                        }
                        // The clone keeps curDate intact while lastDate moves six days ahead, so
                        // the message shows a full seven-day range.
                        Calendar lastDate = (Calendar) curDate.clone();
                        lastDate.add(5, 6);
                        AlertDialogFragment dialog = AppUtils.buildThemedSettings(bf.context);
                        dialog.setTitleRes(R.string.bgf_mnb);
                        dialog.setMessage(AppUtils.formatDateString2(bf.context, curDate.get(1), curDate.get(2) + 1, curDate.get(5)) + " ~ " + AppUtils.formatDateString2(bf.context, lastDate.get(1), lastDate.get(2) + 1, lastDate.get(5)) + "\n\n" + bf.context.getString(R.string.bgf_wgw));
                        // The action receives the remembered date parts, not the week start
                        // computed for the message.
                        dialog.setPositiveButtonRes(android.R.string.ok, new DeferredAction(bf, dialog, year, month, date));
                        dialog.setNegativeButtonRes(android.R.string.cancel, null);
                        dialog.showWithManager(((ActivitySPBook) bf.context).getSupportFragmentManager());
                    } else {
                        // Builds the toast from a message whose "%s" is replaced with the week
                        // mode's name.
                        Context context = bf.context;
                        String s = context.getString(R.string.bgf_cbo).replace("%s", bf.context.getString(R.string.bgf_bka));
                        if (s == null) s = "";
                        if (s.length() == 0) return super.onOptionsItemSelected(item);
                        long now = System.currentTimeMillis();
                        if (ToastHelper.lastToastTime + 3000 < now) {
                            Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
                            ToastHelper.lastToastTime = now;
                        }
                    }
                } else if (bf.selectedPosition == 2) {
                    // A remembered month can only be pasted into a month view.
                    if (bState.getMode() == 2) {
                        AlertDialogFragment dialog = AppUtils.buildThemedSettings(bf.context);
                        dialog.setTitleRes(R.string.bgf_mnb);
                        // The message uses its own defaults of 2010 and 1 if the parts don't
                        // parse, but the action below receives the values parsed with default 0.
                        dialog.setMessage(bf.context.getString(R.string.bgf_wgm).replace("[ymstr]",
                                AppUtils.formatMonthYear(bf.context, AppUtils.parseIntOrDefault(2010, dateQ[0]), (AppUtils.parseIntOrDefault(1, dateQ[1])), true, false)));
                        // Only the year and month go to the month paste action.
                        dialog.setPositiveButtonRes(android.R.string.ok, new BudgetMonthPasteAction(bf, dialog, year, month));
                        dialog.setNegativeButtonRes(android.R.string.cancel, null);
                        dialog.showWithManager(((ActivitySPBook) bf.context).getSupportFragmentManager());
                    } else {
                        // Same mismatch toast as above, naming the month mode.
                        Context context = bf.context;
                        String s = context.getString(R.string.bgf_cbo).replace("%s", bf.context.getString(R.string.bgf_bkb));
                        if (s == null) s = "";
                        if (s.length() == 0) return super.onOptionsItemSelected(item);
                        long now = System.currentTimeMillis();
                        if (ToastHelper.lastToastTime + 3000 < now) {
                            Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
                            ToastHelper.lastToastTime = now;
                        }
                    }
                } else if (bf.selectedPosition == 3) {
                    // A remembered year can only be pasted into a year view.
                    if (bState.getMode() == 3) {
                        AlertDialogFragment dialog = AppUtils.buildThemedSettings(bf.context);
                        dialog.setTitleRes(R.string.bgf_mnb);
                        // Puts the raw year text from the clipboard into the message without any
                        // parsing.
                        dialog.setMessage(bf.context.getString(R.string.bgf_wgy).replace("[year]", dateQ[0]));
                        // The second argument is 0 because a year paste has no month.
                        dialog.setPositiveButtonRes(android.R.string.ok, new ThreadedDialogAction(bf, dialog, year, 0));
                        dialog.setNegativeButtonRes(android.R.string.cancel, null);
                        dialog.showWithManager(((ActivitySPBook) bf.context).getSupportFragmentManager());
                    } else {
                        Context context = bf.context;
                        String s = context.getString(R.string.bgf_cbo).replace("%s", bf.context.getString(R.string.bgf_bkc));
                        if (s == null) s = "";
                        if (s.length() == 0) return super.onOptionsItemSelected(item);
                        long now = System.currentTimeMillis();
                        if (ToastHelper.lastToastTime + 3000 < now) {
                            Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
                            ToastHelper.lastToastTime = now;
                        }
                    }
                }
            } else if (itemId == R.id.menu_content_budget_distribute) {
                // Distribute is offered for week and month periods. A year period only gets a
                // toast.
                DateFilter bState = BudgetStore.getInstance().getBudgetState();
                int mode = bState.getMode();
                // Parse failures give 1. The default "001" also parses to 1.
                String startDayStr = bf.prefs.getString("monthstartday", "001");
                int startDay;
                try {
                    startDay = Integer.parseInt(startDayStr);
                } catch (Exception e) {
                    startDay = 1;
                }
                // Works out the start day of the week with the same fallback rules as the paste
                // loop above.
                SharedPreferences sp = bf.prefs;
                String weekStartStr = "";
                if (sp != null) {
                    try {
                        weekStartStr = sp.getString("startdayofweek", "");
                        if (weekStartStr == null) weekStartStr = "";
                    } catch (Exception e) {
                        weekStartStr = "";
                    }
                }
                int startDayOfWeek;
                try {
                    startDayOfWeek = Calendar.getInstance().getFirstDayOfWeek();
                    if (startDayOfWeek < 1 || startDayOfWeek > 7) startDayOfWeek = 1;
                    try {
                        startDayOfWeek = Integer.parseInt(weekStartStr);
                    } catch (Exception e) {
                    }
                } catch (Exception e) {
                    startDayOfWeek = Calendar.getInstance().getFirstDayOfWeek();
                    if (startDayOfWeek < 1 || startDayOfWeek > 7) startDayOfWeek = 1;
                }
                // Mode 1 and mode 2 share one confirmation dialog that differs only in its
                // message. The month start day goes to the action together with the state and the
                // mode.
                if (mode == 1 || mode == 2) {
                    AlertDialogFragment dialog = AppUtils.buildThemedSettings(bf.context);
                    dialog.setTitleRes(R.string.bgf_mnc);
                    dialog.setMessageRes(mode == 1 ? R.string.bgf_dsw : R.string.bgf_dsm);
                    dialog.setPositiveButtonRes(android.R.string.ok, new ThreadRestartAction(bf, bState, mode, startDay, dialog));
                    dialog.setNegativeButtonRes(android.R.string.cancel, null);
                    dialog.showWithManager(((ActivitySPBook) bf.context).getSupportFragmentManager());
                }
                // Mode 3 only shows a throttled toast and starts no action.
                if (mode == 3) {
                    Context context = bf.context;
                    String s = "";
                    if (context != null) {
                        s = context.getString(R.string.bgf_dey);
                        if (s == null) s = "";
                    }
                    if (context != null && s.length() != 0) {
                        long now = System.currentTimeMillis();
                        if (ToastHelper.lastToastTime + 3000 < now) {
                            Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
                            ToastHelper.lastToastTime = now;
                        }
                    }
                }
            }
        } else if (currentTab == 4) {
            // The stats page is created here if needed, since it has no lazy getter.
            if (this.statsPage == null) this.statsPage = new StatsFragment();
            StatsFragment sf = this.statsPage;
            if (itemId == R.id.menu_content_addfilter) sf.showFilterDialog();
            else if (itemId == R.id.menu_content_export) {
                AlertDialogFragment dialog = AppUtils.buildThemedSettings(sf.context);
                dialog.setTitleRes(R.string.exc_exn);
                dialog.setMessageRes(R.string.exc_hbt);
                // Dispatcher code 6 selects the stats export, after the same confirmation as the
                // other export branches.
                dialog.setPositiveButtonRes(android.R.string.ok, new DialogActionDispatcher(6, sf, dialog));
                dialog.setNegativeButtonRes(android.R.string.cancel, null);
                dialog.showWithManager(((ActivitySPBook) sf.context).getSupportFragmentManager());
            } else if (itemId == R.id.menu_content_favosc) {
                // Saves the current stats view as a favourite entry. Which of sub-kind, standard
                // and period get stored depends on whether the stats kind counts as an all-kind
                // view, and the other fields are left empty.
                EntryForm filter = BudgetStore.getInstance().getExpenseSelection();
                // Fixed id 0 and type "stats". The filter's where, category, sub-category, price
                // and title texts come from the shared expense selection.
                EntryItem favorite = new EntryItem(0L, "stats", "", Integer.toString(sf.statsKind),
                        StatsFragment.isAllKind(sf.statsKind) ? Integer.toString(sf.subKind) : "",
                        StatsFragment.isAllKind(sf.statsKind) ? "" : Integer.toString(sf.standard),
                        !StatsFragment.isAllKind(sf.statsKind) ? Integer.toString(sf.period) : "",
                        filter.whereText, filter.categoryText, filter.subCategoryText, filter.priceText, "",
                        filter.titleText, "");
                // The boolean is true here and false for the chart favourite below. The applier
                // gets the fragment, the filter and a mode code.
                StringUtils.loadContent(sf.context, sf.container, favorite, true,
                        new com.google.android.gms.internal.auth.FavoriteFilterApplier(sf, filter, 8));
            } else if (itemId == R.id.menu_content_setting)
                AppUtils.openPrefScreen((ActivitySPBook) sf.context, "");
        } else if (currentTab == 5) {
            ChartFragment cf = getChartPage();
            if (itemId == R.id.menu_content_addfilter) cf.showFilterDialog();
            else if (itemId == R.id.menu_content_favosc) {
                // The chart favourite reads its filter from the shared income selection, where the
                // stats favourite uses the expense selection.
                EntryForm filter = BudgetStore.getInstance().getIncomeSelection();
                // Same layout as the stats favourite. For kind 5, the last field also stores
                // "SUM" or "NET" from chartView.flipped.
                EntryItem favorite = new EntryItem(0L, "chart", "", Integer.toString(cf.kind),
                        ChartFragment.isOddMode(cf.kind) ? Integer.toString(cf.unit) : "",
                        ChartFragment.isOddMode(cf.kind) ? "" : Integer.toString(cf.standard),
                        ChartFragment.isOddMode(cf.kind) ? "" : Integer.toString(cf.period),
                        filter.whereText, filter.categoryText, filter.subCategoryText, filter.priceText, "",
                        filter.titleText, cf.kind == 5 ? (cf.chartView.flipped ? "SUM" : "NET") : "");
                // Same loader call as the stats favourite, with the chart fragment, false and
                // applier code 6.
                StringUtils.loadContent(cf.context, cf.container, favorite, false,
                        new com.google.android.gms.internal.auth.FavoriteFilterApplier(cf, filter, 6));
            } else if (itemId == R.id.menu_content_setting)
                AppUtils.openPrefScreen((ActivitySPBook) cf.context, "");
        }
        // Every handled item still falls through to the superclass, which returns the result for
        // the caller.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The menu is cleared and inflated again on every prepare, so visibility changes never
        // pile up, and the new menu is kept for updateMenuVisibility.
        menu.clear();
        ((ActivitySPBook) this.context).getMenuInflater().inflate(R.menu.menu_content, menu);
        this.optionsMenu = menu;
        updateMenuVisibility(getCurrentTab());
    }


    @Override
    public void onResume() {
        super.onResume();
        boolean isPasscodeProcessed = false;
        // Reads the pending jump only when no password is set, or when the last successful pass
        // was no more than 10000 ms ago, so a locked app does not jump pages.
        if (!PasscodeFragment.isPasswordSet(this.context) || Calendar.getInstance().getTimeInMillis() - androidx.preference.PreferenceManager.getDefaultSharedPreferences(this.context.getApplicationContext()).getLong("lastpwpass", 0) <= 10000) {
            try {
                // A non-zero add kind means the page was opened from outside with an entry
                // waiting. Kinds 1 and 3 select pager page 0 and kind 2 selects page 1.
                // Notifications are cleared and the shared store is marked initialized.
                int tabIndex = this.prefs.getInt("SPBInt_ADDKIND", 0);
                if (tabIndex != 0) {
                    BudgetStore.getInstance().initialized = true;
                    // The cast assumes the notification service. A null manager simply skips the
                    // cancel.
                    NotificationManager manager = (NotificationManager) this.context.getSystemService("notification");
                    if (manager != null)
                        manager.cancelAll();
                    // Any other non-zero kind still counts as handled, so the direct-calculator
                    // check below is skipped.
                    if (tabIndex == 1 || tabIndex == 3)
                        this.pager.setCurrentItem(0);
                    else if (tabIndex == 2)
                        this.pager.setCurrentItem(1);
                    isPasscodeProcessed = true;
                }
            } catch (Exception e) {
            }
        }
        if (!isPasscodeProcessed) {
            try {
                // Kind 1 selects pager page 0 and kind 2 page 1. Any other non-zero kind is
                // invalid and its kind and price keys are removed.
                int kind = this.prefs.getInt("SPBInt_DirectCal_Kind", 0);
                if (kind != 0) {
                    if (kind == 1) {
                        this.pager.setCurrentItem(0);
                    } else if (kind == 2) {
                        this.pager.setCurrentItem(1);
                    } else {
                        this.prefs.edit().remove("SPBInt_DirectCal_Kind").remove("SPBInt_DirectCal_Price").apply();
                    }
                }
            } catch (Exception e2) {
            }
        }
        // FAI_S and FAI_E are counts left in preferences by earlier work. If reading them throws,
        // both keys are removed and the counts stay 0.
        int failGood = 0;
        int failFast = 0;
        try {
            failGood = this.prefs.getInt("FAI_S", 0);
            failFast = this.prefs.getInt("FAI_E", 0);
        } catch (Exception err) {
            this.prefs.edit().remove("FAI_S").remove("FAI_E").apply();
        }
        // Shows one dialog listing whichever counts are non-zero, each on its own line with "%d"
        // replaced by the count, trimmed at the end.
        if (failGood != 0 || failFast != 0) {
            try {
                String msg = "";
                if (failGood != 0) {
                    msg = msg + this.context.getString(R.string.ctf_gja).replace("%d", Integer.toString(failGood)) + "\n";
                }
                if (failFast != 0) {
                    msg = msg + this.context.getString(R.string.ctf_gjb).replace("%d", Integer.toString(failFast)) + "\n";
                }
                AlertDialogFragment dialog = AppUtils.buildThemedSettings(this.context);
                dialog.setTitleRes(R.string.ctf_gjd);
                dialog.setMessage(msg.trim());
                dialog.setNegativeButtonRes(android.R.string.ok, null);
                dialog.showWithManager(((ActivitySPBook) this.context).getSupportFragmentManager());
            } catch (Exception e3) {
            } catch (Throwable t) {
                // Throwables that are not Exceptions clear the counts and are thrown again. Plain
                // Exceptions are swallowed and the counts are cleared just after.
                this.prefs.edit().remove("FAI_S").remove("FAI_E").apply();
                throw t;
            }
        }
        // The counts are cleared after every resume, so the dialog appears once per set of
        // failures.
        this.prefs.edit().remove("FAI_S").remove("FAI_E").apply();
        Context appContext = this.context;
        // Gates the automatic exchange-rate download with two timestamps stored as strings.
        // Unreadable or missing values parse to 0, which counts as very old.
        SharedPreferences cp = androidx.preference.PreferenceManager.getDefaultSharedPreferences(appContext.getApplicationContext());
        long currentTime;
        try {
            currentTime = Calendar.getInstance().getTimeInMillis();
        } catch (Exception e) {
            return;
        }
        String lastTryStr = "";
        if (cp != null) {
            try {
                lastTryStr = cp.getString("LastAutoCurDownTry", "");
                if (lastTryStr == null) lastTryStr = "";
            } catch (Exception e4) {
                lastTryStr = "";
            }
        }
        long lastTry = 0;
        try {
            lastTry = Long.parseLong(lastTryStr);
        } catch (Exception e5) {
        }
        // Tries at most once per 10000 ms. The try time is saved before the check, so a failing
        // fetch is not retried on every resume.
        if (currentTime - lastTry >= 10000) {
            try {
                cp.edit().putString("LastAutoCurDownTry", String.valueOf(currentTime)).apply();
                String lastRateTimeStr = "";
                try {
                    lastRateTimeStr = cp.getString("LastCurRateTime", "");
                    if (lastRateTimeStr == null) lastRateTimeStr = "";
                } catch (Exception ignore) {
                }

                long lastRateTime = 0;
                try {
                    lastRateTime = Long.parseLong(lastRateTimeStr);
                } catch (Exception ignore2) {
                }
                // 10 times 86400000 ms gives 864,000,000 ms, so a fetch starts only when the last
                // rate time is older than that.
                if (currentTime - lastRateTime > 10 * 86400000L) { // 10 days
                    RateFetcher.fetch(appContext, null, false);
                }
            } catch (Exception e) {
            }
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every view here is found through the host activity rather than the inflated fragment
        // view, so these ids must be present in the activity's hierarchy.
        ActivitySPBook activitySPBook = (ActivitySPBook) this.context;
        ActionBar supportActionBar = activitySPBook.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(R.string.app_name);
            supportActionBar.setDisplayHomeAsUpEnabled(false);
            supportActionBar.setHomeButtonEnabled(false);
        }
        // If a MenuFragment with the tag "MenuFragment" exists, it is refreshed.
        Fragment menuFragment = ((ActivitySPBook) this.context).getSupportFragmentManager().findFragmentByTag("MenuFragment");
        MenuFragment menu = (menuFragment instanceof MenuFragment) ? (MenuFragment) menuFragment : null;
        if (menu != null) {
            menu.refreshMenu();
        }
        // prefs must be assigned before the theme read and before onResume, which uses it without
        // a null check.
        this.prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(this.context.getApplicationContext());
        try {
            String themeStr = "1";
            if (this.prefs != null) {
                try {
                    themeStr = this.prefs.getString("spb_theme", "1");
                    if (themeStr == null) themeStr = "1";
                } catch (Exception ignore2) {
                }
            }
            // Anything that fails to parse falls back to theme 1 in the catch below.
            this.theme = Integer.parseInt(themeStr);
        } catch (Exception e) {
            this.theme = 1;
        }
        // The tab strip background uses a fixed colour for dark themes and the theme's base colour
        // otherwise.
        this.tabFrame = (FrameLayout) ((ActivitySPBook) this.context).findViewById(R.id.content_tab_frame);
        ((LinearLayout) ((ActivitySPBook) this.context).findViewById(R.id.content_tab)).setBackgroundColor(AppUtils.isDarkTheme(this.theme) ? (int) 4280494124L : AppUtils.getBaseColor(this.theme));
        // Each of the five buttons gets the shared click listener and a pressable background for
        // the current theme.
        this.tabButtonA = (LinearLayout) ((ActivitySPBook) this.context).findViewById(R.id.content_tab_button_a);
        this.tabButtonA.setOnClickListener(this.tabClickListener);
        AppUtils.setPressableBackground(this.tabButtonA, this.theme, false);
        this.tabButtonB = (LinearLayout) ((ActivitySPBook) this.context).findViewById(R.id.content_tab_button_b);
        this.tabButtonB.setOnClickListener(this.tabClickListener);
        AppUtils.setPressableBackground(this.tabButtonB, this.theme, false);
        this.tabButtonC = (LinearLayout) ((ActivitySPBook) this.context).findViewById(R.id.content_tab_button_c);
        this.tabButtonC.setOnClickListener(this.tabClickListener);
        AppUtils.setPressableBackground(this.tabButtonC, this.theme, false);
        this.tabButtonD = (LinearLayout) ((ActivitySPBook) this.context).findViewById(R.id.content_tab_button_d);
        this.tabButtonD.setOnClickListener(this.tabClickListener);
        AppUtils.setPressableBackground(this.tabButtonD, this.theme, false);
        this.tabButtonE = (LinearLayout) ((ActivitySPBook) this.context).findViewById(R.id.content_tab_button_e);
        this.tabButtonE.setOnClickListener(this.tabClickListener);
        AppUtils.setPressableBackground(this.tabButtonE, this.theme, false);
        // The five text labels are recoloured by updateTabColors to mark the active tab.
        this.tabTextA = (TextView) ((ActivitySPBook) this.context).findViewById(R.id.content_tab_button_a_text);
        this.tabTextB = (TextView) ((ActivitySPBook) this.context).findViewById(R.id.content_tab_button_b_text);
        this.tabTextC = (TextView) ((ActivitySPBook) this.context).findViewById(R.id.content_tab_button_c_text);
        this.tabTextD = (TextView) ((ActivitySPBook) this.context).findViewById(R.id.content_tab_button_d_text);
        this.tabTextE = (TextView) ((ActivitySPBook) this.context).findViewById(R.id.content_tab_button_e_text);
        View belowLine = ((ActivitySPBook) this.context).findViewById(R.id.content_tab_belowline);
        this.tabBelowLine = belowLine;
        // The line under the tabs gets a colour picked from the theme index.
        belowLine.setBackgroundColor(AppUtils.getIndexOrZero(this.theme));
        this.tabCursor = new ColorBarView(this, this.context);
        // -1 is MATCH_PARENT and 80 is Gravity.BOTTOM, so the cursor spans the frame's width along
        // its bottom edge at the tabcursor height.
        this.tabCursor.setLayoutParams(new FrameLayout.LayoutParams(-1, getResources().getDimensionPixelSize(R.dimen.height_tabcursor),
                80));
        // RTL 대응 적용
        boolean isV;
        // terminus stays true, meaning left-to-right, unless the configuration reports a
        // right-to-left layout direction (value 1). An exception during the check also keeps it
        // true.
        boolean terminus = true;
        if (context != null) {
            try {
                Resources resources = context.getResources();
                isV = false;
                if (resources != null) {
                    Configuration configuration = resources.getConfiguration();
                    boolean zIsRtl = configuration != null && configuration.getLayoutDirection() == 1;
                    isV = zIsRtl;
                }
                terminus = !isV;
            } catch (Exception ignore2) {
            }
        }
        // In right-to-left layouts the cursor is mirrored with a 180-degree Y rotation, so it
        // moves the same way as the tabs.
        if (!terminus) this.tabCursor.setRotationY(180);
        this.tabFrame.addView(this.tabCursor);
        this.fab = (FloatingActionButton) ((ActivitySPBook) this.context).findViewById(R.id.fab_content);
        // The floating action button gets its own TabClickListener instance built with argument 1.
        this.fab.setOnClickListener(new TabClickListener(this, 1));
        this.pager = (CSVContentViewPager) ((ActivitySPBook) this.context).findViewById(R.id.content_pager);
        // The null check covers only the styling. The adapter setup below dereferences pager
        // without a check.
        if (this.pager != null) {
            this.pager.setBackgroundColor(AppUtils.getBaseColor(this.theme));
            boolean terminus22 = false;
            if (context != null) {
                try {
                    Resources resources = context.getResources();
                    if (resources != null) {
                        Configuration configuration = resources.getConfiguration();
                        boolean zIsRtl = configuration != null && configuration.getLayoutDirection() == 1;
                        terminus22 = zIsRtl;
                    }
                } catch (Exception ignore2) {
                }
            }
            // This holds exactly when terminus22 is true, so the pager is mirrored like the cursor
            // in right-to-left layouts.
            if ((terminus22 ^ true) == false) this.pager.setRotationY(180);
        }
        // Child pages live in the child fragment manager, so their lifecycle follows this
        // fragment's.
        this.pagerAdapter = new ContentPagerAdapter(this, getChildFragmentManager());
        this.pager.setAdapter(this.pagerAdapter);
        // The page-change listener is added after the adapter is set. updateTabColors then styles
        // the tabs for the starting page.
        this.pager.addOnPageChangeListener(this.pageChangeListener);
        updateTabColors();
    }

    /**
     * Syncs the menu, the cursor style and the label colours to the current tab. Each label gets
     * its active or inactive colour from whether its 1-based number matches.
     */
    public void updateTabColors() {
        int currentTab = getCurrentTab();
        updateMenuVisibility(currentTab);
        this.tabCursor.style = getCurrentTab();
        int currentTab2 = getCurrentTab();
        this.tabTextA.setTextColor(AppUtils.getColorByMode(this.theme, currentTab2 == 1));
        this.tabTextB.setTextColor(AppUtils.getColorByMode(this.theme, currentTab2 == 2));
        this.tabTextC.setTextColor(AppUtils.getColorByMode(this.theme, currentTab2 == 3));
        this.tabTextD.setTextColor(AppUtils.getColorByMode(this.theme, currentTab2 == 4));
        this.tabTextE.setTextColor(AppUtils.getColorByMode(this.theme, currentTab2 == 5));
    }

    /**
     * Locks or unlocks both tab taps and pager swiping together, so the page can't be changed
     * either way while locked.
     */
    public void setTabsClickable(boolean clickable) {
        this.tabButtonA.setClickable(clickable);
        this.tabButtonB.setClickable(clickable);
        this.tabButtonC.setClickable(clickable);
        this.tabButtonD.setClickable(clickable);
        this.tabButtonE.setClickable(clickable);
        this.pager.setScrollable(clickable);
    }

    /**
     * Sets each menu item's visibility from the 1-based tab: isA covers tabs 1 and 2, isB tab 3,
     * isC tab 4 and isD tab 5. It then updates the floating button and the ad area.
     */
    public void updateMenuVisibility(int activeTab) {
        if (this.optionsMenu == null) return;
        boolean isA = activeTab == 1 || activeTab == 2;
        boolean isB = activeTab == 3;
        boolean isC = activeTab == 4;
        boolean isD = activeTab == 5;
        MenuItem searchItem = this.optionsMenu.findItem(R.id.menu_content_search);
        if (searchItem != null) {
            searchItem.setVisible(isA);
        }
        MenuItem budgetView = this.optionsMenu.findItem(R.id.menu_content_budget_view);
        if (budgetView != null) {
            budgetView.setVisible(isB);
        }
        MenuItem addItem = this.optionsMenu.findItem(R.id.menu_content_add);
        if (addItem != null) {
            // The add item is hidden on every tab, even though the tab 1, 2 and 3 branches in
            // onOptionsItemSelected still handle its id.
            addItem.setVisible(false);
        }
        MenuItem favOsc = this.optionsMenu.findItem(R.id.menu_content_favosc);
        if (favOsc != null) {
            favOsc.setVisible(isC || isD);
            if (isC || isD) {
                // On tab 4 the shared favourite item gets the stats title and on tab 5 the chart
                // title.
                favOsc.setTitle(isC ? R.string.stf_fvs : R.string.stf_fvc);
            }
        }
        MenuItem beforeSms = this.optionsMenu.findItem(R.id.menu_content_beforesms);
        if (beforeSms != null) {
            beforeSms.setVisible(isA);
        }
        MenuItem cateBatch = this.optionsMenu.findItem(R.id.menu_content_catebatch);
        if (cateBatch != null) {
            cateBatch.setVisible(isA);
        }
        MenuItem favorite = this.optionsMenu.findItem(R.id.menu_content_favorite);
        if (favorite != null) {
            favorite.setVisible(isA);
        }
        MenuItem export = this.optionsMenu.findItem(R.id.menu_content_export);
        if (export != null) {
            // Export is visible on tabs 1, 2 and 4, which matches the branches that handle it.
            export.setVisible(isA || isC);
        }
        MenuItem addFilter = this.optionsMenu.findItem(R.id.menu_content_addfilter);
        if (addFilter != null) {
            addFilter.setVisible(isC || isD);
        }
        MenuItem budgetCopy = this.optionsMenu.findItem(R.id.menu_content_budget_copy);
        if (budgetCopy != null) {
            budgetCopy.setVisible(isB);
        }
        MenuItem budgetPaste = this.optionsMenu.findItem(R.id.menu_content_budget_paste);
        if (budgetPaste != null) {
            budgetPaste.setVisible(isB);
        }
        MenuItem budgetDist = this.optionsMenu.findItem(R.id.menu_content_budget_distribute);
        if (budgetDist != null) {
            budgetDist.setVisible(isB);
        }
        MenuItem reorder = this.optionsMenu.findItem(R.id.menu_content_budget_reorder);
        if (reorder != null) {
            reorder.setVisible(isB);
        }
        MenuItem setting = this.optionsMenu.findItem(R.id.menu_content_setting);
        if (setting != null) {
            setting.setVisible(true);
        }
        // On tabs 1 and 2 the resumed page decides the button's state itself. On other tabs it is
        // shown only on the budget tab and hidden elsewhere.
        if (activeTab == 1) {
            if (getDailyPage().isResumed()) {
                getDailyPage().updateFab();
            }
        } else if (activeTab == 2) {
            if (getMonthlyPage().isResumed()) {
                getMonthlyPage().updateFabVisibility();
            }
        } else {
            FloatingActionButton floatingActionButton = this.fab;
            if (floatingActionButton != null) {
                if (isB) {
                    floatingActionButton.show();
                } else {
                    floatingActionButton.hide();
                }
            }
        }
        // On tab 1, nothing more happens until the spending page has resumed. On any other tab, if
        // the spending page has not resumed, the ad layout is set up directly and the method
        // returns.
        if (activeTab == 1) {
            if (!getDailyPage().isResumed()) {
                return;
            }
        } else if (!getDailyPage().isResumed()) {
            AppUtils.setupAdLayout(this.context, null, R.id.content_iab_lay, R.id.content_iab_text, true);
            return;
        }
        // Reached when the spending page has resumed, on any tab, so that page then sets the ad
        // area's visibility.
        getDailyPage().updateIabVisibility();
    }

}
