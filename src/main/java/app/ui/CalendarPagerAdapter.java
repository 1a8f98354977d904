/*
 * Pages a month-grid calendar. Each of 200 pages shows the month found by adding the page position
 * to config.pagerPosition, a month count from year zero, and is built in code as six rows of seven
 * cells. Cells in that month get a day button whose color, text and click listener come from the
 * shared CalendarSettings. Days of neighbouring months become blank placeholders. Pages are added
 * to the container on instantiate and removed on destroy. getItemPosition returns POSITION_NONE
 * (-2), so notifyDataSetChanged rebuilds every page and changes to config show on refresh.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.braleria.spbook.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

public final class CalendarPagerAdapter extends PagerAdapter {
    public final CalendarSettings config;
    public final Context context;

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public final int getCount() {
        // Fixed page count: starting at pagerPosition, it covers 200 consecutive months, a little
        // under seventeen years.
        return 200;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        CalendarSettings datePickerView = this.config;
        // The title is the raw month index pagerPosition + position, not a formatted date; 24 + 5
        // gives "29".
        return String.format(Locale.US, "%d", Arrays.copyOf(new Object[]{Integer.valueOf(datePickerView.pagerPosition + position)}, 1));
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        int i = 0;
        // Zero width with weight 1 splits each row's width equally among its seven cells.
        LinearLayoutCompat.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(0, -1, 1.0f);
        CalendarSettings datePickerView = this.config;
        // Rows take full width and pickerHeight of height, and the day button is pickerHeight wide
        // and fills its cell's height.
        LinearLayoutCompat.LayoutParams layoutParams2 = new LinearLayoutCompat.LayoutParams(-1, datePickerView.pickerHeight);
        LinearLayoutCompat.LayoutParams layoutParams3 = new LinearLayoutCompat.LayoutParams(datePickerView.pickerHeight, -1);
        LinearLayoutCompat linearLayout = new LinearLayoutCompat(this.context);
        linearLayout.setLayoutParams(new LinearLayoutCompat.LayoutParams(-1, -1));
        // Orientation 1 is vertical and gravity 17 is CENTER, stacking the six week rows in the
        // middle.
        linearLayout.setOrientation(1);
        linearLayout.setGravity(17);
        if (!this.config.is24HourFormat) {
            // When is24HourFormat is false, the whole page is mirrored around its vertical axis.
            linearLayout.setRotationY(180.0f);
        }
        CalendarSettings datePickerView2 = this.config;
        int i5 = datePickerView2.pagerPosition + position;
        // Splits the month index into a year and a zero-based month: 29 gives year 2 and month 5,
        // and i8 holds 6 for comparison with one-based months below.
        int i6 = i5 / 12;
        int i7 = i5 % 12;
        int i8 = i7 + 1;
        Calendar calendar = Calendar.getInstance();
        calendar.set(i6, i7, 1);
        // Field 7 is DAY_OF_WEEK and 5 is DATE: it steps back from the 1st until firstDayOfWeek,
        // so the first cell starts a week. No step is taken if the 1st already is that weekday.
        while (calendar.get(7) != this.config.firstDayOfWeek) {
            calendar.add(5, -1);
        }
        // Six rows of seven give 42 cells, enough for any month whichever weekday it starts on.
        for (int i9 = 0; i9 < 6; i9++) {
            LinearLayoutCompat linearLayout2 = new LinearLayoutCompat(this.context);
            linearLayout2.setOrientation(0);
            linearLayout2.setLayoutParams(layoutParams2);
            linearLayout2.setGravity(17);
            while (i < 7) {
                // Fields 1, 2 and 5 are YEAR, MONTH and DATE; MONTH is zero-based, hence the +1.
                int i10 = calendar.get(1);
                int i11 = calendar.get(2) + 1;
                int i12 = calendar.get(5);
                // Only days of the page's own month get a button; the rest become empty views that
                // still take a cell's width.
                if (i10 == i6 && i11 == i8) {
                    LinearLayoutCompat linearLayout3 = new LinearLayoutCompat(this.context);
                    linearLayout3.setOrientation(1);
                    linearLayout3.setLayoutParams(layoutParams);
                    linearLayout3.setGravity(17);
                    linearLayout3.setClickable(false);
                    AppCompatTextView button = CalendarSettings.createCell(this.context, layoutParams3, this.config.accentColor);
                    // The selected date goes through setDayView and gets selectedColor. Every
                    // other day gets the circle background and a color from dayColor.
                    if (i10 == this.config.selectedYear && i11 == this.config.selectedMonth && i12 == this.config.selectedDay) {
                        this.config.setDayView(i10, i11, i12, button);
                        button.setTextColor(this.config.selectedColor);
                    } else {
                        CalendarSettings datePickerView4 = this.config;
                        datePickerView4.setCircleBackground(button);
                        button.setTextColor(datePickerView4.dayColor(datePickerView4.datePattern, i10, i11, i12, false));
                    }
                    // Every day except the default one shows its number in the locale from
                    // getLocaleAt, or the default locale when there is no context. The default day
                    // gets a larger size and bold underlined text in the configuration's first
                    // locale.
                    if (i10 != this.config.defaultYear || i11 != this.config.defaultMonth || i12 != this.config.defaultDay) {
                        Locale locale;
                        if (this.context == null) {
                            locale = Locale.getDefault();
                        } else {
                            locale = app.util.AppUtils.getLocaleAt(this.context, 0);
                        }
                        if (locale == null) {
                            locale = Locale.getDefault();
                        }
                        button.setText(String.format(locale, "%d", Arrays.copyOf(new Object[] { Integer.valueOf(i12)}, 1)));
                    } else {
                        button.setTextSize(0, (float) this.context.getResources().getDimensionPixelSize(R.dimen.cvd_fntc));
                        Locale locale2 = this.context.getResources().getConfiguration().getLocales().get(0);
                        if (locale2 == null) {
                            locale2 = Locale.getDefault();
                        }
                        button.setText(CalendarSettings.underlineBold(String.format(locale2, "%d", Arrays.copyOf(new Object[] { Integer.valueOf(i12)}, 1))));
                    }
                    // A fixed prefix plus the date formatted in US locale gives each button a tag
                    // distinct from the other days on the page.
                    button.setTag("CVADP".concat(AppUtils.formatDate(Locale.US, i10, i11, i12)));
                    // The listener sits on the wrapping layout, not the button, and carries this
                    // cell's year, month and day.
                    linearLayout3.setOnClickListener(new CellClickListener(this.config, i10, i11, i12));
                    linearLayout2.addView(linearLayout3);
                    linearLayout3.addView(button);
                } else {
                    View view = new View(this.context);
                    view.setLayoutParams(layoutParams);
                    view.setClickable(false);
                    linearLayout2.addView(view);
                }
                // Also advances for placeholder cells, keeping the date in step with the grid
                // position.
                calendar.add(5, 1);
                i++;
            }
            linearLayout.addView(linearLayout2);
            // Resets the cell counter, which the inner loop leaves at 7, before the next row.
            i = 0;
        }
        container.addView(linearLayout);
        return linearLayout;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final int getItemPosition(Object object) {
        return -2;
    }

    public CalendarPagerAdapter(CalendarSettings datePickerView, Context context) {
        this.config = datePickerView;
        this.context = context;
    }
}
