/*
 * Receives the list from a picker and, for each kind, stores the IDs joined by
 * AmountFormatter.joinIds on a model owned by target, then refreshes a label. The kind fixes
 * target's runtime type: 0 is DialogAction3, 1 is another ValueCallback wrapping a BudgetFragment,
 * 2 is BudgetFragment, 3–5 are ButtonClickListener4, 6–8 are BatchActionClickListener, 9 is
 * ListDialogClickListener, and any other kind is ChoiceClickListener. Kinds 2 and 1 form a chain:
 * kind 2 stores the tag and opens a second picker with ValueCallback(this, 1), and kind 1 then
 * stores the description and runs the duplicate check.
 */
package app.ui;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import app.data.AmountFormatter;

import com.braleria.spbook.CSVAutoFitTextView;
import com.braleria.spbook.R;


import java.util.ArrayList;

public final class ValueCallback implements ListListener {
    /**
     * Selects the branch in onList and fixes which class target must be.
     */
    public final int kind;
    public final Object target;


    public ValueCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onList(ArrayList result) {
        switch (kind) {
            case 0: {
                // Joined once; in this kind it is stored on the record only if no conflict is
                // found below.
                String pickedDescription = AmountFormatter.joinIds(result);

                DialogAction3 k3 = (DialogAction3) target;
                ClickHandler2 n = (ClickHandler2) k3.target;

                AmountFormatter.formatCards(
                        ((BalanceFragment) n.fragment).context, 2, true, (String) n.extra,
                        result);

                BalanceFragment host = (BalanceFragment) n.fragment;
                long currentId = n.excludedId;
                ArrayList picked = AmountFormatter.parseIds(pickedDescription);
                ArrayList items = host.getAllItems();
                // -13411 marks that no other item already uses one of the picked references
                long conflictId = -13411L;
                // Only items of type 2 are checked. For each one, the inner loop stops at the
                // first picked range found in that item's references, but the outer loop goes on,
                // so a later conflicting item overwrites conflictId. For example, if picked starts
                // at 5 and 8, item A holds 5 and item B holds 8, the result is 8.
                for (int i = 0; i < items.size(); i++) {
                    TransactionRecord item = (TransactionRecord) items.get(i);
                    if (item.type == 2) {
                        // The item whose startDate equals currentId is skipped, so the record
                        // being edited is not compared with itself; when currentId is -2153L, this
                        // test skips nothing.
                        if (currentId != -2153L && currentId == item.startDate) {
                            continue;
                        }
                        String refs = item.dateText;
                        // Items whose references are null or blank cannot conflict and are passed
                        // over.
                        if (refs != null && app.util.AppUtils.trimmedLength(refs) != 0) {
                            ArrayList itemRefs = AmountFormatter.parseIds(item.dateText);
                            for (int j = 0; j < picked.size(); j++) {
                                LongRange pair = (LongRange) picked.get(j);
                                if (AmountFormatter.containsRef(itemRefs, pair.rangeStart, pair.rangeEnd)) {
                                    conflictId = pair.rangeStart;
                                    break;
                                }
                            }
                        }
                    }
                }
                ArrayList conflicts = new ArrayList();
                if (conflictId == -13411L) {
                    RecordData2 selection = (RecordData2) n.data;
                    selection.tag = pickedDescription;
                    TextView label = (CSVAutoFitTextView) n.textView;
                    String value = selection.tag;
                    int color;
                    // The colour depends on whether the joined text is blank and on the host's
                    // theme index; themes 2, 3 and 5 have their own values, and every other theme
                    // uses the default.
                    if (value != null && app.util.AppUtils.trimmedLength(value) != 0) {
                        switch (host.themeIndex) {
                            case 2:
                                // Casting these long literals to int keeps their low 32 bits,
                                // which gives the packed ARGB value that setTextColor takes.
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
                        switch (host.themeIndex) {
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

                    TextView labelText = (CSVAutoFitTextView) n.textView;
                    String current = ((RecordData2) n.data).tag;
                    String text;
                    // A non-blank tag is shown as the formatted card list, while a blank one falls
                    // back to the placeholder in n.extra.
                    if (current != null && app.util.AppUtils.trimmedLength(current) != 0) {
                        text = AmountFormatter.formatCards(host.context, 2, true, (String) n.extra,
                                AmountFormatter.parseIds(((RecordData2) n.data).tag));
                    } else {
                        text = (String) n.extra;
                    }
                    labelText.setText(text);
                } else {
                    // The conflicting ID is wrapped as a single range with end -1, formatted with
                    // "-" as its placeholder, and substituted for %s in the bal_jma string.
                    conflicts.add(new LongRange(conflictId, -1L));
                    Context context = host.context;
                    CharSequence message = host.context.getString(R.string.bal_jma)
                            .replace("%s", AmountFormatter.formatCards(host.context, 0, false, "-", conflicts));
                    if (message == null) {
                        message = "";
                    }
                    if (context != null && message.length() != 0) {
                        long now = System.currentTimeMillis();
                        // Show the toast at most once every 3 seconds
                        if (ToastHelper.lastToastTime + 3000L < now) {
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            ToastHelper.lastToastTime = now;
                        }
                    }
                }
                return;
            }
            case 1:
                // In the kind 2 to 1 chain, target is the kind-2 callback, and its own target is
                // the BudgetFragment.
                ValueCallback outer = (ValueCallback) target;
                ((BudgetFragment) outer.target).draft.description = AmountFormatter.joinIds(result);
                BudgetFragment w1 = (BudgetFragment) outer.target;
                StatsRecord2 draft = w1.draft;
                // The edit dialog for -1 opens only when checkDuplicate returns true for the
                // draft's tag and description.
                if (w1.checkDuplicate(-1, draft.tag, draft.description))
                    w1.showEditDialog(-1);
                return;
            case 2:
                BudgetFragment n = (BudgetFragment) target;
                n.draft.tag = AmountFormatter.joinIds(result);
                // Preselects the IDs already in draft.description; the picked list comes back
                // through kind 1.
                AmountFormatter.showCardPicker(n.context, n.theme, n.context.getString(R.string.bgf_ysm), false, false, true, true,
                        AmountFormatter.parseIds(n.draft.description), new ValueCallback(this, 1));
                return;
            case 3:
                ButtonClickListener4 u = (ButtonClickListener4) target;
                u.state.tag = AmountFormatter.joinIds(result);

                // Header modes 1 and 2 set formatCategories' last flag to true; kind 4 always
                // passes true.
                int headerMode = u.screen.kind;
                String d1Label = AmountFormatter.formatCategories(u.screen.context, 2, true,
                        u.screen.context.getString(R.string.bas_select),
                        AmountFormatter.parseIds(u.state.tag),
                        headerMode == 1 || headerMode == 2);
                u.label.setText(d1Label);

                // The label takes the slot of the field it edits: second for tag here, third for
                // note in kind 4, fourth for description in kind 5. The other four views keep
                // their relative order, so these argument lists must be changed together.
                u.screen.bindFilterButton(u.startView, u.label, u.endView, u.leftView, u.rightView, u.dialog, u.state);
                u.screen.colorFilterTexts(u.startView, u.label, u.endView, u.leftView, u.rightView);
                return;
            case 4:
                ButtonClickListener4 u2 = (ButtonClickListener4) target;
                u2.state.note = AmountFormatter.joinIds(result);

                String d2Label = AmountFormatter.formatCategories(u2.screen.context, 2, true,
                        u2.screen.context.getString(R.string.bas_select),
                        AmountFormatter.parseIds(u2.state.note), true);
                u2.label.setText(d2Label);

                u2.screen.bindFilterButton(u2.startView, u2.endView, u2.label, u2.leftView, u2.rightView, u2.dialog, u2.state);
                u2.screen.colorFilterTexts(u2.startView, u2.endView, u2.label, u2.leftView, u2.rightView);
                return;
            case 5:
                ButtonClickListener4 u3 = (ButtonClickListener4) target;
                u3.state.description = AmountFormatter.joinIds(result);

                String d3Label = AmountFormatter.formatCards(u3.screen.context, 2, true,
                        u3.screen.context.getString(R.string.bas_select),
                        AmountFormatter.parseIds(u3.state.description));
                u3.label.setText(d3Label);

                u3.screen.bindFilterButton(u3.startView, u3.endView, u3.leftView, u3.label, u3.rightView, u3.dialog, u3.state);
                u3.screen.colorFilterTexts(u3.startView, u3.endView, u3.leftView, u3.label, u3.rightView);
                return;
            case 6:
                BatchActionClickListener bu = (BatchActionClickListener) target;
                bu.state.tag = AmountFormatter.joinIds(result);

                // Mirrors kinds 3–5 on the batch screen: the header mode comes from
                // host.statsKind, and the label takes the same slot rule in confirmFilter and
                // tintTexts.
                int batchHeaderMode = bu.host.statsKind;
                String bu1Label = AmountFormatter.formatCategories(bu.host.context, 2, true,
                        bu.host.context.getString(R.string.bas_select),
                        AmountFormatter.parseIds(bu.state.tag),
                        batchHeaderMode == 1 || batchHeaderMode == 2);
                bu.labelView.setText(bu1Label);

                bu.host.confirmFilter(bu.rowOne, bu.labelView, bu.rowTwo, bu.rowThree, bu.rowFour, bu.dialog, bu.state);
                bu.host.tintTexts(bu.rowOne, bu.labelView, bu.rowTwo, bu.rowThree, bu.rowFour);
                return;
            case 7:
                BatchActionClickListener bu2 = (BatchActionClickListener) target;
                bu2.state.note = AmountFormatter.joinIds(result);

                String bu2Label = AmountFormatter.formatCategories(bu2.host.context, 2, true,
                        bu2.host.context.getString(R.string.bas_select),
                        AmountFormatter.parseIds(bu2.state.note), true);
                bu2.labelView.setText(bu2Label);

                bu2.host.confirmFilter(bu2.rowOne, bu2.rowTwo, bu2.labelView, bu2.rowThree, bu2.rowFour, bu2.dialog, bu2.state);
                bu2.host.tintTexts(bu2.rowOne, bu2.rowTwo, bu2.labelView, bu2.rowThree, bu2.rowFour);
                return;
            case 8:
                BatchActionClickListener bu3 = (BatchActionClickListener) target;
                bu3.state.description = AmountFormatter.joinIds(result);

                String bu3Label = AmountFormatter.formatCards(bu3.host.context, 2, true,
                        bu3.host.context.getString(R.string.bas_select),
                        AmountFormatter.parseIds(bu3.state.description));
                bu3.labelView.setText(bu3Label);

                bu3.host.confirmFilter(bu3.rowOne, bu3.rowTwo, bu3.rowThree, bu3.labelView, bu3.rowFour, bu3.dialog, bu3.state);
                bu3.host.tintTexts(bu3.rowOne, bu3.rowTwo, bu3.rowThree, bu3.labelView, bu3.rowFour);
                return;
            case 9:
                ListDialogClickListener l1 = (ListDialogClickListener) target;
                l1.store.tag = AmountFormatter.joinIds(result);

                // This kind formats the picked list directly rather than reparsing the stored tag,
                // and passes l1.multi as the last flag.
                String l1Label = AmountFormatter.formatCategories(l1.context,
                        1, true, "-",
                        result, l1.multi);
                l1.textView.setText(l1Label);
                return;
            default:
                // Handles every kind not matched above, including negative values and values above
                // 9; it stores the IDs as the description and shows them as cards with "-" as the
                // placeholder.
                ChoiceClickListener l2 = (ChoiceClickListener) target;
                ((StatsRecord2) l2.model).description = AmountFormatter.joinIds(result);
                ((CSVAutoFitTextView) l2.parent).setText(AmountFormatter.formatCards(
                        (Context) l2.context, 1, true, "-", result));
        }
    }
}
