/*
 * A two-argument callback taking the dialog and the chosen index; it applies a dialog pick to a
 * StatsRecord2 and updates labels, with the meaning of target and extra set by mode. Mode 0 picks
 * a subcategory under stats.firstId and saves both ids to preferences. Modes 1 and 2 take a card
 * id from a long array and relabel it through a CardEditFragment. Mode 3 picks a preset date range
 * for the current or previous month period, week or year. Any other mode picks a top-level
 * category and clears the subcategory. Each constructor fixes which types land in target and
 * extra, invoke casts them back, and every branch returns null.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.internal.measurement.CategoryTree;
import androidx.preference.PreferenceManager;

import java.util.Calendar;

import kotlin.jvm.functions.Function2;

public final class SettingsPickerAction implements Function2 {
    public final int mode;
    public final Object target;
    public final StatsRecord2 settings;
    public final TextView label;
    public final Object extra;

    /**
     * This constructor always produces mode 3, with target as the Context for preferences and
     * formatting, and extra as the end-date label.
     */
    public SettingsPickerAction(Context target, StatsRecord2 settings, TextView textView, TextView extraTextView) {
        this.mode = 3;
        this.target = target;
        this.settings = settings;
        this.label = textView;
        this.extra = extraTextView;
    }

    @Override
    public Object invoke(Object alertDialog, Object which) {
        int mode = this.mode;
        TextView label = this.label;
        StatsRecord2 stats = this.settings;
        Object arg2 = this.extra;
        Object arg1 = this.target;
        switch (mode) {
            case 0: {
                CategoryTree categories = (CategoryTree) arg1;
                SharedPreferences sharedPref = (SharedPreferences) arg2;

                AlertDialogFragment dialog = (AlertDialogFragment) alertDialog;
                Integer idx = (Integer) which;
                int none = BalanceDataFragment.NONE;
                if (idx.intValue() == 0) {
                    stats.lastId = 0L;
                } else {
                    // Row 0 is the none entry, so real children start at idx 1; for example, idx 2
                    // asks for child 1 under stats.firstId.
                    stats.lastId = categories.childIdAt(idx - 1, stats.firstId);
                }
                label.setText(categories.nameOf(stats.lastId));
                // Both ids are saved as decimal strings under Fee_Def_Cate and Fee_Def_Subcate
                // with apply, so the write is not awaited.
                sharedPref.edit().putString("Fee_Def_Cate", Long.toString(stats.firstId)).putString("Fee_Def_Subcate", Long.toString(stats.lastId)).apply();
                return null;
            }
            case 1: {
                Integer index;
                index = (Integer)which;
                // The index maps straight into the long array, with no none row offset, so every
                // dialog row must have a matching entry.
                stats.recordId = ((long[])arg2)[index];
                ((CardEditFragment)((DeleteDialogRunnable) ((ActionClickListener2) arg1).host).holder.c).setCardLabel(label, stats.recordId, true);
                return null;
            }
            case 2: {
                Integer index;
                index = (Integer)which;
                stats.recordId = ((long[])arg2)[index];
                ((CardEditFragment) ((ClickHandler2) arg1).fragment).setCardLabel(label, stats.recordId, false);
                return null;
            }
            case 3: {
                Context context = (Context) arg1;
                TextView endView = (TextView) arg2;
                AlertDialogFragment dialog = (AlertDialogFragment) alertDialog;
                Integer idx = (Integer) which;
                int none = SearchFragment.EXPLN;
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
                Calendar calendar = Calendar.getInstance();
                // The default "001" parses to 1, and a value that fails to parse also leaves the
                // start day at 1.
                String monthStart2 = sharedPref.getString("monthstartday", "001");
                int monthStartDay = 1;
                try {
                    monthStartDay = Integer.parseInt(monthStart2);
                } catch (Exception ignored) {
                }
                String dayStartWeek = "";
                try {
                    String storedDay = sharedPref.getString("startdayofweek", "");
                    if (storedDay != null) dayStartWeek = storedDay;
                } catch (Exception ignored) {
                }
                // The locale's first weekday, clamped to 1..7, is used unless "startdayofweek"
                // holds a parseable number, which replaces it; an empty string keeps the locale
                // value.
                int firstDayOfWeek = Calendar.getInstance().getFirstDayOfWeek();
                if (firstDayOfWeek < 1 || firstDayOfWeek > 7) firstDayOfWeek = 1;
                try {
                    firstDayOfWeek = Integer.parseInt(dayStartWeek);
                } catch (Exception ignored) {
                }
                if (idx.intValue() == 0 || idx.intValue() == 1) {
                    int y = calendar.get(Calendar.YEAR);
                    int m = calendar.get(Calendar.MONTH) + 1;
                    int d = calendar.get(Calendar.DAY_OF_MONTH);

                    // Before the configured start day the period still belongs to the previous month
                    if (d < monthStartDay && (monthStartDay != 32 || d != calendar.getActualMaximum(Calendar.DAY_OF_MONTH))) {
                        // Example: with start day 25 and today 10 March, 10 < 25 so the period is
                        // February's; in January, month 0 wraps to December of the previous year.
                        --m;
                        if (m == 0) {
                            m = 12;
                            --y;
                        }
                    }
                    // MonthCalendar derives the start and end of the period from the start day,
                    // week start, year and month; for idx 1 previousMonth steps it back one period
                    // before the dates are copied.
                    MonthCalendar dateRange = new MonthCalendar(monthStartDay, firstDayOfWeek, y, m);
                    if (idx.intValue() == 1) {
                        dateRange.previousMonth();
                    }
                    stats.setDate(dateRange.startYear, dateRange.startMonth, dateRange.startDayOfMonth);
                    stats.setPeriod(dateRange.endYear, dateRange.endMonth, dateRange.endDayOfMonth);
                } else if (idx.intValue() == 2 || idx.intValue() == 3) {

                    while (calendar.get(Calendar.DAY_OF_WEEK) != firstDayOfWeek) calendar.add(Calendar.DAY_OF_MONTH, -1);
                    boolean lastWeek = idx.intValue() == 3;
                    if (lastWeek) calendar.add(Calendar.DAY_OF_MONTH, -7);
                    stats.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                    calendar.add(Calendar.DAY_OF_MONTH, 6);
                    stats.setPeriod(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                } else if (idx.intValue() == 4 || idx.intValue() == 5) {

                    // The period is the whole calendar year, 1 January to 31 December, one year
                    // earlier for idx 5; any other index leaves stats unchanged, but both labels
                    // are still redrawn.
                    if (idx.intValue() == 5) calendar.add(Calendar.YEAR, -1);
                    stats.setDate(calendar.get(Calendar.YEAR), 1, 1);
                    stats.setPeriod(calendar.get(Calendar.YEAR), 12, 31);
                }
                label.setText(AppUtils.formatDateString2(context, stats.startYear, stats.startMonth, stats.startDay));
                endView.setText(AppUtils.formatDateString2(context, stats.endYear, stats.endMonth, stats.endDay));
                return null;
            }
            default: {
                CategoryTree categories = (CategoryTree) arg1;
                TextView subcateView = (TextView) arg2;
                AlertDialogFragment dialog = (AlertDialogFragment) alertDialog;
                Integer idx = (Integer) which;
                // Row 0 clears the category to 0, and other rows map to top-level children at idx
                // - 1. The subcategory is reset because it belonged to the previous category.
                if (idx == 0) {
                    stats.firstId = 0L;
                } else {
                    stats.firstId = categories.childIdAt(idx - 1, 0L);
                }
                stats.lastId = 0L;
                label.setText(categories.nameOf(stats.firstId));
                subcateView.setText(categories.nameOf(stats.lastId));
                return null;
            }
        }
    }

    /**
     * Used for modes 1 and 2, where target must be an ActionClickListener2 or ClickHandler2
     * respectively, and extra holds the card ids indexed by the dialog row.
     */
    public SettingsPickerAction(View.OnClickListener clickListener, StatsRecord2 stats, long[] ids, TextView textView, int mode) {
        this.mode = mode;
        this.target = clickListener;
        this.settings = stats;
        this.extra = ids;
        this.label = textView;
    }

    /**
     * Used for mode 0, where extra must be SharedPreferences, and for the default mode, where
     * extra must be the subcategory TextView.
     */
    public SettingsPickerAction(StatsRecord2 stats, CategoryTree categories, TextView categoryView, Object subcateView, int mode) {
        this.mode = mode;
        this.settings = stats;
        this.target = categories;
        this.label = categoryView;
        this.extra = subcateView;
    }

}
