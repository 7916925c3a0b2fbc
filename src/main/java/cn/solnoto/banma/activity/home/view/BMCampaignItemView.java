/*
 * Binds a campaign model to a card made of an icon and an optional bottom strip. The two-argument
 * constructor inflates the layout and caches the child views that setupView then writes to.
 * setupView loads the icon and measures the gap between the model's end date and the current
 * clock. From that gap it picks one of three states: an ended message, a day/hour/minute/second
 * countdown when under three days remain, or no bottom strip at all.
 */
package cn.solnoto.banma.activity.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import common.EmptyUtil;
import app.net.ServerConfig;
import app.util.DateUtils2;

import cn.solnoto.banma.activity.home.model.BMCampaignModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.util.GlideUtils;

import java.text.DecimalFormat;
import java.util.Calendar;

public class BMCampaignItemView extends FrameLayout {
    // 天的毫秒数
    private static final int DAY_UNIT = 86400000;
    // 时的毫秒数
    private static final int HOUR_UNIT = 3600000;
    // 分
    private static final int MINUTE_UNIT = 60000;
    // 格式化小时 分 秒
    private DecimalFormat format = new DecimalFormat("00");

    private ImageView imageView;

    private FrameLayout flContainer;

    private TextView textStatus;

    private LinearLayout countDownLayout;

    private RelativeLayout bottomLayout;

    private TextView textHour;

    private TextView textMinute;

    private TextView textSeconds;

    private TextView textDay;


    /**
     * Delegates to the two-argument constructor, so the layout is inflated and the child view
     * fields are set before setupView can be called.
     */
    public BMCampaignItemView(Context context) {
        this(context, null);
    }

    /**
     * Every branch sets the visibility of the bottom strip, countdown and status text, so a reused
     * view does not keep the state of an earlier model. The countdown is computed once, from the
     * clock at call time.
     */
    public void setupView(final BMCampaignModel campaignModel,int position,int count){
        GlideUtils.loadImageViewThumbnail(ServerConfig.getSizedImageUrlMode1(campaignModel.getIcon(), 0), imageView);
        // A missing end date hides the whole bottom strip, the same as an end date more than three
        // days away.
        if (!EmptyUtil.isEmpty(campaignModel.getEndDate())){
            Calendar c = Calendar.getInstance();
            c.setTime(DateUtils2.parseIsoTime(campaignModel.getEndDate()));
            Calendar now = Calendar.getInstance();
            long mils = c.getTimeInMillis() - now.getTimeInMillis();
            long lEndTime = c.getTimeInMillis();
            long lNowTime = now.getTimeInMillis();
            long lTime = lEndTime - lNowTime;
            if(lTime < 0){ //过期
                bottomLayout.setVisibility(View.VISIBLE);
                countDownLayout.setVisibility(View.GONE);
                textStatus.setVisibility(View.VISIBLE);
                textStatus.setText("活动已结束");
            }else if(lTime > 0 && lTime < 259200000){ //3天以内
                bottomLayout.setVisibility(View.VISIBLE);
                countDownLayout.setVisibility(View.VISIBLE);
                textStatus.setVisibility(View.GONE);
                // The int casts hold because this branch only runs for less than 259200000 ms (3 ×
                // DAY_UNIT), which fits in an int. Example: 90061000 ms gives 1 day, leaving
                // 3661000 ms; then 1 hour, leaving 61000 ms; then 1 minute, leaving 1000 ms; then
                // 1 second.
                int day = (int) mils / DAY_UNIT;
                mils = mils - DAY_UNIT * day;

                int hour = (int) (mils / HOUR_UNIT);
                mils = mils - HOUR_UNIT * hour;

                int minute = (int) (mils / MINUTE_UNIT);
                mils = mils - MINUTE_UNIT * minute;

                int second = (int) (mils / 1000);

                textDay.setText("" + day);
                // The "00" pattern pads to two digits, so the example shows 1, 01, 01, 01; the day
                // count is not padded.
                textHour.setText(format.format(hour));
                textMinute.setText(format.format(minute));
                textSeconds.setText(format.format(second));
            }else {
                bottomLayout.setVisibility(View.GONE);
                countDownLayout.setVisibility(View.GONE);
                textStatus.setVisibility(View.GONE);
            }
        }else {
            bottomLayout.setVisibility(View.GONE);
            countDownLayout.setVisibility(View.GONE);
            textStatus.setVisibility(View.GONE);
        }

    }

    /**
     * Inflates the item layout into this view itself and looks up the child views by id.
     */
    public BMCampaignItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.activity_campaign_item, this);

        imageView = (ImageView) findViewById(R.id.image_view);

        flContainer = (FrameLayout) findViewById(R.id.fl_container);

        textStatus = (TextView) findViewById(R.id.text_status);

        countDownLayout = (LinearLayout) findViewById(R.id.count_layout);

        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);

        textHour = (TextView) findViewById(R.id.text_hour);

        textMinute = (TextView) findViewById(R.id.text_minute);

        textSeconds = (TextView) findViewById(R.id.text_second);

        textDay = (TextView) findViewById(R.id.text_day);

    }
}
