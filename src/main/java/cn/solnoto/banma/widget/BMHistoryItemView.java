/*
 * Draws one entry of a team's history as a timeline row. A type icon sits on the left with
 * vertical lines above and below it. Beside it are a time-and-location line, a bold result and,
 * for matches, a rounded chip with the match icon and title. Views are built once in the
 * constructor, and renderData binds a BMTeamHistoryModel together with its list position. onClick
 * reads the bound model to open the match detail screen from the chip.
 */
package cn.solnoto.banma.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.team.model.BMTeamHistoryModel;
import cn.solnoto.banma.home.R;

import app.util.BMBaseRouter;
import app.util.DateUtils2;
import app.util.ImageLoader2;

import app.net.ServerConfig;

import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;

public class BMHistoryItemView extends RelativeLayout implements View.OnClickListener {
    public BMHistoryItemView(Context context) {
        this(context, null);
    }

    public BMHistoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
        initListener();
    }

    /**
     * Model from the last renderData call; onClick reads it, so the chip must not be tapped before
     * a bind.
     */
    private BMTeamHistoryModel mData;

    private ImageView mIcon;
    private View mTopLine;
    private View mBottomLine;
    private TextView mTime;
    private TextView mResult;
    private LinearLayout mMatch;
    private ImageView mMatchIcon;
    private TextView mTitle;

    private void initListener() {
        mMatch.setOnClickListener(this);
    }

    private void setupView() {
        setBackground(DrawableFactory.createColorPressDrawable(0xffffffff,0xfff3f3f3));
        // The icon keeps a 58:66 width-to-height ratio against its 42dp height; where dp(42) is
        // 126 pixels, 126 * 58 / 66 = 110.7, truncated to 110.
        int iconW = (int) (DensityUtil.dp(42) * 58f / 66f);
        mIcon = new ImageView(getContext());
        mIcon.setId(View.generateViewId());
        mIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams iconParams = new LayoutParams(iconW, DensityUtil.dp(42));
        iconParams.addRule(CENTER_VERTICAL);
        iconParams.leftMargin = DensityUtil.dp(30);
        addView(mIcon, iconParams);

        // Timeline connector lines above and below the icon
        mTopLine = new View(getContext());
        mTopLine.setBackgroundColor(0xffb2b2b2);
        // The 1-pixel line runs from the row's top down to the icon; ALIGN_LEFT plus a leftMargin
        // of half the icon width puts it on the icon's centre, 55 pixels in for the 110-pixel
        // example.
        RelativeLayout.LayoutParams topLineParams = new LayoutParams(1, LayoutParams.MATCH_PARENT);
        topLineParams.addRule(ALIGN_LEFT, mIcon.getId());
        topLineParams.addRule(ABOVE, mIcon.getId());
        topLineParams.leftMargin = iconW / 2;
        addView(mTopLine, topLineParams);

        mBottomLine = new View(getContext());
        mBottomLine.setBackgroundColor(0xffb2b2b2);
        RelativeLayout.LayoutParams bottomLineParams = new LayoutParams(1, LayoutParams.MATCH_PARENT);
        bottomLineParams.addRule(ALIGN_LEFT, mIcon.getId());
        // The bottom line mirrors the top one, from under the icon to the row's bottom; renderData
        // never hides it.
        bottomLineParams.addRule(BELOW, mIcon.getId());
        bottomLineParams.leftMargin = iconW / 2;
        addView(mBottomLine, bottomLineParams);

        LinearLayout lay = new LinearLayout(getContext());
        lay.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams layParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layParams.addRule(RIGHT_OF, mIcon.getId());
        // The text column starts at the icon's top edge, so its first line lines up with the icon.
        layParams.addRule(ALIGN_TOP, mIcon.getId());
        addView(lay, layParams);

        mTime = new TextView(getContext());
        mTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mTime.setTextColor(0xff8a8a8a);
        LinearLayout.LayoutParams timeParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        timeParams.leftMargin = DensityUtil.dp(10);
        lay.addView(mTime, timeParams);

        mResult = new TextView(getContext());
        mResult.setTextColor(0xff3d3d3d);
        mResult.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21);
        mResult.getPaint().setFakeBoldText(true);
        LinearLayout.LayoutParams resultParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        resultParams.leftMargin = DensityUtil.dp(10);
        lay.addView(mResult, resultParams);

        mMatch = new LinearLayout(getContext());
        mMatch.setBackground(DrawableFactory.createRoundedPressDrawable(0xfff3f3f3,1000));
        mMatch.setGravity(Gravity.CENTER_VERTICAL);
        // The chip is at least 60% of the screen wide; longer titles widen it, and the single-line
        // title is ellipsized at the end.
        mMatch.setMinimumWidth((int) (DensityUtil.screenWidth() * 0.6f));
        LinearLayout.LayoutParams matchParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dp(22));
        matchParams.leftMargin = DensityUtil.dp(10);
        matchParams.topMargin = DensityUtil.dp(4);
        lay.addView(mMatch, matchParams);

        mMatchIcon = new ImageView(getContext());
        mMatchIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        LinearLayout.LayoutParams matchIconParams = new LinearLayout.LayoutParams(DensityUtil.dp(15),DensityUtil.dp(15));
        matchIconParams.rightMargin = DensityUtil.dp(2);
        matchIconParams.leftMargin = DensityUtil.dp(5);
        mMatch.addView(mMatchIcon,matchIconParams);

        mTitle = new TextView(getContext());
        mTitle.setTextColor(0xff2888bb);
        mTitle.setSingleLine();
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
        LinearLayout.LayoutParams matchTitleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        matchTitleParams.rightMargin = DensityUtil.dp(5);
        mMatch.addView(mTitle,matchTitleParams);
    }

    @Override
    public void onClick(View view) {
        if (view == mMatch) {
            // A chip tap opens match details only when the model has a non-empty object id and the
            // type "match". Otherwise it is treated as a tap on the whole row and goes to whatever
            // click listener is set on this view.
            if (StringUtils.isEmpty(mData.getObjId()) || !"match".equals(mData.getType())) {
                performClick();
            } else {
                BMBaseRouter.BMMatchDetailActivity(mData.getObjId());
            }
        } else {
            performClick();
        }
    }

    public final void renderData(final BMTeamHistoryModel model, int index) {
        mData = model;
        // The first row, index 0, hides its top line; INVISIBLE rather than GONE keeps it in the
        // layout so nothing shifts.
        mTopLine.setVisibility(index == 0 ? View.INVISIBLE : VISIBLE);
        // The time is formatted to year and month. A non-empty location is appended after " | ",
        // with any "|" in it replaced by a space, so location "A|B" ends the line with " | A B"
        // and the separator appears only once.
        String timeStr = DateUtils2.formatIsoTime(model.getRecordDate(), "yyyy-MM");
        if (!StringUtils.isEmpty(model.getLocation())) {
            timeStr += " | " + model.getLocation().replace("|", " ");
        }


        // The match icon is loaded for every type, though the chip holding it is shown only for
        // matches.
        ImageLoader2.display(getContext(), ServerConfig.getSizedImageUrlMode1(model.getMatchIcon(), 4)
                , mMatchIcon,R.drawable.bm_team_history_default,1000);

        mTime.setText(timeStr);
        // A switch on a null String throws NullPointerException, and any type other than the three
        // cases leaves the icon, result and chip as the previous bind set them.
        switch (model.getType()) {
            case "establish":
                mIcon.setImageDrawable(getResources().getDrawable(R.drawable.teamdetails_history_icon_bmb));
                mResult.setText(model.getTitle());
                mMatch.setVisibility(GONE);
                mResult.setVisibility(VISIBLE);
                break;
            case "join":
                mIcon.setImageDrawable(getResources().getDrawable(R.drawable.teamdetails_history_icon_team));
                mResult.setText(model.getTitle());
                mMatch.setVisibility(GONE);
                mResult.setVisibility(VISIBLE);
                break;
            case "match":
                // The placement icon is chosen by keyword in the result text, checking first
                // place, then second, then third, with a generic icon as fallback. An absent or
                // empty result also gets the generic icon.
                if (StringUtils.isEmpty(model.getResult())) {
                    mIcon.setImageDrawable(getResources().getDrawable(R.drawable.teamdetails_history_icon_8));
                } else if (model.getResult().contains("冠军") || model.getResult().contains("第一名")) {
                    mIcon.setImageDrawable(getResources().getDrawable(R.drawable.teamdetails_history_icon_champion));
                } else if (model.getResult().contains("亚军") || model.getResult().contains("第二名")) {
                    mIcon.setImageDrawable(getResources().getDrawable(R.drawable.teamdetails_history_icon_second));
                } else if (model.getResult().contains("季军") || model.getResult().contains("第三名")) {
                    mIcon.setImageDrawable(getResources().getDrawable(R.drawable.teamdetails_history_icon_thirdly));
                } else {
                    mIcon.setImageDrawable(getResources().getDrawable(R.drawable.teamdetails_history_icon_8));
                }
                mTitle.setText(model.getTitle());
                mMatch.setVisibility(VISIBLE);
                // An empty result is hidden, which moves the chip up directly under the time line.
                if (StringUtils.isEmpty(model.getResult())) {
                    mResult.setVisibility(GONE);
                } else {
                    mResult.setText(model.getResult());
                    mResult.setVisibility(VISIBLE);
                }
                break;
        }
    }
}
