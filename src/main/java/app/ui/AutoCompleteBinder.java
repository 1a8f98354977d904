/*
 * Forwards suggestion lists to DataSyncHelper, which appends them to one autocomplete text view;
 * the mode fixed at construction selects which append variant is used.
 */
package app.ui;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import java.util.ArrayList;

public final class AutoCompleteBinder implements MemoTagListener {
    
    public final int mode;
    
    public final AppCompatAutoCompleteTextView textView;


    public AutoCompleteBinder(AppCompatAutoCompleteTextView textView, int mode) {
        this.mode = mode;
        this.textView = textView;
    }

    @Override
    public final void onSuggestions(ArrayList arkList) {
        int mode = this.mode;
        AppCompatAutoCompleteTextView textView = this.textView;
        // Mode 1 calls appendTagsNewline. Mode 0 and any other value call appendTagsSpaced, so an
        // unexpected mode falls back to the spaced variant.
        switch (mode) {
            case 0:
                DataSyncHelper.appendTagsSpaced(textView, arkList);
                break;
            case 1:
                DataSyncHelper.appendTagsNewline(textView, arkList);
                break;
            default:
                DataSyncHelper.appendTagsSpaced(textView, arkList);
                break;
        }
    }

}
