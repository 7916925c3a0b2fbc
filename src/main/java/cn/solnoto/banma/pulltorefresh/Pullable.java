/*
 * The layout asks these instead of canScrollVertically, so the content decides where a pull may
 * start.
 */
package cn.solnoto.banma.pulltorefresh;

/**
 * Content view of a {@link PullToRefreshLayout}: tells whether it is scrolled to its top (a pull
 * down starts a refresh) or to its end (a pull up loads more).
 */
public interface Pullable {

    boolean canPullDown();

    boolean canPullUp();
}
