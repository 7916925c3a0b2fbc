/*
 * Shows one player's competition entry card, built from the BMUserCard passed in the launching
 * intent's extras. onCreate fixes the order: initBundle reads mData, setupView builds the whole
 * view tree in code and sets mW, initMyActionBar lays the back-button bar over it, renderData
 * fills the views and draws a QR code mW pixels wide, and initListener wires the avatar click. The
 * view fields are shared state: setupView creates them and renderData and onClick only use them.
 * So the steps cannot be reordered without null views or a zero-width QR bitmap.
 */
package cn.solnoto.banma.activity.match;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import app.norvaria.skybase.widget.SkyActionBar;
import app.common.ColorUtil;
import app.common.DateUtil;
import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;
import app.net.ServerConfig;
import app.util.BMBaseRouter;
import app.util.ImageLoader2;
import util.ToastUtil;

import cn.solnoto.banma.activity.match.model.BMUserCard;
import cn.solnoto.banma.activity.team.model.BMTeamPhotoModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.scanner.encode.QRCodeEncoder;
import cn.solnoto.banma.scanner.encode.QREncode;
import cn.solnoto.bmbase.ui.BMNavigationActivity;
import cn.solnoto.bmbase.widget.CircleImageView;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import qrcode.QrWriterException;

public class BMUserPlayerCardActivity extends BMNavigationActivity implements View.OnClickListener {

    /**
     * Root of the screen and parent of the background, scroll view and action bar; in a
     * RelativeLayout later children draw on top, so the order of addView calls sets the layering.
     */
    private RelativeLayout mMain;
    /**
     * The card being shown, read from the "data" extra; renderData and onClick dereference its
     * match, player and team parts without null checks, so the launching intent must supply it.
     */
    private BMUserCard mData;

    /**
     * Side length in pixels of the QR view, set in setupView to half the screen width and reused
     * by renderData as the bitmap size, so the bitmap matches its view.
     */
    private int mW;
    private ImageView mIcon;
    private TextView mChineseName;
    private TextView mType;
    private TextView mState;

    private ImageView mAvatar;
    private TextView mTrueName;
    private TextView mNumber;
    private TextView mTeam;

    private TextView mPosition;
    private ImageView mCode;

    /**
     * Without extras mData stays null and renderData fails at its first access, so this screen
     * needs a parcelable under the key "data".
     */
    private void initBundle() {
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            mData = extra.getParcelable("data");
        }
    }

    private void initListener() {
        mAvatar.setOnClickListener(this);
    }

    /**
     * Called after setupView so the bar is added to mMain last and draws above the background and
     * the scrolling content; its top margin comes from DensityUtil.getTopOffset(0).
     */
    private void initMyActionBar() {
        mActionBar = new SkyActionBar(this);
        mActionBar.addLeftButton(newBackBtn(R.drawable.bmgo_back));
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, SkyActionBar.getActionBarHeight());
        param.topMargin = DensityUtil.getTopOffset(0);
        mMain.addView(mActionBar, param);
    }

    /**
     * Fills the views that setupView created, in three parts: match header (icon, name, status,
     * type), player fields, then the QR code.
     */
    private void renderData() {
        ImageLoader2.loadImage(ServerConfig.getSizedImageUrlMode1(mData.match.getIcon(), 4), mIcon, R.drawable.bm_user_default_avatar_rect);
        mChineseName.setText(mData.match.getChineseName());
        // One timestamp is taken so the begin and end comparisons below are made against the same
        // instant.
        long curTs = System.currentTimeMillis();
        // State 0 means not started, 1 running, 2 finished. An empty begin date or one later than
        // now gives 0. Otherwise an empty end date or one later than now gives 1, and only a past
        // end date gives 2. Example: begin yesterday and end tomorrow gives 1; begin and end both
        // yesterday gives 2.
        int state = 0;
        if (StringUtils.isEmpty(mData.match.getBeginDate())) {
            state = 0;
        } else if (DateUtil.parseDate(mData.match.getBeginDate(), null).getTime() > curTs) {
            state = 0;
        } else {
            if (StringUtils.isEmpty(mData.match.getEndDate())) {
                state = 1;
            } else if (DateUtil.parseDate(mData.match.getEndDate(), null).getTime() > curTs) {
                state = 1;
            } else {
                state = 2;
            }
        }
        // States 0 and 2 share the gray color and only the running state is shown in blue.
        if (state == 0) {
            mState.setText("待开赛");
            mState.setTextColor(getResources().getColor(R.color.bkt_gray_67));
        } else if (state == 1) {
            mState.setText("进行中");
            mState.setTextColor(getResources().getColor(R.color.bkt_blue_3));
        } else {
            mState.setText("已结束");
            mState.setTextColor(getResources().getColor(R.color.bkt_gray_67));
        }
        // Any type other than "league" is labelled as a cup. The rule type is appended after " | "
        // only when present, e.g. "联赛 | <ruleType>", otherwise only the type label is shown.
        StringBuilder sb = new StringBuilder();
        sb.append("league".equals(mData.match.getType()) ? "联赛" : "杯赛");
        if (!StringUtils.isEmpty(mData.match.getRuleType())) {
            mType.setText(sb.append(" | ").append(mData.match.getRuleType()));
        } else {
            mType.setText(sb);
        }
        // Loads the avatar rounded with radius 5 from the sized URL variant 8, falling back to the
        // default card avatar drawable.
        ImageLoader2.loadRoundImage(this, ServerConfig.getSizedImageUrlMode1(mData.player.getAvatar(), 8), mAvatar, R.drawable.bm_card_avatar_default, 5);
        mTrueName.setText(Html.fromHtml(String.format("<font color='#999999'>姓名</font>\u3000" +
                " <strong>%s</strong>", StringUtils.isEmpty(mData.player.getTrueName()) ? "—" : mData.player.getTrueName())));
        mNumber.setText(Html.fromHtml(String.format("<font color='#999999'>球衣</font>\u3000" +
                " <strong>%s</strong>", StringUtils.isEmpty(mData.player.getNumber()) ? "—" : mData.player.getNumber())));
        mTeam.setText(Html.fromHtml(String.format("<font color='#999999'>球队</font>\u3000" +
                " <strong>%s</strong>", StringUtils.isEmpty(mData.team.getName()) ? "—" : mData.team.getName())));
        mPosition.setText(Html.fromHtml(String.format("<font color='#999999'>位置</font>\u3000" +
                " <strong>%s</strong>", StringUtils.isEmpty(mData.player.getPosition()) ? "—" : mData.player.getPosition())));
        String content =
                String.format("banmabang://rollcall?playerId=%s", mData.player.getId());
        QRCodeEncoder encoder = new QREncode
                .Builder(this)
                .setContents(content)
                .build();
        try {
            // mW must already be set by setupView; the bitmap is square at that size and the view
            // scales it with FIT_XY into its mW by mW box.
            Bitmap bitmap = encoder.encodeAsBitmap(mW);
            mCode.setImageBitmap(bitmap);
        } catch (QrWriterException e) {
            ToastUtil.showToast("生成二维码失败!");
        }
    }

    /**
     * Builds the whole layout in code: background image, a scroll view with a vertical column
     * (match icon, title, status row) and a white rounded card holding the avatar, text rows, QR
     * code, corner marks and caption. Every size is derived from dp2px(17) and dp2px(50).
     */
    private void setupView() {
        Resources res = getResources();
        /**各种尺寸*/
        int _17 = DensityUtil.dp2px(17);
        // Worked example at a density where dp2px(50) is 150 px: _10 = 30, _20 = 60, _120 = 360,
        // _150 = 450, _170 = 510. The divisions are integer divisions, so odd pixel values round
        // down.
        int _50 = DensityUtil.dp2px(50);
        /** 50的1/5*/
        int _10 = _50 / 5;
        int _20 = _10 * 2;
        int _120 = _10 * 12;
        int _150 = _50 * 3;
        int _170 = _150 + _20;
        /**卡角的尺寸*/
        int _c = _50 / 10;
        // With dp2px(50) = 150 px: _c = 15, _20 = 60 gives _c_line = 6, so _2_c_line = 12 and
        // _4_c_line = 24.
        int _c_line = _20 / 10;
        int _2_c_line = _c_line * 2;
        int _4_c_line = _c_line * 4;
        /**各种颜色*/
        int blue = res.getColor(R.color.bkt_blue_3);
        int gray = res.getColor(R.color.bkt_gray_3);
        /**背景*/
        ImageView bg = new ImageView(this);
        bg.setImageResource(R.drawable.bm_rollcall_bg);
        bg.setScaleType(ImageView.ScaleType.FIT_XY);
        // Added first so it is drawn underneath everything else; FIT_XY stretches the image to the
        // full width at its own wrapped height.
        mMain.addView(bg, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        /**滑动容器*/
        ScrollView scrollView = new ScrollView(this);
        // A scroll bar size of 0 leaves no visible scroll bar while the content still scrolls.
        scrollView.setScrollBarSize(0);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mMain.addView(scrollView, layoutParams);

        LinearLayout mContain = new LinearLayout(this);
        mContain.setOrientation(LinearLayout.VERTICAL);
        // The bottom padding of _50 leaves space below the card when the view is scrolled to the
        // end.
        mContain.setPadding(0, 0, 0, _50);
        scrollView.addView(mContain, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        /**赛事图标*/
        mIcon = new CircleImageView(this);
        // The match icon is a _50 square, centered horizontally and _50 from the top of the
        // column.
        mIcon.setId(View.generateViewId());
        mIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(_50, _50);
        // The white oval with a 2 px white stroke fills the space behind the icon until the image
        // loads, and keeps a white rim around it.
        GradientDrawable gdIcon = new GradientDrawable();
        gdIcon.setShape(GradientDrawable.OVAL);
        gdIcon.setColor(getResources().getColor(R.color.white));
        gdIcon.setStroke(2, getResources().getColor(R.color.white));
        gdIcon.setSize(_50, _50);
        mIcon.setBackground(gdIcon);
        iconLp.gravity = Gravity.CENTER_HORIZONTAL;
        iconLp.topMargin = _50;
        mContain.addView(mIcon, iconLp);
        /**标题*/
        mChineseName = new TextView(this);
        mChineseName.getPaint().setFakeBoldText(true);
        mChineseName.setId(View.generateViewId());
        mChineseName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mChineseName.setTextColor(Color.WHITE);
        mChineseName.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams chineseNameLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The _20 side margins keep long match names from touching the screen edges; the text is
        // centered inside the remaining width.
        chineseNameLp.rightMargin = _20;
        chineseNameLp.leftMargin = _20;
        chineseNameLp.topMargin = _17;
        chineseNameLp.gravity = Gravity.CENTER_HORIZONTAL;
        mContain.addView(mChineseName, chineseNameLp);
        /**状态容器*/
        LinearLayout inMatch = new LinearLayout(this);
        // Horizontal row holding the status badge and the type label, centered as a pair under the
        // title.
        inMatch.setOrientation(LinearLayout.HORIZONTAL);
        inMatch.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams inMatchPr = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        inMatchPr.topMargin = _10;
        mContain.addView(inMatch, inMatchPr);
        /**状态*/
        mState = new TextView(this);
        mState.setGravity(Gravity.CENTER);
        mState.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        // The badge uses the same small _c_line padding on all sides; its text color is set later
        // in renderData according to the match state.
        mState.setPadding(_c_line, _c_line, _c_line, _c_line);
        mState.setBackgroundResource(R.drawable.bm_match_yjs);
        inMatch.addView(mState, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        /**类型*/
        mType = new TextView(this);
        mType.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mType.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams mTypePr = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mTypePr.leftMargin = _10;
        inMatch.addView(mType, mTypePr);
        /**卡*/
        RelativeLayout card = new RelativeLayout(this);
        // The card is a white rounded rectangle with radius _17.
        card.setBackground(DrawableFactory.createRoundDrawable(_17, Color.WHITE, 0, 0));
        LinearLayout.LayoutParams cardLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Side inset is seven corner-line units and the top gap is a tenth of _150; with dp2px(50)
        // = 150 px that is 42 px per side and 45 px above the card.
        cardLp.leftMargin = _c_line * 7;
        cardLp.rightMargin = _c_line * 7;
        cardLp.topMargin = _150 / 10;
        mContain.addView(card, cardLp);
        {
            /**阴影*/
            View shadow = new View(this);
            // A strip two _50 wide and _20 + _c tall, centered horizontally at the top of the
            // card, in a translucent tint at 35% alpha.
            shadow.setBackground(DrawableFactory.createCornerDrawable(0, 0, 1000, 1000,
                    ColorUtil.withAlpha(0xFFD4E0FF, 0.35f), 0, 0));
            RelativeLayout.LayoutParams shadowLayoutParams =
                    new RelativeLayout.LayoutParams(_50 * 2, _20 + _c);
            shadowLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            card.addView(shadow, shadowLayoutParams);
            /**蓝圈*/
            View circleOut = new View(this);
            // A blue _4_c_line square centered horizontally and _4_c_line below the card's top
            // edge.
            circleOut.setBackground(DrawableFactory.createRoundDrawable(10000,
                    blue, 0, 0));
            RelativeLayout.LayoutParams circleLayoutParams =
                    new RelativeLayout.LayoutParams(_4_c_line, _4_c_line);
            circleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            circleLayoutParams.topMargin = _4_c_line;
            card.addView(circleOut, circleLayoutParams);
            /**头像*/
            mAvatar = new ImageView(this);
            // The generated id is needed because the text column and the QR view position
            // themselves relative to the avatar.
            mAvatar.setId(View.generateViewId());
            mAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            RelativeLayout.LayoutParams avatarLayoutParams =
                    new RelativeLayout.LayoutParams(_120, _170);
            // The avatar box is _120 by _170, offset _50 + _c from the card top and _50 / 2 from
            // its left edge.
            avatarLayoutParams.topMargin = _50 + _c;
            avatarLayoutParams.leftMargin = _50 / 2;
            avatarLayoutParams.addRule(RelativeLayout.BELOW, mChineseName.getId());
            card.addView(mAvatar, avatarLayoutParams);
            /**文字容器*/
            LinearLayout textContain = new LinearLayout(this);
            textContain.setOrientation(LinearLayout.VERTICAL);
            RelativeLayout.LayoutParams textParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Aligning the column to the avatar's top and bottom gives it exactly the avatar's
            // height, so the rows spread over that height instead of wrapping their content.
            textParams.addRule(RelativeLayout.ALIGN_TOP, mAvatar.getId());
            textParams.addRule(RelativeLayout.ALIGN_BOTTOM, mAvatar.getId());
            textParams.addRule(RelativeLayout.RIGHT_OF, mAvatar.getId());
            textParams.leftMargin = _50 / 2;
            card.addView(textContain, textParams);
            {
                /**参赛证*/
                TextView cardName = new TextView(this);
                cardName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                cardName.setTextColor(blue);
                cardName.getPaint().setFakeBoldText(true);
                cardName.setText("参赛证");
                textContain.addView(cardName, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                /**空*/
                Space topSpc = new Space(this);
                // Each zero-size Space with weight 1 takes an equal share of the column's leftover
                // height; the four spacers put the title at the top, position at the bottom and
                // the rows between at even gaps.
                textContain.addView(topSpc, new LinearLayout.LayoutParams(0, 0, 1));
                /**姓名*/
                mTrueName = new TextView(this);
                mTrueName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                mTrueName.setTextColor(gray);
                LinearLayout.LayoutParams mTrueNamePr = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                textContain.addView(mTrueName, mTrueNamePr);
                /**空*/
                Space trueNameSpc = new Space(this);
                textContain.addView(trueNameSpc, new LinearLayout.LayoutParams(0, 0, 1));
                /**球衣*/
                mNumber = new TextView(this);

                mNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                mNumber.setTextColor(gray);
                LinearLayout.LayoutParams mNumberPr = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                textContain.addView(mNumber, mNumberPr);
                /**空*/
                Space numberSpc = new Space(this);
                textContain.addView(numberSpc, new LinearLayout.LayoutParams(0, 0, 1));
                /**球队*/
                mTeam = new TextView(this);
                mTeam.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                mTeam.setTextColor(gray);
                LinearLayout.LayoutParams mTeamPr = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                textContain.addView(mTeam, mTeamPr);
                /**空*/
                Space teamSpc = new Space(this);
                textContain.addView(teamSpc, new LinearLayout.LayoutParams(0, 0, 1));
                /**位置*/
                mPosition = new TextView(this);
                mPosition.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                mPosition.setTextColor(gray);
                LinearLayout.LayoutParams mPositionPr = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                textContain.addView(mPosition, mPositionPr);
            }
            /**二维码*/
            mCode = new ImageView(this);
            mCode.setId(View.generateViewId());
            // FIT_XY stretches the QR bitmap to the full mW square.
            mCode.setScaleType(ImageView.ScaleType.FIT_XY);
            mCode.setBackgroundColor(Color.RED);
            // Half the screen width in pixels, truncated to an int; e.g. a 1080 px wide screen
            // gives 540.
            mW = (int) (DensityUtil.getScreenWidth() * 0.5f);
            RelativeLayout.LayoutParams codeLayoutParams =
                    new RelativeLayout.LayoutParams(mW, mW);
            codeLayoutParams.addRule(RelativeLayout.BELOW, mAvatar.getId());
            codeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // The QR code sits centered below the avatar with a gap of two _20 units.
            codeLayoutParams.topMargin = _20 * 2;
            card.addView(mCode, codeLayoutParams);
            /**框*/
            FrameLayout codeBorder = new FrameLayout(this);
            // The frame is pinned to all four edges of mCode, so it always matches the QR size;
            // the padding insets the corner marks by _4_c_line from those edges.
            codeBorder.setPadding(_4_c_line, _4_c_line, _4_c_line, _4_c_line);
            RelativeLayout.LayoutParams codeBorderLayoutParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            codeBorderLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, mCode.getId());
            codeBorderLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, mCode.getId());
            codeBorderLayoutParams.addRule(RelativeLayout.ALIGN_TOP, mCode.getId());
            codeBorderLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, mCode.getId());
            card.addView(codeBorder, codeBorderLayoutParams);
            {
                /**左上*/
                View leftUpH = new View(this);
                // Each corner is an L built from a horizontal bar _20 long and a vertical bar _20
                // long. FrameLayout stacks them, and gravity alone chooses the corner: none is
                // top-left, RIGHT is top-right, BOTTOM is bottom-left, BOTTOM | RIGHT is
                // bottom-right.
                leftUpH.setBackgroundColor(blue);
                codeBorder.addView(leftUpH, new FrameLayout.LayoutParams(_20, _c));
                View leftUpV = new View(this);
                leftUpV.setBackgroundColor(blue);
                codeBorder.addView(leftUpV, new FrameLayout.LayoutParams(_c, _20));
                /**右上*/
                View rightUpH = new View(this);
                rightUpH.setBackgroundColor(blue);
                FrameLayout.LayoutParams rightUpHLayoutParams =
                        new FrameLayout.LayoutParams(_20, _c);
                // Top-right bars use RIGHT gravity; their thickness differs from the top-left
                // pair, _c for the horizontal bar and _2_c_line for the vertical one.
                rightUpHLayoutParams.gravity = Gravity.RIGHT;
                codeBorder.addView(rightUpH, rightUpHLayoutParams);
                View rightUpV = new View(this);
                rightUpV.setBackgroundColor(blue);
                FrameLayout.LayoutParams rightUpVLayoutParams =
                        new FrameLayout.LayoutParams(_2_c_line, _20);
                rightUpVLayoutParams.gravity = Gravity.RIGHT;
                codeBorder.addView(rightUpV, rightUpVLayoutParams);

                /**左下*/
                View leftDownH = new View(this);
                leftDownH.setBackgroundColor(blue);
                FrameLayout.LayoutParams leftDownHLayoutParams =
                        new FrameLayout.LayoutParams(_20, _2_c_line);
                leftDownHLayoutParams.gravity = Gravity.BOTTOM;
                codeBorder.addView(leftDownH, leftDownHLayoutParams);
                View leftDownV = new View(this);
                leftDownV.setBackgroundColor(blue);
                FrameLayout.LayoutParams leftDownVLayoutParams =
                        new FrameLayout.LayoutParams(_2_c_line, _20);
                leftDownVLayoutParams.gravity = Gravity.BOTTOM;
                codeBorder.addView(leftDownV, leftDownVLayoutParams);

                /**右下*/
                View rightDownH = new View(this);
                rightDownH.setBackgroundColor(blue);
                FrameLayout.LayoutParams rightDownHLayoutParams =
                        new FrameLayout.LayoutParams(_20, _2_c_line);
                rightDownHLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                codeBorder.addView(rightDownH, rightDownHLayoutParams);
                View rightDownV = new View(this);
                rightDownV.setBackgroundColor(blue);
                FrameLayout.LayoutParams rightDownVLayoutParams =
                        new FrameLayout.LayoutParams(_2_c_line, _20);
                rightDownVLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                codeBorder.addView(rightDownV, rightDownVLayoutParams);
            }
            /**扫码检录*/
            TextView scanText = new TextView(this);
            scanText.setText("扫码检录");
            scanText.setTextColor(blue);
            scanText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            scanText.setGravity(Gravity.CENTER_VERTICAL);
            // Caption centered under the QR view, with the scan icon on its left and a _10 gap
            // between icon and text.
            scanText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_rollcall_code, 0, 0, 0);
            scanText.setCompoundDrawablePadding(_10);
            RelativeLayout.LayoutParams scanLayoutParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            scanLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            scanLayoutParams.addRule(RelativeLayout.BELOW, mCode.getId());
            scanLayoutParams.topMargin = _20;
            card.addView(scanText, scanLayoutParams);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters: mMain must exist before setupView and initMyActionBar add to it,
        // setupView must create the views and mW before renderData uses them, and initListener
        // needs mAvatar.
        super.onCreate(savedInstanceState);
        mMain = new RelativeLayout(this);
        setContentView(mMain, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // setFullScreen(2) and showActionBar(false) are base-class calls made before the content
        // is built; the visible bar is the one initMyActionBar adds to mMain.
        setFullScreen(2);
        showActionBar(false);
        initBundle();
        setupView();
        initMyActionBar();
        renderData();
        initListener();
    }

    @Override
    public void onClick(View v) {
        // Only the avatar is registered with this listener, so other views never reach this
        // method.
        if (mAvatar == v) {
            String avatar = mData.player.getAvatar();
            // With no avatar URL there is no image to view, so the click does nothing.
            if (StringUtils.isEmpty(avatar)) {
                return;
            }
            // The gallery gets a one-item list whose single model holds the avatar URL.
            ArrayList imageList = new ArrayList();
            BMTeamPhotoModel photoModel = new BMTeamPhotoModel();
            photoModel.setUrl(avatar);
            imageList.add(photoModel);
            // The list is copied into a new ArrayList before being passed on; the other arguments
            // are passed as constants.
            BMBaseRouter.BMPhotoGalleryActivityForResult(
                    null,
                    new ArrayList<>(imageList),
                    null,
                    null,
                    null,
                    0,
                    false, false, false,
                    true,
                    0
            );
        }
    }
}
