/*
 * Builds a card in code that shows a title bar and a top-three podium of team member stats, each
 * column holding an avatar, a name and a value tag, plus an empty-state line. The constructor lays
 * out every child once through setupView, sizing most of them as fractions of half the screen
 * width less a margin. renderData then fills the views from a list of BMTeamUserStats. It first
 * hides all three columns and their rank badges, then reveals one column per list entry up to
 * three, or shows the empty-state text instead.
 */
package cn.solnoto.banma.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;

import app.net.ServerConfig;

import app.util.ImageLoader2;

import text.StringChecker;

import cn.solnoto.banma.home.R;
import cn.solnoto.banma.model.BMTeamUserStats;

import java.util.List;

public class BMTeamDataRank extends RelativeLayout {

    /**
     * Shown only when renderData gets a list that StringUtils.isEmpty reports as empty; it starts
     * GONE so a new card shows nothing until data arrives.
     */
    private TextView mEmpty;
    private TextView mTitle;
    /**
     * Each avatar's parent is its column LinearLayout, and renderData shows or hides the whole
     * column through getParent, so each avatar must stay a direct child of its column.
     */
    private ImageView mAvatar1;
    private ImageView mAvatar2;
    private ImageView mAvatar3;
    /**
     * Value tag under each name: the entry's rate when StringChecker accepts it, otherwise its
     * count followed by the unit.
     */
    private TextView mStart1;
    private TextView mStart2;
    private TextView mStart3;
    private TextView mName1;
    private TextView mName2;
    private TextView mName3;
    /**
     * Rank badges are children of this RelativeLayout, not of the columns, so renderData hides and
     * shows them separately from their column.
     */
    private ImageView mRank1;
    private ImageView mRank2;
    private ImageView mRank3;

    /**
     * setupView runs here because renderData uses the fields it assigns; there is no other
     * constructor that creates the children.
     */
    public BMTeamDataRank(Context context) {
        super(context);
        setupView();
    }

    private void setupView() {
        // Base size for the layout; for example, if getScreenWidth returns 1080 and dp(26) returns
        // 78, width is (1080 - 78) / 2 = 501, and the fractions below scale from that.
        int width = (DensityUtil.getScreenWidth() - DensityUtil.dp(26)) / 2;

        setBackground(DrawableFactory.createRoundedSolidDrawable(DensityUtil.dp(4), 0, 1, 0xFFF3F3F3));
        mTitle = new TextView(getContext());
        // Generated ids let the RelativeLayout rules below (BELOW, RIGHT_OF, ALIGN_LEFT,
        // ALIGN_TOP) refer to these views.
        mTitle.setId(View.generateViewId());
        mTitle.setBackground(DrawableFactory.createCornerGradientDrawable(DensityUtil.dp(4), 0, 0, 0, new int[]{0xFFFFCB62, 0xFFF6E0A0}, GradientDrawable.Orientation.LEFT_RIGHT));
        mTitle.setTextColor(0xFF3D3D3D);
        mTitle.setGravity(Gravity.CENTER_VERTICAL);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mTitle.setCompoundDrawablePadding(DensityUtil.dp(6));
        mTitle.setPadding(DensityUtil.dp(6), 0, 0, 0);
        // With width 501 the title bar is (int)(501 * 92f / 173) = 266 px wide.
        LayoutParams layoutParams = new LayoutParams((int) (width * 92f / 173), DensityUtil.dp(21));
        addView(mTitle, layoutParams);

        LinearLayout column1 = new LinearLayout(getContext());
        column1.setId(View.generateViewId());
        column1.setOrientation(LinearLayout.VERTICAL);
        column1.setGravity(Gravity.CENTER_HORIZONTAL);
        // Column widths are 0.4, 0.3 and 0.3 of width, e.g. 200 + 150 + 150 = 500 for width 501,
        // so the three columns together fill about one width.
        layoutParams = new LayoutParams((int) (width * 0.4), LayoutParams.MATCH_PARENT);
        // Column one gets a smaller top margin than the other two (0.09 against 0.138 of width,
        // e.g. 45 against 69 px), which raises the first-place column above the others to form the
        // podium.
        layoutParams.topMargin = (int) (width * 0.09f);
        layoutParams.addRule(BELOW, mTitle.getId());
        addView(column1, layoutParams);

        mAvatar1 = new ImageView(getContext());
        mAvatar1.setId(View.generateViewId());

        // First-place avatar is square at 0.25 of width (125 px for width 501); the other two use
        // 0.202 (101 px).
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (width * 0.25), (int) (width * 0.25));
        column1.addView(mAvatar1, params);

        mName1 = new TextView(getContext());
        mName1.setTextColor(0xFF6F6F6F);
        // Single line keeps long nicknames from growing the column height, which would shift the
        // tag below.
        mName1.setSingleLine();
        mName1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        mName1.setGravity(Gravity.CENTER_HORIZONTAL);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) (width * 0.03f);
        column1.addView(mName1, params);

        mStart1 = new TextView(getContext());
        mStart1.setTextColor(0xFFAC7B18);
        mStart1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        mStart1.setGravity(Gravity.CENTER_VERTICAL);
        mStart1.setPadding(DensityUtil.dp(2), 1, DensityUtil.dp(2), 1);
        mStart1.setBackground(DrawableFactory.createRoundedSolidDrawable(DensityUtil.dp(1), 0xFFFFEFC4, 0, 0));
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) (width * 0.044f);
        column1.addView(mStart1, params);

        // Placed over the top-left corner of its column; the negative top margin lifts it slightly
        // above the column's top edge.
        mRank1 = new ImageView(getContext());
        mRank1.setImageResource(R.drawable.bm_team_rank_1);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_LEFT, column1.getId());
        layoutParams.addRule(ALIGN_TOP, column1.getId());
        layoutParams.leftMargin = (int) (width * 0.05f);
        layoutParams.topMargin = -DensityUtil.dp(3);
        addView(mRank1, layoutParams);

        LinearLayout column2 = new LinearLayout(getContext());
        column2.setId(View.generateViewId());
        column2.setOrientation(LinearLayout.VERTICAL);
        column2.setGravity(Gravity.CENTER_HORIZONTAL);
        // Columns two and three share width and top margin, so their avatars sit level with each
        // other and lower than column one.
        layoutParams = new LayoutParams((int) (width * 0.3), LayoutParams.MATCH_PARENT);
        layoutParams.topMargin = (int) (width * 0.138f);
        layoutParams.addRule(BELOW, mTitle.getId());
        // Columns are chained left to right by RIGHT_OF, so column one must be added and given its
        // id before this rule refers to it.
        layoutParams.addRule(RIGHT_OF, column1.getId());
        addView(column2, layoutParams);

        mAvatar2 = new ImageView(getContext());
        mAvatar2.setId(View.generateViewId());
        params = new LinearLayout.LayoutParams((int) (width * 0.202), (int) (width * 0.202));
        column2.addView(mAvatar2, params);

        mName2 = new TextView(getContext());
        mName2.setTextColor(0xFF6F6F6F);
        mName2.setSingleLine();
        mName2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        mName2.setGravity(Gravity.CENTER_HORIZONTAL);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) (width * 0.03f);
        column2.addView(mName2, params);

        mStart2 = new TextView(getContext());
        mStart2.setTextColor(0xFFAC7B18);
        mStart2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        mStart2.setGravity(Gravity.CENTER_VERTICAL);
        mStart2.setPadding(DensityUtil.dp(2), 1, DensityUtil.dp(2), 1);
        mStart2.setBackground(DrawableFactory.createRoundedSolidDrawable(DensityUtil.dp(1), 0xFFFFEFC4, 0, 0));
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) (width * 0.044f);
        column2.addView(mStart2, params);

        mRank2 = new ImageView(getContext());
        mRank2.setImageResource(R.drawable.bm_team_rank_2);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_LEFT, column2.getId());
        layoutParams.addRule(ALIGN_TOP, column2.getId());
        layoutParams.leftMargin = (int) (width * 0.025f);
        layoutParams.topMargin = -DensityUtil.dp(5);
        addView(mRank2, layoutParams);

        LinearLayout column3 = new LinearLayout(getContext());
        column3.setId(View.generateViewId());
        column3.setOrientation(LinearLayout.VERTICAL);
        column3.setGravity(Gravity.CENTER_HORIZONTAL);
        layoutParams = new LayoutParams((int) (width * 0.3), LayoutParams.MATCH_PARENT);
        layoutParams.topMargin = (int) (width * 0.138f);
        layoutParams.addRule(BELOW, mTitle.getId());
        // Chains off column two, completing the first, second, third order from left to right.
        layoutParams.addRule(RIGHT_OF, column2.getId());
        addView(column3, layoutParams);

        mAvatar3 = new ImageView(getContext());
        mAvatar3.setId(View.generateViewId());
        params = new LinearLayout.LayoutParams((int) (width * 0.202), (int) (width * 0.202));
        column3.addView(mAvatar3, params);

        mName3 = new TextView(getContext());
        mName3.setSingleLine();
        mName3.setTextColor(0xFF6F6F6F);
        mName3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        mName3.setGravity(Gravity.CENTER_HORIZONTAL);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) (width * 0.03f);
        column3.addView(mName3, params);

        mStart3 = new TextView(getContext());
        mStart3.setTextColor(0xFFAC7B18);
        mStart3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        mStart3.setGravity(Gravity.CENTER_VERTICAL);
        mStart3.setPadding(DensityUtil.dp(2), 1, DensityUtil.dp(2), 1);
        mStart3.setBackground(DrawableFactory.createRoundedSolidDrawable(DensityUtil.dp(1), 0xFFFFEFC4, 0, 0));
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) (width * 0.044f);
        column3.addView(mStart3, params);

        mRank3 = new ImageView(getContext());
        mRank3.setImageResource(R.drawable.bm_team_rank_3);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_LEFT, column3.getId());
        layoutParams.addRule(ALIGN_TOP, column3.getId());
        layoutParams.leftMargin = (int) (width * 0.025f);
        layoutParams.topMargin = -DensityUtil.dp(5);
        addView(mRank3, layoutParams);

        mEmpty = new TextView(getContext());
        mEmpty.setVisibility(GONE);
        // The leading newline puts the text one line below its top, a line lower than where it
        // would otherwise start.
        mEmpty.setText("\n" + "暂无数据");
        mEmpty.setTextColor(0xFF3D3D3D);
        mEmpty.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Vertically centred in the card and indented 10 dp, in the area the hidden columns leave
        // empty.
        layoutParams.addRule(CENTER_VERTICAL);
        layoutParams.leftMargin = DensityUtil.dp(10);
        addView(mEmpty, layoutParams);
    }

    /**
     * Fills the card from teamUserStatsList, using at most its first three entries; later entries
     * are ignored. titleDrawable goes left of the title and findNoneDrawable left of the
     * empty-state text. unit is added after the count when an entry's rate is not valid.
     */
    public final void renderData(int titleDrawable, int findNoneDrawable, String title, List<BMTeamUserStats> teamUserStatsList, String unit) {

        // The title and its icon are set on every call, so the title bar stays visible even in the
        // empty state.
        mTitle.setCompoundDrawablesWithIntrinsicBounds(titleDrawable, 0, 0, 0);
        mTitle.setText(title);

        ((View) mAvatar1.getParent()).setVisibility(GONE);
        // Along with its column on the line above, every badge is hidden before filling. On a
        // reused card a shorter list would otherwise leave columns from an earlier call showing
        // stale entries.
        mRank1.setVisibility(GONE);
        ((View) mAvatar2.getParent()).setVisibility(GONE);
        mRank2.setVisibility(GONE);
        ((View) mAvatar3.getParent()).setVisibility(GONE);
        mRank3.setVisibility(GONE);

        // Non-empty branch: the first entry is always shown, and each further column is shown only
        // if the list is long enough, e.g. a list of size 2 shows columns one and two while column
        // three stays hidden from the reset.
        if (!StringUtils.isEmpty(teamUserStatsList)) {
            // Hidden here because an earlier call with an empty list may have made it visible.
            mEmpty.setVisibility(GONE);

            BMTeamUserStats teamUserStats1 = teamUserStatsList.get(0);
            mName1.setText(teamUserStats1.nickName);
            // A valid rate string is shown as is; otherwise the tag is built from count, e.g.
            // count 12 and unit "km" give "12 km". The %d format needs count to be an integral
            // type.
            if (StringChecker.isRateValid(teamUserStats1.rate)) {
                mStart1.setText(teamUserStats1.rate);
            } else {
                mStart1.setText(String.format("%d %s", teamUserStats1.count, unit));
            }

            // The avatar URL comes from ServerConfig.getSizedImageUrlMode1 applied to the entry's
            // avatar, and is loaded asynchronously into mAvatar1 by ImageLoader2.
            ImageLoader2.load(getContext(), ServerConfig.getSizedImageUrlMode1(teamUserStats1.avatar, 4), mAvatar1, 1000);
            ((View) mAvatar1.getParent()).setVisibility(VISIBLE);
            mRank1.setVisibility(VISIBLE);

            // Nested size checks keep get(1) and get(2) inside the list bounds.
            if (teamUserStatsList.size() > 1) {
                BMTeamUserStats teamUserStats2 = teamUserStatsList.get(1);
                mName2.setText(teamUserStats2.nickName);

                if (StringChecker.isRateValid(teamUserStats2.rate)) {
                    mStart2.setText(teamUserStats2.rate);
                } else {
                    mStart2.setText(String.format("%d %s", teamUserStats2.count, unit));
                }

                ImageLoader2.load(getContext(), ServerConfig.getSizedImageUrlMode1(teamUserStats2.avatar, 4), mAvatar2, 1000);
                ((View) mAvatar2.getParent()).setVisibility(VISIBLE);
                mRank2.setVisibility(VISIBLE);

                // Only reached when there are at least two entries, so the third column never
                // shows without the second.
                if (teamUserStatsList.size() > 2) {
                    BMTeamUserStats teamUserStats3 = teamUserStatsList.get(2);
                    mName3.setText(teamUserStats3.nickName);

                    if (StringChecker.isRateValid(teamUserStats3.rate)) {
                        mStart3.setText(teamUserStats3.rate);
                    } else {
                        mStart3.setText(String.format("%d %s", teamUserStats3.count, unit));
                    }

                    ImageLoader2.load(getContext(), ServerConfig.getSizedImageUrlMode1(teamUserStats3.avatar, 4), mAvatar3, 1000);
                    ((View) mAvatar3.getParent()).setVisibility(VISIBLE);
                    mRank3.setVisibility(VISIBLE);
                }
            }
        } else {
            // Empty branch: all three columns stay hidden from the reset, and only this text with
            // findNoneDrawable on its left is shown.
            mEmpty.setCompoundDrawablesWithIntrinsicBounds(findNoneDrawable, 0, 0, 0);
            mEmpty.setVisibility(VISIBLE);
        }
    }
}
