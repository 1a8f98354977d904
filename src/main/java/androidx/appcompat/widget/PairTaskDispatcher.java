package androidx.appcompat.widget;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ScrollView;

import androidx.fragment.app.FragmentActivity;

import app.db.LedgerDatabase;
import app.ui.ActionClickListener;
import app.ui.AlertDialogFragment;
import app.ui.AppUtils;
import app.ui.BalanceDataFragment;
import app.ui.BudgetFragment;
import app.ui.BudgetStore;
import app.ui.CardEditFragment;
import app.ui.ContentFragment;
import app.ui.DateInfoUpdater;
import app.ui.GroupEditFragment;
import app.ui.ProgressView;
import app.ui.SummaryUpdater;
import app.ui.SwitchTask;
import app.ui.TaskRunner;

import com.braleria.spbook.R;

import java.util.ArrayList;

/**
 * App code under a library package name: a Runnable whose kind a picks the action. c is the
 * owner the kind casts, b its second value.
 */
public final class PairTaskDispatcher implements Runnable {

    public final int a;
    public final Object b;
    public final Object c;

    public PairTaskDispatcher(int kind, Object owner, Object value) {
        this.a = kind;
        this.c = owner;
        this.b = value;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 19: {
                // Worker thread: reads the account row, loads its history, then hands over to the
                // main thread (androidx.activity.BalanceTaskDispatcher's default branch) with b = ProgressView.
                BalanceDataFragment fragment = (BalanceDataFragment) this.c;
                LedgerDatabase db = new LedgerDatabase(fragment.context);
                db.openDatabase(1);
                Cursor cursor = ((SQLiteDatabase) db.third).query("balacntlist", new String[]{"ba_date", "ba_content"},
                        "_id=?", new String[]{Long.toString(fragment.accountId)}, null, null, null);
                String date = "";
                String content = "";
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        date = cursor.getString(cursor.getColumnIndex("ba_date"));
                        content = cursor.getString(cursor.getColumnIndex("ba_content"));
                    }
                    cursor.close();
                }
                fragment.categoryFilter = date;
                fragment.cardFilter = content;
                BalanceDataFragment.loadBalanceRows(fragment.context, fragment.getSecondaryRows(), db, fragment.accountId, false, false);
                db.closeHelper();
                new Handler(Looper.getMainLooper()).post(new androidx.activity.BalanceTaskDispatcher(this, 8));
                break;
            }
            case 21: {
                // Stats tab full-screen ad, 700 ms after the loading view was shown.
                ContentFragment fragment = (ContentFragment) this.c;
                ((ProgressView) this.b).dismiss();
                if (fragment.isAdded()) {
                    AppUtils.showInterstitial(fragment.context, false);
                }
                break;
            }
            case 26: {
                // Main thread after TaskRunner 11: shows the groups read into originals.
                GroupEditFragment fragment = (GroupEditFragment) ((TaskRunner) this.c).target;
                ArrayList groups = (ArrayList) this.b;
                groups.clear();
                groups.addAll(fragment.originals);
                if (fragment.adapter != null) {
                    fragment.adapter.notifyDataSetChanged();
                }
                fragment.whenNoView.setVisibility(groups.size() == 0 ? View.VISIBLE : View.GONE);
                fragment.listView.setVisibility(groups.size() != 0 ? View.VISIBLE : View.GONE);
                break;
            }
            case 20: {
                // Main thread after SwitchTask 4: shows the cards read for the card editor.
                CardEditFragment fragment = (CardEditFragment) ((SwitchTask) this.c).payload;
                ArrayList cards = (ArrayList) this.b;
                if (fragment.cardAdapter != null) {
                    fragment.cardAdapter.notifyDataSetChanged();
                }
                fragment.whenNoView.setVisibility(cards.size() == 0 ? View.VISIBLE : View.GONE);
                fragment.cardList.setVisibility(cards.size() != 0 ? View.VISIBLE : View.GONE);
                break;
            }
            case 22: {
                // Main thread after CancelListener 4 stored which budget sections show.
                ((AlertDialogFragment) this.b).requestDismiss();
                ((BudgetFragment) this.c).reloadBudgets();
                break;
            }
            case 24:
            case 25: {
                // Main thread after DataLoadTask 4 (expense) / 5 (income) read a row: offers it as a new shortcut.
                Object tab = ((app.task.DataLoadTask) this.c).target;
                if (this.a == 24) {
                    app.ui.SpendingFragment f = (app.ui.SpendingFragment) tab;
                    app.ui.EntryList.showConfirmDialog(f.context, f.container, true, f.theme, f.fontSize, (app.ui.StatsRecord2) this.b);
                } else {
                    app.ui.EarningFragment f = (app.ui.EarningFragment) tab;
                    app.ui.EntryList.showConfirmDialog(f.context, f.container, false, f.theme, f.fontSize, (app.ui.StatsRecord2) this.b);
                }
                break;
            }
            case 27: {
                // Worker thread: loads the place suggestions, then TaskRunner 19 binds them to the
                // memo field b of the ActionClickListener c.
                BudgetStore.getInstance().loadStats(((ActionClickListener) this.c).context);
                new Handler(Looper.getMainLooper()).post(new TaskRunner(this, 19));
                break;
            }
            case 28: {
                // Main thread: detail of a card spending or earning row, filled by SummaryUpdater.
                SummaryUpdater updater = (SummaryUpdater) this.c;
                showDetail(updater.context, (String) this.b, updater.scrollView,
                        () -> updater.backupSource.onDone(), () -> updater.dataSource.onDone());
                break;
            }
            case 29: {
                // Main thread: detail of one balance history row, filled by DateInfoUpdater.
                DateInfoUpdater updater = (DateInfoUpdater) this.c;
                showDetail(updater.context, (String) this.b, updater.scroll,
                        () -> updater.owner.onDone(), () -> updater.host.onDone());
                break;
            }
            case 30: {
                // Main thread after androidx.fragment.app.DutchPayLoader read the row's card (b): the Dutch pay
                // dialog, shown the way IndexedTaskDispatcher's SPLITCATE shows the split.
                androidx.fragment.app.DutchPayLoader loader = (androidx.fragment.app.DutchPayLoader) this.c;
                loader.card.setTextColor(AppUtils.getThemeColor(loader.g.theme));
                loader.card.setText((String) this.b);
                AlertDialogFragment dialog = AppUtils.createThemedPicker(loader.g.context);
                dialog.setTitle(((app.ui.RecordItem) loader.g.adapter.getItems().get(loader.position)).title);
                dialog.setCustomView(loader.layout);
                dialog.setTitleLeftIcon(R.drawable.ic_calculator, new app.ui.CancelListener(9, this, loader.draft, loader.cash));
                dialog.setPositiveButtonRes(android.R.string.ok, new app.ui.ResultCallback(this, loader.draft, loader.position, dialog, 1));
                dialog.setNegativeButtonRes(android.R.string.cancel, null);
                dialog.showWithManager(((FragmentActivity) loader.g.context).getSupportFragmentManager());
                break;
            }
            default:
                break;
        }
    }

    /** The row detail dialog: Edit runs onEdit, Delete runs onDelete, both after closing it. */
    private static void showDetail(Context context, String title, ScrollView content, Runnable onEdit, Runnable onDelete) {
        AlertDialogFragment dialog = AppUtils.createThemedPicker(context);
        dialog.setTitle(title);
        dialog.setCustomView(content);
        dialog.setPositiveButtonRes(R.string.bas_edit, d -> {
            d.requestDismiss();
            onEdit.run();
            return kotlin.Unit.INSTANCE;
        });
        dialog.setNeutralButtonRes(R.string.bas_delete, d -> {
            d.requestDismiss();
            onDelete.run();
            return kotlin.Unit.INSTANCE;
        });
        dialog.setNegativeButtonRes(android.R.string.cancel, d -> {
            d.requestDismiss();
            return kotlin.Unit.INSTANCE;
        });
        dialog.showWithManager(((FragmentActivity) context).getSupportFragmentManager());
    }
}
