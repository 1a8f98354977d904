package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.preference.PreferenceManager;

import com.braleria.spbook.ActivitySPBook;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import app.db.LedgerDatabase;

/** Jobs 12-15: budget, stats, chart and calendar tabs over entries written by the app's database code. */
@RunWith(RobolectricTestRunner.class)
public class StatsCalendarBudgetJobsTest {
    private final Calendar today = Calendar.getInstance();
    private final int year = today.get(Calendar.YEAR);
    private final int month = today.get(Calendar.MONTH) + 1;
    private final int day = today.get(Calendar.DAY_OF_MONTH);

    @Before
    public void freshStore() {
        BudgetStore.instance = null;
    }

    private void addSpending(double price) {
        LedgerDatabase db = new LedgerDatabase(RuntimeEnvironment.getApplication());
        db.openDatabase(1);
        db.insertSpending(price, year, month, day, 12, 0, 0L, 0L, 0L, 1L, 0L, "shop", "memo");
        db.closeHelper();
    }

    private ContentFragment launchOnTab(int tab) {
        ActivitySPBook activity = Robolectric.buildActivity(ActivitySPBook.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ContentFragment content = (ContentFragment) activity.getSupportFragmentManager().findFragmentByTag("ContentFragment");
        content.selectTab(tab);
        shadowOf(Looper.getMainLooper()).idle();
        return content;
    }

    @Test
    public void calendarShowsDayTotalsAndPickerReportsTheDay() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("DEFMODE_EX", "2").commit();
        addSpending(1500);
        ContentFragment content = launchOnTab(1);
        DayItem todayCell = null;
        for (Object o : content.dailyPage.calendar.getDayList()) {
            DayItem d = (DayItem) o;
            if (d.inMonth && d.day == day) todayCell = d;
        }
        assertNotNull(todayCell);
        assertEquals(1500, todayCell.amount, 0.001);

        int[] picked = new int[3];
        CalendarSettings picker = AppUtils.createPicker(content.context, 1);
        picker.setDate(year, month, 1);
        picker.listener = (y, m, d, h, min) -> {
            picked[0] = y;
            picked[1] = m;
            picked[2] = d;
        };
        picker.show(((ActivitySPBook) content.context).getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idle();
        View root = picker.getDialog().getView();
        View cell = root.findViewWithTag("CVADP".concat(AppUtils.formatDate(Locale.US, year, month, day)));
        ((View) cell.getParent()).performClick();
        picker.getDialog().positiveButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(picked[0] == year && picked[1] == month && picked[2] == day);
    }
}
