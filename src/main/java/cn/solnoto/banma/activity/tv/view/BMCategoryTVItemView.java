/*
 * Shows one video entry as a card: a title, a subtitle, a poster loaded from a sized image
 * address, an optional duration label and a time label. setUpView fills each view from a
 * BMVideoModel. The time label shows a minute:second clock for entries whose type is bm_game and a
 * formatted creation time for all others.
 */
package cn.solnoto.banma.activity.tv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMVideoModel;

import app.net.ServerConfig;

import app.util.ImageLoader2;
import app.util.DateUtils2;

import app.common.StringUtils;

public class BMCategoryTVItemView extends LinearLayout {
    private TextView title;
    private TextView subTitle;
    private ImageView poster;
    private TextView time;
    private TextView tvTime;


    public BMCategoryTVItemView(Context context) {
        this(context,null);
    }

    public BMCategoryTVItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.category_tv_item_view,this);
        findViews();

    }
    private void findViews() {
        title = findViewById(R.id.title);
        subTitle = findViewById(R.id.sub_title);
        poster = findViewById(R.id.poster);
        time = findViewById(R.id.time);
        tvTime = findViewById(R.id.tv_time);

    }
    /**
     * Can be called again with another item, because each view is reset, including the duration
     * label's visibility.
     */
    public final void setUpView(BMVideoModel item) {
        title.setText(item.getTitle());
        subTitle.setText(item.getSubTitle());
        ImageLoader2.load(
                ServerConfig.getSizedImageUrlMode1(item.getPoster(), 1),
                poster);

        // When the item has no duration, the duration label is hidden rather than left showing
        // earlier text.
        if(StringUtils.isEmpty(item.getDuration())){
            time.setVisibility(View.GONE);
        }else {
            time.setText(item.getDuration());
            time.setVisibility(View.VISIBLE);
        }

        if ("bm_game".equals(item.getObjType())) {

            // When a game has no clock value, tvTime is cleared.
            if (!StringUtils.isEmpty(item.getGameClockSeconds())){
                // The clock value must parse as an integer; otherwise parseInt throws
                // NumberFormatException.
                int seconds = Integer.parseInt(item.getGameClockSeconds());
                int minute = seconds/60;
                int second = seconds%60;
                // Seconds are not zero-padded: 125 gives 2 minutes and 5 seconds, shown as 2:5,
                // and 3725 gives 62:5.
                tvTime.setText(minute+":"+second);
            } else {
                tvTime.setText("");
            }
        }else {
            // Non-game items show the creation date formatted with the pattern HH:mm:ss.
            tvTime.setText(DateUtils2.formatIsoTime(item.getCreateDate(),"HH:mm:ss"));
        }


    }
}
