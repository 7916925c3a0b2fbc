/*
 * Adapts the banner's two-argument click callback to a position-only one. The default method drops
 * the data item and calls OnBannerClick(position), which implementers supply.
 */
package listener;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.listener.OnPageChangeListener;

/**
 * Listener of an image carousel (com.youth.banner.Banner): a click on a page, given by its index,
 * and the page changes.
 */
public interface BannerClickListener extends OnBannerListener<Object>, OnPageChangeListener {

    void OnBannerClick(int position);

    @Override
    default void OnBannerClick(Object data, int position) {
        OnBannerClick(position);
    }
}
