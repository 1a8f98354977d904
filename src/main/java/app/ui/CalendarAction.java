/*
 * Opens a calculator dialog titled cal_tit, seeded with startField's amount and the stored year
 * and month. The result goes to a SpeedTextUpdater built from the three records, both text views,
 * the year and the listener. The class serves both as a Function1 (the icon click) and as a
 * DoneCallback (the number pad's key), and both paths run the same code.
 */
package app.ui;

import android.content.Context;
import android.view.ViewGroup;

import com.braleria.spbook.CSVAutoFitTextView;
import com.braleria.spbook.R;

import kotlin.jvm.functions.Function1;

public final class CalendarAction implements Function1, DoneCallback {
    public final Context context;
    public final StatsRecord2 repeatField;
    public final StatsRecord2 startField;
    public final StatsRecord2 endField;
    public final ViewGroup container;
    public final int startYear;
    public final int startMonth;
    public final CSVAutoFitTextView startText;
    public final CurrencyFormat listener;
    public final CSVAutoFitTextView endText;


    public CalendarAction(Context context, ViewGroup container, int year, int month, StatsRecord2 startField, StatsRecord2 repeatField, StatsRecord2 endField, CSVAutoFitTextView startText, CurrencyFormat listener, CSVAutoFitTextView endText) {
        this.context = context;
        this.container = container;
        this.startYear = year;
        this.startMonth = month;
        this.startField = startField;
        this.endField = endField;
        this.repeatField = repeatField;
        this.startText = startText;
        this.listener = listener;
        this.endText = endText;
    }

    @Override
    public final Object invoke(Object a) {
        // Casting null succeeds in Java, so onDone's invoke(null) gets past this line; d is not
        // read afterwards.
        AlertDialogFragment d = (AlertDialogFragment) a;
        SpeedTextUpdater updater = new SpeedTextUpdater(repeatField, startField,
                endField, startText, startYear, listener, endText);
        Context activity = context;
        String title = activity.getString(R.string.cal_tit);
        // The calculator starts from the start record's amount, not the end record's.
        double initial = startField.amount;
        CalculatorFragment.showCalcDialog(activity, container,
                startYear, startMonth, title, initial, updater, null,
                null, true);
        return null;
    }

    /** The number pad's calculator key: same as the icon click. */
    @Override
    public final void onDone() {
        // A null argument is enough here, because invoke never uses the dialog it receives.
        invoke(null);
    }
}
