/*
 * Runnable that carries up to three object arguments and one long, and runs one of four fragment
 * actions chosen by kind. Kind 0 builds and shows a drag-to-reorder dialog. Kinds 1, 2 and 3 open
 * a LedgerDatabase on the fragment's context, delete a group, insert or rename a group, or write
 * new sort positions in lastdatelist, then close the database and post a follow-up to the main
 * looper. Each branch reads its arguments by casting, so callers must pass the types that branch
 * expects.
 */
package app.ui;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.db.LedgerDatabase;
import app.db.RunnableDispatcher;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.CSVReorderListView;
import com.braleria.spbook.R;

import java.util.ArrayList;
import java.util.Locale;

public final class DeferredAction3 implements Runnable {
    /**
     * Branch selector for run(); a value outside 0 to 3 makes run() do nothing.
     */
    public final int kind;
    /**
     * Every branch casts arg1 to PatternFragment; what arg2, arg3 and argLong hold depends on
     * kind, e.g. the group id for kinds 1 and 2.
     */
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    public final long argLong;

    public DeferredAction3(Object arg1, Object arg2, Object arg3, long argLong, int kind) {
        this.kind = kind;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.argLong = argLong;
    }

    @Override
    public final void run() {
        final int kind = this.kind;
        final long argLong = this.argLong;
        final Object arg3 = this.arg3;
        final Object arg2 = this.arg2;
        final Object arg1 = this.arg1;
        switch (kind) {
            case 0: {
                final PatternFragment fragment = (PatternFragment) arg1;
                ListRowAdapter2 adapter = (ListRowAdapter2) arg2;
                ArrayList list = (ArrayList) arg3;
                // With no context the layout can't be inflated or the activity reached, so the
                // dialog is silently not shown.
                if (fragment.context == null) {
                    return;
                }
                View dialogView = (LinearLayout) ((LayoutInflater) fragment.context.getSystemService(
                                Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.dialog_reorder, fragment.container, false);
                AlertDialogFragment dialog = AppUtils.createThemedPicker(fragment.context);
                dialog.setCancelableOptions(true, false);
                CSVReorderListView reorderListView =
                        (CSVReorderListView) dialogView.findViewById(R.id.list_dialog_reorder);
                reorderListView.setDropListener(new ItemMoveListener(adapter, 0));
                FloatViewController floatViewController = new FloatViewController(reorderListView);
                floatViewController.floatBackgroundColor =
                        AppUtils.getHighlightColor(fragment.theme);
                reorderListView.setFloatViewManager(floatViewController);
                reorderListView.setOnTouchListener(floatViewController);
                reorderListView.setDragEnabled(true);
                reorderListView.setAdapter(adapter);
                reorderListView.setDivider(new ColorDrawable(AppUtils.getThemeColor2(fragment.theme)));
                Context dpContext = fragment.context;
                // The height from dpToPx, or 2.25 without a context, is truncated to int and
                // raised to at least 1, so a fractional value below 1 still draws a 1-pixel
                // divider.
                float dividerHeight = dpContext == null ? 2.25f : app.util.AppUtils.dpToPx(dpContext, 1, 0.75f);
                reorderListView.setDividerHeight(Math.max((int) dividerHeight, 1));
                dialog.setTitleRes(R.string.bas_reorder);
                dialog.setTitleLeftIcon(R.drawable.ic_title_help_n, new HelpMenuAction(fragment, 4));
                dialog.setCustomView(dialogView);
                // Confirming passes the list, dialog and argLong to DeleteFunction; the cancel
                // button and cancelling the dialog go to HelpMenuAction with codes 5 and 6.
                dialog.setPositiveButtonRes(android.R.string.ok,
                        new DeleteFunction(fragment, list, dialog, argLong));
                dialog.setNegativeButtonRes(android.R.string.cancel,
                        new HelpMenuAction(fragment, 5));
                dialog.onCancelCallback = new HelpMenuAction(fragment, 6);
                // The context is cast to ActivitySPBook to reach its fragment manager, so any
                // other context type throws ClassCastException.
                dialog.showWithManager(((ActivitySPBook) fragment.context).getSupportFragmentManager());
                return;
            }
            case 1: {
                final PatternFragment fragment = (PatternFragment) arg1;
                final AlertDialogFragment dialog = (AlertDialogFragment) arg2;
                final AlertDialogFragment dialog2 = (AlertDialogFragment) arg3;
                final long id = argLong;
                // The handler is bound to the main looper, so the follow-up runs on the UI thread
                // whichever thread runs this branch.
                final Handler handler = new Handler(Looper.getMainLooper());
                final LedgerDatabase db = new LedgerDatabase(fragment.context);
                db.openDatabase(1);
                db.deleteLastDate(id);
                // -4813 stands for a group that is not stored yet
                if (id != -4813L && id > 0L) {
                    // Rows whose l_group equals this id get l_group 0, so they no longer reference
                    // it.
                    final ContentValues cv = new ContentValues();
                    cv.put("l_group", 0L);
                    final SQLiteDatabase db2 = (SQLiteDatabase) db.third;
                    db2.update("lastdatelist", cv,
                            app.util.AppUtils.concatLongString("l_group=\"", id, "\""), null);
                }
                // The database is closed before the follow-up is posted, so it is released
                // regardless of what the follow-up does.
                db.closeHelper();
                handler.post(new androidx.emoji2.text.JobDispatcher(6, dialog, dialog2, fragment));
                return;
            }
            case 2: {
                final PatternFragment fragment = (PatternFragment) arg1;
                final String title = (String) arg2;
                final AlertDialogFragment dialog = (AlertDialogFragment) arg3;
                final long id = argLong;
                final Handler handler = new Handler(Looper.getMainLooper());
                final LedgerDatabase db = new LedgerDatabase(fragment.context);
                db.openDatabase(1);
                // -4813 inserts a new group, any other id renames the existing one
                if (id == -4813L) {
                    final ContentValues cv = new ContentValues();
                    cv.put("l_kind", "group");
                    // A new group row gets l_group -1, empty strings rather than null in the text
                    // columns, and sort key "01000" from formatting 1000 as five zero-padded
                    // digits.
                    cv.put("l_group", -1L);
                    // Titles are trimmed both here and on rename; a null title throws
                    // NullPointerException.
                    cv.put("l_title", title.trim());
                    cv.put("l_memo", "");
                    cv.put("l_alarm", "");
                    cv.put("l_attr", "");
                    cv.put("l_drza", "");
                    cv.put("l_drzb", "");
                    cv.put("l_drzc", "");
                    cv.put("l_sort", String.format(Locale.US, "%05d", 1000));
                    final SQLiteDatabase db2 = (SQLiteDatabase) db.third;
                    db2.insert("lastdatelist", null, cv);
                } else {
                    final ContentValues cv2 = new ContentValues();
                    cv2.put("l_title", title.trim());
                    final SQLiteDatabase db3 = (SQLiteDatabase) db.third;
                    db3.update("lastdatelist", cv2,
                            app.util.AppUtils.concatLongString("_id=\"", id, "\""), null);
                }
                db.closeHelper();
                handler.post(new RunnableDispatcher(10, dialog, fragment));
                return;
            }
            case 3: {
                final PatternFragment fragment = (PatternFragment) arg1;
                final AlertDialogFragment dialog = (AlertDialogFragment) arg2;
                final ArrayList list = (ArrayList) arg3;
                final long markCode = argLong;
                final Handler handler = new Handler(Looper.getMainLooper());
                final LedgerDatabase db = new LedgerDatabase(fragment.context);
                db.openDatabase(1);
                int size = list.size();
                int a = 0;
                // sort positions are stored 1-based
                while (a < size) {
                    // a++ runs before the update, so list index 0 is written as sort 1 and index 1
                    // as 2, following the list's current order; an empty list writes nothing.
                    final long id = ((IdLabel) list.get(a)).id;
                    a++;
                    db.updateLastDateSort(a, id);
                }
                db.closeHelper();
                handler.post(new MainThreadCallback(markCode, dialog, fragment));
                return;
            }
        }
    }

    /**
     * Sets the same fields as the first constructor in a different parameter order, with arg3
     * typed as a dialog.
     */
    public DeferredAction3(PatternFragment arg1, long argLong, Object arg2, AlertDialogFragment arg3, int kind) {
        this.kind = kind;
        this.arg1 = arg1;
        this.argLong = argLong;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    /**
     * Always builds kind 3: the list goes to arg3 and the dialog to arg2, where the kind-3 branch
     * reads them, and argLong reaches MainThreadCallback.
     */
    public DeferredAction3(PatternFragment arg1, ArrayList arg3, AlertDialogFragment arg2, long argLong) {
        this.kind = 3;
        this.arg1 = arg1;
        this.arg3 = arg3;
        this.arg2 = arg2;
        this.argLong = argLong;
    }
}
