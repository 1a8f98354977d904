/*
 * Mode 0 of AmountLabelUpdater, kept out of the build (java-excludes.txt): it reads the smart get-cash loader
 * androidx.fragment.app.k1_2, which exists nowhere; only CancelListener case 9 (also out) builds this mode.
 */
/*
            case 0:
                holder.amount = value;
                this.view.setText(BudgetStore.getInstance().currency.formatValue(value));
                switch (((SpendingFragment) ((androidx.fragment.app.k1_2) ((androidx.appcompat.widget.j_2) owner).c).g).theme) {
                    case 2:
                        // The int cast keeps the low 32 bits as an ARGB int, so 4294967295L
                        // becomes -1. Themes other than 2, 3 and 5 get the default.
                        color = (int) 4294967295L;
                        break;
                    case 3:
                        color = (int) 4285015338L;
                        break;
                    case 5:
                        color = (int) 4283183104L;
                        break;
                    default:
                        color = (int) 4280295456L;
                        break;
                }
                view.setTextColor(color);
                break;
*/
