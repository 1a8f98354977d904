/*
 * Two-argument callback that forwards a selection to a GroupPickerClickListener. It passes along
 * the captured lists, record and text view. Only the second argument is used, cast to Integer; the
 * first is ignored.
 */
package app.ui;

import android.view.View;

import com.braleria.spbook.CSVAutoFitTextView;

import java.util.ArrayList;

import kotlin.jvm.functions.Function2;

public final class ItemSelectAction implements Function2 {
    public final int mode;
    public final View.OnClickListener listener;
    public final ArrayList firstList;
    public final RecordData2 record;
    public final ArrayList secondList;
    public final CSVAutoFitTextView textView;
    public final ArrayList thirdList;

    /**
     * The listener must be a GroupPickerClickListener; invoke casts it on every call and throws
     * ClassCastException otherwise.
     */
    public ItemSelectAction(View.OnClickListener onClickListener, ArrayList firstList, RecordData2 card, ArrayList secondList, CSVAutoFitTextView textView, ArrayList thirdList, int mode) {
        this.mode = mode;
        this.listener = onClickListener;
        this.firstList = firstList;
        this.record = card;
        this.secondList = secondList;
        this.textView = textView;
        this.thirdList = thirdList;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (mode) {
            case 0:
                ((GroupPickerClickListener) this.listener).selectItem(this.firstList, this.record, this.secondList, this.textView, this.thirdList, (Integer) obj2);
                return null;
            default:
                ((GroupPickerClickListener) this.listener).selectItem(this.firstList, this.record, this.secondList, this.textView, this.thirdList, (Integer) obj2);
                return null;
        }
    }
}
