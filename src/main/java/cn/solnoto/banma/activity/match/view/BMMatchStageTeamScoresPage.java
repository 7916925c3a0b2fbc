/*
 * Hosts the standings for one match stage, choosing the child by the stage's rule type. A stage
 * whose ruleType equals "淘汰赛" gets a BMMatchStageKnockoutPage, and any other gets a
 * BMMatchStageRankView. Each child is created at most once and then kept. Scroll checks, flings
 * and onDestroy are passed to whichever child exists.
 */
package cn.solnoto.banma.activity.match.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.solnoto.bmbase.model.BMStageModel;

public class BMMatchStageTeamScoresPage extends RelativeLayout {


    private final String mMatchId;

    private BMMatchStageRankView mRankView;
    private BMMatchStageKnockoutPage mKnockoutPage;
    private BMStageModel mStage;

    public BMMatchStageTeamScoresPage(Context context, String matchId) {
        super(context);
        mMatchId = matchId;
    }

    public final void renderData(BMStageModel stage) {
        mStage = stage;
        // ruleType must be non-null, or equals throws. A later call with the same kind of stage
        // keeps the existing child, which still uses the stage it was built with. A call with the
        // other kind adds a second child beside the first.
        if (mStage.ruleType.equals("淘汰赛")) {
            if (mKnockoutPage == null) {
                mKnockoutPage = new BMMatchStageKnockoutPage(getContext(), mMatchId, mStage);
                ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                addView(mKnockoutPage, params);
            }
        } else {
            if (mRankView == null) {
                mRankView = new BMMatchStageRankView(getContext(), mMatchId, mStage);
                ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                addView(mRankView, params);
            }
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // When both children exist, the rank view is asked first.
        if (mRankView != null) {
            return mRankView.canScrollVertically(direction);
        } else if (mKnockoutPage != null) {
            return mKnockoutPage.canScrollVertically(direction);
        }
        return false;
    }

    public final void fling(int velocityX, int velocityY) {
        if (mRankView != null) {
            mRankView.fling(velocityX, velocityY);
        } else if (mKnockoutPage != null) {
            // The knockout page is passed only the vertical velocity.
            mKnockoutPage.fling(velocityY);
        }
    }

    public final void onDestroy() {
        if (mRankView != null) {
            mRankView.onDestroy();
        }
        if (mKnockoutPage != null) {
            mKnockoutPage.onDestroy();
        }
    }
}
