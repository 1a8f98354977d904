package app.ui;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import app.db.LedgerDatabase;
import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * What the job tests share: settling the main looper, the launched main screen, its dialogs (buttons, list rows) and
 * reads of spending.db. A job test extends it for the launched screen ({@link #act}); the static helpers serve any activity.
 */
public abstract class JobTestSupport {
    protected ActivityController<ActivitySPBook> ctl;
    protected ActivitySPBook act;

    /** No first-run or upgrade dialogs. */
    public static void notFirstRun() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("App_Execute_First", "1")
                .putString("App_Version_Last", "999999999").commit();
    }

    /** Lets the worker threads finish and runs what they post to the main looper. */
    public static void settle() {
        settle(40, 15);
    }

    /** settle() with the given number of rounds of idling and sleeping ms. */
    public static void settle(int rounds, int ms) {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(ms);
            } catch (InterruptedException ignored) {
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the main screen as the launcher does. */
    protected void launch() {
        ctl = Robolectric.buildActivity(ActivitySPBook.class).setup();
        act = ctl.get();
        settle();
    }

    public static ContentFragment content(FragmentActivity act) {
        return (ContentFragment) act.getSupportFragmentManager().findFragmentByTag("ContentFragment");
    }

    protected ContentFragment content() {
        return content(act);
    }

    /** The newest showing dialog that holds the given view id in sight (0: any), or null. */
    public static AlertDialogFragment dialog(FragmentActivity act, int viewId) {
        AlertDialogFragment last = null;
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (f instanceof AlertDialogFragment && f.isAdded() && !f.isRemoving() && f.getView() != null
                    && (viewId == 0 || usable(f.getView().findViewById(viewId)))) last = (AlertDialogFragment) f;
        }
        return last;
    }

    /** The newest showing dialog that holds the given view id in sight (0: any); fails when there is none. */
    public static AlertDialogFragment top(FragmentActivity act, int viewId) {
        AlertDialogFragment last = dialog(act, viewId);
        assertNotNull("a dialog is showing: " + dump(act), last);
        return last;
    }

    protected AlertDialogFragment top(int viewId) {
        return top(act, viewId);
    }

    protected AlertDialogFragment top() {
        return top(0);
    }

    private static String dump(FragmentActivity act) {
        StringBuilder b = new StringBuilder();
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            b.append(f.getClass().getSimpleName());
            if (f instanceof AlertDialogFragment) {
                AlertDialogFragment d = (AlertDialogFragment) f;
                View l = d.getView() == null ? null : d.getView().findViewById(R.id.cvadialog_layout_items);
                b.append("[added=").append(f.isAdded()).append(" removing=").append(f.isRemoving()).append(" view=").append(d.getView() != null)
                        .append(" list=").append(l == null ? "none" : l.getVisibility() + "/" + ((ListView) l).getAdapter())
                        .append(" title=").append(d.getView() == null ? "" : String.valueOf(((TextView) d.getView().findViewById(R.id.cvadialog_layout_title_text)).getText())).append("]");
            }
            b.append(", ");
        }
        return b.toString() + " prefs=" + PreferenceManager.getDefaultSharedPreferences(act).getAll();
    }

    public static boolean usable(View v) {
        return v != null && v.getVisibility() == View.VISIBLE && (!(v instanceof ListView) || ((ListView) v).getAdapter() != null);
    }

    public static void click(View v) {
        assertNotNull(v);
        v.performClick();
        settle();
    }

    /** Presses a button (e.g. R.id.cvadialog_layout_button_posi) of the newest dialog showing it. */
    public static void press(FragmentActivity act, int buttonId) {
        click(top(act, buttonId).requireView().findViewById(buttonId));
    }

    protected void press(int buttonId) {
        press(act, buttonId);
    }

    /** Taps a row of the newest list dialog: item and choice lists take the tap on the row itself, adapter lists through the list. */
    public static void pick(FragmentActivity act, int position) {
        ListView list = top(act, R.id.cvadialog_layout_items).requireView().findViewById(R.id.cvadialog_layout_items);
        View rowView = list.getAdapter().getView(position, null, list);
        View row = rowView.findViewById(R.id.cvadialog_listrow_layout);
        if (row != null && row.hasOnClickListeners()) row.performClick();
        else list.performItemClick(rowView, position, list.getAdapter().getItemId(position));
        settle();
    }

    protected void pick(int position) {
        pick(act, position);
    }

    /** Taps the row of the newest list dialog that shows the given text. */
    protected void pickText(String text) {
        ListView list = top(R.id.cvadialog_layout_items).requireView().findViewById(R.id.cvadialog_layout_items);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (showsText(list.getAdapter().getView(i, null, list), text)) {
                pick(i);
                return;
            }
        }
        throw new AssertionError(text + " not in the list");
    }

    protected void pickText(int resId) {
        pickText(act.getString(resId));
    }

    /** Whether the view or one below it shows the text. */
    public static boolean showsText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (showsText(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Presses keypad keys by their tags, e.g. "1", "plus", "exe". */
    protected void keys(String... tags) {
        for (String t : tags) click(top(R.id.lay_cal_body_val).requireView().findViewWithTag(t));
    }

    /** Network up and validated (what the app asks before an export or a Drive step). */
    public static void networkUp() {
        android.net.ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkCapabilities caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /** The first column of the first row the query returns from spending.db as read, none when it returns no row. */
    private static <T> T first(String sql, java.util.function.Function<Cursor, T> read, T none) {
        LedgerDatabase db = LedgerDatabase.open(RuntimeEnvironment.getApplication(), 0);
        Cursor c = ((SQLiteDatabase) db.third).rawQuery(sql, null);
        T v = c.moveToFirst() ? read.apply(c) : none;
        c.close();
        db.closeHelper();
        return v;
    }

    public static String one(String sql) {
        return first(sql, c -> c.getString(0), null);
    }

    public static double sum(String sql) {
        return first(sql, c -> c.getDouble(0), -1.0);
    }

    public static long count(String sql) {
        return first(sql, c -> c.getLong(0), -1L);
    }
}
