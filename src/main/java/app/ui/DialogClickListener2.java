package app.ui;

import android.view.View;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;

import app.data.AmountFormatter;
import app.util.TextOps;

/**
 * Each kind opens the editor for one field: 0 the date, 1 a type-2 picker, 2 price, 3 where, 4
 * subcategory, 5 card, and any other kind the memo. Every dialog call passes false as its final
 * flag.
 */
public final class DialogClickListener2 implements View.OnClickListener {
    public final EntryEditHolder holder;
    public final int kind;

    public DialogClickListener2(EntryEditHolder h, int k) {
        kind = k;
        holder = h;
    }

    @Override public void onClick(View v) {
        EntryEditHolder holder = this.holder;
        switch (kind) {
            case 0 -> {
                DatePickerView picker = AppUtils.createDateRange(holder.context);
                Balance form = holder.form;
                picker.setDate(form.startYear, form.startMonth, form.startDay);
                // The picked result comes back through t0_2, tagged 11 here and 12 for kind 1.
                picker.listener =
                        new androidx.recyclerview.widget.t0_2(this, 11);
                // holder.context must be an ActivitySPBook, here and in kind 1.
                picker.show(((ActivitySPBook) holder.context).getSupportFragmentManager());
            }
            case 1 -> {
                DatePickerView picker = AppUtils.createPicker(holder.context, 2);
                Balance form = holder.form;
                // The picker starts from the form's typeKind and subtype, with the date view's
                // current text as its initial text.
                picker.selectedHour = form.typeKind;
                picker.selectedMinute = form.subtype;
                String curr = holder.dateView.getText().toString();
                picker.getDialog().setInitialText(curr);
                picker.listener =
                        new androidx.recyclerview.widget.t0_2(this, 12);
                picker.show(((ActivitySPBook) holder.context).getSupportFragmentManager());
            }
            case 2 -> {
                AmountFormatter.showPriceDialog(holder.context, holder.container, holder.theme, holder.layoutMode,
                        holder.priceView, holder.whereView,
                        holder.categoryView, holder.subcategoryView, holder.memoView,
                        holder.form, holder.priceFormatter, false);
            }
            case 3 -> {
                AmountFormatter.showWhereDialog(holder.context, holder.theme, holder.database, holder.whereView,
                        holder.categoryView, holder.subcategoryView, holder.memoView,
                        holder.hideMemo, holder.isNew, holder.form, false);
            }
            case 4 -> {
                AmountFormatter.showSubcategoryDialog(holder.context, holder.database, holder.subcategoryView,
                        holder.hideMemo, holder.form, false);
            }
            case 5 -> {
                // The labeled card dialog is used only when extras has a non-blank label. Null
                // extras, a null label, or a whitespace-only label all fall back to the plain
                // dialog.
                if (holder.extras == null || holder.extras.label == null || TextOps
                        .getTrimmedLength(holder.extras.label) == 0) {
                    AmountFormatter.showCardDialog(holder.context, holder.database, holder.cardView,
                            null, holder.hideMemo, holder.form, false);
                } else {
                    AmountFormatter.showLabeledCardDialog(holder.context, holder.database, holder.cardView,
                            null, holder.hideMemo, holder.form,
                            holder.extras.label, false);
                }
            }
            default -> {
                AmountFormatter.showMemoDialog(holder.context, holder.container,
                        holder.context.getString(R.string.lan_memo), holder.form.note,
                        new TextResultCallback(2, this));
            }
        }
    }
}
