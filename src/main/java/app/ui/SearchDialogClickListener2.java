/*
 * Click handler for a CardEditFragment's searchable picker. Mode 0 resets the fragment's filter
 * state, sets up a length-limited search field, a clear button and a themed list, and fills the
 * list. It then shows the picker with a confirm button and a cancel button. Any other mode acts as
 * the clear button: it empties the search field and the filter, then refreshes the list. Both
 * modes work through state held on the fragment: extraInput, filterText, filteredItems, selectList
 * and dialogBuilder.
 */
package app.ui;

import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;

import java.util.ArrayList;

public final class SearchDialogClickListener2 implements View.OnClickListener {
    public final int mode;
    public final CardEditFragment fragment;
    public final AlertDialogFragment dialog;

    public SearchDialogClickListener2(CardEditFragment fragment, AlertDialogFragment dialog, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // The layout is inflated against the fragment's container without attaching it, so
                // the picker can take it as its custom view.
                LinearLayout linearLayout = (LinearLayout) ((LayoutInflater) fragment.context.getSystemService("layout_inflater")).inflate(R.layout.dialog_searchlist, fragment.container, false);
                LinearLayout linearLayout2 = (LinearLayout) linearLayout.findViewById(R.id.dialog_searchlist_search_layout);
                ImageButton imageButton = (ImageButton) linearLayout.findViewById(R.id.dialog_searchlist_search_clear_btn);
                imageButton.setColorFilter(AppUtils.getLightColor(fragment.theme), PorterDuff.Mode.MULTIPLY);
                imageButton.setImageResource(R.drawable.ic_clear);
                int dimensionPixelSize = fragment.context.getResources().getDimensionPixelSize(R.dimen.pad_min);
                // The filter state is reset on each opening, so the list starts from an empty
                // filter rather than the last search.
                fragment.filteredItems = new ArrayList();
                fragment.filterText = "";
                AppUtils.setStrokedBackground(fragment.context, linearLayout2, fragment.theme, 0, 0, 0, 0, false);
                EditText editText = (EditText) linearLayout.findViewById(R.id.dialog_searchlist_search_edit);
                fragment.extraInput = editText;
                // 6 is EditorInfo.IME_ACTION_DONE.
                editText.setImeOptions(6);
                fragment.extraInput.setText("");
                fragment.extraInput.setHintTextColor(AppUtils.getLightColor(fragment.theme));
                fragment.extraInput.setTextColor(AppUtils.getThemeColor(fragment.theme));
                TextView textView = fragment.extraInput;
                // Search text is capped at 30 characters and kept on a single line.
                InputFilter[] filters = {new InputFilter.LengthFilter(30)};
                if (textView != null) {
                    textView.setFilters(filters);
                }
                if (textView != null) {
                    textView.setSingleLine(true);
                }
                fragment.extraInput.addTextChangedListener(new ClearButtonWatcher(fragment, imageButton, dialog));
                // The clear button gets another instance of this class in mode 1, which runs the
                // default branch below.
                imageButton.setOnClickListener(new SearchDialogClickListener2(fragment, dialog, 1));
                AppUtils.setPressableBackground(imageButton, fragment.theme, false);
                CardEditFragment cardEditFragment = fragment;
                cardEditFragment.selectList = (ListView) linearLayout.findViewById(R.id.dialog_searchlist_list);
                int i = dimensionPixelSize;
                // The same pad_min size pads the list on all four sides.
                AppUtils.setStrokedBackground(cardEditFragment.context, cardEditFragment.selectList, cardEditFragment.theme, i, i, i, i, false);
                cardEditFragment.selectList.setDivider(new ColorDrawable(AppUtils.getThemeColor2(cardEditFragment.theme)));
                cardEditFragment.selectList.setDividerHeight(1);
                // The list is filled before the picker is shown; the clear branch later calls
                // refreshList with false instead of true.
                cardEditFragment.refreshList(true, dialog);
                AlertDialogFragment picker = AppUtils.createThemedPicker(cardEditFragment.context);
                fragment.dialogBuilder = picker;
                picker.setTitleRes(R.string.cdi_aui);
                picker.setCustomView(linearLayout);
                // Confirm is handled by HideKeyboardCallback in mode 1; cancel is given no
                // callback.
                picker.setPositiveButtonRes(R.string.cdi_aud, new HideKeyboardCallback(fragment, dialog, 1));
                picker.setNegativeButtonRes(android.R.string.cancel, null);
                // fragment.context must be an ActivitySPBook, since its fragment manager shows the
                // picker.
                picker.showWithManager(((ActivitySPBook) fragment.context).getSupportFragmentManager());
                break;
            default:
                // This branch relies on mode 0 having run, because it uses the extraInput field
                // set there.
                fragment.extraInput.setText("");
                fragment.filterText = "";
                fragment.refreshList(false, dialog);
                break;
        }
    }
}
