/*
 * Receives a chosen note text, stores it on the held record, and then has the fragment rebind that
 * record's keyword display in the held text view.
 */
package app.ui;

import android.widget.TextView;

public final class TextSuggestionListener implements ResultCallback3 {
    public final StatsRecord2 item;
    public final AutoCateKeywordFragment updater;
    public final TextView view;

    public TextSuggestionListener(TextView view, AutoCateKeywordFragment updater, StatsRecord2 item) {
        this.item = item;
        this.updater = updater;
        this.view = view;
    }

    @Override
    public final void accept(String note) {
        StatsRecord2 item = this.item;
        item.note = note;
        TextView textView = this.view;
        updater.bindKeyword(textView, item);
    }
}
