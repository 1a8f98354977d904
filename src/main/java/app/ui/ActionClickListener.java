/*
 * Handles clicks on a record's edit controls in one of two modes, chosen by which constructor
 * built the instance. Mode 0 opens a list dialog of labels from the store's primary client and
 * hands the picked entry to a FeeDefaultsListener. Mode 1 opens a memo dialog with an
 * auto-complete field prefilled from the record's category, and a CategoryLabelUpdater commits it
 * on OK. The fields holder, extra and textView are shared between modes with different runtime
 * types, so each cast in onClick depends on the constructor that set them.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.CSVAutoFitTextView;
import com.braleria.spbook.R;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Set to 0 by the dialog-holder constructor and to 1 by the view-group constructor; onClick
     * treats any value other than 0 as mode 1.
     */
    public final int mode;
    public final Context context;
    /**
     * An AlertDialogFragment in mode 0; in mode 1, the ViewGroup used only as the inflate parent.
     */
    public final Object holder;
    public final int colorIndex;
    public final StatsRecord2 data;
    /**
     * The fee TextView in mode 0; in mode 1, the SharedPreferences that hold the auto-complete
     * switch, which may be null.
     */
    public final Object extra;
    public final boolean flag;
    /**
     * In mode 1 this must be a CSVAutoFitTextView, because onClick casts it to that type before
     * passing it to CategoryLabelUpdater.
     */
    public final TextView textView;


    /**
     * Mode-1 constructor: this builds the memo dialog.
     */
    public ActionClickListener(Context context, ViewGroup group, int colorIndex, StatsRecord2 data, SharedPreferences preferences, boolean addMode, CSVAutoFitTextView memo) {
        this.mode = 1;
        this.context = context;
        this.holder = group;
        this.colorIndex = colorIndex;
        this.data = data;
        this.extra = preferences;
        this.flag = addMode;
        this.textView = memo;
    }

    /**
     * Mode-0 constructor: txAamPay becomes extra and txIncPay becomes textView, and both are
     * handed on to FeeDefaultsListener.
     */
    public ActionClickListener(Context context, int colorIndex, AlertDialogFragment holder, TextView txAamPay, TextView txIncPay, boolean addMode, StatsRecord2 data) {
        this.mode = 0;
        this.context = context;
        this.colorIndex = colorIndex;
        this.holder = holder;
        this.extra = txAamPay;
        this.textView = txIncPay;
        this.flag = addMode;
        this.data = data;
    }


    @Override
    public final void onClick(View v) {
        Context context;
        switch (mode) {
            case 0:
                context = this.context;
                AlertDialogFragment dialog = (AlertDialogFragment) holder;
                TextView txtFee = (TextView) extra;
                com.google.android.gms.internal.measurement.CategoryTree dao = BudgetStore.getInstance().primaryClient;
                // These labels become the dialog's items, so the position FeeDefaultsListener
                // receives indexes into this array.
                String[] methods = dao.childLabels(true, false, 0L);
                AlertDialogFragment builder = AppUtils.createThemeConfig(context);
                SharedPreferences pref = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
                builder.setTitleRes(R.string.sef_dlk);
                builder.setItems(methods, new FeeDefaultsListener(data, dao, txtFee,
                        textView, pref, flag, context, colorIndex, dialog));
                builder.setNegativeButtonRes(android.R.string.cancel, null);
                // The context must be an ActivitySPBook, or this cast throws ClassCastException.
                builder.showWithManager(((ActivitySPBook) context).getSupportFragmentManager());
                return;
            default:
                Context context1 = this.context;
                context = context1;
                LayoutInflater flater = AppUtils.getLayoutInflater(context1);
                ViewGroup group = (ViewGroup) holder;
                // With attachToRoot false, the group only supplies layout parameters; the dialog
                // takes the view through setCustomView.
                LinearLayout memoLayout = (LinearLayout) flater.inflate(R.layout.dialog_getmemo, group, false);
                AlertDialogFragment getMemoDialog = AppUtils.createThemedPicker(context);

                Resources res = context.getResources();
                int borderWeight = res.getDimensionPixelSize(R.dimen.pad_maj);

                AppCompatAutoCompleteTextView txtMemo = memoLayout.findViewById(R.id.getmemo_edit);
                // The same pixel size is passed for all four sides of the stroked border.
                AppUtils.setStrokedBackground(context, txtMemo, colorIndex, borderWeight, borderWeight, borderWeight, borderWeight, true);

                txtMemo.setTextColor(AppUtils.getThemeColor(colorIndex));

                // The category is split on '|' and rejoined with joinLines, then trimmed; the
                // result prefills the field and is also handed to the search watcher.
                String currentCategory = AppUtils.joinLines(
                        AppUtils.splitString('|', data.category, false)).trim();
                txtMemo.setDropDownBackgroundDrawable(
                        new ColorDrawable(AppUtils.getBaseColor(colorIndex)));
                // The drop-down is three times the height_top dimension.
                txtMemo.setDropDownHeight(res.getDimensionPixelSize(R.dimen.height_top)*3);
                txtMemo.setDropDownWidth(res.getDimensionPixelSize(R.dimen.width_cmdata_dlg_search));

                // Auto-complete suggestions are loaded in the background unless disabled in the preferences
                SharedPreferences memoPrefs = (SharedPreferences) extra;
                // Auto-complete stays on when the preferences are null, when the key is missing,
                // or when reading it fails; only a stored false turns it off.
                boolean autoComplete = true;
                try {
                    if (memoPrefs != null && !memoPrefs.getBoolean("AutoCompleteInput", true)) {
                        autoComplete = false;
                    }
                } catch (Exception ignored) {
                }
                if (autoComplete) {
                    new Thread(new androidx.appcompat.widget.PairTaskDispatcher(27, this, txtMemo)).start();
                }

                String searchTitle = context.getString(R.string.saf_gse);
                AppUtils.addSearchWatcher(context, txtMemo, getMemoDialog,
                        new androidx.recyclerview.widget.PickerResultDispatcher(this, 3), searchTitle,
                        currentCategory, true);
                txtMemo.setText(currentCategory);
                // Setting the selection to the text length puts the cursor after the prefilled
                // text.
                txtMemo.setSelection(txtMemo.length());
                AppUtils.showKeyboardDelayed(context, txtMemo);

                // This callback becomes the click action of the title's left icon.
                ContextInvokeCallback ack = new ContextInvokeCallback(context,group,txtMemo,7);
                getMemoDialog.setTitleRes(R.string.saf_gse);
                getMemoDialog.setTitleLeftIcon(R.drawable.ic_memo_history_n, ack);
                getMemoDialog.setCustomView(memoLayout);
                CSVAutoFitTextView memo = (CSVAutoFitTextView) textView;
                int pos = colorIndex;
                StatsRecord2 data = this.data;
                // OK commits through CategoryLabelUpdater, which gets the field, the dialog, the
                // record, the memo view and colorIndex; cancel has no listener.
                getMemoDialog.setPositiveButtonRes(android.R.string.ok,new CategoryLabelUpdater(txtMemo,getMemoDialog,data,memo,context,pos));
                getMemoDialog.setNegativeButtonRes(android.R.string.cancel, null);
                getMemoDialog.showWithManager(((ActivitySPBook) context).getSupportFragmentManager());
        }
    }
}
