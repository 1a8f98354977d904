/*
 * Click listener whose three Object fields are cast according to mode. Modes 0 and 1 open a price
 * range dialog or a memo dialog for an AutoCateKeywordFragment record, each with a handler that
 * writes the result back. Any other mode hides a layout and removes a list's scroll listener for
 * premium users, and otherwise shows the ad notice.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.data.AmountFormatter;
import com.braleria.spbook.CSVAutoFitTextView;
import com.braleria.spbook.R;

public final class ViewVisibilityClick implements View.OnClickListener {
    public final int mode;

    /**
     * Untyped, because each mode needs a different combination of types: a fragment, record and
     * view in modes 0 and 1, and a layout, list and Context otherwise.
     */
    public final Object owner;
    public final Object target;
    public final Object context;

    public ViewVisibilityClick(int i, Object whichDb, Object recyclerData, Object editText) {
        mode = i;
        owner = whichDb;
        target = recyclerData;
        context = editText;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                AutoCateKeywordFragment fragment = (AutoCateKeywordFragment) owner;
                StatsRecord2 record = (StatsRecord2) target;
                CSVAutoFitTextView model = (CSVAutoFitTextView) context;

                Context d = fragment.context;

                // The title is null when the fragment has no context; the range starts from the
                // record's amount and amountMax.
                AmountFormatter.showRangeDialog(d, fragment.container, d != null ? d.getString(R.string.ftz_prt) : null, record.amount, record.amountMax, false,
                        new PriceRangeHandler(record, fragment, model));
                break;
            }

            // Memo dialog seeded with record.note; TextSuggestionListener gets the row view,
            // fragment and record to apply the result.
            case 1: {
                AutoCateKeywordFragment fragment = (AutoCateKeywordFragment) owner;
                StatsRecord2 record = (StatsRecord2) target;
                TextView listRow = (TextView) context;

                Context d = fragment.context;

                RecordEditors.showMemoDialog(d, fragment.container, d != null ? d.getString(R.string.lan_memo) : null, record.note,
                        new TextSuggestionListener(listRow, fragment, record));
                break;
            }

            default: {
                LinearLayout linearLayout = (LinearLayout) owner;

                AbsListView view1 = (AbsListView) target;
                Context context = (Context) this.context;

                // The premium flag is read at click time, so a purchase made after this listener
                // was created is taken into account.
                if (PremiumManager.INSTANCE.isPremium) {
                    linearLayout.setVisibility(View.GONE);
                    view1.setOnScrollListener(null);
                } else {
                    AppUtils.showAdNotice(context);
                }
                break;
            }

        }
    }
}
