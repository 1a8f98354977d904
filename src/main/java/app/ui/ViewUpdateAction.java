/*
 * Function1 callback that, when invoked, calls StringUtils.loadContent with the stored context,
 * container, options, flag and listener. The argument is cast to AlertDialogFragment first, so any
 * other non-null type throws ClassCastException; every kind value takes the same call.
 */
package app.ui;

import android.content.Context;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function1;
import util.StringUtils;

public final class ViewUpdateAction implements Function1 {
    public final int kind;
    public final Context context;
    public final ViewGroup container;
    public final EntryItem options;
    public final boolean flag;
    public final ValueListener helper;

    public ViewUpdateAction(Context context, ViewGroup container, EntryItem options, boolean flag, ValueListener helper, int kind) {
        this.kind = kind;
        this.context = context;
        this.container = container;
        this.options = options;
        this.flag = flag;
        this.helper = helper;
    }

    @Override
    public final Object invoke(Object obj) {
        AlertDialogFragment alertDialogFragment = (AlertDialogFragment) obj;
        switch (this.kind) {
            case 0:
            default:
                StringUtils.loadContent(this.context, this.container, this.options, this.flag, this.helper);
                break;
        }
        return null;
    }
}
