/*
 * Handles a click on one row of an AlertDialogFragment list, with kind selecting the behaviour.
 * Kind 0 reports a plain item click and dismisses the dialog, kind 1 toggles a multi-choice item,
 * and any other value records a single-choice selection. The row position is fixed when the
 * listener is created.
 */
package app.ui;

import android.view.View;
import android.widget.BaseAdapter;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    public final AlertDialogFragment owner;
    public final int position;

    public ClickDispatcher(AlertDialogFragment owner, int position, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        int pos = this.position;
        AlertDialogFragment df = this.owner;
        switch (kind) {
            case 0:
                Function2 l = df.itemClickListener;
                if (l != null) {
                    l.invoke(df, pos);
                }
                // The dialog is dismissed even when no item listener is set.
                df.requestDismiss();
                break;
            case 1:
                Function3 ml = df.multiChoiceListener;
                // Nothing is toggled unless both the listener and the checked array exist;
                // position must be a valid index into checkedStates.
                if (ml != null && df.checkedStates != null) {
                    df.checkedStates[pos] = !df.checkedStates[pos];
                    ml.invoke(df, pos, df.checkedStates[pos]);
                    BaseAdapter a = df.multiChoiceAdapter;
                    if (a != null) a.notifyDataSetChanged();
                }
                break;
            default:
                Function2 l2 = df.itemClickListener;
                if (l2 != null) {
                    // checkedItem is only updated when a listener is set, so with none the
                    // selection stays as it was.
                    df.checkedItem = pos;
                    l2.invoke(df, pos);
                    BaseAdapter a2 = df.singleChoiceAdapter;
                    if (a2 != null) a2.notifyDataSetChanged();
                }
                break;
        }
    }
}
