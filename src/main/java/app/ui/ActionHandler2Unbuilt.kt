/*
 * Kinds 1, 2 and the default of app.ui.ActionHandler2. Nothing in the app constructs them (kind 2
 * only from OptionsClickListener's mode 1, which nothing constructs), and the names they use
 * (BackupFileSet, DisplayOptions, LayoutBuilder, LayoutSpec) exist nowhere in the tree, so they
 * cannot compile; kept out of the build (kotlin-excludes.txt). Moved here verbatim.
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
                val flag = when (position) {
                    0 -> 0
                    1 -> 1
                    else -> 7
                }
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
