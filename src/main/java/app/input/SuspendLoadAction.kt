package app.input

import kotlinx.coroutines.CoroutineScope

/** Runs the repository's load call and returns its result. */
class SuspendLoadAction(val source: Repository) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        // Returns the load result unchanged to the coroutine caller.
        return source.state.load()
    }
}
