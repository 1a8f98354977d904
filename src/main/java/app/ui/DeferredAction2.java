/*
 * A single-argument callback whose behavior is fixed by kind at construction. Depending on the
 * kind, it starts a background task, hides the keyboard and dismisses two dialogs, or copies
 * record text into a form and refreshes a fragment. Both constructors store a target and three
 * untyped arguments. invoke casts them to the types its branch expects, so a wrong pairing of kind
 * and arguments fails with ClassCastException when invoked, not when built. Kinds 0 to 6 are
 * handled explicitly, and every other value goes to the default branch.
 */
package app.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.fragment.app.Fragment;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;

import java.util.ArrayList;

public final class DeferredAction2 implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final Object target;
    public final Object arg1;
    public final Object arg3;
    public final Object arg2;

    /**
     * Parameters here come in the order arg1, arg3, arg2, while the Object overload takes arg2
     * before arg3. A call matching these argument types picks this more specific overload, so
     * callers must follow its order.
     */
    public DeferredAction2(Fragment target, EditText arg1, AlertDialogFragment arg3, AlertDialogFragment arg2, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg1 = arg1;
        this.arg3 = arg3;
        this.arg2 = arg2;
    }

    public DeferredAction2(Object target, Object arg1, Object arg2, Object arg3, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    @Override
    public final Object invoke(Object dialog) {
        switch (kind) {
            case 0: {
                BalanceFragment fragment = (BalanceFragment) target;
                ArrayList tags = (ArrayList) arg1;
                ArrayList categories = (ArrayList) arg2;
                AlertDialogFragment bank = (AlertDialogFragment) arg3;
                AlertDialogFragment checking = (AlertDialogFragment) dialog;
                // Kind 0 only starts the worker with the fragment, both lists, the arg3 dialog and
                // selector 3. It neither waits for the worker nor dismisses anything.
                Thread worker = new Thread(new androidx.appcompat.view.menu.QuadTaskDispatcher(fragment, tags, categories, bank, 3));
                worker.start();
                return null;
            }
            case 1: {
                BalanceDataFragment fragment = (BalanceDataFragment) target;
                ArrayList tags = (ArrayList) arg1;
                ArrayList categories = (ArrayList) arg2;
                AlertDialogFragment bank = (AlertDialogFragment) arg3;
                AlertDialogFragment checking = (AlertDialogFragment) dialog;
                // The progress view is shown before the thread starts and is then handed to the
                // task with the lists and the arg3 dialog. Nothing in this branch hides it.
                ProgressView progress = new ProgressView(fragment.context, 0);
                progress.setMessage(fragment.context.getString(R.string.lan_wait), false);
                progress.show(((ActivitySPBook) fragment.context).getSupportFragmentManager());
                new Thread(new DbUpdateTask2(fragment, tags, categories, bank, progress, 1)).start();
                return null;
            }
            case 2: {
                BalanceDataFragment fragment = (BalanceDataFragment) target;
                // The single editor is wrapped in an array so the same hide loop also serves kinds
                // 4 and 5.
                EditText[] editors = new EditText[]{(EditText) arg1};
                AlertDialogFragment bank = (AlertDialogFragment) arg3;
                AlertDialogFragment checking = (AlertDialogFragment) arg2;
                AlertDialogFragment confirm = (AlertDialogFragment) dialog;
                // getSystemService is called only for a non-null context. The instanceof test
                // leaves imm null when the service is missing or of another type, and then the
                // loop hides nothing but the dismissals below still run.
                Object service = fragment.context == null ? null : fragment.context.getSystemService("input_method");
                InputMethodManager imm = service instanceof InputMethodManager ? (InputMethodManager) service : null;
                for (EditText input : editors) {
                    if (input != null && imm != null) imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                }
                // Dismisses the arg3 dialog and then the arg2 dialog. The dialog passed to invoke
                // is not dismissed here.
                bank.requestDismiss();
                checking.requestDismiss();
                return null;
            }
            case 3: {
                ChartFragment fragment = (ChartFragment) target;
                EntryForm form = (EntryForm) arg1;
                StatsRecord2 record = (StatsRecord2) arg2;
                AlertDialogFragment bank = (AlertDialogFragment) arg3;
                AlertDialogFragment checking = (AlertDialogFragment) dialog;
                // Record fields are copied crosswise into the form: category to title, tag to
                // where, note to category, description to subcategory, and comment to price.
                form.titleText = record.category;
                form.whereText = record.tag;
                form.categoryText = record.note;
                form.subCategoryText = record.description;
                form.priceText = record.comment;
                // Fragment kinds 1, 3 and 5 reset the chart view, and kinds 2 and 4 clear the
                // legend selection to -1. Any other fragment kind changes neither.
                if (fragment.kind == 1 || fragment.kind == 3 || fragment.kind == 5) {
                    fragment.chartView.reset();
                } else if (fragment.kind == 2 || fragment.kind == 4) {
                    fragment.legendView.selectedIndex = -1;
                }
                // The store's tags are marked stale before the fragment is asked to wait for a
                // refresh. Only the arg3 dialog is dismissed afterward.
                BudgetStore.getInstance().tagsStale = true;
                fragment.waitForRefresh();
                bank.requestDismiss();
                return null;
            }
            case 4: {
                SpendingFragment fragment = (SpendingFragment) target;
                // Same steps as kind 2, but the target is a SpendingFragment, whose context is
                // used for the keyboard service.
                EditText[] editors = new EditText[]{(EditText) arg1};
                AlertDialogFragment bank = (AlertDialogFragment) arg3;
                AlertDialogFragment checking = (AlertDialogFragment) arg2;
                AlertDialogFragment confirm = (AlertDialogFragment) dialog;
                Object service = fragment.context == null ? null : fragment.context.getSystemService("input_method");
                InputMethodManager imm = service instanceof InputMethodManager ? (InputMethodManager) service : null;
                for (EditText input : editors) {
                    if (input != null && imm != null) imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                }
                bank.requestDismiss();
                checking.requestDismiss();
                return null;
            }
            case 5: {
                EarningFragment fragment = (EarningFragment) target;
                // Same steps as kind 2, but the target is an EarningFragment.
                EditText[] editors = new EditText[]{(EditText) arg1};
                AlertDialogFragment bank = (AlertDialogFragment) arg3;
                AlertDialogFragment checking = (AlertDialogFragment) arg2;
                AlertDialogFragment confirm = (AlertDialogFragment) dialog;
                Object service = fragment.context == null ? null : fragment.context.getSystemService("input_method");
                InputMethodManager imm = service instanceof InputMethodManager ? (InputMethodManager) service : null;
                for (EditText input : editors) {
                    if (input != null && imm != null) imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                }
                bank.requestDismiss();
                checking.requestDismiss();
                return null;
            }
            case 6: {
                StatsFragment fragment = (StatsFragment) target;
                EntryForm form = (EntryForm) arg1;
                StatsRecord2 record = (StatsRecord2) arg2;
                AlertDialogFragment bank = (AlertDialogFragment) arg3;
                AlertDialogFragment checking = (AlertDialogFragment) dialog;
                form.titleText = record.category;
                form.whereText = record.tag;
                form.categoryText = record.note;
                form.subCategoryText = record.description;
                form.priceText = record.comment;
                // Unlike kind 3, this marks totals stale instead of tags and calls reloadData
                // without resetting any chart or legend.
                BudgetStore.getInstance().totalsStale = true;
                fragment.reloadData();
                bank.requestDismiss();
                return null;
            }
            default: {
                // For any kind outside 0 to 6, target must be an ActionClickListener. A suggestion
                // callback is built from it and the input with selector 3, and an ad load task
                // then runs on a new thread.
                ActionClickListener pane = (ActionClickListener) target;
                Context context = (Context) arg1;
                ViewGroup root = (ViewGroup) arg2;
                AppCompatAutoCompleteTextView input = (AppCompatAutoCompleteTextView) arg3;
                AlertDialogFragment checking = (AlertDialogFragment) dialog;
                SuggestionCallback callback = new SuggestionCallback(pane, input, 3);
                new Thread(new AdLoadTask(0, context, root, callback)).start();
                return null;
            }
        }
    }
}
