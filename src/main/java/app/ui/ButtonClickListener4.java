/*
 * Handles taps on one of several controls, with the branch fixed at construction by kind: kind 0
 * opens a tip dialog, kinds 1 and 2 open a category picker, and any other kind opens a card
 * picker. Each picker is preselected with ids parsed from one text field of the shared
 * StatsRecord2. Each picker reports back through a ValueCallback that receives this listener, so
 * that callback holds the record, views and dialog kept here.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.data.AmountFormatter;

import com.braleria.spbook.R;

public final class ButtonClickListener4 implements View.OnClickListener {

    public final int kind;
    public final TextView label;
    public final StatsRecord2 state;
    public final ChartFragment screen;
    public final AlertDialogFragment dialog;
    public final TextView startView;
    public final TextView endView;
    public final TextView leftView;
    public final TextView rightView;

    /**
     * Arguments map to fields by position: v goes to startView, v2 to endView, trans to leftView,
     * statistic to rightView, and the last int to kind.
     */
    public ButtonClickListener4(ChartFragment fragment, StatsRecord2 st, TextView word, AlertDialogFragment dialog, TextView v, TextView v2, TextView trans, TextView statistic, int i) {
        this.kind = i;
        this.screen = fragment;
        this.state = st;
        this.label = word;
        this.dialog = dialog;
        this.startView = v;
        this.endView = v2;
        this.leftView = trans;
        this.rightView = statistic;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                ChartFragment sf = this.screen;
                AppUtils.showTipDialog(sf.context, sf.container, sf.theme, "BJB", new DialogAction3(1, this));
                break;
            case 1:
                ChartFragment sp = this.screen;
                Context context = sp.context;
                int theme = sp.theme;
                String string = context.getString(R.string.lan_ftt_b);
                ChartFragment sp2 = this.screen;
                int screenKind = sp2.kind;
                // Mode 1 is kept only for screen kinds 1 and 2; any other screen kind, such as 0
                // or 3, falls to mode 2.
                int inputMode = 1;
                if (screenKind != 1 && screenKind != 2) {
                    inputMode = 2;
                }
                AmountFormatter.showCategoryPicker(context, theme, string, inputMode, true, true, AmountFormatter.parseIds(this.state.tag), new ValueCallback(this, 3));
                break;
            case 2:
                ChartFragment st = this.screen;
                // Unlike case 1, the mode is fixed at 1 and the preselection comes from note
                // instead of tag.
                AmountFormatter.showCategoryPicker(st.context, st.theme, st.context.getString(R.string.lan_ftt_b), 1, true, true, AmountFormatter.parseIds(this.state.note), new ValueCallback(this, 4));
                break;
            default:
                ChartFragment pp = this.screen;
                AmountFormatter.showCardPicker(pp.context, pp.theme, pp.context.getString(R.string.lan_ftt_c), true, false, false, true, AmountFormatter.parseIds(this.state.description), new ValueCallback(this, 5));
                break;
        }
    }
}
