/*
 * Builds list rows in one of two modes, fixed by the constructor used. Mode 0, built with a
 * CalcKeypad, shows SearchKeyword rows with a name and a code, colours the name by whether the
 * keyword is exact, and hides the radio icon. Mode 1, built with a CardEditFragment, shows
 * StringPair rows whose title is scaled by the fragment's font step. Its radio icon is marked when
 * the pair's first value equals the edited card's code. Both modes attach a ClickActionHandler
 * that carries the adapter, the row position and the mode.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braleria.spbook.CSVAutoFitTextView;
import com.braleria.spbook.R;

import java.util.ArrayList;

/**
 * 통화 선택 및 카드 선택 목록 행 어댑터
 */

public final class ListRowAdapter extends ArrayAdapter {

    /**
     * Mode is 0 for currency rows and 1 for card rows; getView treats any nonzero value as card
     * mode.
     */
    public final int mode;
    public final Object owner;
    public final Context context;
    public final int layoutRes;
    public final ArrayList items;
    public final LayoutInflater inflater;
    /**
     * nameView, checkView and rowLayout hold the views of the row that getView built last, and
     * each call overwrites them.
     */
    public TextView nameView;
    public ImageView checkView;
    public LinearLayout rowLayout;
    /**
     * In mode 1, extra starts as the dialog passed in; mode 0 overwrites it with the code TextView
     * of each row it builds.
     */
    public Object extra;

    public ListRowAdapter(CalcKeypad owner, Context context, ArrayList items) {
        super(context, R.layout.listrow_currency_chooser, items);
        this.mode = 0;
        this.owner = owner;
        this.context = context;
        this.layoutRes = R.layout.listrow_currency_chooser;
        this.items = items;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public ListRowAdapter(CardEditFragment owner, Context context, ArrayList items, AlertDialogFragment extra) {
        super(context, R.layout.listrow_card_choose, items);
        this.mode = 1;
        this.owner = owner;
        this.context = context;
        this.layoutRes = R.layout.listrow_card_choose;
        this.items = items;
        this.extra = extra;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        switch (mode) {
            case 0:
                SearchKeyword item = (SearchKeyword) items.get(position);
                // A recycled row is reused as it is; only a new row is inflated, and here it is
                // inflated without a parent.
                if (convertView == null)
                    convertView = inflater.inflate(layoutRes, null);
                // A null item leaves the row untouched, and that view is returned as it was
                // inflated or recycled.
                if (item != null) {
                    rowLayout = (LinearLayout) convertView.findViewById(R.id.listrow_currency_chooser);
                    CalcKeypad calc = (CalcKeypad) owner;
                    AppUtils.setPressableBackground(rowLayout, calc.themeKind, false);
                    rowLayout.setClickable(true);
                    rowLayout.setOnClickListener(new ClickActionHandler(this, position, 0));
                    nameView = (TextView) convertView.findViewById(R.id.listrow_currency_chooser_name);
                    AppUtils.setTextViewSize(calc.context, nameView, R.dimen.font_item,
                            calc.keyColorKind);
                    // Exact keywords use the theme colour for their name, and all others use the
                    // lighter colour.
                    nameView.setTextColor(item.exact ? AppUtils.getThemeColor(calc.themeKind) : AppUtils.getLightColor(calc.themeKind));
                    nameView.setText(item.name);
                    extra = (TextView) convertView.findViewById(R.id.listrow_currency_chooser_code);
                    AppUtils.setTextViewSize(calc.context, (TextView) extra, R.dimen.font_tap,
                            calc.keyColorKind);
                    ((TextView)extra).setTextColor(AppUtils.getLightColor(calc.themeKind));
                    ((TextView)extra).setText(item.code);
                    checkView = (ImageView) convertView.findViewById(
                            R.id.listrow_currency_chooser_radio);
                    // The radio icon is hidden on every currency row.
                    checkView.setVisibility(View.GONE);
                }
                break;
            default:
                StringPair it = (StringPair) items.get(position);
                if (convertView == null)
                    convertView = inflater.inflate(layoutRes, parent, false);
                if (it != null) {
                    rowLayout = (LinearLayout) convertView.findViewById(R.id.listrow_card_choose);
                    CardEditFragment cef = (CardEditFragment) owner;
                    AppUtils.setPressableBackground(rowLayout, cef.theme, false);
                    rowLayout.setClickable(true);
                    nameView = (TextView) convertView.findViewById(R.id.listrow_card_choose_title);
                    TextView titleView = nameView;
                    Context cardContext = cef.context;
                    int fontSize = cef.fontSize;
                    // 글자 크기 단계가 1이면 1.1배, 2이면 1.2배로 키운다
                    if (cardContext != null) {
                        // Any font step other than 1 or 2 uses the plain font_item size; for
                        // example, a 40-pixel font_item becomes 44 px at step 1 and 48 px at step
                        // 2. A null context sets no size and skips initTextSize.
                        if (fontSize != 1) {
                            if (fontSize != 2) {
                                if (titleView != null) {
                                    // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the pixel size from
                                    // getDimensionPixelSize is applied without further scaling.
                                    titleView.setTextSize(0,
                                            cardContext.getResources().getDimensionPixelSize(R.dimen.font_item));
                                }
                            } else if (titleView != null) {
                                titleView.setTextSize(0,
                                        cardContext.getResources().getDimensionPixelSize(R.dimen.font_item) * 1.2F);
                            }
                        } else if (titleView != null) {
                            titleView.setTextSize(0,
                                    cardContext.getResources().getDimensionPixelSize(R.dimen.font_item) * 1.1F);
                        }
                        if (titleView instanceof CSVAutoFitTextView) {
                            ((CSVAutoFitTextView) titleView).initTextSize();
                        }
                    }
                    nameView.setTextColor(AppUtils.getThemeColor(cef.theme));
                    checkView = (ImageView) convertView.findViewById(R.id.listrow_card_choose_check);
                    checkView.setBackgroundColor(Color.TRANSPARENT);
                    // The background is made transparent, and MULTIPLY tints the radio drawable
                    // with the theme's text colour.
                    checkView.setColorFilter(AppUtils.getTextColorForTheme(cef.theme), PorterDuff.Mode.MULTIPLY);
                    rowLayout.setOnClickListener(new ClickActionHandler(this, position, 1));
                    nameView.setText(it.second);
                    // Rows whose first value equals the edited card's code show the marked radio;
                    // all other rows show the blank one.
                    checkView.setImageResource(it.first.equals(cef.editingCard.code) ? R.drawable.ic_radio_marked_n : R.drawable.ic_radio_blank_n);
                }
                break;
        }
        // The view is returned even when the item was null, so each position still gets a row
        // view.
        return convertView;
    }
}
