/*
 * Variant 1 of app.ui.DialogActionLambda (EventScheduler's find-card scan with a progress view).
 * Nothing in the app constructs DialogActionLambda, and the scan worker it starts (Constants(0,
 * host, progress), a Thread) exists nowhere in the tree, so it cannot compile; kept out of the
 * build (kotlin-excludes.txt). Moved here verbatim.
 */
            1 -> {
                p0.requestDismiss()
                val context = host.context
                if (context != null) {
                    val dialogHelper = ProgressView(context, 0)
                    dialogHelper.setMessage(context.getString(R.string.lan_wait), false)
                    // The context must be an ActivitySPBook. The progress view shows before
                    // Constants starts and is handed to it.
                    dialogHelper.show((context as ActivitySPBook).supportFragmentManager)
                    val c = Constants(0, host, dialogHelper)
                    c.start()
                }
            }
