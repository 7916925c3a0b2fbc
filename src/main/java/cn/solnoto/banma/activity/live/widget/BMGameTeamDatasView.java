/*
 * Builds, entirely in code, a white team-statistics card: a grey title strip, a row with the score
 * centred between each team's badge and name, a divider, and a vertical list of statistic rows.
 * setupView creates every child once in the constructor and keeps references to the ones that
 * change. renderData then writes the game's names, score and badge images into those children and
 * refills the list. Statistic rows are cached in mDataItems and reused by position across
 * renderData calls rather than rebuilt each time.
 */
package cn.solnoto.banma.activity.live.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMGameInfoModel;
import cn.solnoto.bmbase.model.TechnicalData;

import app.net.ServerConfig;

import app.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

import app.common.DensityUtil;

public class BMGameTeamDatasView extends RelativeLayout {
    /**
     * Row views created so far, indexed by statistic position. The list only grows, so rows beyond
     * the current game's count stay cached but are not attached to mDataLayout.
     */
    private List<BMGameTeamDataItemView> mDataItems = new ArrayList<BMGameTeamDataItemView>();
    private TextView mScore;
    private LinearLayout mDataLayout;
    private ImageView mHomeLogo;
    private ImageView mAwayLogo;
    private TextView mHomeName;
    private TextView mAwayName;

    public BMGameTeamDatasView(Context context) {
        this(context, null);
    }

    public BMGameTeamDatasView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    /**
     * Returns the cached row for pos, or creates a full-width 51dp-high row and appends it. The
     * appended row lands at index pos only when pos equals the cache size, which holds because
     * renderData asks for positions in ascending order from 0.
     */
    private BMGameTeamDataItemView getItemView(int pos) {
        if (pos < mDataItems.size()) {
            return mDataItems.get(pos);
        }
        BMGameTeamDataItemView view = new BMGameTeamDataItemView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(51.0f));
        view.setLayoutParams(layoutParams);
        mDataItems.add(view);
        return view;
    }

    /**
     * All sizes derive from one 15dp value: logoSize doubles it and margin8 takes a third of that.
     * If 15dp converts to 30px, the badges are 60px square and the margins 20px. Every view that
     * another view is positioned against gets a generated id, since RelativeLayout rules refer to
     * siblings by id; the two name labels are never referenced and get none.
     */
    private void setupView() {
        int padding = DensityUtil.dip2px(15.0f);
        int logoSize = padding << 1;
        int margin8 = logoSize / 3;
        int height51 = DensityUtil.dip2px(51.0f);
        setBackgroundColor(Color.WHITE);
        setPadding(0, 0, 0, padding);
        TextView dataTitle = new TextView(getContext());
        dataTitle.setId(View.generateViewId());
        dataTitle.setText(R.string.bm_game_team_data);
        dataTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);
        dataTitle.setGravity(Gravity.CENTER_VERTICAL);
        dataTitle.setPadding(margin8, 0, 0, 0);
        dataTitle.setBackgroundColor(getResources().getColor(R.color.bkt_gray_95));
        dataTitle.setTextColor(getResources().getColor(R.color.bkt_gray_4));
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(41.0f));
        addView(dataTitle, params);

        mScore = new TextView(getContext());
        mScore.setId(View.generateViewId());
        mScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        mScore.setTextColor(Color.BLACK);
        // Sample text, shown until renderData replaces it.
        mScore.setText("50 - 49");
        mScore.getPaint().setFakeBoldText(true);
        mScore.setGravity(Gravity.CENTER_VERTICAL);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, height51);
        params.addRule(CENTER_HORIZONTAL);
        params.addRule(BELOW, dataTitle.getId());
        addView(mScore, params);

        mHomeLogo = new ImageView(getContext());
        mHomeLogo.setId(View.generateViewId());
        mHomeLogo.setImageResource(R.drawable.bm_user_default_avatar);
        params = new LayoutParams(logoSize, logoSize);
        // The badges sit against the centred score, home on its left and away on its right, and
        // each name sits outside its badge, so the row grows outward from the score.
        params.addRule(LEFT_OF, mScore.getId());
        params.addRule(BELOW, dataTitle.getId());
        params.topMargin = margin8;
        params.rightMargin = margin8;
        params.leftMargin = margin8;
        addView(mHomeLogo, params);

        mHomeName = new TextView(getContext());
        mHomeName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);
        mHomeName.setTextColor(getResources().getColor(R.color.bkt_gray_4));
        mHomeName.setGravity(Gravity.CENTER_VERTICAL);
        mHomeName.setSingleLine();
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, height51);
        params.addRule(LEFT_OF, mHomeLogo.getId());
        params.addRule(BELOW, dataTitle.getId());
        params.leftMargin = margin8;
        addView(mHomeName, params);

        mAwayLogo = new ImageView(getContext());
        mAwayLogo.setId(View.generateViewId());
        mAwayLogo.setImageResource(R.drawable.bm_user_default_avatar);
        params = new LayoutParams(logoSize, logoSize);
        params.addRule(RIGHT_OF, mScore.getId());
        params.addRule(BELOW, dataTitle.getId());
        params.rightMargin = margin8;
        params.leftMargin = margin8;
        params.topMargin = margin8;
        addView(mAwayLogo, params);

        mAwayName = new TextView(getContext());
        mAwayName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);
        mAwayName.setTextColor(getResources().getColor(R.color.bkt_gray_4));
        mAwayName.setGravity(Gravity.CENTER_VERTICAL);
        mAwayName.setSingleLine();
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, height51);
        params.addRule(RIGHT_OF, mAwayLogo.getId());
        params.addRule(BELOW, dataTitle.getId());
        params.rightMargin = margin8;
        addView(mAwayName, params);

        View dataDivider = new View(getContext());
        dataDivider.setBackgroundColor(getResources().getColor(R.color.bkt_gray_95));
        params = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(1.0f));
        params.addRule(BELOW, mScore.getId());
        addView(dataDivider, params);

        mDataLayout = new LinearLayout(getContext());
        mDataLayout.setOrientation(LinearLayout.VERTICAL);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = padding;
        // The list is anchored below the home badge rather than below the divider, with a 15dp
        // gap.
        params.addRule(BELOW, mHomeLogo.getId());
        addView(mDataLayout, params);
    }

    public final void renderData(BMGameInfoModel game) {
        mHomeName.setText(game.getHomeTeam().getName());
        mAwayName.setText(game.getAwayTeam().getName());
        int homeScore = game.getHomeScore();
        int awayScore = game.getAwayScore();
        // A negative score is printed as an empty string, so home 72 and away -1 shows "72 － "
        // with nothing on the right. The separator is a full-width minus sign.
        mScore.setText(String.format("%s － %s", (homeScore >= 0 ? String.valueOf(homeScore) : "") + "", (awayScore >= 0 ? String.valueOf(awayScore) : "") + ""));
        ImageLoader2.displayImage(ServerConfig.getSizedImageUrlMode1(game.getHomeTeam().getBadge(), 4), mHomeLogo);
        ImageLoader2.displayImage(ServerConfig.getSizedImageUrlMode1(game.getAwayTeam().getBadge(), 4), mAwayLogo);
        // Detaching every row first lets cached rows be added again; adding a view that still has
        // a parent throws IllegalStateException.
        mDataLayout.removeAllViews();
        for (int i = 0, l = game.getTechnicalData().size(); i < l; i++) {
            BMGameTeamDataItemView itemView = getItemView(i);
            TechnicalData gameData = game.getTechnicalData().get(i);
            itemView.renderData(gameData.getTitle(), gameData.getHome(), gameData.getAway(), gameData.getType());
            // This second getItemView call returns the row just rendered, because the first call
            // cached it at index i.
            mDataLayout.addView(getItemView(i));
        }
    }
}
