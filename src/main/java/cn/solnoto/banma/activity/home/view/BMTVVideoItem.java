/*
 * List item for one video, showing its title, view count, duration, comment count and wide poster
 * thumbnail. The constructor inflates the layout and caches the child views, and setupView fills
 * them from a BMVideoModel.
 */
package cn.solnoto.banma.activity.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.ServerConfig;

import cn.solnoto.banma.home.R;
import cn.solnoto.banma.util.GlideUtils;
import cn.solnoto.bmbase.model.BMVideoModel;

public class BMTVVideoItem extends LinearLayout {

    ImageView poster;
    TextView mTitle;
    private TextView pvCount;
    private TextView tvCommentCount;
    private TextView tvDuration;

    public BMTVVideoItem(Context context) {
        this(context, null);
    }

    public BMTVVideoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.tv_item_view_item, this);
        findViews();
    }

    private void findViews() {
        poster = (ImageView) findViewById(R.id.poster);
        mTitle = (TextView)findViewById(R.id.title);
        pvCount = (TextView) findViewById(R.id.pv_count);
        tvCommentCount = (TextView) findViewById(R.id.tv_comment_count);
        tvDuration = (TextView) findViewById(R.id.tv_duration);
    }
    public void setupView(BMVideoModel model) {
        mTitle.setText(model.getTitle());
        // counts above 9999 are shown in units of ten thousand with one decimal
        if(model.getPvCount()>9999){
            // Example: 98765 plays give 9.8765 × 10 = 98.765, rounded to 99, then 9.9, shown as
            // "9.9万"; 9999 or fewer show the exact number.
            float pv2 = (float) Math.round(model.getPvCount() / 10000.0f * 10) / 10;
            pvCount.setText(pv2 + "万");
        }else {
            pvCount.setText(""+model.getPvCount());
        }
        // Duration is shown as the string the model holds; no formatting happens here.
        tvDuration.setText(model.getDuration());
        tvCommentCount.setText(""+model.getCommentCount());
        // Uses size mode 1 and the wide thumbnail loader, unlike the selection items, which use
        // mode 7.
        GlideUtils.loadWideImageViewThumbnail(ServerConfig.getSizedImageUrlMode1(model.getPoster(), 1), poster);
    }

}
