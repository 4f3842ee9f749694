package unnamed

import io.reactivex.subjects.BehaviorSubject

/**
 * A search screen that hands its query to its result pages: the query stream, setting the query
 * text, and remembering what a search led to.
 */
interface KeyWordProvider {

    /** The query as it settles while typed. */
    fun provide(): BehaviorSubject<String>

    /** Puts this text in the query box (e.g. a tapped history or hot word). */
    fun update(str: String)

    /** Keeps the query in the history; a topic or circle that was opened is also reported. */
    fun rememberKeyword(obj: Any)
}
