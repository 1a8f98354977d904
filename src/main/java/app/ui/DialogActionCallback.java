/*
 * Routes the result of an option dialog back to the fragment that opened it, with kind picking the
 * fragment type: 0 a BudgetFragment, 1 a StatsFragment, any other a SearchFragment. The second
 * argument is the chosen option index. Budget options start a category or card pick or a new
 * entry. Stats and search options start a spreadsheet export on a background thread. Every branch
 * returns null.
 */
package app.ui;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.data.AmountFormatter;
import kotlin.jvm.functions.Function2;

import com.braleria.spbook.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DialogActionCallback implements Function2 {

    public final int kind;
    public final Fragment owner;

    public DialogActionCallback(Fragment fragment, int i) {
        this.kind = i;
        this.owner = fragment;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                BudgetFragment budgetFragment = (BudgetFragment) this.owner;
                AlertDialogFragment ad = (AlertDialogFragment) obj;
                Integer num = (Integer) obj2;
                int ii = BudgetFragment.ZERO;
                // The draft is replaced before any option runs, so each pick or edit starts from a
                // fresh record, and option 3 preselects from that record's tag rather than from an
                // earlier draft.
                budgetFragment.draft = new StatsRecord2();
                switch (num.intValue()) {
                    case 1:
                        budgetFragment.pickCategory(-1, null, null, null);
                        break;
                    case 2:
                        budgetFragment.pickCard(-1, null, null, null);
                        break;
                    case 3:
                        Context mContext = budgetFragment.context;
                        AmountFormatter.showCategoryPicker(mContext, budgetFragment.theme, mContext.getString(R.string.bgf_ysc), 1, false, true, AmountFormatter.parseIds(budgetFragment.draft.tag), 
                                new ValueCallback(budgetFragment, 2));
                        break;
                    case 0:
                        // The edit dialog for a new entry (index -1) opens only when
                        // checkDuplicate returns true for empty identifiers; an option index
                        // outside 0 to 3 does nothing.
                        if (budgetFragment.checkDuplicate(-1, "", "")) {
                            budgetFragment.showEditDialog(-1);
                        }
                        break;
                }
                return null;
            case 1:
                final StatsFragment statsFragment = (StatsFragment) owner;
                ad = (AlertDialogFragment) obj;
                num = (Integer) obj2;
                ii = StatsFragment.NO_VALUE;
                boolean ck = num.intValue() == 0;
                Calendar.getInstance();
                // Locale.US keeps the timestamp in ASCII digits whatever the device language,
                // giving a file name of the form label(yyyyMMdd-HHmmss).xls.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US);
                String backupFileName = statsFragment.context.getString(R.string.tab_text_d) + "(" + simpleDateFormat.format(new Date()) + ").xls";
                Thread localThread = statsFragment.backgroundThread;
                // A running export is interrupted before the new one starts.
                if (localThread != null && localThread.isAlive()) {
                    statsFragment.backgroundThread.interrupt();
                }
                // The new thread is stored on the fragment so the next export from this screen can
                // interrupt it; interrupt only sets a flag, so an older export keeps running until
                // it checks that flag.
                statsFragment.backgroundThread = new Thread(new StatsExporter(statsFragment, backupFileName, ck));
                statsFragment.backgroundThread.start();
                return null;
            default:
                final SearchFragment statsWeekFragment = (SearchFragment) owner;
                ad = (AlertDialogFragment) obj;
                num = (Integer) obj2;
                ii = SearchFragment.EXPLN;
                boolean ck2 = num.intValue() == 0;
                Calendar.getInstance();
                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US);
                String backupFileName2 = ((statsWeekFragment.searchMode == 1 ? statsWeekFragment.context.getString(R.string.tab_text_a) : 
                        statsWeekFragment.context.getString(R.string.tab_text_b)) + "(" + simpleDateFormat2.format(new Date()) + ").xls");
                // Unlike the stats branch, this thread is not kept, so a second export starts
                // alongside any that is still running.
                Thread bkThread = new Thread(new SpreadsheetExportTask(statsWeekFragment, backupFileName2, ck2));
                bkThread.start();
                return null;
        }
    }
}
