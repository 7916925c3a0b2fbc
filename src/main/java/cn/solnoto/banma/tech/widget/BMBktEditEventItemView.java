/*
 * Builds one editable event row in code and fills it from a BasketballEvent. An invisible,
 * zero-size Space centred vertically splits the row into two lines. mEventDesc, mPlayer,
 * mEventDesc2 and mPlayer2 sit above it, chained left to right, and mTeam and mTime sit below it.
 * A delete button is pinned to the right and a one-pixel line runs along the bottom. renderData
 * switches between a normal layout and an "adjust" layout that shows signed score deltas beside
 * the team names. Tapping delete only passes the bound event to the listener and leaves removal to
 * the caller.
 */
package cn.solnoto.banma.tech.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import cn.solnoto.banma.tech.R;
import cn.solnoto.banma.tech.model.BasketballEvent;

import app.common.DateUtil;
import app.common.DrawableFactory;
import app.common.StringUtil;
import app.common.DensityUtil;

public class BMBktEditEventItemView extends RelativeLayout implements View.OnClickListener {
    private TextView mTeam;
    private TextView mTime;
    private TextView mPlayer;
    private TextView mPlayer2;
    private TextView mEventDesc;
    private TextView mEventDesc2;
    private TextView mDeleteBtn;

    private BasketballEvent mData;

    private OnMyEventDeleteListener eventDeleteListener;
    private String mHomeTeam;
    private String mAwayTeam;

    /**
     * The delegated constructor has already run setupView. The team names are read only by
     * renderData, so assigning them afterwards is enough.
     */
    public BMBktEditEventItemView(Context context, String homeTeam, String awayTeam) {
        this(context, null);
        this.mHomeTeam = homeTeam;
        this.mAwayTeam = awayTeam;
    }

    public BMBktEditEventItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    private void setupView() {
        // 15dp in pixels, reused as the left padding, as the margins and as the delete button's
        // padding.
        int p = DensityUtil.dp2px(15.0F);
        setPadding(p, 0, 0, 0);

        // Zero-size anchor centred vertically; views laid out ABOVE it form the top line and views
        // laid out BELOW it form the bottom line.
        Space space = new Space(getContext());
        space.setId(View.generateViewId());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(0, 0);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(space, lp);

        mEventDesc = new TextView(getContext());
        mEventDesc.setId(View.generateViewId());
        mEventDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mEventDesc.setTextColor(getResources().getColor(R.color.bkt_gray_1));
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ABOVE, space.getId());
        addView(mEventDesc, lp);


        mPlayer = new TextView(getContext());
        mPlayer.setId(View.generateViewId());
        mPlayer.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mPlayer.setTextColor(getResources().getColor(R.color.bkt_gray_6));
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // ALIGN_BOTTOM with mEventDesc keeps the player text level with the description on the top
        // line.
        lp.addRule(RelativeLayout.ALIGN_BOTTOM, mEventDesc.getId());
        lp.addRule(RelativeLayout.RIGHT_OF, mEventDesc.getId());
        lp.leftMargin = p;
        addView(mPlayer, lp);

        mEventDesc2 = new TextView(getContext());
        mEventDesc2.setId(View.generateViewId());
        mEventDesc2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mEventDesc2.setTextColor(Color.BLACK);
        mEventDesc2.setSingleLine();
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ABOVE, space.getId());
        lp.addRule(RelativeLayout.RIGHT_OF, mPlayer.getId());
        // p << 2 is four times p (60dp), which opens a wide gap between the home half and the away
        // half of an adjust row.
        lp.leftMargin = p << 2;
        addView(mEventDesc2, lp);


        mPlayer2 = new TextView(getContext());
        mPlayer2.setId(View.generateViewId());
        mPlayer2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mPlayer2.setTextColor(0xffcccccc);
        mPlayer2.setSingleLine();
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // mPlayer2 aligns to mEventDesc rather than mEventDesc2; both sit on the top line, so the
        // bottoms match either way.
        lp.addRule(RelativeLayout.ALIGN_BOTTOM, mEventDesc.getId());
        lp.addRule(RelativeLayout.RIGHT_OF, mEventDesc2.getId());
        lp.leftMargin = p;
        addView(mPlayer2, lp);


        mTeam = new TextView(getContext());
        mTeam.setId(View.generateViewId());
        mTeam.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mTeam.setTextColor(getResources().getColor(R.color.bkt_gray_6));
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.BELOW, space.getId());
        // ALIGN_START puts mTeam under the left edge of the top line, and its right margin spaces
        // it from mTime.
        lp.addRule(RelativeLayout.ALIGN_START, mEventDesc.getId());
        lp.rightMargin = p;
        addView(mTeam, lp);

        // mTime gets no id because no other view is positioned relative to it.
        mTime = new TextView(getContext());
        mTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mTime.setTextColor(getResources().getColor(R.color.bkt_gray_6));
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.BELOW, space.getId());
        lp.addRule(RelativeLayout.RIGHT_OF, mTeam.getId());
        addView(mTime, lp);

        mDeleteBtn = new TextView(getContext());
        mDeleteBtn.setText("删除");
        mDeleteBtn.setTextColor(getResources().getColor(R.color.bkt_gray_1));
        mDeleteBtn.setGravity(Gravity.CENTER);
        mDeleteBtn.setPadding(p, 0, p, 0);
        mDeleteBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mDeleteBtn.setBackground(DrawableFactory.createTransparentPressState());
        // MATCH_PARENT height makes the tap target span the whole row height.
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.rightMargin = p;
        addView(mDeleteBtn, lp);

        View bottomLine = new View(getContext());
        bottomLine.setBackgroundColor(0xffcccccc);
        // Height 1 is one pixel, not 1dp, so the divider stays a hairline on every screen density.
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(bottomLine, lp);

        mDeleteBtn.setOnClickListener(this);
    }

    public final void renderData(BasketballEvent event) {
        mData = event;
        // DateUtil formats the game-clock seconds for display.
        mTime.setText(DateUtil.formatSeconds(event.getGameClockSeconds()));

        // Non-adjust events hide mEventDesc2 and mPlayer2, so a recycled row that once showed an
        // adjust event does not keep those views visible with stale text.
        if (!"adjust".equals(event.getEventType())) {
            mTeam.setText(event.getTeamName());
            // Rows can be re-rendered, so an earlier adjust render could have left these views
            // visible; this branch hides them.
            mEventDesc2.setVisibility(View.GONE);
            mPlayer2.setVisibility(View.GONE);

            if (!StringUtil.isEmpty(event.getName())) {
                // For example, number 7 renders as "7号 " followed by the name. When the name is
                // empty, the player view is hidden entirely.
                mPlayer.setText(String.format("%s号 %s", event.getNumber(), event.getName()));
                mPlayer.setVisibility(View.VISIBLE);
            } else {
                mPlayer.setVisibility(View.GONE);
            }

            mEventDesc.setText(event.getDesc());


            // Clock and control events (begin, pause, resume, end, changes) get no delete button;
            // every other non-adjust event shows one.
            if ("begin".equals(event.getEventType()) || "pause".equals(event.getEventType()) ||
                    "resume".equals(event.getEventType()) || "adjust".equals(event.getEventType()) ||
                    "end".equals(event.getEventType()) || "changes".equals(event.getEventType())) {
                mDeleteBtn.setVisibility(View.GONE);
            } else {
                mDeleteBtn.setVisibility(View.VISIBLE);
            }
        } else {
            // Scores are shown as signed deltas: 3 becomes "+3", -2 stays "-2" and 0 shows as "0".
            mEventDesc.setText(event.getHomeScore() > 0 ? "+" + event.getHomeScore() : String.valueOf(event.getHomeScore()));
            mEventDesc2.setText(event.getAwayScore() > 0 ? "+" + event.getAwayScore() : String.valueOf(event.getAwayScore()));

            // In adjust rows the bottom line shows the description, and the player slots show the
            // constructor's team names, giving "home delta, home team, away delta, away team"
            // across the top line.
            mTeam.setText(event.getDesc());
            mPlayer.setText(mHomeTeam);
            mPlayer2.setText(mAwayTeam);

            mPlayer.setVisibility(View.VISIBLE);
            mEventDesc2.setVisibility(View.VISIBLE);
            mPlayer2.setVisibility(View.VISIBLE);
            // Adjust rows always get a delete button in this view.
            mDeleteBtn.setVisibility(View.VISIBLE);
        }


    }


    @Override
    public void onClick(View view) {
        // Only the delete button is registered with this listener. The listener must be set before
        // the first tap, and mData is whatever renderData bound last.
        eventDeleteListener.onMyEventDelete(mData);
    }

    public final void setMyEventDeleteListener(OnMyEventDeleteListener eventDeleteListener) {
        this.eventDeleteListener = eventDeleteListener;
    }

    public interface OnMyEventDeleteListener {
        void onMyEventDelete(BasketballEvent event);
    }
}
