/*
 * Keeps a card editor's filter in step with a text field. After each edit it copies the text to
 * the controller and shows the clear button only while AppUtils.trimmedLength reports a non-zero
 * length. It then refreshes the list with the panel.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;



public final class ClearButtonWatcher implements TextWatcher {

    public final CardEditFragment controller;
    public final AlertDialogFragment panel;
    public final ImageButton clearButton;

    public ClearButtonWatcher(
            final CardEditFragment controller,
            final ImageButton clearButton,
            final AlertDialogFragment panel) {
        this.controller = controller;
        this.clearButton = clearButton;
        this.panel = panel;
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count,
                                  final int after) {
        // nothing
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before,
                              final int count) {
        // nothing
    }

    @Override
    public void afterTextChanged(final Editable s) {
        // filterText is stored first, so the visibility check below reads the new text rather than
        // the old one.
        controller.filterText = s.toString();
        clearButton.setVisibility(
                (controller.filterText != null &&
                app.util.AppUtils.trimmedLength(controller.filterText) != 0) ?
                        View.VISIBLE : View.GONE);
        controller.refreshList(false, panel);
    }
}
