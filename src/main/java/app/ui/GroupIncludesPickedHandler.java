/*
 * Receives the member list picked for a group and stores it as the edited group's includes text.
 * The includes text is replaced, not appended to. The group editor fragment then redraws its input
 * field and label.
 */
package app.ui;

import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import app.data.AmountFormatter;

/**
 * Both modes join the returned list into editingGroup.membersText and refresh the input view.
 * holder.host must be a GroupEditFragment, holder.target an EditText and holder.label a TextView.
 */
public final class GroupIncludesPickedHandler implements ListListener {
	public final int mode;
	public final ActionClickListener2 holder;

	public GroupIncludesPickedHandler(ActionClickListener2 holder, int mode) {
		this.mode = mode;
		this.holder = holder;
	}

	@Override
	public final void onList(ArrayList p) {
		int mode = this.mode;
		ActionClickListener2 holder = this.holder;
		// Both branches do the same steps. Each cast throws ClassCastException if holder.host,
		// holder.target or holder.label holds another type.
		switch (mode) {
			case 0: {
				GroupEditFragment fragment = (GroupEditFragment) holder.host;
				GroupEntry editingGroup = fragment.editingGroup;
				// The includes text is set before updateInputView runs, so the refresh comes after
				// the new value is stored.
				editingGroup.includes = AmountFormatter.joinIds(p);
				GroupEditFragment host = (GroupEditFragment) holder.host;
				EditText editText = (EditText) holder.target;
				TextView textView = (TextView) holder.label;
				host.updateInputView(editText, textView);
				break;
			}
			default: {
				GroupEditFragment fragment = (GroupEditFragment) holder.host;
				GroupEntry editingGroup = fragment.editingGroup;
				editingGroup.includes = AmountFormatter.joinIds(p);
				GroupEditFragment host = (GroupEditFragment) holder.host;
				EditText editText = (EditText) holder.target;
				TextView textView = (TextView) holder.label;
				host.updateInputView(editText, textView);
				break;
			}
		}
	}
}
