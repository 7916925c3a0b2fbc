/*
 * One row of the per-player statistics table: a team colour strip, the player's number and name,
 * and their counting stats as text. The game type, fixed at construction, decides whether the
 * third scoring column holds one-point or three-point counts. renderData fills every field from
 * the game model and one player. It picks the home or away clothes colour by comparing the
 * player's team id with the home team's id.
 */
package cn.solnoto.banma.tech.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.solnoto.banma.tech.BMBktUtil;
import cn.solnoto.banma.tech.R;
import cn.solnoto.banma.tech.model.BMBktPlayer;
import cn.solnoto.banma.tech.model.BMGameBktModel;

public class BMTechDataPlayerItemView extends FrameLayout {

    private TextView mFreeThrowGoal;
    private TextView mTwoPointGoal;
    private TextView mThreePointGoal;
    private TextView mScore;
    private TextView mReboundCount;
    private TextView mStealCount;
    private TextView mTurnoverCount;
    private TextView mBlockCount;
    private TextView mFoulCount;
    private TextView mAssistCount;
    private TextView mNumber;
    private View mColor;
    private TextView mName;
    private int mGameType;

    /**
     * renderData needs the fields that findView sets, and only this constructor calls it. It first
     * chains to the inflating constructor so that the lookups find the children.
     */
    public BMTechDataPlayerItemView(Context context, int type) {
        this(context, null);
        mGameType = type;
        findView();
    }

    private void findView() {
        mFreeThrowGoal = (TextView) findViewById(R.id.freethrowgoal);
        mTwoPointGoal = (TextView) findViewById(R.id.twopointgoal);
        mThreePointGoal = (TextView) findViewById(R.id.threepointgoal);
        mScore = (TextView) findViewById(R.id.score);
        mReboundCount = (TextView) findViewById(R.id.reboundcount);
        mStealCount = (TextView) findViewById(R.id.stealcount);
        mTurnoverCount = (TextView) findViewById(R.id.turnovercount);
        mBlockCount = (TextView) findViewById(R.id.blockcount);
        mFoulCount = (TextView) findViewById(R.id.foulcount);
        mAssistCount = (TextView) findViewById(R.id.assistcount);
        mNumber = (TextView) findViewById(R.id.number);
        mColor = findViewById(R.id.color);
        mName = (TextView) findViewById(R.id.name);
    }

    public BMTechDataPlayerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.bkt_tech_data_player_item_view, this);
    }

    public final void renderData(BMGameBktModel model, BMBktPlayer player) {
        // Any team id other than the home team's counts as away.
        if (player.getTeamId().equals(model.getGame().getHomeTeam().getId())) {
            mColor.setBackgroundColor(BMBktUtil.getColor(model.getGame().getHomeClothesColor()));
        } else {
            mColor.setBackgroundColor(BMBktUtil.getColor(model.getGame().getAwayClothesColor()));
        }

        // Rebounds are front plus back, so 3 and 5 show as "8".
        mReboundCount.setText(String.valueOf(player.getFrontReboundCount() + player.getBackReboundCount()));
        mAssistCount.setText(String.valueOf(player.getAssistCount()));
        mStealCount.setText(String.valueOf(player.getStealCount()));
        mTurnoverCount.setText(String.valueOf(player.getTurnoverCount()));
        mBlockCount.setText(String.valueOf(player.getBlockCount()));
        mFoulCount.setText(String.valueOf(player.getFoulCount()));
        mScore.setText(String.valueOf(player.getScore()));

        mFreeThrowGoal.setText(String.valueOf(player.getFreeThrowTotal()));
        mTwoPointGoal.setText(String.valueOf(player.getTwoPointCount()));
        // Below type 5, the threepointgoal field shows one-point counts, matching the header's
        // relabelling for those types.
        if (mGameType < 5) {
            mThreePointGoal.setText(String.valueOf(player.getOnePointCount()));
        } else {
            mThreePointGoal.setText(String.valueOf(player.getThreePointCount()));
        }
        mNumber.setText(player.getNumber());
        mName.setText(player.getTrueName());
    }
}
