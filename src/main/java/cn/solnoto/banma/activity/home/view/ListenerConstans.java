/*
 * Holds one static ViewPagerListener shared by any caller; it stays null until something assigns
 * it.
 */
package cn.solnoto.banma.activity.home.view;

/**
 * 客户端里面提供静态的监听者
 */
public class ListenerConstans {

    public static ViewPagerListener mQunZuPager;

}
