/*
 * Shows one player's registration card: an avatar on the left and a text column on its right. The
 * column holds the match name at the top, the date range in the middle, and at the bottom a
 * jersey-number chip followed by a chip with the team badge and name. setupView builds the views
 * once in the constructor, and renderData fills them from the card's player, match and team parts,
 * so all three must be non-null. The text column is tied to the avatar's top and bottom edges.
 */
package cn.solnoto.banma.activity.match;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.match.model.BMUserCard;
import cn.solnoto.banma.home.R;

import app.net.ServerConfig;

import app.util.ImageLoader2;

import app.common.DrawableFactory;
import app.common.StringUtils;
import app.common.DateUtil;
import app.common.DensityUtil;

/**
 * 用户信息Item
 */
class BMUserCardItemView extends RelativeLayout {
    private ImageView mAvatar;
    private TextView mChineseName;
    private TextView mDate;
    private TextView mTeam;
    private ImageView mBadge;
    private TextView mNumber;

    public BMUserCardItemView(Context context) {
        super(context);
        setupView();
    }

    private void setupView() {
        // Spacing is derived from padding. If dip2px(10) yields 20 px, then singleMargin is 20>>1
        // = 10 and tPadding is 10*3 = 30, i.e. 10dp, 5dp and 15dp; the chips are textHeight (24dp)
        // tall.
        int imageWidth = DensityUtil.dip2px(58);
        int imageHeight = DensityUtil.dip2px(83);
        int blackColor = getResources().getColor(R.color.bkt_gray_3);
        int padding = DensityUtil.dip2px(10);
        int singleMargin = padding >> 1;
        int tPadding = singleMargin * 3;
        int grayColor = getResources().getColor(R.color.bkt_gray_9);
        int lineColor = getResources().getColor(R.color.bkt_gray_82);
        int textHeight = DensityUtil.dip2px(24);

        mAvatar = new ImageView(getContext());
        mAvatar.setId(View.generateViewId());
        mAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams avatarParams = new LayoutParams(imageWidth, imageHeight);
        // The right margin leaves 24dp - 10dp = 14dp before the text column. The left margin is
        // padding<<1 = 20dp, and top and bottom are 15dp each.
        avatarParams.rightMargin = textHeight - padding;
        avatarParams.leftMargin = padding << 1;
        avatarParams.topMargin = tPadding;
        avatarParams.bottomMargin = tPadding;
        addView(mAvatar, avatarParams);

        mChineseName = new TextView(getContext());
        mChineseName.setId(View.generateViewId());
        mChineseName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mChineseName.setTextColor(blackColor);
        mChineseName.setSingleLine();
        mChineseName.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams chineseNameParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        chineseNameParams.addRule(RIGHT_OF, mAvatar.getId());
        // The name is pinned to the avatar's top edge and the number chip to its bottom edge, so
        // the text column spans exactly the avatar's 83dp height.
        chineseNameParams.addRule(ALIGN_TOP, mAvatar.getId());
        addView(mChineseName, chineseNameParams);

        mNumber = new TextView(getContext());
        mNumber.setId(View.generateViewId());
        mNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mNumber.setTextColor(blackColor);
        mNumber.setGravity(Gravity.CENTER_VERTICAL);
        // The chip has a fixed textHeight with horizontal padding only; CENTER_VERTICAL centers
        // the number inside it.
        mNumber.setBackground(DrawableFactory.createRoundRectDrawable(1000, grayColor, 1, lineColor));
        mNumber.setPadding(padding, 0, padding, 0);
        LayoutParams numberParams = new LayoutParams(LayoutParams.WRAP_CONTENT, textHeight);
        numberParams.addRule(RIGHT_OF, mAvatar.getId());
        numberParams.addRule(ALIGN_BOTTOM, mAvatar.getId());
        addView(mNumber, numberParams);

        mDate = new TextView(getContext());
        mDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mDate.setTextColor(blackColor);
        mDate.setGravity(Gravity.CENTER_VERTICAL);
        // A MATCH_PARENT height bounded by BELOW the name and ABOVE the number chip fills the gap
        // between them. CENTER_VERTICAL then places the date in the middle of that gap.
        LayoutParams dateParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        dateParams.addRule(RIGHT_OF, mAvatar.getId());
        dateParams.addRule(BELOW, mChineseName.getId());
        dateParams.addRule(ABOVE, mNumber.getId());
        addView(mDate, dateParams);

        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Uses the same drawable arguments as the number chip, so both chips look alike. Left
        // padding is only padding/5 = 2dp, which keeps the badge close to the chip's edge.
        linearLayout.setBackground(DrawableFactory.createRoundRectDrawable(1000, grayColor, 1, lineColor));
        linearLayout.setPadding(padding / 5, 0, padding, 0);
        LayoutParams linearLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The team chip sits right of the number chip with a 5dp gap and is bottom-aligned to it,
        // so both chips share one bottom edge.
        linearLayoutParams.addRule(ALIGN_BOTTOM, mNumber.getId());
        linearLayoutParams.addRule(RIGHT_OF, mNumber.getId());
        linearLayoutParams.leftMargin = singleMargin;
        addView(linearLayout, linearLayoutParams);

        mBadge = new ImageView(getContext());
        mBadge.setBackground(DrawableFactory.createRoundRectDrawable(10000, Color.WHITE, 0, 0));
        // The badge is a textHeight square, which makes this chip about as tall as the 24dp number
        // chip.
        LinearLayout.LayoutParams badgeParams = new LinearLayout.LayoutParams(textHeight, textHeight);
        badgeParams.rightMargin = padding;
        linearLayout.addView(mBadge, badgeParams);

        mTeam = new TextView(getContext());
        mTeam.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mTeam.setTextColor(blackColor);
        mTeam.setSingleLine();
        mTeam.setEllipsize(TextUtils.TruncateAt.END);
        linearLayout.addView(mTeam, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public final void renderData(BMUserCard bmUserCard) {
        String avatar = ServerConfig.getSizedImageUrlMode1(bmUserCard.player.getAvatar(), 4);
        // Loads the sized avatar URL with corner value 2; the default drawable is the fallback
        // image.
        ImageLoader2.displayRoundImageWithDefault(getContext(), avatar, mAvatar, R.drawable.bm_card_avatar_default, 2);
        mChineseName.setText(bmUserCard.match.getChineseName());

        // The date text is begin-end in yyyy.MM.dd form, or only the begin date when the end is
        // empty. It stays empty when the begin date is empty, even if an end date exists.
        StringBuilder dateString = new StringBuilder();
        String beginDate = bmUserCard.match.getBeginDate();
        String endDate = bmUserCard.match.getEndDate();
        if (!StringUtils.isEmpty(beginDate)) {
            dateString.append(DateUtil.formatDate(beginDate, null, "yyyy.MM.dd"));
            if (!StringUtils.isEmpty(endDate)) {
                dateString.append('-');
                dateString.append(DateUtil.formatDate(endDate, null, "yyyy.MM.dd"));
            }
        }

        mDate.setText(dateString);

        // An empty number shows "-". Otherwise the 号 suffix is appended, so "10" shows as "10号".
        if (StringUtils.isEmpty(bmUserCard.player.getNumber())) {
            mNumber.setText("-");
        } else {
            mNumber.setText(bmUserCard.player.getNumber() + "号");
        }

        String team = ServerConfig.getSizedImageUrlMode1(bmUserCard.team.getBadge(), 4);
        // Uses the same large round value, 10000, as the badge's white background drawable.
        ImageLoader2.displayRoundImage(getContext(), team, mBadge, 10000);
        mTeam.setText(bmUserCard.team.getName());
    }
}
