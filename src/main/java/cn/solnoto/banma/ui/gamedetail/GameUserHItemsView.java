/*
 * Shows a titled vertical list of players. renderData stores the game and team ids and the list,
 * then rebuilds the children as the title followed by one row per player, each filled with an
 * avatar and a name. Rows come from getItemView, which keeps them in mItems for reuse. One
 * listener handles every click: the title opens the game's user list, and a row opens the personal
 * page of the player at the index stored as its tag.
 */
package cn.solnoto.banma.ui.gamedetail;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;

import app.net.ServerConfig;

import app.util.AccountManager;
import app.util.BMBaseRouter;
import app.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

import app.common.DrawableFactory;
import app.common.DensityUtil;

public class GameUserHItemsView extends LinearLayout implements View.OnClickListener {

    private int mStatus ;
    private TextView mTitle ;

    /**
     * Row cache indexed by player position. It only grows, so rows built for a longer list stay
     * available after a shorter one.
     */
    private List<ViewGroup> mItems = new ArrayList<>() ;

    private String mTeamId ;
    private String mGameId ;

    private List<AttendPlayer> mList ;

    public GameUserHItemsView(Context context) {
        this(context, null);
    }

    public GameUserHItemsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
        initListener();
    }

    /**
     * Returns the cached row for p, or inflates and caches a new one. A new row is appended at
     * index size(), so callers must ask for positions in order from 0, as the loop in renderData
     * does.
     */
    private ViewGroup getItemView(int p) {
        if (p >= mItems.size()) {
            LinearLayout LL = (LinearLayout) View.inflate(getContext(), R.layout.sm_player_item_view, null);
            LL.setOnClickListener(this);
            LL.setPadding(DensityUtil.dip2px(15), 0, 0, 0);
            LL.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(35)));
            LL.setBackground(DrawableFactory.createTransparentPressState());
            mItems.add(LL);
            return LL;
        } else {
            return mItems.get(p);
        }
    }


    private void initListener() {
        mTitle.setOnClickListener(this);
    }

    private void setupView() {
        setOrientation(VERTICAL);
        int topPadding = DensityUtil.dip2px(10);
        int leftPadding = DensityUtil.dip2px(15);
        // Halved to 5dp. For example, if dip2px(10) gives 30, both this view and its title get
        // 15px of top and bottom padding.
        topPadding >>= 1 ;
        setPadding(0, topPadding, 0, topPadding);
        mTitle = new TextView(getContext());
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mTitle.setTextColor(getResources().getColor(R.color.text_color_gray));
        mTitle.setBackground(DrawableFactory.createTransparentPressState());
        mTitle.setPadding(leftPadding, topPadding, leftPadding, topPadding);
        LayoutParams LL = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mTitle, LL);
    }

    @Override
    public void onClick(View v) {
        // Only the title is a TextView. Rows are LinearLayouts, so anything else is a row whose
        // tag is its index into mList.
        if (v instanceof TextView) {
            BMBaseRouter.BMGameUserListActivity3(mTeamId, mGameId);
        } else {
            int p = (int) v.getTag();
            AttendPlayer attendPlayer = mList.get(p);
            BMBaseRouter.BMPersonalCenterActivity(attendPlayer.getId(), null, false);
        }
    }

    public final void renderData(int status, String title, Spanned titleSpanned, List<AttendPlayer> list, String gameId, String teamId) {
        mGameId = gameId ;
        mTeamId = teamId ;
        mList = list ;
        mStatus = status ;
        // Detaches the title and the cached rows so they can be added again, because adding a view
        // that still has a parent throws.
        removeAllViews();
        // Without a ready-made title, builds one from the title text and the list size inside a
        // font tag; for example, a list of 4 players shows 4 after the title.
        if (titleSpanned == null && mList != null) {
            mTitle.setText(Html.fromHtml(String.format("%s<font color='#CC3232'>%d</font>人", title, list.size())));
        } else {
            mTitle.setText(titleSpanned);
        }
        addView(mTitle);
        if (list != null) {
            int len = list.size();
            for (int i = 0; i < len; i++) {
                AttendPlayer p = list.get(i);
                ViewGroup v = getItemView(i);
                // Assumes the row layout's child 0 is the avatar ImageView and child 1 is the name
                // TextView.
                ImageLoader2.displayImage(getContext(),
                        ServerConfig.getSizedImageUrlMode1(p.getAvatar(), 2), (ImageView) v.getChildAt(0), 100);
                TextView mName = ((TextView) v.getChildAt(1));
                mName.setText(AccountManager.getInstance().getRemarkName(p.getId(), p.getNickName()));
                v.setTag(i);
                addView(v);
            }
        }
    }
}
