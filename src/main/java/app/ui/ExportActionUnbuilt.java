/*
 * ExportAction case 0, never constructed (only kind 1 is built, by DialogActionDispatcher; the
 * adapter has no setExpandAll). Kept out of the build; moved verbatim from app/ui/ExportAction.java.
 */
            case 0: {
                AlertDialogFragment it = (AlertDialogFragment) dialog;
                // selection is the chosen item index: 0 opens the month picker, 1 expands all and
                // 2 collapses all. Other values do nothing.
                switch (((Integer) selection).intValue()) {
                    case 0:
                        screen.showMonthPicker();
                        break;
                    case 1:
                        screen.listAdapter.setExpandAll(true);
                        break;
                    case 2:
                        screen.listAdapter.setExpandAll(false);
                        break;
                }
                break;
            }
