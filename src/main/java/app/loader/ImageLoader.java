/*
 * Connects the banner carousel to picture loading. For each page, the banner calls onBindView,
 * which hands the page's data, the holder's image view and that view's context to the subclass's
 * displayImage. The static load sends a URL straight to ImageLoader2, for image views that are not
 * banner pages.
 */
package app.loader;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.ArrayList;

import app.util.ImageLoader2;

/**
 * Picture loader of an image carousel (com.youth.banner.Banner): the banner binds each page's
 * picture, given as its data (a URL or resource), through displayImage. Subclasses pick how the
 * picture is drawn (plain, rounded corners). load(url, view) shows a picture in a plain image view.
 */
public abstract class ImageLoader extends BannerImageAdapter<Object> {

    public ImageLoader() {
        // The adapter starts with an empty list of pages.
        super(new ArrayList<>());
    }

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    @Override
    public void onBindView(BannerImageHolder holder, Object data, int position, int size) {
        displayImage(holder.itemView.getContext(), data, holder.imageView);
    }

    public static void load(String url, ImageView imageView) {
        ImageLoader2.load(url, imageView);
    }
}
