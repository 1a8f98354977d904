/*
 * Runs one of many deferred steps against a payload object, choosing the step by an integer code
 * and casting the payload to the type that step expects. Many steps close a dialog and then reload
 * a fragment's list once a save, copy or batch job has finished. Some steps do work on the
 * caller's thread and then post a follow-up to the main looper. The default case loads shared
 * store data and posts code 28, and case 20 saves chart settings and posts code 19; cases 4 and 8
 * post tasks of other classes. The code and the payload type must match, or the cast throws
 * ClassCastException.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;

import app.data.AmountFormatter;
import app.data.FileTaskHelper;
import app.db.LedgerDatabase;
import app.task.DataLoadTask;
import app.tasks.DispatchTask;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Inside this class, new instances are posted to a main-looper Handler with the current task as
 * payload, so the follow-up step can reach the previous step's payload through it.
 */
public final class SwitchTask implements Runnable{
    /**
     * Selects the branch of run: values 0 to 28 have their own case, and any other value takes the
     * default branch, which expects a SpendingFragment payload.
     */
    public final int taskId;
    /**
     * Its concrete type is fixed by taskId; for codes 19 and 28 it is another SwitchTask whose own
     * payload holds the fragment.
     */
    public final Object payload;

    /**
     * Stores both arguments without checks, so a null or mismatched payload only shows up when run
     * casts it.
     */
    public SwitchTask(Object task, int id){
        this.taskId = id;
        this.payload = task;
    }

    /**
     * Every case ends in break, so each call runs exactly one branch.
     */
    @Override
    public final void run() {
        // Only case 27 uses this, to hold the no-network message.
        String response = "";
        switch(this.taskId){
            case 0:
                // The dialog is dismissed first, then the listener, and onDone runs last, after
                // both are gone.
                final BalanceExportTask x = (BalanceExportTask)this.payload;
                x.dialog.requestDismiss();
                x.listener.dismiss();
                x.onDone.onDone();
                break;
            case 1:
                // Same order as case 0: dialog, then callback, then the completion listener.
                final BedEntrySaveTask w = (BedEntrySaveTask)this.payload;
                w.dialog.requestDismiss();
                w.callback.dismiss();
                w.listener.onDone();
                break;
            case 2:
                // Builds and shows a currency search dialog, with all of its state kept on the
                // host reached through the startup task.
                final StartupTask v = (StartupTask)this.payload;
                // Inflated with the parent view for layout params but not attached; the view is
                // attached later through setCustomView on the dialog.
                final View u = (LinearLayout) ((LayoutInflater)v.host.context.getSystemService("layout_inflater")).inflate(R.layout.dialog_searchlist, v.host.parentView, false);
                final LinearLayout t = u.findViewById(R.id.dialog_searchlist_search_layout);
                final ImageButton s = u.findViewById(R.id.dialog_searchlist_search_clear_btn);
                // The clear button's icon is tinted with the theme's hint color by multiplying it
                // over the image.
                s.setColorFilter(AppUtils.getHintColor(v.host.themeKind), PorterDuff.Mode.MULTIPLY);
                s.setImageResource(R.drawable.ic_title_close_n);
                // Padding in pixels from a dimension resource, later applied to all four sides of
                // the currency list.
                final int p = v.host.context.getResources().getDimensionPixelSize(R.dimen.pad_min);
                // Fresh item lists and an empty filter, so each time the dialog opens the search
                // starts from a clean state.
                v.host.pendingItems = new ArrayList<>();
                v.host.visibleItems = new ArrayList<>();
                v.host.currencyFilter = "";
                AppUtils.styleView(v.host.context, t, v.host.themeKind, 0, 0, 0, 0, false);
                v.host.searchEdit = u.findViewById(R.id.dialog_searchlist_search_edit);
                // 6 is EditorInfo.IME_ACTION_DONE, so the keyboard shows a Done action for the
                // search field.
                v.host.searchEdit.setImeOptions(6);
                v.host.searchEdit.setText((CharSequence)"");
                v.host.searchEdit.setHintTextColor(AppUtils.getHintColor(v.host.themeKind));
                v.host.searchEdit.setTextColor(AppUtils.getTextColor(v.host.themeKind));
                final TextView searchText = v.host.searchEdit;
                // Search input is capped at 30 characters on a single line; the null checks guard
                // only the alias taken from searchEdit.
                final InputFilter.LengthFilter[] filters = {new InputFilter.LengthFilter(30)};
                if (searchText != null) searchText.setFilters(filters);
                if (searchText != null) searchText.setSingleLine(true);
                v.host.searchEdit.addTextChangedListener(new ClearButtonTextWatcher(this, s, 0));
                s.setOnClickListener(new CellClickHandler(this, 4));
                s.setBackgroundColor(0);
                // The list gets padding p on every side and a one-pixel divider in the theme's
                // divider color.
                v.host.currencyList = u.findViewById(R.id.dialog_searchlist_list);
                AppUtils.styleView(v.host.context, v.host.currencyList, v.host.themeKind, p, p, p, p, false);
                v.host.currencyList.setDivider(new ColorDrawable(AppUtils.getDividerColor(v.host.themeKind)));
                v.host.currencyList.setDividerHeight(1);
                // Called only after the lists, the filter and currencyList are set on the host, so
                // it works on the new state, not on a previous dialog's.
                CalcKeypad.refreshCurrencies(v.host, true);
                (v.host.expressionHost = AppUtils.createDialog(v.host.context)).setTitleRes(R.string.cal_cur);
                v.host.expressionHost.fixedWidth = -1;
                v.host.expressionHost.fixedHeight = -1;
                // The title icon and the positive button both use SelectionDialogCallback with
                // this task, told apart by codes 0 and 1; the negative button has no listener.
                v.host.expressionHost.setTitleLeftIcon(R.drawable.ic_reorder, new SelectionDialogCallback(this, 0));
                v.host.expressionHost.setCustomView(u);
                v.host.expressionHost.setPositiveButtonRes(R.string.cal_cul, new SelectionDialogCallback(this, 1));
                v.host.expressionHost.setNegativeButtonRes(android.R.string.cancel, null);
                // Shown through the activity's fragment manager, so the host context must be an
                // ActivitySPBook or this cast throws.
                v.host.expressionHost.showWithManager(((ActivitySPBook)v.host.context).getSupportFragmentManager());
                break;
            case 3:
                // Cases 3, 6 and 7 only reload the card list of the fragment reached through the
                // payload.
                final CardSaveTask tsk3 = (CardSaveTask)this.payload;
                CardEditFragment.reloadCards((CardEditFragment)tsk3.target);
                break;
            case 4:
                // This Handler is bound to the main looper, so the follow-up posted at the end
                // runs on the UI thread while the database reads here run on whatever thread
                // called run.
                Handler handler3 = new Handler(Looper.getMainLooper());
                CardEditFragment fc3 = (CardEditFragment)this.payload;
                // The helper opened here is closed near the end of this case on every path,
                // including a null cursor.
                LedgerDatabase db3 = new LedgerDatabase(fc3.context);
                db3.openDatabase(1);
                Cursor cursor3 = db3.queryCards();

                // Read before cards is cleared below, and handed to the follow-up task posted at
                // the end of this case.
                ArrayList fetchedDB = fc3.getCards();
                ArrayList<Long> changedDBCategoryId = new ArrayList<>();
                ArrayList<Integer> changedDBCategorySort = new ArrayList<>();
                // cards is created if missing and emptied, so after the loop it holds one entry
                // per cursor row and nothing else.
                if (fc3.cards == null) fc3.cards = new ArrayList<>();
                fc3.cards.clear();
                changedDBCategoryId.clear();
                changedDBCategorySort.clear();

                if (cursor3 != null) {
                    int count = cursor3.getCount();
                    // Visible cards are numbered from 2 upward, because dealtCount starts at 1 and
                    // is incremented before use. Example: rows visible, hidden, visible get sorts
                    // 2, 10001 and 3.
                    int dealtCount = 1;
                    if (count > 0) {
                        long[] id = new long[count];
                        int[] sort = new int[count];

                        for (int i = 0; i < count; i++) {
                            String temp = cursor3.getString(cursor3.getColumnIndex("_id"));
                            try {
                                // An id that does not parse becomes 0 and is still used for the
                                // entry and any sort update.
                                id[i] = Long.parseLong(temp);
                            } catch (Exception ex) {
                                id[i] = 0L;
                            }
                            String name = cursor3.getString(cursor3.getColumnIndex("d_name"));
                            String aicode = cursor3.getString(cursor3.getColumnIndex("d_aicode"));
                            String aistr = cursor3.getString(cursor3.getColumnIndex("d_aistr"));
                            String attr = cursor3.getString(cursor3.getColumnIndex("d_attr"));
                            String tempDB = cursor3.getString(cursor3.getColumnIndex("d_sort"));
                            // A stored sort that does not parse becomes 0, and since every
                            // computed sort is 2 or more, such a row is always queued for an
                            // update.
                            int originalSort = 0;
                            try {
                                originalSort = Integer.parseInt(tempDB);
                            } catch (Exception ex) {
                                originalSort = 0;
                            }
                            // Hidden is decided by the attribute text containing "hide" anywhere
                            // in it, so attr must be non-null for each row.
                            boolean isHidden = attr.contains("hide");
                            if (isHidden) {
                                sort[i] = 10001;
                            } else {
                                dealtCount = (dealtCount + 1);
                                sort[i] = dealtCount;
                            }
                            // Only rows whose computed sort differs from the stored one are
                            // queued, so a list that is already numbered this way causes no
                            // writes.
                            if (sort[i] != originalSort){
                                changedDBCategoryId.add(id[i]);
                                changedDBCategorySort.add(sort[i]);
                            }
                            // Each entry carries the computed sort, not the stored one, so the
                            // in-memory list matches what is written back.
                            fc3.cards.add((new EventContext(id[i], name, aicode, aistr, isHidden, sort[i])));
                            cursor3.moveToNext();
                        }
                        cursor3.close();

                        // Update sort in DB if any number changed
                        if(changedDBCategoryId.size() > 0 && changedDBCategorySort.size() > 0){
                            // All sort updates share one transaction. An exception stops the loop
                            // and skips setTransactionSuccessful, is swallowed, and endTransaction
                            // still runs in finally.
                            db3.beginTransaction();
                            try {
                                for (int i = 0; i < changedDBCategoryId.size(); ++i) {
                                    // Only the id and the new sort are passed, with null for the
                                    // four other values.
                                    AppUtils.updateCategory(db3, (Long)changedDBCategoryId.get(i),
                                            null, null, null, null,
                                            (Integer)changedDBCategorySort.get(i));
                                }
                                db3.setTransactionSuccessful();
                            } catch (Exception ex) {
                            }
                            finally {
                                db3.endTransaction();
                            }
                        }
                    } else {
                        // cursor number is 0
                        cursor3.close();
                    }
                }

                db3.closeHelper();

                // Follow-up on the main thread with code 20, this task and the list read before
                // clearing.
                handler3.post(new androidx.appcompat.widget.PairTaskDispatcher(20, this, fetchedDB));
                break;
            case 5:
                // Dismisses the dialog held as the dispatch task's second value, then reloads
                // cards of the fragment found two owners up: this task's owner is another
                // DispatchTask, whose owner is a DataLoadTask.
                final DispatchTask tsk = (DispatchTask)this.payload;
                ((AlertDialogFragment)tsk.second).requestDismiss();
                CardEditFragment.reloadCards((CardEditFragment)((DataLoadTask)((DispatchTask)tsk.owner).owner).target);
                break;
            case 6:
                final DatabaseCopyTask tsk5 = (DatabaseCopyTask)this.payload;
                CardEditFragment.reloadCards(tsk5.owner);
                break;
            case 7:
                final VisibilityToggleTask tsk6 = (VisibilityToggleTask)this.payload;
                CardEditFragment.reloadCards(tsk6.owner);
                break;
            case 8:
                Handler handler2 = new Handler(Looper.getMainLooper());
                // Reads the entries, builds a category tree for expense or income according to
                // isSpending, and posts code 14 to the main thread with the entries and the child
                // labels.
                CategoryEditFragment fc2 = (CategoryEditFragment)this.payload;
                ArrayList fetchedList = fc2.getEntries();
                fc2.categoryTree = (new com.google.android.gms.internal.measurement.CategoryTree(fc2.context, 9));
                if (fc2.isSpending)
                    fc2.categoryTree.loadExpenseCategories(fc2.context);
                else
                    fc2.categoryTree.loadIncomeCategories(fc2.context);
                // Labels for the children of categoryId; the second argument is true only when
                // categoryId is non-zero.
                String[] labels = fc2.categoryTree.childLabels(false, fc2.categoryId != 0L, fc2.categoryId);
                handler2.post(new DispatchTask(14, this, fetchedList, labels));
                break;
            case 9:
                // Like case 5, but the chain of owners ends in a CursorLoadTask and the category
                // list is refreshed instead.
                final DispatchTask tsk7 = (DispatchTask)this.payload;
                ((AlertDialogFragment)tsk7.second).requestDismiss();
                CategoryEditFragment.refreshCategories(((CursorLoadTask)((DispatchTask)tsk7.owner).owner).fragment);
                break;
            case 10:
                // Cases 10, 11 and 12 all end by refreshing the category list of the payload's
                // target; only case 10 also dismisses a dialog first.
                final DbWriteTask tsk8 = (DbWriteTask)this.payload;
                ((AlertDialogFragment)tsk8.extra).requestDismiss();
                CategoryEditFragment.refreshCategories((CategoryEditFragment)tsk8.target);
                break;
            case 11:
                final BackupTask tsk9 = (BackupTask)this.payload;
                CategoryEditFragment.refreshCategories((CategoryEditFragment)tsk9.target);
                break;
            case 12:
                final CategoryAddTask tsk4 = (CategoryAddTask)this.payload;
                CategoryEditFragment.refreshCategories((CategoryEditFragment)tsk4.target);
                break;
            case 13:
                // Cases 13, 14 and 15 dismiss a dialog and then reload the budgets, each reaching
                // dialog and fragment through a different payload type.
                final BudgetSaveTask tsk10 = (BudgetSaveTask)this.payload;
                tsk10.dialog.requestDismiss();
                tsk10.owner.reloadBudgets();
                break;
            case 14:
                final androidx.activity.IndexedTaskDispatcher tsk11 = (androidx.activity.IndexedTaskDispatcher)this.payload;
                ((AlertDialogFragment)tsk11.d).requestDismiss();
                ((BudgetFragment)tsk11.c).reloadBudgets();
                break;
            case 15:
                final DispatchTask tsk15 = (DispatchTask)this.payload;
                ((AlertDialogFragment)tsk15.second).requestDismiss();
                ((BudgetFragment)tsk15.owner).reloadBudgets();
                break;
            case 16:
                // Summary and adapter are updated before loading is cleared, so loading stays true
                // until the list has been told to redraw.
                final RefreshTask tsk12 = (RefreshTask) this.payload;
                tsk12.fragment.updateSummary();
                tsk12.fragment.adapter.notifyDataSetChanged();
                tsk12.fragment.loading = false;
                break;
            case 17:
                ((RefreshTask) this.payload).fragment.reloadBudgets();
                break;
            case 18:
                // The store's totals are marked stale before the chart is asked to wait for a
                // refresh, and the dialog is dismissed last.
                BudgetStore.getInstance().totalsStale = true;
                final androidx.appcompat.view.menu.QuadTaskDispatcher tsk13 = (androidx.appcompat.view.menu.QuadTaskDispatcher)this.payload;
                ((ChartFragment)tsk13.e).waitForRefresh();
                ((AlertDialogFragment)tsk13.d).requestDismiss();
                break;
            case 19:
                // The payload is the case-20 task, so the ChartFragment is its payload.
                final SwitchTask tsk14 = (SwitchTask) this.payload;
                ((ChartFragment) tsk14.payload).runLoad(((ChartFragment) tsk14.payload).isNotiNeeded());
                break;
            case 20:
                Handler handler14 = new Handler(Looper.getMainLooper());
                // Saves the chart's current kind, unit, standard and period, then schedules the
                // load as a separate main-thread step.
                ChartFragment analysisFragment = (ChartFragment) this.payload;

                SharedPreferences.Editor editor = analysisFragment.prefs.edit();
                // All four settings are stored as strings, not ints, so readers of these keys must
                // parse them.
                editor.putString("LAST_CR_KIND", Integer.toString(analysisFragment.kind))
                        .putString("LAST_CR_UNIT", Integer.toString(analysisFragment.unit))
                        .putString("LAST_CR_STAND", Integer.toString(analysisFragment.standard));
                // Period 1, or period 2 with standard 6, is saved as 3; any other period is saved
                // as is. Example: period 2 with standard 1 saves "2", and period 2 with standard 6
                // saves "3".
                if (analysisFragment.period != 1 && (analysisFragment.standard != 6 || analysisFragment.period != 2))
                    editor.putString("LAST_CR_PERIOD", Integer.toString(analysisFragment.period));
                else
                    editor.putString("LAST_CR_PERIOD", Integer.toString(3));
                // apply returns at once and writes to disk in the background.
                editor.apply();

                // Posts code 19 with this task as payload, so case 19 reaches the fragment through
                // this.payload.
                handler14.post(new SwitchTask(this, 19));
                break;
            case 21:
                androidx.lifecycle.PageLoadTask tsk16 = (androidx.lifecycle.PageLoadTask) this.payload;
                // Sets the chart screen's buttons, date fields, notice and visible view from the
                // fragment's kind, unit, standard and period and from the store's income
                // selection.
                ChartFragment analysisFragment16 = (ChartFragment) tsk16.target;

                // Five labels indexed by kind minus one: kind 1 uses index 0 and kind 5 uses index
                // 4.
                String[] snames = new String[]{analysisFragment16.context.getString(R.string.stf_sna),
                        analysisFragment16.context.getString(R.string.stf_snb),
                        analysisFragment16.context.getString(R.string.stf_snc),
                        analysisFragment16.context.getString(R.string.stf_snd),
                        analysisFragment16.context.getString(R.string.stf_snf)};

                // whereText is used as the account filter and subCategoryText as the category
                // filter for the period button below.
                EntryForm ofilter = BudgetStore.getInstance().getIncomeSelection();
                String filterAccount = ofilter.whereText;
                String filterCategory = ofilter.subCategoryText;

                // Both views are hidden first and at most one is shown again at the end, so chart
                // and legend never show together, and a kind outside 1 to 5 leaves both hidden.
                analysisFragment16.chartView.setVisibility(View.INVISIBLE);
                analysisFragment16.legendView.setVisibility(View.INVISIBLE);

                // Start and end day are clickable only for kinds 2, 4 and 5.
                if (analysisFragment16.kind != 2 && analysisFragment16.kind != 4 && analysisFragment16.kind != 5) {
                    analysisFragment16.startDayView.setClickable(false);
                    analysisFragment16.endDayView.setClickable(false);
                } else {
                    analysisFragment16.startDayView.setClickable(true);
                    analysisFragment16.endDayView.setClickable(true);
                }
                // formatDate gets flags, repeatDays and repeatWeeks for the start, and
                // repeatMonths, repeatYears and colorIndex for the end.
                analysisFragment16.startDayView.setText(
                        AppUtils.formatDate(analysisFragment16.context, ofilter.flags, ofilter.repeatDays, ofilter.repeatWeeks));
                analysisFragment16.endDayView.setText(
                        AppUtils.formatDate(analysisFragment16.context, ofilter.repeatMonths, ofilter.repeatYears, ofilter.colorIndex));

                if (analysisFragment16.kind == 1 || analysisFragment16.kind == 3 || analysisFragment16.kind == 5) {
                    if (analysisFragment16.kind == 1)
                        analysisFragment16.kindButton.setText(snames[0]);
                    else if (analysisFragment16.kind == 3)
                        analysisFragment16.kindButton.setText(snames[2]);
                    else if (analysisFragment16.kind == 5)
                        analysisFragment16.kindButton.setText(snames[4]);

                    // A unit outside 1 to 3 leaves the sub-kind button's text as it was.
                    if (analysisFragment16.unit == 1)
                        analysisFragment16.subKindButton.setText(R.string.stf_asw);
                    else if (analysisFragment16.unit == 2)
                        analysisFragment16.subKindButton.setText(R.string.stf_asm);
                    else if (analysisFragment16.unit == 3)
                        analysisFragment16.subKindButton.setText(R.string.stf_asy);

                    // Period button: a fixed label per kind when neither filter is set,
                    // formatCategories output for the account ids when only the account filter is
                    // set, formatCards output for the category ids when only the category filter
                    // is set, and one fixed label when both are set.
                    if (AppUtils.isBlank(filterAccount) && AppUtils.isBlank(filterCategory)) {
                        if (analysisFragment16.kind == 1)
                            analysisFragment16.periodButton.setText(R.string.stf_apm);
                        else if (analysisFragment16.kind == 3)
                            analysisFragment16.periodButton.setText(R.string.stf_aic);
                        else if (analysisFragment16.kind == 5)
                            analysisFragment16.periodButton.setText(R.string.stf_acn);
                    } else if (!AppUtils.isBlank(filterAccount) && AppUtils.isBlank(filterCategory))
                        analysisFragment16.periodButton.setText(AmountFormatter.formatCategories(analysisFragment16.context, 0, true, "", AmountFormatter.parseIds(filterAccount), analysisFragment16.kind == 1));
                    else if (AppUtils.isBlank(filterAccount) && !AppUtils.isBlank(filterCategory))
                        analysisFragment16.periodButton.setText(AmountFormatter.formatCards(analysisFragment16.context, 0, true, "", AmountFormatter.parseIds(filterCategory)));
                    else if (!AppUtils.isBlank(filterAccount) && !AppUtils.isBlank(filterCategory))
                        analysisFragment16.periodButton.setText(R.string.stf_bhf);

                    // Notice tag: 1 for kinds 1 and 3 when the title or price filter is set, 3 for
                    // kind 5 when the title, where, category or price filter is set, otherwise 0.
                    int notideTag = 0;
                    if (analysisFragment16.kind == 5) {
                        if (!AppUtils.isBlank(ofilter.titleText) || !AppUtils.isBlank(ofilter.whereText) || !AppUtils.isBlank(ofilter.categoryText) || !AppUtils.isBlank(ofilter.priceText))
                            notideTag = 3;
                    } else if (!AppUtils.isBlank(ofilter.titleText) || !AppUtils.isBlank(ofilter.priceText))
                        notideTag = 1;
                    analysisFragment16.updateNotice(notideTag);
                }
                else if (analysisFragment16.kind == 2 || analysisFragment16.kind == 4) {
                    if (analysisFragment16.kind == 2)
                        analysisFragment16.kindButton.setText(snames[1]);
                    else if (analysisFragment16.kind == 4)
                        analysisFragment16.kindButton.setText(snames[3]);

                    // Standards 1 to 6 and periods 1 to 9 each pick a label; any other value
                    // leaves that button's previous text.
                    if (analysisFragment16.standard == 1)
                        analysisFragment16.subKindButton.setText(R.string.stf_ftb);
                    else if (analysisFragment16.standard == 2)
                        analysisFragment16.subKindButton.setText(R.string.stf_ftc);
                    else if (analysisFragment16.standard == 3)
                        analysisFragment16.subKindButton.setText(R.string.stf_fta);
                    else if (analysisFragment16.standard == 4)
                        analysisFragment16.subKindButton.setText(R.string.stf_ftd);
                    else if (analysisFragment16.standard == 5)
                        analysisFragment16.subKindButton.setText(R.string.stf_fte);
                    else if (analysisFragment16.standard == 6)
                        analysisFragment16.subKindButton.setText(R.string.stf_ftf);

                    if (analysisFragment16.period == 1)
                        analysisFragment16.periodButton.setText(R.string.stf_sra);
                    else if (analysisFragment16.period == 2)
                        analysisFragment16.periodButton.setText(R.string.stf_srb);
                    else if (analysisFragment16.period == 3)
                        analysisFragment16.periodButton.setText(R.string.stf_src);
                    else if (analysisFragment16.period == 4)
                        analysisFragment16.periodButton.setText(R.string.stf_srd);
                    else if (analysisFragment16.period == 5)
                        analysisFragment16.periodButton.setText(R.string.stf_sre);
                    else if (analysisFragment16.period == 6)
                        analysisFragment16.periodButton.setText(R.string.stf_srf);
                    else if (analysisFragment16.period == 7)
                        analysisFragment16.periodButton.setText(R.string.stf_srg);
                    else if (analysisFragment16.period == 8)
                        analysisFragment16.periodButton.setText(R.string.stf_srh);
                    else if (analysisFragment16.period == 9)
                        analysisFragment16.periodButton.setText(R.string.stf_sri);

                    // Tag 2 when any of the title, where, sub-category or price filters is set,
                    // otherwise 0.
                    int notideTag = 0;
                    if (!AppUtils.isBlank(ofilter.titleText) || !AppUtils.isBlank(ofilter.whereText) || !AppUtils.isBlank(ofilter.subCategoryText) || !AppUtils.isBlank(ofilter.priceText) )
                        notideTag = 2;
                    analysisFragment16.updateNotice(notideTag);
                }

                // For kind 5 this runs after the branch above, so its texts replace those: the
                // period button then depends only on the category filter, and a null or empty
                // filter gives the default label.
                if (analysisFragment16.kind == 5) {
                    analysisFragment16.kindButton.setText(snames[4]);
                    if (analysisFragment16.unit == 1)
                        analysisFragment16.subKindButton.setText(R.string.stf_asw);
                    else if (analysisFragment16.unit == 2)
                        analysisFragment16.subKindButton.setText(R.string.stf_asm);
                    else if (analysisFragment16.unit == 3)
                        analysisFragment16.subKindButton.setText(R.string.stf_asy);

                    if (filterCategory == null || filterCategory.length() == 0)
                        analysisFragment16.periodButton.setText(R.string.stf_acn);
                    else
                        analysisFragment16.periodButton.setText(AmountFormatter.formatCards(analysisFragment16.context, 0, true, "", AmountFormatter.parseIds(filterCategory)));
                }

                // Shows and redraws the chart for kinds 1, 3 and 5 and the legend for kinds 2 and
                // 4.
                if (analysisFragment16.kind == 1 || analysisFragment16.kind == 3 || analysisFragment16.kind == 5) {
                    if (analysisFragment16.chartView != null) {
                        analysisFragment16.chartView.setVisibility(View.VISIBLE);
                        analysisFragment16.chartView.invalidate();
                    }
                } else if (analysisFragment16.kind == 2 || analysisFragment16.kind == 4) {
                    if (analysisFragment16.legendView != null) {
                        analysisFragment16.legendView.setVisibility(View.VISIBLE);
                        analysisFragment16.legendView.invalidate();
                    }
                }

                // The progress view is dismissed only when the task was started as a reload.
                if (tsk16.reload)
                    ((ProgressView)tsk16.source).dismiss();
                break;
            case 22:
                // Dismisses the dialog, reloads the spending list, and closes the selection menu
                // if one is open.
                final DispatchTask tsk17 = (DispatchTask)this.payload;
                ((AlertDialogFragment)tsk17.second).requestDismiss();
                ((SpendingFragment)tsk17.owner).reloadData();
                // The selection ends once the list is reloaded.
                if(((SpendingFragment)tsk17.owner).adapter.selecting)
                    ((SpendingFragment)tsk17.owner).adapter.closeMenu();
                break;
            case 23:
                // Cases 23 and 24 do the same steps on a TransactionBatchTask: dismiss, reload,
                // then end any selection.
                final TransactionBatchTask tsk18 = (TransactionBatchTask)this.payload;
                tsk18.dialog.requestDismiss();
                tsk18.owner.reloadData();
                if(tsk18.owner.adapter.selecting)
                    tsk18.owner.adapter.closeMenu();
                break;
            case 24:
                final TransactionBatchTask tsk24 = (TransactionBatchTask)this.payload;
                tsk24.dialog.requestDismiss();
                tsk24.owner.reloadData();
                if(tsk24.owner.adapter.selecting)
                    tsk24.owner.adapter.closeMenu();
                break;
            case 25:
                // The fragment to reload is reached through the request's loader, not through an
                // owner field.
                final StatsRefreshTask tsk19 = (StatsRefreshTask)this.payload;
                tsk19.dialog.requestDismiss();
                ((SpendingFragment)((androidx.fragment.app.DutchPayLoader)tsk19.request.c).g).reloadData();
                break;
            case 26:
                // The store is reset before the reload, so the reload cannot see cached values
                // from before the update.
                final PriceUpdateTask tsk20 = (PriceUpdateTask)this.payload;
                tsk20.dialog.requestDismiss();
                BudgetStore.getInstance().resetAll();
                tsk20.owner.reloadData();
                break;
            case 27:
                final ExportWorker tsk21 = (ExportWorker)this.payload;
                // Checks for a validated internet connection; without one it shows a throttled
                // toast, and with one it launches the file task through the activity.
                Context context = (Context) tsk21.report.context;
                boolean isNetAvailable = false;

                // The shared helper is created on first use. The flag is stored on it before
                // launching, which makes it available when the result comes back.
                if(ActivityNavigator.fileTaskHelper == null)
                    ActivityNavigator.fileTaskHelper = new FileTaskHelper();
                if(context != null && ActivityNavigator.fileTaskHelper != null) {
                    // A network counts as available only when an active network exists and reports
                    // both internet and validated capabilities.
                    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
                    Network activeNetwork = cm.getActiveNetwork();
                    NetworkCapabilities capabilities = activeNetwork != null ? cm.getNetworkCapabilities(activeNetwork) : null;
                    if(activeNetwork != null
                            && capabilities != null
                            && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                            && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
                        isNetAvailable = true;

                    if(!isNetAvailable){
                        // Warn no network
                        boolean isSendToast = false;

                        response = context.getString(R.string.ads_inn);
                        // The toast is skipped when the message is empty.
                        if (response == null) response = "";
                        if (response.length() != 0) {
                            long timeNow = System.currentTimeMillis();
                            // Toasts share one timestamp and appear at most once per 3 seconds.
                            // Example: last toast at 10000 ms, a call at 12000 shows nothing, a
                            // call at 13500 shows one and stores 13500.
                            if (timeNow > (ToastHelper.lastToastTime + 3000L)) {
                                isSendToast = true;
                                ToastHelper.lastToastTime = timeNow;
                            }
                            if (isSendToast) Toast.makeText(context, response, Toast.LENGTH_SHORT).show();
                        }
                    }

                    if(isNetAvailable){
                        ActivityNavigator.fileTaskHelper.flag = tsk21.flag;
                        ActivitySPBook act = (ActivitySPBook) context;

                        // The launch needs the context to be an ActivitySPBook, or the cast above
                        // throws.
                        Intent intent = FileTaskHelper.buildIntent(tsk21.title);
                        act.getActivityLauncher5().launch(intent);
                    }
                }
                break;
            case 28:
                final SwitchTask tsk22 = (SwitchTask)this.payload;
                // The payload is the default-case task, so the fragment is that task's payload.
                SpendingFragment spendingFragment = (SpendingFragment)tsk22.payload;

                // Today is marked only on the first pass, when no date is waiting and display
                // mode is 1.
                if (!spendingFragment.restored && (spendingFragment.pendingKey == null || spendingFragment.pendingKey.length() == 0)){
                    if (BudgetStore.getInstance().getExpenseMode(spendingFragment.context) == 1) {
                        spendingFragment.adapter.markToday(true);
                    }
                }

                // Mode 2 loads calendar data and any other mode rebuilds the adapter's items; the
                // list path below rebuilds them again after changing visibility.
                if (BudgetStore.getInstance().getExpenseMode(spendingFragment.context) == 2)
                    spendingFragment.calendar.loadData();
                else
                    spendingFragment.adapter.rebuildItems();

                // Summary is refreshed after the data above is loaded.
                SpendingFragment.refreshSummary((SpendingFragment)tsk22.payload);

                // Mode 2 shows only the calendar. Any other mode shows the list, strips the
                // calendar's child views and rebuilds the list. restored is set only
                // in the list path.
                if (BudgetStore.getInstance().getExpenseMode(spendingFragment.context) == 2) {
                    // 8 is View.GONE and 0 is View.VISIBLE.
                    spendingFragment.spendingList.setVisibility(8);
                    spendingFragment.calendarLayout.setVisibility(0);
                    spendingFragment.calendar.buildCalendar();
                } else {
                    spendingFragment.spendingList.setVisibility(0);
                    spendingFragment.calendarLayout.removeAllViewsInLayout();
                    spendingFragment.calendarLayout.setVisibility(8);
                    spendingFragment.adapter.rebuildItems();

                    // A pending date wins over today: the list scrolls to it and the key is
                    // cleared, so it is used once; today is scrolled to only before the first
                    // restore.
                    if (spendingFragment.pendingKey != null && spendingFragment.pendingKey.length() != 0) {
                        spendingFragment.adapter.scrollToDate(spendingFragment.pendingKey);
                        spendingFragment.pendingKey = "";
                    } else if (!spendingFragment.restored)
                        spendingFragment.adapter.scrollToToday();
                    spendingFragment.restored = true;
                }

                // The direct-entry request stored in preferences is handled only while the
                // fragment is resumed; otherwise the keys stay for a later pass.
                if (spendingFragment.isResumed()) {
                    int kind;
                    try {
                        // getInt throws ClassCastException when the key holds another type; both
                        // keys are then removed and kind falls back to 0.
                        kind = spendingFragment.prefs.getInt("SPBInt_DirectCal_Kind", 0);
                    } catch (Exception e) {
                        spendingFragment.prefs.edit()
                                .remove("SPBInt_DirectCal_Kind")
                                .remove("SPBInt_DirectCal_Price").apply();
                        kind = 0;
                    }
                    if (kind == 1) {
                        try {
                            // A missing price reads as an empty string, which does not parse.
                            String price = spendingFragment.prefs.getString("SPBInt_DirectCal_Price", "").trim();
                            // Passed on when the stored price cannot be parsed
                            double num = -0.52124489;
                            try {
                                num = Double.parseDouble(price);
                            } catch (Exception e) {
                            }
                            spendingFragment.prepareRecord(num);
                        } catch (Exception e) {
                        } finally {
                            // Both keys are removed in finally, so a request is handled at most
                            // once even if prepareRecord throws.
                            spendingFragment.prefs.edit()
                                    .remove("SPBInt_DirectCal_Kind")
                                    .remove("SPBInt_DirectCal_Price").apply();
                        }
                    }
                }

                break;
            default:
                // Loads the store's income and expense categories, sync client, currency, id map
                // and daily expenses on the caller's thread, then posts code 28 to the main thread
                // with this task as payload, so the spending screen is built only after these
                // loads.
                Handler handler = new Handler(Looper.getMainLooper());
                BudgetStore.getInstance().loadIncomeCategories(((SpendingFragment)this.payload).context);
                BudgetStore.getInstance().loadExpenseCategories(((SpendingFragment)this.payload).context);
                BudgetStore.getInstance().initSyncClient(((SpendingFragment)this.payload).context);
                BudgetStore.getInstance().loadCurrency(((SpendingFragment)this.payload).context);
                BudgetStore.getInstance().loadCategoryIdMap(((SpendingFragment)this.payload).context);
                BudgetStore.getInstance().loadExpenseDaily(((SpendingFragment)this.payload).context);
                handler.post(new SwitchTask(this, 28));
                break;
        }
    }
}
