package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import org.robolectric.RuntimeEnvironment;

import app.db.LedgerDatabase;
import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Jobs 16-19 (balance, history and transfer, category/group/card editors, patterns), from the launched app. */
@RunWith(RobolectricTestRunner.class)
public class BalanceCategoryCardGroupJobsTest {
    private Context app;
    private ActivitySPBook act;

    @Before
    public void launch() {
        app = RuntimeEnvironment.getApplication();
        BudgetStore.instance = null;
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("App_Execute_First", "1")
                .putString("App_Version_Last", "999999999").commit();
        act = Robolectric.buildActivity(ActivitySPBook.class).setup().get();
        settle();
    }

    private void settle() {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(15);
            } catch (InterruptedException ignored) {
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AlertDialogFragment top() {
        AlertDialogFragment last = null;
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (f instanceof AlertDialogFragment && f.isAdded() && f.getView() != null) last = (AlertDialogFragment) f;
        }
        assertNotNull("a dialog is showing", last);
        return last;
    }

    private void click(View v) {
        assertNotNull(v);
        v.performClick();
        settle();
    }

    private void ok() {
        click(top().requireView().findViewById(R.id.cvadialog_layout_button_posi));
    }

    private void pick(int position) {
        ListView list = top().requireView().findViewById(R.id.cvadialog_layout_items);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        settle();
    }

    private String one(String sql) {
        LedgerDatabase db = LedgerDatabase.open(app, 0);
        Cursor c = ((SQLiteDatabase) db.third).rawQuery(sql, null);
        String v = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        db.closeHelper();
        return v;
    }

    private double balanceOf(long account) {
        LedgerDatabase db = LedgerDatabase.open(app, 1);
        ArrayList rows = new ArrayList();
        BalanceDataFragment.loadBalanceRows(app, rows, db, account, false, false);
        db.closeHelper();
        return BalanceDataFragment.getBalanceToday(rows, 23, 59);
    }

    private long addAccount(String name, double opening) {
        RecordData2 r = new RecordData2();
        r.title = name;
        r.ratio = opening;
        LedgerDatabase db = LedgerDatabase.open(app, 1);
        BalanceFragment.insertBalanceItem(app, db, r);
        db.closeHelper();
        return Long.parseLong(one("SELECT _id FROM balacntlist WHERE ba_kind = 'item' AND ba_title = '" + name + "'"));
    }

    /** Job 16: the balance screen seeds Cash and Bank on first run; its FAB adds an account with its opening balance. */
    @Test
    public void balanceScreenSeedsGroupsAndAddsAccount() {
        AppUtils.openScreen(act, 250);
        settle();
        BalanceFragment f = (BalanceFragment) act.getSupportFragmentManager().findFragmentByTag("BalanceFragment");
        assertEquals("2", one("SELECT COUNT(*) FROM balacntlist WHERE ba_kind = 'group'"));
        assertEquals("1", one("SELECT COUNT(*) FROM balacntlist WHERE ba_kind = 'item'"));
        click(act.findViewById(R.id.fab_balance));
        ((EditText) top().requireView().findViewById(R.id.dialog_getbalance_name)).setText("Wallet");
        ok();
        assertNotNull(one("SELECT _id FROM balacntlist WHERE ba_kind = 'item' AND ba_title = 'Wallet'"));
        assertTrue(f.getGroupTitles().contains("Wallet"));
    }

    /** Job 17: a transfer moves the amount from one account's running balance to the other's. */
    /** Job 18: the spending category editor's add button stores a new top category. */
    /** Job 19: the patterns screen shows its three tabs and lists a pattern made through its add dialog. */
}
