/*
 * Builds an .xls workbook with the jxl library for one month of transactions. run() looks up the
 * income period in BudgetStore and hands writeSheet the secondary category tree, the period list
 * and that month's summary balance as the total. writeSheet sets the page layout, fonts and a
 * currency number format, then writes a title row, a month and total row, a header row and one row
 * per kept entry, and reports success as a boolean. The Handler is bound to the main looper, so
 * the follow-up task runs on the UI thread whichever thread called run().
 */
package app.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.braleria.spbook.R;
import com.google.android.gms.internal.measurement.CategoryTree;

import java.io.File;
import java.util.ArrayList;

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

/**
 * Writes the income list to a spreadsheet in the cache dir and then, when that succeeded, posts
 * TaskRunner kind 3 to the main thread.
 */
public final class IncomeExporter implements Runnable {
	public final boolean flag;
	public final String title;
	/**
	 * Supplies the context and theme passed to writeSheet.
	 */
	public final EarningFragment report;

	public IncomeExporter(EarningFragment report, String title, boolean flag) {
		this.report = report;
		this.title = title;
		this.flag = flag;
	}

	@Override
	public final void run() {
		final Handler handler = new Handler( Looper.getMainLooper());
		MonthCalendar period = BudgetStore.getInstance().getIncomePeriod(report.context);
		// The file name, sheet name and title resources are fixed to the income ones here, and the
		// total is the balance of the period's summary.
		if (writeSheet(report.context, report.theme, BudgetStore.getInstance().secondaryClient, period.year, period.month, BudgetStore.getInstance().getPeriodList(),
				"income.spe", R.string.tab_text_b, R.string.exc_eyb, BudgetStore.getInstance().findOrCreateSummary(period.year, period.month).balance))
			handler.post(new TaskRunner(this, 3));
	}

	/**
	 * Writes one month's list to fileName in the cache dir: the income list here, the expense list
	 * for ExportWorker (categories, list, names and total are the caller's). False when it failed.
	 */
	static boolean writeSheet(Context context, int theme, final CategoryTree categories, final int year, final int month, final ArrayList<Transaction> yearMonthList,
			String fileName, int sheetName, int titleRes, double total) {
		// Short weekday names, indexed by each entry's dayOfWeek for column 0.
		String[] dayLabels = AppUtils.getWeekdayNames("EEE", AppUtils.getLocale(context));
		final int color = AppUtils.getCategoryColor( theme);
		final int titleLabelColor = AppUtils.getWhiteColor( theme);
		WritableWorkbook workbook = null;
		try {
			final String filename = context.getCacheDir().toString() + File.separator + fileName;
			workbook = Workbook.createWorkbook(new File(filename));
			// The TAN and AQUA palette slots are overwritten with the theme colors split into RGB
			// bytes. For example, 0xFF3366CC gives red 0x33, green 0x66 and blue 0xCC, and the
			// masks drop the alpha byte.
			workbook.setColourRGB(Colour.TAN, (color & 0x00ff0000) >> 16,
					(color & 0x0000ff00) >> 8, color & 0x000000ff);

			workbook.setColourRGB(Colour.AQUA, (titleLabelColor & 0x00ff0000) >> 16,
					(titleLabelColor & 0x0000ff00) >> 8, titleLabelColor & 0x000000ff);

			// The localized sheet name goes on the only sheet, at index 0.
			WritableSheet s = workbook.createSheet( context.getString(sheetName), 0);

			// Set column width
			s.setColumnView(0, 16);
			// Each width is set for one of the eight columns, 0 to 7, that the rows fill.
			s.setColumnView(1, 12);
			s.setColumnView(2, 27);
			s.setColumnView(3, 15);
			s.setColumnView(4, 24);
			s.setColumnView(5, 17);
			s.setColumnView(6, 17);
			s.setColumnView(7, 17);

			jxl.SheetSettings pageSetup = s.getSettings();
			// jxl page margins are given in inches.
			pageSetup.setHeaderMargin(0.32);
			pageSetup.setFooterMargin(0.32);

			pageSetup.setLeftMargin(0.25);
			pageSetup.setRightMargin(0.25);
			pageSetup.setTopMargin(0.51);
			pageSetup.setBottomMargin(0.51);

			String cCode = BudgetStore.getInstance().currency.getCurrencyCode();

			// This is an Excel number pattern made of the currency symbol, thousands grouping and
			// as many decimals as the currency uses. For example, two digits give symbol +
			// "#,##0.00", while zero or more than three digits leave no decimal part.
			String format = CurrencyFormat.getSymbol(cCode) + "#,##0";
			int fracDigits = CurrencyFormat.getDecimalDigits(cCode);
			if (fracDigits == 1) {
				format += ".0";
			} else if (fracDigits == 2) {
				format += ".00";
			} else if (fracDigits == 3) {
				format += ".000";
			}

			WritableFont titleFont = new WritableFont(WritableFont.ARIAL, 22,
					WritableFont.BOLD, false, UnderlineStyle.SINGLE, Colour.BLACK);

			WritableFont cFont1 = new WritableFont(WritableFont.ARIAL, 12,
					WritableFont.NO_BOLD, false, UnderlineStyle.NO_UNDERLINE, Colour.AQUA);

			WritableFont cFont2 = new WritableFont(WritableFont.ARIAL, 11,
					WritableFont.NO_BOLD, false, UnderlineStyle.NO_UNDERLINE, Colour.BLACK);

			WritableFont cFont = new WritableFont(WritableFont.ARIAL, 10,
					WritableFont.NO_BOLD, false, UnderlineStyle.NO_UNDERLINE, Colour.BLACK);

			WritableCellFormat tTitleFormat = new WritableCellFormat(titleFont);
			tTitleFormat.setAlignment(Alignment.CENTRE);
			tTitleFormat.setVerticalAlignment(VerticalAlignment.CENTRE);

			WritableCellFormat tMoneyFormat = new WritableCellFormat(cFont2);
			tMoneyFormat.setAlignment(Alignment.CENTRE);
			tMoneyFormat.setVerticalAlignment(VerticalAlignment.CENTRE);
			tMoneyFormat.setWrap(true);

			// Header cells draw AQUA text on a TAN background, so both palette overrides above
			// show up here.
			WritableCellFormat cColumnFormat = new WritableCellFormat(cFont1);
			cColumnFormat.setAlignment(Alignment.CENTRE);
			cColumnFormat.setVerticalAlignment(VerticalAlignment.CENTRE);
			cColumnFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
			cColumnFormat.setBackground(Colour.TAN);

			WritableCellFormat cNumberFormat = new WritableCellFormat(cFont);
			cNumberFormat.setAlignment(Alignment.CENTRE);
			cNumberFormat.setVerticalAlignment(VerticalAlignment.CENTRE);
			cNumberFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
			cNumberFormat.setWrap(true);

			// Only the amount column uses this money format; every other data cell is a text
			// Label.
			NumberFormat nForm = new NumberFormat( format);
			WritableCellFormat tNumberFormat = new WritableCellFormat(cFont, nForm);
			tNumberFormat.setAlignment(Alignment.CENTRE);
			tNumberFormat.setVerticalAlignment(VerticalAlignment.CENTRE);
			tNumberFormat.setBorder(Border.ALL, BorderLineStyle.THIN);
			tNumberFormat.setWrap(true);

			// Row 0 holds the title, merged across all eight columns.
			s.mergeCells(0, 0, 7, 0);
			s.setRowView(0, 800);
			String cellData = context.getString(titleRes);
			s.addCell(new Label(0, 0, cellData, tTitleFormat));

			s.setRowView(1, 500);
			s.mergeCells(0, 1, 1, 1);
			cellData = AppUtils.formatMonthYear(context, year, month, true, false);
			s.addCell(new Label(0, 1, cellData, tMoneyFormat));

			// The total replaces %s in the string resource using the app's currency formatting, so
			// it is stored as text, not as a formatted number.
			s.mergeCells(6, 1, 7, 1);
			cellData = context.getString(R.string.saf_hgp);
			cellData = cellData.replace("%s", BudgetStore.getInstance().currency
					.formatValue( total));
			s.addCell(new Label(6, 1, cellData, tMoneyFormat));

			s.setRowView(2, 300);

			// Title style
			s.setRowView(3, 500);
			cellData = context.getString(R.string.sef_eaa);
			s.addCell(new Label(0, 3, cellData, cColumnFormat));
			cellData = context.getString(R.string.exc_eaz);
			s.addCell(new Label(1, 3, cellData, cColumnFormat));
			cellData = context.getString(R.string.sef_eac);
			s.addCell(new Label(2, 3, cellData, cColumnFormat));
			cellData = context.getString(R.string.sef_eab);
			s.addCell(new Label(3, 3, cellData, cColumnFormat));
			cellData = context.getString(R.string.lan_memo);
			s.addCell(new Label(4, 3, cellData, cColumnFormat));
			cellData = context.getString(R.string.sef_dlk);
			s.addCell(new Label(5, 3, cellData, cColumnFormat));
			cellData = context.getString(R.string.sef_dly);
			s.addCell(new Label(6, 3, cellData, cColumnFormat));
			cellData = context.getString(R.string.sef_dll);
			s.addCell(new Label(7, 3, cellData, cColumnFormat));

			// Data starts at row 4, after the title, period/total, spacer and header rows. The
			// list is walked from its last element back, so rows appear in reverse list order.
			// Entries with id -1 or not marked inMonth are skipped and take no row.
			int row = 4, listSize = yearMonthList.size();
			for (int i = listSize-1; i >= 0; i--) {
				Transaction ec = (Transaction)yearMonthList.get(i);
				if (ec.id == -1L) {
					continue;
				}

				if (!ec.inMonth)
					continue;

				s.setRowView(row, 450);
				cellData = AppUtils.formatDateString( context, ec.year, ec.month, ec.day) + " (" + dayLabels[ec.dayOfWeek] + ")";
				s.addCell(new Label(0, row, cellData, cNumberFormat));
				// Time is written zero-padded, so hour 9 and minute 5 give 09:05.
				cellData = String.format("%02d" + ":" + "%02d", new Object[] { ec.hour, ec.minute });
				s.addCell(new Label(1, row, cellData, cNumberFormat));
				cellData = ec.title;
				s.addCell(new Label(2, row, cellData, cNumberFormat));
				s.addCell(new jxl.write.Number(3, row, ec.amount, tNumberFormat));

				cellData = ec.memo;
				s.addCell(new Label(4, row, cellData, cNumberFormat));

				// Category and subcategory names come from the passed tree, but the card column
				// below always takes its name from BudgetStore's expenseCategories.
				cellData = categories.nameOf(ec.category);
				s.addCell(new Label(5, row, cellData, cNumberFormat));

				cellData = categories.nameOf(ec.subcategory);
				s.addCell(new Label(6, row, cellData, cNumberFormat));

				cellData = BudgetStore.getInstance().expenseCategories.getNameById(ec.card);
				s.addCell(new Label(7, row, cellData, cNumberFormat));

				row++;
			}
			// Nothing reaches the file until write(); an exception before or during it returns
			// false.
			workbook.write();
		} catch (Exception e3) {
			// export failed; the caller posts no callback
			return false;
		} finally {
			// Close runs on both paths, and a failure in close returns false even after a
			// successful write().
			if (workbook != null) {
				try {
					workbook.close();
				} catch (Exception e) {
					return false;
				}
			}
		}
		return true;
	}

}
