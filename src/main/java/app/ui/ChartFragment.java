/*
 * Runs a chart screen whose filter and chart state live partly in this fragment's public fields
 * and partly in the shared EntryForm returned by BudgetStore's getIncomeSelection. onViewCreated
 * looks up and themes the period bar, the option buttons and the notice strip in the host
 * activity, then stacks a ChartView and a PieChartView in the chart frame. onResume restores kind,
 * unit, standard and period from preferences, clamps them with normalizeState and runs a blocking
 * load. showFilterDialog and updateNotice edit and summarise the shared filter texts.
 * collectIndices and showChart turn the selected chart items into date ranges and filter strings
 * and open a custom search.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.data.AmountFormatter;
import app.text.StringUtils;
import androidx.viewpager.widget.ViewPager;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.CSVAutoFitTextView;
import com.braleria.spbook.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Most state is held in public fields, and each listener, callback and task created here gets this
 * fragment as its first constructor argument.
 */
public class ChartFragment extends Fragment {

    public static final int DEFAULT_MODE = 0;

    /**
     * Parsed in onViewCreated from the "spb_theme" and "spb_ftsize" preference strings, falling
     * back to 1 and 0. theme picks colors through the switches below and the AppUtils color
     * helpers.
     */
    public int theme, fontSize;
    public boolean loaded;
    public boolean pendingUpdate;
    public ChartView chartView;
    public PieChartView legendView;
    public Context context;
    public ViewGroup container;
    public SharedPreferences prefs;

    // UI Controls
    public LinearLayout chartLayout;
    public LinearLayout notiLayout;
    public FrameLayout chartFrame;
    public TextView periodTitle;
    public TextView notiText;
    public CSVAutoFitTextView startDayView, endDayView;
    public ImageView notiButton;
    public Button prevButton, nextButton, kindButton, subKindButton, periodButton;
    public ViewPager contentPager;
    /**
     * Each is replaced on every waitForRefresh or runLoad call, after interrupting the previous
     * thread if it is still alive. onDestroy joins both.
     */
    public Thread refreshThread, loadThread;
    public int tempState, tempFlag, tempIndex;
    /**
     * Ranges enforced by normalizeState: kind 1 to 5, unit 1 to 3 for kinds 1, 3 and 5, standard 1
     * to 6 for kinds 2 and 4, and period 1 to 9 for all kinds.
     */
    public int kind, unit, standard, period;
    /**
     * Shared by the prev, next, kind, subkind and period buttons under mode 1. The day views and
     * the notice text get their own instances with modes 2, 3, 4, 5 and 0.
     */
    public final ChartClickListener clickListener = new ChartClickListener(this, 1);

    /** Returns whether the chart kind is one of the date based kinds (1, 3, 5). */
    public static boolean isOddMode(int kind) {
        // Kinds 2 and 4 and any out-of-range value give false. normalizeState, showKindDialog and
        // updateNotice test the same set inline.
        return kind == 1 || kind == 3 || kind == 5;
    }

    // ── Filter dialog helpers ──────────────────────────────────────────────
    public final void colorFilterTexts(TextView category, TextView tag, TextView categoryText,
                                       TextView subCategory, TextView comment) {
        // Pairs each field with its placeholder string. The keyword field's placeholder is
        // bas_input and the other four use bas_select, matching the texts showFilterDialog puts in
        // blank fields.
        for (Object[] pair : new Object[][]{
                {category, context.getString(R.string.bas_input)},
                {tag, context.getString(R.string.bas_select)},
                {categoryText, context.getString(R.string.bas_select)},
                {subCategory, context.getString(R.string.bas_select)},
                {comment, context.getString(R.string.bas_select)}
        }) {
            // The trimmed text is compared with the placeholder. A real value that reads exactly
            // like the placeholder is therefore colored as a placeholder.
            TextView tv = (TextView) pair[0];
            int color;
            // Placeholder text is drawn dimmed, entered values in the theme's text color
            if (tv.getText().toString().trim().equals(pair[1])) {
                // Themes 2, 3 and 5 each have their own pair of colors, and every other theme
                // value shares the default pair.
                switch (theme) {
                    case 2:
                        // The long literal is narrowed to int so that a value above
                        // Integer.MAX_VALUE fits the signed color int setTextColor takes. Only the
                        // low 32 bits are kept.
                        color = (int) 4287466893L;
                        break;
                    case 3:
                        color = (int) 4289367952L;
                        break;
                    case 5:
                        color = (int) 4289042303L;
                        break;
                    default:
                        color = (int) 4287664272L;
                        break;
                }
            } else {
                switch (theme) {
                    case 2:
                        color = (int) 4294967295L;
                        break;
                    case 3:
                        color = (int) 4285015338L;
                        break;
                    case 5:
                        color = (int) 4283183104L;
                        break;
                    default:
                        color = (int) 4280295456L;
                        break;
                }
            }
            // Runs once for each of the five views, so calling this again after any field text
            // changes recolors all of them.
            tv.setTextColor(color);
        }
    }

    /**
     * showFilterDialog passes its views in the order keyword, category, additional category, card
     * and day. Inside this method those arrive as triggerButton, category, tag, categoryText and
     * subCategory.
     */
    public final void bindFilterButton(TextView triggerButton, TextView category, TextView tag,
                                       TextView categoryText, TextView subCategory,
                                       AlertDialogFragment alertDialogFragment, StatsRecord2 feature) {
        // The close icon is cleared only when every filter text is blank. The note, which holds
        // the additional-category ids, counts only while its view is visible, which
        // showFilterDialog allows just for kind 5. For example, kind 3 with only a note set clears
        // the icon.
        if (AppUtils.isBlank(feature.category) && AppUtils.isBlank(feature.tag)
                && (AppUtils.isBlank(feature.note) || tag.getVisibility() != View.VISIBLE)
                && AppUtils.isBlank(feature.description) && AppUtils.isBlank(feature.comment)) {
            alertDialogFragment.clearTitleLeftIcon();
        } else {
            // The icon's handler receives the trigger view, the record and the four other field
            // views.
            alertDialogFragment.setTitleLeftIcon(R.drawable.ic_title_close_n,
                    new TextViewUpdater(this, triggerButton, feature,
                            category, tag, categoryText, subCategory));
        }
    }

    // ── Kind dialog ────────────────────────────────────────────────────────
    public final void showKindDialog() {
        BudgetStore.getInstance().getIncomeSelection();
        // Nine labels, so with selindex = period - 1 the periods 1 to 9 would map to items 0 to 8.
        String[] kindText = new String[]{
                context.getString(R.string.stf_sra),
                context.getString(R.string.stf_srb),
                context.getString(R.string.stf_src),
                context.getString(R.string.stf_srd),
                context.getString(R.string.stf_sre),
                context.getString(R.string.stf_srf),
                context.getString(R.string.stf_srg),
                context.getString(R.string.stf_srh),
                context.getString(R.string.stf_sri),
        };
        // Kinds 1, 3 and 5 open the filter dialog instead of a choice list. Kinds 2 and 4
        // pre-select an item from period, so period 5 selects item 4, and period 1 or 0 selects
        // item 0.
        switch (kind) {
            case 1:
            case 5:
            case 3:
                showFilterDialog();
                break;
            case 2:
            case 4:
                // Periods 2..9 are the items 1..8, anything else selects the first item
                int selindex = (period >= 2 && period <= 9) ? period - 1 : 0;
                AlertDialogFragment kindDialog = AppUtils.createThemedDialog(context);
                kindDialog.setTitleRes(R.string.stf_dcp);
                // ChoiceCallback gets the dialog and mode 2 so it can act on the chosen item.
                kindDialog.setSingleChoiceItems(kindText, selindex,
                        new ChoiceCallback(this, kindDialog, 2));
                kindDialog.setNegativeButtonRes(android.R.string.cancel, null);
                // The cast relies on the context stored in onAttach being the host activity, as
                // every other dialog here does.
                kindDialog.showWithManager(((ActivitySPBook) context).getSupportFragmentManager());
                break;
            default:
                break;
        }
    }

    // ── Date picker ────────────────────────────────────────────────────────
    public static void showDatePicker(ChartFragment host, boolean firstFlag) {
        // SharedPreference 값 로드
        int startday_sp;
        // The month start day is stored as a string; the default "001" parses to 1, and an
        // unparseable value also gives 1.
        try {
            startday_sp = Integer.parseInt(host.prefs.getString("monthstartday", "001"));
        } catch (Exception e) {
            startday_sp = 1;
        }

        // The picker's start and end dates are read from this shared selection, and the callback
        // gets the same object.
        EntryForm candi = BudgetStore.getInstance().getIncomeSelection();
        Calendar today = Calendar.getInstance();

        CalendarSettings datePicker;
        // Only kinds 2, 4 and 5 open anything; kinds 1 and 3 match no case and return silently.
        switch (host.kind) {
            case 2:
            case 4:
                // For kinds 2 and 4, a custom date can be picked only with period 9. Any other
                // period shows a help dialog instead.
                if (host.period != 9) {
                    AlertDialogFragment helpDialog = AppUtils.buildThemedSettings(host.context);
                    helpDialog.setTitleRes(R.string.tab_text_e);
                    helpDialog.setMessageRes(R.string.stf_htp);
                    helpDialog.setPositiveButtonRes(android.R.string.ok, null);
                    helpDialog.showWithManager(((ActivitySPBook) host.context).getSupportFragmentManager());
                    // This break leaves the whole switch, so no picker is created after the help
                    // dialog.
                    break;
                }
                datePicker = AppUtils.createPicker(host.context, 1);
                // firstFlag picks the start triple (flags, repeatDays, repeatWeeks) or the end
                // triple (repeatMonths, repeatYears, colorIndex). These are the same six fields,
                // in the same order, that showChart passes to DateRange.
                datePicker.setDate(
                        firstFlag ? candi.flags : candi.repeatMonths,
                        firstFlag ? candi.repeatDays : candi.repeatYears,
                        firstFlag ? candi.repeatWeeks : candi.colorIndex);
                // The last argument is 0 for kinds 2 and 4 and 1 for kind 5. The callback also
                // gets today's calendar and the parsed month start day.
                datePicker.listener = new DatePickerCallback(host, firstFlag, candi, today, startday_sp, 0);
                datePicker.show(((ActivitySPBook) host.context).getSupportFragmentManager());
                break;
            // Kind 5 opens the picker for any period, unlike kinds 2 and 4.
            case 5:
                datePicker = AppUtils.createPicker(host.context, 1);
                datePicker.setDate(
                        firstFlag ? candi.flags : candi.repeatMonths,
                        firstFlag ? candi.repeatDays : candi.repeatYears,
                        firstFlag ? candi.repeatWeeks : candi.colorIndex);
                datePicker.listener = new DatePickerCallback(host, firstFlag, candi, today, startday_sp, 1);
                datePicker.show(((ActivitySPBook) host.context).getSupportFragmentManager());
                break;
        }
    }

    // Brings kind, unit, standard and period back into their valid ranges
    public final void normalizeState() {
        // Kinds 1, 3 and 5 check only unit, so kind 3 with unit 0 becomes unit 2 and standard is
        // left untouched.
        if (kind == 1 || kind == 3 || kind == 5) {
            if (unit != 1 && unit != 2 && unit != 3) {
                setUnit(2);
            }
        } else if (kind == 2 || kind == 4) {
            // For kinds 2 and 4, a bad standard resets standard and period together. For example,
            // standard 7 becomes standard 1 with period 3.
            if (standard < 1 || standard > 6) {
                setStandard(1);
                setPeriod(3);
            }
        } else {
            // Any other kind, such as 0 or 6, triggers a full reset to kind 1, unit 2, standard 1
            // and period 3. The kind is also written into the shared selection so other readers
            // see 1.
            kind = 1;
            BudgetStore.getInstance().getIncomeSelection().kind = 1;
            setUnit(2);
            setStandard(1);
            setPeriod(3);
        }
        // Runs after every branch, so period 0 or 10 becomes 3 whatever the kind.
        if (period < 1 || period > 9) {
            setPeriod(3);
        }
    }

    public final void setPeriod(int period) {
        this.period = period;
        BudgetStore.getInstance().getIncomeSelection();
    }

    public final void setStandard(int standard) {
        this.standard = standard;
        BudgetStore.getInstance().getIncomeSelection();
    }

    public final void setUnit(int unit) {
        this.unit = unit;
        BudgetStore.getInstance().getIncomeSelection();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Kept for all later view lookups, dialogs and activity casts, none of which work before
        // attach.
        this.context = context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is kept so showFilterDialog can inflate its dialog layout with a parent
        // for layout parameters.
        this.container = container;
        // false leaves attaching the view to the fragment framework.
        return inflater.inflate(R.layout.fragment_content_ct, container, false);
    }

    @Override
    public final void onDestroy() {
        // Blocks until both worker threads finish. An interrupted wait is ignored and destruction
        // continues.
        if (loadThread != null)
            try {
                loadThread.join();
            } catch (InterruptedException ignored) {
            }
        if (refreshThread != null)
            try {
                refreshThread.join();
            } catch (InterruptedException ignored) {
            }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A selection kind of 0 means no kind has been stored in the shared selection yet. Only
        // then is period restored from preferences; otherwise the current period field is kept.
        boolean isFirst = BudgetStore.getInstance().getIncomeSelection().kind == 0;
        try {
            // The empty default makes parseInt throw, so a missing key gives kind 2. prefs is
            // assigned in onViewCreated, which the fragment lifecycle runs before onResume.
            kind = Integer.parseInt(prefs.getString("LAST_CR_KIND", ""));
        } catch (Exception e) {
            kind = 2;
        }
        // Writing the kind makes later resumes skip the period restore, unless the stored kind was
        // 0.
        BudgetStore.getInstance().getIncomeSelection().kind = kind;
        try {
            // Missing or unparseable values fall back to unit 2 and standard 3.
            setUnit(Integer.parseInt(prefs.getString("LAST_CR_UNIT", "")));
        } catch (Exception e) {
            setUnit(2);
        }
        try {
            setStandard(Integer.parseInt(prefs.getString("LAST_CR_STAND", "")));
        } catch (Exception e) {
            setStandard(3);
        }
        if (isFirst) {
            try {
                setPeriod(Integer.parseInt(prefs.getString("LAST_CR_PERIOD", "")));
            } catch (Exception e) {
                setPeriod(3);
            }
            // For kinds 2 and 4, standard 6 rejects periods 1 and 2, and other standards reject
            // period 1; both fall back to 3. For example, standard 6 with period 2 becomes 3,
            // while standard 4 with period 2 stays 2.
            if (kind == 2 || kind == 4) {
                if (standard == 6) {
                    if (period == 1 || period == 2) {
                        setPeriod(3);
                    }
                } else if (period == 1) {
                    setPeriod(3);
                }
            }
        }
        // Clamps whatever the preferences held before loading.
        normalizeState();
        // false shows no progress dialog and joins the load thread, so onResume returns only after
        // loading ends.
        runLoad(false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Uses the application's default shared preferences; onResume also reads these.
        prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        try {
            // A null prefs falls back to the default strings, and an unparseable value falls back
            // to theme 1 and font size 0.
            theme = Integer.parseInt(prefs != null ? prefs.getString("spb_theme", "1") : "1");
        } catch (Exception e) {
            theme = 1;
        }
        try {
            fontSize = Integer.parseInt(prefs != null ? prefs.getString("spb_ftsize", "0") : "0");
        } catch (Exception e) {
            fontSize = 0;
        }

        // Views are found through the activity, not the fragment's own view, so these ids must
        // exist in the activity's hierarchy.
        contentPager = ((ActivitySPBook) context).findViewById(R.id.content_pager);
        // ChartLayout,FrameLayout 지정
        chartLayout = ((ActivitySPBook) context).findViewById(R.id.chart_alllayout);
        // Mirror the chart layout for right-to-left layouts
        boolean isRtl = false;
        // Any failure while reading the configuration counts as left-to-right.
        try {
            if (context != null) {
                Resources resources = context.getResources();
                if (resources != null) {
                    Configuration configuration = resources.getConfiguration();
                    isRtl = configuration != null
                            && configuration.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
                }
            }
        } catch (Exception e) {
            isRtl = false;
        }
        // Rotating 180 degrees around the Y axis mirrors the whole chart layout horizontally for
        // right-to-left layouts.
        if (isRtl) chartLayout.setRotationY(180);
        chartLayout.setBackgroundColor(AppUtils.getBaseColor(theme));
        chartFrame = ((ActivitySPBook) context).findViewById(R.id.chart_framelayout);

        // Chart Period UI setting
        startDayView = ((ActivitySPBook) context).findViewById(R.id.chart_period_startday);
        AppUtils.setTextViewSize(context, startDayView, R.dimen.font_btn, fontSize);
        startDayView.setTextColor(AppUtils.getThemeColor(theme));
        // The start and end day views get modes 2 and 3, so one listener class tells them apart by
        // mode rather than by view.
        startDayView.setOnClickListener(new ChartClickListener(this, 2));

        endDayView = ((ActivitySPBook) context).findViewById(R.id.chart_period_endday);
        AppUtils.setTextViewSize(context, endDayView, R.dimen.font_btn, fontSize);
        endDayView.setTextColor(AppUtils.getThemeColor(theme));
        endDayView.setOnClickListener(new ChartClickListener(this, 3));

        periodTitle = ((ActivitySPBook) context).findViewById(R.id.chart_period_title_b);
        AppUtils.setTextViewSize(context, periodTitle, R.dimen.font_btn, fontSize);
        periodTitle.setTextColor(AppUtils.getThemeColor(theme));
        periodTitle.setText("~");

        prevButton = ((ActivitySPBook) context).findViewById(R.id.chart_period_back);
        AppUtils.setButtonTextSize(context, prevButton, fontSize);
        // The buttons share clickListener, so that listener has to tell them apart by the clicked
        // view.
        prevButton.setOnClickListener(clickListener);
        prevButton.setTextColor(AppUtils.getThemeColor(theme));
        AppUtils.applyButtonBackground(context, prevButton, theme);
        // Both arrow labels come from AppUtils with the context, so their direction can follow the
        // layout direction.
        prevButton.setText(AppUtils.getArrowDirection(context));
        nextButton = ((ActivitySPBook) context).findViewById(R.id.chart_period_next);
        AppUtils.setButtonTextSize(context, nextButton, fontSize);
        nextButton.setOnClickListener(clickListener);
        nextButton.setTextColor(AppUtils.getThemeColor(theme));
        AppUtils.applyButtonBackground(context, nextButton, theme);
        nextButton.setText(AppUtils.getDirectionArrow(context));

        LinearLayout dateLayout = ((ActivitySPBook) context).findViewById(R.id.chart_period_date);
        AppUtils.applyButtonBackground(context, dateLayout, theme);

        // Optional menu setting
        kindButton = ((ActivitySPBook) context).findViewById(R.id.bt_chart_kind);
        AppUtils.setButtonTextSize(context, kindButton, fontSize);
        kindButton.setOnClickListener(clickListener);
        kindButton.setTextColor(AppUtils.getThemeColor(theme));
        AppUtils.applyButtonBackground(context, kindButton, theme);
        subKindButton = ((ActivitySPBook) context).findViewById(R.id.bt_chart_subkind);
        AppUtils.setButtonTextSize(context, subKindButton, fontSize);
        subKindButton.setOnClickListener(clickListener);
        subKindButton.setTextColor(AppUtils.getThemeColor(theme));
        AppUtils.applyButtonBackground(context, subKindButton, theme);
        periodButton = ((ActivitySPBook) context).findViewById(R.id.bt_chart_period);
        AppUtils.setButtonTextSize(context, periodButton, fontSize);
        periodButton.setOnClickListener(clickListener);
        periodButton.setTextColor(AppUtils.getThemeColor(theme));
        AppUtils.applyButtonBackground(context, periodButton, theme);

        // Notification area
        notiLayout = ((ActivitySPBook) context)
                .findViewById(R.id.chart_menu_noti);
        notiLayout.setBackgroundColor(AppUtils.getCategoryColor(theme));
        // The notice strip starts hidden; updateNotice shows it with flags 1 to 3.
        notiLayout.setVisibility(View.GONE);
        notiText = ((ActivitySPBook) context)
                .findViewById(R.id.chart_menu_noti_text);
        AppUtils.setTextViewSize(context, notiText, R.dimen.font_item, fontSize);
        notiText.setTextColor(AppUtils.getWhiteColor(theme));
        notiButton = ((ActivitySPBook) context)
                .findViewById(R.id.chart_menu_noti_btn);
        notiButton.setBackgroundColor(Color.TRANSPARENT);
        // MULTIPLY tints the close icon with the theme's white color over a transparent
        // background.
        notiButton.setColorFilter(AppUtils.getWhiteColor(theme),
                PorterDuff.Mode.MULTIPLY);
        notiButton.setImageResource(R.drawable.ic_title_close_n);

        // Layer ChartView on top of ChartFrame
        chartView = new ChartView(this, context);
        // Both chart views start invisible. legendView is added after chartView, so it draws on
        // top within the FrameLayout.
        chartView.setVisibility(View.INVISIBLE);
        chartFrame.addView(chartView);

        // PieChart Overlayer
        legendView = new PieChartView(this, context);
        legendView.setVisibility(View.INVISIBLE);
        // updateNotice resets and invalidates one of these two views, depending on kind.
        chartFrame.addView(legendView);

    }

    /**
     * Builds the five-field filter dialog from the shared selection for kinds 1, 3 and 5;
     * showKindDialog routes those kinds here.
     */
    public final void showFilterDialog() {
        // Used as the left and right padding of each stroked field.
        int padmaj = context.getResources().getDimensionPixelSize(R.dimen.pad_maj);
        EntryForm candi = BudgetStore.getInstance().getIncomeSelection();

        // Candidate setting
        StatsRecord2 candiList = new StatsRecord2();
        // Copies the five selection texts into a StatsRecord2: titleText to category (keyword),
        // whereText to tag (category ids), categoryText to note (additional category ids),
        // subCategoryText to description (card ids) and priceText to comment (day). The field
        // listeners work on this copy, and the OK action receives both the copy and the selection.
        candiList.category = candi.titleText;
        candiList.tag = candi.whereText;
        candiList.note = candi.categoryText;
        candiList.description = candi.subCategoryText;
        candiList.comment = candi.priceText;
        boolean dateTime_sw = false;

        // Kinds 1 and 5 turn the switch on for units 2 and 3, and kind 2 for periods 2 and 3.
        // Kinds 3 and 4 leave it false. It changes how formatDays renders the day filter.
        switch (kind) {
            case 1:
            case 5:
                dateTime_sw = unit == 2 || unit == 3;
                break;
            case 2:
                dateTime_sw = period == 3 || period == 2;
                break;
        }

        // Inflated against the container for layout parameters but not attached; the dialog hosts
        // it through setCustomView.
        ScrollView dialog_ctf = (ScrollView) AppUtils.getLayoutInflater(context)
                .inflate(R.layout.dialog_stctfilter, container, false);

        // Setting for layout buttons
        // keyword
        TextView dcf_titlet = dialog_ctf.findViewById(R.id.dialog_stctfilter_keyword_title);
        TextView dcf_title = (TextView) app.util.AppUtils.setColorAndFindView(theme, dcf_titlet, dialog_ctf,
                R.id.dialog_stctfilter_keyword);
        AppUtils.setStrokedBackground(context, dcf_title, theme, padmaj, 0, padmaj, 0, true);
        dcf_title.setTextColor(AppUtils.isBlank(candiList.category)
                ? AppUtils.getLightColor(theme)
                : AppUtils.getThemeColor(theme));
        // The keyword is stored '|'-separated. It is split and joined in localized form; a blank
        // keyword shows the bas_input placeholder in the light color.
        dcf_title.setText(AppUtils.isBlank(candiList.category)
                ? context.getString(R.string.bas_input)
                : AppUtils.joinLocalized(context, AppUtils.splitString('|', candiList.category, false)));
        // category
        TextView dcf_particularLabel = dialog_ctf.findViewById(R.id.dialog_stctfilter_cate_title);
        TextView dcf_particular = (TextView) app.util.AppUtils.setColorAndFindView(theme, dcf_particularLabel,
                dialog_ctf, R.id.dialog_stctfilter_cate);
        AppUtils.setStrokedBackground(context, dcf_particular, theme, padmaj, 0, padmaj, 0, true);
        dcf_particular.setTextColor(AppUtils.getThemeColor(theme));
        // The last argument is true for kinds 1 and 2. The additional-category field below passes
        // true for every kind.
        dcf_particular.setText(AmountFormatter.formatCategories(context, 2, true, context.getString(R.string.bas_select),
                AmountFormatter.parseIds(candiList.tag),
                kind == 1 || kind == 2));
        // additional category
        TextView dcf_particularAddLabel = dialog_ctf.findViewById(R.id.dialog_stctfilter_cate_add);
        AppUtils.setStrokedBackground(context, dcf_particularAddLabel, theme, padmaj, 0, padmaj, 0, true);
        dcf_particularAddLabel.setTextColor(AppUtils.getThemeColor(theme));
        dcf_particularAddLabel.setText(AmountFormatter.formatCategories(context, 2, true, context.getString(R.string.bas_select),
                AmountFormatter.parseIds(candiList.note), true));
        // The additional-category field is shown only for kind 5, which is what bindFilterButton's
        // visibility check relies on.
        dcf_particularAddLabel.setVisibility(kind == 5 ? View.VISIBLE : View.GONE);
        // card
        TextView dcf_subLabel = dialog_ctf.findViewById(R.id.dialog_stctfilter_card_title);
        TextView dcf_sub = (TextView) app.util.AppUtils.setColorAndFindView(theme, dcf_subLabel, dialog_ctf,
                R.id.dialog_stctfilter_card);
        AppUtils.setStrokedBackground(context, dcf_sub, theme, padmaj, 0, padmaj, 0, true);
        dcf_sub.setTextColor(AppUtils.getThemeColor(theme));
        dcf_sub.setText(AmountFormatter.formatCards(context, 2, true, context.getString(R.string.bas_select),
                AmountFormatter.parseIds(candiList.description)));
        // day
        TextView dcf_commentLabel = dialog_ctf.findViewById(R.id.dialog_stctfilter_day_title);
        TextView dcf_comment = (TextView) app.util.AppUtils.setColorAndFindView(theme, dcf_commentLabel, dialog_ctf,
                R.id.dialog_stctfilter_day);
        AppUtils.setStrokedBackground(context, dcf_comment, theme, padmaj, 0, padmaj, 0, true);
        dcf_comment.setTextColor(AppUtils.getThemeColor(theme));
        // formatDays gets mode 1 and the dateTime_sw switch, so the same day text can render
        // differently per kind, unit and period.
        dcf_comment.setText(AmountFormatter.formatDays(context, 1, dateTime_sw, context.getString(R.string.bas_select), candiList.comment));

        // Created before the listeners because bindFilterButton and every field listener need this
        // dialog instance.
        AlertDialogFragment alertDialogFragment = AppUtils.createThemedPicker(context);
        // Sets or clears the title close icon according to whether the copy holds any filter
        // value.
        bindFilterButton(dcf_title, dcf_particular, dcf_particularAddLabel, dcf_sub, dcf_comment, alertDialogFragment, candiList);

        // Must run after every setText above, because it colors each field by comparing its
        // current text with the placeholder.
        colorFilterTexts(dcf_title, dcf_particular, dcf_particularAddLabel, dcf_sub, dcf_comment);

        // Each ButtonClickListener4 gets the clicked field first, then the other four, then 0 to 3
        // identifying the field, so a pick in one field can also restyle the rest.
        dcf_title.setOnClickListener(new ButtonClickListener4(this, candiList, dcf_title, alertDialogFragment,
                dcf_particular, dcf_particularAddLabel, dcf_sub,
                dcf_comment, 0));

        dcf_particular.setOnClickListener(new ButtonClickListener4(this, candiList, dcf_particular, alertDialogFragment,
                dcf_title, dcf_particularAddLabel, dcf_sub, dcf_comment, 1));

        dcf_particularAddLabel.setOnClickListener(new ButtonClickListener4(this, candiList, dcf_particularAddLabel, alertDialogFragment,
                dcf_title, dcf_particular, dcf_sub, dcf_comment, 2));

        dcf_sub.setOnClickListener(new ButtonClickListener4(this, candiList, dcf_sub, alertDialogFragment,
                dcf_title, dcf_particular, dcf_particularAddLabel, dcf_comment, 3));

        // The day field uses FieldClickListener2 with dateTime_sw, matching the format its text
        // was built with.
        dcf_comment.setOnClickListener(new FieldClickListener2(this, dateTime_sw, candiList, dcf_comment, alertDialogFragment,
                dcf_title, dcf_particular, dcf_particularAddLabel, dcf_sub, 0));

        alertDialogFragment.setTitleRes(R.string.stf_dcf);
        alertDialogFragment.setCustomView(dialog_ctf);
        // DeferredAction2 with mode 3 receives both the live selection and the edited copy.
        alertDialogFragment.setPositiveButtonRes(android.R.string.ok, new DeferredAction2(this, candi, candiList, alertDialogFragment, 3));
        alertDialogFragment.setNegativeButtonRes(android.R.string.cancel, null);
        alertDialogFragment.showWithManager(((ActivitySPBook) context).getSupportFragmentManager());
    }

    /**
     * Replaces any running refresh with a SwitchTask in mode 20 and waits for it, so the caller
     * blocks until the refresh ends.
     */
    public final void waitForRefresh() {
        if (refreshThread != null && refreshThread.isAlive())
            refreshThread.interrupt();
        refreshThread = new Thread(new SwitchTask(this, 20));
        refreshThread.start();
        try {
            // An interrupted wait is ignored and the method returns early.
            refreshThread.join();
        } catch (InterruptedException ignored) {
        }
    }

    /**
     * Returns true when the keyword filter is non-blank. Otherwise it is true only for kinds 2 and
     * 4 with a period the standard does not accept. For example, standard 6 with period 5 gives
     * true, standard 2 with period 1 gives true, and kind 1 with a blank keyword gives false.
     */
    public final boolean isNotiNeeded() {
        EntryForm candi = BudgetStore.getInstance().getIncomeSelection();
        boolean isNotify = false;
        switch (kind) {
            case 2:
            case 4:
                if (standard == 6) {
                    if (period != 3 && period != 4) isNotify = true;
                } else {
                    if (period == 1) isNotify = true;
                }
                break;
        }
        String titleText = candi.titleText;
        // A null or all-whitespace keyword leaves the decision to isNotify.
        return (titleText == null || app.util.AppUtils.trimmedLength(titleText) == 0) ? isNotify : true;
    }

    /**
     * Flag 0 hides the notice strip. Flags 1 to 3 show it with a one-field summary and
     * flag-specific listeners; any other flag changes nothing.
     */
    public final void updateNotice(int flag) {
        EntryForm candi = BudgetStore.getInstance().getIncomeSelection();
        // Derived the same way as dateTime_sw in showFilterDialog, so the notice renders the day
        // filter like the dialog.
        boolean dttime_sw = false;
        switch (kind) {
            case 1:
            case 5:
                dttime_sw = unit == 2 || unit == 3;
                break;
            case 2:
                dttime_sw = period == 3 || period == 2;
                break;
        }
        // The old visibility is saved so the chart views are reset only when the strip actually
        // appears or disappears.
        int visi = notiLayout.getVisibility();
        if (flag == 0) {
            notiLayout.setVisibility(View.GONE);
        } else if (flag == 1) {
            // Flag 1 considers only the keyword and day fields, with notice mode 4 and reset mode
            // 1.
            notiLayout.setVisibility(View.VISIBLE);
            notiText.setOnClickListener(new ChartClickListener(this, 4));
            notiButton.setOnClickListener(new ResetClickHandler(this, candi, 1));
            // When exactly one of the checked fields is set, its summary is shown. When none or
            // both are set, the generic lan_ftt_addfiled text is shown.
            if ((!AppUtils.isBlank(candi.titleText))
                    && AppUtils.isBlank(candi.priceText)) {
                notiText.setText(
                        AppUtils.joinLocalized(context,
                                AppUtils.splitString('|', candi.titleText, false)));
            } else if (AppUtils.isBlank(candi.titleText)
                    && (!AppUtils.isBlank(candi.priceText))) {
                notiText.setText(
                        AmountFormatter.formatDays(context, 1, dttime_sw, "-", candi.priceText));
            } else {
                notiText.setText(R.string.lan_ftt_addfiled);
            }
        } else if (flag == 2) {
            // Flag 2 considers keyword, category, card and day, with notice mode 5 and reset mode
            // 2. For example, with only the card set, the card summary appears; with keyword and
            // day set, the generic text appears.
            notiLayout.setVisibility(View.VISIBLE);
            notiText.setOnClickListener(new ChartClickListener(this, 5));
            notiButton.setOnClickListener(new ResetClickHandler(this, candi, 2));
            if ((!AppUtils.isBlank(candi.titleText))
                    && AppUtils.isBlank(candi.whereText)
                    && AppUtils.isBlank(candi.subCategoryText)
                    && AppUtils.isBlank(candi.priceText)) {
                notiText.setText(
                        AppUtils.joinLocalized(context,
                                AppUtils.splitString('|', candi.titleText, false)));
            } else if (AppUtils.isBlank(candi.titleText)
                    && (!AppUtils.isBlank(candi.whereText))
                    && AppUtils.isBlank(candi.subCategoryText)
                    && AppUtils.isBlank(candi.priceText)) {
                // The last argument is true only for kind 2.
                notiText.setText(
                        AmountFormatter.formatCategories(context, 2, true, "-",
                                AmountFormatter.parseIds(candi.whereText), kind == 2));
            } else if (AppUtils.isBlank(candi.titleText)
                    && AppUtils.isBlank(candi.whereText)
                    && (!AppUtils.isBlank(candi.subCategoryText))
                    && AppUtils.isBlank(candi.priceText)) {
                notiText.setText(
                        AmountFormatter.formatCards(context, 2, true, "-",
                                AmountFormatter.parseIds(candi.subCategoryText)));
            } else if (AppUtils.isBlank(candi.titleText)
                    && AppUtils.isBlank(candi.whereText)
                    && AppUtils.isBlank(candi.subCategoryText)
                    && (!AppUtils.isBlank(candi.priceText))) {
                notiText.setText(
                        AmountFormatter.formatDays(context, 1, dttime_sw, "-", candi.priceText));
            } else {
                notiText.setText(R.string.lan_ftt_addfiled);
            }
        } else if (flag == 3) {
            // Flag 3 considers keyword, category, additional category and day, with notice mode 0
            // and reset mode 0. A set category or additional category by itself falls to the
            // generic text, because no branch summarises them.
            notiLayout.setVisibility(View.VISIBLE);
            notiText.setOnClickListener(new ChartClickListener(this, 0));
            notiButton.setOnClickListener(new ResetClickHandler(this, candi, 0));
            if ((!AppUtils.isBlank(candi.titleText))
                    && AppUtils.isBlank(candi.whereText)
                    && AppUtils.isBlank(candi.categoryText)
                    && AppUtils.isBlank(candi.priceText)) {
                notiText.setText(
                        AppUtils.joinLocalized(context,
                                AppUtils.splitString('|', candi.titleText, false)));
            } else if (AppUtils.isBlank(candi.titleText)
                    && AppUtils.isBlank(candi.whereText)
                    && AppUtils.isBlank(candi.categoryText)
                    && (!AppUtils.isBlank(candi.priceText))) {
                notiText.setText(
                        AmountFormatter.formatDays(context, 1, dttime_sw, "-", candi.priceText));
            } else {
                notiText.setText(R.string.lan_ftt_addfiled);
            }
        }
        // Showing or hiding the strip changes the space left for the chart. The active chart
        // view's measured or initialized flag is cleared and it is invalidated so it re-lays out.
        if (notiLayout.getVisibility() != visi) {
            switch (kind) {
                case 1:
                case 5:
                case 3:
                    chartView.measured = false;
                    chartView.invalidate();
                    break;
                case 2:
                case 4:
                    legendView.initialized = false;
                    legendView.invalidate();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Starts a PageLoadTask in mode 1 after interrupting any load still running.
     */
    public final void runLoad(boolean isNeedDialog) {
        // The progress view is always created and handed to the task, but it is shown only when
        // isNeedDialog is true.
        ProgressView progressDialog = new ProgressView(context, 0);
        progressDialog.setMessage(context.getString(R.string.lan_wait), false);
        if (isNeedDialog) progressDialog.show(((ActivitySPBook) context).getSupportFragmentManager());
        if (loadThread != null && loadThread.isAlive())
            loadThread.interrupt();
        loadThread = new Thread(new androidx.lifecycle.PageLoadTask(this, isNeedDialog, progressDialog, 1));
        loadThread.start();
        // Without a dialog the caller waits for the load to finish. With a dialog this returns at
        // once and the load continues in the background.
        if (!isNeedDialog) {
            try {
                loadThread.join();
            } catch (InterruptedException ignored) {
            }
        }
    }

    /**
     * Returns positions in the list that matches the current kind. itemindex -1 gathers every
     * selected entry; any other value is returned alone, unchecked.
     */
    public static ArrayList collectIndices(ChartFragment host, int itemindex) {
        ArrayList<PriceRecord> pickerList = BudgetStore.getInstance().getPickerHelperB(host.context).getBudgetState();
        ArrayList<Tally2> gstArray = BudgetStore.getInstance().getFragmentHelperB(host.context).getItems();
        ArrayList selectIndices = new ArrayList<>();
        // For example, with entries 0 and 2 selected, the result is [0, 2]. A kind outside 1 to 5
        // yields an empty list.
        if (itemindex == -1) {
            switch (host.kind) {
                case 1:
                case 3:
                case 5:
                    for (int j = 0; j < pickerList.size(); j++) {
                        if (pickerList.get(j).selected) {
                            selectIndices.add(Integer.valueOf(j));
                        }
                    }
                    break;
                case 2:
                case 4:
                    for (int j = 0; j < gstArray.size(); j++) {
                        if (gstArray.get(j).selected) {
                            selectIndices.add(Integer.valueOf(j));
                        }
                    }
                    break;
                default:
                    break;
            }
        } else {
            // The single index is not range-checked here; showChart uses it directly with get.
            selectIndices.add(Integer.valueOf(itemindex));
        }
        return selectIndices;
    }

    public static void showChart(ChartFragment host, ArrayList selectIndices) {
        ArrayList<DateRange> dateList = new ArrayList<>();
        EntryForm candi = BudgetStore.getInstance().getIncomeSelection();
        ArrayList tagindex = new ArrayList<>();
        ArrayList<String> tagList = new ArrayList<>();
        // The keyword split on '|' is passed to every search below, except standard 6, which
        // passes tagList instead.
        ArrayList<String> sbtlist = AppUtils.splitString('|', candi.titleText, false);
        boolean[] redtd = new boolean[8];
        for (int l = 0; l < 8; l++) redtd[l] = false;
        dateList.clear();
        tagindex.clear();
        tagList.clear();
        switch (host.kind) {
            case 1:
            case 3: {
                // Each selected picker entry contributes its own start and end range. Unit 2 adds
                // a (year, month, 50) range, and unit 3 adds the year periods built by
                // addYearPeriods.
                for (int i = 0; i < selectIndices.size(); i++) {
                    PriceRecord candi2 = (PriceRecord) BudgetStore.getInstance().getPickerHelperB(host.context)
                            .getBudgetState().get((Integer) selectIndices.get(i));
                    dateList.add(new DateRange(candi2.startYear, candi2.startMonth, candi2.startDay,
                            candi2.endYear, candi2.endMonth, candi2.endDay));
                    switch (host.unit) {
                        case 2:
                            dateList.add(new DateRange(candi2.year, candi2.month, 50));
                            break;
                        case 3:
                            StringUtils.addYearPeriods(candi2.year, dateList);
                            break;
                    }
                }

                Context context = host.context;
                int a, selkind;
                // Kind 1 opens the search in mode 1, with selkind 1 for unit 1 and 0 otherwise.
                // Kind 3 uses mode 2 with selkind 0.
                if (host.kind == 1) {
                    selkind = host.unit == 1 ? 1 : 0;
                    a = 1;
                } else {
                    selkind = 0;
                    a = 2;
                }
                // Category, card and day filters come straight from the selection, with no extra
                // tag string.
                SearchFragment.openCustomSearch(context, a, selkind, dateList,
                        candi.whereText,
                        candi.subCategoryText,
                        candi.priceText, "", sbtlist, false);
                // Returns straight away, so the kind 2 and 4 code below never runs for kinds 1 and
                // 3.
                return;
            }
            case 2:
            case 4: {
                // Set when a grouped item stops the collection for standards 4 and 5
                boolean anonymous = false;
                // Set when standard 5 meets an item without a key
                boolean unkeyed = false;
                // The labeled loop lets a grouped (level 2) or unkeyed item stop collection at
                // once. The standard-specific branches after the loop then decide what was
                // gathered.
                collect:
                for (int l = 0; l < selectIndices.size(); l++) {
                    Tally2 gstcandi = (Tally2) BudgetStore.getInstance().getFragmentHelperB(host.context)
                            .getItems().get((Integer) selectIndices.get(l));
                    // Standards 1 to 3 collect LongRange entries or replace them with parsed ids.
                    // Standard 4 marks slots in redtd, standard 5 collects id and stamp pairs, and
                    // standard 6 merges item strings into tagList.
                    switch (host.standard) {
                        case 1:
                        case 2:
                        case 3:
                            if (gstcandi.level == 1) {
                                ArrayList datetimetag = AmountFormatter.parseIds(candi.whereText);
                                ArrayList localeinav = AmountFormatter.findChildren(datetimetag, gstcandi.id);
                                // Only standard 1 with a non-blank category filter expands an item
                                // into its children. It adds one LongRange per child id found
                                // under the item's id.
                                if (host.standard == 1
                                        && candi.whereText != null && app.util.AppUtils.trimmedLength(candi.whereText) != 0
                                        && localeinav.size() != 0) {
                                    for (int m = 0; m < localeinav.size(); m++) {
                                        long date = (Long) localeinav.get(m);
                                        tagindex.add(new LongRange(gstcandi.id, date));
                                    }
                                } else {
                                    // Otherwise one range is added per item: -1 for standards 1
                                    // and 3, and the item's stamp for standard 2.
                                    tagindex.add(new LongRange(
                                            gstcandi.id,
                                            (host.standard == 1
                                                    || host.standard == 3)
                                                    ? -1L : gstcandi.stamp));
                                }
                            } else if (gstcandi.level == 2) {
                                // A level 2 item discards everything gathered so far. tagindex
                                // becomes the parsed category ids for standards 1 and 2, or the
                                // card ids for standard 3, or stays empty when that filter is
                                // blank.
                                tagindex.clear();
                                if ((host.standard == 1
                                        || host.standard == 2)
                                        && candi.whereText != null && app.util.AppUtils.trimmedLength(candi.whereText) != 0) {
                                    tagindex = AmountFormatter.parseIds(candi.whereText);
                                } else if (host.standard == 3
                                        && candi.subCategoryText != null
                                        && app.util.AppUtils.trimmedLength(candi.subCategoryText) != 0) {
                                    tagindex = AmountFormatter.parseIds(candi.subCategoryText);
                                }
                                // Collection stops at the first level 2 item, so later selections
                                // are ignored.
                                break collect;
                            }
                            break;
                        case 4:
                            // A level 2 item sets anonymous, which later makes the day filter fall
                            // back to the selection's own priceText.
                            if (gstcandi.level == 2) {
                                anonymous = true;
                                break collect;
                            }
                            if (gstcandi.level == 1) {
                                // The id is used as an index into the eight-slot array, so a level
                                // 1 id must lie between 0 and 7.
                                redtd[(int) gstcandi.id] = true;
                            }
                            break;
                        case 5:
                            if (gstcandi.level == 2) {
                                anonymous = true;
                                break collect;
                            }
                            // Keyed level 1 items add an (id, stamp) range, and keyed items of
                            // other levels add nothing.
                            if (gstcandi.id != -1L) {
                                if (gstcandi.level == 1) {
                                    tagindex.add(new LongRange(
                                            gstcandi.id, gstcandi.stamp));
                                }
                                break;
                            }
                            // An item with id -1 stops collection and marks the result unkeyed,
                            // which drops the six-field range below.
                            unkeyed = true;
                            break collect;
                        case 6:
                            // Strings are merged without duplicates, so items sharing a string add
                            // it once.
                            if (gstcandi.level != 2) {
                                ArrayList<String> tagtmp = gstcandi.getItems();
                                if (tagtmp != null) {
                                    for (String cand : tagtmp) {
                                        if (!tagList.contains(cand)) tagList.add(cand);
                                    }
                                }
                                break;
                            }
                            // A level 2 item nulls tagList, and the search then receives null as
                            // its string list.
                            tagList = null;
                            break collect;
                    }
                }
                String datetimetag;
                // Standards 1 to 4 share the range setup: the selection's six-field range, then
                // year periods for period 2 or a (hour, minute, 50) range for period 3.
                switch (host.standard) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        dateList.add(new DateRange(candi.flags,
                                candi.repeatDays, candi.repeatWeeks,
                                candi.repeatMonths, candi.repeatYears,
                                candi.colorIndex));
                        switch (host.period) {
                            case 2:
                                StringUtils.addYearPeriods(candi.hour, dateList);
                                break;
                            case 3:
                                dateList.add(new DateRange(candi.hour,
                                        candi.minute, 50));
                                break;
                        }
                        // For all searches here, kind 2 selects mode 1 and kind 4 mode 2, and
                        // periods 2 and 3 give selkind 0, others 1. Standards 1 and 2 send the
                        // joined tagindex as the category filter.
                        switch (host.standard) {
                            case 1:
                            case 2:
                                SearchFragment.openCustomSearch(host.context,
                                        host.kind == 2 ? 1 : 2,
                                        (host.period == 2
                                                || host.period == 3)
                                                ? 0 : 1,
                                        dateList,
                                        AmountFormatter.joinIds(tagindex),
                                        candi.subCategoryText,
                                        candi.priceText,
                                        "",
                                        sbtlist,
                                        false);
                                break;
                            // Standard 3 keeps the selection's category filter and sends the
                            // joined tagindex in the card slot instead.
                            case 3:
                                SearchFragment.openCustomSearch(host.context,
                                        host.kind == 2 ? 1 : 2,
                                        (host.period == 2
                                                || host.period == 3)
                                                ? 0 : 1,
                                        dateList,
                                        candi.whereText,
                                        AmountFormatter.joinIds(tagindex),
                                        candi.priceText,
                                        "",
                                        sbtlist,
                                        false);
                                break;
                            case 4:
                                String customStr = "";
                                // With a level 2 stop or no selection, the selection's day filter
                                // is passed as it is.
                                if (anonymous || selectIndices.size() == 0) {
                                    customStr = candi.priceText;
                                } else {
                                    // Otherwise builds eight letters, one per redtd slot. For
                                    // example, ids 0 and 3 give "TFFTFFFF", which replaces the day
                                    // filter.
                                    for (int k = 0; k < 8; k++)
                                        customStr = new StringBuilder(customStr)
                                                .append(redtd[k] ? "T" : "F").toString();
                                }
                                SearchFragment.openCustomSearch(host.context,
                                        host.kind == 2 ? 1 : 2,
                                        (host.period == 2
                                                || host.period == 3)
                                                ? 0 : 1,
                                        dateList,
                                        candi.whereText,
                                        candi.subCategoryText,
                                        customStr,
                                        "",
                                        sbtlist,
                                        false);
                                break;
                        }
                        break;
                    case 5:
                        // Keyed selections use the six-field range and pass the joined ranges as
                        // the extra tag string.
                        if ((!anonymous) && selectIndices.size() != 0) {
                            // An unkeyed stop uses only the period-derived range and an empty tag
                            // string.
                            if (unkeyed) {
                                if (host.period == 2)
                                    StringUtils.addYearPeriods(candi.hour, dateList);
                                else if (host.period == 3)
                                    dateList.add(new DateRange(
                                            candi.hour, candi.minute,
                                            50));
                                datetimetag = "";
                            } else {
                                dateList.add(new DateRange(candi.flags,
                                        candi.repeatDays, candi.repeatWeeks,
                                        candi.repeatMonths,
                                        candi.repeatYears,
                                        candi.colorIndex));
                                datetimetag = AmountFormatter.joinIds(tagindex);
                            }
                        } else {
                            // A grouped stop or an empty selection uses the six-field range plus
                            // the period range, with an empty tag string.
                            dateList.add(new DateRange(candi.flags,
                                    candi.repeatDays, candi.repeatWeeks,
                                    candi.repeatMonths,
                                    candi.repeatYears,
                                    candi.colorIndex));
                            if (host.period == 2)
                                StringUtils.addYearPeriods(candi.hour, dateList);
                            else if (host.period == 3)
                                dateList.add(new DateRange(
                                        candi.hour, candi.minute,
                                        50));
                            datetimetag = "";
                        }
                        SearchFragment.openCustomSearch(host.context,
                                host.kind == 2 ? 1 : 2,
                                (host.period == 2
                                        || host.period == 3)
                                        ? 0 : 1,
                                dateList,
                                candi.whereText,
                                candi.subCategoryText,
                                candi.priceText,
                                datetimetag,
                                sbtlist,
                                false);
                        break;
                    case 6:
                        // Standard 6 builds the same ranges as standards 1 to 4. The search
                        // receives the merged tagList in place of the keyword list, with the final
                        // flag true.
                        dateList.add(new DateRange(candi.flags,
                                candi.repeatDays, candi.repeatWeeks,
                                candi.repeatMonths, candi.repeatYears,
                                candi.colorIndex));
                        switch (host.period) {
                            case 2:
                                StringUtils.addYearPeriods(candi.hour, dateList);
                                break;
                            case 3:
                                dateList.add(new DateRange(candi.hour,
                                        candi.minute, 50));
                                break;
                        }
                        // The filter strings are the selection's own; the selected items affect
                        // only the string list passed here.
                        SearchFragment.openCustomSearch(host.context,
                                host.kind == 2 ? 1 : 2,
                                (host.period == 2
                                        || host.period == 3)
                                        ? 0 : 1,
                                dateList,
                                candi.whereText,
                                candi.subCategoryText,
                                candi.priceText,
                                "",
                                tagList,
                                true);
                        break;
                }
                break;
            }
        }
    }

}
