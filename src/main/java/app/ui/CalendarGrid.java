/*
 * Renders a month calendar into a LinearLayout from BudgetStore's daily list (mode 0) or period
 * list (mode 1), with optional per-week and per-day-of-week total and average cells. loadData must
 * run before buildCalendar: it fills dayList with DayItem cells, sums amounts into the week and
 * day-of-week Tally lists, and sizes weekRows and dayCells, which buildCalendar then reads in
 * order. The selected day is kept as a formatted date string shared with BudgetStore, in cachedKey
 * for mode 0 and cachedValue for mode 1. selectDay moves the highlight between day cells, finding
 * them by their string tags, and writes the new date back. Every clickable cell uses the same
 * click and long-click handler pair.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;


import com.braleria.spbook.CSVAutoFitTextView;
import com.braleria.spbook.R;
import androidx.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Builds the calendar UI (header, 7x{5,6} day cells, optional weekly and per-day
 * statistics columns/rows). Cells are clickable views carrying a row-tag of the
 * form [typeNo],[pos]:
 *   "3,1" - weekday header row
 *   "3,0" - label cell of the day-of-week statistics row
 *   "1,[pos]" - weekly statistics cell for week row pos
 *   "2,[pos]" - day-of-week statistics cell, pos is the day of week (1..7)
 *   "0,[pos]" - day cell, pos is the index in the day list
 */
public final class CalendarGrid {

	public final android.content.Context context;
	public final LinearLayout container;
	/**
	 * Theme index from preferences; indexes 2, 3 and 5 pick their own text and divider colours,
	 * and any other value uses the default palette.
	 */
	public final int theme;
	/**
	 * Text size preference: 1 scales fonts by 1.1, 2 scales them by 1.2, and any other value keeps
	 * the base dimension.
	 */
	public final int textScale;
	/**
	 * 0 or 1, taken from settingsType % 2; it picks both the source list in loadData and which
	 * BudgetStore field holds the selection.
	 */
	public final int mode;
	/**
	 * First day-of-week column, as a Calendar day constant 1..7; header and statistics columns
	 * count up from it and wrap from 7 back to 1.
	 */
	public final int weekStart;
	public final boolean showWeekSummaries;
	public final boolean showWeekdayHeader;

	public final ItemToggleListener listener;
	public final CellClickHandler cellClickHandler = new CellClickHandler(this, 8);
	public final LongClickListener cellLongClickHandler =
			new LongClickListener(this, 1);

	/**
	 * Set by loadData to 6 when there are more than 35 day cells and to 5 otherwise; buildCalendar
	 * builds exactly this many body rows.
	 */
	public int weekRows;
	/**
	 * DayItem per visible cell in display order; a cell's index here is the pos in its "0,[pos]"
	 * tag.
	 */
	public ArrayList dayList;
	/**
	 * Tally per week row, keyed by week number (cell index / 7), created on demand by
	 * getWeekSummary.
	 */
	public ArrayList weekSummaries;
	/**
	 * Tally per day of week, keyed by Calendar day constant 1..7, created on demand by
	 * getMonthSummary.
	 */
	public ArrayList monthSummaries;
	/**
	 * Day cell views indexed like dayList; reallocated by loadData and filled by buildCalendar.
	 */
	public LinearLayout[] dayCells;
	/**
	 * Selected date as produced by AppUtils.formatDate; selectDay splits it on '-' into year,
	 * month and day.
	 */
	public String selectedDate;
	/**
	 * When true, days outside the current month count toward statistics and are not faded by
	 * resolveTextColor.
	 */
	public boolean includeAll;

	/**
	 * Reads theme, text scale, first weekday and the two statistics switches from the default
	 * shared preferences, then seeds the selection from BudgetStore. When the cached date for this
	 * mode is null or blank, it is set to today first, so selectedDate is never blank after
	 * construction.
	 */
	public CalendarGrid(
			android.content.Context context,
			LinearLayout container,
			int settingsType,
			ItemToggleListener listener) {

		this.context = context;
		android.content.SharedPreferences pref =
				PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		theme = AppUtils.readThemeIndex(pref);
		textScale = AppUtils.getFontSizePref(pref);
		this.container = container;
		// Java's remainder keeps the sign, so settingsType 3 gives 1 and 4 gives 0; any value
		// other than 1 takes the cachedKey branch below.
		mode = settingsType % 2;
		weekStart = AppUtils.getFirstDayOfWeek2(PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()));
		this.listener = listener;
		includeAll = false;

		boolean showWeekStats = true;
		// A failed read leaves the default true, so the weekly column shows unless the preference
		// is explicitly false.
		try {
			if (pref != null) {
				showWeekStats = pref.getBoolean("CalendarStatsWeek", true);
			}
		} catch (Exception ignore) {}
		showWeekSummaries = showWeekStats;

		boolean showDowStats = true;
		try {
			if (pref != null) {
				showDowStats = pref.getBoolean("CalendarStatsDayOfWeek", true);
			}
		} catch (Exception ignore) {}
		showWeekdayHeader = showDowStats;

		if (mode == 1) {
			BudgetStore mem = BudgetStore.getInstance();
			// Writes today's date back into the shared store, so later grids in the same mode
			// start from the same date.
			if (mem.cachedValue == null ||
					app.util.AppUtils.trimmedLength(mem.cachedValue) == 0) {
				Calendar cal = Calendar.getInstance();
				mem.cachedValue = AppUtils.formatDate(
						cal.get(Calendar.YEAR),
						cal.get(Calendar.MONTH)+1,
						cal.get(Calendar.DAY_OF_MONTH));
			}
			selectedDate = mem.cachedValue;
		} else {
			BudgetStore mem = BudgetStore.getInstance();
			if (mem.cachedKey == null ||
					app.util.AppUtils.trimmedLength(mem.cachedKey) == 0) {
				Calendar cal = Calendar.getInstance();
				mem.cachedKey = AppUtils.formatDate(
						cal.get(Calendar.YEAR),
						cal.get(Calendar.MONTH)+1,
						cal.get(Calendar.DAY_OF_MONTH));
			}
			selectedDate = mem.cachedKey;
		}
	}

	/**
	 * Moves the selection to dayList[index]. It finds the old selection by comparing the parsed
	 * selectedDate with each DayItem, clears that cell's background and flag, stores the new date
	 * in the BudgetStore field for the grid's mode, and draws the border on the new cell. An
	 * out-of-range index or a null container changes nothing. The cell lookup uses the "0,[pos]"
	 * tags, so buildCalendar must have run for any views to change.
	 */
	public static void selectDay(CalendarGrid grid, int index) {
		ArrayList dayList = grid.getDayList();
		LinearLayout container = grid.container;
		if (container == null || index < 0 ||
				index >= dayList.size()) {
			return;
		}

		int previousIndex = -1;
		if (!AppUtils.isBlank(grid.selectedDate)) {
			// Three dash-separated parts are expected; a part that fails to parse stays 0 and then
			// matches no DayItem, so nothing is cleared.
			String[] dateParts =
				AppUtils.splitToArray(grid.selectedDate, '-', 3, false);
			for (int pos = 0; pos < dayList.size(); pos++) {
				DayItem di = (DayItem)dayList.get(pos);
				int year = 0;
				try {
					year = Integer.parseInt(dateParts[0]);
				} catch (Exception ignore) {}

				int month = 0;
				try {
					month = Integer.parseInt(dateParts[1]);
				} catch (Exception ignore) {}

				int day = 0;
				try {
					day = Integer.parseInt(dateParts[2]);
				} catch (Exception ignore) {}

				if (di.year == year && di.month == month &&
						di.day == day) {
					previousIndex = pos;
					break;
				}
			}
		}

		// The old cell goes back to a plain transparent background, not the pressed-state
		// drawable.
		if (previousIndex != -1) {
			LinearLayout previousCell =
				(LinearLayout)container.findViewWithTag(
					"0,[pos]".replace("[pos]", Integer.toString(previousIndex)));
			if (previousCell != null) {
				previousCell.setBackgroundColor(Color.TRANSPARENT);
			}
			((DayItem)dayList.get(previousIndex)).selected = false;
		}

		DayItem day = (DayItem)dayList.get(index);
		grid.selectedDate = AppUtils.formatDate(day.year, day.month, day.day);
		if (grid.mode == 0) {
			BudgetStore.getInstance().cachedKey = grid.selectedDate;
		} else if (grid.mode == 1) {
			BudgetStore.getInstance().cachedValue = grid.selectedDate;
		}
		((DayItem)dayList.get(index)).selected = true;

		LinearLayout selectedCell =
			(LinearLayout)container.findViewWithTag(
				"0,[pos]".replace("[pos]", Integer.toString(index)));
		if (selectedCell != null) {
			// The border colour is the day's own text colour, so a Saturday turns blue and today
			// turns green, faded when outside the month.
			grid.applyTodayBorder(
				grid.resolveTextColor(
					isToday(day),
					day.holiday,
					day.inMonth,
					day.dayOfWeek),
				selectedCell);
		}
	}

	public static boolean isToday(DayItem day) {
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH is zero-based while DayItem months are 1..12, hence the +1.
		return (day.year == calendar.get(Calendar.YEAR)) &&
				(day.month == calendar.get(Calendar.MONTH)+1) &&
				(day.day == calendar.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * Sets a state drawable: when pressed or selected the cell is filled with textColor at alpha
	 * 0x10, otherwise it is transparent. For example, 0xFF404040 becomes 0x10404040.
	 */
	public static void applyCellBackground(int textColor, LinearLayout layout) {
		final int radiusMax = 90;
		final float radiusRatio = 0;
		GradientDrawable gdPressed = new GradientDrawable(
			GradientDrawable.Orientation.BOTTOM_TOP,
			new int[] {0x10000000 | (textColor & 0xFFFFFF), 0x10000000 | (textColor & 0xFFFFFF)});
		GradientDrawable gdNormal = new GradientDrawable(
			GradientDrawable.Orientation.BOTTOM_TOP,
			new int[] {Color.TRANSPARENT, Color.TRANSPARENT});
		gdPressed.setGradientRadius(radiusMax);
		gdPressed.setCornerRadius(radiusRatio);
		gdNormal.setGradientRadius(radiusMax);
		gdNormal.setCornerRadius(radiusRatio);

		StateListDrawable stateButton = new StateListDrawable();
		stateButton.addState(new int[] {android.R.attr.state_pressed}, gdPressed);
		stateButton.addState(new int[] {android.R.attr.state_selected}, gdPressed);
		// The catch-all empty state must be added last, because StateListDrawable uses the first
		// state set that matches.
		stateButton.addState(new int[] {}, gdNormal);
		layout.setBackground(stateButton);
		layout.setPaddingRelative(0, 0, 0, 0);
	}

	/**
	 * Rebuilds all views from the current dayList and Tally lists, so loadData must run first. It
	 * adds, in order: a top divider, the weekday header row, weekRows body rows of seven day cells
	 * (led by a weekly statistics cell when enabled), and, if showWeekdayHeader is set, a
	 * day-of-week statistics row. Each row has eight column slots; slot 0 is the statistics column
	 * and gets no view when showWeekSummaries is off.
	 */
	public final void buildCalendar() {
		container.removeAllViewsInLayout();
		LinearLayout rowLayout;
		LinearLayout buttonLayout;
		TextView label;
		CSVAutoFitTextView textView;
		CSVAutoFitTextView titleView;

		int sizeButton = context.getResources().getDimensionPixelSize(R.dimen.font_btn);
		int sizeCellRatio = 3;
		int layoutParamMatchParent = LinearLayout.LayoutParams.MATCH_PARENT;
		int height = context.getResources().getDimensionPixelSize(R.dimen.height_cal_item);
		final int col = 8;
		// The cell counter idx walks dayList seven cells per row, so dayList must hold at least
		// weekRows * 7 entries in display order.
		final int dayGroups = weekRows;
		int colorText;
		ArrayList dayList;

		rowLayout = new LinearLayout(context);
		rowLayout.setOrientation(LinearLayout.HORIZONTAL);
		rowLayout.setLayoutParams(
				new LinearLayout.LayoutParams(
					layoutParamMatchParent, height));
		// The divider goes into the container before the header row, so it sits above it.
		addHorizontalDivider(container, 2);

		int dow = weekStart;
		for (int i = 0; i < col; i++) {
			if (i == 0 && showWeekSummaries) { // Corner cell
				colorText = resolveTextColor(false, false, true, 0);
				label = createLabelView("", colorText, 0, layoutParamMatchParent, 1);
				rowLayout.addView(label);
				// Divider colour for this theme, matching the palette in addHorizontalDivider;
				// keep both in step.
				switch (theme) {
					case 2:
						colorText = 0xFF343434;
						break;
					case 3:
						colorText = 0xFFF5D8D9;
						break;
					case 5:
						colorText = 0xFFFFECCC;
						break;
					default:
						colorText = 0xFFE3E3E3;
						break;
				}
				addVerticalDivider(rowLayout, 2, colorText);
			} else if (i >= 1 && i <= 7) { // Day-of-week header
				colorText = resolveTextColor(false, false, true, dow);
				// The names array is indexed by Calendar day constants, for example dow 1 for
				// Sunday.
				label = createLabelView(
					AppUtils.getWeekdayNames("EEE", AppUtils.getLocale(context))[dow],
					colorText,
					0,
					layoutParamMatchParent,
					1);
				rowLayout.addView(label);
				dow++;
				if (dow == 8) dow = 1;
				if (i != 7) {
					addVerticalDivider(rowLayout, 1, 0);
				}
			}
		}
		// The whole header row is one clickable view; its day labels have no tags of their own.
		rowLayout.setTag("3,1");
		rowLayout.setOnClickListener(cellClickHandler);
		rowLayout.setOnLongClickListener(cellLongClickHandler);
		container.addView(rowLayout);

		addHorizontalDivider(container, 2);

		// Calendar body
		int idx = 0;
		dayList = getDayList();
		BudgetStore.getInstance().currency.getCurrencyCode();
		context.getResources().getDimensionPixelSize(R.dimen.mar_micro);
		for (int i = 0; i < dayGroups; i++) {
			rowLayout = new LinearLayout(context);
			// Height 0 with weight 3 lets body rows share the space left after the fixed-height
			// header and statistics rows.
			rowLayout.setLayoutParams(
					new LinearLayout.LayoutParams(
						layoutParamMatchParent, 0, sizeCellRatio));
			rowLayout.setOrientation(LinearLayout.HORIZONTAL);
			rowLayout.setClickable(false);

			for (int i1 = 0; i1 < col; i1++) {
				if (i1 == 0 && showWeekSummaries) { // Weekly summary cell
					buttonLayout = new LinearLayout(context);
					buttonLayout.setLayoutParams(
							new LinearLayout.LayoutParams(
								0,
								layoutParamMatchParent,
								1));
					buttonLayout.setOrientation(LinearLayout.VERTICAL);

					// Top line shows the average and bottom line the total. Math.max avoids
					// division by zero; for total 90 over count 3 the average shows 30. A week
					// with count 0 shows blank text and gets no click listeners.
					textView = createAmountView(
						getWeekSummary(i * 7).total / Math.max(getWeekSummary(i * 7).count, 1),
						getWeekSummary(i * 7).count != 0,
						resolveTextColor(false, false, true, 0),
						0,
						1);
					titleView = createAmountView(
						getWeekSummary(i * 7).total,
						getWeekSummary(i * 7).count != 0,
						resolveTextColor(false, false, true, 0),
						0,
						1);
					applyCellBackground(
						resolveTextColor(false, false, true, 0),
						buttonLayout);
					buttonLayout.setTag("1,[pos]".replace("[pos]", Integer.toString(i)));
					if (getWeekSummary(i * 7).count != 0) {
						buttonLayout.setOnClickListener(cellClickHandler);
						buttonLayout.setOnLongClickListener(cellLongClickHandler);
					}
					buttonLayout.addView(textView);
					addHorizontalDivider(buttonLayout, 1);
					buttonLayout.addView(titleView);
					rowLayout.addView(buttonLayout);
				} else if (i1 >= 1 && i1 <= 7) {
					DayItem day = (DayItem)dayList.get(idx);

					colorText = resolveTextColor(isToday(day), day.holiday, day.inMonth, day.dayOfWeek);
					// The number and amount views below have weights 4 and 3, splitting the cell
					// height 4:3.
					dayCells[idx] = new LinearLayout(context);
					dayCells[idx].setLayoutParams(
							new LinearLayout.LayoutParams(
								0,
								layoutParamMatchParent,
								1));
					dayCells[idx].setOrientation(LinearLayout.VERTICAL);
					// The selected day gets the bordered background at build time; selectDay
					// redraws it later.
					if (day.selected) {
						applyTodayBorder(colorText, dayCells[idx]);
					}
					else {
						dayCells[idx].setBackgroundColor(Color.TRANSPARENT);
					}
					dayCells[idx].setTag("0,[pos]".replace("[pos]", Integer.toString(idx)));
					dayCells[idx].setOnClickListener(cellClickHandler);
					dayCells[idx].setOnLongClickListener(cellLongClickHandler);

					buttonLayout = dayCells[idx]; // Day cell body

					day = (DayItem)dayList.get(idx);

					textView = new CSVAutoFitTextView(context);
					textView.setLayoutParams(
							new LinearLayout.LayoutParams(
								layoutParamMatchParent, 0, 4));
					textView.setGravity(Gravity.CENTER);
					textView.setPaddingRelative(0, 0, 0, 0);
					switch (textScale) {
						case 1:
							textView.setTextSize(
								TypedValue.COMPLEX_UNIT_PX,
								sizeButton * 1.1f);
							break;
						case 2:
							textView.setTextSize(
								TypedValue.COMPLEX_UNIT_PX,
								sizeButton * 1.2f);
							break;
						default:
							textView.setTextSize(
								TypedValue.COMPLEX_UNIT_PX,
								sizeButton);
							break;
					}
					textView.initTextSize();
					SpannableStringBuilder s = new SpannableStringBuilder();
					s.append(Integer.toString(day.day));
					s.setSpan(
						new StyleSpan(Typeface.BOLD),
						0,
						s.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					textView.setText(s);
					textView.setMaxLines(1);
					textView.setTextColor(
						resolveTextColor(
							isToday(day),
							day.holiday,
							day.inMonth,
							day.dayOfWeek));
					textView.setClickable(false);
					buttonLayout.addView(textView);

					// The amount stays blank when the day has no entries, rather than showing a
					// formatted zero.
					textView = createAmountView(day.amount, day.entryCount != 0, colorText, 0, 3);
					buttonLayout.addView(textView);

					rowLayout.addView(dayCells[idx]);
					idx++;
				}
				// A 2-unit divider follows the statistics column and a 1-unit divider follows day
				// columns 1 to 6; none follows the last column or the absent column 0.
				if (i1 == 0 && showWeekSummaries ||
						(i1 != 0 && i1 != 7)) {
					switch (theme) {
						case 2:
							colorText = 0xFF343434;
							break;
						case 3:
							colorText = 0xFFF5D8D9;
							break;
						case 5:
							colorText = 0xFFFFECCC;
							break;
						default:
							colorText = 0xFFE3E3E3;
							break;
					}
					addVerticalDivider(rowLayout, i1 == 0 ? 2 : 1, colorText);
				}
			}
			container.addView(rowLayout);
			// Rows are separated by 1-unit dividers; the last row gets a 2-unit divider only when
			// the statistics row follows it.
			if (i != dayGroups - 1 || showWeekdayHeader) {
				addHorizontalDivider(container, i == dayGroups - 1 ? 2 : 1);
			}
		}

		// Day-of-week summary row
		if (showWeekdayHeader) {

			rowLayout = new LinearLayout(context);
			BudgetStore.getInstance().currency.getCurrencyCode();
			// Holds two label-height lines plus the 1-dp divider between them.
			rowLayout.setLayoutParams(
					new LinearLayout.LayoutParams(
						layoutParamMatchParent, height * 2 +
							(int)app.util.AppUtils.dpToPx(context, 1, 1)));
			rowLayout.setOrientation(LinearLayout.HORIZONTAL);

			dow = weekStart;
			for (int i = 0; i < col; i++) {
				buttonLayout = new LinearLayout(context);
				buttonLayout.setLayoutParams(
						new LinearLayout.LayoutParams(0, layoutParamMatchParent, 1));
				buttonLayout.setOrientation(LinearLayout.VERTICAL);
				// Created but never attached
				TextView spacer = new TextView(context);
				spacer.setLayoutParams(
						new LinearLayout.LayoutParams(
							layoutParamMatchParent, 0, 1));
				spacer.setGravity(Gravity.CENTER);

				// Label cell for the two statistics lines; it is clickable with tag "3,0" but
				// shows no amounts.
				if (i == 0 && showWeekSummaries) {
					buttonLayout.setTag("3,0");
					buttonLayout.setOnClickListener(cellClickHandler);
					buttonLayout.setOnLongClickListener(cellLongClickHandler);

					label = createLabelView(
						context.getString(R.string.sef_caa),
						resolveTextColor(false, false, true, 0),
						layoutParamMatchParent,
						height,
						0);
					buttonLayout.addView(label);

					addHorizontalDivider(buttonLayout, 1);

					label = createLabelView(
						context.getString(R.string.sef_cab),
						resolveTextColor(false, false, true, 0),
						layoutParamMatchParent,
						height,
						0);
					buttonLayout.addView(label);
					rowLayout.addView(buttonLayout);
				} else if (i >= 1 && i <= 7) {
					colorText = resolveTextColor(false, false, true, dow);
					applyCellBackground(
						colorText,
						buttonLayout);
					// The tag carries the day-of-week constant, not the column index, so it stays
					// the same whatever weekStart is.
					buttonLayout.setTag("2,[pos]".replace("[pos]", Integer.toString(dow)));
					if (getMonthSummary(dow).count != 0) {
						buttonLayout.setOnClickListener(cellClickHandler);
						buttonLayout.setOnLongClickListener(cellLongClickHandler);
					}

					// Same average and total layout as the weekly cells, using the Tally for this
					// day of the week.
					textView = createAmountView(
						getMonthSummary(dow).total / Math.max(getMonthSummary(dow).count, 1),
						getMonthSummary(dow).count != 0,
						colorText,
						height,
						0);
					buttonLayout.addView(textView);

					addHorizontalDivider(buttonLayout, 1);

					textView = createAmountView(
						getMonthSummary(dow).total,
						getMonthSummary(dow).count != 0,
						colorText,
						height,
						0);
					buttonLayout.addView(textView);

					dow++;
					if (dow == 8) dow = 1;
					rowLayout.addView(buttonLayout);
				}
				if (i == 0 && showWeekSummaries ||
						(i != 0 && i != 7)) {
					switch (theme) {
						case 2:
							colorText = 0xFF343434;
							break;
						case 3:
							colorText = 0xFFF5D8D9;
							break;
						case 5:
							colorText = 0xFFFFECCC;
							break;
						default:
							colorText = 0xFFE3E3E3;
							break;
					}
					addVerticalDivider(rowLayout, i == 0 ? 2 : 1, colorText);
				}
			}
			container.addView(rowLayout);
		}
	}

	/**
	 * Builds a centred auto-fit amount view; height is in pixels, or 0 with a nonzero weight to
	 * share the parent's space. The text is the BudgetStore currency format of amount when
	 * enabled, and empty when disabled.
	 */
	public final CSVAutoFitTextView createAmountView(
			double amount,
			boolean enabled,
			int textColor,
			int height,
			int weight) {
		int layoutParamMatchParent = LinearLayout.LayoutParams.MATCH_PARENT;
		int marginButton = context.getResources().getDimensionPixelSize(R.dimen.mar_nano);
		int sizeSmall = context.getResources().getDimensionPixelSize(R.dimen.font_per);
		CSVAutoFitTextView autoTextView = new CSVAutoFitTextView(context);
		LinearLayout.LayoutParams layoutParams =
				new LinearLayout.LayoutParams(
						layoutParamMatchParent,
						height);
		// A weight of 0 leaves the view at its fixed height.
		if (weight != 0) {
			layoutParams.weight = weight;
		}
		autoTextView.setLayoutParams(layoutParams);
		autoTextView.setGravity(Gravity.CENTER);
		String amountText = enabled ?
			BudgetStore.getInstance().currency.formatValueWith(amount, false,
				false) : "";
		autoTextView.setPaddingRelative(marginButton, 0, marginButton, 0);
		switch (textScale) {
			case 1:
				autoTextView.setTextSize(
					TypedValue.COMPLEX_UNIT_PX, sizeSmall * 1.1f);
				break;
			case 2:
				autoTextView.setTextSize(
					TypedValue.COMPLEX_UNIT_PX, sizeSmall * 1.2f);
				break;
			default:
				autoTextView.setTextSize(
					TypedValue.COMPLEX_UNIT_PX, sizeSmall);
				break;
		}
		autoTextView.initTextSize();
		autoTextView.setText(amountText);
		autoTextView.setTextColor(textColor);
		return autoTextView;
	}

	/**
	 * Appends a full-width divider of the theme colour; its thickness comes from dpToPx applied to
	 * size, or size * 3 pixels when there is no context.
	 */
	public final void addHorizontalDivider(
			LinearLayout parent, float size) {
		View divider = new View(context);
		int dividerHeight = (int)(context != null ?
			app.util.AppUtils.dpToPx(context, 1, size) : size * 3);
		divider.setLayoutParams(
			new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
					dividerHeight));
		int colorValue = 0xFFE3E3E3;
		switch (theme) {
			case 2:
				colorValue = 0xFF343434;
				break;
			case 3:
				colorValue = 0xFFF5D8D9;
				break;
			case 5:
				colorValue = 0xFFFFECCC;
				break;
		}
		divider.setBackgroundColor(colorValue);
		divider.setClickable(false);
		parent.addView(divider);
	}

	/**
	 * Appends a full-height divider whose width is worked out as in addHorizontalDivider and whose
	 * colour the caller supplies.
	 */
	public final void addVerticalDivider(
			LinearLayout parent,
			float width,
			int colorValue) {
		View divider = new View(context);
		int dividerWidth = (int)(context != null ?
			app.util.AppUtils.dpToPx(context, 1, width) : width * 3);
		divider.setLayoutParams(
			new LinearLayout.LayoutParams(
				dividerWidth,
				LinearLayout.LayoutParams.MATCH_PARENT));
		divider.setBackgroundColor(colorValue);
		divider.setClickable(false);
		parent.addView(divider);
	}

	/**
	 * Creates the list on first use, so callers never get null.
	 */
	public final ArrayList getDayList() {
		if (dayList == null) {
			dayList = new ArrayList();
			dayList.clear();
		}
		return dayList;
	}

	/**
	 * Rebuilds dayList and both Tally lists from BudgetStore, then sets weekRows and reallocates
	 * dayCells. The source list is read from its end to its start, so its last element becomes the
	 * first cell. Only elements with id -1 and a day other than 50 become cells. A cell counts
	 * toward statistics when its date is not after today, or it has entries, and it is in the
	 * month or includeAll is set. So a future day with no entries shows but does not lower the
	 * averages.
	 */
	public final void loadData() {
		Calendar today1 = Calendar.getInstance();
		// End of today, 23:59:59.999, for the past-or-today test below.
		Calendar endOfToday = Calendar.getInstance();
		endOfToday.set(Calendar.HOUR_OF_DAY, 23);
		endOfToday.set(Calendar.MINUTE, 59);
		endOfToday.set(Calendar.SECOND, 59);
		endOfToday.set(Calendar.MILLISECOND, 999);
		ArrayList itemList = mode == 1 ?
			BudgetStore.getInstance().getPeriodList() :
			BudgetStore.getInstance().getDailyList();
		Transaction item;
		boolean isInMonth;

		// Reset before the rows are counted again at the end.
		weekRows = 0;
		BudgetStore.getInstance().currency.getCurrencyCode();
		String ystCC = AppUtils.getSimCountryCode(context);

		ArrayList dayList = getDayList();
		dayList.clear();
		if (weekSummaries == null)
			weekSummaries = new ArrayList();
		weekSummaries.clear();
		if (monthSummaries == null)
			monthSummaries = new ArrayList();
		monthSummaries.clear();

		int summaryIndex = 0;
		for (int i = itemList.size()-1; i >= 0; i--) {
			item = (Transaction)itemList.get(i);
			isInMonth = item.inMonth;
			if (item.id == -1 && item.day != 50) {

				// Reuses one Calendar at the item's date at 00:00:00; only this date matters when
				// it is compared with endOfToday.
				today1.set(item.year,
						item.month-1,
						item.day, 0, 0, 0);
				String selectedDate = this.selectedDate;

				// Marks the cell whose formatted date equals the current selection, so the
				// selection carries over when the month is rebuilt.
				boolean selected1 = selectedDate != null &&
						app.util.AppUtils.trimmedLength(selectedDate) != 0 && (AppUtils.formatDate(item.year,
								item.month,
								item.day)).equals(selectedDate);
				boolean isRad =
					AppUtils.isSpecialDate(item.year, item.month,
						item.day, ystCC);

				DayItem day = new DayItem();
				day.year = item.year;
				day.month = item.month;
				day.day = item.day;
				day.dayOfWeek = item.dayOfWeek;
				day.entryCount = item.entryCount;
				day.amount = item.amount;
				day.selected = selected1;
				day.inMonth = isInMonth;
				// Out-of-month days count as enabled only when includeAll is set.
				day.enabled = isInMonth || includeAll;
				day.holiday = isRad;
				dayList.add(day);

				if ((!today1.after(endOfToday) ||
						item.entryCount != 0) &&
						(isInMonth || includeAll)) {
					this.getWeekSummary(summaryIndex).total += item.amount;
					this.getWeekSummary(summaryIndex).count++;
				}
				if ((!today1.after(endOfToday) ||
						item.entryCount != 0) &&
						(isInMonth || includeAll)) {
					this.getMonthSummary(item.dayOfWeek).total += item.amount;
					this.getMonthSummary(item.dayOfWeek).count++;
				}
				// Advances on every added cell, counted or not, so getWeekSummary(summaryIndex)
				// groups each run of seven cells into one week; for example, cell 9 falls in week
				// 1.
				summaryIndex++;
			}
		}

		// 42 cells give 6 rows, while 35 or fewer give 5.
		int rows = dayList.size();
		if (rows > 7 * 5) {
			weekRows = 6;
		} else {
			weekRows = 5;
		}
		dayCells = new LinearLayout[rows];
	}

	/**
	 * Returns the Tally for week dayNo / 7, appending a new one when none exists. Lookup is a
	 * linear scan by id, so list order does not matter. Reads from buildCalendar can therefore add
	 * empty tallies, for example for a row where no day was counted.
	 */
	public final Tally getWeekSummary(int dayNo) {
		boolean summaryFound = false;
		int summaryIndex = 0;
		int weekNo = dayNo / 7;

		while (summaryIndex < weekSummaries.size()) {
			if (((Tally)weekSummaries.get(summaryIndex)).id ==
					weekNo) {
				summaryFound = true;
				break;
			}
			summaryIndex++;
		}

		if (!summaryFound) {
			weekSummaries.add(new Tally(weekNo));
			summaryIndex = weekSummaries.size() - 1;
		}

		return (Tally)weekSummaries.get(summaryIndex);
	}

	/**
	 * Same lookup and create-on-demand rule as getWeekSummary, keyed directly by the day-of-week
	 * constant.
	 */
	public final Tally getMonthSummary(int dow) {
		boolean summaryFound = false;
		int summaryIndex = 0;

		while (summaryIndex < monthSummaries.size()) {
			if (((Tally)monthSummaries.get(summaryIndex)).id ==
					dow) {
				summaryFound = true;
				break;
			}
			summaryIndex++;
		}

		if (!summaryFound) {
			monthSummaries.add(new Tally(dow));
			summaryIndex = monthSummaries.size() - 1;
		}

		return (Tally)monthSummaries.get(summaryIndex);
	}

	/**
	 * Draws the selection look: the pressed-state tint of applyCellBackground plus a solid stroke
	 * in the full colour, without the pressed and selected states.
	 */
	public final void applyTodayBorder(int color, LinearLayout layout) {
		final int radiusMax = 90;
		final float radiusRatio = 0;
		GradientDrawable normalDrawable = new GradientDrawable(
			GradientDrawable.Orientation.BOTTOM_TOP,
			new int[] {0x10000000 | (color & 0xFFFFFF), 0x10000000 | (color & 0xFFFFFF)});
		normalDrawable.setGradientRadius(radiusMax);
		normalDrawable.setCornerRadius(radiusRatio);
		// Stroke width is dpToPx of 2, or 6 pixels when there is no context.
		normalDrawable.setStroke((int)(context != null ?
			app.util.AppUtils.dpToPx(context, 1, 2) : 2 * 3), color);
		layout.setBackground(normalDrawable);
		layout.setPaddingRelative(0, 0, 0, 0);
	}

	/**
	 * Builds a centred auto-fit label; width and height are pixel or MATCH_PARENT values, and a
	 * nonzero weight is also applied.
	 */
	public final CSVAutoFitTextView createLabelView(
			String text,
			int textColor,
			int width,
			int height,
			int weight) {
		CSVAutoFitTextView autoTextView = new CSVAutoFitTextView(context);
		int sizeTitle = context.getResources().getDimensionPixelSize(R.dimen.font_tap);
		LinearLayout.LayoutParams layoutParams =
				new LinearLayout.LayoutParams(
						width,
						height);
		if (weight != 0) {
			layoutParams.weight = weight;
		}
		autoTextView.setLayoutParams(layoutParams);
		autoTextView.setGravity(Gravity.CENTER);
		autoTextView.setPaddingRelative(0, 0, 0, 0);
		switch (textScale) {
			case 1:
				autoTextView.setTextSize(
					TypedValue.COMPLEX_UNIT_PX, sizeTitle * 1.1f);
				break;
			case 2:
				autoTextView.setTextSize(
					TypedValue.COMPLEX_UNIT_PX, sizeTitle * 1.2f);
				break;
			default:
				autoTextView.setTextSize(
					TypedValue.COMPLEX_UNIT_PX, sizeTitle);
				break;
		}
		autoTextView.initTextSize();
		autoTextView.setText(text);
		autoTextView.setTextColor(textColor);
		return autoTextView;
	}

	/**
	 * Picks the colour in priority order: today is green; otherwise a holiday or a Sunday is red;
	 * otherwise a Saturday is blue; any other day, including 0 used by the statistics columns,
	 * gets the theme's text colour. Outside the month, and unless includeAll is set, the result's
	 * alpha is masked to 0x3F, so 0xFF404040 becomes 0x3F404040; this applies to today as well.
	 * Otherwise the -1 mask keeps all bits.
	 */
	public final int resolveTextColor(
			boolean isToday,
			boolean isHoliday,
			boolean inMonth,
			int dayOfWeek) {
		int color;
		if (isToday) {
			color = theme == 2 ? 0xFF32D832 : 0xFF36A836;
		} else if (!isHoliday && dayOfWeek != Calendar.SUNDAY) {
			if (dayOfWeek == Calendar.SATURDAY) {
				color = theme == 2 ? 0xFF7070FF : 0xFF008EC1;
			} else {
				switch (theme) {
					case 2:
						color = 0xFFBABABA;
						break;
					case 3:
						color = 0xFF500018;
						break;
					case 5:
						color = 0xFF664F26;
						break;
					default:
						color = 0xFF404040;
						break;
				}
			}
		} else {
			color = theme == 2 ? 0xFFF06060 : 0xFFE51C23;
		}
		// Alpha 25% outside the current month
		return color & (!inMonth && !includeAll ? 0x3FFFFFFF : -1);
	}
}
