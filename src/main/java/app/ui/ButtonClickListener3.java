/*
 * Click listener tied to a Tracker. Mode 0 handles a tap in the editor, and any other mode sends
 * the clicked view's tag, as text, to Tracker.pressKey as a key press.
 */
package app.ui;

import android.view.View;

public final class ButtonClickListener3 implements
		View.OnClickListener {
	public final int mode;

	public final Tracker owner;

	public ButtonClickListener3(Tracker owner, int mode) {
		this.mode = mode;
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {

		switch (mode) {

			default:
				Tracker.pressKey(owner, v.getTag().toString());
				break;

			case 0:
				int selStart = owner.editor.getSelectionStart();
				int selEnd = owner.editor.getSelectionEnd();
				// Only a collapsed selection moves the cursor, so a selected range stays as it is.
				if (selStart == selEnd) {
					owner.setCursor(owner.editor.getSelectionStart(), true);
				}
				break;
		}
	}
}
