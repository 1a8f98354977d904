/*
 * Dialog callback that switches on kind (0 to 16, any other value taking the default branch);
 * owner, first and second hold that action's objects and each case casts them back to the types it
 * expects. Kinds 0, 8, 10 and 13 handle bulk deletes: at 20 or more items they show a confirmation
 * picker with a text field, otherwise they proceed at once. Other kinds hide the soft keyboard and
 * dismiss the dialog, save budget visibility flags, open a calculator, or forward a range, text or
 * category choice. invoke returns null in every branch.
 */
package app.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import kotlin.jvm.functions.Function1;
import app.tasks.DispatchTask;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.CSVAutoFitTextView;
import com.braleria.spbook.R;

import java.util.ArrayList;

public final class CancelListener implements Function1 {
    public final int kind;
    public final Object owner;
    public final Object first;
    public final Object second;

    /**
     * Which object goes into owner, first and second depends on kind, as each case below casts
     * them to its own types.
     */
    public CancelListener(int kind, Object owner, Object first, Object second) {
        this.kind = kind;
        this.owner = owner;
        this.first = first;
        this.second = second;
    }
    
    @Override
    public final Object invoke(Object arg) {
        // Every numbered case casts arg to AlertDialogFragment without reading it, so those kinds
        // accept only that type or null; the default case treats arg as a String instead.
        int caseKind = kind;
        Object second = this.second;
        Object first = this.first;
        Object owner = this.owner;
        switch (caseKind) {
            // Kind 0: a delete request from a BalanceDataFragment, with first as the list and
            // second as the dialog that raised it.
            case 0: {
        BalanceDataFragment balanceFragment = (BalanceDataFragment) owner;
        ArrayList list = (ArrayList) first;
        AlertDialogFragment dialog = (AlertDialogFragment) second;
        AlertDialogFragment argDialog = (AlertDialogFragment) arg;
        int none = BalanceDataFragment.NONE;
        // getClass() throws NullPointerException for a null fragment, so a missing owner fails
        // here before any view is built.
        balanceFragment.getClass();
        // 20 or more items: ask through a dialog with a text field first
        if (list.size() >= 20) {
            // A list of 25 reaches this picker branch, while a list of 19 goes straight to
            // runWithWaitDialog below.
            AlertDialogFragment picker = AppUtils.createThemedPicker(balanceFragment.context);
            int padMajor = balanceFragment.context.getResources().getDimensionPixelSize(R.dimen.pad_maj);
            int padMinor = balanceFragment.context.getResources().getDimensionPixelSize(R.dimen.cvd_padm);
            // The layout is inflated against the fragment's container without being attached, so
            // the picker can take it as its custom view.
            View view = (LinearLayout) ((LayoutInflater) balanceFragment.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_init, balanceFragment.container, false);
            view.setPaddingRelative(padMinor, padMinor, padMinor, padMinor);
            EditText text = (EditText) view.findViewById(R.id.initdialog_edit);
            AppUtils.setStrokedBackground(balanceFragment.context, text, balanceFragment.themeIndex, padMajor, 0, padMajor, 0, true);
            text.setHintTextColor(AppUtils.getLightColor(balanceFragment.themeIndex));
            text.setTextColor(AppUtils.getThemeColor(balanceFragment.themeIndex));
            text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
            text.setSingleLine(true);
            TextView message = (TextView) view.findViewById(R.id.initdialog_text);
            // The %s placeholder in lan_delete_many is replaced with the trimmed
            // lan_delete_many_word text.
            message.setText(balanceFragment.context.getString(R.string.lan_delete_many).replace("%s", balanceFragment.context.getString(R.string.lan_delete_many_word).trim()));
            message.setTextColor(AppUtils.getThemeColor(balanceFragment.themeIndex));
            picker.setTitleRes(R.string.bas_delete);
            picker.setCustomView(view);
            BalanceDataFragment textOwner;
            EditText textRef;
            AlertDialogFragment pickerRef;
            // OK gets a DeleteConfirmListener tagged 3 holding the fragment, text field, picker,
            // list and originating dialog; the assignments inside the call keep the same three
            // references for the cancel listener on the next line.
            picker.setPositiveButtonRes(android.R.string.ok, new DeleteConfirmListener(textOwner = balanceFragment, textRef = text,pickerRef = picker, list, dialog, 3));
            // Cancel gets DeleteCancelListener tag 2, and cancelling the picker runs
            // PickerCloseListener 0; both also receive the originating dialog.
            picker.setNegativeButtonRes(android.R.string.cancel, new DeleteCancelListener(textOwner, textRef, pickerRef, dialog, 2));
            picker.onCancelCallback = new PickerCloseListener(0, picker, dialog);
            picker.showWithManager(((ActivitySPBook) balanceFragment.context).getSupportFragmentManager());
        } else {
            balanceFragment.runWithWaitDialog(list, dialog);
        }
        return null;
    }
    // Kinds 1, 3 and 12 run identical code, passing first and second to saveOrder on the
    // DispatchTask held as owner.
    case 1: {
        DispatchTask a2 = (DispatchTask) owner;
        ArrayList list = (ArrayList) first;
        AlertDialogFragment dialog = (AlertDialogFragment) second;
        AlertDialogFragment argDialog = (AlertDialogFragment) arg;
        a2.saveOrder(list, dialog);
        return null;
    }
    // Kind 2 dismisses the dialog first and then hides the soft keyboard for the EditText in
    // first; kinds 6 and 11 do these in the opposite order.
    case 2: {
        CategoryEditFragment n = (CategoryEditFragment) owner;
        AlertDialogFragment dialog = (AlertDialogFragment) second;
        EditText[] texts = {(EditText) first};
        AlertDialogFragment argDialog = (AlertDialogFragment) arg;
        int none = CategoryEditFragment.NONE;
        n.getClass();
        dialog.requestDismiss();
        Context context = n.context;
        Object systemService;
        // The service lookup runs only with a context; a null context, or a service that is not an
        // InputMethodManager, leaves manager null and the keyboard step is skipped.
        if (context != null) {
            systemService = context.getSystemService(Context.INPUT_METHOD_SERVICE);
        } else {
            systemService = null;
        }
        InputMethodManager manager;
        if (systemService instanceof InputMethodManager) {
            manager = (InputMethodManager) systemService;
        } else {
            manager = null;
        }
        View view = texts[0];
        if (view != null && manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return null;
    }
    case 3: {
        DispatchTask a2 = (DispatchTask) owner;
        ArrayList list = (ArrayList) first;
        AlertDialogFragment dialog = (AlertDialogFragment) second;
        AlertDialogFragment argDialog = (AlertDialogFragment) arg;
        a2.saveOrder(list, dialog);
        return null;
    }
    // Kind 4: first must be a boolean array with at least four entries; indexes 0 to 3 go to showA
    // to showD, so {true, false, true, false} sets only showA and showC.
    case 4: {
        BudgetFragment n = (BudgetFragment) owner;
        boolean[] zs = (boolean[]) first;
        AlertDialogFragment dialog = (AlertDialogFragment) second;
        AlertDialogFragment argDialog = (AlertDialogFragment) arg;
        n.getClass();
        n.showA = zs[0];
        n.showB = zs[1];
        n.showC = zs[2];
        n.showD = zs[3];
        Handler handler = new Handler(Looper.getMainLooper());
        // apply() updates the in-memory preferences at once and writes to disk in the background;
        // the PairTaskDispatcher posted next runs on the main thread with the fragment and dialog.
        n.prefs.edit().putBoolean("BudgetIsShowA", n.showA).putBoolean("BudgetIsShowB", n.showB).putBoolean("BudgetIsShowC", n.showC).putBoolean("BudgetIsShowD", n.showD).apply();
        handler.post(new androidx.appcompat.widget.PairTaskDispatcher(22, n, dialog));
        return null;
    }
    case 5: {
        BudgetFragment n = (BudgetFragment) owner;
        ArrayList list = (ArrayList) first;
        AlertDialogFragment dialog = (AlertDialogFragment) second;
        AlertDialogFragment argDialog = (AlertDialogFragment) arg;
        // Kind 5: a still-running earlier worker is interrupted, then workerThread is pointed at a
        // new thread running DispatchTask 17.
        Thread running = n.workerThread;
        if (running != null && running.isAlive()) {
            n.workerThread.interrupt();
        }
        (n.workerThread = new Thread(new DispatchTask(17, n, list, dialog))).start();
        try {
            // join() blocks the calling thread until the worker ends, so invoke returns only after
            // the work; an interrupt during the wait ends it early and is swallowed.
            n.workerThread.join();
        } catch (InterruptedException interruptedException) {
        }
        return null;
    }
    // Kind 6 hides the keyboard for the EditText in first and only then dismisses the dialog.
    case 6: {
        BudgetFragment n = (BudgetFragment) owner;
        EditText[] texts = {(EditText) first};
        AlertDialogFragment dialog = (AlertDialogFragment) second;
        AlertDialogFragment argDialog = (AlertDialogFragment) arg;
        Context context = n.context;
        Object systemService;
        if (context != null) {
            systemService = context.getSystemService(Context.INPUT_METHOD_SERVICE);
        } else {
            systemService = null;
        }
        InputMethodManager manager;
        if (systemService instanceof InputMethodManager) {
            manager = (InputMethodManager) systemService;
        } else {
            manager = null;
        }
        View view = texts[0];
        if (view != null && manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        dialog.requestDismiss();
        return null;
    }
    case 7: {
        SpendingFragment za1 = (SpendingFragment) owner;
        StatsRecord2 record = (StatsRecord2) first;
        TextView view = (TextView) second;
        AlertDialogFragment argDialog = (AlertDialogFragment) arg;
        Context context = za1.context;
        // Opens the calculator titled cal_tit with record.amount as the starting value; an
        // AmountLabelUpdater with tag 1, built from the fragment, record and label, is handed over
        // together with the label view.
        CalculatorFragment.showCalcDialog(context, za1.container, za1.theme, za1.fontSize, context.getString(R.string.cal_tit), record.amount, new AmountLabelUpdater(za1, record, view, 1), view, null, false);
        return null;
    }
    case 8: {
        SpendingFragment za1 = (SpendingFragment) owner;
        ArrayList list = (ArrayList) first;
        AlertDialogFragment dialog = (AlertDialogFragment) second;
        AlertDialogFragment argDialog = (AlertDialogFragment) arg;
        int defaultValue = SpendingFragment.DEFAULT_VALUE;
        za1.getClass();
        // Kind 8 repeats kind 0 for a SpendingFragment: the same 20-item threshold and
        // confirmation picker, with listener tags 5 and 4 and PickerCloseListener 1.
        if (list.size() >= 20) {
            int padMajor = za1.context.getResources().getDimensionPixelSize(R.dimen.pad_maj);
            int padMinor = za1.context.getResources().getDimensionPixelSize(R.dimen.cvd_padm);
            View view = (LinearLayout) ((LayoutInflater) za1.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_init, za1.container, false);
            view.setPaddingRelative(padMinor, padMinor, padMinor, padMinor);
            EditText text = (EditText) view.findViewById(R.id.initdialog_edit);
            AppUtils.setStrokedBackground(za1.context, text, za1.theme, padMajor, 0, padMajor, 0, true);
            text.setHintTextColor(AppUtils.getLightColor(za1.theme));
            text.setTextColor(AppUtils.getThemeColor(za1.theme));
            text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
            text.setSingleLine(true);
            TextView message = (TextView) view.findViewById(R.id.initdialog_text);
            message.setText(za1.context.getString(R.string.lan_delete_many).replace("%s", za1.context.getString(R.string.lan_delete_many_word).trim()));
            message.setTextColor(AppUtils.getThemeColor(za1.theme));
            AlertDialogFragment picker = AppUtils.createThemedPicker(za1.context);
            picker.setTitleRes(R.string.bas_delete);
            picker.setCustomView(view);
            SpendingFragment fragment;
            EditText textRef;
            AlertDialogFragment pickerRef;
            picker.setPositiveButtonRes(android.R.string.ok, new DeleteConfirmListener(fragment = za1, textRef = text, pickerRef = picker, list, dialog, 5));
            picker.setNegativeButtonRes(android.R.string.cancel, new DeleteCancelListener(fragment, textRef, pickerRef, dialog, 4));
            picker.onCancelCallback = new PickerCloseListener(1, picker, dialog);
            picker.showWithManager(((ActivitySPBook) za1.context).getSupportFragmentManager());
        } else {
            // Below the threshold, DispatchTask 18 runs on a new thread and join() waits for it,
            // so invoke does not return until it finishes.
            Thread thread = new Thread(new DispatchTask(18, za1, list, dialog));
            thread.start();
            try {
                thread.join();
            } catch (InterruptedException interruptedException) {
            }
        }
        return null;
    }
    case 9: {
        androidx.appcompat.widget.PairTaskDispatcher j_ = (androidx.appcompat.widget.PairTaskDispatcher) owner;
        StatsRecord2 record = (StatsRecord2) first;
        TextView view = (TextView) second;
        AlertDialogFragment argDialog = (AlertDialogFragment) arg;
        // Kind 9 follows kind 7 with a different owner: the SpendingFragment is read through j_.c
        // and its g field, and the updater is built from j_ with tag 0.
        SpendingFragment fragment = (SpendingFragment) ((androidx.fragment.app.DutchPayLoader) j_.c).g;
        Context context = fragment.context;
        CalculatorFragment.showCalcDialog(context, fragment.container, fragment.theme, fragment.fontSize, context.getString(R.string.cal_tit), record.amount, new AmountLabelUpdater(j_, record, view, 0), view, null, false);
        return null;
    }
    case 10: {
        EarningFragment ib1 = (EarningFragment) owner;
        ArrayList list = (ArrayList) first;
        AlertDialogFragment dialog = (AlertDialogFragment) second;
        AlertDialogFragment argDialog = (AlertDialogFragment) arg;
        ib1.getClass();
        // Kind 10 is the same flow for an EarningFragment: tags 6 and 5, PickerCloseListener 2,
        // and DispatchTask 19 joined on a worker below the threshold.
        if (list.size() >= 20) {
            int padMajor = ib1.context.getResources().getDimensionPixelSize(R.dimen.pad_maj);
            int padMinor = ib1.context.getResources().getDimensionPixelSize(R.dimen.cvd_padm);
            View view = (LinearLayout) ((LayoutInflater) ib1.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_init, ib1.container, false);
            view.setPaddingRelative(padMinor, padMinor, padMinor, padMinor);
            EditText text = (EditText) view.findViewById(R.id.initdialog_edit);
            AppUtils.setStrokedBackground(ib1.context, text, ib1.theme, padMajor, 0, padMajor, 0, true);
            text.setHintTextColor(AppUtils.getLightColor(ib1.theme));
            text.setTextColor(AppUtils.getThemeColor(ib1.theme));
            text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
            text.setSingleLine(true);
            TextView message = (TextView) view.findViewById(R.id.initdialog_text);
            message.setText(ib1.context.getString(R.string.lan_delete_many).replace("%s", ib1.context.getString(R.string.lan_delete_many_word).trim()));
            message.setTextColor(AppUtils.getThemeColor(ib1.theme));
            AlertDialogFragment picker = AppUtils.createThemedPicker(ib1.context);
            picker.setTitleRes(R.string.bas_delete);
            picker.setCustomView(view);
            picker.setPositiveButtonRes(android.R.string.ok, new DeleteConfirmListener(ib1, text, picker, list, dialog, 6));
            picker.setNegativeButtonRes(android.R.string.cancel, new DeleteCancelListener(ib1, text, picker, dialog, 5));
            picker.onCancelCallback = new PickerCloseListener(2, picker, dialog);
            picker.showWithManager(((ActivitySPBook) ib1.context).getSupportFragmentManager());
        } else {
            Thread thread = new Thread(new DispatchTask(19, ib1, list, dialog));
            thread.start();
            try {
                thread.join();
            } catch (InterruptedException interruptedException) {
            }
        }
        return null;
    }
    case 11: {
        GroupEditFragment ac1 = (GroupEditFragment) owner;
        EditText[] texts = {(EditText) first};
        AlertDialogFragment dialog = (AlertDialogFragment) second;
        AlertDialogFragment argDialog = (AlertDialogFragment) arg;
        // Kind 11 takes its context from the fragment's activity field and, as in kind 6, hides
        // the keyboard before dismissing the dialog.
        Context context = ac1.activity;
        Object systemService;
        if (context != null) {
            systemService = context.getSystemService(Context.INPUT_METHOD_SERVICE);
        } else {
            systemService = null;
        }
        InputMethodManager manager;
        if (systemService instanceof InputMethodManager) {
            manager = (InputMethodManager) systemService;
        } else {
            manager = null;
        }
        View view = texts[0];
        if (view != null && manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        dialog.requestDismiss();
        return null;
    }
    case 12: {
        DispatchTask a2 = (DispatchTask) owner;
        ArrayList list = (ArrayList) first;
        AlertDialogFragment dialog = (AlertDialogFragment) second;
        AlertDialogFragment argDialog = (AlertDialogFragment) arg;
        a2.saveOrder(list, dialog);
        return null;
    }
    case 13: {
        SearchFragment tg1 = (SearchFragment) owner;
        ArrayList list = (ArrayList) first;
        AlertDialogFragment dialog = (AlertDialogFragment) second;
        AlertDialogFragment argDialog = (AlertDialogFragment) arg;
        int none = SearchFragment.EXPLN;
        tg1.getClass();
        // Kind 13 differs from the other delete flows: the hint colour comes from getAccentColor2,
        // cancel gets PickerCloseListener 3 instead of a DeleteCancelListener, and the direct path
        // runs DispatchTask 22.
        if (list.size() >= 20) {
            int padMajor = tg1.context.getResources().getDimensionPixelSize(R.dimen.pad_maj);
            View view = (LinearLayout) ((LayoutInflater) tg1.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_init, tg1.container, false);
            int padMinor = tg1.context.getResources().getDimensionPixelSize(R.dimen.cvd_padm);
            view.setPaddingRelative(padMinor, padMinor, padMinor, padMinor);
            TextView inputView = (EditText) view.findViewById(R.id.initdialog_edit);
            AppUtils.setStrokedBackground(tg1.context, inputView, tg1.theme, padMajor, 0, padMajor, 0, true);
            inputView.setHintTextColor(AppUtils.getAccentColor2(tg1.theme));
            inputView.setTextColor(AppUtils.getThemeColor(tg1.theme));
            inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
            inputView.setSingleLine(true);
            TextView messageView = (TextView) view.findViewById(R.id.initdialog_text);
            messageView.setText(tg1.context.getString(R.string.lan_delete_many).replace("%s", tg1.context.getString(R.string.lan_delete_many_word).trim()));
            messageView.setTextColor(AppUtils.getThemeColor(tg1.theme));
            AlertDialogFragment picker = AppUtils.createThemedPicker(tg1.context);
            picker.setTitleRes(R.string.bas_delete);
            picker.setCustomView(view);
            picker.setPositiveButtonRes(android.R.string.ok, new DeleteConfirmListener(tg1, inputView, picker, list, dialog, 8));
            picker.setNegativeButtonRes(android.R.string.cancel, new PickerCloseListener(3, picker, dialog));
            picker.onCancelCallback = new PickerCloseListener(4, picker, dialog);
            picker.showWithManager(((ActivitySPBook) tg1.context).getSupportFragmentManager());
        } else {
            Thread thread = new Thread(new DispatchTask(22, tg1, list, dialog));
            thread.start();
            try {
                thread.join();
            } catch (InterruptedException interruptedException) {
            }
        }
        return null;
    }
    case 14: {
        TimeRange range = (TimeRange) owner;
        TextView view = (CSVAutoFitTextView) first;
        AlertDialogFragment dialog = (AlertDialogFragment) second;
        AlertDialogFragment argDialog = (AlertDialogFragment) arg;
        // Kind 14 resets both range ends and shows '-' in the label rather than a range, then
        // closes the dialog.
        range.startMinute = 0;
        range.endMinute = 1439;
        view.setText("-");
        dialog.requestDismiss();
        return null;
    }
    case 15: {
        RangeListener utils = (RangeListener) owner;
        StatsRecord2 record = (StatsRecord2) first;
        AlertDialogFragment dialog = (AlertDialogFragment) second;
        AlertDialogFragment argDialog = (AlertDialogFragment) arg;
        // With no listener the dialog is still dismissed and nothing is reported.
        if (utils != null) {
            double low = record.amount;
            double upper;
            double high;
            // -0.52124489 marks an amount that is not set
            if (low != -0.52124489 && (upper = record.amountMax) != -0.52124489) {
                // When both amounts are set they are put in order, so amount 50 and amountMax 20
                // give onRange(20, 50); if either is unset both values pass through unchanged, so
                // the unset marker itself can reach onRange.
                low = Math.min(low, upper);
                high = Math.max(record.amount, record.amountMax);
            } else {
                high = record.amountMax;
            }
            utils.onRange(low, high);
        }
        dialog.requestDismiss();
        return null;
    }
    case 16: {
        EditText input = (AppCompatAutoCompleteTextView) owner;
        AlertDialogFragment dialog = (AlertDialogFragment) second;
        ResultCallback3 utils = (ResultCallback3) first;
        AlertDialogFragment argDialog = (AlertDialogFragment) arg;
        // The trimmed text is read before the dialog is dismissed, and an empty field reaches the
        // callback as an empty string.
        String value = input.getText().toString().trim();
        dialog.requestDismiss();
        if (utils != null) {
            utils.accept(value);
        }
        return null;
    }
    default: {
        StatsRecord2 record = (StatsRecord2) owner;
        com.google.android.gms.internal.measurement.CategoryTree formatter = (com.google.android.gms.internal.measurement.CategoryTree) first;
        TextView view = (TextView) second;
        // arg is expected to look like "KEY_N". For example, "NMC_3" gives key "NMC" and index 3,
        // so lastId becomes formatter.childIdAt(2, firstId). A non-numeric N parses to 0.
        String[] parts = AppUtils.splitToArray(((String) arg).trim(), '_', 2, false);
        int index = AppUtils.parseIntOrDefault(0, parts[1]);
        String key = parts[0];
        key.getClass();
        // Only the NMC key changes lastId; index 0 resets it to 0, and any other key keeps the
        // current lastId.
        if (key.equals("NMC")) {
            record.lastId = index == 0 ? 0 : formatter.childIdAt(index - 1, record.firstId);
        }
        // checked is set and the label is refreshed from nameOf(lastId) for every key, not only
        // NMC.
        record.checked = true;
        view.setText(formatter.nameOf(record.lastId));
        return null;
    }
}
    }

    /**
     * Fills the same fields with the dialog given as the second argument, so callers can pass it
     * before owner and first without changing which field each value lands in.
     */
    public CancelListener(int kind, AlertDialogFragment second, Object owner, Object first) {
        this.kind = kind;
        this.owner = owner;
        this.second = second;
        this.first = first;
    }

}
