/*
 * Handles clicks on the chart screen's controls, choosing its work by the type it was built with.
 * Type 1 tells buttons apart by view id: back and next step the shared income selection held by
 * BudgetStore, write the new start and end dates into it, mark the store's tags stale and ask the
 * fragment to reload, while the kind and subkind buttons only build and show themed choice dialogs
 * whose callbacks receive the fragment. Types 2 and 3 open the fragment's date picker, and any
 * other type opens the filter dialog.
 */
package app.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;

import java.util.ArrayList;
import java.util.Calendar;

    public final class ChartClickListener implements View.OnClickListener {
        // Selects which of the chart's controls this listener serves
        public final int type;
        public final ChartFragment fragment;

        public ChartClickListener(ChartFragment fragment, int type) {
            this.type = type;
            this.fragment = fragment;
        }

        @Override
        public final void onClick(View v) {
            ChartFragment ticket = fragment;
            switch (type) {
                case 1:
                    int id = v.getId();
                    if (id == R.id.chart_period_back || id == R.id.chart_period_next) {
                        // True for the next button and false for back; each period branch below
                        // steps the range in that direction.
                        boolean direction = (id == R.id.chart_period_next);
                        Calendar sdate = Calendar.getInstance();
                        Calendar edate = Calendar.getInstance();
                        // Stays false when a step is blocked or the period has no step rule, so
                        // the selection is not rewritten and no reload runs.
                        boolean interested = false;
                        EntryForm selection = BudgetStore.getInstance().getIncomeSelection();
                        if (ticket.kind == 2 || ticket.kind == 4) {
                            if (ticket.period == 2) {
                                if (direction) {
                                    // Back and next act only for kinds 2 and 4. In period 2 the
                                    // range steps one calendar year, with selection.hour passed as
                                    // the year; forward stops once it reaches 2050, backward once
                                    // it is 2000 or less, and a blocked step changes nothing.
                                    if (selection.hour >= 2050) 
                                        ;
                                    else {
                                        interested = true;
                                        // Forward from year Y: edate becomes 1 January of Y+1 and
                                        // sdate copies it, then edate moves one year on and one
                                        // day back to 31 December of Y+1; selection.hour becomes
                                        // Y+1 and selection.minute is reset to 0.
                                        edate.set(selection.hour, Calendar.JANUARY, 1);
                                        edate.add(Calendar.YEAR, 1);
                                        sdate = ((Calendar) edate.clone());
                                        edate.add(Calendar.YEAR, 1);
                                        edate.add(Calendar.DATE, -1);
                                        selection.hour+= 1;selection.minute = 0;
                                    }
                                }
                                else {
                                    if (selection.hour <= 2000) 
                                        ;
                                    else {
                                        interested = true;
                                        // Backward from year Y: both start at 1 January of Y, then
                                        // edate steps back one day to 31 December of Y-1 and sdate
                                        // back one year to 1 January of Y-1.
                                        edate.set(selection.hour, Calendar.JANUARY, 1);
                                        sdate = (Calendar) edate.clone();
                                        edate.add(Calendar.DATE, -1);
                                        sdate.add(Calendar.YEAR, -1);
                                        selection.hour-= 1;selection.minute = 0;
                                    }
                                }
                            }
                            else if (ticket.period == 3) {
                                MonthCalendar range;
                                // The month's start day comes from the monthstartday preference
                                // and falls back to 1 if it does not parse as a number.
                                String dom = ticket.prefs.getString("monthstartday", "001");
                                int mDay;
                                try {mDay = Integer.parseInt(dom);} catch (Exception e) {mDay = 1;};
                                dom = "";
                                SharedPreferences prefs = ticket.prefs;
                                if (prefs != null) {
                                    try {
                                        String value = prefs.getString("startdayofweek", "");
                                        if (value != null) dom = value;
                                    } catch (Exception e) {}
                                }
                                int dow;
                                try {
                                    // The locale's first day of the week is the default, clamped
                                    // to 1..7; when the stored startdayofweek value is missing or
                                    // not a number, its parse fails quietly and the locale value
                                    // stays.
                                    dow = Calendar.getInstance().getFirstDayOfWeek();
                                    if (dow < 1 || dow > 7) dow = 1;
                                    // A stored start day of the week overrides the locale's one
                                    try {dow = Integer.parseInt(dom);} catch (Exception e) {}
                                } catch(Exception e) {
                                    dow = Calendar.getInstance().getFirstDayOfWeek();
                                    if (dow < 1 || dow > 7) dow = 1;
                                }
                                // selection.hour and selection.minute are handed to MonthCalendar
                                // and replaced by its year and month after the one-month step,
                                // before the range dates are read.
                                range = new MonthCalendar(mDay, dow, selection.hour, selection.minute);
                                if (direction) range.nextMonth();
                                else range.previousMonth();
                                selection.hour = range.year;selection.minute = range.month;
                                // The range months are one-based, hence the -1 for Calendar's
                                // zero-based months.
                                sdate.set(range.startYear, range.startMonth - 1, range.startDayOfMonth);
                                edate.set(range.endYear, range.endMonth - 1, range.endDayOfMonth);
                                interested = true;
                            }
                            else if (ticket.period == 4) {
                                if (direction) {
                                    // In period 4 the window is seven days. Forward, the date set
                                    // from repeatMonths, repeatYears - 1 and colorIndex is day D,
                                    // and the new range runs from D+1 to D+7.
                                    sdate.set(selection.repeatMonths, selection.repeatYears - 1, selection.colorIndex);
                                    edate = ((Calendar) sdate.clone());
                                    edate.add(Calendar.DATE, 7);
                                    sdate.add(Calendar.DATE, 1);
                                }
                                else {
                                    // Backward, the date set from flags, repeatDays - 1 and
                                    // repeatWeeks is day E, and the range runs from E-7 to E-1.
                                    edate.set(selection.flags, selection.repeatDays - 1, selection.repeatWeeks);
                                    sdate = (Calendar) edate.clone();
                                    edate.add(Calendar.DATE, -1);
                                    sdate.add(Calendar.DATE, -7);
                                }
                                interested = true;
                            }
                            else ticket.showKindDialog();
                            // Any other period opens the kind dialog instead. A new range clears
                            // the legend selection with -1 and stores the dates with one-based
                            // months, so Calendar's MONTH gets +1.
                            if (interested) {
                                ticket.legendView.selectedIndex = -1;
                                selection.setValues(sdate.get(Calendar.YEAR), sdate.get(Calendar.MONTH) + 1, sdate.get(Calendar.DAY_OF_MONTH), edate.get(Calendar.YEAR), edate.get(Calendar.MONTH) + 1, edate.get(Calendar.DAY_OF_MONTH));
                                BudgetStore.getInstance().tagsStale = true;
                                ticket.runLoad(ticket.isNotiNeeded());
                            }
                        }
                    }
                    else if (id == R.id.bt_chart_kind) {
                        // The row whose kind equals the current kind is shown checked;
                        // SelectionListener2 gets the kind array, the dialog and the current kind
                        // to act on the pick.
                        int rec = ticket.kind;
                        int[] kinds = new int[] {1, 2, 3, 4, 5};
                        ArrayList rows = new ArrayList<>();
                        ListRowAdapter2 adapter = new ListRowAdapter2(ticket.context, R.layout.listrow_contentchooser, rows, ticket.theme, 0);
                        rows.clear();
                        rows.add(new LabeledText(ticket.context, R.string.stf_cta, R.string.stf_csa, (rec == kinds[0])));
                        rows.add(new LabeledText(ticket.context, R.string.stf_ctb, R.string.stf_csb, (rec == kinds[1])));
                        rows.add(new LabeledText(ticket.context, R.string.stf_ctc, R.string.stf_csc, (rec == kinds[2])));
                        rows.add(new LabeledText(ticket.context, R.string.stf_ctd, R.string.stf_csd, (rec == kinds[3])));
                        rows.add(new LabeledText(ticket.context, R.string.stf_cte, R.string.stf_cse, (rec == kinds[4])));
                        AlertDialogFragment actionDialog = AppUtils.createThemeConfig(ticket.context);
                        actionDialog.setTitleRes(R.string.stf_dcs);
                        actionDialog.setAdapter(adapter, new SelectionListener2(ticket, kinds, actionDialog, rec, 0), null);
                        actionDialog.setNegativeButtonRes(android.R.string.cancel, null);
                        actionDialog.showWithManager(((ActivitySPBook) ticket.context).getSupportFragmentManager());
                    }
                    else if (id == R.id.bt_chart_period) {
                        ticket.showKindDialog();
                    }
                    else if (id == R.id.bt_chart_subkind) {
                        int index = 0;
                        String[] specials = new String[] {
                                ticket.context.getString(R.string.stf_asw),
                                ticket.context.getString(R.string.stf_asm),
                                ticket.context.getString(R.string.stf_asy)
                        };
                        String[] standards = new String[] {
                                ticket.context.getString(R.string.stf_ftb),
                                ticket.context.getString(R.string.stf_ftc),
                                ticket.context.getString(R.string.stf_fta),
                                ticket.context.getString(R.string.stf_ftd),
                                ticket.context.getString(R.string.stf_fte),
                                ticket.context.getString(R.string.stf_ftf)
                        };

                        // Kinds 1, 3 and 5 pick from three options preselected from unit: 2 gives
                        // position 1, 3 gives position 2, and anything else gives 0.
                        if (ticket.kind == 1 || ticket.kind == 3 || ticket.kind == 5) {
                            if (ticket.unit == 2) index = 1;
                            else if (ticket.unit == 3) index = 2;

                            AlertDialogFragment dlg = AppUtils.createThemedDialog(ticket.context);
                            dlg.setTitleRes(R.string.stf_dcu);
                            dlg.setSingleChoiceItems(specials, index, new ChoiceCallback(ticket, dlg, 0));
                            dlg.setNegativeButtonRes(android.R.string.cancel, null);
                            dlg.showWithManager(((ActivitySPBook) ticket.context).getSupportFragmentManager());
                        }
                        else if (ticket.kind == 2 || ticket.kind == 4) {
                            // Kinds 2 and 4 pick from six options preselected at standard - 1 for
                            // standard 2..6 and at 0 otherwise, e.g. standard 4 selects position
                            // 3; any other kind shows no dialog.
                            if (ticket.standard == 2) index = 1;
                            else if (ticket.standard == 3) index = 2;
                            else if (ticket.standard == 4) index = 3;
                            else if (ticket.standard == 5) index = 4;
                            else if (ticket.standard == 6) index = 5;

                            AlertDialogFragment dlg = AppUtils.createThemedDialog(ticket.context);
                            dlg.setTitleRes(R.string.stf_dcb);
                            dlg.setSingleChoiceItems(standards, index, new ChoiceCallback(ticket, dlg, 1));
                            dlg.setNegativeButtonRes(android.R.string.cancel, null);
                            dlg.showWithManager(((ActivitySPBook) ticket.context).getSupportFragmentManager());
                        }
                    }
                    break;

                case 2:
                    // Types 2 and 3 open the date picker, passing true and false respectively.
                    ChartFragment.showDatePicker(ticket,true);
                    break;

                case 3:
                    ChartFragment.showDatePicker(ticket,false);
                    break;

                default:
                    // Every other type, 0 included, opens the filter dialog.
                    ticket.showFilterDialog();
                    break;
            }
        }
    }
