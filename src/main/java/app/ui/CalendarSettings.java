/*
 * Builds and runs a date-and-time picker dialog with three parts: a paged month calendar under a
 * title row with arrows, a set of three number-picker columns for day, month and year in the same
 * place, and a row of hour, minute and AM/PM columns. The selected date and time live in the
 * public selected* fields, while pageYear, pageMonth and pagerPosition track which month the pager
 * shows; setDate and scrollToMonth keep those in step, and updateTitle refreshes the title and the
 * month length. getDialog builds the view tree once through buildContent and caches the dialog.
 * show then copies the selection into the pickers with syncPickersToDate and lets updateVisibility
 * choose between calendar and columns. Each listener is created with a numeric code that tells the
 * shared listener class which column or button fired, while layout direction, the system 24-hour
 * setting, dateOrder and pickerMode decide which unit each column holds and what is visible.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.text.InputType;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.braleria.spbook.R;

import java.lang.reflect.Field;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

/**
 * Every listener and the pager adapter built here receive this instance and read or write its
 * public fields directly.
 */
public final class CalendarSettings {

    public DateSetCallback listener;

    public Calendar startCalendar;

    public Calendar endCalendar;

    // 0: date and time, 1: date only, 2: time only
    public int pickerMode;

    /**
     * The year column has maxYear - minYear + 1 = 201 entries, with index 0 meaning minYear, and
     * scrollToMonth keeps the pager between January of minYear and December of maxYear.
     */
    public final int minYear;

    public final int maxYear;

    // Order of the three date pickers: 0 = day/month/year, 1 = month/day/year, 2 = year/month/day
    public int dateOrder;

    public final boolean is24HourFormat;

    /**
     * Selects the time layout and the listener codes. buildContent sets 0 for a 12-hour clock with
     * an AM/PM column and 2 for the 24-hour clock; syncPickersToDate also handles 1, which puts
     * the half-day value first.
     */
    public int timeOrder;

    /**
     * Month and day are 1-based; the constructor replaces these 2010 defaults with today's date.
     */
    public int selectedYear  = 2010;

    public int selectedMonth = 1;

    public int selectedDay   = 1;

    /**
     * Kept as 0 to 23 even with a 12-hour clock; syncPickersToDate splits it into hour % 12 and
     * hour / 12.
     */
    public int selectedHour;

    public int selectedMinute;

    /**
     * Text fields found inside the three date columns by findPickerEditText, refreshed each time
     * updateNumberPickers reapplies the ranges.
     */
    public EditText firstEdit, secondEdit, thirdEdit;
    public EditText fourthEdit, fifthEdit, sixthEdit;

    /**
     * Moves both the selection and the displayed page to the date, then recalculates the month
     * length and title. pagerPosition is the absolute month index (year * 12 + month - 1) of pager
     * item 0, set 100 months back so the date sits at item 100: for March 2024 it is 2 + 24288 -
     * 100 = 24190. Unlike scrollToMonth, this neither clamps to minYear/maxYear nor moves the
     * ViewPager.
     */
    public void setDate(int year, int month, int day) {
        selectedYear  = year;
        selectedMonth = month;
        selectedDay   = day;
        pageYear      = year;
        pageMonth     = month;
        pagerPosition = month - 1 + year * 12 - 100;
        updateTitle();
    }

    public int ampmStyle = 2;

    /**
     * Shown between the two time columns as the text of hourLabel.
     */
    public String timeSeparator = ":";

    /**
     * Both labels are replaced by the locale's AM/PM strings when buildContent runs.
     */
    public String amLabel = "AM";

    public String pmLabel = "PM";

    /**
     * Built lazily and cached by getDialog; null until the first call.
     */
    public AlertDialogFragment dialog;

    /**
     * Height of one week row in the month pager, which is six rows tall.
     */
    public final int pickerHeight;

    public final Context context;
    /**
     * Indexed by Calendar weekday constants 1 (Sunday) to 7 (Saturday) in buildContent, so it
     * needs at least eight entries.
     */
    public final String[] weekdayNames;
    /**
     * Passed as the pattern argument to AppUtils.isSpecialDate in dayColor; the constructor fills
     * it from AppUtils.getSimCountryCode.
     */
    public final String datePattern;

    public int selectedColor   = 0xFFFFFFFF;

    public int todayColor      = 0xFFE5E5E5;

    /**
     * Used for weekday labels, titles, picker text and days of the shown month.
     */
    public int textColor       = 0xFF3FA1AF;

    /**
     * Colors days outside the shown month and, at low alpha, the pressed arrow circle.
     */
    public int accentColor     = 0xFF434343;

    public int disabledColor   = 0xFF8E8E8E;

    /**
     * Used for Sundays and for dates AppUtils.isSpecialDate reports, both in the grid and in the
     * weekday row.
     */
    public int outsideColor    = 0xFFC95151;

    /**
     * Used for Saturdays.
     */
    public int highlightColor  = 0xFF0082BE;

    /**
     * A Calendar weekday constant (1 = Sunday to 7 = Saturday) that starts the weekday row.
     */
    public int firstDayOfWeek;

    /**
     * The month shown by the title and pager, kept apart from the selected date so that paging
     * does not change the selection.
     */
    public int pageYear      = 2010;
    public int pageMonth     = 1;
    /**
     * Length of the selected month, not of the page month; updateTitle recomputes it and the day
     * column is sized from it.
     */
    public int daysInMonth   = 31;
    /**
     * Absolute month index of pager item 0; 24020 is 2010 * 12 - 100, matching the January 2010
     * defaults at item 100.
     */
    public int pagerPosition = 24020;

    public int defaultYear  = 2010;
    public int defaultMonth = 1;
    public int defaultDay  = 1;

    // 3 keeps the month picker from taking keyboard focus
    public int displayFlags = 3;

    /**
     * Short month names for the month column; they stay empty until buildContent loads them from
     * DateFormatSymbols.
     */
    public String[] monthNames = {
        "", "", "", "", "", "", "", "", "", "", "", ""
    };

    /**
     * Zero-pad width of the day labels: 1 gives "1" to "31", 2 gives "01" to "31".
     */
    public int digitWidth = 1;
    public int maxDigits  = 1;

    public boolean hasError;

    /**
     * True while the month pager is visible and false while the three date columns are;
     * updateVisibility and updateTitle switch on it.
     */
    public boolean showingDate = true;

    public final LinearLayoutCompat titleView;
    public final LinearLayoutCompat weekdayView;
    public final View   dividerView;
    public final LinearLayoutCompat headerView;
    public final LinearLayoutCompat monthView;
    public final LinearLayoutCompat yearView;
    public final AppCompatTextView monthTitle;
    public final AppCompatTextView previousButton;
    public final AppCompatTextView nextButton;
    public final FrameLayout   pickerContainer;
    /**
     * Holds the weekday row and the month pager.
     */
    public final LinearLayoutCompat todayView;
    /**
     * The row that holds the time columns.
     */
    public final LinearLayoutCompat footerView;
    public final ViewPager monthPager;
    /**
     * Holds the three date columns despite its name; it shares pickerContainer with todayView.
     */
    public final LinearLayoutCompat timeHeaderView;
    /**
     * The three date columns in the order they are added. The unit in each depends on dateOrder:
     * order 0, for example, puts days in monthPicker and months in dayPicker.
     */
    public final NumberPicker monthPicker;
    public final NumberPicker dayPicker;

    public final NumberPicker yearPicker;

    public final AppCompatTextView hourLabel;
    public final AppCompatTextView minuteLabel;

    /**
     * In a right-to-left layout, hourPicker holds minutes and minutePicker holds hours; see
     * buildContent.
     */
    public final NumberPicker hourPicker;
    public final NumberPicker minutePicker;
    public final NumberPicker ampmPicker;

    public final AppCompatTextView amButton;
    public final AppCompatTextView pmButton;

    /**
     * Creates every view up front so the final fields are set before setDate runs, then seeds the
     * selection and page with the current date and time.
     */
    public CalendarSettings(Context context, int firstDayOfWeek) {
        this.context = context;

        // Row height left for six week rows after removing the title and weekday rows (each
        // cvd_picker_month_height) and twice the cvd_padm padding. For example, (400 - 2 * 40 - 2
        // * 10) / 6 = 50 px, with integer division dropping any remainder.
        pickerHeight = (context.getResources()
                .getDimensionPixelSize(R.dimen.cvd_picker_date_height)
                    - context.getResources()
                .getDimensionPixelSize(R.dimen.cvd_picker_month_height) * 2
                    - context.getResources()
                .getDimensionPixelSize(R.dimen.cvd_padm) * 2) / 6;

        weekdayNames = AppUtils.getWeekdayNames("EEEEE", AppUtils.getLocale(context));
        datePattern  = AppUtils.getSimCountryCode(context);

        minYear = 1900;
        maxYear = 2100;
        // Despite its name the flag means a left-to-right layout: CalendarPagerAdapter mirrors the page
        // and PickerValueListener swaps the hour and minute columns when it is false.
        is24HourFormat = context.getResources().getConfiguration().getLayoutDirection() != View.LAYOUT_DIRECTION_RTL;

        titleView     = new LinearLayoutCompat(context);
        weekdayView   = new LinearLayoutCompat(context);
        dividerView   = new View(context);
        headerView    = new LinearLayoutCompat(context);
        monthView     = new LinearLayoutCompat(context);
        yearView      = new LinearLayoutCompat(context);
        monthTitle    = new AppCompatTextView(context, null);
        previousButton = new AppCompatTextView(context, null);
        nextButton     = new AppCompatTextView(context, null);
        pickerContainer = new FrameLayout(context);
        todayView     = new LinearLayoutCompat(context);
        footerView    = new LinearLayoutCompat(context);
        monthPager    = new ViewPager(context);
        timeHeaderView = new LinearLayoutCompat(context);
        monthPicker = new NumberPicker(context);
        dayPicker   = new NumberPicker(context);

        yearPicker  = new NumberPicker(context);
        hourLabel   = new AppCompatTextView(context, null);
        minuteLabel = new AppCompatTextView(context, null);
        hourPicker   = new NumberPicker(context);
        minutePicker = new NumberPicker(context);
        ampmPicker   = new NumberPicker(context);
        amButton    = new AppCompatTextView(context, null);
        pmButton    = new AppCompatTextView(context, null);

        // Overwritten by setDate below; it holds the 2010 default only until then.
        pagerPosition = 24020;

        // The locale's first weekday, clamped to Sunday..Saturday. The assignment at the end of
        // the constructor replaces it with the argument, so the argument is the value that
        // remains.
        Calendar w = Calendar.getInstance();
        int resolvedFdow = w.getFirstDayOfWeek();
        if (resolvedFdow < Calendar.SUNDAY || resolvedFdow > Calendar.SATURDAY) resolvedFdow = Calendar.SUNDAY;
        this.firstDayOfWeek = resolvedFdow;

        showingDate = true;

        // One Calendar snapshot feeds both the selection and the default date, so the two agree
        // even across midnight.
        final Calendar cal = Calendar.getInstance();
        int year   = cal.get(Calendar.YEAR);
        int month  = cal.get(Calendar.MONTH) + 1;
        int day    = cal.get(Calendar.DAY_OF_MONTH);
        int hour   = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);

        // setDate calls updateTitle, which writes monthTitle, so it must run after the views
        // exist. showingDate is true here, so the date columns are not built yet.
        setDate(year, month, day);
        selectedHour   = hour;
        selectedMinute = minute;

        defaultYear  = cal.get(Calendar.YEAR);
        defaultMonth = cal.get(Calendar.MONTH) + 1;
        defaultDay   = cal.get(Calendar.DAY_OF_MONTH);

        this.firstDayOfWeek = firstDayOfWeek;
    }

    /**
     * Both spans cover the whole text with flags 0; used for the month title.
     */
    public static SpannableString underlineBold(String text) {
        SpannableString s = new SpannableString(text);
        s.setSpan(new UnderlineSpan(), 0, s.length(), 0);
        s.setSpan(new StyleSpan(Typeface.BOLD), 0, s.length(), 0);
        return s;
    }

    /**
     * Clears all margins on the given params, so any the caller set are lost, and forces the color
     * opaque: 0x803FA1AF becomes 0xFF3FA1AF. A color of 0 keeps the default text color.
     */
    public static AppCompatTextView createCell(Context ctx, LinearLayoutCompat.LayoutParams params, int color) {
        AppCompatTextView v = new AppCompatTextView(ctx, null);
        params.setMarginStart(0);
        params.topMargin = 0;
        params.setMarginEnd(0);
        params.bottomMargin = 0;
        v.setLayoutParams(params);
        v.setPaddingRelative(0, 0, 0, 0);
        v.setGravity(Gravity.CENTER);
        v.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ctx.getResources().getDimensionPixelSize(R.dimen.cvd_fnta));
        v.setMaxLines(1);
        if (color != 0)
            v.setTextColor(0xFF000000 | (color & 0x00FFFFFF));
        return v;
    }

    /**
     * Recomputes the length of the selected month and clamps the selected day to it, so 31 becomes
     * 29 for February 2024. It then titles the page month, which may differ from the selected
     * month.
     */
    public final void updateTitle() {
        final Calendar monthCal = Calendar.getInstance();
        // Setting day 1 keeps set() from rolling into the next month before getActualMaximum is
        // read.
        monthCal.set(selectedYear, selectedMonth - 1, 1);
        daysInMonth = monthCal.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (selectedDay > daysInMonth) selectedDay = daysInMonth;

        final Calendar pageCal = Calendar.getInstance();
        pageCal.set(pageYear, pageMonth - 1, 1);
        // Only the year and abbreviated month are formatted. The result is upper-cased in the
        // locale AppUtils.getLocaleAt returns for index 0, or in Locale.getDefault() when that is
        // null.
        String text = DateUtils.formatDateTime(context,
                pageCal.getTimeInMillis(),
                DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_ABBREV_MONTH);
        Locale locale;
        if (context == null) {
            locale = Locale.getDefault();
        } else {
            locale = app.util.AppUtils.getLocaleAt(context, 0);
        }
        final SpannableString title = underlineBold(text.toUpperCase(locale == null ? Locale.getDefault() : locale));
        monthTitle.setText(title);
        // While the date columns are showing, they are rebuilt so the day column matches the new
        // daysInMonth.
        if (!showingDate) updateNumberPickers();
    }

    /**
     * Checks in priority order. Sunday or a special date gives outsideColor even outside the shown
     * month, then Saturday gives highlightColor, then days of the shown month get textColor and
     * all others accentColor.
     */
    public final int dayColor(String pattern, int year, int month, int day, boolean inCurrentMonth) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month - 1, day);
        int dow = cal.get(Calendar.DAY_OF_WEEK);
        boolean isSpecial   = AppUtils.isSpecialDate(year, month, day, pattern);

        if (dow == Calendar.SUNDAY || isSpecial)
            return outsideColor;
        if (dow == Calendar.SATURDAY)
            return highlightColor;
        if (inCurrentMonth)
            return textColor;
        return accentColor;
    }

    /**
     * Builds the dialog and its view tree once and returns the cached instance afterwards, so
     * pickerMode and other choices read by buildContent take effect only on the first call. The
     * context must be an Activity because of the cast used for the screen metrics.
     */
    public final AlertDialogFragment getDialog() {
        if (dialog == null) {
            Context ctx = context;
            kotlin.Triple<Integer, Integer, Float> metrics = AppUtils.getScreenMetrics((Activity) ctx);
            int width = metrics.getFirst();
            int height = metrics.getSecond();
            // The third metric is used as the density, which gives the width in dp.
            float widthDp = width / metrics.getThird();
            int shortSide = Math.min(width, height);
            int longSide = Math.max(width, height);
            double baseWidth;
            // Screens under 600 dp use the short side, so 1080 px gives 1080 * 0.9 = 972 px.
            // Larger screens use short * short / long, so 1600 x 2560 gives 1000 and then 900 px.
            if (widthDp < 600.0F) {
                baseWidth = shortSide;
            } else {
                // On large screens scale the short side down by the aspect ratio
                double shortSideD = shortSide;
                baseWidth = shortSideD / (longSide / shortSideD);
            }
            int dialogWidth = (int) (baseWidth * 0.9);
            AlertDialogFragment d = AppUtils.createThemedDialog(ctx);
            dialog = d;
            d.setCancelableOptions(true, false);
            d.fullScreen = false;
            d.fixedWidth = dialogWidth;
            // -2 is the value of WRAP_CONTENT, so the height follows the content.
            d.fixedHeight = -2;
            // buildContent runs here, which gives the pickers their ranges before show sets their
            // values.
            d.setCustomView(buildContent());
            // OK hands the picked date and time to the listener; both buttons close the dialog.
            d.setPositiveButtonRes(android.R.string.ok, new InputClearer(this, 1));
            d.setNegativeButtonRes(android.R.string.cancel, new InputClearer(this, 0));
        }
        return dialog;
    }

    /**
     * The order matters. getDialog builds the views first, syncPickersToDate then writes the
     * selection into pickers whose ranges already exist, and updateVisibility picks calendar or
     * columns before the dialog appears.
     */
    public final void show(FragmentManager fragmentManager) {
        getDialog();
        syncPickersToDate();
        updateVisibility();
        getDialog().showWithManager(fragmentManager);
    }

    /**
     * INVISIBLE rather than GONE keeps both children of pickerContainer measured. The FrameLayout
     * therefore stays as tall as the calendar, and the dialog keeps its size when switching; the
     * date columns fill that height through MATCH_PARENT.
     */
    public final void updateVisibility() {
        if (showingDate) {
            // Re-centres the pager on the page month each time the calendar is shown.
            scrollToMonth(pageYear, pageMonth);
            todayView.setVisibility(View.VISIBLE);
            timeHeaderView.setVisibility(View.INVISIBLE);
            previousButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        } else {
            // Refreshes the column values from the selection before they are shown.
            syncPickersToDate();
            todayView.setVisibility(View.INVISIBLE);
            timeHeaderView.setVisibility(View.VISIBLE);
            previousButton.setVisibility(View.INVISIBLE);
            nextButton.setVisibility(View.INVISIBLE);
        }
    }

    // Centers the pager on the month, shifting the 100-month window to stay within the year range.
    public final void scrollToMonth(int year, int month) {
        // target is the absolute month index; the window is treated as reaching from 100 months
        // before it to 99 months after it.
        int target = month - 1 + year * 12;
        int start = target - 100;
        // Near the lower bound, January 1900 gives target 22800, start 22700 and underflow 100, so
        // pagerPosition is 22800 and item 0 is selected. Near the upper bound, December 2100 gives
        // target 25211, overflow 99, pagerPosition 25012 and item 199.
        int underflow = Math.max(minYear * 12 - start, 0);
        int overflow = Math.max(target + 99 - (maxYear * 12 + 11), 0);
        pagerPosition = start + underflow - overflow;

        // pagerPosition plus the current item always equals target.
        monthPager.setCurrentItem(100 - underflow + overflow);

        PagerAdapter adapter = monthPager.getAdapter();
        if (adapter != null) {
            // Tells the adapter its data changed, since the same item index now maps to a
            // different month.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The pressed state must be added before the empty state set, because StateListDrawable uses
     * the first matching entry and an empty set matches every state. When pressed, the circle
     * shows accentColor at alpha 0x20.
     */
    public final void setCircleBackground(TextView view) {
        final ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(0x20000000 | (accentColor & 0x00FFFFFF));
        circle.getPaint().setAntiAlias(true);
        final ColorDrawable transparent = new ColorDrawable(Color.TRANSPARENT);
        final StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_pressed}, circle);
        selector.addState(new int[]{}, transparent);
        view.setBackground(selector);
        view.setPaddingRelative(0, 0, 0, 0);
    }

    /**
     * Fills the view with an oval in the day's color at alpha 0xB0, always computed as if the day
     * were in the shown month.
     */
    public final void setDayView(int year, int month, int day, TextView view) {
        final ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor((dayColor(datePattern, year, month, day, true) & 0x00FFFFFF) | 0xB0000000);
        circle.getPaint().setAntiAlias(true);
        view.setBackground(circle);
        view.setPaddingRelative(0, 0, 0, 0);
    }

    /**
     * Rebuilds the labels, ranges, listeners and focus rules of the three date columns for
     * dateOrder 0 to 2. Any other value leaves the arrays empty and the columns untouched.
     * Listener codes are dateOrder * 3 + column, giving 0 to 8.
     */
    public final void updateNumberPickers() {
        Locale locale;
        if (context == null) {
            locale = Locale.getDefault();
        } else {
            locale = app.util.AppUtils.getLocaleAt(context, 0);
        }
        if (locale == null) {
            locale = Locale.getDefault();
        }
        String[] order1 = {}, order2 = {}, order3 = {};
        // Whether each picker may take keyboard focus
        boolean first = true;
        boolean second = true;
        boolean third = true;
        int imeFirst = EditorInfo.IME_ACTION_NEXT;
        int imeSecond = EditorInfo.IME_ACTION_NEXT;
        switch (dateOrder) {
            case 0:
                order1 = new String[daysInMonth];
                for (int i = 0; i < order1.length; i++) order1[i] = "";
                order2 = new String[12];
                for (int i = 0; i < order2.length; i++) order2[i] = "";
                order3 = new String[maxYear - minYear + 1];
                for (int i = 0; i < order3.length; i++) order3[i] = "";
                // Per the displayFlags comment, 3 blocks focus on the month column, which is the
                // second column here.
                second = (displayFlags != 3);
                // With digitWidth 2 the labels run from "01" to "31"; their count follows
                // daysInMonth, so February 2023 has 28.
                for (int i = 0; i < order1.length; i++)
                    order1[i] = String.format(locale,
                            "%0" + digitWidth + "d", i + 1);
                for (int i = 0; i < 12; i++) {
                    Locale monthLocale;
                    if (context == null) {
                        monthLocale = Locale.getDefault();
                    } else {
                        monthLocale = app.util.AppUtils.getLocaleAt(context, 0);
                    }
                    if (monthLocale == null) {
                        monthLocale = Locale.getDefault();
                    }
                    // monthNames comes from getShortMonths, and only its first 12 entries are
                    // used.
                    order2[i] = monthNames[i % 12].toUpperCase(monthLocale);
                }
                // Year labels have four digits, with index 0 = minYear.
                for (int i = 0; i < order3.length; i++)
                    order3[i] = String.format(locale,
                            "%04d", minYear + i);
                monthPicker.setOnValueChangedListener(new PickerValueListener(this, 0));
                dayPicker.setOnValueChangedListener(new PickerValueListener(this, 1));
                yearPicker.setOnValueChangedListener(new PickerValueListener(this, 2));
                imeFirst = EditorInfo.IME_ACTION_NEXT;
                imeSecond = EditorInfo.IME_ACTION_NEXT;
                break;
            case 1:
                order1 = new String[12];
                for (int i = 0; i < order1.length; i++) order1[i] = "";
                order2 = new String[daysInMonth];
                for (int i = 0; i < order2.length; i++) order2[i] = "";
                order3 = new String[maxYear - minYear + 1];
                for (int i = 0; i < order3.length; i++) order3[i] = "";
                // The month is the first column in this order, so that column takes the focus
                // flag.
                first = (displayFlags != 3);
                for (int i = 0; i < order1.length; i++) {
                    Locale monthLocale;
                    if (context == null) {
                        monthLocale = Locale.getDefault();
                    } else {
                        monthLocale = app.util.AppUtils.getLocaleAt(context, 0);
                    }
                    if (monthLocale == null) {
                        monthLocale = Locale.getDefault();
                    }
                    order1[i] = monthNames[i % 12].toUpperCase(monthLocale);
                }
                for (int i = 0; i < order2.length; i++)
                    order2[i] = String.format(locale,
                            "%0" + digitWidth + "d", i + 1);
                for (int i = 0; i < order3.length; i++)
                    order3[i] = String.format(locale,
                            "%04d", minYear + i);
                monthPicker.setOnValueChangedListener(new PickerValueListener(this, 3));
                dayPicker.setOnValueChangedListener(new PickerValueListener(this, 4));
                yearPicker.setOnValueChangedListener(new PickerValueListener(this, 5));
                imeFirst = EditorInfo.IME_ACTION_NEXT;
                imeSecond = EditorInfo.IME_ACTION_NEXT;
                break;
            case 2:
                order1 = new String[maxYear - minYear + 1];
                for (int i = 0; i < order1.length; i++) order1[i] = "";
                order2 = new String[12];
                for (int i = 0; i < order2.length; i++) order2[i] = "";
                order3 = new String[daysInMonth];
                for (int i = 0; i < order3.length; i++) order3[i] = "";
                // The month is the second column in this order as well.
                second = (displayFlags != 3);
                for (int i = 0; i < order1.length; i++)
                    order1[i] = String.format(locale,
                            "%04d", minYear + i);
                for (int i = 0; i < order2.length; i++) {
                    Locale monthLocale;
                    if (context == null) {
                        monthLocale = Locale.getDefault();
                    } else {
                        monthLocale = app.util.AppUtils.getLocaleAt(context, 0);
                    }
                    if (monthLocale == null) {
                        monthLocale = Locale.getDefault();
                    }
                    order2[i] = monthNames[i % 12].toUpperCase(monthLocale);
                }
                for (int i = 0; i < order3.length; i++)
                    order3[i] = String.format(locale,
                            "%0" + digitWidth + "d", i + 1);
                monthPicker.setOnValueChangedListener(new PickerValueListener(this, 6));
                dayPicker.setOnValueChangedListener(new PickerValueListener(this, 7));
                yearPicker.setOnValueChangedListener(new PickerValueListener(this, 8));
                imeFirst = EditorInfo.IME_ACTION_NEXT;
                imeSecond = EditorInfo.IME_ACTION_NEXT;
                break;
        }

        if (order1.length != 0) {
            // Clearing the labels before changing the range means the old, possibly shorter label
            // array is never read against the new range. setDisplayedValues then needs at least
            // max - min + 1 entries, and each array supplies exactly that many.
            monthPicker.setDisplayedValues(null);
            monthPicker.setMinValue(0);
            monthPicker.setMaxValue(order1.length - 1);
            monthPicker.setDisplayedValues(order1);
            // findPickerEditText also styles the column and sets its wrap rule from the new max
            // value, so it runs after setMaxValue.
            firstEdit = findPickerEditText(monthPicker);
            monthPicker.setDescendantFocusability(first ? NumberPicker.FOCUS_AFTER_DESCENDANTS : NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            if (firstEdit != null)
                firstEdit.setImeOptions(imeFirst);
        }
        if (order2.length != 0) {
            dayPicker.setDisplayedValues(null);
            dayPicker.setMinValue(0);
            dayPicker.setMaxValue(order2.length - 1);
            dayPicker.setDisplayedValues(order2);
            secondEdit = findPickerEditText(dayPicker);
            dayPicker.setDescendantFocusability(second ? NumberPicker.FOCUS_AFTER_DESCENDANTS : NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            if (secondEdit != null)
                secondEdit.setImeOptions(imeSecond);
        }
        if (order3.length != 0) {
            yearPicker.setDisplayedValues(null);
            yearPicker.setMinValue(0);
            yearPicker.setMaxValue(order3.length - 1);
            yearPicker.setDisplayedValues(order3);
            thirdEdit = findPickerEditText(yearPicker);
            yearPicker.setDescendantFocusability(third ? NumberPicker.FOCUS_AFTER_DESCENDANTS : NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            // The last column closes the keyboard with Done; the first two move on with Next.
            if (thirdEdit != null)
                thirdEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
    }

    /**
     * Styles the picker and returns its first EditText child, or null if it has none; the loop
     * stops after changing that first EditText.
     */
    public final EditText findPickerEditText(NumberPicker picker) {
        float fontSizePx = context.getResources()
                .getDimensionPixelSize(R.dimen.cvd_datetime_font_sep);
        EditText editText = null;

        // From Android 10 on, the picker has public setters for text color, text size and divider
        // height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            picker.setTextColor(textColor);
            picker.setTextSize(fontSizePx);
            picker.setSelectionDividerHeight(0);
        }

        for (int i = 0, n = picker.getChildCount(); i < n; i++) {
            final View child = picker.getChildAt(i);
            if (!(child instanceof EditText)) continue;

            editText = (EditText) child;
            // Gives the column's text field a numeric keyboard for typed input.
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // Older platforms expose no API for the wheel paint and divider
                try {
                    // Reads private fields of the platform picker. If either field is missing, the
                    // exception is swallowed and the picker keeps its default look.
                    Field f = picker.getClass().getDeclaredField("mSelectorWheelPaint");
                    f.setAccessible(true);
                    ((Paint) f.get(picker)).setColor(textColor);
                    ((EditText) child).setTextColor(((Paint) f.get(picker)).getColor());
                    ((Paint) f.get(picker)).setTextSize(fontSizePx);
                    ((EditText) child).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizePx);

                    f = picker.getClass().getDeclaredField("mSelectionDivider");
                    f.setAccessible(true);
                    // An empty ColorDrawable replaces the selection divider, so no lines are
                    // drawn.
                    f.set(picker, new ColorDrawable());
                } catch (Exception ignored) {}
            }
            break;
        }

        int maxVal = picker.getMaxValue();
        // Wraps only columns whose max is 11 to 59: months (11), days (27 to 30), hours (11 or 23)
        // and minutes (59). The year column (200) and AM/PM (1) stop at their ends.
        picker.setWrapSelectorWheel(maxVal >= 11 && maxVal < 60);
        // Long-press stepping repeats every 100 ms.
        picker.setOnLongPressUpdateInterval(100);
        picker.invalidate();
        return editText;
    }

    /**
     * Builds the dialog's view: the month title between the arrows (a tap switches between the
     * month pages and the date pickers), the weekday row above the month pager and, in the same
     * place, the date pickers; the time pickers go below. Mode 1 hides the time, mode 2 the date.
     */
    public final View buildContent() {
        // Month names and AM/PM labels come from DateFormatSymbols for the locale at index 0, or
        // for the default locale when that is null.
        Locale locale = app.util.AppUtils.getLocaleAt(context, 0);
        DateFormatSymbols symbols = new DateFormatSymbols(locale == null ? Locale.getDefault() : locale);
        monthNames = symbols.getShortMonths();
        amLabel = symbols.getAmPmStrings()[0];
        pmLabel = symbols.getAmPmStrings()[1];
        int monthHeight = context.getResources().getDimensionPixelSize(R.dimen.cvd_picker_month_height);
        LinearLayoutCompat root = new LinearLayoutCompat(context);
        root.setOrientation(LinearLayoutCompat.VERTICAL);

        titleView.setGravity(Gravity.CENTER_VERTICAL);
        previousButton.setText(AppUtils.getPreviousArrowText(context));
        nextButton.setText(AppUtils.getNextArrowText(context));
        styleTitle(previousButton);
        styleTitle(monthTitle);
        styleTitle(nextButton);
        setCircleBackground(previousButton);
        setCircleBackground(nextButton);
        // NavButtonListener codes: 0 for the title, 1 for previous, 2 for next.
        previousButton.setOnClickListener(new NavButtonListener(this, 1));
        nextButton.setOnClickListener(new NavButtonListener(this, 2));
        monthTitle.setOnClickListener(new NavButtonListener(this, 0));
        // The arrows are square, monthHeight on each side, and the title takes the remaining
        // width.
        titleView.addView(previousButton, new LinearLayoutCompat.LayoutParams(monthHeight, monthHeight));
        titleView.addView(monthTitle, new LinearLayoutCompat.LayoutParams(0, monthHeight, 1f));
        titleView.addView(nextButton, new LinearLayoutCompat.LayoutParams(monthHeight, monthHeight));
        root.addView(titleView, new LinearLayoutCompat.LayoutParams(-1, -2));

        for (int i = 0; i < 7; i++) {
            // Rotates the weekdays to start at firstDayOfWeek. With Monday (2), i = 0 gives 2, i =
            // 5 gives 7 (Saturday), and i = 6 gives (1 + 6) % 7 + 1 = 1 (Sunday).
            int dow = (firstDayOfWeek - 1 + i) % 7 + 1;
            AppCompatTextView label = createCell(context, new LinearLayoutCompat.LayoutParams(0, monthHeight, 1f),
                    dow == Calendar.SUNDAY ? outsideColor : dow == Calendar.SATURDAY ? highlightColor : textColor);
            label.setText(weekdayNames[dow]);
            weekdayView.addView(label);
        }
        todayView.setOrientation(LinearLayoutCompat.VERTICAL);
        todayView.addView(weekdayView, new LinearLayoutCompat.LayoutParams(-1, -2));
        monthPager.setAdapter(new CalendarPagerAdapter(this, context));
        monthPager.addOnPageChangeListener(new PageChangeListener(this, 0));
        // Six week rows of pickerHeight each.
        todayView.addView(monthPager, new LinearLayoutCompat.LayoutParams(-1, pickerHeight * 6));
        timeHeaderView.setGravity(Gravity.CENTER);
        timeHeaderView.addView(monthPicker, new LinearLayoutCompat.LayoutParams(0, -2, 1f));
        timeHeaderView.addView(dayPicker, new LinearLayoutCompat.LayoutParams(0, -2, 1f));
        timeHeaderView.addView(yearPicker, new LinearLayoutCompat.LayoutParams(0, -2, 1f));
        // Fills the date columns now that monthNames are loaded; the constructor's setDate has
        // already set daysInMonth.
        updateNumberPickers();
        pickerContainer.addView(todayView, new FrameLayout.LayoutParams(-1, -2));
        // MATCH_PARENT height lets the date columns take the calendar's height inside the
        // FrameLayout.
        pickerContainer.addView(timeHeaderView, new FrameLayout.LayoutParams(-1, -1));
        root.addView(pickerContainer, new LinearLayoutCompat.LayoutParams(-1, -2));

        // Listener codes 9 + timeOrder * 3 + column; order 0 is 12-hour with AM/PM, 2 is 24-hour.
        timeOrder = android.text.format.DateFormat.is24HourFormat(context) ? 2 : 0;
        int hours = timeOrder == 2 ? 24 : 12;
        // In a left-to-right layout, hourPicker gets the hour count and minutePicker gets 60.
        // Right-to-left swaps them, so the column added first holds minutes. The listener code
        // follows the column, not the unit.
        setupTimePicker(hourPicker, is24HourFormat ? hours : 60, 9 + timeOrder * 3);
        setupTimePicker(minutePicker, is24HourFormat ? 60 : hours, 10 + timeOrder * 3);
        ampmPicker.setMinValue(0);
        ampmPicker.setMaxValue(1);
        ampmPicker.setDisplayedValues(new String[]{amLabel, pmLabel});
        // AM/PM uses code 11 whatever timeOrder is; with timeOrder 0 that equals 9 + 0 * 3 + 2.
        ampmPicker.setOnValueChangedListener(new PickerValueListener(this, 11));
        findPickerEditText(ampmPicker);
        // Removed from the layout for the 24-hour clock.
        ampmPicker.setVisibility(timeOrder == 2 ? View.GONE : View.VISIBLE);
        hourLabel.setText(timeSeparator);
        styleTitle(hourLabel);
        footerView.setGravity(Gravity.CENTER);
        footerView.addView(hourPicker, new LinearLayoutCompat.LayoutParams(0, -2, 1f));
        footerView.addView(hourLabel, new LinearLayoutCompat.LayoutParams(-2, -2));
        footerView.addView(minutePicker, new LinearLayoutCompat.LayoutParams(0, -2, 1f));
        footerView.addView(ampmPicker, new LinearLayoutCompat.LayoutParams(0, -2, 1f));
        root.addView(footerView, new LinearLayoutCompat.LayoutParams(-1, -2));

        // pickerMode is read for visibility only here, during the single build in getDialog.
        titleView.setVisibility(pickerMode == 2 ? View.GONE : View.VISIBLE);
        pickerContainer.setVisibility(pickerMode == 2 ? View.GONE : View.VISIBLE);
        footerView.setVisibility(pickerMode == 1 ? View.GONE : View.VISIBLE);
        return root;
    }

    /**
     * Sets the range 0..count - 1, attaches the listener and styles the column; findPickerEditText
     * then turns wrapping on for 12, 24 and 60 entries.
     */
    public final void setupTimePicker(NumberPicker picker, int count, int code) {
        picker.setMinValue(0);
        picker.setMaxValue(count - 1);
        // The 12-hour column shows 12 for its index 0.
        picker.setFormatter(v -> count == 12 && v == 0 ? "12" : String.format(Locale.getDefault(), "%02d", v));
        picker.setOnValueChangedListener(new PickerValueListener(this, code));
        findPickerEditText(picker);
    }

    /**
     * Single-line, centered, bold text in textColor at the cvd_datetime_font_sep size; used for
     * the arrows, the month title and the time separator.
     */
    public final void styleTitle(AppCompatTextView label) {
        label.setMaxLines(1);
        label.setGravity(Gravity.CENTER);
        label.setPaddingRelative(0, 0, 0, 0);
        label.setTextColor(textColor);
        label.setTypeface(null, Typeface.BOLD);
        label.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimensionPixelSize(R.dimen.cvd_datetime_font_sep));
    }

    /**
     * Writes the selection into whichever columns pickerMode shows. It uses the same
     * unit-to-column mapping as updateNumberPickers for the date and as buildContent for the time,
     * and it does not rebuild any ranges.
     */
    public final void syncPickersToDate() {
        if (pickerMode == 0 || pickerMode == 1) {
            switch (dateOrder) {
                case 0:
                    // Values are 0-based indexes: the day is clamped to 1..daysInMonth minus one,
                    // the month to 1..12 minus one, and the year becomes selectedYear - minYear,
                    // with earlier years going to 0. For example, 15 March 2024 gives 14, 2 and
                    // 124.
                    monthPicker.setValue(Math.min(daysInMonth, Math.max(1, selectedDay)) - 1);
                    dayPicker.setValue(Math.min(12, Math.max(1, selectedMonth)) - 1);
                    yearPicker.setValue(Math.min(maxYear - minYear + 1, Math.max(0, selectedYear - minYear)));
                    break;
                case 1:
                    monthPicker.setValue(Math.min(12, Math.max(1, selectedMonth)) - 1);
                    dayPicker.setValue(Math.min(daysInMonth, Math.max(1, selectedDay)) - 1);
                    yearPicker.setValue(Math.min(maxYear - minYear + 1, Math.max(0, selectedYear - minYear)));
                    break;
                case 2:
                    monthPicker.setValue(Math.min(maxYear - minYear + 1, Math.max(0, selectedYear - minYear)));
                    dayPicker.setValue(Math.min(12, Math.max(1, selectedMonth)) - 1);
                    yearPicker.setValue(Math.min(daysInMonth, Math.max(1, selectedDay)) - 1);
                    break;
            }
        }

        if (pickerMode == 0 || pickerMode == 2) {
            switch (timeOrder) {
                case 0:
                    // 12-hour split: 15:40 gives hour index 3, minutes 40 and AM/PM 1, while 0:05
                    // and 12:05 both give index 0, shown as 12. In right-to-left layouts the hour
                    // and minute values swap columns.
                    hourPicker.setValue(is24HourFormat ? selectedHour % 12 : selectedMinute);
                    minutePicker.setValue(is24HourFormat ? selectedMinute : selectedHour % 12);
                    ampmPicker.setValue(selectedHour / 12);
                    break;
                case 1:
                    // Order 1 puts AM/PM in the first column, then hour and minute, with those two
                    // swapped for right-to-left.
                    hourPicker.setValue(selectedHour / 12);
                    minutePicker.setValue(is24HourFormat ? selectedHour % 12 : selectedMinute);
                    ampmPicker.setValue(is24HourFormat ? selectedMinute : selectedHour % 12);
                    break;
                case 2:
                    // The 24-hour order writes the hour 0 to 23 directly; ampmPicker is left as it
                    // is because it is hidden.
                    hourPicker.setValue(is24HourFormat ? selectedHour : selectedMinute);
                    minutePicker.setValue(is24HourFormat ? selectedMinute : selectedHour);
                    break;
            }
        }
    }

}
