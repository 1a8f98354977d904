/*
 * Kind 7 of app.dialog.UiActionLambda. Nothing in the app constructs it, and the name it uses
 * (ActivityNavigator.setEnabled) exists nowhere in the tree, so it cannot compile; kept out of the build (kotlin-excludes.txt). Moved here verbatim.
 */
            // The shared flag is set to true before the dialog is dismissed.
            7 -> {
                (owner as Ref.BooleanRef).element = true
                val builder = value as AlertDialogFragment
                builder.requestDismiss()
                ActivityNavigator.setEnabled(extra as Context, true)
            }
