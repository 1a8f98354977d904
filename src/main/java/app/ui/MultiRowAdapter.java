/*
 * Builds the row views for twelve different list screens from a single ArrayAdapter. Each
 * constructor fixes a view type, a row layout, an owner object and the shared item list, and
 * getView dispatches on that view type to one private bind method. Every bind method inflates its
 * layout only when the list supplies no recycled view. It then casts the item at the position, and
 * the owner, back to the types its constructor paired with that view type. From the item and the
 * owner's theme, color and font settings it sets visibility, colors, text sizes, text and click
 * listeners, mostly resetting each part on every call so a recycled row does not keep another
 * row's state.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braleria.spbook.CSVAutoFitTextView;
import com.braleria.spbook.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import kotlin.text.StringsKt;

/**
 * One adapter class serves every screen listed in its constructors; the constructor chosen
 * decides, once and for good, which bind method getView will call and which casts that method will
 * perform.
 */
public final class MultiRowAdapter extends ArrayAdapter {
   public static final int DEFAULT_MODE = 0;

   // Selects which row layout this adapter renders
   public final int viewType;
   /**
    * The constructor's first argument, kept as Object. Each bind method casts it back to the class
    * its constructor took, so the owner must always match viewType or the cast fails at bind time.
    */
   public final Object owner;
   /**
    * The same layout id that is passed to the ArrayAdapter super constructor; the bind methods
    * inflate it themselves when convertView is null.
    */
   public final int layoutResource;
   /**
    * The very list handed to ArrayAdapter, so the adapter's count and the positions it passes to
    * getView index straight into it. Each bind method casts its element to one row type, so every
    * element must be of the type that viewType expects.
    */
   public final ArrayList items;
   // A Context for the menu rows, a LayoutInflater for every other row type
   public final Object inflaterSource;

   /**
    * Menu rows (viewType 0) keep the Context itself in inflaterSource, not an inflater, because
    * getMenuView casts it to Context and looks the inflater up on each inflation. Every other
    * constructor stores a LayoutInflater, which its bind method casts directly.
    */
   public MultiRowAdapter(ExpandableListBuilder builder, Context context, ArrayList items) {
      super(context, R.layout.cvamenu_listrow, items);
      this.viewType = 0;
      this.owner = builder;
      this.inflaterSource = context;
      this.layoutResource = R.layout.cvamenu_listrow;
      this.items = items;
   }

   /**
    * This and each later constructor follow one pattern: fix the view type and layout, keep the
    * fragment as owner, and fetch the LayoutInflater once through the "layout_inflater" system
    * service so the bind method can reuse it.
    */
   public MultiRowAdapter(AbstractPrefFragment fragment, Context context, ArrayList items) {
      super(context, R.layout.cvapref_listrow, items);
      this.viewType = 1;
      this.owner = fragment;
      this.layoutResource = R.layout.cvapref_listrow;
      this.items = items;
      this.inflaterSource = (LayoutInflater)context.getSystemService("layout_inflater");
   }

   public MultiRowAdapter(BeforePushFragment fragment, Context context, ArrayList items) {
      super(context, R.layout.listrow_beforepush, items);
      this.viewType = 2;
      this.owner = fragment;
      this.layoutResource = R.layout.listrow_beforepush;
      this.items = items;
      this.inflaterSource = (LayoutInflater)context.getSystemService("layout_inflater");
   }

   public MultiRowAdapter(BeforeSmsFragment fragment, Context context, ArrayList items) {
      super(context, R.layout.listrow_beforesms, items);
      this.viewType = 3;
      this.owner = fragment;
      this.layoutResource = R.layout.listrow_beforesms;
      this.items = items;
      this.inflaterSource = (LayoutInflater)context.getSystemService("layout_inflater");
   }

   public MultiRowAdapter(CategoryBatchFragment fragment, Context context, ArrayList items) {
      super(context, R.layout.listrow_catebatch, items);
      this.viewType = 4;
      this.owner = fragment;
      this.layoutResource = R.layout.listrow_catebatch;
      this.items = items;
      this.inflaterSource = (LayoutInflater)context.getSystemService("layout_inflater");
   }

   public MultiRowAdapter(MenuFragment fragment, Context context, ArrayList items) {
      super(context, R.layout.listrow_menu, items);
      this.viewType = 5;
      this.owner = fragment;
      this.layoutResource = R.layout.listrow_menu;
      this.items = items;
      this.inflaterSource = (LayoutInflater)context.getSystemService("layout_inflater");
   }

   public MultiRowAdapter(PatternListFragment fragment, Context context, ArrayList items) {
      super(context, R.layout.listrow_pattern_cu, items);
      this.viewType = 6;
      this.owner = fragment;
      this.layoutResource = R.layout.listrow_pattern_cu;
      this.items = items;
      this.inflaterSource = (LayoutInflater)context.getSystemService("layout_inflater");
   }

   public MultiRowAdapter(ClickFragment2 fragment, Context context, ArrayList items) {
      super(context, R.layout.listrow_pattern_ld, items);
      this.viewType = 7;
      this.owner = fragment;
      this.layoutResource = R.layout.listrow_pattern_ld;
      this.items = items;
      this.inflaterSource = (LayoutInflater)context.getSystemService("layout_inflater");
   }

   public MultiRowAdapter(ClickFragment3 fragment, Context context, ArrayList items) {
      super(context, R.layout.listrow_pattern_pr, items);
      this.viewType = 8;
      this.owner = fragment;
      this.layoutResource = R.layout.listrow_pattern_pr;
      this.items = items;
      this.inflaterSource = (LayoutInflater)context.getSystemService("layout_inflater");
   }

   public MultiRowAdapter(CurrencySettingsFragment fragment, Context context, ArrayList items) {
      super(context, R.layout.listrow_currency_chooser, items);
      this.viewType = 9;
      this.owner = fragment;
      this.layoutResource = R.layout.listrow_currency_chooser;
      this.items = items;
      this.inflaterSource = (LayoutInflater)context.getSystemService("layout_inflater");
   }

   public MultiRowAdapter(PushOnFragment fragment, Context context, ArrayList items) {
      super(context, R.layout.listrow_pushapp, items);
      this.viewType = 10;
      this.owner = fragment;
      this.layoutResource = R.layout.listrow_pushapp;
      this.items = items;
      this.inflaterSource = (LayoutInflater)context.getSystemService("layout_inflater");
   }

   /**
    * View type 11 has no case of its own in getView; it is reached through that switch's default
    * branch.
    */
   public MultiRowAdapter(EventScheduler scheduler, Context context, ArrayList items) {
      super(context, R.layout.listrow_findcard, items);
      this.viewType = 11;
      this.owner = scheduler;
      this.layoutResource = R.layout.listrow_findcard;
      this.items = items;
      this.inflaterSource = (LayoutInflater)context.getSystemService("layout_inflater");
   }

   /**
    * Binds one entry of the expandable menu built by ExpandableListBuilder; the item's type
    * ordinal picks between a group header, an icon item and a message line inside the same layout.
    */
   private View getMenuView(int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
         // The inflater is looked up from the stored Context on each inflation. Passing false for
         // attachToRoot is required because the AdapterView adds the returned row to itself.
         convertView = ((LayoutInflater)((Context)this.inflaterSource).getSystemService("layout_inflater")).inflate(this.layoutResource, parent, false);
      }

      MenuItem2 item = (MenuItem2)this.items.get(position);
      FrameLayout rowLayout = (FrameLayout)convertView.findViewById(R.id.cvamenu_layout);
      LinearLayout itemLayout = (LinearLayout)convertView.findViewById(R.id.cvamenu_item);
      ImageView iconView = (ImageView)convertView.findViewById(R.id.cvamenu_icon);
      View gapView = convertView.findViewById(R.id.cvamenu_gap);
      TextView groupView = (TextView)convertView.findViewById(R.id.cvamenu_group);
      // The group label is kept to one line, cut with an ellipsis at its end, and barred from
      // scrolling sideways; these settings are reapplied on every bind.
      TextUtils.TruncateAt truncateAt = TextUtils.TruncateAt.END;
      if (groupView != null) {
         groupView.setSingleLine(true);
      }

      if (groupView != null) {
         groupView.setEllipsize(truncateAt);
      }

      if (groupView != null) {
         groupView.setHorizontallyScrolling(false);
      }

      // Colors are read from the builder on each bind, so a change to the builder's colors shows
      // up the next time a row is drawn.
      ExpandableListBuilder builder = (ExpandableListBuilder)this.owner;
      groupView.setBackgroundColor(builder.groupBackgroundColor);
      groupView.setTextColor(builder.groupTextColor);
      TextView titleView = (TextView)convertView.findViewById(R.id.cvamenu_title);
      titleView.setTextColor(builder.textColor);
      TextView messageView = (TextView)convertView.findViewById(R.id.cvamenu_message);
      messageView.setTextColor(builder.textColor);
      // The ordinal of item.type chooses the branch below; 0 and 2 draw a header, 1, 3 and 4 draw
      // an icon item, and 5 draws a message line.
      int typeIndex = item.type.ordinal();
      String title = item.title;
      int iconRes = item.icon;
      switch(typeIndex) {
      // Header rows show only the group label and paint the whole row with the group background so
      // the header spans its full width.
      case 0:
      case 2:
         groupView.setVisibility(0);
         itemLayout.setVisibility(8);
         groupView.setText(title);
         rowLayout.setBackgroundColor(builder.groupBackgroundColor);
         break;
      // Item rows show the title and hide the message; applyRowBackground gets true here and false
      // for ordinal 4, which is the only difference between the two item branches.
      case 1:
      case 3:
         groupView.setVisibility(8);
         itemLayout.setVisibility(0);
         titleView.setVisibility(0);
         messageView.setVisibility(8);
         // The gap view takes the icon's place when there is no icon. For example, an icon of 0
         // makes the icon GONE (8) and the gap VISIBLE (0); a nonzero icon reverses both.
         iconView.setVisibility(iconRes == 0 ? 8 : 0);
         gapView.setVisibility(iconRes != 0 ? 8 : 0);
         ExpandableListBuilder.applyRowBackground(builder, rowLayout, true);
         titleView.setText(title);
         if (iconRes != 0) {
            // MULTIPLY tints the icon drawable by the builder's icon color, so every menu icon
            // follows that one color.
            iconView.setColorFilter(builder.iconColor, PorterDuff.Mode.MULTIPLY);
            iconView.setImageResource(iconRes);
         }
         break;
      case 4:
         groupView.setVisibility(8);
         itemLayout.setVisibility(0);
         iconView.setVisibility(iconRes == 0 ? 8 : 0);
         gapView.setVisibility(iconRes == 0 ? 0 : 8);
         titleView.setVisibility(0);
         messageView.setVisibility(8);
         ExpandableListBuilder.applyRowBackground(builder, rowLayout, false);
         titleView.setText(title);
         if (iconRes != 0) {
            iconView.setColorFilter(builder.iconColor, PorterDuff.Mode.MULTIPLY);
            iconView.setImageResource(iconRes);
         }
         break;
      // Message rows put the item's title into the message view and hide the title, icon and gap.
      case 5:
         groupView.setVisibility(8);
         itemLayout.setVisibility(0);
         titleView.setVisibility(8);
         messageView.setVisibility(0);
         iconView.setVisibility(8);
         gapView.setVisibility(8);
         ExpandableListBuilder.applyRowBackground(builder, rowLayout, false);
         messageView.setText(title);
         break;
      // Any other ordinal changes no visibility and sets no text, so the row keeps whatever the
      // reused view already showed.
      default:
         break;
      }

      return convertView;
   }

   /**
    * Binds one preference entry: a header row, or a clickable item with a title, a summary and an
    * optional check image, colored from the owning fragment.
    */
   private View getPrefView(int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
         convertView = ((LayoutInflater)this.inflaterSource).inflate(this.layoutResource, parent, false);
      }

      PrefItem row = (PrefItem)this.items.get(position);
      TextView headerView = (TextView)convertView.findViewById(R.id.cvapref_list_title);
      TextView titleView = (TextView)convertView.findViewById(R.id.cvapref_list_item_title);
      TextView summaryView = (TextView)convertView.findViewById(R.id.cvapref_list_item_summary);
      ImageView switchView = (ImageView)convertView.findViewById(R.id.cvapref_list_item_switch);
      LinearLayout itemLayout = (LinearLayout)convertView.findViewById(R.id.cvapref_list_item);
      // Color 0 is fully transparent, so only the tinted check image shows, never a background
      // box.
      switchView.setBackgroundColor(0);
      AbstractPrefFragment fragment = (AbstractPrefFragment)this.owner;
      // Disabled rows drop the top alpha bit of their colors
      switchView.setColorFilter(row.enabled ? fragment.switchColor : fragment.switchColor & 0x7fffffff, PorterDuff.Mode.MULTIPLY);
      // Header rows show only the header text; the item part, with its listeners, is hidden.
      if (row.isHeader) {
         headerView.setVisibility(0);
         itemLayout.setVisibility(8);
         headerView.setText(row.title);
         headerView.setBackgroundColor(fragment.headerBackgroundColor);
         // Clearing the top bit of an ARGB color halves a full alpha. For example, 0xFF336699
         // becomes 0x7F336699, while a color whose alpha is already below 0x80 is unchanged.
         headerView.setTextColor(row.enabled ? fragment.titleColor : fragment.titleColor & 0x7fffffff);
      } else {
         headerView.setVisibility(8);
         itemLayout.setVisibility(0);
         // The listeners are rebuilt on each bind with the current position, so a recycled row
         // reports the row it now shows rather than the one it showed before.
         itemLayout.setOnClickListener(new ListClickListener(fragment, position, 1));
         itemLayout.setOnLongClickListener(new ItemLongClickListener2(fragment, position, 0));
         // New drawables are built on each bind from the fragment's pressed and normal colors, so
         // a change to those colors shows on the next redraw.
         ColorDrawable pressedDrawable = new ColorDrawable(fragment.pressedColor);
         ColorDrawable normalDrawable = new ColorDrawable(fragment.normalColor);
         StateListDrawable background = new StateListDrawable();
         Context context = fragment.context;
         Resources resources;
         int padding;
         // Padding comes from the cvp_pad_item dimension in pixels, or falls back to 30 pixels
         // when the fragment has no context or the context has no resources.
         if (context != null && (resources = context.getResources()) != null) {
            padding = (int)resources.getDimension(R.dimen.cvp_pad_item);
         } else {
            padding = 30;
         }

         // StateListDrawable uses the first state set that matches. The empty set matches every
         // state, so it must be added last or the pressed color would never show; pressed and
         // selected share one drawable.
         background.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
         background.addState(new int[]{android.R.attr.state_selected}, pressedDrawable);
         background.addState(new int[0], normalDrawable);
         itemLayout.setBackground(background);
         // Only start and end padding are set, in layout direction; top and bottom are forced to
         // zero.
         itemLayout.setPaddingRelative(padding, 0, padding, 0);
         titleView.setText(row.title);
         summaryView.setText(row.summary);
         // The check image is hidden for rows without a switch, but its image resource is still
         // set from row.checked on every bind.
         switchView.setVisibility(!row.hasSwitch ? 8 : 0);
         switchView.setImageResource(row.checked ? R.drawable.ic_chk_y : R.drawable.ic_chk_n);
         titleView.setTextColor(row.enabled ? fragment.titleColor : fragment.titleColor & 0x7fffffff);
         summaryView.setTextColor(row.enabled ? fragment.summaryColor : fragment.summaryColor & 0x7fffffff);
      }

      return convertView;
   }

   /**
    * Binds one stored notification record: a posted or not-posted marker, a time stamp, and seven
    * text fields, all sized and colored from the owning fragment.
    */
   private View getBeforePushView(int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
         convertView = ((LayoutInflater)this.inflaterSource).inflate(this.layoutResource, parent, false);
      }

      ListItem record = (ListItem)this.items.get(position);
      // A new SimpleDateFormat is made on each bind. It uses the default locale and time zone and
      // gives year/month/day then hours:minutes:seconds in 24-hour form.
      DateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
      LinearLayout rowLayout = (LinearLayout)convertView.findViewById(R.id.listrow_beforepush_lin);
      BeforePushFragment fragment = (BeforePushFragment)this.owner;
      // The row gets the theme's pressable background, and the click listener gets mode 2 with the
      // current position.
      AppUtils.setPressableBackground(rowLayout, fragment.theme, false);
      rowLayout.setOnClickListener(new ListClickListener(fragment, position, 2));
      LinearLayout yesLayout = (LinearLayout)convertView.findViewById(R.id.beforepush_yes);
      boolean posted = record.active;
      // Exactly one of the posted and not-posted markers is visible, chosen by record.active.
      yesLayout.setVisibility(posted ? 0 : 8);
      TextView noView = (TextView)convertView.findViewById(R.id.beforepush_no);
      noView.setTextColor(AppUtils.getLightColor(fragment.theme));
      noView.setVisibility(posted ? 8 : 0);
      TextView timeView = (TextView)convertView.findViewById(R.id.beforepush_time);
      // Every text view below follows the same three steps: size it from font_tap scaled by the
      // fragment's font size, color it from the theme, then fill it from one record field.
      AppUtils.setTextViewSize(fragment.context, timeView, R.dimen.font_tap, fragment.fontSize);
      timeView.setTextColor(AppUtils.getThemeColor(fragment.theme));
      // record.key is read as epoch milliseconds to build the Date that is formatted.
      timeView.setText(format.format(new Date(record.key)));
      TextView packageView = (TextView)convertView.findViewById(R.id.beforepush_package);
      AppUtils.setTextViewSize(fragment.context, packageView, R.dimen.font_tap, fragment.fontSize);
      packageView.setTextColor(AppUtils.getAccentColor2(fragment.theme));
      packageView.setText(record.label);
      TextView tickerView = (TextView)convertView.findViewById(R.id.beforepush_ticker);
      AppUtils.setTextViewSize(fragment.context, tickerView, R.dimen.font_tap, fragment.fontSize);
      tickerView.setTextColor(AppUtils.getAccentColor2(fragment.theme));
      tickerView.setText(record.tags);
      TextView titleView = (TextView)convertView.findViewById(R.id.beforepush_title);
      AppUtils.setTextViewSize(fragment.context, titleView, R.dimen.font_tap, fragment.fontSize);
      titleView.setTextColor(AppUtils.getAccentColor2(fragment.theme));
      titleView.setText(record.subtitle);
      TextView textView = (TextView)convertView.findViewById(R.id.beforepush_text);
      AppUtils.setTextViewSize(fragment.context, textView, R.dimen.font_tap, fragment.fontSize);
      textView.setTextColor(AppUtils.getAccentColor2(fragment.theme));
      textView.setText(record.notes);
      TextView bigTextView = (TextView)convertView.findViewById(R.id.beforepush_bigtext);
      AppUtils.setTextViewSize(fragment.context, bigTextView, R.dimen.font_tap, fragment.fontSize);
      bigTextView.setTextColor(AppUtils.getAccentColor2(fragment.theme));
      bigTextView.setText(record.author);
      TextView subTextView = (TextView)convertView.findViewById(R.id.beforepush_subtext);
      AppUtils.setTextViewSize(fragment.context, subTextView, R.dimen.font_tap, fragment.fontSize);
      subTextView.setTextColor(AppUtils.getAccentColor2(fragment.theme));
      subTextView.setText(record.place);
      TextView summaryTextView = (TextView)convertView.findViewById(R.id.beforepush_summarytext);
      AppUtils.setTextViewSize(fragment.context, summaryTextView, R.dimen.font_tap, fragment.fontSize);
      summaryTextView.setTextColor(AppUtils.getAccentColor2(fragment.theme));
      summaryTextView.setText(record.extra);
      return convertView;
   }

   /**
    * Binds one row of the pattern list that compares a before count with a now count. Kind 1 is a
    * clickable data row, and kinds 2 and 3 are disabled group titles with bold column labels.
    */
   private View getPatternCountView(int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
         convertView = ((LayoutInflater)this.inflaterSource).inflate(this.layoutResource, parent, false);
      }

      GroupRecord record = (GroupRecord)this.items.get(position);
      PatternListFragment fragment = (PatternListFragment)this.owner;
      // The fragment's full list is handed to both listeners together with the position and
      // record, so a click handler can look at neighbouring rows.
      ArrayList list = fragment.getItems();
      LinearLayout overallLayout = (LinearLayout)convertView.findViewById(R.id.lr_pattern_cu_overall);
      // A highlighted record is styled as a group; otherwise the row gets the theme's pressable
      // background, with the fragment's loading flag passed on as the third argument.
      if (record.highlighted) {
         AppUtils.styleGroup(fragment.themeId, overallLayout);
      } else {
         AppUtils.setPressableBackground(overallLayout, fragment.themeId, fragment.loading);
      }

      LinearLayout normalLayout = (LinearLayout)convertView.findViewById(R.id.lr_pattern_cu_normal);
      LinearLayout groupTitleLayout = (LinearLayout)convertView.findViewById(R.id.lr_pattern_cu_grouptitle);
      // Listener mode 0 marks the count screen; the last-date and price screens build the same
      // listener classes with modes 1 and 2.
      overallLayout.setOnClickListener(new ItemClickListener2(fragment, list, position, record, 0));
      overallLayout.setOnLongClickListener(new ItemLongClickListener4(fragment, list, position, 0));
      int rowType = record.kind;
      String title = record.name;
      // Kind 1 shows the data part and hides the group title part; kinds other than 1, 2 and 3
      // match neither branch and leave the recycled row's visibility as it was.
      if (rowType == 1) {
         overallLayout.setEnabled(true);
         normalLayout.setVisibility(0);
         groupTitleLayout.setVisibility(8);
         TextView titleView = (TextView)convertView.findViewById(R.id.lr_pattern_cu_title);
         AppUtils.setTextViewSize(fragment.context, titleView, R.dimen.font_item, fragment.fontSize);
         titleView.setTextColor(AppUtils.getAccentColor2(fragment.themeId));
         titleView.setText(title);
         AppUtils.setTruncation(titleView, 1, TextUtils.TruncateAt.END);
         // The two number views are CSVAutoFitTextView in the layout but are handled through the
         // TextView interface here; each is held to one line with no ellipsis.
         TextView beforeView = (CSVAutoFitTextView)convertView.findViewById(R.id.lr_pattern_cu_before);
         AppUtils.setTextViewSize(fragment.context, beforeView, R.dimen.font_item, fragment.fontSize);
         beforeView.setTextColor(AppUtils.getAccentColor2(fragment.themeId));
         AppUtils.setTruncation(beforeView, 1, null);
         TextView nowView = (CSVAutoFitTextView)convertView.findViewById(R.id.lr_pattern_cu_now);
         AppUtils.setTextViewSize(fragment.context, nowView, R.dimen.font_item, fragment.fontSize);
         nowView.setTextColor(AppUtils.getAccentColor2(fragment.themeId));
         AppUtils.setTruncation(nowView, 1, null);
         // The one-element array feeds the varargs of String.format, so a beforeCount of 12 prints
         // as "12", using the default locale's digits.
         beforeView.setText(String.format("%d", Arrays.copyOf(new Object[]{Integer.valueOf(record.beforeCount)}, 1)));
         nowView.setText(String.format("%d", Arrays.copyOf(new Object[]{Integer.valueOf(record.nowCount)}, 1)));
      } else if (rowType == 2 || rowType == 3) {
         overallLayout.setEnabled(false);
         normalLayout.setVisibility(8);
         groupTitleLayout.setVisibility(0);
         // Kind 2 hides the blank spacer above the title, and kind 3 shows it.
         convertView.findViewById(R.id.lr_pattern_cu_grouptitle_blank).setVisibility(record.kind == 2 ? 8 : 0);
         TextView titleView = (TextView)convertView.findViewById(R.id.lr_pattern_cu_grouptitle_data_title);
         AppUtils.setTextViewSize(fragment.context, titleView, R.dimen.font_tap, fragment.fontSize);
         titleView.setTextColor(AppUtils.getThemeColor(fragment.themeId));
         titleView.setText(AppUtils.boldHtml(title));
         AppUtils.setTruncation(titleView, 1, TextUtils.TruncateAt.END);
         TextView beforeView = (TextView)convertView.findViewById(R.id.lr_pattern_cu_grouptitle_data_before);
         AppUtils.setTextViewSize(fragment.context, beforeView, R.dimen.font_tap, fragment.fontSize);
         beforeView.setTextColor(AppUtils.getThemeColor(fragment.themeId));
         Context beforeContext = fragment.context;
         String beforeLabel;
         // The label falls back to an empty string when the fragment has no context; it is then
         // made bold and may wrap to two lines.
         if (beforeContext == null || (beforeLabel = beforeContext.getString(R.string.sbb_pmb)) == null) {
            beforeLabel = "";
         }

         beforeView.setText(AppUtils.boldHtml(beforeLabel));
         AppUtils.setTruncation(beforeView, 2, null);
         TextView nowView = (TextView)convertView.findViewById(R.id.lr_pattern_cu_grouptitle_data_now);
         AppUtils.setTextViewSize(fragment.context, nowView, R.dimen.font_tap, fragment.fontSize);
         nowView.setTextColor(AppUtils.getThemeColor(fragment.themeId));
         Context nowContext = fragment.context;
         String nowLabel;
         if (nowContext == null || (nowLabel = nowContext.getString(R.string.sbb_pmt)) == null) {
            nowLabel = "";
         }

         nowView.setText(AppUtils.boldHtml(nowLabel));
         AppUtils.setTruncation(nowView, 2, null);
      }

      return convertView;
   }

   /**
    * Binds one row of the pattern list that shows a last date and the number of days since it, in
    * the same kind 1 data row and kind 2 or 3 group title shape as the count screen.
    */
   private View getPatternLastDateView(int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
         convertView = ((LayoutInflater)this.inflaterSource).inflate(this.layoutResource, parent, false);
      }

      GroupRecord record = (GroupRecord)this.items.get(position);
      ClickFragment2 fragment = (ClickFragment2)this.owner;
      ArrayList list = fragment.getItems();
      LinearLayout overallLayout = (LinearLayout)convertView.findViewById(R.id.lr_pattern_ld_overall);
      if (record.highlighted) {
         AppUtils.styleGroup(fragment.theme, overallLayout);
      } else {
         // The third argument is true only while the fragment has an actionDoneListener set.
         AppUtils.setPressableBackground(overallLayout, fragment.theme, fragment.actionDoneListener != null);
      }

      LinearLayout normalLayout = (LinearLayout)convertView.findViewById(R.id.lr_pattern_ld_normal);
      LinearLayout groupTitleLayout = (LinearLayout)convertView.findViewById(R.id.lr_pattern_ld_grouptitle);
      overallLayout.setOnClickListener(new ItemClickListener2(fragment, list, position, record, 1));
      overallLayout.setOnLongClickListener(new ItemLongClickListener4(fragment, list, position, 1));
      int rowType = record.kind;
      String title = record.name;
      if (rowType == 1) {
         overallLayout.setEnabled(true);
         normalLayout.setVisibility(0);
         groupTitleLayout.setVisibility(8);
         TextView titleView = (TextView)convertView.findViewById(R.id.lr_pattern_ld_title);
         AppUtils.setTextViewSize(fragment.context, titleView, R.dimen.font_item, fragment.fontSize);
         titleView.setTextColor(AppUtils.getAccentColor2(fragment.theme));
         titleView.setText(title);
         AppUtils.setTruncation(titleView, 1, TextUtils.TruncateAt.END);
         TextView lastDateView = (CSVAutoFitTextView)convertView.findViewById(R.id.lr_pattern_ld_lastdate);
         AppUtils.setTextViewSize(fragment.context, lastDateView, R.dimen.font_item, fragment.fontSize);
         lastDateView.setTextColor(AppUtils.getAccentColor2(fragment.theme));
         AppUtils.setTruncation(lastDateView, 1, null);
         TextView afterDateView = (CSVAutoFitTextView)convertView.findViewById(R.id.lr_pattern_ld_afterdate);
         AppUtils.setTextViewSize(fragment.context, afterDateView, R.dimen.font_item, fragment.fontSize);
         afterDateView.setTextColor(AppUtils.getAccentColor2(fragment.theme));
         AppUtils.setTruncation(afterDateView, 1, null);
         String daysText;
         // Day counts above 365 are capped. For example, days 400 shows an ellipsis for the date
         // and "365+", while days 365 shows record.lastDate and "365".
         if (record.days > 365) {
            lastDateView.setText("\u2026");
            daysText = String.format("%d+", 365);
         } else {
            lastDateView.setText(record.lastDate);
            daysText = String.format("%d", Arrays.copyOf(new Object[]{Integer.valueOf(record.days)}, 1));
         }

         afterDateView.setText(daysText);
      } else if (rowType == 2 || rowType == 3) {
         overallLayout.setEnabled(false);
         normalLayout.setVisibility(8);
         groupTitleLayout.setVisibility(0);
         // As on the count screen, kind 2 hides the spacer and kind 3 shows it.
         convertView.findViewById(R.id.lr_pattern_ld_grouptitle_blank).setVisibility(record.kind == 2 ? 8 : 0);
         TextView titleView = (TextView)convertView.findViewById(R.id.lr_pattern_ld_grouptitle_data_title);
         AppUtils.setTextViewSize(fragment.context, titleView, R.dimen.font_tap, fragment.fontSize);
         titleView.setTextColor(AppUtils.getThemeColor(fragment.theme));
         titleView.setText(AppUtils.boldHtml(title));
         AppUtils.setTruncation(titleView, 1, TextUtils.TruncateAt.END);
         TextView lastDateView = (TextView)convertView.findViewById(R.id.lr_pattern_ld_grouptitle_data_lastdate);
         AppUtils.setTextViewSize(fragment.context, lastDateView, R.dimen.font_tap, fragment.fontSize);
         lastDateView.setTextColor(AppUtils.getThemeColor(fragment.theme));
         Context lastDateContext = fragment.context;
         String lastDateLabel;
         // Both column labels fall back to an empty string when the fragment has no context.
         if (lastDateContext == null || (lastDateLabel = lastDateContext.getString(R.string.sbb_mlb)) == null) {
            lastDateLabel = "";
         }

         lastDateView.setText(AppUtils.boldHtml(lastDateLabel));
         AppUtils.setTruncation(lastDateView, 2, null);
         TextView afterDateView = (TextView)convertView.findViewById(R.id.lr_pattern_ld_grouptitle_data_afterdate);
         AppUtils.setTextViewSize(fragment.context, afterDateView, R.dimen.font_tap, fragment.fontSize);
         afterDateView.setTextColor(AppUtils.getThemeColor(fragment.theme));
         Context afterDateContext = fragment.context;
         String afterDateLabel;
         if (afterDateContext == null || (afterDateLabel = afterDateContext.getString(R.string.sbb_mlc)) == null) {
            afterDateLabel = "";
         }

         afterDateView.setText(AppUtils.boldHtml(afterDateLabel));
         AppUtils.setTruncation(afterDateView, 2, null);
      }

      return convertView;
   }

   /**
    * Binds one row of the pattern list that compares a before price with a now price, formatted in
    * the store's current currency, in the same row shapes as the count screen.
    */
   private View getPatternPriceView(int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
         convertView = ((LayoutInflater)this.inflaterSource).inflate(this.layoutResource, parent, false);
      }

      GroupRecord record = (GroupRecord)this.items.get(position);
      ClickFragment3 fragment = (ClickFragment3)this.owner;
      ArrayList list = fragment.getItems();
      // The currency format is read from the BudgetStore singleton on each bind, so a currency
      // change shows on the next redraw.
      CurrencyFormat currency = BudgetStore.getInstance().currency;
      LinearLayout overallLayout = (LinearLayout)convertView.findViewById(R.id.lr_pattern_pr_overall);
      if (record.highlighted) {
         AppUtils.styleGroup(fragment.theme, overallLayout);
      } else {
         AppUtils.setPressableBackground(overallLayout, fragment.theme, fragment.actionDoneListener != null);
      }

      LinearLayout normalLayout = (LinearLayout)convertView.findViewById(R.id.lr_pattern_pr_normal);
      LinearLayout groupTitleLayout = (LinearLayout)convertView.findViewById(R.id.lr_pattern_pr_grouptitle);
      overallLayout.setOnClickListener(new ItemClickListener2(fragment, list, position, record, 2));
      overallLayout.setOnLongClickListener(new ItemLongClickListener4(fragment, list, position, 2));
      int rowType = record.kind;
      String title = record.name;
      if (rowType == 1) {
         overallLayout.setEnabled(true);
         normalLayout.setVisibility(0);
         groupTitleLayout.setVisibility(8);
         TextView titleView = (TextView)convertView.findViewById(R.id.lr_pattern_pr_title);
         AppUtils.setTextViewSize(fragment.context, titleView, R.dimen.font_item, fragment.fontSize);
         titleView.setTextColor(AppUtils.getAccentColor2(fragment.theme));
         titleView.setText(title);
         AppUtils.setTruncation(titleView, 1, TextUtils.TruncateAt.END);
         TextView beforeView = (CSVAutoFitTextView)convertView.findViewById(R.id.lr_pattern_pr_before);
         AppUtils.setTextViewSize(fragment.context, beforeView, R.dimen.font_item, fragment.fontSize);
         beforeView.setTextColor(AppUtils.getAccentColor2(fragment.theme));
         AppUtils.setTruncation(beforeView, 1, null);
         TextView nowView = (CSVAutoFitTextView)convertView.findViewById(R.id.lr_pattern_pr_now);
         AppUtils.setTextViewSize(fragment.context, nowView, R.dimen.font_item, fragment.fontSize);
         nowView.setTextColor(AppUtils.getAccentColor2(fragment.theme));
         AppUtils.setTruncation(nowView, 1, null);
         // Both prices go through the same CurrencyFormat, so the two columns always share one
         // format.
         beforeView.setText(currency.formatValue(record.beforePrice));
         nowView.setText(currency.formatValue(record.nowPrice));
      } else if (rowType == 2 || rowType == 3) {
         overallLayout.setEnabled(false);
         normalLayout.setVisibility(8);
         groupTitleLayout.setVisibility(0);
         convertView.findViewById(R.id.lr_pattern_pr_grouptitle_blank).setVisibility(record.kind == 2 ? 8 : 0);
         TextView titleView = (TextView)convertView.findViewById(R.id.lr_pattern_pr_grouptitle_data_title);
         AppUtils.setTextViewSize(fragment.context, titleView, R.dimen.font_tap, fragment.fontSize);
         titleView.setTextColor(AppUtils.getThemeColor(fragment.theme));
         titleView.setText(AppUtils.boldHtml(title));
         AppUtils.setTruncation(titleView, 1, TextUtils.TruncateAt.END);
         TextView beforeView = (TextView)convertView.findViewById(R.id.lr_pattern_pr_grouptitle_data_before);
         AppUtils.setTextViewSize(fragment.context, beforeView, R.dimen.font_tap, fragment.fontSize);
         beforeView.setTextColor(AppUtils.getThemeColor(fragment.theme));
         Context beforeContext = fragment.context;
         String beforeLabel;
         if (beforeContext == null || (beforeLabel = beforeContext.getString(R.string.sbb_pmb)) == null) {
            beforeLabel = "";
         }

         beforeView.setText(AppUtils.boldHtml(beforeLabel));
         AppUtils.setTruncation(beforeView, 2, null);
         TextView nowView = (TextView)convertView.findViewById(R.id.lr_pattern_pr_grouptitle_data_now);
         AppUtils.setTextViewSize(fragment.context, nowView, R.dimen.font_tap, fragment.fontSize);
         nowView.setTextColor(AppUtils.getThemeColor(fragment.theme));
         // The now label starts empty and is replaced only when a context exists and its string is
         // not null, which gives the same result as the null checks used for the before label.
         String nowLabel = "";
         Context nowContext = fragment.context;
         if (nowContext != null) {
            String label = nowContext.getString(R.string.sbb_pmt);
            if (label != null) {
               nowLabel = label;
            }
         }

         nowView.setText(AppUtils.boldHtml(nowLabel));
         AppUtils.setTruncation(nowView, 2, null);
      }

      return convertView;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      // Each constructor fixes viewType, and this switch sends every call to the matching bind
      // method. The default branch serves type 11 and any other value.
      switch(this.viewType) {
      case 0:
         return this.getMenuView(position, convertView, parent);
      case 1:
         return this.getPrefView(position, convertView, parent);
      case 2:
         return this.getBeforePushView(position, convertView, parent);
      case 3:
         return this.getBeforeSmsView(position, convertView, parent);
      case 4:
         return this.getCategoryBatchView(position, convertView, parent);
      case 5:
         return this.getMainMenuView(position, convertView, parent);
      case 6:
         return this.getPatternCountView(position, convertView, parent);
      case 7:
         return this.getPatternLastDateView(position, convertView, parent);
      case 8:
         return this.getPatternPriceView(position, convertView, parent);
      case 9:
         return this.getCurrencyView(position, convertView, parent);
      case 10:
         return this.getPushAppView(position, convertView, parent);
      default:
         return this.getFindCardView(position, convertView, parent);
      }
   }

   /**
    * Binds one stored SMS message: its date, its sender (or a fallback text), and its body, sized
    * and colored from the owning fragment; this row sets no click listener.
    */
   private View getBeforeSmsView(int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
         convertView = ((LayoutInflater)this.inflaterSource).inflate(this.layoutResource, parent, false);
      }

      NumberItemData message = (NumberItemData)this.items.get(position);
      DateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
      LinearLayout rowLayout = (LinearLayout)convertView.findViewById(R.id.listrow_beforesms_lin);
      BeforeSmsFragment fragment = (BeforeSmsFragment)this.owner;
      AppUtils.setPressableBackground(rowLayout, fragment.theme, false);
      TextView dateView = (TextView)convertView.findViewById(R.id.beforesms_date);
      dateView.setTextColor(AppUtils.getThemeColor(fragment.theme));
      AppUtils.setTextViewSize(fragment.context, dateView, R.dimen.font_tap, fragment.fontSize);
      // message.date is read as epoch milliseconds and formatted with the same pattern as the
      // notification rows.
      dateView.setText(format.format(new Date(message.date)));
      TextView fromView = (TextView)convertView.findViewById(R.id.beforesms_from);
      fromView.setTextColor(AppUtils.getThemeColor(fragment.theme));
      AppUtils.setTextViewSize(fragment.context, fromView, R.dimen.font_tap, fragment.fontSize);
      String sender = message.sender;
      // A sender that is null or trims to length 0 shows the bsf_nof string instead. For example,
      // a sender of "   " falls back, while "A" is shown as it is.
      fromView.setText(sender == null || AppUtils.trimmedLength(sender) == 0 ? fragment.getResources().getString(R.string.bsf_nof) : sender);
      TextView bodyView = (TextView)convertView.findViewById(R.id.beforesms_body);
      bodyView.setTextColor(AppUtils.getAccentColor2(fragment.theme));
      AppUtils.setTextViewSize(fragment.context, bodyView, R.dimen.font_tap, fragment.fontSize);
      bodyView.setText(message.body);
      return convertView;
   }

   /**
    * Binds one category batch row: a title, a total amount in the store currency, and an item
    * count, with a click listener that gets mode 3 and the position.
    */
   private View getCategoryBatchView(int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
         convertView = ((LayoutInflater)this.inflaterSource).inflate(this.layoutResource, parent, false);
      }

      PlanItem item = (PlanItem)this.items.get(position);
      LinearLayout rowLayout = (LinearLayout)convertView.findViewById(R.id.cate_batch_lay);
      CategoryBatchFragment fragment = (CategoryBatchFragment)this.owner;
      AppUtils.setPressableBackground(rowLayout, fragment.theme, false);
      rowLayout.setOnClickListener(new ListClickListener(fragment, position, 3));
      TextView whereView = (TextView)convertView.findViewById(R.id.cate_batch_where);
      // Title and count use font_large, and the total uses font_title, each scaled by the
      // fragment's font size.
      AppUtils.setTextViewSize(fragment.context, whereView, R.dimen.font_large, fragment.fontSize);
      whereView.setTextColor(AppUtils.getThemeColor(fragment.theme));
      whereView.setText(item.title);
      TextView totalPriceView = (TextView)convertView.findViewById(R.id.cate_batch_totprice);
      AppUtils.setTextViewSize(fragment.context, totalPriceView, R.dimen.font_title, fragment.fontSize);
      totalPriceView.setTextColor(AppUtils.getAccentColor2(fragment.theme));
      totalPriceView.setText(BudgetStore.getInstance().currency.formatValue(item.amount));
      TextView countView = (TextView)convertView.findViewById(R.id.cate_batch_count);
      AppUtils.setTextViewSize(fragment.context, countView, R.dimen.font_large, fragment.fontSize);
      countView.setTextColor(AppUtils.getThemeColor(fragment.theme));
      // item.count is passed as an object for the %d conversion, which needs an integral value or
      // String.format throws.
      countView.setText(String.format("%d", Arrays.copyOf(new Object[]{item.count}, 1)));
      return convertView;
   }

   /**
    * Binds one main menu row. The row type picks a blank spacer (0), a top menu entry (1), a group
    * label (2) or a menu item (3), and only the chosen part is made visible.
    */
   private View getMainMenuView(int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
         convertView = ((LayoutInflater)this.inflaterSource).inflate(this.layoutResource, parent, false);
      }

      MenuRow row = (MenuRow)this.items.get(position);
      LinearLayout overallLayout = (LinearLayout)convertView.findViewById(R.id.listrow_menu_overall);
      View blankView = convertView.findViewById(R.id.listrow_menu_blank);
      LinearLayout topMenuLayout = (LinearLayout)convertView.findViewById(R.id.listrow_menu_topmenu);
      LinearLayout groupLayout = (LinearLayout)convertView.findViewById(R.id.listrow_menu_group);
      LinearLayout itemLayout = (LinearLayout)convertView.findViewById(R.id.listrow_menu_item);
      ImageView topMenuImage = (ImageView)convertView.findViewById(R.id.listrow_menu_topmenu_img);
      ImageView itemImage = (ImageView)convertView.findViewById(R.id.listrow_menu_item_img);
      CSVAutoFitTextView topMenuText = (CSVAutoFitTextView)convertView.findViewById(R.id.listrow_menu_topmenu_text);
      CSVAutoFitTextView groupText = (CSVAutoFitTextView)convertView.findViewById(R.id.listrow_menu_group_text);
      CSVAutoFitTextView itemText = (CSVAutoFitTextView)convertView.findViewById(R.id.listrow_menu_item_text);
      // Both listeners are cleared first because blank and group rows set none; without this, a
      // recycled row would keep the click handler of the entry it showed before.
      overallLayout.setOnClickListener(null);
      overallLayout.setOnLongClickListener(null);
      // Blank rows use this as their height, the other rows as their icon
      int heightOrIcon = row.heightOrIcon;
      int rowType = row.rowType;
      if (rowType == 0) {
         ViewGroup.LayoutParams layoutParams = blankView.getLayoutParams();
         // LayoutParams height is in pixels, so heightOrIcon is taken as a pixel height for blank
         // rows.
         layoutParams.height = heightOrIcon;
         blankView.setLayoutParams(layoutParams);
         blankView.setVisibility(0);
         blankView.setBackgroundColor(row.color);
         topMenuLayout.setVisibility(8);
         groupLayout.setVisibility(8);
         itemLayout.setVisibility(8);
      } else {
         String title = row.title;
         if (rowType == 1) {
            topMenuLayout.setVisibility(0);
            MenuFragment fragment = (MenuFragment)this.owner;
            int theme = fragment.theme;
            // The top menu entry's background comes from the theme's category color.
            AppUtils.setLayoutBackground(topMenuLayout, theme, AppUtils.getCategoryColor(theme), true);
            blankView.setVisibility(8);
            groupLayout.setVisibility(8);
            itemLayout.setVisibility(8);
            topMenuImage.setColorFilter(AppUtils.getWhiteColor(fragment.theme), PorterDuff.Mode.MULTIPLY);
            // A zero icon hides the image view so a recycled row does not keep the previous icon.
            topMenuImage.setVisibility(heightOrIcon == 0 ? 8 : 0);
            if (heightOrIcon != 0) {
               topMenuImage.setImageResource(heightOrIcon);
            }

            // Text size is set in pixels (unit 0) from a dimension scaled by fontSize: 1 gives 1.1
            // times and 2 gives 1.2 times, and any other value keeps the base. For example, a 40
            // px font_title with fontSize 2 becomes 48 px. Nothing is changed when the fragment
            // has no context.
            Context context = fragment.context;
            int fontSize = fragment.fontSize;
            if (context != null) {
               if (fontSize != 1) {
                  if (fontSize != 2) {
                     topMenuText.setTextSize(0, context.getResources().getDimensionPixelSize(R.dimen.font_title));
                  } else {
                     topMenuText.setTextSize(0, context.getResources().getDimensionPixelSize(R.dimen.font_title) * 1.2F);
                  }
               } else {
                  topMenuText.setTextSize(0, context.getResources().getDimensionPixelSize(R.dimen.font_title) * 1.1F);
               }

               // initTextSize is called right after each size change on these auto-fit views, and
               // it is skipped when there is no context.
               topMenuText.initTextSize();
            }

            topMenuText.setTextColor(AppUtils.getWhiteColor(fragment.theme));
            topMenuText.setText(title);
            // Top menu entries build their click listener with mode 0, and menu items build theirs
            // with mode 1.
            overallLayout.setOnClickListener(new InstallSourceClickListener(fragment, row, 0));
         } else if (rowType == 2) {
            groupLayout.setVisibility(0);
            itemLayout.setVisibility(8);
            blankView.setVisibility(8);
            topMenuLayout.setVisibility(8);
            MenuFragment fragment = (MenuFragment)this.owner;
            Context context = fragment.context;
            int fontSize = fragment.fontSize;
            if (context != null) {
               if (fontSize != 1) {
                  if (fontSize != 2) {
                     // Group labels use the same font scaling as the top menu, but start from
                     // font_btn.
                     groupText.setTextSize(0, context.getResources().getDimensionPixelSize(R.dimen.font_btn));
                  } else {
                     groupText.setTextSize(0, context.getResources().getDimensionPixelSize(R.dimen.font_btn) * 1.2F);
                  }
               } else {
                  groupText.setTextSize(0, context.getResources().getDimensionPixelSize(R.dimen.font_btn) * 1.1F);
               }

               groupText.initTextSize();
            }

            // Themes 2, 3 and 5 each get their own fixed group text color, and every other theme
            // shares the default one.
            int groupColor;
            switch(fragment.theme) {
            case 2:
               groupColor = (int)4287466893L;
               break;
            case 3:
               groupColor = (int)4289367952L;
               break;
            case 5:
               groupColor = (int)4289042303L;
               break;
            default:
               groupColor = (int)4287664272L;
               break;
            }

            groupText.setTextColor(groupColor);
            groupText.setText(title);
         } else if (rowType == 3) {
            itemLayout.setVisibility(0);
            MenuFragment fragment = (MenuFragment)this.owner;
            AppUtils.setPressableBackground(itemLayout, fragment.theme, false);
            blankView.setVisibility(8);
            topMenuLayout.setVisibility(8);
            groupLayout.setVisibility(8);
            // A zero icon hides the item image; a nonzero one shows it, tinted with the theme
            // color, so a recycled row never keeps an old icon.
            if (heightOrIcon == 0) {
               itemImage.setVisibility(8);
            } else {
               itemImage.setVisibility(0);
               itemImage.setColorFilter(AppUtils.getThemeColor(fragment.theme), PorterDuff.Mode.MULTIPLY);
               itemImage.setImageResource(heightOrIcon);
            }

            Context context = fragment.context;
            int fontSize = fragment.fontSize;
            if (context != null) {
               if (fontSize != 1) {
                  if (fontSize != 2) {
                     itemText.setTextSize(0, context.getResources().getDimensionPixelSize(R.dimen.font_title));
                  } else {
                     itemText.setTextSize(0, context.getResources().getDimensionPixelSize(R.dimen.font_title) * 1.2F);
                  }
               } else {
                  itemText.setTextSize(0, context.getResources().getDimensionPixelSize(R.dimen.font_title) * 1.1F);
               }

               itemText.initTextSize();
            }

            itemText.setTextColor(AppUtils.getThemeColor(fragment.theme));
            itemText.setText(title);
            overallLayout.setOnClickListener(new InstallSourceClickListener(fragment, row, 1));
         }
      }

      return convertView;
   }

   /**
    * Binds one currency choice: its name, its code and a radio image, with a click listener that
    * gets the fragment and the item.
    */
   private View getCurrencyView(int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
         convertView = ((LayoutInflater)this.inflaterSource).inflate(this.layoutResource, parent, false);
      }

      SearchKeyword currencyItem = (SearchKeyword)this.items.get(position);
      LinearLayout rowLayout = (LinearLayout)convertView.findViewById(R.id.listrow_currency_chooser);
      CurrencySettingsFragment fragment = (CurrencySettingsFragment)this.owner;
      AppUtils.setPressableBackground(rowLayout, fragment.theme, false);
      rowLayout.setClickable(true);
      rowLayout.setOnClickListener(new ClickHandler(1, fragment, currencyItem));
      TextView nameView = (TextView)convertView.findViewById(R.id.listrow_currency_chooser_name);
      AppUtils.setTextViewSize(fragment.mContext, nameView, R.dimen.font_item, fragment.fontsize);
      boolean selected = currencyItem.selected;
      // The item's selected flag picks the theme color or the light color for the name, and the
      // text color or the light color for the radio tint.
      nameView.setTextColor(selected ? AppUtils.getThemeColor(fragment.theme) : AppUtils.getLightColor(fragment.theme));
      nameView.setText(currencyItem.name);
      TextView codeView = (TextView)convertView.findViewById(R.id.listrow_currency_chooser_code);
      AppUtils.setTextViewSize(fragment.mContext, codeView, R.dimen.font_tap, fragment.fontsize);
      codeView.setTextColor(AppUtils.getLightColor(fragment.theme));
      String code = currencyItem.code;
      codeView.setText(code);
      ImageView radioView = (ImageView)convertView.findViewById(R.id.listrow_currency_chooser_radio);
      radioView.setBackgroundColor(0);
      radioView.setColorFilter(selected ? AppUtils.getTextColorForTheme(fragment.theme) : AppUtils.getLightColor(fragment.theme), PorterDuff.Mode.MULTIPLY);
      // The radio image depends on a separate test, whether this code equals the fragment's
      // selectedCurrency. Objects.equals treats two nulls as equal, so a null code matches a null
      // selection.
      radioView.setImageResource(java.util.Objects.equals(code, fragment.selectedCurrency) ? R.drawable.ic_radio_marked_n : R.drawable.ic_radio_blank_n);
      return convertView;
   }

   /**
    * Binds one push-enabled app: its name, its package name and an on/off image. Clicking the row
    * and clicking the image each build an ItemButtonClickListener, with modes 0 and 1.
    */
   private View getPushAppView(int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
         convertView = ((LayoutInflater)this.inflaterSource).inflate(this.layoutResource, parent, false);
      }

      PushAppEntry app = (PushAppEntry)this.items.get(position);
      LinearLayout rowLayout = (LinearLayout)convertView.findViewById(R.id.pushapp_overall);
      PushOnFragment fragment = (PushOnFragment)this.owner;
      AppUtils.setPressableBackground(rowLayout, fragment.theme, false);
      rowLayout.setOnClickListener(new ItemButtonClickListener(fragment, app, 0));
      TextView appNameView = (TextView)convertView.findViewById(R.id.pushapp_appname);
      AppUtils.setTextViewSize(fragment.context, appNameView, R.dimen.cvp_font_title, fragment.fontSize);
      appNameView.setTextColor(AppUtils.getAccentColor(fragment.theme, true));
      // The entry's second value fills the name line and its first value fills the package line
      // below.
      appNameView.setText(app.second);
      TextView packageNameView = (TextView)convertView.findViewById(R.id.pushapp_packagename);
      AppUtils.setTextViewSize(fragment.context, packageNameView, R.dimen.cvp_font_summary, fragment.fontSize);
      packageNameView.setTextColor(AppUtils.getAccentColor(fragment.theme, false));
      packageNameView.setText(app.first);
      ImageView switchView = (ImageView)convertView.findViewById(R.id.pushapp_switch);
      switchView.setBackgroundColor(0);
      switchView.setColorFilter(AppUtils.getAccentColor(fragment.theme, false), PorterDuff.Mode.MULTIPLY);
      // The switch image is always the "on" drawable in this row; only its tint follows the theme.
      switchView.setImageResource(R.drawable.ic_onoff_y);
      switchView.setOnClickListener(new ItemButtonClickListener(fragment, app, 1));
      return convertView;
   }

   /**
    * Binds one category row of the find-card list: a check image, the category name found by id,
    * and a bracketed count line built from one of five localized templates.
    */
   private View getFindCardView(int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
         convertView = ((LayoutInflater)this.inflaterSource).inflate(this.layoutResource, parent, false);
      }

      CardRow row = (CardRow)this.items.get(position);
      EventScheduler scheduler = (EventScheduler)this.owner;
      // The pressed and normal drawables come from the scheduler's theme on each bind, and the
      // state order follows the same rule as the preference rows: pressed and selected first, the
      // catch-all empty state last.
      ColorDrawable pressedDrawable = new ColorDrawable(AppUtils.getHighlightColor(scheduler.theme));
      ColorDrawable normalDrawable = new ColorDrawable(AppUtils.getButtonColor(scheduler.theme));
      StateListDrawable background = new StateListDrawable();
      background.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
      background.addState(new int[]{android.R.attr.state_selected}, pressedDrawable);
      background.addState(new int[0], normalDrawable);
      LinearLayout rowLayout = (LinearLayout)convertView.findViewById(R.id.findcardrow_lay);
      rowLayout.setBackground(background);
      // The toggle listener receives this adapter along with the position, so the scheduler side
      // can reach back to it.
      rowLayout.setOnClickListener(new ToggleItemListener(scheduler, position, this));
      ImageView checkView = (ImageView)convertView.findViewById(R.id.findcardrow_check);
      checkView.setBackgroundColor(0);
      checkView.setColorFilter(AppUtils.getTextColorForTheme(scheduler.theme), PorterDuff.Mode.MULTIPLY);
      // The check image follows row.selected on every bind, so a recycled row cannot keep the
      // previous state.
      checkView.setImageResource(row.selected ? R.drawable.ic_chk_y : R.drawable.ic_chk_n);
      TextView nameView = (TextView)convertView.findViewById(R.id.findcardrow_name);
      nameView.setTextColor(AppUtils.getThemeColor(scheduler.theme));
      // The name is looked up by row.id in the store's expense categories on every bind, not kept
      // in the row.
      nameView.setText(BudgetStore.getInstance().expenseCategories.getNameById(row.id));
      TextView countView = (TextView)convertView.findViewById(R.id.findcardrow_count);
      countView.setTextColor(AppUtils.getAccentColor2(scheduler.theme));
      // countText stays empty unless the scheduler has a context and a template applies; a
      // repeatable row with both count and priority at 0 matches no branch and keeps it empty.
      String countText = "";
      if (scheduler.repeatable) {
         int appCount = row.count;
         boolean fromApp = row.pinned;
         // With a nonzero count and zero priority, the pinned flag picks lan_bef_app or
         // lan_bef_wid. For example, count 3 and priority 0 replace every "%d" in the chosen
         // template with "3".
         if (appCount != 0 && row.priority == 0 && fromApp) {
            Context context = scheduler.context;
            if (context != null) {
               String template = context.getString(R.string.lan_bef_app);
               if (template != null) {
                  String replaced = (template).replace("%d", String.valueOf(row.count));
                  if (replaced != null) {
                     countText = replaced;
                  }
               }
            }
         } else if (appCount != 0 && row.priority == 0 && !fromApp) {
            Context context = scheduler.context;
            if (context != null) {
               String template = context.getString(R.string.lan_bef_wid);
               if (template != null) {
                  String replaced = (template).replace("%d", String.valueOf(row.count));
                  if (replaced != null) {
                     countText = replaced;
                  }
               }
            }
         } else if (appCount == 0 && row.priority != 0) {
            Context context = scheduler.context;
            if (context != null) {
               String template = context.getString(R.string.lan_bef_can);
               if (template != null) {
                  String replaced = (template).replace("%d", String.valueOf(row.priority));
                  if (replaced != null) {
                     countText = replaced;
                  }
               }
            }
         } else if (appCount != 0 && row.priority != 0) {
            Context context = scheduler.context;
            if (context != null) {
               String template = context.getString(R.string.lan_bef_bot);
               if (template != null) {
                  String withApps = (template).replace("[app_cnt]", String.valueOf(row.count));
                  if (withApps != null) {
                     String replaced = (withApps).replace("[can_cnt]", String.valueOf(row.priority));
                     if (replaced != null) {
                        countText = replaced;
                     }
                  }
               }
            }
         }
      } else {
         // Non-repeatable schedulers always use lan_bef_dep with the count, whatever the priority.
         Context context = scheduler.context;
         if (context != null) {
            String template = context.getString(R.string.lan_bef_dep);
            if (template != null) {
               String replaced = (template).replace("%d", String.valueOf(row.count));
               if (replaced != null) {
                  countText = replaced;
               }
            }
         }
      }

      // String.replace is literal, so the result is simply "(" + countText + ")". For example, an
      // empty countText gives "()".
      countView.setText(("(%s)").replace("%s", countText));
      return convertView;
   }
}
