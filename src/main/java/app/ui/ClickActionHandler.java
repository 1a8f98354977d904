package app.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;


import java.util.ArrayList;

public final class ClickActionHandler implements View.OnClickListener {

    public final ArrayAdapter source;
    public final int position;
    public final int kind;

    public ClickActionHandler(ArrayAdapter source, int position, int kind) {
        this.kind = kind;
        this.source = source;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        char c = '\u0000';
        InputMethodManager imm = null;
        int pos = this.position;
        ArrayAdapter<?> adapter = this.source;

        switch (this.kind) {
            case 0:
                ListRowAdapter holder = (ListRowAdapter) adapter;
                CalcKeypad calcDialog = (CalcKeypad) holder.owner;
                Context calcContext = calcDialog.context;
                EditText[] calcInputs = new EditText[]{calcDialog.inputView};
                Object calcService = calcContext != null ? calcContext.getSystemService("input_method") : null;
                if (calcService instanceof InputMethodManager) {
                    imm = (InputMethodManager) calcService;
                }
                View calcFocused = calcInputs[0];
                if (calcFocused != null && imm != null) {
                    imm.hideSoftInputFromWindow(calcFocused.getWindowToken(), 0);
                }
                ArrayList items = holder.items;
                int cursorPos = calcDialog.cursorPos;
                SearchKeyword item = (SearchKeyword) items.get(pos);
                String suffix = item.code;
                String prefix = calcDialog.expression;
                int index = Math.min(prefix.length(), cursorPos);

                int expressionLength = calcDialog.expression.length();
                // insert only while the expression stays below its length limit
                if (expressionLength < 900) {
                    calcDialog.setEqualsLabel(false);
                    prefix = calcDialog.expression.substring(0, index);
                    String postfix = calcDialog.expression.substring(index);
                    if (prefix.length() >= 1) {
                        c = kotlin.text.StringsKt.last(prefix);
                    }
                    // after an operand the keyword needs an implicit operator in front of it
                    calcDialog.expression = c != '\u0000' && c != '^' && c != '+'
                            && c != '-' && c != '~' && c != '*'
                            && c != '/' && c != '('
                            && c != '['
                            ? prefix.concat((c == '>' ? "(<" : "*<").concat(suffix).concat(">("))
                            : prefix.concat("<".concat(suffix).concat(">("));
                    calcDialog.cursorPos += suffix.length() + (c != '\u0000' && c != '^' && c != '+' && c != '-' && c != '~' && c != '*' && c != '/' && c != '(' && c != '[' ? 4 : 3);
                    calcDialog.expression = calcDialog.expression.concat(postfix);
                }
                ((CalcKeypad) holder.owner).expressionHost.requestDismiss();
                ((CalcKeypad) holder.owner).updateDisplay();
                return;
            case 1:
                ListRowAdapter holder2 = (ListRowAdapter) adapter;
                CardEditFragment editDialog = (CardEditFragment) holder2.owner;
                Context editContext = editDialog.context;
                EditText[] editInputs = new EditText[]{editDialog.extraInput};
                Object editService = editContext != null ? editContext.getSystemService("input_method") : null;
                if (editService instanceof InputMethodManager) {
                    imm = (InputMethodManager) editService;
                }
                View editFocused = editInputs[0];
                if (editFocused != null && imm != null) {
                    imm.hideSoftInputFromWindow(editFocused.getWindowToken(), 0);
                }
                ((CardEditFragment) holder2.owner).dialogBuilder.requestDismiss();
                editDialog = (CardEditFragment) holder2.owner;
                StringPair pair = (StringPair) editDialog.filteredItems.get(pos);
                editDialog.editingCard.code = pair.first;
                editDialog = (CardEditFragment) holder2.owner;
                EventContext entry = editDialog.editingCard;
                entry.transportName = CardRegistry.getCardNameForCode(editDialog.context, entry.code);
                editDialog = (CardEditFragment) holder2.owner;
                editDialog.editingCard.payload = "";
                editDialog.valueInput.setText("");
                ((CardEditFragment) holder2.owner).updateEditFields((AlertDialogFragment) holder2.extra);
                return;
            case 2:
                BudgetFragment tabFrag = (BudgetFragment) ((MultiRowAdapter2) adapter).host;
                int cat2 = tabFrag.categoryStyle;
                if (cat2 == 1) {
                    BudgetFragment.showItemMenu(tabFrag, pos);
                } else {
                    int tabIdx2 = BudgetStore.getInstance().getBudgetState().getMode();
                    SearchFragment.openPeriodSearch(tabFrag.context, BudgetStore.getInstance().getBudgetState(), pos);
                }
                return;
            default:
                MultiRowAdapter2 wrapper = (MultiRowAdapter2) adapter;
                SearchFragment searchFrag = (SearchFragment) wrapper.host;
                if (searchFrag.expanded) {
                    RecordItem item5 = (RecordItem) searchFrag.displayItems.get(pos);
                    Object parent = wrapper.host;
                    item5.selected = !((RecordItem) ((SearchFragment) parent).displayItems.get(pos)).selected;
                    ((SearchFragment) parent).menuHost.invalidate();
                    ((SearchFragment) parent).updateListVisibility();
                } else {
                    int cat3 = searchFrag.categoryIndex;
                    if (cat3 == 0) {
                        SearchFragment.showItemMenu(searchFrag, pos);
                    } else if (cat3 == 1) {
                        int kind3 = searchFrag.searchMode;
                        if (kind3 == 1) {
                            searchFrag.filter = new StatsRecord2();
                            searchFrag.loadEarlier(((ExportRow) searchFrag.items.get(pos)).id);
                        } else if (kind3 == 2) {
                            searchFrag.filter = new StatsRecord2();
                            searchFrag.loadLater(((ExportRow) searchFrag.items.get(pos)).id);
                        }
                    } else {
                        searchFrag.toggleItemStatus(pos);
                    }
                }
        }
    }
}
