/*
 * Builds, entirely in code, a white two-part card: a fixed-width left section with the user's
 * activity, goal and rating counts, and a right section with match-entry verification status, the
 * player's avatar, name, age, sport age and match name. The constructor builds the whole view tree
 * in setupView and only then attaches click listeners, so every field view exists before any
 * render or click. renderUser fills the counts and the real-name label from a BMUser and the
 * logged-in account. renderPlayer fills the right section from a BMUserCard and keeps it in
 * mPlayer. onClick reads mPlayer and the text renderUser put in mReal to choose between opening
 * screens and showing one of two lazily created dialogs.
 */
package cn.solnoto.banma.activity.home.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import cn.solnoto.banma.activity.match.view.BMMatch;
import cn.solnoto.banma.activity.match.view.BMMatchRollCallHelpDialog;
import cn.solnoto.banma.activity.match.view.BMUserRealInfoDialog;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.util.BMRouter;
import cn.solnoto.bmbase.model.BMUser;
import cn.solnoto.bmbase.ui.BMBaseActivity;

import com.tendcloud.tenddata.TalkingDataSDK;

import app.net.ServerConfig;

import app.util.AccountManager;
import app.util.BMBaseRouter;
import app.util.ImageLoader2;

import java.util.Date;

import app.common.ColorUtil;
import app.common.DateUtil;
import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;

/**
 * Acts as its own click listener for both card halves; nothing is inflated from XML, so the
 * children are reachable only through the fields below.
 */
public class UserPlayerCardView extends RelativeLayout implements View.OnClickListener {
    private RelativeLayout mUserCard;
    private LinearLayout mHead;
    private ImageView mAvatar;

    private TextView mName;
    private TextView mAge;
    private TextView mGameCount;
    private TextView mAssistCount;
    private TextView mGoalCount;
    private TextView mSportAge;

    private RelativeLayout mPlayerCard;
    /**
     * Real-name status label; renderUser sets its text to "已实名" or "未实名", and onClick compares
     * that same text to decide what a click does, so both places must change together.
     */
    private TextView mReal;
    private TextView mNoMatch;

    /**
     * Prompt shown only while renderUser finds the account unverified; hidden when verified or
     * when the user is null.
     */
    private TextView mToReal;
    /**
     * Match name; it shares the slot under the avatar with mNoMatch, and renderPlayer makes
     * exactly one of the two visible.
     */
    private TextView mChineseName;

    /**
     * Both dialogs are created on first use and then reused for later clicks.
     */
    private BMUserRealInfoDialog mUserRealInfoDialog;
    private BMMatchRollCallHelpDialog mRollCallHelpDialog;

    /**
     * Last card passed to renderPlayer; null means no card, which makes a click on the right
     * section show a help dialog instead of opening the card list.
     */
    private BMUserCard mPlayer;

    public UserPlayerCardView(Context context) {
        this(context, null);
    }

    /**
     * setupView must run before initListener, because the listeners are attached to views that
     * setupView creates.
     */
    public UserPlayerCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
        initListener();
    }

    private void initListener() {
        mUserCard.setOnClickListener(this);
        mPlayerCard.setOnClickListener(this);
    }

    private void setupView() {
        Resources res = getResources();
        // The local sizes come from two conversions: dp2 is dpToPx(4) and dp1 half of it; dp5 is
        // dpToPx(10), dp4 half of that and dp12 three times dp4. If dpToPx(10) returns 30, then
        // dp4 is 15 and dp12 is 45.
        int dp2 = DensityUtil.dpToPx(4);
        int dp1 = dp2 >> 1;
        int dp5 = DensityUtil.dpToPx(10);
        int dp4 = dp5 >> 1;
        int dp12 = dp4 * 3;
        int bkt_gray_3 = res.getColor(R.color.bkt_gray_3);
        int bkt_gray_63 = res.getColor(R.color.bkt_gray_63);
        int avatarWidth = DensityUtil.dpToPx(44);
        int avatarHeight = DensityUtil.dpToPx(62);

        setBackgroundColor(Color.WHITE);

        int displayWidth = DensityUtil.getScreenWidth();
        // The right card is displayWidth - weight11_6 wide, about five elevenths of the screen:
        // for a width of 1080, 1080*6/11 truncates to 589, so the card gets 491 pixels.
        int weight11_6 = displayWidth * 6 / 11; {
            {
                mUserCard = new RelativeLayout(getContext());
                mUserCard.setId(View.generateViewId());
                TextView game;
                {
                    mUserCard.setBackgroundColor(Color.WHITE);

                    // Header row of the left card; its pressed-state background gives visual
                    // feedback, and the stat columns below are positioned relative to its id.
                    mHead = new LinearLayout(getContext());
                    mHead.setId(View.generateViewId());
                    mHead.setOrientation(LinearLayout.HORIZONTAL);
                    mHead.setGravity(Gravity.CENTER_VERTICAL);
                    mHead.setBackground(DrawableFactory.createTransparentPressState());
                    mHead.setPadding(dp12, dp5, dp12, dp12);
                    mUserCard.addView(mHead, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                    {
                        TextView data = new TextView(getContext());
                        data.setId(View.generateViewId());
                        data.getPaint().setFakeBoldText(true);
                        data.setText("球员数据");
                        data.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                        data.setTextColor(0xFF535353);
                        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        mHead.addView(data, lp1);

                        {

                            // Although created inside the header block, the count is added to
                            // mUserCard itself, below mHead, with a left margin of twice dp12.
                            mGameCount = new TextView(getContext());
                            mGameCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                            mGameCount.setTextColor(0xFFF78C27);
                            mGameCount.setId(View.generateViewId());
                            mGameCount.setText("0");
                            mGameCount.getPaint().setFakeBoldText(true);
                            RelativeLayout.LayoutParams lp12 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            lp12.addRule(RelativeLayout.BELOW, mHead.getId());
                            lp12.leftMargin = dp12 * 2;
                            mUserCard.addView(mGameCount, lp12);

                            // The label is kept in an outer variable because the event column, the
                            // evaluation column and the spacer line below all anchor to its id, so
                            // it must exist before they are built.
                            game = new TextView(getContext());
                            game.setId(View.generateViewId());
                            game.setText("总活动");
                            game.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                            game.setTextColor(0xFFB3B3B3);
                            RelativeLayout.LayoutParams lp24 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            lp24.addRule(RelativeLayout.BELOW, mGameCount.getId());
                            lp24.topMargin = dp2;
                            lp24.leftMargin = dp5 * 2;
                            mUserCard.addView(game, lp24);
                        }
                    }
                }
                // Horizontal gap between stat columns: dp2 shifted left by 3, eight times
                // dpToPx(4).
                int center = dp2 << 3;
                LinearLayout event;
                {
                    // Aligning the column's top with mGameCount and its bottom with the label
                    // gives all three columns the same vertical bounds; it sits right of the label
                    // with the gap above.
                    event = new LinearLayout(getContext());
                    event.setId(View.generateViewId());
                    event.setOrientation(LinearLayout.VERTICAL);
                    event.setGravity(Gravity.CENTER_HORIZONTAL);
                    RelativeLayout.LayoutParams lp13 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp13.addRule(RelativeLayout.ALIGN_TOP, mGameCount.getId());
                    lp13.addRule(RelativeLayout.ALIGN_BOTTOM, game.getId());
                    lp13.addRule(RelativeLayout.RIGHT_OF, game.getId());
                    lp13.leftMargin = center;
                    mUserCard.addView(event, lp13);

                    mGoalCount = new TextView(getContext());
                    mGoalCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                    mGoalCount.setTextColor(0xFFF78C27);
                    mGoalCount.getPaint().setFakeBoldText(true);
                    LinearLayout.LayoutParams lp11 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp11.bottomMargin = dp2;
                    event.addView(mGoalCount, lp11);

                    TextView goal = new TextView(getContext());
                    goal.setText("进球");
                    goal.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    goal.setTextColor(0xFFB3B3B3);
                    event.addView(goal, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                }
                {
                    // Third column, laid out like the event column but to its right, with the same
                    // top and bottom anchors.
                    LinearLayout evaluation = new LinearLayout(getContext());
                    evaluation.setId(View.generateViewId());
                    evaluation.setOrientation(LinearLayout.VERTICAL);
                    evaluation.setGravity(Gravity.CENTER_HORIZONTAL);

                    RelativeLayout.LayoutParams lp14 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp14.addRule(RelativeLayout.ALIGN_TOP, mGameCount.getId());
                    lp14.addRule(RelativeLayout.ALIGN_BOTTOM, game.getId());
                    lp14.addRule(RelativeLayout.RIGHT_OF, event.getId());
                    lp14.leftMargin = center;
                    mUserCard.addView(evaluation, lp14);

                    // Filled by renderUser with the user's rating count.
                    mAssistCount = new TextView(getContext());
                    mAssistCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                    mAssistCount.setTextColor(0xFFF78C27);
                    mAssistCount.getPaint().setFakeBoldText(true);
                    LinearLayout.LayoutParams lp15 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp15.bottomMargin = dp2;
                    evaluation.addView(mAssistCount, lp15);

                    TextView data = new TextView(getContext());
                    data.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    data.setText("评价");
                    data.setTextColor(0xFFB3B3B3);
                    evaluation.addView(data, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                }

                // A 2-pixel-high view with no background; together with its margins it only
                // reserves space under the labels, setting the bottom edge of the left card.
                View line = new View(getContext());
                line.setId(View.generateViewId());
                RelativeLayout.LayoutParams lp16 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 2);
                lp16.addRule(RelativeLayout.BELOW, game.getId());
                lp16.topMargin = dp5;
                lp16.bottomMargin = dp5;
                mUserCard.addView(line, lp16);
                // The left card has a fixed 220 dp width, while the right card's width scales with
                // the screen.
                RelativeLayout.LayoutParams lp17 = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(220), RelativeLayout.LayoutParams.WRAP_CONTENT);
                addView(mUserCard, lp17);
            }


            {
                // A 1-pixel vertical divider, 40 dp tall, right of the left card and
                // bottom-aligned with it but lifted 25 dp; the right card is then placed right of
                // this divider.
                View view = new View(getContext());
                view.setId(View.generateViewId());
                view.setBackgroundColor(0xFFE5E4E4);
                RelativeLayout.LayoutParams lp18 = new RelativeLayout.LayoutParams(1, DensityUtil.dpToPx(40));
                lp18.addRule(RelativeLayout.RIGHT_OF, mUserCard.getId());
                lp18.addRule(RelativeLayout.ALIGN_BOTTOM, mUserCard.getId());
                lp18.rightMargin = dp5;
                lp18.bottomMargin = DensityUtil.dpToPx(25);
                addView(view, lp18);

                // No id is given to this card, since no sibling positions itself relative to it.
                mPlayerCard = new RelativeLayout(getContext());
                mPlayerCard.setBackgroundColor(Color.WHITE);
                mPlayerCard.setPadding(0, dp5, 0, 0);
                {
                    // Row order: title, status label, flexible space, "去认证" prompt, flexible
                    // space.
                    LinearLayout info = new LinearLayout(getContext());
                    info.setId(View.generateViewId());
                    info.setOrientation(LinearLayout.HORIZONTAL);
                    info.setGravity(Gravity.CENTER_VERTICAL);
                    mPlayerCard.addView(info, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                    {

                        TextView title = new TextView(getContext());
                        title.setId(View.generateViewId());
                        title.setText("参赛认证");
                        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                        title.setTextColor(0xFF535353);
                        title.getPaint().setFakeBoldText(true);
                        title.setGravity(Gravity.CENTER_VERTICAL);
                        info.addView(title, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

                        mReal = new TextView(getContext());
                        mReal.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
                        mReal.setTextColor(getContext().getResources().getColor(cn.solnoto.banma.bmshare.R.color.bkt_gray_6));
                        mReal.setPadding(dp2, dp1, dp2, dp1);
                        // Bounds are set by hand because setCompoundDrawables draws with the
                        // drawable's existing bounds, unlike the variant that uses intrinsic
                        // bounds.
                        Drawable realIcon = getResources().getDrawable(R.drawable.ic_right_arrow);
                        realIcon.setBounds(0, 0, realIcon.getIntrinsicWidth(), realIcon.getIntrinsicHeight());
                        mReal.setCompoundDrawables(null, null, realIcon, null);
                        mReal.setCompoundDrawablePadding(4);
                        RelativeLayout.LayoutParams lp19 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        lp19.leftMargin = dp2;
                        info.addView(mReal, lp19);

                        // Two weight-1 spaces share the leftover width equally, so the prompt sits
                        // centred in the gap between the status label and the row's right edge;
                        // when the prompt is GONE the spaces simply split that width.
                        Space space = new Space(getContext());
                        LinearLayout.LayoutParams spaceLp = new LinearLayout.LayoutParams(0, 0);
                        spaceLp.weight = 1;
                        info.addView(space, spaceLp);

                        mToReal = new TextView(getContext());
                        mToReal.setText("去认证");
                        mToReal.setTextColor(bkt_gray_63);
                        mToReal.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

                        RelativeLayout.LayoutParams mToRealLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        mToRealLp.rightMargin = dp2 << 1;
                        info.addView(mToReal, mToRealLp);


                        Space space2 = new Space(getContext());
                        LinearLayout.LayoutParams spaceLp2 = new LinearLayout.LayoutParams(0, 0);
                        spaceLp2.weight = 1;
                        info.addView(space2, spaceLp2);
                    }

                    // A 30 by 45 dp avatar below the info row; name, age and sport age stack to
                    // its right as top, middle and bottom lines.
                    mAvatar = new ImageView(getContext());
                    mAvatar.setId(View.generateViewId());
                    mAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    RelativeLayout.LayoutParams lp110 = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(30), DensityUtil.dpToPx(45));
                    lp110.addRule(RelativeLayout.BELOW, info.getId());
                    lp110.topMargin = dp12;
                    lp110.rightMargin = dp5;
                    mPlayerCard.addView(mAvatar, lp110);

                    mName = new TextView(getContext());

                    mName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                    mName.setTextColor(bkt_gray_3);
                    mName.setSingleLine();
                    RelativeLayout.LayoutParams lp111 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    lp111.addRule(RelativeLayout.RIGHT_OF, mAvatar.getId());
                    lp111.addRule(RelativeLayout.ALIGN_TOP, mAvatar.getId());
                    mPlayerCard.addView(mName, lp111);

                    mAge = new TextView(getContext());

                    mAge.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                    mAge.setTextColor(bkt_gray_3);
                    mAge.setSingleLine();
                    // With both ALIGN_TOP and ALIGN_BOTTOM on the avatar, the view spans the
                    // avatar's height and this gravity puts its text on the middle line between
                    // name and sport age.
                    mAge.setGravity(Gravity.CENTER_VERTICAL);
                    RelativeLayout.LayoutParams lp112 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    lp112.addRule(RelativeLayout.RIGHT_OF, mAvatar.getId());
                    lp112.addRule(RelativeLayout.ALIGN_TOP, mAvatar.getId());
                    lp112.addRule(RelativeLayout.ALIGN_BOTTOM, mAvatar.getId());
                    mPlayerCard.addView(mAge, lp112);


                    mSportAge = new TextView(getContext());
                    mSportAge.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                    mSportAge.setTextColor(bkt_gray_3);
                    mSportAge.setSingleLine();

                    RelativeLayout.LayoutParams lp113 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    lp113.addRule(RelativeLayout.RIGHT_OF, mAvatar.getId());
                    lp113.addRule(RelativeLayout.ALIGN_BOTTOM, mAvatar.getId());
                    mPlayerCard.addView(mSportAge, lp113);


                    mChineseName = new TextView(getContext());
                    mChineseName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                    mChineseName.setTextColor(bkt_gray_63);
                    mChineseName.setBackground(DrawableFactory.createRoundedSolidDrawable(dp1, res.getColor(R.color.bkt_gray_9), 0, 0));
                    // A fixed two-line height with end ellipsis keeps the card's height stable for
                    // any match name length; it starts hidden until renderPlayer finds a match.
                    mChineseName.setLines(2);
                    mChineseName.setMaxLines(2);
                    mChineseName.setEllipsize(TextUtils.TruncateAt.END);
                    mChineseName.setVisibility(View.GONE);
                    mChineseName.setPadding(dp2 << 1, 0, dp2 << 1, 0);
                    mChineseName.setGravity(Gravity.CENTER_VERTICAL);

                    RelativeLayout.LayoutParams lp14 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    lp14.addRule(RelativeLayout.BELOW, mAvatar.getId());
                    lp14.topMargin = dp5;
                    lp14.bottomMargin = dp12;
                    lp14.rightMargin = dp12;
                    mPlayerCard.addView(mChineseName, lp14);


                    // Left visible from the start, so the card reads "no match info" until
                    // renderPlayer shows a match name; the text colour is the grey at 46% alpha.
                    mNoMatch = new TextView(getContext());
                    mNoMatch.setText("暂无赛事信息");
                    mNoMatch.setTextColor(ColorUtil.withAlpha(bkt_gray_63, .46f));
                    mNoMatch.setGravity(Gravity.CENTER);
                    mNoMatch.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

                    RelativeLayout.LayoutParams lp15 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    lp15.addRule(RelativeLayout.BELOW, mAvatar.getId());
                    lp15.rightMargin = dp12;
                    mPlayerCard.addView(mNoMatch, lp15);


                }
                RelativeLayout.LayoutParams lp19 = new RelativeLayout.LayoutParams(displayWidth - weight11_6, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp19.addRule(RelativeLayout.RIGHT_OF, view.getId());
                // Top-aligned to mUserCard; the card is as tall as its content, the match name's two lines under the avatar.
                lp19.addRule(RelativeLayout.ALIGN_TOP, mUserCard.getId());
                addView(mPlayerCard, lp19);
            }


        }
    }

    /**
     * The dialog is built once with this view's context and shown again on later calls.
     */
    private void showRealInfoDialog() {
        if (mUserRealInfoDialog == null) {
            mUserRealInfoDialog = new BMUserRealInfoDialog(getContext());
        }

        mUserRealInfoDialog.show();
    }

    /**
     * renderData runs on every call, so the single reused dialog always shows the text from the
     * latest call; onClick passes an empty string or null as the bottom tip depending on the case.
     */
    private void showRollCallHelpDialog(String title, String context, String butomTip, String button) {
        if (mRollCallHelpDialog == null) {
            mRollCallHelpDialog = new BMMatchRollCallHelpDialog(getContext());
        }
        mRollCallHelpDialog.renderData(title, context, butomTip, button);
        mRollCallHelpDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Every click first requires a logged-in account; otherwise it falls through to the login
        // branch below.
        if (AccountManager.getInstance().isLoggedIn()) {
            // The mReal text decides: unverified opens the real-info dialog, verified opens
            // profile editing with request code 10010 and records a "profile_edit" event.
            if (v == mHead) {
                if (!"已实名".equals(mReal.getText().toString())) {
                    this.showRealInfoDialog();
                } else {
                    BMBaseRouter.BMMyInfoActivityForResult(null, 10010);
                    TalkingDataSDK.onEvent(getContext(), "profile_edit", null);
                }
            } else if (v == mUserCard) {
                // Opens the game detail screen for the logged-in account's id, passing two empty
                // strings, and records the same "profile_edit" event.
                BMRouter.BMGameUserDetailActivity("", "", AccountManager.getInstance().getUserValue().getId());
                TalkingDataSDK.onEvent(getContext(), "profile_edit", null);
            } else if (v == mPlayerCard) {
                // A rendered card opens the card list; without one, the dialog explains the
                // missing card. Before renderUser gets a non-null user, mReal's text is empty,
                // which counts as unverified here.
                if (mPlayer != null) {
                    BMBaseRouter.BMUserPlayerCardListActivity(null);
                } else {
                    if ("已实名".equals(mReal.getText().toString())) {
                        showRollCallHelpDialog("暂无参赛证", "很抱歉，当前无法匹配到对应参赛证,\n详情请咨询赛事方", "", "我知道了");
                    } else {
                        showRollCallHelpDialog("去认证，立即获取参赛证", "您还未完善实名信息，立即完善即可查看参赛证", null, "去实名");
                    }
                }
            }
        } else {
            // Only a BMBaseActivity context can start login; in any other context the click does
            // nothing.
            Context context = getContext();
            if (context instanceof BMBaseActivity) {
                ((BMBaseActivity) context).gotoLogin();
            }
        }
    }

    /**
     * Null clears mPlayer and shows the placeholder name "-" and the default avatar. A non-null
     * card must carry a non-null player, because its avatar and true name are read without a
     * check.
     */
    public final void renderPlayer(BMUserCard argPlayer) {
        if (argPlayer == null) {
            mPlayer = null;
            mName.setText(Html.fromHtml("<font color='#999999'>姓名</font> <strong>-</strong>"));
            mAvatar.setImageResource(R.drawable.bm_card_avatar_default);
        } else {
            mPlayer = argPlayer;
            // The avatar URL goes through getSizedImageUrlMode1 with size mode 4, and the default
            // avatar resource is passed to the image loader along with it.
            String url = ServerConfig.getSizedImageUrlMode1(argPlayer.player.getAvatar(), 4);
            ImageLoader2.display(getContext(), url, mAvatar, R.drawable.bm_card_avatar_default, 2);
            mName.setText(Html.fromHtml(String.format("<font color='#999999'>姓名</font> <strong>%s</strong>", argPlayer.player.getTrueName())));
        }


        // The match name appears only when both the card and its match are present; in every other
        // case, including a null card, the "no match" text takes the slot.
        if (argPlayer != null && argPlayer.match != null) {
            mChineseName.setText(argPlayer.match.getChineseName());

            mChineseName.setVisibility(VISIBLE);
            mNoMatch.setVisibility(View.GONE);
        } else {
            mChineseName.setVisibility(View.GONE);
            mNoMatch.setVisibility(VISIBLE);
        }
    }

    /**
     * Null resets every stat to "-" and hides both the status label and the prompt; non-null fills
     * them from the user.
     */
    public final void renderUser(BMUser user) {

        if (user == null) {
            mSportAge.setText(Html.fromHtml("<font color='#999999'>球龄</font> <strong>-</strong>"));
            mAge.setText(Html.fromHtml("<font color='#999999'>年龄</font> <strong>-</strong>"));
            mGameCount.setText("-");
            mAssistCount.setText("-");
            mGoalCount.setText("-");
            mReal.setVisibility(GONE);
            mToReal.setVisibility(GONE);
        } else {
            mReal.setVisibility(VISIBLE);
            int dp2 = DensityUtil.dpToPx(2);
            BMUser bmUser = AccountManager.getInstance().getUserValue();
            // Verified status comes from the logged-in account, not from the user passed in: it
            // needs a non-null account with both a non-empty true name and a non-empty ID card
            // number.
            if (bmUser != null && !StringUtils.isEmpty(bmUser.getBmTrueName()) && !StringUtils.isEmpty(bmUser.getIDCardNumber())) {
                mReal.setText("已实名");
                mToReal.setVisibility(GONE);
                mReal.setBackgroundResource(R.drawable.all_radius_gray_board_1dp);
            } else {
                mReal.setText("未实名");
                mToReal.setVisibility(VISIBLE);
                mReal.setBackgroundResource(R.drawable.all_radius_gray_board_1dp);
            }
            // An empty sport age is shown as "-", as in the null-user case.
            mSportAge.setText(Html.fromHtml(String.format("<font color='#999999'>球龄</font> <strong>%s</strong>", (StringUtils.isEmpty(user.getSportAge()) ? "-" : user.getSportAge()))));

            String birth_day = user.getBmBirthday();
            if (StringUtils.isEmpty(birth_day)) {
                mAge.setText(Html.fromHtml("<font color='#999999'>年龄</font> <strong>-</strong>"));
            } else {
                // Age is the difference in Date years, minus one if this year's birthday is still
                // ahead: with a 24-year difference, a current month index of 2 and a birth month
                // index of 5, the result is 23; with the same month, the day of month decides.
                Date date = DateUtil.parse(birth_day, null);
                Date now = new Date();
                // age in whole years, one less before this year's birthday
                int age = now.getYear() - date.getYear();
                if (now.getMonth() < date.getMonth()
                        || (now.getMonth() == date.getMonth() && now.getDate() < date.getDate())) {
                    age--;
                }
                mAge.setText(Html.fromHtml(String.format("<font color='#999999'>年龄</font> <strong>%s</strong>", age)));
            }
            // Left-card columns in order: the game count goes under "总活动", the rating count under
            // "评价" and the shoot count under "进球".
            mGameCount.setText(String.valueOf(user.getGameCount()));
            mAssistCount.setText(String.valueOf(user.getRatingCount()));
            mGoalCount.setText(String.valueOf(user.getShootCount()));
        }

    }
}
