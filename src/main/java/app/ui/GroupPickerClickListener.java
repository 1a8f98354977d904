/*
 * Opens a single-choice dialog listing the owner fragment's folder titles plus a trailing no-group
 * row, then applies the pick to a RecordData2 and a label. onClick builds the item array and hands
 * an ItemSelectAction this listener, the title and id lists, the target record, the label and
 * this.ids. selectItem takes a chosen index, stores the matching id in target.lastModified, with 0
 * for the no-group row, colors the label by theme and by whether a group is set, and writes the
 * group text. The two mode values run identical steps in both methods and differ only in the mode
 * passed on to ItemSelectAction.
 */
package app.ui;

import android.view.View;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.CSVAutoFitTextView;
import com.braleria.spbook.R;

import java.util.ArrayList;

public final class GroupPickerClickListener implements View.OnClickListener {
    public final int mode;
    public final BalanceFragment owner;
    public final RecordData2 selection;
    public final CSVAutoFitTextView textView;
    /**
     * A second id list kept from construction and forwarded to ItemSelectAction alongside the
     * folder ids read in onClick.
     */
    public final ArrayList ids;

    public GroupPickerClickListener(BalanceFragment owner, RecordData2 selection, CSVAutoFitTextView textView, ArrayList ids, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.selection = selection;
        this.textView = textView;
        this.ids = ids;
    }

    /**
     * An index equal to options.size() is the appended no-group row and stores 0; any other index
     * reads the Long at that position of ids, so ids must line up with options. For example, with
     * 3 options, choice 3 gives 0 and choice 1 gives ids.get(1).
     */
    public void selectItem(ArrayList options, RecordData2 target, ArrayList ids, CSVAutoFitTextView textView, ArrayList transactions, Integer choice) {
        int mode = this.mode;
        BalanceFragment owner = this.owner;
        switch (mode) {
            case 0:
                int index = choice.intValue();
                if (index == options.size()) {
                    target.lastModified = 0;
                } else {
                    target.lastModified = (Long)ids.get(index);
                }
                // Themes 2, 3 and 5 each have their own color and every other theme uses the
                // default. One set of colors applies when no group is chosen and another when a
                // group is chosen.
                int color = 0;
                if (target.lastModified == 0) {
                    switch (owner.themeIndex) {
                        case 2:
                            color = (int)4287466893L;
                            break;
                        case 3:
                            color = (int)4289367952L;
                            break;
                        case 5: color = (int)4289042303L;
                            break;
                        default: color = (int)4287664272L;
                    }
                } else {
                    switch (owner.themeIndex) {
                        case 2:
                            color = (int)4294967295L;
                            break;
                        case 3:
                            color = (int)4285015338L;
                            break;
                        case 5: color = (int)4283183104L;
                            break;
                        default: color = (int)4280295456L;
                    }
                }
                textView.setTextColor(color);
                // The indexOfGroup result indexes transactions, and that record's categoryId
                // becomes the text. The no-group string is shown instead when the id is 0 or the
                // lookup returns -13412, so transactions is never read at that index.
                int requisiteNoneGroupPosition = owner.indexOfGroup(target.lastModified);
                textView.setText((target.lastModified == 0 || requisiteNoneGroupPosition == -13412) ? owner.context.getString(R.string.lan_group_noexist) : ((TransactionRecord)transactions.get(requisiteNoneGroupPosition)).categoryId);
                break;
            // Same steps as case 0, with the branches of the text choice written in reverse order.
            default:
                int choice_index = choice.intValue();
                if (choice_index == options.size()) {
                    target.lastModified = 0;
                } else {
                    target.lastModified = (Long)ids.get(choice.intValue());
                }
                int color_temp = 0;
                if (target.lastModified == 0) {
                    switch (owner.themeIndex) {
                        case 2:
                            color_temp = (int)4287466893L;
                            break;
                        case 3:
                            color_temp = (int)4289367952L;
                            break;
                        case 5: color_temp = (int)4289042303L;
                            break;
                        default: color_temp = (int)4287664272L;
                    }
                } else {
                    switch (owner.themeIndex) {
                        case 2:
                            color_temp = (int)4294967295L;
                            break;
                        case 3:
                            color_temp = (int)4285015338L;
                            break;
                        case 5: color_temp = (int)4283183104L;
                            break;
                        default: color_temp = (int)4280295456L;
                    }
                }
                textView.setTextColor(color_temp);
                int requisiteNoneGroupPosition_temp = owner.indexOfGroup(target.lastModified);
                textView.setText(target.lastModified != 0 && requisiteNoneGroupPosition_temp != -13412 ? ((TransactionRecord)transactions.get(requisiteNoneGroupPosition_temp)).categoryId : owner.context.getString(R.string.lan_group_noexist));
                break;
        }

    }

    @Override
    public void onClick(View view) {
        // Both branches build the same dialog and differ only in the final argument to
        // ItemSelectAction, which carries this listener's mode forward.
        int mode = this.mode;
        BalanceFragment owner = this.owner;
        if (mode != 0) {
            int requisiteNoneIdx = BalanceFragment.KIND_NONE;
            final ArrayList options = owner.getFolderTitles();
            ArrayList ids = owner.getFolderIds();
            // The array is one longer than options, and its last slot holds the no-group string,
            // matching the options.size() check in selectItem.
            String[] items = new String[options.size() + 1];
            for (int i = 0; i < options.size(); i++) items[i] = (String)options.get(i);
            items[options.size()] = owner.context.getString(R.string.lan_group_noexist);
            AlertDialogFragment dialog = AppUtils.createThemeConfig(owner.context);
            dialog.setTitleRes(R.string.bal_bdf);
            dialog.setItems(items, new ItemSelectAction(this, options, selection, ids, textView, this.ids, 1));
            dialog.setNegativeButtonRes(android.R.string.cancel, null);
            // The cast requires owner.context to be an ActivitySPBook; any other context throws
            // ClassCastException before the dialog is shown.
            dialog.showWithManager(((ActivitySPBook) owner.context).getSupportFragmentManager());
        } else {
            int requisiteNoneIdx = BalanceFragment.KIND_NONE;
            final ArrayList options = owner.getFolderTitles();
            ArrayList ids = owner.getFolderIds();
            String[] items = new String[options.size() + 1];
            for (int i = 0; i < options.size(); i++) items[i] = (String)options.get(i);
            items[options.size()] = owner.context.getString(R.string.lan_group_noexist);
            AlertDialogFragment dialog = AppUtils.createThemeConfig(owner.context);
            dialog.setTitleRes(R.string.bal_bdf);
            dialog.setItems(items, new ItemSelectAction(this, options, selection, ids, textView, this.ids, 0));
            dialog.setNegativeButtonRes(android.R.string.cancel, null);
            dialog.showWithManager(((ActivitySPBook) owner.context).getSupportFragmentManager());
        }
    }
}
