/*
 * Builds a card with a flag icon at the top right, a title at the top left and, along the bottom,
 * three overlapping small images with a count label at the right end of the same line. renderData
 * sets the title to key and then picks the icon, count text and images by comparing key with two
 * string constants. One branch shows badges from getPkTeams with the getPkTeam count, and the
 * other shows avatars from getCircleUsers with the getCircleUser count. Any other key changes only
 * the title and leaves the icon, images and count as construction or the last call left them.
 */
package cn.solnoto.banma.home;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.bmbase.model.BMTeam;
import cn.solnoto.bmbase.model.BMUser;
import cn.solnoto.bmbase.model.CityStats;

import com.google.gson.reflect.TypeToken;

import app.net.ServerConfig;

import app.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

import app.common.JsonUtil;
import app.common.StringUtils;
import app.common.DensityUtil;

final class BMMarketView2 extends RelativeLayout {

    private ImageView mIcon;

    private TextView mTitle;

    private TextView mDesc;

    /**
     * Image slots filled left to right from the first three entries of whichever list renderData
     * chose.
     */
    private ImageView mImage1;
    private ImageView mImage2;
    private ImageView mImage3;

    public BMMarketView2(Context context) {
        super(context);
        this.setupView();
    }

    private void setupView() {
        int dp24 = DensityUtil.dp(24);
        int dp14 = DensityUtil.dp(14);
        int dp5 = DensityUtil.dp(5);

        this.mIcon = new ImageView(this.getContext());
        this.mIcon.setId(View.generateViewId());
        this.mIcon.setImageResource(R.drawable.bm_market_flag);
        // The icon is a dp24 square at the right edge, inset dp5 from the right and the top;
        // renderData replaces its drawable for each matching key.
        RelativeLayout.LayoutParams lp = new LayoutParams(dp24, dp24);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.rightMargin = dp5;
        lp.topMargin = dp5;
        this.addView(this.mIcon, lp);


        this.mTitle = new TextView(this.getContext());
        this.mTitle.setId(View.generateViewId());
        this.mTitle.setTextColor(0xffaf3131);
        this.mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        this.mTitle.getPaint().setFakeBoldText(true);
        this.mTitle.setGravity(Gravity.CENTER_VERTICAL);
        lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Top and bottom both align to the icon, so the title matches its height and
        // CENTER_VERTICAL centres the text on it.
        lp.addRule(ALIGN_TOP, this.mIcon.getId());
        lp.addRule(ALIGN_BOTTOM, this.mIcon.getId());
        lp.leftMargin = dp5;
        this.addView(this.mTitle, lp);


        this.mImage1 = new ImageView(this.getContext());
        this.mImage1.setId(View.generateViewId());
        this.mImage1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        lp = new LayoutParams(dp14, dp14);
        lp.addRule(ALIGN_LEFT, this.mTitle.getId());
        // The first image shares the title's left edge and sits half of dp14 above the card's
        // bottom; for example, a 28 px image gets a 14 px gap.
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.bottomMargin = dp14 >> 1;
        addView(this.mImage1, lp);


        this.mImage2 = new ImageView(this.getContext());
        this.mImage2.setId(View.generateViewId());
        this.mImage2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        lp = new LayoutParams(dp14, dp14);
        // Each later image is placed to the right of the previous one, and the negative margin
        // below pulls it back so the images overlap.
        lp.addRule(RIGHT_OF, this.mImage1.getId());
        lp.addRule(ALIGN_BOTTOM, this.mImage1.getId());
        // Negative margin overlaps this avatar with the one to its left by one sixth of dp24,
        // truncated toward zero.
        lp.leftMargin = dp24 / -6;
        addView(this.mImage2, lp);

        this.mImage3 = new ImageView(this.getContext());
        this.mImage3.setId(View.generateViewId());
        this.mImage3.setScaleType(ImageView.ScaleType.CENTER_CROP);
        lp = new LayoutParams(dp14, dp14);
        lp.addRule(RIGHT_OF, this.mImage2.getId());
        // The bottom is tied to mImage1 rather than mImage2; all the images share that bottom
        // edge, so the row stays level.
        lp.addRule(ALIGN_BOTTOM, this.mImage1.getId());
        lp.leftMargin = dp24 / -6;
        addView(this.mImage3, lp);

        this.mDesc = new TextView(this.getContext());
        this.mDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.6f);
        this.mDesc.setTextColor(0xffa2a2a2);
        this.mDesc.setGravity(Gravity.CENTER_VERTICAL);
        lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The label hugs the right edge, dp5 in, and takes the first image's top and bottom so its
        // text is centred on the image row.
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(ALIGN_TOP, this.mImage1.getId());
        lp.addRule(ALIGN_BOTTOM, this.mImage1.getId());
        lp.rightMargin = dp5;
        addView(this.mDesc, lp);
    }

    /**
     * Each equals call is made on the string constant, so a null key matches neither branch and
     * does not throw there.
     */
    public void renderData(String key, CityStats stats) {
        mTitle.setText(key);
        if ("约战广场".equals(key)) {
            this.mIcon.setImageResource(R.drawable.bm_pk_flag);
            // Counts above 999 show the capped 999+ text; for example, 1200 shows the cap and 12
            // shows 12 before the label.
            if (stats.getPkTeam() > 999) {
                this.mDesc.setText("999+成功约战");
            } else {
                this.mDesc.setText(String.format("%d成功约战", stats.getPkTeam()));
            }

            String pkTeams = stats.getPkTeams();
            // Blank JSON becomes an empty array, so the parser gets valid input and all three
            // slots end up hidden.
            if (StringUtils.isEmpty(pkTeams)) {
                pkTeams = "[]";
            }
            List<BMTeam> teamList = JsonUtil.fromJsonToken(pkTeams, new TypeToken<ArrayList<BMTeam>>() {
            });
            // Slots are decided independently from the list size. With one team only mImage1 is
            // visible, and the other two keep their space as INVISIBLE.
            if (teamList.size() > 2) {
                String url = teamList.get(2).getBadge();
                url = ServerConfig.getSizedImageUrlMode1(url, 4);
                ImageLoader2.loadImage(this.getContext(), url, this.mImage3, 1000);
                this.mImage3.setVisibility(View.VISIBLE);
            } else {
                this.mImage3.setVisibility(View.INVISIBLE);
            }

            if (teamList.size() > 1) {
                String url = teamList.get(1).getBadge();
                url = ServerConfig.getSizedImageUrlMode1(url, 4);
                ImageLoader2.loadImage(this.getContext(), url, this.mImage2, 1000);
                this.mImage2.setVisibility(View.VISIBLE);
            } else {
                this.mImage2.setVisibility(View.INVISIBLE);
            }

            if (teamList.size() > 0) {
                String url = teamList.get(0).getBadge();
                url = ServerConfig.getSizedImageUrlMode1(url, 4);
                ImageLoader2.loadImage(this.getContext(), url, this.mImage1, 1000);
                this.mImage1.setVisibility(View.VISIBLE);
            } else {
                this.mImage1.setVisibility(View.INVISIBLE);
            }
        } else if ("球友圈".equals(key)) {
            // Same steps as the branch above, but with the circle flag, the getCircleUser count
            // and avatars from getCircleUsers.
            this.mIcon.setImageResource(R.drawable.bm_circle_flag);
            if (stats.getCircleUser() > 999) {
                this.mDesc.setText("999+新消息");
            } else {
                this.mDesc.setText(String.format("%d新消息", stats.getCircleUser()));
            }

            // Despite its name, this local holds the getCircleUsers JSON, which is parsed as
            // BMUser items.
            String pkTeams = stats.getCircleUsers();
            if (StringUtils.isEmpty(pkTeams)) {
                pkTeams = "[]";
            }
            List<BMUser> users = JsonUtil.fromJsonToken(pkTeams, new TypeToken<ArrayList<BMUser>>() {
            });
            if (users.size() > 2) {
                // Users here supply getAvatar URLs, not the getProfile URLs used by BMMarketView.
                String url = users.get(2).getAvatar();
                url = ServerConfig.getSizedImageUrlMode1(url, 4);
                ImageLoader2.loadImage(this.getContext(), url, this.mImage3, 1000);
                this.mImage3.setVisibility(View.VISIBLE);
            } else {
                this.mImage3.setVisibility(View.INVISIBLE);
            }

            if (users.size() > 1) {
                String url = users.get(1).getAvatar();
                url = ServerConfig.getSizedImageUrlMode1(url, 4);
                ImageLoader2.loadImage(this.getContext(), url, this.mImage2, 1000);
                this.mImage2.setVisibility(View.VISIBLE);
            } else {
                this.mImage2.setVisibility(View.INVISIBLE);
            }

            if (users.size() > 0) {
                String url = users.get(0).getAvatar();
                url = ServerConfig.getSizedImageUrlMode1(url, 4);
                ImageLoader2.loadImage(this.getContext(), url, this.mImage1, 1000);
                this.mImage1.setVisibility(View.VISIBLE);
            } else {
                this.mImage1.setVisibility(View.INVISIBLE);
            }
        }


    }
}
