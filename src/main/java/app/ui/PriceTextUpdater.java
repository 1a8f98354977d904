/*
 * Takes the calculator's result for the budget screen, stores it as the draft amount, and shows it
 * in the label. It uses the shared currency formatter and a color based on the screen theme.
 */
package app.ui;

import android.widget.TextView;


/**
 * 价格文本更新器
 */
public final class PriceTextUpdater implements AmountListener {
    public final BudgetFragment state;
    public final TextView label;

    public PriceTextUpdater(BudgetFragment state, TextView label) {
        super();
        this.state = state;
        this.label = label;
    }

    @Override
    public final void onValueEntered(double price) {
        // The special value compared here leaves both the draft and the label unchanged.
        if (price != -0.52124489) {
            state.draft.amount = price;
            String formatted = BudgetStore.getInstance().currency.formatValue(price);
            label.setText(formatted);
            int i = 0xff202020;
            int color = i;
            // Same theme-to-color mapping as ColorTextUpdater: themes 2, 3 and 5 override the
            // default.
            switch (state.theme) {
                case 2:
                    color = -1;
                    break;
                case 3:
                    color = 0xff68252a;
                    break;
                case 5:
                    color = 0xff4c3000;
                    break;
            }
            label.setTextColor(color);
        }
    }
}
