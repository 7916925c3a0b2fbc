/*
 * Draws a header bar of four sort columns (letter, role, position, number) for a member list. The
 * chosen column and its direction are kept in a shared BMSortMemberModel. Taps on a column's
 * container are mapped to an index 0–3 and passed to setOrderBtn, which updates the model and
 * notifies the SortSelectListener. setOrderBtn changes no views; only setupView recolours the
 * headers from the model. setupView must run first to supply the model, and the listener must be
 * set before any tap or preSortMember, because both are dereferenced without checks.
 */
package cn.solnoto.banma.activity.team.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.team.model.BMSortMemberModel;
import cn.solnoto.banma.home.R;

import app.common.StringUtils;

public class SortMemberView extends LinearLayout implements View.OnClickListener {
    /**
     * Public label views; taps are caught by the RelativeLayout containers, not by these
     * TextViews.
     */
    public TextView letterBtn;
    public TextView roleBtn;
    public TextView positionBtn;
    public TextView numberBtn;
    /**
     * Holds the active column index, one "clicked again" flag per column and the direction flag
     * that setupView reads.
     */
    private BMSortMemberModel mSortMemberModel;
    private SortSelectListener mSelectListener;
    private RelativeLayout rlSortPosition;
    private RelativeLayout rlSortLetter;
    private RelativeLayout rlSortRole;
    private RelativeLayout rlSortNumber;

    public SortMemberView(Context context) {
        this(context, null);
    }

    public SortMemberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.sort_item_view, this);
        findViews();
    }

    private void findViews() {
        letterBtn = (TextView) findViewById(R.id.sort_detail_info);
        roleBtn = (TextView) findViewById(R.id.sort_player_role);
        positionBtn = (TextView) findViewById(R.id.sort_position);
        rlSortPosition = (RelativeLayout) findViewById(R.id.rl_sort_position);
        numberBtn = (TextView) findViewById(R.id.sort_number);
        rlSortLetter = (RelativeLayout) findViewById(R.id.rl_sort_detail_info);
        rlSortRole = (RelativeLayout) findViewById(R.id.rl_sort_player_role);
        rlSortNumber = (RelativeLayout) findViewById(R.id.rl_sort_number);
        // Listening on the containers makes a tap anywhere in a header cell count.
        rlSortLetter.setOnClickListener(this);
        rlSortRole.setOnClickListener(this);
        rlSortPosition.setOnClickListener(this);
        rlSortNumber.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Maps container ids to indices: detail info 0, player role 1, position 2, number 3. Any
        // other id is ignored.
        int id = v.getId();
        if (id == R.id.rl_sort_detail_info) {
            setOrderBtn(0);
        } else if (id == R.id.rl_sort_player_role) {
            setOrderBtn(1);
        } else if (id == R.id.rl_sort_position) {
            setOrderBtn(2);
        } else if (id == R.id.rl_sort_number) {
            setOrderBtn(3);
        }
    }

    /**
     * Forces column 0 and notifies the listener without touching the per-column flags or
     * redrawing.
     */
    public void preSortMember() {
        mSortMemberModel.setSortPosition(0);
        mSortMemberModel.setLetterBtnSelect(true);
        mSelectListener.sortSelect(0);
    }

    /**
     * The reset cases always clear the newly chosen column's own flag, so moving to a different
     * column always starts with the direction flag true. Lower-index columns keep their flags when
     * switching upward, but switching to any column clears its flag first.
     */
    public void setOrderBtn(int sortPosition) {
        if (sortPosition != mSortMemberModel.getSortPosition()) {
            switch (sortPosition) {
                case 0:
                    mSortMemberModel.setLetterClickAgain(false);
                    mSortMemberModel.setRoleClickAgain(false);
                    mSortMemberModel.setPositionClickAgain(false);
                    mSortMemberModel.setNumberClickAgain(false);
                    break;
                case 1:
                    mSortMemberModel.setRoleClickAgain(false);
                    mSortMemberModel.setPositionClickAgain(false);
                    mSortMemberModel.setNumberClickAgain(false);
                    break;
                case 2:
                    mSortMemberModel.setPositionClickAgain(false);
                    mSortMemberModel.setNumberClickAgain(false);
                    break;
                case 3:
                    mSortMemberModel.setNumberClickAgain(false);
                    break;
            }
            mSortMemberModel.setSortDownUpIndicate(true);
            mSortMemberModel.setSortPosition(sortPosition);
        }
        // A repeated click on the same column toggles the sort direction
        if (sortPosition == 0) {
            // Trace for column 2: on the first tap the flag is false, so the direction becomes
            // true and the flag true. A second tap flips both to false, and a third tap makes them
            // true again, so repeated taps alternate.
            if (!mSortMemberModel.isLetterClickAgain()) {
                mSortMemberModel.setSortDownUpIndicate(true);
                mSortMemberModel.setLetterClickAgain(true);
            } else {
                mSortMemberModel.setSortDownUpIndicate(false);
                mSortMemberModel.setLetterClickAgain(false);
            }
        } else if (sortPosition == 1) {
            if (!mSortMemberModel.isRoleClickAgain()) {
                mSortMemberModel.setSortDownUpIndicate(true);
                mSortMemberModel.setRoleClickAgain(true);
            } else {
                mSortMemberModel.setSortDownUpIndicate(false);
                mSortMemberModel.setRoleClickAgain(false);
            }
        } else if (sortPosition == 2) {
            if (!mSortMemberModel.isPositionClickAgain()) {
                mSortMemberModel.setSortDownUpIndicate(true);
                mSortMemberModel.setPositionClickAgain(true);
            } else {
                mSortMemberModel.setSortDownUpIndicate(false);
                mSortMemberModel.setPositionClickAgain(false);
            }
        } else if (sortPosition == 3) {
            if (!mSortMemberModel.isNumberClickAgain()) {
                mSortMemberModel.setSortDownUpIndicate(true);
                mSortMemberModel.setNumberClickAgain(true);
            } else {
                mSortMemberModel.setSortDownUpIndicate(false);
                mSortMemberModel.setNumberClickAgain(false);
            }
        }
        // Called on every tap, including repeats on the same column, with the index as
        // sortStrategy.
        mSelectListener.sortSelect(sortPosition);
    }

    /**
     * Rebinds the header from the model. The position column's visibility follows the model's
     * flag, then every header is reset, and only the active column is highlighted.
     */
    public void setupView(BMSortMemberModel sortMemberModel) {
        mSortMemberModel = sortMemberModel;
        if (sortMemberModel.isHasPositionSort()) {
            rlSortPosition.setVisibility(VISIBLE);
        } else {
            rlSortPosition.setVisibility(GONE);
        }
        // Clearing first removes the highlight from whichever header was active before.
        clearSortColor();
        if (sortMemberModel.getSortPosition() == 0) {
            if (!mSortMemberModel.isSortDownUpIndicate()) {
                // Only the end (right) drawable is set, and 0 means no drawable on the other
                // sides. A false direction flag shows playerlist_icon_tg and a true one shows tg2.
                letterBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.playerlist_icon_tg, 0);
            } else {
                letterBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.playerlist_icon_tg2, 0);
            }
            // The active header gets red text; the others stay gray with the tg0 icon from
            // clearSortColor.
            letterBtn.setTextColor(getResources().getColor(R.color.text_color_red));
        } else if (sortMemberModel.getSortPosition() == 1) {
            if (!mSortMemberModel.isSortDownUpIndicate()) {
                roleBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.playerlist_icon_tg, 0);
            } else {
                roleBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.playerlist_icon_tg2, 0);
            }
            roleBtn.setTextColor(getResources().getColor(R.color.text_color_red));
        } else if (sortMemberModel.getSortPosition() == 2) {
            if (!mSortMemberModel.isSortDownUpIndicate()) {
                positionBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.playerlist_icon_tg, 0);
            } else {
                positionBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.playerlist_icon_tg2, 0);
            }
            positionBtn.setTextColor(getResources().getColor(R.color.text_color_red));
        } else if (sortMemberModel.getSortPosition() == 3) {
            if (!mSortMemberModel.isSortDownUpIndicate()) {
                numberBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.playerlist_icon_tg, 0);
            } else {
                numberBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.playerlist_icon_tg2, 0);
            }
            numberBtn.setTextColor(getResources().getColor(R.color.text_color_red));
        }
    }

    public void setSortSelectListener(SortSelectListener selectListener) {
        mSelectListener = selectListener;
    }

    private void clearSortColor() {
        letterBtn.setTextColor(getResources().getColor(R.color.text_color_gray));
        letterBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.playerlist_icon_tg0, 0);
        roleBtn.setTextColor(getResources().getColor(R.color.text_color_gray));
        roleBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.playerlist_icon_tg0, 0);
        positionBtn.setTextColor(getResources().getColor(R.color.text_color_gray));
        positionBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.playerlist_icon_tg0, 0);
        numberBtn.setTextColor(getResources().getColor(R.color.text_color_gray));
        numberBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.playerlist_icon_tg0, 0);
    }

    public void setupSportType(String sportType) {
        // A null or empty sport type leaves all columns as they are.
        if (!StringUtils.isEmpty(sportType)) {
            // Table tennis and badminton have no role, number or position sorting
            if (sportType.equals("乒乓球") || sportType.equals("羽毛球")) {
                rlSortRole.setVisibility(GONE);
                rlSortNumber.setVisibility(GONE);
                rlSortPosition.setVisibility(GONE);
            }
        }
    }

    public interface SortSelectListener {
        /**
         * sortStrategy is the column index 0–3 used by setOrderBtn.
         */
        void sortSelect(int sortStrategy);
    }
}
