/*
 * Shows the tag editing dialog when taskType is 0, and does nothing for any other type. With no
 * tags, flag true opens the tag edit dialog directly. Otherwise a notice dialog offers an Add
 * button. With tags, a list dialog shows each one with a "#" prefix, plus Add and cancel, and a
 * reorder icon when there are two or more. Fields are typed Object and cast per task type. The
 * context must be an ActivitySPBook because its fragment manager shows the dialog.
 */
package app.ui;

import android.content.Context;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function1;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;

import java.util.ArrayList;
import java.util.Map;

public final class TagDialogTask implements Runnable {
    public final boolean flag;
    /**
     * For taskType 0 these are cast to Context, ArrayList<IdTitlePair>, ViewGroup and
     * MemoTagListener.
     */
    public final Object context;
    public final Object list;
    public final Object group;
    public final Object loader;
    public final int taskType;

    public TagDialogTask(Object context, Object list, boolean b, Object group, Object loader, int acttag) {
        this.taskType = acttag;
        this.context = context;
        this.list = list;
        this.flag = b;
        this.group = group;
        this.loader = loader;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0: {
                Context ctx = (Context) context;
                ArrayList<IdTitlePair> tagList = (ArrayList<IdTitlePair>) list;
                ViewGroup container = (ViewGroup) group;
                MemoTagListener adLoader = (MemoTagListener) loader;
                // Both dialogs are built up front, but at most one is shown, depending on whether
                // any tags exist.
                final AlertDialogFragment alertDialog = AppUtils.buildThemedSettings(ctx);
                final AlertDialogFragment builder = AppUtils.createThemeConfig(ctx);
                if (tagList.size() == 0) {
                    if (flag) {
                        DataSyncHelper.showTagEditDialog(ctx, container, adLoader, tagList, 0);
                    } else {
                        alertDialog.setTitleRes(R.string.lan_tag_edit);
                        alertDialog.setMessageRes(R.string.lan_tag_noexist);
                        alertDialog.setPositiveButtonRes(R.string.bas_add,
                                new ListRefreshAction(ctx, container, adLoader, (ArrayList) tagList, 0));
                        alertDialog.setNegativeButtonRes(android.R.string.cancel,
                                new ActionDispatchLambda(0, ctx, container, adLoader));
                        // The cancel callback is separate from the negative button, so dismissing
                        // by cancel also dispatches an action.
                        alertDialog.onCancelCallback = new ActionDispatchLambda(1, ctx, container, adLoader);
                        alertDialog.showWithManager(((ActivitySPBook) ctx).getSupportFragmentManager());
                    }
                } else {
                    String[] labels = new String[tagList.size()];
                    for (int i = 0; i < labels.length; i++) {
                        labels[i] = "";
                    }
                    for (int i = 0; i < tagList.size(); i++) {
                        // Each label is built from "#" and the tag title, in the same index order
                        // as tagList.
                        labels[i] = app.util.AppUtils.concatTwo("#", tagList.get(i).title);
                    }
                    builder.setTitleRes(R.string.lan_tag_edit);
                    builder.setPositiveButtonRes(R.string.bas_add,
                            new ListRefreshAction(ctx, container, adLoader, (ArrayList) tagList, 1));
                    builder.setNegativeButtonRes(android.R.string.cancel,
                            new ActionDispatchLambda(2, ctx, container, adLoader));
                    builder.onCancelCallback = new ActionDispatchLambda(3, ctx, container, adLoader);
                    // A tap reports an index into labels, which lines up with tagList because both
                    // share the same order.
                    builder.setItems(labels, new CellUpdateLambda(ctx, container, adLoader, tagList, 1));
                    // The reorder icon is added only when there is more than one tag.
                    if (tagList.size() > 1) {
                        builder.setTitleLeftIcon(R.drawable.ic_reorder,
                                new ActionDispatchLambda(4, ctx, container, adLoader));
                    }
                    // The context is cast to ActivitySPBook to reach its support fragment manager.
                    builder.showWithManager(((ActivitySPBook) ctx).getSupportFragmentManager());
                }
                return;
            }
        }
    }
}
