package app.ui;

import android.content.Context;
import android.view.View;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.CSVAutoCompleteTextView;
import com.braleria.spbook.CSVAutoFitTextView;
import com.braleria.spbook.R;

/**
 * One listener per field. Index 0 opens the date picker, 1 the time picker and 2 the title picker;
 * any other index opens the memo dialog.
 */
public final class FieldClickListener implements View.OnClickListener {

    public final int index;
    public final EditorState editor;

    public FieldClickListener(EditorState editorState, int i) {
        this.index = i;
        this.editor = editorState;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.index;
        EditorState editorState = this.editor;
        switch (i) {
            case 0: {
                CalendarSettings dateDialog = AppUtils.newDateDialog(editorState.context);
                StatsRecord2 statsRecord2 = editorState.record;
                dateDialog.setDate(statsRecord2.year, statsRecord2.month, statsRecord2.day);
                dateDialog.listener = new androidx.recyclerview.widget.t0_2(this, 7);
                dateDialog.show(((ActivitySPBook) editorState.context).getSupportFragmentManager());
                return;
            }
            case 1: {
                CalendarSettings timeDialog = AppUtils.newTimeDialog(editorState.context, 2);
                StatsRecord2 statsRecord22 = editorState.record;
                int hour = statsRecord22.hour;
                int minute = statsRecord22.minute;
                timeDialog.hour = hour;
                timeDialog.minute = minute;
                // The time dialog's title shows the current text of the price field.
                String str = ((CSVAutoFitTextView) editorState.priceEdit).getText().toString();
                timeDialog.getHeader().setTitle(str);
                timeDialog.listener = new androidx.recyclerview.widget.t0_2(this, 8);
                timeDialog.show(((ActivitySPBook) editorState.context).getSupportFragmentManager());
                return;
            }
            case 2:
                ui.BaseViewBinder.showTitlePicker(editorState.context, editorState.rootView, editorState.holder, editorState.themeIndex, editorState.labelText, (CSVAutoCompleteTextView) editorState.titleEdit, editorState.record);
                return;
            default: {
                // Every index above 2 falls through to the memo editor, titled with the lan_memo
                // string.
                Context context = editorState.context;
                String string = context.getString(R.string.lan_memo);
                String str = editorState.record.memo;
                ui.BaseViewBinder.showMemoDialog(context, editorState.rootView, string, str, new MemoCallback(0, this));
                return;
            }
        }
    }
}
