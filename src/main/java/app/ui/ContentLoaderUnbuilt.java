/*
 * Runnable that opens the record editor for an entry's settings, or shows why it cannot. It looks
 * up the fragment tagged "ContentFragment" through the activity's static fragment manager and
 * hands it to a ResumeRefresher. With settings.hasEntry and canEdit, it copies the settings into a
 * new StatsRecord2 for AmountFormatter.showEditDialog. With hasEntry but not canEdit, it shows the
 * activityHost dialog with a message. Without an entry, it copies them for showNewDialog.
 */
package app.ui;
// Never constructed anywhere (not in the first commit either): kept out of the build, moved verbatim from app/ui/ContentLoader.java, less the class's public modifier (the file is named otherwise).

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.data.AmountFormatter;
import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;

final class ContentLoader implements Runnable {

    public final AdConfig2 settings;
    /**
     * run uses this value only as the record's dataFilterId, in both editor branches.
     */
    public final long delayMs;
    public final Context context;
    public final ViewGroup container;
    public final AlertDialogFragment activityHost;

    public ContentLoader(AdConfig2 aSettings, long timeout, Context ctx, ViewGroup contentView, AlertDialogFragment alertDialogSeInfoDesc) {
        settings = aSettings;
        delayMs = timeout;
        context = ctx;
        container = contentView;
        activityHost = alertDialogSeInfoDesc;
    }

    @Override
    public void run() {
        androidx.fragment.app.FragmentManager frag = ActivitySPBook.fragmentManager;
        // cFragment is null when the static manager is null, the tag is missing or the fragment
        // has another type; that null is passed on to ResumeRefresher as is.
        Fragment fragment = (frag != null) ? frag.findFragmentByTag("ContentFragment") : null;
        ContentFragment cFragment = (fragment instanceof ContentFragment) ? (ContentFragment) fragment : null;
        if (settings.hasEntry) {
            if(settings.canEdit) {
                StatsRecord2 config = new StatsRecord2();
                config.setPeriod(settings.periodType, settings.periodStart, settings.periodEnd);
                config.perTransOption = settings.perTransOption;
                config.perTransValue = settings.perTransValue;
                config.rate = settings.rate;
                config.option = settings.option;
                config.filterType = settings.filterType;
                config.filterValue = settings.filterValue;
                config.dataFilterId = delayMs;
                config.dataFilterOption = settings.dataFilterOption;
                // ResumeRefresher kind 0 is used for an edit here, and kind 1 below for a new
                // entry.
                AmountFormatter.showEditDialog(context,
                        container, true, new ResumeRefresher(context, cFragment,
                                0), config, null, 0);
            } else {
                // activityHost is the dialog the caller passed in; only its title, message and OK
                // button are set here before it is shown.
                AlertDialogFragment alertDialog = activityHost;
                alertDialog.setTitleRes(R.string.sef_bsc);
                alertDialog.setMessageRes(R.string.sef_swx);
                alertDialog.setPositiveButtonRes(android.R.string.ok, null);
                alertDialog.showWithManager(((ActivitySPBook) context).getSupportFragmentManager());
            }
        } else {
            // Same copy as the edit branch, except that dataFilterOption is not copied for a new
            // entry.
            StatsRecord2 config = new StatsRecord2();
            config.setPeriod(settings.periodType, settings.periodStart, settings.periodEnd);
            config.perTransOption = settings.perTransOption;
            config.perTransValue = settings.perTransValue;
            config.rate = settings.rate;
            config.option = settings.option;
            config.filterType = settings.filterType;
            config.filterValue = settings.filterValue;
            config.dataFilterId = delayMs;
            AmountFormatter.showNewDialog(context, container, true,
                    new ResumeRefresher(context, cFragment, 1), config, null, 0);
        }
    }
}
