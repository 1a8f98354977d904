/*
 * Opens the editor for one field of a FormFillTask's entry, chosen by kind. Kinds 0 and 1 show
 * pickers preset from the entry's stored values and report back through PickerResultDispatcher
 * with this listener. The other kinds open RecordEditors dialogs for price, place, subcategory,
 * card or memo, and the memo dialog reports through a TextBinder tagged 2. Kinds 0 and 1 cast
 * holder.context to ActivitySPBook to get its fragment manager, so they need that activity as the
 * context.
 */
package app.ui;

import android.view.View;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;


public final class DialogClickListener2 implements View.OnClickListener {
    public final FormFillTask data;
    public final int kind;

    public DialogClickListener2(FormFillTask h, int k) {
        kind = k;
        data = h;
    }

    @Override public void onClick(View v) {
        FormFillTask holder = this.data;
        switch (kind) {
            case 0 -> {
                CalendarSettings picker = AppUtils.createDateRange(holder.context);
                StatsRecord2 form = holder.entry;
                // The picker starts on the entry's saved start year, month and day.
                picker.setDate(form.startYear, form.startMonth, form.startDay);
                // The picked result comes back through PickerResultDispatcher, tagged 11 here and 12 for kind 1.
                picker.listener =
                        new androidx.recyclerview.widget.PickerResultDispatcher(this, 11);
                picker.show(((ActivitySPBook) holder.context).getSupportFragmentManager());
            }
            case 1 -> {
                CalendarSettings picker = AppUtils.createPicker(holder.context, 2);
                StatsRecord2 form = holder.entry;
                // The entry's typeKind and subtype preset the hour and minute, and the date
                // field's current text becomes the dialog title.
                picker.selectedHour = form.typeKind;
                picker.selectedMinute = form.subtype;
                String curr = holder.dateField.getText().toString();
                picker.getDialog().setTitle(curr);
                picker.listener =
                        new androidx.recyclerview.widget.PickerResultDispatcher(this, 12);
                picker.show(((ActivitySPBook) holder.context).getSupportFragmentManager());
            }
            case 2 -> {
                RecordEditors.showPriceDialog(holder.context, holder.container, holder.colorTheme, holder.repeatType,
                        holder.priceView, holder.placeField,
                        holder.cateView, holder.subcateView, holder.memoView,
                        holder.entry, holder.amountListener, false);
            }
            case 3 -> {
                RecordEditors.showWhereDialog(holder.context, holder.colorTheme, holder.dialogHost, holder.placeField,
                        holder.cateView, holder.subcateView, holder.memoView,
                        holder.hasCard, holder.hasSubcate, holder.entry, false);
            }
            case 4 -> {
                RecordEditors.showSubcategoryDialog(holder.context, holder.dialogHost, holder.subcateView,
                        holder.hasCard, holder.entry, false);
            }
            case 5 -> {
                // The labeled variant runs only when options exists and its label has a nonzero
                // trimmedLength. A null options, a null label or a label such as "  " falls back
                // to the plain card dialog.
                if (holder.options == null || holder.options.label == null || app.util.AppUtils
                        .trimmedLength(holder.options.label) == 0) {
                    RecordEditors.showCardDialog(holder.context, holder.dialogHost, holder.cardView,
                            null, holder.hasCard, holder.entry, false);
                } else {
                    RecordEditors.showLabeledCardDialog(holder.context, holder.dialogHost, holder.cardView,
                            null, holder.hasCard, holder.entry,
                            holder.options.label, false);
                }
            }
            // Every kind above 5, and every negative kind, opens the memo dialog with the entry's
            // note.
            default -> {
                RecordEditors.showMemoDialog(holder.context, holder.container,
                        holder.context.getString(R.string.lan_memo), holder.entry.note,
                        new TextBinder(2, this));
            }
        }
    }
}
