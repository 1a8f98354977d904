/*
 * Checks the name typed into a dialog before a balance record is saved. It hides the keyboard,
 * rejects a name that another type-2 item already uses, and otherwise saves on a worker thread
 * that the caller waits for. After a blank or duplicate name, focus goes back to the input.
 */
package app.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.braleria.spbook.R;

import kotlin.jvm.functions.Function1;
import app.util.AppUtils;

import java.util.ArrayList;

/**
 * 名称检查动作类
 */
public final class NameCheckAction implements Function1 {
    public final BalanceFragment host;
    public final EditText input;
    public final long excludeId;
    public final RecordData2 target;
    public final AlertDialogFragment refresher;

    public NameCheckAction(BalanceFragment host, EditText input, long excludeId, RecordData2 target, AlertDialogFragment refresher) {
        super();
        this.host = host;
        this.input = input;
        this.excludeId = excludeId;
        this.target = target;
        this.refresher = refresher;
    }

    @Override
    public Object invoke(Object dialog) {
        AlertDialogFragment it = (AlertDialogFragment) dialog;
        // Trimmed here, and the comparison below trims both sides again.
        String value = this.input.getText().toString().trim();
        checkNameExistence(value, this.input);
        return null;
    }

    private void checkNameExistence(String currentId, EditText inputView) {
        BalanceFragment host = this.host;
        long excludeId = this.excludeId;
        RecordData2 target = this.target;
        AlertDialogFragment refresher = this.refresher;
        Context context = host.context;
        // The keyboard is hidden on every path, including rejected ones; a null context or a
        // missing service skips this step.
        Object service = context != null ? context.getSystemService("input_method") : null;
        InputMethodManager manager = service instanceof InputMethodManager ? (InputMethodManager) service : null;
        if (manager != null) {
            manager.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
        }
        if (currentId != null) {
            // A null or blank name skips both the check and the save and only refocuses the input.
            if (AppUtils.trimmedLength(currentId) != 0) {
                ArrayList<TransactionRecord> items = host.getAllItems();
                boolean exists = false;
                for (int i = 0; i < items.size(); i++) {
                    // Only type-2 items count, and a match whose startDate equals excludeId is
                    // ignored, so the record with that id can keep its own name.
                    if (items.get(i).type == 2) {
                        if (items.get(i).categoryId.trim().equals(currentId.trim())) {
                            if (items.get(i).startDate != excludeId) {
                                exists = true;
                            }
                        }
                    }
                }
                if (!exists) {
                    // The special ratio value compared here is replaced with 0 before saving.
                    if (target.ratio == -0.52124489) {
                        target.ratio = 0.0d;
                    }
                    Thread thread = new Thread(new BalanceItemSaveTask(host, target, currentId, excludeId, refresher));
                    thread.start();
                    try {
                        // Blocks the calling thread until the save finishes; an interrupt ends the
                        // wait early and is ignored.
                        thread.join();
                    } catch (InterruptedException e) {
                    }
                    // Returning skips the refocus, which runs only for blank or duplicate names.
                    return;
                } else {
                    ToastHelper toastHelper = new ToastHelper(host.context, R.string.lan_samename_exist);
                    toastHelper.showToast();
                }
            }
        }
        inputView.requestFocus();
    }
}
