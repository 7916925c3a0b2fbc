/*
 * Shows a team "like" bar for a game: a thumb icon at each edge, a two-colour strip between them
 * giving the home team's share of likes, and each side's count above the strip. renderData stores
 * the game and sets the strip colours. updateProgress derives the counts, the share and the icon
 * selection from the game's two team models, which hold all the like state. Tapping an icon needs
 * a logged-in account; it then toggles that team's like locally, redraws at once and sends the
 * change to the server afterwards. renderData must run before any tap, since both updateProgress
 * and onClick read mGame.
 */
package cn.solnoto.banma.activity.live.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.live.model.BMBKRoundGame;
import cn.solnoto.banma.activity.live.service.BMHomeService;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMTeamInfoModel;
import cn.solnoto.bmbase.ui.BMNavigationActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.util.AccountManager;
import app.HexColorUtil;
import util.ToastUtil;

import app.common.DrawableFactory;
import util.NumberFormatUtil;
import app.common.DensityUtil;

public class BMGameTeamLikeView extends RelativeLayout implements View.OnClickListener {
    private TextView mHomeCount;
    private TextView mAwayCount;
    private BMTeamLikeProgressView mProgress;
    private ImageView mHomeLike;
    private ImageView mAwayLike;
    /**
     * Game whose team models hold the like counts and liked flags; onClick edits these same
     * objects in place.
     */
    private BMBKRoundGame mGame;

    public BMGameTeamLikeView(Context context) {
        this(context, null);
    }

    public BMGameTeamLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
        initListener();
    }

    private void initListener() {
        mHomeLike.setOnClickListener(this);
        mAwayLike.setOnClickListener(this);
    }

    private void setupView() {
        int padding10dp = DensityUtil.dip2px(10.0f);
        int padding15dp = DensityUtil.dip2px(15.0f);
        setBackground(DrawableFactory.createBorderDrawable(0, padding10dp, 0, 0, getResources().getColor(R.color.bkt_gray_87), Color.WHITE));
        setPadding(0, padding10dp, 0, 0);

        Drawable leftEnableIco = getResources().getDrawable(R.drawable.bm_game_like);
        Drawable leftDisableIco = getResources().getDrawable(R.drawable.bm_game_like_h);

        RelativeLayout main = new RelativeLayout(getContext());
        addView(main, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mHomeLike = new ImageView(getContext());
        mHomeLike.setId(View.generateViewId());
        // The state drawable is built from the same two icons and switches image when setSelected
        // changes, so the selected state is how the user's own like is shown.
        mHomeLike.setImageDrawable(DrawableFactory.createStateDrawable(leftEnableIco, leftDisableIco, leftDisableIco, null));
        mHomeLike.setScaleType(ScaleType.CENTER_INSIDE);
        mHomeLike.setPadding(padding15dp, 0, 0, 0);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        main.addView(mHomeLike, params);

        mAwayLike = new ImageView(getContext());
        mAwayLike.setId(View.generateViewId());
        mAwayLike.setImageDrawable(DrawableFactory.createStateDrawable(leftEnableIco, leftDisableIco, leftDisableIco, null));
        // The away icon reuses the home icon's drawable, mirrored horizontally. Its left padding
        // is mirrored too, so on screen it falls on the outer right edge, just as the home icon's
        // falls on the left.
        mAwayLike.setRotationY(180);
        mAwayLike.setScaleType(ScaleType.CENTER_INSIDE);
        mAwayLike.setPadding(padding15dp, 0, 0, 0);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.addRule(ALIGN_PARENT_RIGHT);
        main.addView(mAwayLike, params);

        mProgress = new BMTeamLikeProgressView(getContext());
        mProgress.setId(View.generateViewId());
        mProgress.setColor(getResources().getColor(R.color.bkt_red_52), getResources().getColor(R.color.bkt_blue_8));
        mProgress.setProgress(0.5f);
        // Zero width plus the LEFT_OF and RIGHT_OF rules stretches the strip across the space
        // between the two icons, 20dp above the bottom edge.
        params = new LayoutParams(0, padding10dp);
        params.addRule(LEFT_OF, mAwayLike.getId());
        params.addRule(RIGHT_OF, mHomeLike.getId());
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.bottomMargin = padding10dp << 1;
        main.addView(mProgress, params);

        mHomeCount = new TextView(getContext());
        mHomeCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f);
        mHomeCount.setTextColor(getResources().getColor(R.color.bkt_gray_4));
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ABOVE, mProgress.getId());
        params.addRule(ALIGN_LEFT, mProgress.getId());
        main.addView(mHomeCount, params);

        mAwayCount = new TextView(getContext());
        mAwayCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f);
        mAwayCount.setTextColor(getResources().getColor(R.color.bkt_gray_4));
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ABOVE, mProgress.getId());
        params.addRule(ALIGN_RIGHT, mProgress.getId());
        main.addView(mAwayCount, params);
    }

    /**
     * With no likes at all, the strip is centred at 0.5 and both icons are deselected, which also
     * keeps the share calculation from dividing by zero. Otherwise the home share is home likes
     * over the total, so 30 home and 10 away likes give 0.75.
     */
    private void updateProgress() {
        if (mGame.getHomeTeam().getLikeCount() + mGame.getAwayTeam().getLikeCount() == 0) {
            mProgress.setProgress(0.5f);
            mHomeCount.setText("0");
            mAwayCount.setText("0");
            mHomeLike.setSelected(false);
            mAwayLike.setSelected(false);
        } else {
            mHomeLike.setSelected(mGame.getHomeTeam().getLiked() > 0);
            mAwayLike.setSelected(mGame.getAwayTeam().getLiked() > 0);
            mHomeCount.setText(String.format("%d%s", NumberFormatUtil.shortenValue(mGame.getHomeTeam().getLikeCount()), NumberFormatUtil.shortenUnit(mGame.getHomeTeam().getLikeCount())));
            mAwayCount.setText(String.format("%d%s", NumberFormatUtil.shortenValue(mGame.getAwayTeam().getLikeCount()), NumberFormatUtil.shortenUnit(mGame.getAwayTeam().getLikeCount())));
            // Multiplying by 1f first makes the division floating-point. Integer division would
            // give 0 for every split except one where all likes are home likes.
            mProgress.setProgress(1f * mGame.getHomeTeam().getLikeCount() / (mGame.getHomeTeam().getLikeCount() + mGame.getAwayTeam().getLikeCount()));
        }
    }

    @Override
    public void onClick(View v) {
        // A user who is not logged in gets the login screen when the view sits in a
        // BMNavigationActivity; otherwise the tap does nothing.
        if (!AccountManager.getInstance().isLoggedIn()) {
            if (getContext() instanceof BMNavigationActivity)
                ((BMNavigationActivity) getContext()).gotoLogin();
            return;
        }
        BMTeamInfoModel team;
        int status;
        if (v == mHomeLike) {
            team = mGame.getHomeTeam();
            // A selected icon means the user already likes that team, so the tap sends status 0 to
            // withdraw the like; otherwise it sends 1 to add one.
            status = mHomeLike.isSelected() ? 0 : 1;
        } else {
            team = mGame.getAwayTeam();
            status = mAwayLike.isSelected() ? 0 : 1;
        }
        team.setLiked(status);
        int origin = team.getLikeCount();
        // The count moves by one before the request returns, so the bar updates at once: 12 likes
        // becomes 13 on a like and 11 on a withdrawal.
        team.setLikeCount(status > 0 ? origin + 1 : origin - 1);
        updateProgress();
        // The success response is ignored, and a failure only shows the error message as a toast;
        // the local counts and flags set above stay as they are.
        BMHomeService.BKLikeGameTeam(getContext(), mGame.getId(), team.getId(), status, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showToast(error.getMessage());
            }
        });
    }

    public final void renderData(BMBKRoundGame game) {
        mGame = game;
        String homeColor = mGame.getHomeClothesColor();
        String awayColor = mGame.getAwayClothesColor();
        int defaultHomeColor = getResources().getColor(R.color.bkt_red_52);
        int defaultAwayColor = getResources().getColor(R.color.bkt_blue_1);
        // The game's clothes colours are used when HexColorUtil accepts them; otherwise the red
        // and blue resource colours are used. Either way they replace the colours set in
        // setupView.
        int mHomeColor = HexColorUtil.isValidColor(homeColor) ? HexColorUtil.parseColor(homeColor) : defaultHomeColor;
        int mAwayColor = HexColorUtil.isValidColor(awayColor) ? HexColorUtil.parseColor(awayColor) : defaultAwayColor;
        mProgress.setColor(mHomeColor, mAwayColor);
        updateProgress();
    }
}
