/*
 * Square thumbnail cell for a team photo: setImageUrl requests a server crop sized to the photo's
 * shorter side and loads it with Glide, while setImageResource shows a local drawable instead.
 */
package cn.solnoto.banma.activity.team.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.solnoto.banma.activity.team.model.BMTeamPhotoModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.util.GlideUtils;

import app.net.ServerConfig;

public class BMTeamPhotoItem extends RelativeLayout {
    ImageView imageView;

    public BMTeamPhotoItem(Context context) {
        this(context, null);
    }

    public BMTeamPhotoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.team_photo_item, this);
        findViews();
    }

    private void findViews() {
        imageView = (ImageView) findViewById(R.id.imageView);
    }

    public final void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    public void setImageUrl(BMTeamPhotoModel m) {
        int height = m.getHeight();
        int width = m.getWidth();
        // The crop side is the smaller dimension, so an 800×600 photo requests a 600×600 crop.
        int temp = height > width ? width : height;
        String url = ServerConfig.getCroppedImageUrlMode1(m.getUrl(), 1, temp, temp);
        GlideUtils.loadImageViewThumbnail(url, imageView);

    }

}
