/*
 * Builds an eight-column spreadsheet of the host fragment's search results in the cache directory
 * with jxl, then posts a TaskRunner with code 18 to the main thread once writing succeeds. The run
 * picks its category name source from host.searchMode, recolors two palette slots to theme colors
 * and derives a currency number pattern. It then lays out the title, summary and header rows and
 * writes one body row per item. Any exception while building or closing the workbook ends the run
 * silently, without the post.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;

import com.braleria.spbook.R;

import java.io.File;

import jxl.SheetSettings;
import jxl.Workbook;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.format.UnderlineStyle;
import jxl.format.VerticalAlignment;
import jxl.write.Label;
import jxl.write.NumberFormat;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

public final class SpreadsheetExportTask implements Runnable {
    public final SearchFragment host;
    public final String label;
    public final boolean sortDescending;

    public SpreadsheetExportTask(SearchFragment host, String label, boolean sortDescending) {
        this.host = host;
        this.label = label;
        this.sortDescending = sortDescending;
    }

    @Override
    public final void run() {
        SearchFragment host = this.host;
        int decimalDigits;

        // The handler is bound to the main looper, so the completion is delivered on the main
        // thread whatever thread runs this task.
        Handler handler = new Handler(Looper.getMainLooper());
        com.google.android.gms.internal.measurement.CategoryTree client;
        // A searchMode of 1 uses primaryClient for the category and subcategory name columns;
        // every other value uses secondaryClient.
        if (host.searchMode == 1) {
            client = BudgetStore.getInstance().primaryClient;
        } else {
            client = BudgetStore.getInstance().secondaryClient;
        }

        String[] abbreviatedWeekdays = AppUtils.getWeekdayNames("EEE",
                AppUtils.getLocale(host.context));
        int headerColor = AppUtils.getCategoryColor(host.theme);
        int white = AppUtils.getWhiteColor(host.theme);
        WritableWorkbook workbook = null;

        try {
            // Every export targets the same file name in the cache directory.
            String outputFile = host.context.getCacheDir().toString() + File.separator + "search.spe";
            workbook = Workbook.createWorkbook(new File(outputFile));
            // Overwrites the TAN and AQUA palette entries with the theme's category and white
            // colors by splitting the packed RGB int; for 0x336699 the masks and shifts give red
            // 51, green 102 and blue 153. The formats below refer to these slots, not to the stock
            // tan and aqua.
            workbook.setColourRGB(Colour.TAN,
                    (headerColor & 0xFF0000) >> 16,
                    (headerColor & 0xFF00) >> 8,
                    headerColor & 0xFF);
            workbook.setColourRGB(Colour.AQUA,
                    (white & 0xFF0000) >> 16,
                    (white & 0xFF00) >> 8,
                    white & 0xFF);

            String sheetName = host.context.getString(host.searchMode == 1 ? R.string.tab_text_a : R.string.tab_text_b);
            WritableSheet sheet = workbook.createSheet(sheetName, 0);
            sheet.setColumnView(0, 16);
            sheet.setColumnView(1, 12);
            sheet.setColumnView(2, 27);
            sheet.setColumnView(3, 15);
            sheet.setColumnView(4, 24);
            sheet.setColumnView(5, 17);
            sheet.setColumnView(6, 17);
            sheet.setColumnView(7, 17);

            SheetSettings settings = sheet.getSettings();
            settings.setHeaderMargin(0.32);
            settings.setFooterMargin(0.32);
            settings.setLeftMargin(0.25);
            settings.setRightMargin(0.25);
            settings.setTopMargin(0.51);
            settings.setBottomMargin(0.51);

            String currencyCode = BudgetStore.getInstance().getCurrency().getCurrencyCode();
            // The pattern gets a fraction part sized to the currency: 1, 2 or 3 decimal digits add
            // .0, .00 or .000, and any other count, including 0, leaves whole numbers. A symbol S
            // with 2 digits yields S#,##0.00.
            String pattern = CurrencyFormat.getSymbol(currencyCode) + "#,##0";
            decimalDigits = CurrencyFormat.getDecimalDigits(currencyCode);
            if (decimalDigits != 1) {
                if (decimalDigits == 2) {
                    pattern = pattern + ".00";
                } else if (decimalDigits == 3) {
                    pattern = pattern + ".000";
                }
            } else {
                pattern = pattern + ".0";
            }

            WritableFont titleFont = new WritableFont(WritableFont.ARIAL, 22, WritableFont.BOLD, false, UnderlineStyle.SINGLE, Colour.BLACK);
            WritableFont subtitleFont = new WritableFont(WritableFont.ARIAL, 12, WritableFont.NO_BOLD, false, UnderlineStyle.NO_UNDERLINE, Colour.AQUA);
            WritableFont bodyFont = new WritableFont(WritableFont.ARIAL, 11, WritableFont.NO_BOLD, false, UnderlineStyle.NO_UNDERLINE, Colour.BLACK);
            WritableFont amountFont = new WritableFont(WritableFont.ARIAL, 10, WritableFont.NO_BOLD, false, UnderlineStyle.NO_UNDERLINE, Colour.BLACK);

            WritableCellFormat titleFormat = new WritableCellFormat(titleFont);
            titleFormat.setAlignment(Alignment.CENTRE);
            titleFormat.setVerticalAlignment(VerticalAlignment.CENTRE);

            // The names cross over here: subtitleFormat uses the 11-point bodyFont, while
            // headerFormat below takes subtitleFont. Header text is therefore drawn in the AQUA
            // slot (theme white) on the TAN slot (category color).
            WritableCellFormat subtitleFormat = new WritableCellFormat(bodyFont);
            subtitleFormat.setAlignment(Alignment.CENTRE);
            subtitleFormat.setVerticalAlignment(VerticalAlignment.CENTRE);
            subtitleFormat.setWrap(true);

            WritableCellFormat headerFormat = new WritableCellFormat(subtitleFont);
            headerFormat.setAlignment(Alignment.CENTRE);
            headerFormat.setVerticalAlignment(VerticalAlignment.CENTRE);
            headerFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
            headerFormat.setBackground(Colour.TAN);

            // bodyFormat and amountFormat share the 10-point amountFont; only amountFormat carries
            // the currency NumberFormat, and it is used for the amount column.
            WritableCellFormat bodyFormat = new WritableCellFormat(amountFont);
            bodyFormat.setAlignment(Alignment.CENTRE);
            bodyFormat.setVerticalAlignment(VerticalAlignment.CENTRE);
            bodyFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
            bodyFormat.setWrap(true);

            NumberFormat numberFormat = new NumberFormat(pattern);
            WritableCellFormat amountFormat = new WritableCellFormat(amountFont, numberFormat);
            amountFormat.setAlignment(Alignment.CENTRE);
            amountFormat.setVerticalAlignment(VerticalAlignment.CENTRE);
            amountFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
            amountFormat.setWrap(true);

            // Title row
            sheet.mergeCells(0, 0, 7, 0);
            sheet.setRowView(0, 800);
            // The title merge spans columns 0 to 7, matching the eight columns sized above.
            sheet.addCell(new Label(0, 0, host.context.getString(R.string.exc_gsk), titleFormat));

            // Summary row
            sheet.setRowView(1, 500);
            // The count summary spans columns 0 and 1 and the total spans columns 6 and 7. Each
            // replaces a literal %d or %s token in its string resource instead of using
            // String.format.
            sheet.mergeCells(0, 1, 1, 1);
            String summary = host.context.getString(R.string.saf_gks).replace("%d", Integer.toString(host.count));
            sheet.addCell(new Label(0, 1, summary, subtitleFormat));
            sheet.mergeCells(6, 1, 7, 1);
            String total = host.context.getString(R.string.saf_hgp)
                    .replace("%s", BudgetStore.getInstance().getCurrency().formatValue(host.totalPrice));
            sheet.addCell(new Label(6, 1, total, subtitleFormat));

            // Row 2 only gets a height and no cells, which leaves a gap between the summary row
            // and the header in row 3.
            sheet.setRowView(2, 300);
            sheet.setRowView(3, 500);
            // Headers 1 to 4 switch between two string sets by searchMode; headers 5 to 8 are the
            // same in both modes.
            String col1 = host.context.getString(host.searchMode == 1 ? R.string.sef_dlg : R.string.sef_eaa);
            sheet.addCell(new Label(0, 3, col1, headerFormat));
            String col2 = host.context.getString(host.searchMode == 1 ? R.string.exc_dlz : R.string.exc_eaz);
            sheet.addCell(new Label(1, 3, col2, headerFormat));
            String col3 = host.context.getString(host.searchMode == 1 ? R.string.sef_dli : R.string.sef_eac);
            sheet.addCell(new Label(2, 3, col3, headerFormat));
            String col4 = host.context.getString(host.searchMode == 1 ? R.string.sef_dlh : R.string.sef_eab);
            sheet.addCell(new Label(3, 3, col4, headerFormat));
            String col5 = host.context.getString(R.string.lan_memo);
            sheet.addCell(new Label(4, 3, col5, headerFormat));
            String col6 = host.context.getString(R.string.sef_dlk);
            sheet.addCell(new Label(5, 3, col6, headerFormat));
            String col7 = host.context.getString(R.string.sef_dly);
            sheet.addCell(new Label(6, 3, col7, headerFormat));
            String col8 = host.context.getString(R.string.sef_dll);
            sheet.addCell(new Label(7, 3, col8, headerFormat));

            // Items are walked from last to first, so the last item lands on top. With 5 items, i
            // = 4 gives rowIndex 4, right under the header, and i = 0 gives row 8.
            for (int i = host.items.size() - 1; i >= 0; --i) {
                ExportRow row = (ExportRow) host.items.get(i);
                int rowIndex = (host.items.size() - i) + 3;
                sheet.setRowView(rowIndex, 450);
                String dateText;
                // A day value of 50 replaces the date with the saf_hbs text, whose %s becomes hour
                // and minute joined by a slash, so 9 and 5 give 09/05. Otherwise row.weekday must
                // be a valid index into abbreviatedWeekdays.
                if (row.day != 50) {
                    dateText = AppUtils.formatDateString(host.context, row.year, row.month, row.day)
                            + " (" + abbreviatedWeekdays[row.weekday] + ")";
                } else {
                    dateText = host.context.getString(R.string.saf_hbs)
                            .replace("%s", String.format("%02d" + "/" + "%02d", row.hour, row.minute));
                }

                sheet.addCell(new Label(0, rowIndex, dateText, bodyFormat));
                sheet.addCell(new Label(1, (host.items.size() - i) + 3,
                        String.format("%02d" + ":" + "%02d", row.hour, row.minute), bodyFormat));
                sheet.addCell(new Label(2, (host.items.size() - i) + 3, row.note, bodyFormat));
                // Amounts go in as numeric cells so the currency pattern applies to them; every
                // other column is a text label.
                sheet.addCell(new jxl.write.Number(3, (host.items.size() - i) + 3, row.amount, amountFormat));
                sheet.addCell(new Label(4, (host.items.size() - i) + 3, row.tag, bodyFormat));
                sheet.addCell(new Label(5, (host.items.size() - i) + 3, client.nameOf(row.categoryId), bodyFormat));
                sheet.addCell(new Label(6, (host.items.size() - i) + 3, client.nameOf(row.subCategoryId), bodyFormat));
                // The last column always looks the card up in expenseCategories, whichever client
                // searchMode picked.
                sheet.addCell(new Label(7, (host.items.size() - i) + 3,
                        BudgetStore.getInstance().expenseCategories.getNameById(row.cardId), bodyFormat));
            }

            // write() is what puts the data in the file. close() in finally runs whether or not
            // write succeeded; close() writes the file too, so its failure skips the completion.
            workbook.write();
        } catch (Exception ignored) {
            return;
        } finally {
            if (workbook != null) {
                try {
                    workbook.close();
                } catch (Exception ignored) {
                    return;
                }
            }

        }

        // This is posted only when building and writing the workbook did not throw.
        handler.post(new TaskRunner(this, 18));
    }
}
