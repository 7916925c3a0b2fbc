package cn.solnoto.banma.activity.home.fragment;

/**
 * "精选" tab of the discover page: the recommended posts, articles, columns and videos of
 * {@link SelectionRecommendFragment}, paged, with pull to refresh.
 */
public class BMSelectionFragment extends SelectionRecommendFragment {
}
