/*
 * ArrayAdapter that renders two row layouts chosen by viewType. Type 0 shows a LabeledText as a
 * themed title, a summary and a radio icon. Any other type shows an IdLabel as a wrapped title
 * with a drag-handle icon. Colors come from AppUtils helpers keyed by the theme value, and a
 * recycled view passed in by the list is reused.
 */
package app.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braleria.spbook.R;

import java.util.ArrayList;

public final class ListRowAdapter2 extends ArrayAdapter {
    public final int viewType;
    public final ArrayList items;
    public final int theme;
    public final LayoutInflater inflater;
    public final int resource;

    /**
     * Both branches assign the same four fields, so viewType matters only in getView. items must
     * hold LabeledText when viewType is 0 and IdLabel otherwise, or getView throws
     * ClassCastException.
     */
    public ListRowAdapter2(Context context, int resource, ArrayList items, int theme, int viewType) {
        super(context, resource, items);
        this.viewType = viewType;
        if (viewType != 1) {
            this.resource = resource;
            this.items = items;
            this.theme = theme;
            this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
            return;
        }
        this.resource = resource;
        this.items = items;
        this.theme = theme;
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        switch (viewType) {
            case 0:
                // A recycled row keeps its old contents until rebound, so every property below is
                // set again on each call.
                if (view == null) {
                    view = this.inflater.inflate(resource, viewGroup, false);
                }
                LabeledText listItem = (LabeledText) items.get(i);
                // The row background uses the theme's button color; the false flag is forwarded
                // unchanged.
                AppUtils.setLayoutBackground((LinearLayout) view.findViewById(R.id.contentchooser_lay), theme, AppUtils.getButtonColor(theme), false);
                TextView textView = (TextView) view.findViewById(R.id.contentchooser_title);
                textView.setText(listItem.title);
                textView.setTextColor(AppUtils.getThemeColor(theme));
                TextView textView2 = (TextView) view.findViewById(R.id.contentchooser_sub);
                textView2.setText(listItem.summary);
                textView2.setTextColor(AppUtils.getLightColor(theme));
                ImageView imageView = (ImageView) view.findViewById(R.id.contentchooser_radio);
                // Clearing the background and tinting with MULTIPLY gives the icon the theme's
                // text color.
                imageView.setBackgroundColor(0);
                imageView.setColorFilter(AppUtils.getTextColorForTheme(theme), PorterDuff.Mode.MULTIPLY);
                // checkable picks the filled radio icon; otherwise the empty one is shown.
                imageView.setImageResource(listItem.checkable ? R.drawable.ic_radiobox_marked2 : R.drawable.ic_radiobox_blank2);
                break;
            default:
                if (view == null) {
                    view = this.inflater.inflate(resource, viewGroup, false);
                }
                IdLabel item = (IdLabel) items.get(i);
                TextView textView3 = (TextView) view.findViewById(R.id.listrow_reorder_title);
                TextUtils.TruncateAt truncateAt = TextUtils.TruncateAt.END;
                if (textView3 != null) {
                    // The title wraps to at most three lines and ends with an ellipsis; horizontal
                    // scrolling is turned off so wrapping applies.
                    textView3.setMaxLines(3);
                }
                if (textView3 != null) {
                    textView3.setEllipsize(truncateAt);
                }
                if (textView3 != null) {
                    textView3.setHorizontallyScrolling(false);
                }
                CharSequence charSequence = item.label;
                // A null label shows as empty text.
                if (charSequence == null) {
                    charSequence = "";
                }
                // Unlike the calls above, this one has no null check, so the layout must contain
                // listrow_reorder_title.
                textView3.setText(charSequence);
                textView3.setTextColor(AppUtils.getThemeColor(theme));
                ImageView imageView2 = (ImageView) view.findViewById(R.id.listrow_reorder_handle);
                imageView2.setBackgroundColor(0);
                imageView2.setColorFilter(AppUtils.getTextColorForTheme(theme), PorterDuff.Mode.MULTIPLY);
                // The drag-handle icon is tinted the same way as the radio icon in type 0.
                imageView2.setImageResource(R.drawable.ic_drag_handle);
                break;
        }
        return view;
    }
}
