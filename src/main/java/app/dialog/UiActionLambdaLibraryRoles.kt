/*
 * Cases of UiActionLambda that serve only library/SDK internals on minified names; kept out of the build
 * (java-excludes.txt / kotlin-excludes.txt). Moved here verbatim from app/dialog/UiActionLambda.kt.
 */
// ---- lines 58-74 of the first commit
            0 -> { // completes the future once the job has finished
                val cause = value as Throwable?
                val completer = owner as CallbackToFutureAdapter.Completer<Any?>
                // A null cause means the job finished normally, so the deferred result is read;
                // getCompleted throws if the deferred has not completed.
                if (cause != null) {
                    // Cancellation maps to a cancelled future rather than a failed one, so callers
                    // can tell the two apart.
                    if (cause is CancellationException) {
                        completer.setCancelled()
                    } else {
                        completer.setException(cause)
                    }
                } else {
                    completer.set((extra as Deferred<*>).getCompleted())
                }
            }
