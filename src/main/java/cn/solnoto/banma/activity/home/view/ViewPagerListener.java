/*
 * Callback that lets a holder ask for a page by its position.
 */
package cn.solnoto.banma.activity.home.view;

public interface ViewPagerListener {
    public void setCurrentItem(int position);
}
