/*
 * Case 9 of CancelListener, kept out of the build (java-excludes.txt): it reads the smart get-cash loader
 * androidx.fragment.app.k1_2, which exists nowhere, and nothing constructs CancelListener with kind 9.
 */
/*
    case 9: {
        androidx.appcompat.widget.j_2 j_ = (androidx.appcompat.widget.j_2) owner;
        StatsRecord2 record = (StatsRecord2) first;
        TextView view = (TextView) second;
        AlertDialogFragment argDialog = (AlertDialogFragment) arg;
        SpendingFragment fragment = (SpendingFragment) ((androidx.fragment.app.k1_2) j_.c).g;
        Context context = fragment.context;
        CalculatorFragment.showCalcDialog(context, fragment.container, fragment.theme, fragment.fontSize, context.getString(R.string.cal_tit), record.amount, new AmountLabelUpdater(j_, record, view, 0), view, null, false);
        return null;
    }
*/
