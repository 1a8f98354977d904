/*
 * A single ArrayAdapter that draws the rows of nine different list screens, each identified by the
 * constructor overload used to build it. Each constructor records the host screen, the row layout
 * and a rowType code from 0 to 8. getView switches on that code, casts the stored host and the
 * item at the position to the matching types, and reuses the recycled row or inflates layoutId. It
 * then applies the host's theme colours, font scale, texts and fresh click handlers. The row state
 * is read from the host on every bind, so a change in the host's flags shows only after the list
 * rebinds its rows. Balance rows are built in buildBalanceRow; every other row type is handled
 * inline.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braleria.spbook.ActivityHelp;
import com.braleria.spbook.CSVAutoFitTextView;
import com.braleria.spbook.R;
import com.google.android.gms.internal.measurement.CategoryTree;

import java.util.ArrayList;

import app.data.AmountFormatter;
import kotlin.text.StringsKt;
import topics.SmsHelper;

/**
 * Raw ArrayAdapter, so items holds mixed types and each getView branch casts the element to the
 * type its host supplies. Because rowType and host are final and set together, the casts in one
 * adapter instance always follow the same branch.
 */
public final class MultiRowAdapter2 extends ArrayAdapter {

    /**
     * Equals the rowType given by the ActivityHelp constructor, the first branch of getView.
     */
    public static final int DEFAULT_ROW_TYPE = 0;
    /**
     * Set to a value from 0 to 8 by exactly one constructor and never changed afterwards. Values 0
     * to 7 have their own case in getView; 8, the SearchFragment row, falls through to the default
     * branch.
     */
    public final int rowType;

    /**
     * Held as Object and cast back in each getView branch to the host class its constructor took.
     * Since rowType is fixed by the same constructor, the cast always matches the branch that
     * runs.
     */
    public final Object host;

    /**
     * The context handed to the constructor. The help, budget and auto-category rows read
     * resources through it, while most other branches use the host's own context field.
     */
    public final Context context;
    /**
     * Layout resource chosen by the constructor. Every branch inflates it when no recycled view is
     * offered, so a convertView passed in is assumed to come from this same layout.
     */
    public final int layoutId;
    /**
     * The list handed to the constructor. getView indexes it by position, so it must hold at least
     * as many elements as the count the list view asks for.
     */
    public final ArrayList items;
    /**
     * Obtained from the system service in each constructor and used only to inflate layoutId with
     * attachToRoot false. The list view attaches the returned row itself.
     */
    public final LayoutInflater inflater;

    // Host: BalanceFragment
    private View buildBalanceRow(
            final int position,
            View convertView,
            ViewGroup parent
    ) {
        // The row's data comes from items, but the selection and type flags below are read from
        // the host's visible list at the same position. The two lists must therefore line up index
        // for index.
        TransactionRecord itemData = (TransactionRecord) items.get(position);
        View rowView;
        // Reuses the recycled row when one is given. Every view below is restyled on each bind,
        // because a recycled row still carries the state of whatever position it showed before.
        if (convertView == null) {
            rowView = inflater.inflate(layoutId, parent, false);
        }
        else rowView = convertView;

        BalanceFragment host = (BalanceFragment) this.host;
        // Fetched once per bind and used both for the flag checks and for the click listeners, so
        // the listeners see the same list the styling was based on.
        ArrayList visibleItems = host.getVisibleItems();
        // A null element returns the row as inflated or recycled, with no styling or listeners
        // applied.
        if (itemData != null) {
            LinearLayout rowLay = rowView.findViewById(R.id.list_bal_overall);
            LinearLayout groupLay = rowView.findViewById(R.id.list_bal_group_lay);
            LinearLayout itemLay = rowView.findViewById(R.id.list_bal_item_lay);
            // Type 1 marks a group header. In selection mode its highlight depends on its
            // children, and outside selection mode it is always drawn pressable with selection
            // off.
            if (((TransactionRecord) visibleItems.get(position)).type == 1) {
                if (host.inSelection) {
                    boolean isSubSelected = false;
                    ArrayList allItems = host.getAllItems();
                    // Linear scan over every record held by the host. A record counts as a checked
                    // child of this group when its endDate equals the group's startDate and it is
                    // checked. The scan stops at the first match, so one checked child is enough.
                    for (int j = 0; j < allItems.size(); j++) {
                        if (((TransactionRecord)allItems.get(j)).endDate == ((TransactionRecord) visibleItems.get(position)).startDate &&
                                ((TransactionRecord)allItems.get(j)).isChecked) {
                            isSubSelected = true;
                            break;
                        }
                    }

                    // The group is highlighted with styleGroup only when it is itself selected and
                    // at least one child is checked. For example, a selected group with no checked
                    // child, or an unselected group with a checked child, stays pressable.
                    if (!((TransactionRecord) visibleItems.get(position)).isSelected || !isSubSelected) {
                        AppUtils.setPressableBackground(rowLay, host.themeIndex, host.inSelection);
                    }
                    else {
                        AppUtils.styleGroup(host.themeIndex, rowLay);
                    }
                }
                else
                    AppUtils.setPressableBackground(rowLay, host.themeIndex, false);
            }
            else {
                // Non-group rows are highlighted only by their own isChecked flag, independent of
                // their group.
                if (((TransactionRecord) visibleItems.get(position)).isChecked) {
                    AppUtils.styleGroup(host.themeIndex, rowLay);
                }
                else
                    AppUtils.setPressableBackground(rowLay, host.themeIndex, host.inSelection);
            }

            // New listeners are built on every bind with the current position. A recycled row
            // therefore never keeps a handler bound to the position it showed earlier. The
            // trailing 0 matches the balance rows; the balance-data rows pass 1 to the same
            // classes.
            rowLay.setOnClickListener(new RowClickListener(this, visibleItems, position, 0));
            rowLay.setOnLongClickListener(new ItemLongClickListener(this, visibleItems, position, 0));

            // The categoryId field supplies the visible title text for both group and item rows.
            String title = itemData.categoryId;
            int type = itemData.type;
            // Type 1 shows the group layout and hides the item layout, and type 2 does the
            // reverse. A record of any other type leaves both layouts as they were in the inflated
            // or recycled view.
            if (type == 1) {
                rowLay.setEnabled(true);
                groupLay.setVisibility(View.VISIBLE);
                itemLay.setVisibility(View.GONE);
                ImageView pin = rowView.findViewById(R.id.list_bal_group_expander);
                // The expander icon is tinted with the theme's text colour in MULTIPLY mode, so
                // the drawable's own shades are kept and only recoloured.
                pin.setColorFilter(AppUtils.getTextColorForTheme(host.themeIndex), PorterDuff.Mode.MULTIPLY);
                // The expanded or collapsed icon follows the group's isSelected flag, the same
                // flag used above for the highlight check.
                pin.setImageResource((itemData.isSelected)
                        ? R.drawable.ic_group_expanded_n
                        : R.drawable.ic_group_collapsed_n);

                TextView tv = rowView.findViewById(R.id.list_bal_group_title);
                AppUtils.setTextViewSize(host.context, tv, R.dimen.font_title, host.fontSizeIndex);
                tv.setTextColor(AppUtils.getThemeColor(host.themeIndex));
                tv.setText(title);

                tv = rowView.findViewById(R.id.list_bal_group_balance);
                AppUtils.setTextViewSize(host.context, tv, R.dimen.font_title, host.fontSizeIndex);
                tv.setTextColor(AppUtils.getThemeColor(host.themeIndex));
                // Group balance is the record's budget, formatted by the shared currency object
                // held in BudgetStore.
                tv.setText(BudgetStore.getInstance().currency.formatValue(itemData.budget));
            }
            else if (type == 2){
                rowLay.setEnabled(true);
                groupLay.setVisibility(View.GONE);
                itemLay.setVisibility(View.VISIBLE);

                TextView tv = rowView.findViewById(R.id.list_bal_item_title);
                AppUtils.setTextViewSize(host.context, tv, R.dimen.font_item, host.fontSizeIndex);

                // Title and amount use one colour per theme index. Themes 2, 3 and 5 have their
                // own values and every other index uses the default. Fixed records take the second
                // set of values and all other records the first.
                boolean withFixed = itemData.isFixed;
                int titleColor = 0;
                if (!withFixed) {
                    switch (host.themeIndex) {
                        case 2:  titleColor = 0xffffffff; break;
                        case 3:  titleColor = 0xff68252a; break;
                        case 5:  titleColor = 0xff4c3000; break;
                        default: titleColor = 0xff202020;
                    }
                }
                else {
                    switch (host.themeIndex) {
                        case 2:  titleColor = 0xff8d8d8d; break;
                        case 3:  titleColor = 0xffaa8f90; break;
                        case 5:  titleColor = 0xffa5977f; break;
                        default: titleColor = 0xff909090;
                    }
                }
                tv.setTextColor(titleColor);
                tv.setText(title);

                // The amount view is a CSVAutoFitTextView, sized with the same font_item dimension
                // and font level as the title so both texts line up.
                CSVAutoFitTextView tcv = rowView.findViewById(R.id.list_bal_item_balance);
                AppUtils.setTextViewSize(host.context, tcv, R.dimen.font_item, host.fontSizeIndex);

                // Applies the same fixed/non-fixed colour table as the title, so the two texts of
                // a row always share a colour.
                int priceColor = 0;
                if (withFixed) {
                    switch (host.themeIndex) {
                        case 2:  priceColor = 0xff8d8d8d; break;
                        case 3:  priceColor = 0xffaa8f90; break;
                        case 5:  priceColor = 0xffa5977f; break;
                        default: priceColor = 0xff909090;
                    }
                }
                else {
                    switch (host.themeIndex) {
                        case 2:  priceColor = 0xffffffff; break;
                        case 3:  priceColor = 0xff68252a; break;
                        case 5:  priceColor = 0xff4c3000; break;
                        default: priceColor = 0xff202020;
                    }
                }
                tcv.setTextColor(priceColor);
                tcv.setText(BudgetStore.getInstance().currency.formatValue(itemData.budget));
            }
        }
        return rowView;
    }

    /**
     * Dispatches on the rowType set by the constructor. Each case returns its own row, except the
     * default branch, which leaves the switch and returns through the final statement. A
     * convertView from another layout would make findViewById return null, so the list must only
     * recycle rows this adapter produced.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View itemView;
        int sizeLevel;
        
        switch (rowType) {

            // Help rows: a single subject line on a pressable background that is never in
            // selection mode.
            case 0: {
                HelpItem itemData = (HelpItem) items.get(position);
                if (convertView == null) {
                    itemView = inflater.inflate(layoutId, parent, false);
                }
                else itemView = convertView;
    
                LinearLayout rowLay = itemView.findViewById(R.id.listrow_help_lin);
                ActivityHelp host = (ActivityHelp) this.host;
                AppUtils.setPressableBackground(rowLay, host.theme, false);
                // This listener is given the host activity rather than the adapter, unlike the
                // listeners in most other branches, together with the position and action code 0.
                rowLay.setOnClickListener(new ListClickListener(host, position, 0));
    
                TextView tv = itemView.findViewById(R.id.listrow_help_subject);
                // Level 1 scales font_item by 1.1 and level 2 by 1.2; any other level uses it
                // unscaled. For example, a font_item of 40 px becomes 44 px at level 1 and 48 px
                // at level 2. The size is set in pixels because getDimensionPixelSize already
                // returns pixels.
                Context ctx = context; sizeLevel = host.fontSizeLevel;
                if (ctx != null) {
                    if (sizeLevel == 1) {
                        if (tv != null) tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                ctx.getResources().getDimensionPixelSize(R.dimen.font_item) * 1.1f
                        );
                    }
                    else if (sizeLevel == 2){
                        if (tv != null) tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                ctx.getResources().getDimensionPixelSize(R.dimen.font_item) * 1.2f
                        );
                    }
                    else {
                        if (tv != null) tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                ctx.getResources().getDimensionPixelSize(R.dimen.font_item)
                        );
                    }
    
                    // Called after setTextSize, and only when the view really is a
                    // CSVAutoFitTextView, so it runs against the size just applied.
                    if (tv instanceof CSVAutoFitTextView)
                        ((CSVAutoFitTextView) tv).initTextSize();
                }
                String searchText = host.searchText;
                // Passes the row text, the theme and the host's current search text to
                // SmsHelper.formatHighlight, and sets the result as the row's text.
                tv.setText(SmsHelper.formatHighlight(itemData.text, host.theme, "", searchText));
                tv.setTextColor(AppUtils.getThemeColor(host.theme));
        
                return itemView;
            }

            case 1:
                // The balance screen's rows are built in a separate method, which also returns the
                // finished row.
                return buildBalanceRow(position, convertView, parent);

            // Balance-data rows: a date, a title, a signed amount and a running value, with a
            // checked highlight driven by the host's row list.
            case 2: {
                RecordData itemData2 = (RecordData) items.get(position);
                if (convertView == null) {
                    itemView = inflater.inflate(layoutId, parent, false);
                }
                else itemView = convertView;

                BalanceDataFragment host2 = (BalanceDataFragment) this.host;
                // The checked flag and the click listeners use this host list at the same position
                // as items, so both lists must stay index-aligned.
                ArrayList listItems = host2.getRows();
                CurrencyFormat currency = BudgetStore.getInstance().currency;
                if (itemData2 != null) {
                    LinearLayout rowLay2 = itemView.findViewById(R.id.list_baldata_overall);

                    // The record's date string is split on '-' into at most three parts. The parts
                    // are read as year, month and day, with 2010, 1 and 1 passed alongside them to
                    // parseIntOrDefault.
                    String[] splits = AppUtils.splitToArray(itemData2.date, '-', 3, false);

                    CSVAutoFitTextView tcv = itemView.findViewById(R.id.list_baldata_date);
                    AppUtils.setTextViewSize(host2.context, tcv, R.dimen.font_btn, host2.fontSize);
                    tcv.setTextColor(AppUtils.getAccentColor2(host2.themeIndex));
                    tcv.setText(
                            AppUtils.formatShortDateString(
                                    host2.context,
                                    AppUtils.parseIntOrDefault(2010, splits[0]),
                                    AppUtils.parseIntOrDefault(1, splits[1]),
                                    AppUtils.parseIntOrDefault(1, splits[2])
                            )
                    );
                    // Each text in this row is limited by setTruncation with 1 and null, applied
                    // after its text is set.
                    AppUtils.setTruncation(tcv, 1, null);

                    TextView tv = itemView.findViewById(R.id.list_baldata_content);
                    AppUtils.setTextViewSize(host2.context, tv, R.dimen.font_btn, host2.fontSize);
                    tv.setTextColor(AppUtils.getAccentColor2(host2.themeIndex));
                    tv.setText(itemData2.title);
                    AppUtils.setTruncation(tv, 1, null);

                    tcv = itemView.findViewById(R.id.list_baldata_amount);
                    AppUtils.setTextViewSize(host2.context, tcv, R.dimen.font_btn, host2.fontSize);
                    // The amount colour is chosen from the theme, the currency and the price, so
                    // the colour changes with the value's sign.
                    tcv.setTextColor(AppUtils.getSignedColor(host2.themeIndex, currency, itemData2.price));
                    // The third argument is true only for a nonzero price. A price of 0 is
                    // therefore formatted with that option off, while any other price has it on.
                    tcv.setText(currency.formatValueWith(itemData2.price, false, itemData2.price != 0));
                    AppUtils.setTruncation(tcv, 1, null);

                    tcv = itemView.findViewById(R.id.list_baldata_sum);
                    AppUtils.setTextViewSize(host2.context, tcv, R.dimen.font_btn, host2.fontSize);
                    tcv.setTextColor(AppUtils.getAccentColor2(host2.themeIndex));
                    // The last column shows the record's ratio field, formatted as a currency
                    // value.
                    tcv.setText(currency.formatValue(itemData2.ratio));
                    AppUtils.setTruncation(tcv, 1, null);

                    // Checked rows get the group highlight. Other rows are drawn pressable, with
                    // the host's busy flag passed as the selection state.
                    if (((RecordData) listItems.get(position)).checked)
                        AppUtils.styleGroup(host2.themeIndex, rowLay2);
                    else
                        AppUtils.setPressableBackground(rowLay2, host2.themeIndex, host2.busy);
                    // Action code 1 marks these listeners as coming from balance-data rows, as
                    // against code 0 from buildBalanceRow.
                    rowLay2.setOnClickListener(new RowClickListener(this, listItems, position, 1));
                    rowLay2.setOnLongClickListener(new ItemLongClickListener(this, listItems, position, 1));
                }

                return itemView;
            }

            // Card-edit rows: a name plus a pin button. The pin and the row body each get their
            // own click handler.
            case 3: {
                EventContext itemData3 = (EventContext) items.get(position);
                if (convertView == null) {
                    itemView = inflater.inflate(layoutId, parent, false);
                }
                else itemView = convertView;

                if (itemData3 != null) {
                    LinearLayout rowLay3 = itemView.findViewById(R.id.listrow_cardedit_lin);
                    CardEditFragment host3 = (CardEditFragment) this.host;
                    AppUtils.setPressableBackground(rowLay3, host3.theme, false);

                    TextView tv = itemView.findViewById(R.id.listrow_cardedit_name);
                    // Font level is read from the host's fontSize field and applied with the same
                    // 1.0, 1.1 and 1.2 scale steps as the help rows.
                    Context ctx = host3.context; sizeLevel = host3.fontSize;
                    if (ctx != null) {
                        if (sizeLevel == 1) {
                            if (tv != null) tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                    ctx.getResources().getDimensionPixelSize(R.dimen.font_item) * 1.1f
                            );
                        }
                        else if (sizeLevel == 2){
                            if (tv != null) tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                    ctx.getResources().getDimensionPixelSize(R.dimen.font_item) * 1.2f
                            );
                        }
                        else {
                            if (tv != null) tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                    ctx.getResources().getDimensionPixelSize(R.dimen.font_item)
                            );
                        }

                        if (tv instanceof CSVAutoFitTextView)
                            ((CSVAutoFitTextView) tv).initTextSize();
                    }
                    tv.setText(itemData3.transportName);
                    // Inline entries get the theme's light colour and all others the normal theme
                    // colour, so the two kinds are told apart only by text colour.
                    tv.setTextColor((itemData3.inline)
                            ?AppUtils.getLightColor(host3.theme)
                            :AppUtils.getThemeColor(host3.theme));

                    ImageView pin = itemView.findViewById(R.id.listrow_cardedit_menu);
                    // The pin's background is cleared on each bind, then tinted and given the pin
                    // drawable, so a recycled row shows the same pin every time.
                    pin.setBackgroundColor(Color.TRANSPARENT);
                    pin.setColorFilter(AppUtils.getLightColor(host3.theme), PorterDuff.Mode.MULTIPLY);
                    pin.setImageResource(R.drawable.ic_row_pin_n);
                    // One handler class serves both targets. Code 0 is used for the pin and code 1
                    // for the row body, each with the current position.
                    pin.setOnClickListener(new ClickHandler3(this, position, 0));
                    rowLay3.setOnClickListener(new ClickHandler3(this, position, 1));
                    rowLay3.setOnLongClickListener(new ItemLongClickListener3(this, position, 0));
                }

                return itemView;
            }

            // Category-edit rows: the element itself is the display string, and a pin button may
            // appear beside it.
            case 4: {
                String item = (String) items.get(position);
                if (convertView == null) {
                    itemView = inflater.inflate(layoutId, parent, false);
                }
                else itemView = convertView;

                if (item != null) {
                    LinearLayout rowLay4 = itemView.findViewById(R.id.listrow_categoryedit_lin);
                    CategoryEditFragment host4 = (CategoryEditFragment) this.host;
                    AppUtils.setPressableBackground(rowLay4, host4.theme, false);
                    // Row tap and pin tap share PageStepClickListener, told apart by codes 0 and
                    // 1. Long press uses ItemLongClickListener3 with code 1.
                    rowLay4.setOnClickListener(new PageStepClickListener(this, position, 0));
                    rowLay4.setOnLongClickListener(new ItemLongClickListener3(this, position, 1));

                    TextView tv = itemView.findViewById(R.id.listrow_categoryedit_subject);
                    Context ctx = host4.context; sizeLevel = host4.fontSize;
                    if (ctx != null) {
                        if (sizeLevel == 1) {
                            if (tv != null) tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                    ctx.getResources().getDimensionPixelSize(R.dimen.font_item) * 1.1f
                            );
                        }
                        else if (sizeLevel == 2){
                            if (tv != null) tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                    ctx.getResources().getDimensionPixelSize(R.dimen.font_item) * 1.2f
                            );
                        }
                        else {
                            if (tv != null) tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                    ctx.getResources().getDimensionPixelSize(R.dimen.font_item)
                            );
                        }

                        if (tv instanceof CSVAutoFitTextView)
                            ((CSVAutoFitTextView) tv).initTextSize();
                    }
                    tv.setText(item);
                    tv.setTextColor(AppUtils.getThemeColor(host4.theme));

                    ImageView pin = itemView.findViewById(R.id.listrow_categoryedit_menu);
                    pin.setBackgroundColor(Color.TRANSPARENT);
                    pin.setColorFilter(AppUtils.getLightColor(host4.theme), PorterDuff.Mode.MULTIPLY);
                    pin.setImageResource(R.drawable.ic_row_pin_n);
                    // The pin is hidden in one case only: the host's categoryId is nonzero and
                    // this is the first row. For example, with categoryId 3, row 0 has no pin and
                    // row 1 has one; with categoryId 0, every row has a pin.
                    pin.setVisibility(
                            (host4.categoryId == 0 || position != 0) ?
                                    View.VISIBLE : View.GONE
                    );
                    pin.setOnClickListener(new PageStepClickListener(this, position, 1));
                }
                return itemView;
            }

            case 5: {
                // The fields BudgetStore.computeBudget fills map onto the columns as follows: amount
                // is the budget, minValue the ideal use by today (idolprice, held in spent), average
                // the use so far (nowprice, held in expected), maxValue the remain and rate the
                // amount per day left (aver).
                StatsRecord itemData5 = (StatsRecord) items.get(position);
                if (convertView == null) {
                    itemView = inflater.inflate(layoutId, parent, false);
                }
                else itemView = convertView;

                if (itemData5 != null) {
                    // The budget state is read once per bind and decides the wording of the
                    // spare-column title further down.
                    DateFilter budgetState = BudgetStore.getInstance().getBudgetState();
                    BudgetFragment host5 = (BudgetFragment) this.host;
                    // A new bar view is created on every bind rather than reused, and it is filled
                    // with its values later in this branch.
                    BarChartView pBar = new BarChartView(host5, context);
                    CurrencyFormat currency5 = BudgetStore.getInstance().currency;
                    double budget5 = itemData5.amount;
                    double spent = itemData5.minValue;
                    double remain = itemData5.maxValue;
                    double aver = itemData5.rate;
                    double expected = itemData5.average;

                    LinearLayout rowLay5 = itemView.findViewById(R.id.budget_row_overall);
                    // Budget rows are never drawn in selection mode. Tap and long press use action
                    // codes 2 and share their listener classes with other row types.
                    AppUtils.setPressableBackground(rowLay5, host5.theme, false);
                    rowLay5.setOnClickListener(new ClickActionHandler(this, position, 2));
                    rowLay5.setOnLongClickListener(new ItemLongClickListener3(this, position, 2));

                    TextView tv = itemView.findViewById(R.id.budget_row_idolprice_title);
                    AppUtils.setTextViewSize(host5.context, tv, R.dimen.font_item, host5.fontSize);
                    tv.setTextColor(AppUtils.getAccentColor2(host5.theme));
                    tv = itemView.findViewById(R.id.budget_row_nowprice_title);
                    AppUtils.setTextViewSize(host5.context, tv, R.dimen.font_item, host5.fontSize);
                    tv.setTextColor(AppUtils.getAccentColor2(host5.theme));
                    tv = itemView.findViewById(R.id.budget_row_spare_title);
                    AppUtils.setTextViewSize(host5.context, tv, R.dimen.font_item, host5.fontSize);
                    tv.setTextColor(AppUtils.getAccentColor2(host5.theme));
                    tv = itemView.findViewById(R.id.budget_row_aver_title);
                    AppUtils.setTextViewSize(host5.context, tv, R.dimen.font_item, host5.fontSize);
                    tv.setTextColor(AppUtils.getAccentColor2(host5.theme));

                    // The category title is wrapped in literal "| " and " |" markers around the
                    // record's title.
                    tv = itemView.findViewById(R.id.budget_row_category);
                    AppUtils.setTextViewSize(host5.context, tv, R.dimen.font_item, host5.fontSize);
                    tv.setTextColor(AppUtils.getThemeColor(host5.theme));
                    tv.setText("| ".concat(itemData5.title).concat(" |"));
                    tv = itemView.findViewById(R.id.budget_row_budget);
                    AppUtils.setTextViewSize(host5.context, tv, R.dimen.font_item, host5.fontSize);
                    tv.setTextColor(AppUtils.getThemeColor(host5.theme));

                    tv = itemView.findViewById(R.id.budget_row_idolprice);
                    AppUtils.setTextViewSize(host5.context, tv, R.dimen.font_item, host5.fontSize);
                    tv.setTextColor(AppUtils.getAccentColor2(host5.theme));
                    tv = itemView.findViewById(R.id.budget_row_nowprice);
                    AppUtils.setTextViewSize(host5.context, tv, R.dimen.font_item, host5.fontSize);
                    tv.setTextColor(AppUtils.getAccentColor2(host5.theme));
                    tv = itemView.findViewById(R.id.budget_row_spare);
                    AppUtils.setTextViewSize(host5.context, tv, R.dimen.font_item, host5.fontSize);
                    // Both the spare and the per-day columns switch to the currency's theme text
                    // colour when the remainder is negative. A remainder of exactly 0 keeps the
                    // accent colour.
                    tv.setTextColor((remain >= 0.0) ?
                            AppUtils.getAccentColor2(host5.theme) :
                            currency5.getTextColor(host5.theme));
                    tv = itemView.findViewById(R.id.budget_row_aver);
                    AppUtils.setTextViewSize(host5.context, tv, R.dimen.font_item, host5.fontSize);
                    tv.setTextColor((remain >= 0.0) ?
                            AppUtils.getAccentColor2(host5.theme) :
                            currency5.getTextColor(host5.theme));

                    LinearLayout progLay = itemView.findViewById(R.id.budget_row_pbarlay);
                    pBar.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    ));
                    // The old bar is removed before the new one is added, so a recycled row never
                    // stacks several bars in the same layout.
                    progLay.removeAllViews();
                    progLay.addView(pBar);

                    LinearLayout heightLay1 = itemView.findViewById(R.id.budget_row_idolprice_line);
                    LinearLayout heightLay2 = itemView.findViewById(R.id.budget_row_nowprice_line);
                    LinearLayout heightLay3 = itemView.findViewById(R.id.budget_row_spare_line);
                    LinearLayout heightLay4 = itemView.findViewById(R.id.budget_row_ever_line);
                    ViewGroup.LayoutParams heightParams = null;
                    // Each of the four value lines is made taller by 10% per font level. For
                    // example, with a height_budget_row of 60 px and fontSize 2, each line becomes
                    // 60 × 1.2 = 72 px, cast down to an int. At fontSize 0 the heights are not
                    // touched and keep whatever the inflated or recycled row holds.
                    if (host5.fontSize != 0) {
                        heightParams = heightLay1.getLayoutParams();
                        heightParams.height = (int) (host5.context.getResources().getDimensionPixelSize(R.dimen.height_budget_row) *
                                (1.0f + (0.10f * host5.fontSize)));
                        heightLay1.setLayoutParams(heightParams);
                        heightParams = heightLay2.getLayoutParams();
                        heightParams.height = (int) (host5.context.getResources().getDimensionPixelSize(R.dimen.height_budget_row) *
                                (1.0f + (0.10f * host5.fontSize)));
                        heightLay2.setLayoutParams(heightParams);
                        heightParams = heightLay3.getLayoutParams();
                        heightParams.height = (int) (host5.context.getResources().getDimensionPixelSize(R.dimen.height_budget_row) *
                                (1.0f + (0.10f * host5.fontSize)));
                        heightLay3.setLayoutParams(heightParams);
                        heightParams = heightLay4.getLayoutParams();
                        heightParams.height = (int) (host5.context.getResources().getDimensionPixelSize(R.dimen.height_budget_row) *
                                (1.0f + (0.1f * host5.fontSize)));
                        heightLay4.setLayoutParams(heightParams);
                    }

                    // Modes 1, 2 and 3 each pick a different string for the spare title and put
                    // the record's colorIndex in place of "%d". Mode 3 also fills "[year]" with
                    // the state's periodYear. Any other mode leaves the title text as it is.
                    int filterMode = budgetState.getMode();
                    if (filterMode == 1) {
                        tv = itemView.findViewById(R.id.budget_row_spare_title);
                        tv.setText(host5.context.getString(R.string.bgf_ena).replace("%d", Integer.toString(itemData5.colorIndex)));
                    }
                    else if (budgetState.getMode() == 2) {
                        tv = itemView.findViewById(R.id.budget_row_spare_title);
                        tv.setText(host5.context.getString(R.string.bgf_enb).replace("%d", Integer.toString(itemData5.colorIndex)));
                    }
                    else if (budgetState.getMode() == 3) {
                        tv = itemView.findViewById(R.id.budget_row_spare_title);
                        tv.setText(host5.context.getString(R.string.bgf_enc)
                                .replace("%d", Integer.toString(itemData5.colorIndex))
                                .replace("[year]", Integer.toString(budgetState.periodYear)));
                    }

                    tv = itemView.findViewById(R.id.budget_row_budget);
                    tv.setText(currency5.formatValue(budget5));
                    tv = itemView.findViewById(R.id.budget_row_idolprice);
                    tv.setText(currency5.formatValue(spent));
                    tv = itemView.findViewById(R.id.budget_row_nowprice);
                    tv.setText(currency5.formatValue(expected));
                    tv = itemView.findViewById(R.id.budget_row_spare);
                    // When the remainder is negative, the spare and per-day fields both show the
                    // bgf_ktc text, with "%d" replaced by expected minus budget. For example, with
                    // a budget of 500 and expected use of 620, the text carries the formatted 120.
                    if (remain < 0.0) {
                        String str = host5.context.getString(R.string.bgf_ktc).replace("%d",
                                currency5.formatValue(expected - budget5));
                        tv.setText(str);
                        ((TextView) itemView.findViewById(R.id.budget_row_aver)).setText(str);
                    }
                    else {
                        tv.setText(currency5.formatValue(remain));
                        tv = itemView.findViewById(R.id.budget_row_aver);
                        tv.setText(currency5.formatValue(aver));
                    }

                    // The bar is scaled to 1000 units of the budget. For example, with a budget of
                    // 500, an ideal use of 250 gives value2 = 500, and a use so far of 600 gives
                    // value1 = 1200, which exceeds maxValue. A zero budget sets both values to 0,
                    // because the double division would otherwise give Infinity or NaN.
                    if (budget5 == 0.0) {
                        pBar.maxValue = 1000;
                        pBar.value2 = 0;
                        pBar.value1 = 0;
                    }
                    else {
                        pBar.maxValue = 1000;
                        pBar.value2 =  (int) (spent * 1000 / budget5);
                        pBar.value1 =  (int) (expected * 1000 / budget5);
                    }

                    // Each of the four value lines is shown or hidden independently by its own
                    // host flag, after the line heights have been set.
                    heightLay1.setVisibility((host5.showA) ? View.VISIBLE : View.GONE);
                    heightLay2.setVisibility((host5.showB) ? View.VISIBLE : View.GONE);
                    heightLay3.setVisibility((host5.showC) ? View.VISIBLE : View.GONE);
                    heightLay4.setVisibility((host5.showD) ? View.VISIBLE : View.GONE);
                }

                return itemView;
            }

            // Group-edit rows: a name, a summary line of the IDs the group includes, and a pin
            // button.
            case 6: {
                GroupEntry itemData6 = (GroupEntry) items.get(position);
                if (convertView == null) {
                    itemView = inflater.inflate(layoutId, parent, false);
                }
                else itemView = convertView;

                if (itemData6 != null) {
                    LinearLayout rowLay6 = itemView.findViewById(R.id.listrow_groupedit_lin);
                    GroupEditFragment host6 = (GroupEditFragment) this.host;
                    AppUtils.setPressableBackground(rowLay6, host6.theme, false);

                    TextView tv = itemView.findViewById(R.id.listrow_groupedit_name);
                    // This branch sizes its text with the host's activity rather than a context
                    // field, unlike the other branches.
                    AppUtils.setTextViewSize(host6.activity, tv, R.dimen.font_item, host6.fontSize);
                    tv.setText(itemData6.name);
                    tv.setTextColor(AppUtils.getThemeColor(host6.theme));

                    tv = itemView.findViewById(R.id.listrow_groupedit_include);
                    AppUtils.setTextViewSize(host6.activity, tv, R.dimen.font_item, host6.fontSize);
                    // The included IDs are parsed from the record's includes value. Kind 2 formats
                    // them as cards; every other kind formats them as categories, with the last
                    // flag true only for kind 0.
                    tv.setText((host6.kind == 2) ?
                            AmountFormatter.formatCards(
                                    host6.activity,
                                    2,
                                    false,
                                    "",
                                    AmountFormatter.parseIds(itemData6.includes)
                            ) :
                            AmountFormatter.formatCategories(
                                    host6.activity,
                                    2,
                                    false,
                                    "",
                                    AmountFormatter.parseIds(itemData6.includes),
                                    host6.kind == 0
                            )
                    );
                    tv.setTextColor(AppUtils.getLightColor(host6.theme));

                    ImageView pin = itemView.findViewById(R.id.listrow_groupedit_menu);
                    pin.setBackgroundColor(Color.TRANSPARENT);
                    pin.setColorFilter(AppUtils.getLightColor(host6.theme), PorterDuff.Mode.MULTIPLY);
                    pin.setImageResource(R.drawable.ic_row_pin_n);
                    // The pin uses code 0 and the row body code 1 on the same handler class. Long
                    // press uses ItemLongClickListener3 with code 3.
                    pin.setOnClickListener(new GroupRowEditClickListener(this, position, 0));
                    rowLay6.setOnClickListener(new GroupRowEditClickListener(this, position, 1));
                    rowLay6.setOnLongClickListener(new ItemLongClickListener3(this, position, 3));
                }
                return itemView;
            }

            // Auto-category keyword rows use one layout in three forms: a group header (kind 1), a
            // no-data line (kind 4) or a keyword entry (kinds 2 and 3). Any other kind changes no
            // visibility and leaves the row as inflated or recycled.
            case 7: {
                if (convertView == null) {
                    itemView = inflater.inflate(layoutId, parent, false);
                }
                else itemView = convertView;

                FavoriteOption itemData7 = (FavoriteOption) this.items.get(position);
                LinearLayout dataLay = itemView.findViewById(R.id.lay_autocatekeyword_data);
                TextView groupTv = itemView.findViewById(R.id.lay_autocatekeyword_group);
                TextView noDataTv = itemView.findViewById(R.id.lay_autocatekeyword_nodata);
                if (itemData7.kind == 1) {
                    groupTv.setVisibility(View.VISIBLE);
                    dataLay.setVisibility(View.GONE);
                    noDataTv.setVisibility(View.GONE);

                    AutoCateKeywordFragment host7 = (AutoCateKeywordFragment) this.host;
                    // Keeps the RGB part of the theme colour and replaces only its alpha. Since &
                    // binds tighter than |, the expression is (alpha mask) | (0x00ffffff &
                    // colour). Alpha becomes 0xff when auto-categorising is on and 0x7f when it is
                    // off, which dims every part of the row when the feature is off.
                    groupTv.setBackgroundColor(
                            0xff000000 & ((host7.autoCateEnabled) ? 0xff000000 : 0x7f000000) |
                            0x00ffffff & AppUtils.getMixedColor(host7.theme)
                    );
                    groupTv.setTextColor(
                            0xff000000 & ((host7.autoCateEnabled) ? 0xff000000 : 0x7f000000) |
                            0x00ffffff & AppUtils.getAccentColor(host7.theme, true)
                    );
                    groupTv.setText(itemData7.keyword);
                }
                else if (itemData7.kind == 4){
                    groupTv.setVisibility(View.GONE);
                    dataLay.setVisibility(View.GONE);
                    noDataTv.setVisibility(View.VISIBLE);

                    AutoCateKeywordFragment host7 = (AutoCateKeywordFragment) this.host;
                    noDataTv.setBackgroundColor(
                            0xff000000 & ((host7.autoCateEnabled) ? 0xff000000 : 0x7f000000) |
                            0x00ffffff & AppUtils.getTextColor(host7.theme, false)
                    );
                    noDataTv.setTextColor(
                            0xff000000 & ((host7.autoCateEnabled) ? 0xff000000 : 0x7f000000) |
                            0x00ffffff & AppUtils.getAccentColor(host7.theme, false)
                    );
                    noDataTv.setText(itemData7.keyword);
                }
                else if (itemData7.kind == 2 || itemData7.kind == 3) {
                    AutoCateKeywordFragment host7 = (AutoCateKeywordFragment) this.host;
                    // Falls back to 30 px of side padding when the host has no context or its
                    // resources are null; otherwise the pad_maj dimension is used.
                    int padding = 30;
                    Context ctx = host7.context;
                    if (ctx != null) {
                        Resources res = ctx.getResources();
                        if (res != null) {
                            padding = res.getDimensionPixelSize(R.dimen.pad_maj);
                        }
                    }
                    // Kind 3 labels its category from the secondary category tree and kind 2 from
                    // the primary one, both held by BudgetStore.
                    CategoryTree favorite = (itemData7.kind == 3) ?
                            BudgetStore.getInstance().secondaryClient :
                            BudgetStore.getInstance().primaryClient;

                    groupTv.setVisibility(View.GONE);
                    dataLay.setVisibility(View.VISIBLE);
                    noDataTv.setVisibility(View.GONE);

                    // With auto-categorising off, the entry gets a half-alpha background and both
                    // listeners are set to null. A recycled row therefore cannot keep handlers
                    // left from an earlier bind while the feature was on.
                    if (host7.autoCateEnabled) {
                        AppUtils.setPressableBackground(dataLay, host7.theme, false);
                        dataLay.setOnClickListener(new ListClickListener(host7, position, 4));
                        dataLay.setOnLongClickListener(new ItemLongClickListener2(host7, position, 1));
                    }
                    else {
                        dataLay.setBackgroundColor(
                                0xff000000 & 0x7f000000 |
                                0x00ffffff & AppUtils.getTextColor(host7.theme, false)
                        );
                        dataLay.setOnClickListener(null);
                        dataLay.setOnLongClickListener(null);
                    }
                    // Relative padding is applied in both states, so start and end stay correct in
                    // right-to-left layouts.
                    dataLay.setPaddingRelative(padding, 0, padding, 0);

                    TextView tv = itemView.findViewById(R.id.txt_autocatekeyword_keyword);
                    tv.setTextColor(
                            0xff000000 & ((host7.autoCateEnabled) ? 0xff000000 : 0x7f000000) |
                            0x00ffffff & AppUtils.getAccentColor(host7.theme, true)
                    );
                    tv.setText(itemData7.keyword);

                    tv = itemView.findViewById(R.id.txt_autocatekeyword_pricerange);
                    tv.setTextColor(
                            0xff000000 & ((host7.autoCateEnabled) ? 0xff000000 : 0x7f000000) |
                            0x00ffffff & AppUtils.getAccentColor(host7.theme, false)
                    );
                    // -0.52124489 marks a price bound that is not set
                    double priceMin = itemData7.minPrice;
                    double priceMax = itemData7.maxPrice;
                    // Both bounds unset gives an empty range text. Otherwise each unset bound
                    // becomes an empty string inside "[min] ~ [max]".
                    if (priceMin == -0.52124489 && priceMax == -0.52124489)
                        tv.setText("");
                    else {
                        // Trimming removes the space left by an empty bound. For example, with
                        // only a maximum set, " ~ max" becomes "~ max"; with only a minimum set,
                        // "min ~ " becomes "min ~".
                        tv.setText(StringsKt.trim(
                                "[min] ~ [max]".replace("[min]",
                                                (priceMin == -0.52124489) ? "" :
                                                    BudgetStore.getInstance().currency.formatValue(priceMin)).replace(
                                "[max]", (priceMax == -0.52124489) ? "" :
                                        BudgetStore.getInstance().currency.formatValue(priceMax)
                                )
                        ).toString());
                    }

                    tv = itemView.findViewById(R.id.txt_autocatekeyword_cate);
                    tv.setTextColor(
                            0xff000000 & ((host7.autoCateEnabled) ? 0xff000000 : 0x7f000000) |
                            0x00ffffff & AppUtils.getAccentColor(host7.theme, false)
                    );
                    // The category label is built from the chosen tree using both the category and
                    // subcategory IDs of the entry.
                    tv.setText(CategoryTree.pairLabel(this.context, favorite,
                            itemData7.categoryId, itemData7.subcategoryId));

                }
                return itemView;
            }

            // Search-result rows, used by rowType 8. This branch has no return of its own and
            // leaves the switch, so the row is returned by the final statement.
            default: {
                RecordItem itemData8 = (RecordItem) items.get(position);
                if (convertView == null) {
                    itemView = inflater.inflate(layoutId, parent, false);
                }
                else itemView = convertView;

                if (itemData8 != null) {
                    LinearLayout rowLay8 = itemView.findViewById(R.id.searchrow_overall);
                    // Selected results get the group highlight. All others are drawn pressable,
                    // with the host's expanded flag passed as the selection state.
                    if (itemData8.selected) {
                        AppUtils.styleGroup(((SearchFragment)this.host).theme, rowLay8);
                    }
                    else {
                        SearchFragment host8 = (SearchFragment) this.host;
                        AppUtils.setPressableBackground(rowLay8, host8.theme, host8.expanded);
                    }

                    View tempView8 = itemView.findViewById(R.id.searchrow_noti);
                    SearchFragment host8 = (SearchFragment) this.host;
                    // The notice strip is shown only when the host enables it and the record has
                    // category 0 and subcategory 0. Its colour is picked by theme index from 1 to
                    // 13, with the default value for any other index.
                    if (host8.showExNotice && itemData8.category == 0 && itemData8.subcategory == 0) {
                        tempView8.setVisibility(View.VISIBLE);
                        int notiColor = 0;
                        switch (host8.theme) {
                            case 1:  notiColor = 0xff44484f; break;
                            case 2:  notiColor = 0xff475e70; break;
                            case 3:  notiColor = 0xfff06292; break;
                            case 4:  notiColor = 0xff5d4037; break;
                            case 5:  notiColor = 0xffffa000; break;
                            case 6:  notiColor = 0xff6488b9; break;
                            case 7:  notiColor = 0xff00796b; break;
                            case 8:  notiColor = 0xff388e3c; break;
                            case 9:  notiColor = 0xffc62828; break;
                            case 10: notiColor = 0xffab47bc; break;
                            case 11: notiColor = 0xff303f9f; break;
                            case 12: notiColor = 0xff0097a7; break;
                            case 13: notiColor = 0xfff4511e; break;
                            default: notiColor = 0xff41495b;
                        }
                        tempView8.setBackgroundColor(notiColor);
                    }
                    else tempView8.setVisibility(View.GONE);
                    rowLay8.setOnClickListener(new ClickActionHandler(this, position, 3));
                    rowLay8.setOnLongClickListener(new ItemLongClickListener3(this, position, 4));

                    CSVAutoFitTextView tcv = itemView.findViewById(R.id.searchrow_date);
                    AppUtils.setTextViewSize(host8.context, tcv, R.dimen.font_tap, host8.fontSize);
                    tcv.setTextColor(AppUtils.getAccentColor2(host8.theme));
                    AppUtils.setTruncation(tcv, 1, null);

                    TextView tv = itemView.findViewById(R.id.searchrow_where);
                    AppUtils.setTextViewSize(host8.context, tv, R.dimen.font_tap, host8.fontSize);
                    tv.setTextColor(AppUtils.getAccentColor2(host8.theme));
                    AppUtils.setTruncation(tv, 1, null);

                    CSVAutoFitTextView priceTv = itemView.findViewById(R.id.searchrow_price);
                    AppUtils.setTextViewSize(host8.context, priceTv, R.dimen.font_tap, host8.fontSize);
                    priceTv.setTextColor(AppUtils.getAccentColor2(host8.theme));
                    AppUtils.setTruncation(priceTv, 1, null);

                    // A day value of 50 swaps the date for the saf_hbs string, with "%s" replaced
                    // by the hour and minute joined with "/". Every other day value is shown as a
                    // short date built from year, month and day.
                    if (itemData8.day == 50) {
                        tcv.setText(context.getString(R.string.saf_hbs)
                                    .replace("%s", AppUtils.formatPair(
                                            itemData8.hour, itemData8.minute, "/")));
                    }
                    else
                        tcv.setText(AppUtils.formatShortDateString(
                                            host8.context,
                                            itemData8.year, itemData8.month, itemData8.day));
                    // In sort mode 1, a result with a non-blank memo shows the cleaned memo;
                    // otherwise it shows the record's title.
                    tv.setText(((SearchFragment)this.host).sortMode == 1 &&
                            !AppUtils.isBlank(itemData8.memo) ?
                                        AppUtils.cleanSummary(itemData8.memo) :
                                        itemData8.title);
                    priceTv.setText(BudgetStore.getInstance().currency.formatValue(itemData8.price));
                }
            }
        }

        // Only the default branch gets here; every numbered case returns from inside the switch.
        return itemView;
    }

    /**
     * Each of the nine constructors hands the same layout to ArrayAdapter and to layoutId, and
     * sets the rowType that selects the matching getView branch. The host type accepted by the
     * overload is what makes the cast in that branch valid.
     */
    public MultiRowAdapter2(ActivityHelp host, Context ctx, ArrayList items) {
        super(ctx, R.layout.listrow_help, items);
        this.rowType = 0;
        this.host = host;
        this.context = ctx;
        this.layoutId = R.layout.listrow_help;
        this.items = items;
        // The inflater is taken from the given context, so rows are inflated with that context's
        // theme.
        this.inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    public MultiRowAdapter2(BalanceFragment host, Context ctx, ArrayList items) {
        super(ctx, R.layout.listrow_balance, items);
        this.rowType = 1;
        this.host = host;
        this.context = ctx;
        this.layoutId = R.layout.listrow_balance;
        this.items = items;
        this.inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public MultiRowAdapter2(BalanceDataFragment host, Context ctx, ArrayList items) {
        super(ctx, R.layout.listrow_balancedata, items);
        this.rowType = 2;
        this.host = host;
        this.context = ctx;
        this.layoutId = R.layout.listrow_balancedata;
        this.items = items;
        this.inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public MultiRowAdapter2(CardEditFragment host, Context ctx, ArrayList items) {
        super(ctx, R.layout.listrow_cardedit, items);
        this.rowType = 3;
        this.host = host;
        this.context = ctx;
        this.layoutId = R.layout.listrow_cardedit;
        this.items = items;
        this.inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public MultiRowAdapter2(CategoryEditFragment host, Context ctx, ArrayList items) {
        super(ctx, R.layout.listrow_categoryedit, items);
        this.rowType = 4;
        this.host = host;
        this.context = ctx;
        this.layoutId = R.layout.listrow_categoryedit;
        this.items = items;
        this.inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public MultiRowAdapter2(BudgetFragment host, Context ctx, ArrayList items) {
        super(ctx, R.layout.listrow_budget, items);
        this.rowType = 5;
        this.host = host;
        this.context = ctx;
        this.layoutId = R.layout.listrow_budget;
        this.items = items;
        this.inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public MultiRowAdapter2(GroupEditFragment host, Context ctx, ArrayList items) {
        super(ctx, R.layout.listrow_groupedit, items);
        this.rowType = 6;
        this.host = host;
        this.context = ctx;
        this.layoutId = R.layout.listrow_groupedit;
        this.items = items;
        this.inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public MultiRowAdapter2(AutoCateKeywordFragment host, Context ctx, ArrayList items) {
        super(ctx, R.layout.listrow_autocatekeyword, items);
        this.rowType = 7;
        this.host = host;
        this.context = ctx;
        this.layoutId = R.layout.listrow_autocatekeyword;
        this.items = items;
        this.inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The only constructor that sets rowType 8, which has no case of its own and is drawn by the
     * default branch of getView.
     */
    public MultiRowAdapter2(SearchFragment host, Context ctx, ArrayList items) {
        super(ctx, R.layout.listrow_search, items);
        this.rowType = 8;
        this.host = host;
        this.context = ctx;
        this.layoutId = R.layout.listrow_search;
        this.items = items;
        this.inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
}
