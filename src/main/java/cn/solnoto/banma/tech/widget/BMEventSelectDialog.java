/*
 * Base class for event-picking overlays. Subclasses inflate their own button grid and register
 * this class as each button's click listener, and onClick maps every known button id to an event
 * name. show stores the roster, position, hot value and players view for the pending event and
 * then attaches the overlay. A tap forwards those stored values with the event name to
 * MyEventListener; dismiss then clears them and detaches. Any other registered view, such as a
 * backdrop, only dismisses.
 */
package cn.solnoto.banma.tech.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.solnoto.banma.tech.R;
import cn.solnoto.banma.tech.model.BMRoster;

public class BMEventSelectDialog extends RelativeLayout implements View.OnClickListener {

    private MyEventListener mListener;
    private int mHot;
    private BMRoster mRoster;
    private int mPos;
    private BMTeamPlayersView mPlayersView;

    /**
     * Delegates to the attribute constructor with no attributes, so no children are created here.
     */
    public BMEventSelectDialog(Context context, int layoutResId) {
        this(context, (AttributeSet) null);
    }

    /**
     * Edits the view's existing layout params in place, so the view must already have params, as
     * views inflated into this layout do. The new size takes effect at the next layout pass.
     */
    public final void setItemSize(int width, int height, View v) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        lp.width = width;
        lp.height = height;
    }

    public final void setMyEventListener(MyEventListener l) {
        mListener = l;
    }

    /**
     * The context is stored before attaching, so every tap while the overlay is shown reports this
     * roster, position, hot value and players view.
     */
    public final void show(ViewGroup parent, BMRoster r, int pos, int hot, BMTeamPlayersView playersView) {
        mRoster = r;
        mPos = pos;
        mHot = hot;
        mPlayersView = playersView;
        parent.addView(this);
    }

    /**
     * Does nothing when the overlay is already detached, so a second call is harmless. mHot is not
     * reset; the next show replaces it.
     */
    public final void dismiss() {
        if (getParent() != null) {
            mRoster = null;
            mPos = -1;
            mPlayersView = null;
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Each matched id sends its event name with the stored values. An unmatched id, such as
        // the backdrop's, skips the listener and only closes the overlay.
        int vId = v.getId();

        if (vId == R.id.freethrowgoal) {
            // 罚球进
            mListener.onMyEvent(mRoster, mPos, "freeThrowGoal", mHot, mPlayersView);
        } else if (vId == R.id.onepointgoal) {
            mListener.onMyEvent(mRoster, mPos, "onePointGoal", mHot, mPlayersView);
        } else if (vId == R.id.onepointattempt) {
            mListener.onMyEvent(mRoster, mPos, "onePointAttempt", mHot, mPlayersView);
        } else if (vId == R.id.freethrowattempt) {
            mListener.onMyEvent(mRoster, mPos, "freeThrowAttempt", mHot, mPlayersView);
        } else if (vId == R.id.twopointattempt) {
            mListener.onMyEvent(mRoster, mPos, "twoPointAttempt", mHot, mPlayersView);
        } else if (vId == R.id.threepointattempt) {
            mListener.onMyEvent(mRoster, mPos, "threePointAttempt", mHot, mPlayersView);
        } else if (vId == R.id.backrebound) {
            // 后篮板
            mListener.onMyEvent(mRoster, mPos, "backRebound", mHot, mPlayersView);
        } else if (vId == R.id.assist) {
            // 助攻
            mListener.onMyEvent(mRoster, mPos, "assist", mHot, mPlayersView);
        } else if (vId == R.id.twopointgoal) {
            mListener.onMyEvent(mRoster, mPos, "twoPointGoal", mHot, mPlayersView);
        } else if (vId == R.id.threepointgoal) {
            mListener.onMyEvent(mRoster, mPos, "threePointGoal", mHot, mPlayersView);
        } else if (vId == R.id.frontrebound) {
            mListener.onMyEvent(mRoster, mPos, "frontRebound", mHot, mPlayersView);
        } else if (vId == R.id.block) {
            mListener.onMyEvent(mRoster, mPos, "block", mHot, mPlayersView);
        } else if (vId == R.id.foul) {
            mListener.onMyEvent(mRoster, mPos, "foul", mHot, mPlayersView);
        } else if (vId == R.id.technicalfoul) {
            mListener.onMyEvent(mRoster, mPos, "technicalFoul", mHot, mPlayersView);
        } else if (vId == R.id.flagrantfoul) {
            mListener.onMyEvent(mRoster, mPos, "flagrantFoul", mHot, mPlayersView);
        } else if (vId == R.id.ejectionfoul) {
            mListener.onMyEvent(mRoster, mPos, "ejectionFoul", mHot, mPlayersView);
        } else if (vId == R.id.steal) {
            mListener.onMyEvent(mRoster, mPos, "steal", mHot, mPlayersView);
        } else if (vId == R.id.turnover) {
            mListener.onMyEvent(mRoster, mPos, "turnover", mHot, mPlayersView);
        }

        // Must stay after the listener call, because dismiss nulls mRoster and mPlayersView and
        // sets mPos to -1.
        dismiss();
    }

    /**
     * Subclasses call this and then inflate their own layout into this view.
     */
    public BMEventSelectDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called once per tap on a mapped button, with the values from the most recent show and the
     * event name chosen in onClick.
     */
    public interface MyEventListener {
        void onMyEvent(BMRoster r, int pos, String eventType, int hot, BMTeamPlayersView playersView);
    }
}
