package app.ui;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import app.data.AmountFormatter;

import com.braleria.spbook.CSVAutoFitTextView;
import com.braleria.spbook.R;

import common.Texts;

import java.util.ArrayList;

/**
 * Handles a loaded list result for one of several pickers; kind selects the type target is cast
 * to, so a mismatched pair throws ClassCastException.
 */
public final class ValueCallback extends AppUtils {
    public final int kind;
    public final Object target;


    public ValueCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onListLoaded(ArrayList result) {
        // Kinds 0 to 9 are handled explicitly; any other value falls to default and expects a
        // ChoiceClickListener.
        switch (kind) {
            case 0: {
                // Joined once so the same string is both stored as the selection and re-parsed for
                // the conflict scan.
                String pickedDescription = AmountFormatter.joinNames(result);

                DialogAction2 k3 = (DialogAction2) target;
                FeatureNote n = (FeatureNote) k3.handler;

                AmountFormatter.formatNames(
                        ((BalanceListFragment) n.host).context, 2, true, (String) n.title,
                        result);

                BalanceListFragment host = (BalanceListFragment) n.host;
                long currentId = n.currentId;
                ArrayList picked = AmountFormatter.parseRefs(pickedDescription);
                ArrayList items = host.getItems();
                // -13411 marks that no other item already uses one of the picked references
                long conflictId = -13411L;
                // Scans kind-2 items for one already linked to a picked reference; when currentId
                // is -2153 no item is skipped.
                for (int i = 0; i < items.size(); i++) {
                    BalanceItem item = (BalanceItem) items.get(i);
                    if (item.kind == 2) {
                        if (currentId != -2153L && currentId == item.id) {
                            continue;
                        }
                        String refs = item.linkedRefs;
                        if (refs != null && Texts.length(refs) != 0) {
                            ArrayList itemRefs = AmountFormatter.parseRefs(item.linkedRefs);
                            // The break leaves only the inner loop, so a later conflicting item
                            // overwrites conflictId.
                            for (int j = 0; j < picked.size(); j++) {
                                RefPair pair = (RefPair) picked.get(j);
                                if (AmountFormatter.containsRef(itemRefs, pair.first, pair.second)) {
                                    conflictId = pair.first;
                                    break;
                                }
                            }
                        }
                    }
                }
                ArrayList conflicts = new ArrayList();
                // With no conflict the selection is stored and the label is recoloured and
                // retitled.
                if (conflictId == -13411L) {
                    SelectionState selection = (SelectionState) n.selection;
                    selection.value = pickedDescription;
                    TextView label = (CSVAutoFitTextView) n.labelView;
                    String value = selection.value;
                    int color;
                    // The casts keep the low 32 bits as an ARGB int, e.g. 4294967295L becomes -1;
                    // a filled selection and an empty one use different colours per theme.
                    if (value != null && Texts.length(value) != 0) {
                        switch (host.themeId) {
                            case 2:
                                color = (int) 4294967295L;
                                break;
                            case 3:
                                color = (int) 4285015338L;
                                break;
                            case 5:
                                color = (int) 4283183104L;
                                break;
                            default:
                                color = (int) 4280295456L;
                                break;
                        }
                    } else {
                        switch (host.themeId) {
                            case 2:
                                color = (int) 4287466893L;
                                break;
                            case 3:
                                color = (int) 4289367952L;
                                break;
                            case 5:
                                color = (int) 4289042303L;
                                break;
                            default:
                                color = (int) 4287664272L;
                                break;
                        }
                    }
                    label.setTextColor(color);

                    TextView labelText = (CSVAutoFitTextView) n.labelView;
                    String current = ((SelectionState) n.selection).value;
                    String text;
                    // A filled selection shows the formatted names; an empty one falls back to the
                    // title.
                    if (current != null && Texts.length(current) != 0) {
                        text = AmountFormatter.formatNames(host.context, 2, true, (String) n.title,
                                AmountFormatter.parseRefs(((SelectionState) n.selection).value));
                    } else {
                        text = (String) n.title;
                    }
                    labelText.setText(text);
                } else {
                    // The conflicting reference is wrapped with -1 as its second value so
                    // formatNames can put its name in the message's "%s".
                    conflicts.add(new RefPair(conflictId, -1L));
                    Context context = host.context;
                    CharSequence message = host.context.getString(R.string.bal_jma)
                            .replace("%s", AmountFormatter.formatNames(host.context, 0, false, "-", conflicts));
                    if (message == null) {
                        message = "";
                    }
                    if (context != null && message.length() != 0) {
                        long now = System.currentTimeMillis();
                        // Show the toast at most once every 3 seconds
                        if (ToastThrottle.lastShownTime + 3000L < now) {
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            ToastThrottle.lastShownTime = now;
                        }
                    }
                }
                return;
            }
            // The target here is the kind-2 callback built below, whose own target is the
            // BudgetFragment; the edit dialog opens only when checkDuplicate returns true.
            case 1:
                ValueCallback outer = (ValueCallback) target;
                ((BudgetFragment) outer.target).draft.description = AmountFormatter.joinNames(result);
                BudgetFragment w1 = (BudgetFragment) outer.target;
                StatsRecord2 draft = w1.draft;
                if (w1.checkDuplicate(-1, draft.tag, draft.description))
                    w1.showEditDialog(-1);
                return;
            // Tag and description are picked in sequence: the tag is stored, then the description
            // picker opens with a kind-1 callback wrapping this one.
            case 2:
                BudgetFragment n = (BudgetFragment) target;
                n.draft.tag = AmountFormatter.joinNames(result);
                AmountFormatter.showMultiChoice(n.context, n.container, n.context.getString(R.string.bgf_ysm), false, false, true, true,
                        AmountFormatter.parseRefs(n.draft.description), new ValueCallback(this, 1));
                return;
            case 3:
                // Kinds 3 to 5 set tag, note or description; filterText takes the first, second or
                // third button slot to match, so keep the argument order aligned with the field.
                ButtonClickListener4 u = (ButtonClickListener4) target;
                u.state.tag = AmountFormatter.joinNames(result);

                // The last formatChoice flag is true only for header modes 1 and 2; kind 4 always
                // passes true.
                int headerMode = u.host.showPopupHeader;
                String d1Label = AmountFormatter.formatChoice(u.host.context, 2, true,
                        u.host.context.getString(R.string.bas_select),
                        AmountFormatter.parseRefs(u.state.tag),
                        headerMode == 1 || headerMode == 2);
                u.filterText.setText(d1Label);

                u.host.applyConfirmButton(u.gridAddEdit, u.filterText, u.btnDate, u.btnMemo, u.btnTag, u.dialog, u.state);
                u.host.updateButtonStyles(u.gridAddEdit, u.filterText, u.btnDate, u.btnMemo, u.btnTag);
                return;
            case 4:
                ButtonClickListener4 u2 = (ButtonClickListener4) target;
                u2.state.note = AmountFormatter.joinNames(result);

                String d2Label = AmountFormatter.formatChoice(u2.host.context, 2, true,
                        u2.host.context.getString(R.string.bas_select),
                        AmountFormatter.parseRefs(u2.state.note), true);
                u2.filterText.setText(d2Label);

                u2.host.applyConfirmButton(u2.gridAddEdit, u2.btnDate, u2.filterText, u2.btnMemo, u2.btnTag, u2.dialog, u2.state);
                u2.host.updateButtonStyles(u2.gridAddEdit, u2.btnDate, u2.filterText, u2.btnMemo, u2.btnTag);
                return;
            case 5:
                ButtonClickListener4 u3 = (ButtonClickListener4) target;
                u3.state.description = AmountFormatter.joinNames(result);

                String d3Label = AmountFormatter.formatNames(u3.host.context, 2, true,
                        u3.host.context.getString(R.string.bas_select),
                        AmountFormatter.parseRefs(u3.state.description));
                u3.filterText.setText(d3Label);

                u3.host.applyConfirmButton(u3.gridAddEdit, u3.btnDate, u3.btnMemo, u3.filterText, u3.btnTag, u3.dialog, u3.state);
                u3.host.updateButtonStyles(u3.gridAddEdit, u3.btnDate, u3.btnMemo, u3.filterText, u3.btnTag);
                return;
            // Kinds 6 to 8 mirror 3 to 5 for the batch listener, with the same slot rule for
            // filterText.
            case 6:
                BatchActionClickListener bu = (BatchActionClickListener) target;
                bu.state.tag = AmountFormatter.joinNames(result);

                int batchHeaderMode = bu.host.showPopupHeader;
                String bu1Label = AmountFormatter.formatChoice(bu.host.context, 2, true,
                        bu.host.context.getString(R.string.bas_select),
                        AmountFormatter.parseRefs(bu.state.tag),
                        batchHeaderMode == 1 || batchHeaderMode == 2);
                bu.filterText.setText(bu1Label);

                bu.host.confirmFilter(bu.colorActive, bu.filterText, bu.btnDate, bu.btnMemo, bu.btnTag, bu.dialog, bu.state);
                bu.host.tintTexts(bu.colorActive, bu.filterText, bu.btnDate, bu.btnMemo, bu.btnTag);
                return;
            case 7:
                BatchActionClickListener bu2 = (BatchActionClickListener) target;
                bu2.state.note = AmountFormatter.joinNames(result);

                String bu2Label = AmountFormatter.formatChoice(bu2.host.context, 2, true,
                        bu2.host.context.getString(R.string.bas_select),
                        AmountFormatter.parseRefs(bu2.state.note), true);
                bu2.filterText.setText(bu2Label);

                bu2.host.confirmFilter(bu2.colorActive, bu2.btnDate, bu2.filterText, bu2.btnMemo, bu2.btnTag, bu2.dialog, bu2.state);
                bu2.host.tintTexts(bu2.colorActive, bu2.btnDate, bu2.filterText, bu2.btnMemo, bu2.btnTag);
                return;
            case 8:
                BatchActionClickListener bu3 = (BatchActionClickListener) target;
                bu3.state.description = AmountFormatter.joinNames(result);

                String bu3Label = AmountFormatter.formatNames(bu3.host.context, 2, true,
                        bu3.host.context.getString(R.string.bas_select),
                        AmountFormatter.parseRefs(bu3.state.description));
                bu3.filterText.setText(bu3Label);

                bu3.host.confirmFilter(bu3.colorActive, bu3.btnDate, bu3.btnMemo, bu3.filterText, bu3.btnTag, bu3.dialog, bu3.state);
                bu3.host.tintTexts(bu3.colorActive, bu3.btnDate, bu3.btnMemo, bu3.filterText, bu3.btnTag);
                return;
            // Formats the raw result list directly rather than re-parsing the joined string.
            case 9:
                ListDialogClickListener l1 = (ListDialogClickListener) target;
                l1.store.tag = AmountFormatter.joinNames(result);

                String l1Label = AmountFormatter.formatChoice(l1.activity,
                        1, true, "-",
                        result, l1.multiChoice);
                l1.input.setText(l1Label);
                return;
            default:
                ChoiceClickListener l2 = (ChoiceClickListener) target;
                ((StatsRecord2) l2.model).description = AmountFormatter.joinNames(result);
                ((CSVAutoFitTextView) l2.parent).setText(AmountFormatter.formatNames(
                        (Context) l2.context, 1, true, "-", result));
        }
    }
}
