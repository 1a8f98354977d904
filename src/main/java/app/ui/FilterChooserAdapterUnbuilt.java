/*
 * Binds filter-chooser rows to a list of ListEntry objects, inflating one row layout and reusing
 * recycled views. The entry's id picks the look: 0 is a group header, and 1 to 5 are item rows
 * that differ in which of the expander, gap and check images show and in how the check image
 * follows the selected and expanded flags. Every color comes from AppUtils, keyed by the
 * colorIndex fixed at construction. For id 4, the ActivityHost's isFavorite on the entry's range
 * start picks the side icon.
 */
package app.ui;
// Never constructed anywhere (not in the first commit either): kept out of the build, moved verbatim from app/ui/FilterChooserAdapter.java, less the class's public modifier (the file is named otherwise).

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braleria.spbook.R;

import db.ActivityHost;

import java.util.ArrayList;

final class FilterChooserAdapter extends ArrayAdapter {
    public OverlayOpener filter;
    public final Context context;
    public final int layoutId;
    public final ArrayList items;
    /**
     * Asked only by id-4 rows whether the entry's range start is a favorite, which picks the side
     * icon.
     */
    public final ActivityHost callback;
    public final LayoutInflater inflater;
    /**
     * Theme index passed to every AppUtils color lookup, so all rows of one adapter share one
     * palette.
     */
    public final int colorIndex;

    public FilterChooserAdapter(Context context2, ArrayList arrayList, ActivityHost host, int i) {
        // The superclass gets the same list as items, so its row count and getView's index read
        // one list.
        super(context2, R.layout.listrow_filterchooser, arrayList);
        this.context = context2;
        this.layoutId = R.layout.listrow_filterchooser;
        this.items = arrayList;
        this.callback = host;
        this.inflater = (LayoutInflater) context2.getSystemService("layout_inflater");
        this.colorIndex = i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // The entry is looked up before any view work; a null entry returns the recycled or
        // freshly inflated view untouched.
        ListEntry entry = (ListEntry) this.items.get(i);
        // Recycled views keep the previous row's visibility and images, so each branch below sets
        // the ones its id relies on.
        if (view == null) {
            view = this.inflater.inflate(this.layoutId, viewGroup, false);
        }
        if (entry != null) {
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.filterchooser_layout);
            TextView textView = (TextView) view.findViewById(R.id.filterchooser_group);
            LinearLayout linearLayout2 = (LinearLayout) view.findViewById(R.id.filterchooser_item);
            ImageView imageView = (ImageView) view.findViewById(R.id.filterchooser_expander);
            ImageView imageView2 = (ImageView) view.findViewById(R.id.filterchooser_check);
            TextView textView2 = (TextView) view.findViewById(R.id.filterchooser_title);
            View gapView = view.findViewById(R.id.filterchooser_gap);
            int colorIndex = this.colorIndex;
            textView.setBackgroundColor(AppUtils.getCategoryColor(colorIndex));
            textView.setTextColor(AppUtils.getWhiteColor(colorIndex));
            textView2.setTextColor(AppUtils.getThemeColor(colorIndex));
            imageView2.setBackgroundColor(0);
            String label = entry.label;
            int type = entry.id;
            // Header: only the group text shows and the whole row takes the category color; the
            // item part is hidden, so its children need no reset.
            if (type == 0) {
                textView.setVisibility(View.VISIBLE);
                linearLayout2.setVisibility(View.GONE);
                textView.setText(label);
                linearLayout.setBackgroundColor(AppUtils.getCategoryColor(colorIndex));
            } else if (type == 1) {
                textView.setVisibility(View.GONE);
                linearLayout2.setVisibility(View.VISIBLE);
                gapView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                textView2.setVisibility(View.VISIBLE);
                imageView2.setVisibility(View.VISIBLE);
                AppUtils.setLayoutBackground(linearLayout, colorIndex, AppUtils.getButtonColor(colorIndex), false);
                textView2.setText(label);
                imageView2.setColorFilter(AppUtils.getTextColorForTheme(colorIndex), PorterDuff.Mode.MULTIPLY);
                // Id 1 shows one of two images by selected alone, with the full tint.
                imageView2.setImageResource(entry.selected ? 2131230968 : 2131230967);
            } else if (type == 2) {
                textView.setVisibility(View.GONE);
                linearLayout2.setVisibility(View.VISIBLE);
                gapView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                textView2.setVisibility(View.VISIBLE);
                imageView2.setVisibility(View.VISIBLE);
                AppUtils.setLayoutBackground(linearLayout, colorIndex, AppUtils.getButtonColor(colorIndex), false);
                textView2.setText(label);
                // Worked example for the mask below: an opaque 0xFF333333 ANDed with
                // Integer.MAX_VALUE gives 0x7F333333, roughly half opacity, while -1 leaves it as
                // is.
                int textColorForTheme = AppUtils.getTextColorForTheme(colorIndex);
                // Expanded entries drop the alpha bit of the tint.
                imageView2.setColorFilter((entry.expanded ? Integer.MAX_VALUE : -1) & textColorForTheme, PorterDuff.Mode.MULTIPLY);
                // The second image shows when the entry is selected or expanded, so with the
                // halved alpha an expanded but unselected entry looks partly marked.
                imageView2.setImageResource(!entry.selected && !entry.expanded ? 2131230922 : 2131230923);
            } else if (type == 3) {
                textView.setVisibility(View.GONE);
                linearLayout2.setVisibility(View.VISIBLE);
                gapView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                textView2.setVisibility(View.VISIBLE);
                imageView2.setVisibility(View.GONE);
                AppUtils.setLayoutBackground(linearLayout, colorIndex, AppUtils.getButtonColor(colorIndex), false);
                textView2.setText(label);
                imageView.setColorFilter(AppUtils.getTextColorForTheme(colorIndex), PorterDuff.Mode.MULTIPLY);
                imageView.setImageResource(2131230913);
            } else if (type == 4) {
                textView.setVisibility(View.GONE);
                linearLayout2.setVisibility(View.VISIBLE);
                gapView.setVisibility(View.GONE);
                LongRange range = entry.owner;
                // A range start of 0 hides the side icon with INVISIBLE, which keeps its space so
                // titles line up with the other rows; the entry's owner must be non-null here.
                imageView.setVisibility(range.rangeStart != 0 ? View.VISIBLE : View.INVISIBLE);
                textView2.setVisibility(View.VISIBLE);
                imageView2.setVisibility(View.VISIBLE);
                AppUtils.setLayoutBackground(linearLayout, colorIndex, AppUtils.getButtonColor(colorIndex), false);
                textView2.setText(label);
                int textColorForTheme2 = AppUtils.getTextColorForTheme(colorIndex);
                imageView2.setColorFilter((entry.expanded ? Integer.MAX_VALUE : -1) & textColorForTheme2, PorterDuff.Mode.MULTIPLY);
                imageView2.setImageResource(!entry.selected && !entry.expanded ? 2131230922 : 2131230923);
                imageView.setColorFilter(AppUtils.getTextColorForTheme(colorIndex), PorterDuff.Mode.MULTIPLY);
                imageView.setImageResource(this.callback.isFavorite(range.rangeStart) ? 2131230941 : 2131230960);
                // The click handler gets this adapter and the entry, so it can act on the row that
                // was drawn.
                imageView.setOnClickListener(new androidx.appcompat.widget.PairClickDispatcher(3, this, entry));
            } else if (type == 5) {
                textView.setVisibility(View.GONE);
                linearLayout2.setVisibility(View.VISIBLE);
                gapView.setVisibility(View.GONE);
                // Kept INVISIBLE rather than GONE, so id-5 titles align with id-4 rows.
                imageView.setVisibility(View.INVISIBLE);
                textView2.setVisibility(View.VISIBLE);
                imageView2.setVisibility(View.VISIBLE);
                AppUtils.setLayoutBackground(linearLayout, colorIndex, AppUtils.getButtonColor(colorIndex), false);
                textView2.setText(label);
                imageView2.setColorFilter(AppUtils.getTextColorForTheme(colorIndex), PorterDuff.Mode.MULTIPLY);
                // Uses the same two images as ids 2 and 4, but chosen by selected only and with
                // the full tint.
                imageView2.setImageResource(entry.selected ? 2131230923 : 2131230922);
            }
        }
        // Ids outside 0 to 5 return the view in whatever state it had.
        return view;
    }
}
