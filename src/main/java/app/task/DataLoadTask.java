package app.task;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.impl.foreground.SystemForegroundService;

import com.braleria.spbook.R;
import com.google.android.gms.common.api.internal.zabq;
import com.google.android.gms.internal.ads.wd;
import com.google.android.gms.internal.ads.zzatd;
import com.google.android.gms.internal.ads.zzawj;
import com.google.android.gms.internal.ads.zzfqz;

import java.util.ArrayList;
import java.util.concurrent.Future;

import app.db.LedgerDatabase;
import app.tasks.DispatchTask;
import app.ui.BudgetFragment;
import app.ui.BudgetStore;
import app.ui.CardEditFragment;
import app.ui.CardRegistry;
import app.ui.DateFilter;
import app.ui.EarningFragment;
import app.ui.GroupEditFragment;
import app.ui.IdLabel;
import app.ui.ListRowAdapter2;
import app.ui.RecordItem;
import app.ui.SpendingFragment;
import app.ui.StatsRecord2;
import app.ui.TaskRunnable;

/**
 * Runs one of several jobs chosen by kind, which each constructor fixes. Kinds 2 to 6 read the
 * ledger database and post their result to a main-looper Handler. Kind 8, and any kind not listed
 * in the switch, runs the default retry branch.
 */
public final class DataLoadTask implements Runnable {
    public final Object target;
    public final int arg;
    public final int kind;

    /**
     * Always uses kind 0. At run time the target must be a RecyclerView, because case 0 casts it,
     * and arg is the position it scrolls to.
     */
    public DataLoadTask(Adapter2 target, int position) {
        this.kind = 0;
        this.target = target;
        this.arg = position;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                ((RecyclerView) this.target).smoothScrollToPosition(this.arg);
                break;
            }
            case 1: {
                ((SystemForegroundService) this.target).e.cancel(this.arg);
                break;
            }
            case 2: {
                // This handler is bound to the main looper, so the posted task runs on the UI
                // thread whatever thread calls run().
                Handler handler = new Handler(Looper.getMainLooper());
                CardEditFragment self = (CardEditFragment) this.target;
                LedgerDatabase ledgerDb = new LedgerDatabase(self.context);
                ledgerDb.openDatabase(0);
                Cursor cursor = ledgerDb.queryCards();
                // A null cursor ends the task and nothing is posted.
                if (cursor == null) {
                    break;
                }

                ArrayList<IdLabel> list = wd.s();
                ListRowAdapter2 listAdapter = new ListRowAdapter2(self.context,
                        R.layout.listrow_reorder, list, self.theme,
                        1);
                // Each pass reads the current row before calling moveToNext, so rows are taken in
                // cursor order from its current position.
                for (int z = 0; z < cursor.getCount(); z++) {
                    long d_id = cursor.getLong(cursor.getColumnIndex("_id"));
                    String d_name = cursor.getString(cursor.getColumnIndex("d_name"));
                    String d_attr = cursor.getString(cursor.getColumnIndex("d_attr"));
                    // Cards whose d_attr contains "hide" are left out. A null d_attr throws here.
                    if (!d_attr.contains("hide")) {
                        list.add(new IdLabel(d_id, d_name));
                    }
                    cursor.moveToNext();
                }
                cursor.close();
                ledgerDb.closeHelper();
                // The adapter was built over this same list instance, so the rows added above are
                // the rows it shows.
                handler.post(new DispatchTask(13, this, listAdapter, list));
                break;
            }
            case 3: {
                Handler handler = new Handler(Looper.getMainLooper());
                BudgetFragment self = (BudgetFragment) this.target;
                LedgerDatabase ledgerDb = new LedgerDatabase(self.context);
                ledgerDb.openDatabase(1);
                // Copies each budget row for month arg into state.periodYear. A row whose category
                // and card already have a budget there updates it; any other row inserts a new
                // budget.
                Cursor cursor = ledgerDb.queryBudgetsByMonth(this.arg, 0, 0);
                DateFilter state = BudgetStore.getInstance().getBudgetState();
                boolean isEmpty = true;
                if (cursor != null) {
                    isEmpty = (cursor.getCount() == 0);
                    for (int z = 0; z < cursor.getCount(); z++) {
                        String b_name = cursor.getString(cursor.getColumnIndex("b_name"));
                        String b_cateid = cursor.getString(cursor.getColumnIndex("b_cateid"));
                        String b_cardid = cursor.getString(cursor.getColumnIndex("b_cardid"));
                        String b_budget = cursor.getString(cursor.getColumnIndex("b_budget"));

                        double nBudget;
                        try {
                            // A null or non-numeric b_budget becomes 0 instead of aborting the
                            // copy.
                            nBudget = Double.parseDouble(b_budget);
                        } catch (Exception e) {
                            nBudget = 0;
                        }

                        long id = ledgerDb.findBudgetId(state.periodYear, 0, 0, b_cateid, b_cardid);
                        if (id == -1) {
                            ledgerDb.insertBudget(state.periodYear, 0, 0, b_name, b_cateid, b_cardid, nBudget);
                        } else {
                            ledgerDb.updateBudget(id, b_name, b_cateid, b_cardid, nBudget);
                    }
                        cursor.moveToNext();
                }
                    cursor.close();
            }
                // Renumbering is skipped when periodYear is 0.
                if (state.periodYear != 0) {
                BudgetFragment.renumberBudgets(self, ledgerDb, state.periodYear, 0, 0);
            }
                ledgerDb.closeHelper();
                // Both flags are set before the post. isEmpty stays true when the cursor is null
                // or has no rows.
                BudgetStore.getInstance().initialized = true;
                BudgetStore.getInstance().invalidated = true;
                handler.post(new TaskRunnable(2, this, isEmpty));
                break;
            }
            case 4: {
                Handler handler = new Handler(Looper.getMainLooper());
                SpendingFragment self = (SpendingFragment) this.target;
                LedgerDatabase ledgerDb = new LedgerDatabase(self.context);
                ledgerDb.openDatabase(0);

                // arg indexes the adapter's items. An out-of-range value throws on this thread
                // before any query runs.
                ArrayList items = self.adapter.getItems();
                Cursor cursor = ledgerDb.querySpendingById(((RecordItem) items.get(this.arg)).id);
                StatsRecord2 edited = new StatsRecord2();
                if (cursor != null) {
                    // No row for this id: the cursor and database are closed and nothing is
                    // posted.
                    if (cursor.getCount() == 0) {
                        cursor.close();
                        ledgerDb.closeHelper();
                        return;
                    }

                    String s_price = cursor.getString(cursor.getColumnIndex("s_price"));
                    String s_cate = cursor.getString(cursor.getColumnIndex("s_cate"));
                    String s_subcate = cursor.getString(cursor.getColumnIndex("s_subcate"));
                    String s_where = cursor.getString(cursor.getColumnIndex("s_where"));
                    String s_memo = cursor.getString(cursor.getColumnIndex("s_memo"));
                    String s_card = cursor.getString(cursor.getColumnIndex("s_card"));
                    String s_month = cursor.getString(cursor.getColumnIndex("s_cardmonth"));

                    double nPrice;
                    long nCategory;
                    long nSubCate;
                    long nCard;
                    long nCardMonth;
                    try {
                        nPrice = Double.parseDouble(s_price);
                    } catch (Exception e) {
                        nPrice = 0;
                    }

                    try {
                        nCategory = Long.parseLong(s_cate);
                    } catch (Exception e) {
                        nCategory = 0;
                    }

                    try {
                        nSubCate = Long.parseLong(s_subcate);
                    } catch (Exception e) {
                        nSubCate = 0;
                    }

                    try {
                        nCard = Long.parseLong(s_card);
                    } catch (Exception e) {
                        nCard = 0;
                    }

                    // A missing or non-numeric card month defaults to 1, which keeps the extra sum
                    // below from being added.
                    try {
                        nCardMonth = Long.parseLong(s_month);
                    } catch (Exception e) {
                        nCardMonth = 1;
                    }

                    // With a card month of 2 or more, the sum for the same record id is added to
                    // the row price. For example, 100 plus a sum of 200 gives an amount of 300.
                    if (nCardMonth >= 2) {
                        nPrice += ledgerDb.sumSpendingByCardMonth(((RecordItem) self.adapter.getItems().get(this.arg)).id);
                    }
                    // s_where goes to category, s_memo to note, and the category, subcategory and
                    // card ids to firstId, lastId and recordId. The card month itself is not kept.
                    edited.amount = nPrice;
                    edited.category = s_where;
                    edited.note = s_memo;
                    edited.firstId = nCategory;
                    edited.lastId = nSubCate;
                    edited.recordId = nCard;

                    cursor.close();
                }
                ledgerDb.closeHelper();
                // When the cursor is null, an empty StatsRecord2 is still posted.
                handler.post(new androidx.appcompat.widget.j_2(24, this, edited));
                break;
            }
            case 5: {
                Handler handler = new Handler(Looper.getMainLooper());
                EarningFragment self = (EarningFragment) this.target;
                LedgerDatabase ledgerDb = new LedgerDatabase(self.context);
                ledgerDb.openDatabase(0);

                long recordId = ((RecordItem) self.listAdapter.getItems().get(this.arg)).id;
                Cursor cursor = ledgerDb.queryEarningById(recordId);
                StatsRecord2 edited = new StatsRecord2();
                if (cursor != null) {
                    // Same flow as the spending case, minus the card-month sum.
                    if (cursor.getCount() == 0) {
                        cursor.close();
                        ledgerDb.closeHelper();
                        break;
                    }

                    String e_price = cursor.getString(cursor.getColumnIndex("e_price"));
                    String e_cate = cursor.getString(cursor.getColumnIndex("e_cate"));
                    String e_subcate = cursor.getString(cursor.getColumnIndex("e_subcate"));
                    String e_where = cursor.getString(cursor.getColumnIndex("e_where"));
                    String e_memo = cursor.getString(cursor.getColumnIndex("e_memo"));
                    String e_card = cursor.getString(cursor.getColumnIndex("e_card"));

                    double nPrice;
                    long nCategory;
                    long nSubCate;
                    long nCard;
                    try {
                        nPrice = Double.parseDouble(e_price);
                    } catch (Exception e) {
                        nPrice = 0;
                    }

                    try {
                        nCategory = Long.parseLong(e_cate);
                    } catch (Exception e) {
                        nCategory = 0;
                    }

                    try {
                        nSubCate = Long.parseLong(e_subcate);
                    } catch (Exception e) {
                        nSubCate = 0;
                    }

                    try {
                        nCard = Long.parseLong(e_card);
                    } catch (Exception e) {
                        nCard = 0;
                    }

                    edited.amount = nPrice;
                    edited.category = e_where;
                    edited.note = e_memo;
                    edited.firstId = nCategory;
                    edited.lastId = nSubCate;
                    edited.recordId = nCard;

                    cursor.close();
                }
                ledgerDb.closeHelper();
                handler.post(new androidx.appcompat.widget.j_2(25, this, edited));
                break;
            }
            case 6: {
                Handler handler = new Handler(Looper.getMainLooper());
                GroupEditFragment self = (GroupEditFragment) this.target;
                LedgerDatabase ledgerDb = new LedgerDatabase(self.activity);
                ledgerDb.openDatabase(0);
                Cursor cursor = ledgerDb.queryGroups();
                if (cursor == null) {
                    break;
                }

                ArrayList<IdLabel> list = wd.s();
                ListRowAdapter2 listAdapter = new ListRowAdapter2(self.activity,
                        R.layout.listrow_reorder, list, self.theme,
                        1);
                // Only groups whose g_kind equals the type name for self.kind are listed. A null
                // g_kind throws.
                String category = CardRegistry.getTypeName(self.kind);

                for (int z = 0; z < cursor.getCount(); z++) {
                    long g_id = cursor.getLong(cursor.getColumnIndex("_id"));
                    String g_kind = cursor.getString(cursor.getColumnIndex("g_kind"));
                    String g_name = cursor.getString(cursor.getColumnIndex("g_name"));
                    if (g_kind.equals(category)) {
                        list.add(new IdLabel(g_id, g_name));
                }
                    cursor.moveToNext();
            }
                cursor.close();
                ledgerDb.closeHelper();
                handler.post(new DispatchTask(21, this, listAdapter, list));
                break;
            }
            case 7: {
                ((zabq) this.target).f(this.arg);
                break;
            }
            default: {
                // Waits one second per earlier attempt, then retries while the result is incomplete
                int retryCount = this.arg;
                zzawj host = (zzawj) this.target;
                // Attempt 0 runs at once. Attempt 3, for example, first sleeps 3000 ms.
                if (retryCount > 0) {
                    try {
                        Thread.sleep(retryCount * 1000);
                    } catch (InterruptedException ignored) {}
                }

                zzatd localValues;
                // Any failure, whether in the package lookup or in zzfqz.zza, leaves localValues
                // null, which counts as incomplete below.
                try {
                    PackageInfo packageInfo = host.a.getPackageManager().getPackageInfo(host.a.getPackageName(), 0);
                    Context context = host.a;
                    localValues = zzfqz.zza(context, context.getPackageName(), Integer.toString(packageInfo.versionCode));
                } catch (Throwable ignored) {
                    localValues = null;
                }

                ((zzawj) this.target).j = localValues;
                // A retry is allowed only while arg is below 4, so there are at most five attempts
                // with waits of 1+2+3+4 = 10 s in all. Any single failed check triggers the next
                // attempt.
                if ((this.arg < 4) && ((localValues == null) ||
                        !localValues.zzaj() ||
                        localValues.zzh().equals("0000000000000000000000000000000000000000000000000000000000000000") ||
                        !localValues.zzak() ||
                        !localValues.zzf().zze() ||
                        (localValues.zzf().zza() == -2)
                )) {
                    zzawj outer = (zzawj) this.target;
                    int nextArg = this.arg + 1;
                    // Resubmits only when n is set; otherwise the last result in j stands.
                    if (outer.n) {
                        // The next attempt runs as a new task with arg + 1, submitted through b,
                        // rather than looping on this thread.
                        Future<?> future = outer.b.submit(new DataLoadTask(outer, nextArg));
                        if (nextArg == 0) {
                            outer.k = future;
                }
                    }
                }
            }
        }
    }

    /**
     * kind must match the target's type, since run() casts target per kind. Kinds 1 to 7 can only
     * be built through this constructor.
     */
    public DataLoadTask(Object target, int position, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = position;
    }

    /**
     * Kind 8 has no case of its own, so it runs the default retry branch with retryCount as the
     * attempt number.
     */
    public DataLoadTask(zzawj target, int retryCount) {
        this.kind = 8;
        this.target = target;
        this.arg = retryCount;
    }
}
