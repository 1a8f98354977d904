package app.ui;

import android.content.Context;
import android.view.View;

/**
 * Click on the in-house banner (kind 2): shows the ads notice, from which the user can remove ads.
 */
public final class LongClickAction implements View.OnClickListener {
    public final Context context;
    public final int kind;

    public LongClickAction(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        AppUtils.showAdNotice(context);
    }
}
