/*
 * Builds one list row in code: a group label on the left, a small round dot beside it, a state
 * label on the right, and a divider underneath. The constructor runs setupView once, and
 * renderData then fills the row from a BMManageMatch. The public static checkStateDescColor holds
 * the state color rules, so other views can color a label the same way.
 */
package cn.solnoto.banma.match.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.match.model.BMCrm;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.match.model.BMManageMatch;

import app.common.ColorUtil;
import app.common.DrawableFactory;
import common.DimenUtil;

public class BMManageMatchGroupItemVIew extends RelativeLayout {

    private TextView mGroup;
    private TextView mState;
    private View mDot;

    public BMManageMatchGroupItemVIew(Context context) {
        this(context, null);
    }

    public BMManageMatchGroupItemVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    private void setupView() {
        // Only the group label gets this height, scaled from screen width; e.g. a 1080 px wide
        // screen gives (int) 114.48 = 114 px. The dot and state label are vertically centered and
        // the divider sits below, so the row's height follows from this label.
        int height = (int) (DimenUtil.getScreenWidth() * 0.106f);
        int mPadding = DimenUtil.dip2px(15);
        // Half the 15dp padding, e.g. 45 px >> 1 = 22 px. It sets the dot's size, the gap before
        // the dot and the state label's side padding.
        int mMinPadding = mPadding >> 1;

        setBackground(DrawableFactory.createTransparentPressState());

        mGroup = new TextView(getContext());
        // An id is needed because the dot (RIGHT_OF) and the divider (BELOW) are positioned
        // relative to this label.
        mGroup.setId(generateViewId());
        mGroup.setTextSize(12);
        mGroup.setTextColor(getResources().getColor(R.color.background_line_dark));
        mGroup.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        lp.leftMargin = mPadding;
        addView(mGroup, lp);

        mDot = new View(getContext());
        // The radius of 1000 is far larger than the dot's side of mMinPadding pixels, so the
        // square view is drawn round.
        mDot.setBackground(DrawableFactory.createRoundedSolidDrawable(1000, getResources().getColor(R.color.bkt_red_4), 0, 0));
        lp = new LayoutParams(mMinPadding, mMinPadding);
        lp.addRule(RelativeLayout.RIGHT_OF, mGroup.getId());
        lp.leftMargin = mMinPadding;
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(mDot, lp);

        mState = new TextView(getContext());
        mState.setTextSize(12);
        mState.setGravity(Gravity.CENTER_VERTICAL);
        mState.setCompoundDrawablePadding(DimenUtil.dip2px(16));
        // Vertical padding is a quarter of 15dp, e.g. 22 >> 1 = 11 px, half the horizontal
        // padding.
        mState.setPadding(mMinPadding, mMinPadding >> 1, mMinPadding, mMinPadding >> 1);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.rightMargin = mPadding;
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(mState, lp);

        View divider = new View(getContext());
        divider.setBackgroundColor(getResources().getColor(R.color.very_light_dark));
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, DimenUtil.dip2px(1));
        // Placed below the group label, so the row's height is the label height plus 1dp.
        lp.addRule(RelativeLayout.BELOW, mGroup.getId());
        addView(divider, lp);
    }

    public final void renderData(final BMManageMatch data, BMCrm crm) {
        mGroup.setText(data.getGroup());
        mState.setText(data.getStateDesc());
        // The dot shows only when the total count is above zero. Using GONE does not move the
        // state label, because that label is pinned to the parent's right edge.
        mDot.setVisibility(data.getTotalCount() > 0 ? VISIBLE : GONE);
        // Passing 0 as crmState skips the negative-crm branch, so this row's colors depend on the
        // match state alone.
        checkStateDescColor(0, data.getState(), mState, getResources());
    }

    // A negative crm state takes precedence; otherwise the label is colored by the match state.
    public static void checkStateDescColor(int crmState, int matchState, TextView tx, Resources res) {
        // Returns early so a negative crm state is not overwritten by the match-state colors
        // below.
        if (crmState < 0) {
            tx.setTextColor(res.getColor(R.color.activity_orange));
            tx.setBackgroundColor(0xfffeefe8);
            return;
        }
        // Only states -1 to 3 set colors. Any other value changes nothing, so the label keeps
        // whatever text and background colors it had before.
        if (matchState == -1) {
            tx.setTextColor(res.getColor(R.color.match_win_green));
            tx.setBackgroundColor(0xffe6f8ef);
        } else if (matchState == 0) {
            tx.setTextColor(0xfffe1919);
            tx.setBackgroundColor(0xffffefee);
        } else if (matchState == 1) {
            tx.setTextColor(0xfffe1919);
            tx.setBackgroundColor(0xffffefee);
        } else if (matchState == 2) {
            tx.setTextColor(0xff3972fe);
            tx.setBackgroundColor(0xffe9f0ff);
        } else if (matchState == 3) {
            // State 3 derives both colors from one base color, at 50% alpha for the text and 5%
            // for the background.
            tx.setTextColor(ColorUtil.applyAlpha(0xff191919, 0.5f));
            tx.setBackgroundColor(ColorUtil.applyAlpha(0xff191919, 0.05f));
        }
    }


}
