/*
 * Shows a soccer match's side-by-side technical statistics (possession, corners, fouls, cards,
 * shots and so on) for the home and away teams. The public renderData(BMGameDetailModel) stores
 * the game id, fills in the two team names and sends an asynchronous request for the game's stats.
 * The private renderData(JsonObject) overload handles the response: it shows the view only when
 * the response has a home team, then copies each home stat into child 1 and each away stat into
 * child 2 of the matching row. The view starts hidden, and the more button opens a web page for
 * the stored game id.
 */
package cn.solnoto.banma.activity.game.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.game.model.BMGameDetailModel;
import cn.solnoto.banma.home.R;

import com.google.gson.JsonObject;

import app.net.RequestManager;
import app.net.ServerConfig;

import app.util.BMBaseRouter;

import app.common.DrawableFactory;
import app.common.StringUtils;

public class BMSoccerTechnicalStatisticsView2 extends FrameLayout implements View.OnClickListener {
    private TextView mMore;
    private TextView mHome;
    private TextView mAway;
    private View mLine;
    private LinearLayout mBallPossessionRatio;
    private LinearLayout mConner;
    private LinearLayout mDribblePast;
    private LinearLayout mFoul;
    private LinearLayout mFrontFieldFreeKick;
    private LinearLayout mIntercept;
    private LinearLayout mKeyPass;
    private LinearLayout mOffside;
    private LinearLayout mOnTarget;
    private LinearLayout mOnTargetRatio;
    private LinearLayout mRedCard;
    private LinearLayout mScore;
    private LinearLayout mShoot;
    private LinearLayout mYellowCard;

    /**
     * Set by the public renderData before its request is sent; it stays null until then, so a
     * click on the more button before any render does nothing.
     */
    private String mGameId;

    public BMSoccerTechnicalStatisticsView2(Context context) {
        this(context, null);
    }

    public BMSoccerTechnicalStatisticsView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order matters because setupView and initListener use mMore and mLine, which findViews
     * assigns. The view starts GONE and only becomes visible once a stats response containing a
     * home team arrives.
     */
    public BMSoccerTechnicalStatisticsView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.soccer_technical_statistics_view2, this);
        findViews();
        setupView();
        initListener();
        setVisibility(View.GONE);
    }

    private void findViews() {
        mMore = (TextView) findViewById(R.id.more);
        mHome = (TextView) findViewById(R.id.home);
        mAway = (TextView) findViewById(R.id.away);
        mLine = findViewById(R.id.line);
        mBallPossessionRatio = (LinearLayout) findViewById(R.id.ballPossessionRatio);
        mConner = (LinearLayout) findViewById(R.id.conner);
        mDribblePast = (LinearLayout) findViewById(R.id.dribblePast);
        mFoul = (LinearLayout) findViewById(R.id.foul);
        mFrontFieldFreeKick = (LinearLayout) findViewById(R.id.frontFieldFreeKick);
        mIntercept = (LinearLayout) findViewById(R.id.intercept);
        mKeyPass = (LinearLayout) findViewById(R.id.keyPass);
        mOffside = (LinearLayout) findViewById(R.id.offside);
        mOnTarget = (LinearLayout) findViewById(R.id.onTarget);
        mOnTargetRatio = (LinearLayout) findViewById(R.id.onTargetRatio);
        mRedCard = (LinearLayout) findViewById(R.id.redCard);
        mScore = (LinearLayout) findViewById(R.id.score);
        mShoot = (LinearLayout) findViewById(R.id.shoot);
        mYellowCard = (LinearLayout) findViewById(R.id.yellowCard);
    }

    private void initListener() {
        mMore.setOnClickListener(this);
    }

    private void setupView() {
        mMore.setBackground(DrawableFactory.createTransparentPressState());
        // Draws the divider as a horizontal fade from black at alpha 0x33 (about 20% opacity) on
        // the left to fully transparent on the right.
        mLine.setBackground(DrawableFactory.createGradientDrawable(new int[]{0x33000000, 0x00000000}, GradientDrawable.Orientation.LEFT_RIGHT, 0));
    }

    @Override
    public void onClick(View v) {
        // An empty or null id means renderData has not run yet, so no page is opened.
        if (!StringUtils.isEmpty(mGameId)) {
            BMBaseRouter.BMWebViewDetailActivity(ServerConfig.getInstance().getWebUrl() + "#/match/basketball-data?gameId=" + mGameId, null, null);
        }
    }

    /**
     * Team names are shown at once from the model, while the statistic rows are filled later, when
     * the request's success callback runs. Each call sends a new request for the given game's
     * stats.
     */
    public void renderData(final BMGameDetailModel gameDetailModel) {
        this.mGameId = gameDetailModel.getGame().getId();
        this.mHome.setText(gameDetailModel.getGame().getHomeTeam().getName());
        this.mAway.setText(gameDetailModel.getGame().getAwayTeam().getName());
        // The success lambda calls the JsonObject overload. Overload resolution picks that
        // overload from the argument type, so this is not a recursive call.
        RequestManager.getQueue().sendRequest(ServerConfig.getInstance().getContentUrl() + "XGetBMFootballGameStats.json?mode=1&gameId=" + mGameId, JsonObject.class, object -> {
            renderData(object);
        }, volleyError -> {
            // request errors are ignored
        });

    }

    /**
     * Each stat row is read by child position: child 1 must be a TextView for the home value and
     * child 2 a TextView for the away value. Both teams' objects are expected to have a "stats"
     * object holding every key read below.
     */
    private void renderData(JsonObject object) {
        // A response without "homeTeam" hides the whole view, including a view shown by an earlier
        // successful response.
        if (!object.has("homeTeam")) {
            this.setVisibility(View.GONE);
            return;
        } else {
            this.setVisibility(View.VISIBLE);
        }
        // Counts are rendered with JsonElement.toString, which gives the JSON text. A number 5
        // shows as 5, but a JSON string would keep its quotes. The two ratio fields use
        // getAsString, so a string value such as "55%" shows without quotes.
        JsonObject homeObject = object.get("homeTeam").getAsJsonObject().get("stats").getAsJsonObject();
        JsonObject awayObject = object.get("awayTeam").getAsJsonObject().get("stats").getAsJsonObject();

        ((TextView) this.mBallPossessionRatio.getChildAt(1)).setText(homeObject.get("ballPossessionRatio").getAsString());
        ((TextView) this.mConner.getChildAt(1)).setText(homeObject.get("conner").toString());
        ((TextView) this.mDribblePast.getChildAt(1)).setText(homeObject.get("dribblePast").toString());
        ((TextView) this.mFoul.getChildAt(1)).setText(homeObject.get("foul").toString());
        ((TextView) this.mFrontFieldFreeKick.getChildAt(1)).setText(homeObject.get("frontFieldFreeKick").toString());
        ((TextView) this.mIntercept.getChildAt(1)).setText(homeObject.get("intercept").toString());
        ((TextView) this.mKeyPass.getChildAt(1)).setText(homeObject.get("keyPass").toString());
        ((TextView) this.mOffside.getChildAt(1)).setText(homeObject.get("offside").toString());
        ((TextView) this.mOnTarget.getChildAt(1)).setText(homeObject.get("onTarget").toString());
        ((TextView) this.mOnTargetRatio.getChildAt(1)).setText(homeObject.get("onTargetRatio").getAsString());
        ((TextView) this.mRedCard.getChildAt(1)).setText(homeObject.get("redCard").toString());
        ((TextView) this.mScore.getChildAt(1)).setText(homeObject.get("score").toString());
        ((TextView) this.mShoot.getChildAt(1)).setText(homeObject.get("shoot").toString());
        ((TextView) this.mYellowCard.getChildAt(1)).setText(homeObject.get("yellowCard").toString());

        ((TextView) this.mBallPossessionRatio.getChildAt(2)).setText(awayObject.get("ballPossessionRatio").getAsString());
        ((TextView) this.mConner.getChildAt(2)).setText(awayObject.get("conner").toString());
        ((TextView) this.mDribblePast.getChildAt(2)).setText(awayObject.get("dribblePast").toString());
        ((TextView) this.mFoul.getChildAt(2)).setText(awayObject.get("foul").toString());
        ((TextView) this.mFrontFieldFreeKick.getChildAt(2)).setText(awayObject.get("frontFieldFreeKick").toString());
        ((TextView) this.mIntercept.getChildAt(2)).setText(awayObject.get("intercept").toString());
        ((TextView) this.mKeyPass.getChildAt(2)).setText(awayObject.get("keyPass").toString());
        ((TextView) this.mOffside.getChildAt(2)).setText(awayObject.get("offside").toString());
        ((TextView) this.mOnTarget.getChildAt(2)).setText(awayObject.get("onTarget").toString());
        ((TextView) this.mOnTargetRatio.getChildAt(2)).setText(awayObject.get("onTargetRatio").getAsString());
        ((TextView) this.mRedCard.getChildAt(2)).setText(awayObject.get("redCard").toString());
        ((TextView) this.mScore.getChildAt(2)).setText(awayObject.get("score").toString());
        ((TextView) this.mShoot.getChildAt(2)).setText(awayObject.get("shoot").toString());
        ((TextView) this.mYellowCard.getChildAt(2)).setText(awayObject.get("yellowCard").toString());


    }
}
