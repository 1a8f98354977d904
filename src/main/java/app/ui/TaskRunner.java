/*
 * Runs one of many small UI follow-up actions chosen by kind, and each branch casts target to the
 * type it expects, so a kind paired with the wrong target fails with ClassCastException. Several
 * branches do loading or saving work and then post a new TaskRunner wrapping this one to the main
 * looper: 5 posts 4, 9 posts 8 and 28 posts 27. Those follow-ups reach the real object through the
 * wrapped runner's target. The three export branches share one lazily created FileTaskHelper and a
 * connectivity check, and the toast branches share ToastHelper.lastToastTime, so toasts shown here
 * are spaced more than three seconds apart. Many branches close a dialog or progress view before
 * refreshing the screen it belonged to.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.CSVAutoCompleteTextView;
import com.braleria.spbook.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Calendar;

import app.data.FileTaskHelper;
import app.db.LedgerDatabase;
import app.tasks.DispatchTask;
import app.task.DataLoadTask;
import util.StringUtils;

public final class TaskRunner implements Runnable {
    /**
     * Selects the branch in run(). Values 0 to 28 have their own case, and any other value runs
     * the save-record default.
     */
    public final int kind;
    /**
     * Object whose runtime type must match the kind. For kinds 4, 8 and 27 it is another
     * TaskRunner, whose own target holds the real object.
     */
    public final Object target;

    public TaskRunner(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            // Kinds 0 to 2 close the dialog, reload the earnings data and leave selection mode,
            // but only when selection mode is active.
            case 0:
                DispatchTask pair = (DispatchTask) this.target;
                ((AlertDialogFragment) pair.second).requestDismiss();
                EarningFragment earningFragment = (EarningFragment) pair.owner;
                earningFragment.reloadData();
                EntryListView entryListView = earningFragment.listAdapter;
                if (entryListView.selecting) {
                    entryListView.closeMenu();
                    return;
                }
                return;
            case 1:
                BatchWriteTask batchWriteTask = (BatchWriteTask) this.target;
                batchWriteTask.callback.requestDismiss();
                EarningFragment earningFragment2 = batchWriteTask.holder;
                earningFragment2.reloadData();
                EntryListView entryListView2 = earningFragment2.listAdapter;
                if (entryListView2.selecting) {
                    entryListView2.closeMenu();
                    return;
                }
                return;
            case 2:
                BatchWriteTask batchWriteTask2 = (BatchWriteTask) this.target;
                batchWriteTask2.callback.requestDismiss();
                EarningFragment earningFragment3 = batchWriteTask2.holder;
                earningFragment3.reloadData();
                EntryListView entryListView3 = earningFragment3.listAdapter;
                if (entryListView3.selecting) {
                    entryListView3.closeMenu();
                    return;
                }
                return;
            case 3:
                // Kinds 3, 7 and 18 start a file export. They need a context that is an
                // ActivitySPBook, check connectivity, and then either show the throttled
                // no-network toast or launch the export intent, never both.
                IncomeExporter incomeExporter = (IncomeExporter) this.target;
                Context exporterContext = incomeExporter.report.context;
                // The helper lives in a static field and is created by whichever export runs
                // first; later exports reuse it.
                if (ActivityNavigator.fileTaskHelper == null) {
                    ActivityNavigator.fileTaskHelper = new FileTaskHelper();
                }
                if (exporterContext != null && ActivityNavigator.fileTaskHelper != null) {
                    // "connectivity" is the ConnectivityManager service name. A missing active
                    // network or missing capabilities counts as offline.
                    ConnectivityManager connectivityManager = (ConnectivityManager) exporterContext.getSystemService("connectivity");
                    Network activeNetwork = connectivityManager.getActiveNetwork();
                    NetworkCapabilities networkCapabilities;
                    // connected only with an active network that has validated internet access
                    boolean connected = activeNetwork != null
                            && (networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)) != null
                            && networkCapabilities.hasCapability(12)
                            && networkCapabilities.hasCapability(16);
                    if (!connected) {
                        // A null or empty message string means no toast is shown, rather than a
                        // blank one.
                        CharSequence text = exporterContext.getString(R.string.ads_inn);
                        if (text == null) {
                            text = "";
                        }
                        if (text.length() != 0) {
                            long now = System.currentTimeMillis();
                            // A toast shows only when more than 3000 ms have passed since the last
                            // recorded one. For example, last at 10000 and now at 12500 gives
                            // 13000 < 12500, which is false, so nothing shows. The timestamp is
                            // updated only when a toast actually shows.
                            if (ToastHelper.lastToastTime + 3000 < now) {
                                Toast.makeText(exporterContext, text, 0).show();
                                ToastHelper.lastToastTime = now;
                            }
                        }
                    }
                    if (connected) {
                        // Set before launching, so the shared helper already holds this export's
                        // flag when the launch starts.
                        ActivityNavigator.fileTaskHelper.flag = incomeExporter.flag;
                        ActivitySPBook book = (ActivitySPBook) exporterContext;
                        Intent intent = FileTaskHelper.buildIntent(incomeExporter.title);
                        // Each export kind uses its own launcher: 6 here, 7 for stats and 8 for
                        // the spreadsheet export.
                        book.getActivityLauncher6().launch(intent);
                    }
                    return;
                }
                return;
            case 4:
                // Posted by kind 5 to the main looper after the store has loaded its data. Here
                // target is that kind-5 runner, and that runner's target is the fragment.
                EarningFragment earningFragment4 = (EarningFragment) ((TaskRunner) this.target).target;
                // loading is false on the first pass. Only then, with no pending date key and
                // income mode 1, is today's day marked in the list.
                if (!earningFragment4.loading) {
                    String pendingKey = earningFragment4.pendingKey;
                    if ((pendingKey == null || app.util.AppUtils.trimmedLength(pendingKey) == 0) && BudgetStore.getInstance().getIncomeMode(earningFragment4.context) == 1) {
                        EntryListView entryListView4 = earningFragment4.listAdapter;
                        entryListView4.getClass();
                        Calendar calendar = Calendar.getInstance();
                        // Calendar field 2 (MONTH) is zero-based, so one is added: January gives 0
                        // + 1 = 1. Fields 1 and 5 are the year and the day of the month.
                        entryListView4.setDayMarked(calendar.get(1), calendar.get(2) + 1, calendar.get(5), true);
                    }
                }
                // Mode 2 reloads the calendar adapter; every other mode rebuilds the list items
                // instead.
                if (BudgetStore.getInstance().getIncomeMode(earningFragment4.context) == 2) {
                    earningFragment4.calendarAdapter.loadData();
                } else {
                    earningFragment4.listAdapter.rebuildItems();
                }
                // Runs after the view data is rebuilt, in both modes, and is followed by the
                // store's data-changed notice.
                EarningFragment.refreshSummary(earningFragment4);
                BudgetStore.getInstance().getClass();
                BudgetStore.notifyDataChanged(earningFragment4.context);
                earningFragment4.getClass();
                if (BudgetStore.getInstance().getIncomeMode(earningFragment4.context) == 2) {
                    // Visibility 8 is GONE and 0 is VISIBLE. Mode 2 hides the list and builds the
                    // calendar; other modes clear and hide the calendar layout.
                    earningFragment4.listView.setVisibility(8);
                    earningFragment4.calendarLayout.setVisibility(0);
                    earningFragment4.calendarAdapter.buildCalendar();
                } else {
                    earningFragment4.listView.setVisibility(0);
                    earningFragment4.calendarLayout.removeAllViewsInLayout();
                    earningFragment4.calendarLayout.setVisibility(8);
                    earningFragment4.listAdapter.adapter.notifyDataSetChanged();
                    String pendingKey = earningFragment4.pendingKey;
                    // A pending date key takes priority over today. The list scrolls to it once,
                    // and the key is then cleared to an empty string so later passes do not scroll
                    // to it again.
                    if (pendingKey != null && app.util.AppUtils.trimmedLength(pendingKey) != 0) {
                        earningFragment4.listAdapter.scrollToDate(earningFragment4.pendingKey);
                        earningFragment4.pendingKey = "";
                    } else if (!earningFragment4.loading) {
                        earningFragment4.listAdapter.scrollToToday();
                    }
                    // Set only in the list branch; in calendar mode loading keeps its previous
                    // value.
                    earningFragment4.loading = true;
                }
                // The stored direct-entry request is consumed only while the fragment is resumed;
                // otherwise its keys stay for a later pass.
                if (earningFragment4.isResumed()) {
                    try {
                        String priceText = "";
                        // A value of 2 under SPBInt_DirectCal_Kind asks for a new entry prepared
                        // with the stored price. Any other value, or no value, skips this block.
                        if (earningFragment4.prefs.getInt("SPBInt_DirectCal_Kind", 0) == 2) {
                            try {
                                priceText = earningFragment4.prefs.getString("SPBInt_DirectCal_Price", "").trim();
                                // fallback passed on when the stored price cannot be parsed
                                double price = -0.52124489d;
                                try {
                                    // Multiplying by 1.0 leaves the value unchanged. Text such as
                                    // "12.5" gives 12.5, while empty or non-numeric text keeps the
                                    // fallback.
                                    price = Double.parseDouble(priceText) * 1.0d;
                                } catch (Exception e) {
                                }
                                earningFragment4.prepareNewEntry(price);
                            } finally {
                                // Both keys are removed in finally, whether or not prepareNewEntry
                                // succeeds, so a later pass does not act on the same request.
                                earningFragment4.prefs.edit().remove("SPBInt_DirectCal_Kind").remove("SPBInt_DirectCal_Price").apply();
                            }
                        }
                    } catch (Exception e2) {
                        // Also clears the keys when reading them throws, for example when
                        // SPBInt_DirectCal_Kind holds a value that is not an int.
                        earningFragment4.prefs.edit().remove("SPBInt_DirectCal_Kind").remove("SPBInt_DirectCal_Price").apply();
                    }
                }
                // Runs on every pass, whether or not the fragment is resumed.
                earningFragment4.updateFabVisibility();
                return;
            case 5:
                // Handler bound to the main looper. The kind-4 follow-up is posted to it only
                // after all the store loads below have returned.
                Handler handler = new Handler(Looper.getMainLooper());
                BudgetStore budgetStore = BudgetStore.getInstance();
                EarningFragment earningFragment5 = (EarningFragment) this.target;
                Context context = earningFragment5.context;
                budgetStore.loadIncomeCategories(context);
                BudgetStore.getInstance().loadExpenseCategories(context);
                BudgetStore.getInstance().initSyncClientB(context);
                BudgetStore.getInstance().loadCurrency(context);
                BudgetStore.getInstance().loadCategoryIdMap(context);
                BudgetStore.getInstance().loadIncomeDaily(context);
                // Wraps this runner rather than the fragment, which is why kind 4 unwraps target
                // twice.
                handler.post(new TaskRunner(this, 4));
                return;
            case 6:
                androidx.appcompat.view.menu.QuadTaskDispatcher holder = (androidx.appcompat.view.menu.QuadTaskDispatcher) this.target;
                // The store's totals are flagged stale before the reload is started, and the
                // dialog is closed afterwards.
                BudgetStore.getInstance().totalsStale = true;
                ((StatsFragment) holder.e).reloadData();
                ((AlertDialogFragment) holder.d).requestDismiss();
                return;
            case 7:
                StatsExporter statsExporter = (StatsExporter) this.target;
                Context statsContext = statsExporter.host.context;
                if (ActivityNavigator.fileTaskHelper == null) {
                    ActivityNavigator.fileTaskHelper = new FileTaskHelper();
                }
                if (statsContext != null && ActivityNavigator.fileTaskHelper != null) {
                    ConnectivityManager connectivityManager2 = (ConnectivityManager) statsContext.getSystemService("connectivity");
                    Network activeNetwork2 = connectivityManager2.getActiveNetwork();
                    NetworkCapabilities networkCapabilities2;
                    boolean connected2 = activeNetwork2 != null
                            && (networkCapabilities2 = connectivityManager2.getNetworkCapabilities(activeNetwork2)) != null
                            && networkCapabilities2.hasCapability(12)
                            && networkCapabilities2.hasCapability(16);
                    if (!connected2) {
                        CharSequence text2 = statsContext.getString(R.string.ads_inn);
                        if (text2 == null) {
                            text2 = "";
                        }
                        if (text2.length() != 0) {
                            long now2 = System.currentTimeMillis();
                            if (ToastHelper.lastToastTime + 3000 < now2) {
                                Toast.makeText(statsContext, text2, 0).show();
                                ToastHelper.lastToastTime = now2;
                            }
                        }
                    }
                    if (connected2) {
                        // The stats export stores the exporter's flag on the helper and launches
                        // through launcher 7.
                        ActivityNavigator.fileTaskHelper.flag = statsExporter.flag;
                        ActivitySPBook book2 = (ActivitySPBook) statsContext;
                        Intent intent2 = FileTaskHelper.buildIntent(statsExporter.name);
                        book2.getActivityLauncher7().launch(intent2);
                    }
                    return;
                }
                return;
            case 8:
                // Posted by kind 9 after the settings are saved. It loads stats for the fragment
                // using the fragment's current restricted-view result.
                StatsFragment statsFragment = (StatsFragment) ((TaskRunner) this.target).target;
                statsFragment.loadData(statsFragment.isRestrictedView());
                return;
            case 9:
                Handler handler2 = new Handler(Looper.getMainLooper());
                StatsFragment statsFragment2 = (StatsFragment) this.target;
                SharedPreferences.Editor editor = statsFragment2.prefs.edit();
                // Settings are stored as strings; for example, statsKind 3 is saved as "3".
                editor.putString("LAST_ST_KIND", Integer.toString(statsFragment2.statsKind)).putString("LAST_ST_UNIT", Integer.toString(statsFragment2.subKind)).putString("LAST_ST_STAND", Integer.toString(statsFragment2.standard));
                int period = statsFragment2.period;
                // Period 1 is saved as 3, and so is period 2 when standard is 6. For example,
                // standard 6 with period 2 stores "3", while standard 5 with period 2 stores "2".
                // The fragment's own period field is left unchanged.
                if (period == 1 || (statsFragment2.standard == 6 && period == 2)) {
                    period = 3;
                }
                editor.putString("LAST_ST_PERIOD", Integer.toString(period));
                editor.apply();
                // Posted only after the editor has been applied, so the load step always follows
                // the save.
                handler2.post(new TaskRunner(this, 8));
                return;
            case 10:
                androidx.lifecycle.PageLoadTask loadTask = (androidx.lifecycle.PageLoadTask) this.target;
                StatsFragment statsFragment3 = (StatsFragment) loadTask.target;
                statsFragment3.updateLabels();
                // The progress view is dismissed only when the load task was a reload; the labels
                // are updated in every case.
                if (loadTask.reload) {
                    ((ProgressView) loadTask.source).dismiss();
                    return;
                }
                return;
            case 11:
                Handler handler3 = new Handler(Looper.getMainLooper());
                GroupEditFragment groupEditFragment = (GroupEditFragment) this.target;
                // Kind 11 renumbers the sort order of this fragment's groups in the database and
                // rebuilds originals from the same rows. It then posts the next step with the list
                // from getGroups.
                LedgerDatabase ledgerDatabase = new LedgerDatabase(groupEditFragment.activity);
                ledgerDatabase.openDatabase(1);
                Cursor cursor = ledgerDatabase.queryGroups();
                ArrayList groups = groupEditFragment.getGroups();
                ArrayList changedIds = new ArrayList();
                ArrayList changedSorts = new ArrayList();
                // originals is created if absent and always cleared, so it ends up holding only
                // this pass's matching rows.
                if (groupEditFragment.originals == null) {
                    groupEditFragment.originals = new ArrayList();
                }
                groupEditFragment.originals.clear();
                changedIds.clear();
                changedSorts.clear();
                // Only rows whose g_kind equals this type name are renumbered. Other rows are
                // skipped, but the cursor still advances past them.
                String typeName = CardRegistry.getTypeName(groupEditFragment.kind);
                if (cursor != null) {
                    int count = cursor.getCount();
                    if (count > 0) {
                        long[] ids = new long[count];
                        int[] sorts = new int[count];
                        // Numbers are assigned as sort + 1, so the first matching row gets 2, the
                        // next 3, and so on.
                        int sort = 1;
                        for (int row = 0; row < count; row++) {
                            if (cursor.getString(cursor.getColumnIndex("g_kind")).equals(typeName)) {
                                String idText = cursor.getString(cursor.getColumnIndex("_id"));
                                long id = 0;
                                try {
                                    // An _id that cannot be parsed becomes 0.
                                    id = Long.parseLong(idText);
                                } catch (Exception e3) {
                                }
                                ids[row] = id;
                                String name = cursor.getString(cursor.getColumnIndex("g_name"));
                                String content = cursor.getString(cursor.getColumnIndex("g_content"));
                                String attr = cursor.getString(cursor.getColumnIndex("g_attr"));
                                String sortText = cursor.getString(cursor.getColumnIndex("g_sort"));
                                // A g_sort that cannot be parsed becomes 0. That never equals an
                                // assigned sort of 2 or more, so such a row is always rewritten.
                                int storedSort = 0;
                                try {
                                    storedSort = Integer.parseInt(sortText);
                                } catch (Exception e4) {
                                }
                                int nextSort = sort + 1;
                                sorts[row] = nextSort;
                                // Only rows whose new number differs from the stored one are
                                // queued. For example, stored sorts 2, 5, 4 on three matching rows
                                // are assigned 2, 3, 4, so only the second row (5 to 3) is
                                // updated.
                                if (nextSort != storedSort) {
                                    changedIds.add(Long.valueOf(ids[row]));
                                    changedSorts.add(Integer.valueOf(sorts[row]));
                                }
                                // originals records the newly assigned sort, not the stored one.
                                groupEditFragment.originals.add(new GroupEntry(ids[row], name, content, attr, sorts[row]));
                                sort = nextSort;
                            }
                            cursor.moveToNext();
                        }
                        // The cursor is closed before any writes, and in the empty-cursor branch
                        // as well; a null cursor is skipped entirely.
                        cursor.close();
                        if (changedIds.size() > 0 && changedSorts.size() > 0) {
                            // All updates share one transaction. An exception skips
                            // setTransactionSuccessful and is swallowed, and endTransaction
                            // always runs.
                            ledgerDatabase.beginTransaction();
                            try {
                                for (int index = 0; index < changedIds.size(); index++) {
                                    // Only the sort value is passed; the other three field
                                    // arguments are null.
                                    AppUtils.updateGroup(ledgerDatabase, (Long) changedIds.get(index), null, null, null, (Integer) changedSorts.get(index));
                                }
                                ledgerDatabase.setTransactionSuccessful();
                            } catch (Exception e5) {
                            } finally {
                                ledgerDatabase.endTransaction();
                            }
                        }
                    } else {
                        cursor.close();
                    }
                }
                // The database helper is closed on every path, including when the cursor is null.
                ledgerDatabase.closeHelper();
                // The next step is posted to the main looper with the groups list.
                handler3.post(new androidx.appcompat.widget.PairTaskDispatcher(26, this, groups));
                return;
            case 12:
                GroupEditFragment.reload((GroupEditFragment) ((androidx.activity.IndexedTaskDispatcher) this.target).c);
                return;
            case 13:
                androidx.activity.IndexedTaskDispatcher action = (androidx.activity.IndexedTaskDispatcher) this.target;
                ((AlertDialogFragment) action.d).requestDismiss();
                GroupEditFragment.reload((GroupEditFragment) action.c);
                return;
            // Closes the dialog, then reaches the group fragment through nested DispatchTask
            // owners and a DataLoadTask to reload it.
            case 14:
                DispatchTask pair2 = (DispatchTask) this.target;
                ((AlertDialogFragment) pair2.second).requestDismiss();
                DataLoadTask dataLoadTask = (DataLoadTask) ((DispatchTask) pair2.owner).owner;
                GroupEditFragment.reload((GroupEditFragment) dataLoadTask.target);
                return;
            case 15:
                PasswordSaveTask passwordSaveTask = (PasswordSaveTask) this.target;
                Context passcodeContext = passwordSaveTask.host.context;
                // Starts empty, so a null context or a null string results in no toast.
                CharSequence passwordError = "";
                // Shows the PIN-saved toast, throttled with the others. The call after it
                // runs whether or not a toast was shown.
                if (passcodeContext != null) {
                    CharSequence text3 = passcodeContext.getString(R.string.passw_e);
                    if (text3 != null) {
                        passwordError = text3;
                    }
                }
                if (passcodeContext != null && passwordError.length() != 0) {
                    long now3 = System.currentTimeMillis();
                    if (ToastHelper.lastToastTime + 3000 < now3) {
                        Toast.makeText(passcodeContext, passwordError, 0).show();
                        ToastHelper.lastToastTime = now3;
                    }
                }
                ((ActivitySPBook) passwordSaveTask.host.context).getSupportFragmentManager().popBackStack();
                return;
            case 16:
                PasswordSaveTask passwordSaveTask2 = (PasswordSaveTask) this.target;
                PasscodeFragment passcodeFragment = passwordSaveTask2.host;
                int nextFragment = passcodeFragment.nextFragment;
                // 0 means there is no follow-up screen, so the back stack is popped; any other
                // value opens that screen instead.
                if (nextFragment == 0) {
                    ((ActivitySPBook) passcodeFragment.context).getSupportFragmentManager().popBackStack();
                    return;
                } else {
                    AppUtils.openScreen((ActivitySPBook) passcodeFragment.context, nextFragment);
                    return;
                }
            case 17:
                DispatchTask pair3 = (DispatchTask) this.target;
                ((AlertDialogFragment) pair3.second).requestDismiss();
                // The list is rebuilt first. In expanded mode the action menu is then finished and
                // expanded is cleared; status and list visibility update on both paths.
                SearchFragment.rebuildDisplayItems((SearchFragment) pair3.owner);
                SearchFragment searchFragment = (SearchFragment) pair3.owner;
                if (searchFragment.expanded) {
                    searchFragment.menuHost.finish();
                    searchFragment.expanded = false;
                    searchFragment.updateStatus();
                    searchFragment.updateListVisibility();
                    return;
                }
                searchFragment.updateStatus();
                ((SearchFragment) pair3.owner).updateListVisibility();
                return;
            case 18:
                SpreadsheetExportTask spreadsheetExportTask = (SpreadsheetExportTask) this.target;
                Context exportContext = spreadsheetExportTask.host.context;
                if (ActivityNavigator.fileTaskHelper == null) {
                    ActivityNavigator.fileTaskHelper = new FileTaskHelper();
                }
                if (exportContext != null && ActivityNavigator.fileTaskHelper != null) {
                    ConnectivityManager connectivityManager3 = (ConnectivityManager) exportContext.getSystemService("connectivity");
                    Network activeNetwork3 = connectivityManager3.getActiveNetwork();
                    NetworkCapabilities networkCapabilities3;
                    boolean connected3 = activeNetwork3 != null
                            && (networkCapabilities3 = connectivityManager3.getNetworkCapabilities(activeNetwork3)) != null
                            && networkCapabilities3.hasCapability(12)
                            && networkCapabilities3.hasCapability(16);
                    if (!connected3) {
                        CharSequence text4 = exportContext.getString(R.string.ads_inn);
                        if (text4 == null) {
                            text4 = "";
                        }
                        if (text4.length() != 0) {
                            long now4 = System.currentTimeMillis();
                            if (ToastHelper.lastToastTime + 3000 < now4) {
                                Toast.makeText(exportContext, text4, 0).show();
                                ToastHelper.lastToastTime = now4;
                            }
                        }
                    }
                    if (connected3) {
                        // The spreadsheet export stores sortDescending as the helper's flag and
                        // launches through launcher 8.
                        ActivityNavigator.fileTaskHelper.flag = spreadsheetExportTask.sortDescending;
                        ActivitySPBook book3 = (ActivitySPBook) exportContext;
                        Intent intent3 = FileTaskHelper.buildIntent(spreadsheetExportTask.label);
                        book3.getActivityLauncher8().launch(intent3);
                    }
                    return;
                }
                return;
            case 19:
                // This runner is handed to the adapter as its callback. When the listener's flag
                // is set the adapter uses statsBuilder.entries, otherwise items.
                Object filterCallback = this;
                androidx.appcompat.widget.PairTaskDispatcher inputHolder = (androidx.appcompat.widget.PairTaskDispatcher) this.target;
                ActionClickListener actionClickListener = (ActionClickListener) inputHolder.c;
                ((AppCompatAutoCompleteTextView) inputHolder.b).setAdapter(new ItemAdapter(actionClickListener.context, actionClickListener.flag ? BudgetStore.getInstance().statsBuilder.entries : BudgetStore.getInstance().statsBuilder.items, filterCallback));
                return;
            case 20:
                androidx.lifecycle.PageLoadTask loadTask2 = (androidx.lifecycle.PageLoadTask) this.target;
                // Unlike kind 10, this kind dismisses the progress view unconditionally.
                SearchFragment.rebuildDisplayItems((SearchFragment) loadTask2.target);
                ((ProgressView) loadTask2.source).dismiss();
                SearchFragment searchFragment2 = (SearchFragment) loadTask2.target;
                searchFragment2.updateStatus();
                searchFragment2.updateListVisibility();
                return;
            case 21:
                RecordUpdateTask recordUpdateTask = (RecordUpdateTask) this.target;
                // Kinds 21 and 22 always leave expanded mode after rebuilding, whereas kind 17
                // checks expanded first.
                recordUpdateTask.store.requestDismiss();
                SearchFragment searchFragment3 = recordUpdateTask.session;
                SearchFragment.rebuildDisplayItems(searchFragment3);
                SearchFragment.rebuildDisplayItems(searchFragment3);
                searchFragment3.menuHost.finish();
                searchFragment3.expanded = false;
                searchFragment3.updateStatus();
                searchFragment3.updateListVisibility();
                return;
            case 22:
                RecordUpdateTask recordUpdateTask2 = (RecordUpdateTask) this.target;
                recordUpdateTask2.store.requestDismiss();
                SearchFragment searchFragment4 = recordUpdateTask2.session;
                SearchFragment.rebuildDisplayItems(searchFragment4);
                SearchFragment.rebuildDisplayItems(searchFragment4);
                searchFragment4.menuHost.finish();
                searchFragment4.expanded = false;
                searchFragment4.updateStatus();
                searchFragment4.updateListVisibility();
                return;
            case 23:
                MatchTask matchTask = (MatchTask) this.target;
                matchTask.dialog.requestDismiss();
                // Kinds 23 to 25 close the dialog, then mark the store initialized before
                // loadContent runs.
                BudgetStore.getInstance().initialized = true;
                StringUtils.loadContent(matchTask.context, matchTask.container, matchTask.entry, matchTask.flag, matchTask.listener);
                return;
            case 24:
                MatchDialogTask matchDialogTask = (MatchDialogTask) this.target;
                ((AlertDialogFragment) matchDialogTask.dialog).requestDismiss();
                BudgetStore.getInstance().initialized = true;
                StringUtils.loadContent((Context) matchDialogTask.context, (ViewGroup) matchDialogTask.container, (EntryItem) matchDialogTask.entry, matchDialogTask.flag, (ValueListener) matchDialogTask.listener);
                return;
            case 25:
                BackgroundTask backgroundTask = (BackgroundTask) this.target;
                ((AlertDialogFragment) backgroundTask.source).requestDismiss();
                BudgetStore.getInstance().initialized = true;
                StringUtils.loadContent(backgroundTask.context, (ViewGroup) backgroundTask.view, (EntryItem) backgroundTask.extra, backgroundTask.flag, (ValueListener) backgroundTask.secondary);
                return;
            case 26:
                // The context comes from the DispatchTask's first field.
                BudgetStore.getInstance().loadIncomeCategories((Context) ((DispatchTask) this.target).first);
                return;
            case 27:
                Object filterCallback2 = this;
                ActionTask3 actionTask3 = (ActionTask3) ((TaskRunner) this.target).target;
                EntryViewBinder entryViewBinder = (EntryViewBinder) actionTask3.payload;
                // Kind 27 runs on the main looper after kind 28 has loaded the stats. It clears
                // the entry's selected flag and sets a title adapter over statsBuilder.records,
                // with this runner as its callback.
                entryViewBinder.entry.selected = false;
                CSVAutoCompleteTextView titleView = (CSVAutoCompleteTextView) entryViewBinder.titleEdit;
                Context context4 = ((EntryViewBinder) actionTask3.payload).context;
                titleView.setAdapter(new ItemAdapter(context4, BudgetStore.getInstance().statsBuilder.records, filterCallback2));
                return;
            case 28:
                Handler handler4 = new Handler(Looper.getMainLooper());
                // Loads stats with the binder's context, then posts kind 27 wrapping this runner,
                // which is why kind 27 unwraps target twice.
                BudgetStore.getInstance().loadStats(((EntryViewBinder) ((ActionTask3) this.target).payload).context);
                handler4.post(new TaskRunner(this, 27));
                return;
            default:
                // Any kind outside 0 to 28 lands here. The dialog closes, the analytics event is
                // logged only when a context exists, and the date helper's onDone runs in either
                // case.
                SaveRecordTask saveRecordTask = (SaveRecordTask) this.target;
                saveRecordTask.database.requestDismiss();
                Context context5 = saveRecordTask.context;
                if (context5 != null) {
                    FirebaseAnalytics.getInstance(context5).logEvent("user_action_input_balance", null);
                }
                saveRecordTask.dateHelper.onDone();
                return;
        }
    }
}
