/*
 * Binds the rows of an AlertDialogFragment's list to one row layout in three styles picked by
 * kind. Kind 0 is a plain list, kind 1 a multi-choice list with check icons, and any other value a
 * single-choice list with radio icons. getView reads colours, listeners and selection state from
 * the owning dialog on each call, so changes to checkedStates or checkedItem show the next time
 * rows are bound. Clicks and long clicks go back to the dialog through ClickDispatcher and
 * LongClickHandler2, tagged with the position and a style number.
 */
package app.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braleria.spbook.R;

import java.util.ArrayList;

public final class RowAdapter extends ArrayAdapter {
   public final int kind;
   public final AlertDialogFragment owner;
   public final Context context;
   /**
    * Same layout the superclass gets; getView inflates it through the system layout inflater when
    * no recycled view is supplied.
    */
   public final int layoutRes;
   /**
    * Same list the superclass gets. Each entry is cast to CharSequence for the row text.
    */
   public final ArrayList items;

   public RowAdapter(AlertDialogFragment owner, Context context, ArrayList items, int kind) {
      super(context, R.layout.cvadialog_listrow, items);
      this.kind = kind;
      this.owner = owner;
      this.context = context;
      this.layoutRes = R.layout.cvadialog_listrow;
      this.items = items;
   }

   @Override
   public View getView(final int position, View convertView, ViewGroup parent) {
      final AlertDialogFragment owner = this.owner;
      final ArrayList items = this.items;
      final int layoutRes = this.layoutRes;
      final Context ctx = this.context;
      switch(this.kind) {
         case 0:
            // A recycled view may last have shown another position, so every property below is set
            // again on each call.
            if(convertView == null) {
               convertView = ((LayoutInflater)ctx.getSystemService("layout_inflater")).inflate(layoutRes, parent, false);
            }

            CharSequence title = (CharSequence)items.get(position);
            // A new StateListDrawable is built for each bind. The two listed states draw the
            // divider colour and anything else the background colour. States match in insertion
            // order, so WILD_CARD must be added last.
            ColorDrawable rowPressed = new ColorDrawable(owner.defaultDividerColor);
            ColorDrawable rowNormal = new ColorDrawable(owner.defaultBackgroundColor);
            StateListDrawable rowDrawable = new StateListDrawable();
            rowDrawable.addState(new int[]{16842919}, rowPressed);
            rowDrawable.addState(new int[]{16842913}, rowPressed);
            rowDrawable.addState(StateSet.WILD_CARD, rowNormal);
            LinearLayout rowLayout = (LinearLayout)convertView.findViewById(R.id.cvadialog_listrow_layout);
            rowLayout.setBackground(rowDrawable);
            // The listener captures this position, so it is replaced on every bind rather than
            // only at inflation.
            rowLayout.setOnClickListener(new ClickDispatcher(owner, position, 0));
            // Long clicks are wired only when the dialog has an item long-click listener.
            if(owner.itemLongClickListener != null) {
               rowLayout.setOnLongClickListener(new LongClickHandler2(owner, position, 0));
            }

            TextView textView = (TextView)convertView.findViewById(R.id.cvadialog_listrow_text);
            textView.setText(title);
            textView.setTextColor(owner.defaultDialogColor);
            ((ImageView)convertView.findViewById(R.id.cvadialog_listrow_check)).setVisibility(8);
            break;
         case 1:
            if(convertView == null) {
               convertView = ((LayoutInflater)ctx.getSystemService("layout_inflater")).inflate(layoutRes, parent, false);
            }

            CharSequence subtitle = (CharSequence)items.get(position);
            ColorDrawable sepColor = new ColorDrawable(owner.defaultDividerColor);
            ColorDrawable bgColor = new ColorDrawable(owner.defaultBackgroundColor);
            StateListDrawable sepDrawable = new StateListDrawable();
            sepDrawable.addState(new int[]{16842919}, sepColor);
            sepDrawable.addState(new int[]{16842913}, sepColor);
            sepDrawable.addState(StateSet.WILD_CARD, bgColor);
            LinearLayout checkRowLayout = (LinearLayout)convertView.findViewById(R.id.cvadialog_listrow_layout);
            checkRowLayout.setBackground(sepDrawable);
            checkRowLayout.setOnClickListener(new ClickDispatcher(owner, position, 1));
            // The multi-choice style checks multiChoiceLongListener instead before wiring long
            // clicks.
            if(owner.multiChoiceLongListener != null) {
               checkRowLayout.setOnLongClickListener(new LongClickHandler2(owner, position, 1));
            }

            TextView checkText = (TextView)convertView.findViewById(R.id.cvadialog_listrow_text);
            checkText.setText(subtitle);
            checkText.setTextColor(owner.defaultDialogColor);
            ImageView checkIcon = (ImageView)convertView.findViewById(R.id.cvadialog_listrow_check);
            checkIcon.setBackgroundColor(0);
            // Tints the icon with the dialog's text colour by multiplying it over the drawable.
            checkIcon.setColorFilter(owner.defaultTextColor, PorterDuff.Mode.MULTIPLY);
            boolean[] checkedStates = owner.checkedStates;
            // With no checkedStates array every row shows unchecked; otherwise the array must
            // cover each position or the lookup throws. For example, {true,false} gives row 0
            // ic_chk_y and row 1 ic_chk_n.
            checkIcon.setImageResource(checkedStates != null && checkedStates[position]?R.drawable.ic_chk_y:R.drawable.ic_chk_n);
            break;
         default:
            if(convertView == null) {
               convertView = ((LayoutInflater)ctx.getSystemService("layout_inflater")).inflate(layoutRes, parent, false);
            }

            CharSequence choiceTitle = (CharSequence)items.get(position);
            ColorDrawable choicePressed = new ColorDrawable(owner.defaultDividerColor);
            ColorDrawable choiceNormal = new ColorDrawable(owner.defaultBackgroundColor);
            StateListDrawable choiceDrawable = new StateListDrawable();
            choiceDrawable.addState(new int[]{16842919}, choicePressed);
            choiceDrawable.addState(new int[]{16842913}, choicePressed);
            choiceDrawable.addState(StateSet.WILD_CARD, choiceNormal);
            LinearLayout choiceLayout = (LinearLayout)convertView.findViewById(R.id.cvadialog_listrow_layout);
            choiceLayout.setBackground(choiceDrawable);
            // Every kind other than 0 and 1 reports to the click handlers as 2.
            choiceLayout.setOnClickListener(new ClickDispatcher(owner, position, 2));
            if(owner.itemLongClickListener != null) {
               choiceLayout.setOnLongClickListener(new LongClickHandler2(owner, position, 2));
            }

            TextView choiceText = (TextView)convertView.findViewById(R.id.cvadialog_listrow_text);
            choiceText.setText(choiceTitle);
            choiceText.setTextColor(owner.defaultDialogColor);
            ImageView choiceIcon = (ImageView)convertView.findViewById(R.id.cvadialog_listrow_check);
            choiceIcon.setBackgroundColor(0);
            choiceIcon.setColorFilter(owner.defaultTextColor, PorterDuff.Mode.MULTIPLY);
            // Only the row equal to checkedItem gets the marked radio. For example, checkedItem 2
            // marks the third row, and a value matching no position leaves every row blank.
            choiceIcon.setImageResource(position == owner.checkedItem?R.drawable.ic_radio_marked_n:R.drawable.ic_radio_blank_n);
      }

      return convertView;
   }
}
