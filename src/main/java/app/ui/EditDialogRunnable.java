/*
 * Configures and shows an add-or-edit dialog for one row: the title and the optional delete icon
 * depend on the row id, and OK saves through NameSaveFunction. All values are captured at
 * construction and used when run executes.
 */
package app.ui;

import android.widget.EditText;
import android.widget.ScrollView;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;

/**
 * A Runnable, so the dialog setup is deferred until whoever receives this task runs it.
 */
public final class EditDialogRunnable implements Runnable {

    /**
     * -23129 means a new row; any other value is the id of an existing row.
     */
    public final long rowId;

    /**
     * -18411 suppresses the delete icon even for an existing row.
     */
    public final int kind;

    public final AlertDialogFragment dialog;

    public final ScrollView scroll;

    public final PatternFragment owner;
    public final ActionCallback2 fragment;

    public final EditText editText;

    public final StatsRecord2 data;
    public final Marker2 callback;

    public EditDialogRunnable(long j, int i, AlertDialogFragment alertDialogFragment, ScrollView scrollView,
                               PatternFragment listRefreshAction, ActionCallback2 amountInputWheel, EditText collapseListener,
                               StatsRecord2 statsRecord2, Marker2 statsFragment2) {

        rowId = j;

        kind = i;

        dialog = alertDialogFragment;

        scroll = scrollView;

        owner = listRefreshAction;
        fragment = amountInputWheel;

        editText = collapseListener;

        data = statsRecord2;
        callback = statsFragment2;
    }

    @Override
    public final void run() {

        long id = rowId;

        AlertDialogFragment dialog = this.dialog;

        // -23129 marks a row that is being added
        if (id != -23129L && kind != -18411) {
            dialog.setTitleLeftIcon(R.drawable.control_x, new DeleteFunction(owner, id, dialog, fragment));
        }

        dialog.setTitleRes(id == -23129L ? R.string.bas_add : R.string.bas_edit);

        dialog.setCustomView(scroll);

        // OK passes the EditText, row id, record and Marker2 to NameSaveFunction; cancel has no
        // handler and just closes.
        NameSaveFunction dialogClickFunction = new NameSaveFunction(editText, owner, id, data, callback);
        dialog.setPositiveButtonRes(android.R.string.ok, dialogClickFunction);
        dialog.setNegativeButtonRes(android.R.string.cancel, null);

        // owner.context must be an ActivitySPBook for the cast to reach its fragment manager.
        dialog.showWithManager(((ActivitySPBook) owner.context).getSupportFragmentManager());
    }
}
