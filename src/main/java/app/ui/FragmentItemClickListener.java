/*
 * Sends list item clicks either to an alert dialog's own item callback or to a background task on
 * the SMS screen, depending on the kind given at construction.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import app.report2.DispatchRunnable;

/**
 * Fragment 项目点击监听器封装类
 */
public final class FragmentItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    public final int kind;
    public final Fragment fragment;

    public FragmentItemClickListener(Fragment fragment, int kind) {
        super();
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        switch (this.kind) {
            case 0: {
                AlertDialogFragment dialog = (AlertDialogFragment) this.fragment;
                // Passes the dialog and the clicked position to the callback stored on the dialog.
                dialog.itemClickListener.invoke(dialog, position);
                break;
            }
            default: {
                BeforeSmsFragment smsFragment = (BeforeSmsFragment) this.fragment;
                int clickedIndex = smsFragment.page;
                int itemIndex = clickedIndex - 1;
                int itemCount = 50;
                // Turns the 1-based page and the position on that page into an absolute index,
                // with 50 items per page; for example, page 3 and position 4 give (3 - 1) * 50 + 4
                // = 104.
                int index = itemIndex * itemCount + position;
                // The thread is not kept anywhere, so it cannot be cancelled from here.
                Thread thread = new Thread(new DispatchRunnable(smsFragment, index, 2));
                thread.start();
                break;
            }
        }
    }
}
