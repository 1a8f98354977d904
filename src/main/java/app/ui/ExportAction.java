/*
 * Serves as a two-argument dialog callback for the earnings screen. The chosen position decides
 * whether the export is monthly, and an IncomeExporter writing a timestamped .xls file then runs
 * on a background thread kept on the screen.
 */
package app.ui;

import com.braleria.spbook.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import kotlin.jvm.functions.Function2;

/**
 * 导出动作类
 */
public final class ExportAction implements Function2 {
    public final int kind;
    public final EarningFragment screen;

    public ExportAction(EarningFragment screen, int kind) {
        super();
        this.kind = kind;
        this.screen = screen;
    }

    @Override
    public final Object invoke(Object dialog, Object selection) {
        switch (this.kind) {
            default: {
                AlertDialogFragment it = (AlertDialogFragment) dialog;
                // Position 0 means monthly; any other position passes false.
                boolean monthly = ((Integer) selection).intValue() == 0;
                Calendar.getInstance();
                // The name is the tab-title string plus the current time as yyyyMMdd-HHmmss in
                // parentheses, formatted with Locale.US so it does not depend on the device
                // locale.
                String fileName = screen.context.getString(R.string.tab_text_b) + "(" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date()) + ").xls";
                Thread t = screen.refreshThread;
                // A previous export that is still running is interrupted, then replaced in
                // refreshThread, so only the newest thread is tracked; interrupt asks for a stop
                // but does not wait for it.
                if (t != null && t.isAlive()) {
                    screen.refreshThread.interrupt();
                }
                Thread t2 = new Thread(new IncomeExporter(screen, fileName, monthly));
                screen.refreshThread = t2;
                screen.refreshThread.start();
                break;
            }
        }
        return null;
    }
}
