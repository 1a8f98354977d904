/*
 * When onDone fires, runs one of three dialog flows chosen by kind, casting target to the listener
 * type that holds the state for that flow. Kind 0 expects a ClickHandler2 and opens a card picker
 * for its balance fragment, preselected with the ids parsed from the record's tag. Its result
 * comes back through a ValueCallback of kind 0. Kind 1 (a ButtonClickListener4) and every other
 * kind (a BatchActionClickListener) build the same memo-editing dialog from the owning screen's
 * context, container and theme. If target is not the type its kind expects, the cast throws
 * ClassCastException.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;


import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;

/** Runs the action for the given kind: 0 opens the amount dialog, 1 and 2 open the memo input dialog. */
public final class DialogAction3 implements DoneCallback {
    public final int kind;
    public final View.OnClickListener target;

    public DialogAction3(int kind, View.OnClickListener target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onDone() {
        switch (kind) {
            case 0:
                {
                    ClickHandler2 h = (ClickHandler2) target;
                    // The handler's fragment must be a BalanceFragment and its data must be a
                    // RecordData2, because the picker reads the theme from one and the preselected
                    // ids from the other.
                    BalanceFragment f = (BalanceFragment) h.fragment;
                    Context ctx = f.context;
                    app.data.AmountFormatter.showCardPicker(ctx, f.themeIndex,
                            ctx.getString(R.string.bal_bdc), true, true, false, true,
                            app.data.AmountFormatter.parseIds(((RecordData2) h.data).tag), new ValueCallback(this, 0));
                    break;
                }
            case 1:
                {
                    ButtonClickListener4 c = (ButtonClickListener4) target;
                    LayoutInflater inflater = AppUtils.getLayoutInflater(c.screen.context);
                    // The memo layout is inflated against the screen's container but not attached
                    // to it; it is attached only through setCustomView below.
                    LinearLayout v = (LinearLayout) inflater.inflate(
                            R.layout.dialog_getmemo, c.screen.container, false);
                    AlertDialogFragment dialog = AppUtils.createThemedPicker(c.screen.context);
                    int pad = c.screen.context.getResources().getDimensionPixelSize(R.dimen.pad_maj);
                    AppCompatAutoCompleteTextView ed = (AppCompatAutoCompleteTextView) v.findViewById(R.id.getmemo_edit);
                    // The edit box gets a stroked background with the same major padding on all
                    // four sides, and its text colour comes from the screen's theme.
                    AppUtils.setStrokedBackground(c.screen.context, ed, c.screen.theme, pad, pad, pad, pad, true);
                    ed.setTextColor(AppUtils.getThemeColor(c.screen.theme));
                    // The stored category is a '|'-separated list. It is split on '|', rejoined by
                    // joinLines and trimmed, and the resulting text both seeds the search watcher
                    // and prefills the edit box.
                    String joined = AppUtils.joinLines(AppUtils.splitString('|', c.state.category, false)).trim();
                    // Picks from the search watcher come back through a PickerResultDispatcher
                    // tagged 1.
                    AppUtils.addSearchWatcher(c.screen.context, ed, dialog,
                            new androidx.recyclerview.widget.PickerResultDispatcher(this, 1),
                            c.screen.context.getString(R.string.lan_ftt_a), joined, true);
                    ed.setText(joined);
                    // The cursor is placed after the prefilled text, and the keyboard is then
                    // requested with a delay so the field can take focus first.
                    ed.setSelection(ed.length());
                    AppUtils.showKeyboardDelayed(c.screen.context, ed);
                    dialog.setTitleRes(R.string.lan_ftt_a);
                    // The memo-history icon in the title dispatches code 2 together with the edit
                    // box.
                    dialog.setTitleLeftIcon(R.drawable.ic_memo_history_n, new DialogActionDispatcher(2, this, ed));
                    dialog.setCustomView(v);
                    // OK hands the edit box, this dialog, the state, the label, the originating
                    // dialog and the four row views to an InputSubmitAction in mode 0. Cancel only
                    // closes the dialog.
                    dialog.setPositiveButtonRes(android.R.string.ok,
                            new InputSubmitAction(this, ed, dialog, c.state, c.label, c.dialog,
                                    c.startView, c.endView, c.leftView, c.rightView, 0));
                    dialog.setNegativeButtonRes(android.R.string.cancel, null);
                    // The screen's context must be an ActivitySPBook, because the dialog is shown
                    // through that activity's support fragment manager.
                    dialog.showWithManager(((ActivitySPBook) c.screen.context).getSupportFragmentManager());
                    break;
                }
            default:
                {
                    // Same flow as kind 1, but driven by a BatchActionClickListener. The only
                    // differences are the codes: 2 for picker results, 7 for the history icon, and
                    // InputSubmitAction mode 1.
                    BatchActionClickListener b = (BatchActionClickListener) target;
                    LayoutInflater inflater = AppUtils.getLayoutInflater(b.host.context);
                    LinearLayout v = (LinearLayout) inflater.inflate(
                            R.layout.dialog_getmemo, b.host.container, false);
                    AlertDialogFragment dialog = AppUtils.createThemedPicker(b.host.context);
                    int pad = b.host.context.getResources().getDimensionPixelSize(R.dimen.pad_maj);
                    AppCompatAutoCompleteTextView ed = (AppCompatAutoCompleteTextView) v.findViewById(R.id.getmemo_edit);
                    AppUtils.setStrokedBackground(b.host.context, ed, b.host.theme, pad, pad, pad, pad, true);
                    ed.setTextColor(AppUtils.getThemeColor(b.host.theme));
                    String joined = AppUtils.joinLines(AppUtils.splitString('|', b.state.category, false)).trim();
                    AppUtils.addSearchWatcher(b.host.context, ed, dialog,
                            new androidx.recyclerview.widget.PickerResultDispatcher(this, 2),
                            b.host.context.getString(R.string.lan_ftt_a), joined, true);
                    ed.setText(joined);
                    ed.setSelection(ed.length());
                    AppUtils.showKeyboardDelayed(b.host.context, ed);
                    dialog.setTitleRes(R.string.lan_ftt_a);
                    dialog.setTitleLeftIcon(R.drawable.ic_memo_history_n, new DialogActionDispatcher(7, this, ed));
                    dialog.setCustomView(v);
                    dialog.setPositiveButtonRes(android.R.string.ok,
                            new InputSubmitAction(this, ed, dialog, b.state, b.labelView, b.dialog,
                                    b.rowOne, b.rowTwo, b.rowThree, b.rowFour, 1));
                    dialog.setNegativeButtonRes(android.R.string.cancel, null);
                    dialog.showWithManager(((ActivitySPBook) b.host.context).getSupportFragmentManager());
                    break;
                }
        }
    }
}
