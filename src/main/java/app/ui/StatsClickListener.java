/*
 * Handles clicks on the statistics screen, chosen first by the mode fixed at construction and, in
 * mode 2, by the clicked view's id. The period back and next buttons move the date range held in
 * BudgetStore's shared expense selection. They act only when panel.statsKind is 2 or 4, stepping
 * one calendar year, one MonthCalendar month or seven days depending on panel.period. After a step
 * they write the new range into the selection, set totalsStale and reload the panel. The kind and
 * sub-kind buttons open single-choice dialogs whose picks go to SelectionListener2 and
 * SettingsCallback. The other modes open the filter dialog when no update is running, or the
 * panel's date and period pickers.
 */
package app.ui;

import android.view.View;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;

import java.util.ArrayList;
import java.util.Calendar;

public final class StatsClickListener implements View.OnClickListener {

    public final int mode;
    public final StatsFragment panel;

    public StatsClickListener(StatsFragment panel, int mode) {
        this.mode = mode;
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        int which;
        switch (mode) {
            case 0:
                // The filter dialog is not opened while panel.updating is set; modes 0, 1 and any
                // unlisted mode all behave this way.
                if (!panel.updating)
                    panel.showFilterDialog();
                break;

            case 1:
                if (!panel.updating)
                    panel.showFilterDialog();
                break;

            case 2:
                // Mode 2 is shared by several buttons, so the view id picks the action.
                which = view.getId();
                if (which == R.id.stats_period_back) {
                    String startDay;
                    boolean isReloard = true;

                    Calendar startDate = Calendar.getInstance();//시작일 만들기
                    Calendar endDate = Calendar.getInstance();//종료일 만들기
                    EntryForm form = BudgetStore.getInstance().getExpenseSelection();//선택된 지출 정보를 제공
                    // Only stats kinds 2 and 4 move the period; for any other kind the back button
                    // does nothing. Within those kinds, period 2 steps a year, period 3 a
                    // MonthCalendar month and period 4 seven days.
                    switch (panel.statsKind) {
                        case 2:
                        case 4:
                            switch (panel.period) {
                                case 2:
                                    // form.hour is used as the year here; a year of 2000 or lower
                                    // stops the step and leaves the range unchanged.
                                    if (form.hour <= 2000) {
                                        isReloard = false;
                                        break;
                                    }

                                    // Calendar fields 5 and 1 are DATE and YEAR. With form.hour
                                    // 2024, endDate is first set to 1 January 2024 and then moves
                                    // back a day to 31 December 2023. startDate moves back a year
                                    // to 1 January 2023, and form.hour becomes 2023.
                                    endDate.set(form.hour, 0, 1);
                                    startDate = (Calendar)endDate.clone();
                                    endDate.add(5, -1);
                                    startDate.add(1, -1);
                                    --form.hour;
                                    form.minute = 0;
                                    break;

                                case 3:
                                    // The month start day defaults to 1 when the stored text does
                                    // not parse; the stored default "001" parses to 1.
                                    startDay = panel.prefs.getString("monthstartday", "001");

                                    int monthStartDay = 1;
                                    try {
                                        monthStartDay = Integer.parseInt(startDay);
                                    } catch (Exception ignored) {}

                                    startDay = "";
                                    if (panel.prefs != null) {
                                        try {
                                            String weekStart = panel.prefs.getString("startdayofweek", "");
                                            if (weekStart != null) {
                                                startDay = weekStart;
                                            }
                                        } catch (Exception ignore) {}
                                    }

                                    // 저장된 주 시작 요일이 있으면 기본값 대신 사용한다
                                    int firstDayOfWeek;
                                    // The default is the locale's first day of the week, forced
                                    // into 1 to 7, and a numeric startdayofweek preference
                                    // replaces it. If reading the locale value throws, the block
                                    // exits before the preference is parsed.
                                    resolveWeekStart:
                                    {
                                        try {
                                            firstDayOfWeek = Calendar.getInstance().getFirstDayOfWeek();
                                            if (firstDayOfWeek < 1 || firstDayOfWeek > 7) firstDayOfWeek = 1;
                                        } catch (Exception ignore) {
                                            firstDayOfWeek = Calendar.getInstance().getFirstDayOfWeek();
                                            if (firstDayOfWeek < 1 || firstDayOfWeek > 7) firstDayOfWeek = 1;
                                            break resolveWeekStart;
                                        }
                                        try {
                                            firstDayOfWeek = Integer.parseInt(startDay);
                                        } catch (Exception ignored) {}
                                    }

                                    int year = form.hour;
                                    int month = form.minute;
                                    // form.hour and form.minute are used as year and month and
                                    // take the new month's values. MonthCalendar months are
                                    // 1-based, so each is reduced by one for Calendar.set.
                                    MonthCalendar monthCal = new MonthCalendar(monthStartDay, firstDayOfWeek, year, month);
                                    monthCal.previousMonth();
                                    form.hour = monthCal.year;
                                    form.minute = monthCal.month;
                                    startDate.set(monthCal.startYear, monthCal.startMonth - 1, monthCal.startDayOfMonth);
                                    endDate.set(monthCal.endYear, monthCal.endMonth - 1, monthCal.endDayOfMonth);
                                    break;

                                case 4:
                                    // Sets a seven-day window ending the day before the base date,
                                    // read from flags, repeatDays and repeatWeeks. For example,
                                    // 2024, 3 and 11 give a base of 11 March 2024 and a range of 4
                                    // to 10 March.
                                    endDate.set(form.flags, form.repeatDays - 1, form.repeatWeeks);
                                    startDate = (Calendar)endDate.clone();
                                    endDate.add(5, -1);
                                    startDate.add(5, -7);
                                    break;

                                default:
                                    // Any other period opens the standard picker instead of
                                    // stepping.
                                    panel.showStandardPicker();
                                    isReloard = false;
                            }

                            if (isReloard) {
                                // One is added back to the 0-based Calendar months before storing.
                                // BudgetStore totals are marked stale before the panel reloads
                                // with its current restricted-view flag.
                                form.setValues(startDate.get(1), startDate.get(2) + 1, startDate.get(5), endDate.get(1), endDate.get(2) + 1, endDate.get(5));
                                BudgetStore.getInstance().totalsStale = true;
                                panel.loadData(panel.isRestrictedView());
                            }
                        // Control reaches this empty default by falling through after the reload,
                        // with no effect.
                        default:
                    }
                } else if (which == R.id.stats_period_next) {
                    Calendar startDate = Calendar.getInstance();
                    Calendar endDate = Calendar.getInstance();
                    EntryForm form = BudgetStore.getInstance().getExpenseSelection();//선택된 지출 정보를 제공

                    switch (panel.statsKind) {
                        case 2:
                        case 4:
                            boolean doNext = true;
                            String prefValue;
                            switch (panel.period) {
                                case 2:
                                    // Forward steps stop at year 2050 and above. Below that,
                                    // form.hour 2024 gives 1 January 2025 to 31 December 2025 and
                                    // sets form.hour to 2025.
                                    if (form.hour >= 2050) {
                                        doNext = false;
                                    } else {
                                        endDate.set(form.hour, 0, 1);
                                        endDate.add(1, 1);
                                        startDate = (Calendar)endDate.clone();
                                        endDate.add(1, 1);
                                        endDate.add(5, -1);
                                        ++form.hour;
                                        form.minute = 0;
                                    }
                                    break;
                                case 3:
                                    // Resolves month start and week start the same way as the back
                                    // button, but MonthCalendar then steps with nextMonth.
                                    prefValue = panel.prefs.getString("monthstartday", "001");

                                    int monthStartDay = 1;
                                    try {
                                        monthStartDay = Integer.parseInt(prefValue);
                                    } catch (Exception ignored) {}

                                    prefValue = "";
                                    if (panel.prefs != null) {
                                        try {
                                            String weekStart = panel.prefs.getString("startdayofweek", "");
                                            if (weekStart != null) {
                                                prefValue = weekStart;
                                            }
                                        } catch (Exception ignore) {}
                                    }

                                    // 저장된 주 시작 요일이 있으면 기본값 대신 사용한다
                                    int firstDayOfWeek;
                                    resolveWeekStart:
                                    {
                                        try {
                                            firstDayOfWeek = Calendar.getInstance().getFirstDayOfWeek();
                                            if (firstDayOfWeek < 1 || firstDayOfWeek > 7) firstDayOfWeek = 1;
                                        } catch (Exception ignore) {
                                            firstDayOfWeek = Calendar.getInstance().getFirstDayOfWeek();
                                            if (firstDayOfWeek < 1 || firstDayOfWeek > 7) firstDayOfWeek = 1;
                                            break resolveWeekStart;
                                        }
                                        try {
                                            firstDayOfWeek = Integer.parseInt(prefValue);
                                        } catch (Exception ignored) {}
                                    }

                                    MonthCalendar monthCal = new MonthCalendar(monthStartDay, firstDayOfWeek, form.hour, form.minute);
                                    monthCal.nextMonth();
                                    form.hour = monthCal.year;
                                    form.minute = monthCal.month;
                                    startDate.set(monthCal.startYear, monthCal.startMonth - 1, monthCal.startDayOfMonth);
                                    endDate.set(monthCal.endYear, monthCal.endMonth - 1, monthCal.endDayOfMonth);
                                    break;
                                case 4:
                                    // Sets the seven days after the base date, read from
                                    // repeatMonths, repeatYears and colorIndex. For example, 2024,
                                    // 3 and 10 give 11 to 17 March 2024.
                                    endDate.set(form.repeatMonths, form.repeatYears - 1, form.colorIndex);
                                    startDate = (Calendar)endDate.clone();
                                    endDate.add(5, 7);
                                    startDate.add(5, 1);
                                    break;
                                default:
                                    panel.showStandardPicker();
                                    doNext = false;
                            }
                            if (doNext) {
                                form.setValues(startDate.get(1), startDate.get(2) + 1, startDate.get(5), endDate.get(1), endDate.get(2) + 1, endDate.get(5));
                                BudgetStore.getInstance().totalsStale = true;
                                panel.loadData(panel.isRestrictedView());
                            }
                        default:
                    }
                } else {
                    switch(view.getId()) {
                        case R.id.bt_stats_kind:
                            // The current kind is captured before the dialog opens. It goes to
                            // SelectionListener2 with code 1, together with the kinds array, whose
                            // index i matches row i.
                            which = panel.statsKind;
                            int[] kinds = new int[]{1, 2, 3, 4, 5};
                            ArrayList kindRows = new ArrayList<LabeledText>();
                            ListRowAdapter2 kindAdapter = new ListRowAdapter2(panel.context, R.layout.listrow_contentchooser, kindRows, panel.theme, 0);
                            // 통계 종류 선택 목록이다.
                            kindRows.clear();
                            // A row is checked only when panel.statsKind equals the kind at its
                            // index; the kinds are distinct, so at most one row is checked.
                            kindRows.add(new LabeledText(panel.context, R.string.stf_sta,  R.string.stf_ssa, panel.statsKind == kinds[0]));
                            kindRows.add(new LabeledText(panel.context, R.string.stf_stb,  R.string.stf_ssb, panel.statsKind == kinds[1]));
                            kindRows.add(new LabeledText(panel.context, R.string.stf_stc,  R.string.stf_ssc, panel.statsKind == kinds[2]));
                            kindRows.add(new LabeledText(panel.context, R.string.stf_std,  R.string.stf_ssd, panel.statsKind == kinds[3]));
                            kindRows.add(new LabeledText(panel.context, R.string.stf_ste,  R.string.stf_sse, panel.statsKind == kinds[4]));

                            AlertDialogFragment kindDialog = AppUtils.createThemeConfig(panel.context);
                            kindDialog.setTitleRes(R.string.stf_dts);
                            kindDialog.setAdapter(kindAdapter, new SelectionListener2(panel, kinds, kindDialog, which, 1), null);
                            kindDialog.setNegativeButtonRes(android.R.string.cancel, null);
                            kindDialog.showWithManager(((ActivitySPBook)panel.context).getSupportFragmentManager());
                            break;

                        case R.id.bt_stats_period:
                            // This is the same picker the back and next buttons fall back to for
                            // an unhandled period.
                            panel.showStandardPicker();
                            break;

                        case R.id.bt_stats_subkind:
                            // 주간/월간/연간 단위 및 세부 기준 선택 목록이다.
                            String swt0 = panel.context.getString(R.string.stf_asw);
                            String smt0 = panel.context.getString(R.string.stf_asm);
                            String syt0 = panel.context.getString(R.string.stf_asy);
                            String[] pdString1 = new String[]{swt0, smt0, syt0};
                            String nnt0 = panel.context.getString(R.string.stf_ftb);
                            String lwt0 = panel.context.getString(R.string.stf_ftc);
                            String uwt0 = panel.context.getString(R.string.stf_fta);
                            String amt0 = panel.context.getString(R.string.stf_ftd);
                            String hlt0 = panel.context.getString(R.string.stf_fte);
                            String sat0 = panel.context.getString(R.string.stf_ftf);
                            String[] pdString2 = new String[]{nnt0, lwt0, uwt0, amt0, hlt0, sat0};
                            // sel is the preselected row. Kinds 1, 3 and 5 map subKind 2 and 3 to
                            // rows 1 and 2. Kinds 2 and 4 map standard 2 to 6 onto rows 1 to 5, so
                            // standard 4 preselects row 3. Any other value preselects row 0, and a
                            // kind outside 1 to 5 opens no dialog.
                            int sel = 0;
                            if (panel.statsKind == 1 || panel.statsKind == 3 || panel.statsKind == 5) {
                                if (panel.subKind == 2) {
                                    sel = 1;
                                } else if (panel.subKind == 3) {
                                    sel = 2;
                                }

                                AlertDialogFragment subDialog1 = AppUtils.createThemedDialog(panel.context);
                                subDialog1.setTitleRes(R.string.stf_dtu);
                                // Code 1 marks the three-row unit list for SettingsCallback; the
                                // six-row list below uses code 2.
                                subDialog1.setSingleChoiceItems(pdString1, sel, new SettingsCallback(panel, subDialog1, 1));
                                subDialog1.setNegativeButtonRes(android.R.string.cancel, null);
                                subDialog1.showWithManager(((ActivitySPBook)panel.context).getSupportFragmentManager());
                            } else if (panel.statsKind == 2 || panel.statsKind == 4) {
                                if (panel.standard == 2) {
                                    sel = 1;
                                } else if (panel.standard == 3) {
                                    sel = 2;
                                } else if (panel.standard == 4) {
                                    sel = 3;
                                } else if (panel.standard == 5) {
                                    sel = 4;
                                } else if (panel.standard == 6) {
                                    sel = 5;
                                }
                                AlertDialogFragment subDialog2 = AppUtils.createThemedDialog(panel.context);
                                subDialog2.setTitleRes(R.string.stf_dtb);
                                subDialog2.setSingleChoiceItems(pdString2, sel, new SettingsCallback(panel, subDialog2, 2));
                                subDialog2.setNegativeButtonRes(android.R.string.cancel, null);
                                subDialog2.showWithManager(((ActivitySPBook)panel.context).getSupportFragmentManager());
                            }
                            break;
                    }
                }
                break;

            // Modes 3 and 4 open the date picker with true and false; modes 5, 6 and 7 open the
            // period picker with 1, 2 and 3.
            case 3:
                StatsFragment.showDatePicker(panel, true);
                break;

            case 4:
                StatsFragment.showDatePicker(panel, false);
                break;

            case 5:
                StatsFragment.showPeriodPicker(panel, 1);
                break;

            case 6:
                StatsFragment.showPeriodPicker(panel, 2);
                break;

            case 7:
                StatsFragment.showPeriodPicker(panel, 3);
                break;

            default:
                if (!panel.updating)
                    panel.showFilterDialog();
        }
    }
}
