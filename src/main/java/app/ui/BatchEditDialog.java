/*
 * Receives the selected row positions from a multi-select action and acts on them according to
 * kind: 0 hands them to the fragment's delete confirmation, 1 opens a batch category/subcategory
 * dialog, 2 opens a batch card dialog, and any other kind shows a selection summary. For both
 * batch dialogs, the code looks up each position in the adapter's item list and counts how many
 * selected rows share each key. The most frequent key is preselected as the current value. One
 * StatsRecord2 is shared by the target pickers and the OK handler (BackgroundJobRunner), so the OK
 * handler receives the same record instance the pickers hold.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.data.AmountFormatter;
import app.db.ItemClickListener;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.CSVAutoFitTextView;
import com.braleria.spbook.R;
import com.google.android.gms.internal.measurement.CategoryTree;

import java.util.ArrayList;

/**
 * Multi-select batch apply.
 */
public final class BatchEditDialog implements ListListener {
    /**
     * Chooses the branch in onList: 0 delete, 1 category, 2 card, anything else summary.
     */
    public final int kind;
    public final SpendingFragment fragment;

    public BatchEditDialog(SpendingFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    /**
     * Each entry in selected is cast to int and used as a position in owner.adapter.getItems(), so
     * it must be a valid index into that list at the time of the call.
     */
    @Override
    public final void onList(ArrayList selected) {
        SpendingFragment owner;
        switch (kind) {
        case 0: // Multi-select delete
            owner = fragment;
            SpendingFragment.confirmDelete(owner, selected);
            break;
        case 1: { // Multi-select category change
            owner = fragment;
            final int DEFAULT_VALUE = SpendingFragment.DEFAULT_VALUE;

            // Holds one counter per distinct (category, subcategory) pair among the selected rows;
            // keyA and keyB keep the pair, and count is used to pick the most common pair.
            final ArrayList<LongPairCounter> ltCountList = new ArrayList<>();
            ltCountList.clear();

            CategoryTree db_Cate = BudgetStore.getInstance().primaryClient;

            final int adjPad = owner.context.getResources().getDimensionPixelSize(R.dimen.pad_maj);
            final ArrayList<RecordItem> aryRi = owner.adapter.getItems();
            long nowCateId, nowSubCateId;
            nowCateId = nowSubCateId = 0;
            // With an empty selection, neither the tally nor the dialog runs, and the case ends
            // with nothing shown.
            if (selected.size() >= 1) {
                for (int j = 0 ; j < selected.size() ; j++) {
                    long cateId, subcateId;
                    RecordItem ri = aryRi.get((int) selected.get(j));
                    boolean matched = false;
                    cateId = ri.category;
                    subcateId = ri.subcategory;

                    // Linear scan that stops at the first counter whose pair matches; if none
                    // matches, the pair is added as a new counter below.
                    for (int i=0;i<ltCountList.size();i++) {
                        if (ltCountList.get(i).matches(cateId, subcateId)) {
                            matched = true;
                            // Rows with category 0 never raise their counter, and the selection
                            // loop below skips keyA 0 entirely, so uncategorised rows can never
                            // become the preselected pair.
                            if (cateId != 0) {
                                ltCountList.get(i).increment();
                            }
                            break;
                        }
                    }
                    if (!matched) {
                        ltCountList.add(new LongPairCounter(cateId, subcateId));
                    }
                }

                int nowCnt = 0;
                int nowHit = -1;
                // Keeps the counter with the strictly highest count. Because the test is > and not
                // >=, a tie goes to the pair first seen in selection order. Example: pairs
                // (3,5),(4,1),(3,5) leave (3,5) one count above (4,1), so (3,5) is chosen. If
                // every row has category 0, nowHit stays -1 and both ids stay 0.
                for (int i=0;i<ltCountList.size();i++) {
                    if (ltCountList.get(i).keyA != 0L) {
                        if (ltCountList.get(i).count > nowCnt) {
                            nowCnt = ltCountList.get(i).count;
                            nowHit = i;
                        }
                    }
                }
                if (nowHit != -1) {
                    nowCateId = ltCountList.get(nowHit).keyA;
                    nowSubCateId = ltCountList.get(nowHit).keyB;
                }

                LayoutInflater adbInflater = (LayoutInflater) owner.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                LinearLayout customView = (LinearLayout) adbInflater.inflate(R.layout.dialog_batch_cate, owner.container, false);

                SharedPreferences prefs = owner.prefs;
                boolean autoSucad = false;
                // A null prefs object or any exception while reading leaves the flag false; the
                // flag is passed only to the category picker's listener.
                try {autoSucad = (prefs != null) && prefs.getBoolean("SPB_UIUX_AUTOSUCADLG", false);} catch (Exception ignore) {}

                // Starts at the preselected pair: firstId holds the category and lastId the
                // subcategory. Both picker listeners and the OK handler are given this one
                // instance.
                final StatsRecord2 sr = new StatsRecord2();
                sr.firstId = nowCateId;
                sr.lastId = nowSubCateId;

                CSVAutoFitTextView tvCateInfo1 = (CSVAutoFitTextView) customView.findViewById(R.id.batch_cate_now_t);
                tvCateInfo1.setTextColor(AppUtils.getThemeColor(owner.theme));
                CSVAutoFitTextView tvCateInfo2 = (CSVAutoFitTextView) customView.findViewById(R.id.batch_cate_to_t);
                tvCateInfo2.setTextColor(AppUtils.getThemeColor(owner.theme));

                final TextView tvNowCate = (TextView) customView.findViewById(R.id.batch_cate_now_cate);
                AppUtils.setStrokedBackground(owner.context, tvNowCate, owner.theme, adjPad, 0, adjPad, 0, true);
                // Uses the full theme colour when every selected row shares one pair, and the
                // lighter colour when the rows differ, in which case the shown value is only the
                // most common one.
                if ((ltCountList.size() == 0)||(ltCountList.size() == 1)) {
                    tvNowCate.setTextColor(AppUtils.getThemeColor(owner.theme));
                } else {
                    tvNowCate.setTextColor(AppUtils.getLightColor(owner.theme));
                }
                tvNowCate.setText(db_Cate.nameOf(nowCateId));

                final TextView tvNowSubCate = (TextView) customView.findViewById(R.id.batch_cate_now_subcate);
                AppUtils.setStrokedBackground(owner.context, tvNowSubCate, owner.theme, adjPad, 0, adjPad, 0, true);
                if ((ltCountList.size() == 0)||(ltCountList.size() == 1)) {
                    tvNowSubCate.setTextColor(AppUtils.getThemeColor(owner.theme));
                } else {
                    tvNowSubCate.setTextColor(AppUtils.getLightColor(owner.theme));
                }
                tvNowSubCate.setText(db_Cate.nameOf(nowSubCateId));

                final TextView tvToCate = (TextView) customView.findViewById(R.id.batch_cate_to_cate);
                AppUtils.setStrokedBackground(owner.context, tvToCate, owner.theme, adjPad, 0, adjPad, 0, true);
                tvToCate.setTextColor(AppUtils.getThemeColor(owner.theme));
                // The target views start out equal to the current values, so pressing OK without
                // choosing anything passes the preselected pair.
                tvToCate.setText(db_Cate.nameOf(nowCateId));

                final TextView tvToSubCate = (TextView) customView.findViewById(R.id.batch_cate_to_subcate);
                AppUtils.setStrokedBackground(owner.context, tvToSubCate, owner.theme, adjPad, 0, adjPad, 0, true);
                tvToSubCate.setTextColor(AppUtils.getThemeColor(owner.theme));
                tvToSubCate.setText(db_Cate.nameOf(nowSubCateId));

                // The category picker is given both target views and kind 0; the subcategory
                // picker uses ItemClickListener kind 6 with only its own view.
                tvToCate.setOnClickListener(new SearchDialogClickListener(owner, db_Cate,sr, tvToCate, tvToSubCate, autoSucad,0));
                tvToSubCate.setOnClickListener(new ItemClickListener(owner,sr, db_Cate ,tvToSubCate,6));

                AlertDialogFragment d = AppUtils.createThemedPicker(owner.context);
                d.setTitleRes(R.string.bas_batch_cate);
                d.setCustomView(customView);
                // OK runs BackgroundJobRunner kind 0 with the selection, the item list, the shared
                // record and the dialog; cancel has no listener.
                d.setPositiveButtonRes(android.R.string.ok, new BackgroundJobRunner(owner,selected,aryRi,sr,d,0));
                d.setNegativeButtonRes(android.R.string.cancel, null);
                // The context must be an ActivitySPBook, or this cast throws.
                d.showWithManager(((ActivitySPBook)owner.context).getSupportFragmentManager());
            }
            break;
        }
        case 2: { // Multi-select card change
            owner = fragment;
            final int DEFAULT_VALUE = SpendingFragment.DEFAULT_VALUE;

            final ArrayList<LongPairCounter> ltCountList = new ArrayList<>();
            ltCountList.clear();

            CardRegistry db_Cate = BudgetStore.getInstance().expenseCategories;

            final int adjPad = owner.context.getResources().getDimensionPixelSize(R.dimen.pad_maj);
            final ArrayList<RecordItem> aryRi = owner.adapter.getItems();
            long nowCateId;
            nowCateId = 0;
            if (selected.size() >= 1) {
                for (int j = 0 ; j < selected.size() ; j++) {
                    long cateId, subcateId;
                    RecordItem ri = aryRi.get((int) selected.get(j));
                    boolean matched = false;
                    // The card id is the only key. Subcategory is fixed at -1, so matches compare
                    // cards alone. Unlike the category case, every match increments, card 0
                    // included.
                    cateId = ri.card;
                    subcateId = -1;

                    for (int i=0;i<ltCountList.size();i++) {
                        if (ltCountList.get(i).matches(cateId, subcateId)) {
                            matched = true;
                            ltCountList.get(i).increment();
                            break;
                        }
                    }
                    if (!matched) {
                        ltCountList.add(new LongPairCounter(cateId, subcateId));
                    }
                }

                int nowCnt = 0;
                int nowHit = -1;
                // There is no check for key 0 here, so card 0 can be preselected if it is the most
                // frequent. Ties again keep the earliest card.
                for (int i=0;i<ltCountList.size();i++) {
                    if (ltCountList.get(i).count > nowCnt) {
                        nowCnt = ltCountList.get(i).count;
                        nowHit = i;
                    }
                }
                if (nowHit != -1) {
                    nowCateId = ltCountList.get(nowHit).keyA;
                }

                LayoutInflater adbInflater = (LayoutInflater) owner.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                LinearLayout customView = (LinearLayout) adbInflater.inflate(R.layout.dialog_batch_card, owner.container, false);

                final StatsRecord2 sr = new StatsRecord2();
                // The card id goes into recordId rather than firstId, which the category case
                // uses.
                sr.recordId = nowCateId;

                CSVAutoFitTextView tvCateInfo1 = (CSVAutoFitTextView) customView.findViewById(R.id.batch_card_now_t);
                tvCateInfo1.setTextColor(AppUtils.getThemeColor(owner.theme));
                CSVAutoFitTextView tvCateInfo2 = (CSVAutoFitTextView) customView.findViewById(R.id.batch_card_to_t);
                tvCateInfo2.setTextColor(AppUtils.getThemeColor(owner.theme));

                final TextView tvNowCate = (TextView) customView.findViewById(R.id.batch_card_now);
                AppUtils.setStrokedBackground(owner.context, tvNowCate, owner.theme, adjPad, 0, adjPad, 0, true);
                if ((ltCountList.size() == 0)||(ltCountList.size() == 1)) {
                    tvNowCate.setTextColor(AppUtils.getThemeColor(owner.theme));
                } else {
                    tvNowCate.setTextColor(AppUtils.getLightColor(owner.theme));
                }
                tvNowCate.setText(db_Cate.getNameById(nowCateId));

                final TextView tvToCate = (TextView) customView.findViewById(R.id.batch_card_to);
                AppUtils.setStrokedBackground(owner.context, tvToCate, owner.theme, adjPad, 0, adjPad, 0, true);
                tvToCate.setTextColor(AppUtils.getThemeColor(owner.theme));
                tvToCate.setText(db_Cate.getNameById(nowCateId));

                // A single picker (ItemClickListener kind 7) updates only the target card view.
                tvToCate.setOnClickListener(new ItemClickListener(owner,sr, db_Cate ,tvToCate,7));

                AlertDialogFragment d = AppUtils.createThemedPicker(owner.context);
                d.setTitleRes(R.string.bas_batch_card);
                d.setCustomView(customView);
                // BackgroundJobRunner kind 1 applies the card change; the other arguments match
                // the category case.
                d.setPositiveButtonRes(android.R.string.ok, new BackgroundJobRunner(owner,selected,aryRi,sr,d,1));
                d.setNegativeButtonRes(android.R.string.cancel, null);
                d.showWithManager(((ActivitySPBook)owner.context).getSupportFragmentManager());
            }
            break;
        }
        default:
            owner = fragment;
            // Ignores the selected argument and asks the adapter for its selected indices with -1,
            // then shows them with a TaskDispatcher of kind 1 wrapping this listener.
            SelectionSummary.show(owner.context, owner.adapter.getSelectedIndices(-1),owner.adapter,new TaskDispatcher(this,1));
            break;
        }
    }
}
