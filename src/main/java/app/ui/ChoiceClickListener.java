/*
 * Sends a click to one of three actions, chosen by mode. Modes 0 and 1 open a card picker or a
 * memo dialog for a StatsRecord2, and each passes a callback that holds this listener. The
 * remaining mode works on a StatsListAdapter row. While the fragment is updating, a click toggles
 * that row's selection; otherwise it opens an item menu or exports a list.
 */
package app.ui;

import android.content.Context;
import android.view.View;

import com.braleria.spbook.CSVAutoFitTextView;
import com.braleria.spbook.R;

import java.util.ArrayList;

import app.data.AmountFormatter;

/**
 * The field types depend on the mode. In modes 0 and 1, context is a Context, model a StatsRecord2 and
 * parent the text view. In mode 2, parent is the adapter, context a PriceRecord and model the
 * keyword String.
 */
public final class ChoiceClickListener implements View.OnClickListener {
    public final Object parent;
    public final Object context;
    public final int requestCode;
    public final Object model;
    public final int mode;

    /**
     * The caller chooses mode. Any value other than 0 or 1 sends clicks to the default branch,
     * which casts parent to StatsListAdapter and so throws ClassCastException for a listener built
     * here.
     */
    public ChoiceClickListener(Context ctx, int code, StatsRecord2 m, CSVAutoFitTextView view, int n) {
        mode = n;
        context = ctx;
        requestCode = code;
        model = m;
        parent = view;
    }

    /**
     * The default branch reads requestCode as the row position.
     */
    public ChoiceClickListener(StatsListAdapter refHost, PriceRecord model, int code, String keyword) {
        mode = 2;
        parent = refHost;
        context = model;
        requestCode = code;
        this.model = keyword;
    }

    @Override public void onClick(View v) {
        Object context = this.context;
        Object model = this.model;
        switch (mode) {
            case 0 -> {
                Context ctx = (Context) context;
                String label = ctx.getString(R.string.saf_fpg);
                // The card picker gets the ids parsed from the record's description, and
                // ValueCallback tagged 10 is its callback.
                ArrayList keywords = AmountFormatter.parseIds(((StatsRecord2) model).description);
                ValueCallback onSelect = new ValueCallback(this, 10);
                AmountFormatter.showCardPicker(ctx, requestCode, label, true, false, false, true, keywords, onSelect);
            }
            case 1 -> {
                Context ctx = (Context) context;
                String label = ctx.getString(R.string.lan_ftt_d);
                SelectionCallback onChange = new SelectionCallback(2, this);
                RecordEditors.showMemoDialog(ctx, null, label, ((StatsRecord2) model).comment, onChange);
            }
            default -> {
                StatsListAdapter parent = (StatsListAdapter) this.parent;
                StatsFragment settings = parent.settings;
                // During an update a click only flips this item's selected flag, invalidates the
                // pending task and refreshes the labels, so repeated clicks alternate true and
                // false.
                if (settings.updating) {
                    PriceRecord item = (PriceRecord) context;
                    item.selected = !item.selected;
                    settings.pendingTask.invalidate();
                    parent.settings.updateLabels();
                    return;
                }
                int tab = settings.categoryIndex;
                int pos = requestCode;
                // On category tab 1 the menu for this position and keyword opens; any other tab
                // exports the indices the fragment selects for the position.
                if (tab == 1) {
                    StatsFragment.showItemMenu(settings, pos, (String) model);
                } else {
                    settings.exportList(settings.getSelectedIndices(pos));
                }
            }
        }
    }
}
