/*
 * Renders the home page's featured-match card. Given a match, it shows the icon, name, game type,
 * date range, location, sport type, a stage status and a live badge when the match is being
 * streamed. Given null, it hides the match section and shows the empty section with a placeholder
 * title. findViews runs once at construction: it caches the views, builds the icon frame and the
 * empty-icon background, and resolves three status colours into int fields that setUpView uses.
 * setUpView resets the title's size, gravity and margins in both branches; most other fields are
 * written only when the match has a value for them.
 */
package cn.solnoto.banma.activity.home.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.Match;

import app.util.DateUtils2;
import app.util.ImageLoader2;

import common.EmptyUtil;
import app.common.DensityUtil;

import app.net.ServerConfig;

public class BMHomeMatchViewV2 extends LinearLayout {
    ImageView icon;
    TextView name;
    TextView gameType;
    TextView time;
    TextView address;
    TextView status;
    TextView sportType;
    TextView district;
    View applyDesc;
    private TextView liveStatus;
    private LinearLayout matchLayout;
    private LinearLayout emptyLayout;
    private ViewGroup matchEmptyIconLayout;
    private LinearLayout matchTitleLayout;

    /**
     * Resolved once in findViews so that setUpView can use plain ints; lightRed is the same colour
     * as the empty-icon background.
     */
    int lightRed, textGray, textGreen;

    public BMHomeMatchViewV2(Context context) {
        this(context, null);
    }

    public BMHomeMatchViewV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BMHomeMatchViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.home_match_view_v2, this);
        findViews();
    }

    private void findViews() {
        icon = findViewById(R.id.icon);
        // The frame is built before the image is loaded, so the icon bitmap is drawn over a white
        // rectangle with a gray outline.
        icon.setBackground(generateMatchIcon());
        name = findViewById(R.id.home_match_name);
        gameType = findViewById(R.id.game_type);
        time = findViewById(R.id.time);
        address = findViewById(R.id.field_address);
        status = findViewById(R.id.status);
        sportType = findViewById(R.id.sport_type);
        district = findViewById(R.id.district);
        applyDesc = findViewById(R.id.desc);
        liveStatus = findViewById(R.id.live_status);
        matchLayout = findViewById(R.id.ll_match);
        emptyLayout = findViewById(R.id.ll_empty);
        matchEmptyIconLayout = findViewById(R.id.match_empty_icon_layout);
        matchTitleLayout = findViewById(R.id.match_title_layout);
        int radius = DensityUtil.dp2px(3);
        ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(new float[]{radius, radius, radius, radius, radius, radius, radius, radius}, null, null));
        drawable.getPaint().setColor(getResources().getColor(R.color.bkt_red_51));
        matchEmptyIconLayout.setBackground(drawable);

        Resources res = getContext().getResources();
        lightRed = res.getColor(R.color.bkt_red_51);
        textGray = res.getColor(R.color.text_color_gray);
        textGreen = res.getColor(R.color.text_color_green_2);
    }

    private Drawable generateMatchIcon() {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);

        //颜色
        gd.setColor(getResources().getColor(R.color.white));

        gd.setStroke(2, getResources().getColor(R.color.bkt_gray_13));
        // The stroke of 2 and the corner radii of 3 are raw pixels, while the frame's 66 dp
        // intrinsic size and the 3 dp empty-icon radius above go through dp2px.
        gd.setCornerRadii(new float[]{3, 3, 3, 3, 3, 3, 3, 3});
        gd.setSize(DensityUtil.dp2px(66), DensityUtil.dp2px(66));
        return gd;
    }

    public final void setUpView(Match match) {
        if (match == null) {
            matchLayout.setVisibility(GONE);
            emptyLayout.setVisibility(VISIBLE);
            name.setText("暂无赛事");
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            name.setGravity(Gravity.CENTER_HORIZONTAL);
            // The margins are applied to the title row, matchTitleLayout, not to the name view,
            // and that row's parent must be a LinearLayout for the cast to succeed.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) matchTitleLayout.getLayoutParams();
            layoutParams.topMargin = DensityUtil.dp2px(12);
            layoutParams.bottomMargin = DensityUtil.dp2px(12);
            return;
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) matchTitleLayout.getLayoutParams();
            layoutParams.topMargin = DensityUtil.dp2px(11);
            layoutParams.bottomMargin = DensityUtil.dp2px(9);
            name.setText("");
            name.setGravity(Gravity.LEFT);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            name.setVisibility(VISIBLE);
            matchLayout.setVisibility(VISIBLE);
            emptyLayout.setVisibility(GONE);
        }

        // With no Chinese name, the title stays at the "" written in the branch above.
        if (!EmptyUtil.isEmpty(match.getChineseName())) {
            name.setText(match.getChineseName());
        }
        gameType.setText(match.getGameType());
        // The date text depends on which dates exist. Both give "MM/dd - MM/dd", only the begin
        // date gives "MM/dd", only the end date gives " - MM/dd", and neither gives an empty
        // string.
        String timeStr = "";
        if (!EmptyUtil.isEmpty(match.getBeginDate())) {
            String start = DateUtils2.formatDate(DateUtils2.parseIsoTime(match.getBeginDate()), "MM/dd");
            timeStr = start;
        }
        if (!EmptyUtil.isEmpty(match.getEndDate())) {
            String end = DateUtils2.formatDate(DateUtils2.parseIsoTime(match.getEndDate()), "MM/dd");
            timeStr = timeStr + " - " + end;
        }
        time.setText(timeStr);
        // The state maps as follows: 2 shows in progress in red, 0 shows registration open in
        // green, 3 shows ended in gray, and 1 shows awaiting start in green. Any other value keeps
        // the earlier status text and colour.
        if (match.getState() == 2) {
            status.setText("进行中");
            status.setTextColor(lightRed);
        } else if (match.getState() == 0) {
            status.setText("报名中");
            status.setTextColor(textGreen);
        } else if (match.getState() == 3) {
            status.setText("已结束");
            status.setTextColor(textGray);
        } else if (match.getState() == 1) {
            status.setText("待开赛");
            status.setTextColor(textGreen);
        }

        // Live status 1 replaces the stage status text with a live label and gives the liveStatus
        // badge a red rounded background; any other code, or no live status, hides the badge.
        if (match.getLiveStatus() != null) {
            liveStatus.setText(match.getLiveStatus().getStatusLabel());
            switch (match.getLiveStatus().getStatus()) {
                case 1://直播中
                    status.setText("飞鹿直播中");
                    Drawable bg = getContext().getResources().getDrawable(R.drawable.red_bg_left_radiu);
                    liveStatus.setBackground(bg);
                    break;
                default:
                    liveStatus.setVisibility(GONE);
                    break;
            }
        } else {
            liveStatus.setVisibility(GONE);
        }

        // With a null city, address and district keep their earlier text. A city with an empty
        // name falls back to the match location and clears the district.
        if (match.getCity() != null) {
            if (EmptyUtil.isEmpty(match.getCity().getName())) {
                address.setText(match.getLocation());
                district.setText("");
            } else {
                if (match.getCity().getName().length() > 3) {

                }
                address.setText(match.getCity().getName());
                // The district is shown only when it exists and has a non-empty name; otherwise it
                // is cleared.
                if (match.getDistrict() != null && !EmptyUtil.isEmpty(match.getDistrict().getName())) {
                    district.setText(match.getDistrict().getName());
                } else {
                    district.setText("");
                }
            }
        }

        // An empty sport type leaves the earlier text in place.
        if (!EmptyUtil.isEmpty(match.getSportType())) {
            sportType.setText(match.getSportType());
        }
        // The match icon URL uses size mode 4, the same mode as the team badges in the live card.
        String url = ServerConfig.getSizedImageUrlMode1(match.getIcon(), 4);
        ImageLoader2.displayImage(url, icon);
    }
}
