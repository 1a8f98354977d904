/*
 * Opens the edit dialog for one row of a multi-row list when that row is clicked, through the
 * adapter's host cast to GroupEditFragment.
 */
package app.ui;

import android.view.View;

public final class GroupRowEditClickListener implements View.OnClickListener {
    public final int mode;
    public final MultiRowAdapter2 owner;
    public final int position;

    public GroupRowEditClickListener(MultiRowAdapter2 owner, int position, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        int position = this.position;
        MultiRowAdapter2 owner = this.owner;
        // Both branches make the same call, so mode does not change the outcome; the host must be
        // a GroupEditFragment either way.
        switch (mode) {
            case 0:
                ((GroupEditFragment) owner.host).showEditDialog(position);
                break;
            default:
                GroupEditFragment noticeFragment = (GroupEditFragment) owner.host;
                noticeFragment.showEditDialog(position);
                break;
        }

    }
}
