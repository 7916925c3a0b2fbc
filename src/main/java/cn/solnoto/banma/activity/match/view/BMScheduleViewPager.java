/*
 * Shows the schedule of one match, split into rounds: a row of round titles at the top, a pager of
 * round list pages in the middle, and a bottom action bar, hidden at first, with delete,
 * create-activity and create-game buttons. The constructor lays out the views, wires the
 * listeners, and then starts two asynchronous requests. The game-list response goes to renderData,
 * which builds mRounds, the one list that both the pager adapter and the title navigator read. The
 * required-step response goes to the helper view, and when its setStep returns false the action
 * bar is revealed. Round pages come from a small reuse pool and get their data when a page is
 * selected.
 */
package cn.solnoto.banma.activity.match.view;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.util.BMBaseRouter;
import util.ToastUtil;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import cn.solnoto.banma.activity.live.service.BMHomeService;
import cn.solnoto.banma.activity.match.model.BMCheckMatchGameRequiredModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMMatchGameListModel;
import cn.solnoto.bmbase.model.BMRoundInfo;
import cn.solnoto.bmbase.model.MatchItem;
import cn.solnoto.bmbase.ui.BMNavigationActivity;
import cn.solnoto.bmbase.widget.ScaleBoldTitleView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import p.norvaria.tan.widget.SkyScrollViewPagerLayout;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class BMScheduleViewPager extends RelativeLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Ordered tabs, one per round. renderData clears and refills this list, then notifies both
     * adapters. Positions in the pager and in the title row are indexes into this list.
     */
    private List<BMRoundInfo> mRounds = new ArrayList<>();
    private ViewPager mViewPager;
    private MagicIndicator mTypes;
    /**
     * Its selected state is the delete-mode flag. It is toggled in onClick and passed to each page
     * as that page is rendered.
     */
    public TextView mDeletes;
    private TextView mGame;
    private TextView mAct;
    private String mMatchId;
    /**
     * Set to the latest game-list response and handed to the next page rendered by onPageSelected,
     * then cleared, so later pages get null.
     */
    private BMMatchGameListModel mData;
    /**
     * Keeps the same response after mData is cleared. The create buttons read the match fields
     * from it.
     */
    private BMMatchGameListModel mDataOld;
    private BMMatchScheduleHelperView mHelp;
    private LinearLayout mBtns;
    private View mLine;
    private BMCheckMatchGameRequiredModel mCheckData;

    /**
     * The order matters: setupView creates the pager and buttons that initListener registers on,
     * and the requests start last so their callbacks find every view built.
     */
    public BMScheduleViewPager(Context context, String matchId) {
        super(context);
        mMatchId = matchId;
        setupView();
        initListener();
        getData();
        checkRequired();
    }

    /**
     * Only the success path changes the UI. A false return from setStep shows the bar and its
     * shadow line, and nothing here hides them again.
     */
    private void checkRequired() {
        BMHomeService.CheckBMMatchGameRequired(getContext(), mMatchId, new Response.Listener<BMCheckMatchGameRequiredModel>() {
            @Override
            public void onResponse(BMCheckMatchGameRequiredModel response) {
                mCheckData = response;
                if (!mHelp.setStep(mCheckData)) {
                    mBtns.setVisibility(View.VISIBLE);
                    mLine.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(error.getMessage());
            }
        });
    }

    /**
     * On success the response builds the rounds. On failure mRounds stays empty, so the pager has
     * no pages and onClick ignores taps.
     */
    private void getData() {
        BMHomeService.GetBMGamesByBMMatchId2(getContext(), mMatchId, -1, -1, new Response.Listener<BMMatchGameListModel>() {
            @Override
            public void onResponse(BMMatchGameListModel response) {
                renderData(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(error.getMessage());
            }
        });
    }

    /**
     * Pool of up to five pages that getFreePage fills lazily and reuses.
     */
    private BMScheduleListPage mPage0;
    private BMScheduleListPage mPage1;
    private BMScheduleListPage mPage2;
    private BMScheduleListPage mPage3;
    private BMScheduleListPage mPage4;

    // Reuses one of five cached pages that is not attached; creates a fresh one once all are in use
    private BMScheduleListPage getFreePage() {

        // Slots are checked in a fixed order, so the lowest slot that is unset or detached wins. A
        // page that destroyItem removed has no parent and is handed out again.
        if (mPage0 == null) {
            mPage0 = new BMScheduleListPage(getContext(), mMatchId);
            return mPage0;

        } else if (mPage0.getParent() == null) {
            return mPage0;

        } else if (mPage1 == null) {
            mPage1 = new BMScheduleListPage(getContext(), mMatchId);
            return mPage1;

        } else if (mPage1.getParent() == null) {
            return mPage1;

        } else if (mPage2 == null) {
            mPage2 = new BMScheduleListPage(getContext(), mMatchId);
            return mPage2;

        } else if (mPage2.getParent() == null) {
            return mPage2;

        } else if (mPage3 == null) {
            mPage3 = new BMScheduleListPage(getContext(), mMatchId);
            return mPage3;

        } else if (mPage3.getParent() == null) {
            return mPage3;

        } else if (mPage4 == null) {
            mPage4 = new BMScheduleListPage(getContext(), mMatchId);
            return mPage4;

        } else if (mPage4.getParent() == null) {
            return mPage4;

        } else {
            // Pages made here are not stored in a slot, so they are never reused.
            return new BMScheduleListPage(getContext(), mMatchId);

        }
    }

    /**
     * The same listener, this view, handles all three buttons; onClick tells them apart by
     * identity.
     */
    private void initListener() {
        mViewPager.addOnPageChangeListener(this);
        mDeletes.setOnClickListener(this);
        mAct.setOnClickListener(this);
        mGame.setOnClickListener(this);
    }

    /**
     * Rebuilds the tabs and picks the starting one. Example: a cup with 3 group rounds and 3
     * knockout rounds gives group rounds 1 to 3 at indexes 0 to 2, then 1/4决赛, 半决赛 and 决赛 with
     * rounds 1, 2 and 3 at indexes 3 to 5. A response with isGroupRound 0 and round 2 sets init to
     * 4.
     */
    private void renderData(BMMatchGameListModel model) {
        mData = model;
        mDataOld = model;
        MatchItem match = model.getMatch();
        mRounds.clear();

        int cur = model.getRound();
        int isGround = model.getIsGroupRound();

        // Stays 0 when no tab matches the current round, so the first tab opens.
        int init = 0;

        if ("cup".equals(match.getType())) {//杯赛
            for (int i = 0; i < match.getRoundCount(); i++) {
                BMRoundInfo info = new BMRoundInfo();
                info.roundType = 1;
                info.round = (short) (i + 1);
                info.name = String.format("小组赛 第%d轮", info.round);
                mRounds.add(info);
                // Group tabs match only when the response marks the current round as a group
                // round.
                if (isGround == 1 && cur == info.round) {
                    init = mRounds.size()-1;
                }
            }
            for (int i = match.getKnockoutRoundCount(); i > 0; i--) {
                BMRoundInfo info = new BMRoundInfo();
                info.roundType = 0;
                // Knockout rounds are numbered from 1 in play order, so the final's round equals
                // the knockout round count.
                info.round = (short) (match.getKnockoutRoundCount() - i + 1);
                if (i == 1) {
                    info.name = "决赛";
                } else if (i == 2) {
                    info.name = "半决赛";
                } else {
                    // For i of 3 or more the denominator is 2^(i-1): i=3 gives 1/4 and i=4 gives
                    // 1/8.
                    info.name = String.format("1/%d决赛", (int) Math.pow(2, i - 1));
                }
                mRounds.add(info);
                if (isGround == 0 && cur == info.round) {
                    init = mRounds.size()-1;
                }
            }
        } else {//联赛
            // League tabs are also roundType 1, so they only match when isGroupRound is 1.
            for (int j = 0; j < match.getRoundCount(); j++) {
                BMRoundInfo info = new BMRoundInfo();
                info.roundType = 1;
                info.round = (short) (j + 1);
                info.name = String.format("第%d轮", info.round);
                mRounds.add(info);
                if (isGround == 1 && cur == info.round) {
                    init = mRounds.size()-1;
                }
            }
        }

        // Both adapters read mRounds, so both must be told of the change; ViewPager throws if its
        // count changes without notification.
        mViewPager.getAdapter().notifyDataSetChanged();
        mTypes.getNavigator().notifyDataSetChanged();
        mViewPager.setCurrentItem(init, false);
        final int i = init;
        // setCurrentItem does not call onPageSelected when the item is unchanged, as with init 0.
        // The delayed call renders the starting page once children are laid out, since
        // getCurrentPage finds pages by their layout position.
        mViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                onPageSelected(i);
            }
        }, 300);
    }

    /**
     * The title adapter reads mRounds live. It has no indicator, and because the normal and
     * selected colors are the same, selection is not marked by color. ViewPagerHelper.bind
     * forwards pager scroll and selection events to the indicator.
     */
    private void renderTypes() {
        CommonNavigator navigator = new CommonNavigator(getContext());
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mRounds.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleBoldTitleView mTitle = new ScaleBoldTitleView(context);
                mTitle.setNormalColor(getResources().getColor(R.color.bkt_gray_2));
                mTitle.setSelectedColor(getResources().getColor(R.color.bkt_gray_2));
                BMRoundInfo info = mRounds.get(index);
                mTitle.setText(info.name);
                mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                mTitle.setMinScale(0.81f);
                // A tap scrolls the pager to that round with animation, which then triggers
                // onPageSelected.
                mTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return mTitle;
            }

        });
        mTypes.setNavigator(navigator);
        ViewPagerHelper.bind(mTypes, mViewPager);
    }

    /**
     * The title row and the button bar get generated ids before the pager and the shadow refer to
     * them in BELOW and ABOVE rules.
     */
    private void setupView() {
        mViewPager = new ViewPager(getContext());
        // ViewPager raises limits below 1 to 1, so normally the current page and one page on each
        // side are attached, which stays within the five pooled pages.
        mViewPager.setOffscreenPageLimit(0);
        mViewPager.setAdapter(new MyAdapter());

        mTypes = new MagicIndicator(getContext());
        mTypes.setId(View.generateViewId());
        renderTypes();
        LayoutParams lp = new LayoutParams(
                LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(45));
        lp.addRule(CENTER_HORIZONTAL);
        addView(mTypes, lp);

        mBtns = new LinearLayout(getContext());
        mBtns.setId(View.generateViewId());
        mBtns.setVisibility(GONE);
        mBtns.setOrientation(LinearLayout.HORIZONTAL);
        mBtns.setGravity(Gravity.CENTER_VERTICAL);
        mBtns.setBackgroundColor(Color.WHITE);
        LayoutParams lp_1 = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        lp_1.addRule(ALIGN_PARENT_BOTTOM);
        addView(mBtns, lp_1);

        // Equal-weight spaces on both sides share the leftover width, which centres the delete
        // button in the area left of the create buttons.
        mBtns.addView(new Space(getContext()), new LinearLayout.LayoutParams(0, 0, 3));

        int line_color = getResources().getColor(R.color.bkt_blue_3);

        int pading1 = DensityUtil.dp2px(16);
        // A quarter of 16dp, so 4dp; shifting right once more gives the 2dp corner radius used
        // below.
        int pading2 = pading1 >> 2;
        int padiE = DensityUtil.dp2px(10);

        mDeletes = new TextView(getContext());
        mDeletes.setText("删除比赛");
        mDeletes.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mDeletes.setTextColor(getResources().getColor(R.color.bkt_gray_67));
        // Half of 10dp, so 5dp between the icon and the text.
        mDeletes.setCompoundDrawablePadding(padiE >> 1);
        mDeletes.setGravity(Gravity.CENTER_HORIZONTAL);
        mDeletes.setPadding(pading1, padiE, pading1, padiE);
        mDeletes.setBackground(DrawableFactory.createTransparentPressState());
        mDeletes.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bm_icon_mg_deletes, 0, 0);
        LinearLayout.LayoutParams lp_2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mBtns.addView(mDeletes, lp_2);

        mBtns.addView(new Space(getContext()), new LinearLayout.LayoutParams(0, 0, 3));

        mAct = new TextView(getContext());
        mAct.setText("创建活动");
        mAct.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mAct.setPadding(pading1, pading1 >> 1, pading1, pading1 >> 1);
        mAct.setTextColor(line_color);
        mAct.setBackground(DrawableFactory.createNormalPressedDrawable(
                DrawableFactory.createRoundedSolidDrawable(
                        pading2 >> 1, Color.WHITE, 2, line_color),
                DrawableFactory.createRoundedSolidDrawable(
                        pading2 >> 1,
                        DrawableFactory.translucentDrawable.getColor(),
                        2, line_color)
        ));
        LinearLayout.LayoutParams lp_3 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mBtns.addView(mAct, lp_3);

        mGame = new TextView(getContext());
        mGame.setText("创建比赛");
        mGame.setPadding(pading1, pading1 >> 1, pading1, pading1 >> 1);
        mGame.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mGame.setTextColor(Color.WHITE);
        mGame.setBackground(DrawableFactory.createRoundedPressDrawable(line_color, pading2 >> 1));
        LinearLayout.LayoutParams lp_4 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // 20dp gap before the game button and 30dp after it.
        lp_4.leftMargin = padiE << 1;
        lp_4.rightMargin = padiE * 3;
        mBtns.addView(mGame, lp_4);


        LayoutParams lp_2b = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        lp_2b.addRule(BELOW, mTypes.getId());
        lp_2b.addRule(ABOVE, mBtns.getId());
        addView(mViewPager, lp_2b);

        // 10dp shadow strip above the bar, made visible together with the bar in checkRequired.
        mLine = new View(getContext());
        mLine.setVisibility(GONE);
        mLine.setBackgroundResource(R.drawable.my_hot_team_shadow);
        LayoutParams lp_5 = new LayoutParams(
                LayoutParams.MATCH_PARENT, DensityUtil.dp2px(10));
        lp_5.addRule(ABOVE, mBtns.getId());
        addView(mLine, lp_5);

        // Added after the pager and anchored below the title row, so when visible it covers the
        // pager area.
        mHelp = new BMMatchScheduleHelperView(mMatchId, getContext());
        mHelp.setVisibility(GONE);
        LayoutParams lp_6 = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp_6.addRule(BELOW, mTypes.getId());
        addView(mHelp, lp_6);
    }

    /**
     * Count and titles follow mRounds. Pages come from the pool instead of being built per
     * position.
     */
    public final class MyAdapter extends PagerAdapter {

        private MyAdapter() {}

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Detaching the page is what makes getFreePage treat it as free again.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return mRounds.size();
        }

        @Override
        public float getPageWidth(int position) {
            return 1f;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mRounds.get(position).name;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The page is only positioned here; its round data arrives through onPageSelected or
            // refresh.
            BMScheduleListPage view = getFreePage();
            view.pos = position;
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

    }

    /**
     * Re-runs the requirement check only while the helper view is showing, so the bar can appear
     * once setStep returns false.
     */
    public final void onMyResume() {
        if (mHelp != null && mHelp.getVisibility() == VISIBLE) {
            checkRequired();
        }
    }

    public final void onMyDestroy() {


    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Posted so the page at the new position is laid out before getCurrentPage looks for it. The
     * first page rendered after a load receives the full response, and each later selection passes
     * null together with the current delete mode.
     */
    @Override
    public void onPageSelected(final int position) {
        post(new Runnable() {
            @Override
            public void run() {
                BMScheduleListPage cur = getCurrentPage();
                if (cur != null) {
                    cur.renderData(mRounds.get(position), mData, mDeletes.isSelected());
                    if (mData != null) {
                        mData = null;
                    }
                }
            }
        });
    }

    // Tells the nearest enclosing scroll layout whether a page drag is in progress
    @Override
    public void onPageScrollStateChanged(int state) {
        // The state goes to the nearest SkyScrollViewPagerLayout ancestor only. SETTLING changes
        // nothing, so intercepting stays disallowed from the start of a drag until the pager is
        // idle.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            ViewParent parent = getParent();
            while (parent != null) {
                if (parent instanceof SkyScrollViewPagerLayout) {
                    ((SkyScrollViewPagerLayout) parent).setDisallowIntercept(true);
                    break;
                }
                parent = parent.getParent();
            }
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            ViewParent parent = getParent();
            while (parent != null) {
                if (parent instanceof SkyScrollViewPagerLayout) {
                    ((SkyScrollViewPagerLayout) parent).setDisallowIntercept(false);
                    break;
                }
                parent = parent.getParent();
            }
        }

    }

    /**
     * Refreshes the page for the given round, or the current page when no tab matches or the
     * arguments are out of range. If several tabs match, the last one wins. Example: on the cup
     * above, refresh(2, 0) picks index 4.
     */
    public final void refresh(int round, int roundType) {
        int p = -1;
        if (round > 0 && roundType >= 0) {
            int c = mRounds.size();
            for (int i = 0; i < c; i++) {
                BMRoundInfo info = mRounds.get(i);
                if (info.roundType == roundType && info.round == round) {
                    p = i;
                }
            }
        }
        if (p >= 0) {
            if (mViewPager.getCurrentItem() != p) {
                mViewPager.setCurrentItem(p, false);
                // After the jump, onPageSelected renders the new page. After 500 ms the page found
                // there is given its round explicitly and refreshed, because a pooled page can
                // still hold an earlier round.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BMScheduleListPage cur = getCurrentPage();
                        if (cur != null) {
                            cur.mRound = mRounds.get(mViewPager.getCurrentItem());
                            cur.onRefresh();
                        }
                    }
                }, 500);

            } else {
                BMScheduleListPage cur = getCurrentPage();
                if (cur != null) {
                    cur.onRefresh();
                }
            }

        } else {
            BMScheduleListPage cur = getCurrentPage();
            if (cur != null) {
                cur.onRefresh();
            }
        }

    }

    /**
     * Needs a loaded round list: with none, current item 0 makes get throw, which is why onClick
     * returns early on an empty list.
     */
    public final BMRoundInfo getCurrentRoundInfo() {
        int c = mViewPager.getCurrentItem();
        BMRoundInfo info = mRounds.get(c);
        return info;
    }

    // The child laid out at the current item's offset is the visible page
    public final BMScheduleListPage getCurrentPage() {
        int id = mViewPager.getCurrentItem();
        int c = mViewPager.getChildCount();
        View cur = null;
        for (int i = 0; i < c; i++) {
            View item = mViewPager.getChildAt(i);
            if (item.getLeft() == mViewPager.getWidth() * id) {
                cur = item;
                break;
            }
        }
        return (BMScheduleListPage) cur;

    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until a round list has loaded, which also keeps getCurrentRoundInfo and
        // mDataOld usable below.
        if (mRounds.size() <= 0) {
            return;
        }
        if (v == mDeletes) {
            // Only the visible page is updated now; other pages get the flag when onPageSelected
            // renders them.
            mDeletes.setSelected(!mDeletes.isSelected());
            BMScheduleListPage cur = getCurrentPage();
            if (cur != null) {
                cur.setDeleteVisibility(mDeletes.isSelected());
            }
        } else if (v == mGame) {
            // Opens the create screen only when hosted by BMNavigationActivity, passing the match
            // fields from mDataOld and the round of the current tab.
            if (getContext() instanceof BMNavigationActivity) {
                BMRoundInfo info = getCurrentRoundInfo();
                BMBaseRouter.BMCreateMatchGameActivity(
                        mDataOld.getMatch().getId(),
                        mDataOld.getMatch().getType(),
                        mDataOld.getMatch().getSportType(),
                        mDataOld.getMatch().getRoundCount(),
                        mDataOld.getMatch().getKnockoutRoundCount(),
                        info.round,
                        info.roundType, null);
            }
        } else if (v == mAct) {
            if (getContext() instanceof BMNavigationActivity) {
                BMRoundInfo info = getCurrentRoundInfo();
                BMBaseRouter.BMCreateMatchActivityActivity(
                        mDataOld.getMatch().getId(),
                        mDataOld.getMatch().getType(),
                        mDataOld.getMatch().getSportType(),
                        mDataOld.getMatch().getRoundCount(),
                        mDataOld.getMatch().getKnockoutRoundCount(),
                        info.round,
                        info.roundType, null);
            }
        }
    }
}
