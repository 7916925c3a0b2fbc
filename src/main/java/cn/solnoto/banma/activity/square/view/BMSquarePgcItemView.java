/*
 * Builds one list row for a collected item, used for both articles and videos. It inflates a
 * shared item layout and always hides its view-count label. setupView fills the poster, title,
 * summary and date from a BMMyCollectModel and also sets the play icon's visibility, so a reused
 * row shows no leftovers from an earlier item.
 */
package cn.solnoto.banma.activity.square.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.user.model.BMMyCollectModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.util.GlideUtils;

import app.net.ServerConfig;
import app.util.DateUtils2;

import app.common.DensityUtil;

/**
 * 咨询和视频共同使用的item样式
 */
public class BMSquarePgcItemView extends RelativeLayout {
    private ImageView poster;
    private TextView title;
    private TextView subTitle;
    private View playBtn;
    private TextView time;

    public BMSquarePgcItemView(Context context) {
        // Passes null attributes so creation from code and from XML share the same inflation and
        // lookups.
        this(context, null);
    }

    public BMSquarePgcItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.selection_tech_item, this);
        poster = (ImageView) findViewById(R.id.poster);
        playBtn = findViewById(R.id.video_icon);
        title = (TextView) findViewById(R.id.title);
        subTitle = (TextView) findViewById(R.id.desc);
        time = (TextView) findViewById(R.id.time);
        // 该view上没有pv
        View pv = findViewById(R.id.pv_count);
        pv.setVisibility(View.GONE);
    }

    public void setupView(BMMyCollectModel item) {
        // The play icon is shown only for video items.
        if (item.isVideo()) {
            playBtn.setVisibility(VISIBLE);
        } else {
            playBtn.setVisibility(GONE);
        }
        // The poster loads as a thumbnail from the server URL for size mode 1.
        GlideUtils.loadImageViewThumbnail(ServerConfig.getSizedImageUrlMode1(item.getPoster(), 1), poster);

        this.title.setText(item.getTitle());
        this.subTitle.setText(item.getSummary());
        // The date's bottom margin is set to 10dp on each call, converted to pixels for the
        // current screen density.
        LayoutParams lp = (LayoutParams) time.getLayoutParams();
        lp.bottomMargin = DensityUtil.dpToPx(10.0F);
        time.setLayoutParams(lp);
        time.setText(item.getCreateDate() == null ? "" : DateUtils2.formatIsoTimeOmitYear(item.getBookmarkDate(), "yyyy-MM-dd"));
    }
}
