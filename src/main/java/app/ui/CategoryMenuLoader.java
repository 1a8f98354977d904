/*
 * Runnable that builds the category picker list and hands it to the main looper. It asks AppUtils
 * for suggested categories from the model's amount and the preference key. It fills an expandable
 * list coloured for the current theme: the suggestions come first, then an all-categories group
 * header, then every category name. It posts the builder and the suggestions, along with this
 * loader, in a DispatchTask of code 25. Fields that run() never reads, such as the dialogs and
 * text views, reach the main thread through this loader inside that task.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import app.tasks.DispatchTask;

import com.braleria.spbook.R;

import java.util.ArrayList;

public final class CategoryMenuLoader implements Runnable {
    public final int limit;
    public final Context context;
    public final String prefKey;
    public final boolean flag;
    public final SharedPreferences prefs;
    public final com.google.android.gms.internal.measurement.CategoryTree storeInfo;
    public final String[] categoryNames;
    public final AlertDialogFragment dialog;
    public final AlertDialogFragment fallbackDialog;
    public final StatsRecord2 model;
    public final boolean enabled;
    public final boolean ready;
    public final TextView label;
    public final TextView summary;
    public final TextView hint;

    public CategoryMenuLoader(Context context, String str, StatsRecord2 statsRecord2, boolean z, SharedPreferences sharedPreferences, com.google.android.gms.internal.measurement.CategoryTree h1_2Var, String[] strArr, AlertDialogFragment alertDialogFragment, TextView textView, boolean z2, int i, AlertDialogFragment alertDialogFragment2, TextView textView2, boolean z3, TextView textView3) {
        this.context = context;
        this.prefKey = str;
        this.model = statsRecord2;
        this.flag = z;
        this.prefs = sharedPreferences;
        this.storeInfo = h1_2Var;
        this.categoryNames = strArr;
        this.dialog = alertDialogFragment;
        this.label = textView;
        this.ready = z2;
        this.limit = i;
        this.fallbackDialog = alertDialogFragment2;
        this.summary = textView2;
        this.enabled = z3;
        this.hint = textView3;
    }

    @Override
    public final void run() {
        int parseInt;
        Handler handler = new Handler(Looper.getMainLooper());
        double d = this.model.amount;
        // The suggestion count defaults to 5; SPB_UIUX_RECOMMCTCNT overrides it, and a null value,
        // a read failure or a non-numeric string all keep 5 (a stored "8" gives 8, "x" gives 5).
        int i = 5;
        String str = "5";
        if (this.prefs != null) {
            try {
                str = this.prefs.getString("SPB_UIUX_RECOMMCTCNT", "5");
                if (str == null) {
                    str = "5";
                }
            } catch (Exception e) {
                str = "5";
            }
        }
        try {
            i = Integer.parseInt(str);
        } catch (Exception e2) {
        }
        ArrayList suggestCategories = AppUtils.suggestCategories(this.context, null, this.prefKey, d, this.flag, i, null);
        Context context = this.context;
        // The theme index comes from spb_theme, is 1 when the preferences are null, and is also 1
        // when the value is missing or not an integer; every colour of the list is derived from
        // it.
        SharedPreferences c = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        try {
            parseInt = Integer.parseInt(c == null ? "1" : c.getString("spb_theme", "1"));
        } catch (Exception e3) {
            parseInt = 1;
        }
        ExpandableListBuilder expandableListBuilder = new ExpandableListBuilder(context, AppUtils.getCategoryColor(parseInt), AppUtils.getWhiteColor(parseInt), AppUtils.getThemeColor(parseInt), AppUtils.getThemeColor(parseInt), AppUtils.getSecondaryColor(parseInt), AppUtils.getButtonColor(parseInt));
        // Suggestion rows get keys RCM_0, RCM_1 and so on by index, each labelled by pairLabel
        // from the suggestion's start and end looked up in storeInfo.
        for (int i2 = 0; i2 < suggestCategories.size(); i2++) {
            expandableListBuilder.addRow("RCM_%d".replace("%d", Integer.toString(i2)), RowType.ITEM, 0, com.google.android.gms.internal.measurement.CategoryTree.pairLabel(this.context, this.storeInfo, ((TimedRecord) suggestCategories.get(i2)).start, ((TimedRecord) suggestCategories.get(i2)).end));
        }
        // The group header is added only when there is at least one suggestion, so with none the
        // list holds just the NMC_ rows.
        if (suggestCategories.size() >= 1) {
            expandableListBuilder.addRow("OTH_GROUP", RowType.GROUP, 0, context.getString(R.string.lan_allcat));
        }
        // Every category name becomes an NMC_<index> item, in array order.
        for (int i3 = 0; i3 < this.categoryNames.length; i3++) {
            expandableListBuilder.addRow("NMC_%d".replace("%d", Integer.toString(i3)), RowType.ITEM, 0, this.categoryNames[i3]);
        }
        // The Handler on the main looper moves the UI update to the main thread, wherever run()
        // itself executes.
        handler.post(new DispatchTask(25, this, expandableListBuilder, suggestCategories));
    }
}
