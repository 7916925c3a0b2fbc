/*
 * A stateless singleton handed to joinToString as its transform when TeamUserCardScreen lists a
 * member's tags.
 */
package cn.solnoto.banma.ui.usercard

import cn.solnoto.bmbase.model.BMTeamTag

internal object TeamTagName : (BMTeamTag) -> CharSequence {
    override fun invoke(it: BMTeamTag): CharSequence {
        // Yields each tag's name, for joining the tags into one text.
        return it.name
    }
}
