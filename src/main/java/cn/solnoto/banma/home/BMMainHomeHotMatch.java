/*
 * Shows a hot matches strip: a header row with the title, a thin divider, a red pill with the live
 * count and a right-hand "更多" link, above a 150 dp horizontal scroller of match cards. Cards are
 * created on demand by getItemView and cached in mItemViews by position, and each card's tag holds
 * that position. renderData stores the list in mList and rebuilds the scroller from it, and
 * onClick uses the tapped card's tag to find its match there, so clicks resolve against the last
 * rendered list.
 */
package cn.solnoto.banma.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.home.BMHomeMainActivity;
import cn.solnoto.bmbase.model.Match;

import app.util.BMBaseRouter;
import app.util.MatchShareUrlUtil;
import app.util.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;

import app.common.DensityUtil;

/**
 * 热门赛事
 */

public class BMMainHomeHotMatch extends RelativeLayout implements View.OnClickListener {
    private LinearLayout mContainer;
    private TextView mMore;
    private TextView mLiveNumTV;
    private LinearLayout mLiveLayout;
    /**
     * Card cache indexed by position; it grows to the longest list rendered and is not trimmed, so
     * cards are reused across renders.
     */
    private List<BMMainHomeHotMatchItemView> mItemViews = new ArrayList<>();
    /**
     * Last list passed to renderData; card clicks index into it.
     */
    private List<Match> mList;

    public BMMainHomeHotMatch(Context context) {
        this(context, null);
    }

    /**
     * Returns the cached card or builds one 108 dp wide, with a 15 dp left margin at position 0
     * and 5 dp elsewhere. renderData asks for positions in ascending order from 0, so each new
     * card lands at the cache index equal to its position.
     */
    private BMMainHomeHotMatchItemView getItemView(int position) {
        if (position < mItemViews.size()) {
            return mItemViews.get(position);
        } else {
            BMMainHomeHotMatchItemView ret = new BMMainHomeHotMatchItemView(getContext());
            // onClick reads this tag back as an int to look up the match.
            ret.setTag(position);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dpToPx(108), LayoutParams.MATCH_PARENT);
            if (position != 0) {
                lp.leftMargin = DensityUtil.dpToPx(5);

            }else {
                lp.leftMargin = DensityUtil.dpToPx(15);
            }
            ret.setLayoutParams(lp);
            ret.setOnClickListener(this);
            mItemViews.add(ret);
            return ret;
        }
    }

    public BMMainHomeHotMatch(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupView();
    }

    private void setupView() {

        int space = DensityUtil.dpToPx(5);
        int icon = DensityUtil.dpToPx(6);
        int textBetweenIcon = DensityUtil.dpToPx(13);
        int l = DensityUtil.dpToPx(15);

        setPadding(0, 0, 0, 0);
        setClipChildren(false);
        setBackgroundColor(Color.WHITE);

        LinearLayout header = new LinearLayout(getContext());
        header.setId(View.generateViewId());
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = textBetweenIcon;
        lp.leftMargin = l;
        lp.rightMargin = l;
        lp.bottomMargin = textBetweenIcon;

        addView(header,lp);

        TextView title = new TextView(getContext());
        title.setText("热门赛事");
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

        title.setTextColor(getResources().getColor(R.color.text_color_dark));
        LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        header.addView(title,lp0);

        View line = new View(getContext());
        line.setBackgroundColor(getResources().getColor(R.color.bkt_gray_96));
        // Vertical divider half a dp wide and 13 dp tall, with 13 dp of space on each side.
        lp0 = new LinearLayout.LayoutParams(DensityUtil.dpToPx(0.5f), textBetweenIcon);
        lp0.leftMargin = textBetweenIcon;
        lp0.rightMargin = textBetweenIcon;
        header.addView(line, lp0);

        mLiveLayout = new LinearLayout(getContext());
        mLiveLayout.setOrientation(LinearLayout.HORIZONTAL);
        mLiveLayout.setGravity(Gravity.CENTER_VERTICAL);
        // The whole pill is one click target that opens the live list.
        mLiveLayout.setOnClickListener(this);
        lp0 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp0.gravity = Gravity.CENTER_VERTICAL;
        header.addView(mLiveLayout,lp0);

        int radius = DensityUtil.dpToPx(16);
        // The eight values are x and y radii for the four corners, all 16 dp, giving a rounded
        // pill.
        float[] outerR = new float[]{radius, radius ,radius, radius,radius, radius,radius,radius};
        RoundRectShape rr = new RoundRectShape(outerR, null, null);
        ShapeDrawable drawable = new ShapeDrawable(rr);
        drawable.getPaint().setColor(getResources().getColor(R.color.bkt_red_55));
        mLiveLayout.setBackground(drawable);

        //添加标题 更多
        mMore = new TextView(getContext());
        mMore.setGravity(Gravity.RIGHT);
        mMore.setText("更多");
        mMore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mMore.setTextColor(getResources().getColor(R.color.bkt_gray_63));
        mMore.setOnClickListener(this);
        lp0 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Weight 1 makes the link take all space left in the header, and right gravity puts its
        // text at the far edge.
        lp0.weight = 1;
        header.addView(mMore,lp0);

        ImageView liveIcon = new ImageView(getContext());
        liveIcon.setImageResource(R.drawable.icon_living);
        lp0 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        lp0.gravity = Gravity.CENTER_VERTICAL;
        lp0.leftMargin = DensityUtil.dpToPx(8);
        lp0.topMargin = icon;
        lp0.bottomMargin = icon;
        mLiveLayout.addView(liveIcon,lp0);

        TextView text = new TextView(getContext());
        text.setText("直播");

        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        text.setTextColor(getResources().getColor(R.color.white));
        lp0 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp0.leftMargin = space;
        lp0.topMargin = icon;
        lp0.bottomMargin = icon;
        lp0.gravity = Gravity.CENTER_VERTICAL;
        mLiveLayout.addView(text,lp0);

        mLiveNumTV = new TextView(getContext());

        mLiveNumTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mLiveNumTV.setTextColor(getResources().getColor(R.color.white));
        lp0 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp0.leftMargin = DensityUtil.dpToPx(4);
        lp0.topMargin = icon;
        lp0.bottomMargin = icon;
        lp0.gravity = Gravity.CENTER_VERTICAL;
        mLiveLayout.addView(mLiveNumTV,lp0);


        ImageView play = new ImageView(getContext());
        play.setImageResource(R.drawable.icon_living_play);
        lp0 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp0.leftMargin = space;
        lp0.topMargin = icon;
        lp0.bottomMargin = icon;
        lp0.rightMargin = icon;
        lp0.gravity = Gravity.CENTER_VERTICAL;
        mLiveLayout.addView(play,lp0);

        //添加内容
        final HorizontalScrollView scrollView = new HorizontalScrollView(getContext());
        scrollView.setHorizontalScrollBarEnabled(false);
        // Fixed 150 dp height; the container and the cards use MATCH_PARENT height so they fill
        // it.
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(150));
        lp1.addRule(RelativeLayout.BELOW, header.getId());
        addView(scrollView, lp1);

        mContainer = new LinearLayout(getContext());
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        scrollView.addView(mContainer, lp2);
    }

    @Override
    public void onClick(View v) {
        if (v == mMore) {
            Context context = getContext();
            if (context instanceof BMHomeMainActivity) {
                ((BMHomeMainActivity) context).jumpToMatchOrVideoList(1001, 1);
            }
        } else if(v == mLiveLayout){
            //直播列表
            AnalyticsTracker.trackClick("page_home_click", "live_games");
            BMBaseRouter.BMLiveListActivity("hotLive");
        } else {
            // Any other clicked view is a card, whose tag is its position in mList.
            int position = (int) v.getTag();
            final Match match = mList.get(position);
            // A positive getIsBangSaiShi opens a web page built from the match id and union match
            // id; otherwise the native detail screen opens.
            if (match.getIsBangSaiShi() > 0) {
                //访问H5
                BMBaseRouter.BMWebViewDetailActivity(MatchShareUrlUtil.getMatchUrl(match.getId(), match.getUnionMatchId()), null, null);
            } else {
                //访问原生
                BMBaseRouter.BMMatchDetailActivity(match.getId());
            }
        }
    }

    public final void renderData(List<Match> list,int s) {
        //直播数
        if(s == 0){
            mLiveNumTV.setVisibility(GONE);
        }else {
            mLiveNumTV.setText(s + "");
            mLiveNumTV.setVisibility(VISIBLE);
        }

        mList = list;
        // Detaching and re-adding makes only the first size cached cards appear; an empty list
        // leaves the scroller empty.
        mContainer.removeAllViews();
        int size = mList.size();
        for (int i = 0; i < size; ++i) {
            BMMainHomeHotMatchItemView item = getItemView(i);
            // Cached cards keep their params from earlier renders, so the trailing margin is reset
            // on every card. E.g. after 3 matches card 2 has 15 dp; rendering 5 next sets card 2
            // to 0 and card 4 to 15.
            if (i == size - 1){
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)item.getLayoutParams();
                lp.rightMargin = DensityUtil.dpToPx(15);
            }else {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)item.getLayoutParams();
                lp.rightMargin = 0;
            }
            item.renderData(mList.get(i));
            // getItemView returns the same cached card as above, so this adds the card just
            // filled.
            mContainer.addView(getItemView(i));
        }
    }
}
