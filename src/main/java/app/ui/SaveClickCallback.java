/*
 * Save action for a two-field dialog. It hides the soft keyboard for both fields, refuses to save
 * while the record still holds the no-amount sentinel, and otherwise runs a ShortcutSaveTask on a
 * new thread, waiting for it to finish. The task receives the constructor's values in the same
 * order, the dialog and record included, except the ActionTask3.
 */
package app.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.braleria.spbook.R;

import kotlin.jvm.functions.Function1;

public final class SaveClickCallback implements Function1 {
    public final ActionTask3 task;
    public final Context context;
    public final EditText firstEdit;
    public final EditText secondEdit;
    public final StatsRecord2 record;
    public final long amount;
    public final AlertDialogFragment dialog;
    public final ViewGroup container;
    public final boolean isNew;
    public final int cateIdx;
    public final int subIdx;

    public SaveClickCallback(int cateIdx, int subIdx, long amount, Context ctx, ViewGroup vg, EditText et1, EditText et2, AlertDialogFragment dlg1, StatsRecord2 amt, ActionTask3 task, boolean isNew) {
        this.task = task;
        this.context = ctx;
        this.firstEdit = et1;
        this.secondEdit = et2;
        this.record = amt;
        this.amount = amount;
        this.dialog = dlg1;
        this.container = vg;
        this.isNew = isNew;
        this.cateIdx = cateIdx;
        this.subIdx = subIdx;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object p) {
        Object service2;
        EditText amtView = this.firstEdit;
        EditText et2 = this.secondEdit;
        EditText[] editTextArray = new EditText[]{amtView, et2};
        Context ctx = this.context;
        if(ctx != null) {
            service2 = ctx.getSystemService("input_method");
        } else {
            service2 = null;
        }
        InputMethodManager imm = (service2 instanceof InputMethodManager) ? ((InputMethodManager)service2) : null;
        // Both fields are visited; a null field, a null context or a service that is not an
        // InputMethodManager skips the hiding.
        for(int first = 0; first < 2; ++first) {
            EditText editText = editTextArray[first];
            if((editText != null) && (imm != null)) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }
        StatsRecord2 amountContainer = this.record;
        // The no-amount sentinel blocks the save and shows lan_pri_plz, at most once per 3000 ms
        // through the shared ToastHelper.lastToastTime. E.g. a toast at t=10000 suppresses others
        // until t passes 13000. Duration 0 is Toast.LENGTH_SHORT.
        if(amountContainer.amount == -0.52124489) {
            String message = ctx != null ? ctx.getString(R.string.lan_pri_plz) : "";
            if(message == null) {
                message = "";
            }
            if(ctx != null) {
                if(message.length() != 0) {
                    long current = System.currentTimeMillis();
                    if(ToastHelper.lastToastTime + 3000L < current) {
                        Toast.makeText(ctx, ((CharSequence)message), 0).show();
                        ToastHelper.lastToastTime = current;
                    }
                }
            }
            return null;
        }
        String text1 = amtView.getText().toString().trim();
        // The first field's trimmed text must be non-blank; blank input returns null without
        // saving and without any message.
        if((text1 != null) && (app.util.AppUtils.trimmedLength(((CharSequence)text1)) != 0)) {
            AlertDialogFragment dlg2 = this.dialog;
            boolean sync = this.isNew;
            int mode = this.cateIdx;
            int mode2 = this.subIdx;
            long amount = this.amount;
            ViewGroup vgGen = this.container;
            ShortcutSaveTask bgTask = new ShortcutSaveTask(mode, mode2, amount
            ,ctx, vgGen, amtView, et2, dlg2
            ,amountContainer, sync);
            Thread th = new Thread(((Runnable)bgTask));
            th.start();
            try {
                // join blocks until the save finishes; an interrupt ends the wait early and
                // returns null while the save thread keeps running.
                th.join();
                return null;
            }
            catch(InterruptedException e) {
                return null;
            }
        }
        return null;
    }
}
