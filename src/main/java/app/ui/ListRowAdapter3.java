/*
 * Populates list rows from one ArrayAdapter subclass: getView reads the item at pos from the
 * shared list, reuses convertView or inflates the mode's layout, then sets text, colors and
 * visibility from fields read off the owner. In mode 0 a row's type selects one of three layers
 * inside the same inflated view (date-and-sum, entry, message), and types 1 and 3 fill the same
 * entry views with different time and place text. In mode 1 a row is either a placeholder or a
 * recurring entry whose schedule text is assembled from resource strings. The adapter's own fields
 * are final, and every theme, font and display setting is read from the owner at bind time.
 */
package app.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braleria.spbook.CSVAutoFitTextView;
import com.braleria.spbook.R;


import java.util.ArrayList;
import java.util.Locale;

/**
 * Binds one of two row layouts depending on the constructor used. Mode 0 shows RecordItem rows for
 * an EntryListView owner, and mode 1 shows RecurringEntry rows for an EntryList owner. The
 * owner is stored as Object and cast back per mode, so each mode must only be paired with its own
 * owner type and item type.
 */
public final class ListRowAdapter3 extends ArrayAdapter {

    /**
     * The same list passed to the ArrayAdapter constructor, so getView reads positions from the
     * list whose size the base adapter reports. A null element skips all binding and leaves the
     * row as it was inflated or recycled.
     */
    public final ArrayList items;
    /**
     * Used for weekday names in mode 1 and for formatDate in mode 0. It is resolved once in the
     * constructor from getLocaleAt(…, 0), and Locale.getDefault() is used when the context is null
     * or no locale comes back.
     */
    public final Locale locale;
    public final int mode;
    /**
     * Also handed to the base constructor, but because getView is overridden, rows are inflated
     * here from this field with attachToRoot false.
     */
    public final int rowLayout;
    public final LayoutInflater inflater;
    /**
     * Holds either an EntryListView or an EntryList. getView casts it according to mode, so a
     * mismatch fails with ClassCastException on the first bound row.
     */
    public final Object owner;
    /**
     * In getView this is used only by setGradientBackground in mode 0; other resource lookups go
     * through the owner's own context.
     */
    public final Context context;

    public ListRowAdapter3(EntryListView view, Context context, ArrayList data) {
        super(context, R.layout.listrow_cmlist, data);
        mode = 0;
        owner = view;
        this.context = context;
        rowLayout = R.layout.listrow_cmlist;
        items = data;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The locale comes from the context given here, whereas the mode-1 constructor reads it
        // from the owner's context.
        Locale resolvedLocale = this.context == null ? Locale.getDefault() : app.util.AppUtils.getLocaleAt(this.context, 0);
        locale = resolvedLocale != null ? resolvedLocale : Locale.getDefault();
    }

    public ListRowAdapter3(EntryList saver, Context context, ArrayList data) {
        super(context, R.layout.listrow_shortcut, data);
        mode = 1;
        owner = saver;
        // Reads saver.context, not the context argument, so saver must be non-null. The locale
        // therefore follows the owner even when a different context is passed for inflation.
        Locale resolvedLocale = saver.context == null ? Locale.getDefault() : app.util.AppUtils.getLocaleAt(saver.context, 0);
        locale = resolvedLocale != null ? resolvedLocale : Locale.getDefault();
        this.context = context;
        rowLayout = R.layout.listrow_shortcut;
        items = data;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final View getView(int pos, View convertView, ViewGroup parent) {
        // mode is fixed per instance and only one layout is ever inflated, so a convertView always
        // has this adapter's row layout and can be reused without a type check.
        switch (mode) {
            case 1 -> {
                // Mode 1 casts every item to RecurringEntry, so the list may hold only that type
                // or null.
                RecurringEntry row = (RecurringEntry) items.get(pos);
                // A recycled row keeps the visibility and colors of its last bind. That is why
                // both branches below set the visibility of okData and noData explicitly.
                View view = convertView != null ? convertView : inflater.inflate(rowLayout, parent, false);
                if (row != null) {
                    LinearLayout okData = view.findViewById(R.id.shortcutrow_okdata);
                    LinearLayout noData = view.findViewById(R.id.shortcutrow_nodata);
                    String autoText = "";
                    // type code 20 marks the empty placeholder row
                    if (row.kind == 20) {
                        // INVISIBLE, unlike GONE, keeps the hidden layer's space in the layout.
                        okData.setVisibility(View.INVISIBLE);
                        noData.setVisibility(View.VISIBLE);

                        TextView nodataText = view.findViewById(R.id.shortcutrow_nodatatext);
                        nodataText.setTextColor(AppUtils.getAccentColor2(((EntryList) owner).theme));

                        ColorDrawable selectDr = new ColorDrawable(AppUtils.getHighlightColor(((EntryList) owner).theme));
                        ColorDrawable normalDr = new ColorDrawable(AppUtils.getButtonColor(((EntryList) owner).theme));
                        StateListDrawable drawables = new StateListDrawable();
                        drawables.addState(new int[] { android.R.attr.state_pressed }, selectDr);
                        drawables.addState(new int[] { android.R.attr.state_selected }, selectDr);
                        // Pressed and selected share the highlight color. The empty state set
                        // matches any state, so it must stay after the specific ones, because
                        // StateListDrawable uses the first state set that matches.
                        drawables.addState(new int[] { }, normalDr);
                        noData.setBackground(drawables);
                    } else {
                        okData.setVisibility(View.VISIBLE);
                        noData.setVisibility(View.INVISIBLE);

                        ColorDrawable selectDr = new ColorDrawable(AppUtils.getHighlightColor(((EntryList) owner).theme));
                        ColorDrawable normalDr = new ColorDrawable(AppUtils.getButtonColor(((EntryList) owner).theme));
                        // Uses the same pressed/selected/normal drawable as the placeholder
                        // branch, applied to the data layer instead.
                        StateListDrawable drawables = new StateListDrawable();
                        drawables.addState(new int[] { android.R.attr.state_pressed }, selectDr);
                        drawables.addState(new int[] { android.R.attr.state_selected }, selectDr);
                        drawables.addState(new int[] { }, normalDr);
                        okData.setBackground(drawables);

                        TextView where = view.findViewById(R.id.shortcutrow_where);
                        where.setTextColor(AppUtils.getThemeColor(((EntryList) owner).theme));
                        where.setText(row.where);

                        TextView category = view.findViewById(R.id.shortcutrow_cate);
                        category.setTextColor(AppUtils.getAccentColor2(((EntryList) owner).theme));

                        String catStr, subcatStr, cateText;
                        // The no-category text is used only when both ids are 0; otherwise both
                        // names are looked up through the helper, even if just one of the ids is
                        // 0.
                        if (row.categoryId == 0 && row.subcategoryId == 0) {
                            // %s is substituted with String.replace, not String.format, so the
                            // result is simply "- " followed by the no-category string.
                            cateText = "- %s".replace("%s", ((EntryList) owner).context.getString(R.string.lan_nocate));
                        } else {
                            catStr = ((EntryList) owner).helper.nameOf(row.categoryId);
                            subcatStr = ((EntryList) owner).helper.nameOf(row.subcategoryId);
                            // Example: the names "Food" and "Lunch" give "- Food(Lunch)".
                            cateText = "- [cat]([sbc])".replace("[cat]", catStr).replace("[sbc]", subcatStr);
                        }
                        category.setText(cateText);

                        CSVAutoFitTextView price = view.findViewById(R.id.shortcutrow_price);
                        price.setTextColor(AppUtils.getThemeColor(((EntryList) owner).theme));
                        // The price is formatted by the currency of the shared BudgetStore
                        // instance, not by this adapter's locale.
                        price.setText(BudgetStore.getInstance().currency.formatValue(row.price));

                        CSVAutoFitTextView auto = view.findViewById(R.id.shortcutrow_auto);
                        auto.setTextColor(AppUtils.getAccentColor2(((EntryList) owner).theme));
                        // The kind pairs 1/11, 2/12 and 3/13 produce the same schedule text. Any
                        // other kind leaves autoText empty, so the auto field of a recycled row is
                        // cleared.
                        switch (row.kind) {
                            case 1, 11:
                                autoText = ((EntryList) owner).context.getString(R.string.lan_aut_evd);
                                break;
                            case 2, 12:
                                autoText = ((EntryList) owner).context.getString(R.string.lan_aut_evw);
                                // row.flags is used directly as the index into both weekday-name
                                // arrays (the "EEEE" long and "EEE" short patterns), so it must
                                // lie within their bounds. Whichever of [week_long] and
                                // [week_short] the resource contains is then replaced.
                                String ldata1 = AppUtils.getWeekdayNames("EEEE", locale)[row.flags];
                                String sdata1 = AppUtils.getWeekdayNames("EEE", locale)[row.flags];
                                autoText = autoText.replace("[week_long]", ldata1);
                                autoText = autoText.replace("[week_short]", sdata1);
                                break;
                            case 3, 13:
                                // flags 1 to 31 name a day of the month through lan_xdaystr. Any
                                // value other than these and 32 leaves autoText empty before it is
                                // inserted into lan_aut_evm.
                                if (row.flags >= 1 && row.flags <= 31) {
                                    autoText = ((EntryList) owner).context.getString(R.string.lan_xdaystr).replace("%d", Integer.toString(row.flags));
                                } else if (row.flags == 32) {
                                    // 32 stands for the last day of the month
                                    autoText = ((EntryList) owner).context.getString(R.string.lan_ldaystr);
                                }
                                // The day text is nested into the monthly template at %s.
                                autoText = ((EntryList) owner).context.getString(R.string.lan_aut_evm).replace("%s", autoText);
                                // The whole string is case-normalized: the first character is
                                // upper-cased and the rest lower-cased, both with the default
                                // locale. For instance, a composed "every month ON 15TH" would
                                // become "Every month on 15th". Capitals inside the day text are
                                // lowered as well.
                                autoText = autoText.substring(0, 1).toUpperCase() + autoText.substring(1).toLowerCase();
                                break;
                        }
                        auto.setText(autoText);
                    }
                }
                return view;
            }
            default -> {
                // Mode 0 casts every item to RecordItem, so the list may hold only that type or
                // null.
                RecordItem row = (RecordItem) items.get(pos);
                View view = convertView != null ? convertView : inflater.inflate(rowLayout, parent, false);
                if (row != null) {
                    FrameLayout layout = view.findViewById(R.id.cmdata_layout);
                    // A selected row gets the group style. Otherwise setPressableBackground
                    // receives the theme and the owner's selecting flag.
                    if (row.selected) {
                        AppUtils.styleGroup(((EntryListView) owner).themeId, layout);
                    } else {
                        AppUtils.setPressableBackground(layout, ((EntryListView) owner).themeId, ((EntryListView) owner).selecting);
                    }

                    LinearLayout dateData = view.findViewById(R.id.cmdata_date);
                    LinearLayout itemData = view.findViewById(R.id.cmdata_item);
                    LinearLayout nodata = view.findViewById(R.id.cmdata_nodata);

                    // refId is the category id: type 0 compares it to -1, and types 1 and 3
                    // combine it with the subcategory id.
                    long refId = row.category;
                    double amount = row.price;
                    // Types 0 to 3 are handled. Each handled type sets the visibility of all three
                    // layers, so a recycled row shows only the one layer for its current type. An
                    // unknown type matches no case and leaves the recycled contents unchanged.
                    switch (row.type) {
                        case 0 -> {
                                // Type 0 shows only the date-and-sum layer, with both texts sized
                                // from font_btn and the owner's font-size setting.
                                dateData.setVisibility(View.VISIBLE);
                                itemData.setVisibility(View.GONE);
                                nodata.setVisibility(View.GONE);

                                View notification = view.findViewById(R.id.cmdata_date_noti);

                                TextView date = view.findViewById(R.id.cmdata_date_date);
                                TextView sum = view.findViewById(R.id.cmdata_date_sum);

                                AppUtils.setTextViewSize(((EntryListView) owner).context, date, R.dimen.font_btn, ((EntryListView) owner).fontSizeId);
                                AppUtils.setTextViewSize(((EntryListView) owner).context, sum, R.dimen.font_btn, ((EntryListView) owner).fontSizeId);

                                AppUtils.setGradientBackground(context, date, ((EntryListView) owner).themeId);

                                SpannableStringBuilder str;
                                String strData;

                                // Bold rows wrap the date and the sum in a StyleSpan that covers
                                // the whole string and use the theme color. Plain rows get no
                                // spans and use the accent color. The builder is cleared and
                                // refilled for the sum only after the date text has been set.
                                if (row.bold) {
                                    str = new SpannableStringBuilder();
                                    strData = EntryListView.formatDate(((EntryListView) owner), row, locale);
                                    str.append(strData);
                                    str.setSpan(new StyleSpan(Typeface.BOLD), 0, strData.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    date.setText(str);
                                    date.setTextColor(AppUtils.getThemeColor(((EntryListView) owner).themeId));

                                    str.clear();
                                    strData = EntryListView.formatAmount(((EntryListView) owner), amount);
                                    str.append(strData);
                                    str.setSpan(new StyleSpan(Typeface.BOLD), 0, strData.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    sum.setText(str);
                                    sum.setTextColor(AppUtils.getThemeColor(((EntryListView) owner).themeId));
                                } else {
                                    date.setText(EntryListView.formatDate(((EntryListView) owner), row, locale));
                                    strData = EntryListView.formatAmount(((EntryListView) owner), amount);
                                    sum.setText(strData);
                                    date.setTextColor(AppUtils.getAccentColor2(((EntryListView) owner).themeId));
                                    sum.setTextColor(AppUtils.getAccentColor2(((EntryListView) owner).themeId));
                                }

                                // The marker shows only when notifications are on, the category id
                                // is -1 and the row is not bold. Example: notifySetting true,
                                // category -1 and bold false show it in the category color, while
                                // bold true hides it.
                                if (((EntryListView) owner).notifySetting && refId == -1 && !row.bold) {
                                    notification.setVisibility(View.VISIBLE);
                                    notification.setBackgroundColor(AppUtils.getCategoryColor(((EntryListView) owner).themeId));
                                } else {
                                    notification.setVisibility(View.GONE);
                                }
                        }
                        case 1 -> {
                                // Types 1 and 3 both use the entry layer. Type 1 resizes its five
                                // texts with font_tap and the owner's font setting, while type 3
                                // leaves their sizes as they are.
                                long refId2 = row.subcategory;
                                int hour = row.hour;
                                int minute = row.minute;
                                String category = row.title;
                                String orgStr = row.memo;

                                View notification = view.findViewById(R.id.cmdata_item_noti);

                                TextView item = view.findViewById(R.id.cmdata_item_item);
                                TextView where = view.findViewById(R.id.cmdata_item_where);
                                TextView amountText = (CSVAutoFitTextView) view.findViewById(R.id.cmdata_item_amount);

                                CSVAutoFitTextView autoDate = view.findViewById(R.id.cmdata_item_date);
                                CSVAutoFitTextView autoTime = view.findViewById(R.id.cmdata_item_time);

                                AppUtils.setTextViewSize(((EntryListView) owner).context, autoDate, R.dimen.font_tap, ((EntryListView) owner).fontSizeId);
                                AppUtils.setTextViewSize(((EntryListView) owner).context, autoTime, R.dimen.font_tap, ((EntryListView) owner).fontSizeId);
                                AppUtils.setTextViewSize(((EntryListView) owner).context, item, R.dimen.font_tap, ((EntryListView) owner).fontSizeId);
                                AppUtils.setTextViewSize(((EntryListView) owner).context, where, R.dimen.font_tap, ((EntryListView) owner).fontSizeId);
                                AppUtils.setTextViewSize(((EntryListView) owner).context, amountText, R.dimen.font_tap, ((EntryListView) owner).fontSizeId);

                                AppUtils.setTruncation(where, 1, null);

                                itemData.setVisibility(View.VISIBLE);
                                dateData.setVisibility(View.GONE);
                                nodata.setVisibility(View.GONE);

                                // isInc is true only when both the category and subcategory ids
                                // are 0. For example, 0/0 gives true and 0/5 gives false. It
                                // controls the marker below.
                                boolean isInc = refId == 0 && refId2 == 0;

                                {
                                    if (((EntryListView) owner).notifySetting && isInc) {
                                        notification.setVisibility(View.VISIBLE);
                                        // Theme ids 1 to 13 each map to a fixed marker color, and
                                        // any other id uses the default color.
                                        switch(((EntryListView) owner).themeId) {
                                            case 1 ->
                                                    notification.setBackgroundColor(0xff44484f);
                                            case 2 ->
                                                    notification.setBackgroundColor(0xff475e70);
                                            case 3 ->
                                                    notification.setBackgroundColor(0xfff06292);
                                            case 4 ->
                                                    notification.setBackgroundColor(0xff5d4037);
                                            case 5 ->
                                                    notification.setBackgroundColor(0xffffa000);
                                            case 6 ->
                                                    notification.setBackgroundColor(0xff6488b9);
                                            case 7 ->
                                                    notification.setBackgroundColor(0xff00796b);
                                            case 8 ->
                                                    notification.setBackgroundColor(0xff388e3c);
                                            case 9 ->
                                                    notification.setBackgroundColor(0xffc62828);
                                            case 10 ->
                                                    notification.setBackgroundColor(0xffab47bc);
                                            case 11 ->
                                                    notification.setBackgroundColor(0xff303f9f);
                                            case 12 ->
                                                    notification.setBackgroundColor(0xff0097a7);
                                            case 13 ->
                                                    notification.setBackgroundColor(0xfff4511e);
                                            default ->
                                                    notification.setBackgroundColor(0xff41495b);
                                        }
                                    } else {
                                        notification.setVisibility(View.GONE);
                                    }

                                    // lmdSetting 0 shows the hour and minute pair, joined by ":",
                                    // in the time view. Any other value shows the month/day text
                                    // instead. Each branch hides the other view, so a recycled row
                                    // never shows both.
                                    if (((EntryListView) owner).lmdSetting == 0) {
                                        autoDate.setVisibility(View.GONE);
                                        autoTime.setVisibility(View.VISIBLE);

                                        // Themes 2, 3 and 5 have their own secondary text color,
                                        // and all other themes share the default.
                                        int argb = switch(((EntryListView) owner).themeId) {
                                            case 2  -> 0xffbababa;
                                            case 3  -> 0xff500018;
                                            case 5  -> 0xff664f26;
                                            default -> 0xff404040;
                                        };

                                        autoTime.setTextColor(argb);
                                        autoTime.setText(AppUtils.formatPair(hour, minute, ":"));
                                    } else {
                                        autoDate.setVisibility(View.VISIBLE);
                                        autoTime.setVisibility(View.GONE);

                                        int argb = switch(((EntryListView) owner).themeId) {
                                            case 2  -> 0xffbababa;
                                            case 3  -> 0xff500018;
                                            case 5  -> 0xff664f26;
                                            default -> 0xff404040;
                                        };

                                        autoDate.setTextColor(argb);
                                        Context ownerContext = ((EntryListView) owner).context;
                                        String autoDataText;
                                        if (ownerContext != null) {
                                            String str = ownerContext.getString(R.string.datestr_moda);
                                            // Both placeholders are filled with zero-padded
                                            // two-digit values; for example, month 3 and day 7
                                            // give "03" and "07". A null resource string or a null
                                            // owner context ends as an empty text.
                                            autoDataText = str != null ? str.replace("[month]", String.format("%02d", row.month)) : null;
                                            autoDataText = autoDataText != null ? autoDataText.replace("[date]", String.format("%02d", row.day)) : null;
                                            if (autoDataText == null) {
                                                autoDataText = "";
                                            }
                                        } else {
                                            autoDataText = "";
                                        }
                                        autoDate.setText(autoDataText);
                                    }
                                }

                                {
                                    item.setTextColor(AppUtils.getAccentColor2(((EntryListView) owner).themeId));
                                    where.setTextColor(AppUtils.getAccentColor2(((EntryListView) owner).themeId));
                                    amountText.setTextColor(AppUtils.getAccentColor2(((EntryListView) owner).themeId));
                                }

                                {
                                    // With dscSetting 1, a non-blank memo is shown after
                                    // cleanSummary. Otherwise, including when the memo is blank,
                                    // the row title is shown.
                                    if (((EntryListView) owner).dscSetting == 1 && !AppUtils.isBlank(orgStr)) {
                                        where.setText(AppUtils.cleanSummary(orgStr));
                                    } else {
                                        where.setText(category);
                                    }
                                }

                                {
                                    // The amount is formatted through the owner's formatAmount and
                                    // is not styled per row.
                                    String strOrg = EntryListView.formatAmount(((EntryListView) owner), amount);
                                    amountText.setText(strOrg);
                                }

                                {
                                    String strData = "";
                                    // dslSetting 0 and 1 pick the note with the flag true or
                                    // false. Any other value shows the name for row.card, or an
                                    // empty text when no registry is loaded.
                                    switch (((EntryListView) owner).dslSetting) {
                                        case 0 -> strData = EntryListView.pickNote(((EntryListView) owner), row, true);
                                        case 1 -> strData = EntryListView.pickNote(((EntryListView) owner), row, false);
                                        default -> {
                                            CardRegistry r = BudgetStore.getInstance().expenseCategories;
                                            strData = r != null ? r.getNameById(row.card) : "";
                                        }
                                    }
                                    item.setText(strData);
                                }
                        }
                        // Type 2 shows only the message layer. When an owner context exists, its
                        // text size is derived from font_btn and the owner's font-size setting.
                        case 2 -> {
                                itemData.setVisibility(View.GONE);
                                dateData.setVisibility(View.GONE);
                                nodata.setVisibility(View.VISIBLE);

                                TextView nodataText = view.findViewById(R.id.cmdata_nodata_text);

                                Context ownerContext = ((EntryListView) owner).context;
                                if (ownerContext != null) {
                                    float fontSize;
                                    // fontSizeId 1 scales the size by 1.10 and 2 scales it by
                                    // 1.20. For example, a 40 px font_btn gives 44 px or 48 px,
                                    // and any other id uses 40 px unscaled. The unit is pixels
                                    // because getDimensionPixelSize already returns pixels.
                                    switch (((EntryListView) owner).fontSizeId) {
                                        case 1 -> {
                                            fontSize = ownerContext.getResources().getDimensionPixelSize(R.dimen.font_btn);
                                            if (nodataText != null)
                                                nodataText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize * 1.10f);
                                        }
                                        case 2 -> {
                                            fontSize = ownerContext.getResources().getDimensionPixelSize(R.dimen.font_btn);
                                            if (nodataText != null)
                                                nodataText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize * 1.20f);
                                        }
                                        default -> {
                                            if (nodataText != null)
                                                nodataText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ownerContext.getResources().getDimensionPixelSize(R.dimen.font_btn));
                                        }
                                    }

                                    // initTextSize is called only when an owner context was
                                    // available, only after the size above has been set, and only
                                    // for the auto-fit subclass.
                                    if (nodataText instanceof CSVAutoFitTextView af)
                                        af.initTextSize();
                                }

                                // modeIndex 0 selects sef_dla, and any other value selects
                                // sef_nsi.
                                nodataText.setText(((EntryListView) owner).modeIndex == 0 ? R.string.sef_dla : R.string.sef_nsi);

                                // The same per-theme secondary color rule as in the entry rows
                                // applies to the message text.
                                int argb = switch(((EntryListView) owner).themeId) {
                                    case 2  -> 0xffbababa;
                                    case 3  -> 0xff500018;
                                    case 5  -> 0xff664f26;
                                    default -> 0xff404040;
                                };

                                nodataText.setTextColor(argb);
                        }
                        // Type 3 fills the entry layer like type 1, but it joins hour and minute
                        // with "/" instead of ":" and shows a fixed resource text where type 1
                        // shows the month and day.
                        case 3 -> {
                                long refId2 = row.subcategory;
                                int hour = row.hour;
                                int minute = row.minute;
                                String category = row.title;
                                String orgStr = row.memo;

                                View notification = view.findViewById(R.id.cmdata_item_noti);

                                TextView date = view.findViewById(R.id.cmdata_item_date);
                                TextView time = view.findViewById(R.id.cmdata_item_time);
                                TextView item = view.findViewById(R.id.cmdata_item_item);
                                TextView where = view.findViewById(R.id.cmdata_item_where);
                                TextView amountText = view.findViewById(R.id.cmdata_item_amount);

                                itemData.setVisibility(View.VISIBLE);
                                dateData.setVisibility(View.GONE);
                                nodata.setVisibility(View.GONE);

                                AppUtils.setTruncation(where, 1, null);

                                boolean isInc = refId == 0 && refId2 == 0;

                                {
                                    if (((EntryListView) owner).notifySetting && isInc) {
                                        notification.setVisibility(View.VISIBLE);

                                        switch(((EntryListView) owner).themeId) {
                                            case 1 ->
                                                    notification.setBackgroundColor(0xff44484f);
                                            case 2 ->
                                                    notification.setBackgroundColor(0xff475e70);
                                            case 3 ->
                                                    notification.setBackgroundColor(0xfff06292);
                                            case 4 ->
                                                    notification.setBackgroundColor(0xff5d4037);
                                            case 5 ->
                                                    notification.setBackgroundColor(0xffffa000);
                                            case 6 ->
                                                    notification.setBackgroundColor(0xff6488b9);
                                            case 7 ->
                                                    notification.setBackgroundColor(0xff00796b);
                                            case 8 ->
                                                    notification.setBackgroundColor(0xff388e3c);
                                            case 9 ->
                                                    notification.setBackgroundColor(0xffc62828);
                                            case 10 ->
                                                    notification.setBackgroundColor(0xffab47bc);
                                            case 11 ->
                                                    notification.setBackgroundColor(0xff303f9f);
                                            case 12 ->
                                                    notification.setBackgroundColor(0xff0097a7);
                                            case 13 ->
                                                    notification.setBackgroundColor(0xfff4511e);
                                            default ->
                                                    notification.setBackgroundColor(0xff41495b);
                                        }
                                    } else {
                                        notification.setVisibility(View.GONE);
                                    }

                                    // With lmdSetting 0 the time goes in the time view. Otherwise
                                    // the date view shows sef_hbs, and when lmdSetting is exactly
                                    // 1 the time moves into the place text below.
                                    if (((EntryListView) owner).lmdSetting == 0) {
                                        date.setVisibility(View.GONE);
                                        time.setVisibility(View.VISIBLE);

                                        int argb = switch(((EntryListView) owner).themeId) {
                                            case 2  -> 0xffbababa;
                                            case 3  -> 0xff500018;
                                            case 5  -> 0xff664f26;
                                            default -> 0xff404040;
                                        };

                                        time.setTextColor(argb);
                                        time.setText(AppUtils.formatPair(hour, minute, "/"));
                                    } else {
                                        date.setVisibility(View.VISIBLE);
                                        time.setVisibility(View.GONE);

                                        int argb = switch(((EntryListView) owner).themeId) {
                                            case 2  -> 0xffbababa;
                                            case 3  -> 0xff500018;
                                            case 5  -> 0xff664f26;
                                            default -> 0xff404040;
                                        };

                                        date.setTextColor(argb);
                                        date.setText(R.string.sef_hbs);
                                    }
                                }

                                {
                                    item.setTextColor(AppUtils.getAccentColor2(((EntryListView) owner).themeId));
                                    where.setTextColor(AppUtils.getAccentColor2(((EntryListView) owner).themeId));
                                    amountText.setTextColor(AppUtils.getAccentColor2(((EntryListView) owner).themeId));
                                }

                                {
                                    String strData = "[ha][ct]";
                                    String strOrg;
                                    // The replace on [a] applies to the prefix chosen by the
                                    // ternary. With lmdSetting 1, [ha] therefore becomes "(" plus
                                    // the time plus ") ", and with any other value it becomes
                                    // empty. Example: a time text T and the title "Lunch" give
                                    // "(T) Lunch".
                                    strData = strData.replace("[ha]", (((EntryListView) owner).lmdSetting == 1 ? "([a]) " : "").replace("[a]", AppUtils.formatPair(hour, minute, "/")));
                                    if (((EntryListView) owner).dscSetting == 1 && !AppUtils.isBlank(orgStr)) {
                                        strOrg = AppUtils.cleanSummary(orgStr);
                                    } else {
                                        strOrg = category;
                                    }
                                    // [ct] is replaced last, with the memo summary or the title,
                                    // chosen by the same dscSetting rule as in type 1.
                                    strData = strData.replace("[ct]", strOrg);
                                    where.setText(strData);
                                }

                                {
                                    String strOrg = EntryListView.formatAmount(((EntryListView) owner), amount);
                                    amountText.setText(strOrg);
                                }

                                {
                                    // The note text follows the same dslSetting rule as in the
                                    // type-1 branch.
                                    String strData = "";
                                    switch (((EntryListView) owner).dslSetting) {
                                        case 0 -> strData = EntryListView.pickNote(((EntryListView) owner), row, true);
                                        case 1 -> strData = EntryListView.pickNote(((EntryListView) owner), row, false);
                                        default -> {
                                            CardRegistry r = BudgetStore.getInstance().expenseCategories;
                                            strData = (r != null) ? r.getNameById(row.card) : "";
                                        }
                                    }
                                    item.setText(strData);
                                }
                        }
                    }
                }
                // When the item is null, this is the untouched convertView or a freshly inflated
                // row.
                return view;
                }
            }

    }
}
