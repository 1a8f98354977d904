/*
 * ExportHandler case 0, never constructed (only kind 1 is built, by DialogActionDispatcher; the
 * adapter has no setChecked). Kept out of the build; moved verbatim from app/ui/ExportHandler.java.
 */
            case 0:
                AlertDialogFragment dialog = (AlertDialogFragment) dialogArg;
                Integer choice = (Integer) choiceArg;
                int defaultValue = SpendingFragment.DEFAULT_VALUE;
                this.owner.getClass();
                // Choice 0 opens the picker, and 1 and 2 set the adapter's checked state to true
                // or false. Any other choice is ignored.
                switch (choice.intValue()) {
                    case 0:
                        this.owner.showPicker();
                        break;
                    case 1:
                        this.owner.adapter.setChecked(true);
                        break;
                    case 2:
                        this.owner.adapter.setChecked(false);
                        break;
                }
                return null;
