/*
 * Serves as the confirm callback of a BalanceFragment name dialog. It reads and trims the typed
 * name, hides the keyboard, and does nothing more when the name is blank. It rejects a name
 * already used by another type 1 record by showing a rate-limited toast and refocusing the field.
 * Otherwise it runs BalanceUpdateTask2 with today's formatted date on a new thread and waits for
 * it.
 */
package app.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.braleria.spbook.R;

import java.util.ArrayList;
import java.util.Calendar;

public final class SaveEntryTask implements kotlin.jvm.functions.Function1 {

    public final BalanceFragment host;
    public final EditText nameField;
    public final long timestamp;
    public final boolean isNew;

    public SaveEntryTask(BalanceFragment balanceFragment, EditText editText, long timestamp, AlertDialogFragment builder, boolean isNew) {
        this.host = balanceFragment;
        this.nameField = editText;
        this.timestamp = timestamp;
        this.builder = builder;
        this.isNew = isNew;
    }

    @Override
    public final Object invoke(Object obj) {
        AlertDialogFragment dialog = (AlertDialogFragment) obj;
        BalanceFragment host2 = this.host;
        // Calling getClass throws NullPointerException when host is null.
        host2.getClass();
        Calendar calendar = Calendar.getInstance();
        EditText[] editTextArr = { this.nameField };
        EditText editText = editTextArr[0];
        String name = editText.getText().toString().trim();
        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH; MONTH counts from zero, so
        // March gives 2 + 1 = 3.
        String formattedDate = AppUtils.formatDate(
            calendar.get(1), calendar.get(2) + 1, calendar.get(5));

        Context context = host2.context;
        // "input_method" is the input method service; without a context the keyboard is simply
        // left open.
        Object systemService = context != null ? context.getSystemService("input_method") : null;
        InputMethodManager imm = (systemService instanceof InputMethodManager)
            ? (InputMethodManager) systemService
            : null;
        EditText targetView = editTextArr[0];
        if (targetView != null && imm != null) {
            imm.hideSoftInputFromWindow(targetView.getWindowToken(), 0);
        }

        // A blank name, for example only spaces, ends the method here without saving or dismissing
        // anything.
        if (name != null && app.util.AppUtils.trimmedLength(name) != 0) {
            ArrayList allItems = host2.getAllItems();
            boolean duplicate = false;
            for (int i = 0; i < allItems.size(); i++) {
                // A record counts as a clash only if it has type 1, the same trimmed categoryId,
                // and a startDate different from this timestamp, so the record with this timestamp
                // never clashes. The loop does not stop at the first match.
                if (((TransactionRecord) allItems.get(i)).type == 1
                        && ((TransactionRecord) allItems.get(i)).categoryId.trim().equals(name.trim())
                        && ((TransactionRecord) allItems.get(i)).startDate != this.timestamp) {
                    duplicate = true;
                }
            }
            if (duplicate) {
                Context ctx = host2.context;
                String msg = "";
                if (ctx != null) {
                    String str = ctx.getString(R.string.lan_samename_exist);
                    msg = str != null ? str : "";
                }
                // Shows the toast at most once every three seconds.
                if (ctx != null && msg.length() != 0) {
                    long now = System.currentTimeMillis();
                    long last = ToastHelper.lastToastTime;
                    if ((last + 3000) < now) {
                        Toast.makeText(ctx, msg, 0).show();
                        ToastHelper.lastToastTime = now;
                    }
                }
                // Focus returns to the name field so the user can change the name.
                editTextArr[0].requestFocus();
            } else {
                // The save runs on its own thread and is joined, so invoke returns only after it
                // ends, unless an interrupt, which is ignored, cuts the wait short.
                Thread thread = new Thread(new BalanceUpdateTask2(
                    host2, builder, this.timestamp, formattedDate, name, this.isNew));
                thread.start();
                try {
                    thread.join();
                } catch (InterruptedException ignored) {
                }
            }
        }
        return null;
    }

    public final AlertDialogFragment builder;
}
