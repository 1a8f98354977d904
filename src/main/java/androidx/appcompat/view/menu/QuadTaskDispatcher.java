package androidx.appcompat.view.menu;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.CSVReorderListView;
import com.braleria.spbook.R;

import java.util.ArrayList;

import app.db.LedgerDatabase;
import app.ui.BalanceFragment;
import app.ui.AlertDialogFragment;
import app.ui.AppUtils;
import app.ui.ChartFragment;
import app.ui.FloatViewController;
import app.ui.ListRowAdapter2;
import app.ui.ReorderListTask;
import app.ui.ReorderListener;
import app.ui.ThreadLauncher;
import app.ui.StatsFragment;
import app.ui.SwitchTask;
import app.ui.TaskRunner;

/**
 * Runnable holding four objects; kind picks the job. Kind 3 deletes the accounts whose ids are in b
 * (e a BalanceFragment, d the confirm dialog), then activity.BalanceTaskDispatcher 17 closes d and reloads. Kinds 4 (chart, e a ChartFragment) and 5
 * (stats, e a StatsFragment) store the average span picked in a dialog: b is the picked index,
 * c the preference key (NCR_AV_* or NSC_AV_*), d the dialog. The span, index + 1, is written
 * to the preferences and the fragment, then the main looper reloads and closes the dialog.
 * Kind 6 shows the shortcuts' reorder list that ReorderListTask built.
 */
public final class QuadTaskDispatcher implements Runnable {
    public final Object e;
    public final Object b;
    public final Object c;
    public final Object d;
    public final int kind;

    public QuadTaskDispatcher(Object e, Object b, Object c, Object d, int kind) {
        this.e = e;
        this.b = b;
        this.c = c;
        this.d = d;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3: {
                BalanceFragment fragment = (BalanceFragment) e;
                ArrayList ids = (ArrayList) b;
                LedgerDatabase db = new LedgerDatabase(fragment.context);
                db.openDatabase(1);
                db.beginTransaction();
                try {
                    for (int i = 0; i < ids.size(); i++) {
                        long id = ((Long) ids.get(i)).longValue();
                        db.deleteBalance(id);
                        db.deleteBaldataByAccount(id);
                    }
                    db.setTransactionSuccessful();
                } catch (Exception ignored) {
                } finally {
                    db.endTransaction();
                }
                db.closeHelper();
                new Handler(Looper.getMainLooper()).post(new androidx.activity.BalanceTaskDispatcher(this, 17));
                return;
            }
            case 4: {
                ChartFragment fragment = (ChartFragment) e;
                int span = save(fragment.prefs);
                if (((String) c).endsWith("WK")) fragment.tempIndex = span;
                else if (((String) c).endsWith("MO")) fragment.tempFlag = span;
                else fragment.tempState = span;
                new Handler(Looper.getMainLooper()).post(new SwitchTask(this, 18));
                return;
            }
            case 5: {
                StatsFragment fragment = (StatsFragment) e;
                int span = save(fragment.prefs);
                if (((String) c).endsWith("WK")) fragment.weekPosition = span;
                else if (((String) c).endsWith("MO")) fragment.monthPosition = span;
                else fragment.yearPosition = span;
                new Handler(Looper.getMainLooper()).post(new TaskRunner(this, 6));
                return;
            }
            case 6: {
                // Main thread after ReorderListTask: the shortcuts' reorder list (b the adapter over
                // c, the new order; d the old order, whose ids RowSaveTask writes the rows back to).
                ReorderListTask task = (ReorderListTask) e;
                LinearLayout view = (LinearLayout) LayoutInflater.from(task.context).inflate(R.layout.dialog_reorder, task.container, false);
                CSVReorderListView listView = view.findViewById(R.id.list_dialog_reorder);
                listView.setDropListener(new ReorderListener(this, 6));
                FloatViewController floatView = new FloatViewController(listView);
                floatView.floatBackgroundColor = AppUtils.floatBackgroundColor(task.sortMode);
                listView.setFloatViewManager(floatView);
                listView.setOnTouchListener(floatView);
                listView.setDragEnabled(true);
                listView.setAdapter((ListRowAdapter2) b);
                AlertDialogFragment dialog = AppUtils.newCustomDialog(task.context);
                dialog.setTitleRes(R.string.bas_reorder);
                dialog.setCustomView(view);
                dialog.setPositiveButtonRes(android.R.string.ok, new ThreadLauncher(this, task.context, (ArrayList) c, task.source,
                        (ArrayList) d, dialog, task.container, task.editable, task.sortMode, task.count));
                dialog.setNegativeButtonRes(android.R.string.cancel, null);
                dialog.showWithManager(((ActivitySPBook) task.context).getSupportFragmentManager());
                return;
            }
            default:
                return;
        }
    }

    private int save(SharedPreferences prefs) {
        int span = (Integer) b + 1;
        prefs.edit().putString((String) c, Integer.toString(span)).apply();
        return span;
    }
}
