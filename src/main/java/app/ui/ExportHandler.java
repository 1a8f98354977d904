/*
 * Starts a spreadsheet export from SpendingFragment once an option is picked in the export dialog.
 * invoke builds a file name, stops any running sync thread and starts a new thread running an
 * ExportWorker; every mode takes this same path.
 */
package app.ui;

import com.braleria.spbook.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import kotlin.jvm.functions.Function2;

public final class ExportHandler implements Function2 {
    public final SpendingFragment owner;
    public final int mode;

    public ExportHandler(SpendingFragment spendingFragment, int mode) {
        this.mode = mode;
        this.owner = spendingFragment;
    }

    @Override
    public final Object invoke(Object dialogArg, Object choiceArg) {
        switch (this.mode) {
            default:
                AlertDialogFragment exportDialog = (AlertDialogFragment) dialogArg;
                Integer exportChoice = (Integer) choiceArg;
                int exportDefault = SpendingFragment.DEFAULT_VALUE;
                this.owner.getClass();
                boolean firstOption = false;
                // A choice of 0 sets the flag passed to ExportWorker; any other index leaves it
                // false.
                if (exportChoice.intValue() == 0) {
                    firstOption = true;
                }
                Calendar.getInstance();
                // The name is the tab_text_a string followed, in parentheses, by the local time as
                // eight date digits, a dash and six time digits, and ends in .xls.
                String fileName = this.owner.context.getString(R.string.tab_text_a) + "(" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date()) + ").xls";
                // interrupt only asks the old thread to stop and does not wait for it, so it may
                // still be running when the new one starts.
                if (this.owner.syncThread != null && this.owner.syncThread.isAlive()) {
                    this.owner.syncThread.interrupt();
                }
                this.owner.syncThread = new Thread(new ExportWorker(this.owner, fileName, firstOption));
                this.owner.syncThread.start();
                return null;
        }
    }
}
