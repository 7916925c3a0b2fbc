package cn.solnoto.banma.activity.home;

/**
 * Shop tab of the main screen: the web shop page of {@link BMShopFragment2} (shop, cart and order
 * pages, pay and share bridges). Back first goes back inside the shop page (onBackPress).
 */
public class BMShopFragment3 extends BMShopFragment2 {
}
