/*
 * Turns a list of selected row positions into one batch action chosen by the constructor's kind: a
 * delete confirmation, a category-reassignment dialog, a card-reassignment dialog, or a selection
 * summary for any other kind. Both reassignment dialogs tally the selected rows' values in a list
 * of LongPairCounter entries and pick the most frequent value. They show that value as both the
 * current and the proposed value and build a StatsRecord2 target that the picker listeners and the
 * OK handler share. The host fragment supplies the context, adapter, theme, preferences and
 * container that every path reads.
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
 * Runs one of the batch actions of {@link EarningFragment} on the selected
 * rows: delete, batch category, batch card, or the default item dialog.
 * The category and card dialogs preselect the value that occurs most often
 * among the selected rows.
 */
public final class BatchDialogHandler implements ListListener {

    /** Delete selected items. */
    private static final int KIND_DELETE = 0;
    /** Reassign category for the selected items. */
    private static final int KIND_BATCH_CATE = 1;
    /** Reassign card on the selected items. */
    private static final int KIND_BATCH_CARD = 2;

    /**
     * Set once at construction; onList switches on it each time a list arrives, so one handler
     * instance always runs the same action.
     */
    public final int kind;
    public final EarningFragment host;

    public BatchDialogHandler(EarningFragment host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void onList(ArrayList list) {
        // The callback's list is untyped; every element must be an Integer row position into the
        // adapter's items, or the later lookups fail with a ClassCastException.
        ArrayList<Integer> selectedPositions = (ArrayList<Integer>) list;
        switch (kind) {
            case KIND_DELETE:
                EarningFragment.confirmDelete(host, selectedPositions);
                break;

            case KIND_BATCH_CATE:
                showBatchCategoryDialog(selectedPositions);
                break;

            case KIND_BATCH_CARD:
                showBatchCardDialog(selectedPositions);
                break;

            // Any kind other than 0, 1 or 2 ignores the given list and asks the adapter for its
            // selection again via getSelectedIndices(-1), passing this handler on to the summary
            // inside a TaskDispatcher with code 3.
            default:
                SelectionSummary.show(host.context,
                        host.listAdapter.getSelectedIndices(-1),
                        host.listAdapter,
                        new TaskDispatcher(this, 3));
                break;
        }
    }

    private void showBatchCategoryDialog(ArrayList<Integer> selectedPositions) {
        int  LIST_IT_SPACE = EarningFragment.DEFAULT_MODE;
        ArrayList<LongPairCounter> elected_cates = new ArrayList<>();
        elected_cates.clear();
        // The dialog's four labels get their category names from this shared store entry via
        // nameOf.
        CategoryTree cate = BudgetStore.getInstance().secondaryClient;
        int padM = host.context.getResources().getDimensionPixelSize(R.dimen.pad_maj);
        // Selected positions index into this item list, and the same list object is later handed
        // to the OK handler.
        ArrayList<RecordItem> list = host.listAdapter.getItems();
        /* END OF INITIALIZE VALUE */

        if (selectedPositions.size() >= 1) {

            /* COUNT EACH CATEGORY */
            for (int ii = 0; ii < selectedPositions.size(); ii++) {
                // With an empty selection the guard skips everything and no dialog appears;
                // otherwise each row's category pair is searched for linearly among the entries
                // found so far.
                RecordItem item = list.get(selectedPositions.get(ii));
                long item_cate_main = item.category;
                long item_cate_sub = item.subcategory;
                final int NOTEXIST = -1;
                int exist = NOTEXIST;
                for (int jj = 0; jj < elected_cates.size(); jj++) {
                    if (elected_cates.get(jj).matches(item_cate_main, item_cate_sub)) {
                        exist = jj;
                        break;
                    }
                }
                // A pair seen for the first time gets a new entry; a repeat adds one only when its
                // main category is non-zero, so uncategorized rows never gain count beyond their
                // first entry. Example: rows (3,1), (3,1), (5,2) leave (3,1) one step ahead of
                // (5,2).
                if (exist == NOTEXIST) elected_cates.add(new LongPairCounter(item_cate_main, item_cate_sub));
                else {
                    if (item_cate_main != 0)
                        elected_cates.get(exist).increment();
                }
            }

            /* SEARCH BIGGER COUNT */
            int bc = 0;
            // Only entries with a non-zero main category and a count above the running best, which
            // starts at 0, can win; the strict comparison keeps the earliest entry on a tie, and
            // bi stays -1 when nothing qualifies.
            int bi = -1;
            for (int ii = 0; ii < elected_cates.size(); ii++) {
                if (elected_cates.get(ii).keyA != 0 && elected_cates.get(ii).count > bc) {
                    bc = elected_cates.get(ii).count;
                    bi = ii;
                }
            }

            long cate_main;
            long cate_sub;
            // Without a winner the dialog starts from category 0 and subcategory 0.
            if (bi != -1) {
                cate_main = elected_cates.get(bi).keyA;
                cate_sub = elected_cates.get(bi).keyB;
            } else {
                cate_main = 0;
                cate_sub = 0;
            }

            LayoutInflater i = (LayoutInflater) host.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout newView = (LinearLayout) i.inflate(R.layout.dialog_batch_cate, host.container, false);
            SharedPreferences pref = host.prefs;
            boolean showSubCateOnOneSelected;
            // The flag is read under the same key that SettingsSaveRunnable writes for its kind 5;
            // a missing preferences object or any read error falls back to false.
            if (pref != null) {
                try {
                    showSubCateOnOneSelected = pref.getBoolean("SPB_UIUX_AUTOSUCADLG", false);
                } catch (Exception e) {
                    showSubCateOnOneSelected = false;
                }
            } else showSubCateOnOneSelected = false;
            // The target starts at the preselected pair, and this one object is passed to both
            // pickers and to the OK handler, so all three see the same values.
            StatsRecord2 target = new StatsRecord2();
            target.firstId = cate_main;
            target.lastId = cate_sub;
            ((CSVAutoFitTextView)newView.findViewById(R.id.batch_cate_now_t)).setTextColor(AppUtils.getThemeColor(host.theme));
            ((CSVAutoFitTextView)newView.findViewById(R.id.batch_cate_to_t)).setTextColor(AppUtils.getThemeColor(host.theme));

            /* NOW CATE */
            TextView tv = newView.findViewById(R.id.batch_cate_now_cate);
            AppUtils.setStrokedBackground(host.context, tv, host.theme, padM, 0, padM, 0, true);
            // The current labels use the full theme colour when the selection holds zero or one
            // distinct pair, and the lighter colour when the rows disagree and the shown value is
            // only the most common one.
            tv.setTextColor(elected_cates.size()==0||elected_cates.size()==1?AppUtils.getThemeColor(host.theme):AppUtils.getLightColor(host.theme));
            tv.setText(cate.nameOf(cate_main));
            /* NOW SUB CATE */
            TextView cv = newView.findViewById(R.id.batch_cate_now_subcate);
            AppUtils.setStrokedBackground(host.context, cv, host.theme, padM, 0, padM, 0, true);
            cv.setTextColor(elected_cates.size()==0||elected_cates.size()==1?AppUtils.getThemeColor(host.theme):AppUtils.getLightColor(host.theme));
            cv.setText(cate.nameOf(cate_sub));
            /* TO CATE */
            TextView dv = newView.findViewById(R.id.batch_cate_to_cate);
            AppUtils.setStrokedBackground(host.context, dv, host.theme, padM, 0, padM, 0, true);
            dv.setTextColor(AppUtils.getThemeColor(host.theme));
            // The target labels start equal to the current labels, so they show no change until a
            // picker is used.
            dv.setText(cate.nameOf(cate_main));
            /* TO SUB CATE */
            TextView ev = newView.findViewById(R.id.batch_cate_to_subcate);
            AppUtils.setStrokedBackground(host.context, ev, host.theme, padM, 0, padM, 0, true);
            ev.setTextColor(AppUtils.getThemeColor(host.theme));
            ev.setText(cate.nameOf(cate_sub));

            // Tapping the main-category label opens a search picker that also gets the subcategory
            // label and the subcategory preference flag; the subcategory label has its own picker.
            dv.setOnClickListener(new SearchDialogClickListener(host, cate, target, dv, ev, showSubCateOnOneSelected, 1));
            ev.setOnClickListener(new ItemClickListener(host, target, cate, ev, 6));
            AlertDialogFragment dlg = AppUtils.createThemedPicker(host.context);
            dlg.setTitleRes(R.string.bas_batch_cate);
            dlg.setCustomView(newView);
            // OK hands the selected positions, the item list and the target to ReloadHandler;
            // cancel has no listener.
            dlg.setPositiveButtonRes(android.R.string.ok,
                    new ReloadHandler(host, selectedPositions, list, target, dlg, 1));
            dlg.setNegativeButtonRes(android.R.string.cancel, null);
            // The cast requires host.context to be an ActivitySPBook to reach its fragment
            // manager.
            dlg.showWithManager(((ActivitySPBook) host.context).getSupportFragmentManager());
        }
    }

    private void showBatchCardDialog(ArrayList<Integer> selectedPositions) {
        int  LIST_IT_SPACE = EarningFragment.DEFAULT_MODE;
        ArrayList<LongPairCounter> elected_cards = new ArrayList<>();
        elected_cards.clear();
        CardRegistry cards = BudgetStore.getInstance().expenseCategories;
        int padM = host.context.getResources().getDimensionPixelSize(R.dimen.pad_maj);
        ArrayList<RecordItem> list = host.listAdapter.getItems();
        /* END OF INITIALIZE VALUE */

        if (selectedPositions.size() >= 1) {

            /* COUNT EACH CARD */
            for (int ii = 0; ii < selectedPositions.size(); ii++) {
                RecordItem item = list.get(selectedPositions.get(ii));
                long item_card = item.card;
                final int NOTEXIST = -1;
                int exist = NOTEXIST;
                for (int jj = 0; jj < elected_cards.size(); jj++) {
                    // Cards use a single key, so the second key is fixed at -1 both when matching
                    // and when creating entries.
                    if (elected_cards.get(jj).matches(item_card, -1L)) {
                        exist = jj;
                        break;
                    }
                }
                // Unlike categories, every repeated card is counted, card 0 included.
                if (exist == NOTEXIST) elected_cards.add(new LongPairCounter(item_card, -1L));
                else
                    elected_cards.get(exist).increment();
            }

            /* SEARCH BIGGER COUNT */
            int bc = 0;
            int bi = -1;
            // Same rule as for categories without the non-zero filter: the first entry with the
            // highest positive count wins, and card 0 is used if none qualifies.
            for (int ii = 0; ii < elected_cards.size(); ii++) {
                if (elected_cards.get(ii).count > bc) {
                    bc = elected_cards.get(ii).count;
                    bi = ii;
                }
            }

            long card;
            if (bi != -1) {
                card = elected_cards.get(bi).keyA;
            } else {
                card = 0;
            }

            LayoutInflater i = (LayoutInflater) host.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout newView = (LinearLayout) i.inflate(R.layout.dialog_batch_card, host.container, false);
            StatsRecord2 target = new StatsRecord2();
            // Only recordId is set on this target; the card picker and the OK handler receive the
            // same object.
            target.recordId = card;
            ((CSVAutoFitTextView)newView.findViewById(R.id.batch_card_now_t)).setTextColor(AppUtils.getThemeColor(host.theme));
            ((CSVAutoFitTextView)newView.findViewById(R.id.batch_card_to_t)).setTextColor(AppUtils.getThemeColor(host.theme));

            /* NOW CARD */
            TextView tv = newView.findViewById(R.id.batch_card_now);
            AppUtils.setStrokedBackground(host.context, tv, host.theme, padM, 0, padM, 0, true);
            // Same colour rule as the category dialog: lighter text when the selected rows hold
            // more than one card.
            tv.setTextColor(elected_cards.size()==0||elected_cards.size()==1?AppUtils.getThemeColor(host.theme):AppUtils.getLightColor(host.theme));
            tv.setText(cards.getNameById(card));
            /* TO CARD */
            TextView cv = newView.findViewById(R.id.batch_card_to);
            AppUtils.setStrokedBackground(host.context, cv, host.theme, padM, 0, padM, 0, true);
            cv.setTextColor(AppUtils.getThemeColor(host.theme));
            cv.setText(cards.getNameById(card));

            cv.setOnClickListener(new ItemClickListener(host, target, cards, cv, 7));
            AlertDialogFragment dlg = AppUtils.createThemedPicker(host.context);
            dlg.setTitleRes(R.string.bas_batch_card);
            dlg.setCustomView(newView);
            // Same OK wiring as the category dialog, with 0 instead of 1 as the handler's last
            // argument.
            dlg.setPositiveButtonRes(android.R.string.ok,
                    new ReloadHandler(host, selectedPositions, list, target, dlg, 0));
            dlg.setNegativeButtonRes(android.R.string.cancel, null);
            dlg.showWithManager(((ActivitySPBook) host.context).getSupportFragmentManager());
        }
    }
}
