/*
 * Renders the same-city headline strip: a rounded row holding a title icon, a thin divider, a fire
 * icon, a carousel of one-line headline titles filling the remaining width, and a gradient "立即查看"
 * pill. Tapping the row opens the campaign list and logs two analytics events. renderData hands
 * the models to the inner adapter, which copies them and builds one vertically centred text page
 * per model. onResume restarts the carousel pager and release stops it.
 */
package cn.solnoto.banma.home;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.widget.BMCarouselViewPager;
import cn.solnoto.bmbase.model.BMDeepLinkModel;

import app.util.BMBaseRouter;
import app.util.AnalyticsTracker;

import java.util.Collections;
import java.util.List;

import app.monitor.EventTracker;

import common.DimenUtil;

/**
 * 同城快报
 */
public class BMMainHomeCityAnnouncementView extends RelativeLayout implements View.OnClickListener {

    /**
     * Created in setupView, so it is non-null for the life of the view, which release relies on.
     */
    private BMCarouselViewPager mViewPager;
    private ViewPagerAdatper mViewPagerAdatper;

    public BMMainHomeCityAnnouncementView(Context context) {
        this(context, null);
    }

    public BMMainHomeCityAnnouncementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    /**
     * Horizontal margin, also reused as the row's top margin.
     */
    private void setupView() {
        int marginH = DimenUtil.dp2px(15);
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setBackgroundResource(R.drawable.icon_announcement_bg);
        linearLayout.setPadding(DimenUtil.dp2px(15), DimenUtil.dp2px(10), DimenUtil.dp2px(15), DimenUtil.dp2px(10));
        // The pill has no listener of its own, so its taps fall through to this row's onClick.
        linearLayout.setOnClickListener(this);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = marginH;
        lp.leftMargin = lp.rightMargin = marginH;
        addView(linearLayout, lp);

        ImageView titleIcon = new ImageView(getContext());
        titleIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_announcement_title));
        LinearLayout.LayoutParams lpTitleIcon = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.addView(titleIcon, lpTitleIcon);

        View div = new View(getContext());
        div.setBackgroundColor(getResources().getColor(R.color.bkt_gray_96));
        // A vertical separator 1 px wide and 18 dp tall sits between the two icons.
        LinearLayout.LayoutParams lpDiv = new LinearLayout.LayoutParams(1, DimenUtil.dp2px(18));
        lpDiv.leftMargin = lpDiv.rightMargin = DimenUtil.dp2px(6);
        linearLayout.addView(div, lpDiv);

        ImageView fireIcon = new ImageView(getContext());
        fireIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_announcement_fire));
        LinearLayout.LayoutParams lpFireIcon = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.addView(fireIcon, lpFireIcon);

        mViewPager = new BMCarouselViewPager(getContext());
        // 4000 ms is passed for both the initial and the current freeze timeout of the base
        // carousel adapter.
        mViewPagerAdatper = new ViewPagerAdatper(mViewPager, 4000, 4000);
        mViewPager.setAdapter(mViewPagerAdatper);
        LinearLayout.LayoutParams lpViewPager = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lpViewPager.leftMargin = DimenUtil.dp2px(6);
        // Weight 1 lets the pager take all the width left after the icons and the pill.
        lpViewPager.weight = 1f;
        linearLayout.addView(mViewPager, lpViewPager);

        TextView viewButton = new TextView(getContext());
        float radius = DimenUtil.dp2px(16);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColors(new int[] {0xFFFE4C2E, 0xFFFF8F7D});
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        // The intrinsic 58 x 22 dp size becomes the background's minimum size, so the wrap-content
        // pill is never smaller than that.
        gradientDrawable.setSize(DimenUtil.dp2px(58), DimenUtil.dp2px(22));
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        // The eight values are x/y radii for the four corners. A 16 dp radius exceeds half the 22
        // dp height, so the ends are fully round.
        gradientDrawable.setCornerRadii(new float[] {radius, radius, radius, radius, radius, radius, radius, radius});
        viewButton.setBackground(gradientDrawable);
        viewButton.setText("立即查看");
        viewButton.setGravity(Gravity.CENTER);
        viewButton.setTextColor(getResources().getColor(R.color.white));
        viewButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        LinearLayout.LayoutParams lpViewButton = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lpViewButton.leftMargin = DimenUtil.dp2px(13);
        linearLayout.addView(viewButton, lpViewButton);
    }

    @Override
    public void onClick(View v) {
        // The whole row has one destination whichever headline is showing.
        BMBaseRouter.BMCampaignListV2Activity();
        AnalyticsTracker.onEvent("page_home_click", "headline_news");
        EventTracker.track("click_same_city_notice") ;
    }

    public void onResume() {
        if (mViewPager != null) {
            mViewPager.restart();
        }
    }

    /**
     * No null check is needed because setupView always assigns mViewPager.
     */
    public final void release() {
        mViewPager.release();
    }

    /**
     * 更新数据
     *
     * @param data
     */
    public final void renderData(List<BMDeepLinkModel> data) {
        // A null argument becomes an empty list, so setData can call addAll without guarding.
        List<BMDeepLinkModel> list = data == null ? Collections.<BMDeepLinkModel>emptyList() : data;
        mViewPagerAdatper.setData(list);
    }

    public final class ViewPagerAdatper extends BMCarouselViewPager.BMBaseCarouselViewPagerAdapter<BMDeepLinkModel> {

        public ViewPagerAdatper(BMCarouselViewPager viewPager, long initialFreezeTimeoutInMilli, long currentFreezeTimeoutInMilli) {
            super(viewPager, initialFreezeTimeoutInMilli, currentFreezeTimeoutInMilli);
        }

        @Override
        public int getCount() {
            // Exact size, one page per headline.
            return mList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is built fresh, and destroyItem removes it, so no page views are recycled.
            RelativeLayout view = renderView(position);
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        private RelativeLayout renderView(int position) {
            // The wrapper RelativeLayout lets the title be centred vertically within the page.
            RelativeLayout relativeLayout = new RelativeLayout(getContext());

            TextView tv = new TextView(getContext());
            tv.setTextColor(getResources().getColor(R.color.bkt_gray_1));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tv.setText(mList.get(position).getTitle());
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setMaxLines(1);
            RelativeLayout.LayoutParams lpTV = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lpTV.addRule(RelativeLayout.CENTER_VERTICAL);
            relativeLayout.addView(tv, lpTV);

            return relativeLayout;
        }

        public void setData(List<BMDeepLinkModel> list) {
            // Copies the items into the adapter's own list, so later changes to the caller's list
            // are not shown until the next renderData. The carousel is then notified to refresh.
            mList.clear();
            mList.addAll(list);
            notifyCarouselDataSetChanged();
        }
    }

}
