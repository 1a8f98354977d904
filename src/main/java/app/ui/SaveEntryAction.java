/*
 * Runs when a card edit dialog is confirmed. Kind 0 checks the trimmed name and value against the
 * dialog's other cards, and on a conflict it shows a throttled toast and stops. Otherwise it
 * dismisses the refresher dialog and runs a save task on a new thread, blocking until the task
 * ends. Any other kind dismisses the refresher and runs a different task the same blocking way.
 * Cards are told apart by uptimeMs, so the card being edited is skipped in every comparison.
 */
package app.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import app.util.AppUtils;

import com.braleria.spbook.R;

import java.util.ArrayList;

public final class SaveEntryAction implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final CardEditFragment dialog;
    public final AlertDialogFragment refresher;
    public final ArrayList entries;
    public final int sortOrder;

    public SaveEntryAction(CardEditFragment dialog, AlertDialogFragment refresher, ArrayList entries, int sortOrder, int kind) {
        this.kind = kind;
        this.dialog = dialog;
        this.refresher = refresher;
        this.entries = entries;
        this.sortOrder = sortOrder;
    }

    @Override
    public final Object invoke(Object sender) {
        switch (kind) {
            case 0: {
                AlertDialogFragment dialoger = (AlertDialogFragment) sender;
                String name = dialog.nameInput.getText().toString().trim();
                String code = dialog.valueInput.getText().toString().trim();
                // An empty name returns silently, with no toast and the keyboard still open.
                if (name.length() == 0) return null;
                Object service = dialog.context == null ? null : dialog.context.getSystemService("input_method");
                InputMethodManager imm = service instanceof InputMethodManager ? (InputMethodManager) service : null;
                for (EditText view : new EditText[]{dialog.valueInput, dialog.nameInput}) {
                    if (view != null && imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                EventContext editing = dialog.editingCard;
                String keyword = editing.code;
                ArrayList cards = dialog.getCards();
                CharSequence message = "";
                // With a non-blank code, another card sharing code and value blocks the save.
                // Other cards with that code and a blank value are counted: a company keeps at
                // most one card with a blank value.
                if (keyword != null && AppUtils.trimmedLength(keyword) != 0) {
                    int index = 0;
                    int wildcardCount = 0;
                    // Another card with the same code and the same value jumps straight to the
                    // conflict toast. Otherwise the loop ends after every card and adds one to the
                    // blank count when the entered value is also blank. A total above 1 falls
                    // through to the toast. For example, one other blank card plus a blank entry
                    // gives 2 and is refused, while a non-blank entry gives 1 and proceeds.
                    while (true) {
                        if (index < cards.size()) {
                            if (((EventContext) cards.get(index)).uptimeMs == editing.uptimeMs
                                    || !((EventContext) cards.get(index)).code.equals(keyword)
                                    || !((EventContext) cards.get(index)).payload.equals(code)) {
                                if (((EventContext) cards.get(index)).uptimeMs != editing.uptimeMs
                                        && ((EventContext) cards.get(index)).code.equals(keyword)) {
                                    String value = ((EventContext) cards.get(index)).payload;
                                    if (value == null || AppUtils.trimmedLength(value) == 0) wildcardCount++;
                                }
                                index++;
                                continue;
                            }
                        } else if ((code == null || AppUtils.trimmedLength(code) == 0 ? wildcardCount + 1 : wildcardCount) <= 1) {
                            break;
                        }
                        Context ctx = dialog.context;
                        if (ctx != null) {
                            CharSequence local = ctx.getString(R.string.cdi_auc);
                            if (local != null) message = local;
                        }
                        if (ctx != null && message.length() != 0) {
                            long now = System.currentTimeMillis();
                            // The toast shows only if more than 3000 ms passed since the last
                            // recorded one. For example, last 10000 and now 12500 gives 13000 <
                            // 12500, false, so nothing shows.
                            if (ToastHelper.lastToastTime + 3000 < now) {
                                Toast.makeText(ctx, message, 0).show();
                                ToastHelper.lastToastTime = now;
                            }
                        }

                        // After a code conflict, focus moves to the value input so the user can
                        // change the value.
                        dialog.valueInput.requestFocus();
                        return null;
                    }
                }
                long editingId = dialog.editingCard.uptimeMs;
                cards = dialog.getCards();
                // Cards are fetched again, and any other card whose transportName equals the
                // trimmed name, compared case-sensitively, stops the save. This uses a different
                // message and does not move focus.
                for (int i = 0; i < cards.size(); i++) {
                    if (((EventContext) cards.get(i)).uptimeMs != editingId && ((EventContext) cards.get(i)).transportName.equals(name)) {
                        Context ctx = dialog.context;
                        if (ctx != null) {
                            CharSequence local = ctx.getString(R.string.cdi_aue);
                            if (local != null) message = local;
                        }
                        if (ctx != null && message.length() != 0) {
                            long now = System.currentTimeMillis();
                            if (ToastHelper.lastToastTime + 3000 < now) {
                                Toast.makeText(ctx, message, 0).show();
                                ToastHelper.lastToastTime = now;
                            }
                        }
                        return null;
                    }
                }
                // The refresher is dismissed before the size check, so it closes even when the
                // limit message appears and nothing is saved.
                refresher.requestDismiss();
                // save card on another thread

                if (entries.size() < 10000) {
                    Thread task = new Thread(new CardSaveTask(dialog, sortOrder, name, code, entries));
                    task.start();
                    try {
                        // join keeps invoke from returning until the save task finishes, blocking
                        // the calling thread. An interrupt ends the wait early and is ignored.
                        task.join();
                    } catch (InterruptedException ignored) {}
                } else {
                    Context ctx = dialog.context;
                    CharSequence limitMessage = ctx.getString(R.string.cdi_auz).replace("%d", Integer.toString(10000));
                    if (limitMessage != null) message = limitMessage;
                    if (message.length() == 0) return null;
                    long now = System.currentTimeMillis();
                    if (ToastHelper.lastToastTime + 3000 < now) {
                        Toast.makeText(ctx, message, 0).show();
                        ToastHelper.lastToastTime = now;
                    }
                }
                return null;
            }
            default: {
                AlertDialogFragment dialoger = (AlertDialogFragment) sender;
                refresher.requestDismiss();

                // Other kinds skip all checks and run the dispatcher with the dialog, the entries,
                // sortOrder and selector 8, joined the same way.
                Thread task = new Thread(new androidx.activity.IndexedTaskDispatcher(dialog, entries, sortOrder, 8));
                task.start();
                try {
                    task.join();
                } catch (InterruptedException ignored) {}
                return null;
            }
        }
    }
}
