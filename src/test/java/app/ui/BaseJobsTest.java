/*
 * Robolectric tests for the themed dialog and the number pad, run in a themed AppCompatActivity
 * built fresh before each test. Each test shows a dialog through the activity's fragment manager
 * and finds it again with top(). It then clicks views inside it and checks what reached the
 * listener, and that the dialog is gone afterwards.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.braleria.spbook.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The shared pieces every job rests on: the themed dialog and the number pad. */
@RunWith(RobolectricTestRunner.class)
public class BaseJobsTest {
    private AppCompatActivity act;

    @Before
    public void launch() {
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set on the unstarted activity, before setup() creates it, so the views
        // inflated during creation get the app theme.
        c.get().setTheme(R.style.AppTheme);
        act = c.setup().get();
    }

    private AlertDialogFragment top() {
        // Runs pending main-looper work first, so fragment transactions queued by show or dismiss
        // have finished before the fragment list is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialogFragment last = null;
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            // Keeps the last added dialog fragment that has a view, so null means no dialog is
            // open; the tests use that to check a dialog closed.
            if (f instanceof AlertDialogFragment && f.isAdded() && f.getView() != null) last = (AlertDialogFragment) f;
        }
        return last;
    }

    /** A themed list dialog hands the picked row to its listener and closes. */
    @Test(timeout = 120000)
    public void themedListDialogReportsPickAndCloses() {
        // A one-element array, because the lambda can only capture an effectively final local.
        final int[] picked = {-1};
        AlertDialogFragment dialog = AppUtils.createThemedDialog(act);
        dialog.setTitle("Pick");
        dialog.setItems(new String[]{"first", "second"}, (d, which) -> {
            picked[0] = which;
            // The listener is a Kotlin function type, so it has to return Unit.
            return kotlin.Unit.INSTANCE;
        });
        dialog.showWithManager(act.getSupportFragmentManager());
        ListView list = top().requireView().findViewById(R.id.cvadialog_layout_items);
        // Builds the view for row 1 ("second") from the adapter and clicks its row layout, so the
        // listener should receive 1.
        list.getAdapter().getView(1, null, list).findViewById(R.id.cvadialog_listrow_layout).performClick();
        assertEquals(1, picked[0]);
        assertTrue(top() == null);
    }

    /** The number pad builds the amount from its keys and delivers it on "=". */
    @Test(timeout = 120000)
    public void numberPadDeliversTypedAmount() {
        BudgetStore.getInstance().loadCurrency(act);
        // NaN is the starting value, so if no amount is delivered the equality check fails.
        final double[] got = {Double.NaN};
        AppUtils.showNumberPad(act, null, 1, 0, "Amount", -0.52124489, v -> got[0] = v, null, null, null, false, null, null);
        View pad = top().requireView();
        // The keys build 1, then 12, then 12000 ("000" appends three zeros), and "exe" delivers
        // the amount.
        for (String key : new String[]{"1", "2", "000", "exe"}) {
            pad.findViewWithTag(key).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(12000.0, got[0], 0.0001);
        assertNotNull(pad);
        assertTrue(top() == null);
    }

    /** The pad opened on an amount (12.3, no exact binary form) shows it as entered. */
    @Test(timeout = 120000)
    public void numberPadOpensOnGivenAmount() {
        BudgetStore.getInstance().loadCurrency(act);
        AppUtils.showNumberPad(act, null, 1, 0, "Amount", 12.3, v -> { }, null, null, null, false, null, null);
        // The field must read "12.3", not a long binary expansion of the double.
        assertEquals("12.3", ((android.widget.TextView) top().requireView().findViewById(R.id.lay_pad_edit)).getText().toString());
    }
}
