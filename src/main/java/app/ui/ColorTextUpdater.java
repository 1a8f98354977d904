/*
 * Takes the amount chosen in a calculator dialog, stores it on the stats record, and shows it in
 * the label. The text is formatted by the given currency formatter and colored by the host's theme
 * index.
 */
package app.ui;

import com.braleria.spbook.CSVAutoFitTextView;


/**
 * 颜色文本更新器
 */
public final class ColorTextUpdater implements AmountListener {
    public final BalanceDataFragment host;
    public final StatsRecord2 model;
    public final CSVAutoFitTextView textView;
    public final CurrencyFormat formatter;

    public ColorTextUpdater(BalanceDataFragment host, StatsRecord2 model, CSVAutoFitTextView textView, CurrencyFormat formatter) {
        this.host = host;
        this.model = model;
        this.textView = textView;
        this.formatter = formatter;
    }

    @Override
    public final void onValueEntered(double price) {
        // When the special value compared here arrives, the record and the label stay unchanged.
        if (price != -0.52124489) {
            model.amount = price;
            int i = 0xff202020;
            int color = i;
            // Themes 2, 3 and 5 get their own colors; every other index keeps the default set
            // above.
            switch (host.themeIndex) {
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
            textView.setTextColor(color);
            String formatted = formatter.formatValue(price);
            textView.setText(formatted);
        }
    }
}
