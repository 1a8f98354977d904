/*
 * Kotlin two-argument callback that stores a picked list position in a StatsRecord2 and shows the
 * matching name in a TextView. Only the second argument is read, as an Integer, position 0 means
 * no choice, and the result is always null.
 */
package app.ui;

import android.widget.TextView;

import com.braleria.spbook.R;

import kotlin.jvm.functions.Function2;

    public final class ValueSelectionListener implements Function2 {
        public final int index;
        public final StatsRecord2 record;
        public final TextView label;

        public ValueSelectionListener(StatsRecord2 sd, TextView tv, int index) {
            this.index = index;
            this.record = sd;
            label = tv;
        }

        @Override
        public final Object invoke(Object o1, Object o2) {
            StatsRecord2 params = record;
            TextView visor = label;
            switch (index) {
                case 0:
                    // In mode 0, a position p above 0 takes child p - 1 under firstId from
                    // primaryClient as lastId; 0 clears lastId and shows lan_noexist.
                    if (((Integer) o2) == 0) {
                        params.lastId = 0;
                        visor.setText(R.string.lan_noexist);
                    }
                    else {
                        params.lastId = BudgetStore.getInstance().primaryClient.childIdAt(((Integer) o2) - 1, params.firstId);
                        visor.setText(BudgetStore.getInstance().primaryClient.nameOf(BudgetStore.getInstance().primaryClient.childIdAt(((Integer) o2) - 1, params.firstId)));
                    }
                    return null;

                default:
                    // Other modes take entry p - 1 of expenseCategories and store its uptimeMs as
                    // recordId, then show the name looked up by that id, for 0 as well.
                    if (((Integer) o2) == 0)
                        params.recordId = 0;
                    else
                        params.recordId = ((EventContext) BudgetStore.getInstance().expenseCategories.entries.get(((Integer) o2) - 1)).uptimeMs;
                    visor.setText(BudgetStore.getInstance().expenseCategories.getNameById(params.recordId));
                    return null;
            }
        }
    }
