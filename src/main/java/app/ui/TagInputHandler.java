/*
 * Handles a dialog callback for the search screen. It reads the typed text and hides the keyboard.
 * It then adds each new word to the search fragment's exclude list (kind 0) or include list (any
 * other kind) and refetches the results. The dialog passed to invoke is cast but not otherwise
 * used; the stored state dialog is the one dismissed.
 */
package app.ui;

import android.widget.EditText;

import java.util.ArrayList;

import kotlin.text.StringsKt;

import kotlin.jvm.functions.Function1;

public final class TagInputHandler implements Function1 {
    /**
     * 0 selects the exclude list; any other value selects the include list.
     */
    public final int kind;
    public final SearchFragment owner;
    public final EditText input;
    public final AlertDialogFragment state;

    public TagInputHandler(SearchFragment owner, EditText input, AlertDialogFragment state, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.input = input;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                AlertDialogFragment alertDialogFragment = (AlertDialogFragment) obj;
                SearchFragment searchFragment = this.owner;
                searchFragment.getClass();
                String text = this.input.getText().toString().trim();
                AppUtils.hideKeyboard(searchFragment.context, this.input);
                // Input that is empty after trimming leaves the dialog open and triggers no fetch.
                // The keyboard is hidden in both cases.
                if (text.length() > 0) {
                    this.state.requestDismiss();
                    ArrayList words = AppUtils.splitString(' ', text, false);
                    int index = 0;
                    while (index < words.size()) {
                        CharSequence word = (CharSequence) words.get(index);
                        if (word != null) {
                            ArrayList excluded = searchFragment.excludeWords;
                            // Words that are null, blank after trimming, or already in the list
                            // are skipped. For example, with the words red, blue, red and blue
                            // already excluded, red is added only once and blue not at all.
                            if (StringsKt.trim(word.toString()).toString().length() != 0 && !excluded.contains(words.get(index))) {
                                searchFragment.excludeWords.add((String) words.get(index));
                            }
                        }
                        index++;
                    }
                    // fetchData runs once after all words are added, not once per word, and only
                    // when the text was non-empty.
                    searchFragment.fetchData(false);
                }
                return null;
            default:
                AlertDialogFragment alertDialogFragment2 = (AlertDialogFragment) obj;
                SearchFragment searchFragment2 = this.owner;
                searchFragment2.getClass();
                String text2 = this.input.getText().toString().trim();
                AppUtils.hideKeyboard(searchFragment2.context, this.input);
                if (text2.length() > 0) {
                    this.state.requestDismiss();
                    ArrayList words2 = AppUtils.splitString(' ', text2, false);
                    int index2 = 0;
                    while (index2 < words2.size()) {
                        CharSequence word2 = (CharSequence) words2.get(index2);
                        if (word2 != null) {
                            ArrayList included = searchFragment2.includeWords;
                            if (StringsKt.trim(word2.toString()).toString().length() != 0 && !included.contains(words2.get(index2))) {
                                searchFragment2.includeWords.add((String) words2.get(index2));
                            }
                        }
                        index2++;
                    }
                    searchFragment2.fetchData(false);
                }
                return null;
        }
    }
}
