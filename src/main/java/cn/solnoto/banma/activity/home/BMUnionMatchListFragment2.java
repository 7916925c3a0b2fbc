package cn.solnoto.banma.activity.home;

import cn.solnoto.banma.activity.home.fragment.BMUnionMatchListFragment;

/**
 * "赛事" tab of the discover page: the league list of {@link BMUnionMatchListFragment} (banner,
 * filters, paged leagues of the chosen city); showing the tab again reloads when the city changed.
 */
public class BMUnionMatchListFragment2 extends BMUnionMatchListFragment {
}
