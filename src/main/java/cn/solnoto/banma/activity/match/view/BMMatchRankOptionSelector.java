/*
 * A vertical, scrollable list of stat-category buttons. There are 29 in all: basketball, rugby,
 * frisbee and two soccer sets, all built once. Each button's text is its visible label and its
 * hint holds a request key. renderData picks the index set for a sport, hides every other button
 * and selects the first visible one. onClick keeps exactly one button selected and reports the
 * choice. getSelectValue turns the selected button into a stats role, label and stats type
 * according to the sport last given to renderData.
 */
package cn.solnoto.banma.activity.match.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.common.ColorUtil;
import app.common.DensityUtil;
import app.common.DrawableFactory;

import cn.solnoto.banma.home.R;

public class BMMatchRankOptionSelector extends ScrollView implements View.OnClickListener {
    private TextView mTarget;
    private LinearLayout mLayout;
    private int mNormalTextColor;
    private int mSelectTextColor;
    private Drawable mSelectBg;
    private Drawable mNormalBg;
    private int mBtnHeight;
    private OnScoreTypeSelectListener scoreTypeListener;

    private String mSportType;
    private int mMatchStatsEnabled;
    /**
     * Each array lists child indices into mLayout in ascending order, as renderData's single
     * forward pass requires. Index 0 and index 1 are both "得分" with the same hint: soccer uses 0
     * and basketball uses 1. The two rugby arrays differ only in child 14.
     */
    private final int[] childIndex4Bkt = new int[] { 1, 2, 4, 5, 6 };
    private final int[] childIndex4Rugby = new int[] { 7, 8, 9, 10, 11, 12, 13, 15 };
    private final int[] childIndex4Rugby2 = new int[] { 7, 8, 9, 10, 11, 12, 13, 14, 15 };
    private final int[] childIndex4Soccer = new int[] { 0, 2, 3 };
    private final int[] childIndex4Disc = new int[] { 16, 17, 18 };
    private final int[] childIndex4Soccer2 = new int[] { 19, 20, 21, 22, 23, 24, 25, 26, 27, 28 };

    public BMMatchRankOptionSelector(Context context) {
        this(context, null);
    }

    public BMMatchRankOptionSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    private void createBtn(LinearLayout layout, String text, String hint) {
        TextView btn = new TextView(getContext());
        btn.setText(text);
        btn.setHint(hint);
        btn.setTextColor(ColorUtil.createTextColor(mNormalTextColor, mSelectTextColor));
        // The request key is stored as the hint. Because every button always has text, TextView
        // never displays the hint, so it works purely as data for getSelectValue.
        btn.setBackground(DrawableFactory.createStateListDrawable(mNormalBg, mSelectBg, mSelectBg,null));
        btn.setGravity(Gravity.CENTER);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        btn.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mBtnHeight));
        btn.setOnClickListener(this);
        layout.addView(btn);
    }

    private void setupView() {
        Resources resources = getResources();
        setVerticalScrollBarEnabled(false);
        // The 1px right padding keeps the buttons off the 1px right edge drawn by the background
        // layer.
        setPadding(0, 0, 1, 0);
        setBackground(DrawableFactory.createInsetColorLayer(0, 0, 1, 0,
                resources.getColor(R.color.bkt_gray_82), resources.getColor(R.color.background_gray)));
        mNormalTextColor = resources.getColor(R.color.text_color_gray);
        mSelectTextColor = resources.getColor(R.color.bkt_red_48);
        mNormalBg = new ColorDrawable(Color.TRANSPARENT);
        mSelectBg = new ColorDrawable(Color.WHITE);
        mBtnHeight = DensityUtil.dp(51);
        mLayout = new LinearLayout(getContext());
        mLayout.setOrientation(LinearLayout.VERTICAL);
        addView(mLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        createBtn(mLayout, "得分", "GetBMShooterScores");
        createBtn(mLayout, "得分", "GetBMShooterScores");
        createBtn(mLayout, "助攻", "GetBMAssisterScores");
        createBtn(mLayout, "红黄", "GetRedOrYellowCardByBMMatchId");
        createBtn(mLayout, "篮板", "GetBMRebounds");
        createBtn(mLayout, "抢断", "GetBMSteals");
        createBtn(mLayout, "盖帽", "GetBMBlocks");

        createBtn(mLayout, "传球达阵\nPaTD", "passTd");
        createBtn(mLayout, "接球达阵\nRecTD", "recTd");
        createBtn(mLayout, "跑球达阵\nRshTD", "rushTd");
        createBtn(mLayout, "传球码数\nPaYds", "passYds");
        createBtn(mLayout, "接球码数\nRecYds", "recYds");
        createBtn(mLayout, "跑球码数\nRshYds", "rushYds");
        createBtn(mLayout, "抄截\nInt", "int");
        createBtn(mLayout, "拔旗\nFlag Pull", "flagPull");
        createBtn(mLayout, "擒杀\nSack", "sack");

        createBtn(mLayout, "得分", "score");
        createBtn(mLayout, "助攻", "assist");
        createBtn(mLayout, "拦截", "interception");

        createBtn(mLayout, "进球", "goal");
        createBtn(mLayout, "助攻", "assist");
        createBtn(mLayout, "射正", "onTarget");
        createBtn(mLayout, "关键传球", "keyPass");
        createBtn(mLayout, "过人成功", "dribblePast");
        createBtn(mLayout, "抢断", "intercept");
        createBtn(mLayout, "犯规", "foul");
        createBtn(mLayout, "黄牌", "yellowCard");
        createBtn(mLayout, "红牌", "redCard");
        createBtn(mLayout, "扑救", "rescue");

        // Until renderData is called, the first child (the soccer "得分") is the selection.
        mTarget = (TextView) mLayout.getChildAt(0);
        mTarget.setSelected(true);
    }

    /**
     * Returns the label, which for rugby buttons includes the embedded newline. It is null only if
     * mTarget is null.
     */
    public final String getSelectType() {
        if (mTarget != null) {
            return mTarget.getText().toString();
        }
        return null;
    }

    /**
     * Returns {statsRole, label, statsType}. For rugby, frisbee, and soccer with stats enabled,
     * the role is a fixed endpoint and the hint becomes statsType. Otherwise the hint itself is
     * the role and statsType stays null. For example, basketball "篮板" gives
     * {"GetBMRebounds","篮板",null}, while rugby "传球达阵" gives {"GetBMRugbyMatchPlayerStats", its
     * label, "passTd"}. Before renderData, mSportType is null, so the last branch applies.
     */
    public final String[] getSelectValue() {
        if (mTarget != null) {
            String statsType = null;
            String selectType = mTarget.getText().toString();
            String statsRole;
            if ("橄榄球".equals(mSportType)) {
                statsRole = "GetBMRugbyMatchPlayerStats";
                statsType = (String) mTarget.getHint();
            } else if ("飞盘".equals(mSportType)) {
                statsRole = "GetBMMatchPlayerStatsFrisbee";
                statsType = (String) mTarget.getHint();
            } else if ("足球".equals(mSportType)) {
                if (mMatchStatsEnabled == 1) {
                    statsRole = "XGetBMFootballMatchPlayerStats";
                    statsType = (String) mTarget.getHint();
                } else {
                    statsRole = (String) mTarget.getHint();
                }
            } else {
                statsRole = (String) mTarget.getHint();
            }
            return new String[] { statsRole, selectType, statsType };
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // Tapping the already selected button neither changes anything nor fires the listener.
        if (v == mTarget) return;
        int nCount = mLayout.getChildCount();
        for (int i = 0; i < nCount; i++) {
            View child = mLayout.getChildAt(i);
            if (child == v) {
                child.setSelected(true);
                mTarget = (TextView) child;
            } else {
                child.setSelected(false);
            }
        }
        if (scoreTypeListener != null) {
            String[] vs = getSelectValue();
            if (vs != null) {
                // Only the role and the label reach the listener; the third element, statsType, is
                // not passed on.
                scoreTypeListener.onScoreTypeSelected(vs[0], vs[1]);
            }
        }
    }

    /**
     * Any sport string other than basketball, rugby or frisbee (null included) takes the soccer
     * branch. There, matchStatsEnabled == 1 selects the ten-item set instead of the three-item
     * one.
     */
    public void renderData(String sportType, String position, int matchStatsEnabled) {
        this.mSportType = sportType;
        this.mMatchStatsEnabled = matchStatsEnabled;
        int[] select = childIndex4Bkt;
        if ("篮球".equals(sportType)) {
            select = childIndex4Bkt;
        } else if ("橄榄球".equals(sportType)) {
            select = childIndex4Rugby;
            // For rugby, a position containing "腰旗" or "装备" adds child 14 to the visible set.
            if (position != null && (position.contains("腰旗") || position.contains("装备"))) {
                select = childIndex4Rugby2;
            }
            // With "装备", child 14's label becomes "擒抱\nTackle" while its hint stays "flagPull". No
            // branch sets the text back on later calls.
            if (position != null && position.contains("装备")) {
                ((TextView) mLayout.getChildAt(14)).setText("擒抱\nTackle");
            }
        } else if ("飞盘".equals(sportType)) {
            select = childIndex4Disc;
        } else {
            if (this.mMatchStatsEnabled == 1) {
                select = childIndex4Soccer2;
            } else {
                select = childIndex4Soccer;
            }
        }
        int count = mLayout.getChildCount();
        int index = 0;
        // A single pass uses index as a cursor into select. When the child index equals
        // select[index], the child is shown and the cursor advances. Once the cursor reaches the
        // last entry it stays there, so later children never match again. Example with the
        // basketball set {1,2,4,5,6}: child 0 is hidden, 1 and 2 are shown, 3 is hidden, 4 through
        // 6 are shown, and 7 through 28 are hidden.
        for (int i = 0; i < count; i++) {
            View child = mLayout.getChildAt(i);
            child.setSelected(false);
            if (i == select[index]) {
                child.setVisibility(View.VISIBLE);
                if (index < select.length - 1) {
                    index++;
                }
            } else {
                child.setVisibility(View.GONE);
            }
        }
        // Every call resets the selection to the first visible button without notifying the
        // listener, so callers should read getSelectValue themselves after rendering.
        mTarget = (TextView) mLayout.getChildAt(select[0]);
        mTarget.setSelected(true);
    }

    public final void setOnScoreTypeSelectListener(OnScoreTypeSelectListener listener) {
        this.scoreTypeListener = listener;
    }

    public interface OnScoreTypeSelectListener {
        void onScoreTypeSelected(String statsRole, String selectType);
    }
}
