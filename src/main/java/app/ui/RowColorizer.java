/*
 * Dialog item callback that applies a picked account. The id at the chosen position in ids goes
 * into item.accountId, the text at that position is shown in label, and a note built from a string
 * resource with %s replaced by that text is stored in entry. The label is then recoloured
 * according to colorStyle and to whether the picked id is -113129, so ids and texts must be
 * parallel lists of equal length.
 */
package app.ui;

import android.content.Context;
import android.widget.TextView;

import com.braleria.spbook.R;

import java.util.ArrayList;

public final class RowColorizer implements kotlin.jvm.functions.Function2 {
    public final StatsRecord2 item;
    public final ArrayList ids;
    public final TextView label;
    public final ArrayList texts;
    public final StatsRecord2 entry;
    public final Context context;
    public final int colorStyle;

    public RowColorizer(StatsRecord2 item, ArrayList ids, TextView label, ArrayList texts, StatsRecord2 entry, Context context, int colorStyle) {
        this.item = item;
        this.ids = ids;
        this.label = label;
        this.texts = texts;
        this.entry = entry;
        this.context = context;
        this.colorStyle = colorStyle;
    }

    @Override
    public final Object invoke(Object h, Object idx) {
        AlertDialogFragment f = (AlertDialogFragment) h;
        Integer n = (Integer) idx;
        // ids must hold Long values; an out-of-range position throws here before any field
        // changes.
        this.item.accountId = ((Long) this.ids.get(n)).longValue();
        this.label.setText((CharSequence) this.texts.get(n.intValue()));
        // String.replace swaps every %s occurrence, not only the first, and needs no format
        // arguments.
        this.entry.note = this.context.getString(R.string.bal_mdg).replace("%s", (CharSequence) this.texts.get(n.intValue()));
        int textColor;

        // Both branches share the same colorStyle cases: 2, 3 and 5 have their own colours, and
        // any other style falls back to the default.
        if (this.item.accountId == -113129L) {
            switch(this.colorStyle) {
                case 2:
                    textColor = -7500403;
                    break;
                case 3:
                    textColor = -5599344;
                    break;
                case 5:
                    textColor = -5924993;
                    break;
                default:
                    textColor = -7303024;
            }
        } else {
            switch(this.colorStyle) {
                case 2:
                    textColor = -1;
                    break;
                case 3:
                    textColor = -9951958;
                    break;
                case 5:
                    textColor = -11784192;
                    break;
                default:
                    textColor = -14671840;
            }
        }

        label.setTextColor(textColor);
        // Returns null rather than Unit; the result is not used here.
        return null;
    }
}
