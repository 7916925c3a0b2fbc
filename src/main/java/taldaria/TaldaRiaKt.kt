package taldaria

import kotlin.text.MatchGroup as j_2
import kotlin.text.MatchGroupCollection as k_2
import kotlin.text.MatchNamedGroupCollection as l_2

/**
 * Lookup by group name only works when the receiver is an l_2; any other k_2 throws rather than
 * returning null.
 */
@SinceKotlin("1.2")
operator fun k_2.get(name: String): j_2? {
    val named = this as? l_2 ?: throw UnsupportedOperationException("Retrieving groups by name is not supported on this platform.")
    return named.get(name)
}
