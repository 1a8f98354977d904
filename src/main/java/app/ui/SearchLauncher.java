/*
 * Performs one of two actions, fixed by the constructor used. Kind 0 turns a StatsRecord2 and a
 * TimeRange into the argument Bundle of a new SearchFragment. It swaps that fragment into the
 * content layout with a back-stack entry, then dismisses the callback dialog. Kind 1 dismisses
 * three dialogs and then opens a dialog through DialogFactory.show with the searchMode flag. Both
 * kinds ignore their argument and return null.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;

import app.data.AmountFormatter;
import app.dialog.DialogFactory;
import kotlin.jvm.functions.Function1;
import app.text.StringUtils;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;

import java.util.ArrayList;

/**
 * 검색 화면 실행 및 대화상자 닫기 Listener
 */

public final class SearchLauncher implements Function1 {
    public final int kind;
    public final Context context;
    public final AlertDialogFragment callback;
    /**
     * In kind 0, target is the record and extra is the time filter; in kind 1, both hold dialogs
     * to dismiss.
     */
    public final Object target;
    public final Object extra;
    public final boolean searchMode;

    public SearchLauncher(Context context, AlertDialogFragment callback, AlertDialogFragment target, AlertDialogFragment extra, boolean searchMode) {
        this.kind = 1;
        this.callback = callback;
        this.target = target;
        this.extra = extra;
        this.context = context;
        this.searchMode = searchMode;
    }

    public SearchLauncher(StatsRecord2 target, TimeRange extra, boolean searchMode, Context context, AlertDialogFragment callback) {
        this.kind = 0;
        this.target = target;
        this.extra = extra;
        this.searchMode = searchMode;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object o) {
        AlertDialogFragment dismissDialog;
        AlertDialogFragment replaceDialog;
        AlertDialogFragment dialog;
        switch (this.kind) {
            case 0:
                StatsRecord2 rec = (StatsRecord2) this.target;
                TimeRange instFilter = (TimeRange) this.extra;
                SearchFragment fragment = new SearchFragment();
                Bundle builder = new Bundle();
                // The search period is a single date range from the record's start date to its end
                // date.
                ArrayList period = new ArrayList();
                period.add(new DateRange(
                        rec.startYear, rec.startMonth, rec.startDay,
                        rec.endYear, rec.endMonth, rec.endDay));
                ArrayList times = new ArrayList();
                times.clear();
                // 하루 전체(0~1439분)가 아닐 때만 시간 조건을 넣는다
                if (instFilter.startMinute != 0 || instFilter.endMinute != 1439)
                    times.add(new LongRange(instFilter.startMinute, instFilter.endMinute));
                // smode is 1 when searchMode is set and 2 otherwise.
                builder.putInt("com.braleria.spbook.smode", this.searchMode ? 1 : 2);
                builder.putInt("com.braleria.spbook.sinstmode", 1);
                // Keywords come from the record's category, trimmed and split on '|'.
                builder.putStringArrayList("com.braleria.spbook.swords",
                        AppUtils.splitString('|', rec.category.trim(), false));
                builder.putString("com.braleria.spbook.scate", rec.tag);
                builder.putString("com.braleria.spbook.scard", rec.description);
                builder.putString("com.braleria.spbook.sdow", rec.comment);
                builder.putString("com.braleria.spbook.speriod", StringUtils.toPeriodString(period));
                builder.putDouble("com.braleria.spbook.minprice", rec.amount);
                builder.putDouble("com.braleria.spbook.maxprice", rec.amountMax);
                // An all-day filter of 0 to 1439 minutes leaves times empty, so stime is the
                // joined form of an empty list; a filter of 540 to 1080 adds one range.
                builder.putString("com.braleria.spbook.stime", AmountFormatter.joinIds(times));
                builder.putString("com.braleria.spbook.sinst", "");
                builder.putBoolean("com.braleria.spbook.swpsame", false);
                fragment.setArguments(builder);
                // context must be an ActivitySPBook, or this cast throws ClassCastException.
                androidx.fragment.app.FragmentManager supportManager =
                        ((ActivitySPBook) this.context).getSupportFragmentManager();
                // getClass() throws NullPointerException here if there is no fragment manager.
                supportManager.getClass();
                androidx.fragment.app.FragmentTransaction supportTx = supportManager.beginTransaction();
                // replace swaps out whatever fragment ContentLayout shows for this one under the
                // tag SearchFragment, and addToBackStack(null) lets Back return to the previous
                // screen.
                supportTx.replace(R.id.ContentLayout, fragment, "SearchFragment");
                supportTx.addToBackStack(null);
                // commit only schedules the transaction, so it has not yet run when the dialog's
                // dismissal is requested.
                supportTx.commit();
                this.callback.requestDismiss();
                return null;
            default:
                dismissDialog = (AlertDialogFragment)this.callback;
                replaceDialog = (AlertDialogFragment)this.target;
               dialog = (AlertDialogFragment)this.extra;
                // All three dialogs are dismissed before the new one opens; a null in any of them
                // throws, and the new dialog is never shown.
                dismissDialog.requestDismiss();
                replaceDialog.requestDismiss();
                dialog.requestDismiss();
                DialogFactory.show(this.context, this.searchMode);
                return null;
        }
    }
}
