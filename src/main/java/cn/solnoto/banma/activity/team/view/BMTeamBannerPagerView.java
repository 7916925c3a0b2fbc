/*
 * Builds a banner carousel in code: a pager of clickable ad posters with a dot indicator centred
 * below it. setupView, called by every constructor, creates the pager and its adapter, then the
 * indicator and its scale-circle navigator. The adapter reads the navigator field, so the
 * navigator must exist before any data arrives. renderData takes the team's banner list, hides the
 * whole view when there is none, and hands the list to the adapter, which sizes the dots and
 * refreshes the pages. onResume asks the pager to lay out again.
 */
package cn.solnoto.banma.activity.team.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.common.DensityUtil;
import app.common.StringUtils;
import app.net.ServerConfig;
import app.util.DeepLinkRouter;
import app.util.ImageLoader2;

import cn.solnoto.banma.activity.game.view.BMAdjustImageView;
import cn.solnoto.banma.activity.team.model.BMTeamDetailModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.widget.BMWrapContentHeightViewPager;
import cn.solnoto.banma.widget.ScaleCircleNavigator;
import cn.solnoto.bmbase.model.BMAdInfoModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class BMTeamBannerPagerView extends RelativeLayout {
    private MagicIndicator mMagicIndicator;
    private ScaleCircleNavigator mScaleCircleNavigator;
    private ViewPager mViewPager;
    private MyViewPagerAdatper mMyViewPagerAdatper;

    public BMTeamBannerPagerView(Context context) {
        super(context);
        setupView();
    }

    public BMTeamBannerPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public BMTeamBannerPagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BMTeamBannerPagerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupView();
    }

    public final class MyViewPagerAdatper extends PagerAdapter {

        /**
         * Starts empty so getCount is 0 before the first setData; setData then replaces the
         * reference with the caller's list.
         */
        private List<BMAdInfoModel> mList = new ArrayList<>(2);

        public void setData(List<BMAdInfoModel> list) {
            mList = list;
            // Dots appear only for two or more banners, sized to the list length; with one or none
            // the navigator is hidden.
            if (mList.size() > 1) {
                mScaleCircleNavigator.setCircleCount(mList.size());
                mScaleCircleNavigator.requestLayout();
                mScaleCircleNavigator.setVisibility(View.VISIBLE);
            } else {
                mScaleCircleNavigator.setVisibility(View.GONE);
            }
            // Must follow the list swap so the pager reads the new size.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mList.size();
        }


        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // Pages are matched by identity, because instantiateItem returns the same view it adds
            // to the container.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            RelativeLayout relativeLayout = new RelativeLayout(getContext());
            // Captured as final so the click handler refers to the banner at this position when
            // the page was created.
            final BMAdInfoModel bmAdInfoModel = mList.get(position);
            relativeLayout.setOnClickListener((v) -> {
                // Taps on posters without a URL do nothing.
                if (!StringUtils.isEmpty(bmAdInfoModel.getUrl())) {
                    DeepLinkRouter.onAdInfoClicked(getContext(), bmAdInfoModel, 0);
                }
            });
            BMAdjustImageView imageView = new BMAdjustImageView(getContext());
            relativeLayout.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // Poster URL is sized through ServerConfig before loading into the adjustable image
            // view.
            String url2 = ServerConfig.getSizedImageUrlMode1(mList.get(position).getPoster(), 5);
            ImageLoader2.displayWhiteWithListener(url2, imageView, null);
            // Adding and returning the same layout is what isViewFromObject and destroyItem rely
            // on.
            container.addView(relativeLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return relativeLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
            // Removes the view that instantiateItem added for this page.
            container.removeView((View) object);
        }
    }

    public final void renderData(BMTeamDetailModel teamDetailModel) {
        // Empty list by default, so the adapter always receives a non-null list.
        List<BMAdInfoModel> bannerList = Collections.emptyList();
        // Both the ad container and its banner list must be non-null for the view to show; a
        // non-null but empty list still makes it visible with no pages.
        if (teamDetailModel.getAd() != null && teamDetailModel.getAd().getBanner() != null) {
            bannerList = teamDetailModel.getAd().getBanner();
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
        mMyViewPagerAdatper.setData(bannerList);
    }

    public void setupView() {
        // 10dp gap, used below the indicator.
        final int margin = DensityUtil.dpToPx(10.0f);
        mViewPager = new BMWrapContentHeightViewPager(getContext());
        // A generated id is needed so the indicator can be placed BELOW the pager.
        mViewPager.setId(View.generateViewId());
        mMyViewPagerAdatper = new MyViewPagerAdatper();
        mViewPager.setAdapter(mMyViewPagerAdatper);
        RelativeLayout.LayoutParams marginLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout
                .LayoutParams.WRAP_CONTENT);
        addView(mViewPager, marginLayoutParams);

        mMagicIndicator = new MagicIndicator(getContext());
        RelativeLayout.LayoutParams marginLayoutParams2 = new RelativeLayout
                .LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        marginLayoutParams2.topMargin = DensityUtil.dpToPx(4.0f);
        marginLayoutParams2.bottomMargin = margin;
        marginLayoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        marginLayoutParams2.addRule(RelativeLayout.BELOW, mViewPager.getId());
        // Links pager scrolling to the indicator; the navigator is attached further down in this
        // method.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
        addView(mMagicIndicator, marginLayoutParams2);

        mScaleCircleNavigator = new ScaleCircleNavigator(getContext());
        int minRadius = DensityUtil.dpToPx(2.3f);
        mScaleCircleNavigator.setMinRadius(minRadius);
        // Max radius is one pixel above min, so the selected dot grows only slightly.
        mScaleCircleNavigator.setMaxRadius(minRadius + 1);
        mScaleCircleNavigator.setCircleSpacing(DensityUtil.dpToPx(6.0f));
        mScaleCircleNavigator.setNormalCircleColor(getResources().getColor(R.color.bkt_gray_98));
        mScaleCircleNavigator.setSelectedCircleColor(getResources().getColor(R.color.bkt_gray_97));
        // The navigator must be in place here because the adapter's setData calls into it.
        mMagicIndicator.setNavigator(mScaleCircleNavigator);

    }

    public final void onResume() {
        if (mViewPager != null) {
            // Re-requests layout so the pager measures again when the host resumes.
            mViewPager.requestLayout();
        }
    }

}
