/*
 * Serves as the body of two dialog callbacks, chosen by constructor, and always returns null. Mode
 * 0 checks a trimmed group name for GroupEditFragment. It rejects the name if the edited group's
 * includes text is blank, or if another group already has that name. Otherwise it dismisses the
 * dialog and runs an IndexedTaskDispatcher on a new thread, waiting for it to finish, unless the
 * list already holds 1000 groups. Mode 1 resets a StatsRecord2's two amounts to one fixed value
 * and shows "not set" in both amount views.
 */
package app.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.IndexedTaskDispatcher;

import kotlin.jvm.functions.Function1;

import com.braleria.spbook.R;

import java.util.ArrayList;

public final class NameValidationAction implements Function1 {
    /**
     * Set to 0 by the first constructor and to 1 by the second; the second one's values go through
     * the default branch.
     */
    public final int mode;
    /**
     * Holds a GroupEditFragment in mode 0 and a StatsRecord2 in mode 1.
     */
    public final Object target;

    public final TextView view;
    /**
     * Carries currentEditId in mode 0 (passed on to the dispatcher) and amountflg in mode 1 (used
     * to pick the text colour).
     */
    public final int colorId;
    /**
     * Holds the groups list in mode 0 and the maximum-amount TextView in mode 1.
     */
    public final Object secondView;
    public final AlertDialogFragment dialog;

    public NameValidationAction(
            GroupEditFragment target,
            EditText nameInput,
            AlertDialogFragment dialog,
            ArrayList groups,
            int currentEditId
    ) {
        this.mode = 0;
        this.target = target;
        this.view = nameInput;
        this.dialog = dialog;
        this.secondView = groups;
        this.colorId = currentEditId;
    }

    public NameValidationAction(
            int amountflg,
            TextView amountTv,
            TextView amountTvMax,
            AlertDialogFragment amountDialog,
            StatsRecord2 store
    ) {
        this.mode = 1;
        this.target = store;
        this.view = amountTv;
        this.colorId = amountflg;
        this.secondView = amountTvMax;
        this.dialog = amountDialog;
    }

    @Override
    public final Object invoke(Object builder) {
        switch (this.mode) {
            case 0: {
                final GroupEditFragment editFragment = (GroupEditFragment) this.target;
                final android.widget.EditText nameInput = (android.widget.EditText) this.view;
                final ArrayList groups = (ArrayList) this.secondView;
                final AlertDialogFragment dialog = this.dialog;
                final int amountflg = this.colorId;
                String inputName = nameInput.getText().toString().trim();
                // A name that is empty after trimming does nothing, and the dialog stays open.
                if (!inputName.isEmpty()) {
                    String editingKey = editFragment.editingGroup.includes;
                    // A null or blank includes value also returns without closing the dialog.
                    if (editingKey != null && app.util.AppUtils.trimmedLength(editingKey) != 0) {
                        Context keyboardCtx = editFragment.activity;
                        Object imeService = keyboardCtx != null ? keyboardCtx.getSystemService("input_method") : null;
                        InputMethodManager imm = imeService instanceof InputMethodManager
                                ? (InputMethodManager) imeService : null;
                        if (nameInput != null && imm != null) {
                            imm.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
                        }
                        // The edited group's own id is skipped, so saving under its current name
                        // is not a duplicate; the match is exact and case-sensitive on the trimmed
                        // input.
                        long excludeId = editFragment.editingGroup.id;
                        ArrayList existingGroups = editFragment.getGroups();
                        for (int i = 0; i < existingGroups.size(); i++) {
                            if (((GroupEntry) existingGroups.get(i)).id != excludeId
                                    && ((GroupEntry) existingGroups.get(i)).name.equals(inputName)) {
                                Context nameCtx = editFragment.activity;
                                String msg = nameCtx != null ? nameCtx.getString(R.string.gri_ssn) : null;
                                if (nameCtx != null && msg != null && msg.length() != 0) {
                                    long now = System.currentTimeMillis();
                                    // Toasts are throttled through the shared lastToastTime. With
                                    // the last toast at 10000 ms, a call at 12500 shows nothing
                                    // and one at 13001 shows the toast.
                                    if (ToastHelper.lastToastTime + 3000L < now) {
                                        Toast.makeText(nameCtx, msg, Toast.LENGTH_SHORT).show();
                                        ToastHelper.lastToastTime = now;
                                    }
                                }
                                // Returning before requestDismiss leaves the dialog open so the
                                // name can be corrected.
                                return null;
                            }
                        }
                        // The dialog is dismissed before the limit check, so at the limit it still
                        // closes and only the toast appears.
                        dialog.requestDismiss();
                        // The limit is checked on the list passed to the constructor, not on
                        // existingGroups read above.
                        if (groups.size() < 1000) {
                            Thread task = new Thread(new IndexedTaskDispatcher(editFragment, amountflg, inputName, 12));
                            task.start();
                            try {
                                // join blocks this thread until the dispatcher returns; an
                                // interrupt is swallowed and the method simply returns.
                                task.join();
                            } catch (InterruptedException ignored) {
                            }
                        } else {
                            Context toastCtx = editFragment.activity;
                            // The limit is put into the message by plain text replacement of "%d".
                            String overflowMsg = toastCtx.getString(R.string.gri_grm)
                                    .replace("%d", Integer.toString(1000));
                            if (overflowMsg == null) {
                                overflowMsg = "";
                            }
                            if (overflowMsg.length() != 0) {
                                long nowOverflow = System.currentTimeMillis();
                                if (ToastHelper.lastToastTime + 3000L < nowOverflow) {
                                    Toast.makeText(toastCtx, overflowMsg, Toast.LENGTH_SHORT).show();
                                    ToastHelper.lastToastTime = nowOverflow;
                                }
                            }
                        }
                    }
                }
                return null;
            }
            default: {
                StatsRecord2 st = (StatsRecord2) this.target;
                final TextView amountTv = this.view;
                final TextView amountTvMax = (TextView) this.secondView;
                final AlertDialogFragment amountDialog = this.dialog;
                final int amountflg = this.colorId;
                // Both bounds get the same constant, and the views below show "not set" for them.
                st.amount = -0.52124489;
                st.amountMax = -0.52124489;
                // Both views use the light colour for amountflg.
                amountTv.setTextColor(AppUtils.getLightColor(amountflg));
                amountTvMax.setTextColor(AppUtils.getLightColor(amountflg));
                amountTv.setText(R.string.lan_notset);
                amountTvMax.setText(R.string.lan_notset);
                amountDialog.clearTitleLeftIcon();
                return null;
            }
        }
    }
}
