/*
 * Handles clicks on the expense editor's fields in an EntryViewUpdater and opens the editor that
 * kind selects. Only kinds 1 and 2 set this instance as the picker listener, and onBoundsChanged
 * treats every kind except 1 as a time result. The entry keeps the date in
 * startYear/startMonth/startDay, the hour and minute in typeKind and subtype, and the pay months
 * in accountId.
 */
package app.ui;

import android.content.Context;
import android.view.View;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;

/**
 * Field clicks of the expense editor (EntryViewUpdater), the expense twin of DialogClickListener2:
 * 0 memo, 1 date, 2 time, 3 amount (keypad), 4 category, 5 subcategory, 6 card, 7 pay months.
 * The date and time pickers report back to onBoundsChanged.
 */
public final class EntryClickListener implements View.OnClickListener, DateSetCallback {
    public final EntryViewUpdater panel;
    public final int kind;

    public EntryClickListener(EntryViewUpdater panel, int kind) {
        this.panel = panel;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // The panel and its entry are read at click time, so each dialog edits the current entry.
        EntryViewUpdater p = this.panel;
        Context ctx = p.context;
        StatsRecord2 e = p.entry;
        switch (kind) {
            case 0 -> new MemoClickListener(ctx, p.container, p.colorTheme, p.memoView, e).onClick(v); // the app's memo dialog: #tag button, Done key
            case 1 -> {
                CalendarSettings picker = AppUtils.createDateRange(ctx);
                // The date picker opens on the entry's current date.
                picker.setDate(e.startYear, e.startMonth, e.startDay);
                picker.listener = this;
                // The context must be an ActivitySPBook, or this cast throws.
                picker.show(((ActivitySPBook) ctx).getSupportFragmentManager());
            }
            case 2 -> {
                CalendarSettings picker = AppUtils.createPicker(ctx, 2);
                // typeKind holds the hour and subtype the minute, and onBoundsChanged writes them
                // back to these fields.
                picker.selectedHour = e.typeKind;
                picker.selectedMinute = e.subtype;
                picker.listener = this;
                picker.show(((ActivitySPBook) ctx).getSupportFragmentManager());
            }
            case 3 -> new ActionTask3(p, 7).showCalendarDialog(ctx, p.placeField, p.container, p.colorTheme, p.repeatType, e,
                    p.amountView, p.cateView, p.subcateView, p.memoView);
            case 4 -> RecordEditors.showWhereDialog(ctx, p.colorTheme, p.dialogHost, p.placeField, p.cateView, p.subcateView,
                    p.memoView, p.hasCard, p.hasSubcate, e, true);
            case 5 -> RecordEditors.showSubcategoryDialog(ctx, p.dialogHost, p.subcateView, p.hasCard, e, true);
            case 6 -> {
                // Null options, a null label or a label that trims to length 0 give the plain card
                // dialog; any other label goes to the labeled dialog.
                if (p.options == null || p.options.label == null || app.util.AppUtils.trimmedLength(p.options.label) == 0) {
                    RecordEditors.showCardDialog(ctx, p.dialogHost, p.cardView, null, p.hasCard, e, true);
                } else {
                    RecordEditors.showLabeledCardDialog(ctx, p.dialogHost, p.cardView, null, p.hasCard, e, p.options.label, true);
                }
            }
            default -> {
                // Pay months: lump sum, or 2 to 36 monthly instalments.
                String[] items = new String[36];
                items[0] = ctx.getString(R.string.lan_lumpmonth);
                // Row i shows i + 1 months, so items[5] puts 6 in place of %d.
                for (int i = 1; i < 36; i++) items[i] = ctx.getString(R.string.lan_instmonth).replace("%d", Integer.toString(i + 1));
                AlertDialogFragment dialog = AppUtils.createThemedPicker(ctx);
                dialog.setTitleRes(R.string.g2_instalment);
                // The preselected row is accountId - 1, clamped to 0..35: an accountId of 12
                // selects row 11, and an accountId of 0 or 1 selects lump sum.
                dialog.setSingleChoiceItems(items, (int) Math.max(0, Math.min(35, e.accountId - 1)), (d, which) -> {
                    // which + 1 keeps accountId in 1..36, which is the reverse of the preselect
                    // mapping.
                    e.accountId = which + 1;
                    p.monthView.setText(items[which]);
                    d.requestDismiss();
                    return kotlin.Unit.INSTANCE;
                });
                dialog.showWithManager(((ActivitySPBook) ctx).getSupportFragmentManager());
            }
        }
    }

    @Override
    public void onBoundsChanged(int year, int month, int day, int hour, int minute) {
        EntryViewUpdater p = this.panel;
        if (kind == 1) {
            p.entry.setDate(year, month, day);
            p.dateField.setText(AppUtils.formatDateString2(p.context, year, month, day));
        } else {
            p.entry.typeKind = hour;
            p.entry.subtype = minute;
            // %02d pads each part, so hour 9 and minute 5 show as 09:05.
            p.timeView.setText(String.format("%02d:%02d", hour, minute));
        }
    }
}
