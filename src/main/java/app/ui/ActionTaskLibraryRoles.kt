package app.ui

/*
Cases of ActionTask that serve only library/SDK internals on minified names; kept out of the build
(kotlin-excludes.txt). Moved verbatim from ActionTask.kt; they need classes that are not in the tree.

        when (taskId) {
            else -> {
                // Any other taskId passes all five fields on unchanged, cast to the types that
                // call takes.
                com.inmobi.media.j8_2.a(
                    ref as com.inmobi.media.j8_2,
                    index,
                    valueRef as ViewGroup,
                    extra as ViewGroup,
                    owner as com.inmobi.media.f8_2
                )
            }
        }
*/
