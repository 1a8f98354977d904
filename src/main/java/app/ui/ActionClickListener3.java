/*
 * Handles a click according to the mode fixed at construction, using the owner fragment for its
 * context and preferences. Mode 0 pops the activity's fragment back stack. Mode 1 builds an
 * expense/income list dialog whose chosen row is passed to an AdLoadAction with code 4. Any other
 * mode reacts only to the auto-category toggle button: it opens a single-choice on/off dialog,
 * preselected from the stored preference, whose choice is passed to a PurchaseCallback with code
 * 0.
 */
package app.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;

public final class ActionClickListener3 implements View.OnClickListener {
    /**
     * Selects the onClick branch: 0 and 1 have their own cases, and every other value takes the
     * default branch.
     */
    public final int mode;

    public final AutoCateKeywordFragment owner;

    public ActionClickListener3(
            AutoCateKeywordFragment owner,
            int flg
    ) {
        this.mode = flg;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0: {
                int PERMISSION_REQUEST_CODE = AutoCateKeywordFragment.ZERO;
                ((ActivitySPBook) owner.context).getSupportFragmentManager().popBackStack();
                break;
            }
            case 1: {
                ExpandableListBuilder elBuilder = AppUtils.buildThemeConfig(owner.context);
                // Each label falls back to an empty string when the context or the string is null,
                // so both rows are always added.
                elBuilder.addRow("EXPENSE", RowType.ITEM, 0,
                        owner.context != null && owner.context.getString(R.string.lan_expense) != null
                                ? owner.context.getString(R.string.lan_expense) : "");
                elBuilder.addRow("INCOME", RowType.ITEM, 0,
                        owner.context != null && owner.context.getString(R.string.lan_income) != null
                                ? owner.context.getString(R.string.lan_income) : "");
                AlertDialogFragment dialog = AppUtils.createThemeConfig(owner.context);
                dialog.setTitle(owner.context.getString(R.string.bas_add));
                dialog.setNegativeButtonRes(android.R.string.cancel, null);
                // The builder gets both the dialog and the action, so picking a row is handled by
                // AdLoadAction rather than by this listener.
                elBuilder.showDialog(dialog, new AdLoadAction(owner, 4));
                break;
            }
            default: {
                int PERMISSION_REQUEST_CODE = AutoCateKeywordFragment.ZERO;
                // Clicks from any other view id fall through to the break and do nothing.
                if (v.getId() == R.id.btn_preference_autocatekeyword_item_on) {
                    AlertDialogFragment dialog = AppUtils.createThemedDialog(owner.context);
                    String[] arrAutoKeyword = new String[]{owner.context != null && owner.context.getString(R.string.lan_on) != null
                            ? owner.context.getString(R.string.lan_on) : "",
                            owner.context != null && owner.context.getString(R.string.lan_off) != null
                                    ? owner.context.getString(R.string.lan_off) : ""};
                    dialog.setTitleRes(R.string.put_ucc);
                    SharedPreferences prefs = owner.prefs;
                    int autoCateOn;
                    try {
                        // A missing preferences object or a failed read both count as on (1),
                        // matching the stored default true. The XOR below flips it into an item
                        // index: on (1) selects item 0, off (0) selects item 1.
                        autoCateOn = prefs != null ? (prefs.getBoolean("AutoCateByKeyword", true) ? 1 : 0) : 1;
                    } catch (Exception e) {
                        autoCateOn = 1;
                    }
                    // Item 0 is "on", item 1 is "off"
                    dialog.setSingleChoiceItems(arrAutoKeyword,
                            autoCateOn ^ 1,
                            new PurchaseCallback(owner, 0));
                    dialog.setNegativeButtonRes(android.R.string.cancel, null);
                    // Like mode 0, this needs owner.context to be an ActivitySPBook to reach its
                    // fragment manager.
                    dialog.showWithManager(((ActivitySPBook) owner.context).getSupportFragmentManager());
                }
                break;
            }
        }
    }
}
