/*
 * Writes picked ids from a list selection into the budget fragment's draft and mirrors a formatted
 * label into one or two text fields. Mode 0 treats the selection as categories, formatted with
 * formatCategories. Other modes treat it as cards, formatted with formatCards. The candidate pair
 * (tag, description) is checked first with checkDuplicate for this position. Only an approved pair
 * is written and shown. Position -1 takes its own path, which reopens the edit dialog when there
 * is no first field.
 */
package app.ui;

import app.data.AmountFormatter;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;


import java.util.ArrayList;

/** Applies the chosen list to the budget draft's start or end value and updates the fields. */
public final class TextFieldUpdater implements ListListener {
    public final int mode;
    public final BudgetFragment budgetFragment;
    public final EditText firstField;
    public final TextView secondField;
    public final int position;
    public final TextView hintView;

    public TextFieldUpdater(int position, int mode, EditText firstField, TextView secondField, TextView hintView, BudgetFragment budgetFragment) {
        this.mode = mode;
        this.budgetFragment = budgetFragment;
        this.firstField = firstField;
        this.secondField = secondField;
        this.position = position;
        this.hintView = hintView;
    }

    /**
     * Mode 0 sets draft.tag, any other mode sets draft.description. If checkDuplicate rejects
     * the new pair, neither the draft nor the fields change.
     */
    @Override
    public void onList(ArrayList selectedItems) {
        TextView hintView2 = hintView;
        int position2 = position;
        EditText firstField2 = firstField;
        TextView secondField2 = secondField;
        BudgetFragment budgetFragment2 = budgetFragment;
        switch (mode) {
            case 0:
                // joinIds produces the stored form of the selection, while formatCategories
                // produces the display text, with "-" as its text argument.
                String logContent = AmountFormatter.joinIds(selectedItems);
                String listString = AmountFormatter.formatCategories(budgetFragment2.context, 2, true, "-", selectedItems, true);
                boolean testSame = false;
                // testSame is taken before any field changes. It is true only when both fields
                // exist and their trimmed texts are equal, so "Food" and " Food " match.
                if (firstField2 != null && secondField2 != null) {
                    testSame = firstField2.getText().toString().trim().equals(secondField2.getText().toString().trim());
                }
                // The check receives the new tag together with the current description. If it
                // returns false, neither the draft nor any field changes.
                if (budgetFragment2.checkDuplicate(position2, logContent, budgetFragment2.draft.description)) {
                    budgetFragment2.draft.tag = logContent;
                    if (position2 == -1) {
                        // Position -1 without a first field reopens the edit dialog at -1 instead
                        // of writing any text.
                        if (firstField2 == null) {
                            budgetFragment2.showEditDialog(-1);
                        } else {
                            // The first field is overwritten only when the hint view exists and is
                            // GONE. A missing or visible hint leaves the first field as it is,
                            // while the second field is still refreshed if present.
                            if (hintView2 == null || hintView2.getVisibility() != View.GONE) {
                            } else {
                                firstField2.setText(listString);
                                firstField2.setSelection(firstField2.length());
                            }
                            if (secondField2 != null) {
                                secondField2.setText(listString);
                            }
                        }
                    } else {
                        // For an existing position, the first field is updated only if it matched
                        // the second before the change, so a first field with different text keeps
                        // it. testSame being true also guarantees that the first field is non-null
                        // here.
                        if (testSame) {
                            firstField2.setText(listString);
                            firstField2.setSelection(firstField2.length());
                        }
                        if (secondField2 != null) {
                            secondField2.setText(listString);
                        }
                    }
                }
                break;

            default:
                // Same flow as mode 0, except that cards are formatted and the new ids become the
                // draft's description, checked together with the current tag.
                String logContent2 = AmountFormatter.joinIds(selectedItems);
                String listString2 = AmountFormatter.formatCards(budgetFragment2.context, 2, true, "-", selectedItems);
                boolean testSame2 = false;
                if (firstField2 != null && secondField2 != null) {
                    testSame2 = firstField2.getText().toString().trim().equals(secondField2.getText().toString().trim());
                }
                if (budgetFragment2.checkDuplicate(position2, budgetFragment2.draft.tag, logContent2)) {
                    budgetFragment2.draft.description = logContent2;
                    if (position2 == -1) {
                        if (firstField2 == null) {
                            budgetFragment2.showEditDialog(-1);
                        } else {
                            if (hintView2 == null || hintView2.getVisibility() != View.GONE) {
                            } else {
                                firstField2.setText(listString2);
                                firstField2.setSelection(firstField2.length());
                            }
                            if (secondField2 != null) {
                                secondField2.setText(listString2);
                            }
                        }
                    } else {
                        if (testSame2) {
                            firstField2.setText(listString2);
                            firstField2.setSelection(firstField2.length());
                        }
                        if (secondField2 != null) {
                            secondField2.setText(listString2);
                        }
                    }
                }
                break;

        }
    }
}
