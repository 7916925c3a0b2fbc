/*
 * Second version of the video list item: it shows a date instead of a comment count and adds a
 * plays label to the count. The constructor inflates the layout and caches the child views, and
 * setupView fills them from a BMVideoModel.
 */
package cn.solnoto.banma.activity.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.StringUtils;
import app.net.ServerConfig;
import app.util.DateUtils2;

import cn.solnoto.banma.home.R;
import cn.solnoto.banma.util.GlideUtils;
import cn.solnoto.bmbase.model.BMVideoModel;

public class BMTVVideoItemV2 extends LinearLayout {

    ImageView poster;
    TextView mTitle;
    private TextView pvCount;
    private TextView date;
    private TextView tvDuration;

    public BMTVVideoItemV2(Context context) {
        this(context, null);
    }

    public BMTVVideoItemV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.tv_item_view_item_v2, this);
        findViews();
    }

    private void findViews() {
        poster = (ImageView) findViewById(R.id.poster);
        mTitle = (TextView)findViewById(R.id.title);
        pvCount = (TextView) findViewById(R.id.pv_count);
        date = (TextView) findViewById(R.id.tv_date);
        tvDuration = (TextView) findViewById(R.id.tv_duration);
    }
    public void setupView(BMVideoModel model) {
        mTitle.setText(model.getTitle());
        // counts above 9999 are shown in units of ten thousand with one decimal
        if(model.getPvCount()>9999){
            // Same one-decimal shortening as the other items, with the label appended, e.g. 15000
            // gives "1.5万次播放" and 320 gives "320次播放".
            float pv2 = (float) Math.round(model.getPvCount() / 10000.0f * 10) / 10;
            pvCount.setText(pv2 + "万次播放");
        }else {
            pvCount.setText(model.getPvCount()+"次播放");
        }
        // An empty create date leaves the date view unchanged, so the parse and format steps only
        // ever see a non-empty string.
        if (!StringUtils.isEmpty(model.getCreateDate())) {
             // The ISO time is parsed to a date and shown as month and day with Chinese unit
             // characters.
             String formatedDate = DateUtils2.formatDate(DateUtils2.parseIsoTime(model.getCreateDate()), "MM月dd日");
               date.setText(formatedDate);
        }
        tvDuration.setText(model.getDuration());
        // The poster uses the same size mode 1 and wide thumbnail loader as the first video item.
        GlideUtils.loadWideImageViewThumbnail(ServerConfig.getSizedImageUrlMode1(model.getPoster(), 1), poster);
    }

}
