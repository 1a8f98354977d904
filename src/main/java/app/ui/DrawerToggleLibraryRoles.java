/*
 * Cases of DrawerToggle that serve only library/SDK internals on minified names; kept out of the build
 * (java-excludes.txt / kotlin-excludes.txt). Moved here verbatim from app/ui/DrawerToggle.java.
 */
// ---- lines 10-14 of the first commit

import app.db.CellClickHandler;
import app.db.IndicatorDelegate;
import app.db.LedgerDatabase;
import app.graphics.ArrowDrawable;
// ---- lines 32-48 of the first commit
    public View.OnClickListener navigationClickListener;
    /**
     * Starts true, so a first setDrawerIndicatorEnabled(true) changes nothing.
     */
    public boolean indicatorOpen = true;
    public boolean hintShown = false;
    public final Drawable homeIcon;

    public final ArrowDrawable arrowDrawable;

    public final androidx.drawerlayout.widget.DrawerLayout drawerLayout;
    /**
     * Both descriptions are app_name, so the announced text is the same in either drawer state.
     */
    public final int openDescRes;
    public final int closeDescRes;

// ---- lines 51-119 of the first commit
        this.indicatorDelegate = new LedgerDatabase(toolbar);
        toolbar.setNavigationOnClickListener(new CellClickHandler(this, 0));
        this.drawerLayout = drawerLayout;
        this.openDescRes = R.string.app_name;
        this.closeDescRes = R.string.app_name;
        this.arrowDrawable = new ArrowDrawable(((LedgerDatabase)indicatorDelegate).getContext());
        this.homeIcon = (android.graphics.drawable.Drawable) ((LedgerDatabase)indicatorDelegate).second;
    }

    /** Sets the navigation icon together with its content description. */
    public void setIcon(android.graphics.drawable.Drawable icon, int accessibilityDescRes) {
        // hintShown becomes true on the first call that finds the delegate without an icon and is
        // never reset here.
        if (!hintShown && !indicatorDelegate.hasIcon()) hintShown = true;
        indicatorDelegate.setIcon(icon, accessibilityDescRes);
    }

    /** Switches between the drawer arrow and the original home icon. */
    public void setDrawerIndicatorEnabled(boolean enable) {
        // Only a change of state swaps the icon. Repeating the current value does nothing.
        if (enable != indicatorOpen) {
            if (enable) {
                Drawable arrow = arrowDrawable;
                View drawer = drawerLayout.e(androidx.core.view.GravityCompat.START);
                // closeDescRes is used only when drawerLayout.e returns a START view that
                // DrawerLayout.n accepts; otherwise openDescRes is used.
                int contentDescRes = drawer != null && DrawerLayout.n(drawer) ? closeDescRes : openDescRes;
                setIcon(arrow, contentDescRes);
            } else {
                setIcon((android.graphics.drawable.Drawable) homeIcon, 0);
            }
            indicatorOpen = enable;
        }
    }

    /** Matches the arrow and its description to the drawer's current state. */
    public void syncIndicatorWithDrawer() {
        // Snaps the arrow to 1 or 0 using the same START-view test as setDrawerIndicatorEnabled.
        View drawer = drawerLayout.e(androidx.core.view.GravityCompat.START);
        if (drawer != null && DrawerLayout.n(drawer)) {
            setArrowProgress(1f);
        } else {
            setArrowProgress(0f);
        }
        if (indicatorOpen) {
            Drawable arrow = arrowDrawable;
            View openDrawer = drawerLayout.e(androidx.core.view.GravityCompat.START);
            int contentDescRes = openDrawer != null && DrawerLayout.n(openDrawer) ? closeDescRes : openDescRes;
            setIcon(arrow, contentDescRes);
        }
    }

    /**
     * flipped changes only at exactly 0 or 1. Values in between keep the last state, and
     * invalidateSelf runs only when flipped actually changes. setProgress always runs.
     */
    public void setArrowProgress(float slideOffset) {
        if (slideOffset == 1f) {
            if (!arrowDrawable.flipped) {
                arrowDrawable.flipped = true;
                arrowDrawable.invalidateSelf();
            }
        } else if (slideOffset == 0f) {
            if (arrowDrawable.flipped) {
                arrowDrawable.flipped = false;
                arrowDrawable.invalidateSelf();
            }
        }
        arrowDrawable.setProgress(slideOffset);
// ---- lines 125-128 of the first commit
        setArrowProgress(0f);
        if (indicatorOpen) {
            indicatorDelegate.setDescriptionRes(openDescRes);
        }
// ---- lines 191-194 of the first commit
        setArrowProgress(1f);
        if (indicatorOpen) {
            indicatorDelegate.setDescriptionRes(closeDescRes);
        }
// ---- lines 226-235 of the first commit
    public void onDrawerSlide(View drawerView, float slideOffset) {
        if (animateSlide) {
            // Offsets are clamped to [0, 1], so 1.02 becomes 1 and flips the arrow.
            setArrowProgress(Math.min(1f, Math.max(0f, slideOffset)));
        } else {
            setArrowProgress(0f);
        }
    }

    @Override
