/*
 * Handles taps on the fields of an entry editor by opening a picker or dialog chosen by the index
 * fixed at construction. Each picker or dialog starts from the editor's current entry. Results are
 * routed back through PickerResultDispatcher or TextBinder objects that are given this listener,
 * and through it the same editor.
 */
package app.ui;

import android.content.Context;
import android.view.View;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.CSVAutoCompleteTextView;
import com.braleria.spbook.CSVAutoFitTextView;
import com.braleria.spbook.R;

/**
 * One listener per field. Index 0 opens the date picker, 1 the time picker and 2 the amount pad;
 * any other index opens the memo dialog.
 */
public final class FieldClickListener implements View.OnClickListener {

    public final int index;
    public final EntryViewBinder editor;

    public FieldClickListener(EntryViewBinder editorState, int i) {
        this.index = i;
        this.editor = editorState;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.index;
        EntryViewBinder editorState = this.editor;
        switch (i) {
            case 0: {
                CalendarSettings dateDialog = AppUtils.newDateDialog(editorState.context);
                StatsRecord2 statsRecord2 = editorState.entry;
                // The date picker starts on the entry's start year, month and day.
                dateDialog.setDate(statsRecord2.startYear, statsRecord2.startMonth, statsRecord2.startDay);
                dateDialog.listener = new androidx.recyclerview.widget.PickerResultDispatcher(this, 7);
                // The context is cast to the host activity to get its fragment manager, so this
                // listener only works when the editor's context is that activity.
                dateDialog.show(((ActivitySPBook) editorState.context).getSupportFragmentManager());
                return;
            }
            case 1: {
                CalendarSettings timeDialog = AppUtils.newTimeDialog(editorState.context, 2);
                StatsRecord2 statsRecord22 = editorState.entry;
                // The time picker takes its hour from typeKind and its minute from subtype.
                int hour = statsRecord22.typeKind;
                int minute = statsRecord22.subtype;
                timeDialog.selectedHour = hour;
                timeDialog.selectedMinute = minute;
                String str = ((CSVAutoFitTextView) editorState.priceView).getText().toString();
                // The dialog title is the text currently shown in priceView.
                timeDialog.getDialog().setTitle(str);
                timeDialog.listener = new androidx.recyclerview.widget.PickerResultDispatcher(this, 8);
                timeDialog.show(((ActivitySPBook) editorState.context).getSupportFragmentManager());
                return;
            }
            case 2:
                // Index 2 calls showTitlePicker with the editor's container, color and repeat
                // types, price view, title field and entry.
                RecordEditors.showTitlePicker(editorState.context, editorState.container, editorState.colorType, editorState.repeatType, editorState.priceView, (CSVAutoCompleteTextView) editorState.titleEdit, editorState.entry);
                return;
            default: {
                Context context = editorState.context;
                String string = context.getString(R.string.lan_memo);
                String str = editorState.entry.note;
                // The memo dialog opens with the entry's current note, which may be null, and its
                // result goes to a TextBinder that is given this listener.
                RecordEditors.showMemoDialog(context, editorState.container, string, str, new TextBinder(0, this));
                return;
            }
        }
    }
}
