/*
 * Builds a read-only style event row in code with the same two-line layout as the edit row:
 * top-line views sit above a centred zero-size Space and bottom-line views sit below it.
 * renderData fills it from a BasketballEvent, either as a normal event or as an "adjust" row that
 * shows signed home and away deltas beside the team names. Tapping delete disables the button,
 * slides the row off to the left over 300 ms and removes it from its parent. The listener is told
 * at once, not when the slide ends.
 */
package cn.solnoto.banma.tech.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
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

import cn.solnoto.banma.tech.model.BasketballEvent;

import app.common.DateUtil;
import app.common.DrawableFactory;
import app.common.StringUtil;
import app.common.DensityUtil;

/**
 * Unlike the edit row, this version has no bottom divider and animates its own removal when
 * deleted.
 */
public class BMBktEventItemView extends RelativeLayout implements View.OnClickListener {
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
     * setupView has already run through the delegated constructor; the team names are only read
     * later by renderData.
     */
    public BMBktEventItemView(Context context, String homeTeam, String awayTeam) {
        this(context, null);
        this.mHomeTeam = homeTeam;
        this.mAwayTeam = awayTeam;
    }

    public BMBktEventItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    private void setupView() {
        int p = DensityUtil.dp2px(15.0F);
        // Left padding is 3p (45dp) and right padding is p << 1 (30dp).
        setPadding(p * 3, 0, p << 1, 0);

        Space space = new Space(getContext());
        space.setId(View.generateViewId());
        // Zero-size anchor centred vertically; views placed ABOVE it form the top line and views
        // placed BELOW it form the bottom line.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(0, 0);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(space, lp);

        mEventDesc = new TextView(getContext());
        mEventDesc.setId(View.generateViewId());
        mEventDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mEventDesc.setTextColor(Color.BLACK);
        mEventDesc.setSingleLine();
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ABOVE, space.getId());
        addView(mEventDesc, lp);


        mPlayer = new TextView(getContext());
        mPlayer.setId(View.generateViewId());
        mPlayer.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mPlayer.setTextColor(0xffcccccc);
        mPlayer.setSingleLine();
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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
        // p << 1 is twice p (30dp) between the home half and the away half of an adjust row.
        lp.leftMargin = p << 1;
        addView(mEventDesc2, lp);


        mPlayer2 = new TextView(getContext());
        mPlayer2.setId(View.generateViewId());
        mPlayer2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mPlayer2.setTextColor(0xffcccccc);
        mPlayer2.setSingleLine();
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Aligned to mEventDesc's bottom so all four top-line views sit level.
        lp.addRule(RelativeLayout.ALIGN_BOTTOM, mEventDesc.getId());
        lp.addRule(RelativeLayout.RIGHT_OF, mEventDesc2.getId());
        lp.leftMargin = p;
        addView(mPlayer2, lp);


        mTeam = new TextView(getContext());
        mTeam.setId(View.generateViewId());
        mTeam.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mTeam.setTextColor(0xffcccccc);
        mTeam.setSingleLine();
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.BELOW, space.getId());
        // ALIGN_START lines mTeam up with the left edge of the top line; its right margin spaces
        // it from mTime.
        lp.addRule(RelativeLayout.ALIGN_START, mEventDesc.getId());
        lp.rightMargin = p;
        addView(mTeam, lp);

        // No id is needed because nothing is positioned relative to mTime.
        mTime = new TextView(getContext());
        mTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mTime.setTextColor(0xffcccccc);
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.BELOW, space.getId());
        lp.addRule(RelativeLayout.RIGHT_OF, mTeam.getId());
        addView(mTime, lp);

        mDeleteBtn = new TextView(getContext());
        mDeleteBtn.setText("删除");
        mDeleteBtn.setTextColor(Color.BLACK);
        mDeleteBtn.setGravity(Gravity.CENTER);
        mDeleteBtn.setPadding(p, 0, p, 0);
        mDeleteBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mDeleteBtn.setBackground(DrawableFactory.createTransparentPressState());
        // MATCH_PARENT height makes the tap area cover the full row height.
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(mDeleteBtn, lp);

        mDeleteBtn.setOnClickListener(this);
    }

    public final void renderData(BasketballEvent event) {
        mData = event;
        mTime.setText(DateUtil.formatSeconds(event.getGameClockSeconds()) + "");

        if (!"adjust".equals(event.getEventType())) {
            // An empty team name hides the team view instead of leaving a blank gap before the
            // time.
            if (StringUtil.isEmpty(event.getTeamName())) {
                mTeam.setVisibility(View.GONE);
            } else {
                mTeam.setText(event.getTeamName());
                mTeam.setVisibility(View.VISIBLE);
            }

            if (!StringUtil.isEmpty(event.getName())) {
                // Pause events hide the player even when a name is present. Otherwise number 7
                // renders as "7号 " followed by the name.
                if ("pause".equals(event.getEventType())) {
                    mPlayer.setVisibility(View.GONE);
                } else {
                    mPlayer.setText(String.format("%s号 %s", event.getNumber(), event.getName()));
                    mPlayer.setVisibility(View.VISIBLE);
                }
            } else {
                mPlayer.setVisibility(View.GONE);
            }

            mEventDesc.setText(event.getDesc());


            // begin, pause, resume, end and changes rows hide the delete button. The adjust branch
            // below leaves its visibility as it was, which is visible on a freshly built row.
            if ("begin".equals(event.getEventType()) || "pause".equals(event.getEventType()) ||
                    "resume".equals(event.getEventType()) || "end".equals(event.getEventType()) ||
                    "changes".equals(event.getEventType())) {
                mDeleteBtn.setVisibility(View.GONE);
            } else {
                mDeleteBtn.setVisibility(View.VISIBLE);
            }
            // Hidden here so a re-render after an adjust event does not leave the away-side views
            // showing.
            mEventDesc2.setVisibility(View.GONE);
            mPlayer2.setVisibility(View.GONE);
        } else {
            // Signed deltas: 3 shows as "+3", -2 as "-2" and 0 as "0".
            mEventDesc.setText(event.getHomeScore() > 0 ? "+" + event.getHomeScore() : String.valueOf(event.getHomeScore()));
            mEventDesc2.setText(event.getAwayScore() > 0 ? "+" + event.getAwayScore() : String.valueOf(event.getAwayScore()));

            // Adjust rows move the description to the bottom line and put the constructor's team
            // names after each delta.
            mTeam.setText(event.getDesc());
            mPlayer.setText(mHomeTeam);
            mPlayer2.setText(mAwayTeam);

            mTeam.setVisibility(View.VISIBLE);
            mPlayer.setVisibility(View.VISIBLE);
            mEventDesc2.setVisibility(View.VISIBLE);
            mPlayer2.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View view) {
        // Disabling the button blocks a second tap while the row is sliding away, so the delete is
        // not reported twice.
        view.setEnabled(false);
        // Slides the row left by its own width, so it finishes fully off its left edge.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationX", 0, -getWidth());
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ((ViewGroup) getParent()).removeView(BMBktEventItemView.this);
            }
        });
        animator.start();
        // The listener runs right after the animation starts, while the row is still on screen.
        eventDeleteListener.onMyEventDelete(mData);
    }

    public final void setMyEventDeleteListener(OnMyEventDeleteListener eventDeleteListener) {
        this.eventDeleteListener = eventDeleteListener;
    }

    public interface OnMyEventDeleteListener {
        void onMyEventDelete(BasketballEvent event);
    }
}
