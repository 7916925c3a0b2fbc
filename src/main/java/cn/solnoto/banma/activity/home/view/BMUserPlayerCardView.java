/*
 * Builds, entirely in code, a row of two white rounded cards: a profile card with a verification
 * badge, three counts, age, sport age and city, and a player card with avatar, name, jersey
 * number, position and a match name. Callers push data in through renderUser and renderPlayer, and
 * onClick routes taps on the head row, the profile card or the player card after first sending
 * logged-out users to login. Two pieces of state link rendering to clicks: the card stored in
 * mPlayer by renderPlayer, and the badge text renderUser writes into mReal.
 */
package cn.solnoto.banma.activity.home.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import cn.solnoto.banma.activity.match.model.BMUserCard;
import cn.solnoto.banma.activity.match.view.BMMatchRollCallHelpDialog;
import cn.solnoto.banma.activity.match.view.BMUserRealInfoDialog;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.util.BMRouter;
import cn.solnoto.bmbase.model.BMUser;
import cn.solnoto.bmbase.ui.BMBaseActivity;

import com.tendcloud.tenddata.TalkingDataSDK;

import app.common.ColorUtil;
import app.common.DateUtil;
import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.BMBaseRouter;
import app.util.ImageLoader2;

import java.util.Date;

public class BMUserPlayerCardView extends RelativeLayout implements
        View.OnClickListener {

    private RelativeLayout mUserCard;
    private LinearLayout mHead;
    private TextView mReal;
    private TextView mToReal;
    private TextView mGameCount;
    private TextView mGoalCount;
    private TextView mAssistCount;
    private TextView mAge;
    private TextView mLocation;
    private TextView mSportAge;

    private RelativeLayout mPlayerCard;
    private ImageView mAvatar;
    private TextView mChineseName;
    private TextView mName;
    private TextView mPosition;
    private TextView mNumber;

    private TextView mNoMatch;

    private BMUserCard mPlayer;
    private BMUserRealInfoDialog mUserRealInfoDialog;
    private BMMatchRollCallHelpDialog mRollCallHelpDialog;

    public BMUserPlayerCardView(Context context) {
        this(context, null);
    }

    /**
     * Both constructors end here; setupView must run before initListener because the listeners
     * attach to views that setupView creates, and those fields are null until then.
     */
    public BMUserPlayerCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
        initListener();
    }

    private void initListener() {
        mUserCard.setOnClickListener(this);
        mHead.setOnClickListener(this);
        mPlayerCard.setOnClickListener(this);
    }

    private void setupView() {
        Resources r = getResources();

        // Sizes come from dp values; at a density of 3, for example, spacing is 12 px, spacing2 is
        // 6 px, paddingBig is 30 px and paddingSmall is (30 >> 1) * 3 = 45 px.
        int spacing = DensityUtil.dpToPx(4);
        int spacing2 = spacing >> 1;
        int paddingBig = DensityUtil.dpToPx(10);
        // Despite its name, paddingSmall is about 1.5 times paddingBig; the halving rounds down
        // first, so a paddingBig of 25 px gives 12 * 3 = 36 px, not 37.5.
        int paddingSmall = (paddingBig >> 1) * 3;
        int colorGray = r.getColor(R.color.bkt_gray_3);
        int colorGray2 = r.getColor(R.color.bkt_gray_63);
        int size3 = DensityUtil.dpToPx(44);
        int size4 = DensityUtil.dpToPx(62);

        setBackgroundColor(r.getColor(R.color.background_gray));
        setPadding(paddingBig, 0, 0, 0);

        // Three paddingBig are taken off: one for this view's left padding, one for the user
        // card's right margin, and one left as a gap at the right edge since right padding is 0.
        // With a 1080 px screen and paddingBig 30, w is 990, the user card 540 and the player card
        // 450.
        int w = DensityUtil.getScreenWidth() - paddingBig * 3;

        // the user card takes 6/11 of the width, the player card the rest
        int userCardWidth = (w * 6) / 11;
        int playerCardWidth = w - userCardWidth;
        // 用户档案
        mUserCard = new RelativeLayout(getContext());
        mUserCard.setId(View.generateViewId());
        // Rounded white press-state background with corner radius spacing; the player card uses
        // the same drawable so both cards look alike.
        mUserCard.setBackground(DrawableFactory.createRoundedPressDrawable(0xffffffff, spacing));
        mUserCard.setPadding(0, 0, 0, paddingSmall);

        // head
        // 球员信息
        mHead = new LinearLayout(getContext());
        mHead.setId(View.generateViewId());
        mHead.setOrientation(LinearLayout.HORIZONTAL);
        mHead.setGravity(Gravity.CENTER_VERTICAL);
        // The head row gets its own press-state background because it is a separate click target
        // from the card around it.
        mHead.setBackground(DrawableFactory.createTransparentPressState());
        mHead.setPadding(paddingSmall, paddingBig, paddingSmall, paddingSmall);
        // mHead has its own click listener, so taps on the head row reach the v == mHead branch
        // in onClick instead of the user card branch.
        mUserCard.addView(mHead, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        TextView t = new TextView(getContext());
        t.setId(View.generateViewId());
        t.getPaint().setFakeBoldText(true);
        t.setText("球员信息");
        t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        t.setTextColor(colorGray);
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mHead.addView(t, l);

        // mReal is the verification badge; its text stays empty here and is set only by renderUser
        // for a non-null user, and because onClick compares that text, a head tap before then
        // counts as unverified.
        mReal = new TextView(getContext());
        mReal.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
        mReal.setTextColor(0xffffffff);
        mReal.setPadding(spacing2, spacing2, spacing2, spacing2);
        l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        l.leftMargin = spacing;
        mHead.addView(mReal, l);

        // A weighted zero-size Space takes the leftover width, pushing the prompt and the arrow to
        // the right end of the row; the player card's head uses the same trick.
        View view = new Space(getContext());
        l = new LinearLayout.LayoutParams(0, 0, 1);
        mHead.addView(view, l);


        mToReal = new TextView(getContext());
        mToReal.setText("去认证");
        mToReal.setTextColor(colorGray2);
        mToReal.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        l.rightMargin = spacing << 1;
        mHead.addView(mToReal, l);

        view = new ImageView(getContext());
        ((ImageView) view).setImageResource(R.drawable.list_arrow);
        l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mHead.addView(view, l);

        // 总场数
        mGameCount = new TextView(getContext());
        mGameCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        mGameCount.setTextColor(colorGray);
        mGameCount.setId(View.generateViewId());
        // The game count shows 0 until renderUser runs, while the goal and assist counts start
        // empty.
        mGameCount.setText("0");
        mGameCount.getPaint().setFakeBoldText(true);
        RelativeLayout.LayoutParams l2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        l2.addRule(RelativeLayout.BELOW, mHead.getId());
        l2.leftMargin = paddingSmall;
        mUserCard.addView(mGameCount, l2);

        // 总比赛
        TextView gameLabel = new TextView(getContext());
        gameLabel.setId(View.generateViewId());
        gameLabel.setText("总比赛");
        gameLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        gameLabel.setTextColor(colorGray2);
        l2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        l2.addRule(RelativeLayout.ALIGN_LEFT, mGameCount.getId());
        l2.addRule(RelativeLayout.BELOW, mGameCount.getId());
        l2.topMargin = spacing;
        mUserCard.addView(gameLabel, l2);

        // 得分
        LinearLayout ll = new LinearLayout(getContext());
        ll.setId(View.generateViewId());
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setGravity(Gravity.CENTER_HORIZONTAL);
        l2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The goal column stretches from the top of the game count to the bottom of its label, so
        // every stat column shares one height; it sits four spacings to the right of the label.
        l2.addRule(RelativeLayout.ALIGN_TOP, mGameCount.getId());
        l2.addRule(RelativeLayout.ALIGN_BOTTOM, gameLabel.getId());
        l2.addRule(RelativeLayout.RIGHT_OF, gameLabel.getId());
        l2.leftMargin = spacing << 2;
        mUserCard.addView(ll, l2);

        mGoalCount = new TextView(getContext());
        mGoalCount.getPaint().setFakeBoldText(true);

        mGoalCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        mGoalCount.setTextColor(colorGray);
        l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        l.bottomMargin = spacing;
        ll.addView(mGoalCount, l);

        t = new TextView(getContext());
        t.setText("得分");
        t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        t.setTextColor(colorGray2);
        l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ll.addView(t, l);

        // 助攻
        LinearLayout assistLayout = new LinearLayout(getContext());
        assistLayout.setId(View.generateViewId());
        assistLayout.setOrientation(LinearLayout.VERTICAL);
        assistLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // Same rules as the goal column, but placed to the right of it, so the columns chain left
        // to right.
        l2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        l2.addRule(RelativeLayout.ALIGN_TOP, mGameCount.getId());
        l2.addRule(RelativeLayout.ALIGN_BOTTOM, gameLabel.getId());
        l2.addRule(RelativeLayout.RIGHT_OF, ll.getId());
        l2.leftMargin = spacing << 2;
        mUserCard.addView(assistLayout, l2);

        mAssistCount = new TextView(getContext());
        mAssistCount.getPaint().setFakeBoldText(true);

        mAssistCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        mAssistCount.setTextColor(colorGray);
        l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        l.bottomMargin = spacing;
        assistLayout.addView(mAssistCount, l);

        t = new TextView(getContext());
        t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        t.setText("助攻");
        t.setTextColor(colorGray2);
        l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        assistLayout.addView(t, l);

        view = new View(getContext());
        view.setId(View.generateViewId());
        // Divider whose colour fades from white through gray back to white across its width.
        view.setBackground(DrawableFactory.createGradientDrawable(new int[]{0xffffffff,
                        r.getColor(R.color.bkt_gray_82), 0xffffffff},
                GradientDrawable.Orientation.LEFT_RIGHT, 360));
        // Thickness is 2 raw pixels, not dp, so the line is physically thinner on denser screens.
        int thickness = 2;
        l2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, thickness);
        l2.addRule(RelativeLayout.BELOW, gameLabel.getId());
        l2.bottomMargin = paddingBig;
        l2.topMargin = paddingBig;
        mUserCard.addView(view, l2);

        // 年龄
        mAge = new TextView(getContext());
        mAge.setId(View.generateViewId());
        mAge.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mAge.setTextColor(colorGray);
        l2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        l2.addRule(RelativeLayout.BELOW, view.getId());
        l2.leftMargin = paddingSmall;
        mUserCard.addView(mAge, l2);



        mSportAge = new TextView(getContext());
        mSportAge.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mSportAge.setTextColor(colorGray);
        l2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        l2.addRule(RelativeLayout.BELOW, view.getId());
        l2.addRule(RelativeLayout.RIGHT_OF, mAge.getId());
        // The sport age sits on the same line as the age, eight spacings (spacing << 3) to its
        // right; the city goes on the next line.
        l2.leftMargin = spacing << 3;
        mUserCard.addView(mSportAge, l2);

        // 地区


        mLocation = new TextView(getContext());
        mLocation.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mLocation.setTextColor(colorGray);
        l2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        l2.addRule(RelativeLayout.BELOW, mAge.getId());
        l2.topMargin = paddingBig;
        l2.leftMargin = paddingSmall;
        mUserCard.addView(mLocation, l2);


        // The user card has a fixed width and wraps its height; that height also sets the player
        // card's height, since the player card aligns its top and bottom to it.
        l2 = new RelativeLayout.LayoutParams(userCardWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        l2.rightMargin = paddingBig;
        addView(mUserCard, l2);

        // 球衣卡
        mPlayerCard = new RelativeLayout(getContext());
        mPlayerCard.setBackground(DrawableFactory.createRoundedPressDrawable(0xffffffff, spacing));
        // No right or bottom padding here; the inner views add their own right margins instead.
        mPlayerCard.setPadding(paddingSmall, paddingBig, 0, 0);

        LinearLayout head = new LinearLayout(getContext());
        head.setId(View.generateViewId());
        head.setOrientation(LinearLayout.HORIZONTAL);
        head.setGravity(Gravity.CENTER_VERTICAL);
        mPlayerCard.addView(head, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        t = new TextView(getContext());
        t.setId(View.generateViewId());
        t.setText("参赛证");
        t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        t.setTextColor(colorGray);
        t.getPaint().setFakeBoldText(true);
        t.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bm_user_card, 0);
        t.setGravity(Gravity.CENTER_VERTICAL);
        t.setCompoundDrawablePadding(spacing);
        l2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        head.addView(t, l2);

        view = new Space(getContext());
        l = new LinearLayout.LayoutParams(0, 0, 1);
        head.addView(view, l);

        view = new ImageView(getContext());
        ((ImageView) view).setImageResource(R.drawable.list_arrow);
        l2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        l2.rightMargin = paddingSmall;
        head.addView(view, l2);

        mAvatar = new ImageView(getContext());
        mAvatar.setId(View.generateViewId());
        mAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The avatar is a fixed 44 by 62 dp box, centre-cropped, which the text rows to its right
        // align against.
        l2 = new RelativeLayout.LayoutParams(size3, size4);
        l2.topMargin = paddingSmall;
        l2.addRule(RelativeLayout.BELOW, head.getId());
        l2.rightMargin = paddingBig;
        mPlayerCard.addView(mAvatar, l2);

        mName = new TextView(getContext());
        mName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mName.setTextColor(colorGray);
        mName.setSingleLine();
        l2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        l2.addRule(RelativeLayout.RIGHT_OF, mAvatar.getId());
        l2.addRule(RelativeLayout.ALIGN_TOP, mAvatar.getId());
        mPlayerCard.addView(mName, l2);

        mPosition = new TextView(getContext());
        mPosition.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mPosition.setTextColor(colorGray);
        mPosition.setSingleLine();
        l2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        l2.addRule(RelativeLayout.RIGHT_OF, mAvatar.getId());
        l2.addRule(RelativeLayout.ALIGN_BOTTOM, mAvatar.getId());
        mPlayerCard.addView(mPosition, l2);

        mNumber = new TextView(getContext());
        mNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mNumber.setTextColor(colorGray);
        mNumber.setSingleLine();
        mNumber.setGravity(Gravity.CENTER_VERTICAL);
        // Aligned to both the avatar's top and bottom with centred gravity, the number sits midway
        // between the name above and the position below.
        l2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        l2.addRule(RelativeLayout.RIGHT_OF, mAvatar.getId());
        l2.addRule(RelativeLayout.ALIGN_TOP, mAvatar.getId());
        l2.addRule(RelativeLayout.ALIGN_BOTTOM, mAvatar.getId());
        mPlayerCard.addView(mNumber, l2);

        mChineseName = new TextView(getContext());
        mChineseName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        mChineseName.setTextColor(colorGray2);
        mChineseName.setBackground(DrawableFactory.createRoundedSolidDrawable(spacing2, r.getColor(R.color.bkt_gray_9), 0, 0));
        // Held at two lines with an end ellipsis, so a long match name cannot grow the box.
        mChineseName.setLines(2);
        mChineseName.setMaxLines(2);
        mChineseName.setEllipsize(TextUtils.TruncateAt.END);
        // Starts hidden; mChineseName and mNoMatch fill the same area below the avatar, and
        // renderPlayer shows exactly one of them.
        mChineseName.setVisibility(View.GONE);
        mChineseName.setPadding(spacing << 1, 0, spacing << 1, 0);
        mChineseName.setGravity(Gravity.CENTER_VERTICAL);
        l2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        l2.addRule(RelativeLayout.BELOW, mAvatar.getId());
        l2.topMargin = paddingBig;
        l2.bottomMargin = paddingSmall;
        l2.rightMargin = paddingSmall;
        mPlayerCard.addView(mChineseName, l2);

        // Visible from the start, so the empty-state text shows until renderPlayer reports a
        // match.
        mNoMatch = new TextView(getContext());
        mNoMatch.setText("暂无赛事信息");
        mNoMatch.setTextColor(ColorUtil.withAlpha(colorGray2, .46f));
        mNoMatch.setGravity(Gravity.CENTER);
        mNoMatch.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        l2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        l2.addRule(RelativeLayout.BELOW, mAvatar.getId());
        l2.rightMargin = paddingSmall;
        mPlayerCard.addView(mNoMatch, l2);

        l2 = new RelativeLayout.LayoutParams(playerCardWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        l2.addRule(RelativeLayout.RIGHT_OF, mUserCard.getId());
        l2.addRule(RelativeLayout.ALIGN_TOP, mUserCard.getId());
        l2.addRule(RelativeLayout.ALIGN_BOTTOM, mUserCard.getId());
        addView(mPlayerCard, l2);
    }

    /**
     * Creates the real-info dialog on first use and reuses that one instance on later taps.
     */
    private void showRealInfoDialog() {
        if (mUserRealInfoDialog == null) {
            mUserRealInfoDialog = new BMUserRealInfoDialog(getContext());
        }
        mUserRealInfoDialog.show();
    }

    /**
     * Lazily creates one help dialog and refills it on every call, passing the four strings to
     * renderData in the same order before showing it.
     */
    private void showRollCallHelpDialog(String T, String tipsT, String tips,
                                        String ok) {
        if (mRollCallHelpDialog == null) {
            mRollCallHelpDialog = new BMMatchRollCallHelpDialog(getContext());
        }
        mRollCallHelpDialog.renderData(T, tipsT, tips, ok);
        mRollCallHelpDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Every tap is gated on login; a logged-out user is sent to login only when the context is
        // a BMBaseActivity, and otherwise the tap does nothing.
        if (!AccountManager.getInstance().isLoggedIn()) {
            Context context = getContext();
            if (context instanceof BMBaseActivity) {
                ((BMBaseActivity) context).gotoLogin();
            }
            return;
        }
        if (v == mHead) {
            // Verification is read back from the badge text renderUser wrote, so this literal must
            // stay identical to the one set there; empty or other text opens the real-info dialog.
            if (!"已实名".equals(mReal.getText().toString())) {
                showRealInfoDialog();
            } else {
                BMBaseRouter.BMMyInfoActivityForResult(null, 10010);

                TalkingDataSDK.onEvent(getContext(), "profile_edit", null);
            }
        } else if (v == mUserCard) {
            String schoolName = "";
            String gameName = "";
            // Opens the detail screen with empty school and game names and the id of the logged-in
            // account, not of the user last passed to renderUser; this branch logs the same
            // profile_edit event as the verified head tap.
            BMRouter.BMGameUserDetailActivity(schoolName, gameName, AccountManager.getInstance().getUserValue().getId());
            TalkingDataSDK.onEvent(getContext(), "profile_edit", null);
        } else if (v == mPlayerCard) {

            // 球衣卡
            if (mPlayer != null) {
                // mPlayer is null both before the first renderPlayer call and after
                // renderPlayer(null), so only a supplied card opens the card list.
                BMBaseRouter.BMUserPlayerCardListActivity(null);
            } else {
                if (!"已实名".equals(mReal.getText().toString())) {
                    showRollCallHelpDialog("去认证，立即获取参赛证", "您还未完善实名信息，立即完善即可查看参赛证", null, "去实名");
                    // Returning here keeps the second prompt from overwriting this one, since both
                    // calls refill the same dialog instance.
                    return;
                }
                showRollCallHelpDialog("暂无参赛证", "很抱歉，当前无法匹配到对应参赛证,\n详情请咨询赛事方", "", "我知道了");
            }
        }
    }

    /**
     * A null user resets every field to a dash and hides the badge and the prompt; hiding leaves
     * mReal's old text in place, and onClick still reads it.
     */
    public final void renderUser(BMUser user) {
        String text = "-";
        if (user == null) {
            mSportAge.setText(Html.fromHtml("<font color='#999999'>球龄</font> <strong>-</strong>"));
            mAge.setText(Html.fromHtml("<font color='#999999'>年龄</font> <strong>-</strong>"));
            mLocation.setText(Html.fromHtml("<font color='#999999'>地区</font> <strong>-</strong>"));
            mGameCount.setText("-");
            mAssistCount.setText("-");
            mGoalCount.setText("-");
            mReal.setVisibility(GONE);
            mToReal.setVisibility(GONE);
        } else {
            mReal.setVisibility(VISIBLE);
            // Corner radius of the badge background, 2 dp.
            int spacing = DensityUtil.dpToPx(2);

            // The verified state comes from the logged-in account in AccountManager, not from the
            // user argument, and needs both a non-empty true name and a non-empty ID card number.
            BMUser userValue = AccountManager.getInstance().getUserValue();
            if (userValue != null && !StringUtils.isEmpty(userValue.getBmTrueName()) && !StringUtils.isEmpty(userValue.getIDCardNumber())) {
                mReal.setText("已实名");
                mToReal.setVisibility(GONE);
                mReal.setBackground(DrawableFactory.createRoundedSolidDrawable(spacing, getResources().getColor(R.color.bkt_blue_3), 0, 0));
            } else {
                mReal.setText("未实名");
                mToReal.setVisibility(VISIBLE);
                mReal.setBackground(DrawableFactory.createRoundedSolidDrawable(spacing, ColorUtil.withAlpha(getResources().getColor(R.color.bkt_gray_63), .5f), 0, 0));
            }


            // Empty sport age and city fall back to a dash, while the three counts are printed as
            // returned with no dash fallback.
            mSportAge.setText(Html.fromHtml(String.format("<font color='#999999'>球龄</font> <strong>%s</strong>", StringUtils.isEmpty(user.getSportAge()) ? "-" : user.getSportAge())));
            String birthday = user.getBmBirthday();
            if (StringUtils.isEmpty(birthday)) {
                mAge.setText(Html.fromHtml("<font color='#999999'>年龄</font> <strong>-</strong>"));
            } else {
                // The age counts whole years, so it is one less before this year's birthday. For
                // example, a birthday in 1990-12 viewed in 2020-06 shows 29. The code assumes
                // parseDate returns a non-null date here.
                Date date = DateUtil.parseDate(birthday, null);



                Date now = new Date();
                // getYear counts years since 1900 and getMonth is zero-based on both dates, so
                // these offsets cancel in the difference and in the month comparison.
                int year = now.getYear() - date.getYear();
                if (now.getMonth() < date.getMonth()
                        || (now.getMonth() == date.getMonth() && now.getDate() < date.getDate())) {
                    year--;
                }
                mAge.setText(Html.fromHtml(String.format("<font color='#999999'>年龄</font> <strong>%s</strong>", year)));
            }
            mLocation.setText(Html.fromHtml(String.format("<font color='#999999'>地区</font> <strong>%s</strong>", StringUtils.isEmpty(user.getCity()) ? text : user.getCity())));
            mGameCount.setText(String.valueOf(user.getGameCount()));
            mAssistCount.setText(String.valueOf(user.getAssistCount()));
            mGoalCount.setText(String.valueOf(user.getShootCount()));
        }
    }

    /**
     * Fills the player card and stores the card in mPlayer, which onClick uses to choose between
     * the card list and a help dialog.
     */
    public final void renderPlayer(BMUserCard player) {
        if (player == null) {
            mPlayer = null;
            mName.setText(Html.fromHtml("<font color='#999999'>姓名</font> <strong>-</strong>"));
            mNumber.setText(Html.fromHtml("<font color='#999999'>球衣</font> <strong>-</strong>"));
            mPosition.setText(Html.fromHtml("<font color='#999999'>位置</font> <strong>-</strong>"));
            // Resetting to the default image keeps a previously loaded photo from staying on
            // screen after the card is cleared.
            mAvatar.setImageResource(R.drawable.bm_card_avatar_default);
        } else {
            mPlayer = player;
            // The avatar URL goes through ServerConfig's sizing helper first, and the loader is
            // given the default avatar as its fallback image.
            String avatar = ServerConfig.getSizedImageUrlMode1(player.player.getAvatar(), 4);
            ImageLoader2.load(getContext(), avatar, mAvatar,
                    R.drawable.bm_card_avatar_default, 2);

            // Number and position fall back to a dash when empty, but the true name is inserted as
            // returned.
            mName.setText(Html.fromHtml(String.format("<font color='#999999'>姓名</font> <strong>%s</strong>", player.player.getTrueName())));
            mNumber.setText(Html.fromHtml(String.format("<font color='#999999'>球衣</font> <strong>%s</strong>", StringUtils.isEmpty(player.player.getNumber()) ? "-" : player.player.getNumber())));
            mPosition.setText(Html.fromHtml(String.format("<font color='#999999'>位置</font> <strong>%s</strong>", !StringUtils.isEmpty(player.player.getPosition()) ? player.player.getPosition() : "-")));
        }

        // The match area needs both a card and its match; a card without a match shows the
        // empty-state text, just as a null card does.
        if (player != null && player.match != null) {
            mChineseName.setText(player.match.getChineseName());
            mChineseName.setVisibility(View.VISIBLE);
            mNoMatch.setVisibility(GONE);
        } else {
            mChineseName.setVisibility(GONE);
            mNoMatch.setVisibility(View.VISIBLE);
        }
    }
}
