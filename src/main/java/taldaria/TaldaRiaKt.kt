package taldaria

import kotlin.text.MatchGroup
import kotlin.text.MatchGroupCollection
import kotlin.text.MatchNamedGroupCollection

/**
 * Lookup by group name only works when the receiver is a MatchNamedGroupCollection; any other MatchGroupCollection throws rather than
 * returning null.
 */
@SinceKotlin("1.2")
operator fun MatchGroupCollection.get(name: String): MatchGroup? {
    val named = this as? MatchNamedGroupCollection ?: throw UnsupportedOperationException("Retrieving groups by name is not supported on this platform.")
    return named.get(name)
}
