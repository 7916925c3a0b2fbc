/*
 * Shows a row with a title, a user photo loaded from a server image URL and an optional list
 * arrow. The constructor inflates the layout and caches the three children. The setupView
 * overloads then fill them: the shorter forms chain down to the four-argument one, defaulting to a
 * shown arrow and to the loader that takes default_photo.
 */
package cn.solnoto.banma.activity.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;

import app.net.ServerConfig;

import app.util.ImageLoader2;

public class BMUserInfoPhotoView extends RelativeLayout {

    ImageView listArrow;
    TextView titleView;
    ImageView userPhoto;

    public BMUserInfoPhotoView(Context context) {
        this(context, null);
    }

    public BMUserInfoPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.user_info_photo_view, this);
        findViews();
    }

    private void findViews() {
        userPhoto = (ImageView) this.findViewById(R.id.user_photo);
        listArrow = (ImageView) this.findViewById(R.id.list_arrow);
        titleView = (TextView) this.findViewById(R.id.title);
    }

    public void setupView(String title, String photo) {
        setupView(title, photo, true);
    }

    public void setupView(String title, String photo, boolean showList) {
        setupView(title, photo, showList, false);
    }

    public void setupView(String title, String photo, boolean showList,
                          boolean defalutCenterCirle) {
        titleView.setText(title);
        // The photo value becomes a sized URL through ServerConfig before either loader runs, so
        // both branches fetch the same address.
        String url = ServerConfig.getSizedImageUrlMode1(photo, 4);
        // True loads without the default_photo drawable; false passes default_photo to
        // loadImageWithDefault.
        if (defalutCenterCirle) {
            ImageLoader2.loadImage(getContext(), url, userPhoto,
                    8);
        } else {
            ImageLoader2.loadImageWithDefault(getContext(), url,
                    userPhoto, R.drawable.default_photo, 100, true);
        }
        if (showList) {
            listArrow.setVisibility(View.VISIBLE);
        } else {
            listArrow.setVisibility(View.GONE);
        }
    }

    /**
     * Sets only the title and shows the arrow; the photo keeps whatever image it had.
     */
    public void setupView(String title) {
        titleView.setText(title);
        listArrow.setVisibility(View.VISIBLE);
    }
}
