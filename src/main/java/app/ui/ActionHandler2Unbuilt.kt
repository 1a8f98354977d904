/*
 * Kinds 1, 2 and the default of app.ui.ActionHandler2. Nothing in the app constructs kind 1 and the
 * default, and the names they use (BackupFileSet, DisplayOptions, LayoutBuilder, LayoutSpec) exist
 * nowhere in the tree, so they cannot compile; kept out of the build (kotlin-excludes.txt). Moved
 * here verbatim. Kind 2's cycle mapping is in ActionHandler2 (the settings' auto-backup choice,
 * OptionsClickListener's mode 1); what stays here sets a DisplayOptions form that nothing builds.
 */
            1 -> {
                val names = first as ArrayList<*>
                // third holds ids parallel to names by position; an empty names list ignores the
                // tap.
                if (names.size > 0) {
                    BackupFileSet.selectEntry(
                        second as BackupFileSet,
                        ((third as ArrayList<*>)[position] as Number).toLong(),
                        names[position] as String
                    )
                }
            }

            2 -> {
                val options = first as DisplayOptions
                // Position 0 maps to mode 0, 1 to 1, and any other to 7; only position 0 also
                // resets option and the icon.
                options.mode = flag
                (second as CSVAutoFitTextView).setText(
                    if (flag == 0) R.string.dhb_bpa else if (flag == 1) R.string.dhb_bpb else R.string.dhb_bpc
                )
                if (position == 0) {
                    options.option = 0
                    (third as ImageView).setImageResource(R.drawable.ic_default_infoa_m)
                }
            }

            else -> LayoutBuilder.build(first as Context, second as ViewGroup, third as LayoutSpec, true)
