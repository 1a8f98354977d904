/*
 * Handles taps on two editor options. Index 0 opens an amount dialog seeded from the entry's
 * amount, and any other index opens a list of account names to pick from. Both read the entry and
 * views of the EntryViewBinder passed at construction.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;

public final class OptionClickListener implements View.OnClickListener {
    public final int index;
    public final EntryViewBinder editor;

    public OptionClickListener(EntryViewBinder editorState, int i) {
        this.index = i;
        this.editor = editorState;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        EntryViewBinder editorState = this.editor;
        switch (this.index) {
            case 0: {
                CalendarRunnable calendarRunnable = new CalendarRunnable(4, this);
                Context context = editorState.context;
                // The title is sef_dlh when the editor's useDefault flag is set, and sef_eab
                // otherwise.
                String string = context.getString(editorState.useDefault ? R.string.sef_dlh : R.string.sef_eab);
                double amount = editorState.entry.amount;
                // The chosen amount goes to an AmountTextUpdater built on the entry and title
                // view, while CalendarRunnable is passed as the second callback.
                AmountTextUpdater amountCallback = new AmountTextUpdater(editorState.entry, editorState.titleView, context, editorState.colorType);
                EditText titleEdit = editorState.titleEdit;
                AppUtils.showAmountDialog(context, editorState.container, editorState.colorType, editorState.repeatType, string, amount, amountCallback, calendarRunnable, editorState.titleView, titleEdit, true, null, null);
                return;
            }
            default: {
                // Names come with cash first, then non-inline accounts, so a chosen index lines up
                // with getAccounts(false).
                String[] names = BudgetStore.getInstance().expenseCategories.getAccountNames();
                AlertDialogFragment dialog = AppUtils.newAlertDialog(editorState.context);
                dialog.setTitleRes(R.string.sef_dll);
                // ValueSelectionListener in mode 1 receives the picked item together with the
                // entry and the card view.
                dialog.setItems(names, new ValueSelectionListener(editorState.entry, (TextView) editorState.cardView, 1));
                dialog.setNegativeButtonRes(android.R.string.cancel, null);
                // As in FieldClickListener, the context must be the host activity, which supplies
                // the fragment manager.
                dialog.showWithManager(((ActivitySPBook) editorState.context).getSupportFragmentManager());
                return;
            }
        }
    }
}
