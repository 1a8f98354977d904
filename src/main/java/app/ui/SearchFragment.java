/*
 * Shows expense or income search results in the activity's ContentLayout and builds the dialogs
 * that start such searches. The static openers pack the filters into a Bundle under
 * "com.braleria.spbook.*" keys, and the overridden setArguments parses them into fields at once.
 * onSaveInstanceState and onCreate carry those fields over recreation under "spsf.*" keys.
 * onViewCreated styles the views, binds MultiRowAdapter2 to displayItems and calls fetchData,
 * which shows a ProgressView and runs PageLoadTask on a new thread. The static helpers then work
 * on a host instance: removeFiltered drops rows of items that fail the filters,
 * rebuildDisplayItems turns the rest into RecordItem rows with a count and total, and
 * updateListVisibility and updateStatus show the result.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.data.AmountFormatter;
import app.data.SearchQuery;
import app.db.ItemClickListener;
import app.text.StringUtils;
import androidx.appcompat.view.ActionMode;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.CSVAutoFitTextView;
import com.braleria.spbook.R;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import kotlin.text.StringsKt;

public class SearchFragment extends Fragment {
    public static final int EXPLN = 0;

    /**
     * Set in onAttach. Most methods cast it to ActivitySPBook, so the fragment must be hosted by
     * that activity.
     */
    public Context context;
    public ViewGroup container;

    public TextView countView, priceView;
    public ListView listView;
    public TextView noDataView;
    public MultiRowAdapter2 adapter;
    public View belowLine;

    // Search filter state
    public ArrayList items;
    /**
     * RecordItem rows built from items by rebuildDisplayItems; this is the list the adapter is
     * given and whose selected flags the multi-select code reads.
     */
    public ArrayList displayItems;
    public String dayOfWeek;
    /**
     * Any-of search words, plus words that must appear and words that must not; matchesFilters
     * applies all three lists.
     */
    public ArrayList words, includeWords, excludeWords;
    public ArrayList categories, cards;
    public ArrayList periods;
    /**
     * Both become -0.52124489 when the bundle has no value, which is also the value every opener
     * here passes.
     */
    public double minPrice, maxPrice;
    public ArrayList times;
    /**
     * Set from the bundle; openPeriodSearch passes 1 only when the parent's mode is 1 and 0
     * otherwise, and the other openers shown pass 1 or the caller's value.
     */
    public int instMode;
    public boolean exactMatch;
    public int count; // filtered record count
    public double totalPrice; // filtered total
    public StatsRecord2 filter;
    public ActionMode menuHost;

    /**
     * 1 selects the saf_nsb title and the first sort key. rebuildDisplayItems maps 1 to kind 92, 2
     * to kind 87, and any other value to kind 97.
     */
    public int searchMode;
    public SharedPreferences prefs;
    public int theme;
    public int sortMode;
    public int categoryIndex;
    public int fontSize;
    public boolean expanded, showExNotice;
    /**
     * Time of the first back press that showed an interstitial, or 0 when there was none;
     * onViewCreated resets it.
     */
    public long lastAdTime = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // Restores the filters that onSaveInstanceState wrote. Without saved state, the fields
        // keep what setArguments parsed.
        if (savedInstanceState != null) {
            searchMode = savedInstanceState.getInt("spsf.smode");
            instMode = savedInstanceState.getInt("spsf.sinstmode");
            words = savedInstanceState.getStringArrayList("spsf.swords");
            includeWords = savedInstanceState.getStringArrayList("spsf.swinclu");
            excludeWords = savedInstanceState.getStringArrayList("spsf.swexcep");
            dayOfWeek = savedInstanceState.getString("spsf.sdow");
            // A null or blank day-of-week is kept as it is; any other value is trimmed, so " 3 "
            // becomes "3".
            boolean wasAll = dayOfWeek == null || app.util.AppUtils.trimmedLength(dayOfWeek) == 0;
            if (!wasAll) dayOfWeek = dayOfWeek.trim();
            periods = StringUtils.parsePeriods(savedInstanceState.getString("spsf.speriod"));
            categories = AmountFormatter.parseIds(savedInstanceState.getString("spsf.scate"));
            cards = AmountFormatter.parseIds(savedInstanceState.getString("spsf.scard"));
            minPrice = savedInstanceState.getDouble("spsf.minprice", -0.52124489);
            maxPrice = savedInstanceState.getDouble("spsf.maxprice", -0.52124489);
            times = AmountFormatter.parseIds(savedInstanceState.getString("spsf.stime"));
            AmountFormatter.parseIds(savedInstanceState.getString("spsf.sinst"));
            exactMatch = savedInstanceState.getBoolean("spsf.swpsame");
        }

        // context comes from onAttach, which the fragment lifecycle calls before onCreate; the
        // null check guards the analytics call regardless.
        Context ctx = this.context;
        if (ctx != null) {
            FirebaseAnalytics.getInstance(ctx).logEvent("user_open_activity_search", null);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept as the parent for dialog layouts inflated later and for the record editors.
        this.container = container;
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_search, container, false);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Cleared first so that the search menu replaces whatever items were already in the
        // options menu.
        menu.clear();
        ((ActivitySPBook) context).getMenuInflater().inflate(R.menu.menu_search, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The up button goes through the ad check in showAdAndBack before the back stack is
            // popped.
            case android.R.id.home: showAdAndBack(); break;

            // Asks for confirmation first; DialogActionDispatcher with code 8 handles the OK
            // press.
            case R.id.menu_search_export : {
                AlertDialogFragment dialog = AppUtils.buildThemedSettings(context);
                dialog.setTitleRes(R.string.exc_exn);
                dialog.setMessageRes(R.string.exc_hbg);
                dialog.setPositiveButtonRes(android.R.string.ok,
                        new DialogActionDispatcher(8, this, dialog));
                dialog.setNegativeButtonRes(android.R.string.cancel, null);
                dialog.showWithManager(((ActivitySPBook)context).getSupportFragmentManager());
                break;
            }

            case R.id.menu_search_search_exresult : {
                LinearLayout dialogLayLayout;
                // A single-line text box limited to 20 characters. TagInputHandler receives it
                // with mode 0 here, and with mode 1 in the menu_search_search_inresult case below.
                dialogLayLayout = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_gettext, container, false);

                EditText inputBox = (EditText) dialogLayLayout.findViewById(R.id.gettext_edit);
                InputFilter lengthFilter = new InputFilter.LengthFilter(20);
                if (inputBox != null)
                    inputBox.setFilters(new InputFilter[]{lengthFilter});
                if (inputBox != null)
                    inputBox.setSingleLine(true);

                int pad = context.getResources().getDimensionPixelSize(R.dimen.pad_maj);
                // From here on, the layout must contain gettext_edit, because inputBox is used
                // without a check.
                AppUtils.setStrokedBackground(context, inputBox, theme, pad, 0, pad, 0, true);
                inputBox.setTextColor(AppUtils.getThemeColor(theme));

                AlertDialogFragment dialog = AppUtils.createThemedPicker(context);

                dialog.setTitleRes(R.string.saf_mnb);

                dialog.setCustomView(dialogLayLayout);

                dialog.setPositiveButtonRes(android.R.string.ok,
                        new TagInputHandler(this, inputBox, dialog, 0));
                dialog.setNegativeButtonRes(android.R.string.cancel, null);
                dialog.showWithManager(((ActivitySPBook)context).getSupportFragmentManager());
                break;
            }

            case R.id.menu_search_search_inresult : {
                LinearLayout dialogLayLayout;

                dialogLayLayout = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_gettext, container, false);

                EditText inputBox = (EditText) dialogLayLayout.findViewById(R.id.gettext_edit);
                InputFilter lengthFilter = new InputFilter.LengthFilter(20);
                if (inputBox != null)
                    inputBox.setFilters(new InputFilter[]{lengthFilter});
                if (inputBox != null)
                    inputBox.setSingleLine(true);

                int pad = context.getResources().getDimensionPixelSize(R.dimen.pad_maj);
                AppUtils.setStrokedBackground(context, inputBox, theme, pad, 0, pad, 0, true);
                inputBox.setTextColor(AppUtils.getThemeColor(theme));

                AlertDialogFragment dialog = AppUtils.createThemedPicker(context);

                dialog.setTitleRes(R.string.saf_mna);

                dialog.setCustomView(dialogLayLayout);

                dialog.setPositiveButtonRes(android.R.string.ok,
                        new TagInputHandler(this, inputBox, dialog, 1));
                dialog.setNegativeButtonRes(android.R.string.cancel, null);
                dialog.showWithManager(((ActivitySPBook)context).getSupportFragmentManager());
                break;
            }
        }

        // Every item, including the ones handled above, also goes to the superclass, and its
        // result is what gets returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Offers a search chooser dialog. The bundle gets the request's mode, instalment mode 1, the
     * -0.52124489 price bounds and no exact match. TaskDispatcher2 with code 7 receives the bundle
     * together with the dialog and the fragment to open.
     */
    public static void openSearch(Context context, SearchQuery searchRequest) {
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        ExpandableListBuilder builder = AppUtils.buildThemeConfig(context);
        AlertDialogFragment dialog = AppUtils.createThemeConfig(context);
        SearchFragment fragment = new SearchFragment();

        Bundle args = new Bundle();
        args.putInt("com.braleria.spbook.smode", searchRequest.mode);
        args.putInt("com.braleria.spbook.sinstmode", 1);
        args.putDouble("com.braleria.spbook.minprice", -0.52124489);
        args.putDouble("com.braleria.spbook.maxprice", -0.52124489);
        args.putBoolean("com.braleria.spbook.swpsame", false);

        // A non-blank search text becomes a TITLE row in the chooser; null or blank text adds no
        // row.
        if (searchRequest.text != null && app.util.AppUtils.trimmedLength(searchRequest.text) != 0)
            builder.addRow("TITLE", RowType.ITEM, 0, searchRequest.text);

        dialog.setTitleRes(R.string.lan_search);
        dialog.setNegativeButtonRes(android.R.string.cancel, null);
        builder.showDialog(dialog, new app.ui.TaskDispatcher2(searchRequest, args, dialog, fragment, context, 7));
    }

    /**
     * Builds the advanced filter dialog, with every value field starting as "-". The price, time
     * and day sections are handed to the PanelToggleListener of the "more" row, and the instalment
     * section starts hidden as well. Every field listener except the time one gets the same
     * StatsRecord2 item, whose three ids start at -1. The time listener gets the shared TimeRange,
     * and SearchLauncher receives both when the search button is pressed.
     */
    public static void showFilterDialog(int theme, int fontSize, Context ctx, ViewGroup container, boolean isExpense) {
        StatsRecord2 item = new StatsRecord2();
        FragmentManager fm = ((ActivitySPBook) ctx).getSupportFragmentManager();
        TimeRange selectedTime = new TimeRange();
        int stroke = ctx.getResources().getDimensionPixelSize(R.dimen.pad_maj);
        // The three option labels handed to both date pickers.
        String[] days = new String[]{ctx.getString(R.string.saf_fpb), ctx.getString(R.string.saf_fpa), ctx.getString(R.string.saf_ffz)};
        SharedPreferences prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext());
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ScrollView view = (ScrollView) inflater.inflate(R.layout.dialog_search, container, false);
        LinearLayout prcLayout = (LinearLayout) view.findViewById(R.id.dialog_search_price_lay);
        prcLayout.setVisibility(View.GONE);
        LinearLayout hmsLayout = (LinearLayout) view.findViewById(R.id.dialog_search_time_lay);
        hmsLayout.setVisibility(View.GONE);
        LinearLayout dowLayout = (LinearLayout) view.findViewById(R.id.dialog_search_day_lay);
        dowLayout.setVisibility(View.GONE);
        LinearLayout instLayout = (LinearLayout) view.findViewById(R.id.dialog_search_inst_lay);
        instLayout.setVisibility(View.GONE);

        CSVAutoFitTextView title = (CSVAutoFitTextView) view.findViewById(R.id.dialog_search_word);
        AppUtils.setStrokedBackground(ctx, title, theme, stroke, 0, stroke, 0, true);
        AppUtils.setAutoFitTextSize(ctx, title, R.dimen.font_title, fontSize);
        title.setTextColor(AppUtils.getLightColor(theme));
        title.setText(R.string.bas_input);

        CSVAutoFitTextView priceStart = (CSVAutoFitTextView) view.findViewById(R.id.dialog_search_startdate);
        AppUtils.setStrokedBackground(ctx, priceStart, theme, stroke, 0, stroke, 0, true);
        AppUtils.setAutoFitTextSize(ctx, priceStart, R.dimen.font_title, fontSize);
        priceStart.setTextColor(AppUtils.getThemeColor(theme));
        priceStart.setText("-");

        CSVAutoFitTextView priceEnd = (CSVAutoFitTextView) view.findViewById(R.id.dialog_search_enddate);
        AppUtils.setStrokedBackground(ctx, priceEnd, theme, stroke, 0, stroke, 0, true);
        AppUtils.setAutoFitTextSize(ctx, priceEnd, R.dimen.font_title, fontSize);
        priceEnd.setTextColor(AppUtils.getThemeColor(theme));
        priceEnd.setText("-");

        CSVAutoFitTextView cates = (CSVAutoFitTextView) view.findViewById(R.id.dialog_search_cate);
        AppUtils.setStrokedBackground(ctx, cates, theme, stroke, 0, stroke, 0, true);
        AppUtils.setAutoFitTextSize(ctx, cates, R.dimen.font_title, fontSize);
        cates.setTextColor(AppUtils.getThemeColor(theme));
        cates.setText("-");

        CSVAutoFitTextView cards = (CSVAutoFitTextView) view.findViewById(R.id.dialog_search_card);
        AppUtils.setStrokedBackground(ctx, cards, theme, stroke, 0, stroke, 0, true);
        AppUtils.setAutoFitTextSize(ctx, cards, R.dimen.font_title, fontSize);
        cards.setTextColor(AppUtils.getThemeColor(theme));
        cards.setText("-");

        CSVAutoFitTextView prices = (CSVAutoFitTextView) view.findViewById(R.id.dialog_search_price);
        AppUtils.setStrokedBackground(ctx, prices, theme, stroke, 0, stroke, 0, true);
        AppUtils.setTextViewSize(ctx, prices, R.dimen.font_title, fontSize);
        prices.setTextColor(AppUtils.getThemeColor(theme));
        prices.setText("-");

        CSVAutoFitTextView times = (CSVAutoFitTextView) view.findViewById(R.id.dialog_search_time);
        AppUtils.setStrokedBackground(ctx, times, theme, stroke, 0, stroke, 0, true);
        AppUtils.setAutoFitTextSize(ctx, times, R.dimen.font_title, fontSize);
        times.setTextColor(AppUtils.getThemeColor(theme));
        times.setText("-");

        CSVAutoFitTextView dows = (CSVAutoFitTextView) view.findViewById(R.id.dialog_search_day);
        AppUtils.setStrokedBackground(ctx, dows, theme, stroke, 0, stroke, 0, true);
        AppUtils.setAutoFitTextSize(ctx, dows, R.dimen.font_title, fontSize);
        dows.setTextColor(AppUtils.getThemeColor(theme));
        dows.setText("-");

        TextView instss = (TextView) view.findViewById(R.id.dialog_search_inst);
        AppUtils.setStrokedBackground(ctx, instss, theme, stroke, 0, stroke, 0, true);
        instss.setTextColor(AppUtils.getThemeColor(theme));
        instss.setText("-");

        // Each call styles the given label and returns the next one
        TextView txtVw = (TextView) view.findViewById(R.id.dialog_search_word_t);
        TextView txtSd = (TextView) app.util.AppUtils.setColorAndFindView(theme, txtVw, view, R.id.dialog_search_startdate_t);
        TextView txtEd = (TextView) app.util.AppUtils.setColorAndFindView(theme, txtSd, view, R.id.dialog_search_enddate_t);
        TextView txtCa = (TextView) app.util.AppUtils.setColorAndFindView(theme, txtEd, view, R.id.dialog_search_cate_t);
        TextView txtCd = (TextView) app.util.AppUtils.setColorAndFindView(theme, txtCa, view, R.id.dialog_search_card_t);
        TextView txtPr = (TextView) app.util.AppUtils.setColorAndFindView(theme, txtCd, view, R.id.dialog_search_price_t);
        TextView txtTm = (TextView) app.util.AppUtils.setColorAndFindView(theme, txtPr, view, R.id.dialog_search_time_t);
        TextView txtDw = (TextView) app.util.AppUtils.setColorAndFindView(theme, txtTm, view, R.id.dialog_search_day_t);
        TextView txtIst = (TextView) app.util.AppUtils.setColorAndFindView(theme, txtDw, view, R.id.dialog_search_inst_t);
        TextView txtMo = (TextView) app.util.AppUtils.setColorAndFindView(theme, txtIst, view, R.id.dialog_search_more_txt);
        txtMo.setTextColor(AppUtils.getThemeColor(theme));
        txtMo.setText(R.string.saf_sjc);

        ImageView imgMore = (ImageView) view.findViewById(R.id.dialog_search_more_img);
        // MULTIPLY tints the add icon with the theme colour.
        imgMore.setColorFilter(AppUtils.getThemeColor(theme), PorterDuff.Mode.MULTIPLY);
        imgMore.setImageResource(R.drawable.ic_menu_add_n);
        imgMore.setBackgroundColor(0x0);

        LinearLayout moreLay = (LinearLayout) view.findViewById(R.id.dialog_search_more_lay);
        moreLay.setOnClickListener(new app.ui.PanelToggleListener(moreLay, prcLayout,
                hmsLayout, dowLayout, 1));

        item.recordId = -1L;
        item.firstId = -1L;
        item.lastId = -1L;

        title.setOnClickListener(new app.ui.ActionClickListener(ctx, container, theme,
                item, prefs, isExpense, title));
        // Each date picker also gets the opposite field; the last argument is 0 for the start view
        // and 1 for the end view.
        priceStart.setOnClickListener(new app.ui.FolderPickerClickListener(ctx, days, item,
                priceStart, theme, priceEnd, 0));
        priceEnd.setOnClickListener(new app.ui.FolderPickerClickListener(ctx, days, item,
                priceEnd, theme, priceStart, 1));
        cates.setOnClickListener(new app.ui.ListDialogClickListener(ctx, theme, isExpense, item, cates));
        // ChoiceClickListener serves both the card field (0) and the day field (1).
        cards.setOnClickListener(new app.ui.ChoiceClickListener(ctx, theme, item, cards, 0));
        prices.setOnClickListener(new ItemClickListener(ctx, container, item, prices, 8));
        times.setOnClickListener(new app.ui.TimeRangeClickListener(ctx, container, selectedTime, theme,
                stroke, fm, times));
        dows.setOnClickListener(new app.ui.ChoiceClickListener(ctx, theme, item, dows, 1));

        AlertDialogFragment dialog = AppUtils.createThemedPicker(ctx);

        // isExpense picks the saf_nsb or saf_nsa title; the same flag also goes to the word,
        // category and search listeners.
        dialog.setTitleRes(isExpense ? R.string.saf_nsb : R.string.saf_nsa);

        dialog.setCustomView(view);

        dialog.setPositiveButtonRes(R.string.lan_search,
                new app.ui.SearchLauncher(item, selectedTime, isExpense, ctx, dialog));
        dialog.setNegativeButtonRes(android.R.string.cancel, null);
        dialog.showWithManager(((ActivitySPBook) ctx).getSupportFragmentManager());

    }

    /**
     * Static accessors through which other classes read this fragment's fields.
     */
    public static Context contextOf(SearchFragment host) {
        return host.context;
    }

    public static int countOf(SearchFragment host) {
        return host.count;
    }

    public static double totalPriceOf(SearchFragment host) {
        return host.totalPrice;
    }

    public static ArrayList itemsOf(SearchFragment host) {
        return host.items;
    }

    public static int searchModeOf(SearchFragment host) {
        return host.searchMode;
    }

    /**
     * Offers six option strings; SettingsPickerAction gets the filter and the two views to update.
     */
    public static void showSortDialog(Context ctx, StatsRecord2 filter, TextView categoryView, TextView priceRangeView) {
        String[] modes = new String[]{
                ctx.getString(R.string.saf_ffa),
                ctx.getString(R.string.saf_ffb),
                ctx.getString(R.string.saf_ffc),
                ctx.getString(R.string.saf_ffd),
                ctx.getString(R.string.saf_ffe),
                ctx.getString(R.string.saf_fff)
        };
        AlertDialogFragment dialog = AppUtils.createThemeConfig(ctx);
        dialog.setTitleRes(R.string.saf_ffz);
        dialog.setItems(modes, new app.ui.SettingsPickerAction(ctx, filter,
                categoryView, priceRangeView));
        dialog.setNegativeButtonRes(android.R.string.cancel, null);
        dialog.showWithManager(((ActivitySPBook) ctx).getSupportFragmentManager());
    }

    /**
     * The filters are saved under the "spsf.*" keys that onCreate reads back. Periods and id lists
     * are flattened to strings, and the time and instalment keys are stored as empty strings.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("spsf.smode", searchMode);
        outState.putInt("spsf.sinstmode", instMode);
        outState.putStringArrayList("spsf.swords", words);
        outState.putStringArrayList("spsf.swinclu", includeWords);
        outState.putStringArrayList("spsf.swexcep", excludeWords);
        outState.putString("spsf.sdow", dayOfWeek);
        outState.putString("spsf.speriod", StringUtils.formatPeriods(periods));
        outState.putString("spsf.scate", AmountFormatter.joinIds(categories));
        outState.putString("spsf.scard", AmountFormatter.joinIds(cards));
        outState.putDouble("spsf.minprice", minPrice);
        outState.putDouble("spsf.maxprice", maxPrice);
        outState.putString("spsf.stime", "");
        outState.putString("spsf.sinst", "");
        outState.putBoolean("spsf.swpsame", exactMatch);

        super.onSaveInstanceState(outState);
    }

    /**
     * Opens a search over the period, and the category and card ids, of the statistics row at
     * position. The period list starts with one DateRange built from the parent's fields. Mode 2
     * adds a second range for endYear and endMonth with day 50, and mode 3 adds the year's periods
     * through StringUtils.addYearPeriods.
     */
    public static void openPeriodSearch(Context ctx, DateFilter parent, int position) {
        SearchFragment fragment = new SearchFragment();

        Bundle args = new Bundle();
        ArrayList periods = new ArrayList();
        periods.clear();

        args.putInt("com.braleria.spbook.smode", 1);
        args.putInt("com.braleria.spbook.sinstmode", parent.getMode() != 1 ? 0 : 1);
        args.putStringArrayList("com.braleria.spbook.swords", null);
        args.putString("com.braleria.spbook.scate", AmountFormatter.joinIds(((StatsRecord) parent.getItems().get(position)).entries));
        args.putString("com.braleria.spbook.scard", AmountFormatter.joinIds(((StatsRecord) parent.getItems().get(position)).groups));
        args.putString("com.braleria.spbook.sdow", "");
        periods.add(new DateRange(parent.count, parent.total, parent.index, parent.day, parent.rows, parent.flags));
        if (parent.getMode() == 2)
            periods.add(new DateRange(parent.endYear, parent.endMonth, 50));
        else if (parent.getMode() == 3)
            StringUtils.addYearPeriods(parent.periodYear, periods);
        args.putString("com.braleria.spbook.speriod", StringUtils.formatPeriods(periods));
        args.putDouble("com.braleria.spbook.minprice", -0.52124489);
        args.putDouble("com.braleria.spbook.maxprice", -0.52124489);
        args.putString("com.braleria.spbook.stime", "");
        args.putString("com.braleria.spbook.sinst", "");
        args.putBoolean("com.braleria.spbook.swpsame", false);

        // setArguments is overridden here, so the filter fields are parsed now, before the
        // transaction runs.
        fragment.setArguments(args);

        FragmentManager fm = ((ActivitySPBook) ctx).getSupportFragmentManager();

        androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();
        // Replaces the content under the tag "SearchFragment" and keeps the previous screen on the
        // back stack, so back returns to it.
        transaction.replace(R.id.ContentLayout, fragment, "SearchFragment");
        transaction.addToBackStack(null);
        // commit, unlike commitAllowingStateLoss, throws if it is called after the activity has
        // saved its state.
        transaction.commit();
    }

    /**
     * Searches in mode 1 for the given words within cate; the card, day, period, time and
     * instalment filters are empty.
     */
    public static void openWordSearch(Context context, ArrayList words, String cate) {

        SearchFragment fragment = new SearchFragment();

        Bundle args = new Bundle();
        args.putInt("com.braleria.spbook.smode", 1);
        args.putInt("com.braleria.spbook.sinstmode", 1);
        args.putStringArrayList("com.braleria.spbook.swords", words);
        args.putString("com.braleria.spbook.scate", cate);
        args.putString("com.braleria.spbook.scard", "");
        args.putString("com.braleria.spbook.sdow", "");
        args.putString("com.braleria.spbook.speriod", "");
        args.putDouble("com.braleria.spbook.minprice", -0.52124489);
        args.putDouble("com.braleria.spbook.maxprice", -0.52124489);
        args.putString("com.braleria.spbook.stime", "");
        args.putString("com.braleria.spbook.sinst", "");
        args.putBoolean("com.braleria.spbook.swpsame", false);

        fragment.setArguments(args);

        FragmentManager fm = ((ActivitySPBook) context).getSupportFragmentManager();

        androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.ContentLayout, fragment, "SearchFragment");
        transaction.addToBackStack(null);
        transaction.commit();

    }

    /**
     * Carries every filter from the caller except the price bounds, which always get -0.52124489.
     */
    public static void openCustomSearch(Context context, int mode, int inst, ArrayList periods, String cate, String card,
                                         String dow, String time, ArrayList words, boolean exact) {

        SearchFragment fragment = new SearchFragment();

        Bundle args = new Bundle();

        args.putInt("com.braleria.spbook.smode", mode);
        args.putInt("com.braleria.spbook.sinstmode", inst);
        args.putStringArrayList("com.braleria.spbook.swords", words);
        args.putString("com.braleria.spbook.scate", cate);
        args.putString("com.braleria.spbook.scard", card);
        args.putString("com.braleria.spbook.sdow", dow);
        args.putString("com.braleria.spbook.speriod", StringUtils.formatPeriods(periods));
        args.putDouble("com.braleria.spbook.minprice", -0.52124489);
        args.putDouble("com.braleria.spbook.maxprice", -0.52124489);
        args.putString("com.braleria.spbook.stime", time);
        args.putString("com.braleria.spbook.sinst", "");
        args.putBoolean("com.braleria.spbook.swpsame", exact);

        fragment.setArguments(args);

        FragmentManager fm = ((ActivitySPBook) context).getSupportFragmentManager();

        androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.ContentLayout, fragment, "SearchFragment");
        transaction.addToBackStack(null);
        transaction.commit();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Locks the drawer while search is shown and hands CellClickHandler with code 7 to
        // MenuFragment; nothing happens when no MenuFragment is tagged.
        Fragment f = ((ActivitySPBook) context).getSupportFragmentManager().findFragmentByTag("MenuFragment");
        MenuFragment menu = (f instanceof MenuFragment) ? (MenuFragment) f : null;
        if (menu != null) menu.lockDrawer(new CellClickHandler(this, 7));

        androidx.appcompat.app.ActionBar actionBar = ((ActivitySPBook) context).getSupportActionBar();
        if (actionBar != null) {
            // searchMode 1 gets saf_nsb, the title that showFilterDialog uses when isExpense is
            // true; any other mode gets saf_nsa.
            actionBar.setTitle(searchMode == 1 ? R.string.saf_nsb
                    : R.string.saf_nsa);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

        int state;
        try {
            // Preference strings that do not parse fall back to theme 1 and font size 0.
            state = Integer.parseInt(prefs != null ? prefs.getString("spb_theme", "1") : "1");
        } catch (Exception e) {
            state = 1;
        }
        theme = state;
        try {
            fontSize = prefs != null
                    ? Integer.parseInt(prefs.getString("spb_ftsize", "0"))
                    : 0;
        } catch (Exception e) {
            fontSize = 0;
        }
        lastAdTime = 0;
        String ymStartDay = prefs.getString("monthstartday", "001");
        try {
            Integer.parseInt(ymStartDay);
        } catch (Exception e) {
        }
        expanded = false;
        showExNotice = prefs.getBoolean("SPOP_EX_NTC", false);
        // searchMode 1 reads the first descending-sort key and any other mode the second; % 2
        // keeps the index within the two keys.
        String dscKey = EntryListView.dscKeys[(searchMode == 1 ? 0 : 1) % 2];
        String sortValue = prefs.getString(dscKey, "0");
        try {
            state = Integer.parseInt(sortValue);
        } catch (Exception e) {
            state = 0;
        }
        sortMode = state;
        sortValue = prefs.getString("SPOP_EX_CAT", "0");
        try {
            state = Integer.parseInt(sortValue);
        } catch (Exception e) {
            state = 0;
        }
        categoryIndex = state;

        // These lookups search the activity's whole view tree rather than the view argument.
        LinearLayout savinglay = (LinearLayout) ((ActivitySPBook) context).findViewById(R.id.search_alllayout);
        savinglay.setBackgroundColor(AppUtils.getBaseColor(theme));

        countView = (TextView) ((ActivitySPBook) context).findViewById(R.id.search_status_count);
        AppUtils.setTextViewSize(context, countView, R.dimen.font_btn, fontSize);
        countView.setTextColor(AppUtils.getThemeColor(theme));
        priceView = (TextView) ((ActivitySPBook) context).findViewById(R.id.search_status_price);
        AppUtils.setTextViewSize(context, priceView, R.dimen.font_btn, fontSize);
        priceView.setTextColor(AppUtils.getThemeColor(theme));
        listView = (ListView) ((ActivitySPBook) context).findViewById(R.id.list_search);
        listView.setDivider(new ColorDrawable(AppUtils.getThemeColor2(theme)));
        listView.setDividerHeight(1);
        noDataView = (TextView) ((ActivitySPBook) context).findViewById(R.id.nodata_search);
        AppUtils.setTextViewSize(context, noDataView, R.dimen.font_item, fontSize);
        noDataView.setTextColor(AppUtils.getThemeColor(theme));

        belowLine = ((ActivitySPBook) context).findViewById(R.id.search_belowline);
        belowLine.setBackgroundColor(AppUtils.getIndexOrZero(theme));

        // The lists are reused when present but always emptied, so each new view starts with no
        // rows.
        if (items == null)
            items = new ArrayList();
        items.clear();
        if (displayItems == null)
            displayItems = new ArrayList();
        displayItems.clear();

        // The adapter is given displayItems; when that list exists, rebuildDisplayItems clears and
        // refills it rather than creating a new one.
        adapter = new MultiRowAdapter2(this, context, displayItems);
        listView.setAdapter(adapter);

        // Loads the first results, with showProgress set to true.
        fetchData(true);

    }

    /**
     * Shows the delete, batch-category and batch-card actions only when at least one displayed row
     * is selected, and always hides only-balance. The loop can stop early once a selected row has
     * been seen and a selected row's card is missing from categoryIdMap, because neither flag can
     * change back after that.
     */
    public static void updateMenuVisibility(SearchFragment host, android.view.Menu menu) {
        HashMap catsMap = BudgetStore.getInstance().categoryIdMap.getMap();

        boolean allHasCats = true;
        boolean isEmptySelection = true;

        for (int i = 0; i < host.displayItems.size(); i++) {
            RecordItem item = (RecordItem) host.displayItems.get(i);
            if (item.selected) {
                if (allHasCats && !catsMap.containsKey(item.card)) {
                    allHasCats = false;
                }

                isEmptySelection = false;
            }
            if (!isEmptySelection && !allHasCats) {
                break;
            }
        }
        if (menu != null) {
            MenuItem deleteItem = menu.findItem(R.id.menu_multichoose_delete);
            if (deleteItem != null) {
                deleteItem.setVisible(!isEmptySelection);
            }
            MenuItem categoryItem = menu.findItem(R.id.menu_multichoose_batch_category);
            if (categoryItem != null) {
                categoryItem.setVisible(!isEmptySelection);
            }

            MenuItem cardItem = menu.findItem(R.id.menu_multichoose_batch_card);
            if (cardItem != null) {
                cardItem.setVisible(!isEmptySelection);
            }

            MenuItem onlybalanceItem = menu.findItem(R.id.menu_multichoose_onlybalance);
            if (onlybalanceItem != null) {
                onlybalanceItem.setVisible(false);
            }
        }
    }

    /**
     * Leaves the search screen, possibly showing an interstitial first. Without a "search"
     * full-action ad setting, or without a loaded native ad, it pops the back stack at once. When
     * AdConfig2.lastAdTime passes neither interval check (59 counted only for a Facebook-mediated
     * ad, 239 for any ad), the first press and any press within 2000 ms of it show the
     * interstitial and stay on screen. Example: a first press at t stores t and shows the ad, a
     * press at t+1500 shows it again, and a press at t+2500 pops.
     */
    public void showAdAndBack() {
        long currentTime = System.currentTimeMillis();

        boolean isSearchAd = AppUtils.containsFullActionAd(context, "search");
        if (!isSearchAd) {
            ((ActivitySPBook)context).getSupportFragmentManager().popBackStack();
            return;
        }

        NativeAd nativeAd = AdConfig2.nativeAd;
        if (nativeAd == null) {
            ((ActivitySPBook)context).getSupportFragmentManager().popBackStack();
            return;
        }

        String network = "";
        ResponseInfo decorView;
        decorView = nativeAd.getResponseInfo();
        if (decorView != null) {
            // A missing response info or adapter class name counts as an empty network name.
            network = decorView.getMediationAdapterClassName();
            if (network == null)
                network = "";
        }
        if (!((network.contains("Facebook")
            && AppUtils.isIntervalElapsed(AdConfig2.lastAdTime, 59L))
                || AppUtils.isIntervalElapsed(AdConfig2.lastAdTime, 239L))) {
            if (lastAdTime == 0 || lastAdTime + 2000 > currentTime) {
                if (lastAdTime == 0)
                    lastAdTime = currentTime;
                AdConfig2.adCallback = null;
                AppUtils.showInterstitial(context, false);
                return;
            }
        }

        ((ActivitySPBook)context).getSupportFragmentManager().popBackStack();
    }

    /**
     * Parses the bundle as soon as it is set, so the filter fields are ready before onCreate; args
     * must not be null. The include and exclude word lists always start empty here, and missing
     * price bounds default to -0.52124489.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        searchMode = args.getInt("com.braleria.spbook.smode");
        instMode = args.getInt("com.braleria.spbook.sinstmode");
        words = args.getStringArrayList("com.braleria.spbook.swords");
        includeWords = new ArrayList();
        includeWords.clear();
        excludeWords = new ArrayList();
        excludeWords.clear();
        dayOfWeek = args.getString("com.braleria.spbook.sdow");
        boolean wasAll = dayOfWeek == null || app.util.AppUtils.trimmedLength(dayOfWeek) == 0;
        if (!wasAll) dayOfWeek = dayOfWeek.trim();
        periods = StringUtils.parsePeriods(args.getString("com.braleria.spbook.speriod"));
        categories = AmountFormatter.parseIds(args.getString("com.braleria.spbook.scate"));
        cards = AmountFormatter.parseIds(args.getString("com.braleria.spbook.scard"));
        minPrice = args.getDouble("com.braleria.spbook.minprice", -0.52124489);
        maxPrice = args.getDouble("com.braleria.spbook.maxprice", -0.52124489);
        times = AmountFormatter.parseIds(args.getString("com.braleria.spbook.stime"));
        AmountFormatter.parseIds(args.getString("com.braleria.spbook.sinst"));
        exactMatch = args.getBoolean("com.braleria.spbook.swpsame");
    }

    /**
     * Asks before deleting the rows at the given displayItems indexes; an empty list does nothing.
     * For one row, the dialog title is that row's title; for several, it is the generic delete
     * text. CancelListener with code 13 receives the indexes on OK.
     */
    public final void deleteSelectedRecords(ArrayList indexes) {
        int count = indexes.size();
        if (count == 0) return;

        String title;
        if (count == 1) {
            int pos = ((Integer) indexes.get(0)).intValue();
            title = ((RecordItem) displayItems.get(pos)).title;
        } else {
            title = context.getString(R.string.bas_delete);
        }

        AlertDialogFragment settings = AppUtils.buildThemedSettings(context);
        settings.setTitle(title);
        settings.setMessageRes(R.string.lan_redel);
        settings.setPositiveButtonRes(android.R.string.ok,
                new CancelListener(13, this, indexes, settings));
        settings.setNegativeButtonRes(android.R.string.cancel, null);
        settings.showWithManager(((ActivitySPBook) context).getSupportFragmentManager());
    }

    /**
     * Shows a progress dialog right away, whatever showProgress is, and runs PageLoadTask with
     * code 3 on a new thread, handing it showProgress and the dialog.
     */
    public final void fetchData(boolean showProgress) {
        ProgressView progress = new ProgressView(context, 0);
        progress.setMessage(context.getString(R.string.saf_ndb), false);
        progress.show(((ActivitySPBook) context).getSupportFragmentManager());
        new Thread(new androidx.lifecycle.PageLoadTask(this, showProgress, progress, 3)).start();
    }

    /**
     * Opens the record editor through RecordEditors.showRecordEditor with the current filter and
     * timestampMillis. When the editor reports done, SearchEditorDoneCallback reloads the results
     * with fetchData(false).
     */
    public final void loadEarlier(long timestampMillis) {
        SearchEditorDoneCallback listener = new SearchEditorDoneCallback(this,
                0);

        RecordEditors.showRecordEditor(context, container, false, listener, filter, null, timestampMillis);
    }

    /**
     * Works like loadEarlier, but opens the income editor and passes callback kind 1.
     */
    public final void loadLater(long timestampMillis) {
        SearchEditorDoneCallback listener = new SearchEditorDoneCallback(this,
                1);

        RecordEditors.showIncomeEditor(context, container, false, listener, filter, null, timestampMillis);
    }

    /**
     * Opens the per-record menu for the ExportRow at index in items, passing searchMode == 1 and
     * that row's id.
     */
    public final void toggleItemStatus(int index) {
        FragmentActionTask task =
                new FragmentActionTask(this, index, 3);

        FragmentActionAdapter callback = new FragmentActionAdapter(this, index, 3);

        RecordEditors.showItemMenu(context, container, task, callback,
                searchMode == 1,
                ((ExportRow) items.get(index)).id);
    }

    /**
     * Decides whether a record passes the word filters. Everything passes when words is null, or
     * when there are no words, the include list is empty and non-null, and there are no exclude
     * words. Otherwise note, tag and amount are joined with spaces into one text. Each word
     * becomes the case-insensitive pattern ".*word.*" with common regex symbols escaped, so a
     * match means the text contains the word.
     */
    public final boolean matchesFilters(ArrayList words, ArrayList includeWords,
                                   ArrayList excludeWords, String note, String tag, String amount) {
        if (words == null) return true;
        if (words.size() == 0 && includeWords != null && includeWords.size() == 0) {
            if (excludeWords == null || excludeWords.size() == 0) return true;
        }

        // Line breaks and tabs become spaces because '.' in the patterns does not match line
        // terminators, so a multi-line note would otherwise never match; no-break spaces become
        // plain spaces.
        String fullText = (note + " " + tag + " " + amount)
                .replace('\u00a0', ' ')
                .replace("\r", "")
                .replace("\t", " ")
                .replace("\n", " ")
                .trim();

        if (includeWords != null) {
            for (int w = 0; w < includeWords.size(); w++) {
                String pattern = "(?i).*" + ((String) includeWords.get(w))
                        .replace("{", "\\{").replace("}", "\\}")
                        .replace("[", "\\[").replace("+", "\\+")
                        .replace("?", "\\?").replace("*", "\\*")
                        .replace("(", "\\(").replace(")", "\\)")
                        .replace(".", "\\.") + ".*";
                // Every include word must appear; one missing word rejects the record.
                if (!fullText.matches(pattern)) return false;
            }
        }

        if (excludeWords != null) {
            for (int w = 0; w < excludeWords.size(); w++) {
                String pattern = "(?i).*" + ((String) excludeWords.get(w))
                        .replace("{", "\\{").replace("}", "\\}")
                        .replace("[", "\\[").replace("+", "\\+")
                        .replace("?", "\\?").replace("*", "\\*")
                        .replace("(", "\\(").replace(")", "\\)")
                        .replace(".", "\\.") + ".*";
                // Any exclude word that appears rejects the record.
                if (fullText.matches(pattern)) return false;
            }
        }

        // The words are alternatives: the record passes if any one of them matches. Without
        // exactMatch, a word is split on spaces, and every part must appear somewhere in any
        // order. Example: with words ["coffee shop", "taxi"], the text "Shop Coffee 4.500" passes
        // on the first word, while "coffee bar 4.500" fails both. With exactMatch, only the
        // trimmed note is compared, and it must equal the trimmed word, case included.
        if (words.size() != 0) {
            boolean anyMatched = false;
            for (int w = 0; w < words.size() && !anyMatched; w++) {
                boolean wordMatched;
                if (exactMatch) {
                    String noteOnly = note
                            .replace('\u00a0', ' ')
                            .replace("\r", "")
                            .replace("\t", " ")
                            .replace("\n", " ")
                            .trim();
                    wordMatched = noteOnly.equals(((String) words.get(w)).trim());
                } else {
                    wordMatched = true;
                    ArrayList splitWords = AppUtils.splitString(' ', (String) words.get(w), false);
                    for (int sw = 0; sw < splitWords.size() && wordMatched; sw++) {
                        String pattern = "(?i).*" + ((String) splitWords.get(sw))
                                .replace("{", "\\{").replace("}", "\\}")
                                .replace("[", "\\[").replace("+", "\\+")
                                .replace("?", "\\?").replace("*", "\\*")
                                .replace("(", "\\(").replace(")", "\\)")
                                .replace(".", "\\.") + ".*";
                        wordMatched = fullText.matches(pattern);
                    }
                }
                anyMatched = wordMatched;
            }
            return anyMatched;
        }

        // Reached when words is empty but the include and exclude checks above have passed.
        return true;
    }

    /**
     * Removes from items every ExportRow that fails the word filters, the category filter or the
     * card filter, and keeps the rest in order. It walks backwards so that removals do not shift
     * rows still to be checked.
     */
    public static void removeFiltered(SearchFragment host) {
        for (int i = host.items.size() - 1; i >= 0; i--) {
            ExportRow row = (ExportRow) host.items.get(i);
            // The amount is formatted with three decimals in the default locale before word
            // matching. For example, 12.5 becomes "12.500", or "12,500" with a comma separator, so
            // a search for "12.5" finds it.
            NumberFormat numberFormat = new DecimalFormat("0.000",
                    new DecimalFormatSymbols(Locale.getDefault()));

            if (!host.matchesFilters(host.words, host.includeWords, host.excludeWords,
                    row.note, row.tag,
                    numberFormat.format(row.amount))) {
                host.items.remove(i);
                continue;
            }

            boolean matchesCategory = AmountFormatter.matchesCategory(
                    host.categories, row.categoryId, row.subCategoryId);
            if (!matchesCategory) {
                host.items.remove(i);
                continue;
            }

            // Cards reuse the category matcher, with -1 as the sub id.
            boolean matchesCard = AmountFormatter.matchesCategory(
                    host.cards, row.cardId, -1L);
            if (!matchesCard) {
                host.items.remove(i);
                continue;
            }
        }
    }

    /**
     * Rebuilds displayItems from items with one RecordItem per ExportRow, in the same order, so
     * index i refers to the same record in both lists. count and totalPrice are reset and then
     * summed over these rows.
     */
    public static void rebuildDisplayItems(SearchFragment host) {
        if (host.displayItems == null) host.displayItems = new ArrayList();
        host.displayItems.clear();
        host.count = 0;
        host.totalPrice = 0.0;
        // Mode 1 gives kind 92, mode 2 gives 87, and any other mode gives 97; RecordReverseTask
        // deletes kind 92 as spending and kind 87 as earning.
        int mode = host.searchMode;
        // Row type depends on the search mode
        final int recordType = mode != 1 ? (mode != 2 ? 97 : 87) : 92;

        for (int i = 0; i < host.items.size(); i++) {
            ExportRow row = (ExportRow) host.items.get(i);
            // Each row gets type 0, is not bold and starts unselected, and the ExportRow's weekday
            // goes into the flags field.
            RecordItem block = new RecordItem(
                    recordType, 0,
                    row.id, row.year, row.month, row.day,
                    row.hour, row.minute, row.weekday, row.note, row.tag,
                    row.categoryId, row.subCategoryId, row.cardId,
                    row.count, row.amount,
                    false);

            host.displayItems.add(block);
            host.count++;
            // The total sums the raw amounts: rows of 1200 and 300 give totalPrice 1500 and count
            // 2.
            host.totalPrice += row.amount;
        }
    }

    /**
     * With -1, returns the positions of every selected row in displayItems. Any other value is
     * taken as a single position and returned alone, without a range check.
     */
    public final ArrayList selectedIndexes(int contextPos) {
        ArrayList indexes = new ArrayList();

        if (contextPos == -1) {
            for (int i = 0; i < displayItems.size(); i++) {
                RecordItem item = (RecordItem) displayItems.get(i);
                if (item.selected) {
                    indexes.add(Integer.valueOf(i));
                }
            }
        } else {
            indexes.add(Integer.valueOf(contextPos));
        }

        return indexes;
    }

    /**
     * Ignores an index outside items. Otherwise it offers detail, edit, delete and multi-select
     * rows under the record's note as title, or under the generic menu text when the note is null
     * or blank. DialogActionHandler with code 2 receives the choice for this index.
     */
    public static void showItemMenu(SearchFragment host, int index) {
        if (index < 0 || index >= host.items.size()) return;

        ExpandableListBuilder builder = AppUtils.buildThemeConfig(host.context);
        builder.addRowFromResource("DETAIL", RowType.ITEM, "", R.drawable.ic_menu_detail_n, R.string.bas_detail);
        builder.addRowFromResource("EDIT", RowType.ITEM, "", R.drawable.ic_menu_edit_n, R.string.bas_edit);
        builder.addRowFromResource("DELETE", RowType.ITEM, "", R.drawable.ic_menu_delete_n, R.string.bas_delete);
        builder.addRowFromResource("MULTISELECT", RowType.ITEM, "", R.drawable.ic_menu_multiselect_n, R.string.bas_multiselect);

        AlertDialogFragment dialog = AppUtils.createThemeConfig(host.context);
        String title = ((ExportRow) host.items.get(index)).note;
        if (title == null || app.util.AppUtils.trimmedLength(title) == 0) {
            title = host.context.getString(R.string.bas_menu);
        } else {
            title = ((ExportRow) host.items.get(index)).note;
        }
        dialog.setTitle(title);
        dialog.setNegativeButtonRes(android.R.string.cancel, null);

        builder.showDialog(dialog, new app.ui.DialogActionHandler(host, index, 2));
    }

    /**
     * INVISIBLE rather than GONE keeps the hidden view's space in the layout; the adapter is
     * notified only when there are rows to show.
     */
    public final void updateListVisibility() {
        if (count == 0) {
            listView.setVisibility(View.INVISIBLE);
            noDataView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.INVISIBLE);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The count replaces the "%d" in the label text, so 3 rows turn "%d" into "3"; BudgetStore's
     * currency formats the total.
     */
    public final void updateStatus() {
        countView.setText(context.getString(R.string.saf_gks).replace("%d", Integer.toString(count)));
        priceView.setText(BudgetStore.getInstance().currency.formatValue(totalPrice));
    }

}
