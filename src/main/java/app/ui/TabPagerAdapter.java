package app.ui;

import androidx.fragment.app.Fragment;

public final class TabPagerAdapter extends androidx.viewpager2.adapter.e_2 {
    public final PatternFragment host;

    public TabPagerAdapter(PatternFragment patternFragment, Fragment fragment) {
        super(fragment);
        this.host = patternFragment;
    }

    @Override
    public final int getItemCount() {
        // The pager always has exactly three pages.
        return 3;
    }
}
