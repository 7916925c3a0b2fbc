/*
 * Shows a one-row match header: the home name and logo sit left of a centred score, and the away
 * logo and name sit on its right. setupView builds the views in code with a placeholder score and
 * default logo images. renderData then fills the names and score from a BMGameInfoModel and loads
 * both team badges into the logo views.
 */
package cn.solnoto.banma.activity.live.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMGameInfoModel;

import app.net.ServerConfig;

import app.util.ImageLoader2;

import app.common.DensityUtil;

public class BMBKGameScoreView extends RelativeLayout {

    private TextView mHomeName;
    private TextView mAwayName;
    private TextView mScore;
    private ImageView mHomeLogo;
    private ImageView mAwayLogo;

    public BMBKGameScoreView(Context context) {
        this(context, null);
    }

    public BMBKGameScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    private void setupView() {
        final int W = DensityUtil.dpToPx(15); //away和logo间隔
        final int LOGO = W << 1; //logo width and heigth
        final int M = LOGO / 3; //logo margin to rl
        // At a density of 2 these give W 30 px, LOGO 60 px, M 20 px and H 102 px. With a 10 dp top
        // margin, the 30 dp logo ends 11 dp above the bottom of the 51 dp row.
        final int H = DensityUtil.dpToPx(51); //rl height

        this.setBackgroundColor(Color.WHITE);

        // The score is added first and centred because both sides are chained from it. The home
        // logo sits left of the score and the home name left of that logo; the away logo sits
        // right of the score and the away name right of that logo.
        mScore = new TextView(getContext());
        mScore.setId(View.generateViewId());
        mScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mScore.setTextColor(Color.BLACK);
        mScore.setText("50 - 49");
        mScore.getPaint().setFakeBoldText(true);
        mScore.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams scoreP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, H);
        scoreP.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(mScore, scoreP);

        mHomeLogo = new ImageView(getContext());
        mHomeLogo.setId(View.generateViewId());
        mHomeLogo.setImageResource(R.drawable.bm_user_default_avatar);
        RelativeLayout.LayoutParams homeLogoP = new RelativeLayout.LayoutParams(LOGO, LOGO);
        homeLogoP.addRule(RelativeLayout.LEFT_OF, mScore.getId());
        homeLogoP.topMargin = M;
        homeLogoP.rightMargin = M;
        homeLogoP.leftMargin = M;
        addView(mHomeLogo, homeLogoP);

        // The name views get no id because no other view is anchored to them.
        mHomeName = new TextView(getContext());
        mHomeName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mHomeName.setTextColor(getResources().getColor(R.color.bkt_gray_4));
        mHomeName.setGravity(Gravity.CENTER_VERTICAL);
        mHomeName.setSingleLine();
        RelativeLayout.LayoutParams homeNameP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, H);
        homeNameP.addRule(RelativeLayout.LEFT_OF, mHomeLogo.getId());
        homeNameP.leftMargin = W;
        addView(mHomeName, homeNameP);

        mAwayLogo = new ImageView(getContext());
        mAwayLogo.setId(View.generateViewId());
        mAwayLogo.setImageResource(R.drawable.bm_user_default_avatar);
        RelativeLayout.LayoutParams awayLogoP = new RelativeLayout.LayoutParams(LOGO, LOGO);
        awayLogoP.addRule(RelativeLayout.RIGHT_OF, mScore.getId());
        awayLogoP.rightMargin = W;
        awayLogoP.leftMargin = W;
        awayLogoP.topMargin = M;
        addView(mAwayLogo, awayLogoP);

        mAwayName = new TextView(getContext());
        mAwayName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mAwayName.setTextColor(getResources().getColor(R.color.bkt_gray_4));
        mAwayName.setGravity(Gravity.CENTER_VERTICAL);
        mAwayName.setSingleLine();
        RelativeLayout.LayoutParams awayNameP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, H);
        awayNameP.addRule(RelativeLayout.RIGHT_OF, mAwayLogo.getId());
        awayNameP.rightMargin = W;
        addView(mAwayName, awayNameP);
    }

    public final void renderData(BMGameInfoModel model) {
        mHomeName.setText(model.getHomeTeam().getName());
        mAwayName.setText(model.getAwayTeam().getName());
        int hs = model.getHomeScore();
        int as = model.getAwayScore();
        // A negative score leaves its side empty, so home -1 and away 3 become " － 3". The
        // separator is the full-width hyphen-minus U+FF0D.
        mScore.setText(String.format("%s \uff0d %s", hs >= 0 ? String.valueOf(hs) : "", as >= 0 ? String.valueOf(as) : ""));
        // Each badge URL is passed through getSizedImageUrlMode1 with 4 and loaded into its logo
        // view, replacing the default avatar set in setupView.
        ImageLoader2.load(ServerConfig.getSizedImageUrlMode1(model.getHomeTeam().getBadge(), 4), mHomeLogo);
        ImageLoader2.load(ServerConfig.getSizedImageUrlMode1(model.getAwayTeam().getBadge(), 4), mAwayLogo);
    }

}
