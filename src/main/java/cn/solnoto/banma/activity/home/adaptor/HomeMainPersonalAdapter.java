/*
 * Shows three fixed home pages in a ViewPager: a team page, a match page and a live page, each
 * built once from the stored context and then reused. instantiateItem attaches the cached view for
 * the requested slot and sets this adapter as its click listener, so a tap on any page is
 * forwarded to the single PageClickListener. setData can run before the pager has shown any page,
 * because it creates all three views itself and then pushes each part of MyHomeV2 into its own
 * view.
 */
package cn.solnoto.banma.activity.home.adaptor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import cn.solnoto.banma.activity.home.model.MyHomeV2;
import cn.solnoto.banma.activity.home.view.BMHomeLiveViewV2;
import cn.solnoto.banma.activity.home.view.BMHomeMatchViewV2;
import cn.solnoto.banma.activity.home.view.BMHomeTeamViewV2;

public class HomeMainPersonalAdapter extends PagerAdapter implements View.OnClickListener{
    /**
     * Each page view is created at most once and then kept, so a destroyItem followed by
     * instantiateItem adds the same instance back with its data still in place.
     */
    private BMHomeTeamViewV2 teamView;
    private BMHomeMatchViewV2 matchView;
    private BMHomeLiveViewV2 liveView;
    private PageClickListener pageClickListener;
    private Context mContext;

    public final void setPageClickListener(PageClickListener pageClickListener) {
        this.pageClickListener = pageClickListener;
    }

    public HomeMainPersonalAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public void onClick(View v) {
        if (this.pageClickListener != null) {
            // The callback carries no page index, so taps on all three pages look the same to the
            // listener; no listener is called until one is set.
            this.pageClickListener.onMyPageClick();
        }
    }

    public interface PageClickListener {
        void onMyPageClick();
    }

    private View createTeamView() {
        if (this.teamView == null) {
            this.teamView = new BMHomeTeamViewV2(this.mContext);
        }
        return this.teamView;
    }

    private View createMatchView() {
        if (this.matchView == null) {
            this.matchView = new BMHomeMatchViewV2(this.mContext);
        }
        return this.matchView;
    }

    private View createLiveView() {
        if (this.liveView == null) {
            this.liveView = new BMHomeLiveViewV2(this.mContext);
        }
        return this.liveView;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity check is
        // enough here.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        // The pager only asks for positions 0, 1 and 2 because getCount returns 3; any other value
        // would leave view null and fail at setOnClickListener.
        switch (position) {
            case 0:
                view = createTeamView();
                break;
            case 1:
                view = createMatchView();
                break;
            case 2:
                view = createLiveView();
                break;
        }
        view.setOnClickListener(this);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setData(MyHomeV2 myHome){
        // Creating all three views first lets data arrive before the pages are shown; myHome must
        // not be null.
        createTeamView();
        createMatchView();
        createLiveView();

        teamView.setTeamIconTip(myHome.getTipIcons());
        teamView.addTeamData(myHome.getTeam());

        matchView.setUpView(myHome.getMatch());

        liveView.setData(myHome.getGame());
    }
}
