/*
 * Dialog callback with one of two actions chosen by kind; both read the CalcKeypad held by the
 * SwitchTask's StartupTask payload. Kind 0 starts a rate fetch for that keypad's context. Other
 * kinds dismiss the keypad's expression host and open a multi-choice dialog listing every item in
 * allItems, pre-checking those named in lastCurrency. The return value is always null.
 */
package app.ui;

import android.content.Context;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;

import java.util.ArrayList;

public final class SelectionDialogCallback implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final SwitchTask owner;

    public SelectionDialogCallback(SwitchTask owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                SwitchTask task = owner;
                AlertDialogFragment it = (AlertDialogFragment) obj;
                task.getClass();
                // The payload must be a StartupTask or this cast throws; the dispatcher gets the
                // task with mode 1.
                RateFetcher.fetch(((StartupTask) task.payload).host.context, new androidx.recyclerview.widget.PickerResultDispatcher(task, 1), true);
                return null;
            default:
                final SwitchTask task2 = owner;
                AlertDialogFragment it2 = (AlertDialogFragment) obj;
                final StartupTask startupTask = (StartupTask) task2.payload;
                CalcKeypad calcKeypad = startupTask.host;
                calcKeypad.expressionHost.requestDismiss();
                final CalcKeypad keypad = startupTask.host;
                final ArrayList<SearchKeyword> arrayList = keypad.allItems;
                final String str = keypad.lastCurrency;
                final boolean[] zArr = new boolean[arrayList.size()];
                final String[] strArr = new String[arrayList.size()];
                final String[] strArr2 = new String[arrayList.size()];
                for (int i = 0; i < arrayList.size(); i++) {
                    strArr[i] = arrayList.get(i).name;
                    strArr2[i] = arrayList.get(i).code;
                    // An item starts checked when lastCurrency is null or blank, or contains the
                    // item's code as a substring. Example: "USD,EUR" with codes USD and JPY gives
                    // [true, false].
                    zArr[i] = str == null || app.util.AppUtils.trimmedLength(str) == 0 || str.contains(strArr2[i]);
                }
                Context context = keypad.context;
                final AlertDialogFragment createThemedDialog = AppUtils.createThemedDialog(context);
                // Icon depends on whether every item is already checked
                int i2 = 0;
                int iconRes;
                // With an empty list the loop ends at once and the all-checked icon is used.
                while (true) {
                    if (i2 >= arrayList.size()) {
                        iconRes = R.drawable.ic_chk_y;
                        break;
                    }
                    if (!zArr[i2]) {
                        iconRes = R.drawable.ic_chk_n;
                        break;
                    }
                    i2++;
                }
                // The same flags array goes to the select-all action, the item listener and the OK
                // handler, so all three work on one set of check states.
                createThemedDialog.setTitleLeftIcon(iconRes, new SelectAllAction(zArr, createThemedDialog, 0));
                createThemedDialog.setTitleRes(R.string.cal_cul);
                createThemedDialog.setMultiChoiceItems(strArr, zArr, new FlagsUpdater(keypad, zArr, createThemedDialog));
                createThemedDialog.setPositiveButtonRes(android.R.string.ok, new TaskDispatcher2(keypad, strArr, zArr, strArr2, createThemedDialog, 4));
                createThemedDialog.setNegativeButtonRes(android.R.string.cancel, new DismissAction(keypad, createThemedDialog, 0));
                createThemedDialog.onCancelCallback = new DismissAction(keypad, createThemedDialog, 1);
                // keypad.context must be an ActivitySPBook, or this cast throws before the dialog
                // is shown.
                ActivitySPBook activity = (ActivitySPBook) context;
                createThemedDialog.showWithManager(activity.getSupportFragmentManager());
                return null;
        }
    }
}
