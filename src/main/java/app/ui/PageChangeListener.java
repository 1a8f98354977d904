/*
 * Page-change listener for two pagers, with target cast according to kind. Kind 0 drives a
 * CalendarSettings month pager and turns the selected page's title into the shown year and month.
 * Other kinds drive a ContentFragment tab strip, sliding its cursor during scrolls and recoloring
 * tabs on selection. Scroll-state changes are ignored.
 */
package app.ui;

public final class PageChangeListener implements androidx.viewpager.widget.ViewPager.OnPageChangeListener {
    public final int kind;
    public final Object target;

    public PageChangeListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageScrolled(int i, float f, int i2) {
        switch (kind) {
            case 0:
                return;
            default:
                ContentFragment contentFragment = (ContentFragment) target;
                ColorBarView tabCursor = contentFragment.tabCursor;
                // The width is split into five slots. style is the 1-based slot, and offset is
                // that slot's left edge plus the scrolled fraction of a slot. Example: width 500,
                // position 2 and fraction 0.5 give 200 + 50 = 250.
                tabCursor.style = i + 1;
                int width = tabCursor.getWidth();
                ContentFragment owner = tabCursor.model;
                owner.pagerAdapter.getClass();
                int i3 = width / 5;
                int i4 = (tabCursor.style - 1) * i3;
                int width2 = tabCursor.getWidth();
                owner.pagerAdapter.getClass();
                tabCursor.offset = (int) (((width2 / 5) * f) + i4);
                ((ContentFragment) target).tabCursor.invalidate();
                return;
        }
    }

    @Override
    public final void onPageSelected(int i) {
        int i2;
        switch (kind) {
            case 0:
                CalendarSettings datePickerView = (CalendarSettings) target;
                androidx.viewpager.widget.PagerAdapter adapter = datePickerView.monthPager.getAdapter();
                CharSequence pageTitle = adapter == null ? null : adapter.getPageTitle(i);
                String charSequence;
                // A missing adapter or title becomes "", which fails to parse and yields month
                // index 0.
                if (pageTitle == null || (charSequence = pageTitle.toString()) == null) {
                    charSequence = "";
                }
                String str = charSequence;
                try {
                    i2 = Integer.parseInt(str);
                } catch (Exception unused) {
                    i2 = 0;
                }
                // The title is read as year*12 + month-1, so 25 gives year 2, month 2. On page 0
                // or 199, unless pagerPosition equals the bound derived from minYear or maxYear,
                // scrollToMonth repositions the pager instead.
                if ((i != 0 || datePickerView.pagerPosition == datePickerView.minYear * 12) && (i != 199 || datePickerView.pagerPosition == (datePickerView.maxYear * 12) - 188)) {
                    datePickerView.pageYear = i2 / 12;
                    datePickerView.pageMonth = (i2 % 12) + 1;
                    datePickerView.updateTitle();
                    return;
                } else {
                    datePickerView.scrollToMonth(i2 / 12, (i2 % 12) + 1);
                    return;
                }
            default:
                int i3 = ContentFragment.DEFAULT_TAB;
                ((ContentFragment) target).updateTabColors();
                return;
        }
    }
}
