/*
 * Builds data for one of three screens on whatever thread calls run, then hands control back to
 * the main thread. taskKind picks the path: 1 treats target as a ChartFragment and 2 as a
 * StatsFragment. Both call BudgetStore's load and init methods, read display preferences, and,
 * while the store's staleness flag is set, write a date range and report codes into a stored
 * selection and pass it to a helper. Any other kind treats target as a SearchFragment and, when
 * reload is set, refills its item list from the spending or earnings table through a chain of
 * filters. Each path ends by posting a SwitchTask or TaskRunner, built with this task, to the main
 * looper.
 */
package androidx.lifecycle;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import app.ui.BudgetStore;
import app.ui.AppUtils;
import app.ui.ChartFragment;
import app.ui.ProgressView;
import app.ui.SwitchTask;
import app.ui.TaskRunner;

import app.data.AmountFormatter;

import app.db.LedgerDatabase;

import app.text.StringUtils;
import app.ui.EntryForm;
import app.ui.MonthCalendar;
import app.ui.StatsFragment;
import app.ui.SearchFragment;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;


public final class PageLoadTask implements Runnable {
   public final Object source;
   /**
    * The screen the task works on. run casts it by taskKind: ChartFragment for 1, StatsFragment
    * for 2, SearchFragment for anything else. A target that does not match its kind throws
    * ClassCastException at the cast.
    */
   public final Object target;
   /**
    * Read only on the default path. True refills the search list from the database; false only
    * calls SearchFragment.removeFiltered. It is not final, so it can still be changed after
    * construction and before run.
    */
   public boolean reload;
   /**
    * Selects the switch branch in run and so also the cast applied to target and the runnable
    * posted at the end.
    */
   public final int taskKind;

   /**
    * Stores its arguments without checks; fragment must be of the class that kind selects in run.
    */
   public PageLoadTask(Fragment fragment, boolean rebuild, ProgressView dialog, int kind) {
      this.taskKind = kind;
      this.target = fragment;
      this.reload = rebuild;
      this.source = dialog;
   }

   /**
    * Does all database and preference work directly in run and only posts the follow-up runnable
    * to the main thread. Every branch posts exactly one runnable, whether or not any data was
    * rebuilt.
    */
   @Override
   public void run() {
      Handler handler;
      // Report code written into the selection's year field. It stays 0 on the chart path when
      // kind is outside 1 to 5, because no mapping below assigns it.
      int resultCode = 0;
      switch(this.taskKind) {
         case 1:
            // A Handler bound to the main looper lets the final post run the follow-up on the UI
            // thread whichever thread runs this task.
            handler = new Handler(Looper.getMainLooper());
            ChartFragment fragmentTarget = (ChartFragment)this.target;
            // These store calls come before any use of getIncomeSelection or the helpers further
            // down.
            BudgetStore.getInstance().loadIncomeCategories(fragmentTarget.context);
            BudgetStore.getInstance().loadExpenseCategories(fragmentTarget.context);
            BudgetStore.getInstance().initSyncClient(fragmentTarget.context);
            BudgetStore.getInstance().initSyncClientB(fragmentTarget.context);
            BudgetStore.getInstance().loadCurrency(fragmentTarget.context);
            BudgetStore.getInstance().loadCategoryIdMap(fragmentTarget.context);

            int showOption;
            try {
               // A null prefs, a missing key (default "0") or non-numeric text all give option 0.
               showOption = fragmentTarget.prefs != null ? Integer.parseInt(fragmentTarget.prefs.getString("CHART_SHOW_OPTION", "0")) : 0;
            } catch (Exception e) {
               showOption = 0;
            }

            // The chart path passes false to these three helpers, while the stats path passes
            // true.
            fragmentTarget.tempState = AppUtils.getAvailableYears(fragmentTarget.prefs, false);
            fragmentTarget.tempFlag = AppUtils.getAvailableMonths(fragmentTarget.prefs, false);
            fragmentTarget.tempIndex = AppUtils.getAvailableWeeks(fragmentTarget.prefs, false);
            // Option 0 sets both loaded and pendingUpdate, 1 sets only pendingUpdate, 2 sets only
            // loaded, and any other value sets neither.
            if (showOption != 0 && showOption != 2) {
               fragmentTarget.loaded = false;
            } else {
               fragmentTarget.loaded = true;
            }

            if (showOption != 0 && showOption != 1) {
               fragmentTarget.pendingUpdate = false;
            } else {
               fragmentTarget.pendingUpdate = true;
            }

            // The whole rebuild runs only while tagsStale is set. It is cleared below, so a later
            // run without a new invalidation goes straight to the post.
            if (BudgetStore.getInstance().tagsStale) {
               // Used only as the periodType for period 8.
               int recentPeriod = 8;
               // A non-zero flags keeps the stored range untouched, but the report codes below are
               // still recomputed and the helper is still called.
               if (BudgetStore.getInstance().getIncomeSelection().flags == 0) {
                  // The default "001" parses to 1, and non-numeric text also leaves 1.
                  String monthStartText = fragmentTarget.prefs.getString("monthstartday", "001");
                  int monthStartDay = 1;
                  try {
                     monthStartDay = Integer.parseInt(monthStartText);
                  } catch (Exception e) {
                     // keep the first day of the month
                  }

                  String weekStartText = "";
                  if (fragmentTarget.prefs != null) {
                     try {
                        String value = fragmentTarget.prefs.getString("startdayofweek", "");
                        if (value != null) {
                           weekStartText = value;
                        }
                     } catch (Exception e) {
                        // keep the empty preference
                     }
                  }

                  // the locale's first day of the week, unless the preference holds a number
                  int weekStart = Calendar.getInstance().getFirstDayOfWeek();
                  // Keeps the locale value inside Calendar.SUNDAY (1) to Calendar.SATURDAY (7).
                  if (weekStart < 1 || weekStart > 7) {
                     weekStart = 1;
                  }

                  // The empty default throws NumberFormatException, so the locale value survives.
                  // Any integer text in the preference replaces it as given.
                  try {
                     weekStart = Integer.parseInt(weekStartText);
                  } catch (Exception e) {
                     // keep the locale's value
                  }

                  EntryForm config = BudgetStore.getInstance().getIncomeSelection();
                  int lastYear = 0;
                  int lastMonth = 0;
                  int lastDay = 0;
                  // calendar is now. minDate and maxDate are reused below, first for the earliest
                  // record dates and then as the bounds of the range.
                  Calendar calendar = Calendar.getInstance();
                  Calendar minDate = Calendar.getInstance();
                  Calendar maxDate = Calendar.getInstance();
                  LedgerDatabase spendingDatabase = new LedgerDatabase(fragmentTarget.context);
                  // Opened here and closed by closeHelper once both cursors have been read.
                  spendingDatabase.openDatabase(0);
                  // Calendar field 5 is DAY_OF_MONTH. A month start of 31 becomes 28 in a 28-day
                  // February, so the "today before startDay" tests below still work in short
                  // months.
                  int startDay = Math.min(monthStartDay, calendar.getActualMaximum(5));
                  // Ascending order makes the first row with a parseable date the earliest
                  // spending entry.
                  Cursor spendingCursor = spendingDatabase.querySpendingOrdered("s_date ASC");
                  if (spendingCursor != null) {
                     if (spendingCursor.getCount() != 0) {
                        // first row holding a valid date
                        do {
                           // Stops at the first date with year 2000 or later. A parseable earlier
                           // year is stored but the scan keeps going, so a later row can overwrite
                           // it.
                           if (lastYear >= 2000) {
                              break;
                           }

                           // Splits the date text on '-' into three parts, for example
                           // "2021-03-15" into 2021, 3 and 15. The -1 default marks a part that
                           // did not parse, and such rows are skipped.
                           String[] dateParts = AppUtils.splitColumnString(spendingCursor, "s_date", '-', 3, false);
                           int year = AppUtils.parseIntOrDefault(-1, dateParts[0]);
                           int month = AppUtils.parseIntOrDefault(-1, dateParts[1]);
                           int day = AppUtils.parseIntOrDefault(-1, dateParts[2]);
                           if (year != -1 && month != -1 && day != -1) {
                              lastYear = year;
                              lastMonth = month;
                              lastDay = day;
                           }

                           spendingCursor.moveToNext();
                        } while (!spendingCursor.isLast());
                     } else {
                        // An empty spending table uses today's date. Field 2 is the 0-based MONTH,
                        // hence the +1.
                        lastYear = calendar.get(1);
                        lastMonth = calendar.get(2) + 1;
                        lastDay = calendar.get(5);
                     }

                     spendingCursor.close();
                  }

                  // Runs the same earliest-valid-date scan on the earnings table, leaving its
                  // result in the first* variables.
                  Cursor earningsCursor = spendingDatabase.queryEarnings("e_date ASC");
                  int firstYear = 0;
                  int firstMonth = 0;
                  int firstDay = 0;
                  if (earningsCursor != null) {
                     if (earningsCursor.getCount() != 0) {
                        do {
                           if (firstYear >= 2000) {
                              break;
                           }

                           String[] dateParts = AppUtils.splitColumnString(earningsCursor, "e_date", '-', 3, false);
                           int year = AppUtils.parseIntOrDefault(-1, dateParts[0]);
                           int month = AppUtils.parseIntOrDefault(-1, dateParts[1]);
                           int day = AppUtils.parseIntOrDefault(-1, dateParts[2]);
                           if (year != -1 && month != -1 && day != -1) {
                              firstYear = year;
                              firstMonth = month;
                              firstDay = day;
                           }

                           earningsCursor.moveToNext();
                        } while (!earningsCursor.isLast());
                     } else {
                        firstYear = calendar.get(1);
                        firstMonth = calendar.get(2) + 1;
                        firstDay = calendar.get(5);
                     }

                     earningsCursor.close();
                  }

                  spendingDatabase.closeHelper();
                  // Also covers a null cursor, which leaves the year at 0. Either table without a
                  // usable date falls back to 2000-01-01.
                  if (lastYear < 2000) {
                     lastYear = 2000;
                     lastDay = 1;
                     lastMonth = 1;
                  }

                  if (firstYear < 2000) {
                     firstYear = 2000;
                     firstDay = 1;
                     firstMonth = 1;
                  }

                  // Calendar months are 0-based, hence the -1. Here minDate holds the earliest
                  // spending date and maxDate the earliest earnings date.
                  minDate.set(lastYear, lastMonth - 1, lastDay);
                  maxDate.set(firstYear, firstMonth - 1, firstDay);
                  // Leaves last* holding the earlier of the two dates. For example, spending
                  // starting 2021-05-10 and earnings starting 2020-11-02 give 2020-11-02.
                  if (maxDate.before(minDate)) {
                     lastYear = maxDate.get(1);
                     lastMonth = maxDate.get(2) + 1;
                     lastDay = maxDate.get(5);
                  }

                  // Kinds 1, 3 and 5 take the else branch: from the earliest record to today.
                  // Kinds 2 and 4 choose the range by period. Any other kind leaves config's range
                  // unchanged.
                  if (fragmentTarget.kind != 1 && fragmentTarget.kind != 3 && fragmentTarget.kind != 5) {
                     if (fragmentTarget.kind == 2 || fragmentTarget.kind == 4) {
                        // In this block maxDate holds the range start and minDate the range end,
                        // as the argument order of setValues below shows. Period 1 runs from the
                        // earliest record to today.
                        if (fragmentTarget.period == 1) {
                           maxDate.set(lastYear, lastMonth - 1, lastDay);
                           // calendar.get(2) is already 0-based, so no -1 here, unlike the record
                           // dates above.
                           minDate.set(calendar.get(1), calendar.get(2), calendar.get(5));
                        } else if (fragmentTarget.period == 2) {
                           // Period 2 is the current calendar year, 1 January to 31 December. hour
                           // gets the year and minute is set to 0.
                           maxDate.set(calendar.get(1), 0, 1);
                           minDate.set(calendar.get(1), 11, 31);
                           config.hour = calendar.get(1);
                           config.minute = 0;
                        } else if (fragmentTarget.period == 3) {
                           // Period 3 is the month period that starts on the preferred day. If
                           // today is before startDay, the period began last month. For example,
                           // with a start day of 25 on 10 March, the range is the one labelled
                           // February. hour and minute receive that period's year and month.
                           MonthCalendar dateRange = new MonthCalendar(monthStartDay, weekStart, calendar.get(1), calendar.get(2) + 1);
                           if (calendar.get(5) < startDay) {
                              dateRange.previousMonth();
                           }

                           maxDate.set(dateRange.startYear, dateRange.startMonth - 1, dateRange.startDayOfMonth);
                           minDate.set(dateRange.endYear, dateRange.endMonth - 1, dateRange.endDayOfMonth);
                           config.hour = dateRange.year;
                           config.minute = dateRange.month;
                        } else if (fragmentTarget.period == 4) {
                           // Field 7 is DAY_OF_WEEK. A positive offset is pulled back a week so
                           // the start never lies after today. With weekStart 2 (Monday) on a
                           // Wednesday (4) the offset is -2. With weekStart 7 on a Wednesday, 3
                           // becomes -4, the previous Saturday.
                           int dayOffset = weekStart - calendar.get(7);
                           if (dayOffset > 0) {
                              dayOffset = dayOffset - 7;
                           }

                           maxDate = (Calendar)calendar.clone();
                           maxDate.add(5, dayOffset);
                           minDate = (Calendar)maxDate.clone();
                           // The week runs from its start through the sixth day after, 7 days
                           // inclusive.
                           minDate.add(5, 6);
                        } else if (fragmentTarget.period == 5) {
                           // Periods 5 to 8 are rolling windows ending today: -364, -179, -29 and
                           // -6 days give 365, 180, 30 and 7 days counting today.
                           maxDate = (Calendar)calendar.clone();
                           minDate = (Calendar)calendar.clone();
                           maxDate.add(5, -364);
                        } else if (fragmentTarget.period == 6) {
                           maxDate = (Calendar)calendar.clone();
                           minDate = (Calendar)calendar.clone();
                           maxDate.add(5, -179);
                        } else if (fragmentTarget.period == 7) {
                           maxDate = (Calendar)calendar.clone();
                           minDate = (Calendar)calendar.clone();
                           maxDate.add(5, -29);
                        } else if (fragmentTarget.period == 8) {
                           maxDate = (Calendar)calendar.clone();
                           minDate = (Calendar)calendar.clone();
                           maxDate.add(5, -6);
                        } else if (fragmentTarget.period == 9) {
                           // When both stored year fields are non-zero, the range comes from
                           // config's own fields: flags, repeatDays and repeatWeeks give the start
                           // year, month and day, and repeatMonths, repeatYears and colorIndex
                           // give the end. Otherwise the current month period from period 3 is
                           // used, without setting hour or minute.
                           int customStartYear = config.flags;
                           if (customStartYear != 0 && config.repeatMonths != 0) {
                              maxDate.set(customStartYear, config.repeatDays - 1, config.repeatWeeks);
                              minDate.set(config.repeatMonths, config.repeatYears - 1, config.colorIndex);
                           } else {
                              MonthCalendar dateRange = new MonthCalendar(monthStartDay, weekStart, calendar.get(1), calendar.get(2) + 1);
                              if (calendar.get(5) < startDay) {
                                 dateRange.previousMonth();
                              }

                              maxDate.set(dateRange.startYear, dateRange.startMonth - 1, dateRange.startDayOfMonth);
                              minDate.set(dateRange.endYear, dateRange.endMonth - 1, dateRange.endDayOfMonth);
                           }
                        }

                        // Passes both ends with 1-based months, start first. A period outside 1 to
                        // 9 writes whatever minDate and maxDate held after the earliest-date
                        // comparison.
                        config.setValues(maxDate.get(1), maxDate.get(2) + 1, maxDate.get(5), minDate.get(1), minDate.get(2) + 1, minDate.get(5));
                        recentPeriod = 8;
                     }
                  } else {
                     // Finds the year and month of the month period containing today. Field 2 here
                     // is MONTH, so add(2, -1) steps back one month. For example, start day 25 on
                     // 10 May gives April.
                     Calendar startCalendar = (Calendar)calendar.clone();
                     if (calendar.get(5) < startDay) {
                        startCalendar.add(2, -1);
                     }

                     int startYear = startCalendar.get(1);
                     int startMonth = startCalendar.get(2) + 1;
                     config.hour = startYear;
                     config.minute = startMonth;
                     // The range spans the earliest record, already clamped to 2000-01-01 or
                     // later, through today.
                     config.setValues(lastYear, lastMonth, lastDay, calendar.get(1), calendar.get(2) + 1, calendar.get(5));
                  }
               }

               // Cleared even when flags was non-zero and no range was rebuilt.
               BudgetStore.getInstance().tagsStale = false;
               boolean useSpendingValues = false;
               // Kind 1 maps unit 1, 3 and anything else to 1, 3 and 2. Kind 3 maps them to 11, 13
               // and 12, and kind 5 to 21, 23 and 22. Kinds 2 and 4 map standard instead and
               // switch to the other helper.
               if (fragmentTarget.kind != 1) {
                  if (fragmentTarget.kind != 2) {
                     if (fragmentTarget.kind == 3) {
                        switch(fragmentTarget.unit) {
                           case 1:
                              resultCode = 11;
                              break;
                           case 3:
                              resultCode = 13;
                              break;
                           default:
                              resultCode = 12;
                        }
                     } else if (fragmentTarget.kind != 4) {
                        if (fragmentTarget.kind == 5) {
                           switch(fragmentTarget.unit) {
                              case 1:
                                 resultCode = 21;
                                 break;
                              case 3:
                                 resultCode = 23;
                                 break;
                              default:
                                 resultCode = 22;
                           }
                        }
                     } else {
                        // Kind 4 maps standard 1, 2, 4, 5 and 6 to 11, 12, 14, 15 and 16, and any
                        // other value, including 3, to 13.
                        useSpendingValues = true;
                        switch(fragmentTarget.standard) {
                           case 1:
                              resultCode = 11;
                              break;
                           case 2:
                              resultCode = 12;
                              break;
                           case 4:
                              resultCode = 14;
                              break;
                           case 5:
                              resultCode = 15;
                              break;
                           case 6:
                              resultCode = 16;
                              break;
                           default:
                              resultCode = 13;
                        }
                     }
                  } else {
                     // Kind 2 keeps standard 1, 2, 4, 5 and 6 as they are and maps any other value
                     // to 3.
                     useSpendingValues = true;
                     switch(fragmentTarget.standard) {
                        case 1:
                           resultCode = 1;
                           break;
                        case 2:
                           resultCode = 2;
                           break;
                        case 4:
                           resultCode = 4;
                           break;
                        case 5:
                           resultCode = 5;
                           break;
                        case 6:
                           resultCode = 6;
                           break;
                        default:
                           resultCode = 3;
                     }
                  }
               } else {
                  switch(fragmentTarget.unit) {
                     case 1:
                        resultCode = 1;
                        break;
                     case 3:
                        resultCode = 3;
                        break;
                     default:
                        resultCode = 2;
                  }
               }

               // Period 3 and any value outside 1 to 9 give type 3. Every other period keeps its
               // own number, 8 going through recentPeriod, which is 8.
               int periodType = 3;
               switch(fragmentTarget.period) {
                  case 1:
                     periodType = 1;
                     break;
                  case 2:
                     periodType = 2;
                     break;
                  case 3:
                  default:
                     break;
                  case 4:
                     periodType = 4;
                     break;
                  case 5:
                     periodType = 5;
                     break;
                  case 6:
                     periodType = 6;
                     break;
                  case 7:
                     periodType = 7;
                     break;
                  case 8:
                     periodType = recentPeriod;
                     break;
                  case 9:
                     periodType = 9;
               }

               // The selection's year and month fields receive the report code and period type,
               // not calendar values.
               BudgetStore.getInstance().getIncomeSelection().year = resultCode;
               BudgetStore.getInstance().getIncomeSelection().month = periodType;
               // Kinds 2 and 4 go to applySelection on getFragmentHelperB. Every other kind,
               // including unknown kinds with code 0, goes to buildReport with false.
               if (!useSpendingValues) {
                  BudgetStore.getInstance().getPickerHelperB(fragmentTarget.context).buildReport(BudgetStore.getInstance().getIncomeSelection(), false);
               } else {
                  BudgetStore.getInstance().getFragmentHelperB(fragmentTarget.context).applySelection(BudgetStore.getInstance().getIncomeSelection());
               }
            }

            // Posted on every chart run, including runs that skipped the rebuild because tagsStale
            // was already clear.
            handler.post(new SwitchTask(this, 21));
            break;
         case 2:
            // Same setup order as the chart path, applied to the StatsFragment, which uses the
            // expense selection and the totalsStale flag.
            handler = new Handler(Looper.getMainLooper());
            StatsFragment panel = (StatsFragment)this.target;
            BudgetStore.getInstance().loadIncomeCategories(panel.context);
            BudgetStore.getInstance().loadExpenseCategories(panel.context);
            BudgetStore.getInstance().initSyncClient(panel.context);
            BudgetStore.getInstance().initSyncClientB(panel.context);
            BudgetStore.getInstance().loadCurrency(panel.context);
            BudgetStore.getInstance().loadCategoryIdMap(panel.context);

            boolean dirty;
            int showMode;
            try {
               // A null prefs, a missing key (default "1") or non-numeric text all give mode 1.
               showMode = panel.prefs != null ? Integer.parseInt(panel.prefs.getString("periodhowshow", "1")) : 1;
            } catch (Exception e) {
               showMode = 1;
            }

            panel.dayMode = showMode;
            // Passes true to the same helpers that the chart path calls with false.
            panel.yearPosition = AppUtils.getAvailableYears(panel.prefs, true);
            panel.monthPosition = AppUtils.getAvailableMonths(panel.prefs, true);
            panel.weekPosition = AppUtils.getAvailableWeeks(panel.prefs, true);

            // The percent preference defaults to true when prefs is null, the key is missing or
            // the read throws, and it is stored in the panel's dirty field.
            try {
               if (panel.prefs != null) {
                  dirty = panel.prefs.getBoolean("STATS_PERCENT_SHOW", true);
               } else {
                  dirty = true;
               }
            } catch (Exception e) {
               dirty = true;
            }

            panel.dirty = dirty;
            // The rebuild matches the chart path step for step, but is keyed on statsKind and
            // writes into the expense selection.
            if (BudgetStore.getInstance().totalsStale) {
               if (BudgetStore.getInstance().getExpenseSelection().flags == 0) {
                  // Default "001" parses to 1. Non-numeric text keeps 1.
                  String monthStartText = panel.prefs.getString("monthstartday", "001");
                  int monthStartDay = 1;
                  try {
                     monthStartDay = Integer.parseInt(monthStartText);
                  } catch (Exception e) {
                     // keep the first day of the month
                  }

                  String weekStartText = "";
                  if (panel.prefs != null) {
                     try {
                        String value = panel.prefs.getString("startdayofweek", "");
                        if (value != null) {
                           weekStartText = value;
                        }
                     } catch (Exception e) {
                        // keep the empty preference
                     }
                  }

                  // the locale's first day of the week, unless the preference holds a number
                  int weekStart = Calendar.getInstance().getFirstDayOfWeek();
                  // Same 1 to 7 guard on the locale's first weekday as the chart path.
                  if (weekStart < 1 || weekStart > 7) {
                     weekStart = 1;
                  }

                  try {
                     weekStart = Integer.parseInt(weekStartText);
                  } catch (Exception e) {
                     // keep the locale's value
                  }

                  EntryForm config = BudgetStore.getInstance().getExpenseSelection();
                  int lastYear = 0;
                  int lastMonth = 0;
                  int lastDay = 0;
                  Calendar calendar = Calendar.getInstance();
                  Calendar minDate = Calendar.getInstance();
                  Calendar maxDate = Calendar.getInstance();
                  LedgerDatabase database = new LedgerDatabase(panel.context);
                  database.openDatabase(0);
                  // Month start clamped to this month's length, as in the chart path.
                  int startDay = Math.min(monthStartDay, calendar.getActualMaximum(5));
                  // Ascending order, so the first row with a parseable date, stopping at a year of
                  // 2000 or later, is the earliest spending date.
                  Cursor minCursor = database.querySpendingOrdered("s_date ASC");
                  if (minCursor != null) {
                     if (minCursor.getCount() != 0) {
                        // first row holding a valid date
                        do {
                           if (lastYear >= 2000) {
                              break;
                           }

                           String[] parts = AppUtils.splitColumnString(minCursor, "s_date", '-', 3, false);
                           int year = AppUtils.parseIntOrDefault(-1, parts[0]);
                           int month = AppUtils.parseIntOrDefault(-1, parts[1]);
                           int dayValue = AppUtils.parseIntOrDefault(-1, parts[2]);
                           if (year != -1 && month != -1 && dayValue != -1) {
                              lastYear = year;
                              lastMonth = month;
                              lastDay = dayValue;
                           }

                           minCursor.moveToNext();
                        } while (!minCursor.isLast());
                     } else {
                        // An empty table falls back to today, with the 0-based month adjusted by
                        // +1.
                        lastYear = calendar.get(1);
                        lastMonth = calendar.get(2) + 1;
                        lastDay = calendar.get(5);
                     }

                     minCursor.close();
                  }

                  // The earnings scan mirrors the spending scan, filling first* instead.
                  Cursor maxCursor = database.queryEarnings("e_date ASC");
                  int firstYear = 0;
                  int firstMonth = 0;
                  int firstDay = 0;
                  if (maxCursor != null) {
                     if (maxCursor.getCount() != 0) {
                        do {
                           if (firstYear >= 2000) {
                              break;
                           }

                           String[] parts = AppUtils.splitColumnString(maxCursor, "e_date", '-', 3, false);
                           int year = AppUtils.parseIntOrDefault(-1, parts[0]);
                           int month = AppUtils.parseIntOrDefault(-1, parts[1]);
                           int dayValue = AppUtils.parseIntOrDefault(-1, parts[2]);
                           if (year != -1 && month != -1 && dayValue != -1) {
                              firstYear = year;
                              firstMonth = month;
                              firstDay = dayValue;
                           }

                           maxCursor.moveToNext();
                        } while (!maxCursor.isLast());
                     } else {
                        firstYear = calendar.get(1);
                        firstMonth = calendar.get(2) + 1;
                        firstDay = calendar.get(5);
                     }

                     maxCursor.close();
                  }

                  database.closeHelper();
                  // Missing or pre-2000 results fall back to 2000-01-01, as on the chart path.
                  if (lastYear < 2000) {
                     lastYear = 2000;
                     lastDay = 1;
                     lastMonth = 1;
                  }

                  if (firstYear < 2000) {
                     firstYear = 2000;
                     firstDay = 1;
                     firstMonth = 1;
                  }

                  minDate.set(lastYear, lastMonth - 1, lastDay);
                  maxDate.set(firstYear, firstMonth - 1, firstDay);
                  // Leaves last* as the earlier of the spending and earnings start dates.
                  if (maxDate.before(minDate)) {
                     lastYear = maxDate.get(1);
                     lastMonth = maxDate.get(2) + 1;
                     lastDay = maxDate.get(5);
                  }

                  // statsKind 1, 3 and 5 span from the earliest record to today. Kinds 2 and 4
                  // follow period, and with maxDate as the start and minDate as the end.
                  if (panel.statsKind != 1 && panel.statsKind != 3 && panel.statsKind != 5) {
                     if (panel.statsKind == 2 || panel.statsKind == 4) {
                        if (panel.period == 1) {
                           maxDate.set(lastYear, lastMonth - 1, lastDay);
                           minDate.set(calendar.get(1), calendar.get(2), calendar.get(5));
                        } else if (panel.period == 2) {
                           maxDate.set(calendar.get(1), 0, 1);
                           minDate.set(calendar.get(1), 11, 31);
                           config.hour = calendar.get(1);
                           config.minute = 0;
                        } else if (panel.period == 3) {
                           // If today is before the clamped start day, the month period began in
                           // the previous month. hour and minute take that period's year and
                           // month.
                           MonthCalendar range = new MonthCalendar(monthStartDay, weekStart, calendar.get(1), calendar.get(2) + 1);
                           if (calendar.get(5) < startDay) {
                              range.previousMonth();
                           }

                           maxDate.set(range.startYear, range.startMonth - 1, range.startDayOfMonth);
                           minDate.set(range.endYear, range.endMonth - 1, range.endDayOfMonth);
                           config.hour = range.year;
                           config.minute = range.month;
                        } else if (panel.period == 4) {
                           // Steps back to the most recent configured week start, 0 to 6 days
                           // before today.
                           int dayOffset = weekStart - calendar.get(7);
                           if (dayOffset > 0) {
                              dayOffset = dayOffset - 7;
                           }

                           maxDate = (Calendar)calendar.clone();
                           maxDate.add(5, dayOffset);
                           minDate = (Calendar)maxDate.clone();
                           minDate.add(5, 6);
                        } else if (panel.period == 5) {
                           // Rolling windows ending today of 365, 180, 30 and 7 days for periods 5
                           // to 8.
                           maxDate = (Calendar)calendar.clone();
                           minDate = (Calendar)calendar.clone();
                           maxDate.add(5, -364);
                        } else if (panel.period == 6) {
                           maxDate = (Calendar)calendar.clone();
                           minDate = (Calendar)calendar.clone();
                           maxDate.add(5, -179);
                        } else if (panel.period == 7) {
                           maxDate = (Calendar)calendar.clone();
                           minDate = (Calendar)calendar.clone();
                           maxDate.add(5, -29);
                        } else if (panel.period == 8) {
                           maxDate = (Calendar)calendar.clone();
                           minDate = (Calendar)calendar.clone();
                           maxDate.add(5, -6);
                        } else if (panel.period == 9) {
                           // Uses the stored custom bounds only when both year fields are
                           // non-zero, otherwise the current month period.
                           int customStartYear = config.flags;
                           if (customStartYear != 0 && config.repeatMonths != 0) {
                              maxDate.set(customStartYear, config.repeatDays - 1, config.repeatWeeks);
                              minDate.set(config.repeatMonths, config.repeatYears - 1, config.colorIndex);
                           } else {
                              MonthCalendar range = new MonthCalendar(monthStartDay, weekStart, calendar.get(1), calendar.get(2) + 1);
                              if (calendar.get(5) < startDay) {
                                 range.previousMonth();
                              }

                              maxDate.set(range.startYear, range.startMonth - 1, range.startDayOfMonth);
                              minDate.set(range.endYear, range.endMonth - 1, range.endDayOfMonth);
                           }
                        }

                        // Start first, then end, with months converted back to 1-based.
                        config.setValues(maxDate.get(1), maxDate.get(2) + 1, maxDate.get(5), minDate.get(1), minDate.get(2) + 1, minDate.get(5));
                     }
                  } else {
                     // Year and month of the month period containing today go into hour and
                     // minute. The range runs from the earliest record to today.
                     Calendar startCalendar = (Calendar)calendar.clone();
                     if (calendar.get(5) < startDay) {
                        startCalendar.add(2, -1);
                     }

                     int startYear = startCalendar.get(1);
                     int startMonth = startCalendar.get(2) + 1;
                     config.hour = startYear;
                     config.minute = startMonth;
                     config.setValues(lastYear, lastMonth, lastDay, calendar.get(1), calendar.get(2) + 1, calendar.get(5));
                  }
               }

               // Cleared whether or not the range was rebuilt.
               BudgetStore.getInstance().totalsStale = false;
               boolean useFragmentHelper = false;
               // Same unit-style mapping as the chart path, but on subKind: 1 and 3 are kept,
               // anything else gives 2, and kinds 3 and 5 add 10 and 20. A statsKind outside 1 to
               // 5 sets 0 explicitly.
               if (panel.statsKind == 1) {
                  if (panel.subKind != 1) {
                     if (panel.subKind != 3) {
                        resultCode = 2;
                     } else {
                        resultCode = 3;
                     }
                  } else {
                     resultCode = 1;
                  }
               } else if (panel.statsKind != 2) {
                  if (panel.statsKind == 3) {
                     if (panel.subKind != 1) {
                        if (panel.subKind != 3) {
                           resultCode = 12;
                        } else {
                           resultCode = 13;
                        }
                     } else {
                        resultCode = 11;
                     }
                  } else if (panel.statsKind != 4) {
                     if (panel.statsKind == 5) {
                        if (panel.subKind != 1) {
                           if (panel.subKind != 3) {
                              resultCode = 22;
                           } else {
                              resultCode = 23;
                           }
                        } else {
                           resultCode = 21;
                        }
                     } else {
                        resultCode = 0;
                     }
                  } else {
                     // statsKind 4 maps standard 1, 2, 4, 5 and 6 to 11, 12, 14, 15 and 16, and
                     // anything else to 13.
                     useFragmentHelper = true;
                     switch(panel.standard) {
                        case 1:
                           resultCode = 11;
                           break;
                        case 2:
                           resultCode = 12;
                           break;
                        case 4:
                           resultCode = 14;
                           break;
                        case 5:
                           resultCode = 15;
                           break;
                        case 6:
                           resultCode = 16;
                           break;
                        default:
                           resultCode = 13;
                     }
                  }
               } else {
                  // statsKind 2 keeps standard 1, 2, 4, 5 and 6 and maps anything else to 3.
                  useFragmentHelper = true;
                  switch(panel.standard) {
                     case 1:
                        resultCode = 1;
                        break;
                     case 2:
                        resultCode = 2;
                        break;
                     case 4:
                        resultCode = 4;
                        break;
                     case 5:
                        resultCode = 5;
                        break;
                     case 6:
                        resultCode = 6;
                        break;
                     default:
                        resultCode = 3;
                  }
               }

               // Unlike the chart path, period 8 maps straight to 8. Period 3 and unknown values
               // give 3.
               int periodType = 3;
               switch(panel.period) {
                  case 1:
                     periodType = 1;
                     break;
                  case 2:
                     periodType = 2;
                     break;
                  case 3:
                  default:
                     break;
                  case 4:
                     periodType = 4;
                     break;
                  case 5:
                     periodType = 5;
                     break;
                  case 6:
                     periodType = 6;
                     break;
                  case 7:
                     periodType = 7;
                     break;
                  case 8:
                     periodType = 8;
                     break;
                  case 9:
                     periodType = 9;
               }

               BudgetStore.getInstance().getExpenseSelection().year = resultCode;
               BudgetStore.getInstance().getExpenseSelection().month = periodType;
               // statsKind 2 and 4 go to getStatsTally's applySelection. Every other kind goes to
               // buildReport on getPickerHelper with true, where the chart path passes false.
               if (!useFragmentHelper) {
                  BudgetStore.getInstance().getPickerHelper(panel.context).buildReport(BudgetStore.getInstance().getExpenseSelection(), true);
               } else {
                  BudgetStore.getInstance().getStatsTally(panel.context).applySelection(BudgetStore.getInstance().getExpenseSelection());
               }
            }

            // Posted even when totalsStale was already clear and nothing was rebuilt.
            handler.post(new TaskRunner(this, 10));
            break;
         default:
            // Any taskKind other than 1 or 2 lands here and treats target as a SearchFragment.
            handler = new Handler(Looper.getMainLooper());
            if (this.reload) {
               SearchFragment editor = (SearchFragment)this.target;
               BudgetStore.getInstance().loadIncomeCategories(editor.context);
               BudgetStore.getInstance().loadExpenseCategories(editor.context);
               BudgetStore.getInstance().loadCurrency(editor.context);
               BudgetStore.getInstance().initSyncClient(editor.context);
               BudgetStore.getInstance().initSyncClientB(editor.context);
               // Builds the amount text that the word filters see, with three decimals and the
               // default locale's separator. For example, 12.5 becomes "12.500", or "12,500" where
               // a comma is the decimal separator.
               NumberFormat formatter = new DecimalFormat("0.000", new DecimalFormatSymbols(Locale.getDefault()));
               LedgerDatabase database = new LedgerDatabase(editor.context);
               database.openDatabase(0);
               // The list is created on first use and cleared so each reload replaces earlier
               // results. A searchMode other than 1 or 2 leaves it empty.
               if (editor.items == null) {
                  editor.items = new ArrayList<>();
               }

               editor.items.clear();
               if (editor.searchMode == 1) {
                  // Newest entries first, so the list fills in descending date and time order.
                  Cursor spendingCursor = database.querySpendingOrdered("s_date DESC, s_time DESC");
                  if (spendingCursor != null) {
                     // Every path through the body calls moveToNext exactly once, so each pass of
                     // the loop examines one row. The filters run in this order: date, weekday,
                     // words, minimum price, maximum price, category, card, time.
                     for(int i = 0; i < spendingCursor.getCount(); ++i) {
                        String[] dateParts = AppUtils.splitColumnString(spendingCursor, "s_date", '-', 3, false);
                        // Date parts that fail to parse become 0 here, where the range scans above
                        // used -1.
                        int year = AppUtils.parseIntOrDefault(0, dateParts[0]);
                        int month = AppUtils.parseIntOrDefault(0, dateParts[1]);
                        int day = AppUtils.parseIntOrDefault(0, dateParts[2]);
                        if (!StringUtils.matchesDate(editor.periods, year, month, day)) {
                           spendingCursor.moveToNext();
                        } else {
                           int dayOfWeek = AppUtils.getDayOfWeek(year, month, day);
                           // Rows dated day 50 are tested with weekday 0 when instMode is 0. All
                           // other rows use the weekday computed from their date.
                           if (AmountFormatter.matchesDayFilter(day == 50 && editor.instMode == 0 ? 0 : dayOfWeek, editor.dayOfWeek)) {
                              long ledgerId = spendingCursor.getLong(spendingCursor.getColumnIndex("_id"));
                              String spendingWhere = spendingCursor.getString(spendingCursor.getColumnIndex("s_where"));
                              String spendingMemo = spendingCursor.getString(spendingCursor.getColumnIndex("s_memo"));
                              double spendingPrice = AppUtils.getDoubleColumn(spendingCursor, "s_price", 0.0);
                              // s_cardmonth defaults to 1. When it is above 1 and instMode is 1,
                              // the price is raised by sumSpendingByCardMonth for the row's id
                              // before any price filter runs.
                              long installmentIndex = AppUtils.getLongColumn(spendingCursor, "s_cardmonth", 1L);
                              if (installmentIndex > 1L && editor.instMode == 1) {
                                 spendingPrice = database.sumSpendingByCardMonth(ledgerId) + spendingPrice;
                              }

                              // Formatted after the sum above, so the word filters match the same
                              // amount the price limits test.
                              String spendingAmount = formatter.format(spendingPrice);
                              // -0.52124489 means no price limit
                              if (!editor.matchesFilters(editor.words, editor.includeWords, editor.excludeWords, spendingWhere, spendingMemo, spendingAmount)) {
                                 spendingCursor.moveToNext();
                              } else if (editor.minPrice != -0.52124489 && spendingPrice < editor.minPrice) {
                                 spendingCursor.moveToNext();
                              } else if (editor.maxPrice != -0.52124489 && spendingPrice > editor.maxPrice) {
                                 spendingCursor.moveToNext();
                              } else {
                                 // A missing category or subcategory reads as 0.
                                 long spendingCategory = AppUtils.getLongColumn(spendingCursor, "s_cate", 0L);
                                 long spendingSubcategory = AppUtils.getLongColumn(spendingCursor, "s_subcate", 0L);
                                 if (!AmountFormatter.matchesCategory(editor.categories, spendingCategory, spendingSubcategory)) {
                                    spendingCursor.moveToNext();
                                 } else {
                                    long cardId = AppUtils.getLongColumn(spendingCursor, "s_card", 0L);
                                    // Cards are checked with the same category matcher, passing -1
                                    // as the second id.
                                    if (!AmountFormatter.matchesCategory(editor.cards, cardId, -1L)) {
                                       spendingCursor.moveToNext();
                                    } else {
                                       // Splits the time on ':' into hour and minute. Unparseable
                                       // parts become 0, that is midnight.
                                       String[] timeParts = AppUtils.splitColumnString(spendingCursor, "s_time", ':', 2, false);
                                       int hour = AppUtils.parseIntOrDefault(0, timeParts[0]);
                                       int minute = AppUtils.parseIntOrDefault(0, timeParts[1]);
                                       if (!AmountFormatter.matchesTime(editor.times, hour, minute)) {
                                          spendingCursor.moveToNext();
                                       } else {
                                          // A day-50 row is added only when instMode is 0, and its
                                          // id is installmentIndex - 1000; for example, index 3
                                          // gives -997. Any other row keeps its _id from the
                                          // cursor.
                                          if (day == 50) {
                                             if (editor.instMode == 0) {
                                                editor.items.add(new app.ui.ExportRow(installmentIndex - 1000L, year, month, day, dayOfWeek, hour, minute, spendingWhere, spendingMemo, spendingCategory, spendingSubcategory, cardId, installmentIndex, spendingPrice));
                                             }
                                          } else {
                                             editor.items.add(new app.ui.ExportRow(ledgerId, year, month, day, dayOfWeek, hour, minute, spendingWhere, spendingMemo, spendingCategory, spendingSubcategory, cardId, installmentIndex, spendingPrice));
                                          }

                                          spendingCursor.moveToNext();
                                       }
                                    }
                                 }
                              }
                           } else {
                              spendingCursor.moveToNext();
                           }
                        }
                     }

                     spendingCursor.close();
                  }
               } else if (editor.searchMode == 2) {
                  // Earnings rows pass through the same filter chain, without the day-50 and
                  // card-month handling.
                  Cursor earningsCursor = database.queryEarnings("e_date DESC, e_time DESC");
                  if (earningsCursor != null) {
                     for(int i = 0; i < earningsCursor.getCount(); ++i) {
                        String[] dateParts = AppUtils.splitColumnString(earningsCursor, "e_date", '-', 3, false);
                        int year = AppUtils.parseIntOrDefault(0, dateParts[0]);
                        int month = AppUtils.parseIntOrDefault(0, dateParts[1]);
                        int day = AppUtils.parseIntOrDefault(0, dateParts[2]);
                        if (!StringUtils.matchesDate(editor.periods, year, month, day)) {
                           earningsCursor.moveToNext();
                        } else {
                           int dayOfWeek = AppUtils.getDayOfWeek(year, month, day);
                           // Earnings always use the weekday computed from the date.
                           if (!AmountFormatter.matchesDayFilter(dayOfWeek, editor.dayOfWeek)) {
                              earningsCursor.moveToNext();
                           } else {
                              long ledgerId = earningsCursor.getLong(earningsCursor.getColumnIndex("_id"));
                              String earningsWhere = earningsCursor.getString(earningsCursor.getColumnIndex("e_where"));
                              String earningsMemo = earningsCursor.getString(earningsCursor.getColumnIndex("e_memo"));
                              double earningsPrice = AppUtils.getDoubleColumn(earningsCursor, "e_price", 0.0);
                              String earningsAmount = formatter.format(earningsPrice);
                              if (!editor.matchesFilters(editor.words, editor.includeWords, editor.excludeWords, earningsWhere, earningsMemo, earningsAmount)) {
                                 earningsCursor.moveToNext();
                              } else if (editor.minPrice != -0.52124489 && earningsPrice < editor.minPrice) {
                                 earningsCursor.moveToNext();
                              } else if (editor.maxPrice != -0.52124489 && earningsPrice > editor.maxPrice) {
                                 earningsCursor.moveToNext();
                              } else {
                                 long earningsCategory = AppUtils.getLongColumn(earningsCursor, "e_cate", 0L);
                                 long earningsSubcategory = AppUtils.getLongColumn(earningsCursor, "e_subcate", 0L);
                                 if (!AmountFormatter.matchesCategory(editor.categories, earningsCategory, earningsSubcategory)) {
                                    earningsCursor.moveToNext();
                                 } else {
                                    long cardId = AppUtils.getLongColumn(earningsCursor, "e_card", 0L);
                                    if (!AmountFormatter.matchesCategory(editor.cards, cardId, -1L)) {
                                       earningsCursor.moveToNext();
                                    } else {
                                       String[] timeParts = AppUtils.splitColumnString(earningsCursor, "e_time", ':', 2, false);
                                       int hour = AppUtils.parseIntOrDefault(0, timeParts[0]);
                                       int minute = AppUtils.parseIntOrDefault(0, timeParts[1]);
                                       if (!AmountFormatter.matchesTime(editor.times, hour, minute)) {
                                          earningsCursor.moveToNext();
                                       } else {
                                          // The installment count is fixed at 1 for earnings.
                                          editor.items.add(new app.ui.ExportRow(ledgerId, year, month, day, dayOfWeek, hour, minute, earningsWhere, earningsMemo, earningsCategory, earningsSubcategory, cardId, 1L, earningsPrice));
                                          earningsCursor.moveToNext();
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     }

                     // Each cursor is closed before the helper, on both the spending and earnings
                     // paths.
                     earningsCursor.close();
                  }
               }

               // Closes the helper opened before the search, after whichever mode ran.
               database.closeHelper();
            } else {
               // Without reload, the list is not rebuilt; the static removeFiltered on
               // SearchFragment is called instead.
               SearchFragment.removeFiltered((SearchFragment)this.target);
            }

            // Posted after either the reload or the removeFiltered call.
            handler.post(new TaskRunner(this, 20));
      }

   }
}
