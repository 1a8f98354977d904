/*
 * Supplies the three tab pages of PatternFragment to a ViewPager2, returning fragments held in the
 * host's fields rather than creating new ones.
 */
package app.ui;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public final class TabPagerAdapter extends FragmentStateAdapter {
    public final PatternFragment host;

    public TabPagerAdapter(PatternFragment patternFragment, Fragment fragment) {
        super(fragment);
        this.host = patternFragment;
    }

    @Override
    public final int getItemCount() {
        return 3;
    }

    /** The three tabs in button order: loaded patterns, custom patterns, prices. */
    @NonNull
    @Override
    public final Fragment createFragment(int position) {
        // Positions 0 and 1 map to the loaded and custom tabs; 2, and any other value, map to
        // priceTab.
        return position == 0 ? host.loadedTab : position == 1 ? host.customTab : host.priceTab;
    }
}
