package cn.solnoto.banma.ui.usercard

import cn.solnoto.bmbase.model.BMTeamTag

internal object TeamUserCardScreenInfoListSectionClosure1x5x2 : (BMTeamTag) -> CharSequence {
    override fun invoke(it: BMTeamTag): CharSequence {
        // Yields each tag's name, for joining the tags into one text.
        return it.name
    }
}
