/*
 * Builds a one-sheet spreadsheet of the current statistics view with JExcelAPI, writes it to
 * stats.spe in the app's cache directory, and posts a TaskRunner to the main thread if every step
 * succeeded. Its data comes from the shared BudgetStore: the selection form supplies the filters
 * and the date range, PriceRecord rows feed the period kinds 1, 3 and 5, and Tally2 rows feed the
 * breakdown kinds 2 and 4. Rows 0 to 2 hold a title, a filter description and the date range, row
 * 3 holds the column headers, and data starts at row 4. Theme colours are copied into two palette
 * slots so that the header styling follows the host's theme.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;

import app.data.AmountFormatter;

import com.braleria.spbook.R;

import java.io.File;

import jxl.SheetSettings;
import jxl.Workbook;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.format.UnderlineStyle;
import jxl.write.Label;
import jxl.write.NumberFormat;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;

public final class StatsExporter implements Runnable {
    public final StatsFragment host;
    public final String name;
    public final boolean flag;

    public StatsExporter(StatsFragment host, String name,boolean flag) {
        this.host = host;
        this.name = name;
        this.flag = flag;
    }

    @Override
    public void run() {
        // Bound to the main looper, so the completion task runs on the UI thread whichever thread
        // executes run().
        Handler handler = new Handler(Looper.getMainLooper());
        BudgetStore.getInstance().getExpensePeriod(StatsFragment.getContext(host));
        BudgetStore.getInstance().getExpensePeriod(StatsFragment.getContext(host));
        // These are the theme colours for header backgrounds and header text; their RGB parts are
        // loaded into the workbook palette below.
        int bgColor = AppUtils.getCategoryColor(host.theme);
        int txColor = AppUtils.getWhiteColor(host.theme);
        EntryForm entryForm = BudgetStore.getInstance().getExpenseSelection();
        // Both lists are fetched for every kind; which one gets written depends on getStatsKind
        // further down.
        java.util.ArrayList<PriceRecord> list = BudgetStore.getInstance().getPickerHelper(StatsFragment.getContext(host)).getBudgetState();
        java.util.ArrayList<Tally2> list2 = BudgetStore.getInstance().getStatsTally(StatsFragment.getContext(host)).getItems();
        String where = entryForm.whereText;
        String subcat = entryForm.subCategoryText;
        // Declared outside the try so that the finally block can close it. It stays null if
        // createWorkbook itself fails, and then no close is attempted.
        jxl.write.WritableWorkbook workbook = null;
        boolean ok = true;
        try {
            workbook = Workbook.createWorkbook(new File(StatsFragment.getContext(host).getCacheDir().toString() + File.separator + "stats.spe"));
            // Cell colours in jxl refer to palette entries, so TAN and AQUA are overwritten here:
            // every cell styled with Colour.TAN or Colour.AQUA below shows bgColor or txColor
            // instead. The masks drop the alpha byte; for example, 0xFF336699 gives red 51, green
            // 102 and blue 153.
            workbook.setColourRGB(Colour.TAN,
                    (bgColor & 0xff0000) >> 16,
                    (bgColor & 0xff00) >> 8,
                    bgColor & 0xff);
            workbook.setColourRGB(Colour.AQUA,
                    (txColor & 0xff0000) >> 16,
                    (txColor & 0xff00) >> 8,
                    txColor & 0xff);
            // Creates a single sheet at index 0, titled from a string resource. Columns A, B and C
            // get fixed widths, and the page margins are set through the sheet settings.
            WritableSheet sheet3 = workbook.createSheet(StatsFragment.getContext(host).getString(R.string.tab_text_d), 0);
            sheet3.setColumnView(0, 42);
            sheet3.setColumnView(1, 36);
            sheet3.setColumnView(2, 36);
            SheetSettings ss = sheet3.getSettings();
            ss.setHeaderMargin(0.32);
            ss.setFooterMargin(0.32);
            ss.setLeftMargin(0.25);
            ss.setRightMargin(0.25);
            ss.setTopMargin(0.51);
            ss.setBottomMargin(0.51);
            String currencyCode = BudgetStore.getInstance().getCurrency().getCurrencyCode();
            // The number format is the symbol CurrencyFormat returns for the code, followed by a
            // grouped integer part and one zero per decimal digit. For example, 2 digits gives the
            // symbol followed by #,##0.00, while 0 or more than 3 digits leaves #,##0 with no
            // decimals.
            String formatString = CurrencyFormat.getSymbol(currencyCode) + "#,##0";
            switch(CurrencyFormat.getDecimalDigits(currencyCode)) {
                case 3:
                    formatString += ".000";
                    break;
                case 2:
                    formatString += ".00";
                    break;
                case 1:
                    formatString += ".0";
                    break;
            }
            // Four fonts are used: a 22 point bold underlined title, 12 point header text in the
            // AQUA slot (the theme text colour), 11 point for the subtitle row and 10 point for
            // body cells.
            WritableFont tf1 = new WritableFont(WritableFont.ARIAL, 22, WritableFont.BOLD, false,
                    UnderlineStyle.SINGLE, Colour.BLACK);
            WritableFont tf2 = new WritableFont(WritableFont.ARIAL, 12, WritableFont.NO_BOLD, false,
                    UnderlineStyle.NO_UNDERLINE, Colour.AQUA);
            WritableFont tf3 = new WritableFont(WritableFont.ARIAL, 11, WritableFont.NO_BOLD, false,
                    UnderlineStyle.NO_UNDERLINE, Colour.BLACK);
            WritableFont tf4 = new WritableFont(WritableFont.ARIAL, 10, WritableFont.NO_BOLD, false,
                    UnderlineStyle.NO_UNDERLINE, Colour.BLACK);
            WritableCellFormat cf1 = new WritableCellFormat(tf1);
            cf1.setAlignment(jxl.format.Alignment.CENTRE);
            cf1.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
            WritableCellFormat cf2 = new WritableCellFormat(tf3);
            cf2.setAlignment(jxl.format.Alignment.CENTRE);
            cf2.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
            cf2.setWrap(true);
            // The header formats (cf3, cf4_3 and cf4_5) pair the header font with a thin border
            // and the TAN fill, which holds the theme background. The body formats (cf4, cf4_2 and
            // cf4_4) use the 10 point font in a plain bordered cell.
            WritableCellFormat cf3 = new WritableCellFormat(tf2);
            cf3.setAlignment(jxl.format.Alignment.CENTRE);
            cf3.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
            cf3.setBorder(Border.ALL, BorderLineStyle.THIN);
            cf3.setBackground(Colour.TAN);
            WritableCellFormat cf4 = new WritableCellFormat(tf4);
            cf4.setAlignment(jxl.format.Alignment.CENTRE);
            cf4.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
            cf4.setBorder(Border.ALL, BorderLineStyle.THIN);
            cf4.setWrap(true);
            // The _2 and _3 variants carry the currency number format, so amounts stay numeric in
            // the sheet and only display with the symbol.
            WritableCellFormat cf4_2 = new WritableCellFormat(tf4, new NumberFormat(formatString));
            cf4_2.setAlignment(jxl.format.Alignment.CENTRE);
            cf4_2.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
            cf4_2.setBorder(Border.ALL, BorderLineStyle.THIN);
            cf4_2.setWrap(true);
            WritableCellFormat cf4_3 = new WritableCellFormat(tf2, new NumberFormat(formatString));
            cf4_3.setAlignment(jxl.format.Alignment.CENTRE);
            cf4_3.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
            cf4_3.setBorder(Border.ALL, BorderLineStyle.THIN);
            cf4_3.setBackground(Colour.TAN);
            cf4_3.setWrap(true);
            // The percent format multiplies by 100 for display, which is why tally percentages are
            // divided by 100.0 when written: 12.5 is stored as 0.125 and shown as 12.50%.
            WritableCellFormat cf4_4 = new WritableCellFormat(tf4, new NumberFormat("0.00%"));
            cf4_4.setAlignment(jxl.format.Alignment.CENTRE);
            cf4_4.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
            cf4_4.setBorder(Border.ALL, BorderLineStyle.THIN);
            cf4_4.setWrap(true);
            WritableCellFormat cf4_5 = new WritableCellFormat(tf2, new NumberFormat("0.00%"));
            cf4_5.setAlignment(jxl.format.Alignment.CENTRE);
            cf4_5.setVerticalAlignment(jxl.format.VerticalAlignment.CENTRE);
            cf4_5.setBorder(Border.ALL, BorderLineStyle.THIN);
            cf4_5.setBackground(Colour.TAN);
            cf4_5.setWrap(true);
            sheet3.mergeCells(0, 0, 2, 0);
            sheet3.setRowView(0, 800);
            sheet3.addCell(new Label(0, 0, StatsFragment.getContext(host).getString(R.string.exc_jrt), cf1));
            // The filter description for the subtitle cell is set only for the period kinds 1, 3
            // and 5; for every other kind it stays empty.
            String scr2 = "";
            if (StatsFragment.getStatsKind(host) == 1 || StatsFragment.getStatsKind(host) == 3 || StatsFragment.getStatsKind(host) == 5) {
                // With no place filter and no sub-category filter, the text is the kind's
                // all-items string. A place filter alone lists its categories, with the last
                // argument true only for kind 1. A sub-category filter alone lists its cards, and
                // both filters together give a fixed combined string.
                if (AppUtils.isBlank(where) && AppUtils.isBlank(subcat))
                    if (StatsFragment.getStatsKind(host) == 1)
                        scr2 = StatsFragment.getContext(host).getString(R.string.stf_apm);
                    else if (StatsFragment.getStatsKind(host) == 3)
                        scr2 = StatsFragment.getContext(host).getString(R.string.stf_aic);
                    else if (StatsFragment.getStatsKind(host) == 5)
                        scr2 = StatsFragment.getContext(host).getString(R.string.stf_acn);
                    else
                        scr2 = "";
                else if (!AppUtils.isBlank(where) && AppUtils.isBlank(subcat))
                    scr2 = AmountFormatter.formatCategories(StatsFragment.getContext(host), 2, true, "", AmountFormatter.parseIds(where), StatsFragment.getStatsKind(host) == 1);
                else if (AppUtils.isBlank(where) && !AppUtils.isBlank(subcat))
                    scr2 = AmountFormatter.formatCards(StatsFragment.getContext(host), 2, true, "", AmountFormatter.parseIds(subcat));
                else if (!AppUtils.isBlank(where) && !AppUtils.isBlank(subcat))
                    scr2 = StatsFragment.getContext(host).getString(R.string.stf_bhf);
                else
                    scr2 = "";
            } else {
                scr2 = "";
            }
            sheet3.setRowView(1, 500);
            // Row 1 holds the filter text in A and the date range in C, while B is an empty cell
            // in the same format.
            sheet3.addCell(new Label(0, 1, scr2, cf2));
            sheet3.addCell(new Label(1, 1, "", cf2));
            // Each placeholder becomes a date string: the start is built from entryForm.flags,
            // repeatDays and repeatWeeks, and the end from repeatMonths, repeatYears and
            // colorIndex, which gives "start ~ end".
            sheet3.addCell(new Label(2, 1, "[st] ~ [en]".replace("[st]", AppUtils.formatDateString2(StatsFragment.getContext(host), entryForm.flags, entryForm.repeatDays, entryForm.repeatWeeks)).replace("[en]", AppUtils.formatDateString2(StatsFragment.getContext(host), entryForm.repeatMonths, entryForm.repeatYears, entryForm.colorIndex)), cf2));
            sheet3.setRowView(2, 300);
            sheet3.setRowView(3, 500);
            int nRow = 4;
            // Kinds outside 1 to 5 get only the top three rows, with no headers and no data.
            if (StatsFragment.getStatsKind(host) == 1 || StatsFragment.getStatsKind(host) == 3) {
                scr2 = StatsFragment.getContext(host).getString(StatsFragment.getStatsKind(host) == 1 ? R.string.sef_dlg : R.string.sef_eaa);
                String scr3 = "";
                // For subKind 1, 2 or 3, the third header fills %d with the week, month or year
                // position; any other subKind leaves it empty.
                if (host.subKind == 1) {
                    scr3 = StatsFragment.getContext(host).getString(R.string.stf_uew);
                    scr3 = scr3.replace("%d", Integer.toString(StatsFragment.getWeekPosition(host)));
                } else if (host.subKind == 2) {
                    scr3 = StatsFragment.getContext(host).getString(R.string.stf_uem);
                    scr3 = scr3.replace("%d", Integer.toString(StatsFragment.getMonthPosition(host)));
                } else if (host.subKind == 3) {
                    scr3 = StatsFragment.getContext(host).getString(R.string.stf_uey);
                    scr3 = scr3.replace("%d", Integer.toString(StatsFragment.getYearPosition(host)));
                }
                sheet3.addCell(new Label(0, 3, scr2, cf3));
                sheet3.addCell(new Label(1, 3, StatsFragment.getContext(host).getString(StatsFragment.getStatsKind(host) == 1 ? R.string.stf_uss : R.string.stf_usi), cf3));
                sheet3.addCell(new Label(2, 3, scr3, cf3));
                // Writes one row per PriceRecord: date range, amount and total. Cells are
                // addressed as n + 4 while row heights use nRow++; both start at 4 and advance
                // once per record, so they always land on the same row.
                for (int n = 0; n < list.size(); ++n) {
                    PriceRecord rec = (PriceRecord) list.get(n);
                    sheet3.setRowView(nRow++, 450);
                    sheet3.addCell(new Label(0, n + 4, "[s] ~ [e]".replace("[s]", AppUtils.formatDateString2(StatsFragment.getContext(host), rec.startYear, rec.startMonth, rec.startDay)).replace("[e]", AppUtils.formatDateString2(StatsFragment.getContext(host), rec.endYear, rec.endMonth, rec.endDay)), cf4));
                    sheet3.addCell(new jxl.write.Number(1, n + 4, rec.amount, cf4_2));
                    sheet3.addCell(new jxl.write.Number(2, n + 4, rec.total, cf4_2));
                }
            } else if (StatsFragment.getStatsKind(host) == 2 || StatsFragment.getStatsKind(host) == 4) {
                // The header text depends on getStandard values 1 to 6. For any other value, scr2
                // keeps the empty text from the filter step, because kinds 2 and 4 never set it
                // there.
                if (StatsFragment.getStandard(host) == 1)
                    scr2 = StatsFragment.getContext(host).getString(R.string.stf_tic);
                else if (StatsFragment.getStandard(host) == 2)
                    scr2 = StatsFragment.getContext(host).getString(R.string.stf_tis);
                else if (StatsFragment.getStandard(host) == 3)
                    scr2 = StatsFragment.getContext(host).getString(R.string.stf_tir);
                else if (StatsFragment.getStandard(host) == 4)
                    scr2 = StatsFragment.getContext(host).getString(R.string.stf_tid);
                else if (StatsFragment.getStandard(host) == 5)
                    scr2 = StatsFragment.getContext(host).getString(R.string.stf_tit);
                else if (StatsFragment.getStandard(host) == 6)
                    scr2 = StatsFragment.getContext(host).getString(R.string.stf_tiw);
                sheet3.addCell(new Label(0, 3, scr2, cf3));
                sheet3.addCell(new Label(1, 3, StatsFragment.getContext(host).getString(StatsFragment.getStatsKind(host) == 2 ? R.string.stf_uss : R.string.stf_usi), cf3));
                sheet3.addCell(new Label(2, 3, StatsFragment.getContext(host).getString(R.string.stf_per), cf3));
                // A tally record can take zero, one or two sheet rows, so nRow alone decides the
                // row here rather than n + 4. A level other than 1 to 4 writes nothing and uses no
                // row.
                for (int n = 0; n < list2.size(); ++n) {
                    Tally2 rec2 = (Tally2) list2.get(n);
                    switch (rec2.level) {
                        case 1:
                        case 4:
                            sheet3.setRowView(nRow, 450);
                            sheet3.addCell(new Label(0, nRow, rec2.title, cf4));
                            sheet3.addCell(new jxl.write.Number(1, nRow, rec2.amount, cf4_2));
                            sheet3.addCell(new jxl.write.Number(2, nRow, rec2.percent / 100.0, cf4_4));
                            nRow++;
                            break;
                        case 2:
                            // Level 2 uses the header formats, so the row stands out in the theme
                            // colours with the 12 point font.
                            sheet3.setRowView(nRow, 500);
                            sheet3.addCell(new Label(0, nRow, rec2.title, cf3));
                            sheet3.addCell(new jxl.write.Number(1, nRow, rec2.amount, cf4_3));
                            sheet3.addCell(new jxl.write.Number(2, nRow, rec2.percent / 100.0, cf4_5));
                            nRow++;
                            break;
                        case 3:
                            // Level 3 starts a group: a 300 spacer row, then a 500 row merged
                            // across A to C that carries the group label. nRow already points past
                            // both rows when the label is placed at nRow-1.
                            sheet3.setRowView(nRow++, 300);
                            sheet3.setRowView(nRow++, 500);
                            sheet3.mergeCells(0, nRow-1, 2, nRow-1);
                            // The label depends on the standard and the kind. When none of these
                            // cases match, scr2 is not reassigned, and the cell repeats the text
                            // it last held, such as the header text or the previous group label.
                            if ((StatsFragment.getStandard(host) == 1 || StatsFragment.getStandard(host) == 2) && StatsFragment.getStatsKind(host) == 2)
                                scr2 = StatsFragment.getContext(host).getString(R.string.lan_group_expense);
                            else if ((StatsFragment.getStandard(host) == 1 || StatsFragment.getStandard(host) == 2) && StatsFragment.getStatsKind(host) == 4)
                                scr2 = StatsFragment.getContext(host).getString(R.string.lan_group_income);
                            else if (StatsFragment.getStandard(host) == 3)
                                scr2 = StatsFragment.getContext(host).getString(R.string.lan_group_payment);
                            else if (StatsFragment.getStandard(host) == 4)
                                scr2 = StatsFragment.getContext(host).getString(R.string.stf_weg);
                            sheet3.addCell(new Label(0, nRow-1, scr2, cf3));
                            break;
                    }
                }
            } else if (StatsFragment.getStatsKind(host) == 5) {
                // Kind 5 writes the same period rows as kinds 1 and 3, under its own three
                // headers.
                sheet3.addCell(new Label(0, 3, StatsFragment.getContext(host).getString(R.string.stf_ste), cf3));
                sheet3.addCell(new Label(1, 3, StatsFragment.getContext(host).getString(R.string.stf_usn), cf3));
                sheet3.addCell(new Label(2, 3, StatsFragment.getContext(host).getString(R.string.stf_usm), cf3));
                for (int n = 0; n < list.size(); ++n) {
                    PriceRecord rec = (PriceRecord) list.get(n);
                    sheet3.setRowView(nRow++, 450);
                    sheet3.addCell(new Label(0, n + 4, "[s] ~ [e]".replace("[s]", AppUtils.formatDateString2(StatsFragment.getContext(host), rec.startYear, rec.startMonth, rec.startDay)).replace("[e]", AppUtils.formatDateString2(StatsFragment.getContext(host), rec.endYear, rec.endMonth, rec.endDay)), cf4));
                    sheet3.addCell(new jxl.write.Number(1, n + 4, rec.amount, cf4_2));
                    sheet3.addCell(new jxl.write.Number(2, n + 4, rec.total, cf4_2));
                }
            }
            // The sheet contents are written only after every cell has been added; an exception
            // before this point skips the write and clears ok.
            workbook.write();
        } catch (Exception e) {
            ok = false;
        } finally{
            // Closing in finally releases the file whether building succeeded or failed. The
            // completion task below is posted only when building, writing and closing succeeded.
            try{
                if (workbook != null)
                    workbook.close();
            } catch (Exception e){ ok = false; }
        }
        // Post UI update to the main thread
        if (ok)
            handler.post(new TaskRunner(this, 7));
    }
}
