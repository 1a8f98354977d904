/*
 * Runs one of four dialog-driven actions chosen by the constructor used to build the object; each
 * constructor fixes kind and fills the shared target, extra, owner and id slots with different
 * types that invoke casts back. Kinds 1 and 2 start a DbWriteTask thread and block until it ends.
 * Kind 3 hides the keyboard and checks the trimmed category name against the category tree. It
 * then either shows a toast throttled through ToastHelper.lastToastTime, or dismisses the owner
 * dialog and adds the category on a worker thread.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import app.tasks.DispatchTask;

import com.braleria.spbook.R;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

/**
 * Dialog callback; {@code kind} selects the action performed for row {@code id}:
 * 0 asks {@link BalanceFragment} to confirm, 1 and 2 run a {@link DialogWorker} and wait for it,
 * 3 checks and saves the name typed into a category input.
 */
public final class GuardedAction implements Function1 {

    /**
     * Each constructor stores a fixed value here, so the constructor alone decides which invoke
     * branch runs.
     */
    public final int kind;
    /**
     * Holds a DispatchTask for kind 2, a BalanceFragment for kinds 0 and 1, and a
     * CategoryEditFragment for kind 3; invoke casts it to match.
     */
    public final Object target;
    /**
     * Holds an ArrayList for kind 2, the title String for kind 0, a second AlertDialogFragment for
     * kind 1 and the EditText for kind 3.
     */
    public final Object extra;
    public final long id;
    public final AlertDialogFragment owner;

    public GuardedAction(DispatchTask task, ArrayList mode, AlertDialogFragment owner, long id) {
        this.kind = 2;
        this.target = task;
        this.extra = mode;
        this.owner = owner;
        this.id = id;
    }

    public GuardedAction(BalanceFragment fragment, long id, String title, AlertDialogFragment intent) {
        this.kind = 0;
        this.target = fragment;
        this.id = id;
        this.extra = title;
        this.owner = intent;
    }

    public GuardedAction(long id, AlertDialogFragment context, AlertDialogFragment bootEvent, BalanceFragment callback) {
        this.kind = 1;
        this.target = callback;
        this.id = id;
        this.owner = context;
        this.extra = bootEvent;
    }

    public GuardedAction(long id, EditText categoryInput, AlertDialogFragment originalDialog, CategoryEditFragment adapter) {
        this.kind = 3;
        this.target = adapter;
        this.extra = categoryInput;
        this.id = id;
        this.owner = originalDialog;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (kind) {
            case 0: {
                BalanceFragment fragment = (BalanceFragment) target;
                fragment.confirmDeleteGroup(id, (String) extra, owner);
                return null;
            }
            case 1: {
                BalanceFragment fragment = (BalanceFragment) target;
                AlertDialogFragment dialog = (AlertDialogFragment) extra;
                // Because join blocks the calling thread, invoke does not return until this
                // DbWriteTask has run.
                Thread thread = new Thread(new DbWriteTask(id, owner, dialog, fragment));
                thread.start();
                try {
                    thread.join();
                } catch (InterruptedException e) {
                }
                return null;
            }
            case 2: {
                DispatchTask task = (DispatchTask) target;
                ArrayList list = (ArrayList) extra;
                // Uses the same blocking pattern as kind 1, but with the DbWriteTask overload that
                // takes the task, the list, the owner dialog and the id.
                Thread thread = new Thread(new DbWriteTask(task, list, owner, id));
                thread.start();
                try {
                    thread.join();
                } catch (InterruptedException e) {
                }
                return null;
            }
            default: {
                CategoryEditFragment fragment = (CategoryEditFragment) target;
                EditText[] inputs = new EditText[1];
                EditText input = (EditText) extra;
                inputs[0] = input;

                Context context = fragment.context;
                // A null context, or a service that is not an InputMethodManager, skips hiding the
                // keyboard instead of failing.
                Object service = context != null ? context.getSystemService("input_method") : null;
                InputMethodManager manager = service instanceof InputMethodManager ? (InputMethodManager) service : null;
                View view = inputs[0];
                if (view != null && manager != null) {
                    manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                // A name that is empty or only whitespace does nothing at all and leaves the
                // dialog open; for example "  " trims to length 0.
                if (input.getText().toString().trim().length() != 0) {
                    String name = input.getText().toString().trim();
                    CharSequence message = "";
                    // A rejected name or a full list (50 entries) shows a throttled toast instead of saving
                    if (fragment.categoryTree.hasChildNamed(id, name)) {
                        Context toastContext = fragment.context;
                        if (toastContext != null) {
                            CharSequence text = toastContext.getString(R.string.cef_sce);
                            if (text != null) {
                                message = text;
                            }
                        }
                        // No toast is shown when the fragment has no context or when the string
                        // resource resolves to an empty value.
                        if (toastContext != null && message.length() != 0) {
                            long now = System.currentTimeMillis();
                            // ToastHelper.lastToastTime is shared static state. With a last
                            // toast at 10000 ms, a toast at 12500 ms or at exactly 13000 ms is
                            // suppressed and one at 13001 ms is shown.
                            if (ToastHelper.lastToastTime + 3000L < now) {
                                Toast.makeText(toastContext, message, Toast.LENGTH_SHORT).show();
                                ToastHelper.lastToastTime = now;
                            }
                        }
                    } else {
                        // The dialog is dismissed before the limit check, so a category that
                        // already has 50 children still closes it and then shows the toast.
                        owner.requestDismiss();

                        // With 49 children the add runs; with 50 or more the cef_sch toast appears
                        // instead.
                        if (fragment.categoryTree.childCount(id) < 50) {
                            // CategoryAddTask receives the fragment, the input and the parent id,
                            // and the join makes invoke wait for the add to finish.
                            Thread thread = new Thread(new CategoryAddTask(fragment, input, id, 0));
                            thread.start();
                            try {
                                thread.join();
                            } catch (InterruptedException e) {
                            }
                        } else {
                            Context toastContext = fragment.context;
                            if (toastContext != null) {
                                CharSequence text = toastContext.getString(R.string.cef_sch);
                                if (text != null) {
                                    message = text;
                                }
                            }
                            if (toastContext != null && message.length() != 0) {
                                long now = System.currentTimeMillis();
                                // Shares the 3000 ms window with the duplicate-name toast, so
                                // either toast suppresses the other within that span.
                                if (ToastHelper.lastToastTime + 3000L < now) {
                                    Toast.makeText(toastContext, message, Toast.LENGTH_SHORT).show();
                                    ToastHelper.lastToastTime = now;
                                }
                            }
                        }
                    }
                }
                return null;
            }
        }
    }
}
