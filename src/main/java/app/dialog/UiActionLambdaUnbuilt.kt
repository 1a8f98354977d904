/*
 * Kinds 7 and 9 of app.dialog.UiActionLambda. Nothing in the app constructs them, and the names they
 * use (ActivityNavigator.setEnabled, app.ui.Processor.offering) exist nowhere in the tree, so they
 * cannot compile; kept out of the build (kotlin-excludes.txt). Moved here verbatim.
 */
            // The shared flag is set to true before the dialog is dismissed.
            7 -> {
                (owner as Ref.BooleanRef).element = true
                val builder = value as AlertDialogFragment
                builder.requestDismiss()
                ActivityNavigator.setEnabled(extra as Context, true)
            }
            // current may be null; the callback still receives true.
            9 -> {
                (owner as Processor).offering = (value as Offerings).current
                (extra as (Boolean) -> Any?).invoke(true)
            }
