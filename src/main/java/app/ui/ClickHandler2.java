/*
 * Click listener whose constructor picks one of two behaviors. The BalanceFragment form opens an
 * input dialog handled by DialogAction3. The CardEditFragment form offers a picker of the listed
 * EventContext entries other than the one whose uptimeMs equals excludedId, and hands the
 * StatsRecord2, the TextView and the parallel id array to a SettingsPickerAction. The data and
 * extra fields hold different types per mode, so onClick casts them according to mode.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.CSVAutoFitTextView;
import com.braleria.spbook.R;

import java.util.ArrayList;

public final class ClickHandler2 implements View.OnClickListener {
    /**
     * 0 from the balance constructor, 1 from the card-edit constructor; any value but 0 takes the
     * picker path.
     */
    public final int mode;
    public final Fragment fragment;
    public final Object data;
    public final Object extra;
    public final long excludedId;
    public final TextView textView;

    public ClickHandler2(BalanceFragment fragment, RecordData2 data, String data1, long data2, CSVAutoFitTextView textView) {
        this.mode = 0;
        this.fragment = fragment;
        this.data = data;
        this.extra = data1;
        this.excludedId = data2;
        this.textView = textView;
    }

    public ClickHandler2(CardEditFragment fragment, ArrayList data, long data2, StatsRecord2 data3, TextView textView) {
        this.mode = 1;
        this.fragment = fragment;
        this.data = data;
        this.excludedId = data2;
        this.extra = data3;
        this.textView = textView;
    }

    @Override
    public final void onClick(View v) {
        int mode = this.mode;
        Fragment fragment = this.fragment;
        int i = 0;
        switch(mode) {
        case 0: {
            BalanceFragment balanceFragment = (BalanceFragment)fragment;
            AppUtils.showInputDialog(balanceFragment.context, balanceFragment.prefs, balanceFragment.container, "BJA", new DialogAction3(0, this));
            return;
        }
        default: {
            ArrayList arrayList = (ArrayList)this.data;
            // With one entry or none there is nothing left to choose once the excluded one is
            // removed, so no dialog appears.
            if(arrayList.size() > 1) {
                // Arrays are sized for exactly one excluded entry. The i3 < i2 guard keeps writes
                // in range when no entry matches excludedId; in that case the last entry is left
                // out. E.g. 4 entries with none excluded fill the 3 slots with the first three.
                int i2 = arrayList.size() - 1;
                String[] dataTitles = new String[i2];
                long[] dataIds = new long[i2];
                int i3 = 0;
                for(; i < arrayList.size(); i++) {
                    if((((EventContext)arrayList.get(i)).uptimeMs != this.excludedId) && (i3 < i2)) {
                        dataTitles[i3] = ((EventContext)arrayList.get(i)).transportName;
                        dataIds[i3] = ((EventContext)arrayList.get(i)).uptimeMs;
                        ++i3;
                    }
                }
                CardEditFragment cEdit = (CardEditFragment)fragment;
                AlertDialogFragment dlg = AppUtils.createThemeConfig(cEdit.context);
                dlg.setTitleRes(R.string.bas_select);
                StatsRecord2 dataContainer = (StatsRecord2)this.extra;
                // Titles and ids share indexes, so the picked position selects the matching id
                // from dataIds.
                dlg.setItems(dataTitles, new SettingsPickerAction(this, dataContainer, dataIds, this.textView, 2));
                dlg.setNegativeButtonRes(android.R.string.cancel, null);
                dlg.showWithManager(((ActivitySPBook)cEdit.context).getSupportFragmentManager());
            }
            return;
        }
        }
    }
}
