/*
 * Case 25 of app.ui.SwitchTask. Nothing in the app constructs it, and its payload class
 * (SpendingEditTask with androidx.fragment.app.k1_2) exists nowhere in the tree, so it cannot
 * compile; kept out of the build (java-excludes.txt). Moved here verbatim.
 */
            case 25:
                final SpendingEditTask tsk19 = (SpendingEditTask)this.payload;
                tsk19.dialog.requestDismiss();
                ((SpendingFragment)((androidx.fragment.app.k1_2)tsk19.request.holder).g).reloadData();
                break;
